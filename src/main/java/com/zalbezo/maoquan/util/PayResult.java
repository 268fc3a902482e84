/*
 * Splits the raw text on semicolons and keeps what lies inside the braces of the resultStatus and
 * result parts. Other parts, such as memo, are ignored, and a field stays null when its part is
 * absent.
 */
package com.zalbezo.maoquan.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果, parsed from the SDK's "resultStatus={…};memo={…};result={…}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Tested before result, since "resultStatus" also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Text between key={ and the last }, e.g. result={abc} gives abc; "" when the prefix or
        // the closing brace is missing.
        return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
