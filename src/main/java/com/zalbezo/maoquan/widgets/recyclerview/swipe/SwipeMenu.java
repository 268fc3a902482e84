package com.zalbezo.maoquan.widgets.recyclerview.swipe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-reveal row of a RecyclerView: a HorizontalScrollView whose only child is a horizontal
 * LinearLayout holding the row content first (made as wide as this view) and the menu after it.
 * Released past half of the menu it opens, else it closes. An opened row reports itself through
 * SwipeBaseAdapter.holdOpenMenu, and touching a closed row first closes the one held open.
 */
public class SwipeMenu extends HorizontalScrollView {

    private boolean open;
    private ObjectAnimator animator;

    public SwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * The row content gets this view's width, so the menu starts just off screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = ((ViewGroup) getChildAt(0)).getChildAt(0);
        content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isOpen() {
        return open;
    }

    public void closeMenu() {
        open = false;
        slideTo(0);
    }

    private void openMenu() {
        open = true;
        slideTo(getMenuWidth());
        SwipeBaseAdapter adapter = findAdapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    private void slideTo(int x) {
        stopSlide();
        animator = ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200);
        animator.start();
    }

    private void stopSlide() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private int getMenuWidth() {
        return getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopSlide();
            SwipeBaseAdapter adapter = open ? null : findAdapter();
            if (adapter != null) {
                adapter.closeOpenMenu();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(ev);
        }
        // Ends the drag without a fling: the row always rests fully open or closed.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getMenuWidth() > 0 && getScrollX() > getMenuWidth() / 2) {
            openMenu();
        } else {
            closeMenu();
        }
        return true;
    }

    /**
     * A recycled row comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSlide();
        open = false;
        scrollTo(0, 0);
    }

    private SwipeBaseAdapter findAdapter() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof SwipeBaseAdapter) {
            return (SwipeBaseAdapter) ((RecyclerView) parent).getAdapter();
        }
        return null;
    }
}
