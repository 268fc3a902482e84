/*
 * Holds a person's gender, head image, nickname and real name as four independent strings.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class PersonHospitalModel implements Serializable {

    /**
     * Gender is free text with no allowed values defined, so display code must handle null and any
     * unexpected string.
     */
    private String gender;
    private String headimg;
    private String nickname;
    /**
     * realname and nickname are separate fields; neither falls back to the other when unset.
     */
    private String realname;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
