/*
 * Robolectric tests that drive the app's growth-book flows end to end against the in-process
 * backend: choosing a template, building a book from local or album photos, editing its pages in
 * the web-view editor, completing, printing, sharing and deleting it, and handing a template to a
 * class. Helpers wrap Robolectric shadows. open and back keep screens under controllers so a
 * screen can be resumed once the one above it finishes. loaded, js, answer and tell stand in for
 * the web page: they fire onPageFinished, read the last script sent, answer its callback and call
 * the page bridge. Assertions check both the scripts sent to pages and rows in the backend's
 * tables.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RecordButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Growth books, templates and the page editor. */
public class GrowthBooksTest extends AppTest {

    /** A new user signed in: the main screen, kept under a controller, on its growth tab. */
    private ActivityController<MainActivity> growTab() {
        // Set before the activity is built, so the screen starts from tab 0 whatever an earlier
        // step left in this static field.
        AppConfig.currentTab = 0;
        signIn(newPhone());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(main.get(), "grow_layout");
        return main;
    }

    /** The screen the activity opened last, kept under a controller so it can be returned to. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent out of the shadow's queue, so each call sees the
        // next started screen. The class check comes first, so a wrong screen fails with a clear
        // message rather than building the wrong activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the new screen the same extras the app sent.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    /** Back to the screen under the controller, the one above it having closed. */
    private static void back(ActivityController<? extends Activity> c) {
        // Mimics the screen being covered and then shown again, so any onRestart and onResume work
        // in the activity runs, as it would when the screen above it closes.
        c.pause().stop().restart().resume();
        settle();
    }

    private static void tapRow(RecyclerView rv, int row) {
        // Scrolling first makes the row bound; findViewHolderForAdapterPosition returns null for
        // an unbound row, and the tap would then throw.
        rv.scrollToPosition(row);
        settle();
        tap(rv.findViewHolderForAdapterPosition(row).itemView);
    }

    private static void tapCell(GridView grid, int cell) {
        grid.setSelection(cell);
        settle();
        // getChildAt counts visible children only, so the adapter position is shifted by the first
        // visible one: with cell 5 and first visible position 3, child 2 is tapped.
        tap(grid.getChildAt(cell - grid.getFirstVisiblePosition()));
    }

