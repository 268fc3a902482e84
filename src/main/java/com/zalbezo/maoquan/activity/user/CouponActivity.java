/*
 * Shows the user's coupons, split into two types, loaded page by page and switched by tapping a
 * tab or swiping sideways across the list. changeMenu sets sel_type, repaints the tabs and reloads
 * page 1; pulls reset or advance the page, and replies are handled in onTaskSuccess or onTaskFail
 * by request code. A popup takes a coupon password; a successful add closes it and reloads page 1
 * of the current type. While alive, the activity is registered with the application as an UpdataUI
 * target, and doUpdate switches back to type 1.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zalbezo.maoquan.adapter.CouponAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CouponModel;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class CouponActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		UpdataUI {
	
	private ImageView iv_back;
	private TextView tv_right;
	private TextView tv_person,tv_business;
	private ImageView iv_person_check,iv_business_check;
	
	private PullToRefreshListView lv_coupon;
	private GestureDetector mGestureDetector;
	
	private CouponAdapter adapter;
	private ArrayList<CouponModel> listdata = new ArrayList<CouponModel>();
	private int page = 1;
	/**
	 * Coupon type sent with each list request, 1 or 2, set only by changeMenu.
	 */
	private int sel_type = 1;
	/**
	 * Set after a coupon is added, so the reload that follows does not toast about an empty list.
	 */
	private boolean isAdd = false;
	
	private PopupWindow pop_food;
	private EditText et_coupon_pwd;
	private TextView tv_food;
	private RelativeLayout rl_close;

	public CouponActivity() {
		super(R.layout.act_coupon);
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_person = (TextView) findViewById(R.id.tv_person);
		iv_person_check = (ImageView) findViewById(R.id.iv_person_check);
		tv_business = (TextView) findViewById(R.id.tv_business);
		iv_business_check = (ImageView) findViewById(R.id.iv_business_check);
		
		lv_coupon = (PullToRefreshListView) findViewById(R.id.lv_coupon);
	}

	@Override
	public void initViews() {
		// Registers for doUpdate calls; onDestroy clears this so the application stops holding the
		// destroyed activity.
		ZYApplication.getInstance().setUpdataUI(this);
		changeMenu(1);
		
		mGestureDetector = new GestureDetector(CouponActivity.this, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent event) {
				// Returning true from onDown is what lets the detector go on to report flings.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling counts only when it moves more than 100 px sideways and further sideways
				// than up or down. For example, a start at x 300 and an end at x 150 with 20 px of
				// vertical travel is a 150 px move to the left and picks type 2; a move to the
				// right picks type 1.
				if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 0)
						&& (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))) {
					changeMenu(1);
				} else if ((e1.getX() - e2.getX() > 100) && (Math.abs(velocityX) > 0)
						&& (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()))) {
					changeMenu(2);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent event) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent event) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				return false;
			}
		});
		
		adapter = new CouponAdapter(this, listdata, 0);
		lv_coupon.setAdapter(adapter);
		lv_coupon.setOnRefreshListener(this);
		lv_coupon.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				// Returns false after feeding the detector, so the list still scrolls and
				// refreshes as usual.
				return false;
			}
		});
		
		initEvent();
		getCoupon();
	}

		
	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		lv_coupon.onRefreshComplete();
		// A failed list load past page 1 rolls page back, so the next pull-up asks for the same
		// page.
		if ("rq_get_my_coupon".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		lv_coupon.onRefreshComplete();
		if ("rq_get_my_coupon".equals(result.getRequest_code())) {
			ArrayList<CouponModel> models = (ArrayList<CouponModel>) result.getResult();

			// Page 1 replaces the list and later pages append. An empty later page shows a toast
			// and steps page back. isAdd is cleared by any page 1 result.
			if (page == 1) {
				listdata.clear();

				if (models == null || models.size() == 0) {
					// An empty page 1 right after an add shows no toast, since the add already
					// showed the server message.
					if (!isAdd) {
						showToast("暂无数据");
					}else {
						isAdd = false;
					}
				} else {
					listdata.addAll(models);
					isAdd = false;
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
		}else if("rq_add_my_coupon".equals(result.getRequest_code())){
			showToast(result.getMsg());
			isAdd = true;
			// The popup may already be closed if the user shut it while the request was pending.
			if (pop_food != null && pop_food.isShowing()) {
				pop_food.dismiss();
			}
			// Reloads from page 1 of the type currently selected.
			page = 1;
			getCoupon();
		}
	}
	
	/** 获得优惠券列表 */	
	private void getCoupon() {
		// sel_type goes out as a string, so "1" or "2".
		ProtocolBill.getInstance().getMyCoupon(this, this, page,""+sel_type);
	}
	
	/** 添加优惠券 */	
	private void addMyCoupon() {
		ProtocolBill.getInstance().addMyCoupon(this, this, et_coupon_pwd.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
			// Adding a coupon needs a bound mobile number; without one, the user is offered the
			// profile edit screen instead of the popup.
			if (TextUtils.isEmpty(getNowUser().getMobile())) {
				DialogUtil.getAlertDialog(this, "", "请先绑定手机", "前往绑定", "取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(CenterEditActivity.class);
					}
				}).show();
			}else {
				showFoodPop();
			}
			break;
		case R.id.tv_person:
			changeMenu(1);
			break;
		case R.id.tv_business:
			changeMenu(2);
			break;

		// tv_food and rl_close get this listener only in showFoodPop, so these cases run only once
		// the popup exists.
		case R.id.tv_food:
			if (TextUtils.isEmpty(et_coupon_pwd.getText().toString().trim())) {
				showToast("请输入优惠券密码");
			}else {
				addMyCoupon();
			}
			break;
		case R.id.rl_close:
			pop_food.dismiss();
			break;
		default:
			break;
		}
	}

	private void initEvent() {
		iv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		
		tv_person.setOnClickListener(this);
		tv_business.setOnClickListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		page = 1;
		getCoupon();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		page++;
		getCoupon();
	}
	
	private void changeMenu(int type) {
		// Every call, even for the tab already shown, resets page to 1 and reloads, so each tab
		// tap or swipe refreshes the list.
		sel_type = type;
		switch (type) {
		case 1://个人
			tv_person.setTextColor(getResources().getColor(R.color.c6d94b6));
			iv_person_check.setVisibility(View.VISIBLE);
			tv_business.setTextColor(getResources().getColor(R.color.c333333));
			iv_business_check.setVisibility(View.INVISIBLE);
			break;
			
		case 2://商家
			tv_person.setTextColor(getResources().getColor(R.color.c333333));
			iv_person_check.setVisibility(View.INVISIBLE);
			tv_business.setTextColor(getResources().getColor(R.color.c6d94b6));
			iv_business_check.setVisibility(View.VISIBLE);
			break;
		}
		page = 1;
		getCoupon();
	}
	
	private void showFoodPop() {
		// The popup and its views are built once and reused; later shows only clear the password
		// field.
		if (pop_food == null) {
			// 加载popupWindow的布局文件
			View view = LayoutInflater.from(this).inflate(R.layout.pop_my_coupon, null);
			et_coupon_pwd = (EditText) view.findViewById(R.id.et_coupon_pwd);
			tv_food = (TextView) view.findViewById(R.id.tv_food);
			rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
			// Full-screen and focusable so the password field can take keyboard input; the
			// half-transparent black background set below dims the list behind it.
			pop_food = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		et_coupon_pwd.setText("");
		tv_food.setOnClickListener(this);
		rl_close.setOnClickListener(this);

		pop_food.setOutsideTouchable(true);
		pop_food.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		pop_food.showAtLocation(lv_coupon, Gravity.CENTER, 0, 0);
	}

	@Override
	public void doUpdate(int types, String id) {
		// Any update notification, whatever types and id it carries, returns to type 1 and reloads
		// page 1.
		changeMenu(1);
	}

	@Override
	protected void onDestroy() {
		ZYApplication.getInstance().setUpdataUI(null);
		super.onDestroy();
	}

}
