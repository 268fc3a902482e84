/*
 * Abstract app-wide base for request screens; both constructors hand the layout id, and optionally
 * needFinishApp, straight to BaseProtocolActivity.
 */
package com.zalbezo.maoquan;

import com.zenmelia.teamlibrary.activity.BaseProtocolActivity;

/**
 * 作用：本应用所有请求界面的基类
 */
public abstract class BaseAppProtocolActivity extends BaseProtocolActivity {

    public BaseAppProtocolActivity(int layoutResID) {
        super(layoutResID);
    }

    public BaseAppProtocolActivity(int layoutResID, boolean needFinishApp) {
        super(layoutResID, needFinishApp);
    }
}
