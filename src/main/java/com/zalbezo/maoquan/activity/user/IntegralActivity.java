/*
 * A static screen that shows the score-level rules. initViews builds the title bar with a back
 * icon and fills the text view found in findIds, so findIds must already have run. The screen
 * sends no requests, which is why onTaskSuccess does nothing.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.widgets.TitleBar;

/**
 * 积分规则：等级按积分划分（AccountShow.showScoreLevel），满5000积分可兑换
 */
public class IntegralActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private TextView tv_integral_rules;

	public IntegralActivity() {
		super(R.layout.act_integral);
	}

	@Override
	public void findIds() {
		tv_integral_rules = (TextView) findViewById(R.id.tv_integral_rules);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("积分规则");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		tv_integral_rules.setText("LV1 . 云养猫：0-1500积分\nLV2 . 塑料铲子：1501-3000积分\n"
				+ "LV3 . 铁铲子：3001-4500积分\nLV4 . 金铲子：4500积分以上\n积分满5000可兑换");
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
	}

	@Override
	public void onClick(View v) {
		// Only the view with id im_left closes the screen; all other clicks are ignored.
		if (v.getId() == R.id.im_left) {
			finish();
		}
	}
}
