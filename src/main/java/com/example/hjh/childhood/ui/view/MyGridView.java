package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that shows all its rows at full height, so it can sit inside a scroll view or a list
 * row. A touch on the empty area outside the cells goes to the InvalidPositionListener, if set.
 */
public class MyGridView extends GridView {

    private InvalidPositionListener invalidPositionListener;

    public interface InvalidPositionListener {
        /**
         * motionEvent is the masked action of the touch. Return true to consume the touch.
         */
        boolean onInvalidPosition(int motionEvent);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(InvalidPositionListener listener) {
        this.invalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (invalidPositionListener != null && isEnabled()
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return invalidPositionListener.onInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }
}
