/*
 * Shows a list of goods from the server, lets the user set a quantity for each row with plus and
 * minus buttons or a popup entry box, keeps a running total of price and item count, and passes
 * the chosen rows, totals, freight and coupons to BillingActivity. The coupon request is sent
 * first, and its success or failure handler then requests the goods list. A broadcast with the
 * CreateGfActivity action zeroes every quantity and total and fetches coupons again. During that
 * refetch, isGFGb tells the coupon handler not to reload the goods. The receiver is registered in
 * getIntentData and unregistered in onDestroy.
 */
package com.zalbezo.maoquan.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.widgets.RefreshListView;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.circle.BillingActivity;
import com.zalbezo.maoquan.activity.user.ProductDetailsActivity;
import com.zalbezo.maoquan.adapter.GfTmsAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.model.ShoppingCarCouponModel;
import com.zalbezo.maoquan.util.KeyboardTools;

import java.util.ArrayList;
import java.util.HashMap;

public class GfShopActivity extends BaseAppProtocolActivity implements RefreshListView.PullEvent, OnCustomListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The same list instance is shared by the adapter and RefreshListView, and each row's chosen
	 * quantity is stored in its model through setNum.
	 */
	private ArrayList<MyHomeSaleModel> listdata = new ArrayList<MyHomeSaleModel>();
	private RefreshListView listView;
	/**
	 * The page is not sent with the request here; it only decides whether a reply replaces or
	 * appends rows, and it is stepped back when a later page comes back empty or fails.
	 */
	private int page = 1;
	private GfTmsAdapter adapter;

	/**
	 * Holds the last text confirmed in the popup; "0" means the popup field is not prefilled.
	 */
	private String goods_count = "0";
	/**
	 * Index of the row last touched in the adapter; computeNum, computeMoney and the popup confirm
	 * read it, and the reset broadcast sets it back to -1.
	 */
	private int goods_sel = -1;

	/**
	 * Running total, adjusted by each quantity change rather than recomputed from all rows.
	 */
	private double allPrice = 0.00;
	/**
	 * Quantity of the selected row before the latest change, handed to computeMoney so only the
	 * difference is applied.
	 */
	private int oldNum = 0;
	private int allNum = 0;
	private ArrayList<ShoppingCarCouponModel> tempCoupon = new ArrayList<ShoppingCarCouponModel>();

	private PopupWindow pop_withdraw;
	private EditText et_money;
	private TextView tv_change_confirm;
	private TextView tv_change_cancel;
	private RelativeLayout rl_change_close;
	private TextView tv_gf_num, tv_price, tv_billing;

	public GfShopActivity() {
		super(R.layout.act_gfzh_tms);
	}

	@Override
	public void getIntentData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.CreateGfActivity");
		// Paired with unregisterReceiver in onDestroy; the receiver clears the selection after an
		// order is created.
		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void findIds() {
		initTitle("添猫砂");
		mTitle.showLeft();
		tv_gf_num = (TextView) findViewById(R.id.tv_gf_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_billing = (TextView) findViewById(R.id.tv_billing);
	}

	@Override
	public void initViews() {
		initList();
		// Goods are not requested here: the coupon callback starts that request, so coupons are in
		// place before the list fills.
		getGFCoupon();
		tv_billing.setOnClickListener(this);
	}

	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed coupon call still loads the goods, leaving tempCoupon as it was.
		if ("rq_get_gf_couponlist".equals(result.getRequest_code())) {
			getGoodsList();
		} else if ("rq_get_gf_goods_list".equals(result.getRequest_code()) && page > 1) {
			// A failed later page steps the page back, so the next pull asks for it again.
			page--;
		}
	}

	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_gf_goods_list".equals(result.getRequest_code())) {
			ArrayList<MyHomeSaleModel> model = (ArrayList<MyHomeSaleModel>) result.getResult();
			if (page == 1) {
				// The first page replaces the whole list.
				listView.initListView(model);
				if (model == null || model.size() == 0) {
					showToast("暂无数据");
				}
			} else {
				// Later pages are appended; an empty one steps the page back so the next pull asks
				// for the same page.
				listView.loadMoreList(model);
				if (model == null || model.size() == 0) {
					page--;
					showToast("没有更多数据");
				}
			}
		} else if ("rq_get_gf_couponlist".equals(result.getRequest_code())) {
			ArrayList<ShoppingCarCouponModel> shoppingCarCouponModels = (ArrayList<ShoppingCarCouponModel>) result.getResult();
			// a reload (after an order) replaces the coupons rather than adding them again
			tempCoupon.clear();
			if (shoppingCarCouponModels != null) {
				tempCoupon.addAll(shoppingCarCouponModels);
			}
			// isGFGb is set only by the reset broadcast; in that case the goods are kept and the
			// flag is cleared for the next call.
			if (!isGFGb) {
				getGoodsList();
			} else {
				isGFGb = false;
			}
		}
	}

	private void getGoodsList() {
		ProtocolBill.getInstance().getGFGoodsList(this, this);
	}

	private void getGFCoupon() {// 获取广发专属，平台优惠券
		ProtocolBill.getInstance().getGfCouponList(this, this);
	}

	private void initList() {
		adapter = new GfTmsAdapter(this, listdata, 0);
		adapter.setOnCustomListener(this);
		listView = new RefreshListView(this, this, listdata, adapter, this);
		listView.disableScroolUp();
		listView.disableScroolDown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_billing:
			String[] ss = new String[listdata.size()];
			String[] ss1 = new String[listdata.size()];

			double fre = 0;
			HashMap<String, Object> maps = new HashMap<String, Object>();
			ArrayList<MyHomeSaleModel> temp = new ArrayList<MyHomeSaleModel>();
			for (int i = 0; i < listdata.size(); i++) {
				// Only rows with a nonzero quantity go to billing. Freight is freightv times
				// quantity, so "5.0" and 3 give 15.0; an unparseable freightv adds nothing.
				if (listdata.get(i).getNum() != 0) {
					temp.add(listdata.get(i));

					double tempFre = 0.0;
					try {
						tempFre = Double.valueOf(listdata.get(i).getFreightv()) * listdata.get(i).getNum();
					} catch (Exception e) {

					}
					fre += tempFre;
				}
			}

			maps.put("temp", temp);
			// Totals are passed as strings.
			maps.put("allPrice", "" + allPrice);
			maps.put("fre", "" + fre);
			maps.put("tempCoupon", tempCoupon);
			maps.put("isGFSHOP", "isgfshop");

			startActivity(BillingActivity.class, maps);
			break;
		case R.id.tv_change_confirm:
			if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
				showToast("请输入商品数量");
			} else {
				hideRjp();
				pop_withdraw.dismiss();

				// Non-numeric input is only logged; the quantity stays the same, so computeMoney
				// then adds zero.
				goods_count = et_money.getText().toString().trim();

				// For example, if the old quantity is 2 and the user enters 5, computeMoney adds 3
				// times the unit price.
				oldNum = listdata.get(goods_sel).getNum();
				try {
					listdata.get(goods_sel).setNum(Integer.valueOf(goods_count));
				} catch (Exception e) {
					Log.e("数据出错", e.toString());
				}

				computeMoney(oldNum);

				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.rl_change_close:
			hideRjp();
			pop_withdraw.dismiss();

			break;
		case R.id.tv_change_cancel:
			hideRjp();
			pop_withdraw.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshEvent() {
		page = 1;
		getGoodsList();
	}

	@Override
	public void loadMoreEvent() {
		page += 1;
		getGoodsList();
	}

	@Override
	public void onCustomerListener(View v, int position) {
		// The position is stored before the dispatch because the popup confirm reads it later.
		goods_sel = position;
		switch (v.getId()) {
		case R.id.tv_goods_num:
			showChangePop();
			break;
		case R.id.tv_reduce_num:
			computeNum(false);
			break;
		case R.id.tv_add_num:
			computeNum(true);
			break;
		default:
			break;
		}
	}

	private void computeNum(boolean isAdd) {
		oldNum = listdata.get(goods_sel).getNum();
		if (isAdd) {
			listdata.get(goods_sel).setNum(listdata.get(goods_sel).getNum() + 1);
			computeMoney(oldNum);
			adapter.notifyDataSetChanged();
		} else {
			// The decrement needs non-empty count text and a quantity of at least 1, so a quantity
			// of 0 is left as it is.
			if (!TextUtils.isEmpty(tv_gf_num.getText().toString().trim())) {
				try {
					if (listdata.get(goods_sel).getNum() >= 1) {
						listdata.get(goods_sel).setNum(listdata.get(goods_sel).getNum() - 1);
						computeMoney(oldNum);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
			}
		}
	}

	/**
	 * Adds (new minus old quantity) times the parsed price; with a price of "12.5", going from 2
	 * to 5 adds 37.5. The count is updated even when the price fails to parse.
	 */
	private void computeMoney(int old) {
		// 更新价格
		try {
			allPrice += (listdata.get(goods_sel).getNum() - old) * Double.valueOf(listdata.get(goods_sel).getPrice());
		} catch (Exception e) {
			Log.e("商品价格有误", e.toString());
		}
		tv_price.setText("￥" + allPrice);
		allNum += listdata.get(goods_sel).getNum() - old;
		tv_gf_num.setText(allNum + "");	
	}

	private void showChangePop() {
		if (pop_withdraw == null) {
			// The popup and its views are built once and reused on later openings.
			View view = LayoutInflater.from(this).inflate(R.layout.pop_shoppingcar_goods, null);
			et_money = (EditText) view.findViewById(R.id.et_money);
			tv_change_confirm = (TextView) view.findViewById(R.id.tv_change_confirm);
			tv_change_cancel = (TextView) view.findViewById(R.id.tv_change_cancel);
			rl_change_close = (RelativeLayout) view.findViewById(R.id.rl_change_close);

			pop_withdraw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}

		// Prefills the field with the last confirmed count.
		if (!"0".equals(goods_count)) {
			et_money.setText(goods_count);
		}

		// Moves the cursor to the end of any prefilled text.
		et_money.setSelection(et_money.getText().toString().length());

		KeyboardTools.showInputMethodViewJZ(this, et_money);

		tv_change_confirm.setOnClickListener(this);
		tv_change_cancel.setOnClickListener(this);
		rl_change_close.setOnClickListener(this);
		pop_withdraw.setOutsideTouchable(true);
		pop_withdraw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		pop_withdraw.showAtLocation(tv_billing, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Opens the details of the tapped row by its id, with the isGf flag set.
		map.put("goodsId", listdata.get(position).getId());
		map.put("isGf", "yes");
		startActivity(ProductDetailsActivity.class, map);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen is paused, including while the popup is open.
		hideRjp();
	}

	private void hideRjp() {
		KeyboardTools.hideInputMethodView(this, et_money);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zalbezo.maoquan.activity.CreateGfActivity")) {
				// Clears every quantity so that the rows and the totals agree again.
				for (int i = 0; i < listdata.size(); i++) {
					if (listdata.get(i).getNum() != 0) {
						listdata.get(i).setNum(0);
					}
				}

				adapter.notifyDataSetChanged();
				tv_gf_num.setText("0");
				tv_price.setText("￥" + "0.0");
				goods_count = "0";
				goods_sel = -1;
				allPrice = 0;
				oldNum = 0;
				allNum = 0;
				
				// The flag is set before the coupon request so that its success handler does not
				// reload the goods.
				isGFGb = true;
				// 重新请求优惠券
				getGFCoupon();
			}
		}

	};
	
	/**
	 * True only between a reset broadcast and the next successful coupon reply.
	 */
	private boolean isGFGb = false;
}
