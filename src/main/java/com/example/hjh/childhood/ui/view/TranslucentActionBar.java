package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Title bar laid over a TranslucentScrollView, which fades it in as the content scrolls.
 */
public class TranslucentActionBar extends LinearLayout {

    public TranslucentActionBar(Context context) {
        super(context);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the background so the bar is see-through where it has no children.
     */
    public void clearBackground() {
        setBackground(null);
    }
}
