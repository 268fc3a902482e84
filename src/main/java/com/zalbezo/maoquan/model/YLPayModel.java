/*
 * Serializable carrier for one payment order: seven String fields with plain getters and setters
 * and no validation, so every value, the amount included, is stored exactly as set.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class YLPayModel implements Serializable {

    private String orderid;
    private String orderno;//商户订单号
    private String orderinfo;//商品描述
    private String payway;//支付方式
    /**
     * Text rather than a number, so no rounding or parsing happens here; callers convert it when
     * they need arithmetic.
     */
    private String payprice;//支付总金额
    /**
     * Stored verbatim with no escaping or checks; whatever renders it gets the exact string that
     * was set.
     */
    private String shtmltext;//html
    private String payno;//商户支付流水号

    public String getPayno() {
        return payno;
    }

    public void setPayno(String payno) {
        this.payno = payno;
    }

    public String getShtmltext() {
        return shtmltext;
    }

    public void setShtmltext(String shtmltext) {
        this.shtmltext = shtmltext;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }
}
