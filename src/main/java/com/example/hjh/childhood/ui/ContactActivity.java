/*
 * Shows a fixed title and closes when the back layout is tapped.
 */
package com.example.hjh.childhood.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class ContactActivity extends BaseActivity {

    /**
     * The binding class attaches this method to R.id.backlayout.
     */
    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    @BindView(R.id.titletext)
    TextView titletext;

    @Override
    public void initData() {
        titletext.setText("联系客服");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binding right after super.onCreate fills titletext and attaches back() to the back
        // layout through ContactActivity_ViewBinding.
        ButterKnife.bind(this);
    }

}
