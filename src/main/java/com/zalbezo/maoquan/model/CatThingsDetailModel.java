/*
 * Serializable bean carrying one story record in detail: scalar values as Strings plus three
 * lists, of comments, of pictures and of comment pictures. Getters and setters only store and
 * return references, so no field is computed from another and no count is checked against its
 * list. Counts, price and score are all text, so a caller doing arithmetic has to parse them
 * first. Every field starts null, and nothing in the class enforces an order of calls.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CatThingsDetailModel implements Serializable {

    private String accounttype;
    /**
     * Stored by reference: getCatStoryComment returns this same list, so a caller adding to it
     * changes the model, and it is null until setCatStoryComment runs.
     */
    private ArrayList<CommentModel> catStoryComment;
    private String catstoryheadimg;
    /**
     * Same element type as the picture list in CatTingsModel, so one picture model serves both
     * records.
     */
    private ArrayList<CatThingDetailPicModel> catStoryPic;
    /**
     * Not tied to catStoryComment; setting the list does not update this count, so a list of 3
     * with commentcount "5" is kept exactly as given.
     */
    private String commentcount;
    private ArrayList<ShowCommentPicModel> commentPic;
    private String commodity;
    private String commodityid;
    private String commoditypic;
    /**
     * Price and score are text; parse them before comparing, since as Strings "10" sorts before
     * "9".
     */
    private String commodityprice;
    private String commodityscore;
    private String content;
    private String create_date;
    private String headimg;
    /**
     * iscollect and ispraise are Strings rather than booleans, so whatever values they carry must
     * be compared as text.
     */
    private String iscollect;
    private String ispraise;
    private String nickname;
    /**
     * praisecount and viewcount are also Strings; incrementing one means parsing, adding one and
     * setting the new text back, e.g. "7" becomes "8".
     */
    private String praisecount;
    private String title;
    private String type;
    private String userid;
    private String viewcount;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public ArrayList<CommentModel> getCatStoryComment() {
        return catStoryComment;
    }

    public void setCatStoryComment(ArrayList<CommentModel> catStoryComment) {
        this.catStoryComment = catStoryComment;
    }

    public String getCatstoryheadimg() {
        return catstoryheadimg;
    }

    public void setCatstoryheadimg(String catstoryheadimg) {
        this.catstoryheadimg = catstoryheadimg;
    }

    public ArrayList<CatThingDetailPicModel> getCatStoryPic() {
        return catStoryPic;
    }

    public void setCatStoryPic(ArrayList<CatThingDetailPicModel> catStoryPic) {
        this.catStoryPic = catStoryPic;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    /**
     * Returns the stored list itself, not a copy; null until setCommentPic runs.
     */
    public ArrayList<ShowCommentPicModel> getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(ArrayList<ShowCommentPicModel> commentPic) {
        this.commentPic = commentPic;
    }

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

    public String getCommoditypic() {
        return commoditypic;
    }

    public void setCommoditypic(String commoditypic) {
        this.commoditypic = commoditypic;
    }

    public String getCommodityprice() {
        return commodityprice;
    }

    public void setCommodityprice(String commodityprice) {
        this.commodityprice = commodityprice;
    }

    public String getCommodityscore() {
        return commodityscore;
    }

    public void setCommodityscore(String commodityscore) {
        this.commodityscore = commodityscore;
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
