/*
 * Collects and submits logistics information for one order, with the screen's behaviour chosen by
 * the intent's "data" map. In the buyer case, or the seller case with type "1" or "2", the user
 * enters either a courier company and tracking number or free-text information. In the remaining
 * seller case the user instead confirms a return address, which is loaded from the address list.
 * getIntentData must run before initViews because initViews branches on isBuyer and type. Submit
 * validates the input, then calls one ProtocolBill request, and onTaskSuccess dispatches on the
 * request code of the reply. A receiver registered in getIntentData and released in onDestroy
 * keeps the shown address in step with address changes.
 */
package com.zalbezo.maoquan.activity.circle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.user.ManageAddressActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.KdCompanyModel;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.util.DialogUtils;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every ProtocolBill call passes this activity as the callback, so all network replies come back
 * through onTaskSuccess.
 */
public class CommiteWuliuActivity extends BaseAppProtocolActivity implements
		View.OnClickListener {

	private String orderId = "";
	private boolean isBuyer = false;
	private TextView tv_msg;
	private LinearLayout ll_type;
	private String type = "";

	private TextView tv_kd_company;
	private ImageView iv_line;
	private View v_line;
	private EditText et_kd_num;
	private EditText et_reason;
	private Dialog dia_kd;
	private String[] item_kd;
	private LinearLayout ll_head_billing;
	private TextView tv_receive_name;
	private TextView tv_receive_phone;
	private TextView tv_receive_address;
	private String addressId = "";
	private TextView tv_wuliu_msg;
	/**
	 * Index of the chosen courier in item_kd and tempModel; -1 until the user picks one from the
	 * dialog.
	 */
	private int sel_kd = -1;
	private ArrayList<KdCompanyModel> tempModel = new ArrayList<KdCompanyModel>();;

	public CommiteWuliuActivity() {
		super(R.layout.act_commit_billing);
	}

	@Override
	public void getIntentData() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
		intentFilter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");
		intentFilter.addAction("com.zalbezo.maoquan.activity.circle.DeleteAddress");
		registerReceiver(mBroadcastReceiver, intentFilter);
		HashMap<String, String> data = new HashMap<String, String>();
		data = (HashMap<String, String>) getIntent().getExtras().getSerializable(
				"data");

		orderId = data.get("orderId");

		if ("0".equals(data.get("isBuyer"))) {
			isBuyer = false;
			if (data.get("type") != null) {
				type = data.get("type");
			}
		} else {
			isBuyer = true;
		}
	}

	@Override
	public void findIds() {
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_kd_company = (TextView) findViewById(R.id.tv_kd_company);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		v_line = findViewById(R.id.v_line);
		et_kd_num = (EditText) findViewById(R.id.et_kd_num);
		et_reason = (EditText) findViewById(R.id.et_reason);
		ll_head_billing = (LinearLayout) findViewById(R.id.ll_head_billing);
		tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
		tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
		tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
		
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		tv_wuliu_msg = (TextView) findViewById(R.id.tv_wuliu_msg);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("提交物流信息");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightText("提交", this);
		titleBar.setRightColor(R.color.c6d94b6);
		if(isBuyer){
			tv_msg.setVisibility(View.GONE);
			ll_head_billing.setVisibility(View.GONE);
			iv_line.setVisibility(View.GONE);
			v_line.setVisibility(View.GONE);
		}else{
			if("1".equals(type)||"2".equals(type)){
				tv_msg.setVisibility(View.GONE);
				ll_head_billing.setVisibility(View.GONE);
				iv_line.setVisibility(View.GONE);
				v_line.setVisibility(View.GONE);
				tv_wuliu_msg.setText("发货物流提交：");
			}else{
				ll_type.setVisibility(View.GONE);
				titleBar.setTitle("接受退货申请");
				tv_msg.setText("请选择卖家要退货要寄的地址： "
						);
				getDefaultAddress();
			}
		}
		initEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel data) {
		if ("rq_get_manage_addreess".equals(data.getRequest_code())) {
			// Only the first address returned is looked at; if it is not flagged "1" as default,
			// addressId and the fields are cleared. The seller must then pick an address before
			// submitting.
			ArrayList<ManageAddressModel> item = (ArrayList<ManageAddressModel>) data.getResult();
			if (item == null||item.size()==0) {
				addressId = "";
				tv_receive_name.setText("");
				tv_receive_phone.setText("");
				tv_receive_address.setText("");
			} else {
				ManageAddressModel model = item.get(0);
				if ("1".equals(model.getIsdefault())) {
					tv_receive_name.setText(model.getRecipients());
					tv_receive_phone.setText(model.getTel());
					tv_receive_address.setText(model.getAddress());
					addressId = model.getId();
				} else {
					addressId = "";
					tv_receive_name
							.setText("");
					tv_receive_phone
							.setText("");
					tv_receive_address.setText("");
				}

			}
		} else if ("rq_get_kd_company".equals(data.getRequest_code())) {
			ArrayList<KdCompanyModel> cpmModel = (ArrayList<KdCompanyModel>) data
					.getResult();
			tempModel.clear();
			tempModel = cpmModel;
			// item_kd is built from the same list as tempModel, so a dialog index picks both the
			// name and the company code.
			item_kd = new String[cpmModel.size()];
			for (int i = 0; i < cpmModel.size(); i++) {
				item_kd[i] = cpmModel.get(i).getName();
			}
			if (dia_kd != null) {
				dia_kd = null;
			}
			// The dialog is rebuilt on every fetch and preselects the last choice, or the first
			// entry when nothing has been chosen yet.
			if(sel_kd==-1){
				dia_kd = DialogUtils.getAlertDialog(
						this,
						"选择快递公司",
						item_kd,
						0,
						dia_kd_default);
			}else{
				dia_kd = DialogUtils.getAlertDialog(
						this,
						"选择快递公司",
						item_kd,
						sel_kd,
						dia_kd_default);
			}
			
			dia_kd.show();
		}else if ("rq_send_wuliu_buyer".equals(data.getRequest_code())) {
			showToast(data.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			finish();
		}else if ("rq_send_goods_seller".equals(data.getRequest_code())) {
			showToast(data.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			finish();
		}else if ("rq_commit_address_seller".equals(data.getRequest_code())) {
			showToast(data.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			finish();
		}else if ("rq_update_orderlogistics".equals(data.getRequest_code())) {
			showToast(data.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			sendBroadcast(intent);
			finish();
		}
	}

	private void getDefaultAddress() {
		ProtocolBill.getInstance().getManageAddress(this, this, 1);
	}

	/**
	 * 提交物流买家
	 */
	private void sendWuLiuBuyer() {
		// Non-empty reason text takes priority: it is sent with an empty company and number and
		// the flag "2". Otherwise the chosen company code and tracking number are sent with "1".
		if(!TextUtils.isEmpty(et_reason.getText().toString().trim())){
			ProtocolBill.getInstance().sendWuLiuBuyer(this, this, orderId, "",
					"", et_reason.getText().toString().trim(),"2");
		}else{
		// checkInfo has already required a company name, so sel_kd is expected to point into
		// tempModel here.
		ProtocolBill.getInstance().sendWuLiuBuyer(this, this, orderId,
				tempModel.get(sel_kd).getCode(), et_kd_num.getText().toString().trim(), "","1");
		}
	}
	
	/**
	 * 提交物流卖家
	 */
	private void sendGoodsSeller() {
		// type "1" sends through sendGoodsSeller and type "2" through changeWuliu, each with the
		// same reason-or-tracking split as the buyer path.
		if(!TextUtils.isEmpty(et_reason.getText().toString().trim())){
			if("1".equals(type)){
				ProtocolBill.getInstance().sendGoodsSeller(this, this, orderId, "",
						"", et_reason.getText().toString().trim(),"2");
			}else{
				ProtocolBill.getInstance().changeWuliu(this, this, orderId, "",
						"", et_reason.getText().toString().trim(),"2");
			}
		}else{
			if("1".equals(type)){
				ProtocolBill.getInstance().sendGoodsSeller(this, this, orderId,
					tempModel.get(sel_kd).getCode(), et_kd_num.getText().toString().trim(), "","1");
			}else{
				ProtocolBill.getInstance().changeWuliu(this, this, orderId,
						tempModel.get(sel_kd).getCode(), et_kd_num.getText().toString().trim(), "","1");				
			}
		}
	}
	
	private void sendWuLiuSeller() {
		ProtocolBill.getInstance().sendWuLiuSeller(this, this, orderId, tv_receive_address.getText().toString().trim(),addressId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			hideKeyBoard();
			finish();
			break;
		case R.id.tv_right:
			hideKeyBoard();
			if (isBuyer) {
				if(checkInfo()){
					sendWuLiuBuyer();
				}
				
			} else {
				if("1".equals(type)||"2".equals(type)){
					if(checkInfo()){
						sendGoodsSeller();
					}
				}else if("0".equals(type)){
					if("".equals(addressId)){
						showToast("请选择退货地址");
						return;
					}
					sendWuLiuSeller();
				}
				
			}
			break;
		case R.id.tv_kd_company:
			ProtocolBill.getInstance().getKdCompanyList(this, this);
			break;
		case R.id.ll_head_billing:
			startActivity(ManageAddressActivity.class, "2");
			break;
		}
	}

	/**
	 * Stores the tapped index and shows that company's name. checkInfo later reads this text to
	 * decide whether a company was chosen.
	 */
	DialogInterface.OnClickListener dia_kd_default = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int item) {
			sel_kd = item;
			tv_kd_company.setText(item_kd[sel_kd]);
			dialog.dismiss();
		}
	};

	private void initEvent() {
		tv_kd_company.setOnClickListener(this);
		ll_head_billing.setOnClickListener(this);
	}

	/**
	 * Passes if reason text is present, regardless of the other fields. Otherwise it needs both a
	 * company and a number. Example: reason empty, company chosen, number empty gives the number
	 * prompt and returns false.
	 */
	private boolean checkInfo() {
		boolean canSubmit = false;
		if(TextUtils.isEmpty(et_reason.getText().toString().trim())&&TextUtils.isEmpty(et_kd_num.getText().toString().trim())&&TextUtils.isEmpty(tv_kd_company.getText().toString().trim())){
			showToast("请填写物流单号，或者输入物流信息");
		}else{
			if(!TextUtils.isEmpty(et_reason.getText().toString().trim())){
				
			}else{
				if (TextUtils.isEmpty(tv_kd_company.getText().toString().trim())) {
					showToast("请选择快递公司");
					return canSubmit;
				}
				
				if (TextUtils.isEmpty(et_kd_num.getText().toString().trim())) {
					showToast("请输入快递单号");
					return canSubmit;
				}
			}
			canSubmit = true;			
		}
		return canSubmit;
	}

	private void hideKeyBoard() {
		KeyboardTools.hideInputMethodView(this,et_kd_num);
		KeyboardTools.hideInputMethodView(this,et_reason);
	}

	/**
	 * Default-address changes trigger a fresh fetch, while a delete clears addressId and the shown
	 * fields. This forces the seller to choose again.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action
					.equals("com.zalbezo.maoquan.activity.circle.SetDefaultAddress")) {
				getDefaultAddress();
			} else if (action
					.equals("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault")) {
				getDefaultAddress();
			} else if (action
					.equals("com.zalbezo.maoquan.activity.circle.DeleteAddress")) {
				addressId = "";
				tv_receive_name
				.setText("");
		tv_receive_phone
				.setText("");
		tv_receive_address.setText("");
			}

		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in getIntentData.
		unregisterReceiver(mBroadcastReceiver);
	}
}
