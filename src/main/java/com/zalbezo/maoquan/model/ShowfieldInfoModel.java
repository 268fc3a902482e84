/*
 * Gathers the full detail of one entry: author fields, content and creation date, view, comment
 * and praise counts, adoption, collect, praise and secret flags, and lists of CatObjModel,
 * CommentModel, CatThingDetailPicModel and ShowCommentPicModel items. Setters store values and
 * getters return them without copying or cross-checks, so counts and lists may disagree unless
 * callers keep them in step.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowfieldInfoModel implements Serializable {

    private String accounttype;
    private String adoptstatus;
    private String cityname;
    /**
     * commentcount is not derived from showFieldcomment; a list of 3 comments can sit beside a
     * count of "10", since the two are set separately.
     */
    private String commentcount;
    /**
     * Holds ShowCommentPicModel items, each of which wraps only a headimg string.
     */
    private ArrayList<ShowCommentPicModel> commentPic;
    private String content;
    private String create_date;
    private String headimg;
    /**
     * isadopt, isapplyadopt and adoptstatus are three independent strings; no rule here ties them
     * together, so callers must read all three.
     */
    private String isadopt;
    private String isapplyadopt;
    private String iscollect;
    private String ispraise;
    /**
     * The flag values are strings, so an unset flag reads as null, not false, and checks must
     * match the exact text callers stored.
     */
    private String issecret;
    private String nickname;
    /**
     * Counts are text; raising praisecount from "7" to "8" means parsing the string, adding one
     * and setting the new string back.
     */
    private String praisecount;
    private ArrayList<CatObjModel> showFieldCat;
    /**
     * The getters for the four lists return the stored lists themselves, so adding a comment
     * through getShowFieldcomment() changes this object directly.
     */
    private ArrayList<CommentModel> showFieldcomment;
    private ArrayList<CatThingDetailPicModel> showFieldPic;
    private String userid;
    /**
     * Serializing this object writes all four lists, so each element class must be Serializable or
     * writing throws NotSerializableException.
     */
    private String viewcount;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getAdoptstatus() {
        return adoptstatus;
    }

    public void setAdoptstatus(String adoptstatus) {
        this.adoptstatus = adoptstatus;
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

    public ArrayList<ShowCommentPicModel> getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(ArrayList<ShowCommentPicModel> commentPic) {
        this.commentPic = commentPic;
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

    public String getIsadopt() {
        return isadopt;
    }

    public void setIsadopt(String isadopt) {
        this.isadopt = isadopt;
    }

    public String getIsapplyadopt() {
        return isapplyadopt;
    }

    public void setIsapplyadopt(String isapplyadopt) {
        this.isapplyadopt = isapplyadopt;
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

    public String getIssecret() {
        return issecret;
    }

    public void setIssecret(String issecret) {
        this.issecret = issecret;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public ArrayList<CatObjModel> getShowFieldCat() {
        return showFieldCat;
    }

    public void setShowFieldCat(ArrayList<CatObjModel> showFieldCat) {
        this.showFieldCat = showFieldCat;
    }

    public ArrayList<CommentModel> getShowFieldcomment() {
        return showFieldcomment;
    }

    public void setShowFieldcomment(ArrayList<CommentModel> showFieldcomment) {
        this.showFieldcomment = showFieldcomment;
    }

    public ArrayList<CatThingDetailPicModel> getShowFieldPic() {
        return showFieldPic;
    }

    public void setShowFieldPic(ArrayList<CatThingDetailPicModel> showFieldPic) {
        this.showFieldPic = showFieldPic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }
}
