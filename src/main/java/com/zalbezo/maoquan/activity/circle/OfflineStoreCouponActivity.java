/*
 * Runs the checkout screen for paying at an offline store. The user types a spending total, may
 * pick one coupon from the store's list, sees the computed price, and submits an order whose
 * details open CounterActivity. Requests go through ProtocolBill, and every response comes back to
 * onTaskSuccess, which sorts them by request code. Text edits, row clicks, list reloads and the
 * payment broadcast all reset or recompute the same state: sel_item, couponId and each coupon's
 * selected flag. The receiver registered in getIntentData is unregistered in onDestroy.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.OfflineStoreCouponAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CouponModel;
import com.zalbezo.maoquan.model.OfflineCouponModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineStoreCouponActivity extends BaseAppProtocolActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_refuse;
	private PullToRefreshListView lv_offline_store;
	private ArrayList<CouponModel> listdata = new ArrayList<>();
	private OfflineStoreCouponAdapter adapter;
	private View head;
	private EditText et_cat_name;
	private View foot;

	private PopupWindow pop_food;

	private EditText et_coupon_pwd;
	private TextView tv_food;
	private RelativeLayout rl_close;
	private TextView tv_price;
	/**
	 * Index into listdata of the chosen coupon, or -1 when none is chosen; only onItemClick sets
	 * it to a real index.
	 */
	private int sel_item = -1;
	private String storeId = "";
	private String couponcode = "";
	/**
	 * Sent with the order; the settle button fills it from sel_item just before submitting, and it
	 * is empty when no coupon is used.
	 */
	private String couponId = "";

	public OfflineStoreCouponActivity() {
		super(R.layout.act_offline_store_coupon);
	}

	@Override
	public void getIntentData() {
		// The launching intent must carry the store id as the "data" extra, because every coupon
		// fetch and the order both send storeId.
		storeId = (String) this.getIntent().getExtras().getSerializable("data");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		// Listens for the payment screen's broadcast so the form can be reset after a payment
		// succeeds.
		registerReceiver(mBroadcast, filter);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit to the amount drops the chosen coupon, because its price was computed from
			// the old amount.
			couponId = "";
			sel_item = -1;
			// 选中的设置为默认
			for (int i = 0; i < listdata.size(); i++) {
				listdata.get(i).setSel(false);
			}
			adapter.notifyDataSetChanged();
			String put_nm = s + "";
			if (put_nm != null && !"".equals(put_nm)) {
				String start_one = put_nm.substring(0, 1);
				if (start_one.equals(".")) {
					// The listener is removed around setText("") so that clearing the field does
					// not re-enter this method, then it is added back.
					et_cat_name.removeTextChangedListener(mTextWatcher);
					et_cat_name.setText("");
					et_cat_name.setHint("输入消费总额");
					showToast("请输入正确的金额");
					et_cat_name.addTextChangedListener(mTextWatcher);
					tv_price.setText("");
				} else {
					// With no coupon chosen, the shown price is just the typed amount.
					showAllPrice(s + "");
				}
			} else {
				tv_price.setText("");
			}
		}

		public void afterTextChanged(Editable s) {

		}
	};

	private void showAllPrice(String put_money) {
		tv_price.setText("￥" + AccountShow.saveTwo(put_money));
	}

	@Override
	public void findIds() {
		// The header holds the amount field and the footer holds the price; initList attaches both
		// to the list, so they scroll with the coupons.
		head = LayoutInflater.from(this).inflate(R.layout.head_offline_store,
				null);
		et_cat_name = (EditText) head.findViewById(R.id.et_cat_name);

		tv_refuse = (TextView) findViewById(R.id.tv_refuse);
		foot = LayoutInflater.from(this).inflate(R.layout.foot_offline_store,
				null);
		tv_price = (TextView) foot.findViewById(R.id.tv_price);
		lv_offline_store = (PullToRefreshListView) findViewById(R.id.lv_offline_store);

	}

	@Override
	public void initViews() {
		TitleBar titlebar = new TitleBar(this);
		titlebar.setTitle("结算");
		titlebar.setLeftIcon(R.drawable.btn_back, this);
		titlebar.setRightColor(R.color.c6d94b6);
		titlebar.setRightText("添加", this);
		// The watcher uses adapter, which initList creates on the next lines; this works only
		// because no text change can happen in between.
		et_cat_name.addTextChangedListener(mTextWatcher);
		initList();
		initEvent();
		getOfflineStoreCoupon();
	}

	// 下单
	private void offlineBalance() {
		ProtocolBill.getInstance()
				.offlineBalance(
						this,
						this,
						et_cat_name.getText().toString().trim(),
						couponId,
						storeId);
	}

	// 优惠券列表
	private void getOfflineStoreCoupon() {
		ProtocolBill.getInstance().getOfflineStoreCoupon(this, this, storeId);
	}

	// 添加优惠券
	private void addCoupon() {
		ProtocolBill.getInstance().addMyCoupon(this, this, couponcode);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// After a coupon is added, the list is fetched again so the new coupon appears.
		if ("rq_add_my_coupon".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			getOfflineStoreCoupon();
		} 
		
		else if ("rq_get_offline_store_coupon"
				.equals(result.getRequest_code())) {
			ArrayList<CouponModel> models = (ArrayList<CouponModel>) result
					.getResult();
			// A reload drops any selection and shows the undiscounted amount again.
			listdata.clear();
			sel_item = -1;
			couponId = "";
			if (!TextUtils.isEmpty(et_cat_name.getText().toString().trim())) {
				showAllPrice(et_cat_name.getText().toString().trim());
			}
			if (models != null && models.size() != 0) {
				listdata.addAll(models);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_offline_balance".equals(result
				.getRequest_code())) {
			OfflineCouponModel model = (OfflineCouponModel) result.getResult();
			HashMap<String, Object> m_map = new HashMap<>();
			// The order number, pay amount and order id from the response are passed to
			// CounterActivity as extras.
			m_map.put("code", model.getOrderno());// 订单号
			m_map.put("paymoney", model.getOrderprice());// 支付金额
			m_map.put("orderIds", model.getOrderid());// 订单id
			m_map.put("type_ym", "2");
			m_map.put("ygcount", model.getYgcount());
			startActivity(CounterActivity.class, m_map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refuse:
			hideKeyBoard();
			// Only emptiness of the amount is checked here; the coupon id comes from the current
			// selection.
			if (checkPutMoney()) {
				if (sel_item != -1) {
					couponId = listdata.get(sel_item).getId();
				} else {
					couponId = "";
				}
				offlineBalance();
			}
			break;
		case R.id.im_left:
			hideKeyBoard();
			finish();
			break;
		case R.id.tv_right:
			// The title bar's right text ("添加") opens the coupon-code popup.
			showFoodPop();
			break;
		case R.id.tv_food:
			// An empty code keeps the popup open so the user can correct it.
			if (TextUtils.isEmpty(et_coupon_pwd.getText().toString().trim())) {
				showToast("请输入优惠券码");
				return;
			}
			if (pop_food != null) {
				pop_food.dismiss();
			}
			couponcode = et_coupon_pwd.getText().toString().trim();
			addCoupon();
			break;
		case R.id.rl_close:
			if (pop_food != null) {
				pop_food.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void initEvent() {
		tv_refuse.setOnClickListener(this);
	}

	private void initList() {
		adapter = new OfflineStoreCouponAdapter(this, listdata, 0);
		lv_offline_store.setAdapter(adapter);
		lv_offline_store.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_offline_store.getRefreshableView().addHeaderView(head);
		lv_offline_store.getRefreshableView().addFooterView(foot);
		lv_offline_store.setOnItemClickListener(this);

	}

	@SuppressWarnings("deprecation")
	private void showFoodPop() {
		// The popup is built once and reused, so its code field keeps earlier text between
		// openings.
		if (pop_food == null) {
			View v = LayoutInflater.from(this).inflate(R.layout.pop_my_coupon,
					null);
			et_coupon_pwd = (EditText) v.findViewById(R.id.et_coupon_pwd);
			tv_food = (TextView) v.findViewById(R.id.tv_food);
			rl_close = (RelativeLayout) v.findViewById(R.id.rl_close);
			pop_food = new PopupWindow(v, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
		}
		// The click listeners and the dimmed background are applied again each time the popup is
		// shown.
		tv_food.setOnClickListener(this);
		rl_close.setOnClickListener(this);
		pop_food.setOutsideTouchable(true);
		pop_food.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#80000000")));
		pop_food.showAtLocation(lv_offline_store, Gravity.CENTER, 0, 0);
	}

	private void hideKeyBoard() {
		KeyboardTools.hideInputMethodView(this, et_cat_name);
		KeyboardTools.hideInputMethodView(this, et_coupon_pwd);
	}

	// 检查输入金额
	private boolean checkPutMoney() {
		boolean result = true;
		// Only emptiness is checked here; the number is parsed later in onItemClick.
		if (TextUtils.isEmpty(et_cat_name.getText().toString().trim())) {
			showToast("请输入结算金额");
			result = false;
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks at position 0 are ignored. The row's id, not its position, is used as the index
		// into listdata.
		if (position != 0 && position - 2 < listdata.size()) {
			hideKeyBoard();
			for (int i = 0; i < listdata.size(); i++) {
				listdata.get(i).setSel(false);
			}
			// Clicking the coupon that is already selected deselects it: the flags were cleared
			// above, sel_item is reset, and the raw amount is shown.
			if (sel_item != (int) id) {
				listdata.get((int) id).setSel(true);
				sel_item = (int) id;
				if (checkPutMoney()) {
					double putMoney = Double.valueOf(et_cat_name.getText()
							.toString().trim());
					double money = 0;
					// type 3 折扣 4 满减
					if ("3".equals(listdata.get((int) id).getType())) {
						// Type "3" is a discount given in tenths. For example, discount "8" on 100
						// gives 100 * (8 / 10) = 80.
						money = putMoney
								* (Double.valueOf(listdata.get((int) id)
										.getDiscount()) / 10);
					} else if ("4".equals(listdata.get((int) id).getType())) {
						// Type "4" is a threshold reduction. With fullmoney 100 and submoney 20,
						// an amount of 150 shows 130. An amount of 90 shows 90, rejects the coupon
						// and clears the selection.
						if (putMoney >= Double.valueOf(listdata.get((int) id)
								.getFullmoney())) {
							money = putMoney
									- Double.valueOf(listdata.get((int) id)
											.getSubmoney());
						} else {
							money = putMoney;
							showToast("不能使用此优惠券");
							listdata.get((int) id).setSel(false);
							sel_item = -1;
						}
					} else {
						// Any other type leaves the price unchanged but keeps the coupon selected.
						money = putMoney;
					}
					// 计算
					showAllPrice(money + "");
				}
				else {
					// A coupon cannot stay selected while no amount is entered.
					listdata.get((int) id).setSel(false);
					sel_item = -1;
				}
			}
			else {
				sel_item = -1;
				// 设置默认
				showAllPrice(et_cat_name.getText().toString().trim());
			}
			adapter.notifyDataSetChanged();
		}
	}

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zalbezo.maoquan.activity.PayOrderActivity".equals(action)) {
				// Only the extra "OK" resets the form. Clearing the text also fires the watcher,
				// which clears the selection before the list is reloaded.
				if (intent.getExtras().getSerializable("data").equals("OK")) {
					et_cat_name.setText("");
					et_cat_name.setHint("输入消费总额");
					tv_price.setText("");
					getOfflineStoreCoupon();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Matches the registration in getIntentData.
		unregisterReceiver(mBroadcast);
		super.onDestroy();
	}

}
