/*
 * Holds a fieldlist of HomeItemModel entries plus three Strings: ygcount, couponcount and
 * gfuserid. The counts are text and must be parsed before arithmetic. fieldlist is null until set,
 * so a caller iterating it needs a null check wherever it may be unset.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModel implements Serializable {

    private ArrayList<HomeItemModel> fieldlist;
    private String ygcount;
    private String couponcount;
    private String gfuserid;

    public ArrayList<HomeItemModel> getFieldlist() {
        return fieldlist;
    }

    public void setFieldlist(ArrayList<HomeItemModel> fieldlist) {
        this.fieldlist = fieldlist;
    }

    public String getYgcount() {
        return ygcount;
    }

    public void setYgcount(String ygcount) {
        this.ygcount = ygcount;
    }

    public String getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(String couponcount) {
        this.couponcount = couponcount;
    }

    public String getGfuserid() {
        return gfuserid;
    }

    public void setGfuserid(String gfuserid) {
        this.gfuserid = gfuserid;
    }
}
