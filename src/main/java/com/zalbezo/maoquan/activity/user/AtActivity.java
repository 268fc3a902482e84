/*
 * Lets the user pick one person from a paged list and returns that person's ContactsFriModel to
 * the caller as an activity result under the "model" extra. The screen first loads the contacts
 * request. Submitting a non-empty search switches to the all-user search request, and submitting
 * an empty one switches back. current_type records which request pull-to-refresh and load-more
 * repeat, and page holds the page number sent with each request. Both requests report back through
 * onTaskSuccess and onTaskFail, which tell a first page from a later one by page and by whether
 * the swipe layout is refreshing.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.AtRvAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class AtActivity extends BaseAppProtocolActivity implements
		View.OnClickListener, PullView.OnTouchUpListener {

	private ImageView im_left;
	private EditText et_search;
	private AtRvAdapter adapter;
	private PullView lv_at;
	private View header;
	/**
	 * Pages start at 1. onLoadMore increments this before it sends a request, and onTaskFail
	 * decrements it when a load-more fails, so it goes back to the last page that loaded.
	 */
	private int page = 1;
	private ArrayList<ContactsFriModel> listdata = new ArrayList<ContactsFriModel>();
	
	/**
	 * 1 selects the contacts request and 2 selects the name search; refresh and load-more send the
	 * search request for any value other than 1.
	 */
	private int current_type = 1;

	public AtActivity() {
		super(R.layout.act_at);
	}

	@Override
	public void findIds() {
		im_left = (ImageView) this.findViewById(R.id.im_left);
		// The search box sits in a header view that is handed to PullView, so it is inflated here
		// instead of being found in the activity layout.
		header = LayoutInflater.from(this).inflate(R.layout.item_catthings_head, null);
		et_search = (EditText) header.findViewById(R.id.et_search);
	}

	@Override
	public void initViews() {

		im_left.setOnClickListener(this);

		et_search.setHint("查找用户昵称");
		et_search.setSingleLine(true);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEND);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int keyCode,
						KeyEvent event) {
					// Accepts either the IME send action or a hardware Enter key; event is null
					// for IME actions, hence the null check.
					if (keyCode == EditorInfo.IME_ACTION_SEND
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						
						hideKeyboard();
						
						// Turning the spinner on matters for onTaskFail, which treats a failure
						// during a refresh as a failed first page and not as a failed load-more.
						lv_at.getSwipe_layout().setRefreshing(true);

						// A blank or whitespace-only query goes back to the contacts list.
						if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
							current_type = 1;
							listdata.clear();
							page = 1;
							getContactsEx();
						} else {
							current_type = 2;
							listdata.clear();
							page = 1;
							getAllUserEx();
						}
						return true;
					} else {
						return false;
					}
				}
			});

		adapter = new AtRvAdapter(listdata);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent();
				// position indexes listdata, the list the adapter was built on.
				intent.putExtra("model", (Serializable) listdata.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// Must come after the adapter is built, because PullView takes it; passing this makes the
		// activity receive onRefresh and onLoadMore.
		lv_at = new PullView(this, listdata, adapter, header, this);
		lv_at.getSwipe_layout().setRefreshing(true);
		getContactsEx();

	}

	private void getContactsEx() {
		ProtocolBill.getInstance().getContactsEx(this, this,page,"1");
	}
	
	private void getAllUserEx() {
		ProtocolBill.getInstance().getAllUserEx(this, this, page, et_search.getText().toString().trim());
	}

	@Override
	public void onTaskFail(BaseModel result) {
		if ("rq_get_alluser_list_ex".equals(result.getRequest_code()) ||
				"rq_get_contacts_ex".equals(result.getRequest_code())) {
			// A running spinner means a first page failed, so only the spinner is stopped;
			// otherwise a load-more failed, so page is rolled back and the adapter shows the
			// load-more failure.
			if (lv_at.getSwipe_layout().isRefreshing()) {
				lv_at.getSwipe_layout().setRefreshing(false);
			} else {
				page--;
				adapter.loadMoreFail();
			}
		} else {
			super.onTaskFail(result);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_alluser_list_ex".equals(result.getRequest_code()) ||
				"rq_get_contacts_ex".equals(result.getRequest_code())) {

			ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();

			if (models.isEmpty() || models.size() == 0) {
				showToast("暂无数据");
			} else {
				// Removes the current user's own entry. The loop stops after the first match, so
				// for example [A, me, B] becomes [A, B].
				for (int i = 0; i < models.size(); i++) {
					if (models.get(i).getUserid().equals(getNowUser().getUserid())) {
						models.remove(i);
						break;
					}
				}
			}

			// Checked again because removing the current user can empty a list that had only that
			// entry.
			if (models.isEmpty() || models.size() == 0) {
				showToast("暂无数据");
			}

			// Page 1 replaces the shown list and later pages are appended to it.
			if (page == 1) {
				lv_at.refreshData(models);
			} else {
				lv_at.loadMoreData(models);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_left:
				hideKeyboard();
				finish();
				break;
			default:
				break;
		}

	}

	private void hideKeyboard() {
		KeyboardTools.hideInputMethodView(this, et_search);
	}

	@Override
	public void onRefresh() {
		page = 1;
		if (current_type == 1) {
			getContactsEx();
		} else {
			getAllUserEx();
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		if (current_type == 1) {
			getContactsEx();
		} else {
			getAllUserEx();
		}
	}
}
