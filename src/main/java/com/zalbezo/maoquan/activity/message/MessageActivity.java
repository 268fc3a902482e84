/*
 * Runs the message screen, which has a header with badge counts for @-mentions, comments and likes
 * above a pull-to-refresh list of conversations. A system-message row and an official-account row
 * head that list. Loading is a chain of three requests: getMessage fills the badges and the system
 * row, its answer calls getChatMessageWithGf, and that answer requests the conversation list. On a
 * first page or a reload, the list answer puts both fixed rows at positions 0 and 1. All answers
 * arrive in onTaskSuccess or onTaskFail and are told apart by request code, while page, pageSize
 * and isZdRefresh are shared between the pull callbacks, onResume and these handlers.
 */
package com.zalbezo.maoquan.activity.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.ContactsActivity;
import com.zalbezo.maoquan.activity.user.SearchActivity;
import com.zalbezo.maoquan.adapter.MsgAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.HasMsgModel;
import com.zalbezo.maoquan.model.MessageListModel;
import com.zalbezo.maoquan.model.MessageModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.model.UserRoleModel;
import com.zalbezo.maoquan.widgets.MenuBar;
import com.zalbezo.maoquan.widgets.MenuLeft;
import com.zalbezo.maoquan.widgets.SlidingMenu;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseAppProtocolActivity implements View.OnClickListener, OnCustomListener, PullView.OnTouchUpListener {
    /**
     * The same list object is handed to MsgAdapter and PullView, so the click handlers and
     * deleteMsg index it by adapter position.
     */
    private ArrayList<MessageListModel> listdata = new ArrayList<>();
    private ImageView iv_head, iv_search;
    private TextView tv_no_slide, tv_zan_num, tv_at_num, tv_comment_num;
    private UserModel user;
    private View header;
    private SlidingMenu sl_menu;
    private MenuBar menuBar;
    private MenuLeft menuLeft;
    private LinearLayout ll_zan, ll_at_me, ll_comment, ll_contact, ll_head;
    private PullView lv_ptr_msg;
    private MsgAdapter adapter;
    /**
     * Row for system messages, reused across reloads: each getMessage answer sets its type to "3",
     * its content and its count, and each first-page list answer puts it at index 0.
     */
    private MessageListModel newModel = new MessageListModel();
    /**
     * Row for the official account. It is replaced by each gf answer and by a matching entry in a
     * list answer, then placed at index 1 on a first page.
     */
    private MessageListModel gfModel = new MessageListModel();
    /**
     * Position chosen for deletion. It is set before the confirm dialog and read again by
     * deleteMsg and by the delete answer.
     */
    private int sel_item = -1;
    /**
     * Last page requested, starting at 1; onResume multiplies it by 10 into pageSize.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set in onResume so that the next chained list request reloads the loaded pages from page 1 with
     * the enlarged pageSize once. It is cleared when that answer replaces the list.
     */
    private boolean isZdRefresh = false;

    public MessageActivity() {
        super(R.layout.act_message, true);
    }

    @Override
    public void getIntentData() {
        user = getNowUser();
    }

    @Override
    public void findIds() {
        sl_menu = (SlidingMenu) findViewById(R.id.menu);
        tv_no_slide = (TextView) findViewById(R.id.tv_no_slide);
        tv_no_slide.setOnClickListener(this);
        sl_menu.setNoSlide(R.id.tv_no_slide);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        header = LayoutInflater.from(this).inflate(R.layout.message_header, null);
        ll_contact = (LinearLayout) header.findViewById(R.id.ll_contact);
        ll_at_me = (LinearLayout) header.findViewById(R.id.ll_at_me);
        tv_at_num = (TextView) header.findViewById(R.id.tv_at_num);
        ll_comment = (LinearLayout) header.findViewById(R.id.ll_comment);
        tv_comment_num = (TextView) header.findViewById(R.id.tv_comment_num);
        ll_zan = (LinearLayout) header.findViewById(R.id.ll_zan);
        tv_zan_num = (TextView) header.findViewById(R.id.tv_zan_num);
    }

    @Override
    public void initViews() {
        menuBar = new MenuBar(this);
        menuBar.showMenu(MenuBar.MENU_4);
        menuLeft = new MenuLeft(this);
        // Consumes every touch sent to the sliding menu view itself, so none reaches its default
        // handling.
        sl_menu.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        adapter = new MsgAdapter(listdata);
        adapter.setOnCustomerListener(this);
        // PullView gets the shared list, adapter and header, and reports pulls back through
        // onRefresh and onLoadMore.
        lv_ptr_msg = new PullView(this, listdata, adapter, header, this);
        lv_ptr_msg.setShowEnd(true);

        ll_head.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_at_me.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        startLink();
    }

    public void startLink() {
        // The spinner is shown first because onTaskFail uses isRefreshing to tell a failed refresh
        // from a failed load-more.
        lv_ptr_msg.getSwipe_layout().setRefreshing(true);
        getMessage();
    }

    /**
     * Sets both paging values at once. getMessageList uses page, while pageSize only matters for a
     * reload made with isZdRefresh set.
     */
    public void setPage(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    private void getHasMessage() {
        ProtocolBill.getInstance().getHasMessage(this, this);
    }

    @Override
    public void onTaskFail(BaseModel result) {
        if ("rq_get_is_have_message".equals(result.getRequest_code())) {
            if (lv_ptr_msg.getSwipe_layout().isRefreshing()) {
                lv_ptr_msg.getSwipe_layout().setRefreshing(false);
            } else {

                adapter.loadMoreFail();
            }
        } else if ("rq_get_message".equals(result.getRequest_code()) || "rq_get_gf_message".equals
                (result.getRequest_code())) {
            if (lv_ptr_msg.getSwipe_layout().isRefreshing()) {
                lv_ptr_msg.getSwipe_layout().setRefreshing(false);
            } else {

                adapter.loadMoreFail();
            }
        } else if ("rq_get_message_list".equals(result.getRequest_code())) {
            if (lv_ptr_msg.getSwipe_layout().isRefreshing()) {
                lv_ptr_msg.getSwipe_layout().setRefreshing(false);
            } else {
                // Step back so that a retry asks for the same page again.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }
        } else {
            super.onTaskFail(result);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_message".equals(result.getRequest_code())) {
            MessageModel model = (MessageModel) result.getResult();
            // Each badge is hidden when changeMsgNum gives "0" (an empty or zero count) and
            // otherwise shows the capped text.
            if ("0".equals(changeMsgNum(model.getAtcount()))) {
                tv_at_num.setVisibility(View.GONE);
            } else {
                tv_at_num.setVisibility(View.VISIBLE);
                tv_at_num.setText(changeMsgNum(model.getAtcount()));
            }
            if ("0".equals(changeMsgNum(model.getCommentcount()))) {
                tv_comment_num.setVisibility(View.GONE);
            } else {
                tv_comment_num.setVisibility(View.VISIBLE);
                tv_comment_num.setText(changeMsgNum(model.getCommentcount()));
            }
            if ("0".equals(changeMsgNum(model.getPraisecount()))) {
                tv_zan_num.setVisibility(View.GONE);
            } else {
                tv_zan_num.setVisibility(View.VISIBLE);
                tv_zan_num.setText(changeMsgNum(model.getPraisecount()));
            }

            newModel.setType("3");
            newModel.setContent(model.getSystemmessagecontent());
            newModel.setMessagecount(model.getSystemmessagecount());

            // The official-account request is sent only after the counts arrive, which keeps the
            // three requests in sequence.
            getChatMessageWithGf();

        } else if ("rq_get_message_list".equals(result.getRequest_code())) {

            ArrayList<MessageListModel> messageListModels = (ArrayList<MessageListModel>) result.getResult();
            // Takes the official account's entry out of the page and adopts it as gfModel, so that
            // it appears only in its fixed slot.
            for (int i = 0; i < messageListModels.size(); i++) {
                if (gfModel.getUserid().equals(messageListModels.get(i).getUserid())) {
                    gfModel = messageListModels.get(i);
                    messageListModels.remove(i);
                }
            }
            // A first page or the reload from onResume replaces the whole list. For example, after
            // onResume with page 3, the 30 rows returned plus the two fixed rows replace what was
            // shown, and page stays 3, so the next load-more asks for page 4.
            if (page == 1 || isZdRefresh) {
                isZdRefresh = false;
                messageListModels.add(0, newModel);
                // The official row is left out when the signed-in user is that account.
                if (gfModel != null && !getNowUser().getUserid().equals(gfModel.getUserid())) {
                    messageListModels.add(1, gfModel);
                }
                lv_ptr_msg.refreshData(messageListModels);

            } else {
                lv_ptr_msg.loadMoreData(messageListModels);

            }

        } else if ("rq_get_gf_message".equals(result.getRequest_code())) {

            MessageListModel model = (MessageListModel) result.getResult();
            gfModel = model;
            if (gfModel == null || "".equals(gfModel)) {
                // fall back to the official account's user id
                gfModel = new MessageListModel();
                gfModel.setUserid("8aaae4d7-9644-4088-a92e-b57199a2f469");
            }
            // A row with no type becomes type "1" and is flagged as the official one, and its
            // account type is forced to "2" in every case.
            if (TextUtils.isEmpty(gfModel.getType())) {
                gfModel.setType("1");
                gfModel.setGf(true);
            }
            gfModel.setAccounttype("2");
            // The reload from onResume asks for page 1 with the enlarged pageSize; otherwise the
            // current page is requested with size 10.
            if (isZdRefresh) {
                ProtocolBill.getInstance().getMessageList(this, this, 1, pageSize);
            } else {
                getMessageList();
            }


        } else if ("rq_delete_msg".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Removes the row chosen in onCustomerListener, whose position sel_item still holds.
            adapter.remove(sel_item);
        } else if ("rq_get_home_user_rank".equals(result.getRequest_code())) {
            UserRankModel userRankModel = (UserRankModel) result.getResult();
            // Score levels "0" to "3" pick one of four rank icons; any other value leaves the icon
            // unchanged.
            switch (userRankModel.getScorelevel()) {
                case "0":
                    iv_head.setImageResource(R.drawable.btn_rank_1);
                    break;
                case "1":
                    iv_head.setImageResource(R.drawable.btn_rank_2);
                    break;
                case "2":
                    iv_head.setImageResource(R.drawable.btn_rank_3);
                    break;
                case "3":
                    iv_head.setImageResource(R.drawable.btn_rank_4);
                    break;
            }
            menuLeft.updateLevel(userRankModel);
        } else if ("rq_get_user_role".equals(result.getRequest_code())) {
            UserRoleModel userRoleModel = (UserRoleModel) result.getResult();
            menuLeft.updateRole(userRoleModel);
        } else if ("rq_get_is_have_message".equals(result.getRequest_code())) {
            HasMsgModel hasMsgModel = (HasMsgModel) result.getResult();
            menuBar.setHaveMsg(hasMsgModel);
        }
    }

    public void getMessage() {
        ProtocolBill.getInstance().getMessage(this, this);
    }

    private void getMessageList() {
        // Asks for 10 items of the current page, whatever pageSize holds.
        ProtocolBill.getInstance().getMessageList(this, this, page, 10);
    }

    private void getChatMessageWithGf() {
        // Asks for the first 10 items of the conversation with the official account, and its
        // answer then starts the list request.
        ProtocolBill.getInstance().getChatMessageWithGf(this, this, 1, 10);
    }

    private void deleteMsg() {
        // Deletes by the user id of the selected row.
        ProtocolBill.getInstance().deleteMsg(this, this, listdata.get(sel_item).getUserid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                sl_menu.toggle();
                break;
            case R.id.tv_no_slide:
                sl_menu.closeMenu();
                tv_no_slide.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_comment:
                startActivity(MessageCommentActivity.class);
                break;
            case R.id.ll_zan:
                startActivity(MessageZanActivity.class);
                break;
            case R.id.ll_contact:
                startActivity(ContactsActivity.class);
                break;
            case R.id.ll_at_me:
                startActivity(MessageAtActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on every resume, so a switch of account is picked up before the
        // reload.
        user = getNowUser();
        menuBar.showMenu(MenuBar.MENU_4);
        menuBar.onRusumes();
        menuLeft.update();
        isZdRefresh = true;
        // Sizes one request to cover every page loaded so far, e.g. page 2 gives 20. The
        // isZdRefresh flag set just above makes the chain use this size once.
        pageSize = page * 10;
        startLink();
        menuLeft.onRusumes();
    }

    private String changeMsgNum(String num) {
        // Empty and "0" both give "0", which hides the badge. Counts above 99 become "...", so
        // "150" gives "..." while "42" is returned unchanged.
        if ("".equals(num) || "0".equals(num)) {
            num = "0";
        } else if (99 < Integer.valueOf(num)) {
            num = "...";
        }
        return num;
    }

    @Override
    public void onCustomerListener(View v, final int position) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // The position is kept in a field because the dialog callback runs later and
                // deleteMsg reads it from there.
                sel_item = position;
                DialogUtil.getAlertDialog(this, "", "是否确认删除？", "确定", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteMsg();
                    }
                }).show();
                break;
            case R.id.ll_message_type1:
                startActivity(ChatMessageActivity.class, listdata.get(position).getUserid());
                break;
            case R.id.iv_user_head:
                HashMap<String, String> other_map = new HashMap<>();
                other_map.put("personId", listdata.get(position).getUserid());
                // The account type goes with the id, so the official row opens with type "2".
                other_map.put("type", listdata.get(position).getAccounttype());
                startActivity(CenterActivity.class, other_map);
                break;
            case R.id.ll_message_type2:
                startActivity(MessageSysActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down restarts the whole chain from the counts, and the list answer for page 1
        // replaces the rows.
        page = 1;
        getMessage();
    }

    @Override
    public void onLoadMore() {
        // Load-more skips the counts and official-account requests and asks straight for the next
        // page. A failure steps page back so the page can be retried.
        page++;
        getMessageList();
    }

    public RecyclerView getRv_list() {
        return lv_ptr_msg.getRv_common();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        menuBar.destroy();
        menuLeft.onDestroys();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        menuBar.onResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch, before normal dispatch, asks the list's parent not to intercept the
        // gesture.
        this.lv_ptr_msg.getRv_common().getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
