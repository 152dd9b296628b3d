package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.hjh.childhood.AppTest;

import org.junit.Test;

/** The start and signing in (issue 9). */
public class SignInTest extends AppTest {

    @Test
    public void newUserSignsInWithCodeSetsPasswordAndGoesOnLater() {
        Activity password = signIn(newPhone());
        assertTrue(password instanceof PasswordActivity);
        type(password, "pass1", "abc123");
        type(password, "pass2", "abc124");
        click(password, "save");
        assertEquals("两次密码输入不一致", toast());
        type(password, "pass2", "abc123");
        click(password, "save");
        waitUntil(() -> password.isFinishing());
        Activity complete = next(password);
        assertTrue(complete instanceof CompleteActivity);
        click(complete, "later");
        assertTrue(next(complete) instanceof MainActivity);
    }
}
