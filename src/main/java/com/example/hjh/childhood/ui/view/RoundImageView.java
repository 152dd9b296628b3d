/*
 * Clips everything the ImageView draws to a circle centred in the view.
 */
package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is clipped to the largest circle that fits the view.
 */
public class RoundImageView extends ImageView {

    private Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the circle follows size changes. A 100x60 view gives radius 30,
        // centred at (50,30).
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must come before super.onDraw so that the image itself is cut to the circle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
