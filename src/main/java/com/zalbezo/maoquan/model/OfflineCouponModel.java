/*
 * Carries an order's id, number, price and ygcount as four independent strings, set and read back
 * without conversion.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class OfflineCouponModel implements Serializable {

    private String orderid;
    private String orderno;
    /**
     * The price is text, so "12.50" stays exactly as received; callers that need a number must
     * parse it and handle null.
     */
    private String orderprice;
    private String ygcount;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }
}
