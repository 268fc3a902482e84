/*
 * Holds one feed item as text fields (content, title, tag, type, counts, String flags, user and
 * collectuser details) plus three lists. The lists are CatObjModel entries in catlist,
 * CatThingDetailPicModel pictures in piclist, and nested HomeItemModel items in smallfieldlist.
 * Apart from the boolean isExtend, every scalar is a String stored and returned unchanged, so
 * counts and flags need parsing by whoever reads them. Accessors hand out and keep the very list
 * objects they receive, so a list changed after being set is seen through the getter.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemModel implements Serializable {

    private String accounttype;
    private String address;
    private String bgpicture;
    private String catcount;
    /**
     * catlist and catcount are independent: setting one does not update the other, so the count
     * need not match catlist.size().
     */
    private ArrayList<CatObjModel> catlist;
    private String catstoryheadimg;
    private String catstorytype;
    private String cityname;
    private String collectcount;
    /**
     * The collectuser fields form a group separate from userid, nickname and accounttype. Each is
     * set on its own, so any of them may be null while the others are filled.
     */
    private String collectuseraccounttype;
    private String collectuserid;
    private String collectusernickname;
    private String commentcount;
    private String content;
    /**
     * create_date is plain text; no date parsing or format check happens here.
     */
    private String create_date;
    private String headimg;
    private String id;
    private String isadopt;
    private String iscollect;
    /**
     * This is the only primitive field, so it defaults to false while the String flags around it
     * default to null. Its accessors are named isExtend and setExtend rather than get/set.
     */
    private boolean isExtend;
    private String ispraise;
    private String issecret;
    /**
     * issmallfieldlist is a String stored apart from smallfieldlist; nothing here ties this flag
     * to whether that list is null or empty.
     */
    private String issmallfieldlist;
    private String linkurl;
    private String nickname;
    private ArrayList<CatThingDetailPicModel> piclist;
    private String praisecount;
    /**
     * Items may nest here to any depth, because each entry is itself a HomeItemModel. Java
     * serialization of a model writes this whole nested list along with it.
     */
    private ArrayList<HomeItemModel> smallfieldlist;
    private String tag;
    private String title;
    private String type;
    private String userid;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBgpicture() {
        return bgpicture;
    }

    public void setBgpicture(String bgpicture) {
        this.bgpicture = bgpicture;
    }

    public String getCatcount() {
        return catcount;
    }

    public void setCatcount(String catcount) {
        this.catcount = catcount;
    }

    public ArrayList<CatObjModel> getCatlist() {
        return catlist;
    }

    public void setCatlist(ArrayList<CatObjModel> catlist) {
        this.catlist = catlist;
    }

    public String getCatstoryheadimg() {
        return catstoryheadimg;
    }

    public void setCatstoryheadimg(String catstoryheadimg) {
        this.catstoryheadimg = catstoryheadimg;
    }

    public String getCatstorytype() {
        return catstorytype;
    }

    public void setCatstorytype(String catstorytype) {
        this.catstorytype = catstorytype;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

    public String getCollectuseraccounttype() {
        return collectuseraccounttype;
    }

    public void setCollectuseraccounttype(String collectuseraccounttype) {
        this.collectuseraccounttype = collectuseraccounttype;
    }

    public String getCollectuserid() {
        return collectuserid;
    }

    public void setCollectuserid(String collectuserid) {
        this.collectuserid = collectuserid;
    }

    public String getCollectusernickname() {
        return collectusernickname;
    }

    public void setCollectusernickname(String collectusernickname) {
        this.collectusernickname = collectusernickname;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * This class does not override equals, so two models with the same id are still different
     * objects to list lookups such as indexOf.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsadopt() {
        return isadopt;
    }

    public void setIsadopt(String isadopt) {
        this.isadopt = isadopt;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    /**
     * Reads the primitive, so it never returns null; a new model gives false until setExtend(true)
     * is called.
     */
    public boolean isExtend() {
        return isExtend;
    }

    public void setExtend(boolean extend) {
        isExtend = extend;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIssecret() {
        return issecret;
    }

    public void setIssecret(String issecret) {
        this.issecret = issecret;
    }

    public String getIssmallfieldlist() {
        return issmallfieldlist;
    }

    public void setIssmallfieldlist(String issmallfieldlist) {
        this.issmallfieldlist = issmallfieldlist;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ArrayList<CatThingDetailPicModel> getPiclist() {
        return piclist;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show up in this model.
     */
    public void setPiclist(ArrayList<CatThingDetailPicModel> piclist) {
        this.piclist = piclist;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this model; null until
     * set.
     */
    public ArrayList<HomeItemModel> getSmallfieldlist() {
        return smallfieldlist;
    }

    public void setSmallfieldlist(ArrayList<HomeItemModel> smallfieldlist) {
        this.smallfieldlist = smallfieldlist;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
