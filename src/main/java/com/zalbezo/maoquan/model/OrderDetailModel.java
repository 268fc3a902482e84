/*
 * Gathers the values for one order: recipient and address parts, seller details, payment and
 * status values, a logistic object plus three loose logistic strings, and lists of goods and
 * coupons. Each field is filled by its setter and read back unchanged. Nothing computes payprice
 * from the goods or coupons, so every value reflects only what was last set.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailModel implements Serializable {

    /**
     * The address is split across address, cityname and provincename; combining them for display
     * is left to callers, and any of them may be null.
     */
    private String address;
    private String cityname;
    private String code;
    /**
     * Goods lines reuse ShoppinCarGoodsModel, whose own count, sumprice and isSelect values travel
     * with each element; the getter returns this same list, not a copy.
     */
    private ArrayList<ShoppinCarGoodsModel> commoditylist;
    /**
     * Coupons reuse ShoppingCarCouponModel; their isSel flags are carried along but do not change
     * payprice here.
     */
    private ArrayList<ShoppingCarCouponModel> couponlist;
    private String fhdate;
    /**
     * The LogisticModel object and the logistictcode, logistictno and logistictremarks strings are
     * set independently, so one can be present while the others are null.
     */
    private LogisticModel logistic;
    private String logistictcode;
    private String logistictno;
    private String logistictremarks;
    private String orderid;
    /**
     * The amount is kept as a string; turning "99.00" into a number is up to the caller.
     */
    private String payprice;
    private String provincename;
    private String recipients;
    private String remarks;
    /**
     * score and scorelevel are separate strings, with no link enforced between them.
     */
    private String score;
    private String scorelevel;
    private String selleraccounttype;
    private String sellerid;
    private String sellernickname;
    /**
     * status and type are free-form strings; this class defines no allowed values, so comparisons
     * elsewhere must match the exact text.
     */
    private String status;
    private String tel;
    private String type;
    private String userid;
    /**
     * Serializing an order also writes the logistic object and both lists, so each of their
     * classes must be Serializable or writing fails with NotSerializableException.
     */
    private String ygcount;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getFhdate() {
        return fhdate;
    }

    public void setFhdate(String fhdate) {
        this.fhdate = fhdate;
    }

    public LogisticModel getLogistic() {
        return logistic;
    }

    public void setLogistic(LogisticModel logistic) {
        this.logistic = logistic;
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

    public String getLogistictremarks() {
        return logistictremarks;
    }

    public void setLogistictremarks(String logistictremarks) {
        this.logistictremarks = logistictremarks;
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

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScorelevel() {
        return scorelevel;
    }

    public void setScorelevel(String scorelevel) {
        this.scorelevel = scorelevel;
    }

    public String getSelleraccounttype() {
        return selleraccounttype;
    }

    public void setSelleraccounttype(String selleraccounttype) {
        this.selleraccounttype = selleraccounttype;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }
}
