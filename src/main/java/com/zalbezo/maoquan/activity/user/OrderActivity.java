/*
 * Lists the user's orders on a buy tab and a sell tab, each with five status filters, and loads
 * them page by page through ProtocolBill requests. Responses come back through onTaskSuccess and
 * onTaskFail, which branch on the request code. The fields page, order_type and isBuyer decide
 * what every reload asks for, whether it comes from a pull, a filter click, refrsh, a broadcast or
 * doUpdate. listdata is the list OrderAdapter draws and the list row callbacks index into. Row
 * buttons either open other screens or send cancel and confirm requests, and each successful
 * request ends in a first-page reload.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.adapter.UpdataUI;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.circle.ApplyRefundActivity;
import com.zalbezo.maoquan.activity.circle.CommiteWuliuActivity;
import com.zalbezo.maoquan.activity.circle.CounterActivity;
import com.zalbezo.maoquan.activity.circle.LogisticsActivity;
import com.zalbezo.maoquan.activity.circle.LookRefundActivity;
import com.zalbezo.maoquan.activity.circle.RefuseActivity;
import com.zalbezo.maoquan.activity.message.ChatMessageActivity;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.OrderAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.GfGoodBuyModel;
import com.zalbezo.maoquan.model.OrderModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is the refresh listener, click listener, item listener, adapter row callback and
 * application update target all at once, so each callback shares the same paging and side state.
 */
public class OrderActivity extends BaseAppProtocolActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		AdapterView.OnItemClickListener, OnCustomListener, UpdataUI {
	private ImageView iv_back;
	/**
	 * Underline markers under the two tabs; showTag makes exactly one of them visible.
	 */
	private ImageView iv_line1;
	private ImageView iv_line2;

	/**
	 * ll_type_buy and ll_type_sell are the side tabs, the numbered layouts are the five filter
	 * buttons per side, and ll_buy and ll_sell are the panels that hold each side's filters.
	 */
	private LinearLayout ll_type_buy;
	private LinearLayout ll_all_buy_1;
	private LinearLayout ll_all_buy_2;
	private LinearLayout ll_all_buy_3;
	private LinearLayout ll_all_buy_4;
	private LinearLayout ll_all_buy_5;
	private LinearLayout ll_buy;
	private LinearLayout ll_type_sell;
	private LinearLayout ll_sell_1;
	private LinearLayout ll_sell_2;
	private LinearLayout ll_sell_3;
	private LinearLayout ll_sell_4;
	private LinearLayout ll_sell_5;
	private LinearLayout ll_sell;
	/**
	 * The same instance is handed to OrderAdapter, so the code changes the rows in place with
	 * clear and addAll followed by notifyDataSetChanged. It must not be replaced with a new list.
	 */
	private ArrayList<OrderModel> listdata = new ArrayList<OrderModel>();
	private OrderAdapter adapter;

	private PullToRefreshListView lv_buy_sell;
	/**
	 * Id of the order whose receipt was last confirmed. The confirm-goods success and the score
	 * popup's dismiss open its detail, whatever the list holds when the response arrives.
	 */
	private String confirm_id;
	/**
	 * One-based page of the last request. It is reset to 1 on every filter change, tab change,
	 * pull-down and refrsh.
	 */
	private int page = 1;
	/**
	 * Which side the list shows. It defaults to true when the activity starts without extras, and
	 * only showTag changes it afterwards.
	 */
	private boolean isBuyer = true;
	/**
	 * Filter sent with each request: -1 until the first showBuy or showSell, then the button
	 * number minus one, so it ranges from 0 to 4.
	 */
	private int order_type = -1;

	/**
	 * Hands the layout resource to the base activity, which inflates it.
	 */
	public OrderActivity() {
		super(R.layout.act_purchases);
	}

