/*
 * Creates an album from a typed title, a visibility choice and an optional cover image. The
 * visibility label mirrors AppConfig.circleVisible, which TypeActivity can change; onStart
 * re-reads it when AppConfig.typeChanged is set. A cover picked with request code 200 sets
 * coverPath. Save either calls createAlbum directly with an empty cover URL or first uploads the
 * file and passes the returned URL to createAlbum.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateAlbumActivity extends BaseActivity {

    @BindView(R.id.bgimg)
    ImageView bgimg;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.mainbg)
    ImageView mainbg;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.typelayour)
    RelativeLayout typelayour;

    @Inject
    ChildhoodApi service;

    /**
     * An empty string means no cover was picked, and the save handler tests for exactly that
     * value.
     */
    public String coverPath = "";

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void initData() {

        // Must run before any handler calls service.
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("新建");

        // The same mapping runs again in onStart, so both places must change together.
        if (AppConfig.circleVisible){
            type.setText("圈子可见");
        }else {
            type.setText("个人");
        }

        typelayour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(CreateAlbumActivity.this,TypeActivity.class));
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the upload when no cover was chosen and sends an empty cover URL instead.
                if (coverPath.equals("")){
                    createAlbum("");
                }else{
                    uploadCover(coverPath);
                }
            }
        });

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 200 matches the request code that onActivityResult handles for the cover pick.
                setThemeColor(200);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_album;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK && null != data) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, and its path is both stored for upload and
            // shown as a preview in mainbg.
            coverPath = medias.get(0).getPath();
            mainbg.setImageURI(Uri.parse(coverPath));
        }
    }

    /**
     * Sends the title, an empty second argument, the visibility flag, the cover URL (empty if
     * none), AppConfig.classId and the token. On success it toasts and closes. On failure the
     * screen stays open with the server message.
     */
    public void createAlbum(String coverUrl){
        service.addAlbum(title.getText().toString(),"",AppConfig.circleVisible,coverUrl,
                AppConfig.classId,AppConfig.userToken)
                .subscribeOn(Schedulers.io())//请求数据在IO线程http请求数据
                .observeOn(AndroidSchedulers.mainThread())//观察响应数据在主线程
                .subscribe(new ResultSubscriber() {
                    public void onSuccess(AddVieoBack result) {
                        // Hides the loading indicator before checking the result, on both the
                        // success and failure paths.
                        showLoading(false);
                        if (result.isSuccess) {
                            showToast("创建成功");
                            finish();
                        } else {
                            showToast("创建失败 " + result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((AddVieoBack) o);
                    }
                });
    }

    /**
     * Uploads the file at path as form field "file" named "upload.jpg" through
     * ApiRequests.uploadImage. On success, back.data becomes the cover URL for createAlbum, so the
     * album is created only after a successful upload.
     */
    public void uploadCover(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "upload.jpg", requestFile);
        ApiRequests.uploadImage(service, body, new ResultSubscriber() {
            public void onSuccess(AddVieoBack back) {
                if (back.isSuccess) {
                    createAlbum(back.data);
                } else {
                    showToast(back.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("上传图片错误 错误信息：   " + e.toString());
            }

            @Override
            public void onNext(Object o) {
                onSuccess((AddVieoBack) o);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag here applies each change from the type screen once instead of on every
        // later onStart.
        if (AppConfig.typeChanged){
            AppConfig.typeChanged = false;
            if (AppConfig.circleVisible){
                type.setText("圈子可见");
            }else {
                type.setText("个人");
            }
        }
    }
}
