/*
 * Shows the refused-refund details screen: a title bar with a back button and a pull-to-refresh
 * list bound to an adapter over listdata. No request is made here and onTaskSuccess does nothing
 * with any result, so the list shows only what listdata holds, and it starts empty.
 */
package com.zalbezo.maoquan.activity.circle;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.RefundDetailAdapter;
import com.zalbezo.maoquan.model.RefundDetailModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

public class RefundDetailActivity extends BaseAppProtocolActivity implements View.OnClickListener {
	private PullToRefreshListView lv_refuse_reason;
	private RefundDetailAdapter adapter;
	private TextView tv_apply_client;
	private ArrayList<RefundDetailModel> listdata=new ArrayList<RefundDetailModel>();
	
	public RefundDetailActivity() {
		super(R.layout.act_refund_detail);
	}

	@Override
	public void findIds() {
		lv_refuse_reason=(PullToRefreshListView)findViewById(R.id.lv_refuse_reason);
		tv_apply_client=(TextView)findViewById(R.id.tv_apply_client);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("拒绝退款详情");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
	
		adapter=new RefundDetailAdapter(this, listdata, 0);
		lv_refuse_reason.setAdapter(adapter);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		default:
			break;
		}
	}
}
