/*
 * Serializable bean for one story entry, holding text values for the story, its author, a linked
 * commodity, and the proviceid/provicename and cityid/cityname pairs, plus a picture list and one
 * boolean. Apart from that list and the boolean, every field is a String that starts null and is
 * returned exactly as stored. The fields overlap with CatThingsDetailModel but the two classes
 * share no code, so a value copied between them must be moved field by field.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CatTingsModel implements Serializable {

    private String accounttype;
    private String catstoryheadimg;
    /**
     * Returned by reference, not copied, so edits made through getCatStoryPic show up in this
     * model; null until set.
     */
    private ArrayList<CatThingDetailPicModel> catStoryPic;
    /**
     * Id and name are separate fields with no link enforced, so setting cityid leaves cityname
     * unchanged; the same holds for proviceid and provicename.
     */
    private String cityid;
    private String cityname;
    /**
     * Counts are Strings; parse before arithmetic, e.g. "12" must become 12 before adding one, and
     * guard against null.
     */
    private String commentcount;
    private String commodity;
    private String commodityid;
    private String content;
    private String headimg;
    private String id;
    private String iscollect;
    /**
     * The only primitive field here, so it defaults to false rather than null. Its accessors are
     * isExtend and setExtend, so bean-style tools see a property named extend, not isExtend.
     */
    private boolean isExtend;
    private String ispraise;
    /**
     * linkurl and picurl are kept as given; nothing here joins them with AppConfig.IMAGE_URL or
     * any other base.
     */
    private String linkurl;
    private String nickname;
    private String picurl;
    private String praisecount;
    private String proviceid;
    private String provicename;
    private String title;
    private String type;
    private String userid;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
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

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isExtend() {
        return isExtend;
    }

    /**
     * Assigns the field directly; the parameter name extend differs from isExtend, so no this.
     * prefix is needed.
     */
    public void setExtend(boolean extend) {
        isExtend = extend;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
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

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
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
