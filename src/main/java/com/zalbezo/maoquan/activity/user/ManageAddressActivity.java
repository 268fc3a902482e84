/*
 * Lists the user's delivery addresses page by page in a pull-to-refresh swipe list. Tapping a row
 * makes it the default, swiping offers edit or delete, and the title bar's right text creates a
 * new address. Every load goes through getAddressList, which requests the current page; refresh,
 * loadMore, the registered broadcasts and initViews set page first. Replies reach onTaskSuccess
 * and onTaskFail and are told apart by request code. sel_item remembers which row a default or
 * delete request was for, so the reply can update that row in listdata, the list the adapter and
 * list view both use.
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
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.ManageAddressAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.widgets.PTRSwipeListView;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenu;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuCreator;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuItem;
import com.zalbezo.maoquan.widgets.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageAddressActivity extends BaseAppProtocolActivity implements View.OnClickListener,
		PTRSwipeListView.PullEvent {

	private PTRSwipeListView lv_contacts_black;
	private ArrayList<ManageAddressModel> listdata = new ArrayList<ManageAddressModel>();
	private ManageAddressAdapter adapter;
	private int page = 1;
	/**
	 * Stays "" when the intent has no extras; "2" and "3" make a default change broadcast, and "2"
	 * also closes this screen.
	 */
	private String type = "";
	/**
	 * -1 until a row is tapped or swiped; the default and delete replies index listdata with it.
	 */
	private int sel_item = -1;

	public ManageAddressActivity() {
		super(R.layout.act_manage_address);
	}

	@Override
	public void getIntentData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress");
		filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");
		filter.addAction("com.zalbezo.maoquan.activity.circle.AddAddress");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(mBroadcastReceiver, filter);

		if (getIntent() != null && getIntent().getExtras() != null) {
			// The "data" extra is cast to String, so it must be a String or absent.
			type = (String) getIntent().getExtras().getSerializable("data");
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// All three actions do the same thing: reload from page 1 so the list matches the
			// server's addresses. action is dereferenced, so a broadcast without an action would
			// throw.
			if (action.equals("com.zalbezo.maoquan.activity.circle.EditAddress")) {
				page = 1;
				getAddressList();
			} else if (action.equals("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault")) {
				page = 1;
				getAddressList();
			} else if (action.equals("com.zalbezo.maoquan.activity.circle.AddAddress")) {
				page = 1;
				getAddressList();
			}
		}
	};

	@Override
	public void findIds() {

	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("管理收货地址");
		titleBar.setRightText("新建", this);
		titleBar.setRightColor(R.color.c6d94b6);
		titleBar.setLeftIcon(R.drawable.btn_back, this);

		// listdata is handed to both the adapter and the list view; the reply handlers change it
		// and then call notifyDataSetChanged.
		adapter = new ManageAddressAdapter(this, listdata, 0);
		lv_contacts_black = new PTRSwipeListView(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// sel_item lets the default reply know which row to mark as "1".
				sel_item = position;
				ProtocolBill.getInstance().setAddressDefault(ManageAddressActivity.this, ManageAddressActivity.this,
						listdata.get(position).getId());
			}
		}, listdata, adapter, this);
		// Each swiped row gets two buttons; addMenuItem order makes edit index 0 and delete index
		// 1, which onMenuItemClick's switch relies on.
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

				// create "edit" item
				SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				editItem.setBackground(new ColorDrawable(getResources().getColor(R.color.c999999)));
				// set item width
				editItem.setWidth((int) getResources().getDimension(R.dimen.dim167));
				// set item title
				editItem.setTitle("编辑");
				editItem.setTitleColor(getResources().getColor(R.color.title_select_color));
				editItem.setTitleSize(15);

				// add to menu
				menu.addMenuItem(editItem);
				menu.addMenuItem(deleteItem);
			}
		};
		lv_contacts_black.getListview().setMenuCreator(creator);
		lv_contacts_black.getListview().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				HashMap<String, String> map;
				sel_item = position;
				switch (index) {
				case 0:
					// Edit opens ReceiveAddressActivity in mode "2", passing every field of the
					// row.
					map = new HashMap<String, String>();
					map.put("id", listdata.get(position).getId());
					map.put("type", "2");
					map.put("name", listdata.get(position).getRecipients());
					map.put("mobile", listdata.get(position).getTel());
					map.put("address", listdata.get(position).getAddress());
					map.put("provicename", listdata.get(position).getProvicename());
					map.put("cityname", listdata.get(position).getCityname());
					map.put("isdefault", listdata.get(position).getIsdefault());
					startActivity(ReceiveAddressActivity.class, map);
					break;
				case 1:// 删除
					// A row whose isdefault is "1" is never deleted; the user only gets a toast.
					if ("1".equals(listdata.get(position).getIsdefault())) {
						showToast("您必须保留一条地址作为默认地址");
					} else {
						sel_item = position;
						ProtocolBill.getInstance().deleteAddress(ManageAddressActivity.this,
								ManageAddressActivity.this, listdata.get(position).getId());
					}
					break;
				}

				return false;
			}
		});
		// First load, with page still 1.
		getAddressList();
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page steps the page back, so the next pull asks for it again.
		if ("rq_get_manage_addreess".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		Intent intent;
		if ("rq_get_manage_addreess".equals(result.getRequest_code())) {
			ArrayList<ManageAddressModel> models = (ArrayList<ManageAddressModel>) result.getResult();
			// Page 1 replaces the whole list, and later pages are appended. An empty later page
			// steps page back.
			if (page == 1) {
				lv_contacts_black.initListView(models);
			} else {
				// Example: loadMore moves page from 1 to 2; if page 2 comes back empty, page drops
				// to 1, so the next loadMore asks for page 2 again.
				if (models == null || models.size() == 0) {
					page--;
				}
				lv_contacts_black.loadMoreList(models);
			}
		} else if ("rq_set_addreess_default".equals(result.getRequest_code())) {
			// Keeps a single default locally: every row is set to "0" and then the chosen row to
			// "1", with no reload.
			for (int i = 0; i < listdata.size(); i++) {
				listdata.get(i).setIsdefault("0");
			}
			listdata.get(sel_item).setIsdefault("1");
			adapter.notifyDataSetChanged();
			// Type "2" broadcasts SetDefaultAddress and closes; type "3" broadcasts and stays
			// open.
			if ("2".equals(type)) {
				intent = new Intent();
				intent.setAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
				sendBroadcast(intent);
				finish();
			} else if ("3".equals(type)) {
				intent = new Intent();
				intent.setAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
				sendBroadcast(intent);
			}
		} else if ("rq_delete_address".equals(result.getRequest_code())) {

			showToast(result.getMsg());
			// 如果删除的是默认地址，并且 type 为 2 或 3
			if ("1".equals(listdata.get(sel_item).getIsdefault()) && ("2".equals(type) || "3".equals(type))) {
				intent = new Intent();
				intent.setAction("com.zalbezo.maoquan.activity.circle.DeleteAddress");
				sendBroadcast(intent);
			}
			listdata.remove(sel_item);
			// DeleteAddressAndNum tells receivers whether any address remains: "num" is "0" when
			// listdata is now empty, otherwise "1".
			intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.circle.DeleteAddressAndNum");
			if (listdata.size() == 0) {
				intent.putExtra("num", "0");
			} else {
				intent.putExtra("num", "1");
			}
			sendBroadcast(intent);
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map;
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.tv_right:
			map = new HashMap<String, String>();
			map.put("type", "1");
			// A new address opens the same screen in mode "1".
			startActivity(ReceiveAddressActivity.class, map);
			break;
		}
	}

	@Override
	public void refresh() {
		page = 1;
		getAddressList();
	}

	@Override
	public void loadMore() {
		// The page advances before the request; onTaskFail or an empty reply moves it back.
		page = page + 1;
		getAddressList();
	}

	private void getAddressList() {
		ProtocolBill.getInstance().getManageAddress(this, this, page);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
