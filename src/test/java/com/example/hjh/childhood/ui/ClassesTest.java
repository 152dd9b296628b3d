package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.hjh.childhood.AppTest;

import org.junit.Test;

/** Schools, classes, circles and the QR scan (issue 12). */
public class ClassesTest extends AppTest {

    /** Signs a new user in and opens the "my" tab's entry with the given id. */
    private Activity fromMyTab(String id) {
        signIn(newPhone());
        MainActivity main = start(MainActivity.class);
        click(main, "my_layout");
        click(main, id);
        return next(main);
    }

    @Test
    public void createsCircleAndOpensIt() {
        Activity chooser = fromMyTab("createclasses");
        assertTrue(chooser instanceof CreateClassActivity);
        click(chooser, "typecircle");
        Activity search = next(chooser);
        assertTrue(search instanceof JoinClassActivity);
        click(search, "tocreate");
        Activity create = next(search);
        click(create, "save");
        waitUntil(() -> toast() != null);
        assertEquals("创建失败：请输入名称", toast());
        type(create, "text", "读书会");
        click(create, "save");
        waitUntil(create::isFinishing);
        Activity code = next(create);
        click(code, "go");
        Activity detail = next(code);
        assertTrue(detail instanceof CircleDetailActivity);
        waitUntil(() -> text(detail, "text_exit").equals("解散圈子"));
    }
}
