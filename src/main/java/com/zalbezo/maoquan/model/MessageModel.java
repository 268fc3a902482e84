/*
 * Holds atcount, commentcount, praisecount and systemmessagecount as counts, plus a
 * systemmessagecontent text, all Strings returned exactly as set.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class MessageModel implements Serializable {

    /**
     * The counts are Strings, so summing them needs each one parsed first. A null or non-numeric
     * value would fail at that step.
     */
    private String atcount;
    private String commentcount;
    private String praisecount;
    /**
     * systemmessagecontent and systemmessagecount are set separately, and nothing keeps them
     * consistent.
     */
    private String systemmessagecontent;
    private String systemmessagecount;

    public String getAtcount() {
        return atcount;
    }

    public void setAtcount(String atcount) {
        this.atcount = atcount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getSystemmessagecontent() {
        return systemmessagecontent;
    }

    public void setSystemmessagecontent(String systemmessagecontent) {
        this.systemmessagecontent = systemmessagecontent;
    }

    public String getSystemmessagecount() {
        return systemmessagecount;
    }

    public void setSystemmessagecount(String systemmessagecount) {
        this.systemmessagecount = systemmessagecount;
    }
}
