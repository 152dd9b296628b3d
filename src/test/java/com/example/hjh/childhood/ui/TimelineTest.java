/*
 * Robolectric tests that drive the timeline screens end to end against the in-memory backend, then
 * assert on both the UI and the backend's tables. The private helpers chain into longer paths.
 * mainScreen signs in a new user and keeps the MainActivity controller in `home`, which backToMain
 * later replays, so backToMain only works after mainScreen. post goes openFab, types the text,
 * picks photos, publishes, waits for FabActivity to finish, returns home and reads the newest
 * timelines row. openNewest and openPicture continue from there into the detail grid and the
 * picture pager. AppConfig's static fields (currentTab, userToken, selectedPictures) are shared
 * with the app and set or read across steps.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.backend.Backend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Timeline posts, comments, pictures and search. */
public class TimelineTest extends AppTest {

    /**
     * Set only by mainScreen; backToMain dereferences it, so calling backToMain in a test that
     * never called mainScreen throws a NullPointerException.
     */
    private ActivityController<MainActivity> home;

    /** A new user signed in: the main screen on its timeline tab. */
    private MainActivity mainScreen() {
        // AppConfig is static and outlives one activity, so the tab is reset before the activity
        // is built rather than after.
        AppConfig.currentTab = 0;
        signIn(newPhone());
        // setup() runs create, start and resume, so the screen is live when settle() is called.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return home.get();
    }

    /** Back on the main screen from a screen it opened. */
    private void backToMain() {
        // Replays the callbacks Android sends when a started activity hands focus back, so
        // MainActivity's restart and resume code runs before the caller asserts on its lists.
        home.pause().stop().restart().start().resume();
        settle();
    }

