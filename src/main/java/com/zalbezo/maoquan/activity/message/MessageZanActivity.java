/*
 * Shows liked-item messages as a paged pull-to-refresh list. It uses the same paging rules as the
 * comment screen: getMessageZan loads one page, and onTaskSuccess and onTaskFail adjust page and
 * listdata. Show delete and cat delete broadcasts make it reload page 1 with isGb set. Tapping a
 * row opens the show or cat detail. Tapping an avatar searches users by nickname, and the answer
 * opens CenterActivity.
 */
package com.zalbezo.maoquan.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.MessageZanAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageZanActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView lv_message_zan;
    private MessageZanAdapter adapter;
    /**
     * The adapter holds this same list. Click positions and ids index into it.
     */
    private ArrayList<MessageZanModel> listdata = new ArrayList<>();
    /**
     * One-based number of the last page requested. A pull-up raises it, and a failed or empty page
     * steps it back.
     */
    private int page = 1;
    /**
     * Set by the receiver so that a page 1 reload that comes back empty shows no toast.
     */
    private boolean isGb = false; // 删除,评论,是否刷新

    @Override
    public void getIntentData() {
        IntentFilter intentFilter = new IntentFilter();
        // Only the two delete actions are watched here. A new comment does not reload this list.
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.delete");
        intentFilter.addAction("com.zalbezo.maoquan.activity.show.delete");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public MessageZanActivity() {
        super(R.layout.act_messsage_zan);
    }

    @Override
    public void findIds() {
        lv_message_zan = (PullToRefreshListView) findViewById(R.id.lv_message_zan);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("喜欢");
        titleBar.setLeftIcon(R.drawable.btn_back, this);

        adapter = new MessageZanAdapter(this, listdata,0);
        lv_message_zan.setAdapter(adapter);
        lv_message_zan.setOnRefreshListener(this);
        // The row is read by the id cast to int, while zanItem gets the raw position.
        lv_message_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("zanItem", position);
                map.put("Id", listdata.get((int) id).getFieldid());
                // Only fieldtype decides the target here. Unlike the comment screen, catstorytype
                // is not checked.
                if ("1".equals(listdata.get((int) id).getFieldtype())) {
                    startActivity(ShowDetailActivity.class, map);
                } else {
                    startActivity(CatThingsDetailActivity.class, map);
                }
            }
        });
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Only the avatar is handled. Clicks on other views in the row do nothing.
                switch (v.getId()) {
                    case R.id.iv_read_headimg:
                        // 跳转个人中心
                        getAllUser(listdata.get(position).getNickname());
                        break;
                }
            }
        });
        // The first load asks for page 1.
        getMessageZan();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        lv_message_zan.onRefreshComplete();
        // Only a failed like request past page 1 steps back. For example, if page 2 fails, page
        // becomes 1 and the next pull-up asks for 2 again.
        if ("rq_get_message_zan".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Stops the spinner for every result, including the user lookup.
        lv_message_zan.onRefreshComplete();
        if ("rq_get_message_zan".equals(result.getRequest_code())) {
            ArrayList<MessageZanModel> models = (ArrayList<MessageZanModel>) result.getResult();
            // Page 1 replaces the list. An empty first page shows 暂无数据, unless the load came from
            // a broadcast. isGb is cleared by any page 1 result.
            if (page == 1) {
                listdata.clear();
                if(models==null || models.size()==0){
                    if (isGb == false) {
                        showToast("暂无数据");
                    } else {
                        isGb = false;
                    }
                } else{
                    listdata.addAll(models);
                    isGb = false;
                }
            } else {
                // Later pages only append. An empty page shows 没有更多数据, keeps the current rows
                // and steps page back.
                if(models==null || models.size()==0){
                    showToast("没有更多数据");
                    page--;
                }else{
                    listdata.addAll(models);
                }
            }
            // Needed after both the clear and the append so the adapter redraws from listdata.
            adapter.notifyDataSetChanged();
        } else if ("rq_get_alluser_list".equals(result.getRequest_code())) {
            ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
            // Only the first match opens. Its accounttype and userid become the type and personId
            // extras.
            if (models == null || models.size() == 0) {
                showToast("无此用户信息");
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", models.get(0).getAccounttype());
                map.put("personId", models.get(0).getUserid());
                startActivity(CenterActivity.class, map);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
        }
    }
    private void getAllUser(String name) {
        // Asks for page 1 of users filtered by name.
        ProtocolBill.getInstance().getAllUserList(this, this, 1, name);
    }

    private void getMessageZan() {
        // Sends the current page value. Its answer is handled in onTaskSuccess as
        // rq_get_message_zan.
        ProtocolBill.getInstance().getMessageZan(this, this, page);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Only resets the counter. Old rows stay until the page 1 answer clears them.
        page = 1;
        getMessageZan();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Example: after page 1, a pull-up asks for 2. An empty answer shows 没有更多数据 and sets page
        // back to 1.
        page++;
        getMessageZan();
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions do the same reset, since a deleted show or cat item can remove rows
            // from this list.
            if (action.equals("com.zalbezo.maoquan.activity.show.delete")) {// 删除，返回自动刷新
                page = 1;
                isGb = true;
                getMessageZan();
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.delete")) {
                page = 1;
                isGb = true;
                getMessageZan();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }
}
