/*
 * Lets the user score and review every item of one order and submit all the reviews together. The
 * order id comes from the starting intent, and the order detail request fills the item list. That
 * reply sizes three parallel arrays to the item count. The submit button copies each item's id,
 * score and message into those arrays by index and sends them; on success the screen hides the
 * keyboard, sends a broadcast with an order-status action and closes.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.EvaluationAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.OrderDetailModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

/*我的订单 详情 商品列表里确认订单点击跳转进来的评价订单界面 */
public class EvalutionOrderActivity extends BaseAppProtocolActivity implements View.OnClickListener{
	
	private EvaluationAdapter adapter;
	private PullToRefreshListView lv_evaluation;
	
	/**
	 * score, content and goodsId stay null until the detail reply arrives; after that they share
	 * one index per item in listdata.
	 */
	private String[] score;//商品评分
	private String[] content;//商品评价体验
	private String[] goodsId;//订单列表商品对应的id
	
	/**
	 * Stays empty when the intent carries no extras.
	 */
	private String orderId = "";
	
	private ArrayList<ShoppinCarGoodsModel> listdata = new ArrayList<ShoppinCarGoodsModel>();

	public EvalutionOrderActivity() {
		super(R.layout.act_evaluation_order);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			orderId = (String) getIntent().getExtras().getSerializable("data");
		}
	}
	
	@Override
	public void findIds() {
		lv_evaluation = (PullToRefreshListView) findViewById(R.id.lv_evaluation);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("评价订单");
		titleBar.setRightText("提交", this);
		titleBar.setRightColor(R.color.c6d94b6);
		titleBar.setLeftIcon(R.drawable.btn_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		adapter = new EvaluationAdapter(this, listdata, 0);
		lv_evaluation.setAdapter(adapter);
		// Pull gestures are off because the whole order loads in one request.
		lv_evaluation.setMode(PullToRefreshBase.Mode.DISABLED);
		
		getOrderDetail();
		
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_order_detail".equals(result.getRequest_code())) {
			OrderDetailModel model = (OrderDetailModel) result.getResult();
			ArrayList<ShoppinCarGoodsModel> models = model.getCommoditylist();
			
			listdata.clear();
			if (models == null || models.size() == 0) {
			} else {
				listdata.addAll(models);
			}
			// Sized from listdata after the refill, so an order with no items gives zero-length
			// arrays.
			score = new String[listdata.size()];
			content = new String[listdata.size()];
			goodsId = new String[listdata.size()];
			
			adapter.notifyDataSetChanged();
		}else if("rq_evalua_order".equals(result.getRequest_code())){
			showToast(result.getMsg());
			
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			finish();
		}
	}
	
	private void evaluaOrder() {
		ProtocolBill.getInstance().evaluaOrder(this, this,orderId, goodsId, score, content);
	}

	/** 获得订单详情 */
	private void getOrderDetail() {
		ProtocolBill.getInstance().getOrderDetail(this, this, orderId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			int i = 0;
			// The loop stops at the first item without a score. For example, with 3 items and item
			// 1 unscored, i ends at 1 and nothing is sent. An empty loaded list leaves i at 0, which
			// equals the size, so empty arrays are submitted.
			for (i = 0; i < listdata.size(); i++) {
				if (listdata.get(i).getScore() == null || "".equals(listdata.get(i).getScore())) {
					break;
				}else {
					goodsId[i] = listdata.get(i).getCommodityid();
					score[i] = listdata.get(i).getScore();
					// A missing or empty review message is sent as an empty string, so only the
					// score is required.
					if (adapter.getEvaMsg(i) == null || TextUtils.isEmpty(adapter.getEvaMsg(i))) {
						content[i] = "";
					}else {
						content[i] = adapter.getEvaMsg(i);
					}
				}
			}
			// The goodsId check stops a submit before the detail reply has created the arrays,
			// when listdata is still empty and i equals its size of 0.
			if (goodsId != null && i == listdata.size()) {
				evaluaOrder();
			}else {
				showToast("请评价该订单所有商品");
			}
			break;

		default:
			break;
		}
	}

}
