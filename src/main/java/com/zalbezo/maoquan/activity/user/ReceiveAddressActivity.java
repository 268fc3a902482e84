/*
 * Lets the user enter a new delivery address or edit an existing one, with name, phone, province
 * and city, and a detail line that has a live length counter. getIntentData reads a string map
 * from the intent. When its "type" is "2", initViews prefills the form and saving calls
 * editReceiveAddress with the map's "id"; otherwise saving calls addReceiveAddress. The province
 * and city picker writes provinceid and cityid, and both save requests send them. onTaskSuccess
 * matches the request code, sends a broadcast whose action depends on the mode and the "isdefault"
 * flag, then finishes.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.util.SelectCity;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

public class ReceiveAddressActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private EditText et_receive_name;
	private EditText et_phone;
	private TextView tv_city;
	private TextView tv_num;
	private LinearLayout ll_address;
	private EditText et_address;
	/**
	 * Set by setLeftCount on every text change; while true, the save button shows a toast and
	 * sends nothing.
	 */
	private boolean isLimit = false;

	/**
	 * Counted in computeLength units, where two printable ASCII characters make one unit.
	 */
	private static final long MAX_NUMBER = 50;

	/**
	 * Stays an empty map unless the intent carries a "data" extra; it supplies "type", "id",
	 * "isdefault" and the prefill values.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * provinceid and cityid are written only when the picker is confirmed, so they stay null until
	 * then.
	 */
	private String provinceid;
	private String cityid;
	private String provincename;
	private String cityname;

	private String areaid;

	/**
	 * Filled by SelectCity.showPlaceDialog; the wheel at each index selects a row in the city_list
	 * entry with the same index.
	 */
	private WheelView[] wheelViews = new WheelView[3];
	/**
	 * 解析后的省市区数据
	 */
	private ArrayList<DDModel>[] city_list = new ArrayList[3];

	public ReceiveAddressActivity() {
		super(R.layout.act_shop_address);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// If extras exist but hold no "data" entry, map becomes null, which skips the prefill
			// and the save request.
			map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	public void findIds() {
		et_receive_name = (EditText) findViewById(R.id.et_receive_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_num = (TextView) findViewById(R.id.tv_num);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		et_address = (EditText) findViewById(R.id.et_address);
	}

	@Override
	public void initViews() {

		titleBar = new TitleBar(this);
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightText("保存", this);

		titleBar.setTitle("收货地址");
		titleBar.setRightColor(R.color.c6d94b6);

		if (map != null) {
			// Type "2" is edit mode: the form is filled from the map, and saving later goes
			// through editReceiveAddress.
			if ("2".equals(map.get("type").toString())) {
				et_receive_name.setText(map.get("name").toString());
				et_phone.setText(map.get("mobile").toString());
				et_address.setText(map.get("address").toString());

				String temp_provice = map.get("provicename").toString();
				String temp_city = map.get("cityname").toString();
				// Equal names are shown once: province "A" with city "A" shows "A", while "A" with
				// "B" shows "AB". The picker callback uses the same rule.
				if (temp_provice.equals(temp_city)) {
					tv_city.setText(temp_provice);
				} else {
					tv_city.setText(temp_provice + temp_city);
				}

			} else {
				titleBar.setTitle("收货地址");
			}
		}

		// Resets the picker held by SelectCity; onClick reuses that picker when getDialog returns
		// non-null and builds a new one otherwise.
		SelectCity.setDialog();

		city_list = ZYApplication.shq_list;

		et_address.addTextChangedListener(mTextWatcher);

		ll_address.setOnClickListener(this);

	}

	// 监听EditText字数变化
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setLeftCount();
		}
	};

	@Override
	public void onTaskSuccess(BaseModel result) {

		// In edit mode, an address whose "isdefault" is "1" gets the ".isDefault" action; every
		// other edit gets the plain action.
		if ("rq_edit_receive_addreess".equals(result.getRequest_code())) {
			showToast(result.getMsg());

			Intent intent = new Intent();
			if (map != null) {
				if ("2".equals(map.get("type").toString())) {
					if ("1".equals(map.get("isdefault").toString())) {
						intent.setAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");
					} else {
						intent.setAction("com.zalbezo.maoquan.activity.circle.EditAddress");
					}
				} else {
					intent.setAction("com.zalbezo.maoquan.activity.circle.EditAddress");
				}
			} else {
				intent.setAction("com.zalbezo.maoquan.activity.circle.EditAddress");
			}

			sendBroadcast(intent);

			finish();
		} else if ("rq_add_receive_addreess".equals(result.getRequest_code())) {
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.circle.AddAddress");
			sendBroadcast(intent);

			showToast(result.getMsg());
			finish();
		}

	}

	/**
	 * Characters with codes 1 to 126 count 0.5 and all others count 1, with the sum rounded half
	 * up: "abc" is 1.5, giving 2, and "ab" plus one CJK character is 0.5+0.5+1 = 2.
	 */
	private long computeLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// The text is trimmed, so surrounding spaces are not counted. For example, 101 ASCII
		// characters give 50.5, which rounds to 51, and the counter shows "-1" in red.
		if (computeLength(et_address.getText().toString().trim()) > MAX_NUMBER) {
			isLimit = true;
			tv_num.setText("-" + (computeLength(et_address.getText().toString().trim()) - MAX_NUMBER));
			tv_num.setTextColor(getResources().getColor(R.color.cfd6363));
		} else {
			isLimit = false;
			tv_num.setTextColor(getResources().getColor(R.color.cd7d7d7));
			// For example, 20 CJK characters give length 20, and the counter shows "30/50".
			tv_num.setText(MAX_NUMBER - computeLength(et_address.getText().toString().trim()) + "/" + MAX_NUMBER);
		}

	}

	/**
	 * Runs the checks in order: phone present, phone format, city chosen, address present. The
	 * first failure shows its toast and returns false. The receiver name is not checked.
	 */
	private boolean checkInfo() {
		boolean result = false;
		if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
			showToast("请输入手机号");
			return result;
		} else if (!VerifyUtil.isPhoneNO(et_phone.getText().toString().trim())) {
			showToast("手机号格式错误");
			return result;
		} else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
			showToast("请选择城市");
			return result;
		} else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
			showToast("请输入详细地址");
			return result;
		}

		result = true;
		return result;
	}

	// 隐藏键盘
	private void hideKeyboard() {
		KeyboardTools.hideInputMethodView(this, et_address);
		KeyboardTools.hideInputMethodView(this, et_phone);
		KeyboardTools.hideInputMethodView(this, et_receive_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			hideKeyboard();
			finish();
			break;
		case R.id.tv_right:
			hideKeyboard();
			// The length limit is checked only after checkInfo passes, so field errors are shown
			// before the length message.
			if (checkInfo()) {
				if (isLimit) {
					showToast("字数超出限制！");
					return;
				}

				// A null map sends no request.
				if (map != null) {
					if ("2".equals(map.get("type").toString())) {
						ProtocolBill.getInstance().editReceiveAddress(this, this, map.get("id").toString(),
								et_receive_name.getText().toString().trim(), et_phone.getText().toString().trim(),
								et_address.getText().toString().trim(), provinceid, cityid);
					} else {
						ProtocolBill.getInstance().addReceiveAddress(this, this,
								et_receive_name.getText().toString().trim(), et_phone.getText().toString().trim(),
								et_address.getText().toString().trim(), provinceid, cityid);
					}
				}
			}
			break;
		case R.id.ll_address:
			// The dialog built on the first tap is kept in SelectCity and shown again on later
			// taps, together with the wheels saved in wheelViews.
			if (SelectCity.getDialog() != null) {
				SelectCity.showDialog();
			} else {
				wheelViews = SelectCity.showPlaceDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming does nothing while any of the three wheels is disabled.
						if (!wheelViews[0].isEnabled() || !wheelViews[1].isEnabled() || !wheelViews[2].isEnabled()) {
							return;
						}
						// getCurrentItem is a row index into the matching list, so each list must
						// line up row for row with its wheel.
						provinceid = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaid();
						cityid = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();

						provincename = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaname();
						cityname = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();
						SelectCity.hideDialog();

						if (provincename.equals(cityname)) {
							tv_city.setText(provincename);
						} else {
							tv_city.setText(provincename + cityname);
						}

					}
				});
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the picker held by SelectCity when this screen is destroyed, matching the reset
		// in initViews.
		SelectCity.setDialog();
	}
}
