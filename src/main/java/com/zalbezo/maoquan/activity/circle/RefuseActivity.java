/*
 * Lets the user submit a reason for refusing a refund on the order whose id comes in the "data"
 * extra. It reuses the apply-refund layout, relabelling some views and hiding others. A non-blank
 * reason is trimmed and sent with refuseRefund. On success it shows the server message, broadcasts
 * the order-status action and closes.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.widgets.TitleBar;

public class RefuseActivity extends BaseAppProtocolActivity implements View.OnClickListener {
	private EditText et_reason;
	private LinearLayout ll_tk_yx,ll_date;
	private TextView tv_reason,tv_reason1,tv_reason2,tv_refuse;
	private String orderId="";
	
	public RefuseActivity() {
		super(R.layout.act_apply_refund);
	}

	@Override
	public void getIntentData() {
		// Reads the extras without a null check, so this screen must be started with a "data"
		// extra.
		orderId=(String) getIntent().getExtras().getSerializable("data");
	}

	@Override
	public void findIds() {
		ll_tk_yx=(LinearLayout)findViewById(R.id.ll_tk_yx);
		tv_reason=(TextView)findViewById(R.id.tv_reason);
		tv_reason1=(TextView)findViewById(R.id.tv_reason1);
		tv_reason2=(TextView)findViewById(R.id.tv_reason2);
		et_reason=(EditText)findViewById(R.id.et_reason);
		tv_refuse=(TextView)findViewById(R.id.tv_refuse);
		ll_date=(LinearLayout)findViewById(R.id.ll_date);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setTitle("拒绝退款");
		
		// The shared layout's labels are rewritten for refusal; ll_tk_yx and ll_date are hidden
		// because only the order id and the reason are sent.
		tv_reason2.setText("拒绝原因:");
		tv_refuse.setText("提交");
		
		ll_tk_yx.setVisibility(View.GONE);
		ll_date.setVisibility(View.GONE);
		
		tv_refuse.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_refuse_refund".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			Intent intent=new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
			// The broadcast goes out before finish, so receivers of the order-status action can
			// reload the order.
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refuse:
			// Input of only whitespace counts as empty, and the trimmed text is what gets sent.
			if (TextUtils.isEmpty(et_reason.getText().toString().trim())) {
				showToast("请输入拒绝原因");
			}else {
				ProtocolBill.getInstance().refuseRefund(this, this, orderId, et_reason.getText().toString().trim());
			}
			break;
		case R.id.im_left:
			finish();
			break;
		default:
			break;
		}
	}
}
