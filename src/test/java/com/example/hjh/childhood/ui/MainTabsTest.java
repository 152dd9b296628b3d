package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.service.MyReceiver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The main screen and its four tabs (issue 10). */
public class MainTabsTest extends AppTest {

    @Before
    public void firstTab() {
        AppConfig.currentTab = 0;
        // the user allows the storage the app asks for
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A new user signed in, password set, profile left for later: the main screen. */
    private MainActivity main() {
        Activity password = signIn(newPhone());
        type(password, "pass1", "abc123");
        type(password, "pass2", "abc123");
        click(password, "save");
        waitUntil(password::isFinishing);
        Activity complete = next(password);
        click(complete, "later");
        return (MainActivity) next(complete);
    }

    /** What another screen or user would have stored already: a call to the backend as the signed-in user. */
    private JsonElement call(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(app.getString(com.example.hjh.childhood.R.string.ServerIp) + path)
                .header("Authorization", AppConfig.userToken).post(body.build()).build();
        String json = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject answer = new JsonParser().parse(json).getAsJsonObject();
        assertTrue(json, answer.get("isSuccess").getAsBoolean());
        return answer.get("data");
    }

    /** A class the signed-in user teaches; its id. */
    private String teach(String name) throws IOException {
        String me = backend.tokens.get(AppConfig.userToken);
        return call("api/School/AddClass", "Name", name, "Type", "0", "SchoolName", "阳光幼儿园", "Category", "0", "PersonID", me)
                .getAsJsonObject().getAsJsonObject("cls").get("id").getAsString();
    }

    /** The popup shown last, laid out on the screen. */
    private static View popup() {
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return v;
    }

    private static void tap(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        assertNotNull("no view " + id, v);
        v.performClick();
        settle();
    }

    /** Whether a shown view under root has exactly this text. */
    private static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static File file(String name) throws IOException {
        File f = File.createTempFile("pick", name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4});
        }
        return f;
    }

    /** The phone's media store: the file a picked video's content URI stands for. */
    public static class Videos extends android.content.ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Opens the release menu and taps one of its entries. */
    private static void release(MainActivity main, String entry) {
        click(main, "upload");
        tap(popup(), entry);
    }

    @Test
    public void tabsSwitchAndAPushPicksTheTab() {
        MainActivity main = main();
        ViewPager pager = (ViewPager) view(main, "content");
        assertEquals(0, pager.getCurrentItem());
        click(main, "grow_layout");
        assertEquals(1, pager.getCurrentItem());
        click(main, "my_layout");
        assertEquals(3, pager.getCurrentItem());
        click(main, "time_layout");
        assertEquals(0, pager.getCurrentItem());

        // a "find" push arrives and is opened: the main screen comes up on the find tab
        MyReceiver receiver = new MyReceiver();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{\"Title\":\"find\"}");
        receiver.onReceive(app, push);
        receiver.onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"Title\":\"find\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity again = start(MainActivity.class, opened);
        assertEquals(2, ((ViewPager) view(again, "content")).getCurrentItem());
        assertTrue(shows(view(again, "content"), "如何记录宝宝的成长"));
    }

    @Test
    public void articleAndNoticeOpenTheirPagesOnlyForATeacher() throws IOException {
        MainActivity main = main();
        release(main, "menu4");
        waitUntil(() -> "您没有老师身份，没有权限发布文章".equals(toast()));
        release(main, "menu5");
        waitUntil(() -> "您没有老师身份，没有权限发布通知".equals(toast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        teach("大一班");
        release(main, "menu4");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity article = next(main);
        assertTrue(article instanceof TitleActivity);
        assertEquals("发文", text(article, "titletext"));
        release(main, "menu5");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity notice = next(main);
        assertEquals("通知", text(notice, "titletext"));
        assertEquals(AppConfig.baseUrl + "/publishNotice.html", shadowOf((android.webkit.WebView) view(notice, "webview")).getLastLoadedUrl());
    }

    @Test
    public void growthRecordAndWebPageEntriesOpenTheirScreens() {
        MainActivity main = main();
        release(main, "menu3");
        assertTrue(next(main) instanceof FabActivity);
        release(main, "menu6");
        Activity web = next(main);
        assertEquals(AppConfig.webUrl, shadowOf((android.webkit.WebView) view(web, "webview")).getLastLoadedUrl());
    }

    @Test
    public void aPhotoPostedToTheChosenClassShowsOnTheTimeline() throws IOException {
        MainActivity main = main();
        teach("大一班");
        String second = teach("大二班");
        release(main, "menu1");
        View classes = popup();
        RecyclerView list = (RecyclerView) classes.findViewById(com.example.hjh.childhood.R.id.radiogroup);
        waitUntil(() -> list.getAdapter() != null);
        popup();
        assertEquals(2, list.getChildCount());
        tap(classes, "takephoto");
        assertEquals("请先选择可见的班级或圈子", toast());
        list.getChildAt(1).performClick();
        tap(classes, "takephoto");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(".jpg"))));
        waitUntil(() -> "发布成功".equals(toast()));
        RecyclerView timeline = (RecyclerView) view(main, "rv_time");
        waitUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 1);
        List<Map<String, Object>> pictures = backend.table("pictures");
        Map<String, Object> kept = pictures.get(pictures.size() - 1);
        assertEquals(second, backend.find("timelines", "id", kept.get("buid")).get("classID"));
    }

    @Test
    public void aVideoPostedToTheOnlyClassGoesUpWithItsFirstFrame() throws IOException {
        MainActivity main = main();
        String cls = teach("大一班");
        release(main, "menu1");
        View classes = popup();
        waitUntil(() -> ((RecyclerView) classes.findViewById(com.example.hjh.childhood.R.id.radiogroup)).getAdapter() != null);
        tap(classes, "takevideo");
        // the picker hands back a video of the media store; the device gives its first frame
        Videos.path = file(".mp4").getPath();
        org.robolectric.Robolectric.setupContentProvider(Videos.class, "videos");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(Videos.path, 1,
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://videos/1")));
        waitUntil(() -> "发布成功".equals(toast()));
        RecyclerView timeline = (RecyclerView) view(main, "rv_time");
        waitUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 1);
        List<Map<String, Object>> pictures = backend.table("pictures");
        Map<String, Object> kept = pictures.get(pictures.size() - 1);
        assertEquals(1, kept.get("type"));
        assertTrue(((String) kept.get("path")).endsWith(".mp4"));
        assertTrue(((String) kept.get("thumbnail")).endsWith(".jpg"));
        assertEquals(cls, backend.find("timelines", "id", kept.get("buid")).get("classID"));
    }

    @Test
    public void picturesSentToAnAlbumGoIntoTheAlbumChosen() throws IOException {
        MainActivity main = main();
        String album = call("api/Album/Add", "Name", "春游", "isPublic", "true").getAsString();
        release(main, "menu2");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(new android.content.ClipData("picked", new String[]{"image/jpeg"}, new android.content.ClipData.Item(Uri.fromFile(file(".jpg")))));
        picked.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(file(".jpg"))));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        Activity choose = next(main);
        assertTrue(choose instanceof ChooseAblumActivity);
        RecyclerView albums = (RecyclerView) view(choose, "rv_myalbum");
        waitUntil(() -> albums.getAdapter() != null);
        System.out.println("DEBUG albums " + albums.getAdapter().getItemCount() + " children " + albums.getChildCount() + " h " + albums.getHeight() + " toast " + toast());
        waitUntil(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        waitUntil(() -> backend.table("pictures").stream().filter(p -> album.equals(p.get("buid"))).count() == 2);
    }
}
