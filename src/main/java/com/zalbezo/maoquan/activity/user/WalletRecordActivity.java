/*
 * Shows the signed-in user's wallet records in a pull-to-refresh list, loaded one page at a time.
 * Pull-down resets to page 1 and pull-up asks for the next page; both go through getWalletRecord.
 * onTaskSuccess fills the shared listdata that the adapter displays. Each response or failure ends
 * the refresh spinner. A failed or empty later page steps page back, so page always names the last
 * page that loaded.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.WalletRecordAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.WalletRecordModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

public class WalletRecordActivity extends BaseAppProtocolActivity implements  View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView lv_wallet_record;
    private WalletRecordAdapter adapter;
    /**
     * The adapter holds this list directly, so it is changed in place and never replaced.
     */
    private ArrayList<WalletRecordModel> listdata = new ArrayList<>();

    /**
     * The 1-based page to request. The callbacks change it before the request is made, and it is
     * rolled back on failure.
     */
    private int page = 1;

    public WalletRecordActivity() {
        super(R.layout.act_wallet_record);
    }

    @Override
    public void findIds() {
        lv_wallet_record = (PullToRefreshListView) findViewById(R.id.lv_wallet_record);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("钱包记录");
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        adapter = new WalletRecordAdapter(this,listdata,0);
        lv_wallet_record.setAdapter(adapter);
        lv_wallet_record.setOnRefreshListener(this);
        // The first load asks for page 1.
        getWalletRecord();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        lv_wallet_record.onRefreshComplete();
        // A failed pull-up returns to the last loaded page, so the next pull-up asks for it again.
        if ("rq_get_wallet_record".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        lv_wallet_record.onRefreshComplete();
        if ("rq_get_wallet_record".equals(result.getRequest_code())){
            ArrayList<WalletRecordModel> models = (ArrayList<WalletRecordModel>) result.getResult();
            // Page 1 replaces the list, so a refresh never shows stale rows. Later pages only
            // append to it; an empty one steps page back.
            if(page == 1){
                listdata.clear();
                if(models == null || models.size() == 0){
                    showToast("暂无数据");
                }else{
                    listdata.addAll(models);
                }
            }else{
                if(null == models || models.size() == 0) {
                    page--;
                    showToast("没有更多数据");
                }else{
                    listdata.addAll(models);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void getWalletRecord() {
        // Sends the current page. The result comes back through onTaskSuccess or onTaskFail under
        // the rq_get_wallet_record code.
        ProtocolBill.getInstance().getWalletRecord(this, this, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Resetting to 1 makes onTaskSuccess clear the list before adding rows.
        page = 1;
        getWalletRecord();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Increments before the request. For example, pulling up on page 2 requests page 3; if
        // page 3 is empty or fails, page returns to 2.
        page++;
        getWalletRecord();
    }
}
