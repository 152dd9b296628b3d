package com.example.hjh.childhood.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.ui.LoginActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import butterknife.ButterKnife;

/**
 * Parent of the app's screens. onCreate sets the layout from getLayoutId, binds the views with
 * ButterKnife, then calls initView and initData, so both may use the bound views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Screens still open, in the order they were created; exitApp finishes them all.
     */
    private static List<Activity> activities = new ArrayList<>();

    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        registerActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        showLoading(false);
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Screens that take the component override this and pass themselves to visitor.visit.
     */
    protected void inject(ScreenVisitor visitor) {
    }

    /**
     * android:onClick="back" 返回
     */
    public void back(View view) {
        finish();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载框，true 显示，false 关闭
     */
    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * orientation 0 horizontal, 1 vertical. Nested scrolling is off so the list scrolls with its
     * container.
     */
    public void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter, int orientation) {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder (the one SettingActivity measures and
     * clears) and returns the file.
     */
    public File saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/com.example.hjh.childhood/Childhood");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 微信支付。payInfo is the JSON order string from the server (appid, partnerid, prepayid,
     * noncestr, timestamp, package, sign).
     */
    public void startWeChatPay(String payInfo) {
        try {
            JSONObject json = new JSONObject(payInfo);
            // A reply containing "retcode" is an error: no request is sent.
            if (json.has("retcode")) {
                return;
            }
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data";
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, true);
            msgApi.registerApp(AppConfig.wxAppId);
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付。payV2 blocks until the payment flow ends, so it runs on its own thread. 该笔订单是否
     * 真实支付成功，需要依赖服务端的异步通知，so the result is not read here.
     */
    public void startAliPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PayTask(BaseActivity.this).payV2(orderInfo, true);
            }
        }).start();
    }

    /**
     * Adds a screen to the ones exitApp closes. Every screen adds itself in onCreate.
     */
    public void registerActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 退出程序：关闭所有页面
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Opens the gallery to pick one image; the result comes back to onActivityResult under
     * requestCode.
     */
    public void setThemeColor(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    public void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * true lets the layout draw under a transparent status bar; false gives the bar the theme
     * colour again.
     */
    public void setStatusBarTransparent(boolean transparent) {
        View decor = getWindow().getDecorView();
        if (transparent) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * true draws dark status bar icons for a light bar (Android 6.0 and later).
     */
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 魅族状态栏深色图标。Other phones have no such flag and are left as they are.
     */
    public void setMeizuDarkStatusBarIcon(boolean dark) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * 登录失效：back to LoginActivity, closing every other screen.
     */
    public void showLoginConflictDialog() {
        new AlertDialog.Builder(this)
                .setTitle("登录失效")
                .setMessage("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                        exitApp();
                    }
                })
                .show();
    }

    /**
     * Login, pager and WebView screens call this with false in initData. The screens here draw
     * their own title bars (the theme has no action bar), so there is nothing to switch.
     */
    public void setTitleBarVisible(boolean visible) {
    }
}
