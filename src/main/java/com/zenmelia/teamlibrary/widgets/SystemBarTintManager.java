package com.zenmelia.teamlibrary.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the activity's status bar once enabled. Window bar colours exist
 * from Android 5.0; older systems keep their bars, and a status-bar drawable must be a colour.
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    public void setTintColor(int color) {
        if (mStatusBarTintEnabled && Build.VERSION.SDK_INT >= 21) {
            barWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            setTintColor(((ColorDrawable) drawable).getColor());
        }
    }

    public void setStatusBarTintResource(int res) {
        setTintColor(mActivity.getResources().getColor(res));
    }

    private Window barWindow() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }
}
