/*
 * Center-crops a Glide bitmap to the requested size, then rounds its corners by a radius fixed at
 * construction. equals, hashCode and updateDiskCacheKey all derive from the class ID and that
 * radius, so Glide's caches treat two instances with the same radius as the same transformation.
 */
package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to the target size and rounds its corners (4dp).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.zalbezo.maoquan.widgets.GlideRoundTransform";
    private final int mRadius;

    public GlideRoundTransform(Context context) {
        // 4dp in pixels, e.g. 8 at density 2.
        mRadius = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the visible area rather than on parts that
        // get cut away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius as 4 big-endian bytes, so different radii give different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadius).array());
    }
}
