/*
 * Robolectric tests for schools, classes, circles and the QR scan. Other users act through direct
 * backend calls (call with their token) to create classes and ask to join, while the user signed
 * in on the app under test drives the screens. Results are checked in the backend's "classes",
 * "members", "schools" and "certifications" tables. The backend and the static AppConfig flags
 * both outlive each test in this JVM, so clearFlags resets the flags before each test and name
 * adds a running number so that every class, school and circle name is new. The helpers find
 * RecyclerView rows once they are bound, swipe a row open with real touch events, read a class's
 * QR picture with ZXing, hand the decoded text to ScanActivity, and cycle an ActivityController
 * back to the front to catch the screen it opens next.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Schools, classes, circles and the QR scan. */
public class ClassesTest extends AppTest {

    /**
     * Shared by every test in the JVM and never reset, so names keep growing. Starting at 100, the
     * first name("一班") is "一班101" and the next call gives 102.
     */
    private static final AtomicInteger names = new AtomicInteger(100);

    /** What screens left behind in earlier tests of this JVM (a new app process starts without it). */
    @Before
    public void clearFlags() {
        // These flags are static and would otherwise carry a scan, a pending restart finish, a
        // created circle or a chosen child from one test into the next.
        AppConfig.qrScanned = false;
        AppConfig.finishOnRestart = false;
        AppConfig.circleCreated = false;
        AppConfig.selectedChildId = "";
    }

    // ---- helpers ----

    /** A name no test has used yet. */
    private static String name(String base) {
        return base + names.incrementAndGet();
    }

    /** Another user signed in on another phone: {token, user id}. */
    private String[] otherUser() throws Exception {
        String phone = newPhone();
        // The SMS endpoint returns the login code in its response, which lets a second user log in
        // with no phone. The login answer's token and userID form the pair that the other helpers
        // index as u[0] and u[1].
        String code = call(null, "api/User/SendLoginSMS", "phoneNum", phone).getAsString();
        JsonObject user = call(null, "api/User/Login", "phone", phone, "code", code).getAsJsonObject();
        return new String[]{user.get("token").getAsString(), user.get("userID").getAsString()};
    }

    /** The user signed in on the app under test: {token, user id}. */
    private static String[] self() {
        // Same {token, id} shape as otherUser, so either result can be passed to newClass or
        // askToJoin.
        return new String[]{AppConfig.userToken, me()};
    }

    /** A class (type 0, in schoolId or a new school; u its teacher) or circle (type 1) made by user u; returns its id. */
    private String newClass(String[] u, int type, String name, String schoolId, String schoolName) throws Exception {
        // Type and Category both carry the type. Every class gets the same fixed address, and the
        // new id is read from the "cls" object of the answer.
        return call(u[0], "api/School/AddClass", "Type", "" + type, "Category", "" + type, "Name", name, "PersonID", u[1],
                "SchoolID", schoolId, "SchoolName", schoolName, "Address", "文三路1号").getAsJsonObject()
                .getAsJsonObject("cls").get("id").getAsString();
    }

    private void askToJoin(String[] u, String classId) throws Exception {
        // The request stays pending (fState 0) until the owner answers, either with CheckPerCls or
        // on a detail screen's accept and refuse buttons.
        call(u[0], "api/School/AddClassPerson", "PersonID", u[1], "ClassID", classId, "Category", "1");
    }

    private static Map<String, Object> classRow(String id) {
        return backend.find("classes", "id", id);
    }

    /** The member row of personId in the class, or null. */
    private static Map<String, Object> member(String classId, String personId) {
        // A linear scan over every member row, across all tests. It returns the first row that
        // matches both the class and the person.
        for (Map<String, Object> m : backend.table("members")) {
            if (m.get("classID").equals(classId) && m.get("personID").equals(personId)) {
                return m;
            }
        }
        return null;
    }

