/*
 * Shows the signed-in user's identity verification: username, real name, a masked card number, and
 * a status of "已通过" when certificationstatus is "1", otherwise "待审核". The user is read in
 * getIntentData, before initViews uses it.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;

public class VerifiedActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_contacts_title;
	private TextView tv_apply;
	private UserModel user;
	private TextView tv_account;
	private TextView tv_state;
	private TextView tv_realname;
	private TextView tv_number;
	
	public VerifiedActivity() {
		super(R.layout.act_verified);
	}

	@Override
	public void getIntentData() {
		user = getNowUser();
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_number = (TextView) findViewById(R.id.tv_number);
		
	}

	@Override
	public void initViews() {
		tv_account.setText(user.getUsername());
		tv_realname.setText(user.getRealname());
		
		// 证件号只显示前4位，其余用x代替
		String s = "";
		// Builds one "x" for each character after the first four. replace then swaps the tail for
		// that string, so "12345678" shows as "1234xxxx".
		for (int i=0;i<user.getCardno().length()-4;i++) {
			s = s+"x";
		}
		tv_number.setText(user.getCardno().replace(user.getCardno().substring(4),s));
		if ("1".equals(user.getCertificationstatus())) {
			tv_state.setText("已通过");
		} else {
			tv_state.setText("待审核");
		}
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
}