    /** The release menu's "成长记": FabActivity, kept under a controller so it can be returned to. */
    private static ActivityController<FabActivity> openFab(MainActivity main) {
        click(main, "fab_layout");
        // The menu is a PopupWindow, not a view of the activity, so it is reached through the
        // application shadow's latest popup.
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.menu3));
        // Building FabActivity from the intent MainActivity actually started keeps whatever extras
        // that intent carries. The controller is returned rather than the activity so
        // audience/back can replay its lifecycle later.
        ActivityController<FabActivity> fab = Robolectric.buildActivity(FabActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        return fab;
    }

    /** Posts text with n photos to the public; returns the entry the backend kept. */
    private Map<String, Object> post(MainActivity main, String text, int n) throws IOException {
        FabActivity fab = openFab(main).get();
        type(fab, "content", text);
        // With n of 0 the array is empty and pick gets no URIs, giving a text-only post.
        Uri[] photos = new Uri[n];
        for (int i = 0; i < n; i++) {
            photos[i] = photo();
        }
        click(fab, "add");
        pick(fab, photos);
        click(fab, "createlayout");
        // Publishing successfully is what finishes FabActivity, so finishing doubles as the signal
        // that the backend has the row.
        waitUntil(fab::isFinishing);
        backToMain();
        // The last timelines row is taken as the one just posted; this holds only while nothing
        // else adds rows between publishing and this read.
        return entries().get(entries().size() - 1);
    }

    /**
     * Returns the backend's own list, the same one AlbumRoutes adds to and removes from. A row map
     * taken from it therefore shows later in-place updates, which ownerEditsAndDeletesAnEntry
     * relies on when it re-reads entry.
     */
    private static List<Map<String, Object>> entries() {
        return backend.table("timelines");
    }

    /** The pictures the backend keeps for the entry. */
    private static List<Map<String, Object>> pictures(Map<String, Object> entry) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Iterates a copy of the table, so rows the app adds or removes meanwhile do not disturb
        // the loop. Results keep the table's insertion order, so index 0 is the first stored file.
        for (Map<String, Object> p : new ArrayList<>(backend.table("pictures"))) {
            // The pictures table also holds album rows (buType "album"); only rows tied to this
            // timeline entry's id are kept.
            if ("timeline".equals(p.get("buType")) && entry.get("id").equals(p.get("buid"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Creates a circle of the signed-in user; returns its id. */
    private static String circle(String name) throws IOException {
        // The response nests the new circle under "cls", and only its id is returned for later
        // comparison with classID.
        return call(AppConfig.userToken, "api/School/AddClass", "Type", "1", "Name", name, "PersonID", me())
                .getAsJsonObject().getAsJsonObject("cls").get("id").getAsString();
    }

    /** Opens the audience screen and taps its row (publiclayout, privatelayout or typelayout). */
    private static Activity audience(ActivityController<FabActivity> fab, String row) {
        // objectlayout opens the audience screen; next() yields the activity FabActivity started,
        // and the chosen row is tapped on it.
        click(fab.get(), "objectlayout");
        Activity audience = next(fab.get());
        click(audience, row);
        return audience;
    }

    /** Leaves the audience screen for FabActivity, which restarts. */
    private static void back(ActivityController<FabActivity> fab, Activity from) {
        // Finishing alone does not bring FabActivity back under Robolectric, so its
        // restart-to-resume sequence is replayed by hand. This lets the audience label (toobject)
        // reflect the choice.
        from.finish();
        fab.pause().stop().restart().start().resume();
        settle();
    }

    private static String rowText(RecyclerView rv, int row, int id) {
        // getChildAt counts laid-out child views, so row 0 is the first item only while the list
        // is unscrolled.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A picture of the entry, tapped in its detail screen's grid: its pager. */
    private static PicActivity openPicture(DetailActivity detail, int index) {
        GridView grid = (GridView) view(detail, "grid_pic");
        // Grid children are indexed like rowText's rows; index 1 opens the second picture, which
        // the tests see as page "2/…".
        tap(grid.getChildAt(index).findViewById(R.id.growth_img));
        return (PicActivity) next(detail);
    }

    /** My growth records, then the detail of the newest. */
    private DetailActivity openNewest(MainActivity main, int entries) {
        Activity grow = fromMyTab(main, "mygrowth");
        // The rows are expected to number `entries`; row 0 is tapped as the newest record.
        RecyclerView rows = list(grow, "rv_mygrow", entries);
        tap(rows.getChildAt(0).findViewById(R.id.bglayout));
        DetailActivity detail = (DetailActivity) next(grow);
        // The detail screen fills its grid after opening, and openPicture needs grid children, so
        // this waits for the adapter first.
        waitUntil(() -> ((GridView) view(detail, "grid_pic")).getAdapter() != null);
        return detail;
    }

    @Test
    public void postsPhotosAndAVideoToAChosenCircleAndTheTimelineShowsIt() throws IOException {
        MainActivity main = mainScreen();
        String circle = circle("读书会");
        ActivityController<FabActivity> controller = openFab(main);
        FabActivity fab = controller.get();
        // A new post starts with the public audience label.
        assertEquals("公开", text(fab, "toobject"));
        // Publishing with no content is refused at once with the empty-content toast, before any
        // upload.
        click(fab, "createlayout");
        assertEquals("发布内容不可为空", toast());

        // the circle ticked and unticked: partly visible, to no one, which the backend refuses
        Activity audience = audience(controller, "typelayout");
        // The circle made above is the user's only one, so the list shows exactly one row.
        View tick = list(audience, "rv_circle", 1).getChildAt(0).findViewById(R.id.radio);
        tap(tick);
        tap(tick);
        back(controller, audience);
        assertEquals("部分可见", text(fab, "toobject"));
        ((Switch) view(fab, "switch3")).setChecked(true);
        type(fab, "albumname", "动物园");
        type(fab, "content", "第一次去动物园");
        click(fab, "add");
        // Order is photo, video, photo; the assertions below find the video as the third stored
        // picture.
        pick(fab, photo(), video(), photo());
        click(fab, "createlayout");
        // The refusal arrives after the backend answers, hence waitUntil rather than an immediate
        // toast check.
        waitUntil(() -> "发布失败：请选择可见的班级或圈子".equals(toast()));

        audience = audience(controller, "typelayout");
        // A single tap now leaves the circle ticked, so the publish below has a visible audience.
        tap(list(audience, "rv_circle", 1).getChildAt(0).findViewById(R.id.radio));
        back(controller, audience);
        click(fab, "createlayout");
        waitUntil(fab::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, Object> entry = entries().get(entries().size() - 1);
        assertEquals("第一次去动物园", entry.get("description"));
        // 2 is the circle audience; the private post in
        // circleMembersSeeOnlyPublicEntriesAndMayReportButNotEditThem is stored as 0.
        assertEquals(2, entry.get("isPublic"));
        assertEquals(circle, entry.get("classID"));
        List<Map<String, Object>> pics = pictures(entry);
        assertEquals(3, pics.size());
        // Type 1 marks the video row, and it must carry a thumbnail (its cover).
        assertEquals(1, pics.get(2).get("type"));
        assertNotNull(pics.get(2).get("thumbnail"));
        Map<String, Object> album = backend.find("albums", "name", "动物园");
        // Counts every pictures row whose buid is the album's id. Three means the album holds
        // copies of all three files, video included.
        assertEquals(3, backend.table("pictures").stream().filter(p -> album.get("id").equals(p.get("buid"))).count());

        backToMain();
        assertEquals("第一次去动物园", rowText(list(main, "rv_time", 1), 0, R.id.title));
    }

    /** Taps publish while the backend refuses that upload: its message shows and loading ends. */
    private static void refused(FabActivity fab, String route, String msg) {
        // Map.put returns the handler it replaces, kept so the real route can be restored.
        Backend.Route kept = backend.routes.put(route, r -> {
            throw new Backend.Refused(msg);
        });
        try {
            click(fab, "createlayout");
            waitUntil(() -> msg.equals(toast()));
        } finally {
            // Restored in finally, so a failed wait does not leave the route refusing for the
            // test's later steps.
            backend.routes.put(route, kept);
        }
        // The loading dialog must be closed after a refusal, or the screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoThatCannotBeReadOrIsRefusedCanBePostedAgain() throws IOException {
        MainActivity main = mainScreen();
        FabActivity unreadable = openFab(main).get();
        Uri broken = video();
        // Registers an IllegalArgumentException for this file's data source, so reading the
        // video's metadata fails the way an unreadable file would.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new IllegalArgumentException());
        click(unreadable, "add");
        pick(unreadable, broken);
        click(unreadable, "createlayout");
        assertEquals("无法读取视频", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A fresh FabActivity is opened; the failed one is not reused.
        FabActivity fab = openFab(main).get();
        type(fab, "content", "运动会");
        click(fab, "add");
        pick(fab, video());
        // First the video upload is refused, then the cover upload. Each refusal leaves
        // FabActivity open, so the same post can be published again.
        refused(fab, "api/File/UploadVideo", "视频太大");
        refused(fab, "api/File/UploadPicture", "封面太大");
        // Counted after both refusals, so the difference below measures only the successful
        // attempt's uploads.
        int files = backend.fileDir.list().length;
        click(fab, "createlayout");
        waitUntil(fab::isFinishing);
        // the video and one cover
        assertEquals(files + 2, backend.fileDir.list().length);
        assertNotNull(pictures(entries().get(entries().size() - 1)).get(0).get("thumbnail"));
    }

    @Test
    public void myGrowthRecordsLoadMoreAgainAfterARefresh() throws IOException {
        signIn(newPhone());
        for (int i = 1; i <= 11; i++) {
            // Posted through the API, bypassing FabActivity: eleven public, picture-less entries,
            // one more than the ten the list shows at first.
            call(AppConfig.userToken, "api/TimeLine/AddTimeLine", "data", "{\"description\":\"第" + i
                    + "条\",\"isPublic\":1,\"classID\":\"\",\"pictures\":[],\"vedios\":[]}");
        }
        Activity grow = start(MyGrowActivity.class);
        RecyclerView rows = list(grow, "rv_mygrow", 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) view(grow, "refresh");
        // autoLoadmore returns true when it starts a load, proving load-more is available with 11
        // entries.
        assertTrue(refresh.autoLoadmore());
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        // The second page held only one row, so load-more is switched off.
        assertFalse(refresh.isEnableLoadmore());
        refresh.autoRefresh();
        // A refresh reloads just the first ten rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // Load-more must be enabled again after the refresh, or this would return false.
        assertTrue(refresh.autoLoadmore());
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void ownerEditsAndDeletesAnEntry() throws IOException {
        MainActivity main = mainScreen();
        Map<String, Object> entry = post(main, "春游", 2);
        // Built under its own controller so it can be restarted after the delete, when
        // DetailActivity finishes.
        ActivityController<MyGrowActivity> grow = Robolectric.buildActivity(MyGrowActivity.class,
                new Intent(app, MyGrowActivity.class)).setup();
        RecyclerView rows = list(grow.get(), "rv_mygrow", 1);
        tap(rows.getChildAt(0).findViewById(R.id.bglayout));
        DetailActivity detail = (DetailActivity) next(grow.get());
        waitUntil(() -> text(detail, "title").equals("春游"));
        // The entry was posted with the default public audience.
        assertEquals("公开", text(detail, "classname"));

        click(detail, "update");
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("春游去公园");
        tap(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "更新成功".equals(toast()));
        assertEquals("春游去公园", text(detail, "title"));
        // entry is the backend's live row, so the update shows up in it without a new lookup.
        assertEquals("春游去公园", entry.get("description"));
        // Editing the text keeps both pictures.
        assertEquals(2, pictures(entry).size());

        click(detail, "delete");
        confirm();
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", toast());
        assertFalse(entries().contains(entry));
        grow.pause().stop().restart().start().resume();
        // After the restart the list reloads empty, and displaybg becoming visible is the empty
        // state that shows it.
        waitUntil(() -> view(grow.get(), "displaybg").getVisibility() == View.VISIBLE);
    }

    @Test
    public void circleMembersSeeOnlyPublicEntriesAndMayReportButNotEditThem() throws IOException {
        MainActivity owners = mainScreen();
        String circle = circle("读书会");
        // Kept because signIn below replaces AppConfig.userToken, and the owner must approve the
        // member's join.
        String ownerToken = AppConfig.userToken;
        Map<String, Object> shown = post(owners, "公开的春游", 1);
        ActivityController<FabActivity> fab = openFab(owners);
        // The private row is chosen and FabActivity resumed without ticking any circle.
        back(fab, audience(fab, "privatelayout"));
        assertEquals("私密", text(fab.get(), "toobject"));
        type(fab.get(), "content", "只给自己看");
        click(fab.get(), "createlayout");
        waitUntil(fab.get()::isFinishing);
        assertEquals(0, entries().get(entries().size() - 1).get("isPublic"));
        backToMain();
        // The owner's own timeline lists both entries, the private one first as the newer.
        RecyclerView mine = list(owners, "rv_time", 2);
        assertEquals("只给自己看", rowText(mine, 0, R.id.title));

        signIn(newPhone());
        String member = me();
        // The join request is sent with the member's token, then approved with the owner's token
        // and FState 1.
        call(AppConfig.userToken, "api/School/AddClassPerson?ClassID=" + circle + "&PersonID=" + member);
        call(ownerToken, "api/School/CheckPerCls?FState=1&ClassID=" + circle + "&PersonID=" + member);
        MainActivity main = start(MainActivity.class);
        RecyclerView timeline = list(main, "rv_time", 1);
        // The member's timeline holds one row: the private entry is hidden from them.
        assertEquals("公开的春游", rowText(timeline, 0, R.id.title));
        tap(timeline.getChildAt(0).findViewById(R.id.bglayout));
        DetailActivity detail = (DetailActivity) next(main);
        waitUntil(() -> text(detail, "title").equals("公开的春游"));
        assertEquals(View.GONE, view(detail, "delete").getVisibility());
        assertEquals(View.GONE, view(detail, "update").getVisibility());
        AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();
        click(detail, "title");
        // Tapping the title opens no new alert for a non-owner, so the latest alert is still the
        // same object.
        assertEquals(shownBefore, ShadowAlertDialog.getLatestAlertDialog());

        int reports = backend.table("reports").size();
        click(detail, "createlayout");
        confirm();
        waitUntil(() -> backend.table("reports").size() == reports + 1);
        // The report is the row appended at index `reports`, the old size.
        Map<String, Object> report = backend.table("reports").get(reports);
        assertEquals(shown.get("id"), report.get("buid"));
        assertEquals(member, report.get("userID"));
    }

    @Test
    public void picturesArePagedLikedAndDeletedDownToTheLast() throws IOException {
        MainActivity main = mainScreen();
        Map<String, Object> entry = post(main, "海边", 3);
        // Picture index 1 of three opens the pager at page "2/3".
        PicActivity pic = openPicture(openNewest(main, 1), 1);
        waitUntil(() -> text(pic, "page").equals("2/3"));
        String second = (String) pictures(entry).get(1).get("id");

        click(pic, "likelayout");
        waitUntil(() -> text(pic, "like_count").equals("1"));
        assertEquals("点赞成功", toast());
        // Liking appends a collections row whose buid is the picture's id.
        assertEquals(second, backend.table("collections").get(backend.table("collections").size() - 1).get("buid"));
        click(pic, "likelayout");
        waitUntil(() -> view(pic, "like_count").getVisibility() == View.GONE);
        assertEquals("已取消", toast());
        // Unliking removes every collections row for that picture, not just hiding the count.
        assertTrue(backend.table("collections").stream().noneMatch(c -> second.equals(c.get("buid"))));

        click(pic, "delete_img");
        confirm();
        // Deleting the second of three leaves two pictures, and the pager reads "1/2".
        waitUntil(() -> text(pic, "page").equals("1/2"));
        assertEquals(2, pictures(entry).size());
        assertTrue(pictures(entry).stream().noneMatch(p -> second.equals(p.get("id"))));
        click(pic, "delete_img");
        confirm();
        waitUntil(() -> text(pic, "page").equals("1/1"));
        click(pic, "delete_img");
        confirm();
        // Deleting the only remaining picture closes the pager and, per the next assertion,
        // removes the timeline entry itself.
        waitUntil(pic::isFinishing);
        assertFalse(entries().contains(entry));
    }

    /** The page view of the pager's picture at position. */
    private static View page(ViewPager pager, int position) throws ReflectiveOperationException {
        // ViewPager children are not kept in page order and their page index sits in a private
        // LayoutParams field, so reflection reads it to match a child to a position.
        java.lang.reflect.Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
        f.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (f.getInt(pager.getChildAt(i).getLayoutParams()) == position) {
                return pager.getChildAt(i);
            }
        }
        // Only pages the pager has laid out are children; asking for any other position fails
        // here.
        throw new AssertionError("no page " + position);
    }

    /** Long-presses the picture and taps the option of the popup it opens. */
    private static void option(PicActivity pic, int position, int option) throws ReflectiveOperationException {
        page((ViewPager) view(pic, "viewpager"), position).performLongClick();
        // The long press opens a popup, and the option is tapped in the newest popup window.
        tap(shadowOf(pic.getApplication()).getLatestPopupWindow().getContentView().findViewById(option));
    }

    @Test
    public void longPressSavesSharesPrintsAndFavouritesThePictureOnScreen() throws Exception {
        MainActivity main = mainScreen();
        Map<String, Object> entry = post(main, "花园", 2);
        PicActivity pic = openPicture(openNewest(main, 1), 1);
        waitUntil(() -> text(pic, "page").equals("2/2"));
        Map<String, Object> second = pictures(entry).get(1);

        option(pic, 1, R.id.fav);
        Intent fav = shadowOf(pic).getNextStartedActivity();
        assertEquals(ChooseAblumActivity.class.getName(), fav.getComponent().getClassName());
        // Favouriting hands off to ChooseAblumActivity with action 1 plus the entry and picture
        // ids.
        assertEquals(1, fav.getIntExtra("action", 0));
        assertEquals(entry.get("id"), fav.getStringExtra("timelineid"));
        assertEquals(second.get("id"), fav.getStringExtra("pictureid"));

        option(pic, 1, R.id.save);
        String path = (String) second.get("path");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                path.substring(path.lastIndexOf('/') + 1));
        waitUntil(saved::isFile);

        option(pic, 1, R.id.send);
        // Kept by reference, so any new share, even with equal contents, counts as a change.
        android.os.Bundle before = Tencent.getLastShareParams();
        tap(shadowOf(pic.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq));
        waitUntil(() -> Tencent.getLastShareParams() != before);

        option(pic, 1, R.id.print);
        View print = shadowOf(pic.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> ((RecyclerView) print.findViewById(R.id.rv_style)).getAdapter() != null);
        int cart = backend.table("orderDetails").size();
        tap(print.findViewById(R.id.add));
        waitUntil(() -> "添加成功".equals(toast()));
        // Adding to the cart appends an orderDetails row at index `cart` whose tmpID is the
        // picture's path.
        assertEquals(path, backend.table("orderDetails").get(cart).get("tmpID"));

        // Reopened because the first print popup was used for the cart add; this one submits
        // instead.
        option(pic, 1, R.id.print);
        View print2 = shadowOf(pic.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> ((RecyclerView) print2.findViewById(R.id.rv_style)).getAdapter() != null);
        tap(print2.findViewById(R.id.submit));
        Intent pay = shadowOf(pic).getNextStartedActivity();
        assertEquals(PayPicActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", 0));
        assertNotNull(pay.getStringExtra("styleid"));
        // Submitting also puts the picture last in AppConfig.selectedPictures, which
        // PayPicActivity is started alongside.
        assertEquals(second.get("id"), AppConfig.selectedPictures.get(AppConfig.selectedPictures.size() - 1).id);
    }

    @Test
    public void commentsRepliesLikesAndDeletesOnAPicture() throws IOException {
        MainActivity main = mainScreen();
        post(main, "运动会", 1);
        PicActivity pic = openPicture(openNewest(main, 1), 0);
        waitUntil(() -> text(pic, "page").equals("1/1"));
        click(pic, "comment_text");
        // Tapping the comment box closes the pager and opens the comments screen in its place.
        assertTrue(pic.isFinishing());
        Activity comments = next(pic);

        click(comments, "send");
        waitUntil(() -> "评论失败  请输入评论内容".equals(toast()));
        type(comments, "comment_text", "跑得真快");
        click(comments, "send");
        list(comments, "rv_comment", 1);
        type(comments, "comment_text", "加油");
        click(comments, "send");
        RecyclerView rows = list(comments, "rv_comment", 2);
        // Newest comment first.
        assertEquals("加油", rowText(rows, 0, R.id.content));
        assertEquals("2", text(comments, "comment_count"));

        // Row 1 is the older comment "跑得真快"; tapping it prefills a reply prefix of the form "@…:".
        tap(rows.getChildAt(1));
        String prefix = text(comments, "comment_text");
        assertTrue(prefix.startsWith("@") && prefix.endsWith(":"));
        // The reply text itself contains a colon. The assertion below shows only the prefix is
        // stripped, not everything up to the last colon.
        type(comments, "comment_text", prefix + "明天10:30见");
        click(comments, "send");
        RecyclerView three = list(comments, "rv_comment", 3);
        assertEquals("明天10:30见", rowText(three, 0, R.id.content));
        // A reply shows the comment it answers in sublayout, with that comment's text in
        // peoplecontent.
        assertEquals(View.VISIBLE, three.getChildAt(0).findViewById(R.id.sublayout).getVisibility());
        assertEquals("跑得真快", rowText(three, 0, R.id.peoplecontent));

        click(comments, "like");
        waitUntil(() -> text(comments, "peoplecount").equals("1人喜欢"));

        tap(three.getChildAt(0).findViewById(R.id.delete));
        confirm();
        // Deleting the newest comment leaves two rows.
        list(comments, "rv_comment", 2);
        assertEquals("删除成功", toast());
    }

    @Test
    public void myCommentsOpenThePictureTheyAreOn() throws IOException {
        MainActivity main = mainScreen();
        post(main, "画画", 2);
        PicActivity pic = openPicture(openNewest(main, 1), 1);
        // Commenting on the second of two pictures; the comment must later reopen that same page.
        waitUntil(() -> text(pic, "page").equals("2/2"));
        click(pic, "comment_text");
        Activity comments = next(pic);
        type(comments, "comment_text", "画得好");
        click(comments, "send");
        list(comments, "rv_comment", 1);

        Activity mine = fromMyTab(main, "mymenu_comment");
        RecyclerView rows = list(mine, "rv_comment", 1);
        assertEquals("画得好", rowText(rows, 0, R.id.content));
        // The row's comment_count shows the one comment on that picture.
        assertEquals("1", rowText(rows, 0, R.id.comment_count));
        tap(rows.getChildAt(0));
        Activity opened = next(mine);
        // Tapping the comment reopens the pager on the commented picture, page "2/2".
        waitUntil(() -> text(opened, "page").equals("2/2"));
    }

    @Test
    public void searchFindsEntriesAsTheTextChanges() throws IOException {
        MainActivity main = mainScreen();
        post(main, "春游去公园", 1);
        post(main, "秋游爬山", 1);
        post(main, "生日聚会", 1);
        click(main, "tosearch");
        Activity search = next(main);
        type(search, "text_search", "游");
        // "游" matches two of the three descriptions, so the count reads two.
        waitUntil(() -> text(search, "count").equals("共搜索到2条"));
        assertEquals("与游相关的时光机", text(search, "description"));
        type(search, "text_search", "");
        // Clearing the text brings back disbg and hides resultlayout.
        assertEquals(View.VISIBLE, view(search, "disbg").getVisibility());
        assertEquals(View.GONE, view(search, "resultlayout").getVisibility());
        type(search, "text_search", "生日");
        waitUntil(() -> text(search, "count").equals("共搜索到1条"));

        click(search, "result");
        Activity results = next(search);
        assertEquals("搜索结果", text(results, "titletext"));
        // The results screen reuses the growth-list layout (rv_mygrow) and holds only the matching
        // entry.
        assertEquals("生日聚会", rowText(list(results, "rv_mygrow", 1), 0, R.id.title));
    }

    @Test
    public void myRecordsAndMyCommentsShowTenAtATime() throws IOException {
        MainActivity main = mainScreen();
        for (int i = 1; i <= 11; i++) {
            call(AppConfig.userToken, "api/TimeLine/AddTimeLine", "data", "{\"description\":\"第" + i + "天\",\"isPublic\":1,"
                    + "\"classID\":\"\",\"pictures\":[],\"vedios\":[]}");
            // Eleven comments whose content is 1 to 11, so the newest reads "11".
            call(AppConfig.userToken, "api/Comment/Add?BUType=timeline.picture&BUID=1&Tag=1&Content=" + i);
        }
        Activity grow = fromMyTab(main, "mygrowth");
        // Ten records show first; the eleventh needs a load-more, after which it is switched off.
        list(grow, "rv_mygrow", 10);
        SmartRefreshLayout more = (SmartRefreshLayout) view(grow, "refresh");
        more.autoLoadmore();
        list(grow, "rv_mygrow", 11);
        assertFalse(more.isEnableLoadmore());

        Activity comments = fromMyTab(main, "mymenu_comment");
        // My comments are listed newest first, ten at a time, so row 0 is comment 11.
        assertEquals("11", rowText(list(comments, "rv_comment", 10), 0, R.id.content));
        SmartRefreshLayout moreComments = (SmartRefreshLayout) view(comments, "refresh");
        moreComments.autoLoadmore();
        list(comments, "rv_comment", 11);
        assertFalse(moreComments.isEnableLoadmore());
    }
}
