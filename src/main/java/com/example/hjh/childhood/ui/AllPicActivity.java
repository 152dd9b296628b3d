/*
 * Binds a grid and a title view from activity_all_pic and holds an API service. initData only runs
 * dependency injection and leaves both views as the layout defines them.
 */
package com.example.hjh.childhood.ui;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class AllPicActivity extends BaseActivity {
    @BindView(R.id.grid_allpic)
    GridView gridAllpic;
    @BindView(R.id.titletext)
    TextView titletext;
     ChildhoodApi apiService;
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_pic;
    }
}
