/*
 * Holds id, nickname, headimg, content and create_date Strings, an AtPersonModel list, and
 * catstorytype. It also holds a group of field-prefixed Strings: fieldid, fieldtitle,
 * fieldcontent, fieldimage and fieldtype. Every scalar is stored and returned unchanged, with no
 * parsing.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageZanModel implements Serializable {

    /**
     * getAtlist hands back this very list, so callers that add entries change the model; it is
     * null until setAtlist runs.
     */
    private ArrayList<AtPersonModel> atlist;
    private String catstorytype;
    private String content;
    /**
     * create_date is kept as text; no date parsing happens here.
     */
    private String create_date;
    /**
     * The field-prefixed values are set one by one and never checked against each other, so a
     * model can carry a fieldid with no fieldtitle.
     */
    private String fieldcontent;
    /**
     * fieldid is distinct from id below; the two are stored separately and neither is derived from
     * the other.
     */
    private String fieldid;
    private String fieldimage;
    private String fieldtitle;
    private String fieldtype;
    private String headimg;
    private String id;
    private String nickname;

    public ArrayList<AtPersonModel> getAtlist() {
        return atlist;
    }

    public void setAtlist(ArrayList<AtPersonModel> atlist) {
        this.atlist = atlist;
    }

    public String getCatstorytype() {
        return catstorytype;
    }

    public void setCatstorytype(String catstorytype) {
        this.catstorytype = catstorytype;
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

    public String getFieldcontent() {
        return fieldcontent;
    }

    public void setFieldcontent(String fieldcontent) {
        this.fieldcontent = fieldcontent;
    }

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public String getFieldimage() {
        return fieldimage;
    }

    public void setFieldimage(String fieldimage) {
        this.fieldimage = fieldimage;
    }

    public String getFieldtitle() {
        return fieldtitle;
    }

    public void setFieldtitle(String fieldtitle) {
        this.fieldtitle = fieldtitle;
    }

    public String getFieldtype() {
        return fieldtype;
    }

    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
