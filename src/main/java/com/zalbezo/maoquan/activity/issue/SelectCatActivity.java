/*
 * Lets the user pick one of their own cats from a paged server list and hands the choice back by
 * broadcast instead of setResult. getMyCat requests the current page for the logged-in user,
 * onTaskSuccess replaces or appends rows, and onTaskFail steps page back after a failed load-more.
 * Tapping a row flags it as selected and stores its index in sel_item. The confirm button then
 * broadcasts that model under "data" and closes the screen, or prompts the user to choose if
 * nothing is selected.
 */
package com.zalbezo.maoquan.activity.issue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.SelMyCatAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

/**
 * 选择关联猫
 */
public class SelectCatActivity extends BaseAppProtocolActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView lv_my_cat;
    private ArrayList<LoveCatModel> listdata = new ArrayList<>();
    private SelMyCatAdapter adapter;
    /**
     * sel_item is -1 until a row is tapped and is reset to -1 on every reload of page 1.
     */
    private int page = 1, sel_item = -1;

    public SelectCatActivity() {
        super(R.layout.act_select_cat);
    }

    @Override
    public void findIds() {
        lv_my_cat = (PullToRefreshListView) findViewById(R.id.lv_my_cat);
    }

    @Override
    public void initViews() {
        TitleBar topBar = new TitleBar(this);
        topBar.setTitle("选择关联猫");
        topBar.setLeftIcon(R.drawable.btn_back, this);
        topBar.setRightText("确定", this);
        topBar.setRightColor(R.color.c6d94b6);

        adapter = new SelMyCatAdapter(this, listdata, 0);
        lv_my_cat.setAdapter(adapter);
        lv_my_cat.setOnItemClickListener(this);
        lv_my_cat.setOnRefreshListener(this);
        // The first page is requested as soon as the views are wired.
        getMyCat();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        lv_my_cat.onRefreshComplete();
        // A failed appended page is requested again on the next pull.
        if ("rq_get_my_cat".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        lv_my_cat.onRefreshComplete();

        if ("rq_get_my_cat".equals(result.getRequest_code())) {
            ArrayList<LoveCatModel> temp = (ArrayList<LoveCatModel>) result.getResult();

            // Page 1 replaces the list and later pages append. A null or empty result shows a
            // toast; an empty later page also steps page back.
            if (page == 1) {
                listdata.clear();
                // The selection is cleared because the old index would point into the replaced
                // list.
                sel_item = -1;
                if (temp != null && temp.size() != 0) {
                    listdata.addAll(temp);
                } else {
                    showToast("暂无数据");
                }
            } else {
                if (temp != null && temp.size() != 0) {
                    listdata.addAll(temp);
                } else {
                    page--;
                    showToast("没有更多数据");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void getMyCat() {
        // Asks for the current page of the logged-in user's cats, passing a fixed "0" as the last
        // argument.
        ProtocolBill.getInstance().getMycat(this, this, page, getNowUser().getUserid(), "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_right:
                // The -1 check stops listdata.get from being called when no row has been picked.
                if (sel_item != -1) {
                    Intent intent = new Intent();
                    intent.setAction("com.zalbezo.maoquan.activity.cat.SelectCat");
                    // The chosen LoveCatModel itself is the extra, so any receiver registered for
                    // this action gets the full model.
                    intent.putExtra("data", listdata.get(sel_item));
                    sendBroadcast(intent);
                    finish();
                } else {
                    showToast("请选择猫");
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getMyCat();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getMyCat();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All flags are cleared first, so only one row is ever shown as selected.
        for (int i = 0; i < listdata.size(); i++) {
            listdata.get(i).setSel(false);
        }

        // The id argument is used directly as the index into listdata, both for the flag and for
        // the later broadcast.
        sel_item = (int) id;
        listdata.get((int) id).setSel(true);
        adapter.notifyDataSetChanged();
    }
}
