package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side-menu container. Its one child is a horizontal LinearLayout holding the left menu and then
 * the content: the menu is the view's width less 80dp, the content the full width. Closed, the
 * content fills the view; open, the menu slides in from the left. The view given to setNoSlide
 * (a cover over the content) shows while the menu is open.
 */
public class SlidingMenu extends HorizontalScrollView {

    private final int mContentShown;
    private int mMenuWidth;
    private boolean mOpen;
    private int mNoSlideId = View.NO_ID;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentShown = (int) (80 * getResources().getDisplayMetrics().density);
        setHorizontalScrollBarEnabled(false);
    }

    public void setNoSlide(int viewId) {
        mNoSlideId = viewId;
    }

    public void toggle() {
        if (mOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void openMenu() {
        mOpen = true;
        smoothScrollTo(0, 0);
        showNoSlide(View.VISIBLE);
    }

    public void closeMenu() {
        mOpen = false;
        smoothScrollTo(mMenuWidth, 0);
        showNoSlide(View.GONE);
    }

    private void showNoSlide(int visibility) {
        View cover = findViewById(mNoSlideId);
        if (cover != null) {
            cover.setVisibility(visibility);
        }
    }

    // Only code opens and closes the menu, so horizontal drags stay with the views inside it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        if (wrapper != null && wrapper.getChildCount() >= 2 && width > 0) {
            mMenuWidth = Math.max(0, width - mContentShown);
            wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
            wrapper.getChildAt(1).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(mOpen ? 0 : mMenuWidth, 0);
        }
    }
}
