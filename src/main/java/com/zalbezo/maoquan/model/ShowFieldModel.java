/*
 * Holds one entry's id, image and thumb references plus its adoptstatus, isadopt, ispraise and
 * issecret values, all as strings stored without conversion.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ShowFieldModel implements Serializable {

    /**
     * adoptstatus and isadopt are set separately, so they can disagree; nothing here keeps one in
     * line with the other.
     */
    private String adoptstatus;
    private String id;
    private String image;
    /**
     * The flags are strings, so an unset flag reads as null rather than false, and callers must
     * compare the exact text.
     */
    private String isadopt;
    private String ispraise;
    private String issecret;
    private String thumb;

    public String getAdoptstatus() {
        return adoptstatus;
    }

    public void setAdoptstatus(String adoptstatus) {
        this.adoptstatus = adoptstatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsadopt() {
        return isadopt;
    }

    public void setIsadopt(String isadopt) {
        this.isadopt = isadopt;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIssecret() {
        return issecret;
    }

    public void setIssecret(String issecret) {
        this.issecret = issecret;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
