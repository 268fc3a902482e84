/*
 * Drives the home screen's left menu: it finds its views in the host activity's layout, fills them
 * from the stored current user, and asks ProtocolBill for rank and role data with the activity as
 * callback. updateLevel takes rank data and sets the level label, rank-up icons, counters and the
 * lv string that getLv returns, while update refreshes only name and avatar. A broadcast receiver,
 * registered in the constructor and removed by onDestroys, keeps the cat count in step with add
 * and delete actions. The help icon builds a WebView dialog of rule text once and reuses it.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.activity.BaseProtocolActivity;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.issue.WebViewWithProgress;
import com.zalbezo.maoquan.activity.user.CouponActivity;
import com.zalbezo.maoquan.activity.user.MyWalletActivity;
import com.zalbezo.maoquan.activity.user.OrderActivity;
import com.zalbezo.maoquan.activity.user.PerEditActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.model.UserRoleModel;
import com.zalbezo.maoquan.util.AccountShow;

/**首页左边菜单相关
 * 
 */
public class MenuLeft implements View.OnClickListener {

	/**
	 * Must be a BaseActivity that is also a ProcotolCallBack and a BaseProtocolActivity, since it
	 * is cast to all three.
	 */
	protected BaseActivity mActivity;

	/**
	 * Cached current user: read again in update and updateLevel, and changed in place by the
	 * cat-count receiver, which writes it back with setNowUser.
	 */
	private UserModel user;

	private DisplayImageOptions mImageOptions;

	private TextView tv_user_name, tv_level, tv_cat_nums,tv_coupon_num;
	/**
	 * The three rank-up icons form a bar of 0 to 3 set by seriesbuycount.
	 */
	private ImageView iv_user_head,iv_rank_up_1,iv_rank_up_2,iv_rank_up_3;
	private RelativeLayout rl_user,rl_cat_nums;

	private ImageView iv_help;
	private TextView tv_buy_num, tv_buy_score, tv_yg_num,tv_my_coupon,tv_my_order;
	private LinearLayout ll_my_order, ll_my_wallet;

	/** 用户等级 */
	private String lv = "lv0";

	/**
	 * Built on the first showReplain and reshown on later help taps; null means the role text has
	 * not been loaded yet.
	 */
	private Dialog dia_replain;

	/**
	 * Views must be found before initViews fills them and initEvents attaches handlers, and
	 * initViews also sends the first rank request. The receiver registered here stays until
	 * onDestroys is called.
	 */
	public MenuLeft(Activity mActivity) {
		this.mActivity = (BaseActivity) mActivity;

		initFindId();

		initViews();
		initEvents();

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.zalbezo.maoquan.activity.cat.AddNewCat");
		mFilter.addAction("com.zalbezo.maoquan.activity.user.DeleteMyCat");
		mActivity.registerReceiver(mBroadcast, mFilter);
	}


	private void initFindId() {
		rl_user = (RelativeLayout) mActivity.findViewById(R.id.rl_user);

		tv_user_name = (TextView) mActivity.findViewById(R.id.tv_user_name);
		iv_user_head = (ImageView) mActivity.findViewById(R.id.iv_user_head);

		rl_cat_nums = (RelativeLayout) mActivity.findViewById(R.id.rl_cat_nums);
		tv_cat_nums = (TextView) mActivity.findViewById(R.id.tv_cat_nums);

		tv_level = (TextView) mActivity.findViewById(R.id.tv_level);
		iv_rank_up_1 = (ImageView) mActivity.findViewById(R.id.iv_rank_up_1);
		iv_rank_up_2 = (ImageView) mActivity.findViewById(R.id.iv_rank_up_2);
		iv_rank_up_3 = (ImageView) mActivity.findViewById(R.id.iv_rank_up_3);

		iv_help = (ImageView) mActivity.findViewById(R.id.iv_help);

		tv_buy_num = (TextView) mActivity.findViewById(R.id.tv_buy_num);
		tv_buy_score = (TextView) mActivity.findViewById(R.id.tv_buy_score);
		tv_yg_num = (TextView) mActivity.findViewById(R.id.tv_yg_num);
		tv_coupon_num = (TextView) mActivity.findViewById(R.id.tv_coupon_num);

		ll_my_order = (LinearLayout) mActivity.findViewById(R.id.ll_my_order);
		ll_my_wallet = (LinearLayout) mActivity.findViewById(R.id.ll_my_wallet);
		
		tv_my_coupon = (TextView) mActivity.findViewById(R.id.tv_my_coupon);
		tv_my_order = (TextView) mActivity.findViewById(R.id.tv_my_order);
	}

