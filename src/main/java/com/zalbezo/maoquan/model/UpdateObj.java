/*
 * Serializable carrier for app update details: seven String fields, each with a plain getter and
 * setter that stores and returns the value unchanged, with no parsing or checks.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class UpdateObj implements Serializable {

    /**
     * The one field without a description; like the others it is held exactly as given, null
     * included.
     */
    private String apktype;
    private String vcode;//版本号
    private String latestv;//最新版本号
    /**
     * Held as text, so deciding which values mean yes, and comparing vcode with latestv, is left
     * to callers.
     */
    private String qzupdate;//是否强制升级
    private String descr;//升级说明
    private String updateurl;//升级url
    private String vdate;//版本日期

    public String getApktype() {
        return apktype;
    }

    public void setApktype(String apktype) {
        this.apktype = apktype;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getLatestv() {
        return latestv;
    }

    public void setLatestv(String latestv) {
        this.latestv = latestv;
    }

    public String getQzupdate() {
        return qzupdate;
    }

    public void setQzupdate(String qzupdate) {
        this.qzupdate = qzupdate;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getVdate() {
        return vdate;
    }

    public void setVdate(String vdate) {
        this.vdate = vdate;
    }
}
