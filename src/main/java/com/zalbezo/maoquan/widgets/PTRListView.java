/*
 * Wraps a PullAnimView and a SwipeListView found in the activity's layout so a screen can drive
 * pull-to-refresh and pull-to-load through the PullEvent callbacks. The constructors look the two
 * views up, then initViews attaches an optional header and the adapter and registers the pull and
 * item listeners. The caller answers refreshList with initListView, which replaces the shared row
 * list, and loadMoreList with loadMoreList, which appends to it; both then notify the adapter.
 * Whether an empty list hides the views depends on canrefresh, which adding a header view switches
 * off.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.widgets.PullAnimView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.widgets.zdyview.SwipeListView;

import java.util.ArrayList;

/**
 * 下拉刷新、上拉加载的列表封装
 */
public class PTRListView {
    private BaseAdapter adapter;

    private BaseActivity activity;

    private boolean headHide = true;

    private boolean footHide = true;

    private PullAnimView refreshView;

    private PullAnimView.OnHeaderRefreshListener headRefresh;
    private PullAnimView.OnFooterRefreshListener footRefreshListener;

    private SwipeListView listview;

    /**
     * Row list shared with the caller; initListView and loadMoreList change it in place, so the
     * adapter shows the changes only if it was built over this same list object.
     */
    protected ArrayList mList;

    /**
     * True until a header view is added; while true, initListView hides both views whenever the
     * list ends up empty.
     */
    private boolean canrefresh = true;

    private boolean canLoad = true;

    private PullEvent pullEvent;

    /**
     * Callbacks the screen implements to fetch data: refreshList for a pull down or a pull up on
     * an empty list, and loadMoreList for a pull up on a non-empty list.
     */
    public interface PullEvent {
        void refreshList();

        void loadMoreList();
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    public PTRListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList m, BaseAdapter mAdapter, PullEvent pullEvent) {
        // Passing no header selects the constructor that uses the default pull_refresh_del_view
        // and lv_center ids.
        this(activity, itemClickListener, m, mAdapter, pullEvent, null);

    }

    /**
     * @param refreshId     刷新view id
     * @param listviewID    listview id
     */

    public PTRListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList m, BaseAdapter mAdapter, PullEvent pullEvent, View headViews,
                       int refreshId, int listviewID) {
        // The activity must be a BaseActivity, since loadMoreList calls its showToast; any other
        // Activity makes this cast throw ClassCastException.
        this.activity = (BaseActivity) activity;
        mList = m;
        adapter = mAdapter;
        this.pullEvent = pullEvent;
        this.onItemClickListener = itemClickListener;
        // Both ids must belong to the activity's current layout, otherwise the views are null and
        // the listener setup in initViews throws NullPointerException.
        refreshView = (PullAnimView) activity.findViewById(refreshId);
        listview = (SwipeListView) activity.findViewById(listviewID);

        initViews(headViews);

        // canrefresh is false here only when initViews added a header, and then both views are
        // shown at once because initListView no longer toggles them.
        if (!canrefresh) {
            refreshView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);

        }
    }

    public PTRListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList m, BaseAdapter adpter, PullEvent pullEvent, View headViews) {
        this.activity = (BaseActivity) activity;

        mList = m;
        adapter = adpter;
        this.pullEvent = pullEvent;
        this.onItemClickListener = itemClickListener;

        refreshView = (PullAnimView) activity.findViewById(R.id.pull_refresh_del_view);
        listview = (SwipeListView) activity.findViewById(R.id.lv_center);
        initViews(headViews);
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
     * Only replaces the stored adapter that later notifyDataSetChanged calls go to; the list view
     * keeps the adapter that initViews attached.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each call adds the header again and registers fresh listeners; the constructors call it
     * once.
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

        // The header listener only forwards the pull to pullEvent; nothing here calls back on the
        // PullAnimView.
        headRefresh = new PullAnimView.OnHeaderRefreshListener() {

            public void onHeaderRefresh(PullAnimView view) {
                if (pullEvent != null) {
                    pullEvent.refreshList();
                }
            }

        };
        footRefreshListener = new PullAnimView.OnFooterRefreshListener() {

            public void onFooterRefresh(PullAnimView view) {
                // Example: with a null list or 0 rows a pull up calls refreshList; with 20 rows it
                // calls loadMoreList.
                if (pullEvent != null) {
                    // 列表为空时上拉等同于刷新
                    if (mList != null && mList.size() != 0) {
                        pullEvent.loadMoreList();
                    } else {
                        pullEvent.refreshList();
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

    public PullAnimView getRefreshView() {
        return refreshView;
    }

    public SwipeListView getListview() {
        return listview;
    }

    public void initListView(ArrayList models) {
        // Clearing before adding means a null models argument leaves the list empty.
        mList.clear();
        if (models != null) {
            mList.addAll(models);
        }
        adapter.notifyDataSetChanged();

        // Example: with no header and 0 rows both views become GONE; with 5 rows they become
        // VISIBLE. With a header, visibility is left as the constructor set it.
        if (canrefresh) {
            if (mList.size() == 0) {
                refreshView.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                Log.e("数据 ", mList.size() + "-1");
            } else {
                refreshView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.VISIBLE);
                Log.e("数据 ", mList.size() + "-2");
            }

        }

    }

    public void loadMoreList(ArrayList models) {
        // A null or empty page leaves the list untouched and only shows a toast.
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

    /**
     * Shows or hides only the refresh container; the list view's own visibility is not changed by
     * this method or hideListView.
     */
    public void showListView() {
        refreshView.setVisibility(View.VISIBLE);
    }

    public void hideListView() {
        refreshView.setVisibility(View.GONE);
    }

}
