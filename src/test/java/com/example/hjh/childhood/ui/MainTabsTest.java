package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;

import org.junit.Test;

/** The main screen and its four tabs (issue 10). */
public class MainTabsTest extends AppTest {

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

    @Test
    public void tabsSwitch() {
        AppConfig.currentTab = 0;
        MainActivity main = main();
        ViewPager pager = (ViewPager) view(main, "content");
        assertEquals(0, pager.getCurrentItem());
        click(main, "grow_layout");
        assertEquals(1, pager.getCurrentItem());
        click(main, "find_layout");
        assertEquals(2, pager.getCurrentItem());
        click(main, "my_layout");
        assertEquals(3, pager.getCurrentItem());
    }
}
