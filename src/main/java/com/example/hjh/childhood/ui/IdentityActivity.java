/*
 * Lets the user type an identity and stores it in AppConfig when saved, refusing empty input.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class IdentityActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.save)
    TextView save;

    @OnClick(R.id.backlayout)
    void back(){
        finish();
    }

    @Override
    public void initData() {
        titletext.setText("");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused; text made only of spaces is accepted.
                if(text.getText().toString().isEmpty()) showToast("身份设置不能为空");
                else{
                    // finish only schedules the close, so the two assignments after it still run
                    // in this click.
                    finish();
                    AppConfig.identityChosen=true;
                    AppConfig.identity = text.getText().toString();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_identity;
    }
}
