/*
 * Binds a PullAnimView and a GridView, found by fixed ids in the activity layout, to a
 * caller-owned list and adapter. A header pull asks PullEvent for a refresh, and a footer pull
 * asks for more data or, while the list is still empty, for a refresh. Results come back through
 * initListView, which replaces the list, or loadMoreList, which appends; both change the list in
 * place and then notify the adapter. While canrefresh is true an empty result hides both views.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.widgets.PullAnimView;
import com.zalbezo.maoquan.R;

import java.util.List;

/**
 * Grid 的上下拉刷新
 * 
 */
public class NewRefreshGV {
	private PullAnimView refreshView;
	private GridView listview;

	/**
	 * True by default; a non-null headView turns it off, and then initListView no longer hides the
	 * views for empty results.
	 */
	private boolean canrefresh = true;
	/**
	 * The caller's own list, cleared and appended in place, so it must be mutable and should be
	 * the data the adapter reads.
	 */
	protected List mList;
	private BaseAdapter adapter;
	private BaseActivity activity;
	private PullAnimView.OnHeaderRefreshListener headRefresh;
	private PullAnimView.OnFooterRefreshListener footRefreshListener;

	private boolean canLoad = true;

	public interface PullEvent {
		void refreshEvent();

		void loadMoreEvent();
	}

	private PullEvent pullEvent;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private AdapterView.OnItemClickListener onItemClickListener;

	public NewRefreshGV(Activity activity,
			AdapterView.OnItemClickListener onItemClickListener, List list,
			BaseAdapter adapter, PullEvent pullEvent) {
		this(activity, onItemClickListener, list, adapter, pullEvent, null);

	}

	public NewRefreshGV(Activity activity,
			AdapterView.OnItemClickListener onItemClickListener, List list,
			BaseAdapter adapter, PullEvent pullEvent, View headView) {

		this.activity = (BaseActivity) activity;
		this.mList = list;
		this.adapter = adapter;
		this.pullEvent = pullEvent;
		this.onItemClickListener = onItemClickListener;
		refreshView = (PullAnimView) activity
				.findViewById(R.id.new_pull_refresh_gv_view);
		listview = (GridView) activity.findViewById(R.id.gv_new_common);
		initViews(headView);
		// With auto-hiding off, both views are made visible once at setup.
		if (!canrefresh) {
			refreshView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
		}

	}

	public void setUpPullState(boolean canupPull) {
		if (canupPull)
			refreshView.enableScroolUp();
		else
			refreshView.disableScroolUp();
	}

	public void initViews(View headView) {
		// A header view here only switches canrefresh off; it is not added to the grid.
		if (headView != null) {
			canrefresh = false;
		}

		if (adapter != null)
			listview.setAdapter(adapter);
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

		headRefresh = new PullAnimView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullAnimView view) {
				if (pullEvent != null)
					pullEvent.refreshEvent();
			}
		};
		footRefreshListener = new PullAnimView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullAnimView view) {
				if (pullEvent != null) {
					// Loading more needs at least one item; with a null or empty list the footer
					// pull asks for a first load instead.
					if (mList != null && mList.size() != 0)
						pullEvent.loadMoreEvent();
					else
						pullEvent.refreshEvent();
				}
			}
		};

		if (headRefresh != null)
			refreshView.setOnHeaderRefreshListener(headRefresh);
		if (footRefreshListener != null)
			refreshView.setOnFooterRefreshListener(footRefreshListener);

		if (onItemClickListener != null) {
			listview.setOnItemClickListener(onItemClickListener);
		}
		if (onItemLongClickListener != null) {
			listview.setOnItemLongClickListener(onItemLongClickListener);
		}

	}

	public PullAnimView getRefreshView() {
		return refreshView;
	}

	public GridView getListview() {
		return listview;
	}

	public void initListView(List list) {
		// A null result acts as empty: the list is cleared and stays empty.
		mList.clear();
		if (list != null)
			mList.addAll(list);
		adapter.notifyDataSetChanged();
		if (canrefresh) {
			// E.g. 0 items sets refresh view and grid to GONE, 5 items shows both.
			if (mList.size() == 0) {
				refreshView.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
			} else {
				refreshView.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}

	public void loadMoreList(List list) {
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

}
