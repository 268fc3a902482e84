/*
 * Invites a doctor to a hospital by phone number. The hospital id comes from the "data" extra, and
 * the right title-bar button sends it, together with the typed number, through ProtocolBill. A
 * successful reply sends an AddNewDoc broadcast and closes the screen. The keyboard is hidden both
 * before leaving and before sending.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

public class AddDoctorActivity extends BaseAppProtocolActivity implements
		View.OnClickListener {
	private EditText et_cat_kind;// 医生手机号
	private String hospitailId;

	public AddDoctorActivity() {
		super(R.layout.act_add_doctor);
	}

	@Override
	public void findIds() {
		et_cat_kind = (EditText) findViewById(R.id.et_cat_kind);
	}

	@Override
	public void getIntentData() {
		// Requires extras that carry a String under "data". The value is passed unchanged to
		// addNewDoctor.
		hospitailId = (String) getIntent().getExtras().getSerializable(
				"data");
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("添加医生");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightColor(R.color.c6d94b6);
		titleBar.setRightText("确定", this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_add_new_doctor".equals(result
				.getRequest_code())) {
			showToast("已发送邀请");
			// The broadcast lets screens registered for the AddNewDoc action react to the new
			// invitation before this screen finishes.
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.user.AddNewDoc");
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			hideKeyBoard();
			finish();
			break;
		case R.id.tv_right:
			// The number is trimmed both for the empty check and for sending, so input made only
			// of spaces is rejected and the sent value has no surrounding spaces.
			if (TextUtils.isEmpty(et_cat_kind.getText().toString().trim())) {
				showToast("请输入手机号");
			} else {
				hideKeyBoard();
				ProtocolBill.getInstance().addNewDoctor(this, this,
						hospitailId,
						et_cat_kind.getText().toString().trim());
			}
			break;
		}
	}

	private void hideKeyBoard() {
		KeyboardTools.hideInputMethodView(this, et_cat_kind);
	}

}
