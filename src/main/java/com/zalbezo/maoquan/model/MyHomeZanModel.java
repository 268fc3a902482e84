/*
 * Carries one entry with userid, nickname, headimg and cityname, text fields, counts, collect and
 * praise flags, two dates and two lists. Setters store values unchanged and getters hand them
 * back, with no checks linking one field to another.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyHomeZanModel implements Serializable {

    /**
     * Holds CatIdModel entries; the getter returns this same list, so changes a caller makes show
     * up in every later read of this object.
     */
    private ArrayList<CatIdModel> catlist;
    private String cityname;
    /**
     * Both counts are plain strings and are not updated when ispraise changes; a praise toggle
     * that must show 5 becoming 6 has to set praisecount itself.
     */
    private String commentcount;
    private String content;
    /**
     * create_date and praise_date are set independently, and nothing here orders or compares them.
     */
    private String create_date;
    private String fieldtype;
    private String headimg;
    private String id;
    /**
     * Flags are Strings rather than booleans, so the values callers write decide what counts as
     * set; a null flag means the setter was never called.
     */
    private String iscollect;
    private String ispraise;
    private String nickname;
    /**
     * Serializing this object also writes both lists, so every element class must itself be
     * Serializable or ObjectOutputStream throws NotSerializableException.
     */
    private ArrayList<CatThingDetailPicModel> piclist;
    private String praise_date;
    private String praisecount;
    private String tag;
    private String title;
    private String userid;

    public ArrayList<CatIdModel> getCatlist() {
        return catlist;
    }

    public void setCatlist(ArrayList<CatIdModel> catlist) {
        this.catlist = catlist;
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

    public String getFieldtype() {
        return fieldtype;
    }

    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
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

    public void setPiclist(ArrayList<CatThingDetailPicModel> piclist) {
        this.piclist = piclist;
    }

    public String getPraise_date() {
        return praise_date;
    }

    public void setPraise_date(String praise_date) {
        this.praise_date = praise_date;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
