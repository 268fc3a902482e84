package com.zalbezo.maoquan.widgets.pickerview.adapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list; the list is used as it is, not copied.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
