/*
 * Holds one row's userid, nickname, headimg, accounttype, content, messagecount, msgtype and type
 * as Strings, plus a boolean isGf flag.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class MessageListModel implements Serializable {

    private String accounttype;
    private String content;
    private String headimg;
    /**
     * This is the only primitive field; it defaults to false, and its accessors are isGf and
     * setGf.
     */
    private boolean isGf;
    /**
     * messagecount is text, so showing or comparing it as a number needs parsing by the reader;
     * null until set.
     */
    private String messagecount;
    /**
     * msgtype and type are separate Strings; setting one leaves the other untouched.
     */
    private String msgtype;
    private String nickname;
    private String type;
    private String userid;

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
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

    public boolean isGf() {
        return isGf;
    }

    public void setGf(boolean gf) {
        isGf = gf;
    }

    public String getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(String messagecount) {
        this.messagecount = messagecount;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
