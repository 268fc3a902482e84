package com.zalbezo.maoquan.widgets.zdyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows may be SwipeItemLayouts: a sideways drag on such a row moves the row to
 * reveal its menu instead of scrolling the list. Only one row stays open; touching elsewhere or
 * scrolling the list closes it.
 */
public class SwipeListView extends ListView {

    private static final int UNDECIDED = 0;
    private static final int SWIPING = 1;
    private static final int SCROLLING = 2;

    private final int touchSlop;
    private int mode;
    private float downX, downY, lastX;
    private SwipeItemLayout touchedItem;
    private SwipeItemLayout openItem;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returns true while the gesture is a row swipe, which the list then keeps for itself.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // May come twice (intercept, then onTouchEvent when no row takes it); harmless.
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                mode = UNDECIDED;
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                if (openItem != null && openItem != touchedItem) {
                    openItem.close();
                    openItem = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == UNDECIDED) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (touchedItem != null && dx > touchSlop && dx > dy) {
                        mode = SWIPING;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        cancelListTouch(ev);
                    } else if (dy > touchSlop) {
                        mode = SCROLLING;
                        if (openItem != null) {
                            openItem.close();
                            openItem = null;
                        }
                    }
                }
                if (mode == SWIPING) {
                    touchedItem.dragBy((int) (lastX - ev.getX()));
                    lastX = ev.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean swiped = mode == SWIPING;
                if (swiped) {
                    touchedItem.settle();
                    openItem = touchedItem.getScrollX() > touchedItem.getMenuWidth() / 2 ? touchedItem : null;
                }
                mode = SCROLLING;
                return swiped;
            default:
                return mode == SWIPING;
        }
    }

    /**
     * Takes back the press or long press the list started for the row.
     */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
