/*
 * Hosts the activity_make layout, with its title bar hidden and a NoScrollViewPager bound to
 * mViewPager. initData hides the title bar and then calls the initData2 hook. The page-change and
 * click callbacks it implements have empty bodies.
 */
package com.example.hjh.childhood.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.NoScrollViewPager;

public class NewMakeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    @Override
    public void initData() {
        // Hides the BaseActivity title bar before initData2 runs.
        setTitleBarVisible(false);
        initData2();

    }
    public void initData2(){}

    @Override
    public int getLayoutId() {
        return R.layout.activity_make;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageSelected(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
