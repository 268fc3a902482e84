/*
 * Event payload holding one int, fixed at construction and read through getDelete.
 */
package com.zalbezo.maoquan.widgets.eventbus;

public class DeleteShowCatEvents {
    private int delete = -1;

    public DeleteShowCatEvents(int delete) {
        this.delete = delete;
    }

    public int getDelete() {
        return delete;
    }
}
