/*
 * Holds text fields describing one item: commodity, price, freightv, inventory, salesvolume,
 * commentcount, intro, iscollect, and the province and city ids and names. It also holds user
 * fields (userid, nickname, headimg, usergrade, accounttype) and a CatThingDetailPicModel list.
 * Every value except the list is a String passed through unchanged, so counts and prices stay as
 * text and any parsing falls to the reader. Getters hand back the stored references and setters
 * keep what they are given, with no copying or validation; unset fields read null.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailModel implements Serializable {

    private String accounttype;
    private String cityid;
    private String cityname;
    private String commentcount;
    private String commodity;
    private String commoditycount;
    /**
     * This is the only non-String field. getCommoditypiclist returns this same list object, so
     * adding or removing pictures through it changes the model itself. It is null until set.
     */
    private ArrayList<CatThingDetailPicModel> commoditypiclist;
    private String freightv;
    /**
     * This is kept apart from usergrade further down; the two are independent Strings and nothing
     * here links them.
     */
    private String grade;
    private String headimg;
    private String intro;
    private String inventory;
    /**
     * iscollect is a String flag, not a boolean, so a reader has to compare its text; null means
     * it was never set.
     */
    private String iscollect;
    private String nickname;
    /**
     * price is text. Arithmetic needs it parsed by the caller, and a null or malformed value would
     * fail there, not here.
     */
    private String price;
    /**
     * proviceid and cityid pair with provicename and cityname, but nothing keeps each id in step
     * with its name; a setter changes only its own field.
     */
    private String proviceid;
    private String provicename;
    private String salesvolume;
    private String usergrade;
    private String userid;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getCommoditycount() {
        return commoditycount;
    }

    public void setCommoditycount(String commoditycount) {
        this.commoditycount = commoditycount;
    }

    public ArrayList<CatThingDetailPicModel> getCommoditypiclist() {
        return commoditypiclist;
    }

    public void setCommoditypiclist(ArrayList<CatThingDetailPicModel> commoditypiclist) {
        this.commoditypiclist = commoditypiclist;
    }

    public String getFreightv() {
        return freightv;
    }

    public void setFreightv(String freightv) {
        this.freightv = freightv;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProviceid() {
        return proviceid;
    }

    public void setProviceid(String proviceid) {
        this.proviceid = proviceid;
    }

    public String getProvicename() {
        return provicename;
    }

    public void setProvicename(String provicename) {
        this.provicename = provicename;
    }

    public String getSalesvolume() {
        return salesvolume;
    }

    public void setSalesvolume(String salesvolume) {
        this.salesvolume = salesvolume;
    }

    public String getUsergrade() {
        return usergrade;
    }

    public void setUsergrade(String usergrade) {
        this.usergrade = usergrade;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
