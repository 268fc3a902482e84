/*
 * Holds one int, item, which starts at -1, so an instance whose item was never set differs from
 * one with item 0.
 */
package com.zalbezo.maoquan.model;

import java.io.Serializable;

public class DelGoodsItemModel implements Serializable {
    private int item = -1;

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
