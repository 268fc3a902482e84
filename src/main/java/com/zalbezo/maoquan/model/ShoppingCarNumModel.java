/*
 * Holds two Strings, commoditycount and count, set independently; both are text, so a caller must
 * parse them before comparing or adding, and nothing keeps them consistent.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class ShoppingCarNumModel implements Serializable {
    private String commoditycount;
    private String count;
    public String getCommoditycount() {
        return commoditycount;
    }
    public void setCommoditycount(String commoditycount) {
        this.commoditycount = commoditycount;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }

}
