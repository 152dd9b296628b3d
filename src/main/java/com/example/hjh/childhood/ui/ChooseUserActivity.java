/*
 * Shows the members of the circle whose id arrives in the "classid" extra, minus the signed-in
 * user, and lets the user pick one. The submit button starts disabled and is enabled only after a
 * row is tapped, and that tap also records selectedUserId. Submitting sends that id, the circle id
 * and the "type" extra to updateClassType, and the screen closes on success. Both requests run on
 * an IO thread and deliver their replies on the main thread.
 */
package com.example.hjh.childhood.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChildChooseAdapter;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseUserActivity extends BaseActivity {


    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_chooseuser)
    RecyclerView rvChooseuser;

    ChildhoodApi classService;
    ChildChooseAdapter userAdapter;

    /**
     * Nested scrolling is turned off so the list can sit inside a scrolling parent without
     * fighting it for scroll events. The orientation is handed to the layout manager through setOrientation.
     */
    public void setupNestedRecyclerView(RecyclerView rv, RecyclerView.Adapter adapter, int orientation){
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(orientation);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
    }
    /**
     * Passes this activity to the component's visit; initData calls this before any request uses
     * classService.
     */
    protected void injectComponent(ScreenVisitor component) {
        component.visit(this);
    }

    @Override
    public void initData() {
        injectComponent(MyApplication.getInstance().getAppComponent());

        titletext.setText("选择用户");
        // Until a row is chosen the button uses the loginbg background and ignores taps, so submit
        // never runs while selectedUserId is unset.
        submit.setBackgroundResource(R.drawable.loginbg);
        submit.setEnabled(false);
        classService.getClassPersonList(getIntent().getStringExtra("classid"),1,1,AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetChildBack>(){
                    @Override
                    public void onNext(final GetChildBack getPersonBack) {
                        if(getPersonBack.isSuccess){
                            // The first stored User row is taken as the signed-in user, so the
                            // query needs at least one row.
                            User user = MyApplication.db.query(User.class).get(0);
                            // Drops the signed-in user's own entry from the returned list so that
                            // they cannot pick themselves.
                            for(int i = 0; i< getPersonBack.data.size(); i++){
                                if(getPersonBack.data.get(i).id.equals(user.getPersonId())){
                                    getPersonBack.data.remove(getPersonBack.data.get(i));
                                }
                            }
                            // The adapter gets the same filtered list that the click listener
                            // indexes, so a tapped position maps to the person shown in that row.
                            userAdapter = new ChildChooseAdapter(ChooseUserActivity.this, getPersonBack.data);
                            setupNestedRecyclerView(rvChooseuser,userAdapter,LinearLayout.VERTICAL);
                            userAdapter.setOnItemClickListener(new ChildChooseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int postion) {
                                    // Example: tapping row 2 marks it selected, stores
                                    // data.get(2).id, and switches the button to the codebg
                                    // background and enabled.
                                    userAdapter.setSelectedPosition(postion);
                                    selectedUserId = getPersonBack.data.get(postion).id;
                                    submit.setBackgroundResource(R.drawable.codebg);
                                    submit.setEnabled(true);
                                }
                            });
                        }else{
                            showToast("获取列表失败：" + getPersonBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }
                });

        // The listener is set right away, but the button stays disabled until a selection is made.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated view fields once the base onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }



    /**
     * Null until a list row is tapped; the item listener writes it and submit reads it.
     */
    String selectedUserId;

    public void submit(){
        // The "type" extra defaults to 0 when absent; CircleDetailActivity sends 1.
        classService.updateClassType(selectedUserId,getIntent().getStringExtra("classid"),getIntent().getIntExtra("type",0),AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NullBack>(){
                    @Override
                    public void onNext(NullBack nullBack) {
                        // On success the screen closes. On failure it stays open and shows the
                        // server message, so the user can try again.
                        if(nullBack.isSuccess){
                            showToast("转让成功");
                            ChooseUserActivity.this.finish();
                        }else{
                            showToast("转让失败：" + nullBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }
                });
    }
}