    /** Row i of the list with this id under parent, once it is laid out. */
    private static View row(View parent, String listId, int i) {
        RecyclerView list = (RecyclerView) find(parent, listId);
        // findViewHolderForAdapterPosition is null for rows that are not laid out, so the wait
        // covers the adapter, the item count (more than i) and the bound holder.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i
                && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Drags the row to the left as a finger does, so its swipe menu (the remove button) shows; the row. */
    private static View swipeOpen(View row) {
        // Scroll the row on screen and run the queued layout first; otherwise getGlobalVisibleRect
        // could report no visible area and the touch coordinates would miss the row.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue("the row takes no room on the screen", row.getGlobalVisibleRect(shown));
        View window = row.getRootView();
        long now = SystemClock.uptimeMillis();
        float y = shown.exactCenterY();
        // The drag starts 8 px inside the right edge and ends 8 px inside the left edge, in ten
        // moves 10 ms apart. For a row shown from 0 to 1080 it runs from 1072 to 8 in steps of
        // 106.4 px, and the up event comes at 120 ms.
        float from = shown.right - 8;
        float to = shown.left + 8;
        // The events go to the root view, at screen coordinates, so the list and the swipe layout
        // both see the gesture the way they would see a finger.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, to, y, 0));
        // Idling the main looper lets the row finish any settling it posts after the up event, so
        // the remove button can be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private static View row(Activity a, String listId, int i) {
        return row(a.getWindow().getDecorView(), listId, i);
    }

    private static int count(Activity a, String listId) {
        RecyclerView list = (RecyclerView) view(a, listId);
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    /** The row of the list whose "name" view reads text. */
    private static View rowNamed(Activity a, String listId, String text) {
        // count(a, listId) is checked again each time round, and row waits for each position to be
        // bound. When no row's "name" view matches, the test fails with the text it looked for.
        for (int i = 0; i < count(a, listId); i++) {
            View row = row(a, listId, i);
            if (text.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // The toast record is cleared after a match, so a later waitToast for the same text cannot
        // pass on this old toast.
        waitUntil(() -> text.equals(toast()));
        ShadowToast.reset();
    }

    /** Signs a new user in and opens the "my" tab. */
    private MainActivity myTab() {
        signIn(newPhone());
        MainActivity main = start(MainActivity.class);
        click(main, "my_layout");
        return main;
    }

    /** The text of the class's QR code, read off the picture the backend serves as a camera would. */
    private static String qrText(String classId) throws Exception {
        // The picture stored for the class is read back and decoded by ZXing from its ARGB pixels,
        // taken row by row with the image width as the scan width, as a camera frame would be.
        BufferedImage image = ImageIO.read(served((String) classRow(classId).get("qrUrl")));
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** Opens the scanner from the screen and hands it the decoder's result for this text, as the camera would. */
    private static void scan(Activity from, String text) {
        // the phone is on silent: the beep's sound file is no media the shadow player knows
        ((AudioManager) from.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Earlier screens may have been started from the same activity, so intents are taken off
        // in order until the one for ScanActivity.
        Intent opened;
        do { // past the screens opened before, such as the countdown's
            opened = shadowOf(from).getNextStartedActivity();
        } while (opened.getComponent() == null || !opened.getComponent().getClassName().equals(ScanActivity.class.getName()));
        // The scanner is started with the captured intent so that it gets the caller's extras. It
        // is then handed a result that carries only the text and the QR format, and it must finish
        // once it has dealt with it.
        ScanActivity scan = start(ScanActivity.class, opened);
        scan.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scan.isFinishing());
    }

    /** Brings the screen back to the front, as on return from the scanner; the screen it opens then, or null. */
    private static Activity back(ActivityController<?> controller) throws Exception {
        // The full pause-to-resume cycle makes the screen run whatever it does on coming back to
        // the front, which is where the scan's result is acted on.
        controller.pause().stop().restart().start().resume();
        settle();
        Intent opened;
        do {
            opened = shadowOf(controller.get()).getNextStartedActivity();
        } while (opened != null && opened.getComponent() == null); // the permission prompt
        return opened == null ? null : start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
    }

    // ---- jobs ----

    @Test
    public void myClassesListsSchoolsAndCirclesCancelsAJoinAndOpensEach() throws Exception {
        // The owner's circle is made before the app user signs in, so self() below refers to the
        // newly signed-in user.
        String[] owner = otherUser();
        String circle = name("读书会");
        String circleId = newClass(owner, 1, circle, null, null);
        signIn(newPhone());
        String school = name("阳光小学");
        String cls = name("一班");
        String classId = newClass(self(), 0, cls, null, school);
        String mine = name("相册圈");
        newClass(self(), 1, mine, null, null);
        // Each side asks to join the other's group: the app user's request leaves the circle
        // pending, and the owner's request makes the class row show "1人申请" ("1 application").
        askToJoin(self(), circleId);
        askToJoin(owner, classId);

        MainActivity main = start(MainActivity.class);
        click(main, "my_layout");
        click(main, "mymenu_class");
        Activity classes = next(main);
        assertTrue(classes instanceof ClassesActivity);
        // School rows nest their own "myclasses" list, so the class is row 0 inside school row 0.
        View schoolRow = row(classes, "myclasses", 0);
        assertEquals(school, textOf(schoolRow, R.id.schoolname));
        View classRow = row(schoolRow, "myclasses", 0);
        assertEquals(cls, textOf(classRow, R.id.name));
        assertEquals("1人申请", textOf(classRow, R.id.remind));
        // Two circles: the pending one first, then the user's own.
        assertEquals(2, count(classes, "mycircle"));
        View pending = row(classes, "mycircle", 0);
        assertEquals(circle, textOf(pending, R.id.schoolname));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.fstate).getVisibility());

        // The pending badge cancels the request. After confirming, the member row is deleted and
        // the circle list shrinks to the user's own circle.
        tap(pending.findViewById(R.id.fstate));
        confirm();
        waitToast("取消加入成功");
        assertNull(member(circleId, me()));
        assertEquals(1, count(classes, "mycircle"));
        View own = row(classes, "mycircle", 0);
        assertEquals(mine, textOf(own, R.id.schoolname));

        // Each tap starts a screen whose intent is checked without opening it: the class
        // background opens the class detail with "classid", the own circle opens the circle
        // detail, and the school row opens school certification with the school id as "scid".
        tap(classRow.findViewById(R.id.bg));
        Intent detail = shadowOf(classes).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(classId, detail.getStringExtra("classid"));
        tap(own.findViewById(R.id.mymenu_child));
        assertEquals(CircleDetailActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
        tap(schoolRow.findViewById(R.id.mymenu_child));
        Intent admit = shadowOf(classes).getNextStartedActivity();
        assertEquals(AdmitSchoolActivity.class.getName(), admit.getComponent().getClassName());
        assertEquals(classRow(classId).get("schoolID"), admit.getStringExtra("scid"));
    }

    @Test
    public void joinSchoolSearchesSchoolsPicksOneAndOffersToCreate() throws Exception {
        String[] owner = otherUser();
        String school = name("星光小学");
        String classId = newClass(owner, 0, name("一班"), null, school);
        Activity search = myTab("joinclass");
        assertTrue(search instanceof JoinSchoolActivity);
        // The name comes from the unused counter, so no school can match and the result list is
        // empty.
        type(search, "schoolname", name("无此学校"));
        click(search, "search");
        waitUntil(() -> count(search, "result") == 0);
        type(search, "schoolname", school);
        click(search, "search");
        waitUntil(() -> count(search, "result") == 1);
        assertEquals(school, textOf(row(search, "result", 0), R.id.scname));

        // Tapping a school opens its class list, titled with the school name and passed the school
        // id as "scid".
        tap(row(search, "result", 0));
        Activity classes = next(search);
        assertTrue(classes instanceof JoinClassActivity);
        assertEquals(school, text(classes, "titletext"));
        assertEquals(classRow(classId).get("schoolID"), classes.getIntent().getStringExtra("scid"));
        // The search screen is still open underneath, and its create button opens
        // CreateSchoolActivity.
        click(search, "tocreate");
        assertTrue(next(search) instanceof CreateSchoolActivity);
    }

    @Test
    public void createSchoolTakesThePlaceFromTheMapAndCreatesItsFirstClass() {
        signIn(newPhone());
        CreateSchoolActivity create = start(CreateSchoolActivity.class);
        // An empty form gives the "name and address required" toast. Once name and address are
        // typed, it gives "locate first" until a location has arrived.
        click(create, "tocreate");
        waitToast("学校名和地址不可为空");
        String school = name("月亮小学");
        type(create, "scname", school);
        type(create, "scadress", "西湖区文三路");
        click(create, "tocreate");
        waitToast("请先进行定位");

        // The fix is handed to the location listener directly, as the AMap client would deliver
        // it, before "locate" is tapped.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setCity("杭州市");
        fix.setAddress("西湖区");
        create.onLocationChanged(fix);
        click(create, "locate");
        // the answers the AMap services would give for the address typed and the camera's new centre
        PoiSearch.Query query = new PoiSearch.Query("西湖区文三路", "", "");
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(new PoiItem("B0001", new LatLonPoint(30.28, 120.16), "文三路", "西湖区文三路"));
        create.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 1, 1, pois), 1000);
        // The camera's finishing position sets the centre that the reverse geocode answer then
        // describes.
        create.onCameraChangeFinish(new CameraPosition(new LatLng(30.28, 120.16), 18, 0, 0));
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("浙江省杭州市西湖区文三路");
        create.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(30.28, 120.16), 500, "autonavi"), address), 1000);
        // The typed address is replaced by the reverse-geocoded formatted address.
        assertEquals("浙江省杭州市西湖区文三路", text(create, "scadress"));

