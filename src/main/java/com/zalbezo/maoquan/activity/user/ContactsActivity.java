/*
 * Shows the user's contacts in four tabs: friends, followed, fans and blacklist. One shared list
 * and one pull-to-refresh view page results from the server. showMenu resets the tab state, clears
 * the list, attaches the adapter for the tab and requests page 1. Refresh, load-more, a RESULT_OK
 * return from the blacklist-add screen and a matching broadcast all re-request with the current
 * page and type. The broadcast receiver is registered in getIntentData and unregistered in
 * onDestroy.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.message.ChatMessageActivity;
import com.zalbezo.maoquan.adapter.ContactsAdapter;
import com.zalbezo.maoquan.adapter.ContactsRVAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullView.OnTouchUpListener {

    private ImageView               iv_back;
    private TextView                tv_black_add;
    private LinearLayout            ll_contact_good_friend;
    private LinearLayout            ll_contact_attention;
    private LinearLayout            ll_contact_fans;
    private LinearLayout            ll_contact_blacklist;
    private PullView                lv_contacts_fri;
    private TextView                tv_contacts_title;

    /**
     * Both adapters wrap the same listdata_fri, so clearing or filling that list affects whichever
     * adapter is attached.
     */
    private ContactsRVAdapter       adapter_fri;
    private ContactsAdapter         adapter_black;
    private ArrayList<ContactsFriModel> listdata_fri     = new ArrayList<>();
    /**
     * Set by showMenu for types 1 to 4; any other type leaves the previous value, which is -1
     * before the first valid call.
     */
    private int                     contactstype = -1;
    /**
     * Row of the pending blacklist removal, saved when delete is tapped and used by onTaskSuccess
     * to remove that row once the server confirms.
     */
    private int                     del_item     = -1;
    /**
     * Page of the last contacts request, starting at 1. onLoadMore raises it before sending and
     * onTaskFail rolls it back, so a failed load of page 3 returns it to 2 and the next load-more
     * retries page 3.
     */
    private int                     page         = 1;

    /**
     * Tab shown on open: 1 unless the intent's data extra supplies an Integer.
     */
    private int firstType = 1;


    /**
     * A broadcast with this action reloads page 1 of the current tab, and the response then
     * replaces the list through refreshData.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zalbezo.maoquan.activity.user.UserAttitionActivity")) {
                page = 1;
                ProtocolBill.getInstance().getContacts(ContactsActivity.this, ContactsActivity.this, "" + page, "" + contactstype);
            }
        }
    };


    public ContactsActivity() {
        super(R.layout.act_contacts);
    }

    @Override
    public void getIntentData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.user.UserAttitionActivity");
        registerReceiver(mBroadcastReceiver, filter);

        if (getIntent() != null && getIntent().getExtras() != null) {
            firstType = (Integer) getIntent().getExtras().getSerializable("data");
        }

    }

    @Override
    public void findIds() {
        tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_black_add = (TextView) findViewById(R.id.tv_black_add);
        tv_black_add.setOnClickListener(this);
        ll_contact_good_friend = (LinearLayout) findViewById(R.id.ll_contact_good_friend);
        ll_contact_good_friend.setOnClickListener(this);
        ll_contact_attention = (LinearLayout) findViewById(R.id.ll_contact_attention);
        ll_contact_attention.setOnClickListener(this);
        ll_contact_fans = (LinearLayout) findViewById(R.id.ll_contact_fans);
        ll_contact_fans.setOnClickListener(this);
        ll_contact_blacklist = (LinearLayout) findViewById(R.id.ll_contact_blacklist);
        ll_contact_blacklist.setOnClickListener(this);
    }

    @Override
    public void initViews() {

        adapter_fri = new ContactsRVAdapter(listdata_fri);
        adapter_fri.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(ChatMessageActivity.class, listdata_fri.get(position).getUserid());
            }
        });
        // The custom listener fires for a sub-view inside a friend row and opens that contact's
        // profile instead of the chat.
        adapter_fri.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                jumpCenter(listdata_fri.get(position));
            }
        });
        // Replaced at the end of initViews, when showMenu builds a fresh PullView for the opening
        // tab.
        lv_contacts_fri = new PullView(this, listdata_fri, adapter_fri, this);

        adapter_black = new ContactsAdapter(listdata_fri);
        // In the blacklist adapter, the avatar opens the profile. The delete view remembers the
        // row and asks the server to remove that user from the blacklist.
        adapter_black.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.iv_head:
                        jumpCenter(listdata_fri.get(position));
                        break;
                    case R.id.tv_delete:
                        del_item = position;
                        ProtocolBill.getInstance().delBlackList(ContactsActivity.this, ContactsActivity.this, listdata_fri.get(position).getUserid(), "4");
                        break;
                    default:
                        break;
                }
            }
        });

        adapter_black.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(ChatMessageActivity.class, listdata_fri.get(position).getUserid());
            }
        });

        showMenu(firstType);
    }

    @Override
    public void onTaskFail(BaseModel result) {
        if ("rq_get_contacts".equals(result.getRequest_code())) {
            // A spinning refresh indicator marks the failure as a failed refresh, which only stops
            // the spinner. Otherwise it was a load-more: the page is rolled back, never below 1,
            // and the adapter for the current type (adapter_black for 4) shows a load-more
            // failure.
            if (lv_contacts_fri.getSwipe_layout().isRefreshing()) {
                lv_contacts_fri.getSwipe_layout().setRefreshing(false);
            } else {
                if (page > 1) {
                    page--;
                }
                if (contactstype != 4) {
                    adapter_fri.loadMoreFail();
                } else {
                    adapter_black.loadMoreFail();
                }
            }
        } else {
            super.onTaskFail(result);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_contacts".equals(result.getRequest_code())) {
            ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
            // Replace versus append is decided from the page field at response time, so page must
            // not change between sending a request and handling its response.
            if (page == 1) {
                lv_contacts_fri.refreshData(models);
            } else {
                lv_contacts_fri.loadMoreData(models);
            }
        } else if ("rq_del_blacklist".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            adapter_black.remove(del_item);
        }
    }


    /**
     * 跳转个人中心
     *
     * @param contactsFriModel
     */
    private void jumpCenter(ContactsFriModel contactsFriModel) {
        // The profile screen receives the contact's account type and user id as strings under type
        // and personId.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", contactsFriModel.getAccounttype());
        map.put("personId", contactsFriModel.getUserid());
        startActivity(CenterActivity.class, map);
    }


    /**
     * 按类型切换联系人列表并重新加载
     */
    private void showMenu(int type) {
        // All four tab views are deselected first, so exactly one ends selected for types 1 to 4
        // and none for any other type.
        ll_contact_good_friend.setSelected(false);
        ll_contact_attention.setSelected(false);
        ll_contact_fans.setSelected(false);
        ll_contact_blacklist.setSelected(false);

        listdata_fri.clear();

        // A new PullView is built on every switch, with adapter_fri by default and rebuilt with
        // adapter_black for type 4, so lv_contacts_fri refers to the view for the tab just chosen.
        lv_contacts_fri = new PullView(this, listdata_fri, adapter_fri, this);

        // Title and add view are reset to the contacts defaults; only type 4 switches to the
        // blacklist title and shows the add view.
        tv_contacts_title.setText("我的联系人");
        tv_black_add.setVisibility(View.GONE);
        switch (type) {
            case 1:
                contactstype = 1;
                ll_contact_good_friend.setSelected(true);

                break;
            case 2:
                contactstype = 2;
                ll_contact_attention.setSelected(true);
                break;
            case 3:
                contactstype = 3;
                ll_contact_fans.setSelected(true);
                break;
            case 4:
                contactstype = 4;
                tv_contacts_title.setText("黑名单");
                tv_black_add.setVisibility(View.VISIBLE);
                ll_contact_blacklist.setSelected(true);
                lv_contacts_fri = new PullView(this, listdata_fri, adapter_black, this);
                break;
            default:
                break;
        }
        page = 1;
        // The spinner is set before the request, so onTaskFail treats a failure of this first load
        // as a refresh failure and leaves page at 1.
        lv_contacts_fri.getSwipe_layout().setRefreshing(true);
        ProtocolBill.getInstance().getContacts(this, this, "" + page, "" + contactstype);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_black_add:
                // Request code 1 is matched in onActivityResult, where only a RESULT_OK return
                // reloads page 1 of the current tab.
                startActivityForResult(ContactsBlackActivity.class, "", 1);
                break;
            case R.id.ll_contact_good_friend:
                showMenu(1);
                break;
            case R.id.ll_contact_attention:
                showMenu(2);
                break;
            case R.id.ll_contact_fans:
                showMenu(3);
                break;
            case R.id.ll_contact_blacklist:
                showMenu(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    page = 1;
                    ProtocolBill.getInstance().getContacts(this, this, "" + page, "" + contactstype);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onRefresh() {
        page = 1;
        ProtocolBill.getInstance().getContacts(this, this, "" + page, "" + contactstype);
    }

    @Override
    public void onLoadMore() {
        page++;
        ProtocolBill.getInstance().getContacts(this, this, "" + page, "" + contactstype);
    }
}
