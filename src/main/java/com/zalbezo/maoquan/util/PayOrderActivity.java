/*
 * Takes the order passed in the launching intent, asks the server for a payment number, then hands
 * the reply to Alipay, WeChat or a web page according to the order's payway. Alipay runs on a
 * background thread, and its outcome comes back through mHandler. mHandler turns it into a
 * broadcast carrying "OK" or "FAIL". The receiver registered in getIntentData catches that
 * broadcast, may open the order detail page, and finishes the activity. data must be set by
 * getIntentData before initViews reads it, and the receiver is unregistered in onDestroy.
 */
package com.zalbezo.maoquan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zenmelia.teamlibrary.activity.BaseProtocolActivity;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.circle.YLWebActivity;
import com.zalbezo.maoquan.activity.user.OrderDetailActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.OrderPayModel;
import com.zalbezo.maoquan.model.YLPayModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 购买订单信息
 */
public class PayOrderActivity extends BaseProtocolActivity {
	// 支付宝支付
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Handled in mHandler only by showing a toast of msg.obj, while SDK_PAY_FLAG carries the raw
	 * Alipay result string.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * WeChat request, created once in findIds and refilled by payWx for each payment, so findIds
	 * must have run before a WeChat reply arrives.
	 */
	PayReq req;
	/**
	 * Order from the "data" extra; its payway picks the payment channel and its type_ym picks
	 * where to go after a successful payment.
	 */
	private OrderPayModel data;

	public PayOrderActivity() {
		super(R.layout.act_pay);
	}

	@Override
	public void getIntentData() {

		data = (OrderPayModel) getIntent().getSerializableExtra("data");
		// The same action string is used by mHandler's broadcast, so this receiver hears this
		// activity's own payment results.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		registerReceiver(mBroadcast, intentFilter);
	}

	@Override
	public void findIds() {
		req = new PayReq();
	}

	@Override
	public void initViews() {
		// Since && binds tighter than ||, the Yg request is used when isuseyg or isusescore equals
		// "1", sending score, yg, price, payway and cj too; otherwise only the order id and payway
		// are sent.
		if (!TextUtils.isEmpty(data.getIsuseyg())&&"1".equals(data.getIsuseyg())||!TextUtils.isEmpty(data.getIsusescore())&&"1".equals(data.getIsusescore())) {
			ProtocolBill.getInstance().getPayNoByOrderCodeWithYg(this, this,
					data.getOrderid(), data.getIsusescore(),data.getUserscore(), data.getIsuseyg(),data.getUseryg(),"1", data.getPayprice(), data.getPayway(), data.getCj());
		}else {
			ProtocolBill.getInstance().getPayNo(this, this, data.getOrderid(),
					data.getPayway());
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Payway "1" sends the reply to Alipay, "2" to WeChat, and "3" opens YLWebActivity with it
		// as a YLPayModel; any other payway does nothing.
		if ("rq_get_pay_no".equals(result.getRequest_code())) {
			if ("1".equals(data.getPayway())) {
				// 支付宝
				payAli((OrderPayModel) result.getResult(),
						((OrderPayModel) result.getResult()).getOrderno());

			} else if ("2".equals(data.getPayway())) {
				// 微信
				payWx((OrderNoModel) result.getResult());
			} else if ("3".equals(data.getPayway())) {

				startActivity(YLWebActivity.class,
						(YLPayModel) result.getResult());

			}
		} else if ("rq_pay_by_ye".equals(result.getRequest_code())) {
			if ("1".equals(data.getPayway())) {
				// 支付宝
				payAli((OrderPayModel) result.getResult(),
						((OrderPayModel) result.getResult()).getOrderno());

			} else if ("2".equals(data.getPayway())) {
				// 微信
				payWx((OrderNoModel) result.getResult());
			} else if ("3".equals(data.getPayway())) {

				startActivity(YLWebActivity.class,
						(YLPayModel) result.getResult());

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Calls finish directly instead of the superclass back handling.
		finish();
	}

	private void payAli(OrderPayModel order, String orderno) {
		// The order number serves as both info and tn, so getOrderInfo receives it twice.
		alipay(order.getOrderno(), order.getPayprice(), orderno);
	}

	private void payWx(OrderNoModel order) {
		// Copies the server's prepay fields into the shared req before handing it to the app-wide
		// api.
		req.appId = order.getAppid();
		req.partnerId = order.getPartnerid();
		req.prepayId = order.getPrepayid();
		req.packageValue = order.getPackageX();
		req.nonceStr = order.getNoncestr();
		req.timeStamp = order.getTimestamp();
		req.sign = order.getPaySign();
		sendPayReq();
	}

	private void sendPayReq() {
		ZYApplication.api.sendReq(req);
	}

	private void alipay(String info, String money, String tn) {
		// 订单
		String orderInfo = AliPayUtil.getOrderInfo(info, tn, money);

		// 对订单做签名
		String sign = AliPayUtil.sign(orderInfo);
		// If UTF-8 encoding fails, the exception is only printed and the unencoded sign goes into
		// payInfo.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AliPayUtil.getSignType();

		// PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and
		// posts the result to mHandler, which was created with the activity on the UI thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// One intent is built per message and broadcast after the switch, whatever the message
			// code.
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.PayOrderActivity");
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw Alipay string; a resultStatus of "9000" becomes "OK"
				// and any other status becomes "FAIL".
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					intent.putExtra("data", "OK");
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					intent.putExtra("data", "FAIL");
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayOrderActivity.this, "检查结果为：" + msg.obj, 0)
						.show();
				break;
			}
			default:
				break;
			}

			sendBroadcast(intent);
		};
	};

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zalbezo.maoquan.activity.PayOrderActivity".equals(action)) {
				// Any result other than "OK" just finishes; on "OK", a type_ym of "5" first opens
				// OrderDetailActivity with the order id, and every other type_ym, null included,
				// only finishes.
				if (intent.getExtras().getSerializable("data").equals("OK")) {

					if (data.getType_ym() != null) {
						String type_ym = data.getType_ym();
						if ("5".equals(type_ym)) {
							startActivity(OrderDetailActivity.class,
									data.getOrderid());
							finish();
						} else if ("3".equals(type_ym)) {

							finish();
						} else {
							finish();
						}
					} else {
						finish();
					}

				} else {
					finish();
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in getIntentData.
		unregisterReceiver(mBroadcast);
		super.onDestroy();
	}
}
