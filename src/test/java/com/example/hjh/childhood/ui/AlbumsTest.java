/*
 * Drives the album screens end to end under Robolectric against the test backend, then checks what
 * the UI shows against rows in the backend's tables. Tests sign in a new user through mainScreen
 * and reach later screens with open, which takes the intent the previous activity started and
 * builds that activity with a controller. The screens map ties each opened activity to its
 * controller, so comeBack can replay pause, stop, restart and resume on a lower screen once the
 * one above it closes. AppConfig is static state shared by the app and the tests, so the @Before
 * method resets the selection and flags that tests read. Results that arrive later are awaited
 * with waitUntil.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.TimePicAdapter;
import com.example.hjh.childhood.backend.Backend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Albums: the album list, an album's pictures, making and editing albums, and the album pickers. */
public class AlbumsTest extends AppTest {

    /**
     * Keyed by the activity instance. In this class only open puts entries here, so comeBack can
     * resume only screens that open built.
     */
    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    @Before
    public void nothingPicked() {
        // AppConfig fields are static and outlive a test, so a selection or flag left behind would
        // change later size checks such as selectedPictures.size().
        AppConfig.selectedPictures.clear();
        AppConfig.circleVisible = false;
        AppConfig.classId = null;
        AppConfig.needRemake = false;
        AppConfig.hasPendingPicture = false;
    }

    /**
     * Covers making a private album with a cover and then a circle album, and the grouped list:
     * own albums in group 0 and the circle in group 1.
     */
    @Test
    public void albumListShowsMyAndCircleAlbumsMadeOnCreateAlbum() throws IOException {
        MainActivity main = mainScreen();
        Activity albums = albumScreen(main);
        Activity create = createScreen(albums);
        // Saving with no title must fail with a toast and keep the screen open, which is why
        // create is reused below.
        click(create, "save");
        waitUntil(() -> "创建失败 请输入相册名称".equals(toast()));
        type(create, "title", "Summer");
        cover(create);
        click(create, "typelayour");
        // No circle exists yet, so tapping typelayout on the type screen gives the no-circles
        // toast; privatelayout then chooses private.
        Activity noCircles = open(create);
        click(noCircles, "typelayout");
        waitUntil(() -> "您还未加入任何圈子".equals(toast()));
        click(noCircles, "privatelayout");
        // create sat under the type screen, so it is resumed before its type label is read.
        comeBack(create);
        assertEquals("个人", text(create, "type"));
        save(create, albums);
        // The circle is made after Summer is saved, so Summer keeps a null classID.
        String circle = circle("Sunflowers");

        // The first create screen finished in save, so a new one is opened from the list.
        create = createScreen(albums);
        type(create, "title", "Trip");
        // 1 is how many circles the user has at this point.
        pickCircle(create, "Sunflowers", 1);
        assertEquals("圈子可见", text(create, "type"));
        save(create, albums);

        Map<String, Object> trip = album("Trip");
        assertEquals(circle, trip.get("classID"));
        assertEquals(true, trip.get("isPublic"));
        assertNull(album("Summer").get("classID"));
        // The picked cover is stored as a URL under the backend's files path.
        assertTrue(((String) album("Summer").get("cover")).startsWith(backend.baseUrl + "files/"));
        // Two groups are expected: the user's own albums and the single circle.
        RecyclerView groups = laidOut(albums, "rv_classpic", 2);
        assertEquals("Sunflowers", ((TextView) groups.getChildAt(1).findViewById(R.id.classname)).getText().toString());
        GridView inCircle = expand(groups, 1);
        assertEquals("Trip", albumName(inCircle, 0));
        assertEquals("Summer", albumName(expand(groups, 0), 0));
        tap(inCircle.getChildAt(0));
        Activity detail = open(albums);
        waitUntil(() -> text(detail, "albumtitle").equals("Trip"));
        assertEquals("公开", text(detail, "state"));
        // The owner of the album sees the edit button.
        assertEquals(View.VISIBLE, view(detail, "lay_edit").getVisibility());
    }

