/*
 * Pairs a days string with a list of ItemCatDetailShowModel entries. Both are null until set, and
 * the getter returns the stored list itself, so changes made through it show up in this object.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CatDetailShowModel implements Serializable {

    private String days;

    private ArrayList<ItemCatDetailShowModel> showfieldlist;

    public ArrayList<ItemCatDetailShowModel> getShowfieldlist() {
        return showfieldlist;
    }

    public void setShowfieldlist(ArrayList<ItemCatDetailShowModel> showfieldlist) {
        this.showfieldlist = showfieldlist;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
