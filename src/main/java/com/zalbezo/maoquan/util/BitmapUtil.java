/*
 * Decodes an image file in two passes and writes bitmaps as JPEG at quality 90. The first pass
 * reads only the size to pick a power-of-two sample size. The second pass decodes the image and,
 * if it is still too large, scales it to fit.
 */
package com.zalbezo.maoquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapUtil {
    /**
     * 读取图片并缩放到 maxW x maxH 以内 (keeping its proportions); null when it can't be decoded
     */
    public static Bitmap getimage(String path, float maxW, float maxH) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A missing or undecodable file leaves the bounds at 0 or below, so nothing is decoded.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving once more would still reach a limit: a 4000x3000 file
        // into 1000x1000 gives 2, then 4, then stops because 500 and 375 both fall below 1000, so
        // it decodes at about 1000x750.
        while (opts.outWidth / (sample * 2) >= maxW || opts.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit; a ratio of 1 or more means the bitmap fits
        // already and is returned unscaled.
        float scale = Math.min(maxW / bitmap.getWidth(), maxH / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 px for very thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can hand back the same bitmap, which must not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 保存为JPEG文件; false when bitmap is null or the file can't be written
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing folders; if that fails, the open below throws and false is returned.
            file.getParentFile().mkdirs();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        } finally {
            // Closed in finally, whether compress succeeded or not.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
