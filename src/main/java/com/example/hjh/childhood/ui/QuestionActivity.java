/*
 * Shows a screen with a single vertical list filled by a QuestionAdapter; initData configures the
 * bound list once, and a tap on the back layout closes the activity.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.QuestionAdapter;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;

public class QuestionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }

    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;


    /**
     * Gives the list a FullyLinearLayoutManager in the given orientation, attaches the adapter,
     * and turns off nested scrolling so the list does not take part in its parent's nested scroll
     * handling.
     */
    public void setupList(RecyclerView list, RecyclerView.Adapter adapter, int orientation) {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(orientation);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // Orientation 1 is LinearLayoutManager's vertical value.
        setupList(rvQuestion, new QuestionAdapter(2, this), 1);
    }

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    
}
