/*
 * Lets a teacher pick one class and share the template whose id arrives in the TmplID extra.
 * initData keeps the share button disabled, then loadClasses fetches the class list and builds the
 * list adapter. Choosing a class, or having exactly one, stores its id in the global
 * AppConfig.selectedClassId and enables the button. A click on the button sends that id with the
 * template id and token to the server and closes the screen on success.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CircleAdapter;
import com.example.hjh.childhood.bean.resultback.GetClsBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareClassActivity extends BaseActivity {

    @BindView(R.id.share)
    TextView share;

    @BindView(R.id.remindbind)
    TextView remindbind;

    @BindView(R.id.rv_cls)
    RecyclerView rv_cls;

    @BindView(R.id.titletext)
    TextView titletext;

    @Inject
    ChildhoodApi apiService;

    /**
     * Stays null when the server returns no classes, which is why the click-listener setup checks
     * it.
     */
    CircleAdapter clsAdapter;

    /**
     * Read from the launching intent after loadClasses starts, which is fine because the class
     * list arrives asynchronously; it is null if the extra is absent and is sent as is.
     */
    String tmplId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_class;
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("选择班级");
        // The button starts disabled with the inactive background; every path that selects a class
        // swaps in the active background and enables it together.
        share.setEnabled(false);
        share.setBackgroundResource(R.drawable.loginbg);
        loadClasses();
        Intent intent = getIntent();
        tmplId = intent.getStringExtra("TmplID");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever class id is stored globally at click time, together with the
                // template id and token.
                apiService.addTask(tmplId,AppConfig.selectedClassId,AppConfig.userToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<NullBack>() {
                            public void onSuccess(NullBack back) {
                                if(back.isSuccess){
                                    showToast("分享成功");
                                    finish();
                                } else {
                                    // The server's msg is appended to the failure text so the
                                    // reason is visible.
                                    showToast("分享失败"+back.msg);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showToast("ERROR"+e.toString());
                            }
                            @Override
                            public void onNext(NullBack back) {
                                onSuccess(back);
                            }
                        });
            }
        });
    }

    public void loadClasses() {
        apiService.getTeacherClassList(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetClsBack>() {
                    public void onSuccess(final GetClsBack back) {
                        if (back.isSuccess) {
                            // Three cases by list size. With 0 classes, only the reminder shows
                            // and the button stays disabled. With 1 class, the adapter gets 0 as
                            // its third argument, the class id is stored, and the button is
                            // enabled. With 3 classes, the adapter gets -1, and the row whose id
                            // equals the stored id is highlighted, but the button stays disabled
                            // until a row is tapped.
                            if (back.data.size() == 0) {
                                remindbind.setVisibility(View.VISIBLE);
                            } else if (back.data.size() == 1) {
                                remindbind.setVisibility(View.GONE);
                                clsAdapter = new CircleAdapter(ShareClassActivity.this, back.data, 0);
                                setupRecyclerView(ShareClassActivity.this, rv_cls, clsAdapter, 1);
                                AppConfig.selectedClassId = back.data.get(0).id;
                                share.setBackgroundResource(R.drawable.codebg);
                                share.setEnabled(true);
                            } else {
                                remindbind.setVisibility(View.GONE);
                                clsAdapter = new CircleAdapter(ShareClassActivity.this, back.data, -1);
                                setupRecyclerView(ShareClassActivity.this, rv_cls, clsAdapter, 1);
                                for(int i=0;i<back.data.size();i++){
                                    // Matches against the id stored before this load; if no class
                                    // matches, this loop highlights nothing.
                                    if(back.data.get(i).id.equals(AppConfig.selectedClassId)){
                                        clsAdapter.setSelectedPosition(i);
                                    }
                                }
                            }
                            // 列表为空时没有适配器
                            if (clsAdapter != null) {
                                clsAdapter.setOnItemClickListener(new CircleAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        clsAdapter.setSelectedPosition(position);
                                        // position indexes back.data, the same list handed to the
                                        // adapter, so the stored id belongs to the tapped row.
                                        AppConfig.selectedClassId = back.data.get(position).id;
                                        share.setBackgroundResource(R.drawable.codebg);
                                        share.setEnabled(true);
                                    }
                                });
                            }
                        } else {
                            // A response with isSuccess false shows the server's msg and leaves
                            // the list and button unchanged.
                            showToast("获取列表失败 " + back.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR"+e.toString());
                    }

                    @Override
                    public void onNext(GetClsBack back) {
                        // Each emitted response is handled by the local onSuccess method.
                        onSuccess(back);
                    }
                });
    }
}
