/*
 * Drives the shop landing screen: a sliding side menu, the user's avatar, a cart item count and
 * entry tiles that open the online and offline store screens. getIntentData reads the current user
 * and registers a receiver, and initViews builds MenuBar and MenuLeft, loads the avatar and
 * requests the cart. The cart is requested again on every onResume, so the count refreshes after
 * returning from other screens. Replies arrive in onTaskSuccess: rank and role results go to
 * MenuLeft, and cart results set the badge. onDestroy and onActivityResult pass lifecycle events
 * on to the menu helpers.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ShopingCarDetailModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.model.ShoppingCarModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.model.UserRoleModel;
import com.zalbezo.maoquan.widgets.MenuBar;
import com.zalbezo.maoquan.widgets.MenuLeft;
import com.zalbezo.maoquan.widgets.SlidingMenu;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 商品（商城）
 */
public class CommodityActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private SlidingMenu sl_menu;
	private TextView tv_no_slide;
	private LinearLayout ll_head;
	private ImageView iv_head;
	private LinearLayout ll_car;
	private LinearLayout ll_sq_home;
	private UserModel user;

	private Timer timer;
	private TextView tv_car_num;

	private RelativeLayout rl_cat_articles;
	private RelativeLayout rl_cat_rim;
	private RelativeLayout rl_love_cat;
	private RelativeLayout rl_offline_store;

	private ImageView iv_type1;
	private ImageView iv_cover_1;
	private ImageView iv_type2;
	private ImageView iv_cover_2;
	private ImageView iv_type4;
	private ImageView iv_cover_3;
	private MenuBar menuBar;
	private MenuLeft menuLeft;

	public CommodityActivity() {
		super(R.layout.act_commodity, true);
	}

	@Override
	public void getIntentData() {
		user = getNowUser();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalbezo.maoquan.activity.user.UserInfoActivity");
		intentFilter.addAction("com.zalbezo.maoquan.activity.show.dashang");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void findIds() {
		sl_menu = (SlidingMenu) findViewById(R.id.menu);
		tv_no_slide = (TextView) findViewById(R.id.tv_no_slide);
		tv_no_slide.setOnClickListener(this);
		// The touch listener returns true, so the menu view itself never handles touches and
		// swiping does not drive it. The menu is opened through ll_head's toggle and closed
		// through tv_no_slide.
		sl_menu.setNoSlide(R.id.tv_no_slide);
		sl_menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		rl_cat_articles = (RelativeLayout) findViewById(R.id.rl_cat_articles);
		rl_cat_rim = (RelativeLayout) findViewById(R.id.rl_cat_rim);
		rl_love_cat = (RelativeLayout) findViewById(R.id.rl_love_cat);
		rl_offline_store = (RelativeLayout) findViewById(R.id.rl_offline_store);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		
		ll_sq_home = (LinearLayout) findViewById(R.id.ll_sq_home);
		iv_type1 = (ImageView) findViewById(R.id.iv_type1);
		iv_cover_1 = (ImageView) findViewById(R.id.iv_cover_1);
		iv_type2 = (ImageView) findViewById(R.id.iv_type2);
		iv_cover_2 = (ImageView) findViewById(R.id.iv_cover_2);
		iv_type4 = (ImageView) findViewById(R.id.iv_type4);
		iv_cover_3 = (ImageView) findViewById(R.id.iv_cover_3);
	}

	@Override
	public void initViews() {
		menuBar = new MenuBar(this);
		menuBar.showMenu(MenuBar.MENU_3);
		menuLeft = new MenuLeft(this);
		
		// The 1000-pixel corner radius rounds the avatar's corners. RGB_565 drops the alpha
		// channel and uses half the memory of ARGB_8888.
		mImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_head_default)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_head_default)
				.showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
		
		// user comes from getIntentData, which runs before initViews.
		loadWebImageFull(iv_head, user.getHeadimg(),
				mImageOptions);
		getShoppingCarList();
		ll_head.setOnClickListener(this);
		ll_car.setOnClickListener(this);
		rl_cat_articles.setOnClickListener(this);
		rl_cat_rim.setOnClickListener(this);
		rl_love_cat.setOnClickListener(this);
		rl_offline_store.setOnClickListener(this);
	}

	private void getShoppingCarList() {
		ProtocolBill.getInstance().getShoppingCarList(this, this);
	}

	@Override
	public void onTaskSuccess(BaseModel data) {
		if ("rq_get_home_user_rank".equals(data.getRequest_code())) {
			UserRankModel item = (UserRankModel) data.getResult();
			menuLeft.updateLevel(item);
		}else if ("rq_get_user_role".equals(data.getRequest_code())) {
			UserRoleModel item = (UserRoleModel) data.getResult();
			menuLeft.updateRole(item);
		}else if ("rq_get_shopping_car_list".equals(data
				.getRequest_code())) {
			// The badge shows the sum of getCount over every commodity in every cart entry, with a
			// null or empty count taken as 0. Example: one entry with counts "2" and "1" and
			// another with "3" shows 6. A non-numeric count makes Integer.valueOf throw.
			ShopingCarDetailModel item = (ShopingCarDetailModel) data
					.getResult();
			int num = 0;
			ArrayList<ShoppingCarModel> carModel = item.getTrolleylist();
			if (carModel == null || carModel.size() == 0) {
				// An empty or missing cart list blanks the badge instead of showing 0.
				tv_car_num.setText("");
			} else {
				for (int i = 0; i < carModel.size(); i++) {
					for (int j = 0; j < carModel.get(i).getCommoditylist()
							.size(); j++) {
						int nm = 0;
						if(carModel
								.get(i).getCommoditylist().get(j).getCount() != null&&!"".equals(carModel
										.get(i).getCommoditylist().get(j).getCount())){
						 nm = Integer
								.valueOf(carModel
										.get(i).getCommoditylist().get(j).getCount());						
						}
						num = num + nm;

					}
				}
				tv_car_num.setText(num + "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head:
			sl_menu.toggle();
			break;
		case R.id.ll_car:
			startActivity(ShoppingCarActivity.class);
			break;
		case R.id.rl_cat_rim:
			// The same OfflineStoreActivity serves two tiles, told apart by the "0" or "1"
			// argument.
			startActivity(OfflineStoreActivity.class, "0");
			break;
		case R.id.rl_cat_articles:
			startActivity(OnlineStoreActivity.class, "2");
			break;
		case R.id.rl_offline_store:
			startActivity(OfflineStoreActivity.class, "1");
			break;
		case R.id.tv_no_slide:
			// tv_no_slide is also hidden here, so it stays gone after the menu is closed this way.
			sl_menu.closeMenu();
			tv_no_slide.setVisibility(View.GONE);
			break;
		}

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action
					.equals("com.zalbezo.maoquan.activity.user.UserInfoActivity")) {
				// Reloads the user so the avatar and side menu reflect edited profile data.
				user = getNowUser();
				loadWebImageFull(iv_head,
						user.getHeadimg(), mImageOptions);
				menuLeft.update();
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		getShoppingCarList();
		// Also lets MenuLeft refresh on resume.
		menuLeft.onRusumes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from getIntentData and tears down both menu helpers created in
		// initViews.
		unregisterReceiver(mBroadcastReceiver);
		menuBar.destroy();
		menuLeft.onDestroys();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to MenuBar, which may have started the activity that is returning.
		menuBar.onResult(requestCode, resultCode, data);
	}
}
