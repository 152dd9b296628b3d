/*
 * Shows one timeline entry, fetched by the id in the intent, and lets its author edit its text or
 * delete it while anyone can report it. initData injects apiService, loads the entry and wires the
 * delete, edit and title listeners. Each successful load stores growth and pictures and calls
 * bindData, which fills the views and sets the report handler. onRestart repeats the load without
 * the loading indicator. Edits and deletes send the entry to the server and, on success, set
 * AppConfig.growthUpdated; a delete also blanks a per-class preference and closes the screen.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.GrowthPictureAdapter;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.CodeBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.TimeBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.util.DateUtil;
import com.example.hjh.childhood.util.PrefUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivity extends BaseActivity {
    @BindView(R.id.head)
    RoundImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.uploadtime)
    TextView uploadtime;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.update)
    ImageView update;

    @BindView(R.id.grid_pic)
    MyGridView rvPic;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.createlayout)
    RelativeLayout createlayout;

    /**
     * Filled by inject; every server call in this class goes through it, so inject must run before
     * the first request.
     */
    ChildhoodApi apiService;
    /**
     * Entry from the last successful load; it is null until then, and the click handlers that read
     * it assume a load has finished.
     */
    Growth growth;
    /**
     * Pictures of the entry, replaced by growth.pictures on each load and empty until then.
     */
    List<Gpicture> pictures = new ArrayList<>();
    private String growthId;
    private String growthJson;

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the entry on each return to this screen and rebinds it; unlike initData it shows
        // no loading indicator, and an unsuccessful response keeps the old data.
        apiService.getTimelineInfo(growthId,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<TimeBack>() {
                    @Override
                    public void onNext(TimeBack timelineBack) {
                        if (timelineBack.isSuccess){
                            growth = timelineBack.data;
                            pictures = growth.pictures;
                            bindData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * bind data to views
     * */
    private void bindData() {

        // The date formatted from createDate serves as the screen title and again as the upload
        // time below.
        String date = DateUtil.formatDate(growth.createDate);
        titletext.setText(date);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .placeholder(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.default_img);
        Glide.with(this).load(growth.userAvatar).apply(requestOptions).into(head);
        name.setText(growth.userName);
        title.setText(growth.description);
        // isPublic 1 shows public, 0 shows private and 2 shows the class name; any other value
        // leaves the label's text unchanged.
        if (growth.isPublic == 1){
            classname.setText("公开");
        }else if (growth.isPublic == 0){
            classname.setText("私密");
        }else if (growth.isPublic == 2){
            classname.setText(growth.className);
        }
        // A NullPointerException while formatting is swallowed, leaving the upload time text as it
        // was.
        try {
            uploadtime.setText(DateUtil.formatDate(growth.createDate));
        }catch (NullPointerException e){

        }


        // The grid adapter is set only when there are pictures; the grid then gives up focus and
        // the name view takes it.
        if (!pictures.isEmpty()){
            rvPic.setAdapter(new GrowthPictureAdapter(this,pictures,false,growth.id,growth.description,growth));
            rvPic.setFocusable(false);
            name.setFocusable(true);
            name.setFocusableInTouchMode(true);
            name.requestFocus();
        }

        // Ownership check: the first User row in the local database counts as the signed-in user,
        // and an empty table makes get(0) throw. Owners see delete and edit, and an empty
        // description becomes a prompt to add content; for anyone else an empty description hides
        // the title.
        User user = (User) MyApplication.db.query(User.class).get(0);
        if (growth.userID.equals(user.getUserID())){
            delete.setVisibility(View.VISIBLE);
            update.setVisibility(View.VISIBLE);
            if (growth.description.equals("")){
                title.setText("添加内容");
            }
        }else {
            delete.setVisibility(View.GONE);
            update.setVisibility(View.GONE);
            if (growth.description.equals("")){
                title.setVisibility(View.GONE);
            }
        }

        // The report listener is set on every bind, and each bind replaces the previous listener;
        // confirming sends the current growth's id.
        createlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DetailActivity.this).setTitle("是否举报本条时光机").setMessage("如果发现内容含有色情暴力等信息，我们会及时进行删除处理")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               reportGrowth(growth.id);
                            }
                        }).setNegativeButton("取消",null).show();
            }
        });

    }

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }
    /**
     * Opens an edit dialog prefilled with the current description; confirming sends the typed
     * text, empty included, through updateDescription.
     */
    private void showEditDialog(){
        final EditText editText = new EditText(this);
        editText.setText(growth.description);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入内容").setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateDescription(editText.getText().toString());
            }
        }).setNegativeButton("取消", null).show();

    }
    /**
     * Writes the new text into growth before the request and sends the whole entry as JSON; if the
     * server rejects it, growth keeps the new text while the title still shows the old one.
     */
    public void updateDescription(String description){
        growth.description = description;
        growthJson = new Gson().toJson(growth);
        apiService.updateTimeline(AppConfig.userToken,growthJson).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CodeBack>() {
                    @Override
                    public void onNext(CodeBack codeBack) {
                        if (codeBack.isSuccess){
                            AppConfig.growthUpdated = true;
                            showToast("更新成功");
                            title.setText(growth.description);
                        }else {
                            showToast("更新失败 "+codeBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR :"+e.toString());
                    }
                });
    }

    @Override
    public void initData() {
        // inject must come first because apiService is used right after it; the id extra is read
        // as given.
        inject(MyApplication.getInstance().getAppComponent());
        create.setText("举报");
        growthId = getIntent().getStringExtra("id");
        // The loading indicator stays up for this request and is hidden in both onNext and
        // onError.
        showLoading(true);
        apiService.getTimelineInfo(growthId,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<TimeBack>() {
                    @Override
                    public void onNext(TimeBack timelineBack) {
                        showLoading(false);
                        if (timelineBack.isSuccess){
                            growth = timelineBack.data;
                            pictures = growth.pictures;
                            bindData();
                        }else {
                            showToast(timelineBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        super.onError(e);
                    }
                });

        // Delete asks for confirmation, then deletes growth.id; on success it blanks the
        // preference "lasttime" plus classID (for classID 7 the key is lasttime7) and closes the
        // screen.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DetailActivity.this).setTitle("提示").setMessage("是否确认删除")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading(true);
                                apiService.deleteTimeline(growth.id,AppConfig.userToken).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResultSubscriber<CodeBack>() {
                                            @Override
                                            public void onNext(CodeBack codeBack) {
                                                showLoading(false);
                                                if (codeBack.isSuccess){
                                                    AppConfig.growthUpdated = true;
                                                    showToast("删除成功");
                                                    PrefUtil.put(DetailActivity.this,"lasttime"+growth.classID,"");
                                                    finish();
                                                }else {
                                                    showToast("删除失败");
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                showLoading(false);
                                                super.onError(e);
                                            }
                                        });
                            }
                        }).setNegativeButton("取消",null).show();
            }
        });


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        // Tapping the text opens the editor only for the entry's author, checked again against the
        // local user on each tap.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = (User) MyApplication.db.query(User.class).get(0);
                if (growth.userID.equals(user.getUserID())) {
                    showEditDialog();
                }
            }
        });

    }
    /**
     * Reports the entry with type "timeline" and the user token; only a successful response shows
     * the acknowledgement dialog, and its button simply closes it.
     */
    public void reportGrowth(String id){
        apiService.addInformReport("timeline",id,AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NullBack>() {
                    @Override
                    public void onNext(NullBack nullBack) {
                        if (nullBack.isSuccess){
                            new AlertDialog.Builder(DetailActivity.this).setTitle("提示").setMessage("我们已经收到您的举报，会尽快进行审核").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
