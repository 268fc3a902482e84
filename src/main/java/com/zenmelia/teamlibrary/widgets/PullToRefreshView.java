/*
 * Wraps its first child, adding a header above it and a footer below it, both laid out just
 * outside its bounds. A vertical drag is taken over when the child can scroll no further that way,
 * and the view then scrolls itself by half the drag. A release past the bar height moves to
 * REFRESHING and calls onRefresh, and a shorter one springs back. The states run IDLE, then
 * PULL_DOWN or PULL_UP, then REFRESHING, then IDLE again through close, which is reached by either
 * complete method.
 */
package com.zenmelia.teamlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull container around one scrolling child (a list or grid): pulling down at its top refreshes,
 * pulling up at its bottom loads more. The header (or footer) then stays open, saying it is
 * loading, until onHeaderRefreshComplete (or onFooterRefreshComplete) closes it.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * In REFRESHING, touches are ignored until close runs.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3;

    private final TextView tv_header, tv_footer;
    private final int mBarHeight, mTouchSlop;
    private View mContent;
    private boolean mCanPullDown = true, mCanPullUp = true;
    private int mState = IDLE;
    private float mDownY;
    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar is 50 dp; at density 2 that is 100 px. It is both the pull needed to trigger and
        // the height left open while loading.
        mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tv_header = newBar(context);
        tv_footer = newBar(context);
    }

    private TextView newBar(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff666666);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child counts as content, and it is taken before the bars are
        // added. Adding the header at index 0 shifts that child to index 1, but this reference
        // still points to it.
        mContent = getChildAt(0);
        addView(tv_header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        addView(tv_footer, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /** Pull-up (load more) on. */
    public void enableScroolUp() {
        // These flags are read only when a pull starts, so changing them does not close a bar that
        // is already open.
        mCanPullUp = true;
    }

    /** Pull-up (load more) off. */
    public void disableScroolUp() {
        mCanPullUp = false;
    }

    /** Pull-down (refresh) off. */
    public void disableScroolDown() {
        mCanPullDown = false;
    }

    /**
     * Both complete methods do the same thing, so either one closes whichever bar is open.
     */
    public void onHeaderRefreshComplete() {
        close();
    }

    public void onFooterRefreshComplete() {
        close();
    }

    /** Hands a finished pull on to the listener: header true for a pull-down. */
    protected void onRefresh(boolean header) {
        if (header) {
            if (mHeaderListener != null) {
                mHeaderListener.onHeaderRefresh(this);
            }
        } else if (mFooterListener != null) {
            mFooterListener.onFooterRefresh(this);
        }
    }

    // The content fills this view; header and footer lie just outside it and scroll in when pulled.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContent == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The content gets the parent's own measure specs, and this view takes the content's size.
        // The bars are measured at exactly that width and the bar height.
        mContent.measure(widthMeasureSpec, heightMeasureSpec);
        int w = resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec));
        int barW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int barH = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        tv_header.measure(barW, barH);
        tv_footer.measure(barW, barH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int w = r - l, h = b - t;
        // The header sits from -barHeight to 0 and the footer from h to h plus barHeight, so each
        // shows only when scrollY is negative or positive.
        tv_header.layout(0, -mBarHeight, w, 0);
        mContent.layout(0, 0, w, h);
        tv_footer.layout(0, h, w, h + mBarHeight);
    }

    /** Starts a pull when the finger moved past the slop towards an edge the content has reached. */
    private boolean startPull(float dy) {
        if (mContent == null) {
            return false;
        }
        // An argument of -1 asks about scrolling up. False means the content is at its top, so a
        // downward drag can start a refresh. Example: with a slop of 16 and a content list at its
        // top, dy = 20 gives PULL_DOWN.
        if (dy > mTouchSlop && mCanPullDown && !mContent.canScrollVertically(-1)) {
            mState = PULL_DOWN;
        } else if (dy < -mTouchSlop && mCanPullUp && !mContent.canScrollVertically(1)) {
            mState = PULL_UP;
        }
        // Also returns true when a pull is already under way.
        return mState == PULL_DOWN || mState == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // mDownY is recorded here, so after interception onTouchEvent measures from the same
        // starting point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == IDLE) {
            return startPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState == REFRESHING) {
            // Returning false lets the gesture pass, so the open bar cannot be dragged during
            // loading.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claims the gesture when no child took the down event, so the moves that follow
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE && !startPull(ev.getY() - mDownY)) {
                    return true;
                }
                // Half the finger's way, and only towards the edge being pulled.
                int offset = (int) (ev.getY() - mDownY) / 2;
                // Example: a finger 240 px below its start gives offset 120 and scrollTo(0, -120),
                // which reveals the header. Moving back above the start clamps the offset to 0.
                // For a pull-up, -240 gives offset -120 and scrollTo(0, 120).
                offset = mState == PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset);
                scrollTo(0, -offset);
                // With a 100 px bar, an offset of 120 is ready and 60 is not.
                boolean ready = Math.abs(offset) >= mBarHeight;
                if (mState == PULL_DOWN) {
                    tv_header.setText(ready ? "松开刷新" : "下拉刷新");
                } else {
                    tv_footer.setText(ready ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN || mState == PULL_UP) {
                    // A cancelled gesture is treated like a lift, so a long enough pull still
                    // triggers.
                    release(mState == PULL_DOWN);
                }
                return true;
        }
        return true;
    }

    private void release(boolean header) {
        // Example: with a 100 px bar, scrollY -60 springs back without refreshing.
        if (Math.abs(getScrollY()) < mBarHeight) {
            close();
            return;
        }
        mState = REFRESHING;
        // Snaps to exactly one bar height, however far the finger pulled.
        scrollTo(0, header ? -mBarHeight : mBarHeight);
        if (header) {
            tv_header.setText("正在刷新...");
        } else {
            tv_footer.setText("正在加载...");
        }
        // State and text are set before the call, so a listener that completes at once resets them
        // right away.
        onRefresh(header);
    }

    /**
     * Resets both the state and the scroll, whichever bar was open.
     */
    private void close() {
        mState = IDLE;
        scrollTo(0, 0);
    }
}
