/*
 * Help menu that opens the points screen, the welcome pages and three information pages, plus a
 * back button; every row shares one click handler.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;

public class HelpActivity extends BaseAppProtocolActivity implements View.OnClickListener {
		
	private ImageView iv_back;
	private LinearLayout ll_about_us,ll_edit_integral,ll_welcome,ll_privacy,ll_terms;
	
	public HelpActivity() {
		super(R.layout.act_help);
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
		ll_edit_integral = (LinearLayout) findViewById(R.id.ll_edit_integral);
		ll_welcome = (LinearLayout) findViewById(R.id.ll_welcome);
		ll_privacy = (LinearLayout) findViewById(R.id.ll_privacy);
		ll_terms = (LinearLayout) findViewById(R.id.ll_terms);
	}

	@Override
	public void initViews() {
		// All six views route to onClick, which tells them apart by view id.
		iv_back.setOnClickListener(this);
		ll_about_us.setOnClickListener(this);
		ll_edit_integral.setOnClickListener(this);
		ll_welcome.setOnClickListener(this);
		ll_privacy.setOnClickListener(this);
		ll_terms.setOnClickListener(this);
	}
	

	/**
	 * Left empty because this screen sends no requests.
	 */
	@Override
	public void onTaskSuccess(BaseModel result) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.ll_edit_integral:// 积分
			startActivity(IntegralActivity.class);
			break;
		case R.id.ll_about_us:// 关于猫圈
			// About, privacy and terms all open AboutUsActivity; only the string passed with it,
			// "1", "2" or "3", tells them apart.
			startActivity(AboutUsActivity.class,"1");
			break;
		case R.id.ll_privacy:// 隐私政策
			startActivity(AboutUsActivity.class,"2");
			break;
		case R.id.ll_terms:// 服务条款
			startActivity(AboutUsActivity.class,"3");
			break;
		case R.id.ll_welcome:// 引导页
			startActivity(WelComeActivity.class);
			break;

		default:
			break;
		}

	}

}
