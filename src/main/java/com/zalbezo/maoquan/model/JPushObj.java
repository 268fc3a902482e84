/*
 * Carries four String values (catStoryType, id, scorelevel and type), each stored and returned as
 * set with no parsing or checks.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class JPushObj implements Serializable {

    private String catStoryType;
    private String id;
    /**
     * scorelevel is text, so any numeric comparison needs the reader to parse it; null until set.
     */
    private String scorelevel;
    private String type;

    public String getCatStoryType() {
        return catStoryType;
    }

    public void setCatStoryType(String catStoryType) {
        this.catStoryType = catStoryType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScorelevel() {
        return scorelevel;
    }

    public void setScorelevel(String scorelevel) {
        this.scorelevel = scorelevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
