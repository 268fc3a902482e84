// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (payment service not available here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
