package com.example.hjh.childhood.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow that dims the activity behind it while it shows. A tap outside closes it, and the
 * window brightness comes back on every dismiss.
 */
public class DimPopupWindow extends PopupWindow {

    private static final float DIM_ALPHA = 0.5f;

    private Activity activity;

    public DimPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
        this(activity, contentView, width, height, focusable, false);
    }

    /**
     * fullScreen lets the popup also cover the status bar.
     */
    public DimPopupWindow(Activity activity, View contentView, int width, int height, boolean focusable, boolean fullScreen) {
        super(contentView, width, height, focusable);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setClippingEnabled(!fullScreen);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(DIM_ALPHA);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
