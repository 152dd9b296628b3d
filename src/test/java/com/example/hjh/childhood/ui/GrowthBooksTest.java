package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Growth books, templates and the page editor (issue 15). */
public class GrowthBooksTest extends AppTest {

    /** A new user signed in: the main screen on its growth tab. */
    private MainActivity growTab() {
        AppConfig.currentTab = 0;
        signIn(newPhone());
        MainActivity main = start(MainActivity.class);
        click(main, "grow_layout");
        return main;
    }

    private static RecyclerView list(Activity a, String id, int rows) {
        RecyclerView rv = (RecyclerView) view(a, id);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    /** The popup shown last; its view with the given id tapped. */
    private static void popupClick(int id) {
        PopupWindow popup = ShadowApplication.getInstance().getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        settle();
    }

    /** A photo in the gallery. */
    private static Uri photo() throws IOException {
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** Hands the screen what the gallery it opened last would give back. */
    private static void pick(Activity a, Uri... media) {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", media[0]);
        for (int i = 1; i < media.length; i++) {
            clip.addItem(new ClipData.Item(media[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
        settle();
    }

    private static List<Map<String, Object>> books() {
        return backend.table("growthAlbums");
    }

    /** The template list, its first template, and a book made of two local photos: the editor. */
    private RemakeActivity makeFromTemplate() throws IOException {
        MainActivity main = growTab();
        click(main, "toall");
        Activity all = next(main);
        assertTrue(all instanceof AllModelActivity);
        RecyclerView rv = list(all, "rv_model", 2);
        rv.getChildAt(0).performClick();
        ModelActivity model = (ModelActivity) next(all);
        WebView web = (WebView) view(model, "mywebview");
        assertEquals(AppConfig.modelUrl, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("getTempPages"));
        click(model, "domake");
        popupClick(R.id.sharecircle);
        pick(model, photo(), photo());
        waitUntil(model::isFinishing);
        return (RemakeActivity) next(model);
    }

    @Test
    public void makesBookFromTemplateWithLocalPhotos() throws IOException {
        int before = books().size();
        RemakeActivity remake = makeFromTemplate();
        assertEquals(before + 1, books().size());
        Map<String, Object> book = books().get(books().size() - 1);
        assertEquals(2, ((List<?>) book.get("pictures")).size());
        assertEquals(3, AppConfig.pageUrls.size());
    }
}
