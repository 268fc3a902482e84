/*
 * Activity base that also receives request callbacks: it forwards each constructor's settings to
 * BaseActivity and turns a failed request into a toast.
 */
package com.zenmelia.teamlibrary.activity;

import android.text.TextUtils;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;

/**
 * <p/>
 * 作用：普通请求回调类的基类
 */
public abstract class BaseProtocolActivity extends BaseActivity implements ProcotolCallBack {

    public BaseProtocolActivity(int layoutResID) {
        super(layoutResID);
    }

    public BaseProtocolActivity(int layoutResID, boolean needFinishApp) {
        super(layoutResID, needFinishApp);
    }

    public BaseProtocolActivity(int layoutResID, int defaultImageId) {
        super(layoutResID, defaultImageId);
    }

    public BaseProtocolActivity(int layoutResID, boolean needFinishApp, int defaultImageId, int loadImageRadius) {
        super(layoutResID, needFinishApp, defaultImageId, loadImageRadius);
    }

    /**
     * Empty by default; subclasses override it to react when a request to reqUrl ends.
     */
    @Override
    public void onTaskFinished(String reqUrl) {

    }

    @Override
    public void onTaskFail(BaseModel result) {
        // msg is preferred over error; a host-not-found text in either becomes a generic
        // network-error toast, and any other text is shown as is.
        if (!TextUtils.isEmpty(result.getMsg())) {
            if (result.getMsg().contains("未能找到使用指定主机名的服务器")) {
                showToast("网络异常");
            } else {
                showToast("" + result.getMsg());
            }
        } else {
            if (result.getError().contains("未能找到使用指定主机名的服务器")) {
                showToast("网络异常");
            } else {
                showToast("" + result.getError());
            }

        }

    }
}
