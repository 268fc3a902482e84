/*
 * Serializable bean of twelve String fields describing a comment record and two users: one set of
 * userid, nickname, accounttype and headimg, and a second set of three prefixed commentuser.
 * Getters return exactly what was set, so nothing links the two sets or checks that they differ.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CommentModel implements Serializable {

    private String accounttype;
    /**
     * The three commentuser fields parallel accounttype, userid and nickname but have no headimg
     * counterpart, so an image is only held for the first user.
     */
    private String commentuseraccounttype;
    private String commentuserid;
    private String commentusernickname;
    private String content;
    /**
     * The date is kept as text; no parsing happens here, so its format is whatever the setter was
     * given.
     */
    private String create_date;
    private String headimg;
    private String id;
    /**
     * msgtype and type are separate Strings, both uninterpreted here; code that switches on one
     * must not assume the other agrees.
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

    public String getCommentuseraccounttype() {
        return commentuseraccounttype;
    }

    public void setCommentuseraccounttype(String commentuseraccounttype) {
        this.commentuseraccounttype = commentuseraccounttype;
    }

    public String getCommentuserid() {
        return commentuserid;
    }

    public void setCommentuserid(String commentuserid) {
        this.commentuserid = commentuserid;
    }

    public String getCommentusernickname() {
        return commentusernickname;
    }

    public void setCommentusernickname(String commentusernickname) {
        this.commentusernickname = commentusernickname;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
