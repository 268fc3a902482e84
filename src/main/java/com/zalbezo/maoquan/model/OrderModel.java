/*
 * Holds one order as a flat serializable bean: buyer and seller ids and nicknames, an order code,
 * one commodity with its image, size, count and prices, a status, a shipping address, logistics
 * fields, a commoditylist, type, ygcount, score and scorelevel. Every scalar is a String, so
 * prices, counts and the status code are text that callers compare or parse themselves. Each
 * accessor only reads or writes one field; nothing derives one price from another or checks that
 * the single-commodity fields agree with commoditylist.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderModel implements Serializable {
    private String id;//订单ID
    private String userid;
    private String usernickname;
    private String sellerid;
    private String sellernickname;
    private String code;//订单 code
    /**
     * commodityid, image, width, height and count describe one commodity directly on the order,
     * separately from the entries in commoditylist below.
     */
    private String commodityid;
    private String image;
    /**
     * width and height are text that size image, and parsing them fails on null or non-numeric
     * values.
     */
    private String width;
    private String height;
    private String count;
    /**
     * commodityprice, freightv, orderprice and payprice are independent Strings; setting count to
     * "2" and commodityprice to "9.50" leaves orderprice exactly as it was, because nothing here
     * computes one price from the others.
     */
    private String commodityprice;//商品单价
    private String freightv;
    private String orderprice;
    private String payprice;//交易费
    /**
     * status holds the code as text, so a check for the 待发货 state must compare with the string
     * "1", not the int 1, and a code outside the listed set is stored without complaint.
     */
    private String status;//订单状态 0：待付款  1：待发货  2：待收货  3：给评价  4：退款/退货  5：售后  6：已评价   9：退货处理中  10 商家同意退款   11 商家不同意退款  12：买家反馈退货物流(撤销退货)   13：关闭交易  14：完成交易
    /**
     * shaddressid and shaddress are set separately, and changing one does not update the other.
     */
    private String shaddressid;
    private String shaddress;
    /**
     * The four logistict fields are stored as given, and each is null until its setter runs.
     */
    private String logistictype;
    private String logistictcode;
    private String logistictno;
    private String logistictremarks;
    /**
     * commoditylist is returned as the stored list, so edits made through getCommoditylist change
     * this order, and it is null until set.
     */
    private ArrayList<ShoppinCarGoodsModel> commoditylist;
    private String type;
    private String ygcount;

    /**
     * score and scorelevel are text like the rest, and nothing ties scorelevel to score.
     */
    private String score;

    private String scorelevel;

    public String getScorelevel() {
        return scorelevel;
    }

    public void setScorelevel(String scorelevel) {
        this.scorelevel = scorelevel;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getLogistictremarks() {
        return logistictremarks;
    }

    public void setLogistictremarks(String logistictremarks) {
        this.logistictremarks = logistictremarks;
    }

    public ArrayList<ShoppinCarGoodsModel> getCommoditylist() {
        return commoditylist;
    }

    public void setCommoditylist(ArrayList<ShoppinCarGoodsModel> commoditylist) {
        this.commoditylist = commoditylist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCommodityprice() {
        return commodityprice;
    }

    public void setCommodityprice(String commodityprice) {
        this.commodityprice = commodityprice;
    }

    public String getFreightv() {
        return freightv;
    }

    public void setFreightv(String freightv) {
        this.freightv = freightv;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShaddressid() {
        return shaddressid;
    }

    public void setShaddressid(String shaddressid) {
        this.shaddressid = shaddressid;
    }

    public String getShaddress() {
        return shaddress;
    }

    public void setShaddress(String shaddress) {
        this.shaddress = shaddress;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getLogistictype() {
        return logistictype;
    }

    public void setLogistictype(String logistictype) {
        this.logistictype = logistictype;
    }

    public String getLogistictcode() {
        return logistictcode;
    }

    public void setLogistictcode(String logistictcode) {
        this.logistictcode = logistictcode;
    }

    public String getLogistictno() {
        return logistictno;
    }

    public void setLogistictno(String logistictno) {
        this.logistictno = logistictno;
    }
}
