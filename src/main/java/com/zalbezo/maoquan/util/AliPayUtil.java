package com.zalbezo.maoquan.util;

import android.text.TextUtils;
import android.util.Base64;

import com.zenmelia.teamlibrary.finals.ProjectConfig;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息与签名. The merchant's partner id, seller account and RSA private key (PKCS#8,
 * Base64) are settings: the system properties maoquan.alipay.partner, maoquan.alipay.seller and
 * maoquan.alipay.key. No key ships with the app; without one the signature is empty.
 */
public class AliPayUtil {
    public static final String PARTNER_PROPERTY = "maoquan.alipay.partner";
    public static final String SELLER_PROPERTY = "maoquan.alipay.seller";
    public static final String KEY_PROPERTY = "maoquan.alipay.key";

    /**
     * 创建订单信息
     */
    public static String getOrderInfo(String subject, String tradeNo, String price) {
        return "partner=\"" + System.getProperty(PARTNER_PROPERTY, "") + "\""
                + "&seller_id=\"" + System.getProperty(SELLER_PROPERTY, "") + "\""
                + "&out_trade_no=\"" + tradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + ProjectConfig.serverUrl() + "/alipay/notify.json\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /**
     * 对订单信息进行签名 (RSA, SHA1), Base64; "" without a key or when signing fails
     */
    public static String sign(String content) {
        String key = System.getProperty(KEY_PROPERTY, "");
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 签名方式
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
