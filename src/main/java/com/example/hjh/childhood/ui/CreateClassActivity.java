/*
 * Lets the user choose between joining a school's class (JoinSchoolActivity) and searching circles
 * (JoinClassActivity with fixed extras). When the user comes back after either flow has set
 * AppConfig.finishOnRestart or AppConfig.circleCreated, this screen closes itself and resets both
 * flags.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class CreateClassActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.typeclass)
    ImageView typeclass;
    @BindView(R.id.typecircle)
    ImageView typecircle;

    @Override
    public void initData() {
        titletext.setText("选择类型");
        typeclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(CreateClassActivity.this,JoinSchoolActivity.class));
            }
        });
        typecircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Passes "0" as scid, a fixed title as scname and type 1 to JoinClassActivity for
                // the circle search.
                intent.putExtra("scid","0");
                intent.putExtra("scname","搜索圈子");
                intent.putExtra("type",1);
                startActivity(intent.setClass(CreateClassActivity.this,JoinClassActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_class;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Either flag is enough to close the screen. Both are reset so that a later return to a
        // new instance of this screen does not close it at once.
        if (AppConfig.finishOnRestart||AppConfig.circleCreated){
            // finish() only schedules the close, so the two resets below still run.
            finish();
            AppConfig.finishOnRestart = false;
            AppConfig.circleCreated = false;
        }
    }
}