        click(create, "tocreate");
        Activity complete = next(create);
        assertTrue(complete instanceof CompleteClassActivity);
        assertEquals(school, text(complete, "schoolname"));
        String cls = name("一班");
        type(complete, "classname", cls);
        click(complete, "submit");
        waitUntil(complete::isFinishing);
        Map<String, Object> stored = backend.find("schools", "name", school);
        assertEquals("浙江省杭州市西湖区文三路", stored.get("address"));
        // The stored coordinates come from the camera centre (30.28, 120.16), not from the GPS fix
        // (30.27, 120.15): addressX is the longitude and addressY the latitude, both stored as
        // strings.
        assertEquals("120.16", stored.get("addressX"));
        assertEquals("30.28", stored.get("addressY"));
    }

    @Test
    public void joinClassFindsASchoolsClassesAndPicksOneOrCreatesOne() throws Exception {
        String[] owner = otherUser();
        String school = name("春田小学");
        String one = name("一班");
        String oneId = newClass(owner, 0, one, null, school);
        // The first class created the school. Passing its id puts the second class in the same
        // school.
        String schoolId = (String) classRow(oneId).get("schoolID");
        newClass(owner, 0, name("二班"), schoolId, school);
        signIn(newPhone());
        Activity search = start(JoinClassActivity.class, new Intent(app, JoinClassActivity.class)
                .putExtra("scname", school).putExtra("scid", schoolId).putExtra("scadress", "文三路1号")
                .putExtra("action", 1).putExtra("isCert", 0));
        // Before any search, the screen lists every class of the school, which here is two.
        waitUntil(() -> count(search, "result") == 2);
        type(search, "schoolname", one);
        click(search, "search");
        waitUntil(() -> count(search, "result") == 1);
        tap(row(search, "result", 0));
        assertTrue(next(search) instanceof ChooseIdentityActivity);
        // Picking a class stores it in AppConfig.scannedCode just as a scanned code would, and
        // then the identity chooser opens.
        assertEquals(oneId, AppConfig.scannedCode.QRInfo.ID);
        assertEquals(one, AppConfig.scannedCode.QRInfo.Name);

        click(search, "tocreate");
        // The create button passes the school id on, so the new class goes into this school.
        Intent create = shadowOf(search).getNextStartedActivity();
        assertEquals(CompleteClassActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(schoolId, create.getStringExtra("scid"));
    }

    @Test
    public void joinClassFindsCirclesAndAsksToJoinOne() throws Exception {
        String[] owner = otherUser();
        String circle = name("跑步圈");
        String circleId = newClass(owner, 1, circle, null, null);
        // The second circle's name carries a different number, so the search for the first full
        // name should match only one circle.
        newClass(owner, 1, name("跑步圈"), null, null);
        Activity chooser = myTab("createclasses");
        click(chooser, "typecircle");
        Activity search = next(chooser);
        type(search, "schoolname", circle);
        click(search, "search");
        waitUntil(() -> count(search, "result") == 1);
        tap(row(search, "result", 0));
        confirm();
        // Asking to join from the search creates a pending member row (fState 0), closes the
        // search and opens RemindActivity.
        waitUntil(search::isFinishing);
        assertTrue(next(search) instanceof RemindActivity);
        assertEquals(0, member(circleId, me()).get("fState"));

        // Asking again for the same circle is refused with the "already applied, please wait"
        // toast, and the screen stays open.
        Activity again = start(JoinClassActivity.class, search.getIntent());
        type(again, "schoolname", circle);
        click(again, "search");
        waitUntil(() -> count(again, "result") == 1);
        tap(row(again, "result", 0));
        confirm();
        waitToast("已申请，请等待审核");
        assertFalse(again.isFinishing());
    }

    @Test
    public void completeClassCreatesClassesAsTeacherAndForAParentsChild() throws Exception {
        String[] owner = otherUser();
        String school = name("河畔小学");
        String schoolId = (String) classRow(newClass(owner, 0, name("一班"), null, school)).get("schoolID");
        signIn(newPhone());
        // The child is made through the API. Its id is the personID of the member row that the
        // parent-side class creates.
        String kid = call(AppConfig.userToken, "api/User/AddChild", "NickName", "小明", "Sex", "1").getAsJsonObject().get("id").getAsString();
        Intent intent = new Intent(app, CompleteClassActivity.class).putExtra("scname", school).putExtra("scid", schoolId)
                .putExtra("scadress", "文三路1号").putExtra("action", 1);

        CompleteClassActivity parent = start(CompleteClassActivity.class, intent);
        String three = name("三班");
        type(parent, "classname", three);
        click(parent, "text_parent");
        // Choosing the parent role without picking a child shows the "choose your child" toast and
        // creates nothing.
        click(parent, "submit");
        waitToast("请选择您的孩子");
        tap(row(parent, "rv_choosechild", 0));
        click(parent, "submit");
        waitUntil(parent::isFinishing);
        Activity code = next(parent);
        assertEquals(three, text(code, "classname"));
        String threeId = code.getIntent().getStringExtra("classid");
        assertEquals(schoolId, classRow(threeId).get("schoolID"));
        // In the parent route the child becomes a member with category 1. In the teacher route
        // below, the user joins with category 0.
        assertEquals(1, member(threeId, kid).get("category"));

        CompleteClassActivity teacher = start(CompleteClassActivity.class, intent);
        String four = name("四班");
        type(teacher, "classname", four);
        click(teacher, "text_teacher");
        click(teacher, "submit");
        waitUntil(teacher::isFinishing);
        Activity code2 = next(teacher);
        click(code2, "go");
        Activity detail = next(code2);
        assertTrue(detail instanceof ClassDetailActivity);
        // The exit label reads "解散班级" ("disband class"), which the detail screen shows only to the
        // class's admin.
        waitUntil(() -> text(detail, "text_exit").equals("解散班级"));
        assertEquals(0, member(code2.getIntent().getStringExtra("classid"), me()).get("category"));
    }

    @Test
    public void createsCirclesThroughTheChooserAndOpensOneFromItsCode() throws Exception {
        MainActivity main = myTab();
        click(main, "createclasses");
        // The chooser is built with a controller so that back() can later cycle it. setup() takes
        // it through create, start and resume.
        ActivityController<CreateClassActivity> controller =
                Robolectric.buildActivity(CreateClassActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CreateClassActivity chooser = controller.get();
        click(chooser, "typeclass");
        assertTrue(next(chooser) instanceof JoinSchoolActivity);
        click(chooser, "typecircle");
        Activity search = next(chooser);
        assertTrue(search instanceof JoinClassActivity);
        click(search, "tocreate");
        Activity create = next(search);
        // Saving with an empty name gives the failure toast and creates nothing.
        click(create, "save");
        waitToast("创建失败：请输入名称");
        String circle = name("读书会");
        type(create, "text", circle);
        click(create, "save");
        waitUntil(create::isFinishing);
        Activity code = next(create);
        assertEquals(circle, text(code, "scname"));
        click(code, "go");
        Activity detail = next(code);
        assertTrue(detail instanceof CircleDetailActivity);
        waitUntil(() -> text(detail, "text_exit").equals("解散圈子"));
        assertEquals(circle, classRow(code.getIntent().getStringExtra("classid")).get("name"));
        // Back at the chooser after the circle was made, nothing new is started and the chooser
        // finishes itself.
        assertNull(back(controller));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void classAdminAcceptsAndRefusesRequestsAndRemovesAMember() throws Exception {
        signIn(newPhone());
        String[] admin = self();
        String classId = newClass(admin, 0, name("一班"), null, name("海边小学"));
        String[] a = otherUser();
        String[] b = otherUser();
        String[] c = otherUser();
        askToJoin(a, classId);
        askToJoin(b, classId);
        askToJoin(c, classId);
        ClassDetailActivity detail = start(ClassDetailActivity.class, new Intent(app, ClassDetailActivity.class).putExtra("classid", classId));
        // Three pending requests fill the check list, and the "show" section is visible to the
        // admin.
        waitUntil(() -> count(detail, "rv_check") == 3);
        assertEquals(View.VISIBLE, view(detail, "show").getVisibility());

        // Row 0 is tapped each time because each handled request leaves the list. Accepting a sets
        // fState 1, refusing b deletes b's row, and accepting c brings the members to three: the
        // admin, a and c.
        tap(row(detail, "rv_check", 0).findViewById(R.id.accept));
        waitToast("操作成功");
        assertEquals(1, member(classId, a[1]).get("fState"));
        waitUntil(() -> count(detail, "rv_check") == 2);
        tap(row(detail, "rv_check", 0).findViewById(R.id.refuse));
        waitToast("操作成功");
        assertNull(member(classId, b[1]));
        waitUntil(() -> count(detail, "rv_check") == 1);
        tap(row(detail, "rv_check", 0).findViewById(R.id.accept));
        waitToast("操作成功");
        waitUntil(() -> count(detail, "rv_member") == 3);

        String aName = (String) backend.users.get(a[1]).get("userName");
        // The member row is found by a's user name, not by position, then swiped open to reach the
        // remove button. Confirming deletes a's row and leaves c untouched.
        tap(swipeOpen(rowNamed(detail, "rv_member", aName)).findViewById(R.id.out));
        confirm();
        waitUntil(() -> member(classId, a[1]) == null);
        waitUntil(() -> count(detail, "rv_member") == 2);
        assertEquals(1, member(classId, c[1]).get("fState"));
    }

    @Test
    public void classAdminRenamesOpensFaceAndCodeGraduatesAndDisbands() throws Exception {
        signIn(newPhone());
        String classId = newClass(self(), 0, name("一班"), null, name("山边小学"));
        ClassDetailActivity detail = start(ClassDetailActivity.class, new Intent(app, ClassDetailActivity.class).putExtra("classid", classId));
        // isAdmin is set once the class has loaded; the edit and admin buttons depend on it.
        waitUntil(() -> detail.isAdmin);

        click(detail, "edit");
        Activity edit = next(detail);
        assertTrue(edit instanceof EditClassActivity);
        assertEquals(classRow(classId).get("name"), text(edit, "classname"));
        String renamed = name("二班");
        type(edit, "classname", renamed);
        click(edit, "submit");
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals(renamed, classRow(classId).get("name"));
        // Restarting makes the detail load again, so the code screen below shows the new name.
        restart(detail);

        click(detail, "createlayout");
        Intent face = shadowOf(detail).getNextStartedActivity();
        assertEquals(FaceStatisticsActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(classId, face.getStringExtra("classid"));
        // The QR button needs the class's picture address, which arrives with the loaded class.
        waitUntil(() -> detail.qrUrl != null);
        click(detail, "qrcode");
        Activity code = next(detail);
        assertEquals(classRow(classId).get("qrUrl"), code.getIntent().getStringExtra("url"));
        assertEquals(renamed, text(code, "classname"));
        // When the code screen is opened from the detail, its "go" button is hidden; after
        // creating a class it opens the detail instead.
        assertEquals(View.GONE, view(code, "go").getVisibility());

        // "attorn" on a class archives it (isArchive 1) and closes the screen. "exit" on a
        // reopened admin screen then disbands it, deleting the class row.
        click(detail, "attorn");
        confirm();
        waitUntil(detail::isFinishing);
        assertEquals(1, classRow(classId).get("isArchive"));
        ClassDetailActivity again = start(ClassDetailActivity.class, detail.getIntent());
        waitUntil(() -> again.isAdmin);
        click(again, "exit");
        confirm();
        waitUntil(again::isFinishing);
        assertNull(classRow(classId));
    }

    @Test
    public void circleOwnerHandlesRequestsRemovesRenamesAndHandsTheCircleOver() throws Exception {
        signIn(newPhone());
        String circleId = newClass(self(), 1, name("摄影圈"), null, null);
        String[] a = otherUser();
        String[] b = otherUser();
        String[] c = otherUser();
        askToJoin(a, circleId);
        askToJoin(b, circleId);
        askToJoin(c, circleId);
        Intent intent = new Intent(app, CircleDetailActivity.class).putExtra("classid", circleId);
        CircleDetailActivity detail = start(CircleDetailActivity.class, intent);
        waitUntil(() -> detail.isOwner);
        waitUntil(() -> count(detail, "rv_check") == 3);
        tap(row(detail, "rv_check", 0).findViewById(R.id.accept));
        waitUntil(() -> member(circleId, a[1]).get("fState").equals(1));
        waitUntil(() -> count(detail, "rv_check") == 2);
        tap(row(detail, "rv_check", 0).findViewById(R.id.refuse));
        waitUntil(() -> member(circleId, b[1]) == null);
        waitUntil(() -> count(detail, "rv_check") == 1);
        tap(row(detail, "rv_check", 0).findViewById(R.id.accept));
        waitUntil(() -> member(circleId, c[1]).get("fState").equals(1));
        waitUntil(() -> count(detail, "rv_member") == 3);
        tap(swipeOpen(rowNamed(detail, "rv_member", (String) backend.users.get(a[1]).get("userName"))).findViewById(R.id.out));
        confirm();
        // Unlike the class screen, removing a circle member closes the circle screen, so it is
        // opened again with the same intent.
        waitUntil(detail::isFinishing);
        assertNull(member(circleId, a[1]));

        CircleDetailActivity again = start(CircleDetailActivity.class, intent);
        waitUntil(() -> again.isOwner);
        click(again, "edit");
        Activity edit = next(again);
        // The school section is hidden when a circle is edited.
        assertEquals(View.GONE, view(edit, "sclayout").getVisibility());
        String renamed = name("风景圈");
        type(edit, "classname", renamed);
        click(edit, "submit");
        waitToast("修改成功");
        assertEquals(renamed, classRow(circleId).get("name"));

        click(again, "attorn");
        Activity choose = next(again);
        assertTrue(choose instanceof ChooseUserActivity);
        // Submit stays disabled until someone is chosen. c is the only candidate, since a was
        // removed and b refused, and after the transfer the circle's personID list is exactly [c].
        assertFalse(view(choose, "submit").isEnabled());
        waitUntil(() -> count(choose, "rv_chooseuser") == 1);
        tap(row(choose, "rv_chooseuser", 0));
        click(choose, "submit");
        waitToast("转让成功");
        assertEquals(List.of(c[1]), classRow(circleId).get("personID"));
    }

    @Test
    public void membersSeeTheMemberViewAndQuitAClassAndACircle() throws Exception {
        String[] owner = otherUser();
        String classId = newClass(owner, 0, name("一班"), null, name("林中小学"));
        String circleId = newClass(owner, 1, name("钓鱼圈"), null, null);
        signIn(newPhone());
        String[] m = self();
        askToJoin(m, classId);
        askToJoin(m, circleId);
        // The owner approves both requests directly, so the app user opens both screens as a full
        // member.
        call(owner[0], "api/School/CheckPerCls", "ClassID", classId, "PersonID", m[1], "FState", "1");
        call(owner[0], "api/School/CheckPerCls", "ClassID", circleId, "PersonID", m[1], "FState", "1");

        ClassDetailActivity cls = start(ClassDetailActivity.class, new Intent(app, ClassDetailActivity.class).putExtra("classid", classId));
        // A plain member sees "退出班级" ("quit class") with editing hidden, and quitting deletes the
        // member row. The circle below behaves the same, with "attorn" hidden.
        waitUntil(() -> text(cls, "text_exit").equals("退出班级"));
        assertEquals(View.GONE, view(cls, "edit").getVisibility());
        click(cls, "exit");
        confirm();
        waitUntil(cls::isFinishing);
        assertNull(member(classId, m[1]));

        CircleDetailActivity circle = start(CircleDetailActivity.class, new Intent(app, CircleDetailActivity.class).putExtra("classid", circleId));
        waitUntil(() -> text(circle, "text_exit").equals("退出圈子"));
        assertEquals(View.GONE, view(circle, "attorn").getVisibility());
        click(circle, "exit");
        confirm();
        waitUntil(circle::isFinishing);
        assertNull(member(circleId, m[1]));
    }

    @Test
    public void admitSchoolSendsTheCertificationAndThenShowsItLocked() throws Exception {
        signIn(newPhone());
        String school = name("湖心小学");
        String schoolId = (String) classRow(newClass(self(), 0, name("一班"), null, school)).get("schoolID");
        Intent intent = new Intent(app, AdmitSchoolActivity.class).putExtra("scid", schoolId).putExtra("action", 1).putExtra("scname", school);
        AdmitSchoolActivity admit = start(AdmitSchoolActivity.class, intent);
        // Submit stays disabled until a licence picture is picked. The pick is answered with a
        // small JPEG written to the cache folder and returned as the result's data URI.
        assertFalse(view(admit, "submit").isEnabled());
        click(admit, "text");
        Intent pick = shadowOf(admit).getNextStartedActivityForResult().intent;
        File licence = new File(app.getCacheDir(), "licence.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", licence);
        shadowOf(admit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        assertTrue(view(admit, "submit").isEnabled());
        type(admit, "leader", "王校长");
        type(admit, "phone", "13900000000");
        type(admit, "task", "校长");
        click(admit, "submit");
        // After submitting, the status text reads "审核中…" ("under review"). The certification is
        // stored with an uploaded image address, and the school is marked isCertification 1.
        waitUntil(() -> text(admit, "text").startsWith("审核中…"));
        Map<String, Object> cert = backend.find("certifications", "schoolID", schoolId);
        assertEquals("王校长", cert.get("leaderName"));
        assertTrue(((String) cert.get("businessImage")).startsWith("http"));
        assertEquals(1, backend.find("schools", "id", schoolId).get("isCertification"));

        // Reopened, the screen fills in the stored certification, locks the fields and keeps the
        // under-review text.
        AdmitSchoolActivity locked = start(AdmitSchoolActivity.class, intent);
        waitUntil(() -> "13900000000".equals(text(locked, "phone")));
        assertFalse(view(locked, "phone").isEnabled());
        assertEquals("审核中…", text(locked, "text"));
    }

    @Test
    public void scanOnMyClassesJoinsAClassAsTeacherThenCountsDownBack() throws Exception {
        String[] owner = otherUser();
        String cls = name("一班");
        String classId = newClass(owner, 0, cls, null, name("云上小学"));
        signIn(newPhone());
        // The classes screen is built with a controller so that back() can bring it to the front
        // after the scan.
        ActivityController<ClassesActivity> controller = Robolectric.buildActivity(ClassesActivity.class).setup();
        ClassesActivity classes = controller.get();
        click(classes, "createclass");
        scan(classes, qrText(classId));
        Activity identity = back(controller);
        assertTrue(identity instanceof ChooseIdentityActivity);
        click(identity, "typeteacher");
        confirm();
        waitUntil(identity::isFinishing);
        Activity remind = next(identity);
        assertTrue(remind instanceof RemindActivity);
        // The teacher request is pending (fState 0, category 0), and the remind screen shows its
        // countdown text.
        assertTrue(text(remind, "count").endsWith("秒后自动跳转"));
        assertEquals(0, member(classId, me()).get("category"));
        assertEquals(0, member(classId, me()).get("fState"));

        // A second teacher request for the same class gets the "already applied" toast.
        Activity twice = start(ChooseIdentityActivity.class);
        click(twice, "typeteacher");
        confirm();
        waitToast("已申请，请等待审核");

        // When the countdown ends, RemindActivity closes and reopens the classes screen, where the
        // class shows under its school with the pending badge.
        waitUntil(remind::isFinishing);
        Activity back = next(remind);
        assertTrue(back instanceof ClassesActivity);
        View pending = row(row(back, "myclasses", 0), "myclasses", 0);
        assertEquals(cls, textOf(pending, R.id.name));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.fstate).getVisibility());
    }

    @Test
    public void scanOnTheTimelineJoinsAClassForAChildAndACircle() throws Exception {
        String[] owner = otherUser();
        String classId = newClass(owner, 0, name("一班"), null, name("星河小学"));
        String circleId = newClass(owner, 1, name("登山圈"), null, null);
        signIn(newPhone());
        String kid = call(AppConfig.userToken, "api/User/AddChild", "NickName", "小红", "Sex", "0").getAsJsonObject().get("id").getAsString();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Lets the main screen finish loading before "sort" is tapped.
        settle();

        click(main, "sort");
        // Text that is not a class code is shown as a toast, and nothing opens when the screen
        // comes back.
        scan(main, "not a class code");
        assertEquals("not a class code", toast());
        assertNull(back(controller));

        click(main, "sort");
        scan(main, qrText(classId));
        Activity identity = back(controller);
        click(identity, "typeparent");
        Activity choose = next(identity);
        assertTrue(choose instanceof ChooseChildActivity);
        // Submitting before a child is chosen keeps the chooser open. After picking the child, the
        // class request is made for the child with category 1.
        click(choose, "submit");
        assertFalse(choose.isFinishing());
        tap(row(choose, "rv_choosechild", 0));
        click(choose, "submit");
        waitUntil(choose::isFinishing);
        assertTrue(next(choose) instanceof RemindActivity);
        assertEquals(1, member(classId, kid).get("category"));

        click(main, "sort");
        scan(main, qrText(circleId));
        Activity circle = back(controller);
        // A circle code skips the identity step and goes straight to the child chooser with a
        // "确认加入圈子" ("confirm joining circle") button. The pending row is then made for the user,
        // not for a child.
        assertTrue(circle instanceof ChooseChildActivity);
        assertEquals("确认加入圈子", text(circle, "submit"));
        click(circle, "submit");
        waitUntil(circle::isFinishing);
        assertEquals(0, member(circleId, me()).get("fState"));
    }
}
