/*
 * Lets the stored user edit their profile: name, birthday, sex, address, avatar, face photo and
 * page background. initView loads the first stored User, puts its token in AppConfig.userToken and
 * fills the fields. Each picture tap passes 100, 120 or 200 to setThemeColor, and onActivityResult
 * branches on those codes to compress the chosen image and pass it to uploadPicture. A successful
 * upload goes on to updateAvatar, updateBackground or updateFace, which send the returned value to
 * the server, write it into the local User and reload the image. saveInfo sends the text fields.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.util.ImageUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompleteInfoActivtiy extends BaseActivity {
    /**
     * Local file path of the last picked avatar or face image, read from MediaStore in
     * onActivityResult.
     */
    private String picturePath;
    /**
     * Same as picturePath, but for the background picked under request code 200.
     */
    private String bgPicturePath;
    /**
     * First User row from MyApplication.db, loaded in initView; the update callbacks query the
     * database again rather than reuse it.
     */
    private User user;
    @BindView(R.id.head)
    RoundImageView head;
    @BindView(R.id.face)
    RoundImageView face;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.setbg)
    TextView setbg;
    @BindView(R.id.text_name)
    EditText textName;
    @BindView(R.id.text_birth)
    TextView textBirth;
    @BindView(R.id.birthlayout)
    RelativeLayout birthlayout;
    @BindView(R.id.text_adress)
    TextView textAdress;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.mainbg)
    ImageView bg;
    @BindView(R.id.adresslayout)
    RelativeLayout adresslayout;
    @BindView(R.id.detail_adress)
    EditText detailAdress;
    @BindView(R.id.text_sex)
    TextView textSex;
    /**
     * Created afresh on each tap of birthlayout and kept in a field so onDateSet can dismiss it.
     */
    DatePickerDialog datePickerDialog;

    //获取系统时间--年月日
    final Calendar calendar = Calendar.getInstance();
    /**
     * year, month and day are read once, when the activity object is built, and they seed every
     * date dialog. Calendar.MONTH counts from 0, which is what DatePickerDialog expects, so month
     * is passed through unchanged.
     */
    @SuppressLint("WrongConstant") final int year = calendar.get(Calendar.YEAR);
    @SuppressLint("WrongConstant") final int month = calendar.get(Calendar
            .MONTH);
    @SuppressLint("WrongConstant") final int day = calendar.get(Calendar.DATE);
    /**
     * Not assigned in this class; initView calls injectDependencies before anything here uses it.
     */
    ChildhoodApi service;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personalsetting;
    }

    /**
     * Shared by the four profile fields. Any change that leaves a field non-empty sets save's
     * background and enables it, and nothing here turns save off again. Because initView calls
     * setText on watched fields after attaching it, loading a stored non-empty value already
     * enables save.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.length() != 0) {
                save.setBackgroundResource(R.drawable.codebg);
                save.setEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Passes this activity to the visitor's visit method; initView calls it before any other step.
     */
    protected void injectDependencies(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void initView() {
        injectDependencies(MyApplication.getInstance().getAppComponent());
        titletext.setText("个人设置");
        // Needs at least one stored User row, since index 0 is read directly. Its token becomes
        // AppConfig.userToken, which every service call and the upload header send.
        user = (User) MyApplication.db.query(User.class).get(0);
        AppConfig.userToken = user.getToken();
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 100, 120 and 200 are the request codes onActivityResult tests for the avatar,
                // face and background pictures.
                setThemeColor(100);
            }
        });
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setThemeColor(120);
            }
        });
        setbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setThemeColor(200);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInfo();
            }
        });
        textName.addTextChangedListener(textWatcher);
        textAdress.addTextChangedListener(textWatcher);
        textBirth.addTextChangedListener(textWatcher);
        detailAdress.addTextChangedListener(textWatcher);
        adresslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells onRestart to copy AppConfig.selectedAddress into the address field when this
                // screen comes back. It is cleared in onDestroy.
                AppConfig.isEditingAddress = true;
                startActivity(new Intent().setClass(CompleteInfoActivtiy.this, AdressActivity.class));
            }
        });
        textBirth.setText(user.getBirthday());
        textAdress.setText(user.getAddress());
        detailAdress.setText(user.getDetailAddress());
        System.out.println("adress: " + user.getAddress() + "   " + user.getDetailAddress());
        birthlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = new DatePickerDialog(CompleteInfoActivtiy.this, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                // onDateSet gets a 0-based month, hence the +1. Picking 5 March
                                // 2015 gives i=2015, i1=2, i2=5 and the text 2015.3.5, with no
                                // zero padding.
                                textBirth.setText(i + "." + (i1 + 1) + "." + i2);
                                datePickerDialog.dismiss();
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
        textName.setText(user.getUserName());
        // requestOptions and options are built the same way: the default image shows while loading
        // and on error, and results are cached on disk. The background options use only disk
        // caching, so bg shows nothing until its image has loaded.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.default_img);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.default_img);
        RequestOptions bgOpt = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(CompleteInfoActivtiy.this).load(user.getFace()).apply(options).into(face);
        Glide.with(CompleteInfoActivtiy.this).load(user.getBackGround()).apply
                (bgOpt).into(bg);
        Glide.with(CompleteInfoActivtiy.this).load(user.getUserAvatar()).apply
                (requestOptions).into(head);

        textSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexPicker();
            }
        });
    }

    /**
     * Shows a full-width popup at the bottom of the screen with male, female and dismiss choices;
     * a choice writes its label into textSex and closes the popup.
     */
    public void showSexPicker(){
        View contentView = LayoutInflater.from(CompleteInfoActivtiy.this).inflate(R.layout.view_sex,
                null);
        // With outside touch enabled, older Android versions only dismiss a PopupWindow on an
        // outside tap when it has a background drawable, which is why an empty BitmapDrawable is
        // set below.
        final DimPopupWindow popupWindow = new DimPopupWindow(CompleteInfoActivtiy.this,contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true,false);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置弹窗内部可点击
        popupWindow.setTouchable(true);
        //设置弹窗外可点击
        popupWindow.setOutsideTouchable(true);
        //设置背景图
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置好参数之后再show
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM,0,0);


        // The listeners are attached after showAtLocation, but still before any tap can reach
        // them, because taps are handled on the main thread only after this method returns.
        TextView man = (TextView)contentView.findViewById(R.id.man);
        TextView woman = (TextView)contentView.findViewById(R.id.woman);
        TextView dis = (TextView) contentView.findViewById(R.id.dis);
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // These exact strings are what saveInfo compares against when it picks the sex
                // code.
                textSex.setText("男");
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                textSex.setText("女");
            }
        });
    }

    /**
     * Sends the edited fields with the stored token. On success the returned user record replaces
     * the local one in MyApplication.db; otherwise the server's message is shown.
     */
    public void saveInfo() {
        // Sex is 1 only when textSex reads 男; any other text, including an unset field, sends 0.
        int sex = 0;
        if(textSex.getText().toString().equals("男")){
            sex = 1;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks below can touch views directly; the update methods follow the same
        // pattern.
        service.setUserInfo(textName.getText().toString(), textBirth.getText().toString(),
                textAdress.getText().toString(), detailAdress.getText().toString(), sex, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void onResult(LoginBack result) {
                        if(result.isSuccess){
                            MyApplication.db.update(result.data);
                            Toast.makeText(CompleteInfoActivtiy.this.getApplicationContext(),"修改成功",Toast
                                    .LENGTH_SHORT).show();
                        }else {
                            showToast(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        System.out.println("ERROR" + e.toString());
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber receives a plain Object, so the response is cast here
                        // before onResult handles it.
                        onResult((LoginBack) o);
                    }
                });
    }

    /**
     * Sets the uploaded image as the user's avatar. On success the first stored User is read
     * again, its avatar set to the returned value and saved, and head reloads from that value. The
     * loading indicator is hidden on success, on failure and on error.
     */
    public void updateAvatar(String imgUrl) {
        service.setAvatar(imgUrl, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void onResult(StringBack result) {
                        // Shows the raw flag joined to the message, so true with message ok reads
                        // trueok, before the outcome toast.
                        showToast(result.isSuccess + result.msg);
                        if (result.isSuccess) {
                            User user = (User) MyApplication.db.query(User.class).get(0);
                            user.setUserAvatar(result.data);
                            MyApplication.db.update(user);
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.default_img)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.default_img);
                            Glide.with(CompleteInfoActivtiy.this).load(result.data).apply
                                    (options).into(head);
                            showLoading(false);
                            showToast("修改成功");
                        } else {
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((StringBack) o);
                    }
                });
    }


    /**
     * Registers the uploaded image as the person's face. On success it stores the returned value
     * as the local User's face, reloads face from the stored value and hides the loading
     * indicator; a failure or an error also hides it.
     */
    public void updateFace(String imgUrl) {
        // Reads AppConfig.currentUser.personId, so a person must already be set. On success it also
        // opens AddChildActivity.
        service.setFace(imgUrl, AppConfig.currentUser.personId, 0, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void onResult(StringBack result) {
                        showToast(result.isSuccess + result.msg);
                        if (result.isSuccess) {
                            User user = (User) MyApplication.db.query(User.class).get(0);
                            user.setFace(result.data);
                            MyApplication.db.update(user);
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.default_img)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.default_img);
                            Glide.with(CompleteInfoActivtiy.this).load(user.getFace()).apply
                                    (options).into(face);
                            showLoading(false);
                            showToast("修改成功");
                            startActivity(new Intent().setClass(CompleteInfoActivtiy.this, AddChildActivity.class));
                        } else {
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((StringBack) o);
                    }
                });
    }

    /**
     * Registers the uploaded image as the page background. On success the returned value is saved
     * as the local User's background, and both bg and head reload from the stored User. The
     * loading indicator is hidden on success, failure and error.
     */
    public void updateBackground(String imgUrl) {
        service.setBackground(imgUrl, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void onResult(StringBack result) {
                        Toast.makeText(CompleteInfoActivtiy.this.getApplicationContext(), result
                                .isSuccess + result.msg,Toast
                                .LENGTH_SHORT).show();
                        if (result.isSuccess) {
                            User user = (User) MyApplication.db.query(User.class).get(0);
                            user.setBackGround(result.data);
                            MyApplication.db.update(user);
                            showLoading(false);
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.default_img)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.default_img);
                            RequestOptions bgOpt = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(CompleteInfoActivtiy.this).load(user.getBackGround()).apply
                                    (bgOpt).into(bg);
                            Glide.with(CompleteInfoActivtiy.this).load(user.getUserAvatar()).apply
                                    (options).into(head);
                            showToast("修改成功");
                        } else {
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        System.out.println("ERROR" + e.toString());
                        showToast("ERROR" + e.toString());
                        showLoading(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((StringBack) o);
                    }
                });
    }

    /**
     * Posts the image file to /api/File/UploadPicture with the token in the Authorization header
     * and isFace sent as the isface form field. type picks the follow-up call on success: 0
     * avatar, 1 background, 2 face. The face branch in onActivityResult passes 1 for isFace and
     * the other two pass 0.
     */
    public void uploadPicture(final int type, String imgPath, final int isFace) {
        net.tsz.afinal.FinalHttp mAsycClient = new net.tsz.afinal.FinalHttp();
        mAsycClient.addHeader("Authorization", AppConfig.userToken);
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        try {
            File file = new File(imgPath);
            params.put("file", file);
            params.put("isface", String.valueOf(isFace));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mAsycClient.post(AppConfig.baseUrl + "/api/File/UploadPicture", params, new net.tsz.afinal.http.AjaxCallBack<Object>
                () {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                // The response body is parsed as a StringBack, and its data field is what the
                // update method receives as imgUrl. The body is parsed again for each use, which
                // gives the same values.
                StringBack back = new Gson().fromJson(t.toString(), StringBack
                        .class);
                if (back.isSuccess) {
                    if(type == 0){
                        updateAvatar(new Gson().fromJson(t.toString(), StringBack
                                .class).data);
                    }else if(type == 1){
                        updateBackground(new Gson().fromJson(t.toString(), StringBack
                                .class).data);
                    }else if(type == 2){
                        updateFace(new Gson().fromJson(t.toString(), StringBack
                                .class).data);
                    }
                } else {
                    // On a rejected upload the server's message is shown and the loading
                    // indicator, switched on in onActivityResult, is hidden.
                    showToast(new Gson().fromJson(t.toString(), StringBack
                            .class).msg);
                    showLoading(false);
                }

            }

            // Transport failure: the error is shown and loading is hidden before the library's own
            // failure handling runs.
            @Override
            public void onFailure(Throwable t, String strMsg) {
                Toast.makeText(CompleteInfoActivtiy.this.getApplicationContext(), "file ERROR" +
                        t.toString(), Toast.LENGTH_SHORT).show();
                showLoading(false);
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Going back starts MainActivity; this screen is not finished here.
     */
    @Override
    public void back(View v) {
        startActivity(new Intent().setClass(this, MainActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only for RESULT_OK with data, so a cancelled pick does nothing. Code
        // 100 uploads as type 0 (avatar), 120 as type 2 (face, isface 1) and 200 as type 1
        // (background).
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                // Loading is shown before the upload; the upload and update callbacks are what
                // hide it again.
                showLoading(true);
                // The last number passed to compressImage differs per picture: 40 here, 60 for the
                // face and 70 for the background.
                uploadPicture(0, ImageUtil.compressImage(picturePath, Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath() + File.separator + UUID.randomUUID().toString().substring(0, 10) + ".jpg", 40), 0);
            }
        }
        // This is a separate if from the 100 check, but because the codes differ, at most one
        // branch runs for each result.
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                showLoading(true);
                uploadPicture(2, ImageUtil.compressImage(picturePath, Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath() + File.separator + UUID.randomUUID().toString().substring(0, 10) + ".jpg", 60), 1);
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The background path goes into its own field, so picturePath keeps the last
                // avatar or face pick.
                bgPicturePath = cursor.getString(columnIndex);
                cursor.close();
                showLoading(true);
                uploadPicture(1, ImageUtil.compressImage(bgPicturePath, Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath() + File.separator + UUID.randomUUID().toString().substring(0, 10) + ".jpg", 70), 0);
            }
        }
    }

    /**
     * Resetting the flag here means a later onRestart does not copy an old address selection into
     * a new instance's field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isEditingAddress = false;
    }

    /**
     * Only the flag decides whether textAdress is overwritten on any restart, and the setText also
     * fires the watcher, which enables save.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(AppConfig.isEditingAddress){
            textAdress.setText(AppConfig.selectedAddress);
        }
    }
}
