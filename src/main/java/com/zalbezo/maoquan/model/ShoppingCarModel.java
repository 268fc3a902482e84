/*
 * Holds, for one sellerid, a commoditylist and a couponlist alongside the buyer id, seller
 * nickname and account type, order code and remarks, freight, coupon count and selected couponid,
 * several prices, a count and a shipping address. Every value except isStoreSel is a String or a
 * list, and each accessor only reads or writes one field.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingCarModel implements Serializable {

    private String userid;
    private String sellerid;
    private String sellernickname;
    private String code;//订单code
    private String remarks;//订单描述
    private String freightv;
    private String couponcount;
    /**
     * orderprice, payprice and sumprice are separate Strings; nothing here derives one from
     * another, so setting couponid alters no price, and the caller must set each value it changes.
     */
    private String orderprice;//原价
    private String payprice;//交易费
    private String sumprice;
    /**
     * count is text, so parse it before arithmetic; the parse throws on null or non-numeric input.
     */
    private String count;
    /**
     * couponid is independent of couponlist, so nothing checks that the id matches an entry in the
     * list, and couponcount is kept apart from couponlist.size().
     */
    private String couponid;
    private String id;

    /**
     * shaddressid and shaddress are stored separately, so updating one leaves the other as it was.
     */
    private String shaddressid;
    private String shaddress;

    private String selleraccounttype;

    /**
     * Both lists are returned as stored, so edits made through the getters change this object, and
     * each list is null until set.
     */
    private ArrayList<ShoppinCarGoodsModel> commoditylist;
    private ArrayList<ShoppingCarCouponModel> couponlist;
    /**
     * isStoreSel is the only field with a default, false; its accessors isStoreSel and setStoreSel
     * follow bean naming for a property called storeSel.
     */
    private boolean isStoreSel = false;


    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    public String getSellernickname() {
        return sellernickname;
    }

    public void setSellernickname(String sellernickname) {
        this.sellernickname = sellernickname;
    }

    public String getSelleraccounttype() {
        return selleraccounttype;
    }

    public void setSelleraccounttype(String selleraccounttype) {
        this.selleraccounttype = selleraccounttype;
    }

    public boolean isStoreSel() {
        return isStoreSel;
    }

    public void setStoreSel(boolean storeSel) {
        isStoreSel = storeSel;
    }

    public ArrayList<ShoppinCarGoodsModel> getCommoditylist() {
        return commoditylist;
    }

    public void setCommoditylist(ArrayList<ShoppinCarGoodsModel> commoditylist) {
        this.commoditylist = commoditylist;
    }

    public ArrayList<ShoppingCarCouponModel> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(ArrayList<ShoppingCarCouponModel> couponlist) {
        this.couponlist = couponlist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getSumprice() {
        return sumprice;
    }

    public void setSumprice(String sumprice) {
        this.sumprice = sumprice;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFreightv() {
        return freightv;
    }

    public void setFreightv(String freightv) {
        this.freightv = freightv;
    }

    public String getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(String couponcount) {
        this.couponcount = couponcount;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShaddress() {
        return shaddress;
    }

    public void setShaddress(String shaddress) {
        this.shaddress = shaddress;
    }

    public String getShaddressid() {
        return shaddressid;
    }

    public void setShaddressid(String shaddressid) {
        this.shaddressid = shaddressid;
    }
}
