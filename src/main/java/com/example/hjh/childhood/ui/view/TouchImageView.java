/*
 * Zooms and pans the image through one shared matrix. Every touch goes to a scale detector and a
 * gesture detector. Both change imageMatrix and scale, and the zoom level decides whether the
 * parent may intercept the touch. fitImage resets the matrix and zoom whenever the drawable or
 * view size changes, or when a pinch returns to 1.
 */
package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom (1x to 4x) and one-finger panning while zoomed. The image starts
 * fitted and centred. Clicks and long clicks still reach their listeners.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper zoom bound relative to the fitted size. The lower bound of 1 is the fitted image
     * itself.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix imageMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image. onScale and fitImage keep it in step with imageMatrix.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX scale type, ImageView draws through setImageMatrix. Other types would ignore
        // imageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running zoom. At scale 3 a pinch factor of 2 gives 4, not 6, so the
                // factor applied to the matrix is 4/3.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // Reaching exactly 1 refits and recentres instead of scaling, which also clears
                // any pan offset.
                if (scale == 1f) {
                    fitImage();
                } else {
                    imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Scroll distances run from the current point back to the last one, so they
                    // are negated to move the image with the finger.
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts fitted at scale 1.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the first layout or any resize refits and drops the
        // zoom.
        fitImage();
    }

    /**
     * Fits the whole drawable into the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Also covers the call from the super constructor, before the fields exist.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || imageMatrix == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio. A 400x200 image in a 200x200 view becomes 200x100, with
        // 50px left above and below.
        imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Both detectors see every event, and the intercept decision below uses the scale they
        // leave behind.
        gestureDetector.onTouchEvent(event);
        // While zoomed, drags pan the image instead of turning the pager page.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // super still runs so click and long-click handling work. Returning true keeps the later
        // events of the gesture coming here.
        super.onTouchEvent(event);
        return true;
    }
}
