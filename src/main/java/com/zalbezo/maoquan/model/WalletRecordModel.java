/*
 * Holds one wallet entry's title, ordertype, paydate and payprice as strings that are stored and
 * returned unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class WalletRecordModel implements Serializable {

    private String ordertype;
    private String paydate;
    /**
     * payprice is text, so a sign or format such as "-20.00" is kept exactly as set; totals need
     * parsing first.
     */
    private String payprice;
    private String title;

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
