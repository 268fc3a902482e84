/*
 * Holds a title, content, type, creation date, comment and praise counts, a praise flag and a
 * picture list for one item. Each setter stores its value unchanged and each getter returns it;
 * nothing is validated or defaulted, so unset fields read as null.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyHomeTieziModel implements Serializable {

    /**
     * Counts are kept as text, so a caller that sums or compares them must parse the string and
     * handle null or non-numeric values itself.
     */
    private String commentcount;
    private String content;
    private String create_date;
    private String ispraise;
    private ArrayList<CatThingDetailPicModel> piclist;
    private String praisecount;
    private String title;
    private String type;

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

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * Returns the stored list itself, so a caller that adds pictures changes this object; it stays
     * null until setPiclist is called.
     */
    public ArrayList<CatThingDetailPicModel> getPiclist() {
        return piclist;
    }

    public void setPiclist(ArrayList<CatThingDetailPicModel> piclist) {
        this.piclist = piclist;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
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
}
