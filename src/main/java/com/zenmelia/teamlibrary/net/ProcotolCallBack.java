/*
 * Receives each request's success or failure, then its end, on the main thread.
 */
package com.zenmelia.teamlibrary.net;

/**
 * 作用：请求回调
 */
public interface ProcotolCallBack {
    void onTaskSuccess(BaseModel result);

    void onTaskFail(BaseModel result);

    void onTaskFinished(String reqUrl);
}
