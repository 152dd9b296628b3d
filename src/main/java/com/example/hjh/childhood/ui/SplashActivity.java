/*
 * Launch screen that picks the first destination. onCreate finishes at once when an existing task
 * is only brought forward. On the first launch it sends the user to the guide screen and records
 * that launch. Otherwise it shows the splash layout and runs autoLogin after one second. autoLogin
 * loads the single stored user into AppConfig when auto-login is on, or deletes it when off, then
 * opens the main or login screen.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 闪屏页
 * </pre>
 */
public class SplashActivity extends BaseActivity {

    /**
     * Reads the first User row; an empty table surfaces as IndexOutOfBoundsException, which both
     * branches catch to reach the login screen. The isPas extra is 1 when auto-login was on but no
     * user was stored, and 0 when auto-login was off and none was stored; the path that does find
     * a user sends no extra.
     */
    private void autoLogin() {
        boolean autoenter = PrefUtil.getBoolean(this, "autoenter");// 是否自动登录
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        if (autoenter) {
            try {
                AppConfig.userToken = MyApplication.db.query(User.class).get(0).getToken();
                System.out.println("token:"+AppConfig.userToken);
                AppConfig.currentUser = MyApplication.db.query(User.class).get(0);
                AppConfig.loggedIn = true;
                startActivity(new Intent().setClass(this, MainActivity.class));
                finish();
            } catch (IndexOutOfBoundsException e) {
                Intent intent = new Intent();
                intent.putExtra("isPas", 1);
                startActivity(intent.setClass(this, LoginActivity.class));
                finish();
            }
        } else {
            try {
                List<User> users = MyApplication.db.query(User.class);
                // With auto-login off, the stored user is deleted before the login screen opens.
                MyApplication.db.delete(users.get(0));
                startActivity(new Intent().setClass(this, LoginActivity.class));
                finish();
            } catch (IndexOutOfBoundsException e) {
                Intent intent = new Intent();
                intent.putExtra("isPas",0);
                startActivity(intent.setClass(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { // 已有任务被带到前台时直接结束
            finish();
        } else if (!PrefUtil.getBoolean(this, "first_open")) { //第一次运行显示引导页
            startActivity(new Intent(this, GuideActivity.class));
            PrefUtil.put(this, "first_open", true);
            finish();
        } else {
            //正常启动页
            setContentView(R.layout.activity_splash);
            // The Handler is created on the main thread, so autoLogin runs there after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoLogin();
                }
            }, 1000);
        }
    }
}
