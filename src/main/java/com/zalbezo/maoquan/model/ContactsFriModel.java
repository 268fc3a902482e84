/*
 * Serializable bean of five String fields and one primitive boolean, with plain getters and
 * setters and no validation.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ContactsFriModel implements Serializable {

    private String accounttype;
    /**
     * The only field named in camel case; setCommentName stores it unchanged, and nothing falls
     * back to nickname when it is null.
     */
    private String commentName;
    private String headimg;
    /**
     * Primitive, so it reads false until setAddBlack(true) runs; bean-style tools see the property
     * as addBlack.
     */
    private boolean isAddBlack;
    private String nickname;
    private String userid;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public boolean isAddBlack() {
        return isAddBlack;
    }

    public void setAddBlack(boolean addBlack) {
        isAddBlack = addBlack;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
