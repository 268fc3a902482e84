/*
 * Holds two Strings, isgf and score; a caller must compare isgf as text and parse score before any
 * arithmetic.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class GfGoodBuyModel implements Serializable {
    private String isgf; //是否可购买
    private String score; //购买所需积分

    public String getIsgf() {
        return isgf;
    }

    public void setIsgf(String isgf) {
        this.isgf = isgf;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
