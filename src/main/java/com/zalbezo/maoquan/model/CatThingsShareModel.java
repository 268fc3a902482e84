/*
 * Holds one image string, its image_key and an isNet flag; the strings start as empty text and the
 * flag as false, so the getters return empty text rather than null until a setter changes them.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CatThingsShareModel implements Serializable {

    private boolean isNet = false;

    private String image = "";
    private String image_key = "";

    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getImage_key() {
        return image_key;
    }

    public void setImage_key(String image_key) {
        this.image_key = image_key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
