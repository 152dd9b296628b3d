/*
 * Lets the signed-in user edit their profile: name, birthday, address, sex, avatar, background
 * picture and four face photos. initData reads the first stored User, fills the form and the Glide
 * image views from it, and wires up every click. A picked image comes back in onActivityResult and
 * is uploaded as a multipart file by uploadImage. The server path that upload returns is then
 * passed to uploadAvatar, uploadBackground or uploadFace, which record it on the local User and
 * redraw the matching view. saveProfile sends the text fields and stores the user that comes back.
 * Flags and values in AppConfig (userToken, fromRegister, addressPicking, selectedAddress) link
 * this screen to registration, the address picker and every API call.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.util.ImageUtil;
import com.example.hjh.childhood.util.PhotoPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import rx.schedulers.Schedulers;

public class PersonalSettingActivity extends BaseActivity {
    @BindView(R.id.head)
    RoundImageView head;
    @BindView(R.id.face)
    RoundImageView face;
    @BindView(R.id.face1)
    RoundImageView face1;
    @BindView(R.id.face2)
    RoundImageView face2;
    @BindView(R.id.face3)
    RoundImageView face3;
    @BindView(R.id.mainbg)
    ImageView bg;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.backlayout)
    LinearLayout backlayout;
    @BindView(R.id.setbg)
    TextView setbg;
    @BindView(R.id.save)
    TextView save;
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
    @BindView(R.id.adresslayout)
    RelativeLayout adresslayout;
    @BindView(R.id.detail_adress)
    EditText detailAdress;
    @BindView(R.id.text_sex)
    TextView textSex;

    /**
     * Cropped-image path from the latest avatar or face pick, set in onActivityResult just before
     * the upload starts.
     */
    private String imagePath;
    /**
     * Cropped-image path from the latest background pick (request code 200).
     */
    private String backgroundImagePath;
    DatePickerDialog birthDatePicker;// 生日
    /**
     * Field initializers run in declaration order, so this Calendar must stay above the three
     * start fields that read today's year, 0-based month and day from it. Those fields are fixed
     * when the activity object is built, so the birthday dialog opens on that date and not on the
     * stored birthday.
     */
    final Calendar c = Calendar.getInstance();

    /**
     * Filled in by injectActivity, which initData calls first. Every request in this class goes
     * through this field, so no listener may be wired up before the injection.
     */
    ChildhoodApi childhoodApi;

    @SuppressLint("WrongConstant")
    final int startYear = c.get(Calendar.YEAR);
    @SuppressLint("WrongConstant")
    final int startMonth = c.get(Calendar.MONTH);
    @SuppressLint("WrongConstant")
    final int startDay = c.get(Calendar.DAY_OF_MONTH);

    /**
     * First User row from the local database, loaded in initData; it supplies the initial form
     * values and the token.
     */
    private User user;//当前用户信息

    /**
     * Face slot the pending pick is for: 0 is face, 1 face1, 2 face2, 3 face3. A click listener
     * sets it, and uploadFace reads it both for the request and again when the response arrives.
     */
    int faceIndex = 0;

    protected void injectActivity(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void back(View view) {
        if(AppConfig.fromRegister){
            AppConfig.fromRegister=false;
            startActivity(new Intent().setClass(PersonalSettingActivity.this,MainActivity.class));
            finish();
        }else {
            finish();
        }
    }

    /**
     * Second step of an avatar change. path is the server location that uploadImage got back for
     * the file, and setAvatar makes it the user's avatar. On success the returned value is copied
     * into the stored User and then loaded into head.
     */
    public void uploadAvatar(String path) {
        childhoodApi.setAvatar(path,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(StringBack stringBack) {
                        if(stringBack.isSuccess){
                            // Assumes at least one User row is stored; the first row is taken as
                            // the current user.
                            User user1 =MyApplication.db.query(User.class).get(0);
                            user1.setUserAvatar(stringBack.data);
                            MyApplication.db.update(user1);
                            // The screen may have closed while the request was under way:
                            // the stored user is kept up to date, and nothing is shown.
                            if (isDestroyed()) {
                                return;
                            }
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.mipmap.default_img).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.default_img);
                            Glide.with(PersonalSettingActivity.this)
                                    .load(stringBack.data)
                                    .apply(options)
                                    .into(head);
                            showLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        showToast("ERROR"+e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((StringBack) o);
                    }
                });
    }

    /**
     * Second step of a face-photo change. It sends the uploaded path with the current person's id
     * and faceIndex, and the slot chosen by faceIndex decides both which User field is written and
     * which view is redrawn.
     */
    public void uploadFace(String path) {
        childhoodApi.setFace(path, AppConfig.currentUser.personId,faceIndex,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(StringBack stringBack) {
                        showLoading(false);
                        if (stringBack.isSuccess) {
                            User user1 =MyApplication.db.query(User.class).get(0);
                            // Any faceIndex outside 0 to 3 matches no branch, so nothing is
                            // changed before the update call.
                            if (faceIndex == 0) {
                                user1.setFace(stringBack.data);
                            } else if (faceIndex == 1) {
                                user1.setFace1(stringBack.data);
                            } else if (faceIndex == 2) {
                                user1.setFace2(stringBack.data);
                            } else if (faceIndex == 3) {
                                user1.setFace3(stringBack.data);
                            }
                            MyApplication.db.update(user1);
                            if (isDestroyed()) {
                                return;
                            }
                            //更新显示
                            if (faceIndex == 0) {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.photo_1).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.photo_1);
                                Glide.with(PersonalSettingActivity.this).load(user1.getFace()).apply(options).into(face);

                            } else if (faceIndex == 1) {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.photo_1).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.photo_1);
                                Glide.with(PersonalSettingActivity.this).load(user1.getFace1()).apply(options).into(face1);

                            } else if (faceIndex == 2) {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.photo_3).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.photo_3);
                                Glide.with(PersonalSettingActivity.this).load(user1.getFace2()).apply(options).into(face2);

                            } else if (faceIndex == 3) {
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.photo_4).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.photo_4);
                                Glide.with(PersonalSettingActivity.this).load(user1.getFace3()).apply(options).into(face3);

                            }

                        }else {
                            showToast(stringBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        showToast("ERROR"+e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((StringBack) o);
                    }
                });
    }


    /**
     * Second step of a background change. setBackground records the uploaded path, and on success
     * the stored User is updated and both bg and head are reloaded from it.
     */
    public void uploadBackground(String path) {
        childhoodApi.setBackground(path, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(StringBack stringBack) {
                        if(stringBack.isSuccess){
                            User user1 =MyApplication.db.query(User.class).get(0);
                            user1.setBackGround(stringBack.data);
                            MyApplication.db.update(user1);
                            if (isDestroyed()) {
                                return;
                            }
                            showLoading(false);
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.mipmap.default_img).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.default_img);
                            // The background load sets no placeholder or error image, only full
                            // disk caching, so bg keeps what it showed until the new image
                            // arrives.
                            RequestOptions options1 = new RequestOptions();

                            options1.diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(PersonalSettingActivity.this)
                                    .load(user1.getBackGround())
                                    .apply(options1)
                                    .into(bg);
                            Glide.with(PersonalSettingActivity.this)
                                    .load(user1.getUserAvatar())
                                    .apply(options)
                                    .into(head);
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
                        handleResult((StringBack) o);
                    }
                });

    }

    @Override
    public void initData() {
        injectActivity(MyApplication.getInstance().getAppComponent());

        titletext.setText("个人设置");
        // When reached from registration, the back row is hidden and the create text becomes a
        // skip button. Skipping clears fromRegister and goes straight to MainActivity.
        if (AppConfig.fromRegister) {
            create.setText("跳过");
            backlayout.setVisibility(View.GONE);
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.fromRegister=false;
                    startActivity(new Intent().setClass(PersonalSettingActivity.this,MainActivity.class));
                    finish();
                }
            });
        }
        user = MyApplication.db.query(User.class).get(0);
        // Every API call in this class sends AppConfig.userToken, so it is refreshed here from the
        // stored user.
        AppConfig.userToken=user.getToken();
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(PersonalSettingActivity.this);
                // The first selectPhoto argument is the request code that onActivityResult checks:
                // 100 for the avatar, 120 for the face slots and 200 for the background. Keep the
                // two places in step.
                PhotoPicker.selectPhoto(100, 60, 60);
            }
        });
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceIndex = 0;
                new PhotoPicker(PersonalSettingActivity.this);
                // All four face slots use request code 120. Only faceIndex tells their results
                // apart.
                PhotoPicker.selectPhoto(120, 60, 60);
            }
        });
        face1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceIndex = 1;
                new PhotoPicker(PersonalSettingActivity.this);
                PhotoPicker.selectPhoto(120, 60, 60);
            }
        });
        face2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceIndex = 2;
                new PhotoPicker(PersonalSettingActivity.this);
                PhotoPicker.selectPhoto(120, 60, 60);
            }
        });
        face3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceIndex = 3;
                new PhotoPicker(PersonalSettingActivity.this);
                PhotoPicker.selectPhoto(120, 60, 60);
            }
        });
        setbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new PhotoPicker(PersonalSettingActivity.this);
                // The background uses request code 200, with size arguments that differ from those
                // of the avatar and face picks.
                PhotoPicker.selectPhoto(200, 340, 190);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // One watcher covers all four text fields, so a change in any of them turns on the save
        // button.
        textName.addTextChangedListener(nameWatcher);
        textAdress.addTextChangedListener(nameWatcher);
        textBirth.addTextChangedListener(nameWatcher);
        detailAdress.addTextChangedListener(nameWatcher);
        adresslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tells onRestart to copy AppConfig.selectedAddress into textAdress when
                // the user returns from AdressActivity.
                AppConfig.addressPicking=true;
                startActivity(new Intent().setClass(PersonalSettingActivity.this, AdressActivity.class));
            }
        });
        textBirth.setText(user.getBirthday());
        textAdress.setText(user.getAddress());
        detailAdress.setText(user.getDetailAddress());
        // Stored sex 1 shows as 男, and any other value shows as 女. saveProfile applies the reverse
        // mapping.
        if (user.getSex() == 1) {
            textSex.setText("男");
        } else {
            textSex.setText("女");
        }
        birthlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthDatePicker = new DatePickerDialog(PersonalSettingActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are 0-based, so 1 is added. For example, month index 0
                        // with year Y and day D is shown as "Y.1.D". saveProfile sends this text
                        // unchanged as the birthday.
                        textBirth.setText(year + "." + (month + 1) + "." + day);
                        birthDatePicker.dismiss();
                    }
                }, startYear, startMonth, startDay);
                birthDatePicker.show();
            }
        });
        textName.setText(user.getUserName());
        // Puts the cursor after the loaded name. For example, a name of 4 characters leaves the
        // cursor at index 4.
        textName.setSelection(textName.getText().length());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_img).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.default_img);
        RequestOptions option1 = new RequestOptions();
        RequestOptions option_1 = new RequestOptions();
        option_1.placeholder(R.drawable.photo_1).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.photo_1);
        RequestOptions option_3 = new RequestOptions();
        option_3.placeholder(R.drawable.photo_3).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.photo_3);
        RequestOptions option_4 = new RequestOptions();
        option_4.placeholder(R.drawable.photo_4).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.photo_4);
        // These images reuse the RequestOptions built above: face and face1 use photo_1, face2
        // uses photo_3 and face3 uses photo_4. The background loads with disk caching only, and
        // the avatar falls back to default_img.
        Glide.with(this).load(user.getFace()).apply(option_1).into(face);
        Glide.with(this).load(user.getFace1()).apply(option_1).into(face1);
        Glide.with(this).load(user.getFace2()).apply(option_3).into(face2);
        Glide.with(this).load(user.getFace3()).apply(option_4).into(face3);
        option1.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(user.getBackGround()).apply(option1).into(bg);
        Glide.with(this).load(user.getUserAvatar()).apply(options).into(head);
        textSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexPopup();
            }
        });
    }

    /**
     * Shows a bottom popup for choosing sex. Picking a choice only changes textSex; nothing is
     * sent until saveProfile runs.
     */
    public void showSexPopup() {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while it is serving textName, so it does not cover the
        // popup.
        if (imm.isActive(textName)) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 隐藏软键盘
        }
        View temp = LayoutInflater.from(this).inflate(R.layout.view_sex, null);
        final DimPopupWindow gallery = new DimPopupWindow(this, temp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        gallery.setFocusable(true);
        gallery.setBackgroundDrawable(new BitmapDrawable());
        gallery.setOutsideTouchable(true);
        gallery.setTouchable(true);
        gallery.setAnimationStyle(R.style.mypopwindow_anim_style);
        // temp is the popup's own content view; it is passed only to provide a window to anchor to
        // at the bottom of the screen.
        gallery.showAtLocation(temp, Gravity.BOTTOM, 0, 0);
        TextView man = (TextView) temp.findViewById(R.id.man);
        TextView woman = (TextView) temp.findViewById(R.id.woman);
        TextView dis = (TextView) temp.findViewById(R.id.dis);
        // The dis entry closes the popup and leaves textSex unchanged.
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.dismiss();
            }
        });
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.dismiss();
                textSex.setText("男");
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.dismiss();
                textSex.setText("女");
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personalsetting;
    }

    /**
     * Sends name, birthday, address, detail address and sex exactly as the views show them. On
     * success the returned user is stored and the screen closes, or moves on in the registration
     * flow.
     */
    public void saveProfile() {
        // Only the exact text 男 gives sex 1. 女 and any other text give 0.
        boolean longSelected = textSex.getText().toString().equals("男");
        int sex = 0;
        if (longSelected) {
            sex = 1;
        }
        childhoodApi.setUserInfo(textName.getText().toString(), textBirth.getText().toString(), textAdress.getText().toString(
        ), detailAdress.getText().toString(), sex,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(LoginBack loginBack) {
                        if(loginBack.isSuccess){
                            // On success the returned user is saved locally. In the registration
                            // flow the next screen is AddChildActivity, which reads the flag as
                            // isNewUser.
                            MyApplication.db.update(loginBack.data);
                            showToast("修改成功");
                            if(AppConfig.fromRegister){
                                AppConfig.fromRegister=false;
                                AppConfig.isNewUser=true;
                                startActivity(new Intent().setClass(PersonalSettingActivity.this,AddChildActivity.class));
                                finish();
                            }else {
                                finish();
                            }
                        }
                    }

                    // No loading indicator is started for this request, so the error path only
                    // reports the error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        System.out.println("ERROR" + e.toString());
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((LoginBack) o);
                    }
                });
    }

    /**
     * 设置TextWatcher
     */
    TextWatcher nameWatcher = new TextWatcher() {

        // Turns save on whenever a watched field holds text. Nothing in this class turns it off
        // again, even when a field is cleared.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() != 0) {
                save.setBackgroundResource(R.drawable.codebg);
                save.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Request codes 100, 120 and 200 come from the PhotoPicker calls in initData, and 136 comes
     * from a capture that fills photoUri. Each branch uses the first selected item's cropped path
     * and shows the loading indicator until the upload chain ends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            imagePath = selectList.get(0).getCutPath();
            showLoading(true);
            // The avatar alone is compressed before upload, into the public Pictures directory.
            // Its file name is the first 10 characters of a random UUID, such as "1b9d6bcd-b"
            // followed by ".jpg".
            String path = ImageUtil.compressImage(imagePath,
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + File.separator
                            + UUID.randomUUID().toString().substring(0, 10) + ".jpg", 40);
            uploadImage(0, path, 0);
        }
        if (requestCode == 120 && resultCode == RESULT_OK && null != data) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            imagePath = selectList.get(0).getCutPath();
            showLoading(true);
            // Face photos are uploaded uncompressed with pageType 1, and avatar and background use
            // pageType 0.
            uploadImage(2, imagePath, 1);
        } else if (requestCode == 200 && resultCode == RESULT_OK && null != data) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            backgroundImagePath = selectList.get(0).getCutPath();
            showLoading(true);
            uploadImage(1, backgroundImagePath, 0);
        } else if (requestCode == 136 && resultCode == RESULT_OK) {
            showToast("开始上传 请等待");
            showLoading(true);
            // The file behind photoUri is uploaded into the face slot selected by faceIndex.
            uploadImage(2, photoUri.getPath(), 1);
        }
    }

    /**
     * Read only by the request-code 136 branch of onActivityResult, which expects it to be set
     * before that result arrives.
     */
    public Uri photoUri;


    /**
     * 0代表头像 1代表背景 2代表萌娃照片
     */
    public void uploadImage(int target, String url, int pageType) {
        // First step of every image change. It uploads the file at url and then passes the
        // returned server path to the second step chosen by target, as the comment above lists. A
        // failed upload shows the server message and never reaches the second step.
        File file = new File(url);// 图片地址
        RequestBody requestBody
                = RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
        MultipartBody.Part part
                = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestBody);
        ResultSubscriber subscriber = new ResultSubscriber() {
            public void handleResult(AddVieoBack baseResultResponse) {
                showLoading(false);
                if (baseResultResponse.isSuccess) {
                    if (target == 0) {
                        uploadAvatar(baseResultResponse.data);
                    } else if (target == 1) {
                        uploadBackground(baseResultResponse.data);
                    } else if (target == 2) {
                        uploadFace(baseResultResponse.data);
                    }
                } else {
                    showToast(baseResultResponse.msg);
                    showLoading(false);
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
                handleResult((AddVieoBack) o);
            }
        };
        // The request itself is built by ApiRequests from pageType; this subscriber only handles
        // its AddVieoBack result.
        ApiRequests.requestPageWithFilter(childhoodApi, pageType, part, subscriber);
    }

    /**
     * Clears the address flag, so onRestart does not copy a selected address into a later instance
     * of this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.addressPicking=false;
    }

    /**
     * Releasing the Back key follows the same rule as back(). The event is still passed to the
     * superclass after finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if(AppConfig.fromRegister){
                    AppConfig.fromRegister=false;
                    startActivity(new Intent().setClass(PersonalSettingActivity.this,MainActivity.class));
                    finish();
                }else {
                    finish();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returning from any covering screen copies AppConfig.selectedAddress into textAdress while
     * the flag is set. The flag stays set until this screen is destroyed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(AppConfig.addressPicking){
            textAdress.setText(AppConfig.selectedAddress);
        }
    }
}
