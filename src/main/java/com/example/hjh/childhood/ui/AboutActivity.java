/*
 * Shows an about screen that checks the server for a newer app version and offers to download it.
 * initData injects apiService, registers this activity with ApkDownloader, sets the title and
 * calls loadVersion; onDestroy unregisters it. The version request runs on the io scheduler and
 * its result is handled on the main thread. A newer version opens a dialog whose confirm button
 * passes the returned URL to downloadApk.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.bean.resultback.VersionBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.download.ApkDownloader;
import com.example.hjh.childhood.util.download.DownloadHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;

    /**
     * Filled by the inject call in initData, so loadVersion must not run before that call.
     */
    ChildhoodApi apiService;

    /**
     * Without permission this only requests it and returns, and nothing here starts the download
     * once permission is granted.
     */
    public void downloadApk(String url) {
        if (DownloadHelper.getInstance(getApplicationContext()).hasPermission()) {
            ApkDownloader.download(getApplicationContext(), url, "乐乐时光机·更新", "小时候");
        } else {
            DownloadHelper.getInstance(getApplicationContext()).requestPermission();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        // Must come before loadVersion, which uses the injected apiService.
        MyApplication.getInstance().getAppComponent().inject(this);
        // Paired with the unregister call in onDestroy.
        ApkDownloader.register(this);
        titletext.setText("关于我们");
        loadVersion();
    }

    @Override
    protected void onDestroy() {
        ApkDownloader.unregister(this);
        super.onDestroy();
    }

    public void loadVersion() {
        apiService.getNewVersion(0, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleVersion(VersionBack result) {
                        if (result.isSuccess) {
                            // Compares as numbers: appVersion 1.2 and versionNo "1.3" give 1.2 <
                            // 1.3, so the dialog appears. A versionNo that is not numeric makes
                            // parseDouble throw NumberFormatException.
                            if (AppConfig.appVersion < Double.parseDouble(result.data.versionNo)) {
                                new AlertDialog.Builder(AboutActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前不是最新版本 是否更新")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AboutActivity.this.downloadApk(result.data.versionUrl);
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            } else {
                                // Also reached when the server version equals the local one.
                                AboutActivity.this.showToast("已是最新版本");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Leaves error handling to ResultSubscriber.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Any emitted item that is not a VersionBack throws ClassCastException
                        // here.
                        handleVersion((VersionBack) o);
                    }
                });
    }
}
