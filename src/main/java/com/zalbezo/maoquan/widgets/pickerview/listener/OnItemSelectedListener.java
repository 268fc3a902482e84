package com.zalbezo.maoquan.widgets.pickerview.listener;

/**
 * Receives the index of the wheel item that became selected.
 */
public interface OnItemSelectedListener {
    /**
     * On item selected.
     *
     * @param index the index
     */
    void onItemSelected(int index);
}
