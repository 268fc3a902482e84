/*
 * Lists the items in which the current user was @-mentioned, paged from 1 by pull-down (reload)
 * and pull-up (next page). Every page request goes through getMessageAt, and answers come back to
 * onTaskSuccess or onTaskFail keyed by request code. A receiver registered in getIntentData and
 * removed in onDestroy reloads page 1 without the empty toast when a show or cat post is deleted.
 * Taps on a mention name or an avatar open a user's center page, and taps on a row open the post's
 * detail.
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
import com.zalbezo.maoquan.adapter.MessageAtAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AtListModel;
import com.zalbezo.maoquan.model.AtPersonModel;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAtActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase
        .OnRefreshListener2<ListView>, MessageAtAdapter.OnCustomListener2, AdapterView.OnItemClickListener {


    private PullToRefreshListView lv_message_zan;
    private MessageAtAdapter adapter;
    /**
     * Shared with the adapter. onItemClick indexes it by row id, and the avatar and mention
     * handlers index it by position.
     */
    private ArrayList<MessageZanModel> listdata = new ArrayList<>();
    private int page = 1;
    /**
     * True while a reload triggered by a broadcast is pending, so an empty result does not show
     * the "no data" toast. It is cleared when a page 1 result comes back.
     */
    private boolean isGb = false;


    public MessageAtActivity() {
        super(R.layout.act_messsage_zan);
    }

    @Override
    public void getIntentData() {
        // The receiver is registered here, before any view is set up, and stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalbezo.maoquan.activity.show.delete");
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.delete");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void findIds() {
        lv_message_zan = (PullToRefreshListView) findViewById(R.id.lv_message_zan);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("@我的");
        titleBar.setLeftIcon(R.drawable.btn_back, this);

        adapter = new MessageAtAdapter(this, listdata, 0);
        adapter.setCustomListener2(this);
        lv_message_zan.setAdapter(adapter);
        lv_message_zan.setOnRefreshListener(this);
        lv_message_zan.setOnItemClickListener(this);
        getMessageAt();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        lv_message_zan.onRefreshComplete();
        // The base handler runs first, then the spinner stops. A failed later page steps page back
        // so the next pull-up asks for it again.
        if ("rq_get_message_at".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The refresh is completed before any branch, so the spinner stops for every successful
        // answer.
        lv_message_zan.onRefreshComplete();
        if ("rq_get_message_at".equals(result.getRequest_code())) {
            ArrayList<MessageZanModel> models = (ArrayList<MessageZanModel>) result.getResult();
            if (page == 1) {
                // Page 1 always replaces the list, so a reload after a deletion drops removed
                // items even when nothing comes back.
                listdata.clear();
                if (models == null || models.size() == 0) {

                    if (!isGb) {
                        showToast("暂无数据");
                    } else {
                        isGb = false;
                    }
                } else {
                    listdata.addAll(models);
                    isGb = false;
                }
            } else {
                // Later pages are appended. An empty page shows a toast, and page is
                // decremented.
                if (models != null && models.size() != 0) {
                    listdata.addAll(models);
                } else {
                    showToast("没有更多数据");
                    page--;
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_get_alluser_list".equals(result.getRequest_code())) {
            ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
            // Only the first match of the nickname search is used. For example, with two users
            // found, the first one's center page opens.
            if (models != null && models.size() != 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", models.get(0).getAccounttype());
                map.put("personId", models.get(0).getUserid());
                startActivity(CenterActivity.class, map);
            } else {
                showToast("无此用户信息");
            }
        }
    }

    private void getMessageAt() {
        ProtocolBill.getInstance().getMessageAt(this, this, page);
    }

    private void getAllUser(String name) {
        // Searches page 1 of all users by nickname, and the answer is handled under
        // rq_get_alluser_list.
        ProtocolBill.getInstance().getAllUserList(this, this, 1, name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page = 1;
        getMessageAt();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        page++;
        getMessageAt();
    }


    @Override
    public void onCustomerListener(String name) {
        // The names "@null" and "@" count as no user. Any other name is mapped by the adapter to a
        // row position and an index into that row's at-list, whose entry gives the id and account
        // type.
        if (name != null && !name.equals("@null") && !name.equals("@")) {
            AtListModel model = adapter.getMap(name);
            HashMap<String, String> map = new HashMap<>();
            AtPersonModel atPersonModel = new AtPersonModel();
            atPersonModel = listdata.get(model.getPosition()).getAtlist().get(model.getSubPition());
            map.put("type", atPersonModel.getAccounttype());
            map.put("personId", atPersonModel.getId());
            startActivity(CenterActivity.class, map);
        } else {
            showToast("无此用户信息");
        }
    }

    @Override
    public void onCustomerListener(View v, int position) {
        switch (v.getId()) {
            case R.id.iv_read_headimg:
                // The avatar has no user id at hand, so the user is looked up by the row's
                // nickname and the center page opens when the answer comes.
                getAllUser(listdata.get(position).getNickname());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> map = new HashMap<>();
        // listdata is indexed by the row id, while the raw list position is passed on as
        // "zanItem". Id is the item's fieldid. Field type "1" opens a show detail; any other
        // value opens a cat detail.
        map.put("Id", listdata.get((int) id).getFieldid());
        map.put("zanItem", position);
        if ("1".equals(listdata.get((int) id).getFieldtype())) {
            startActivity(ShowDetailActivity.class, map);
        } else {
            startActivity(CatThingsDetailActivity.class, map);
        }
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Both delete actions do the same thing: they reload page 1 with isGb set, so an empty
            // result clears the list without a toast.
            if (action.equals("com.zalbezo.maoquan.activity.show.delete")) {
                page = 1;
                isGb = true;
                getMessageAt();
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.delete")) {
                page = 1;
                isGb = true;
                getMessageAt();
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
