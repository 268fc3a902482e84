/*
 * Describes one goods line with its commodity name, id and image, commodityprice, sumprice and
 * payprice, count, freightv, score, orderid and a selection flag. All money and count values are
 * strings that the class never recomputes, so they stay consistent only if callers keep them so.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ShoppinCarGoodsModel implements Serializable {

    private String commodity;
    private String commodityid;
    private String commodityprice;
    /**
     * Changing count, for example from "2" to "3", leaves sumprice and payprice as they were;
     * recalculating totals is the caller's job.
     */
    private String count;
    /**
     * freightv is a separate string and is not added into sumprice or payprice here.
     */
    private String freightv;
    private String image;
    /**
     * The flag is a primitive, so a new line starts unselected; it is exposed as bean property
     * select through isSelect() and setSelect().
     */
    private boolean isSelect;
    private String orderid;
    private String payprice;
    private String score;
    private String sumprice;

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getCommodityprice() {
        return commodityprice;
    }

    public void setCommodityprice(String commodityprice) {
        this.commodityprice = commodityprice;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFreightv() {
        return freightv;
    }

    public void setFreightv(String freightv) {
        this.freightv = freightv;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSumprice() {
        return sumprice;
    }

    public void setSumprice(String sumprice) {
        this.sumprice = sumprice;
    }
}
