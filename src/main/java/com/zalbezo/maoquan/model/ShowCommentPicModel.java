/*
 * Wraps a single headimg string for one entry, stored by its setter and returned unchanged by its
 * getter.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ShowCommentPicModel implements Serializable {

    private String headimg;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
