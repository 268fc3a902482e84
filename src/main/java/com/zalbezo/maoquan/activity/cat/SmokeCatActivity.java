/*
 * Shows a person's list of cats (the rq_get_my_smoke_cat request) with paging, a search box and a
 * per-row menu that cancels attention to a cat. One page counter is shared by every load path:
 * search, pull-to-refresh and onResume reset it to 1, onLoadMore raises it, and onTaskFail lowers
 * it again after a failed load-more. onTaskSuccess uses that counter to decide whether the results
 * replace the list or are appended to it. A delete saves the clicked position in sel_item, sends
 * the cancel request, and removes that row only when the request succeeds.
 */
package com.zalbezo.maoquan.activity.cat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.SmokeCatAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.swipe.SwipeBaseAdapter;

import java.util.ArrayList;

public class SmokeCatActivity extends BaseAppProtocolActivity implements PullView.OnTouchUpListener{
    private PullView pv_list;
    /**
     * The page number starts at 1. Only onLoadMore raises it, so a failed load-more must lower it
     * again to keep it in step with the pages already shown.
     */
    private int page = 1;
    private ArrayList<LoveCatModel> listdata = new ArrayList<>();
    private SmokeCatAdapter adapter;
    private String personId;
    private RelativeLayout rl_search;
    private ImageView iv_delete;
    private EditText et_search;
    private boolean isShowDel=false;
    /**
     * This is the row picked in the swipe menu, kept until rq_cancel_attention_cat succeeds. It
     * stays -1 until the first menu click.
     */
    private int sel_item = -1;

    public SmokeCatActivity() {
        super(R.layout.act_smoke_cat);
    }

    @Override
    public void getIntentData() {
        // The "data" extra must be a String, or the cast throws ClassCastException.
        personId = (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        if ("rq_get_my_smoke_cat".equals(result.getRequest_code())) {
            // A refresh that fails only stops the spinner. A failed load-more lowers the page, so
            // if page 3 fails, page goes back to 2 and the next onLoadMore asks for page 3 again.
            if (pv_list.getSwipe_layout().isRefreshing()) {
                pv_list.getSwipe_layout().setRefreshing(false);
            } else {
                page--;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_my_smoke_cat".equals(result.getRequest_code())) {
            ArrayList<LoveCatModel> models = (ArrayList<LoveCatModel>) result.getResult();
            // Page 1 goes to refreshData and any later page goes to loadMoreData, so the page
            // value at the time of the reply picks replace or append.
            if (page == 1) {
                pv_list.refreshData(models);
            } else {
                pv_list.loadMoreData(models);
            }
        } else if ("rq_cancel_attention_cat".equals(result.getRequest_code())) {
            adapter.remove(sel_item);
            showToast("删除成功");
        }
    }

    @Override
    public void findIds() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        rl_search = (RelativeLayout) findViewById(R.id.ll_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboards that send no action (IME_ACTION_UNSPECIFIED) also start a search.
                // Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideRJP(SmokeCatActivity.this); // 正常情况下，当点击键盘的搜索键时，键盘隐藏的同时，执行搜索操作
                    pv_list.getSwipe_layout().setRefreshing(true);
                    page = 1;
                    getMySmokeCat();
                }
                return true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed first, so input that is only spaces keeps the clear icon
                // hidden.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.showLeft();
        titleBar.setTitle("吸的猫");

        // The delete flag given to the adapter is true only when the signed-in user is the person
        // whose list this is.
        if(getNowUser().getUserid().equals(personId)){
            isShowDel = true;
        }else{
            isShowDel = false;
        }

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                openKeybord();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });

        // The adapter is built on listdata itself, so callback positions index listdata directly.
        adapter = new SmokeCatAdapter(isShowDel,listdata);
        adapter.setListener(new SwipeBaseAdapter.OnMenuClickListener() {
            @Override
            public void onClick(int position) {
                sel_item = position;
                delSmokeCat(listdata.get(position).getId());
            }
        });
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                startActivity(CatHomeActivity.class, listdata.get(position).getId());

            }
        });
        // Passing this activity as the OnTouchUpListener sends the view's onRefresh and onLoadMore
        // callbacks to the methods below.
        pv_list = new PullView(this, listdata, adapter, null, this);
        pv_list.getSwipe_layout().setRefreshing(true);
        getMySmokeCat();
    }

    private void getMySmokeCat() {
        // The trimmed search text goes with every page request, so load-more stays inside the
        // current filter.
        ProtocolBill.getInstance().getMySmokeCat(this, this, page, personId, et_search.getText().toString().trim());
    }

    private void delSmokeCat(String id){
        ProtocolBill.getInstance().cancelAttentionCat(this,this,id);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMySmokeCat();
    }

    @Override
    public void onLoadMore() {
        page++;
        getMySmokeCat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads from page 1 each time the activity comes back to the foreground, for
        // example after returning from CatHomeActivity.
        page = 1;
        pv_list.getSwipe_layout().setRefreshing(true);
        getMySmokeCat();
    }
}
