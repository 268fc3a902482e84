/*
 * Shows the user's current account type, passed as the "data" extra, and lets them open
 * AccountTypesProcessActivity to apply for a different type. When that screen returns RESULT_OK
 * for request code 1, this screen passes RESULT_OK on to its own caller and closes, so the caller
 * learns that an application was submitted.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;

/**
 * 账号类型
 *
 */
public class AccountTypesActivity extends BaseAppProtocolActivity implements View.OnClickListener{
	
	private ImageView iv_back;
	private TextView tv_contacts_title;
	private TextView tv_apply;
	private TextView tv_account_type;
	
	private String accountType = "";

	public AccountTypesActivity(){
		super(R.layout.act_account_types);
	}
	
	@Override
	public void getIntentData() {
		// Requires an intent with extras that carry a String under "data".
		accountType = (String) getIntent().getExtras().getSerializable(
					"data");
	}

	@Override
	public void findIds() { 
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_account_type = (TextView) findViewById(R.id.tv_account_type);
		
		// The type text is set here because findIds runs after getIntentData and is the first
		// point where the view exists.
		tv_account_type.setText(accountType);
		
	}

	@Override
	public void initViews() {
		iv_back.setOnClickListener(this);
		tv_apply.setOnClickListener(this);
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
		case R.id.tv_apply:
			startActivityForResult(AccountTypesProcessActivity.class, "", 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks matter. 1 is the request code used in onClick, and the apply screen sets
		// RESULT_OK only after a successful submission.
		if ( resultCode == Activity.RESULT_OK && requestCode == 1 ){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}


}
