// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: a plain stand-in, no payment service
// here. pay() contacts nothing and answers unpaid (resultStatus 4000, never 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={支付服务不可用};result={}";
    }
}
