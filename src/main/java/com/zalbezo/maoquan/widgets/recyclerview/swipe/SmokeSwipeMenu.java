package com.zalbezo.maoquan.widgets.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe row of the cat list (item_smoke_cat); behaves as SwipeMenu.
 */
public class SmokeSwipeMenu extends SwipeMenu {

    public SmokeSwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
