/*
 * Carries four text values (allpaymoney, ordercode, orderid and ygcount), each stored and returned
 * exactly as set, with no parsing.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class GfBuyOrderModel implements Serializable {

    /**
     * The amount is kept as a String, so nothing in this class does arithmetic or rounding on it.
     */
    private String allpaymoney;
    private String ordercode;
    private String orderid;
    private String ygcount;

    public String getAllpaymoney() {
        return allpaymoney;
    }

    public void setAllpaymoney(String allpaymoney) {
        this.allpaymoney = allpaymoney;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }
}
