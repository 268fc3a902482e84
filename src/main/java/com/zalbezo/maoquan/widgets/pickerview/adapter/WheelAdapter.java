package com.zalbezo.maoquan.widgets.pickerview.adapter;

/**
 * Wheel adapter.
 *
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Reverse of getItem: returns the index of o among the wheel items.
     */
    int indexOf(T o);
}
