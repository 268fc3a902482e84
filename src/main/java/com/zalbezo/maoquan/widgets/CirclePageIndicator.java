/*
 * Draws one dot per page of a bound ViewPager and follows the pager by registering itself as its
 * page-change listener. setViewPager must be called first: it binds the pager, takes its current
 * page and requests a new layout. Page changes update mCurrentPage and redraw, and each callback
 * is then passed on to the listener set through setOnPageChangeListener. The dot count is read
 * from the adapter at measure and draw time, so notifyDataSetChanged is needed after it changes.
 */
package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the bound ViewPager, the current page's dot in the accent colour.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Shared by all dots; only its colour changes from dot to dot.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels; each dot is 2 radii wide and dots are 3 radii apart.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * 0 until a pager with an adapter is bound, so nothing is drawn.
     */
    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks from an earlier pager so that its page changes no longer move these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Throws NullPointerException before setViewPager. mCurrentPage is set here as well, so
        // the dot moves without waiting for the pager's callback.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count sets the width, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 3 radii per dot, e.g. 5 pages at density 2 (radius 6 px) give width 90 and height 13
        // before padding; resolveSize lets the parent's spec cap or override these.
        int w = (int) (getCount() * 3 * mRadius) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius) + 1 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    // Dots 3 radii apart, centred in the view.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float step = 3 * mRadius;
        // First centre so the row sits in the middle: width 90, 5 dots and step 18 give x = 9 and
        // the last centre at 81. Padding is not subtracted here.
        float x = (getWidth() - (count - 1) * step) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentPage ? 0xff6d93b7 : 0xffcccccc);
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }
}
