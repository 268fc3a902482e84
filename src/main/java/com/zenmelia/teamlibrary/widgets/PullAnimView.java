package com.zenmelia.teamlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshView whose callers never report the end of loading: it closes its header or
 * footer itself as soon as a pull is released, then hands the pull on.
 */
public class PullAnimView extends PullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullAnimView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullAnimView view);
    }

    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;

    public PullAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    @Override
    protected void onRefresh(boolean header) {
        onHeaderRefreshComplete();
        if (header) {
            if (mHeaderListener != null) {
                mHeaderListener.onHeaderRefresh(this);
            }
        } else if (mFooterListener != null) {
            mFooterListener.onFooterRefresh(this);
        }
    }
}
