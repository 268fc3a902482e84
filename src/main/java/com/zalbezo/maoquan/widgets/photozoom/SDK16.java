/*
 * Static wrapper around View.postOnAnimation, a call that exists only from API level 16.
 */
package com.zalbezo.maoquan.widgets.photozoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
