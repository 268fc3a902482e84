/*
 * Holds a goodId, an orderId, an int order_item and a list of DelGoodsItemModel entries. Plain
 * accessors set and read each value with no checks or conversion.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DelCarModel implements Serializable {

    private ArrayList<DelGoodsItemModel> good_items;
    private String goodId;
    /**
     * This is a primitive int, unlike the String ids, so an unset model reads 0 rather than null.
     */
    private int order_item;
    private String orderId;

    public ArrayList<DelGoodsItemModel> getGood_items() {
        return good_items;
    }

    public void setGood_items(ArrayList<DelGoodsItemModel> good_items) {
        this.good_items = good_items;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getOrder_item() {
        return order_item;
    }

    public void setOrder_item(int order_item) {
        this.order_item = order_item;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
