/*
 * Holds one entry's id, image, name, pzname, sex and tag as text, an isadopt String flag, and two
 * boolean flags, isMain and isSel.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class LoveCatModel implements Serializable {

    private String id;
    private String image;
    /**
     * isadopt is a String, unlike the two boolean flags below, so it can be null or any text.
     */
    private String isadopt;
    /**
     * isMain and isSel are primitives that start false; their accessors are isMain/setMain and
     * isSel/setSel. Nothing here stops several models from being marked at once.
     */
    private boolean isMain;
    private boolean isSel;
    private String name;
    private String pzname;
    private String sex;
    private String tag;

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

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
