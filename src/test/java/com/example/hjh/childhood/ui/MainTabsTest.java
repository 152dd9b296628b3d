/*
 * Robolectric tests for the main screen and its four tab pages. Each test gets the screen from
 * main(), which signs up a user through passwordSet and keeps the activity controller in
 * mainScreen. Data is seeded through call, post and teach. The tests then drive the UI with click,
 * tap and the refresh layout, and check the views, the intents the activity queues, and the rows
 * in backend's tables. backToMain replays the lifecycle of a return to the screen, and the tabs
 * reload what the backend now holds.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.service.MyReceiver;
import com.example.hjh.childhood.ui.fragment.GrowFragment;
import com.example.hjh.childhood.ui.fragment.MyFragment;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The main screen and its four tabs. */
public class MainTabsTest extends AppTest {

    /**
     * Set only by main(), so backToMain must come after it; called first, it throws a
     * NullPointerException.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void firstTab() {
        // A static field, so a tab chosen in one test would carry into the next; resetting it
        // gives every test the same start, and the first test expects page 0.
        AppConfig.currentTab = 0;
        // the user allows the storage the app asks for
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A new user signed in, password set, profile left for later: the main screen. */
    private MainActivity main() {
        // Stops on the screen passwordSet ends on; its "later" click queues the main screen's
        // intent without starting it.
        Activity complete = passwordSet();
        click(complete, "later");
        // setup() runs create, start and resume with that exact intent, so the activity gets the
        // extras the real flow passes.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(complete).getNextStartedActivity()).setup();
        // Lets the work queued by setup run before the caller reads any view.
        settle();
        return mainScreen.get();
    }

    /** The user comes back to the main screen from another one. */
    private void backToMain() {
        // Replays the calls a real return makes, including restart, so the tabs' resume work
        // reloads their data from the backend.
        mainScreen.pause().stop().restart().start().resume();
        settle();
    }

    /** A public post of the signed-in user, with a picture when one is given; its id. */
    private String post(String text, String... picture) throws IOException {
        // With no picture the list is empty; only the first name given is used, so post("a",
        // "x.png") sends [{"fileName":"x.png"}]. Text and name go in unescaped, so they must hold
        // no double quote or backslash.
        String pictures = picture.length == 0 ? "[]" : "[{\"fileName\":\"" + picture[0] + "\"}]";
        // An empty classID with isPublic 1 makes a public post in no class; the reply's "id" field
        // is returned for later lookups.
        return call(AppConfig.userToken, "api/TimeLine/AddTimeLine", "data", "{\"description\":\"" + text + "\",\"isPublic\":1,\"classID\":\"\",\"pictures\":"
                + pictures + ",\"vedios\":[]}").getAsJsonObject().get("id").getAsString();
    }

