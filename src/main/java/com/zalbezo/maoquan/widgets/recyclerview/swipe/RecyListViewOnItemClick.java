/*
 * Callback receiving the clicked view together with its position in the list.
 */
package com.zalbezo.maoquan.widgets.recyclerview.swipe;

import android.view.View;

public interface RecyListViewOnItemClick {
    public void onItemClick(View view, int pos);
}
