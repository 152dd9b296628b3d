/*
 * Shows a school-certification form for the school named by the launching intent's "scname" and
 * "scid" extras. It either displays an application already on the server or lets the user pick one
 * picture and submit it. initData disables submit and calls loadSchoolInfo; a reply with data
 * locks every input and shows the stored image. A picked picture comes back through
 * onActivityResult, which fills picList and enables submit. Submit runs uploadImage, which posts
 * the processed picture and stores the returned name in uploadedNames, and only then calls
 * submitCertification to send the form.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.ScProgressBack;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FileUtil;
import com.example.hjh.childhood.util.ImageUtil;
import com.example.hjh.childhood.util.PhotoPicker;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdmitSchoolActivity extends BaseActivity {

    /**
     * Set from the "scid" extra in initData and sent with the certification request.
     */
    public String schoolId = "";
    @BindView(R.id.upload)
    RelativeLayout upload;
    @BindView(R.id.scname)
    TextView scname;

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.grid_admit)
    ImageView gridAdmit;
    @BindView(R.id.uploadimg)
    ImageView uploadimg;
    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.leader)
    EditText leader;
    @BindView(R.id.task)
    EditText task;
    /**
     * Replaced as a whole by each picker result; uploadImage reads the entry at selectedIndex.
     */
    List<LocalMedia> picList = new ArrayList<>();
    /**
     * Starts at 0, so unless it is changed the first picked item is the one uploaded.
     */
    int selectedIndex = 0;
    @Inject
    ChildhoodApi apiService;
    /**
     * Grows by one entry per successful upload. submitCertification sends the latest entry.
     */
    List<String> uploadedNames = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_admit_school;
    }


    @Override
    public void initData() {
        // Injection must run before loadSchoolInfo, because that call uses apiService.
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("学校认证");

        scname.setText(getIntent().getStringExtra("scname"));
        schoolId = getIntent().getStringExtra("scid");

        // Tapping the status text opens a picker for a single picture; the choice arrives in
        // onActivityResult.
        text.setOnClickListener(v -> {
            PhotoPicker photoPicker = new PhotoPicker(this);
            photoPicker.open(false, 1);
        });
        // Submit starts disabled with the inactive background and stays so until a picture is
        // picked.
        submit.setEnabled(false);
        submit.setBackgroundResource(R.drawable.loginbg);
        submit.setOnClickListener(v -> {
            uploadImage();
        });

        loadSchoolInfo();

    }

    public void loadSchoolInfo() {

        // Reads "scid" from the intent again rather than using schoolId. The request runs on the
        // IO scheduler and is observed on the main thread, so onNext can touch views.
        apiService.getSchoolProgress(getIntent().getStringExtra("scid"), AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ScProgressBack>() {
                    @Override
                    public void onNext(ScProgressBack scProgressBack) {

                        // A failed reply or null data leaves the form editable; only an existing
                        // application locks it.
                        if (scProgressBack.isSuccess && scProgressBack.data != null) {
                            text.setEnabled(false);
                            submit.setEnabled(false);
                            phone.setEnabled(false);
                            leader.setEnabled(false);
                            task.setEnabled(false);
                            gridAdmit.setVisibility(View.VISIBLE);
                            uploadimg.setVisibility(View.GONE);
                            task.setText(scProgressBack.data.postName);
                            phone.setText(scProgressBack.data.phoneNum);
                            leader.setText(scProgressBack.data.leaderName);
                            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                            options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
                            // Glide shows the placeholder while loading and on error, and caches
                            // the loaded resource on disk.
                            com.bumptech.glide.Glide.with(AdmitSchoolActivity.this).load(scProgressBack.data.businessImage).apply(options).into(gridAdmit);

                            submit.setEnabled(false);
                            // The status text shows the pending label and is disabled, so no new
                            // picture can be picked.
                            text.setText(Html.fromHtml("审核中…"));
                            text.setEnabled(false);
                            submit.setBackgroundResource(R.drawable.loginbg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Uploads the selected picture and chains into submitCertification on success. It has no guard
     * of its own, so it relies on submit being enabled only after a picture has been picked.
     */
    public void uploadImage() {
        //upload  file , get fileId
        showLoading(true);
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        net.tsz.afinal.FinalHttp client = new net.tsz.afinal.FinalHttp();
        // The user token is sent as the Authorization header.
        client.addHeader("Authorization", AppConfig.userToken);
        try {
            System.out.println("local file path : " + picList.get(selectedIndex).getPath());
            // The file is compressed, rotated by the value readPictureDegree returns for the same
            // path, and saved; the saved result goes in the "file" part.
            params.put("file", saveBitmap(ImageUtil.rotateBitmap(ImageUtil.compressImage(picList.get(selectedIndex).getPath(), FileUtil.getFileName(picList.get(selectedIndex).getPath()), FileUtil.getFileExtension(picList.get(selectedIndex).getPath())),
                    ImageUtil.readPictureDegree(picList.get(selectedIndex).getPath()))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file is missing, loading is hidden and the method returns before any request
            // is made.
            showLoading(false);
            showToast("ERROR" + e.toString());
            return;
        }

        client.post(AppConfig.baseUrl + "/api/File/UploadPicture", params, new net.tsz.afinal.http.AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                System.out.println("upload names" + new Gson().fromJson(response.toString(), AddVieoBack.class).data);
                // The response is parsed as AddVieoBack, and its data string is appended as the
                // latest uploaded name.
                uploadedNames.add(new Gson().fromJson(response.toString(), AddVieoBack.class).data);
                // Because the call is made here, certification goes out only after an upload has
                // succeeded.
                submitCertification();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                System.out.println("fab error msg" + error.toString() + "***" + content);
                showToast("error msg:" + content);
                // On failure nothing is added to uploadedNames, and the form stays as it was.
                showLoading(false);
            }
        });
    }

    /**
     * Sends the form fields together with the latest uploaded name. Call this only after
     * uploadedNames has an entry, otherwise the lookup throws.
     */
    public void submitCertification() {
        // Sends the leader, schoolId, the intent's school name, the task and the phone, plus the
        // newest uploaded name.
        ApiRequests.updateGrowth(apiService, leader.getText().toString(), schoolId, getIntent().getStringExtra("scname"), task.getText().toString(), phone.getText().toString(), uploadedNames.get(uploadedNames.size() - 1), new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack nullBack) {
                showLoading(false);
                System.out.println("upload success:  " + nullBack.isSuccess);
                // On success the upload image is hidden and submit is disabled. The status text is
                // left enabled, so another picture can still be picked, and doing so re-enables
                // submit.
                if (nullBack.isSuccess) {
                    uploadimg.setVisibility(View.GONE);
                    submit.setEnabled(false);
                    submit.setBackgroundResource(R.drawable.loginbg);
                    text.setText(Html.fromHtml("审核中…" + "<font color='#ff0000'>更改证件></font>"));
                } else {
                    // Submit stays enabled after a failure, so a retry uploads again and appends
                    // another name.
                    showToast("上传失败 ：" + nullBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("ERROR" + e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for the picture picker's request code are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    picList = PictureSelector.obtainMultipleResult(data);
                    // An empty result leaves the preview and the submit state as they were.
                    if (picList.size() != 0) {
                        gridAdmit.setVisibility(View.VISIBLE);
                        // The preview shows the first picked item's local path.
                        gridAdmit.setImageURI(Uri.parse(picList.get(0).getPath()));
                        submit.setBackgroundResource(R.drawable.codebg);
                        submit.setEnabled(true);
                    }
                    break;
            }
        }

    }
}
