/*
 * Lets the user join the class or circle described by AppConfig.scannedCode, which must be set
 * before this screen starts. QRInfo.Type 0 is treated as a class: the user's children are loaded,
 * one must be picked, and an add-child entry stays visible while there are none. Any other Type is
 * treated as a circle, with no child list. submitJoin sends addClassPerson and on success sets
 * AppConfig.finishOnRestart and moves on to RemindActivity. When the screen is shown again, a
 * class join reloads the children, so a child added in the meantime appears.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChildChooseAdapter;
import com.example.hjh.childhood.bean.CodeBean;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseChildActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_choosechild)
    RecyclerView rv_choosechild;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_add)
    TextView textAdd;
    @BindView(R.id.addlayout)
    RelativeLayout addlayout;
    @BindView(R.id.submit)
    TextView submit;
    ChildhoodApi apiService;
    CodeBean codeBean;
    ChildChooseAdapter childAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_child;
    }

    @Override
    public void initData() {
        // Injection comes first, because loadChildren and submitJoin both send requests through
        // apiService.
        MyApplication.getInstance().getAppComponent().visit(ChooseChildActivity.this);
        titletext.setText("选择孩子");
        // scannedCode must not be null, since QRInfo is read right below.
        codeBean = AppConfig.scannedCode;
        String type;
        // Type 0 gets the class wording and any other value the circle wording. Html.fromHtml
        // renders the scanned name in the orange font tag.
        if(codeBean.QRInfo.Type==0){
            type = "班级";
            text.setText(Html.fromHtml("您正申请加入“"+"<font color='#fe8034'>"+codeBean.QRInfo.Name+"”，"+"<br/>"+"</font>"+ "请选择加入班级的孩子"));
        }else{
            type = "圈子";
            text.setText(Html.fromHtml("您正申请加入“"+"<font color='#fe8034'>"+codeBean.QRInfo.Name+"”，"+"<br/>"+"</font>"+ "请确认是否加入圈子"));
        }
        submit.setText("确认加入"+type);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitJoin();
            }
        });
        addlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(ChooseChildActivity.this,AddChildActivity.class));
            }
        });
        if(codeBean.QRInfo.Type==0) {
            loadChildren();
            // The add-child entry stays visible until loadChildren finds at least one child.
            addlayout.setVisibility(View.VISIBLE);
        }else {
            addlayout.setVisibility(View.GONE);
        }
    }

    public void loadChildren(){
        ApiRequests.requestUserInfo(apiService, new ResultSubscriber<GetChildBack>() {
            @Override
            public void onNext(final GetChildBack back) {
                if(back.isSuccess) {
                    // An empty list keeps the add-child entry so that the user can create a child
                    // first.
                    if (back.data.size() != 0) {
                        addlayout.setVisibility(View.GONE);
                        childAdapter = new ChildChooseAdapter(ChooseChildActivity.this,back.data,false);
                        setupRecyclerView(ChooseChildActivity.this, rv_choosechild, childAdapter, 1);
                        childAdapter.setOnItemClickListener(new ChildChooseAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Marks the row and stores its child id globally, where submitJoin
                                // reads it from AppConfig.selectedChildId.
                                childAdapter.setSelectedPosition(position);
                                AppConfig.selectedChildId = back.data.get(position).id;
                                submit.setEnabled(true);
                            }
                        });
                    }else {

                        addlayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("ERROR" + e.toString());
            }

        });
    }

    /**
     * Chooses who joins. A circle is joined with the user's person id and type 1. A class with
     * selectedIdentity 0 is joined with the user's person id and type 0. Any other class join uses the
     * selected child with type 1.
     */
    public void submitJoin(){
        String objectId;
        int type;
        if(codeBean.QRInfo.Type==1){  //若申请加入的是圈子
            type = 1;
            // The person id comes from the first stored User row, so the local database must hold
            // at least one User.
            objectId = ((User) MyApplication.db.query(User.class).get(0)).getPersonId();
        }else if(AppConfig.selectedIdentity == 0){
            type = 0;
            objectId = ((User) MyApplication.db.query(User.class).get(0)).getPersonId();
        }else{
            type = 1;
            objectId = AppConfig.selectedChildId;
            // With no child picked, nothing is sent and the screen stays as it is.
            if(AppConfig.selectedChildId.equals("")){
                return;
            }
        }
        apiService.addClassPerson(objectId ,codeBean.QRInfo.ID,type,AppConfig.userToken)
                .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                .subscribe(new ResultSubscriber<NullBack>() {
                    @Override
                    public void onNext(NullBack back) {
                        if(back.isSuccess) {
                            // finishOnRestart is left true for screens that check it when they are
                            // shown again.
                            AppConfig.finishOnRestart = true;
                            startActivity(new Intent().setClass(ChooseChildActivity.this,RemindActivity.class));
                            finish();
                        }else{
                            showToast(back.msg);
                        }
                        // The selection is cleared after every result, success or not, so a retry
                        // needs a new pick.
                        AppConfig.selectedChildId = "";
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR"+e.toString());
                        AppConfig.selectedChildId = "";
                    }

                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a class join lists children, so only that case reloads them.
        if(codeBean.QRInfo.Type==0) {
            loadChildren();
        }
    }
}
