// Stand-in for MobTech's com.mob.MobSDK (ShareSDK sign-in/share service not available here): init does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
