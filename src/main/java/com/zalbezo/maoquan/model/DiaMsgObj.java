/*
 * Holds a title, two string arrays with an index into each, and a defaultitem; all are protected,
 * so subclasses can use the fields directly.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class DiaMsgObj implements Serializable {

    protected String title;
    protected int index_1;
    protected int index_2;

    protected int defaultitem = 0;

    protected String[] list_1;
    protected String[] list_2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex_1() {
        return index_1;
    }

    public void setIndex_1(int index_1) {
        this.index_1 = index_1;
    }

    public int getIndex_2() {
        return index_2;
    }

    public void setIndex_2(int index_2) {
        this.index_2 = index_2;
    }

    public int getDefaultitem() {
        return defaultitem;
    }

    public void setDefaultitem(int defaultitem) {
        this.defaultitem = defaultitem;
    }

    public String[] getList_1() {
        return list_1;
    }

    /**
     * Clears the field, assigns a new array, then stores the caller's own array, so the object
     * ends up sharing that array. A null argument throws NullPointerException at list_1.length,
     * after the field has already been set to null.
     */
    public void setList_1(String[] list_1) {
        this.list_1 = null;
        this.list_1 = new String[list_1.length];
        this.list_1 = list_1;
    }

    public String[] getList_2() {
        return list_2;
    }

    /**
     * Follows the same steps as setList_1, including leaving the field null when the argument is
     * null.
     */
    public void setList_2(String[] list_2) {
        this.list_2 = null;
        this.list_2 = new String[list_2.length];
        this.list_2 = list_2;
    }

}
