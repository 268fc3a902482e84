package com.zalbezo.maoquan.widgets.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for rows that swipe open a delete menu (SwipeMenu rows of a SwipeBaseAdapter);
 * the rows handle the swipe themselves.
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
