/*
 * Same refresh and load-more coordination as PullView, for a list that must be an
 * ItemRemoveRecyclerView. It differs in refreshData, which rebuilds the adapter contents from
 * mList through setNewData instead of appending. It also uses only the no-argument and true forms
 * of loadMoreEnd.
 */
package com.zalbezo.maoquan.widgets.recyclerview.swipe;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * recyclerview util
 */
public class SwipeView implements BaseQuickAdapter.RequestLoadMoreListener{
    private Activity mActivity;
    private PullView.OnTouchUpListener onTouchUpListener;
    private BaseQuickAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipe_layout;
    private ItemRemoveRecyclerView rv_common;
    private boolean isRefresh = true;
    private boolean isCanLoad = true;
    private ArrayList mList = new ArrayList();
    private int pageSize = 10;

    /**
     * Uses the activity's swipe_layout and rv_common views with a default layout manager; the
     * callback type is PullView.OnTouchUpListener.
     */
    public SwipeView(Activity activity, ArrayList list, final BaseQuickAdapter adapter, PullView.OnTouchUpListener onTouchUpListener){
        this(activity,null, R.id.swipe_layout, R.id.rv_common, list,null,adapter,null,null, onTouchUpListener);
    }

    public SwipeView(Activity activity, ArrayList list, final BaseQuickAdapter adapter, View headView, PullView.OnTouchUpListener onTouchUpListener){
        this(activity,null, R.id.swipe_layout, R.id.rv_common, list,null,adapter,headView,null, onTouchUpListener);
    }


    /**
     * The view found under rv_id is cast to ItemRemoveRecyclerView, so a plain RecyclerView there
     * fails at construction. A null layoutManager becomes a vertical LinearLayoutManager, and
     * setAdapter and initEvent run only after the fields they read are set.
     */
    public SwipeView(Activity activity, View mView, int sl_id, int rv_id, ArrayList list, RecyclerView.LayoutManager layoutManager, final BaseQuickAdapter adapter, View headerView, View footerView, PullView.OnTouchUpListener onTouchUpListener) {
        if (mView ==null){
            this.swipe_layout = (SwipeRefreshLayout) activity.findViewById(sl_id);
            this.rv_common = (ItemRemoveRecyclerView) activity.findViewById(rv_id);
        }else{
            this.swipe_layout = (SwipeRefreshLayout) mView.findViewById(sl_id);
            this.rv_common = (ItemRemoveRecyclerView) mView.findViewById(rv_id);
        }
        this.mActivity = activity;
        if (layoutManager != null){
            this.layoutManager = layoutManager;
        }else {
            this.layoutManager = new LinearLayoutManager(mActivity);
        }
        this.mList = list;
        this.onTouchUpListener = onTouchUpListener;
        this.adapter = adapter;
        setAdapter(headerView,footerView);
        initEvent();
    }

    public void setAdapter(View headView, View footerView) {
        this.rv_common.setLayoutManager(layoutManager);
        if (headView != null) {
            adapter.addHeaderView(headView);
        }
        if (footerView != null){
            adapter.addFooterView(footerView);
        }
        this.rv_common.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this,rv_common);
    }

    private void initEvent() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disables load-more so that no end-of-list request overlaps the refresh;
                // refreshData enables it again.
                if (onTouchUpListener != null){
                    adapter.setEnableLoadMore(false);
                    onTouchUpListener.onRefresh();
                }
            }
        });
    }

    /**
     * mList, the list given to the constructor, is emptied, refilled from list and set as the
     * adapter's data. Example with pageSize 10: 7 items call loadMoreEnd(true), while 10 items
     * make no load-more call at all. An empty or null list shows the empty mList and calls
     * loadMoreEnd().
     */
    public void refreshData(ArrayList list) {
        mList.clear();
        if (list != null && list.size() >0){
            mList.addAll(list);
            adapter.setNewData(mList);
            if (list.size() < pageSize){
                adapter.loadMoreEnd(true);
            }
        }else {
            adapter.setNewData(mList);
            adapter.loadMoreEnd();
        }
        swipe_layout.setRefreshing(false);
        if (isCanLoad){
            adapter.setEnableLoadMore(true);
        }
    }


    /**
     * Appends a page: fewer than pageSize items, or none, end loading, while a full page lets it
     * continue. Pull-to-refresh, which onLoadMoreRequested disabled, is then enabled again.
     */
    public void loadMoreData(ArrayList list) {
        if (list != null && list.size()> 0){
            adapter.addData(list);
            if (list.size() < pageSize){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }else {
            adapter.loadMoreEnd();
        }
        if (isRefresh) {
            swipe_layout.setEnabled(true);
        }
    }

    /**
     * Called when the list reaches its end; blocks pull-to-refresh until loadMoreData runs.
     */
    @Override
    public void onLoadMoreRequested() {
        swipe_layout.setEnabled(false);
        if (onTouchUpListener != null){
            onTouchUpListener.onLoadMore();
        }
    }

    public SwipeRefreshLayout getSwipe_layout() {
        return swipe_layout;
    }

    public ItemRemoveRecyclerView getRv_common() {
        return rv_common;
    }

    /**
     * Same two callbacks as PullView.OnTouchUpListener; the constructors here take PullView's
     * type.
     */
    public interface OnTouchUpListener{
        public void onRefresh();
        public void onLoadMore();
    }
}
