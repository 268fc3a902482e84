/*
 * Holds one user's score, scorelevel, catstorypermission and several counts as strings, each set
 * and read back unchanged.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class UserRankModel implements Serializable {

    /**
     * catstorypermission is a string, so its meaning depends on the exact text callers compare
     * against; null means it was never set.
     */
    private String catstorypermission;
    /**
     * The four counts are text; showing "3" as a badge works as is, but summing or comparing them
     * needs parsing first.
     */
    private String couponcount;
    private String liveordercount;
    private String monthbuycount;
    private String score;
    /**
     * scorelevel is stored separately and is not recomputed when score changes.
     */
    private String scorelevel;
    private String seriesbuycount;

    public String getCatstorypermission() {
        return catstorypermission;
    }

    public void setCatstorypermission(String catstorypermission) {
        this.catstorypermission = catstorypermission;
    }

    public String getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(String couponcount) {
        this.couponcount = couponcount;
    }

    public String getLiveordercount() {
        return liveordercount;
    }

    public void setLiveordercount(String liveordercount) {
        this.liveordercount = liveordercount;
    }

    public String getMonthbuycount() {
        return monthbuycount;
    }

    public void setMonthbuycount(String monthbuycount) {
        this.monthbuycount = monthbuycount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScorelevel() {
        return scorelevel;
    }

    public void setScorelevel(String scorelevel) {
        this.scorelevel = scorelevel;
    }

    public String getSeriesbuycount() {
        return seriesbuycount;
    }

    public void setSeriesbuycount(String seriesbuycount) {
        this.seriesbuycount = seriesbuycount;
    }
}
