/*
 * Lets the user pick one of three visibility options by tapping a row; the tapped row's check mark
 * is shown and the other two are hidden. Choice 0 writes 1 into AppConfig.visibleType, choice 1
 * writes 0, and choice 2 fetches the user's circles and shows them in a list. initData runs the
 * same mapping in reverse, so a stored value reopens with the matching check and, for 2, the
 * loaded list. The circle request runs on an IO thread and its reply is applied on the main
 * thread, where the views are touched.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ClassSelectAdapter;
import com.example.hjh.childhood.bean.resultback.GetClsBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for picking who can see a post: public, private or a chosen circle. The choice is kept in
 * AppConfig.visibleType, which initData also reads back.
 */
public class ChooseTypeActivity extends BaseActivity {


    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.check1)
    ImageView check1;
    @BindView(R.id.check2)
    ImageView check2;
    @BindView(R.id.check3)
    ImageView check3;
    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;

    ChildhoodApi classService;
    ClassSelectAdapter typeAdapter;

    /**
     * Maps the clicked row's id to a choice index of 0, 1 or 2; a view with any other id changes
     * nothing.
     */
    public void chooseType(View v){
        if(v.getId() == R.id.publiclayout){
            //公开
            selectType(0);
        }else if(v.getId() == R.id.privatelayout){
            //私密
            selectType(1);
        }else if(v.getId() == R.id.typelayout){
            //选择圈子
            selectType(2);
        }
    }

    private void selectType(int type){
        hideChecks();
        // The array order lets the index pick the check to show, so type must stay within 0 to 2
        // or the lookup throws.
        ImageView[] checks = {check1,check2,check3};
        checks[type].setVisibility(View.VISIBLE);
        // The stored value is the reverse of the index: public (0) stores 1 and private (1) stores
        // 0. Index 2 only fetches and shows circles and leaves the stored value as it was.
        if(type == 2){
            // 选择圈子
            loadCircles();
            rvCircle.setVisibility(View.VISIBLE);
        }else if(type == 0){
            // 公开
            AppConfig.visibleType = 1;
            rvCircle.setVisibility(View.GONE);
        }else if(type == 1){
            // 私密
            AppConfig.visibleType = 0;
            rvCircle.setVisibility(View.GONE);
        }
    }

    private void hideChecks(){
        check1.setVisibility(View.GONE);
        check2.setVisibility(View.GONE);
        check3.setVisibility(View.GONE);
    }
    @Override
    public void initData() {
        // Runs before the branches below so that the injected fields, including classService used
        // by loadCircles, are in place.
        MyApplication.getInstance().getAppComponent().visit(this);

        titletext.setText("选择权限");

        // All checks start hidden; a stored value other than 0, 1 or 2 leaves none shown and the
        // list at its layout visibility.
        hideChecks();
        ImageView[] checks = {check1,check2,check3};
        if(AppConfig.visibleType == 2){
            //  指定圈子
            loadCircles();
            checks[2].setVisibility(View.VISIBLE);
            rvCircle.setVisibility(View.VISIBLE);
        }else if(AppConfig.visibleType == 0){
            //  私密
            rvCircle.setVisibility(View.GONE);
            checks[1].setVisibility(View.VISIBLE);
        }else if(AppConfig.visibleType == 1){
            // 公开
            rvCircle.setVisibility(View.GONE);
            checks[0].setVisibility(View.VISIBLE);

        }
    }

    public void loadCircles(){
        // Each successful reply builds a fresh adapter over the returned list and installs it,
        // replacing any earlier one. An empty list still installs the adapter and also shows a
        // toast.
        classService.getActionClasses(AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetClsBack>(){
                    @Override
                    public void onNext(GetClsBack getClsBack) {
                        if(getClsBack.isSuccess){
                            typeAdapter = new ClassSelectAdapter(ChooseTypeActivity.this,getClsBack.data);
                            setupRecyclerView(ChooseTypeActivity.this,rvCircle,typeAdapter,LinearLayout.VERTICAL);
                            if(getClsBack.data.size() == 0){
                                showToast("您还未加入任何圈子");
                            }
                        }else{
                            showToast("获取列表失败 " + getClsBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to the ResultSubscriber base handling; nothing on screen
                        // changes.
                        super.onError(e);

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_type;
    }

}
