/*
 * Same kind of wrapper as PTRListView, but over a PullToRefreshView and a SwipeMenuListView found
 * by fixed ids, with PullEvent methods named refresh and loadMore. The constructor looks the views
 * up, initViews adds an optional header, the adapter and the listeners, and the caller feeds
 * results back through initListView and loadMoreList, which change the shared row list and notify
 * the adapter. Unlike PTRListView, each pull listener ends the refresh animation before it
 * dispatches, and initListView never changes view visibility.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.widgets.PullToRefreshView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 带侧滑菜单的下拉刷新、上拉加载列表封装
 */
public class PTRSwipeListView {
    private BaseAdapter adapter;

    private BaseActivity activity;

    /**
     * Stays true in this class, so onHeaderRefresh calls onHeaderRefreshComplete before it
     * forwards the pull.
     */
    private boolean headHide = true;

    /**
     * Stays true in this class, so onFooterRefresh calls onFooterRefreshComplete before it
     * forwards the pull.
     */
    private boolean footHide = true;

    private PullToRefreshView refreshView;

    private PullToRefreshView.OnHeaderRefreshListener headRefresh;
    private PullToRefreshView.OnFooterRefreshListener footRefreshListener;

    private SwipeMenuListView listview;

    /**
     * Row list shared with the caller and changed in place; the adapter reflects it only if it was
     * built over this same object.
     */
    protected ArrayList mList;

    private boolean canrefresh = true;

    private boolean canLoad = true;

    private PullEvent pullEvent;

    public interface PullEvent {
        void refresh();

        void loadMore();
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    public PTRSwipeListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList m, BaseAdapter mAdapter, PullEvent pullEvent) {
        // Passing no header leaves canrefresh true.
        this(activity, itemClickListener, m, mAdapter, pullEvent, null);

    }

    public PTRSwipeListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList m, BaseAdapter adpter, PullEvent pullEvent, View headViews) {
        // Requires a BaseActivity, whose showToast loadMoreList uses; another Activity makes the
        // cast throw ClassCastException.
        this.activity = (BaseActivity) activity;

        mList = m;
        adapter = adpter;
        this.pullEvent = pullEvent;
        this.onItemClickListener = itemClickListener;

        // Fixed ids: both views must be in the activity's layout, or the listener setup in
        // initViews throws NullPointerException.
        refreshView = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_del_view);
        listview = (SwipeMenuListView) activity.findViewById(R.id.lv_contacts_black);
        initViews(headViews);
        // True only when a header was added; both views are then forced visible.
        if (!canrefresh) {
            refreshView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);

        }

    }

    public void setUpPullState(boolean canupPull) {
        if (canupPull) {
            refreshView.enableScroolUp();
        } else {
            refreshView.disableScroolUp();
        }
    }

    /**
     * Unlike the setter in PTRListView, this also attaches the new adapter to the list view.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listview.setAdapter(adapter);
    }

    /**
     * Each call adds the header again and re-registers listeners; the constructor calls it once.
     */
    public void initViews(View headViews) {
        if (headViews != null) {
            listview.addHeaderView(headViews);
            canrefresh = false;
        }
        if (adapter != null)
            listview.setAdapter(adapter);
        initEvents();
    }

    public void addFootView(View foov) {
        if (foov != null) {
            listview.addFooterView(foov);
        }
    }

    public boolean isCanrefresh() {
        return canrefresh;
    }

    public void setCanrefresh(boolean canrefresh) {
        this.canrefresh = canrefresh;
    }

    public void disableScroolUp() {
        refreshView.disableScroolUp();
    }

    public void disableScroolDown() {
        refreshView.disableScroolDown();
    }

    private void initEvents() {

        headRefresh = new PullToRefreshView.OnHeaderRefreshListener() {

            public void onHeaderRefresh(PullToRefreshView view) {
                // The header animation is ended before pullEvent.refresh runs, so closing it does
                // not depend on the caller.
                if (headHide) {
                    view.onHeaderRefreshComplete();
                }
                if (pullEvent != null) {
                    pullEvent.refresh();
                }
            }

        };
        footRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

            // Example: with a null list or 0 rows the pull calls refresh; with 20 rows it calls
            // loadMore.
            public void onFooterRefresh(PullToRefreshView view) {
                if (footHide) {
                    view.onFooterRefreshComplete();
                }
                if (pullEvent != null) {
                    // 列表为空时上拉等同于刷新
                    if (mList != null && mList.size() != 0) {
                        pullEvent.loadMore();
                    } else {
                        pullEvent.refresh();
                    }

                }
            }
        };
        if (headRefresh != null)
            refreshView.setOnHeaderRefreshListener(headRefresh);
        if (footRefreshListener != null)
            refreshView.setOnFooterRefreshListener(footRefreshListener);
        if (onItemClickListener != null)
            listview.setOnItemClickListener(onItemClickListener);
        if (onItemLongClickListener != null)
            listview.setOnItemLongClickListener(onItemLongClickListener);
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }

    public SwipeMenuListView getListview() {
        return listview;
    }

    public void initListView(ArrayList models) {
        // Clearing first means a null argument empties the list; no visibility change follows,
        // whatever the row count.
        mList.clear();
        if (models != null) {
            mList.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }

    public void loadMoreList(ArrayList models) {
        // A null or empty page leaves the list unchanged and only shows a toast, which is how the
        // end of the data is reported.
        if (models == null || models.size() == 0) {
            activity.showToast("没有更多数据");
        } else {
            mList.addAll(models);
            adapter.notifyDataSetChanged();
        }

    }

    public void updata() {
        adapter.notifyDataSetChanged();
    }

}
