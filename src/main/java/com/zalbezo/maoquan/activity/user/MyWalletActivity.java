/*
 * Shows the user's wallet screen: a balance with recharge and withdraw actions, and a
 * pull-to-refresh list of coupons split into a personal tab and a business tab. Every server call
 * goes through ProtocolBill with this activity as the callback, and onTaskSuccess and onTaskFail
 * branch on the request code to update the balance, the coupon list or the page counter. The state
 * they share is the selected tab sel_type, the current page and the cached balance yg, which
 * decide what getCoupon requests and whether withdraw is enabled. Three popups are built lazily on
 * first use and then reused. A payment-result broadcast and the application-wide UpdataUI hook
 * both trigger a reload of the balance.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.adapter.UpdataUI;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.circle.CounterActivity;
import com.zalbezo.maoquan.adapter.CouponAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ChongZhiYGModel;
import com.zalbezo.maoquan.model.CouponModel;
import com.zalbezo.maoquan.model.YuErModel;
import com.zalbezo.maoquan.util.KeyboardTools;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWalletActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, UpdataUI {

	private ImageView iv_left, iv_more;
	private TextView tv_recharge, tv_withdraw, tv_ye, tv_add_coupon, tv_wallet_record, tv_msg;
	private TextView tv_person, tv_business, tv_change_confirm, tv_change_cancel;
	private ImageView iv_person_check, iv_business_check;
	private RelativeLayout rl_change_close;
	private LinearLayout ll_th_title;
	private EditText et_money, et_coupon_pwd;
	private PullToRefreshListView lv_coupon;
	/**
	 * Last balance parsed from the server. It stays 0 until a non-empty count arrives, keeps its
	 * old value if a later count is empty, and decides whether withdraw is enabled and allowed.
	 */
	private double yg = 0d;
	/**
	 * Passed to CouponAdapter once and afterwards only cleared and appended to, each change
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<CouponModel> listdata = new ArrayList<CouponModel>();
	private CouponAdapter adapter;
	/**
	 * These popups are created by showPop, showChangePop and showFoodPop respectively and stay
	 * null until then, which is why the click handlers null-check them.
	 */
	private PopupWindow popupwindow, pop_withdraw, pop_food;
	/**
	 * Page of coupons last requested. It is reset to 1 on a tab change or pull-down, incremented
	 * on pull-up, and stepped back when that page fails or comes back empty.
	 */
	private int page = 1;
	private int sel_type = 1;// 1个人红包，2商家优惠券

	/**
	 * Reloads the balance when the payment screen broadcasts a finished recharge with data "OK".
	 * It is registered in getIntentData and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zalbezo.maoquan.activity.PayOrderActivity".equals(action)) {// 充值完成
				if (intent.getExtras().getSerializable("data").equals("OK")) {
					MyWalletActivity.this.getYuer();
				}
			}
		}
	};

	public MyWalletActivity() {
		super(R.layout.act_my_wallet);
	}

	@Override
	public void getIntentData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		this.registerReceiver(mBroadcast, filter);
	}

	@Override
	public void findIds() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tv_recharge = (TextView) findViewById(R.id.tv_recharge);
		tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
		tv_ye = (TextView) findViewById(R.id.tv_ye);

		tv_person = (TextView) findViewById(R.id.tv_person);
		iv_person_check = (ImageView) findViewById(R.id.iv_person_check);
		tv_business = (TextView) findViewById(R.id.tv_business);
		iv_business_check = (ImageView) findViewById(R.id.iv_business_check);
		lv_coupon = (PullToRefreshListView) findViewById(R.id.lv_coupon);
	}

	@Override
	public void initViews() {
		// Registering as the application's UpdataUI lets doUpdate be called from elsewhere;
		// onDestroy clears it again.
		ZYApplication.getInstance().setUpdataUI(this);
		getYuer();
		// changeMenu(1) also sets page to 1 and issues the first coupon request, so no separate
		// getCoupon call is needed here.
		changeMenu(1);
		adapter = new CouponAdapter(this, listdata, 0);
		lv_coupon.setAdapter(adapter);
		lv_coupon.setOnRefreshListener(this);
		initEvent();
	}

	@Override
	public void onTaskFail(BaseModel rs) {
		super.onTaskFail(rs);
		// Only the coupon request touches the list here. It stops the refresh indicator and undoes
		// a pull-up increment so the next pull-up retries the same page; for example, a failed
		// page 3 leaves page at 2.
		if ("rq_get_my_coupon".equals(rs.getRequest_code())) {
			lv_coupon.onRefreshComplete();
			if (page > 1) {
				page--;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel rs) {
		// Ends the refresh indicator for any successful request, not just coupon loads.
		lv_coupon.onRefreshComplete();
		if ("rq_recharge_money".equals(rs.getRequest_code())) {// 充值
			// A recharge order was created: its id, number and price are handed to
			// CounterActivity, with type_ym "4" marking it as a recharge payment.
			ChongZhiYGModel cm = (ChongZhiYGModel) rs.getResult();
			HashMap<String, Object> data = new HashMap<>();
			data.put("orderIds", cm.getOrderid());
			data.put("code", cm.getOrderno());
			data.put("paymoney", cm.getOrderprice());
			data.put("type_ym", "4");//支付类型为充值支付
			startActivity(CounterActivity.class, data);
		} else if ("rq_get_yuer".equals(rs.getRequest_code())) {// 获取余额
			YuErModel cm = (YuErModel) rs.getResult();
			if (!"".equals(cm.getYgcount())) {
				yg = Double.valueOf(cm.getYgcount());
			}
			tv_ye.setText(cm.getYgcount());
			// The cast truncates, so any balance below 1 counts as zero here: 0.5 becomes 0, and
			// the button is dimmed to 0.3 alpha and disabled.
			if ((int) yg == 0) {
				tv_withdraw.setAlpha(0.3f);
				tv_withdraw.setEnabled(false);
			} else {
				tv_withdraw.setAlpha(1f);
				tv_withdraw.setEnabled(true);
			}
		} else if ("rq_get_my_coupon".equals(rs.getRequest_code())) {// 我的优惠券集合
			ArrayList<CouponModel> arrCon = (ArrayList<CouponModel>) rs.getResult();
			// Page 1 replaces the list; later pages append to it, and an empty one steps page back.
			if (page == 1) {
				listdata.clear();
				if (arrCon == null || arrCon.size() == 0) {
					showToast("\u6682\u65e0\u6570\u636e");
				} else {
					listdata.addAll(arrCon);
				}
			} else {
				if (arrCon == null || arrCon.size() == 0) {
					page--;
					showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
				} else {
					listdata.addAll(arrCon);
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_add_my_coupon".equals(rs.getRequest_code())) {// 添加优惠券
			showToast(rs.getMsg());
			// Closes the coupon entry popup and hides the soft keyboard before the list is
			// reloaded.
			if (pop_food != null && pop_food.isShowing())
				pop_food.dismiss();
			hideRJP(this);
			CouponModel addSucc = (CouponModel) rs.getResult();
			// The added coupon's type decides which tab should show it: a type found inside the
			// string "125", such as "2", goes to the personal tab, and anything else to the
			// business tab. If that tab is already selected, page 1 is reloaded; otherwise
			// changeMenu switches tabs, which also reloads page 1.
			if ("125".contains(addSucc.getType())) {// 本次添加的优惠券为红包
				if(sel_type == 1){
					page = 1 ;
					getCoupon();
				}else{
					changeMenu(1);
				}
			} else {// 本次添加的优惠券为商家优惠券
				if(sel_type == 2){
					page = 1 ;
					getCoupon();
				}else{
					changeMenu(2);
				}
			}
		}
	}

	private void getYuer() {
		ProtocolBill.getInstance().getYuer(this, this);
	}

	private void getCoupon() {
		// Sends the current page and the selected tab as a string, "1" for personal and "2" for
		// business.
		ProtocolBill.getInstance().getMyCoupon(this, this, page, sel_type + "");
	}

	private void addMyCoupon() {
		// Sends the trimmed password from the coupon popup. onClick rejects an empty one before
		// calling this, and et_coupon_pwd exists only after showFoodPop has run.
		ProtocolBill.getInstance().addMyCoupon(this, this, et_coupon_pwd.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_person: // 个人优惠券
			changeMenu(1);
			break;
		case R.id.tv_business: // 商家优惠券
			changeMenu(2);
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_more:
			// The two menu items exist only after showPop first inflates the popup. selectMenu(0)
			// clears both highlights because 0 matches neither of its cases.
			if (tv_add_coupon != null && tv_wallet_record != null) {
				selectMenu(0);
			}
			showPop();
			break;
		case R.id.tv_recharge: // 充值
			showChangePop();
			break;
		case R.id.tv_withdraw: // 提现
			// This is an exact comparison, so any non-zero balance, including 0.5, passes here.
			if (0.0 != yg) {
				startActivity(WithdrawActivity.class);
			} else {
				showToast("\u4f59\u989d\u4e0d\u8db3");
			}
			break;

		case R.id.ll_my_wallet:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;

		case R.id.tv_change_confirm:
			// An empty or whitespace-only amount stops here with a toast. Otherwise the same
			// trimmed text is sent, and success comes back as rq_recharge_money.
			if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
				showToast("\u8bf7\u8f93\u5165\u5145\u503c\u91d1\u989d");
				return;
			}
			KeyboardTools.hideInputMethodView(this, et_money);
			if (pop_withdraw != null)
				pop_withdraw.dismiss();
			ProtocolBill.getInstance().rechargeMoney(this, this, et_money.getText().toString().trim());
			break;
		case R.id.rl_change_close:
			KeyboardTools.hideInputMethodView(this, et_money);
			if (pop_withdraw != null)
				pop_withdraw.dismiss();
			break;
		case R.id.tv_change_cancel:
			KeyboardTools.hideInputMethodView(this, et_money);
			if (pop_withdraw != null)
				pop_withdraw.dismiss();

			break;
		case R.id.tv_food: // 优惠券确定按钮
			if (TextUtils.isEmpty(et_coupon_pwd.getText().toString().trim())) {
				showToast("\u8bf7\u8f93\u5165\u4f18\u60e0\u5238\u5bc6\u7801");
				return;
			}
			addMyCoupon();
			break;
		case R.id.rl_close:
			if (pop_food != null && pop_food.isShowing())
				pop_food.dismiss();
			hideRJP(this);
			break;
		case R.id.tv_wallet_record: // 钱包记录
			selectMenu(1);
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			startActivity(WalletRecordActivity.class);
			break;
		case R.id.tv_add_coupon:
			selectMenu(2);
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			
				// Adding a coupon needs a bound mobile number. Without one, the dialog's positive
				// button opens CenterEditActivity instead of the entry popup.
				if (TextUtils.isEmpty(getNowUser().getMobile())) {
					DialogUtil.getAlertDialog(this, "", "\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a", "\u524d\u5f80\u7ed1\u5b9a",
							"\u53d6\u6d88", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									startActivity(CenterEditActivity.class);
								}
							}).show();
				} else {// 展示优惠券输入框
					showFoodPop();
				}
			
			break;
		}
	}

	/**
	 * Only the views on the main layout are wired here; popup views get their listeners when each
	 * popup is built.
	 */
	private void initEvent() {
		iv_left.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		tv_withdraw.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_person.setOnClickListener(this);
		tv_business.setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1 so that onTaskSuccess replaces the list rather
		// than appending to it.
		page = 1;
		getCoupon();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request; onTaskFail or an empty result steps it back.
		page++;
		getCoupon();
	}

	/**
	 * Records the tab in sel_type, restyles the two tab labels and check marks, then always
	 * reloads from page 1. A value other than 1 or 2 changes no styling but still sets sel_type
	 * and sends the request.
	 */
	private void changeMenu(int menu) {
		sel_type = menu;
		switch (menu) {
		case 1:
			tv_person.setTextColor(getResources().getColor(R.color.c6d94b6));
			iv_person_check.setVisibility(View.VISIBLE);
			tv_business.setTextColor(getResources().getColor(R.color.c333333));
			iv_business_check.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_person.setTextColor(getResources().getColor(R.color.c333333));
			iv_person_check.setVisibility(View.INVISIBLE);
			tv_business.setTextColor(getResources().getColor(R.color.c6d94b6));
			iv_business_check.setVisibility(View.VISIBLE);
			break;
		}
		page = 1;
		getCoupon();
	}

	/**
	 * Clears both items, then highlights the one for menu 1 or 2; any other value, like the 0 used
	 * when opening the popup, leaves both cleared. Both views must already exist, which showPop
	 * ensures.
	 */
	private void selectMenu(int menu) {
		tv_add_coupon.setSelected(false);
		tv_wallet_record.setSelected(false);
		tv_add_coupon.setBackgroundColor(getResources().getColor(R.color.transparent));
		tv_wallet_record.setBackgroundColor(getResources().getColor(R.color.transparent));
		switch (menu) {
		case 1:// 钱包记录
			tv_wallet_record.setSelected(true);
			tv_wallet_record.setBackgroundColor(getResources().getColor(R.color.ceeeeee));
			break;
		case 2:// 添加优惠券
			tv_add_coupon.setSelected(true);
			tv_add_coupon.setBackgroundColor(getResources().getColor(R.color.ceeeeee));
			break;
		}
	}

	private void showChangePop() {
		// The popup is built once, but the lines after this block run on every show, so the prompt
		// text, listeners and background are reapplied each time.
		if (pop_withdraw == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_withdraw, null);
			ll_th_title = (LinearLayout) view.findViewById(R.id.ll_th_title);
			et_money = (EditText) view.findViewById(R.id.et_money);
			tv_change_confirm = (TextView) view.findViewById(R.id.tv_change_confirm);
			tv_change_cancel = (TextView) view.findViewById(R.id.tv_change_cancel);
			tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			rl_change_close = (RelativeLayout) view.findViewById(R.id.rl_change_close);

			// Passing true makes the popup focusable, so et_money can take keyboard input.
			pop_withdraw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			ll_th_title.setVisibility(View.GONE);
		}
		tv_msg.setText("\u8bf7\u8f93\u5165\u5145\u503c\u91d1\u989d");
		tv_change_confirm.setOnClickListener(this);
		tv_change_cancel.setOnClickListener(this);
		rl_change_close.setOnClickListener(this);
		pop_withdraw.setOutsideTouchable(true);
		pop_withdraw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		pop_withdraw.showAtLocation(lv_coupon, Gravity.CENTER, 0, 0);
	}

	private void showPop() {
		if (popupwindow == null) {
			View customView = getLayoutInflater().inflate(R.layout.pop_my_wallet, null, false);
			LinearLayout ll_my_wallet = (LinearLayout) customView.findViewById(R.id.ll_my_wallet);
			tv_wallet_record = (TextView) customView.findViewById(R.id.tv_wallet_record);
			tv_add_coupon = (TextView) customView.findViewById(R.id.tv_add_coupon);

			ll_my_wallet.setOnClickListener(this);
			tv_wallet_record.setOnClickListener(this);
			tv_add_coupon.setOnClickListener(this);

			popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupwindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			popupwindow.setOutsideTouchable(true);
		}
		// The popup is anchored below the more button, and tapping its root ll_my_wallet dismisses
		// it through onClick.
		popupwindow.showAsDropDown(iv_more);
	}

	private void showFoodPop() {
		if (pop_food == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_my_coupon, null);
			et_coupon_pwd = (EditText) view.findViewById(R.id.et_coupon_pwd);
			TextView tv_food = (TextView) view.findViewById(R.id.tv_food);
			RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
			pop_food = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			tv_food.setOnClickListener(this);
			rl_close.setOnClickListener(this);
			pop_food.setOutsideTouchable(true);
			pop_food.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		}
		// Clears the previous entry each time the popup is shown.
		et_coupon_pwd.setText("");
		pop_food.showAtLocation(lv_coupon, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen is left.
		hideRJP(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in getIntentData and with setUpdataUI in initViews.
		unregisterReceiver(mBroadcast);
		ZYApplication.getInstance().setUpdataUI(null);
		super.onDestroy();
	}

	@Override
	public void doUpdate(int types,String id) {
		// Both arguments are ignored: any update reloads the balance and returns to the first page
		// of the personal tab.
		getYuer();
		changeMenu( 1);

	}

}
