package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.example.hjh.childhood.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Albums (issue 14): the album list, an album's pictures, making and editing albums, and the album pickers. */
public class AlbumsTest extends AppTest {

    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    @Test
    public void albumListShowsTheAlbumsMadeOnCreateAlbum() {
        Activity main = signedIn();
        click(main, "album");
        Activity albums = open(main);
        assertTrue(albums instanceof AlbumActivity);
        click(albums, "create");
        Activity create = open(albums);
        click(create, "save");
        waitUntil(() -> toast() != null && toast().startsWith("创建失败"));
        type(create, "title", "Summer");
        click(create, "save");
        waitUntil(create::isFinishing);
        comeBack(albums);
        View group = row(albums, "rv_classpic", 0);
        group.findViewById(com.example.hjh.childhood.R.id.bglayout).performClick();
        settle();
        GridView grid = group.findViewById(com.example.hjh.childhood.R.id.grid_myalbum);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, albumsOf(backend.tokens.values()).size());
    }

    // ---- helpers

    private List<Map<String, Object>> albumsOf(Object unused) {
        return backend.table("albums");
    }

    /** A new user signed in and past the first prompts, on MainActivity. */
    private Activity signedIn() {
        Activity password = signIn(newPhone());
        type(password, "pass1", "abc123");
        type(password, "pass2", "abc123");
        click(password, "save");
        waitUntil(password::isFinishing);
        Activity complete = next(password);
        click(complete, "later");
        return open(complete);
    }

    /** The screen the activity opened last, started and kept so that it can be come back to. */
    private Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            screens.put(c.get(), c);
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on a screen after the one above it closed: onRestart, onStart, onResume. */
    private void comeBack(Activity a) {
        screens.get(a).pause().stop().restart().resume();
        settle();
    }

    /** The laid-out row of a RecyclerView. */
    private static View row(Activity a, String id, int position) {
        RecyclerView rv = (RecyclerView) view(a, id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position + " in " + id);
        }
        return h.itemView;
    }
}