    /** The view of one tab's page. */
    private static View tab(MainActivity main, Class<? extends Fragment> page) {
        // The first fragment of that class wins; its view is null if the page was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here names the missing page, which is clearer than a NullPointerException later.
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The popup shown last, as its window lays it out on the screen. */
    private static View popup() {
        // Runs the queued main-thread work first, so the popup a click opened has been shown and
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether a shown view under root has exactly this text. */
    private static boolean shows(View root, String text) {
        // An invisible or gone view hides its whole subtree, even children marked visible, because
        // the search does not go below it.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Exact match only: "第1条" does not match a view that shows "第10条".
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

    /** The screen the activity opened last, not started: its intent. */
    private static Intent opened(Activity from, Class<?> screen) {
        // Takes the intent off the shadow's queue, so each intent is checked once; the next call
        // sees the one after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened, " + screen.getSimpleName() + " expected", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A file whose name ends with the given suffix, so ".jpg" yields a name like pick123.jpg;
     * callers choose the file type by that ending.
     */
    private static File file(String name) throws IOException {
        File f = File.createTempFile("pick", name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A few fixed bytes, so the file is not empty when the app reads it.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4});
        }
        return f;
    }

    /** The phone's media store: the file a picked video's content URI stands for. */
    public static class Videos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test sets it before
         * registering the provider and handing back the URI.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and every argument: any query on the authority gives one row whose
         * "_data" column is path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Every URI reports the same type; the write methods change nothing.
         */
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Opens the release menu and taps one of its entries. */
    private static void release(MainActivity main, String entry) {
        // The click opens the popup, and popup() idles the looper before reading it, so the entry
        // can be found.
        click(main, "upload");
        tap(popup(), entry);
    }

    /**
     * Rows in the timeline's adapter, or -1 while no adapter is set, so "not loaded yet" differs
     * from "loaded and empty".
     */
    private static int rows(MainActivity main) {
        RecyclerView timeline = (RecyclerView) view(main, "rv_time");
        return timeline.getAdapter() == null ? -1 : timeline.getAdapter().getItemCount();
    }

    // ---- MainActivity

    @Test
    public void tabsSwitchAndAPushPicksTheTab() {
        // Each bottom button moves the pager: the time tab is page 0, grow 1 and my 3; find, page
        // 2, is reached through a push below.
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
        // The push extra is JSON with Title "find"; once the opened broadcast is handled, the
        // receiver has started an activity, read off the application because the receiver is not
        // an activity.
        receiver.onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{\"Title\":\"find\"}"));
        receiver.onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"Title\":\"find\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // A fresh activity built from that intent must open on page 2.
        MainActivity again = start(MainActivity.class, opened);
        assertEquals(2, ((ViewPager) view(again, "content")).getCurrentItem());
    }

    /**
     * Two classes are taught, so the user has to pick one; the second row is picked, and the post
     * must carry the id of the second class.
     */
    @Test
    public void aPhotoPostedToTheChosenClassShowsOnTheTimeline() throws IOException {
        MainActivity main = main();
        teach("大一班");
        String second = teach("大二班");
        release(main, "menu1");
        View classes = popup();
        RecyclerView list = (RecyclerView) classes.findViewById(R.id.radiogroup);
        waitUntil(() -> list.getAdapter() != null);
        // Idles again, so the list has laid out its rows before they are counted.
        popup();
        assertEquals(2, list.getChildCount());
        tap(classes, "takephoto");
        // Asking for a photo before any class is picked only shows a toast and starts nothing.
        assertEquals("请先选择可见的班级或圈子", toast());
        tap(list.getChildAt(1));
        tap(classes, "takephoto");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Answers the picker with a file URI, as the gallery would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(".jpg"))));
        waitUntil(() -> "发布成功".equals(toast()));
        waitUntil(() -> rows(main) == 1);
        List<Map<String, Object>> pictures = backend.table("pictures");
        // The last row of the table is the picture this post just added; type 0 marks a photo,
        // against 1 for the video test below.
        Map<String, Object> kept = pictures.get(pictures.size() - 1);
        assertEquals(0, kept.get("type"));
        assertEquals(second, backend.find("timelines", "id", kept.get("buid")).get("classID"));
    }

    /**
     * With one class the test taps no row, so it expects that class to be used without a choice.
     */
    @Test
    public void aVideoPostedToTheOnlyClassGoesUpWithItsFirstFrame() throws IOException {
        MainActivity main = main();
        String cls = teach("大一班");
        release(main, "menu1");
        View classes = popup();
        waitUntil(() -> ((RecyclerView) classes.findViewById(R.id.radiogroup)).getAdapter() != null);
        tap(classes, "takevideo");
        // the picker hands back a video of the media store; the device gives its first frame
        Videos.path = file(".mp4").getPath();
        Robolectric.setupContentProvider(Videos.class, "videos");
        // The retriever shadow gives this bitmap for the file's frame at time 1; its size does not
        // matter to the test.
        ShadowMediaMetadataRetriever.addFrame(Videos.path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://videos/1")));
        waitUntil(() -> "发布成功".equals(toast()));
        waitUntil(() -> rows(main) == 1);
        List<Map<String, Object>> pictures = backend.table("pictures");
        Map<String, Object> kept = pictures.get(pictures.size() - 1);
        assertEquals(1, kept.get("type"));
        // The video keeps its file ending, while its thumbnail is a separate jpg, the frame the
        // app saved.
        assertTrue(((String) kept.get("path")).endsWith(".mp4"));
        assertTrue(((String) kept.get("thumbnail")).endsWith(".jpg"));
        assertEquals(cls, backend.find("timelines", "id", kept.get("buid")).get("classID"));
    }

    /**
     * menu2 skips the class popup and opens the picker at once; two picked images must both end up
     * in the album the user then chooses.
     */
    @Test
    public void picturesSentToAnAlbumGoIntoTheAlbumChosen() throws IOException {
        MainActivity main = main();
        String album = call(AppConfig.userToken, "api/Album/Add", "Name", "春游", "isPublic", "true").getAsString();
        release(main, "menu2");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The picker hands back several images in ClipData, not in getData; two items means two
        // pictures.
        picked.setClipData(new ClipData("picked", new String[]{"image/jpeg"}, new ClipData.Item(Uri.fromFile(file(".jpg")))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(file(".jpg"))));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        Activity choose = next(main);
        assertTrue(choose instanceof ChooseAblumActivity);
        RecyclerView albums = (RecyclerView) view(choose, "rv_myalbum");
        waitUntil(() -> albums.getChildCount() == 1);
        assertTrue(shows(albums, "春游"));
        tap(albums.getChildAt(0));
        // Counts only the pictures whose buid is the album's id, so rows from other uploads do not
        // count.
        waitUntil(() -> backend.table("pictures").stream().filter(p -> album.equals(p.get("buid"))).count() == 2);
    }

    @Test
    public void growthRecordAndWebPageEntriesOpenTheirScreens() {
        MainActivity main = main();
        release(main, "menu3");
        opened(main, FabActivity.class);
        release(main, "menu6");
        Activity web = start(TitleActivity.class, opened(main, TitleActivity.class));
        assertEquals(AppConfig.webUrl, shadowOf((WebView) view(web, "webview")).getLastLoadedUrl());
    }

    /**
     * Without a class taught, the two entries give a toast and start nothing; once a class exists,
     * each opens a titled web page.
     */
    @Test
    public void articleAndNoticeOpenTheirPagesOnlyForATeacher() throws IOException {
        MainActivity main = main();
        release(main, "menu4");
        waitUntil(() -> "您没有老师身份，没有权限发布文章".equals(toast()));
        release(main, "menu5");
        waitUntil(() -> "您没有老师身份，没有权限发布通知".equals(toast()));
        // Null proves neither refused entry queued a screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        teach("大一班");
        release(main, "menu4");
        // Peek leaves the intent queued, so opened below can still take and check it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity article = start(TitleActivity.class, opened(main, TitleActivity.class));
        assertEquals("发文", text(article, "titletext"));
        assertEquals(AppConfig.baseUrl + "/publishArticle.html", shadowOf((WebView) view(article, "webview")).getLastLoadedUrl());
        release(main, "menu5");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity notice = start(TitleActivity.class, opened(main, TitleActivity.class));
        assertEquals("通知", text(notice, "titletext"));
        assertEquals(AppConfig.baseUrl + "/publishNotice.html", shadowOf((WebView) view(notice, "webview")).getLastLoadedUrl());
    }

    // ---- TimeFragment

    @Test
    public void theTimelineRefreshesAndLoadsOlderPostsUntilThereAreNoMore() throws IOException, InterruptedException {
        MainActivity main = main();
        assertEquals(View.VISIBLE, view(main, "displaybg").getVisibility());
        post("最早的一条");
        // Puts more than a second between the oldest post and the ten after it.
        Thread.sleep(1100);
        for (int i = 1; i <= 10; i++) {
            post("第" + i + "条");
        }
        Thread.sleep(1100);
        SmartRefreshLayout refresh = (SmartRefreshLayout) view(main, "refresh");
        refresh.autoRefresh();
        // Ten rows though eleven posts exist, and the newest shows while the oldest does not, so
        // this first page is the newest ten.
        waitUntil(() -> rows(main) == 10);
        View timeline = view(main, "rv_time");
        assertTrue(shows(timeline, "第10条"));
        assertFalse(shows(timeline, "最早的一条"));
        // The empty-timeline background hides once rows exist.
        assertEquals(View.GONE, view(main, "displaybg").getVisibility());

        assertTrue(refresh.autoLoadmore());
        waitUntil(() -> rows(main) == 11);
        settle();
        // the user scrolls down to the older posts
        ((RecyclerView) timeline).scrollToPosition(10);
        settle();
        assertTrue(shows(timeline, "最早的一条"));
        assertTrue(refresh.autoLoadmore());
        // A second load more finds nothing older and disables loading, while the row count stays
        // at 11.
        waitUntil(() -> !refresh.isEnableLoadmore());
        assertEquals(11, rows(main));

        tap(((RecyclerView) timeline).findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.bglayout));
        // Tapping a row opens its detail, with the post's backend id in the "id" extra.
        assertEquals(backend.find("timelines", "description", "最早的一条").get("id"), opened(main, DetailActivity.class).getStringExtra("id"));
    }

    /**
     * Only the first of two picture posts gets a like, so the top grid must hold that one picture,
     * with a count of 1.
     */
    @Test
    public void theTopPicturesAreTheLikedOnes() throws IOException {
        MainActivity main = main();
        String entry = post("春游", AppConfig.baseUrl + "/page/art/f1.png");
        post("秋游", AppConfig.baseUrl + "/page/art/f2.png");
        Map<String, Object> picture = backend.find("pictures", "buid", entry);
        // The like names the picture by id in BUID and its post in Tag; the detail opened later
        // carries that post id.
        call(AppConfig.userToken, "api/Collections/Add", "BUType", "timeline", "BUID", (String) picture.get("id"), "Tag", entry);
        ((SmartRefreshLayout) view(main, "refresh")).autoRefresh();
        GridView top = (GridView) view(main, "showtop");
        waitUntil(() -> top.getAdapter() != null && top.getChildCount() == 1);
        assertEquals("1", ((TextView) top.getChildAt(0).findViewById(R.id.like_count)).getText().toString());
        tap(top.getChildAt(0).findViewById(R.id.showtop_img));
        assertEquals(entry, opened(main, DetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void theReadableAlbumShortcutOpensAnAlbum() throws IOException {
        MainActivity none = main();
        // The shortcut gets its listener only after its data is read, so the test waits for that
        // before clicking.
        waitUntil(() -> view(none, "moretext").hasOnClickListeners());
        // no album yet: nothing to open
        click(none, "moretext");
        assertNull(shadowOf(none).getNextStartedActivity());
        String only = call(AppConfig.userToken, "api/Album/Add", "Name", "春游", "isPublic", "true").getAsString();
        // the user opens the main screen again: the albums are read two seconds after the tab is set up
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        waitUntil(() -> view(main, "moretext").hasOnClickListeners());
        click(main, "moretext");
        Intent detail = opened(main, AlbumDetailActivity.class);
        // the first album of "my albums"
        assertEquals(only, new JsonParser().parse(detail.getStringExtra("album")).getAsJsonObject().get("id").getAsString());
    }

    /**
     * album, tosearch and sort each open a screen. A scanned class code, type 0, leads to choosing
     * an identity on return. A code of type 1 leads to choosing a child. A scan is handled on one
     * return only.
     */
    @Test
    public void albumScanAndSearchButtonsAndAScannedCodeOnReturn() throws IOException {
        MainActivity main = main();
        String cls = teach("大一班");
        click(main, "album");
        opened(main, AlbumActivity.class);
        click(main, "tosearch");
        opened(main, SearchActivity.class);
        click(main, "sort");
        // the phone is on silent: the scan gives no beep
        ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        Activity scan = start(ScanActivity.class, opened(main, ScanActivity.class));
        // the camera reads the class's code
        ((ScanActivity) scan).handleDecode(new Result("{\"QRCode\":\"" + cls + "\",\"QRInfo\":{\"Type\":0,\"Name\":\"大一班\",\"ID\":\"" + cls + "\"}}",
                null, null, BarcodeFormat.QR_CODE));
        assertTrue(scan.isFinishing());
        backToMain();
        opened(main, ChooseIdentityActivity.class);
        // nothing scanned since: coming back opens nothing
        backToMain();
        // A second return starts nothing, so the scanned code was used once and not kept.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, "sort");
        scan = start(ScanActivity.class, opened(main, ScanActivity.class));
        ((ScanActivity) scan).handleDecode(new Result("{\"QRCode\":\"9\",\"QRInfo\":{\"Type\":1,\"Name\":\"亲子圈\",\"ID\":\"9\"}}",
                null, null, BarcodeFormat.QR_CODE));
        backToMain();
        opened(main, ChooseChildActivity.class);
    }

    /**
     * A record written in the editor shows on the timeline as soon as the user returns, at the
     * top, above the older post.
     */
    @Test
    public void aGrowthRecordPostedShowsAtTheTopOnReturn() throws IOException {
        MainActivity main = main();
        post("第一条");
        ((SmartRefreshLayout) view(main, "refresh")).autoRefresh();
        waitUntil(() -> rows(main) == 1);
        release(main, "menu3");
        Activity fab = start(FabActivity.class, opened(main, FabActivity.class));
        click(fab, "createlayout");
        // Creating with empty content only shows a toast and does not finish the editor.
        assertEquals("发布内容不可为空", toast());
        type(fab, "content", "第二条");
        click(fab, "createlayout");
        waitUntil(fab::isFinishing);
        backToMain();
        // The return alone reloads the list to two rows; the test triggers no refresh.
        assertEquals(2, rows(main));
        settle();
        RecyclerView timeline = (RecyclerView) view(main, "rv_time");
        assertTrue(shows(timeline.getChildAt(0), "第二条"));
        assertEquals(2, backend.table("timelines").stream().filter(e -> me().equals(e.get("userID"))).count());
    }

    // ---- GrowFragment

    @Test
    public void theGrowTabShowsAdsBooksTasksAndTemplates() throws IOException, InterruptedException {
        MainActivity main = main();
        String cls = teach("大一班");
        call(AppConfig.userToken, "api/GrowthAlbum/ApplyGrowth", "data", "{\"TmplID\":\"t1\",\"imagFiles\":[{\"fileName\":\"" + AppConfig.baseUrl + "/page/art/f1.png\"}]}");
        call(AppConfig.userToken, "api/GrowthAlbum/AddTask", "ClassID", cls, "TmplID", "t2");
        click(main, "grow_layout");
        // The return makes the grow page reload after the seeding above.
        backToMain();
        View grow = tab(main, GrowFragment.class);
        waitUntil(() -> ((ViewGroup) find(grow, "make")).getChildCount() > 0);
        // The first child of "make" is the ad pager; its adapter holds two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) find(grow, "make")).getChildAt(0)).getAdapter().getCount());

        GridView books = (GridView) find(grow, "grid_book");
        waitUntil(() -> books.getChildCount() == 1);
        assertTrue(shows(books, "宝宝成长记"));
        tap(books.getChildAt(0));
        Intent book = opened(main, BookActivity.class);
        // The tapped book must carry the id of the newest growth album and its name.
        assertEquals(backend.table("growthAlbums").get(backend.table("growthAlbums").size() - 1).get("id"), book.getStringExtra("id"));
        assertEquals("宝宝成长记", book.getStringExtra("Name"));

        Thread.sleep(1000);
        GridView tasks = (GridView) find(grow, "grid_classmodel");
        waitUntil(() -> tasks.getChildCount() == 1);
        assertTrue(shows(tasks, "毕业纪念册"));
        tap(tasks.getChildAt(0));
        assertEquals(backend.table("growthTasks").get(backend.table("growthTasks").size() - 1).get("id"),
                opened(main, ClassMakeInfoActivity.class).getStringExtra("Taskid"));

        RecyclerView templates = (RecyclerView) find(grow, "rv_model");
        // Both templates are listed; row 1 is t2, the template the task uses, so it shares the
        // task's name.
        waitUntil(() -> templates.getChildCount() == 2);
        assertTrue(shows(templates, "毕业纪念册"));
        Thread.sleep(1000);
        tap(templates.getChildAt(1));
        Intent model = opened(main, ModelActivity.class);
        assertEquals("t2", model.getStringExtra("TmplID"));
        assertEquals("毕业纪念册", model.getStringExtra("Name"));
    }

    /**
     * With no books or tasks both sections are hidden, while the two "all" buttons still open
     * their lists; a class task makes the class section show.
     */
    @Test
    public void aNewUsersGrowTabHidesItsEmptyListsAndTheAllButtonsOpenTheLists() throws IOException {
        MainActivity main = main();
        click(main, "grow_layout");
        View grow = tab(main, GrowFragment.class);
        waitUntil(() -> find(grow, "mydis").getVisibility() == View.GONE && find(grow, "classdis").getVisibility() == View.GONE);
        tap(grow, "all");
        opened(main, AllGrowActivity.class);
        tap(grow, "toall");
        opened(main, AllModelActivity.class);

        String cls = teach("大一班");
        call(AppConfig.userToken, "api/GrowthAlbum/AddTask", "ClassID", cls, "TmplID", "t1");
        backToMain();
        // The class section is shown again once a task exists and the page reloads on return.
        waitUntil(() -> find(grow, "classdis").getVisibility() == View.VISIBLE);
        tap(grow, "classdis");
        opened(main, AllClassMakeActivity.class);
    }

    // ---- FindFragment

    @Test
    public void theFindListRowsOpenTheirPages() {
        MainActivity main = main();
        click(main, "find_layout");
        RecyclerView list = (RecyclerView) view(main, "rv_find");
        waitUntil(() -> list.getChildCount() == 3);
        assertTrue(shows(list, "成长册制作指南"));
        tap(list.getChildAt(1).findViewById(R.id.bg));
        Intent page = opened(main, TitleActivity.class);
        assertEquals("成长册制作指南", page.getStringExtra("title"));
        assertEquals(app.getString(R.string.ServerIp) + "page/web.html?id=2", page.getStringExtra("url"));
    }

    // ---- MyFragment

    @Test
    public void theMyTabShowsProfileCountsChildrenClassesAndPrints() throws IOException {
        MainActivity main = main();
        click(main, "my_layout");
        View my = tab(main, MyFragment.class);
        waitUntil(() -> ((TextView) find(my, "classescount")).getText().toString().equals("0个班级/圈子"));
        assertEquals(AppConfig.currentUser.getUserName(), ((TextView) find(my, "userName")).getText().toString());
        assertEquals(View.VISIBLE, find(my, "addchildlayout").getVisibility());
        assertEquals(View.VISIBLE, find(my, "mymenu_print").getVisibility());
        assertEquals(View.GONE, find(my, "mymenu_printpic").getVisibility());

        teach("大一班");
        call(AppConfig.userToken, "api/User/AddChild", "NickName", "小明", "Sex", "1");
        call(AppConfig.userToken, "api/User/AddChild", "NickName", "小红", "Sex", "0");
        post("第一条");
        call(AppConfig.userToken, "api/GrowthAlbum/ApplyGrowth", "data", "{\"TmplID\":\"t1\",\"imagFiles\":[{\"fileName\":\"" + AppConfig.baseUrl + "/page/art/f1.png\"}]}");
        String book = (String) backend.table("growthAlbums").get(backend.table("growthAlbums").size() - 1).get("id");
        // Two entries of type 1 with picture files, and one of type 0 naming the book; the summary
        // below counts only the two of type 1.
        call(AppConfig.userToken, "api/Order/AddOrderDetail", "orderdetail", "{\"orderdetail\":[{\"type\":1,\"style\":\"p5\",\"TmpID\":\"a.jpg\"},"
                + "{\"type\":1,\"style\":\"p4\",\"TmpID\":\"b.jpg\"},{\"type\":0,\"style\":\"p1\",\"TmpID\":\"" + book + "\"}]}");
        backToMain();
        waitUntil(() -> ((TextView) find(my, "classescount")).getText().toString().equals("1个班级/圈子"));
        waitUntil(() -> find(my, "mymenu_printpic").getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) find(my, "count_mygrowth")).getText().toString());
        assertEquals(View.GONE, find(my, "addchildlayout").getVisibility());
        RecyclerView kids = (RecyclerView) find(my, "grid_child");
        assertTrue(shows(kids, "小明"));
        assertTrue(shows(kids, "小红"));
        // only the photos are counted and priced, not the book
        assertEquals("共打印2张照片", ((TextView) find(my, "orderpiccount")).getText().toString());
        // The two photos together are expected to cost 2.50.
        assertEquals("￥2.50", ((TextView) find(my, "orderpicprice")).getText().toString());
        // Once there are photo orders, the plain print entry hides and the picture print entry
        // shows.
        assertEquals(View.GONE, find(my, "mymenu_print").getVisibility());
        tap(my, "mymenu_printpic");
        opened(main, PrintListActivity.class);
        tap(my, "orderpicprint");
        opened(main, PrintListActivity.class);
    }

    @Test
    public void callingTheCompanyDialsTheNumberTheBackendGives() {
        MainActivity main = main();
        click(main, "my_layout");
        tap(tab(main, MyFragment.class), "mymenu_contact");
        // The intent may be queued only after a backend reply, so the test peeks until it is
        // there.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + backend.data.get("companyPhone").getAsString(), dial.getData().toString());
    }

    @Test
    public void eachMenuEntryOfTheMyTabOpensItsScreen() {
        MainActivity main = main();
        click(main, "my_layout");
        View my = tab(main, MyFragment.class);
        // Pairs of view id name and the screen its tap must open; the loop steps by two.
        Object[] entries = {"head", PersonalSettingActivity.class, "userName", PersonalSettingActivity.class, "change", PersonalSettingActivity.class,
                "set", SettingActivity.class, "setText", SettingActivity.class, "setview", SettingActivity.class,
                "myprint", PrintActivity.class, "mymenu_album", AlbumActivity.class, "mymenu_comment", MyCommentActivity.class,
                "mygrowth", MyGrowActivity.class, "myfab", TitleActivity.class, "mymenu_class", ClassesActivity.class,
                "classescount", ClassesActivity.class, "childcount", InviteActivity.class, "admit", AdmitSchoolActivity.class,
                "joinclass", JoinSchoolActivity.class, "createclasses", CreateClassActivity.class, "mymenu_child", AllChildActivity.class,
                "addchildlayout", AddChildActivity.class, "mymenu_safe", SecurityActivity.class, "mymenu_question", QuestionActivity.class,
                "text_print", ChooseAblumActivity.class};
        for (int i = 0; i < entries.length; i += 2) {
            tap(my, (String) entries[i]);
            // opened takes each intent off the queue, so every check sees only the screen its own
            // tap opened.
            Intent intent = opened(main, (Class<?>) entries[i + 1]);
            if ("text_print".equals(entries[i])) {
                // The print entry also passes action 3; the default 0 makes a missing extra fail.
                assertEquals(3, intent.getIntExtra("action", 0));
            }
        }
    }
}