	@Override
	public void getIntentData() {
		// The starting side comes from the "isBuyer" entry of the serializable map under "data".
		// initViews reads isBuyer to choose the first tab.
		if (getIntent() != null && getIntent().getExtras() != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
					.getExtras().getSerializable("data");
			isBuyer = (Boolean) map.get("isBuyer");
		}
		// The receiver listens for three order-related actions for the whole life of the activity
		// and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.order.OrderStatus");
		filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		filter.addAction("com.zalbezo.maoquan.activity.ScoreActivity");
		registerReceiver(mBroadcastReceiver,filter);
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_line1 = (ImageView) findViewById(R.id.iv_line1);
		iv_line2 = (ImageView) findViewById(R.id.iv_line2);
		ll_type_buy = (LinearLayout) findViewById(R.id.ll_type_buy);
		ll_all_buy_1 = (LinearLayout) findViewById(R.id.ll_all_buy_1);
		ll_all_buy_2 = (LinearLayout) findViewById(R.id.ll_all_buy_2);
		ll_all_buy_3 = (LinearLayout) findViewById(R.id.ll_all_buy_3);
		ll_all_buy_4 = (LinearLayout) findViewById(R.id.ll_all_buy_4);
		ll_all_buy_5 = (LinearLayout) findViewById(R.id.ll_all_buy_5);
		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		ll_type_sell = (LinearLayout) findViewById(R.id.ll_type_sell);
		ll_sell_1 = (LinearLayout) findViewById(R.id.ll_sell_1);
		ll_sell_2 = (LinearLayout) findViewById(R.id.ll_sell_2);
		ll_sell_3 = (LinearLayout) findViewById(R.id.ll_sell_3);
		ll_sell_4 = (LinearLayout) findViewById(R.id.ll_sell_4);
		ll_sell_5 = (LinearLayout) findViewById(R.id.ll_sell_5);
		ll_sell = (LinearLayout) findViewById(R.id.ll_sell);
		lv_buy_sell = (PullToRefreshListView) findViewById(R.id.lv_buy_sell);
	}

