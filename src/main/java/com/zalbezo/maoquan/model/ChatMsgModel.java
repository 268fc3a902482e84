/*
 * Serializable bean of five String fields, none parsed or checked, each null until its setter
 * runs.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ChatMsgModel implements Serializable {

    private String content;
    /**
     * create_date is text, so ordering by it as a String only matches time order if every value
     * uses the same fixed-width format.
     */
    private String create_date;
    /**
     * isme is a String, not a boolean, so callers must compare its text.
     */
    private String isme;
    private String msgtype;
    private String type;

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

    public String getIsme() {
        return isme;
    }

    public void setIsme(String isme) {
        this.isme = isme;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
