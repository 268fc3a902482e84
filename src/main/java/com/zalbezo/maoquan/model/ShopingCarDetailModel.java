/*
 * Holds two lists of ShoppingCarModel entries, list and trolleylist, and a summoney total as text.
 * The two lists are separate references set independently, nothing recomputes summoney from them,
 * and each getter returns the stored list itself.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopingCarDetailModel implements Serializable {

    private ArrayList<ShoppingCarModel> list;
    private ArrayList<ShoppingCarModel> trolleylist;
    private String summoney;

    public ArrayList<ShoppingCarModel> getList() {
        return list;
    }

    public void setList(ArrayList<ShoppingCarModel> list) {
        this.list = list;
    }

    public ArrayList<ShoppingCarModel> getTrolleylist() {
        return trolleylist;
    }

    public void setTrolleylist(ArrayList<ShoppingCarModel> trolleylist) {
        this.trolleylist = trolleylist;
    }

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }
}
