/*
 * Each pass of the loop runs one activity through setup() and then idles the main looper in fixed
 * steps before asking which intent it started. The walk therefore ends at the first screen that
 * starts nothing within that window, and that screen is the one printed and drawn. The backend is
 * started before any activity exists and stopped after the output is written. print is a recursive
 * depth-first walk that writes one line per view and adds two spaces per level.
 */
package com.example.hjh.childhood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Not a test (the name keeps Surefire away): Launch.main runs it. It starts the backend replacement,
 * resolves the manifest's MAIN/LAUNCHER activity, starts it under Robolectric and follows the screens
 * it opens, then prints the view tree of the one showing and, with -Dlaunch.png=FILE, draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend is given the address the app reads from its own ServerIp string resource.
        Backend backend = Backend.start(app.getString(R.string.ServerIp));
        // Restricting the intent to the app's package keeps launcher entries of other installed
        // packages out of the query.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // If several activities match, the first one returned is used; with none, get(0) throws
        // and the run fails.
        Intent next = new Intent(app, Class.forName(found.get(0).activityInfo.name));
        Activity activity = null;
        while (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("activity: " + cls.getName());
            // setup() drives the activity through create, start, postCreate, resume and making it
            // visible.
            activity = Robolectric.buildActivity(cls, next).setup().get();
            // 50 rounds of 100 ms give 5 s of simulated main-looper time, and the 10 ms real
            // sleeps between rounds let background threads post their results.
            for (int i = 0; i < 50; i++) { // let delayed and posted work (an Rx result) reach the screen
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // This is null when the activity started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
        // activity is non-null here, because next starts non-null and the loop body therefore runs
        // at least once.
        View root = activity.getWindow().getDecorView();
        print(root, "");
        String png = System.getProperty("launch.png");
        if (png != null) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen drawn to " + png);
        }
        backend.stop();
    }

    /**
     * A GONE TextView with id title and text Hi, one level deep, prints as: two spaces,
     * android.widget.TextView #title GONE "Hi".
     */
    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry make getResourceEntryName throw, so the id is printed
                // in hex instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
