/*
 * Plain serializable bean of seven String fields with matching getters and setters; nothing is
 * validated or derived, so every value reads back exactly as it was set, and each is null by
 * default.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CatObjModel implements Serializable {

    private String id;
    private String image;
    /**
     * Kept as a String like the rest, so a caller reading iszd must compare or parse the text
     * itself.
     */
    private String iszd;
    private String name;
    private String owner;
    private String pzname;
    private String sex;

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

    public String getIszd() {
        return iszd;
    }

    public void setIszd(String iszd) {
        this.iszd = iszd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPzname() {
        return pzname;
    }

    public void setPzname(String pzname) {
        this.pzname = pzname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
