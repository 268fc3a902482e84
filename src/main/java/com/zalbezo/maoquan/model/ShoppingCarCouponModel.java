/*
 * Describes one coupon with its id, type, storename, content, endtime, discount, fullmoney and
 * submoney values and a selection flag. All amounts and dates are strings stored without checks.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ShoppingCarCouponModel implements Serializable {

    private String content;
    private String coupon;
    /**
     * discount, fullmoney and submoney are independent strings; nothing here applies them to a
     * price, so a caller must parse and combine them.
     */
    private String discount;
    /**
     * endtime is not compared with the current time, so an expired coupon is still returned
     * unchanged by every getter.
     */
    private String endtime;
    private String fullmoney;
    private String id;
    /**
     * The flag is a primitive, so each coupon starts unselected; bean property sel is read by
     * isSel() and written by setSel().
     */
    private boolean isSel;
    private String storename;
    private String submoney;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getFullmoney() {
        return fullmoney;
    }

    public void setFullmoney(String fullmoney) {
        this.fullmoney = fullmoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getSubmoney() {
        return submoney;
    }

    public void setSubmoney(String submoney) {
        this.submoney = submoney;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