    /** The window drawn once, as the device draws each frame: a pager's page turn moves on as it is drawn. */
    private static void drawn(View v) {
        View window = v.getRootView();
        // The root view is drawn into an offscreen bitmap the size of the window; createBitmap
        // throws if the window has not been laid out and has zero width or height.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** The popup shown last; its view with the given id tapped. */
    private void popupClick(int id) {
        // Only the newest popup from the application shadow is reachable, so this must follow the
        // step that showed the wanted popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(id));
    }

    private void popupText(int id, String text) {
        // Reads the label of a view in the newest popup, the same way popupClick finds the view it
        // taps.
        assertEquals(text, ((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id)).getText().toString());
    }

    /** The page the web view loaded last has finished loading. */
    private static void loaded(WebView web) {
        // Robolectric's WebView loads nothing, so the app's own client is told that the last URL
        // finished. That is the point at which the app sends its start-up script to the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
    }

    /** The script the app asked the page to run last. */
    private static String js(WebView web) {
        // Only the newest script is kept, so each assertion must come right after the step that
        // sends the script.
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The page's script answers the call the app made last. */
    private static void answer(WebView web, String value) {
        // The value is passed as JSON text, so a string answer needs its own quotes, as in
        // "\"ok\"".
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        settle();
    }

    /** The editor page tells the app what was tapped, through its bridge. */
    private static void tell(WebView web, String message) {
        ((RemakeActivity.JsBridge) shadowOf(web).getJavascriptInterface("childhood")).showMsg(message);
        // settle lets work that the bridge call posts reach the views before the test looks at
        // them.
        settle();
    }

    private static List<Map<String, Object>> books() {
        // Rows of the backend's album table; each row is a map of column name to value.
        return backend.table("growthAlbums");
    }

    private static int uses(String template) {
        int n = 0;
        // Iterates over a copy, so the loop walks a fixed snapshot of the table.
        for (Map<String, Object> b : new ArrayList<>(books())) {
            // equals is called on the template side, so a row with no tmplID counts as zero rather
            // than throwing.
            n += template.equals(b.get("tmplID")) ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> lastBook() {
        // Takes the newest book from the end of the table; throws if the table is empty.
        return books().get(books().size() - 1);
    }

    private static List<Map<String, Object>> pagesOf(Map<String, Object> book) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : new ArrayList<>(backend.table("growthPages"))) {
            // The book's id is on the left, so a page row without growthID simply does not match;
            // the book itself must have an id.
            if (book.get("id").equals(p.get("growthID"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** The growth tab's template list and its first template, the page showing it. */
    private ActivityController<ModelActivity> template(MainActivity main) {
        // Opens the list of all templates and taps the first row, then expects the template screen
        // to load its page.
        click(main, "toall");
        Activity all = next(main);
        assertTrue(all instanceof AllModelActivity);
        tapRow(list(all, "rv_model", 2), 0);
        ActivityController<ModelActivity> model = open(all, ModelActivity.class);
        WebView web = (WebView) view(model.get(), "mywebview");
        assertEquals(AppConfig.modelUrl, shadowOf(web).getLastLoadedUrl());
        loaded(web);
        // The start-up script carries the user's token and the template id t1, which shows that
        // the first row is template t1.
        assertEquals("javascript:getTempPages('" + AppConfig.userToken + "','t1');", js(web));
        return model;
    }

    /** A new user's book made of two local photos with the first template: the editor. */
    private ActivityController<RemakeActivity> editor() throws IOException {
        ModelActivity model = template(growTab().get()).get();
        // The count is read before the new book exists, so the usage label must equal the number
        // of books already using t1, followed by the label's suffix.
        assertEquals(uses("t1") + "人使用", text(model, "usenum"));
        click(model, "domake");
        // The first popup entry takes local photos; the picker's limit toast is expected before
        // two photos are picked.
        popupClick(R.id.sharecircle);
        assertEquals("最多选择4张", toast());
        pick(model, photo(), photo());
        // The template screen finishes once the book has been made, and only then is the editor it
        // started opened.
        waitUntil(model::isFinishing);
        return open(model, RemakeActivity.class);
    }

    /** The editor's page views, one per page of the book. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(RemakeActivity r) {
        try {
            // Reads the editor's private list of page views by reflection. The object returned is
            // the activity's own list, so later size changes show through it, which waitUntil
            // depends on.
            Field f = RemakeActivity.class.getDeclaredField("pageViews");
            f.setAccessible(true);
            return (List<View>) f.get(r);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static WebView page(RemakeActivity r, int i) {
        return (WebView) pages(r).get(i);
    }

    /** A tap on the editor's bottom menu entry. */
    private static void menu(RemakeActivity r, int entry) {
        // Menu entries are adapter positions. The tests use 1 for picture, 2 for text, 3 for
        // sticker, 4 for video, 5 for audio, 6 for music and 7 for deleting a page.
        tapRow((RecyclerView) view(r, "rv_bottommenu"), entry);
    }

    @Test
    public void makesBookFromTemplateWithLocalPhotos() throws IOException {
        RemakeActivity remake = editor().get();
        Map<String, Object> book = lastBook();
        assertEquals(me(), book.get("userID"));
        // Two photos picked give two pictures on the book and three page rows from the template;
        // the second page's HTML points at an uploaded file.
        assertEquals(2, ((List<?>) book.get("pictures")).size());
        List<Map<String, Object>> pages = pagesOf(book);
        assertEquals(3, pages.size());
        assertTrue(((String) pages.get(1).get("htmlContens")).contains("/files/"));
        // The extra named TmplID carries the new book's id, not the template's.
        assertEquals(book.get("id"), remake.getIntent().getStringExtra("TmplID"));
        assertEquals(3, pages(remake).size());
        WebView first = page(remake, 0);
        assertEquals(AppConfig.editorUrl, shadowOf(first).getLastLoadedUrl());
        loaded(first);
        // Unlike the template screen's script, this one has no trailing semicolon; the comparison
        // is exact.
        assertEquals("javascript:getMakeGrowthPage('" + AppConfig.userToken + "','" + pages.get(0).get("id") + "')", js(first));
        assertEquals("1/3", text(remake, "position"));
    }

    @Test
    public void editorAddsTextStickerPictureRecordingAndVideo() throws Exception {
        RemakeActivity remake = editor().get();
        WebView web = page(remake, 0);
        menu(remake, 2);
        assertEquals(View.VISIBLE, view(remake, "texttool").getVisibility());
        // The typed line break must reach the page as a br tag in the addText call, and submitting
        // hides the text tool.
        type(remake, "textcontent", "第一天\n上学");
        click(remake, "submit");
        assertEquals("javascript:addText('第一天<br/>上学')", js(web));
        assertEquals(View.GONE, view(remake, "texttool").getVisibility());

        menu(remake, 3);
        RecyclerView stickers = list(remake, "rv_sortdetail", 4);
        tapRow(stickers, 1);
        // Row 1 of the sticker list gives the second sticker image, s2.
        assertEquals("javascript:addSticker('" + backend.baseUrl + "page/art/s2.png')", js(web));

        menu(remake, 1);
        popupClick(R.id.sharecircle);
        pick(remake, photo());
        // Uploading the photo is asynchronous, so the test waits until an addImage call with an
        // uploaded-file URL appears.
        waitUntil(() -> js(web).startsWith("javascript:addImage('" + backend.baseUrl + "files/"));

        menu(remake, 5);
        assertEquals("按住录音", text(remake, "doaudio"));
        // A three-byte temp file stands in for a recording. The button's private listener is
        // called directly with its path and a length of 3, which must come through as the second
        // argument of addAudio.
        File sound = File.createTempFile("record", ".m4a");
        java.nio.file.Files.write(sound.toPath(), new byte[]{1, 2, 3});
        Field f = RecordButton.class.getDeclaredField("finishedRecordListener");
        f.setAccessible(true);
        ((RecordButton.OnFinishedRecordListener) f.get(view(remake, "doaudio"))).onFinished(sound.getPath(), 3);
        waitUntil(() -> js(web).startsWith("javascript:addAudio('" + backend.baseUrl + "files/") && js(web).endsWith("','3')"));

        menu(remake, 4);
        pick(remake, video());
        waitUntil(() -> js(web).startsWith("javascript:addVideo('" + backend.baseUrl + "files/"));
        // The video script must carry two arguments: the uploaded mp4 and a jpg thumbnail.
        assertTrue(js(web).matches("javascript:addVideo\\('[^']+\\.mp4','[^']+\\.jpg'\\)"));
    }

    @Test
    public void editorToolsActOnTheTappedElement() throws IOException {
        ActivityController<RemakeActivity> c = editor();
        RemakeActivity remake = c.get();
        WebView web = page(remake, 0);
        // Messages imitate the page bridge. An IMG element with newdiv 0 opens the image tool with
        // delete hidden, newdiv 1 shows delete, and with newdiv 2 the next sticker replaces that
        // element.
        tell(web, "{\"dom\":\"cmp\",\"tag\":\"IMG\",\"id\":\"img1\",\"newdiv\":0,\"txt\":\"\",\"videoUrl\":\"\",\"audioUrl\":\"\"}");
        waitUntil(() -> view(remake, "imagetool").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(remake, "layout_delete").getVisibility());
        click(remake, "layout_rotate");
        assertEquals("javascript:rotate90('img1')", js(web));
        RecyclerView pictures = list(remake, "rv_showimg", 3);
        tapRow(pictures, 2);
        // Row 2 of the picture strip must put the book's second picture into element img1.
        String second = (String) ((Map<?, ?>) ((List<?>) lastBook().get("pictures")).get(1)).get("path");
        assertEquals("javascript:addImage('" + second + "','img1')", js(web));

        tell(web, "{\"dom\":\"cmp\",\"tag\":\"IMG\",\"id\":\"n1\",\"newdiv\":1}");
        waitUntil(() -> view(remake, "layout_delete").getVisibility() == View.VISIBLE);
        click(remake, "layout_delete");
        assertEquals("javascript:detItemObj('IMG','n1')", js(web));

        tell(web, "{\"dom\":\"cmp\",\"tag\":\"IMG\",\"id\":\"n2\",\"newdiv\":2}");
        tapRow(list(remake, "rv_sortdetail", 4), 0);
        assertEquals("javascript:addSticker('" + backend.baseUrl + "page/art/s1.png','n2')", js(web));

        tell(web, "{\"dom\":\"cmp\",\"tag\":\"SPAN\",\"id\":\"txt1\",\"newdiv\":0,\"txt\":\"生日<br>快乐\"}");
        waitUntil(() -> view(remake, "texttool").getVisibility() == View.VISIBLE);
        // The page's br tag comes back as a line break in the text box.
        assertEquals("生日\n快乐", text(remake, "textcontent"));
        click(remake, "showstyle");
        View pager = view(remake, "textpager");
        GridView colors = (GridView) pager.findViewById(R.id.grid_color);
        tapCell(colors, 2);
        // Color changes go through loadUrl, not evaluateJavascript, so they are checked through
        // the last loaded URL; the third color cell maps to the color value shown.
        assertEquals("javascript:changeTextColor('txt1','#978eeb')", shadowOf(web).getLastLoadedUrl());
        click(remake, "img_textstyle");
        // Drawing lets the pager finish turning to the style page before the align button on it is
        // tapped.
        drawn(pager);
        tap(pager.findViewById(R.id.fontmid));
        assertEquals("javascript:changeAlign('txt1','center')", js(web));
        type(remake, "textcontent", "生日快乐");
        click(remake, "submit");
        assertEquals("javascript:addText('生日快乐','txt1')", js(web));

        tell(web, "{\"dom\":\"cmp\",\"tag\":\"AUDIO\",\"id\":\"a1\",\"audioUrl\":\"x.m4a\"}");
        waitUntil(() -> view(remake, "dochooseaudio").getVisibility() == View.VISIBLE);
        // Selecting an audio element switches the record button's label and shows the choose-audio
        // view; confirming there deletes the audio on the page.
        assertEquals("重新录音", text(remake, "doaudio"));
        click(remake, "dochooseaudio");
        confirm();
        assertEquals("javascript:audioDelete()", js(web));

        tell(web, "{\"dom\":\"cmp\",\"tag\":\"VIDEO\",\"id\":\"v1\",\"videoUrl\":\"" + backend.baseUrl + "files/v.mp4\"}");
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        // For a video the popup's first entry becomes a delete entry, and confirming it sends
        // videoDelete.
        popupText(R.id.sharecircle, "删除视频");
        popupClick(R.id.sharecircle);
        confirm();
        assertEquals("javascript:videoDelete()", js(web));

        tell(web, "{\"dom\":\"page\"}");
        waitUntil(() -> view(remake, "doaudiolayout").getVisibility() == View.GONE);

        // Back does not close the editor at once; it waits for the confirm dialog.
        remake.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(remake.isFinishing());
        confirm();
        assertTrue(remake.isFinishing());
        // Destroying the editor asks the first page to save, as the last script shows.
        c.pause().stop().destroy();
        assertEquals("javascript:savePage()", js(web));
    }

    @Test
    public void editorAddsAndDeletesPagesAndSetsMusic() throws IOException {
        ActivityController<RemakeActivity> c = editor();
        RemakeActivity remake = c.get();
        Map<String, Object> book = lastBook();
        click(remake, "add");
        popupClick(R.id.video);
        // The video entry starts a picker for a result, limited to video types.
        assertEquals("video/*", shadowOf(remake).getNextStartedActivityForResult().intent.getType());
        click(remake, "add");
        popupClick(R.id.addpage);
        ChoosePageActivity choose = (ChoosePageActivity) next(remake);
        RecyclerView groups = list(choose, "rv_page", 2);
        // Cell 1 of the first group's grid is template page t1p2.
        GridView pagesOfFirst = (GridView) groups.getChildAt(0).findViewById(R.id.grid_page);
        tapCell(pagesOfFirst, 1);
        assertTrue(choose.isFinishing());
        // After the page chooser finishes, the editor is resumed and must grow to four page views.
        back(c);
        waitUntil(() -> pages(remake).size() == 4);
        assertEquals(4, pagesOf(book).size());
        Map<String, Object> added = pagesOf(book).get(3);
        assertEquals("t1p2", added.get("tmplPageID"));
        // The new page's id sits at index 1 of pageUrls, right after the current page, while its
        // backend row is appended at index 3; the view at index 1 loads it.
        assertEquals(added.get("id"), AppConfig.pageUrls.get(1));
        WebView newPage = page(remake, 1);
        assertEquals(AppConfig.editorUrl, shadowOf(newPage).getLastLoadedUrl());
        loaded(newPage);
        assertTrue(js(newPage).endsWith("'" + added.get("id") + "')"));

        // Going to the last page and deleting it must drop its id from pageUrls, remove its row
        // and show the position 3/3.
        remake.viewpager.setCurrentItem(3);
        settle();
        String last = AppConfig.pageUrls.get(3);
        menu(remake, 7);
        confirm();
        waitUntil(() -> pages(remake).size() == 3);
        assertEquals(3, pagesOf(book).size());
        assertFalse(AppConfig.pageUrls.contains(last));
        assertEquals("3/3", text(remake, "position"));

        menu(remake, 6);
        for (String tune : new String[]{"m1", "m2"}) {
            // Registers both tunes with ShadowMediaPlayer, with 3000 ms length and no preparation
            // delay, so the music screen can prepare them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl + "page/art/" + tune + ".wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        ChooseMusicActivity music = (ChooseMusicActivity) next(remake);
        RecyclerView tunes = list(music, "rv_music", 2);
        tapRow(tunes, 1);
        click(music, "submit");
        waitUntil(music::isFinishing);
        // book is the backend's own row map, so the background music update shows here without
        // reading the table again.
        assertTrue(((String) book.get("bgMusic")).endsWith("page/art/m2.wav"));
    }

    /** The media store of the device: one picture, at the path given. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pickCover sets it before returning the picked URI; every query answers with
         * this one path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order, and always returns one row with
            // only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert gives no URI and delete and update report no rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Saves the editor's pages: the book's last screen. */
    private static CompleteMakeActivity complete(RemakeActivity remake) {
        // The next button asks the first page to save; answering "ok" to that call lets the editor
        // open the completion screen.
        click(remake, "next");
        WebView web = page(remake, 0);
        assertEquals("javascript:savePage()", js(web));
        answer(web, "\"ok\"");
        return (CompleteMakeActivity) next(remake);
    }

    /** Taps the cover and picks a photo from the gallery for it. */
    private static void pickCover(CompleteMakeActivity complete) throws IOException {
        // Cleared first, so the wait below only passes for the bitmap loaded from this pick.
        AppConfig.coverBitmap = null;
        click(complete, "cover");
        Intent request = shadowOf(complete).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Gallery.path = photo().getPath();
        // The returned URI resolves through Gallery, whose query ignores the id in the URI and
        // gives the photo path set just above.
        shadowOf(complete).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitUntil(() -> AppConfig.coverBitmap != null);
    }

    @Test
    public void savedBookIsCompletedAsDraftThenFinishedAndShared() throws IOException {
        Robolectric.setupContentProvider(Gallery.class, "media");
        RemakeActivity remake = editor().get();
        Map<String, Object> book = lastBook();
        CompleteMakeActivity complete = complete(remake);
        assertEquals(book.get("id"), complete.getIntent().getStringExtra("id"));
        assertEquals("宝宝成长记", text(complete, "content"));
        pickCover(complete);
        type(complete, "content", "小宝的一岁");
        // create keeps the book as a draft (fState 0) with the new name and an uploaded cover,
        // while save with the share switch on marks it finished (fState 1) and writes the share
        // page file.
        click(complete, "create");
        waitUntil(complete::isFinishing);
        assertEquals("小宝的一岁", book.get("name"));
        assertEquals(0, book.get("fState"));
        assertTrue(((String) book.get("cover")).contains("/files/"));

        // The avatar is set through the API directly, before the second completion.
        call(AppConfig.userToken, "api/User/SetAvatar?ImagePath=" + backend.baseUrl + "page/art/t1.png");
        CompleteMakeActivity again = complete(remake);
        pickCover(again);
        ((Switch) view(again, "switchwechat")).setChecked(true);
        click(again, "save");
        waitUntil(again::isFinishing);
        assertEquals(1, book.get("fState"));
        assertTrue(new File(backend.fileDir, "share1-" + book.get("id") + ".html").isFile());
    }

    @Test
    public void booksOpenPrintAndDelete() throws IOException {
        ActivityController<MainActivity> main = growTab();
        ModelActivity model = template(main.get()).get();
        click(model, "domake");
        popupClick(R.id.sharecircle);
        pick(model, photo());
        waitUntil(model::isFinishing);
        Map<String, Object> book = lastBook();
        click(main.get(), "all");
        Activity all = next(main.get());
        GridView grid = (GridView) view(all, "grid_book");
        // The book grid loads asynchronously; the test waits until it holds exactly the one book
        // made above.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        tapCell(grid, 0);
        BookActivity draft = (BookActivity) next(all);
        WebView web = (WebView) view(draft, "mywebview");
        assertEquals(AppConfig.templateUrl, shadowOf(web).getLastLoadedUrl());
        loaded(web);
        // This viewer's script quotes its arguments with double quotes, unlike the editor's
        // scripts.
        assertEquals("javascript:getGrowthPages(\"" + AppConfig.userToken + "\",\"" + book.get("id") + "\")", js(web));
        ((BookActivity.WebJsBridge) shadowOf(web).getJavascriptInterface("childhood"))
                .showMsg("{\"dom\":\"cmp\",\"tag\":\"VIDEO\",\"id\":\"v1\",\"videoUrl\":\"" + backend.baseUrl + "files/v.mp4\"}");
        // A video tap in the viewer plays it through videoPlay, and closing the popup calls
        // audioEnded through loadUrl.
        waitUntil(() -> "javascript:videoPlay(\"v1\")".equals(js(web)));
        popupClick(R.id.close);
        assertEquals("javascript:audioEnded()", shadowOf(web).getLastLoadedUrl());
        assertEquals("草稿", text(draft, "description"));
        assertEquals("编辑", text(draft, "domake"));
        click(draft, "domake");
        waitUntil(draft::isFinishing);
        RemakeActivity edit = (RemakeActivity) next(draft);
        assertEquals(book.get("id"), edit.getIntent().getStringExtra("TmplID"));
        // Opening the draft in the editor loads one entry into pageUrls for each of the book's
        // pages.
        assertEquals(pagesOf(book).size(), AppConfig.pageUrls.size());

        // Marks the book finished through the API; the viewer then started with fstate 1 and task
        // false offers printing instead of editing.
        call(AppConfig.userToken, "api/GrowthAlbum/Update?FState=1&ID=" + book.get("id"));
        Intent intent = new Intent(app, BookActivity.class).putExtra("id", (String) book.get("id"))
                .putExtra("Name", (String) book.get("name")).putExtra("fstate", 1).putExtra("task", false);
        BookActivity done = start(BookActivity.class, intent);
        assertEquals("个人成长册", text(done, "description"));
        assertEquals("打印", text(done, "domake"));
        click(done, "domake");
        RecyclerView styles = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_style);
        waitUntil(() -> styles.getAdapter() != null);
        // Adding to the cart shows a toast and appends an orderDetails row for this book;
        // submitting from a fresh popup opens payment with type 0 and a style id.
        popupClick(R.id.add);
        waitUntil(() -> "添加成功".equals(toast()));
        Map<String, Object> line = backend.table("orderDetails").get(backend.table("orderDetails").size() - 1);
        assertEquals(book.get("id"), line.get("tmpID"));
        click(done, "domake");
        waitUntil(() -> ((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_style)).getAdapter() != null);
        popupClick(R.id.submit);
        Intent pay = shadowOf(done).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, pay.getIntExtra("type", -1));
        assertNotNull(pay.getStringExtra("styleid"));

        BookActivity again = start(BookActivity.class, intent);
        call(AppConfig.userToken, "api/User/SetAvatar?ImagePath=" + backend.baseUrl + "page/art/t1.png");
        click(again, "more");
        // The share page file must exist once the more menu is opened; deleting afterwards
        // finishes the viewer and removes the book row.
        assertTrue(new File(backend.fileDir, "share1-" + book.get("id") + ".html").isFile());
        popupClick(R.id.sharefridens);
        popupClick(R.id.delete);
        waitUntil(again::isFinishing);
        assertEquals("操作成功", toast());
        assertFalse(books().contains(book));
    }

    @Test
    public void teacherSendsTemplateToClassAndAddsMissingStudent() throws IOException {
        ActivityController<MainActivity> main = growTab();
        ModelActivity model = template(main.get()).get();
        click(model, "more");
        popupClick(R.id.shareclass);
        ShareClassActivity none = (ShareClassActivity) next(model);
        // With no class bound, the share screen shows a reminder and keeps the share button
        // disabled.
        waitUntil(() -> view(none, "remindbind").getVisibility() == View.VISIBLE);
        assertFalse(view(none, "share").isEnabled());

        // Makes the user a teacher of a new class with two students, so the share screen lists one
        // class and enables sharing.
        String classId = teach("大班");
        kidIn(classId, "小明");
        kidIn(classId, "小红");
        click(model, "more");
        popupClick(R.id.shareclass);
        ShareClassActivity share = (ShareClassActivity) next(model);
        list(share, "rv_cls", 1);
        assertTrue(view(share, "share").isEnabled());
        click(share, "share");
        waitUntil(share::isFinishing);
        assertEquals("分享成功", toast());
        // Sharing records a task row tying template t1 to the class.
        Map<String, Object> task = backend.table("growthTasks").get(backend.table("growthTasks").size() - 1);
        assertEquals("t1", task.get("tmplID"));
        assertEquals(classId, task.get("classID"));

        // Resuming the main screen reloads its class task grid, which must then show the one task.
        back(main);
        GridView tasks = (GridView) view(main.get(), "grid_classmodel");
        waitUntil(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
        click(main.get(), "classdis");
        Activity all = next(main.get());
        GridView grid = (GridView) view(all, "grid_book");
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        tapCell(grid, 0);
        ClassMakeInfoActivity info = (ClassMakeInfoActivity) next(all);
        // Both students start in the list of those without a book. Sharing to the first creates a
        // book for the task and moves that student to the members list.
        RecyclerView missing = list(info, "rv_no", 2);
        assertEquals(View.GONE, view(info, "view2").getVisibility());
        tap(missing.getChildAt(0).findViewById(R.id.share));
        RecyclerView joined = list(info, "rv_member", 1);
        list(info, "rv_no", 1);
        Map<String, Object> book = lastBook();
        assertEquals(task.get("id"), book.get("taskID"));
        tapRow(joined, 0);
        // A member whose book is not finished only gets a toast; after it is marked finished the
        // same tap opens the share page.
        assertEquals("暂未完成制作", toast());

        click(main.get(), "all");
        Activity mine = next(main.get());
        GridView books = (GridView) view(mine, "grid_book");
        waitUntil(() -> books.getAdapter() != null && books.getAdapter().getCount() == 1);
        tapCell(books, 0);
        BookActivity taskBook = (BookActivity) next(mine);
        assertEquals("班级成长册", text(taskBook, "description"));
        assertEquals("制作", text(taskBook, "domake"));

        call(AppConfig.userToken, "api/GrowthAlbum/Update?FState=1&ID=" + book.get("id"));
        ClassMakeInfoActivity again = start(ClassMakeInfoActivity.class, info.getIntent());
        tapRow(list(again, "rv_member", 1), 0);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent page = shadowOf(again).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("share1-" + book.get("id")));
    }

    /** An album of the signed-in user with n pictures; the pictures' paths. */
    private static List<String> album(int n) throws IOException {
        List<String> paths = new ArrayList<>();
        // Creates a private album through the API and reads its id from the JSON answer.
        String album = call(AppConfig.userToken, "api/Album/Add?isPublic=false&Name=%E5%AE%B6").getAsString();
        for (int i = 0; i < n; i++) {
            // Paths are built from the album id and the index: album 5, picture 1 gives
            // page/art/a5-1.png under the backend URL.
            paths.add(backend.baseUrl + "page/art/a" + album + "-" + i + ".png");
            call(AppConfig.userToken, "api/Album/AddPicture?BUID=" + album + "&FileName=" + paths.get(i));
        }
        return paths;
    }

    /** The grid of the first day of a list of pictures by day. */
    private static GridView firstDay(Activity a) {
        // Expects one day row and returns the picture grid inside it.
        RecyclerView days = list(a, "rv_photo", 1);
        return (GridView) days.getChildAt(0).findViewById(R.id.rv_content);
    }

    @Test
    public void makesBookFromAlbumPicturesAndPutsOneOnAPage() throws IOException {
        ActivityController<MainActivity> main = growTab();
        List<String> photos = album(2);
        ActivityController<ModelActivity> model = template(main.get());
        click(model.get(), "domake");
        // In this popup the second entry picks from albums rather than local photos.
        popupClick(R.id.shareclass);
        ActivityController<ChooseAblumActivity> albums = open(model.get(), ChooseAblumActivity.class);
        tapRow(list(albums.get(), "rv_myalbum", 1), 0);
        ChoosePicActivity pictures = (ChoosePicActivity) next(albums.get());
        GridView grid = firstDay(pictures);
        click(pictures, "nexttext");
        // Going on with nothing selected only shows a toast and keeps the picker open.
        waitUntil(() -> "请选择照片".equals(toast()));
        for (int i = 0; i < 2; i++) {
            tap(grid.getChildAt(i).findViewById(R.id.showtop_img));
        }
        click(pictures, "nexttext");
        waitUntil(pictures::isFinishing);
        // Each screen in the chain finishes once the pictures are chosen, so each resumed screen
        // must be finishing before the editor is opened from the template screen.
        back(albums);
        assertTrue(albums.get().isFinishing());
        back(model);
        assertTrue(model.get().isFinishing());
        ActivityController<RemakeActivity> c = open(model.get(), RemakeActivity.class);
        Map<String, Object> book = lastBook();
        assertEquals(book.get("id"), c.get().getIntent().getStringExtra("TmplID"));
        List<String> used = new ArrayList<>();
        for (Object p : (List<?>) book.get("pictures")) {
            used.add((String) ((Map<?, ?>) p).get("path"));
        }
        // The new book must hold exactly the two album pictures, in any order.
        assertTrue(used.containsAll(photos) && used.size() == 2);

        RemakeActivity remake = c.get();
        menu(remake, 1);
        popupClick(R.id.shareclass);
        ChooseAblumActivity replace = (ChooseAblumActivity) next(remake);
        tapRow(list(replace, "rv_myalbum", 1), 0);
        assertTrue(replace.isFinishing());
        Activity album = next(replace);
        GridView cells = firstDay(album);
        // Tapping one picture in replace mode finishes the picker at once; the resumed editor
        // sends it to the first page from AppConfig.pendingPicture.
        tap(cells.getChildAt(0).findViewById(R.id.showtop_img));
        assertTrue(album.isFinishing());
        back(c);
        assertEquals("javascript:addImage('" + AppConfig.pendingPicture + "')", js(page(remake, 0)));
        assertTrue(photos.contains(AppConfig.pendingPicture));
    }

    @Test
    public void olderEditorEditsTemplatePagesAndPreviews() {
        signIn(newPhone());
        Intent intent = new Intent(app, MakeActivity.class).putExtra("TmplID", "t1").putExtra("Name", "宝宝成长记")
                .putExtra("Cover", backend.baseUrl + "page/art/t1.png").putExtra("PageNum", 3).putExtra("ApplyPage", "A4");
        MakeActivity make = start(MakeActivity.class, intent);
        WebView first = (WebView) make.pageViews.get(0);
        assertEquals(AppConfig.pageUrl, shadowOf(first).getLastLoadedUrl());
        // This editor first asks the page for its HTML, answered here as a JSON string with
        // escaped quotes, then sends getTempPage with the page number once the page is loaded.
        answer(first, "\"<img id=\\\"img1\\\">\"");
        loaded(first);
        assertEquals("javascript:getTempPage('" + AppConfig.userToken + "','t1','1')", js(first));
        click(make, "add");
        popupClick(R.id.addtext);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("你好'呀");
        confirm();
        // The apostrophe typed in the dialog is escaped inside the addText call.
        assertEquals("javascript:addText('你好\\'呀')", js(first));
        click(make, "more");
        popupClick(R.id.shareclass);
        // The more menu entry adds a page, bringing the template's three pages to four.
        assertEquals(4, make.pageViews.size());
        click(make, "make");
        // The make button asks the current page for its HTML; that answer becomes the last page of
        // the preview built in AppConfig.previewPage.
        answer((WebView) make.pageViews.get(make.currentPage), "\"<span>x</span>\"");
        assertEquals("t1", AppConfig.previewPage.TmplID);
        assertEquals("<span>x</span>", AppConfig.previewPage.pages.get(AppConfig.previewPage.pages.size() - 1).htmlContens);
        PreviewActivity preview = (PreviewActivity) next(make);
        click(preview, "domake");
        confirm();
        // The preview's make button with an empty name only shows a toast.
        assertEquals("名字不可以为空哦", toast());
        start(NewMakeActivity.class);
    }
}
