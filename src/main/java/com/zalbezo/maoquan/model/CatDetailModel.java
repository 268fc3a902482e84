/*
 * Holds the details of one entry as a flat serializable bean: id and name, images with their width
 * and height, sex, type, birthday, parent ids and names, several flags, counts, price, certificate
 * data, owner, and the owner's head image and nickname. Every field is a String, including the
 * sizes, the counts, the price and the is-prefixed flags, so callers compare text and parse
 * numbers themselves. No method does more than read or write one field, and nothing is checked, so
 * any value, null included, is accepted as given.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the shape of the class,
 * and adding, removing or renaming a field makes previously serialized instances fail to
 * deserialize.
 */
public class CatDetailModel implements Serializable{
    private String id;
    private String name;
    /**
     * bgpicture is separate from image and headimg; the three are independent fields, and setting
     * one does not change the others.
     */
    private String bgpicture;

    public String getBgpicture() {
        return bgpicture;
    }

    public void setBgpicture(String bgpicture) {
        this.bgpicture = bgpicture;
    }

    public String getCertificatecode() {
        return certificatecode;
    }

    public void setCertificatecode(String certificatecode) {
        this.certificatecode = certificatecode;
    }

    /**
     * Declared after its accessors, which Java allows; where a field sits in the class body has no
     * effect on the getter and setter above.
     */
    private String certificatecode;  //证书代码



    /**
     * owner is independent of nickname, headimg and accounttype below, and nothing keeps these
     * fields consistent with one another.
     */
    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    private String image;
    /**
     * width and height describe image and are Strings, so a caller sizing a view must parse them,
     * and that parse fails when the value is null or not numeric.
     */
    private String width;
    private String height;
    private String sex;
    private String iscz;
    private String typeid;
    private String typename;
    private String birthday;
    private String dietname;
    private String msname;
    /**
     * Flags such as isadopt, iscourtship, iscz, iscollect and isdeworm are Strings, not booleans;
     * their true and false spellings are whatever the data supplies, so compare them as text.
     */
    private String isadopt;
    private String iscourtship;
    /**
     * price is text, so arithmetic needs a parse first, and a null or non-numeric price makes that
     * parse throw.
     */
    private String price;
    private String certificatetype;
    private String certificateid;
    /**
     * fanscount is a String like recordcount, so a count must be parsed before it is compared or
     * incremented.
     */
    private String fanscount;
    /**
     * fatherid with fathername and motherid with mothername are set independently, so an id may be
     * present without its name, or the reverse.
     */
    private String fatherid;
    private String fathername;
    private String motherid;
    private String mothername;
    private String myqk;
    private String intro;
    private String iscollect;
    private String headimg;
    /**
     * headimgwidth and headimgheight size headimg, not image, which has its own width and height
     * fields.
     */
    private String headimgwidth;
    private String headimgheight;
    private String nickname;
    private String accounttype;
    private String isdeworm;
    private String recordcount;//喵圈总数

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public String getIsdeworm() {
        return isdeworm;
    }

    public void setIsdeworm(String isdeworm) {
        this.isdeworm = isdeworm;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeadimgwidth() {
        return headimgwidth;
    }

    public void setHeadimgwidth(String headimgwidth) {
        this.headimgwidth = headimgwidth;
    }

    public String getHeadimgheight() {
        return headimgheight;
    }

    public void setHeadimgheight(String headimgheight) {
        this.headimgheight = headimgheight;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIscz() {
        return iscz;
    }

    public void setIscz(String iscz) {
        this.iscz = iscz;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDietname() {
        return dietname;
    }

    public void setDietname(String dietname) {
        this.dietname = dietname;
    }

    public String getMsname() {
        return msname;
    }

    public void setMsname(String msname) {
        this.msname = msname;
    }

    public String getIsadopt() {
        return isadopt;
    }

    public void setIsadopt(String isadopt) {
        this.isadopt = isadopt;
    }

    public String getIscourtship() {
        return iscourtship;
    }

    public void setIscourtship(String iscourtship) {
        this.iscourtship = iscourtship;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCertificatetype() {
        return certificatetype;
    }

    public void setCertificatetype(String certificatetype) {
        this.certificatetype = certificatetype;
    }

    public String getCertificateid() {
        return certificateid;
    }

    public void setCertificateid(String certificateid) {
        this.certificateid = certificateid;
    }

    public String getFanscount() {
        return fanscount;
    }

    public void setFanscount(String fanscount) {
        this.fanscount = fanscount;
    }

    public String getFatherid() {
        return fatherid;
    }

    public void setFatherid(String fatherid) {
        this.fatherid = fatherid;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public String getMotherid() {
        return motherid;
    }

    public void setMotherid(String motherid) {
        this.motherid = motherid;
    }

    public String getMothername() {
        return mothername;
    }

    public void setMothername(String mothername) {
        this.mothername = mothername;
    }

    public String getMyqk() {
        return myqk;
    }

    public void setMyqk(String myqk) {
        this.myqk = myqk;
    }
}
