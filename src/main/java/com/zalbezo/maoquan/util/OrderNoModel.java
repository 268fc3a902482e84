/*
 * Serializable bean of seven strings that Gson maps to JSON keys under their field names, except
 * for packageX.
 */
package com.zalbezo.maoquan.util;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrderNoModel implements Serializable {

    private String appid;
    private String noncestr;
    /**
     * package is a reserved word in Java, so the field is named packageX while the annotation
     * keeps the JSON key "package" for both reading and writing.
     */
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String paySign;
    private String prepayid;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
