/*
 * Shows the user's collected goods in a pull-to-refresh swipe list, loaded page by page through
 * getMyCollect. A swipe button cancels a collection, and tapping a row opens
 * ProductDetailsActivity for that goods id. refresh, loadMore, initViews and the CollectGoods
 * broadcast set page before calling getMyCollect. List and cancel replies both reach onTaskSuccess
 * and are told apart by request code. A cancel reply arrives through a wrapping callback in
 * cancelGoods, which first records in cancelItem which row to remove. isGb marks a reload started
 * by the broadcast, so an empty first page then shows no toast.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.MyCollectAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MyCollectModel;
import com.zalbezo.maoquan.widgets.PTRSwipeListView;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenu;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuCreator;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuItem;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectActivity extends BaseAppProtocolActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PTRSwipeListView.PullEvent {

	private PTRSwipeListView lv_contacts_black;
	private ArrayList<MyCollectModel> listdata = new ArrayList<MyCollectModel>();
	private int page = 1;
	private MyCollectAdapter adapter;
	private int sel_item = -1;
	/**
	 * Set only just before onTaskSuccess handles a cancel reply, and read there to pick the row to
	 * drop.
	 */
	private MyCollectModel cancelItem;
	/**
	 * True only between a broadcast-triggered reload and the page 1 reply that clears it.
	 */
	private boolean isGb = false;

	public MyCollectActivity() {
		super(R.layout.act_my_collect);
	}

	@Override
	public void getIntentData() {
		IntentFilter filer=new IntentFilter();
		filer.addAction("com.zalbezo.maoquan.activity.circle.CollectGoods");
		// Registered here and unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, filer);
	}

	@Override
	public void findIds() {

	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("我的收藏");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		adapter = new MyCollectAdapter(this, listdata, 0);
		// The activity itself handles row clicks and the pull events that call refresh and
		// loadMore.
		lv_contacts_black = new PTRSwipeListView(this, this, listdata, adapter, this);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.cfd6363)));
				// set item width
				deleteItem.setWidth((int) getResources().getDimension(R.dimen.dim167));
				// set item title
				deleteItem.setTitle("删除");
				// set item title color and fontsize
				deleteItem.setTitleColor(getResources().getColor(R.color.title_select_color));
				deleteItem.setTitleSize(15);

				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		lv_contacts_black.getListview().setMenuCreator(creator);
		lv_contacts_black.getListview().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// cancelGoods reads sel_item at once to pick the row whose id is sent.
				sel_item = position;
				switch (index) {
				case 0:
					cancelGoods();
					break;
				}

				return false;
			}
		});
		getMyCollect();
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page steps the page back, so the next pull asks for it again.
		if ("rq_get_my_collect".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_my_collect".equals(result.getRequest_code())) {
			ArrayList<MyCollectModel> models = (ArrayList<MyCollectModel>) result.getResult();
			if (page == 1) {
				lv_contacts_black.initListView(models);
			} else {
				lv_contacts_black.loadMoreList(models);
			}
			// The toast is considered only for page 1. isGb is cleared after any page 1 load. An
			// empty later page steps page back.
			if (page == 1) {
				if (models == null || models.size() == 0) {
					if(!isGb){
						// The empty-list toast is skipped when the broadcast started the reload.
						showToast("暂无数据");
					}
				}
				isGb=false;
			} else if (models == null || models.size() == 0) {
				page--;
			}
		} else if ("rq_cancel_collect_goods".equals(result.getRequest_code())) {
			// remove(Object) drops the first element equal to the stored model, wherever it now
			// sits, rather than an index that a reload could have shifted.
			listdata.remove(cancelItem);
			adapter.notifyDataSetChanged();
			if (listdata.size() == 0) {
				showToast("暂无数据");
			}
		}
	}

	private void cancelGoods() {
		// Each cancel keeps its own row, so overlapping cancels each remove the row they were for.
		final MyCollectModel item = listdata.get(sel_item);
		// Failure and finish are passed straight to the activity's own handlers; only success gets
		// the extra step of recording the row before shared handling runs.
		ProtocolBill.getInstance().cancelCollectGoods(new ProcotolCallBack() {
			@Override
			public void onTaskSuccess(BaseModel result) {
				cancelItem = item;
				MyCollectActivity.this.onTaskSuccess(result);
			}

			@Override
			public void onTaskFail(BaseModel result) {
				MyCollectActivity.this.onTaskFail(result);
			}

			@Override
			public void onTaskFinished(String reqUrl) {
				MyCollectActivity.this.onTaskFinished(reqUrl);
			}
		}, this, item.getId());
	}

	private void getMyCollect() {
		ProtocolBill.getInstance().getMyCollect(this, this, page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The row's id, not its position, is used as the index into listdata.
		map.put("goodsId", listdata.get((int) id).getId());
		startActivity(ProductDetailsActivity.class, map);
	}

	@Override
	public void refresh() {
		page = 1;
		getMyCollect();
	}

	@Override
	public void loadMore() {
		page = page + 1;
		getMyCollect();
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from page 1 and sets isGb, so an empty result stays silent.
			if (intent.getAction().equals("com.zalbezo.maoquan.activity.circle.CollectGoods")) {
				page=1;
				isGb=true;
				getMyCollect();
			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in getIntentData.
		unregisterReceiver(mBroadcastReceiver);
	}

}
