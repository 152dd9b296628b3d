package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that fades a title view in as the content scrolls, and stretches a header view when
 * the content is pulled down at the top.
 * The listener gets the fade value, which is the scroll offset capped at 255: 0 is fully
 * transparent, 255 fully opaque.
 */
public class TranslucentScrollView extends ScrollView {

    private OnTranslucentChangedListener translucentChangedListener;
    private View transView;
    private View zoomView;
    private int zoomViewHeight;
    private int zoomParamsHeight;
    private float pullStartY = -1;

    public interface OnTranslucentChangedListener {
        void onTranslucentChanged(int translucent);
    }

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTranslucentChangedListener(OnTranslucentChangedListener listener) {
        this.translucentChangedListener = listener;
    }

    /**
     * The view that fades in with scrolling. It starts fully transparent.
     */
    public void setTransView(View transView) {
        this.transView = transView;
        transView.setAlpha(Math.min(getScrollY(), 255) / 255f);
    }

    /**
     * The header that is stretched when the content is pulled down at the top.
     */
    public void setPullZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int translucent = Math.max(0, Math.min(t, 255));
        if (transView != null) {
            transView.setAlpha(translucent / 255f);
        }
        if (translucentChangedListener != null) {
            translucentChangedListener.onTranslucentChanged(translucent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (pullStartY < 0) {
                            pullStartY = ev.getY();
                            zoomViewHeight = zoomView.getHeight();
                            zoomParamsHeight = zoomView.getLayoutParams().height;
                        }
                        float distance = ev.getY() - pullStartY;
                        if (distance > 0) {
                            // The header grows by half the pull distance.
                            setZoomHeight(zoomViewHeight + (int) (distance / 2));
                            return true;
                        } else if (distance < 0) {
                            // Pushed back above the start: the header returns to its size and
                            // the content scrolls normally.
                            pullStartY = -1;
                            setZoomHeight(zoomParamsHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pullStartY >= 0) {
                        pullStartY = -1;
                        setZoomHeight(zoomParamsHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }
}
