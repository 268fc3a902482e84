/*
 * Event payload carrying a zan count, an item index and a zan flag, all set once by the
 * constructor and only read back afterwards.
 */
package com.zalbezo.maoquan.widgets.eventbus;

public class CatLifeEvents {

    private boolean isZan = false;
    private long zanCount = 0;
    private int  zanItem = 0;

    public CatLifeEvents(long zanCount, int  zanItem, boolean isZan) {
        this.isZan =isZan;
        this.zanCount=zanCount;
        this.zanItem = zanItem;
    }

    public long getZanCount() {
        return zanCount;
    }

    public int getZanItem() { return zanItem; }

    public boolean isZan(){
        return isZan;
    }
}
