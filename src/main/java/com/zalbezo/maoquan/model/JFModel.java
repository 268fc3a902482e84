/*
 * Holds two Strings, isfirst and score; isfirst is a text flag, not a boolean, and score must be
 * parsed before any arithmetic.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class JFModel implements Serializable {
    private String isfirst;
    private String score;
    public String getIsfirst() {
        return isfirst;
    }
    public void setIsfirst(String isfirst) {
        this.isfirst = isfirst;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
}
