/*
 * Holds one user's profile as a plain bean: one boolean flag and text fields for account,
 * location, contact, count and score values. Each getter and setter pair only reads or writes its
 * field, with no checks or conversions, so every text field starts as null and may stay null. The
 * class is Serializable, so an instance can go through SPUtil.saveObjectToShare, which stores its
 * Java-serialized bytes as Base64, and come back from SPUtil.getObjectFromShare.
 */
package com.zenmelia.teamlibrary.net;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes the stream id from the class's
 * shape. Adding, removing or retyping a field makes bytes saved before the change fail to read,
 * and SPUtil.getObjectFromShare then returns null for them.
 */
public class UserModel implements Serializable {

    private String accounttype;
    private String accounttypestatus;
    private String address;
    private String cardno;
    private String catcount;
    private String catstorypermission;
    private String certificationstatus;
    private String cityid;
    private String cityname;
    /**
     * Counts such as this one, catcount, fanscount and score are kept as text, not numbers. Any
     * sum or comparison needs a parse that copes with null and with non-numeric text.
     */
    private String collectcatcount;
    private String collectcount;
    private String email;
    private String fanscount;
    private String gender;
    private String headimg;
    private String hospitalname;
    /**
     * Flags such as this one, isconfirm and ishaveshaddress are Strings, not booleans. Test them
     * with a null-safe equals on the expected text, not with a truthiness check.
     */
    private String iscollect;
    private String isconfirm;
    /**
     * This is the only primitive field. A new instance starts with false, and a deserialized one
     * keeps the value that was saved.
     */
    private boolean isFirst;
    private String ishaveshaddress;
    private String mobile;
    private String nickname;
    private String proviceid;
    private String provicename;
    private String realname;
    private String referencemobile;
    private String score;
    private String scorelevel;
    private String shaddress;
    private String signature;
    private String token;
    private String userid;
    private String username;

    /**
     * Each accessor below copies the reference straight in or out. A value read from a
     * deserialized instance is whatever was saved, including null.
     */
    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getAccounttypestatus() {
        return accounttypestatus;
    }

    public void setAccounttypestatus(String accounttypestatus) {
        this.accounttypestatus = accounttypestatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCatcount() {
        return catcount;
    }

    public void setCatcount(String catcount) {
        this.catcount = catcount;
    }

    public String getCatstorypermission() {
        return catstorypermission;
    }

    public void setCatstorypermission(String catstorypermission) {
        this.catstorypermission = catstorypermission;
    }

    public String getCertificationstatus() {
        return certificationstatus;
    }

    public void setCertificationstatus(String certificationstatus) {
        this.certificationstatus = certificationstatus;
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

    public String getCollectcatcount() {
        return collectcatcount;
    }

    public void setCollectcatcount(String collectcatcount) {
        this.collectcatcount = collectcatcount;
    }

    public String getCollectcount() {
        return collectcount;
    }

    public void setCollectcount(String collectcount) {
        this.collectcount = collectcount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFanscount() {
        return fanscount;
    }

    public void setFanscount(String fanscount) {
        this.fanscount = fanscount;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getIsconfirm() {
        return isconfirm;
    }

    public void setIsconfirm(String isconfirm) {
        this.isconfirm = isconfirm;
    }

    /**
     * These accessors follow the boolean bean pattern, so tools that read bean properties see a
     * property named "first", not "isFirst".
     */
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * The parameter is named first, which differs from the field isFirst, so the assignment needs
     * no this prefix.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getIshaveshaddress() {
        return ishaveshaddress;
    }

    public void setIshaveshaddress(String ishaveshaddress) {
        this.ishaveshaddress = ishaveshaddress;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getReferencemobile() {
        return referencemobile;
    }

    public void setReferencemobile(String referencemobile) {
        this.referencemobile = referencemobile;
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

    public String getShaddress() {
        return shaddress;
    }

    public void setShaddress(String shaddress) {
        this.shaddress = shaddress;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
