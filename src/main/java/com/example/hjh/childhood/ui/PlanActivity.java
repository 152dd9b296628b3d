/*
 * Lists print plans in a vertical RecyclerView under a fixed title. Tapping any item opens
 * PlanDetailActivity, and the back layout closes the screen.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PlanAdapter;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

public class PlanActivity extends BaseActivity {

    @BindView(R.id.rv_plan)
    RecyclerView rvPlan;
    @BindView(R.id.titletext)
    TextView titletext;

    /**
     * type goes straight to setOrientation, so it must be an orientation constant such as
     * LinearLayoutManager.VERTICAL. Nested scrolling is turned off so that a scrolling parent
     * handles the scrolling.
     */
    public void setupRecycler(RecyclerView list, RecyclerView.Adapter adapter, int type) {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(type);
        list.setLayoutManager(layoutManager);

        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
    }
    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }
    @Override
    public void initData() {
        titletext.setText("打印套餐");
        PlanAdapter planAdapter = new PlanAdapter(2, this);
        setupRecycler(rvPlan, planAdapter, LinearLayoutManager.VERTICAL);
        // The click position is ignored: every item opens the same detail screen with no extras.
        planAdapter.setOnItemClickListener(new PlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                startActivity(new Intent().setClass(PlanActivity.this,PlanDetailActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan;
    }


}
