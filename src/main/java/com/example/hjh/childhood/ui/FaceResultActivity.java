/*
 * Screen that only supplies its layout to the base activity; initData sets nothing up.
 */
package com.example.hjh.childhood.ui;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class FaceResultActivity extends BaseActivity {
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_result;
    }
}