	@Override
	public void initViews() {
		// The adapter is bound before showTag runs, because showTag starts the first request and
		// calls adapter.setBuyer.
		adapter = new OrderAdapter(this, listdata, 0);
		lv_buy_sell.setAdapter(adapter);
		lv_buy_sell.setOnRefreshListener(this);
		adapter.setOnCustomListener(this);
		// Selecting the first tab also selects its first filter and sends the first page request,
		// so no separate initial load is needed.
		if (isBuyer) {
			showTag(1);
		} else {
			showTag(2);
		}
		// Registers this activity as the application's UpdataUI target so doUpdate can switch tabs
		// from elsewhere. onDestroy clears it again.
		ZYApplication.getInstance().setUpdataUI(this);
		lv_buy_sell.setOnItemClickListener(this);
		ll_type_buy.setOnClickListener(this);
		ll_type_sell.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ll_all_buy_1.setOnClickListener(this);
		ll_all_buy_2.setOnClickListener(this);
		ll_all_buy_3.setOnClickListener(this);
		ll_all_buy_4.setOnClickListener(this);
		ll_all_buy_5.setOnClickListener(this);
		ll_sell_1.setOnClickListener(this);
		ll_sell_2.setOnClickListener(this);
		ll_sell_3.setOnClickListener(this);
		ll_sell_4.setOnClickListener(this);
		ll_sell_5.setOnClickListener(this);
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		lv_buy_sell.onRefreshComplete();
		// On a failed first-page request, the old rows are cleared, so a stale list is never shown
		// under the current tab. A failed later page keeps the rows and steps the page back.
		if ("rq_get_my_buyer_order".equals(result.getRequest_code())|| "rq_get_my_saler_order".equals(result.getRequest_code())) {
			if (page > 1) {
				page--;
			} else {
				listdata.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends the buyer-side request for the current page and filter; its response arrives with
	 * request code rq_get_my_buyer_order.
	 */
	private void getBuyer() {
		ProtocolBill.getInstance().getBuyerOrder(this, this, page, order_type);
	}

	/**
	 * Seller-side counterpart of getBuyer; its response arrives as rq_get_my_saler_order.
	 */
	private void getSaler() {
		ProtocolBill.getInstance().getSalerOrder(this, this, page, order_type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.ll_type_buy:
			showTag(1);
			break;
		case R.id.ll_type_sell:
			showTag(2);
			break;
		case R.id.ll_all_buy_1:
			showBuy(1);
			break;
		case R.id.ll_all_buy_2:
			showBuy(2);
			break;
		case R.id.ll_all_buy_3:
			showBuy(3);
			break;
		case R.id.ll_all_buy_4:
			showBuy(4);
			break;
		case R.id.ll_all_buy_5:
			showBuy(5);
			break;
		case R.id.ll_sell_1:
			showSell(1);
			break;
		case R.id.ll_sell_2:
			showSell(2);
			break;
		case R.id.ll_sell_5:
			showSell(5);
			break;
		case R.id.ll_sell_3:
			showSell(3);
			break;
		case R.id.ll_sell_4:
			showSell(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Resetting to page 1 makes onTaskSuccess clear the list and replace it rather than
		// append.
		page = 1;
		if (isBuyer) {
			getBuyer();
		} else {
			getSaler();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// The page is incremented before the request, and onTaskSuccess uses it to decide between
		// append and replace. After a failure, onTaskFail steps it back.
		page++;
		if (isBuyer) {
			getBuyer();
		} else {
			getSaler();
		}
	}

	/**
	 * Clears all five buy filters, then highlights the chosen one. Any type outside 1 to 5 leaves
	 * none highlighted but still sends a request with order_type set to type minus one.
	 */
	private void showBuy(int type) {
		ll_all_buy_1.setSelected(false);
		ll_all_buy_2.setSelected(false);
		ll_all_buy_3.setSelected(false);
		ll_all_buy_4.setSelected(false);
		ll_all_buy_5.setSelected(false);
		// For example, filter button 3 gives order_type 2.
		order_type = type - 1;
		switch (type) {
		case 1:
			ll_all_buy_1.setSelected(true);
			break;
		case 2:
			ll_all_buy_2.setSelected(true);
			break;
		case 3:
			ll_all_buy_3.setSelected(true);
			break;
		case 4:
			ll_all_buy_4.setSelected(true);
			break;
		case 5:
			ll_all_buy_5.setSelected(true);
			break;
		}
		// Old rows stay on screen until the response arrives; the page-1 branch of onTaskSuccess
		// then clears them.
		page = 1;
		// The adapter is told the current side before the new rows arrive, so it renders them for
		// that side.
		adapter.setBuyer(isBuyer);
		getBuyer();
	}

	/**
	 * Same steps as showBuy for the seller filters, ending in a seller request.
	 */
	private void showSell(int type) {
		ll_sell_1.setSelected(false);
		ll_sell_2.setSelected(false);
		ll_sell_3.setSelected(false);
		ll_sell_4.setSelected(false);
		ll_sell_5.setSelected(false);
		order_type = type - 1;
		switch (type) {
		case 1:
			ll_sell_1.setSelected(true);
			break;
		case 2:
			ll_sell_2.setSelected(true);
			break;
		case 3:
			ll_sell_3.setSelected(true);
			break;
		case 4:
			ll_sell_4.setSelected(true);
			break;
		case 5:
			ll_sell_5.setSelected(true);
			break;
		default:
			break;
		}
		page = 1;
		adapter.setBuyer(isBuyer);
		getSaler();
	}

	/**
	 * Hides both panels and underlines, then reveals only the chosen side. Any type other than 1
	 * or 2 leaves both panels hidden and sends no request.
	 */
	private void showTag(int type) {
		ll_type_sell.setSelected(false);
		ll_type_buy.setSelected(false);
		ll_sell.setVisibility(View.GONE);
		ll_buy.setVisibility(View.GONE);
		iv_line1.setVisibility(View.INVISIBLE);
		iv_line2.setVisibility(View.INVISIBLE);
		switch (type) {
		case 1:
			ll_type_buy.setSelected(true);
			ll_buy.setVisibility(View.VISIBLE);
			iv_line1.setVisibility(View.VISIBLE);
			// isBuyer has to be set before showBuy, which passes it to the adapter; later pulls
			// and refrsh also read it to pick the request.
			isBuyer = true;
			// A tab switch always falls back to the first filter of that side, dropping any filter
			// chosen before.
			showBuy(1);
			break;
		case 2:
			ll_type_sell.setSelected(true);
			ll_sell.setVisibility(View.VISIBLE);
			iv_line2.setVisibility(View.VISIBLE);
			isBuyer = false;
			showSell(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, cast to int, is used as the index into listdata, and the order's id is
		// passed to the detail screen.
		startActivity(OrderDetailActivity.class, listdata.get((int) id)
				.getId());
	}

	/**
	 * Set by the broadcast receiver just before a reload. It suppresses the "no data" toast once
	 * for an empty first page after a background change. It is cleared by the next first-page
	 * result, whether or not it suppressed a toast.
	 */
	private boolean isGb = false;
	@Override
	public void onTaskSuccess(BaseModel result) {
		lv_buy_sell.onRefreshComplete();
		if ("rq_get_my_buyer_order".equals(result.getRequest_code())) {
			ArrayList<OrderModel> models = (ArrayList<OrderModel>) result
					.getResult();
			// On page 1 the list is replaced. An empty first page shows the "no data" toast unless
			// isGb is set.
			if (page == 1) {
				listdata.clear();
				if (models == null || models.size() == 0) {
					if(!isGb){
					    showToast("暂无数据");
					}else{
						isGb = false;
					}
				} else {
					listdata.addAll(models);
					isGb = false;
				}
			} else {
				// An empty later page means the end was reached, so page steps back. For example,
				// if page 3 returns nothing, page returns to 2 and the next pull-up asks for page
				// 3 again.
				if (models == null || models.size() == 0) {
					page--;
					showToast("没有更多数据");
				} else {
					listdata.addAll(models);
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_get_my_saler_order".equals(result.getRequest_code())) {
			ArrayList<OrderModel> models = (ArrayList<OrderModel>) result
					.getResult();
			if (page == 1) {
				listdata.clear();
				if (models == null || models.size() == 0) {
					if(!isGb){
						   showToast("暂无数据");
						}else{
							isGb = false;
						}
				} else {
					listdata.addAll(models);
					isGb = false;
				}
			} else {
				if (models == null || models.size() == 0) {
					page--;
					showToast("没有更多数据");
				} else {
					listdata.addAll(models);
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_cancel_order".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			refrsh();
		} else if ("rq_confirm_goods".equals(result.getRequest_code())){
			// Buyer confirm-receipt: if the result's isgf field is "1", the score popup is shown,
			// and its dismiss opens the order detail and reloads. Otherwise the detail opens and
			// the list reloads straight away.
			GfGoodBuyModel gfGoodBuyModel = (GfGoodBuyModel) result.getResult();
			if ("1".equals(gfGoodBuyModel.getIsgf())) {
				// Stored in a field because showJF reads the score from there rather than from a
				// parameter.
				score = gfGoodBuyModel.getScore();
				showJF();
			} else {
				showToast(result.getMsg());
				startActivity(OrderDetailActivity.class, confirm_id);
				refrsh();
			}
		} else if ("rq_confirm_goods_seller".equals(result.getRequest_code())){
			showToast(result.getMsg());
			startActivity(OrderDetailActivity.class, confirm_id);
			refrsh();
		} else if ("rq_cancel_apply_refund".equals(result.getRequest_code())){
			showToast(result.getMsg());
			refrsh();
		} else if ("rq_agree_refund".equals(result.getRequest_code())){
			showToast(result.getMsg());
			refrsh();
		} else if ("rq_refuse_refund".equals(result.getRequest_code())){
			showToast(result.getMsg());
			refrsh();
		}
	}

	@Override
	public void onCustomerListener(View v, final int position) {
		switch (v.getId()) {
		case R.id.tv_order_item_1_1:
			// 取消订单
			DialogUtil.getAlertDialog(this, "", "是否取消订单？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							ProtocolBill.getInstance().cancelOrder(
									OrderActivity.this, OrderActivity.this,
									listdata.get(position).getId());
						}
					}).show();
			break;
		case R.id.tv_order_item_1_2:
			// 付款
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("code", listdata.get(position).getCode());
			map.put("paymoney", listdata.get(position).getPayprice());
			map.put("orderIds", listdata.get(position).getId());
			map.put("type_ym", "5");
			map.put("ygcount", listdata.get(position).getYgcount());
			map.put("level", listdata.get(position).getScorelevel());
			map.put("score", listdata.get(position).getScore());
			startActivity(CounterActivity.class, map);
			break;
		case R.id.tv_order_item_1_3:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_order_item_2:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_order_item_2_0:
			DialogUtil.getAlertDialog(this, "", "是否取消订单？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							ProtocolBill.getInstance().cancelOrder(
									OrderActivity.this, OrderActivity.this,
									listdata.get(position).getId());
						}
					}).show();
			break;
		case R.id.tv_order_item_3_1:
			// 确认收货
			final String id_3_1 = listdata.get(position).getId();
			DialogUtil.getAlertDialog(this, "", "是否确认收货？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// confirm_id is set only on confirmation and before the request, so
							// the success handler and the popup dismiss open this order.
							confirm_id = id_3_1;
							ProtocolBill.getInstance().confirmGoods(
									OrderActivity.this, OrderActivity.this,
									id_3_1);
						}
					}).show();
			break;
		case R.id.tv_order_item_3_2:
			// 查询物流
			HashMap<String, String> map3_2 = new HashMap<String, String>();
			map3_2.put("type", listdata.get(position).getType());
			if ("1".equals(listdata.get(position).getType())) {
				map3_2.put("orderno", listdata.get(position).getLogistictno());
				map3_2.put("companycode", listdata.get(position)
						.getLogistictcode());
				startActivity(LogisticsActivity.class, map3_2);
			} else {
				map3_2.put("logistictremarks", listdata.get(position)
						.getLogistictremarks());
				startActivity(LogisticsActivity.class, map3_2);
			}
			break;
		case R.id.tv_order_item_3_3:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_order_item_4_1:
			// 申请退款
			startActivity(ApplyRefundActivity.class, listdata.get(position));
			break;
		case R.id.tv_order_item_4_2:
			// 评价
			startActivity(EvalutionOrderActivity.class, listdata.get(position)
					.getId());
			break;
		case R.id.tv_order_item_4_3:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_order_item_5_1:
			// 填写物流
			HashMap<String, String> map5_1 = new HashMap<String, String>();
			map5_1.put("orderId", listdata.get(position).getId());
			map5_1.put("isBuyer", "1");
			startActivity(CommiteWuliuActivity.class, map5_1);
			break;
		case R.id.tv_order_item_5_2:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_order_item_7_1:
			// 查询物流
			HashMap<String, String> map7_1 = new HashMap<String, String>();
			map7_1.put("type", listdata.get(position).getType());
			if ("1".equals(listdata.get(position).getType())) {
				map7_1.put("orderno", listdata.get(position).getLogistictno());
				map7_1.put("companycode", listdata.get(position)
						.getLogistictcode());
				startActivity(LogisticsActivity.class, map7_1);
			} else {
				map7_1.put("logistictremarks", listdata.get(position)
						.getLogistictremarks());
				startActivity(LogisticsActivity.class, map7_1);
			}
			break;
		case R.id.tv_order_item_7_2:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_order_item_8_1:
			// 评价
			startActivity(EvalutionOrderActivity.class, listdata.get(position)
					.getId());
			break;
		case R.id.tv_order_item_8_2:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getSellerid());
			break;
		case R.id.tv_sell_item_1:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getUserid());
			break;
		case R.id.tv_sell_item_2_1:
			// 取消订单
			DialogUtil.getAlertDialog(this, "", "是否取消订单？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							ProtocolBill.getInstance().cancelOrder(
									OrderActivity.this, OrderActivity.this,
									listdata.get(position).getId());
						}
					}).show();
			break;
		case R.id.tv_sell_item_2_2:
			// 填写物流
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("orderId", listdata.get(position).getId());
			map2.put("isBuyer", "0");
			map2.put("type", "1");
			startActivity(CommiteWuliuActivity.class, map2);
			break;
		case R.id.tv_sell_item_2_3:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getUserid());
			break;
		case R.id.tv_sell_item_3_0:
			// 填写物流
			HashMap<String, String> map3_0 = new HashMap<String, String>();
			map3_0.put("orderId", listdata.get(position).getId());
			map3_0.put("isBuyer", "0");
			map3_0.put("type", "2");
			startActivity(CommiteWuliuActivity.class, map3_0);
			break;
		case R.id.tv_sell_item_3_1:
			// 查询物流
			HashMap<String, String> sell_map3_1 = new HashMap<String, String>();
			sell_map3_1.put("type", listdata.get(position).getType());
			if ("1".equals(listdata.get(position).getType())) {
				sell_map3_1.put("orderno", listdata.get(position)
						.getLogistictno());
				sell_map3_1.put("companycode",
						listdata.get(position).getLogistictcode());
				startActivity(LogisticsActivity.class, sell_map3_1);
			} else {
				sell_map3_1.put("logistictremarks",
						listdata.get(position).getLogistictremarks());
				startActivity(LogisticsActivity.class, sell_map3_1);
			}
			break;
		case R.id.tv_sell_item_3_2:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getUserid());
			break;
		case R.id.tv_sell_item_4_1:
			// 查看退款
			startActivity(LookRefundActivity.class, listdata.get(position)
					.getId());
			break;
		case R.id.tv_sell_item_4_2:
			// 填写物流
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("orderId", listdata.get(position).getId());
			map3.put("isBuyer", "0");
			map3.put("type", "0");
			startActivity(CommiteWuliuActivity.class, map3);
			break;
		case R.id.tv_sell_item_4_3:
			// 拒绝退款
			startActivity(RefuseActivity.class, listdata.get(position).getId());
			break;
		case R.id.tv_sell_item_4_4:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getUserid());
			break;
		case R.id.tv_sell_item_5_1:
			// 查询物流
			HashMap<String, String> sell_map5_1 = new HashMap<String, String>();
			sell_map5_1.put("type", listdata.get(position).getType());
			if ("1".equals(listdata.get(position).getType())) {
				sell_map5_1.put("orderno", listdata.get(position)
						.getLogistictno());
				sell_map5_1.put("companycode",
						listdata.get(position).getLogistictcode());
				startActivity(LogisticsActivity.class, sell_map5_1);
			} else {
				sell_map5_1.put("logistictremarks",
						listdata.get(position).getLogistictremarks());
				startActivity(LogisticsActivity.class, sell_map5_1);
			}
			break;
		case R.id.tv_sell_item_5_2:
			// 确认收货
			final String id_5_2 = listdata.get(position).getId();
			DialogUtil.getAlertDialog(this, "", "是否确认收货？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							confirm_id = id_5_2;
							ProtocolBill.getInstance().confirmGoodsSeller(
									OrderActivity.this, OrderActivity.this,
									id_5_2);
						}
					}).show();
			break;
		case R.id.tv_sell_item_5_3:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getUserid());
			break;
		case R.id.tv_sell_item_6_1:
			// 发起维权
			HashMap<String, String> sell_map6_1 = new HashMap<String, String>();
			sell_map6_1.put("orderId", listdata.get(position).getId());
			sell_map6_1.put("isBuyer", "0");
			startActivity(WeiQuanActivity.class, sell_map6_1);
			break;
		case R.id.tv_sell_item_6_2:
			// 洽谈
			startActivity(ChatMessageActivity.class, listdata.get(position)
					.getUserid());
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads page 1 for the current side and keeps the current order_type, so the active filter
	 * survives actions and broadcasts.
	 */
	private void refrsh() {
		page = 1;
		if (isBuyer) {
			getBuyer();
		} else {
			getSaler();
		}
	}

	/**
	 * Views and state of the score popup, filled on first use by showJF.
	 */
	private ImageView iv_close;
	private TextView tv_score_s;
	private TextView tv_content;
	private PopupWindow pop_jf;
	private String score;
	/**
	 * The popup is built once and reused, but its text and listeners are set again on every show.
	 * The dismiss listener reads confirm_id at dismiss time.
	 */
	private void showJF(){
		// The content view is inflated and the popup created only on the first call; later calls
		// reuse both.
		if(pop_jf == null){
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_show_cat, null);
			iv_close = (ImageView) view.findViewById(R.id.iv_close);
			tv_score_s = (TextView) view.findViewById(R.id.tv_score_s);
			tv_content = (TextView) view.findViewById(R.id.tv_content);

			// Created full-screen and focusable, so it covers the list and takes input until
			// dismissed.
			pop_jf = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		tv_score_s.setText(score);
		tv_content.setText("购买官方商品");
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_jf.dismiss();
			}
		});
		// Any dismissal, whether by the close icon or a touch outside, ends here, so the detail
		// screen and the reload happen in every case.
		pop_jf.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				startActivity(OrderDetailActivity.class, confirm_id);
				refrsh();
			}
		});
		pop_jf.setOutsideTouchable(true);
		// Translucent full-screen background drawn behind the popup content.
		pop_jf.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#80000000")));
		// ll_buy only supplies the window to attach to; with CENTER gravity and zero offsets the
		// popup sits in the middle of the screen.
		pop_jf.showAtLocation(ll_buy, Gravity.CENTER, 0, 0);
	}
	@Override
	protected void onDestroy() {
		// Clearing the application's UpdataUI target first means doUpdate can no longer reach this
		// activity once it is being destroyed.
		ZYApplication.getInstance().setUpdataUI(null);
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Every accepted action sets isGb before refrsh, so an empty reload caused by a background
	 * change shows no "no data" toast.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zalbezo.maoquan.activity.order.OrderStatus")) {
				isGb = true;
				refrsh();
			}else if (action.equals("com.zalbezo.maoquan.activity.PayOrderActivity")){
				// The payment action reloads only when the "data" extra equals "OK"; any other
				// value is ignored.
				if(intent.getExtras().getSerializable("data").equals("OK")){
					isGb = true;
					refrsh();
				}
			} else if (action.equals("com.zalbezo.maoquan.activity.ScoreActivity")) {
				isGb = true;
				refrsh();
			}
		}
	};

	@Override
	public void doUpdate(int types, String id) {
		if (1 == types) {
			showTag(1);
		} else {
			showTag(2);
		}
	}

}