    @Test
    public void albumDetailUploadsPhotosAndAVideoShownByDay() throws IOException {
        // newAlbum leaves the detail of the new, still empty album open.
        Activity detail = newAlbum(mainScreen(), "Beach");
        Map<String, Object> beach = album("Beach");
        // Two photos come back from the gallery through the upload button, so the count label goes
        // to 2.
        pick(detail, "upload", photo(), photo());
        waitUntil(() -> "上传成功".equals(toast()));
        waitUntil(() -> text(detail, "count").equals("2"));
        assertEquals(2, pictures(beach).size());
        waitUntil(() -> grid(detail, 0).getAdapter().getCount() == 2);

        // A video picked through createlayout is stored with type 1, an .mp4 path and a .jpg
        // thumbnail.
        pick(detail, "createlayout", video());
        waitUntil(() -> text(detail, "count").equals("3"));
        waitUntil(() -> grid(detail, 0).getAdapter().getCount() == 3);
        Map<String, Object> clip = pictures(beach).get(2);
        assertEquals(1, clip.get("type"));
        assertTrue(((String) clip.get("path")).endsWith(".mp4"));
        assertTrue(((String) clip.get("thumbnail")).endsWith(".jpg"));
        RecyclerView days = (RecyclerView) view(detail, "rv_photo");
        // All three items were uploaded today, so there is one day group whose header shows
        // today's date as yyyy.MM.dd.
        assertEquals(1, days.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()),
                ((TextView) days.getChildAt(0).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void picturesComeFiftyAtATimeAlsoOnceAnUploadPassesFifty() throws IOException {
        MainActivity main = mainScreen();
        // The album and its 45 pictures are made through the backend API rather than the UI, so
        // the detail starts with 45 items.
        call(AppConfig.userToken, "api/Album/Add?Name=Many&Remark=&isPublic=false");
        String id = (String) album("Many").get("id");
        for (int i = 0; i < 45; i++) {
            call(AppConfig.userToken, "api/Album/AddPicture?BUType=album&BUID=" + id + "&FileName=" + backend.baseUrl + "page/art/t1.png");
        }
        Activity albums = albumScreen(main);
        tap(expand(laidOut(albums, "rv_classpic", 1), 0).getChildAt(0));
        Activity detail = open(albums);
        // All 45 fit in the first page of 50.
        waitUntil(() -> grid(detail, 0).getAdapter().getCount() == 45);
        // Nine more photos make 54 in all: the count label shows 54, while the reloaded grid holds
        // only the first 50.
        pick(detail, "upload", photo(), photo(), photo(), photo(), photo(), photo(), photo(), photo(), photo());
        waitUntil(() -> text(detail, "count").equals("54"));
        waitUntil(() -> grid(detail, 0).getAdapter().getCount() == 50);
        // Loading more appends the remaining 4, so the same day grid ends with 54.
        assertTrue(((SmartRefreshLayout) view(detail, "refresh")).autoLoadmore());
        settle();
        assertEquals(54, grid(detail, 0).getAdapter().getCount());
    }

    @Test
    public void selectedPicturesAreDownloadedDeletedAndCopiedToAnotherAlbum() throws IOException {
        MainActivity main = mainScreen();
        // Other is made first, so that the copy step below has a second album to pick.
        newAlbum(main, "Other");
        Activity detail = newAlbum(main, "Garden");
        pick(detail, "upload", photo(), photo(), photo());
        waitUntil(() -> text(detail, "count").equals("3"));
        List<Map<String, Object>> garden = pictures(album("Garden"));

        // Select mode with nothing picked: delete removes nothing and all 3 pictures remain.
        click(detail, "lay_chose");
        click(detail, "next");
        click(detail, "delete");
        assertEquals(3, pictures(album("Garden")).size());
        shown(detail);
        // nothing was picked, so the tool bar stays hidden: back, and the album opened again
        detail.finish();
        // The album is opened again from a copy of the detail's intent, as a new instance.
        Activity again = open(new Intent(detail.getIntent()));
        shown(again);
        click(again, "lay_chose");
        tap(again, 0, 0);
        click(again, "next");
        click(again, "download");
        // Tapping grid item 0 saves the file named after the third upload, backend index 2, so the
        // grid lists pictures newest first.
        String path = (String) garden.get(2).get("path");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                path.substring(path.lastIndexOf('/') + 1));
        // The download goes to the public Pictures directory under the last path segment of the
        // picture's path.
        waitUntil(saved::isFile);
        shown(again);

        click(again, "lay_chose");
        tap(again, 0, 0);
        // Items 0 and 1 are the two newest, so after the delete only garden.get(0), the first
        // upload, is left.
        tap(again, 0, 1);
        click(again, "next");
        assertEquals(View.VISIBLE, view(again, "delete").getVisibility());
        click(again, "delete");
        waitUntil(() -> "删除成功".equals(toast()));
        List<Map<String, Object>> left = pictures(album("Garden"));
        assertEquals(1, left.size());
        assertEquals(garden.get(0).get("id"), left.get(0).get("id"));
        waitUntil(() -> text(again, "count").equals("1"));
        shown(again);

        click(again, "lay_copy");
        tap(again, 0, 0);
        click(again, "next");
        Activity choose = open(again);
        // Copy mode opens the picker with action 5.
        assertEquals(5, choose.getIntent().getIntExtra("action", 0));
        // Of the two albums, row 1 is expected to be Other; the picker closes after the copy.
        tap(albumRow(choose, 2, 1));
        waitUntil(() -> "复制成功".equals(toast()));
        assertTrue(choose.isFinishing());
        List<Map<String, Object>> copied = pictures(album("Other"));
        assertEquals(1, copied.size());
        assertEquals(left.get(0).get("path"), copied.get(0).get("path"));
        // Copying leaves the source album's picture in place.
        assertEquals(1, pictures(album("Garden")).size());
    }

    @Test
    public void selectedPicturesArePrintedNowOrPutInTheCart() throws IOException {
        Activity detail = newAlbum(mainScreen(), "Zoo");
        pick(detail, "upload", photo(), photo());
        waitUntil(() -> text(detail, "count").equals("2"));

        click(detail, "lay_print");
        tap(detail, 0, 0);
        tap(detail, 0, 1);
        click(detail, "next");
        // printSheet waits for the three print styles.
        View sheet = printSheet(detail);
        int cart = backend.table("orderDetails").size();
        // Adding to the cart writes one orderDetails row per picked picture, with default style
        // p3, and clears the selection.
        tap(sheet.findViewById(R.id.add));
        waitUntil(() -> "添加成功".equals(toast()));
        assertEquals(cart + 2, backend.table("orderDetails").size());
        assertEquals("p3", backend.table("orderDetails").get(cart).get("style"));
        assertTrue(AppConfig.selectedPictures.isEmpty());
        shown(detail);

        click(detail, "lay_print");
        tap(detail, 0, 1);
        click(detail, "next");
        View sheet2 = printSheet(detail);
        // Choosing the second style and submitting starts PayPicActivity with style p4 and price
        // "1.0", and the one picked picture stays selected.
        tap(((RecyclerView) sheet2.findViewById(R.id.rv_style)).getChildAt(1));
        tap(sheet2.findViewById(R.id.submit));
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayPicActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("p4", pay.getStringExtra("styleid"));
        assertEquals("1.0", pay.getStringExtra("price"));
        assertEquals(1, AppConfig.selectedPictures.size());
    }

    @Test
    public void editAlbumRenamesPutsItInACircleAndDeletesIt() throws IOException {
        MainActivity main = mainScreen();
        Activity detail = newAlbum(main, "Old");
        Map<String, Object> kept = album("Old");
        String circle = circle("Friends");
        click(detail, "lay_edit");
        Activity edit = open(detail);
        assertEquals("Old", text(edit, "title"));
        // With an empty title the save still reports success, but the name stays Old.
        type(edit, "title", "");
        click(edit, "save");
        waitUntil(() -> "操作成功".equals(toast()));
        assertEquals("Old", kept.get("name"));
        cover(edit);
        // The cover chosen on the edit screen reaches the row before save is tapped.
        waitUntil(() -> kept.get("cover") != null);
        type(edit, "title", "New");
        pickCircle(edit, "Friends", 1);
        assertEquals("圈子可见", text(edit, "type"));
        click(edit, "save");
        // kept is the map album() returned from the backend table, and these waits rely on it
        // being updated in place.
        waitUntil(() -> "New".equals(kept.get("name")));
        assertTrue(((String) kept.get("cover")).startsWith(backend.baseUrl + "files/"));
        assertEquals(circle, kept.get("classID"));
        assertEquals(true, kept.get("isPublic"));
        edit.finish();
        // The edit screen is finished by hand and the detail is resumed, which reloads its title
        // and state.
        comeBack(detail);
        waitUntil(() -> text(detail, "albumtitle").equals("New"));
        assertEquals("公开", text(detail, "state"));

        click(detail, "lay_edit");
        Activity edit2 = open(detail);
        click(edit2, "delete");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting asks for confirmation; the positive button removes the album row and closes the
        // edit screen.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(edit2::isFinishing);
        assertNull(backend.find("albums", "id", kept.get("id")));
        comeBack(detail);
        // Back on the detail of the deleted album, the screen closes.
        assertTrue(detail.isFinishing());
    }

    /**
     * Checks that the circle picked for another album does not carry over into saving an existing
     * circle album.
     */
    @Test
    public void aCircleAlbumRenamedAfterAnotherCircleWasPickedStaysInItsCircle() throws IOException {
        MainActivity main = mainScreen();
        String sea = circle("海星圈");
        // Stars is made through the API inside the first circle, and its row is looked up by the
        // returned id.
        Map<String, Object> stars = backend.find("albums", "id", call(AppConfig.userToken, "api/Album/Add?Name=Stars&Remark=&isPublic=true&ClassID=" + sea).getAsString());
        circle("月亮圈");
        Activity albums = albumScreen(main);
        Activity create = createScreen(albums);
        type(create, "title", "Moon");
        // Two circles exist now, and Moon is put in the second.
        pickCircle(create, "月亮圈", 2);
        save(create, albums);

        // The edit screen is opened directly with the album's JSON from GetAlbumsInfo as its
        // extra.
        Activity edit = open(new Intent(app, EditAlbumActivity.class).putExtra("album", call(AppConfig.userToken, "api/Album/GetAlbumsInfo", "ID", (String) stars.get("id")).toString()));
        type(edit, "title", "Starfish");
        click(edit, "save");
        waitUntil(() -> "Starfish".equals(stars.get("name")));
        // Saving only a new title keeps the album's own classID.
        assertEquals(sea, stars.get("classID"));
    }

    @Test
    public void aCircleMemberSeesOnlyPublicCircleAlbumsAndMayNotEditThem() throws IOException {
        mainScreen();
        // The owner's token is kept before the second mainScreen signs in the member and replaces
        // AppConfig.userToken.
        String owner = AppConfig.userToken;
        String circle = circle("Class 1");
        call(owner, "api/Album/Add?Name=Open&Remark=&isPublic=true&ClassID=" + circle);
        call(owner, "api/Album/Add?Name=Closed&Remark=&isPublic=false&ClassID=" + circle);
        call(owner, "api/Album/Add?Name=Mine&Remark=&isPublic=false");

        MainActivity memberMain = mainScreen();
        String member = AppConfig.userToken;
        // The member asks to join the circle and the owner accepts with FState=1.
        call(member, "api/School/AddClassPerson?Category=1&ClassID=" + circle + "&PersonID=" + backend.tokens.get(member));
        call(owner, "api/School/CheckPerCls?FState=1&ClassID=" + circle + "&PersonID=" + backend.tokens.get(member));
        Activity albums = albumScreen(memberMain);
        RecyclerView groups = laidOut(albums, "rv_classpic", 2);
        // The member has no albums of their own; in the circle only the public album shows, while
        // Closed and the owner's private Mine stay hidden.
        assertEquals(0, expand(groups, 0).getAdapter().getCount());
        GridView inCircle = expand(groups, 1);
        assertEquals(1, inCircle.getAdapter().getCount());
        assertEquals("Open", albumName(inCircle, 0));
        call(owner, "api/Album/Add?Name=Later&Remark=&isPublic=true&ClassID=" + circle);
        // The refresh sets a new adapter, so the wait compares against the old one to avoid
        // reading stale rows.
        RecyclerView.Adapter before = groups.getAdapter();
        ((SmartRefreshLayout) view(albums, "refresh")).autoRefresh();
        waitUntil(() -> groups.getAdapter() != before && groups.getChildCount() == 2);
        inCircle = expand(groups, 1);
        assertEquals(2, inCircle.getAdapter().getCount());
        // Open moves to index 1, so the newer album Later is listed first.
        assertEquals("Open", albumName(inCircle, 1));
        tap(inCircle.getChildAt(1));
        Activity detail = open(albums);
        waitUntil(() -> text(detail, "albumtitle").equals("Open"));
        // A member can upload to the circle album but sees neither the edit button nor the delete
        // button.
        assertEquals(View.GONE, view(detail, "lay_edit").getVisibility());
        pick(detail, "upload", photo());
        waitUntil(() -> text(detail, "count").equals("1"));
        click(detail, "lay_chose");
        tap(detail, 0, 0);
        click(detail, "next");
        assertEquals(View.GONE, view(detail, "delete").getVisibility());
    }

    @Test
    public void chooseAlbumUploadsPickedPicturesIntoTheAlbumMadeThere() throws IOException {
        MainActivity main = mainScreen();
        click(main, "fab_layout");
        // menu2 of the floating button's popup opens the gallery, and the two photos handed back
        // then open the album picker.
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu2));
        pick(main, photo(), photo());
        Activity choose = open(main);
        // The new user has no albums yet, so the picker lists 0 rows.
        RecyclerView rows = laidOut(choose, "rv_myalbum", 0);
        click(choose, "create");
        Activity create = open(choose);
        type(create, "title", "Picked");
        save(create, choose);
        // Once the picker is resumed after the create screen, it lists the new album; tapping it
        // uploads the picked photos there and closes the picker.
        waitUntil(() -> rows.getChildCount() == 1);
        tap(rows.getChildAt(0));
        waitUntil(() -> "上传成功".equals(toast()));
        assertTrue(choose.isFinishing());
        assertEquals(2, pictures(album("Picked")).size());
    }

    @Test
    public void chooseAlbumAddsATimelinePictureToTheTappedAlbum() throws IOException {
        mainScreen();
        String token = AppConfig.userToken;
        call(token, "api/Album/Add?Name=Kept&Remark=&isPublic=false");
        String url = backend.baseUrl + "page/art/t1.png";
        // A timeline with one picture is posted through the API, and the loop finds that picture's
        // row by its buid; the last match is taken.
        String timeline = call(token, "api/TimeLine/AddTimeLine", "data",
                "{\"description\":\"park\",\"isPublic\":1,\"classID\":\"\",\"pictures\":[{\"fileName\":\"" + url + "\"}],\"vedios\":[]}")
                .getAsJsonObject().get("id").getAsString();
        String picture = null;
        for (Map<String, Object> p : backend.table("pictures")) {
            if (timeline.equals(p.get("buid"))) {
                picture = (String) p.get("id");
            }
        }
        // Picture id "0" matches no picture, so adding fails with a toast and the picker stays
        // open.
        Intent wrong = new Intent(app, ChooseAblumActivity.class).putExtra("action", 1)
                .putExtra("timelineid", timeline).putExtra("pictureid", "0");
        Activity choose = open(wrong);
        tap(albumRow(choose, 1, 0));
        waitUntil(() -> "添加失败图片不存在".equals(toast()));
        assertFalse(choose.isFinishing());

        Intent intent = new Intent(app, ChooseAblumActivity.class).putExtra("action", 1)
                .putExtra("timelineid", timeline).putExtra("pictureid", picture);
        Activity choose2 = open(intent);
        tap(albumRow(choose2, 1, 0));
        waitUntil(() -> "添加成功".equals(toast()));
        assertTrue(choose2.isFinishing());
        List<Map<String, Object>> kept = pictures(album("Kept"));
        assertEquals(1, kept.size());
        // The album gets the timeline picture's URL as its path, not a new upload.
        assertEquals(url, kept.get(0).get("path"));
    }

    @Test
    public void choosePicFillsATemplateWithUpToItsNumberOfPictures() throws IOException {
        Activity detail = newAlbum(mainScreen(), "Baby");
        pick(detail, "upload", photo(), photo());
        waitUntil(() -> text(detail, "count").equals("2"));
        // Action 3 with template t1 and an imageNum of 1 limits the choice to one picture.
        Intent fromModel = new Intent(app, ChooseAblumActivity.class).putExtra("action", 3)
                .putExtra("TmplID", "t1").putExtra("imageNum", 1).putExtra("isprint", false);
        Activity choose = open(fromModel);
        tap(albumRow(choose, 1, 0));
        Activity pics = open(choose);
        assertEquals("最多选择1张", text(pics, "titletext"));
        waitUntil(() -> ((RecyclerView) view(pics, "rv_photo")).getChildCount() == 1);
        click(pics, "nexttext");
        // Going on with nothing picked gives a toast and stays on the screen.
        waitUntil(() -> "请选择照片".equals(toast()));
        tap(pics, 0, 0);
        tap(pics, 0, 1);
        // The second tap is refused with the template-limit toast, so the selection stays at 1.
        assertEquals("该模板最多插入1张图片", toast());
        assertEquals(1, AppConfig.selectedPictures.size());
        String chosen = AppConfig.selectedPictures.get(0).path;
        int books = backend.table("growthAlbums").size();
        // Going on adds a growthAlbums row, sets remakeTmplId to its id, sets needRemake and fills
        // pageUrls, and the row holds the chosen picture's path.
        click(pics, "nexttext");
        waitUntil(pics::isFinishing);
        assertEquals(books + 1, backend.table("growthAlbums").size());
        Map<String, Object> book = backend.table("growthAlbums").get(books);
        assertEquals(book.get("id"), AppConfig.remakeTmplId);
        assertTrue(AppConfig.needRemake);
        assertFalse(AppConfig.pageUrls.isEmpty());
        assertTrue(String.valueOf(book).contains(chosen));
        // Once the picture screen has closed, the picker closes when it is resumed.
        comeBack(choose);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void choosePicPrintsPicturesOfAnAlbumFromTheMyTab() throws IOException {
        MainActivity main = mainScreen();
        Activity detail = newAlbum(main, "Park");
        pick(detail, "upload", photo());
        waitUntil(() -> text(detail, "count").equals("1"));
        click(main, "my_layout");
        // The print entry on the My tab opens the album picker.
        click(main, "text_print");
        Activity choose = open(main);
        tap(albumRow(choose, 1, 0));
        Activity pics = open(choose);
        waitUntil(() -> ((RecyclerView) view(pics, "rv_photo")).getChildCount() == 1);
        tap(pics, 0, 0);
        // no photo sizes on offer: nothing goes to the cart, and the choice stays
        Backend.Route sizes = backend.routes.put("api/Order/GetPrintSizeList", r -> new ArrayList<>());
        try {
            click(pics, "nexttext");
        } finally {
            backend.routes.put("api/Order/GetPrintSizeList", sizes);
        }
        View none = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(none.findViewById(R.id.add));
        // With no size on offer, adding to the cart is refused and the choice and screen remain.
        assertEquals("请选择打印规格", toast());
        assertEquals(1, AppConfig.selectedPictures.size());
        assertFalse(pics.isFinishing());
        tap(none.findViewById(R.id.close));
        // After closing the empty sheet, the second click gets the real sizes.
        click(pics, "nexttext");
        View sheet = printSheet(pics);
        int cart = backend.table("orderDetails").size();
        tap(sheet.findViewById(R.id.add));
        waitUntil(() -> "添加成功".equals(toast()));
        assertEquals(cart + 1, backend.table("orderDetails").size());
        // The cart row's tmpID holds the picture's path.
        assertEquals(pictures(album("Park")).get(0).get("path"), backend.table("orderDetails").get(cart).get("tmpID"));
        assertTrue(pics.isFinishing());
    }

    @Test
    public void replacePicHandsOneCloudPictureToTheEditor() throws IOException {
        Activity detail = newAlbum(mainScreen(), "Cloud");
        pick(detail, "upload", photo(), photo());
        waitUntil(() -> text(detail, "count").equals("2"));
        // A video is added, but the replace screen below lists only the two photos.
        pick(detail, "upload", video());
        waitUntil(() -> text(detail, "count").equals("3"));
        Activity choose = open(new Intent(app, ChooseAblumActivity.class).putExtra("action", 4));
        tap(albumRow(choose, 1, 0));
        // Action 4 closes the picker as it opens the replace screen.
        assertTrue(choose.isFinishing());
        Activity replace = open(choose);
        waitUntil(() -> ((RecyclerView) view(replace, "rv_photo")).getChildCount() == 1);
        assertEquals("Cloud", text(replace, "albumtitle"));
        GridView day = grid(replace, 0);
        assertEquals(2, day.getAdapter().getCount());
        // Grid item 1 is the older photo, backend index 0, since the grid lists newest first;
        // tapping it hands that picture's viewPath over through AppConfig and closes the screen.
        tap(day.getChildAt(1).findViewById(R.id.showtop_img));
        assertTrue(AppConfig.hasPendingPicture);
        assertEquals(pictures(album("Cloud")).get(0).get("viewPath"), AppConfig.pendingPicture);
        assertTrue(replace.isFinishing());
    }

    // ---- helpers

    /** A new user signed in: the main screen on its timeline tab. */
    private MainActivity mainScreen() {
        // Resetting the tab makes main open on the timeline tab whatever an earlier test chose.
        AppConfig.currentTab = 0;
        signIn(newPhone());
        MainActivity main = start(MainActivity.class);
        return main;
    }

    /** The timeline tab's album button: the album list. */
    private Activity albumScreen(MainActivity main) {
        click(main, "album");
        return open(main);
    }

    private Activity createScreen(Activity albums) {
        click(albums, "create");
        return open(albums);
    }

    /** Saves the album on CreateAlbumActivity and comes back to the screen below. */
    private void save(Activity create, Activity below) {
        // The create screen must finish before below is resumed, because below was paused under
        // it.
        click(create, "save");
        waitUntil(create::isFinishing);
        comeBack(below);
    }

    /** Makes the album visible to the circle of that name, one of circles, on TypeActivity and comes back. */
    private void pickCircle(Activity from, String name, int circles) {
        click(from, "typelayour");
        Activity type = open(from);
        click(type, "typelayout");
        ListView list = (ListView) view(type, "list_circle");
        // The wait needs the list to hold exactly circles rows; the row whose adapter item equals
        // name is tapped, and none is tapped if no item matches.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == circles);
        for (int i = 0; i < circles; i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                tap(list.getChildAt(i));
            }
        }
        comeBack(from);
    }

    /** Makes a private album of that name through the album list and opens it. */
    private Activity newAlbum(MainActivity main, String name) {
        // The album is private because no circle is picked.
        Activity albums = albumScreen(main);
        Activity create = createScreen(albums);
        type(create, "title", name);
        save(create, albums);
        // One group is expected, so this suits users who are in no circle.
        GridView mine = expand(laidOut(albums, "rv_classpic", 1), 0);
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if (albumName(mine, i).equals(name)) {
                tap(mine.getChildAt(i));
            }
        }
        Activity detail = open(albums);
        waitUntil(() -> text(detail, "albumtitle").equals(name));
        return detail;
    }

    /** The album group's header tapped open: its grid of albums. */
    private static GridView expand(RecyclerView groups, int row) {
        tap(groups.getChildAt(row).findViewById(R.id.bglayout));
        // The tapped header expands its group, and settle lets the grid be laid out before it is
        // read.
        settle();
        return groups.getChildAt(row).findViewById(R.id.grid_myalbum);
    }

    private static String albumName(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.album_name)).getText().toString();
    }

    /** The row of the album picker, once it lists n albums. */
    private static View albumRow(Activity choose, int n, int row) {
        return laidOut(choose, "rv_myalbum", n).getChildAt(row);
    }

    /** The day group's grid of pictures. */
    private static GridView grid(Activity a, int day) {
        RecyclerView rv = (RecyclerView) view(a, "rv_photo");
        // Waits until the day group's row exists, so getChildAt(day) is not null.
        waitUntil(() -> rv.getChildCount() > day);
        return rv.getChildAt(day).findViewById(R.id.rv_content);
    }

    /** The album's pictures shown again after a change, out of select mode. */
    private static void shown(Activity detail) {
        // Waits until rv_photo has a TimePicAdapter again after a change or after leaving select
        // mode.
        waitUntil(() -> ((RecyclerView) view(detail, "rv_photo")).getAdapter() instanceof TimePicAdapter);
    }

    /** Taps picture i of the day group. */
    private static void tap(Activity a, int day, int i) {
        GridView grid = grid(a, day);
        // Each picture cell is tapped on its showtop_img view.
        tap(grid.getChildAt(i).findViewById(R.id.showtop_img));
    }

    /** The print sheet, once its sizes are there. */
    private static View printSheet(Activity a) {
        View sheet = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView styles = sheet.findViewById(R.id.rv_style);
        // Three print styles are expected from the backend's size list.
        waitUntil(() -> styles.getAdapter() != null && styles.getChildCount() == 3);
        return sheet;
    }

    /** The list once it holds rows rows, all of them laid out. */
    private static RecyclerView laidOut(Activity a, String id, int rows) {
        RecyclerView rv = (RecyclerView) view(a, id);
        // Both the item count and the child count are checked, so getChildAt(row) returns a
        // laid-out row.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    /** Taps the cover and hands back a photo from the gallery. */
    private static void cover(Activity a) throws IOException {
        click(a, "head");
        // Takes the gallery intent the screen started for a result and answers it with RESULT_OK
        // and a photo Uri.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo()));
        settle();
    }

    /** Taps the button that opens the gallery and hands back what the gallery would. */
    private static void pick(Activity a, String button, Uri... media) {
        click(a, button);
        pick(a, media);
    }

    /** The signed-in user's album of that name, as the backend keeps it. */
    private static Map<String, Object> album(String name) {
        // Iterates a copy of the table; matches on both name and the signed-in user, and throws
        // AssertionError when no row fits.
        for (Map<String, Object> a : new ArrayList<>(backend.table("albums"))) {
            if (name.equals(a.get("name")) && me().equals(a.get("userID"))) {
                return a;
            }
        }
        throw new AssertionError("no album " + name);
    }

    /** The pictures the backend keeps in the album, in the order they came. */
    private static List<Map<String, Object>> pictures(Map<String, Object> album) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : new ArrayList<>(backend.table("pictures"))) {
            // Keeps only rows whose buType is album and whose buid is the album's id, in table
            // order.
            if ("album".equals(p.get("buType")) && album.get("id").equals(p.get("buid"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Creates a circle of the signed-in user, as the circle screens would; returns its id. */
    private static String circle(String name) throws IOException {
        // The new circle's id is read from the response's cls object.
        return call(AppConfig.userToken, "api/School/AddClass", "Type", "1", "Category", "1", "Name", name, "PersonID", me())
                .getAsJsonObject().getAsJsonObject("cls").get("id").getAsString();
    }

    /** The screen the activity opened last, started and kept so that it can be come back to. */
    private Activity open(Activity from) {
        // getNextStartedActivity takes the last started intent, so null means the screen opened
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(intent);
    }

    private Activity open(Intent intent) {
        try {
            // The class comes from the intent's component name, and setup runs the activity
            // through create, start and resume before it is stored.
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
        // The lower screen is paused and stopped first, so restart and resume follow a real stop.
        screens.get(a).pause().stop().restart().resume();
        settle();
    }
}
