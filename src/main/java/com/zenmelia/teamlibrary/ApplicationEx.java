/*
 * Keeps a static handle to the running Application, set in onCreate and null before it. It also
 * holds one list of activities in the order they were pushed, so the last one pushed is the
 * current one.
 */
package com.zenmelia.teamlibrary;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

/**
 * 作用：Application基类，保存界面栈
 */
public class ApplicationEx extends Application {
    private static ApplicationEx instance;
    private final ActivityStack mActivityStack = new ActivityStack();

    public static ApplicationEx getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Given in pixels, taken from the current display metrics.
     */
    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public ActivityStack getActivityManager() {
        return mActivityStack;
    }

    /**
     * 作用：打开中的界面，最后一个在最前
     */
    public static class ActivityStack {
        private final ArrayList<Activity> activities = new ArrayList<Activity>();

        public void pushActivity(Activity activity) {
            activities.add(activity);
        }

        public void popActivity(Activity activity) {
            activities.remove(activity);
        }

        /**
         * Returns null when the list is empty.
         */
        public Activity currentActivity() {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }

        public void popAllActivity() {
            popAllActivityExceptOne(null);
        }

        /**
         * Iterates over a copy because removing from the list while looping over it would throw.
         * Only exact class matches are kept, so a subclass is still finished, and a null class
         * keeps none.
         */
        public void popAllActivityExceptOne(Class<?> cls) {
            for (Activity activity : new ArrayList<Activity>(activities)) {
                if (cls == null || !cls.equals(activity.getClass())) {
                    activity.finish();
                    activities.remove(activity);
                }
            }
        }
    }
}
