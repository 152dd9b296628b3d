/*
 * Displays a QR code image loaded from the "url" extra over a class or circle background, with
 * school and class names and a button leading onward. Every input comes from Intent extras:
 * isClass picks the background, action picks between ClassDetailActivity and CircleDetailActivity,
 * and classid is forwarded. cango decides last whether the button shows at all.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

/**
 * 显示二维码页面
 */
public class CodeActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.scname)
    TextView scname;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.showimg)
    ImageView showimg;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.go)
    TextView go;

    @Override
    public void initData() {
        titletext.setText("二维码");
        String url = getIntent().getStringExtra("url");
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // The same small bitmap is shown while loading and on failure. RESOURCE stores the decoded
        // image in the disk cache rather than the downloaded original.
        options.placeholder(R.mipmap.bitmap_small_1_x_1)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_small_1_x_1);
        com.bumptech.glide.Glide.with(this)
                .load(url)
                .apply(options)
                .into(showimg);
        // Any NullPointerException in this block is dropped, and the views keep what the layout
        // gave them.
        try {

            // isClass defaults to true, so a missing extra gives the class background. Both
            // branches fill the same two names and differ only in the background.
            if (getIntent().getBooleanExtra("isClass", true)) {
                bg.setImageResource(R.drawable.class_code);
                scname.setText(getIntent().getStringExtra("scname"));
                classname.setText(getIntent().getStringExtra("classname"));
            } else {
                bg.setImageResource(R.drawable.back_code);
                scname.setText(getIntent().getStringExtra("scname"));
                classname.setText(getIntent().getStringExtra("classname"));
            }
        } catch (NullPointerException e) {

        }
        // action 1 leads to the class screen; any other value, including the default 0, leads to
        // the circle screen. Both pass the same classid extra and finish this screen.
        if (getIntent().getIntExtra("action", 0) == 1) {
            go.setVisibility(View.VISIBLE);
            go.setText("进入班级>>");
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("classid", getIntent().getStringExtra("classid"));
                    startActivity(intent.setClass(CodeActivity.this, ClassDetailActivity.class));
                    finish();
                }
            });
        } else {
            go.setVisibility(View.VISIBLE);
            go.setText("进入圈子>>");
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("classid", getIntent().getStringExtra("classid"));
                    startActivity(intent.setClass(CodeActivity.this, CircleDetailActivity.class));
                    finish();
                }
            });
        }
        // This check runs last, so it overrides the visibility set above: with cango false the
        // button is hidden whatever action is. cango defaults to true.
        if (getIntent().getBooleanExtra("cango", true)) {
            go.setVisibility(View.VISIBLE);
        } else {
            go.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code;
    }
}
