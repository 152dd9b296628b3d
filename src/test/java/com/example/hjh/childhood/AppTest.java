package com.example.hjh.childhood;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.hjh.childhood.backend.Backend;
import com.example.hjh.childhood.ui.LoginActivity;
import com.example.hjh.childhood.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the job tests: the app as MyApplication joins it, under Robolectric, talking to the backend
 * replacement (stubs/backend), which runs once per test JVM on the port of R.string.ServerIp.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger(1000);
    private static final AtomicInteger screens = new AtomicInteger();
    protected Application app;

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        if (backend == null) {
            backend = Backend.start(app.getString(R.string.ServerIp));
        }
    }

    /** A phone number no test has used yet, so each test starts as a new user. */
    protected static String newPhone() {
        return "1380000" + phones.incrementAndGet();
    }

    /** Runs the main looper until cond holds: answers come back from Rx's IO thread. */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work run for a while (delayed posts, answers already on their way). */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Starts the screen the activity opened last, as Android would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static View view(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        View v = a.findViewById(res);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected static void click(Activity a, String id) {
        tap(view(a, id));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Signs a new user in as a person would on LoginActivity: code sign-in, the phone, the SMS code
     * the backend sends, then sign in. Returns the screen the app opens next.
     */
    protected Activity signIn(String phone) {
        LoginActivity login = start(LoginActivity.class);
        click(login, "question_text");
        type(login, "phone_text", phone);
        click(login, "send");
        waitUntil(() -> backend.smsCodes.containsKey(phone));
        type(login, "code_text", backend.smsCodes.get(phone));
        click(login, "login_text");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** A user who signed up with a code and set a password, as PasswordActivity does; that screen. */
    protected Activity setPassword(String phone, String pwd) {
        Activity password = signIn(phone);
        type(password, "pass1", pwd);
        type(password, "pass2", pwd);
        click(password, "save");
        waitUntil(password::isFinishing);
        return password;
    }

    /** A new user signed in with a code who set a password: the "complete your profile" prompt. */
    protected Activity passwordSet() {
        return next(setPassword(newPhone(), "abc123"));
    }

    /** Signs a new user in and opens the "my" tab's entry with the given id. */
    protected Activity myTab(String id) {
        return myTab(newPhone(), id);
    }

    protected Activity myTab(String phone, String id) {
        signIn(phone);
        return fromMyTab(start(MainActivity.class), id);
    }

    /** The "my" tab's entry with the given id. */
    protected static Activity fromMyTab(MainActivity main, String id) {
        click(main, "my_layout");
        click(main, id);
        return next(main);
    }

    /** The backend's id of the signed-in user. */
    protected static String me() {
        return backend.tokens.get(AppConfig.userToken);
    }

    /**
     * A call to the backend as the user of token (null: not signed in), as other screens or phones would make it;
     * params are name/value pairs (null values left out). It must succeed; returns the answer's data.
     */
    protected static JsonElement call(String token, String path, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        Request.Builder request = new Request.Builder().url(backend.baseUrl + path).post(form.build());
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String json = response.body().string();
            JsonObject answer = new JsonParser().parse(json).getAsJsonObject();
            assertTrue(json, answer.get("isSuccess").getAsBoolean());
            return answer.get("data");
        }
    }

    /** A class the signed-in user teaches; its id. */
    protected static String teach(String name) throws IOException {
        return call(AppConfig.userToken, "api/School/AddClass", "Name", name, "Type", "0", "SchoolName", "阳光幼儿园", "Category", "0", "PersonID", me())
                .getAsJsonObject().getAsJsonObject("cls").get("id").getAsString();
    }

    /** A child of the signed-in user, accepted into the class. */
    protected static void kidIn(String cls, String name) throws IOException {
        String kid = call(AppConfig.userToken, "api/User/AddChild", "NickName", name, "Sex", "1", "Relation", "妈妈").getAsJsonObject().get("id").getAsString();
        call(AppConfig.userToken, "api/School/AddClassPerson", "PersonID", kid, "ClassID", cls, "Category", "1");
        call(AppConfig.userToken, "api/School/CheckPerCls", "ClassID", cls, "PersonID", kid, "FState", "1");
    }

    /** The file behind a URL the backend handed out. */
    protected static File served(String url) {
        return new File(backend.fileDir, url.substring(url.lastIndexOf('/') + 1));
    }

    /** A photo in the gallery. */
    protected static Uri photo() throws IOException {
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** A video in the gallery, whose first frame the device can read. */
    protected static Uri video() throws IOException {
        File f = File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return Uri.fromFile(f);
    }

    /** Hands the screen what the gallery it opened last would give back. */
    protected static void pick(Activity a, Uri... media) {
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

    protected static void writeJpeg(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps a photo view and hands back the picture the gallery would. */
    protected static void pickPhoto(Activity a, String id) throws IOException {
        click(a, id);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(a.getCacheDir(), id + System.nanoTime() + ".jpg");
        writeJpeg(photo);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** Back on a screen after the one above it closed: Android restarts it. */
    protected static void restart(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
        settle();
    }

    /** ClickFilter drops a second tap on the same view within a second. */
    protected static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Confirms the alert dialog shown last. */
    protected static void confirm() {
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The list once it holds rows rows and shows the first. */
    protected static RecyclerView list(Activity a, String id, int rows) {
        RecyclerView rv = (RecyclerView) view(a, id);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        return rv;
    }

    protected static View find(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        assertNotNull("no view " + id, v);
        return v;
    }

    /**
     * Taps the view as a finger does: scrolled into sight, a touch at the centre of the part of it that shows is
     * sent to its window, so whatever is drawn there takes it. With -Dscreens=DIR (and
     * -Drobolectric.graphicsMode=NATIVE) each window is drawn to DIR before the tap, the place of the touch marked.
     */
    protected static void tap(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " takes no room on the screen", v.isShown() && v.getGlobalVisibleRect(shown) && !shown.isEmpty());
        View window = v.getRootView();
        String dir = System.getProperty("screens");
        if (dir != null) {
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            window.draw(canvas);
            Paint red = new Paint();
            red.setColor(Color.RED);
            canvas.drawCircle(shown.exactCenterX(), shown.exactCenterY(), 6, red);
            new File(dir).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d-%s.png", screens.incrementAndGet(), name)))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        settle();
    }

    /** Taps the view of that id inside root. */
    protected static void tap(View root, String id) {
        tap(find(root, id));
    }
}
