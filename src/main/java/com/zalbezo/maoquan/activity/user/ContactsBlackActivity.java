/*
 * Lets the user pick users from a paged, searchable list and add the picked ones to a blacklist in
 * one request. A search sent from the keyboard or a pull-down loads page 1, and a pull-up loads
 * the next page. Replies arrive in onTaskSuccess or onTaskFail and are matched by request code.
 * Tapping a row toggles a mark stored on the model itself; the finish button gathers the marked
 * rows, joins their user ids and sends them. A successful add returns RESULT_OK and closes the
 * screen.
 */
package com.zalbezo.maoquan.activity.user;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.ContactsBlackAddAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.KeyboardTools;

import java.util.ArrayList;

/*添加我的黑名单界面里面 */
@SuppressLint("NewApi") 
public class ContactsBlackActivity extends BaseAppProtocolActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView iv_back;
	private TextView tv_black_complete;
	private EditText et_search;
	private LinearLayout ll_et;
	private PullToRefreshListView lv_black;
	
	private ContactsBlackAddAdapter adapter;
	/**
	 * Backs the adapter directly, so any change here must be followed by notifyDataSetChanged;
	 * each model also carries its own marked flag.
	 */
	private ArrayList<ContactsFriModel> listdata = new ArrayList<ContactsFriModel>();
	/**
	 * Page last requested. A pull-up raises it before the request, and a failed or empty later
	 * page lowers it again, so the next pull-up asks for the same page.
	 */
	private int page = 1;
	
	/** 选中的条目 */
	private ArrayList<Integer> sel = new ArrayList<Integer>();

	public ContactsBlackActivity() {
		super(R.layout.act_contacts_black_add);
	}
	
	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_black_complete = (TextView) findViewById(R.id.tv_black_complete);
		
		et_search = (EditText) findViewById(R.id.et_search);
		ll_et = (LinearLayout) findViewById(R.id.ll_et);
		
		lv_black = (PullToRefreshListView) findViewById(R.id.lv_black);
	}
	
	@SuppressLint("NewApi") 
	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		adapter = new ContactsBlackAddAdapter(this, listdata, 0);
		lv_black.setAdapter(adapter);
		lv_black.setOnRefreshListener(this);
		lv_black.setOnItemClickListener(this);
		
		et_search.setSingleLine(true);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEND);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				// Accepts both the keyboard send action and a hardware Enter key. event is null
				// for a plain keyboard action, hence the null check. Returning true consumes the
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Hides the keyboard, then searches from page 1 with the trimmed
					// search text.
					KeyboardTools.hideInputMethodView(ContactsBlackActivity.this, et_search);
					page = 1;
					getAllUserBlack();
					
					ret = true;
				}
				return ret;
			}
		});
		
		lv_black.setOnItemClickListener(this);

		iv_back.setOnClickListener(this);
		tv_black_complete.setOnClickListener(this);
	}
		
	/** 获得用户所有黑名单 */	
	private void getAllUserBlack() {
		// Nothing in this class asks for the list until a search or a pull; the reply is matched
		// in onTaskSuccess by rq_get_alluser_black.
		ProtocolBill.getInstance().getAllUserBlack(this, this, page, et_search.getText().toString().trim());
	}
		
	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// Only a failed list load past page 1 rolls page back, undoing the pull-up increment. The
		// refresh is ended on every failure so the spinner stops.
		if ("rq_get_alluser_black".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
		lv_black.onRefreshComplete();
	}

	
	@SuppressLint("NewApi") 
	@Override
	public void onTaskSuccess(BaseModel result) {
		lv_black.onRefreshComplete();
		if ("rq_get_alluser_black".equals(result.getRequest_code())) {
			ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();

			// On page 1 the list is cleared before the result is added. On a later page, an empty
			// result shows a toast, keeps the rows already loaded and steps page back.
			if (page == 1) {
				listdata.clear();

				if (models.isEmpty() || models.size() == 0) {
					showToast("暂无数据");
				} else {
					listdata.addAll(models);
				}
			} else {
				if (models.isEmpty() || models.size() == 0) {
					showToast("没有更多数据");
					page--;
				} else {
					listdata.addAll(models);
				}
			}
			adapter.notifyDataSetChanged();
		}else if("rq_add_blacklist".equals(result.getRequest_code())){
			showToast(result.getMsg());
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			KeyboardTools.hideInputMethodView(ContactsBlackActivity.this, et_search);
			finish();
			break;
		case R.id.tv_black_complete:
			// Nothing happens when no rows are loaded.
			if (listdata.isEmpty() || listdata.size() == 0) {
				
			}else{
				// sel is rebuilt from the marks on each tap, so rows unmarked since an earlier tap
				// drop out.
				sel.clear();
				for (int i = 0; i < listdata.size(); i++) {
					if(listdata.get(i).isAddBlack()){
						sel.add(i);
					}
				}
				if (sel.isEmpty() || sel.size() == 0) {
					showToast("请选择要加入黑名单的用户");
				}else{
					// Joins the marked user ids with commas in list order; for example, marked
					// rows 0 and 2 with ids 11 and 35 give "11,35".
					String temp_black = listdata.get(sel.get(0)).getUserid();
					for (int i = 1; i < sel.size(); i++) {
						temp_black += ","+listdata.get(sel.get(i)).getUserid();
					}
					ProtocolBill.getInstance().addBlackList(this, this, temp_black);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes listdata by the row id, not the position, so the adapter's item id must equal
		// the model's index in listdata. The flag is flipped, then the redraw shows the new mark.
		listdata.get((int)id).setAddBlack(!listdata.get((int)id).isAddBlack());
		adapter.notifyDataSetChanged();
	}

	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// A pull-down restarts at page 1, so its reply clears the list before adding rows.
		page = 1;
		getAllUserBlack();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		page++;
		getAllUserBlack();
	}

}
