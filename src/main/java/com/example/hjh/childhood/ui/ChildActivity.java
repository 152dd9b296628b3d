/*
 * Shows one child from the signed-in user's list of children and lets the user edit the name,
 * birth date, sex and relation, replace any of four photos, save, delete, or open the invite
 * screen. initData wires every click handler and then calls loadChild, which fetches the list and
 * fills the views. child stays null until that fetch succeeds, and save, delete and invite return
 * early while it is null. A picked photo comes back through onActivityResult with request code 100
 * to 103, is previewed, uploaded by uploadPhoto and then attached to the child by updateFace under
 * slot index 0 to 3. The sex and relation fields hold the latest choice, and saveChild sends them.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.SchoolAdapter2;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.bean.CodeBean;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.RotateTransformation;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.util.DateUtil;
import com.example.hjh.childhood.util.ImageUtil;
import com.example.hjh.childhood.util.PhotoPicker;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * getLayoutId and initData override BaseActivity hooks. showToast, showLoading and
 * setupRecyclerView are not defined here, so they come from the superclass chain.
 */
public class ChildActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_childschool)
    RecyclerView rv_childschool;
    @BindView(R.id.text_name)
    EditText textName;
    @BindView(R.id.text_birth)
    TextView textBirth;
    @BindView(R.id.text_sex)
    TextView textSex;
    @BindView(R.id.text_school)
    TextView textSchool;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.layout_invite)
    RelativeLayout invite;
    @BindView(R.id.face)
    RoundImageView face;
    @BindView(R.id.face1)
    RoundImageView face1;
    @BindView(R.id.face2)
    RoundImageView face2;
    @BindView(R.id.face3)
    RoundImageView face3;
    @BindView(R.id.dad)
    TextView dad;
    @BindView(R.id.mum)
    TextView mum;
    @BindView(R.id.other)
    TextView other;

    /**
     * Set by the inject call at the top of initData, so it is null before that call runs.
     */
    @Inject
    ChildhoodApi service;
    /**
     * Position of this child in the list that requestUserInfo returns, taken from the "index"
     * extra (default 0). An index past the end of that list makes List.get throw inside loadChild.
     */
    int childIndex;
    /**
     * Null until loadChild succeeds; saveChild, deleteChild and the invite handler check it, while
     * sendRemind and updateFace read child.id directly.
     */
    private Child child;

    private DatePickerDialog birthDialog;

    /**
     * Captured when the activity is constructed, so the three fields below hold that day's date
     * and seed the date picker. The month is zero-based, as Calendar.MONTH is.
     */
    final Calendar calendar = Calendar.getInstance();
    @SuppressLint("WrongConstant")
    final int birthYear = calendar.get(Calendar.YEAR);
    @SuppressLint("WrongConstant")
    final int birthMonth = calendar.get(Calendar.MONTH);
    @SuppressLint("WrongConstant")
    final int birthDay = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Starts at 0 and is overwritten by loadChild with child.sex; showSexPicker sets it to 1 or 2.
     * saveChild sends whatever value it holds at that moment.
     */
    public int sex = 0;
    /**
     * Holds the text of whichever relation button selectRelation last highlighted; saveChild sends
     * it.
     */
    public String relation = "";

    /**
     * Local cropped file path per photo slot, indexed 0 to 3 like face, face1, face2 and face3.
     */
    String[] photoPaths = new String[4];

    String[] uploadedPaths = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // The static flag is cleared before sendRemind runs, so returning to this screen again
        // does not send a second request.
        if (AppConfig.needRestart) {
            AppConfig.needRestart = false;
            AppConfig.remindType = 1;
            sendRemind();
        }
    }

    @Override
    public void initData() {
        // Must run before loadChild, because loadChild and every other request go through the
        // injected service.
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("");
        create.setText("");
        childIndex = getIntent().getIntExtra("index", 0);
        loadChild();
        // Each photo view starts the picker with its own request code, 100 to 103, and
        // onActivityResult uses that code to pick the view and slot.
        face.setOnClickListener(view -> {
            new PhotoPicker(ChildActivity.this);
            PhotoPicker.selectPhoto(100, 60, 60);
        });
        face1.setOnClickListener(view -> {
            new PhotoPicker(ChildActivity.this);
            PhotoPicker.selectPhoto(101, 60, 60);
        });
        face2.setOnClickListener(view -> {
            new PhotoPicker(ChildActivity.this);
            PhotoPicker.selectPhoto(102, 60, 60);
        });
        face3.setOnClickListener(view -> {
            new PhotoPicker(ChildActivity.this);
            PhotoPicker.selectPhoto(103, 60, 60);
        });
        textBirth.setOnClickListener(view -> {
            // The dialog is kept in a field so its listener can dismiss it. It always opens on the
            // date captured at construction, not on the loaded birthday.
            birthDialog = new DatePickerDialog(ChildActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The picker's month is zero-based, so picking 5 March 2015 arrives as (2015,
                    // 2, 5) and is written as "2015.3.5". saveChild sends this displayed text as
                    // the birthday.
                    textBirth.setText(year + "." + (month + 1) + "." + day);
                    birthDialog.dismiss();
                }
            }, birthYear, birthMonth, birthDay);
            birthDialog.show();
        });
        textSex.setOnClickListener(view -> {
            showSexPicker();
        });
        save.setOnClickListener(view -> {
            saveChild();
        });
        invite.setOnClickListener(view -> {
            // Nothing to invite to until the child has loaded.
            if (child == null) {
                return;
            }
            Intent intent = new Intent();
            // The invite screen receives the child's id under the "childid" extra.
            intent.putExtra("childid", child.id);
            startActivity(intent.setClass(ChildActivity.this, InviteActivity.class));
        });
        // The create view acts as the delete button for this child.
        create.setOnClickListener(view -> {
            deleteChild();
        });
        // The three relation buttons act as one exclusive choice; selectRelation redraws all of
        // them on each tap.
        dad.setOnClickListener(v -> {
            selectRelation(dad);
        });
        mum.setOnClickListener(v -> {
            selectRelation(mum);
        });
        other.setOnClickListener(v -> {
            selectRelation(other);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child;
    }

    /**
     * Requests the user's whole list of children and keeps the entry at childIndex. It then fills
     * the relation, sex, name, birth date, four photos and school list from that entry.
     */
    public void loadChild() {
        ApiRequests.requestUserInfo(service, new ResultSubscriber() {
            public void onSuccess(GetChildBack response) {
                // When isSuccess is false nothing is shown and child stays null.
                if (response.isSuccess) {
                    child = response.data.get(childIndex);
                    try {
                        // A null realtionName makes equals throw, and the catch selects other, so
                        // a null name and an unknown name end the same way. selectRelation then
                        // replaces relation with the button's own label, so an unknown server name
                        // is not kept.
                        relation = child.realtionName;
                        if (relation.equals("爸爸")) {
                            selectRelation(dad);
                        } else if (relation.equals("妈妈")){
                            selectRelation(mum);
                        } else {
                            selectRelation(other);
                        }
                    } catch (NullPointerException nullpoint) {
                        selectRelation(other);
                    }
                    sex = child.sex;
                    // Any value other than 0 takes the second branch, including the 1 and 2 that
                    // showSexPicker uses.
                    if (sex == 0) {
                        textSex.setText("");
                    } else {
                        textSex.setText("");
                    }
                    textName.setText(child.nickName);
                    // The birth date shown here comes from DateUtil, while the picker writes its
                    // own "year.month.day" form. saveChild sends whichever text is showing.
                    textBirth.setText(DateUtil.formatDate(child.birthday));

                    // One option set per slot: slots 0 and 1 use photo_1 as placeholder and error
                    // image, slot 2 uses photo_3 and slot 3 uses photo_4. dontAnimate drops the
                    // fade-in, and RESOURCE caches the decoded image on disk.
                    com.bumptech.glide.request.RequestOptions height1 = new com.bumptech.glide.request.RequestOptions();
                    height1.dontAnimate();
                    height1.placeholder(R.drawable.photo_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.drawable.photo_1);
                    com.bumptech.glide.request.RequestOptions height2 = new com.bumptech.glide.request.RequestOptions();
                    height2.dontAnimate();
                    height2.placeholder(R.drawable.photo_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.drawable.photo_1);
                    com.bumptech.glide.request.RequestOptions height3 = new com.bumptech.glide.request.RequestOptions();
                    height3.dontAnimate();
                    height3.placeholder(R.drawable.photo_3).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.drawable.photo_3);
                    com.bumptech.glide.request.RequestOptions height4 = new com.bumptech.glide.request.RequestOptions();
                    height4.dontAnimate();
                    height4.placeholder(R.drawable.photo_4).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.drawable.photo_4);
                    com.bumptech.glide.Glide.with(ChildActivity.this).load(child.face).apply(height1).into(face);
                    com.bumptech.glide.Glide.with(ChildActivity.this).load(child.face1).apply(height2).into(face1);
                    com.bumptech.glide.Glide.with(ChildActivity.this).load(child.face2).apply(height3).into(face2);
                    com.bumptech.glide.Glide.with(ChildActivity.this).load(child.face3).apply(height4).into(face3);
                    // The school list is built from child.cls each time the load succeeds.
                    setupRecyclerView(ChildActivity.this, rv_childschool, new SchoolAdapter2(ChildActivity.this, child.cls), 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("ERROR" + e.toString());
            }

            // Each subscriber in this class routes onNext through a cast to its response type. A
            // response of another type would throw ClassCastException here.
            @Override
            public void onNext(Object o) {
                onSuccess((GetChildBack) o);
            }
        });
    }

    /**
     * Sends the current name text, sex code, displayed birth text, child id and relation, so any
     * edits not yet made in the views are not included.
     */
    public void saveChild() {
        if (child == null) {
            return;
        }
        // The request goes out only after the null check above, because child.id is read when the
        // arguments are built.
        ApiRequests.submitGrowthEntry(service, textName.getText().toString(), sex, textBirth.getText().toString(), "", "", child.id, relation, new ResultSubscriber() {
            public void onSuccess(NullBack response) {
                showToast(response.isSuccess + response.msg);
                if (response.isSuccess) {
                    showToast("");
                } else {
                    showToast("" + response.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The loading indicator is hidden here on error.
                showLoading(false);
                showToast("ERROR" + e.toString());
            }

            @Override
            public void onNext(Object o) {
                onSuccess((NullBack) o);
            }
        });
    }

    /**
     * Nothing is deleted until the positive button of the confirmation dialog is pressed. The
     * negative button has a null listener, so it only closes the dialog.
     */
    public void deleteChild() {
        if (child == null) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("").setMessage("是否确认删除该孩子信息").setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading(true);
                // Subscribes on the IO scheduler and observes on the main thread, because the
                // callbacks touch views and toasts.
                service.deleteChild(child.id, AppConfig.userToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber() {
                            public void onSuccess(NullBack response) {
                                showLoading(false);
                                // loadingTag is cleared on both success and error, so it never
                                // stays set after a delete attempt.
                                AppConfig.loadingTag = "";
                                if (response.isSuccess) {
                                    showToast("");
                                    // On success the activity closes, because the child it was
                                    // showing no longer exists.
                                    ChildActivity.this.finish();
                                } else {
                                    showToast(response.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showLoading(false);
                                showToast("ERROR" + e.toString());
                                AppConfig.loadingTag = "";
                            }

                            @Override
                            public void onNext(Object o) {
                                onSuccess((NullBack) o);
                            }
                        });
            }
        }).setNegativeButton("", null).show();
    }

    /**
     * Parses AppConfig.scannedText as JSON into a CodeBean and sends its QRInfo.ID with this
     * child's id. A malformed string makes Gson throw before any request is made. child must
     * already be loaded, because child.id is read directly.
     */
    public void sendRemind() {
        service.addClassPerson(child.id, new Gson().fromJson(AppConfig.scannedText, CodeBean.class).QRInfo.ID, 1, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onSuccess(NullBack nullBack) {
                if (nullBack.isSuccess) {
                    // On success RemindActivity opens; on failure only the server message is
                    // shown. Both paths then clear loadingTag.
                    ChildActivity.this.startActivity(new Intent().setClass(ChildActivity.this, RemindActivity.class));
                } else {
                    showToast(nullBack.msg);
                }
                AppConfig.loadingTag = "";
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("ERROR" + e.toString());
                AppConfig.loadingTag = "";
            }

            @Override
            public void onNext(Object o) {
                onSuccess((NullBack) o);
            }
        });
    }

    public void showSexPicker() {
        InputMethodManager inputMngr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first if the name field holds it, so it does not cover the popup
        // anchored at the bottom.
        if (inputMngr.isActive(textName)) {
            inputMngr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        View pickerview = LayoutInflater.from(this).inflate(R.layout.view_sex, null);
        final DimPopupWindow pw = new DimPopupWindow(this, pickerview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        pw.setFocusable(true);
        // A PopupWindow needs a background drawable to be dismissed by touches outside it on older
        // Android versions, so an empty one is set here.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup spans the full width and is shown at the bottom of the window.
        pw.showAtLocation(pickerview, Gravity.BOTTOM, 0, 0);
        TextView man = (TextView) pickerview.findViewById(R.id.man);
        TextView woman = (TextView) pickerview.findViewById(R.id.woman);
        TextView dis = (TextView) pickerview.findViewById(R.id.dis);
        // Dismissing without a choice leaves sex unchanged.
        dis.setOnClickListener(v -> pw.dismiss());
        // Man stores 1 and woman stores 2; these are the codes saveChild sends.
        man.setOnClickListener(v -> {
            pw.dismiss();
            textSex.setText("");
            sex = 1;
        });
        woman.setOnClickListener(v -> {
            pw.dismiss();
            textSex.setText("");
            sex = 2;
        });
    }

    // Request codes 100 to 103 carry the picked photo for face, face1, face2 and face3
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The four branches differ only in request code, target view, placeholder and slot. Each
        // acts only on RESULT_OK with non-null data, so a cancelled pick changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its cropped path is taken rather
                    // than the original file.
                    String path = selectList.get(0).getCutPath();
                    com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                    // The rotation read from the file by ImageUtil is applied so the preview shows
                    // upright before the upload finishes.
                    height01.placeholder(R.drawable.photo_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path))).dontAnimate().error(R.drawable.photo_1);
                    com.bumptech.glide.Glide.with(this).load(path).apply(height01).into(face);
                    photoPaths[0] = path;
                    // The slot index given here travels through uploadPhoto to updateFace, which
                    // attaches the image to that slot on the server.
                    uploadPhoto(new File(path), "1", 0);
                }
            }
        }
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    String path = selectList.get(0).getCutPath();
                    com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                    height01.placeholder(R.drawable.photo_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path))).dontAnimate().error(R.drawable.photo_1);
                    com.bumptech.glide.Glide.with(this).load(path).apply(height01).into(face1);
                    photoPaths[1] = path;
                    uploadPhoto(new File(path), "1", 1);
                }
            }
        }
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    String path = selectList.get(0).getCutPath();
                    com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                    height01.placeholder(R.drawable.photo_3).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path))).dontAnimate().error(R.drawable.photo_3);
                    com.bumptech.glide.Glide.with(this).load(path).apply(height01).into(face2);
                    photoPaths[2] = path;
                    uploadPhoto(new File(path), "1", 2);
                }
            }
        }
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    String path = selectList.get(0).getCutPath();
                    com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                    height01.placeholder(R.drawable.photo_4).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).transform(new RotateTransformation(this, ImageUtil.readPictureDegree(path))).dontAnimate().error(R.drawable.photo_4);
                    com.bumptech.glide.Glide.with(this).load(path).apply(height01).into(face3);
                    photoPaths[3] = path;
                    uploadPhoto(new File(path), "1", 3);
                }
            }
        }
    }

    /**
     * Resets all three relation buttons to the unselected colour and background, then highlights
     * the given one. After each call exactly one button looks selected, and relation holds that
     * button's label.
     */
    public void selectRelation(TextView textView)
    {
        dad.setTextColor(getResources().getColor(R.color.noselect));
        mum.setTextColor(getResources().getColor(R.color.noselect));
        other.setTextColor(getResources().getColor(R.color.noselect));

        dad.setBackgroundResource(R.drawable.round_dark);
        mum.setBackgroundResource(R.drawable.round_dark);
        other.setBackgroundResource(R.drawable.round_dark);

        textView.setBackgroundResource(R.drawable.codebg);
        textView.setTextColor(getResources().getColor(R.color.white));
        relation = textView.getText().toString();
    }

    /**
     * The loading indicator turned on here stays visible until updateFace's callback hides it, or
     * until this upload fails.
     */
    public void uploadPhoto(File file, String token, int position) {
        showLoading(true);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestFile);
        ApiRequests.requestPageWithFilter(service, 1, body, new ResultSubscriber() {
            public void onSuccess(AddVieoBack response) {
                if (response.isSuccess) {
                    // On success the server's returned image reference is passed on with the slot,
                    // making this the first of two chained requests.
                    updateFace(response.data, position);
                } else {
                    showLoading(false);
                    showToast(response.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("" + e.toString());
            }

            @Override
            public void onNext(Object o) {
                onSuccess((AddVieoBack) o);
            }
        });
    }

    /**
     * Attaches the uploaded image to this child at the given slot. On success it reloads that slot
     * from the URL the server returns, replacing the local preview. A position outside 0 to 3
     * updates the server call but no view.
     */
    public void updateFace(String image, int position) {
        ApiRequests.requestByIdAndType(service, image, child.id, position, new ResultSubscriber() {
            public void onSuccess(StringBack response) {
                showLoading(false);
                if (response.isSuccess) {
                    if (position == 0) {
                        com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                        // ALL caches both the source and the decoded image on disk, unlike the
                        // RESOURCE option used for the initial load.
                        height01.placeholder(R.drawable.photo_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).error(R.drawable.photo_1);
                        com.bumptech.glide.Glide.with(ChildActivity.this).load(response.data).apply(height01).into(face);
                    } else if (position == 1) {
                        com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                        height01.placeholder(R.drawable.photo_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).error(R.drawable.photo_1);
                        com.bumptech.glide.Glide.with(ChildActivity.this).load(response.data).apply(height01).into(face1);
                    } else if (position == 2) {
                        com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                        height01.placeholder(R.drawable.photo_3).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).error(R.drawable.photo_3);
                        com.bumptech.glide.Glide.with(ChildActivity.this).load(response.data).apply(height01).into(face2);
                    } else if (position == 3) {
                        com.bumptech.glide.request.RequestOptions height01 = new com.bumptech.glide.request.RequestOptions();
                        height01.placeholder(R.drawable.photo_4).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).error(R.drawable.photo_4);
                        com.bumptech.glide.Glide.with(ChildActivity.this).load(response.data).apply(height01).into(face3);
                    }
                    showToast("");
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("ERROR" + e.toString());
                showLoading(false);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((StringBack) o);
            }
        });
    }
}
