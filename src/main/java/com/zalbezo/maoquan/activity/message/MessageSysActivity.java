/*
 * Lists system messages in a PullView that pages through ProtocolBill.getSysMessage. The PullView
 * calls onRefresh and onLoadMore; onTaskSuccess hands page 1 to refreshData and later pages to
 * loadMoreData. Tapping a message opens MessageSystemDetailActivity. That screen sends the action
 * this receiver listens for, so the list reloads page 1 with the spinner shown.
 */
package com.zalbezo.maoquan.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.MsgSysAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MessageSysModel;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * Description：消息模块---系统消息
 */
public class MessageSysActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullView.OnTouchUpListener {

    private PullView lv_message_sys;
    private MsgSysAdapter adapter;
    /**
     * The adapter and the PullView are both given this same list.
     */
    private ArrayList<MessageSysModel> listdata = new ArrayList<>();
    private int page = 1;
    private boolean isGb = false; // 广播触发刷新时不提示暂无数据

    @Override
    public void getIntentData() {
        IntentFilter intentFilter = new IntentFilter();
        // The same action string that MessageSystemDetailActivity sends after it shows a message.
        intentFilter.addAction("com.zalbezo.maoquan.activity.message.SysMessageActivity");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public MessageSysActivity() {
        super(R.layout.act_message_sys);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setTitle("系统消息");
        adapter = new MsgSysAdapter(listdata);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转系统消息详情
                startActivity(MessageSystemDetailActivity.class, listdata.get(position).getId());
            }
        });
        // Built after the adapter and its click listener exist. This activity is passed in to
        // receive the refresh and load-more callbacks.
        lv_message_sys = new PullView(this, listdata, adapter, this);
        page = 1;
        getMessage();
        // The spinner is turned on by hand for the first load. onTaskFail uses it to tell a failed
        // first-page load from a failed load-more.
        lv_message_sys.getSwipe_layout().setRefreshing(true);
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        if ("rq_get_message_sys".equals(result.getRequest_code())) {
            // If the spinner is on, the failure was a page 1 load and only the spinner is stopped;
            // page stays at 1.
            if (lv_message_sys.getSwipe_layout().isRefreshing())
                lv_message_sys.getSwipe_layout().setRefreshing(false);
            else {
                // Step back so that a retry asks for the same page again.
                page--;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_message_sys".equals(result.getRequest_code())) {
            ArrayList<MessageSysModel> models = (ArrayList<MessageSysModel>) result.getResult();
            if (page == 1) {
                // Page 1 replaces the whole list and later pages append. The empty toast is
                // skipped once when the reload came from the broadcast; any page 1 result ends that.
                lv_message_sys.refreshData(models);
                // Runs after refreshData, so an empty page 1 has already emptied the list before
                // the toast decision.
                if (models.isEmpty() || models.size()==0) {
                    if (isGb == false) {
                        showToast("暂无数据");
                    } else {
                        isGb = false;
                    }
                }
                // Cleared for every page 1 result, empty or not, so the toast is skipped for one
                // reload at most.
                isGb = false;
            } else {
                lv_message_sys.loadMoreData(models);
            }
        }
    }

    private void getMessage() {
        ProtocolBill.getInstance().getSysMessage(this, this, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the spinner too, so a failure of this reload takes the refresh branch of
            // onTaskFail.
            if (intent.getAction().equals("com.zalbezo.maoquan.activity.message.SysMessageActivity")) {// 查看详情后刷新列表
                page = 1;
                isGb = true;
                getMessage();
                lv_message_sys.getSwipe_layout().setRefreshing(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMessage();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. onTaskFail steps it back through the load-more branch if the
        // request fails.
        page++;
        getMessage();
    }
}
