/*
 * Checks input text against regular expressions. Null or empty text always fails.
 */
package com.zenmelia.teamlibrary.utils;

import android.text.TextUtils;

/**
 * 作用：输入格式校验
 */
public class VerifyUtil {

    public static boolean isMail(String text) {
        return matches(text, "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    // 大陆手机号：11位，1开头
    public static boolean isMobileNO(String text) {
        return matches(text, "^1[3-9]\\d{9}$");
    }

    /**
     * Applies exactly the mobile-number rule.
     */
    public static boolean isPhoneNO(String text) {
        return isMobileNO(text);
    }

    // 身份证：15位数字，或17位数字加校验位
    public static boolean isIDCard(String text) {
        return matches(text, "^(\\d{15}|\\d{17}[\\dXx])$");
    }

    private static boolean matches(String text, String regex) {
        // String.matches must match the whole text, so an extra leading or trailing character
        // fails.
        return !TextUtils.isEmpty(text) && text.matches(regex);
    }
}
