/*
 * Serializable bean describing one picture through five String fields; it performs no conversion,
 * so width and height arrive and leave as text.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class CatThingDetailPicModel implements Serializable {

    /**
     * Height and width are Strings, so layout code must parse them, e.g. Integer.parseInt("480")
     * gives 480, and must itself handle null or non-numeric values.
     */
    private String height;
    private String image;
    private String imageurl;
    private String thumb;
    private String width;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
