/*
 * Collects a child's name, birth date, sex, family role and up to four photos, then registers the
 * child with the server. Photo picks arrive in onActivityResult, which stores each cropped path in
 * localFacePaths by slot and shows a preview. submit checks the form and hands those paths to
 * uploadFaces, which starts one FaceUploadTask per filled slot. Each task decodes and rotates its
 * image off the main thread, uploads it and writes the returned address into remoteFacePaths,
 * while the shared counters pendingCount and uploadedCount decide when saveChild runs.
 * AppConfig.isNewUser decides where back, the skip control and a successful save lead.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.ChildBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.RotateTransformation;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.util.FileUtil;
import com.example.hjh.childhood.util.ImageUtil;
import com.example.hjh.childhood.util.PhotoPicker;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddChildActivity extends BaseActivity {
    @BindView(R.id.titletext )
    TextView titletext;
    @BindView(R.id.dad )
    TextView dad;
    @BindView(R.id.mum )
    TextView mum;
    @BindView(R.id.other )
    TextView other;
    @BindView(R.id.face )
    RoundImageView face;
    @BindView(R.id.face1 )
    RoundImageView face1;
    @BindView(R.id.face2 )
    RoundImageView face2;
    @BindView(R.id.face3 )
    RoundImageView face3;
    @BindView(R.id.createlayout )
    RelativeLayout createlayout;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.text_name)
    EditText textName;
    @BindView(R.id.text_birth)
    TextView textBirth;
    @BindView(R.id.text_sex )
    TextView textSex;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.backlayout )
    LinearLayout backlayout;

    /**
     * Passed to every upload and save request; initData runs the app component's inject(this)
     * before any listener that could reach a request is set.
     */
    ChildhoodApi session;
    /**
     * Read once when the activity is built, so the three birth fields hold that day's date and the
     * picker always opens on it, not on the last chosen date.
     */
    final Calendar calendar = Calendar.getInstance();
    @SuppressLint("WrongConstant")
    final int birthYear = calendar.get(Calendar.YEAR);
    @SuppressLint("WrongConstant")
    final int birthMonth = calendar.get(Calendar.MONTH);
    @SuppressLint("WrongConstant")
    final int birthDay = calendar.get(Calendar.DAY_OF_MONTH); //这个字段表示月中的天
    /**
     * Kept in a field so the date-set listener can dismiss the same dialog; each tap on the birth
     * field builds a new one.
     */
    private DatePickerDialog birthDialog;
    /**
     * Written only for the first photo slot (request code 100), alongside localFacePaths[0].
     */
    public String facePath = "";
    /**
     * 0 means no choice yet, which submit rejects; the sex popup sets 1 or 2.
     */
    public int sex = 0;
    /**
     * Successful uploads in the current batch; when it equals pendingCount, saveChild runs. A
     * failed upload resets it to 0.
     */
    public int uploadedCount = 0;
    /**
     * Number of uploads started by the latest uploadFaces call.
     */
    public int pendingCount = 0;
    /**
     * Holds the label text of the selected role view; initData selects dad, so it is set from the
     * start.
     */
    public String role = "";

    /**
     * Slots 0 to 3 match face to face3 and request codes 100 to 103; an empty string marks an
     * unpicked slot, which uploadFaces skips.
     */
    String localFacePaths[]={"","","",""};
    /**
     * Same slot order as localFacePaths; upload callbacks fill it, and unpicked slots stay empty
     * when saveChild sends all four.
     */
    String remoteFacePaths[]={"","","",""};//孩子照片地址

    //角色选择
    public void selectRole(TextView tv){
        // All three role views are reset first, so only the tapped one ends up highlighted.
        dad.setTextColor(getResources().getColor(R.color.noselect));
        mum.setTextColor(getResources().getColor(R.color.noselect));
        other.setTextColor(getResources().getColor(R.color.noselect));
        dad.setBackgroundResource(R.drawable.round_dark);
        mum.setBackgroundResource(R.drawable.round_dark);
        other.setBackgroundResource(R.drawable.round_dark);

        tv.setBackgroundResource(R.drawable.codebg);
        tv.setTextColor(getResources().getColor(R.color.white));

        // The submitted role is whatever the view displays, so changing the layout's text changes
        // the value sent.
        role = tv.getText().toString();
    }

    /**
     * Counts and starts one task per non-empty path, or saves at once when none is filled. Uploads
     * begin only from onPostExecute on the main thread, after this loop has returned, so
     * pendingCount is final before any upload can finish. Example: {"a", "", "b", ""} gives
     * pendingCount 2, with tasks for slots 0 and 2.
     */
    public void uploadFaces(String[] fileUris, String token) {
        pendingCount = 0;
        uploadedCount = 0;

        for(int i=0;i< fileUris.length;i++){
            if(!fileUris[i].equals("")){
                pendingCount ++;
                showLoading(true);
                new FaceUploadTask(this, fileUris,i).execute();
            }
        }

        if(pendingCount == 0)saveChild();
    }

    /*
        头像上传任务类
     */
    class FaceUploadTask extends AsyncTask<Void, Integer, File> {
        private Context context;
        private int index;
        /**
         * The task keeps the shared array but reads only fileUris[index].
         */
        private String[] fileUris;

        FaceUploadTask(Context cxt,String[] fileUris, int index) {
            this.context = cxt;

            this.index = index;


            this.fileUris = fileUris;

        }

        @Override
        protected void onPreExecute() {


        }

        /**
         * Runs on the background thread through doInBackground: it decodes the file at the width
         * and height FileUtil reports, rotates it by the degree ImageUtil.readPictureDegree reads
         * from it, and writes the result through the activity's saveBitmap.
         */
        protected File prepareImage(Void... params) {
            Bitmap bitmap = ImageUtil.decodeBitmap(fileUris[index],FileUtil.getImageWidth(fileUris[index]), FileUtil.getImageHeight(fileUris[index]));
            Bitmap resultbitmap = ImageUtil.rotateBitmap(bitmap, ImageUtil.readPictureDegree(fileUris[index]));
            return AddChildActivity.this.saveBitmap(resultbitmap);
        }

        protected void updateProgress(Integer... values) {

        }

        @Override
        protected void onPostExecute(File result) {
            // onPostExecute runs on the main thread, so each upload request starts there with the
            // file prepared in the background.
            uploadImage(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected File doInBackground(Void... params) {
            return prepareImage(params);
        }

        protected void uploadImage(File file) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestFile);
            ApiRequests.requestPageWithFilter(session, 1, body, new ResultSubscriber() {
                public void handleResult(AddVieoBack result) {
                    if (result.isSuccess) {
                        // The address goes into the task's own slot, so remote paths line up with
                        // face to face3 whatever order the uploads finish in.
                        remoteFacePaths[index] = result.data;
                        uploadedCount++;
                        // Only the success that brings the count up to pendingCount triggers the
                        // save. After a failure resets the count, later successes start again from
                        // zero: with pendingCount 2, one failure and then one success leave
                        // uploadedCount at 1 and no save runs, until a new submit restarts the
                        // batch.
                        if (uploadedCount == pendingCount ) saveChild();
                    } else {
                        showLoading(false);
                        showToast(result.msg);
                        uploadedCount = 0;
                    }
                }

                @Override
                public void onError(Throwable T) {
                    super.onError(T);
                    showLoading(false);
                    uploadedCount = 0;
                    showToast("" + T.toString());
                }

                @Override
                public void onNext(Object o) {
                    // The response is cast to AddVieoBack, so this subscriber expects that type
                    // from the upload call.
                    handleResult((AddVieoBack) o);
                }

            });
        }
    }

    @Override
    public void back(View view) {
        if(!AppConfig.isNewUser){
            finish();
        }else {
            AppConfig.isNewUser = false;
            startActivity(new Intent().setClass(AddChildActivity.this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_child;
    }

    @Override
    public void initData() {
        // Injection comes first so the requests made from the listeners below have their API
        // object.
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("");

        // In new-user mode the skip control is shown and the normal back bar is hidden.
        if(AppConfig.isNewUser){
            create.setText("");
            createlayout.setVisibility(View.VISIBLE);
            backlayout.setVisibility(View.GONE);
            createlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.isNewUser = false;
                    startActivity(new Intent().setClass(AddChildActivity.this, MainActivity.class));
                    AddChildActivity.this.finish();
                }
            });

        }else{
            createlayout.setVisibility(View.GONE);
        }

        //打开图片选择器，请求码区分四张照片
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(AddChildActivity.this);
                PhotoPicker.selectPhoto(100, 60, 60);
            }
        });

        face1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(AddChildActivity.this);
                PhotoPicker.selectPhoto(101, 60, 60);
            }
        });

        face2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(AddChildActivity.this);
                PhotoPicker.selectPhoto(102, 60, 60);
            }
        });

        face3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(AddChildActivity.this);
                PhotoPicker.selectPhoto(103, 60, 60);
            }
        });


        textBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monthOfYear is zero-based, hence the +1: monthOfYear 0 with day 9 shows as
                // year.1.9. This "y.m.d" text is the exact birth value saveChild sends.
                birthDialog = new DatePickerDialog(AddChildActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        textBirth.setText(""+year+"."+(monthOfYear+1)+"."+dayOfMonth);
                        birthDialog.dismiss();
                    }
                },birthYear,birthMonth,birthDay);
                birthDialog.show();
            }
        });

        textSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });


        dad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRole(dad);
            }
        });

        mum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRole(mum);
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRole(other);
            }
        });
        // Preselecting dad means role is never left unset.
        selectRole(dad);
    }


    /**
     * Hides the soft keyboard left open by the name field before the sex popup opens at the bottom
     * of the screen.
     */
    public void showSexDialog(){
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive(textName)){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.view_sex,null);

        final DimPopupWindow popup = new DimPopupWindow(this,view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true,false);
        popup.setFocusable(true);
        // On PopupWindow, a background drawable together with setOutsideTouchable lets a touch
        // outside the popup close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        popup.showAtLocation(view, Gravity.BOTTOM,0,0);

        TextView man = (TextView)view.findViewById(R.id.man);
        TextView woman = (TextView)view.findViewById(R.id.woman);
        TextView dis = (TextView)view.findViewById(R.id.dis);

        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                textSex.setText("");
                // 1 is the code for the man choice; the woman choice below stores 2.
                sex = 1;
            }
        });

        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                textSex.setText("");
                sex = 2;
            }
        });
    }

    public void submit(){
        // The birth text is set only by the date picker, so an empty one means no date was chosen.
        // Photos and role are not checked here.
        if(textName.getText().toString().isEmpty() || textName.getText().toString().equals("") || textBirth.getText().toString().equals("") || sex == 0){
            showToast("请完善孩子的基本信息");
            return;
        }

        // Every submit restarts the upload batch from zero using the current local paths.
        uploadFaces(localFacePaths, "1");

    }

    //保存用户资料
    public void saveChild(){
        // Sends the name, the sex code, all four remote photo addresses (empty for unpicked
        // slots), the birth text and the role. On success a new user goes to JoinSchoolActivity
        // with returnToMain set and isNewUser cleared, and anyone else just closes the screen.
        // Success and error both clear the loading state and re-enable the save control.
        ApiRequests.submitRecord(session,
                textName.getText().toString(),
                sex,
                remoteFacePaths[0],
                remoteFacePaths[1],
                remoteFacePaths[2],
                remoteFacePaths[3],
                textBirth.getText().toString(),
              role , new ResultSubscriber() {
                    public void handleResult(ChildBack result) {
                        showLoading(false);
                        save.setEnabled(true);
                        if(result.isSuccess){
                            showToast("");
                            if(AppConfig.isNewUser){
                                AppConfig.isNewUser = false;
                                AppConfig.returnToMain = true;
                                startActivity(new Intent().setClass(AddChildActivity.this, JoinSchoolActivity.class));
                                AddChildActivity.this.finish();
                            }else{
                                finish();
                            }
                        }else {
                            showToast("" + result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable T) {
                        super.onError(T);
                        showLoading(false);
                        save.setEnabled(true);
                        // The error text is shown without dismissing the screen, so the user can
                        // retry with the same form.
                        showToast("ERROR" + T.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ChildBack) o);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each of the four blocks handles one request code. A cancelled pick or missing data
        // leaves that slot unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {

            //图片选择器
            List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            // Uses the first selected item's cropped path, so the picker must return at least one
            // item.
            String path = selectList.get(0).getCutPath();

            RequestOptions options = new RequestOptions();
            // The preview is rotated by the same file degree the upload task applies, so the
            // preview matches the image that is sent.
            options.placeholder(R.drawable.photo_1)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path)))
                    .dontAnimate()
                    .error(R.drawable.photo_1);

            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(face);
            facePath = path;
            localFacePaths[0] = path;

        }
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {

            //图片选择器
            List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            String path = selectList.get(0).getCutPath();

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.photo_1)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path)))
                    .dontAnimate()
                    .error(R.drawable.photo_1);

            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(face1);
            localFacePaths[1] = path;

        }
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {

            //图片选择器
            List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            String path = selectList.get(0).getCutPath();

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.photo_3)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path)))
                    .dontAnimate()
                    .error(R.drawable.photo_3);

            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(face2);
            localFacePaths[2] = path;

        }
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {

            //图片选择器
            List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            String path = selectList.get(0).getCutPath();

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.photo_4)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path)))
                    .dontAnimate()
                    .error(R.drawable.photo_4);

            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(face3);
            localFacePaths[3] = path;

        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back does the same as back(): new users go to MainActivity, others leave. super.onKeyUp
        // still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(!AppConfig.isNewUser){
                finish();
            }else {
                AppConfig.isNewUser = false;
                startActivity(new Intent().setClass(AddChildActivity.this, MainActivity.class));
                this.finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
