/*
 * Event payload holding a single boolean edit flag, fixed at construction and read through isEdit.
 */
package com.zalbezo.maoquan.widgets.eventbus;

public class EditCatThingsEvent {

    private boolean isEdit = false;

    public EditCatThingsEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
