/*
 * Shows the album cover held in AppConfig.coverBitmap and an editable text field prefilled from
 * the "name" extra, then saves the album through three chained server calls. uploadCover sends the
 * shared cover bitmap, publish sends the returned URL with the album id from the "id" extra, the
 * text and a status, and shareToWechat optionally fetches share data and shares it. Each call
 * starts only from the previous call's success callback, which runs on the main thread. Tapping
 * the cover calls setThemeColor(100), and onActivityResult handles request code 100 by replacing
 * both the shown cover and AppConfig.coverBitmap.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.URLBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.RotateTransformation;
import com.example.hjh.childhood.util.ImageUtil;
import com.example.hjh.childhood.util.ShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompleteMakeActivity extends BaseActivity {
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.switchwechat)
    Switch switchwechat;

    /**
     * Stays null until initData runs the component's visit(this), so no click handler may use it
     * before that.
     */
    @Inject
    ChildhoodApi service;

    @Override
    public void initData() {
        // Injection comes first because every click listener below reaches the network through
        // service.
        MyApplication.getInstance().getAppComponent().visit(this);
        titletext.setText("生成成长册");
        create.setText("存为草稿");

        content.setText(getIntent().getStringExtra("name"));
        // Moves the caret to the end of the prefilled text so typing appends to the name instead
        // of inserting before it.
        content.setSelection(content.getText().length());

        // Shows whatever bitmap an earlier screen left in the shared field; uploadCover later
        // reads the same field.
        cover.setImageBitmap(AppConfig.coverBitmap);

        // The create button is relabelled as the draft button. It sends status 0 and save sends
        // status 1, and publish passes the value on to updateAlbum unchanged.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadCover(1);
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadCover(0);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 100 is the request code that onActivityResult checks, so this tap is what leads
                // to a new cover.
                setThemeColor(100);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_make;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick or a missing Intent leaves the cover unchanged
        // after the super call.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            Uri selectImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the DATA column of the picked Uri to get a file path
            // that Glide and ImageUtil can read.
            Cursor cursor = getContentResolver().query(selectImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);


            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            options.dontAnimate();
            options
                    .placeholder(R.mipmap.bitmap_small_1_x_1)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .transform(new RotateTransformation(this, ImageUtil.readPictureDegree(picturePath)))
                    .error(R.mipmap.bitmap_small_1_x_1);

            com.bumptech.glide.Glide.with(this).asBitmap().load(picturePath).apply(options).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                    cover.setImageBitmap(bitmap);
                    // Writing the shared field matters as well as the view, because uploadCover
                    // sends AppConfig.coverBitmap and not the ImageView's content.
                    AppConfig.coverBitmap = bitmap;
                }
            });

            // The cursor can close before Glide finishes because the path string was already
            // copied out of it.
            cursor.close();
        }
    }

    /**
     * Writes the shared cover bitmap to a file with saveBitmap and uploads it as form field "file"
     * under a random UUID name ending in ".jpg". On success, result.data is handed to publish as
     * the cover URL, together with the status the button passed in.
     */
    private void uploadCover(final int status) {
        File file = saveBitmap(AppConfig.coverBitmap);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part multiFile = MultipartBody.Part.createFormData("file",
                UUID.randomUUID() + ".jpg", imageBody);
        service.uploadPicture(AppConfig.userToken, 2, multiFile)
                .subscribeOn(Schedulers.io())//请求数据在IO线程http请求数据
                .observeOn(AndroidSchedulers.mainThread())//观察响应数据在主线程
                .subscribe(new ResultSubscriber() {
                    public void onSuccess(AddVieoBack result) {
                        // Hides the loading indicator before either branch, so a failure toast
                        // never appears under a spinner.
                        showLoading(false);
                        if (result.isSuccess) {
                            publish(result.data, status);
                        } else {
                            showToast(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        // Appends the exception's toString() to the toast, and the screen stays
                        // open so the user can press a button again.
                        showToast("上传图片错误 错误信息：   " + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes uploadPicture emits AddVieoBack. Any other type throws
                        // ClassCastException here.
                        onSuccess((AddVieoBack) o);
                    }
                });
    }

    /**
     * Sends the album id from the "id" extra, the current text, the uploaded cover URL, the status
     * and the user token. On success it sets AppConfig.albumCreated and then either shares or
     * closes. A failed result leaves the screen open with the server message.
     */
    private void publish(String url, int status) {
        service.updateAlbum(getIntent().getStringExtra("id"), content.getText().toString(), url, status,AppConfig.userToken)
                .subscribeOn(Schedulers.io())//请求数据在IO线程http请求数据
                .observeOn(AndroidSchedulers.mainThread())//观察响应数据在主线程
                .subscribe(new ResultSubscriber() {
                    public void onSuccess(NullBack result) {
                        if (result.isSuccess){
                            AppConfig.albumCreated = true;
                            // The switch is read when the response arrives, not when the button
                            // was pressed, so toggling it during the upload changes the outcome.
                            if (switchwechat.isChecked()){
                                shareToWechat();
                            }else{
                                finish();
                            }
                        }else{
                            showToast(result.msg);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((NullBack) o);
                    }
                });
    }

    /**
     * Requests share data for the same album id with getShareInfo(1, id, token). It creates and
     * registers a WXAPI with AppConfig.wxAppId, loads result.data.imageurl as a bitmap, and shares
     * the page link, title and message with that bitmap.
     */
    private void shareToWechat(){
        service.getShareInfo(1,getIntent().getStringExtra("id"),AppConfig.userToken)
                .subscribeOn(Schedulers.io())//请求数据在IO线程http请求数据
                .observeOn(AndroidSchedulers.mainThread())//观察响应数据在主线程
                .subscribe(new ResultSubscriber(){
                    public void onSuccess(final URLBack result) {
                        if (result.isSuccess){
                            final IWXAPI wxapi;
                            wxapi = WXAPIFactory.createWXAPI(CompleteMakeActivity.this, AppConfig.wxAppId,true);
                            wxapi.registerApp(AppConfig.wxAppId);
                            com.bumptech.glide.Glide.with(CompleteMakeActivity.this)
                                    .asBitmap()
                                    .load(result.data.imageurl)
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                                            ShareHelper shareHelper = new ShareHelper(CompleteMakeActivity.this);
                                            shareHelper.shareWebPage(wxapi, 1, CompleteMakeActivity.this,
                                                    result.data.html, result.data.title, result.data.message,bitmap);
                                            // Closing only after the thumbnail loads means the
                                            // screen stays open if the result is unsuccessful or
                                            // the image never arrives.
                                            finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Defers to ResultSubscriber's handling alone, with no toast, so a failed
                        // share-info request leaves the screen open without feedback.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((URLBack) o);
                    }
                });
    }

}
