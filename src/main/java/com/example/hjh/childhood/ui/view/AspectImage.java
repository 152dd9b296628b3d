/*
 * Forces a square measure: the height is copied from the measured width.
 */
package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps a square shape: its height always equals its measured width.
 */
public class AspectImage extends ImageView {

    public AspectImage(Context context) {
        super(context);
    }

    public AspectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width measured by super wins. A view measured 200px wide becomes 200x200, even when
        // the height spec is exact.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
