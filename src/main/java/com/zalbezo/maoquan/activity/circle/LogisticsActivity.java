/*
 * Shows logistics information for an order in a list that cannot be pulled to refresh. When the
 * intent's type is "1", it requests tracking entries for the waybill number and carrier code. On
 * the response it shows a header row naming both, followed by the entries. Any other type shows a
 * single remark row built from the passed remarks.
 */
package com.zalbezo.maoquan.activity.circle;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.LogisticsAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.LogisticModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 物流
 * */
public class LogisticsActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	private ArrayList<LogisticModel> listdata = new ArrayList<LogisticModel>();
	private PullToRefreshListView lv_logistics;
	private LogisticsAdapter adapter;
	private String orderno;//物流单号
	private String companycode;//物流公司
	private String type;//类型判断 1查询物流列表 其他显示备注
	private String logistictremarks;//备注

	public LogisticsActivity() {
		super(R.layout.act_logistics);
	}

	@Override
	public void getIntentData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
		orderno=map.get("orderno");
		companycode=map.get("companycode");
		type=map.get("type");
		logistictremarks=map.get("logistictremarks");
	}

	@Override
	public void findIds() {
		lv_logistics=(PullToRefreshListView) findViewById(R.id.lv_logistics);
	}
	
	
	@Override
	public void initViews() {
		TitleBar tb=new TitleBar(this);
		tb.setTitle("查看物流");
		tb.setLeftIcon(R.drawable.btn_back, this);
		// initList must run first so the adapter exists before either branch fills listdata and
		// notifies it.
		initList();
		
		if("1".equals(type)){
			getLogistics();
		}else{
			LogisticModel lm = new LogisticModel();
			lm.setContext(logistictremarks);
			// The remark row is flagged as a remark and given an empty time, since it is not a
			// tracking entry.
			lm.setRemark(true);
			lm.setFtime("");
			listdata.add(lm);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_my_logistics".equals(result.getRequest_code())) {
			ArrayList<LogisticModel> listback = (ArrayList<LogisticModel>)result.getData();
			// The list is rebuilt with the carrier header first, so an empty response still shows
			// that one row along with the toast.
			listdata.clear();
			LogisticModel lm = new LogisticModel();
			lm.setContext("物流公司："+companycode+"，单号："+orderno);
			lm.setFtime("");
			listdata.add(lm);
			if (listback == null || listback.size() == 0) {
				showToast("暂无数据");
			} else {
				listdata.addAll(listback);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getLogistics() {

		ProtocolBill.getInstance().getLogistics(this, this, orderno,companycode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_left:
				finish();
				break;
		}
	}
	
	private void initList() {
		adapter = new LogisticsAdapter(this, listdata,0);
		lv_logistics.setAdapter(adapter);
		
		//不可下拉刷新
		lv_logistics.setMode(PullToRefreshBase.Mode.DISABLED);
	}

}
