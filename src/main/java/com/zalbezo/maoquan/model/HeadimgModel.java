/*
 * Holds two independent image strings, bgpicture and headimg, with plain accessors; both are null
 * until set, and nothing links them to each other.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class HeadimgModel implements Serializable{
    private String bgpicture;
    private String headimg;

    public String getBgpicture() {
        return bgpicture;
    }

    public void setBgpicture(String bgpicture) {
        this.bgpicture = bgpicture;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
