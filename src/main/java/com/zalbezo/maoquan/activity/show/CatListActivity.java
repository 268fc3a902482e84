/*
 * Shows the cats of one show field. The field id arrives as the "data" extra, getShowfieldInfo
 * requests that field's info through ProtocolBill, and onTaskSuccess copies its cat list into the
 * list the adapter displays. A broadcast receiver, registered in getIntentData and removed in
 * onDestroy, reloads the same data whenever an UpdateCat broadcast arrives. findIds must run
 * before initViews, because initViews wires the adapter and the title views that findIds creates.
 * Tapping a cat that has a non-empty owner opens that cat's home page.
 */
package com.zalbezo.maoquan.activity.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.adapter.CatListAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatObjModel;
import com.zalbezo.maoquan.model.ShowfieldInfoModel;

import java.util.ArrayList;

public class CatListActivity extends BaseAppProtocolActivity implements
		View.OnClickListener {

	private ListView lv_cats;
	/**
	 * This list is shared by reference with the adapter. After findIds it is only cleared and
	 * refilled, never reassigned, so notifyDataSetChanged is enough for the rows to show new data.
	 */
	private ArrayList<CatObjModel> list = new ArrayList<CatObjModel>();
	private CatListAdapter adapter;
	private TextView tv_title;
	private ImageView im_left;
	private String showId;

	public CatListActivity() {
		super(R.layout.act_cat_list);
	}

	@Override
	public void getIntentData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.cat.UpdateCat");
		// Pairs with unregisterReceiver in onDestroy. A reload triggered by this receiver reuses
		// whatever showId holds at that time.
		registerReceiver(mBroadcastReceiver, filter);
		if (getIntent() != null && getIntent().getExtras() != null) {
			showId = (String) getIntent().getExtras().getSerializable(
					"data");
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zalbezo.maoquan.activity.cat.UpdateCat")) {
				getShowfieldInfo();
			}
		}
	};

	@Override
	public void findIds() {
		// The adapter is built on this fresh list, and later loads change the list in place.
		list = new ArrayList<CatObjModel>();
		lv_cats = (ListView) findViewById(R.id.lv_cats);
		adapter = new CatListAdapter(this, list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		im_left = (ImageView) findViewById(R.id.im_left);

	}

	@Override
	public void initViews() {
		adapter.setLsn(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int index) {
				// Cats without an owner do nothing when tapped. The cat id, not the owner, is what
				// gets passed to CatHomeActivity.
				if (!TextUtils.isEmpty(list.get(index).getOwner())) {
					startActivity(CatHomeActivity.class, list.get(index)
							.getId());
				}
			}
		});
		lv_cats.setAdapter(adapter);
		tv_title.setText("猫列表");
		im_left.setOnClickListener(this);
		getShowfieldInfo();
	}

	private void getShowfieldInfo() {
		ProtocolBill.getInstance().getShowfieldInfo(this, this, showId);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_showfiel_info".equals(result
				.getRequest_code())) {
			ShowfieldInfoModel model = (ShowfieldInfoModel) result.getResult();
			ArrayList<CatObjModel> tempModel = model.getShowFieldCat();
			// The list is cleared before the null and empty check, so a missing or empty result
			// empties the list instead of leaving the old rows on screen.
			list.clear();
			if (tempModel != null && tempModel.size() != 0) {
				list.addAll(tempModel);
			}
			adapter.notifyDataSetChanged();
		}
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
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
