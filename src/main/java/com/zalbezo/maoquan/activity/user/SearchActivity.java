/*
 * Searches users by a typed keyword and lists the matches. Pressing send or Enter in the search
 * field calls getAllUserMh with the trimmed text; the field sits in a header row of the list.
 * onTaskSuccess hands the result to the RefreshListView. listdata is passed to both the adapter
 * and the list view, and onItemClick reads rows from it. Pull-down and pull-up refresh are
 * disabled, so only the keyboard action starts a search.
 */
package com.zalbezo.maoquan.activity.user;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.widgets.RefreshListView;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.AtAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.KeyboardTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索
 */
public class SearchActivity extends BaseAppProtocolActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView tv_title;
	private ImageView im_left;

	private ArrayList<ContactsFriModel> listdata = new ArrayList<ContactsFriModel>();
	private AtAdapter adapter;
	private RefreshListView lv_at;

	private View header;

	private EditText et_search;
	

	public SearchActivity() {
		super(R.layout.act_at);
	}

	@Override
	public void findIds() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		im_left = (ImageView) findViewById(R.id.im_left);

		// Inflated without a parent and later passed to RefreshListView as its header; et_search
		// lives inside it, so it must exist before initViews runs.
		header = LayoutInflater.from(this).inflate(R.layout.item_catthings_head, null);
		
		et_search = (EditText) header.findViewById(R.id.et_search);

	}



	@Override
	public void initViews() {

		tv_title.setText("搜索用户");
		im_left.setOnClickListener(this);
		
		et_search.setHint("查找用户昵称，邮箱，手机号");
		et_search.setSingleLine(true);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEND);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// event is null for plain IME actions, so the Enter-key test covers hardware keys.
				// Returning true consumes the key even when the field is empty.
				if (actionId == EditorInfo.IME_ACTION_SEND ||
						 (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					
					if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
						showToast("请输入搜索内容");
					} else {
						hideKeyboard();
						getAllUserEx();
					}
					return true;
				}

				return false;
			}
		});

		adapter = new AtAdapter(this, listdata,0);
		lv_at = new RefreshListView(this, this, listdata, adapter, null, header);
		lv_at.getRefreshView().disableScroolUp();
		lv_at.getRefreshView().disableScroolDown();
		
	}

	private void getAllUserEx() {
		ProtocolBill.getInstance().getAllUserMh(this, this, et_search.getText().toString().trim());
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {

		if ("rq_get_alluser_list_mh".equals(result.getRequest_code())) {
			ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();

			// The toast appears for an empty result, but initListView still receives the empty
			// list.
			if (models.isEmpty() || models.size() == 0) {
				showToast("暂无数据");
			}
			
			lv_at.initListView(models);
		} 
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_left:
			hideKeyboard();
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Rows are looked up by id rather than position, because position also counts the header
		// row.
		map.put("type", listdata.get((int) id).getAccounttype());
		map.put("personId", listdata.get((int) id).getUserid());
		startActivity(CenterActivity.class, map);
	}

	
	// 隐藏键盘
	private void hideKeyboard() {
		KeyboardTools.hideInputMethodView(this, et_search);
	}
}
