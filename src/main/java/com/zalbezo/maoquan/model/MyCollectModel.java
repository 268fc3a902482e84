/*
 * Holds one entry's commodity, id, image, isgf flag, price and score, all Strings passed through
 * unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class MyCollectModel implements Serializable {

    private String commodity;
    private String id;
    private String image;
    /**
     * isgf is a String flag, so it can be null or any text; nothing here turns it into a boolean.
     */
    private String isgf;
    /**
     * price and score are text, so any arithmetic needs them parsed first.
     */
    private String price;
    private String score;

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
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

    public String getIsgf() {
        return isgf;
    }

    public void setIsgf(String isgf) {
        this.isgf = isgf;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
