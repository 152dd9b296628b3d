/*
 * Rotates bitmaps for Glide. The degree value alone drives the transform, the disk cache key,
 * equals and hashCode, so Glide's caches keep each rotation of the same source separate.
 */
package com.example.hjh.childhood.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that turns the bitmap clockwise by the given degrees, e.g. the EXIF degree
 * of a photo so it shows upright.
 */
public class RotateTransformation extends BitmapTransformation {

    /**
     * A fixed identity mixed into both the cache key and the hash. It must stay unique to this
     * class.
     */
    private static final String ID = "com.example.hjh.childhood.ui.view.RotateTransformation";

    private int degrees;

    public RotateTransformation(Context context, int degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.rotateImage(toTransform, degrees);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Degrees go in as four big-endian bytes after the ID. So 90 and 180 produce different
        // disk cache entries for the same source.
        messageDigest.update(ByteBuffer.allocate(4).putInt(degrees).array());
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with equal degrees count as equal, which lets Glide reuse memory-cached
        // results. This matches hashCode.
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        // For 90 degrees the hash is the ID's hash plus 90.
        return ID.hashCode() + degrees;
    }
}
