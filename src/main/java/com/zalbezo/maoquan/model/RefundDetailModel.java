/*
 * Carries content, mobile, remarks and status strings plus an integer type for one refund, all
 * stored and returned unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class RefundDetailModel implements Serializable {

    private String content;
    private String mobile;
    private String remarks;
    private String status;
    /**
     * Unlike the other fields, type is a primitive int: it starts at 0 rather than null, so an
     * unset type cannot be told apart from a type set to 0.
     */
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
