/*
 * Points screen whose title bar offers a back icon and a rules button that opens IntegralActivity;
 * both title bar clicks go through onClick.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.EditText;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.widgets.TitleBar;

public class IntegealInfoActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private EditText et_integral,et_fish_num;
	
	public IntegealInfoActivity() {
		super(R.layout.act_integral_info);
	}

	@Override
	public void findIds() {
		et_integral = (EditText) findViewById(R.id.et_integral);
		et_fish_num = (EditText) findViewById(R.id.et_fish_num);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("积分");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightText("规则", this);
		titleBar.setRightColor(R.color.c6d94b6);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon set through setLeftIcon is expected to carry this id; clicking it closes
		// the screen.
		case R.id.im_left:
			finish();
			break;
		case R.id.tv_right:
			startActivity(IntegralActivity.class);
			break;

		default:
			break;
		}
	}

}
