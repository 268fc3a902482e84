/*
 * Shows a cat's certificate type, certificate number, diet and parent names from a CatDetailModel
 * passed in the "data" extra, and lets only the cat's owner open the record screen. initViews
 * reads catDetailModel and the bound views, so getIntentData and findIds must have run before it.
 * Ownership is decided by comparing the current user's id with the model's owner, once to show or
 * hide the entry row and again when it is clicked.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.issue.RecordActivity;
import com.zalbezo.maoquan.model.CatDetailModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.HashMap;

public class LookCatDetailActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private TextView tv_certificate, tv_certificate_number, tv_diet, tv_father, tv_mother;

	private View v_end;

	private LinearLayout ll_qcjl;

	private CatDetailModel catDetailModel;

	public LookCatDetailActivity() {
		super(R.layout.act_look_cat_detail);
	}

	@Override
	public void getIntentData() {
		// Requires the launching intent to carry extras holding a CatDetailModel under "data";
		// getExtras() is dereferenced with no null check.
		catDetailModel = (CatDetailModel) getIntent().getExtras().getSerializable("data");
	}

	@Override
	public void findIds() {
		tv_certificate = (TextView) findViewById(R.id.tv_certificate);
		tv_certificate_number = (TextView) findViewById(R.id.tv_certificate_number);
		tv_diet = (TextView) findViewById(R.id.tv_diet);
		tv_father = (TextView) findViewById(R.id.tv_father);
		tv_mother = (TextView) findViewById(R.id.tv_mother);
		v_end = findViewById(R.id.v_end);
		ll_qcjl = (LinearLayout) findViewById(R.id.ll_qcjl);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("更多");
		titleBar.setLeftIcon(R.drawable.btn_back, this);

		initUI(catDetailModel);

		// equals is called on the current user's id, so a null owner counts as not the owner and
		// hides the row.
		if (!getNowUser().getUserid()
				.equals(catDetailModel.getOwner())) {// 不是个人的猫，则不能编辑
			v_end.setVisibility(View.GONE);
			ll_qcjl.setVisibility(View.GONE);
		} else {
			v_end.setVisibility(View.VISIBLE);
			ll_qcjl.setVisibility(View.VISIBLE);
		}
		// The listener is attached even when the row is hidden, so onClick repeats the owner check
		// before starting RecordActivity.
		ll_qcjl.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

	}

	@Override
	public void onClick(View v) {
		HashMap<String, Object> map;
		switch (v.getId()) {
		// Back icon: setLeftIcon registered this activity as its click listener.
		case R.id.im_left:
			finish();
			break;
		case R.id.ll_qcjl:
			if (getNowUser().getUserid()
					.equals(catDetailModel.getOwner())) {
				map = new HashMap<String, Object>();
				// RecordActivity receives type "2" together with the cat's id.
				map.put("type", "2");
				map.put("catId", catDetailModel.getId());
				startActivity(RecordActivity.class, map);
			}
			break;
		}
	}

	private void initUI(CatDetailModel tempModel) {
		tv_certificate.setText(tempModel.getCertificatetype());
		tv_certificate_number.setText(tempModel.getCertificateid());
		tv_diet.setText(tempModel.getDietname());
		tv_father.setText(tempModel.getFathername());
		tv_mother.setText(tempModel.getMothername());
	}

}
