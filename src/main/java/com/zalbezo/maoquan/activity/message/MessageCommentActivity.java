/*
 * Shows the comment messages as a paged pull-to-refresh list. ProtocolBill.getMessageComment loads
 * one page at a time, and onTaskSuccess and onTaskFail adjust page and listdata from each answer.
 * Pulling down reloads page 1 and pulling up asks for the next page. A receiver is registered in
 * getIntentData and unregistered in onDestroy; three actions (show delete, cat delete, new
 * comment) make it reload page 1 with isGb set. Tapping a row or a row part opens a show detail,
 * cat detail or comment chat screen. Tapping an avatar looks the user up by nickname, and the
 * lookup's answer opens CenterActivity.
 */
package com.zalbezo.maoquan.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.cat.CommentChatActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.MessageCommentAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：消息模块---评论
 */
public class MessageCommentActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Found in findIds, so findIds has to run before initViews wires the adapter and listeners
     * onto it.
     */
    private PullToRefreshListView lv_message_zan;
    private MessageCommentAdapter adapter;
    /**
     * The adapter holds this same list, and every row position from the click callbacks indexes
     * into it. It must only be changed by clearing or appending, followed by notifyDataSetChanged.
     */
    private ArrayList<MessageZanModel> listdata = new ArrayList<>();
    /**
     * One-based number of the last page requested. It is raised before a pull-up request and
     * stepped back when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Set only by the receiver. It hides the 暂无数据 toast for one page 1 result.
     */
    private boolean isGb = false; // 删除,评论,是否刷新
    @Override
    public void getIntentData() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.zalbezo.maoquan.activity.show.delete");
        mFilter.addAction("com.zalbezo.maoquan.activity.cat.delete");
        mFilter.addAction("com.zalbezo.maoquan.activity.show.comment"); // 评论成功
        // Each action added here is checked in mBroadcast. The receiver stays registered until
        // onDestroy.
        registerReceiver(mBroadcast, mFilter);
    }

    public MessageCommentActivity() {
        super(R.layout.act_messsage_zan);
    }

    /**
     * All three actions do the same thing: a deleted item or a new comment elsewhere changes which
     * comments exist, so page 1 is fetched again. The old rows stay visible until the answer
     * clears them.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalbezo.maoquan.activity.show.delete".equals(action)) {
                page = 1;
                isGb = true;
                getMessageComment();
            } else if ("com.zalbezo.maoquan.activity.cat.delete".equals(action)) {
                page = 1;
                isGb = true;
                getMessageComment();
            } else if ("com.zalbezo.maoquan.activity.show.comment".equals(action)) {
                page = 1;
                isGb = true;
                getMessageComment();
            }
        }
    };

    @Override
    public void findIds() {
        lv_message_zan = (PullToRefreshListView) findViewById(R.id.lv_message_zan);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("评论");
        titleBar.setLeftIcon(R.drawable.btn_back, this);

        adapter = new MessageCommentAdapter(this, listdata,0);
        lv_message_zan.setAdapter(adapter);
        lv_message_zan.setOnItemClickListener(this);
        lv_message_zan.setOnRefreshListener(this);

        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Clicks from different parts of the same row arrive here and are told apart by
                // view id. Any other id does nothing.
                switch (v.getId()) {
                    case R.id.ll_show:
                        HashMap<String, Object> map = new HashMap<>();
                        // Id here is the commented item's getFieldid(). zanItem carries the row position.
                        map.put("Id", listdata.get(position).getFieldid());
                        map.put("zanItem", position);
                        // "1".equals is false for null, so a row whose fieldtype is null takes the
                        // else branch.
                        if ("1".equals(listdata.get(position).getFieldtype())) {
                            // 跳转秀猫详情
                            startActivity(ShowDetailActivity.class, map);
                        } else {
                            //此时类型判断为捉猫期的类型（不可以当做typetitle展示还需要判断cat_story_type= 2需要拼接字符串 广播）
                            if (!TextUtils.isEmpty(listdata.get(position).getCatstorytype()) && "2".equals( listdata.get(position).getCatstorytype())) {
                                String titleName="广播";
                                // 跳转评论聊天列表 type -- 1秀猫 2-捉猫
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("catThingsId", listdata.get(position).getFieldid());
                                map1.put("type", "2");
                                map1.put("title", titleName);
                                startActivity(CommentChatActivity.class, map1);
                            } else {
                                startActivity(CatThingsDetailActivity.class, map);
                            }
                        }
                        break;
                    case R.id.iv_read_headimg:
                        // 跳转个人中心
                        getAllUser(listdata.get(position).getNickname());
                        break;
                }
            }
        });

        // The first load asks for page 1, since page starts at 1.
        getMessageComment();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // Only a failed comment request past page 1 steps back. For example, if page 3 fails, page
        // returns to 2 and the next pull-up asks for 3 again. A failed page 1 or user lookup
        // leaves page as it is.
        if ("rq_get_message_comment".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
        // Called for every failure so the spinner stops, whichever request failed.
        lv_message_zan.onRefreshComplete();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Runs before the request code is checked, so a user lookup result also ends any running
        // refresh.
        lv_message_zan.onRefreshComplete();
        if ("rq_get_message_comment".equals(result.getRequest_code())) {
            ArrayList<MessageZanModel> models = (ArrayList<MessageZanModel>) result.getResult();
            // Page 1 replaces the list. An empty first page leaves the list empty and shows 暂无数据,
            // unless the load came from a broadcast. isGb is cleared by any page 1 result.
            if (page == 1) {
                listdata.clear();
                if (models == null || models.size() == 0) {
                    if (isGb == false) {
                        showToast("暂无数据");
                    } else {
                        isGb = false;
                    }
                } else {
                    listdata.addAll(models);
                    isGb = false;
                }
            } else {
                // Later pages only append. An empty page shows 没有更多数据, keeps what is already
                // listed and steps page back.
                if (models == null || models.size() == 0) {
                    showToast("没有更多数据");
                    page--;
                } else {
                    listdata.addAll(models);
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_get_alluser_list".equals(result.getRequest_code())) {
            // Only the first match is used. If two users share a nickname, the first one returned
            // opens.
            ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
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

    private void getMessageComment() {
        // Sends the current page value. An overlapping pull-down and pull-up both share this one
        // field.
        ProtocolBill.getInstance().getMessageComment(this, this, page);
    }

    private void getAllUser(String name) {
        // Asks for page 1 of the user list, filtered by the given name.
        ProtocolBill.getInstance().getAllUserList(this, this, 1, name);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Only resets the counter. listdata is cleared when page 1 comes back, not here.
        page = 1;
        getMessageComment();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Example: after page 2, a pull-up asks for 3. An empty answer or a failure sets page back
        // to 2.
        page++;
        getMessageComment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转评论聊天列表
        if ("1".equals(listdata.get((int) id).getFieldtype())) {
            // 跳转评论聊天列表 type -- 1秀猫 2-捉猫
            HashMap<String, String> map = new HashMap<>();
            map.put("showId", listdata.get((int) id).getFieldid());
            map.put("type", "1");
            map.put("title", "晒猫");
            startActivity(CommentChatActivity.class, map);
        } else {
            String titleName;
            // Any non-show row uses its own fieldtitle as the chat title, except catstorytype "2",
            // which uses 广播.
            if(!TextUtils.isEmpty(listdata.get((int) id).getCatstorytype()) && "2".equals(listdata.get((int) id).getCatstorytype())) {
                titleName="广播";
            }else{
                titleName=listdata.get((int) id).getFieldtitle();
            }
            // 跳转评论聊天列表 type -- 1秀猫 2-捉猫
            HashMap<String, String> map = new HashMap<>();
            map.put("catThingsId", listdata.get((int) id).getFieldid());
            map.put("type", "2");
            map.put("title", titleName);
            startActivity(CommentChatActivity.class, map);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in getIntentData.
        unregisterReceiver(mBroadcast);
        super.onDestroy();
    }
}
