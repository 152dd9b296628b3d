/*
 * Drives the settings screen. It shows the app version and whether that version is current, shows
 * the size of an on-disk cache folder, and routes taps to other screens, a share popup, cache
 * clearing and logout. initData injects the API, fills the labels, starts the asynchronous version
 * check, and wires the logout and cache-panel listeners itself. The other taps arrive through the
 * annotated handlers that the generated binding class attaches. refreshCacheSize builds the cache
 * path and captures it in its listener, which passes it to clearCache. clearCache then calls
 * refreshCacheSize again after each deletion, so the size label keeps up.
 */
package com.example.hjh.childhood.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.VersionBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.util.FileUtil;
import com.example.hjh.childhood.util.PrefUtil;
import com.example.hjh.childhood.util.ShareHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.logout)
    TextView logout;

    @BindView(R.id.titletext)
    TextView titletext;

    @BindView(R.id.textcache)
    TextView textcache;

    @BindView(R.id.clear)
    RelativeLayout clear;

    @BindView(R.id.versioncode)
    TextView versioncode;

    @BindView(R.id.newest)
    TextView newest;

    /**
     * Filled by the injection call at the start of initData, so it is null before that and
     * loadLatestVersion must not run earlier.
     */
    @Inject
    ChildhoodApi apiService;
    /**
     * Holds the most recently inflated share layout; each showShareDialog call replaces it with a
     * fresh view.
     */
    private View shareView;

    @OnClick(R.id.tonotice)
    void tonotice() {
        startActivity(new Intent().setClass(SettingActivity.this, NoticeSettingActivity.class));
    }

    @OnClick(R.id.toabout)
    void toabout() {
        startActivity(new Intent().setClass(SettingActivity.this, AboutActivity.class));
    }

    @OnClick(R.id.changephone)
    void changePhone(){
        startActivity(new Intent().setClass(SettingActivity.this, SecurityActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("设置");
        versioncode.setText("V" + AppConfig.appVersion);
        loadLatestVersion();
        // The version response is delivered on the main thread, so it cannot arrive before
        // initData returns; hiding the label here makes hidden the default until a successful
        // check decides otherwise.
        newest.setVisibility(View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerActivity(SettingActivity.this);
                // 加载List中的数据。
                List<User> users = MyApplication.db.query(User.class);
                // Removes only the first stored user row, the same single row that SplashActivity
                // reads back for auto-login.
                MyApplication.db.delete(users.get(0));
                // With this preference false, SplashActivity skips auto-login on the next launch
                // and deletes any stored user instead.
                PrefUtil.put(SettingActivity.this,"autoenter",false);
                startActivity(new Intent().setClass(SettingActivity.this, LoginActivity.class));
                // The session values live in static AppConfig fields that outlive this activity,
                // so they are reset by hand before it finishes.
                AppConfig.loggedIn = false;
                AppConfig.loginType = 0;
                AppConfig.currentUserId = "";
                finish();

            }
        });
        // Runs after the view lookups because it writes to textcache and attaches the listener to
        // clear.
        refreshCacheSize();
    }

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    @OnClick(R.id.share)
    void share() {
        showShareDialog();
    }

    private void showShareDialog() {
        shareView = LayoutInflater.from(this).inflate(R.layout.view_sharefriends, null);
        // The popup spans the screen width, takes its height from its content, and is anchored to
        // the bottom edge of the window's decor view.
        final DimPopupWindow popup = new DimPopupWindow(this, shareView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true, false);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RelativeLayout close = (RelativeLayout) shareView.findViewById(R.id.close);
        RelativeLayout wechatfriend = (RelativeLayout) shareView.findViewById(R.id.wechatfriend);
        RelativeLayout wechatcircle = (RelativeLayout) shareView.findViewById(R.id.wechatcircle);
        ImageView qq = (ImageView) shareView.findViewById(R.id.qq);
        // Each share target first dismisses the popup, then builds a new helper with the same
        // title, description and bundled code image decoded from resources; the second target
        // passes no link.
        wechatfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                new ShareHelper(SettingActivity.this).shareToWechatFriend("乐乐时光机", "好友分享", ShareHelper.SHARE_URL, BitmapFactory.decodeResource(getResources(), R.mipmap.mycode));
            }
        });
        wechatcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                new ShareHelper(SettingActivity.this).shareToWechatMoments("乐乐时光机", "好友分享", BitmapFactory.decodeResource(getResources(), R.mipmap.mycode));
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                new ShareHelper(SettingActivity.this).shareToQq("乐乐时光机", "好友分享", ShareHelper.SHARE_URL, BitmapFactory.decodeResource(getResources(), R.mipmap.mycode));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * Ensures the external storage root and the app's cache folder exist, shows the folder's size,
     * and re-attaches the clear listener bound to that folder path. Because clearCache calls this
     * after every deletion, the folder is recreated as soon as clearCache removes it.
     */
    private void refreshCacheSize() {
        File file = Environment.getExternalStorageDirectory(); // 获取SDCard目录
        if (!file.exists()) {
            file.mkdirs();
        }
        final File cache = new File(file.getPath() + "/com.example.hjh.childhood/Childhood");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        textcache.setText(FileUtil.getFileSize(cache.getPath()));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("是否确认清除缓存")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                // Passing true lets clearCache delete the cache folder itself once
                                // it is empty; the next refreshCacheSize recreates it.
                                clearCache(cache.getPath(), true);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

        });
    }

    /**
     * Recursively deletes path. For a directory, it first recurses into every child with flag
     * true, so each child is removed after its own contents. flag then decides whether path itself
     * goes, and a directory goes only once it has no entries left. Example, cache/a/x: the call on
     * x deletes the file, the call on a finds a empty and deletes it, and the top call deletes
     * cache. Any exception, such as a null child list from an unreadable folder, is printed and
     * ends that branch.
     */
    public void clearCache(String path, boolean flag) {
        if (TextUtils.isEmpty(path))
            return;
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    String filePath = files[i].getAbsolutePath();
                    clearCache(filePath, true);
                }
                // Refreshes the label once the children are handled, even when flag is false and
                // the folder itself stays.
                refreshCacheSize();
            }
            if (flag) {
                if (!file.isDirectory()) {
                    file.delete();
                    refreshCacheSize();
                } else {
                    // 如果是文件夹，需要判断文件夹中是否还有文件
                    int length = file.listFiles().length;
                    // A folder that still holds a child whose delete failed is left in place.
                    if (length == 0) {
                        file.delete();
                        refreshCacheSize();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the newest version, passing 0 and the session token, on an I/O thread.
     * It then toggles the newest label on the main thread. A response with isSuccess false leaves
     * the label as it was.
     */
    public void loadLatestVersion() {
        apiService.getNewVersion(0, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<VersionBack>() {
                    public void onSuccess(VersionBack back) {
                        if (back.isSuccess) {
                            // The label shows when the installed version is at least the server's:
                            // 1.2 against "1.1" shows it, and 1.0 against "1.1" hides it.
                            // versionNo must be a plain decimal, since Double.parseDouble throws
                            // on anything else.
                            if(AppConfig.appVersion>=Double.parseDouble(back.data.versionNo)){
                                newest.setVisibility(View.VISIBLE);
                            }else{
                                newest.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(VersionBack back) {
                        // Each emitted response goes straight to onSuccess, which is a plain
                        // method of this subscriber rather than an override.
                        onSuccess(back);
                    }
                });
    }
}
