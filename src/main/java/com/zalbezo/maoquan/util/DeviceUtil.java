/*
 * Reads the app's own versionName from the PackageManager and turns a missing package or a null
 * name into an empty string.
 */
package com.zalbezo.maoquan.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备信息
 */
public class DeviceUtil {
    /**
     * 当前版本名, "" when it can't be read
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
