/*
 * Shows one order's details to its buyer or its seller and runs the actions the order's status
 * allows. getIntentData reads the order id and registers a receiver, initViews builds the goods
 * list with its head and foot views and requests the detail, and onTaskSuccess routes each server
 * reply by its request code. A detail reply is stored in temp_order, which the click handlers
 * read, and initUI and showMenu use it to pick the role's action panel for the numeric status.
 * Actions that change the order send the order-status broadcast and request the detail again.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.circle.ApplyRefundActivity;
import com.zalbezo.maoquan.activity.circle.CommiteWuliuActivity;
import com.zalbezo.maoquan.activity.circle.CounterActivity;
import com.zalbezo.maoquan.activity.circle.LogisticsActivity;
import com.zalbezo.maoquan.activity.circle.LookRefundActivity;
import com.zalbezo.maoquan.activity.circle.RefuseActivity;
import com.zalbezo.maoquan.activity.message.ChatMessageActivity;
import com.zalbezo.maoquan.adapter.OrderDetailAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.GfGoodBuyModel;
import com.zalbezo.maoquan.model.LogisticModel;
import com.zalbezo.maoquan.model.OrderDetailModel;
import com.zalbezo.maoquan.model.OrderModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.model.ShoppingCarCouponModel;
import com.zalbezo.maoquan.util.DateUtil;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for every action button and as the item listener for the goods
 * list, so onClick and onItemClick dispatch on view id and row position.
 */
