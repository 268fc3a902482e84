/*
 * Lets the user pick one of their goods from a paged list and returns its id and name to the
 * caller through setResult. PullView owns the list UI and calls onRefresh or onLoadMore; each
 * requests a page for the current user. onTaskSuccess then passes the rows to refreshData for page
 * 1 or to loadMoreData otherwise.
 */
package com.zalbezo.maoquan.activity.issue;

import android.content.Intent;
import android.view.View;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.SelectGoodAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

/** 选择关联商品 */
public class SelectGoodActivity extends BaseAppProtocolActivity implements
		PullView.OnTouchUpListener,
		View.OnClickListener,
		BaseQuickAdapter.OnItemClickListener {

	private PullView pullView;
	/**
	 * The same list is given to the adapter and to PullView, and onItemClick reads the tapped row
	 * from it by position.
	 */
	private ArrayList<MyHomeSaleModel> listdata = new ArrayList<>();
	private int page = 1;
	private SelectGoodAdapter adapter;
	private Intent intent;

	public SelectGoodActivity() {
		super(R.layout.act_select_good);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only the goods-list request code is handled; any other reply is ignored.
		switch (result.getRequest_code()) {
			case "rg_release_get_good":
				ArrayList<MyHomeSaleModel> temp = (ArrayList<MyHomeSaleModel>) result.getResult();
				if (page == 1) {
					pullView.refreshData(temp);
				} else {
					pullView.loadMoreData(temp);
				}
				break;
		}
	}

	@Override
	public void findIds() {
		// The title bar is set up here and not in initViews.
		TitleBar topBar = new TitleBar(this);
		topBar.setTitle("选择关联商品");
		topBar.setLeftIcon(R.drawable.btn_back, this);
	}

	@Override
	public void initViews() {
		adapter = new SelectGoodAdapter(listdata);
		adapter.setOnItemClickListener(this);
		pullView = new PullView(this, listdata, adapter, this);
		// The refresh spinner is turned on by hand before the first request, because onRefresh
		// only sends the request.
		pullView.getSwipe_layout().setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		ProtocolBill.getInstance().getUserGoodsList(this, this, page, getNowUser().getUserid());
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so onTaskSuccess sees a value above 1 and
		// appends the rows.
		page++;
		ProtocolBill.getInstance().getUserGoodsList(this, this, page, getNowUser().getUserid());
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
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		intent = new Intent();
		intent.putExtra("goodId", listdata.get(position).getId());
		intent.putExtra("goodName", listdata.get(position).getCommodity());
		// RESULT_OK together with the goodId and goodName extras is what the caller's
		// onActivityResult receives.
		setResult(RESULT_OK, intent);
		finish();
	}
}
