/*
 * Holds one entry's id, content, tag and create_date, praise and comment counts, three String
 * flags and a showFieldPic picture list. Each value is stored and returned as given, with counts
 * and flags left as text.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemCatDetailShowModel implements Serializable {

    private String commentcount;
    private String content;
    private String create_date;
    private String id;
    /**
     * isadopt, ispraise and issecret are Strings rather than booleans, so each can be null or any
     * text the caller sets.
     */
    private String isadopt;
    private String ispraise;
    private String issecret;
    /**
     * praisecount is not kept in step with ispraise; each setter changes only its own field.
     */
    private String praisecount;
    /**
     * The getter returns this same list, so edits through it change the model; it stays null until
     * setShowFieldPic is called.
     */
    private ArrayList<CatThingDetailPicModel> showFieldPic;
    private String tag;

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

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public ArrayList<CatThingDetailPicModel> getShowFieldPic() {
        return showFieldPic;
    }

    public void setShowFieldPic(ArrayList<CatThingDetailPicModel> showFieldPic) {
        this.showFieldPic = showFieldPic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
