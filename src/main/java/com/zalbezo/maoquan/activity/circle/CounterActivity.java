/*
 * Runs the checkout screen for an order: it shows the order number and amount due, lets the user
 * offset the amount with member points and account balance, and then either settles through the
 * balance request or passes the remaining cash amount to PayOrderActivity. Intent extras are read
 * first, views are bound, and initViews then sets up the balance row, the points row and the click
 * handlers. Toggles and pay-way choices set isScore, isNoYuer and payway, and getSjcj recomputes
 * the cash, balance and points split from those fields each time it is called. A broadcast on the
 * PayOrderActivity action carrying "OK" closes the screen, and the receiver registered on entry is
 * unregistered in onDestroy.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.OrderPayModel;
import com.zalbezo.maoquan.model.ProportionModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.util.PayOrderActivity;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.text.DecimalFormat;
import java.util.HashMap;

// 收银台
public class CounterActivity extends BaseAppProtocolActivity implements
		View.OnClickListener {

	// 初始化数据
	private HashMap<String, Object> map = new HashMap<String, Object>();

	private LinearLayout ll_no_yuer_pay;
	private TextView tv_no_yuer;
	private TextView tv_yuer;
	private ImageView iv_push_switch;// 是否选择余额
	private View v_line1;
	private View v_line2;
	private LinearLayout ll_show_pay_way;
	private TextView tv_pay_money;// 实付金额

	private View v_line_jf;
	private LinearLayout ll_jf_pay;
	private TextView tv_jf;// 积分抵扣
	private ImageView iv_jf_switch;// 积分抵扣开关

	private TextView tv_remind;
	private TextView tv_order_number;// 订单号
	private TextView tv_price;// 应付金额
	private LinearLayout ll_yuer_pay;// 余额支付
	private LinearLayout ll_wechat_pay;
	private LinearLayout ll_zfb_pay;
	private LinearLayout ll_yl_pay;
	private TextView tv_jiesuan;

	// 初始化参数
	private String orderIds;// 订单id
	private String code;// 订单号
	private String paymoney;// 应付金额
	/**
	 * Kept as a string; initUI compares it textually with "0.00", so an absent or empty value is
	 * normalized to that string in getIntentData.
	 */
	private String ygcount;// 余额额度
	private String haveJf;//获取已有积分
	private String haveLevel;//获取已有会员等级
	private String type_ym;


	private int payway = -1;// 支付方式 1支付宝 2微信3银联4余额
	/**
	 * Set only by initUI: 1 when the balance is larger than the amount due, so balance is offered
	 * as a payment way. 0 when the balance is positive but not larger, so it is offered as a
	 * deduction toggle. It stays -1 when there is no balance.
	 */
	private int type_yuer = -1;// 余额是否足够支付 0不足 1足够
	private boolean isNoYuer = false;// 是否使用余额
	private double cj = 0;// 差价
	private boolean isScore = false;//是否使用积分抵扣
	/**
	 * Points the user holds, parsed from the extras or from the user-rank response; it stays 0
	 * when parsing fails.
	 */
	private double jfcount = 0;//可用积分
	/**
	 * Money value of one point. It stays 0 until the proportion request succeeds, and while it is
	 * 0 the points switch cannot turn on.
	 */
	private double proportion = 0;//服务器返回积分与钱比例

	public CounterActivity() {
		super(R.layout.act_counter);
	}

	@Override
	public void getIntentData() {
		// 1.动态注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		// The same action is sent by onTaskSuccess after a balance payment, so this receiver hears
		// that broadcast too.
		registerReceiver(mBroadcast, filter);
		// 2.获取意图数据
		map = (HashMap<String, Object>) getIntent().getExtras().getSerializable(
				"data");
		orderIds = (String) map.get("orderIds");
		code = (String) map.get("code");
		paymoney = (String) map.get("paymoney");

		if (map.get("ygcount") != null) {
			ygcount = (String) map.get("ygcount");
		}
		// The "0.00" default keeps later Double.valueOf calls numeric and makes initUI skip the
		// balance rows.
		if (TextUtils.isEmpty(ygcount)) {
			ygcount = "0.00";
		}

		if (map.get("type_ym") != null) {
			type_ym = (String) map.get("type_ym");
		}
		if(map.get("score")!=null){
			haveJf = (String) map.get("score");
		}
		if(map.get("level")!=null){
			haveLevel = (String) map.get("level");
		}
	}

	@Override
	public void findIds() {
		ll_no_yuer_pay = (LinearLayout) findViewById(R.id.ll_no_yuer_pay);
		tv_no_yuer = (TextView) findViewById(R.id.tv_no_yuer);
		tv_yuer = (TextView) findViewById(R.id.tv_yuer);
		iv_push_switch = (ImageView) findViewById(R.id.iv_push_switch);
		v_line1 = findViewById(R.id.v_line1);
		v_line2 = findViewById(R.id.v_line2);
		ll_show_pay_way = (LinearLayout) findViewById(R.id.ll_show_pay_way);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);

		v_line_jf = findViewById(R.id.v_line_jf);
		ll_jf_pay = (LinearLayout) findViewById(R.id.ll_jf_pay);
		tv_jf = (TextView) findViewById(R.id.tv_jf);
		iv_jf_switch = (ImageView) findViewById(R.id.iv_jf_switch);

		tv_remind = (TextView) findViewById(R.id.tv_remind);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_price = (TextView) findViewById(R.id.tv_price);
		ll_yuer_pay = (LinearLayout) findViewById(R.id.ll_yuer_pay);
		ll_wechat_pay = (LinearLayout) findViewById(R.id.ll_wechat_pay);
		ll_zfb_pay = (LinearLayout) findViewById(R.id.ll_zfb_pay);
		ll_yl_pay = (LinearLayout) findViewById(R.id.ll_yl_pay);
		tv_jiesuan = (TextView) findViewById(R.id.tv_jiesuan);
	}

	@Override
	public void initViews() {
		TitleBar tb = new TitleBar(this);
		tb.setTitle("收银台");
		tb.setLeftIcon(R.drawable.btn_back, this);

		{
			// 修改提示文字的样式
			String str = tv_remind.getText().toString();
			// Colors only the "24小时" part of the layout text, from its first index through its
			// end.
			int fstart = str.indexOf("24小时");
			int fend = fstart + "24小时".length();
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.cfd6363)), fstart, fend,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_remind.setText(style);
		}
		tv_order_number.setText(code);
		tv_price.setText("￥" + changeTwo(paymoney));
		// Listeners are attached before initUI decides which balance row is visible. The points
		// row is resolved last, either from the extras or by asking the server for the user rank.
		initEvent();
		initUI();
		tv_pay_money.setText("实付金额： ¥ " + changeTwo(paymoney));
		// Points passed in the extras skip the user-rank request; otherwise the same initJs runs
		// when the rank response arrives.
		if(haveJf==null){
			getUserRank();
		}else{
			initJs(haveJf, haveLevel);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// A finished balance payment broadcasts "OK" on the PayOrderActivity action so listening
		// screens close, and then this one finishes.
		if ("rq_pay_by_ye".equals(result.getRequest_code())) {
			// 发送广播
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.PayOrderActivity");
			intent.putExtra("data", "OK");
			sendBroadcast(intent);
			finish();
		} else if("rq_get_user_rank".equals(result.getRequest_code())) {
			UserRankModel model = (UserRankModel) result.getResult();
			initJs(model.getScore(), model.getScorelevel());
		} else if("rq_get_score_proportion".equals(result.getRequest_code())) {
			ProportionModel model = (ProportionModel) result.getResult();
			try {
				// A missing or malformed proportion keeps the previous value, normally 0, and the
				// label then shows 0.00.
				proportion = Double.valueOf(model.getProportion());
			} catch (Exception e) {
			}
			// changeTwox multiplies, so 500 points at a proportion of 0.1 display as 50.00.
			tv_jf.setText("积分抵扣 ( 价值：￥"+changeTwox(proportion, jfcount)+")");
		}
	}

	/**
	 * Shows the points row only for level "2" or "3" with a non-zero point count, and only then
	 * requests the proportion; an empty level or zero points hides the row. If jf does not parse,
	 * jfcount keeps its old value.
	 */
	private void initJs(String jf, String level) {
		try {
			jfcount = Double.valueOf(jf);
		} catch (Exception e) {
		}
		if(TextUtils.isEmpty(level)){
			ll_jf_pay.setVisibility(View.GONE);
			v_line_jf.setVisibility(View.GONE);
		} else {
			if((level.equals("2")||level.equals("3"))&&(0!=jfcount)){
				ll_jf_pay.setVisibility(View.VISIBLE);
				v_line_jf.setVisibility(View.VISIBLE);
				getScoreProportion();
			} else {
				ll_jf_pay.setVisibility(View.GONE);
				v_line_jf.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends the points flag, the points and balance amounts from getSjcj and the order total. The
	 * literal "4" matches the balance code used by payway.
	 */
	private void yuerPay() {
		String syye = getSjcj()[1];
		String scoreCount = getSjcj()[2];
		ProtocolBill.getInstance().getPayNoByOrderCodeWithYg(this, this,
				orderIds, isScore?"1":"0", scoreCount,
				"1", syye, "0", paymoney, "4", "0");
	}

	/*
	 * 计算支付明细
	 * 返回：0 实际金钱，1 余额，2 积分
	 */
	private String [] getSjcj(){
		// Every part starts at "0.00", so each branch fills only the parts it uses.
		String [] s = new String [3];
		s[0] = "0.00";
		s[1] = "0.00";
		s[2] = "0.00";
		double allPrice = Double.valueOf(paymoney);
		if(isScore){
			// Points cover the whole order when their value (points times proportion, rounded to
			// cents) reaches the total. For example, a total of 40 with 500 points at 0.1 (worth
			// 50.00) uses 40/0.1 = 400.00 points, with no cash or balance.
			if(allPrice<=Double.valueOf(changeTwox(jfcount, proportion))){
				try {
					s[2] = changeTwo(""+allPrice/proportion);
				} catch (Exception e) {
				}
			} else {
				// Otherwise all points are spent and the rest is cash: a total of 100 with 500
				// points at 0.1 gives s[2] "500.0" and s[0] "50.00".
				s[2] = jfcount+"";
				s[0] = changeTwo(Double.valueOf(s[2])*proportion, allPrice);
				// With a short balance and the toggle on, the balance absorbs as much of the rest
				// as it can. A balance of 30 leaves s[1] at 30 and s[0] at 20.00; a balance of 60
				// takes all 50.00 and zeroes the cash.
				if(type_yuer==0&&isNoYuer){
					if(Double.valueOf(ygcount)>=Double.valueOf(s[0])){
						s[1] = s[0];
						s[0] = "0.00";
					} else {
						s[1] = ygcount;
						s[0] = changeTwo(Double.valueOf(ygcount), Double.valueOf(s[0]));
					}
				} else if(type_yuer==1&&payway==4) {
					s[1] = s[0];
					s[0] = "0.00";
				}
			}
		} else {
			// Without points, the cash part is the raw total string, not formatted to two
			// decimals, e.g. "100.0".
			s[0] = allPrice+"";
			if(type_yuer==0&&isNoYuer){				
				s[1] = ygcount;
				// type_yuer 0 means the balance does not exceed the total, so the whole balance is
				// used: a balance of 30 on a total of 100 leaves 70.00 in cash.
				s[0] = changeTwo(Double.valueOf(ygcount), allPrice);
			} else if(type_yuer==1&&payway==4) {
				s[1] = allPrice+"";
				s[0] = "0.00";
			}
		}
		return s;
	}

	private void getUserRank() {
		ProtocolBill.getInstance().getUserRank(this, this);
	}

	//服务器返回积分与钱比例
	private void getScoreProportion() {
		ProtocolBill.getInstance().getScoreProportion(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			onBack();
			break;
		case R.id.tv_jiesuan:

			// Zero cash means points and balance cover everything, so the balance request is sent
			// without asking for a payment way.
			if (0 == Double.valueOf(getSjcj()[0])) {// 实付为零，直接走余额
				yuerPay();
			} else {
				if (payway == -1) {
					showToast("请选择支付方式");
					break;
				}

				if (payway == 4) {// 余额支付
					yuerPay();
				} else {
					OrderPayModel model = new OrderPayModel();
					model.setTitle(code);
					model.setOrderid(orderIds);
					
					// Each part comes from a fresh getSjcj call; every call reads the same
					// unchanged state, so the three parts stay consistent.
					model.setPayway(payway + "");
					
					model.setIsusescore(isScore?"1":"0");
					model.setUserscore(getSjcj()[2]);
					
					model.setIsuseyg(isNoYuer ? "1" : "0");
					model.setUseryg(getSjcj()[1]);
					model.setCj(getSjcj()[0]+"");// 差额就是实际

					model.setPayprice(paymoney);// 订单金额
					if (type_ym != null) {
						model.setType_ym(type_ym);
					}
					startActivity(PayOrderActivity.class, model);// 跳转到支付
				}

			}
			
			break;
		// Flipping the balance toggle changes the split, so the pay-way list is hidden when cash
		// drops to zero, and the shown amount is refreshed.
		case R.id.iv_push_switch:
			if (isNoYuer) {
				iv_push_switch.setSelected(false);
				isNoYuer = false;
			} else {
				isNoYuer = true;
				iv_push_switch.setSelected(true);
			}
			if (0 == Double.valueOf(getSjcj()[0])) {// 实付为零，隐藏支付方式
				ll_show_pay_way.setVisibility(View.GONE);
			} else {
				ll_show_pay_way.setVisibility(View.VISIBLE);
			}
			tv_pay_money.setText("实付金额： ¥ " + getSjcj()[0]);
			break;
		case R.id.iv_jf_switch:
			if (isScore) {
				iv_jf_switch.setSelected(false);
				isScore = false;
			} else if (proportion > 0) {
				iv_jf_switch.setSelected(true);
				isScore = true;
			}
			if (0 == Double.valueOf(getSjcj()[0])) {// 实付为零，隐藏支付方式
				ll_show_pay_way.setVisibility(View.GONE);
			} else {
				ll_show_pay_way.setVisibility(View.VISIBLE);
			}
			tv_pay_money.setText("实付金额： ¥ " + getSjcj()[0]);
			break;
		case R.id.ll_yuer_pay:
			showMenu(0);
			break;
		case R.id.ll_wechat_pay:
			showMenu(1);
			break;
		case R.id.ll_zfb_pay:
			showMenu(2);
			break;
		case R.id.ll_yl_pay:
			showMenu(3);
			break;
		}
	}

	private void initUI() {
		// 有余额则显示，或者切换余额支付
		if (!"0.00".equals(ygcount)) {
			try {
				double p_money = Double.valueOf(paymoney);
				double yuer = Double.valueOf(ygcount);
				if (yuer > 0) {
					// changeTwo(p_money, yuer) is balance minus total. A balance of 150 on 100
					// gives 50.00 and offers balance as a full payment way; a balance of 100 or
					// less on 100 shows the deduction toggle instead.
					if (Double.valueOf(changeTwo(p_money, yuer)) > 0) {
						ll_yuer_pay.setVisibility(View.VISIBLE);
						v_line2.setVisibility(View.VISIBLE);
						tv_yuer.setText("余额支付(剩余：￥ " + ygcount + ")");
						type_yuer = 1;// 余额支付方式
					} else {
						cj = Double.valueOf(changeTwo(yuer, p_money));
						v_line1.setVisibility(View.VISIBLE);
						ll_no_yuer_pay.setVisibility(View.VISIBLE);
						tv_no_yuer.setText("余额支付 ( 剩余：￥ " + ygcount + ")");
						type_yuer = 0;// 非余额支付方式
					}
				}
			} catch (Exception e) {
				// A non-numeric total or balance leaves type_yuer at -1, so getSjcj never moves
				// any amount to the balance.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	private void onBack() {
		// Both the title-bar back icon and the system back key come here, and only confirming the
		// dialog closes the screen.
		DialogUtil.getAlertDialog(this, "", "是否放弃本次付款", "是",
				"否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).show();
	}

	/**
	 * Returns f2 - f1 rounded to two decimals by DecimalFormat's default half-even mode; for
	 * example, (30, 100) gives "70.00".
	 */
	private String changeTwo(double f1, double f2) {// f2-f1 保留两位小数
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(f2 - f1);
	}
	private String changeTwox(double f1, double f2) {// f2*f1 保留两位小数
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(f2 * f1);
	}

	// 切换不同的付款方式
	private void showMenu(int type) {
		ll_wechat_pay.setSelected(false);
		ll_zfb_pay.setSelected(false);
		ll_yl_pay.setSelected(false);
		switch (type) {
		case 0:
			payway = 4;
			ll_yuer_pay.setSelected(true);
			break;
		case 1:
			payway = 2;
			ll_wechat_pay.setSelected(true);
			break;
		case 2:
			payway = 1;
			ll_zfb_pay.setSelected(true);
			break;
		case 3:
			payway = 3;
			ll_yl_pay.setSelected(true);
			break;
		}
	}

	private void initEvent() {
		ll_yuer_pay.setOnClickListener(this);
		ll_wechat_pay.setOnClickListener(this);
		ll_zfb_pay.setOnClickListener(this);
		ll_yl_pay.setOnClickListener(this);
		iv_push_switch.setOnClickListener(this);
		iv_jf_switch.setOnClickListener(this);
		tv_jiesuan.setOnClickListener(this);
	}

	/**
	 * Null or empty becomes "0.00"; otherwise the value is parsed as a float, so it is held at
	 * float precision before formatting.
	 */
	private String changeTwo(String str) {
		if (str == null || "".equals(str)) {
			str = "0.00";
		} else {
			float f = Float.valueOf(str);
			DecimalFormat df = new DecimalFormat("0.00");
			str = df.format(f);
		}
		return str;
	}

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zalbezo.maoquan.activity.PayOrderActivity".equals(action)) {
				// 支付成功则关闭收银台
				if (intent.getExtras().getSerializable("data").equals("OK")) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in getIntentData.
		unregisterReceiver(mBroadcast);// 取消注册广播
		super.onDestroy();
	}
}
