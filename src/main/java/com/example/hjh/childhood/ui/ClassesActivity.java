/*
 * Shows the classes and circles returned for AppConfig.userToken in two lists, and both lists come
 * from one getMyClasses response. initData runs injection, sets the title and the create button,
 * then loads the lists. onRestart loads them again each time the screen comes back. The static
 * AppConfig.returnToScan flag decides where leaving goes: back(View) opens ScanActivity and the
 * back key opens MainActivity, and each clears the flag first. A pending AppConfig.qrScanned
 * result is acted on in onRestart, before the reload.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CircleAdapter2;
import com.example.hjh.childhood.adapter.SchoolAdapter3;
import com.example.hjh.childhood.bean.resultback.GetMyClassBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ClassesActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.myclasses)
    RecyclerView myclasses;
    @BindView(R.id.mycircle)
    RecyclerView mycircle;
    @BindView(R.id.createclass)
    RelativeLayout createclass;
    /**
     * Filled by the component call in initData. loadClasses uses it, so it is null until initData
     * has run.
     */
    @Inject
    ChildhoodApi apiService;

    /**
     * Bound to the backlayout view. It only finishes, so it skips the returnToScan check done in
     * back(View) and onKeyUp.
     */
    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    /**
     * Overrides the BaseActivity handler. With returnToScan set, it opens ScanActivity before
     * finishing; otherwise it just finishes.
     */
    @Override
    public void back(View v) {
        if (AppConfig.returnToScan) {
            // The flag is cleared before the next screen starts so the redirect fires once; a
            // later back press just finishes.
            AppConfig.returnToScan = false;
            startActivity(new Intent().setClass(this, ScanActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void initData() {
        // Injection comes first because loadClasses, called at the end, needs apiService.
        MyApplication.getInstance().getAppComponent().visit(this);
        titletext.setText("我的班级");
        createclass.setVisibility(View.VISIBLE);
        createclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//创建班级
                // Opens the scanner. When this screen returns, onRestart checks
                // AppConfig.qrScanned.
                startActivity(new Intent().setClass(ClassesActivity.this, ScanActivity.class));
            }
        });
        loadClasses();
        //get My Classes
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so the adapters and
     * toasts below run on the UI thread.
     */
    public void loadClasses() {
        apiService.getMyClasses(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetMyClassBack>() {
                    @Override
                    public void onNext(GetMyClassBack result) {
                        if (result.isSuccess) {
                            // Each load builds new adapters from the cls and circle lists of this
                            // one response.
                            final SchoolAdapter3 schoolAdapter = new SchoolAdapter3(result.data.cls, ClassesActivity.this);
                            setupRecyclerView(ClassesActivity.this, myclasses, schoolAdapter, 1);
                            final CircleAdapter2 circleAdapter = new CircleAdapter2(result.data.circle, ClassesActivity.this);
                            setupRecyclerView(ClassesActivity.this, mycircle, circleAdapter, 1);
                        } else {
                            // A failed result leaves the lists as they were and shows the server
                            // message.
                            showToast("获取失败 ：" + result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the ResultSubscriber handling first, then shows the exception text.
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classes;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Acts only when the back key is released; other keys pass straight to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (AppConfig.returnToScan) {
                AppConfig.returnToScan = false;
                // When returnToScan is set, the back key leads to MainActivity, unlike back(View),
                // which opens ScanActivity.
                startActivity(new Intent().setClass(this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // qrScanned is consumed once. QRInfo.Type 0 leads to identity choice; any other type
        // sets selectedIdentity to 1 and leads to child choice.
        if (AppConfig.qrScanned) {
            AppConfig.qrScanned = false;
            if (AppConfig.scannedCode.QRInfo.Type == 0) {
                startActivity(new Intent().setClass(this, ChooseIdentityActivity.class));
            } else {
                AppConfig.selectedIdentity = 1;
                startActivity(new Intent().setClass(this, ChooseChildActivity.class));
            }
        }
        // Reloads on every restart, after any scan-driven screen has been started, so the lists
        // reflect changes made while this screen was stopped.
        loadClasses();
    }
}
