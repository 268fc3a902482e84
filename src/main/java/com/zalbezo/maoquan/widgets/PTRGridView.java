/*
 * Binds a PullToRefreshView and a MyHeaderGridView, found by fixed ids in the activity layout, to
 * a caller-owned list and adapter. A headView passed in becomes the grid's header and turns
 * canrefresh off, so empty results no longer hide the views. Header and footer pulls close their
 * indicators at once and then call refreshList or loadMoreList on PullEvent. Results come back
 * through initListView, which replaces the list in place, or loadMoreList, which appends, each
 * followed by an adapter notify.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.widgets.PullToRefreshView;
import com.zalbezo.maoquan.R;

import java.util.ArrayList;

/**
 * Grid 的上下拉刷新
 * 
 */
public class PTRGridView {
	private PullToRefreshView refreshView;
	private MyHeaderGridView gv_head_view;

	private boolean canrefresh = true;
	/**
	 * The caller's own list, cleared and appended in place rather than copied.
	 */
	protected ArrayList mList;
	private BaseAdapter adapter;
	private BaseActivity activity;
	private PullToRefreshView.OnHeaderRefreshListener headRefresh;
	private PullToRefreshView.OnFooterRefreshListener footRefreshListener;
	/**
	 * Both are true and not changed in this class, so each pull's indicator closes before the
	 * event is sent, not after data arrives.
	 */
	private boolean headHide = true;
	private boolean footHide = true;
	private boolean canLoad = true;

	public interface PullEvent {
		void refreshList();

		void loadMoreList();
	}

	private PullEvent pullEvent;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private AdapterView.OnItemClickListener onItemClickListener;

	public PTRGridView(Activity activity,
			AdapterView.OnItemClickListener onItemClickListener, ArrayList list,
			BaseAdapter adapter, PullEvent pullEvent) {
		this(activity, onItemClickListener, list, adapter, pullEvent, null);

	}

	public PTRGridView(Activity activity,
			AdapterView.OnItemClickListener onItemClickListener, ArrayList list,
			BaseAdapter adapter, PullEvent pullEvent, View headView) {

		this.activity = (BaseActivity) activity;
		this.mList = list;
		this.adapter = adapter;
		this.pullEvent = pullEvent;
		this.onItemClickListener = onItemClickListener;
		refreshView = (PullToRefreshView) activity
				.findViewById(R.id.pull_refresh_gv_view);
		gv_head_view = (MyHeaderGridView) activity
				.findViewById(R.id.gv_head_view);
		initViews(headView);
		if (!canrefresh) {
			refreshView.setVisibility(View.VISIBLE);
			gv_head_view.setVisibility(View.VISIBLE);
		}

	}

	public void setUpPullState(boolean canupPull) {
		if (canupPull)
			refreshView.enableScroolUp();
		else
			refreshView.disableScroolUp();
	}

	/**
	 * Only swaps the adapter that later notify calls use; the grid keeps the adapter given to it
	 * in initViews.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void initViews(View headView) {
		// A header keeps the grid in use even with no items, so empty results stop hiding it.
		if (headView != null) {
			gv_head_view.addHeaderView(headView);
			canrefresh = false;
		}

		if (adapter != null)
			gv_head_view.setAdapter(adapter);
		initEvents();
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

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Closing the indicator here ends the pull animation at once; the actual reload
				// runs afterwards through refreshList.
				if (headHide) {
					view.onHeaderRefreshComplete();
				}
				if (pullEvent != null)
					pullEvent.refreshList();
			}
		};
		footRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (footHide) {
					view.onFooterRefreshComplete();

				}
				if (pullEvent != null) {
					// With a null or empty list a footer pull becomes a first load through
					// refreshList.
					if (mList != null && mList.size() != 0)
						pullEvent.loadMoreList();
					else
						pullEvent.refreshList();
				}
			}
		};

		if (headRefresh != null)
			refreshView.setOnHeaderRefreshListener(headRefresh);
		if (footRefreshListener != null)
			refreshView.setOnFooterRefreshListener(footRefreshListener);

		if (onItemClickListener != null) {
			gv_head_view.setOnItemClickListener(onItemClickListener);
		}
		if (onItemLongClickListener != null) {
			gv_head_view.setOnItemLongClickListener(onItemLongClickListener);
		}

	}

	public PullToRefreshView getRefreshView() {
		return refreshView;
	}

	public MyHeaderGridView getListview() {
		return gv_head_view;
	}

	public void initListView(ArrayList list) {
		mList.clear();
		// Logs the incoming size at error level, 0 for null.
		Log.e("size=", (list == null ? 0 : list.size()) + "");
		if (list != null)
			mList.addAll(list);
		adapter.notifyDataSetChanged();
		if (canrefresh) {
			// E.g. 0 items sets refresh view and grid to GONE, 5 items shows both.
			if (mList.size() == 0) {
				refreshView.setVisibility(View.GONE);
				gv_head_view.setVisibility(View.GONE);
			} else {
				refreshView.setVisibility(View.VISIBLE);
				gv_head_view.setVisibility(View.VISIBLE);
			}
		}
	}

	public void loadMoreList(ArrayList list) {
		// An empty page leaves the list as is and shows a "no more data" toast.
		if (list == null || list.size() == 0)
			activity.showToast("没有更多数据");
		else {
			mList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void updata() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets only the refresh container; the grid inside keeps whatever visibility initListView last
	 * gave it.
	 */
	public void showListView(){
		refreshView.setVisibility(View.VISIBLE);
	}
	
	public void hideListView(){
		refreshView.setVisibility(View.GONE);
	}
}
