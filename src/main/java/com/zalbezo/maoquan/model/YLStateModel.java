/*
 * Serializable carrier for one status String, stored and returned as set with no checks.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class YLStateModel implements Serializable {

    private String paystatus;//付款状态

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }
}
