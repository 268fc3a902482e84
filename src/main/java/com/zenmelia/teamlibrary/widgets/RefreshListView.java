package com.zenmelia.teamlibrary.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenmelia.teamlibrary.R;

import java.util.ArrayList;

/**
 * Pull-to-refresh list helper: binds the PullToRefreshView R.id.pull_refresh_view and the
 * ListView R.id.lv_refresh inside it, in the activity's layout. The list given is the adapter's
 * own and is filled in place.
 */
public class RefreshListView {

    public interface PullEvent {
        void refreshEvent();

        void loadMoreEvent();
    }

    private final PullToRefreshView refreshView;
    private final ArrayList mList;
    private final BaseAdapter adapter;

    public RefreshListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList list,
                           BaseAdapter adapter, PullEvent pullEvent) {
        this(activity, itemClickListener, list, adapter, pullEvent, null);
    }

    public RefreshListView(Activity activity, AdapterView.OnItemClickListener itemClickListener, ArrayList list,
                           BaseAdapter adapter, final PullEvent pullEvent, View header) {
        mList = list;
        this.adapter = adapter;
        refreshView = (PullToRefreshView) activity.findViewById(R.id.pull_refresh_view);
        ListView listview = (ListView) activity.findViewById(R.id.lv_refresh);
        // The header goes in before setAdapter: older ListViews refuse headers added after it.
        if (header != null) {
            listview.addHeaderView(header);
        }
        listview.setAdapter(adapter);
        if (itemClickListener != null) {
            listview.setOnItemClickListener(itemClickListener);
        }
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                view.onHeaderRefreshComplete();
                if (pullEvent != null) {
                    pullEvent.refreshEvent();
                }
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                view.onFooterRefreshComplete();
                if (pullEvent != null) {
                    // An empty list has no next page: pulling up refreshes it.
                    if (mList.isEmpty()) {
                        pullEvent.refreshEvent();
                    } else {
                        pullEvent.loadMoreEvent();
                    }
                }
            }
        });
    }

    /** Replaces the rows; null leaves the list empty. */
    public void initListView(ArrayList models) {
        mList.clear();
        if (models != null) {
            mList.addAll(models);
        }
        adapter.notifyDataSetChanged();
    }

    /** Appends a page; null or empty changes nothing (callers show their own toast). */
    public void loadMoreList(ArrayList models) {
        if (models != null && !models.isEmpty()) {
            mList.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    public void disableScroolUp() {
        refreshView.disableScroolUp();
    }

    public void disableScroolDown() {
        refreshView.disableScroolDown();
    }

    public PullToRefreshView getRefreshView() {
        return refreshView;
    }
}