	/**
	 * An empty cat count shows as "0". Level fields fill in later, once rank data reaches
	 * updateLevel.
	 */
	private void initViews() {
		user = mActivity.getNowUser();
		AccountShow.loadRoundWebImageFull(mActivity,
				iv_user_head, user.getHeadimg(), 0);

		tv_user_name.setText(user.getNickname());
		if (TextUtils.isEmpty(user.getCatcount()))
			tv_cat_nums.setText("0");
		else
			tv_cat_nums.setText(user.getCatcount());

		onRusumes();
	}

	/**
	 * One listener serves all six views; onClick tells them apart by id.
	 */
	private void initEvents() {
		iv_help.setOnClickListener(this);

		iv_user_head.setOnClickListener(this);
		rl_cat_nums.setOnClickListener(this);

		ll_my_order.setOnClickListener(this);
		ll_my_wallet.setOnClickListener(this);
		tv_my_coupon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Avatar and cat count both open the profile editor with the cached user.
		case R.id.iv_user_head:
		case R.id.rl_cat_nums:
			mActivity.startActivity(PerEditActivity.class, user);
			break;
		// While no dialog exists, the role text is fetched first; once built, showReplain("") only
		// reshows it, because content is ignored when the dialog already exists.
		case R.id.iv_help:
			if (dia_replain==null)
				ProtocolBill.getInstance().getUserRole(
						(ProcotolCallBack) mActivity,
						(BaseProtocolActivity) mActivity);
			else
				showReplain("");
			break;
		case R.id.ll_my_wallet:
			mActivity.startActivity(MyWalletActivity.class);
			break;
		case R.id.tv_my_coupon:
			mActivity.startActivity(CouponActivity.class);
			break;
		case R.id.ll_my_order:
			mActivity.startActivity(OrderActivity.class);
			break;
		default:
			break;
		}
	}

	/** 用户规则说明 */
	@SuppressWarnings("deprecation")
	private void showReplain(String content) {
		// Only the first call builds the dialog and loads the decoded HTML, so content is read
		// once and later calls just reshow the same page.
		if (dia_replain == null) {

			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.dia_huiy_replain, null);

			WebViewWithProgress mWebViewWithProgress = (WebViewWithProgress) view
					.findViewById(R.id.ad_webview);
			WebView webView = mWebViewWithProgress.getWebView();
			initWebView(webView);

			// "&amp;" is replaced after "&lt;" and "&gt;". So "&amp;lt;" becomes "&lt;", not "<".
			// Content must not be null here.
			content = content.replaceAll("&quot;", "\"")
					.replaceAll("&ldquo;", "\"").replaceAll("&rdquo;", "\"")
					.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&").replaceAll("&qpos;", "'")
					.replaceAll("&nbsp;", " ");

			// With a null base URL, relative links resolve against about:blank; the string is
			// loaded as UTF-8 HTML.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);

			ImageView iv_rank_close = (ImageView) view
					.findViewById(R.id.iv_rank_close);
			// Close only dismisses, so the dialog and its loaded page are kept for the next help
			// tap.
			iv_rank_close.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dia_replain.dismiss();

				}
			});
			dia_replain = DialogUtil.getDialogCer(mActivity, view);
		} else {
			dia_replain.show();
		}
	}

	/**
	 * Turns on JavaScript and DOM storage, turns off caching and saved form or password data, and
	 * clears earlier cache, history and form data before content loads.
	 */
	private void initWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置不启用缓存，只加载网络数据
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		// 请求焦点
		webView.requestFocus();
		// 清除记录
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearView();
		webView.clearAnimation();

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Tapped links load inside this same WebView; returning true marks the URL as handled once
		// loadUrl has started it.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/** 更新信息 */
	public void update() {
		// Cat count and level views keep their values here.
		user = mActivity.getNowUser();
		AccountShow.loadRoundWebImageFull(mActivity,
				iv_user_head, user.getHeadimg(), 0);

		tv_user_name.setText(user.getNickname());
	}

	/** 更新等级信息 */
	public void updateLevel(UserRankModel userRankModel) {
		// A null model is ignored, leaving every level view as it was.
		if (userRankModel != null) {

			// Only the story permission is copied into the stored user (read again, so that a level
			// the screen has just stored stays). The counts go straight to the views.
			user = mActivity.getNowUser();
			user.setCatstorypermission(userRankModel.getCatstorypermission());
			mActivity.setNowUser(user);
			// Missing counts show as "0"; e.g. couponcount "5" gives "我的优惠券：5".
			String couponCount="0";
			if(!TextUtils.isEmpty(userRankModel.getCouponcount()))
				couponCount = userRankModel.getCouponcount();				
			tv_my_coupon.setText("我的优惠券："+couponCount);
			
			String ordercount="0";
			if(!TextUtils.isEmpty(userRankModel.getLiveordercount()))
				ordercount = userRankModel.getLiveordercount();				
			tv_my_order.setText("进行的订单："+ordercount);
			
			// All icons are hidden first so a lower count clears the extra ones; "2" shows two,
			// and any value outside "1" to "3" leaves all hidden.
			iv_rank_up_1.setVisibility(View.INVISIBLE);
			iv_rank_up_2.setVisibility(View.INVISIBLE);
			iv_rank_up_3.setVisibility(View.INVISIBLE);
			switch (userRankModel.getSeriesbuycount()) {
			case "1":
				iv_rank_up_1.setVisibility(View.VISIBLE);
				break;
			case "2":
				iv_rank_up_1.setVisibility(View.VISIBLE);
				iv_rank_up_2.setVisibility(View.VISIBLE);
				break;
			case "3":
				iv_rank_up_1.setVisibility(View.VISIBLE);
				iv_rank_up_2.setVisibility(View.VISIBLE);
				iv_rank_up_3.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			
			// lv keeps the raw level with a "Lv" prefix, e.g. scorelevel "2" gives "Lv2", while
			// the label below shows the next number: "2" becomes "LV3 . 铁铲子".
			lv = "Lv" + userRankModel.getScorelevel();

			tv_buy_num.setText("本月已添猫砂 " + userRankModel.getMonthbuycount()
					+ " 袋 ");
			tv_buy_score.setText("积分：" + userRankModel.getScore());

			// Levels "0" to "3" each set a title and color; any other value leaves the label
			// unchanged.
			switch (userRankModel.getScorelevel()) {
			case "0":
				tv_level.setText("LV1 . 云养猫");
				tv_level.setTextColor(mActivity.getResources().getColor(
						R.color.c249a41));
				break;
			case "1":
				tv_level.setText("LV2 . 塑料铲子");
				tv_level.setTextColor(mActivity.getResources().getColor(
						R.color.cfdb494));
				break;
			case "2":
				tv_level.setText("LV3 . 铁铲子");
				tv_level.setTextColor(mActivity.getResources().getColor(
						R.color.c3174f1));
				break;
			case "3":
				tv_level.setText("LV4 . 金铲子");
				tv_level.setTextColor(mActivity.getResources().getColor(
						R.color.cfbb002));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The content is used only if the dialog has not been built yet.
	 */
	public void updateRole(UserRoleModel userRoleModel) {
		showReplain(userRoleModel.getContent());
	}

	/** 返回等级 */
	public String getLv() {
		// Stays "lv0" until updateLevel runs with a non-null model.
		return lv;
	}

	/**
	 * Called from initViews, and public so the host can request fresh rank data again.
	 */
	public void onRusumes() {
		ProtocolBill.getInstance().getHomeUserRank((ProcotolCallBack) mActivity,
				(BaseProtocolActivity) mActivity);
	}

	/**
	 * Balances the register in the constructor; unregistering the same receiver twice makes
	 * Android throw IllegalArgumentException.
	 */
	public void onDestroys() {
		mActivity.unregisterReceiver(mBroadcast);
	}

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Adding a cat raises the count by one, e.g. "3" becomes "4" and an empty count
			// becomes "1"; the count must be decimal text for Integer.valueOf.
			if (action.equals("com.zalbezo.maoquan.activity.cat.AddNewCat")) {
				if (TextUtils.isEmpty(user.getCatcount())) {
					user.setCatcount("1");
				} else {
					user.setCatcount(Integer.valueOf(user.getCatcount()) + 1
							+ "");
				}

				// Saving back lets later getNowUser calls see the new count.
				mActivity.setNowUser(user);
				tv_cat_nums.setText(user.getCatcount());
			} else if (action.equals("com.zalbezo.maoquan.activity.user.DeleteMyCat")) {
				// Deleting never goes below zero: empty or "0" stays "0", and "2" becomes "1".
				if (TextUtils.isEmpty(user.getCatcount())
						|| "0".equals(user.getCatcount())) {
					user.setCatcount("0");
				} else {
					user.setCatcount(Integer.valueOf(user.getCatcount()) - 1
							+ "");
				}
				mActivity.setNowUser(user);
				tv_cat_nums.setText(user.getCatcount());
			}
		}
	};

}
