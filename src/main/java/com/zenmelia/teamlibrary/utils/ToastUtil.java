/*
 * Wraps Toast.makeText and shows each toast at once, with a fixed short or long duration.
 */
package com.zenmelia.teamlibrary.utils;

import android.content.Context;
import android.widget.Toast;

import com.zenmelia.teamlibrary.ApplicationEx;

/**
 * 作用：Toast提示
 */
public class ToastUtil {

    public static void toastShow(Context context, int resId, int durationMs) {
        // Maps milliseconds onto the two Toast lengths: 3000 gives LENGTH_LONG, while 2000 or less
        // gives LENGTH_SHORT.
        Toast.makeText(context, resId, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void toastShortShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastShortShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the application context, so it can be called where no activity is at hand.
     */
    public static void toastShortShow(String text) {
        toastShortShow(ApplicationEx.getInstance(), text);
    }
}
