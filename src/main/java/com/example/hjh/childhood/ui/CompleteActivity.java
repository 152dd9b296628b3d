/*
 * Choice screen with a title bar hidden. "now" sets AppConfig.fromRegister and opens
 * PersonalSettingActivity to fill in the profile, while "later" goes straight to MainActivity.
 * Both paths finish this activity, so back does not return here.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class CompleteActivity extends BaseActivity {
    @BindView(R.id.now)
    TextView now;
    @BindView(R.id.later)
    TextView later;

    @Override
    public void initData() {
        setTitleBarVisible(false);

        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完善基本资料流程
                AppConfig.fromRegister = true;
                AppConfig.fromRegister = true;
                // fromRegister is set only on this path; "later" leaves it as it was.
                startActivity(new Intent().setClass(CompleteActivity.this, PersonalSettingActivity.class));
                finish();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(CompleteActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete;
    }
}
