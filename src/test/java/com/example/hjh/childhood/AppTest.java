package com.example.hjh.childhood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.hjh.childhood.backend.Backend;
import com.example.hjh.childhood.ui.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the app as MyApplication joins it, under Robolectric, talking to the backend
 * replacement (stubs/backend), which runs once per test JVM on the port of R.string.ServerIp.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;
    private static final AtomicInteger phones = new AtomicInteger(1000);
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
        view(a, id).performClick();
        settle();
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
        waitUntil(() -> !text(login, "code_text").isEmpty());
        click(login, "login_text");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }
}
