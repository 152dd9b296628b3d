/*
 * Lets the user turn push notifications on or off with the main switch. The choice is stored under
 * the "notice" preference. JPush is resumed or stopped to match, and the close row is shown only
 * while notifications are on. The back layout finishes the screen.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PrefUtil;
import com.example.hjh.childhood.util.ProgressDialog2;

public class NoticeSettingActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.main)
    Switch main;
    @BindView(R.id.sound)
    Switch sound;
    @BindView(R.id.move)
    Switch move;
    @BindView(R.id.close)
    LinearLayout close;

    ProgressDialog2 progressDialog2;

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    @Override
    public void initData() {
        titletext.setText("通知设置");
        progressDialog2 = new ProgressDialog2(NoticeSettingActivity.this);
        //确定通知开关的状态并恢复
        restoreSwitch();
        //设置开关监听
        main.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The preference is written first, so the next restoreSwitch shows this state.
                    // Then JPush is resumed and the extra options row is shown.
                    PrefUtil.put(NoticeSettingActivity.this, "notice", Boolean.valueOf(isChecked));
                    cn.jpush.android.api.JPushInterface.resumePush(NoticeSettingActivity.this);
                    close.setVisibility(View.VISIBLE);
                } else {
                    PrefUtil.put(NoticeSettingActivity.this, "notice", Boolean.valueOf(isChecked));
                    // Turning off stops JPush and hides the row under the main switch.
                    cn.jpush.android.api.JPushInterface.stopPush(NoticeSettingActivity.this);
                    close.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 确定通知开关的状态并恢复
     */
    public void restoreSwitch() {
        main.setChecked(PrefUtil.getBoolean(this, "notice"));
        // Keeps the row's visibility in step with the restored switch state.
        close.setVisibility(main.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_setting;
    }
}