public class OrderDetailActivity extends BaseAppProtocolActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The list's rows are the head view (status, logistics, address, seller), then the goods rows
	 * from the adapter, then the foot view (remark and coupons).
	 */
	private PullToRefreshListView lv_order_detail;

	/**
	 * Buttons named tv_order_item_N_M sit in buyer panel ll_buy_state_N, and onClick matches them
	 * by their ids.
	 */
	private TextView tv_order_item_1_1;
	private TextView tv_order_item_1_2;
	private TextView tv_order_item_1_3;
	private TextView tv_order_item_2;
	private TextView tv_order_item_2_0;
	private TextView tv_order_item_3_1;
	private TextView tv_order_item_3_2;
	private TextView tv_order_item_3_3;
	private TextView tv_order_item_4_1;
	private TextView tv_order_item_4_2;
	private TextView tv_order_item_4_3;
	private TextView tv_order_item_5_1;
	private TextView tv_order_item_5_2;
	private TextView tv_order_item_6_1;
	private TextView tv_order_item_6_2;
	private TextView tv_order_item_6_3;
	private TextView tv_order_item_7_1;
	private TextView tv_order_item_7_2;
	private TextView tv_order_item_8_1;
	private TextView tv_order_item_8_2;
	private TextView tv_sell_item_6_1;
	private TextView tv_sell_item_6_2;

	/**
	 * Buttons named tv_sell_item_N_M sit in seller panel ll_sell_state_N.
	 */
	private TextView tv_sell_item_1;

	private TextView tv_sell_item_2_1;
	private TextView tv_sell_item_2_2;
	private TextView tv_sell_item_2_3;

	private TextView tv_sell_item_3_0;
	private TextView tv_sell_item_3_1;
	private TextView tv_sell_item_3_2;

	private TextView tv_sell_item_4_1;
	private TextView tv_sell_item_4_2;
	private TextView tv_sell_item_4_3;
	private TextView tv_sell_item_4_4;

	private TextView tv_sell_item_5_1;
	private TextView tv_sell_item_5_2;
	private TextView tv_sell_item_5_3;


	/**
	 * tv_trade shows the status label, and tv_remain_time shows the auto-receipt countdown that
	 * only status 3 can make visible.
	 */
	private TextView tv_trade;
	private TextView tv_remain_time;
	private TextView tv_address;
	private TextView tv_name;

	private TextView tv_message;

	private TextView tv_score_s;
	private TextView tv_content;

	/**
	 * showMenu hides all of these and then shows at most one, chosen by status and by whether the
	 * viewer is the buyer.
	 */
	private LinearLayout ll_buy_state_1;
	private LinearLayout ll_buy_state_2;
	private LinearLayout ll_buy_state_3;
	private LinearLayout ll_buy_state_4;
	private LinearLayout ll_buy_state_5;
	private LinearLayout ll_buy_state_6;
	private LinearLayout ll_buy_state_7;
	private LinearLayout ll_buy_state_8;

	/**
	 * Seller counterparts of the buyer panels; several statuses reuse panel 1 on the seller side.
	 */
	private LinearLayout ll_sell_state_1;

	private LinearLayout ll_sell_state_2;

	private LinearLayout ll_sell_state_3;

	private LinearLayout ll_sell_state_4;

	private LinearLayout ll_sell_state_5;
	private LinearLayout ll_sell_state_6;

	private ImageView iv_order_detail_tag;
	private ImageView iv_order_detail_location;
	private ImageView iv_close;

	/**
	 * head and foot are inflated without a parent and added to the list in initViews as its header
	 * and footer.
	 */
	private View head;
	private View foot;

	private LinearLayout ll_foot_remark;
	private LinearLayout ll_address;
	private LinearLayout ll_used_coupons;
	private LinearLayout ll_store;
	private LinearLayout ll_foot_coupon;
	private LinearLayout ll_logic_message;
	private View v_line;


	private TextView tv_leave_msg;

	/**
	 * Latest detail reply, null until the first one arrives; onClick reads the order id, the buyer
	 * and seller ids and the logistics fields from it.
	 */
	private OrderDetailModel temp_order;

	/**
	 * Set when a detail reply has a status that can carry logistics, and it gates clicks on the
	 * logistics row; nothing in this class sets it back to false.
	 */
	private boolean isLogic = false;

	/**
	 * Created on the first call to showJF and reused after that.
	 */
	private PopupWindow pop_jf;

	/**
	 * The adapter holds this same list instance, so initUI changes it in place and then notifies
	 * the adapter; assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<ShoppinCarGoodsModel> listdata = new ArrayList<ShoppinCarGoodsModel>();
	private OrderDetailAdapter adapter;
	private int page = 1;
	/**
	 * Worked out in initUI by comparing the logged-in user's id with the order's userid.
	 */
	private boolean isBuyer = true;

	/**
	 * Comes from the launching intent and is used both to request the detail and to open the
	 * customer-service screen.
	 */
	private String orderId = "";
	/**
	 * Filled from a confirm-receipt reply for official goods and shown by showJF.
	 */
	private String score;

	public OrderDetailActivity() {
		super(R.layout.act_order_detail);
	}

	@Override
	public void getIntentData() {

		// Listens for the order-status action and the payment action; onDestroy removes this
		// registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.order.OrderStatus");
		filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		registerReceiver(mBroadcastReceiver, filter);
		// The launching intent must carry extras holding a String under "data", or this line
		// throws.
		orderId = (String) getIntent().getExtras().getSerializable("data");

	}

	@Override
	public void findIds() {
		// Panel buttons come from the activity layout, while the views further down are looked up
		// on the inflated head and foot, because those are not in the activity's view tree until
		// initViews adds them to the list.
		lv_order_detail = (PullToRefreshListView) findViewById(R.id.lv_order_detail);
		tv_order_item_1_1 = (TextView) findViewById(R.id.tv_order_item_1_1);
		tv_order_item_1_2 = (TextView) findViewById(R.id.tv_order_item_1_2);
		tv_order_item_1_3 = (TextView) findViewById(R.id.tv_order_item_1_3);
		ll_buy_state_1 = (LinearLayout) findViewById(R.id.ll_buy_state_1);
		tv_order_item_2 = (TextView) findViewById(R.id.tv_order_item_2);
		tv_order_item_2_0 = (TextView) findViewById(R.id.tv_order_item_2_0);
		ll_buy_state_2 = (LinearLayout) findViewById(R.id.ll_buy_state_2);
		tv_order_item_3_1 = (TextView) findViewById(R.id.tv_order_item_3_1);
		tv_order_item_3_2 = (TextView) findViewById(R.id.tv_order_item_3_2);
		tv_order_item_3_3 = (TextView) findViewById(R.id.tv_order_item_3_3);
		ll_buy_state_3 = (LinearLayout) findViewById(R.id.ll_buy_state_3);
		tv_order_item_4_1 = (TextView) findViewById(R.id.tv_order_item_4_1);
		tv_order_item_4_2 = (TextView) findViewById(R.id.tv_order_item_4_2);
		tv_order_item_4_3 = (TextView) findViewById(R.id.tv_order_item_4_3);
		ll_buy_state_4 = (LinearLayout) findViewById(R.id.ll_buy_state_4);
		ll_buy_state_5 = (LinearLayout) findViewById(R.id.ll_buy_state_5);
		tv_order_item_5_1 = (TextView) findViewById(R.id.tv_order_item_5_1);
		tv_order_item_5_2 = (TextView) findViewById(R.id.tv_order_item_5_2);
		tv_order_item_6_1 = (TextView) findViewById(R.id.tv_order_item_6_1);
		tv_order_item_6_2 = (TextView) findViewById(R.id.tv_order_item_6_2);
		tv_order_item_6_3 = (TextView) findViewById(R.id.tv_order_item_6_3);
		ll_buy_state_6 = (LinearLayout) findViewById(R.id.ll_buy_state_6);
		tv_order_item_7_1 = (TextView) findViewById(R.id.tv_order_item_7_1);
		tv_order_item_7_2 = (TextView) findViewById(R.id.tv_order_item_7_2);
		ll_buy_state_7 = (LinearLayout) findViewById(R.id.ll_buy_state_7);
		tv_order_item_8_1 = (TextView) findViewById(R.id.tv_order_item_8_1);
		tv_order_item_8_2 = (TextView) findViewById(R.id.tv_order_item_8_2);
		ll_buy_state_8 = (LinearLayout) findViewById(R.id.ll_buy_state_8);

		tv_sell_item_1 = (TextView) findViewById(R.id.tv_sell_item_1);
		ll_sell_state_1 = (LinearLayout) findViewById(R.id.ll_sell_state_1);


		tv_sell_item_2_1 = (TextView) findViewById(R.id.tv_sell_item_2_1);
		tv_sell_item_2_2 = (TextView) findViewById(R.id.tv_sell_item_2_2);
		tv_sell_item_2_3 = (TextView) findViewById(R.id.tv_sell_item_2_3);
		ll_sell_state_2 = (LinearLayout) findViewById(R.id.ll_sell_state_2);


		tv_sell_item_3_0 = (TextView) findViewById(R.id.tv_sell_item_3_0);
		tv_sell_item_3_1 = (TextView) findViewById(R.id.tv_sell_item_3_1);
		tv_sell_item_3_2 = (TextView) findViewById(R.id.tv_sell_item_3_2);
		ll_sell_state_3 = (LinearLayout) findViewById(R.id.ll_sell_state_3);


		tv_sell_item_4_1 = (TextView) findViewById(R.id.tv_sell_item_4_1);
		tv_sell_item_4_2 = (TextView) findViewById(R.id.tv_sell_item_4_2);
		tv_sell_item_4_3 = (TextView) findViewById(R.id.tv_sell_item_4_3);
		tv_sell_item_4_4 = (TextView) findViewById(R.id.tv_sell_item_4_4);
		ll_sell_state_4 = (LinearLayout) findViewById(R.id.ll_sell_state_4);

		tv_sell_item_5_1 = (TextView) findViewById(R.id.tv_sell_item_5_1);
		tv_sell_item_5_2 = (TextView) findViewById(R.id.tv_sell_item_5_2);
		tv_sell_item_5_3 = (TextView) findViewById(R.id.tv_sell_item_5_3);
		ll_sell_state_5 = (LinearLayout) findViewById(R.id.ll_sell_state_5);


		tv_sell_item_6_1 = (TextView) findViewById(R.id.tv_sell_item_6_1);
		tv_sell_item_6_2 = (TextView) findViewById(R.id.tv_sell_item_6_2);
		ll_sell_state_6 = (LinearLayout) findViewById(R.id.ll_sell_state_6);


		// The head holds the status label and countdown, the logistics row, the address and the
		// seller row.
		head = LayoutInflater.from(this).inflate(R.layout.head_order_deatil,
				null);
		tv_trade = (TextView) head.findViewById(R.id.tv_trade);
		tv_remain_time = (TextView) head.findViewById(R.id.tv_remain_time);
		iv_order_detail_tag = (ImageView) head
				.findViewById(R.id.iv_order_detail_tag);
		tv_message = (TextView) head.findViewById(R.id.tv_message);
		iv_order_detail_location = (ImageView) head
				.findViewById(R.id.iv_order_detail_location);
		tv_address = (TextView) head.findViewById(R.id.tv_address);
		tv_name = (TextView) head.findViewById(R.id.tv_name);
		ll_store = (LinearLayout) head.findViewById(R.id.ll_store);

		ll_address = (LinearLayout) head.findViewById(R.id.ll_address);
		v_line = head.findViewById(R.id.v_line);
		ll_logic_message = (LinearLayout) head
				.findViewById(R.id.ll_logic_message);

		// The foot holds the remark and the list of coupons used on the order.
		foot = LayoutInflater.from(this).inflate(R.layout.foot_use_coupon,
				null);
		ll_used_coupons = (LinearLayout) foot
				.findViewById(R.id.ll_used_coupons);
		ll_foot_coupon = (LinearLayout) foot.findViewById(R.id.ll_foot_coupon);
		ll_foot_remark = (LinearLayout) foot.findViewById(R.id.ll_foot_remark);
		tv_leave_msg = (TextView) foot.findViewById(R.id.tv_leave_msg);
	}

	@Override
	public void initViews() {

		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("订单详情");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightText("客服介入", this);
		titleBar.setRightColor(R.color.c6d94b6);

		// The adapter gets the listdata instance, which initUI later fills.
		adapter = new OrderDetailAdapter(this, listdata, 0);
		lv_order_detail.setAdapter(adapter);
		// Pull-to-refresh is turned off, so the onRefreshComplete calls in the reply handlers only
		// reset the widget.
		lv_order_detail.setMode(PullToRefreshBase.Mode.DISABLED);
		// The header takes row position 0, so goods rows start after it; onItemClick depends on
		// this offset.
		lv_order_detail.getRefreshableView().addHeaderView(head);
		lv_order_detail.getRefreshableView().addFooterView(foot);
		lv_order_detail.setOnItemClickListener(this);

		// 物流信息不存在隐藏
		ll_logic_message.setVisibility(View.GONE);
		// The logistics row stays hidden until a detail reply or a logistics reply supplies text
		// for it.
		v_line.setVisibility(View.GONE);

		// Sends the first detail request; the reply arrives later in onTaskSuccess.
		getOrderDetail();
		initEvent();
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// Resets the list widget after a failed request; the base class handles everything else
		// about the failure.
		lv_order_detail.onRefreshComplete();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

		// Every reply resets the list widget first; a request code not matched below does nothing
		// more.
		lv_order_detail.onRefreshComplete();

		// Detail reply: stores the model for the click handlers, updates panels and goods, then
		// the address and logistics rows.
		if ("rq_get_order_detail".equals(result.getRequest_code())) {
			OrderDetailModel model = (OrderDetailModel) result.getResult();
			temp_order = model;
			initUI(model);

			// 收货信息
			tv_address.setText("收货信息：" + model.getRecipients() + "，" + model.getTel()
					+ "，" + model.getProvincename() + model.getCityname()
					+ model.getAddress());

			// 等待收货订单 添加物流信息
			if (model.getStatus().equals("3")
					|| model.getStatus().equals("4")
					|| model.getStatus().equals("5")
					|| model.getStatus().equals("7")
					|| model.getStatus().equals("8")
					|| model.getStatus().equals("10")
					|| model.getStatus().equals("11")) {
				// Only these statuses can show the logistics row. Type "1" uses the attached
				// logistic entry's text, and any other type uses the free-text remarks when they
				// are non-empty. If neither applies, the row keeps whatever visibility it already
				// had.
				isLogic = true;
				LogisticModel logisticModel = model.getLogistic();
				if("1".equals(model.getType())){
					if (logisticModel != null) {
						ll_logic_message.setVisibility(View.VISIBLE);
						v_line.setVisibility(View.VISIBLE);
						tv_message.setText(logisticModel.getContext());
					}
				}else{
					// Null or empty remarks leave the row unchanged.
					if(model.getLogistictremarks() == null || "".equals(model.getLogistictremarks())){

					}else{
						ll_logic_message.setVisibility(View.VISIBLE);
						v_line.setVisibility(View.VISIBLE);
						tv_message.setText(model.getLogistictremarks());
					}
				}

			}

		} else if ("rq_get_my_logistics".equals(result.getRequest_code())) {
			// Shows the first logistics entry's text; a null or empty list leaves the row
			// unchanged.
			ArrayList<LogisticModel> models = (ArrayList<LogisticModel>) result
					.getData();

			if (models == null || models.size() == 0) {
				return;
			} else {
				ll_logic_message.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				tv_message.setText(models.get(0).getContext());
			}

		} else if ("rq_cancel_order".equals(result.getRequest_code())) {
			// After a cancellation the toast shows the server's message, the broadcast lets other
			// screens refresh, and the detail is requested again so the panels match the new
			// status.
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			getOrderDetail();
		}
		else if ("rq_confirm_goods".equals(result.getRequest_code())) {
			// When isgf is "1" the score popup is shown, and the broadcast and reload happen when
			// it is dismissed; otherwise they run here as in the other action replies.
			GfGoodBuyModel gfGoodBuyModel = (GfGoodBuyModel) result.getResult();
			if("1".equals(gfGoodBuyModel.getIsgf())){
				score = gfGoodBuyModel.getScore();
				showJF();

			}else{
				showToast(result.getMsg());
				Intent intent = new Intent();
				intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
				sendBroadcast(intent);
				getOrderDetail();
			}

		}
		else if ("rq_confirm_goods_seller".equals(result.getRequest_code())) {
			// Reply to the seller's confirm-receipt request, handled the same way as a
			// cancellation.
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			getOrderDetail();

		}else if ("rq_cancel_apply_refund".equals(result.getRequest_code())) {
			// The three refund replies below follow the same toast, broadcast and reload steps.
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			getOrderDetail();

		}else if ("rq_agree_refund".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			getOrderDetail();

		}else if ("rq_refuse_refund".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			getOrderDetail();

		}

	}

	// 请求协议
	private void getOrderDetail() {
		// Passes this activity as both context and callback; onTaskSuccess handles the reply under
		// the code rq_get_order_detail.
		ProtocolBill.getInstance().getOrderDetail(this, this, orderId);
	}

	/**
	 * Sets the role, shows the panel for the status, sets the seller name and refills the goods
	 * list from one detail reply.
	 */
	private void initUI(OrderDetailModel tempModel) {
		// 判断button
		if (getNowUser().getUserid().equals(tempModel.getUserid())) {
			// A viewer whose id matches the order's userid is treated as the buyer; anyone else is
			// treated as the seller.
			isBuyer = true;
		} else {
			isBuyer = false;
		}

		// With no status, showMenu is skipped, so the panels, label and coupon foot keep their
		// earlier state. Otherwise the status must be numeric text, or Integer.valueOf throws.
		if (tempModel.getStatus() == null || "".equals(tempModel.getStatus())) {
		} else {
			showMenu(tempModel, Integer.valueOf(tempModel.getStatus()),
					isBuyer, tempModel.getFhdate());
		}
		// The header shows the seller's nickname whichever role is viewing.
		tv_name.setText(tempModel.getSellernickname());

		/**
		 * 列表
		 * */
		ArrayList<ShoppinCarGoodsModel> list = tempModel.getCommoditylist();
		// On page 1 the goods are replaced, and an empty or null list leaves the list empty. On
		// later pages goods are appended, and an empty page only shows a toast.
		if (page == 1) {
			listdata.clear();
			if (list != null && list.size() != 0) {
				listdata.addAll(list);
			}
		} else {
			if (list == null || list.size() == 0) {
				showToast("没有更多数据");
			} else {
				listdata.addAll(list);
			}

		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Every branch except back, customer service and the store row reads temp_order, so these
		// buttons depend on a detail reply having arrived.
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.tv_right:// 客服介入
			// Uses the orderId field from the intent, so this works before any reply arrives.
			startActivity(ConnectionUsActivity.class, orderId);
			break;
		case R.id.tv_order_item_1_1:
			// Asks for confirmation first; the reply comes back as rq_cancel_order, and temp_order
			// is read at the moment the user confirms.
			DialogUtil.getAlertDialog(this, "", "是否取消订单？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProtocolBill.getInstance().cancelOrder(
									OrderDetailActivity.this,
									OrderDetailActivity.this,
									temp_order.getOrderid());
						}
					}).show();
			break;
		case R.id.tv_order_item_1_2:// 立即支付
			// Copies the order's payment fields into a map for CounterActivity, reading every
			// value from temp_order at click time.
			HashMap<String, Object> m_map = new HashMap<String, Object>();
			m_map.put("code",temp_order.getCode());
			m_map.put("paymoney", temp_order.getPayprice());
			m_map.put("orderIds", temp_order.getOrderid());
			m_map.put("type_ym", "6");
			m_map.put("ygcount", temp_order.getYgcount());
			m_map.put("score", temp_order.getScore());
			m_map.put("level", temp_order.getScorelevel());
			startActivity(CounterActivity.class, m_map);
			break;
		case R.id.tv_order_item_2_0:
			DialogUtil.getAlertDialog(this, "", "是否取消订单？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProtocolBill.getInstance().cancelOrder(
									OrderDetailActivity.this,
									OrderDetailActivity.this,
									temp_order.getOrderid());
						}
					}).show();
			break;
		// The contact-seller buttons in the different buyer panels all open a chat with the
		// order's seller id.
		case R.id.tv_order_item_2:// 联系卖家
		case R.id.tv_order_item_3_3:
		case R.id.tv_order_item_4_3:
		case R.id.tv_order_item_5_2:
		case R.id.tv_order_item_7_2:
		case R.id.tv_order_item_8_2:
			startActivity(ChatMessageActivity.class, temp_order.getSellerid());
			break;
		case R.id.tv_order_item_1_3:
			startActivity(ChatMessageActivity.class, temp_order.getSellerid());
			break;
		// The type is always passed on. Type "1" also sends the tracking number and company code,
		// and any other type sends the free-text logistics remarks instead.
		case R.id.tv_order_item_3_2:// 查看物流
			HashMap<String, String> map3_2 = new HashMap<String, String>();
			map3_2.put("type",temp_order.getType());
			if ("1".equals(temp_order.getType())) {
				map3_2.put("orderno",temp_order.getLogistictno());
				map3_2.put("companycode",temp_order.getLogistictcode());
				startActivity(LogisticsActivity.class, map3_2);
			}else{
				map3_2.put("logistictremarks",temp_order.getLogistictremarks());
				startActivity(LogisticsActivity.class, map3_2);
			}

			break;
		case R.id.tv_order_item_3_1:// 确认收货
			// The order id is copied before the dialog opens, so the request uses the order shown
			// when the button was tapped; the reply is rq_confirm_goods.
			final String id_3_1 = temp_order.getOrderid();
			DialogUtil.getAlertDialog(this, "", "是否确认收货？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProtocolBill.getInstance().confirmGoods(
									OrderDetailActivity.this,
									OrderDetailActivity.this,
									id_3_1);
						}
					}).show();
			break;
		case R.id.tv_order_item_5_1:// 退货物流信息
			HashMap<String, String> map5_1 = new HashMap<String, String>();
			map5_1.put("orderId", temp_order.getOrderid());
			// isBuyer "1" marks the buyer side for CommiteWuliuActivity; the seller buttons below
			// pass "0".
			map5_1.put("isBuyer", "1");
			startActivity(CommiteWuliuActivity.class, map5_1);

			break;
		case R.id.tv_order_item_4_2:
		case R.id.tv_order_item_8_1:
			// 评价
			startActivity(EvalutionOrderActivity.class, temp_order.getOrderid());
			break;
		case R.id.tv_order_item_7_1:// 查看物流
			HashMap<String, String> map7_1 = new HashMap<String, String>();
			map7_1.put("type",temp_order.getType());
			if ("1".equals(temp_order.getType())) {
				map7_1.put("orderno",temp_order.getLogistictno());
				map7_1.put("companycode",temp_order.getLogistictcode());
				startActivity(LogisticsActivity.class, map7_1);
			}else{
				map7_1.put("logistictremarks",temp_order.getLogistictremarks());
				startActivity(LogisticsActivity.class, map7_1);
			}

			break;
		case R.id.tv_order_item_4_1:// 申请退款
			// Builds a minimal OrderModel holding only the paid price and the order id for the
			// refund screen.
			OrderModel orderModel = new OrderModel();
			orderModel.setPayprice(temp_order.getPayprice());
			orderModel.setId(temp_order.getOrderid());
			startActivity(ApplyRefundActivity.class, orderModel);

			break;
		/**
		 * sell
		 */

		case R.id.tv_sell_item_1:// 联系买家
		case R.id.tv_sell_item_2_3:
		case R.id.tv_sell_item_3_2:
		case R.id.tv_sell_item_5_3:
		case R.id.tv_sell_item_6_2:
			startActivity(ChatMessageActivity.class, temp_order.getUserid());
			break;
		case R.id.tv_sell_item_3_0:
			// Three seller buttons open CommiteWuliuActivity and differ only in the type value:
			// "2" here, "1" for tv_sell_item_2_2 and "0" for tv_sell_item_4_2.
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("orderId", temp_order.getOrderid());
			map3.put("isBuyer", "0");
			map3.put("type", "2");
			startActivity(CommiteWuliuActivity.class, map3);
			break;
		case R.id.tv_sell_item_2_1:// 取消订单
			DialogUtil.getAlertDialog(this, "", "是否取消订单？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProtocolBill.getInstance().cancelOrder(
									OrderDetailActivity.this,
									OrderDetailActivity.this,
									temp_order.getOrderid());
						}
					}).show();
			;
			break;
		case R.id.tv_sell_item_2_2:// 填写物流
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("orderId", temp_order.getOrderid());
			map2.put("isBuyer", "0");
			map2.put("type", "1");
			startActivity(CommiteWuliuActivity.class, map2);

			break;
		case R.id.tv_sell_item_3_1:// 查看物流
			// Same logistics branching as the buyer's button, keyed on the order type.
			HashMap<String, String> sell_map3_1 = new HashMap<String, String>();
			sell_map3_1.put("type",temp_order.getType());
			if ("1".equals(temp_order.getType())) {
				sell_map3_1.put("orderno",temp_order.getLogistictno());
				sell_map3_1.put("companycode",temp_order.getLogistictcode());
				startActivity(LogisticsActivity.class, sell_map3_1);
			}else{
				sell_map3_1.put("logistictremarks",temp_order.getLogistictremarks());
				startActivity(LogisticsActivity.class, sell_map3_1);
			}

			break;
		case R.id.tv_sell_item_4_1:// 查看详情
			startActivity(LookRefundActivity.class,temp_order.getOrderid());
			break;
		case R.id.tv_sell_item_4_4:// 联系买家
			startActivity(ChatMessageActivity.class, temp_order.getUserid());
			break;
		case R.id.tv_sell_item_4_3:// 拒绝退款
			startActivity(RefuseActivity.class,temp_order.getOrderid());

			break;
		case R.id.tv_sell_item_4_2:
			HashMap<String, String> map4 = new HashMap<String, String>();
			map4.put("orderId", temp_order.getOrderid());
			map4.put("isBuyer", "0");
			map4.put("type", "0");
			startActivity(CommiteWuliuActivity.class, map4);

			break;
		case R.id.tv_sell_item_5_1:// 退货物流信息
			// Opens the logistics screen with the same branching as the other logistics buttons.
			HashMap<String, String> sell_map5_1 = new HashMap<String, String>();
			sell_map5_1.put("type",temp_order.getType());
			if ("1".equals(temp_order.getType())) {
				sell_map5_1.put("orderno",temp_order.getLogistictno());
				sell_map5_1.put("companycode",temp_order.getLogistictcode());
				startActivity(LogisticsActivity.class, sell_map5_1);
			}else{
				sell_map5_1.put("logistictremarks",temp_order.getLogistictremarks());
				startActivity(LogisticsActivity.class, sell_map5_1);
			}


			break;
		case R.id.tv_sell_item_5_2:// 确认收货
			// Seller-side confirmation sends confirmGoodsSeller, whose reply is
			// rq_confirm_goods_seller, not the buyer's rq_confirm_goods.
			final String id_5_2 = temp_order.getOrderid();
			DialogUtil.getAlertDialog(this, "", "是否确认收货？", "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProtocolBill.getInstance().confirmGoodsSeller(
									OrderDetailActivity.this,
									OrderDetailActivity.this,
									id_5_2);
						}
					}).show();
			break;
		case R.id.tv_sell_item_6_1:// 查看详情
			// Opens WeiQuanActivity for this order with isBuyer "0".
			HashMap<String, String> sell_map6_1 = new HashMap<String, String>();
			sell_map6_1.put("orderId", temp_order.getOrderid());
			sell_map6_1.put("isBuyer", "0");
			startActivity(WeiQuanActivity.class, sell_map6_1);
			break;
		case R.id.ll_logic_message:
			// Before a detail reply has set isLogic, tapping the row does nothing; after that it
			// opens logistics like the buttons above.
			if (isLogic) {
				HashMap<String, String> map3_2_logic = new HashMap<String, String>();
				map3_2_logic.put("type",temp_order.getType());
				if ("1".equals(temp_order.getType())) {
					map3_2_logic.put("orderno",temp_order.getLogistictno());
					map3_2_logic.put("companycode",temp_order.getLogistictcode());
					startActivity(LogisticsActivity.class, map3_2_logic);
				}else{
					map3_2_logic.put("logistictremarks",temp_order.getLogistictremarks());
					startActivity(LogisticsActivity.class, map3_2_logic);
				}

			}
			break;
		case R.id.ll_store:// 卖家主页
			// Tapping before the first reply arrives is ignored, because the seller id comes from
			// temp_order.
			if (temp_order == null) {
				break;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("personId", temp_order.getSellerid());
			map.put("type", temp_order.getSelleraccounttype());
			startActivity(CenterActivity.class, map);
			break;
		default:
			break;
		}
	}

	/**
	 * A button only reacts if it is registered here and also has a case in onClick; adding one to
	 * a panel needs both.
	 */
	private void initEvent() {
		ll_store.setOnClickListener(this);
		ll_logic_message.setOnClickListener(this);
		tv_order_item_1_1.setOnClickListener(this);
		tv_order_item_1_2.setOnClickListener(this);
		tv_order_item_1_3.setOnClickListener(this);
		tv_order_item_2.setOnClickListener(this);
		tv_order_item_2_0.setOnClickListener(this);
		tv_order_item_3_1.setOnClickListener(this);
		tv_order_item_3_2.setOnClickListener(this);
		tv_order_item_3_3.setOnClickListener(this);
		tv_order_item_4_1.setOnClickListener(this);
		tv_order_item_4_2.setOnClickListener(this);
		tv_order_item_4_3.setOnClickListener(this);
		tv_order_item_5_1.setOnClickListener(this);
		tv_order_item_5_2.setOnClickListener(this);
		tv_order_item_7_1.setOnClickListener(this);
		tv_order_item_7_2.setOnClickListener(this);
		tv_order_item_8_1.setOnClickListener(this);
		tv_order_item_8_2.setOnClickListener(this);
		tv_sell_item_1.setOnClickListener(this);
		tv_sell_item_2_1.setOnClickListener(this);
		tv_sell_item_2_2.setOnClickListener(this);
		tv_sell_item_2_3.setOnClickListener(this);
		tv_sell_item_3_1.setOnClickListener(this);
		tv_sell_item_3_0.setOnClickListener(this);
		tv_sell_item_3_2.setOnClickListener(this);
		tv_sell_item_4_1.setOnClickListener(this);
		tv_sell_item_4_2.setOnClickListener(this);
		tv_sell_item_4_3.setOnClickListener(this);
		tv_sell_item_4_4.setOnClickListener(this);
		tv_sell_item_5_1.setOnClickListener(this);
		tv_sell_item_5_2.setOnClickListener(this);
		tv_sell_item_5_3.setOnClickListener(this);
		tv_sell_item_6_1.setOnClickListener(this);
		tv_sell_item_6_2.setOnClickListener(this);
	}

	private void showMenu(OrderDetailModel orderss, int type, boolean isbuyer,String fhdate) {
		// Every panel and the countdown are hidden first, so after a reload with a new status no
		// earlier panel stays visible.
		ll_buy_state_1.setVisibility(View.GONE);
		ll_buy_state_2.setVisibility(View.GONE);
		ll_buy_state_3.setVisibility(View.GONE);
		ll_buy_state_4.setVisibility(View.GONE);
		ll_buy_state_5.setVisibility(View.GONE);
		ll_buy_state_6.setVisibility(View.GONE);
		ll_buy_state_7.setVisibility(View.GONE);
		ll_buy_state_8.setVisibility(View.GONE);

		ll_sell_state_1.setVisibility(View.GONE);
		ll_sell_state_2.setVisibility(View.GONE);
		ll_sell_state_3.setVisibility(View.GONE);
		ll_sell_state_4.setVisibility(View.GONE);
		ll_sell_state_5.setVisibility(View.GONE);
		ll_sell_state_6.setVisibility(View.GONE);

		//重置
		tv_remain_time.setVisibility(View.GONE);

		// The foot's remark and coupons are refreshed on every status update, before the switch.
		addCoupon(orderss);

		// Sets the label text and colour, then shows the buyer or seller panel. Statuses 7, 9, 11
		// and 12 show no panel, and a value outside 1 to 12 leaves the label as it was.
		switch (type) {
		case 1:
			tv_trade.setText("待付款");
			tv_trade.setBackgroundResource(R.color.cff7e01);
			if (isbuyer) {// 买家
				ll_buy_state_1.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			tv_trade.setText("待发货");
			tv_trade.setBackgroundResource(R.color.cff7e01);
			if (isbuyer) {// 买家
				ll_buy_state_2.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_2.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			tv_trade.setText("待收货");
			// fhdate needs at least ten characters in the form yyyy-MM-dd, which are reduced to
			// yyyyMMdd for DateUtil.getDayCount. The countdown is shown only when that count is
			// above zero.
			if (!TextUtils.isEmpty(fhdate)) {
				int days = DateUtil
						.getDayCount(fhdate.substring(0, 10).replace("-", ""));
				if (days > 0) {
					tv_remain_time.setVisibility(View.VISIBLE);
					tv_remain_time.setText("还有" + days + "天自动收货");
				}
			}

			tv_trade.setBackgroundResource(R.color.cfd6363);
			if (isbuyer) {// 买家
				ll_buy_state_3.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_3.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			tv_trade.setText("待评价");
			tv_trade.setBackgroundResource(R.color.cff7e01);
			if (isbuyer) {// 买家
				ll_buy_state_4.setVisibility(View.VISIBLE);
			} else {// 卖家
				// For statuses 4, 6 and 8 the seller sees panel 1, the same one shown for status
				// 1.
				ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			tv_trade.setText("退款申请中");
			tv_trade.setBackgroundResource(R.color.cff7e01);
			if (isbuyer) {// 买家
				// For status 5 the buyer sees panel 2, the same one shown for status 2.
				ll_buy_state_2.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_4.setVisibility(View.VISIBLE);
			}
			break;
		case 6:
			tv_trade.setText("等待发送退货");
			tv_trade.setBackgroundResource(R.color.cfd6363);
			if (isbuyer) {// 买家
				ll_buy_state_5.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
		case 7:
			tv_trade.setText("已完成");
			tv_trade.setBackgroundResource(R.color.cfd6363);
			break;
		case 8:
			tv_trade.setText("待评价");
			tv_trade.setBackgroundResource(R.color.cff7e01);
			if (isbuyer) {// 买家
				ll_buy_state_8.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
		case 9:
			tv_trade.setText("买家已取消");
			tv_trade.setBackgroundResource(R.color.cd8d8d8);
			break;
		case 10:
			tv_trade.setText("等待收退货");
			tv_trade.setBackgroundResource(R.color.cfd6363);
			if (isbuyer) {// 买家
				ll_buy_state_7.setVisibility(View.VISIBLE);
			} else {// 卖家
				ll_sell_state_5.setVisibility(View.VISIBLE);
			}
			break;
		case 11:
			tv_trade.setText("退货成功");
			tv_trade.setBackgroundResource(R.color.c6d93b7);
			break;
		case 12:
			tv_trade.setText("卖家已取消");
			tv_trade.setBackgroundResource(R.color.cd8d8d8);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are taken as non-goods rows and ignored. The goods row is then looked
		// up by the id argument, while the bound check uses position less the two header rows.
		if (position == 0 || position == 1) {
		} else {
			// A tap past the end of the goods, such as on the footer, is ignored.
			if (position - 2 >= listdata.size()) {
				return;
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("goodsId", listdata.get((int) id).getCommodityid());
				startActivity(ProductDetailsActivity.class, map);
			}
		}
	}

	/**
	 * 添加优惠券
	 * */
	private void addCoupon(OrderDetailModel orderss) {
		// The remark row is always shown, and a null or empty remark gets a fixed placeholder
		// text.
		ll_foot_remark.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(orderss.getRemarks())){
			tv_leave_msg.setText("备注：无");
		}else{
			tv_leave_msg.setText("备注：" + orderss.getRemarks());
		}

		// A null or empty coupon list hides the whole coupon section.
		if (orderss.getCouponlist() == null
				|| "".equals(orderss.getCouponlist())
				|| orderss.getCouponlist().size() == 0) {
			ll_foot_coupon.setVisibility(View.GONE);
		} else {
			ll_foot_coupon.setVisibility(View.VISIBLE);
			// Old coupon rows are removed before new ones are added, so a reload does not repeat
			// them.
			ll_used_coupons.removeAllViews();

			for (int i = 0; i < orderss.getCouponlist().size(); i++) {

				View rowView = LayoutInflater.from(this).inflate(
						R.layout.item_coupon_padding, null);

				TextView tv_title = (TextView) rowView
						.findViewById(R.id.tv_title);
				TextView tv_yhqm = (TextView) rowView.findViewById(R.id.tv_yhqm);
				TextView tv_content = (TextView) rowView
						.findViewById(R.id.tv_content);
				TextView tv_leave_time = (TextView) rowView
						.findViewById(R.id.tv_leave_time);
				TextView tv_store_name = (TextView) rowView.findViewById(R.id.tv_store_name);

				ShoppingCarCouponModel carCouponModel = orderss.getCouponlist()
						.get(i);
				// The coupon's content text is written both to tv_content and to tv_yhqm.
				tv_content.setText(carCouponModel.getContent());
				tv_title.setText(carCouponModel.getCoupon());
				tv_yhqm.setText(carCouponModel.getContent());
				tv_store_name.setText("适用商家： "+carCouponModel.getStorename());
				// Each row's expiry text comes from getTime, based on the coupon's end time.
				tv_leave_time.setText(getTime(carCouponModel.getEndtime()));
				ll_used_coupons.addView(rowView);
			}
		}
	}

	/**
	 * Both the end time and now are cut to midnight of their day, and the difference is rounded to
	 * whole days, since a daylight-saving change makes a day 23 or 25 hours long.
	 * For example, an end date three days after today gives 3 × 86400000 = 259200000 ms, so bs is
	 * 3. An end time already passed gives "已过期"; one later today gives 0 days.
	 */
	private String getTime(String endTime) {
		String time = null;
		// endTime is cut to its date and parsed back, which gives midnight of the end day, in the
		// same way as now_time below.
		long end_time = DateUtil.getTimeMillis(DateUtil.format(endTime,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"),
				"yyyy-MM-dd");
		long now_time = DateUtil.getTimeMillis(DateUtil.format(
				System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
		long dv = end_time - now_time;
		// Expiry is decided on the full timestamp, so a coupon ending earlier today counts as
		// expired even though its day difference is 0.
		if (DateUtil.getTimeMillis(endTime, "yyyy-MM-dd HH:mm:ss") <= System.currentTimeMillis()) {
			time = "已过期";
		} else {
			// The half day added first rounds to the nearest whole day. Across a 23-hour day, dv
			// is 82800000; adding 43200000 gives 126000000, and dividing by 86400000 gives 1.
			int bs = (int) ((dv + 12L * 60L * 60L * 1000L) / (24L * 60L * 60L * 1000L));
			if (bs < 0)
				time = "已过期";
			else
				time = "限有" + bs + "天过期";

		}
		return time;
	}

	private void showJF() {
		// The popup's view and widgets are built only once; the text and listeners below are set
		// again on every call.
		if (null == pop_jf) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_show_cat,
					null);
			iv_close = (ImageView) view.findViewById(R.id.iv_close);
			tv_score_s = (TextView) view.findViewById(R.id.tv_score_s);
			tv_content = (TextView) view.findViewById(R.id.tv_content);

			// Full-screen and focusable, so it takes input until it is dismissed.
			pop_jf = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
		}
		tv_score_s.setText(score);
		tv_content.setText("购买官方商品");
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pop_jf.dismiss();
			}
		});
		// Every way of closing the popup (the close icon, an outside touch or the back key) runs
		// this listener. The broadcast and reload held back by the rq_confirm_goods handler happen
		// here.
		pop_jf.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Intent intent = new Intent();
				intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
				sendBroadcast(intent);
				getOrderDetail();
			}
		});
		pop_jf.setOutsideTouchable(true);
		// The half-transparent black background dims the screen behind the popup.
		pop_jf.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		// ll_address only supplies the window to show the popup in; Gravity.CENTER places it in
		// the middle.
		pop_jf.showAtLocation(ll_address, Gravity.CENTER, 0, 0);
	}

	/**
	 * This activity sends the order-status action itself, so its own actions also reach this
	 * receiver and cause a further detail request.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zalbezo.maoquan.activity.order.OrderStatus")) {
				getOrderDetail();
			} else if (action.equals("com.zalbezo.maoquan.activity.PayOrderActivity")) {
				// A payment broadcast causes a reload only when its "data" extra equals "OK"; such
				// a broadcast must carry extras.
				if (intent.getExtras().getSerializable("data").equals("OK")) {
					getOrderDetail();
				}

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in getIntentData; without it the destroyed activity
		// would stay registered.
		unregisterReceiver(mBroadcastReceiver);

	}
}
