package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Timeline posts, comments, pictures and search (issue 13). */
public class TimelineTest extends AppTest {

    /** A new user signed in: the main screen on its timeline tab. */
    private MainActivity mainScreen() {
        AppConfig.currentTab = 0;
        signIn(newPhone());
        return start(MainActivity.class);
    }

    /** The release menu's "成长记": FabActivity, kept under a controller so it can be returned to. */
    private static ActivityController<FabActivity> openFab(MainActivity main) {
        click(main, "fab_layout");
        PopupWindow menu = ShadowApplication.getInstance().getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu3).performClick();
        ActivityController<FabActivity> fab = Robolectric.buildActivity(FabActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        return fab;
    }

    /** A photo in the gallery. */
    private static Uri photo() throws IOException {
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** A video in the gallery, whose first frame the device can read. */
    private static Uri video() throws IOException {
        File f = File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return Uri.fromFile(f);
    }

    /** Taps add and hands back what the gallery would. */
    private static void pick(Activity fab, Uri... media) {
        click(fab, "add");
        Intent picker = shadowOf(fab).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", media[0]);
        for (int i = 1; i < media.length; i++) {
            clip.addItem(new ClipData.Item(media[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(fab).receiveResult(picker, Activity.RESULT_OK, data);
        settle();
    }

    /** Posts text with n photos to the public; returns the entry the backend kept. */
    private Map<String, Object> post(MainActivity main, String text, int n) throws IOException {
        FabActivity fab = openFab(main).get();
        type(fab, "content", text);
        Uri[] photos = new Uri[n];
        for (int i = 0; i < n; i++) {
            photos[i] = photo();
        }
        pick(fab, photos);
        click(fab, "createlayout");
        waitUntil(fab::isFinishing);
        return entries().get(entries().size() - 1);
    }

    private static List<Map<String, Object>> entries() {
        return backend.table("timelines");
    }

    /** The pictures the backend keeps for the entry. */
    private static List<Map<String, Object>> pictures(Map<String, Object> entry) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : new ArrayList<>(backend.table("pictures"))) {
            if ("timeline".equals(p.get("buType")) && entry.get("id").equals(p.get("buid"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Creates a circle of the signed-in user, as the circle screens would; returns its id. */
    private static String circle(String name) throws IOException {
        Request request = new Request.Builder()
                .url(backend.baseUrl + "api/School/AddClass?Type=1&Name=" + name)
                .header("Authorization", AppConfig.userToken)
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        List<Map<String, Object>> classes = backend.table("classes");
        return (String) classes.get(classes.size() - 1).get("id");
    }

    /** The "my" tab's entry with the given id. */
    private static Activity fromMyTab(MainActivity main, String id) {
        click(main, "my_layout");
        click(main, id);
        return next(main);
    }

    private static RecyclerView list(Activity a, String id, int rows) {
        RecyclerView rv = (RecyclerView) view(a, id);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    private static String rowText(RecyclerView rv, int row, int id) {
        return ((android.widget.TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Confirms the alert dialog shown last. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A picture of the entry, tapped in its detail screen's grid: its pager. */
    private static PicActivity openPicture(DetailActivity detail, int index) {
        GridView grid = (GridView) view(detail, "grid_pic");
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.growth_img).performClick();
        return (PicActivity) next(detail);
    }

    /** My growth records, then the detail of the newest. */
    private DetailActivity openNewest(MainActivity main, int entries) {
        Activity grow = fromMyTab(main, "mygrowth");
        RecyclerView rows = list(grow, "rv_mygrow", entries);
        rows.getChildAt(0).findViewById(R.id.bglayout).performClick();
        DetailActivity detail = (DetailActivity) next(grow);
        waitUntil(() -> ((GridView) view(detail, "grid_pic")).getAdapter() != null);
        return detail;
    }

    @Test
    public void postsPhotosAndAVideoToAChosenCircle() throws IOException {
        MainActivity main = mainScreen();
        String circle = circle("读书会");
        ActivityController<FabActivity> controller = openFab(main);
        FabActivity fab = controller.get();
        assertEquals("公开", text(fab, "toobject"));
        click(fab, "createlayout");
        assertEquals("发布内容不可为空", toast());

        click(fab, "objectlayout");
        Activity audience = next(fab);
        click(audience, "typelayout");
        RecyclerView circles = list(audience, "rv_circle", 1);
        circles.getChildAt(0).findViewById(R.id.radio).performClick();
        audience.finish();
        controller.pause().stop().restart().start().resume();
        assertEquals("部分可见", text(fab, "toobject"));

        type(fab, "content", "第一次去动物园");
        pick(fab, photo(), video(), photo());
        click(fab, "createlayout");
        waitUntil(fab::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, Object> entry = entries().get(entries().size() - 1);
        assertEquals("第一次去动物园", entry.get("description"));
        assertEquals(2, entry.get("isPublic"));
        assertEquals(circle, entry.get("classID"));
        List<Map<String, Object>> pics = pictures(entry);
        assertEquals(3, pics.size());
        assertEquals(1, pics.get(2).get("type"));
        assertNotNull(pics.get(2).get("thumbnail"));

        Activity grow = fromMyTab(main, "mygrowth");
        RecyclerView rows = list(grow, "rv_mygrow", 1);
        assertEquals("第一次去动物园", rowText(rows, 0, R.id.title));
    }
}
