/*
 * Binds a SwipeRefreshLayout and a RecyclerView to a BaseQuickAdapter and turns the pull-down and
 * scroll-to-end gestures into onRefresh and onLoadMore calls on an OnTouchUpListener. The caller
 * fetches a page and hands it back through refreshData or loadMoreData. Those methods add the page
 * to the adapter, use pageSize to judge whether more pages may follow, and re-enable the gesture
 * that was blocked while the request ran, so a refresh and a load-more never overlap.
 */
package com.zalbezo.maoquan.widgets.recyclerview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * recyclerview util
 */
public class PullView implements BaseQuickAdapter.RequestLoadMoreListener{
    private Activity mActivity;

    private OnTouchUpListener onTouchUpListener;
    private BaseQuickAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_common;
    private boolean isRefresh = true;
    private boolean isCanLoad = true;
    private boolean isNotShowEnd = true;
    private ArrayList mList = new ArrayList();
    private int pageSize = 10;


    /**
     * Takes both views from the activity by the default ids, with a LinearLayoutManager and no
     * header or footer.
     */
    public PullView(Activity activity, ArrayList list, final BaseQuickAdapter adapter, OnTouchUpListener onTouchUpListener){
        this(activity,null, R.id.swipe_layout, R.id.rv_common, list,null,adapter,null,null, onTouchUpListener);
    }

    public PullView(Activity activity, View mView, ArrayList list, final BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager, OnTouchUpListener onTouchUpListener){
        this(activity,mView, R.id.swipe_layout, R.id.rv_common, list,layoutManager,adapter,null,null, onTouchUpListener);
    }

    public PullView(Activity activity, View mView, ArrayList list, final BaseQuickAdapter adapter, View headView, OnTouchUpListener onTouchUpListener){
        this(activity,mView, R.id.swipe_layout, R.id.rv_common, list, null, adapter, headView,null, onTouchUpListener);
    }

    public PullView(Activity activity,  ArrayList list, final BaseQuickAdapter adapter, View headView, OnTouchUpListener onTouchUpListener){
        this(activity, null,R.id.swipe_layout, R.id.rv_common, list, null, adapter, headView,null,onTouchUpListener);
    }


    /**
     * A null mView means the ids are looked up in the activity, and a null layoutManager becomes a
     * vertical LinearLayoutManager. setAdapter and initEvent run last because they use the views,
     * adapter and listener stored first.
     */
    public PullView(Activity activity, View mView, int sl_id, int rv_id, ArrayList list, RecyclerView.LayoutManager layoutManager, final BaseQuickAdapter adapter, View headerView, View footerView, OnTouchUpListener onTouchUpListener) {
        if (mView ==null){
            this.swipe_layout = (SwipeRefreshLayout) activity.findViewById(sl_id);
            this.rv_common = (RecyclerView) activity.findViewById(rv_id);
        }else{
            this.swipe_layout = (SwipeRefreshLayout) mView.findViewById(sl_id);
            this.rv_common = (RecyclerView) mView.findViewById(rv_id);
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

    /**
     * Header and footer go into the adapter before it is attached, and then this object is
     * registered as its load-more listener.
     */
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
                // Load-more is switched off so that reaching the end cannot start a second request
                // during the refresh; refreshData turns it back on.
                if (onTouchUpListener != null){
                    adapter.setEnableLoadMore(false);
                    onTouchUpListener.onRefresh();
                }
            }
        });
    }

    /**
     * Example with pageSize 10: a page of 7 items calls loadMoreEnd, a page of 10 calls
     * loadMoreComplete, and an empty or null list only notifies the adapter again, leaving the
     * load-more state as it was.
     */
    public void refreshData(ArrayList list) {
        mList.clear();
        adapter.notifyDataSetChanged();
        if (list != null && list.size() != 0){
            adapter.addData(list);
            if (list.size() < pageSize){
                // isNotShowEnd starts true, so by default loadMoreEnd receives false.
                adapter.loadMoreEnd(!isNotShowEnd);
            }else {
                adapter.loadMoreComplete();
            }
        }else {
            adapter.notifyDataSetChanged();
        }
        swipe_layout.setRefreshing(false);
        if (isCanLoad){
            adapter.setEnableLoadMore(true);
        }
    }


    public void loadMoreData(ArrayList list) {
        if (list != null && list.size() != 0){
            adapter.addData(list);
            if (list.size() < pageSize){
                adapter.loadMoreEnd(!isNotShowEnd);
            }else {
                adapter.loadMoreComplete();
            }
        }else {
            adapter.loadMoreEnd(!isNotShowEnd);
        }
        // Re-enables pull-to-refresh, which onLoadMoreRequested disabled; isRefresh starts true
        // and nothing here changes it.
        if (isRefresh) {
            swipe_layout.setEnabled(true);
        }
    }

    public void setPageSize(int pageSize){
        this.pageSize  = pageSize;
    }

    /**
     * Blocks pull-to-refresh until loadMoreData is called, so no refresh starts during the load.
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

    public RecyclerView getRv_common() {
        return rv_common;
    }

    /**
     * The value is stored as isNotShowEnd unchanged, so passing true makes loadMoreEnd receive
     * false.
     */
    public void setShowEnd(boolean showEnd){
        this.isNotShowEnd = showEnd;
    }


    public interface OnTouchUpListener{
        public void onRefresh();
        public void onLoadMore();
    }
}
