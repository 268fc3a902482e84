/*
 * Serializable bean of three order values, all kept as Strings that are null until set.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ChongZhiYGModel implements Serializable {

    private String orderid;
    private String orderno;
    /**
     * orderprice is text; convert with new BigDecimal("19.90") rather than parsing to double where
     * exact cents matter.
     */
    private String orderprice;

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
}
