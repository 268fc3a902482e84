/*
 * A chat screen with one other user, whose id arrives in the intent extras. Startup fetches that
 * user's profile, keeps their account type, and then loads page 1 of the conversation; scrolling
 * near the top pulls older pages, which are reversed and inserted above. Text goes straight to the
 * send request. A picked image first requests an upload URL for a generated key, is resized and
 * uploaded on a worker thread, and the handler then sends the key as an image message. Every
 * network reply arrives through onTaskSuccess or onTaskFail keyed by request code, and the fields
 * page, isImage, sentMsg, img_key and isAgree carry state from each request to its reply.
 */
package com.zalbezo.maoquan.activity.message;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.ChatAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.ChatMsgModel;
import com.zalbezo.maoquan.model.LeaveMessageModel;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.DateUtil;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One instance handles both view clicks and the chat adapter's item callbacks, so every tap on the
 * screen and in message rows is routed through the switches below.
 */
public class ChatMessageActivity extends TakeActivity implements View.OnClickListener, OnCustomListener {
    private ImageView im_left;
    private ImageView im_right;
    private RecyclerView rv_common;

    private EditText et_put_message;
    private TextView tv_send;
    private ImageView iv_send_img;
    private Dialog dialog;
    private ChatAdapter adapter;
    /**
     * Backing list given to the adapter: page 1 replaces its contents, sent messages are appended
     * at the end, and older pages are inserted at index 0 through the adapter.
     */
    private ArrayList<ChatMsgModel> listdata = new ArrayList<>();
    private String headUrl;
    /**
     * 1-based history page; it is raised before each up-fetch, lowered again if that fetch fails,
     * and reset to 1 on refresh or after an invite reply.
     */
    private int page = 1;
    private String otherId = "";
    private String otherType = "";
    /**
     * Last reply chosen on an invite card, "1" to agree or "0" to refuse; the success branch reads
     * it to pick the toast.
     */
    private String isAgree = "0";
    private boolean isImage = false;
    private String sentMsg = "";
    /**
     * Local file of the picked image, set in showData; sendHeader takes its extension from it and
     * the upload thread resizes it.
     */
    private String path = "";
    private TextView tv_title;

    private LinearLayout ll_camera;
    private LinearLayout ll_select;
    private LinearLayout ll_select_no_crop;
    private TextView tv_cancel;
    private Dialog picDialog;

    /**
     * Storage key built by sendHeader; after upload it is sent as the message body, and the local
     * bubble shows it prefixed with AppConfig.IMAGE_URL.
     */
    private String img_key;
    private Thread thread;
    /**
     * Runs on the main thread to report the worker upload's outcome: what 1 sends the image
     * message, what 2 shows a failure toast, and both dismiss the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    sendMsg(img_key, true);
                    break;
                case 2:
                    showToast("上传失败");
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public ChatMessageActivity() {
        super(R.layout.act_chat_message);
    }

    @Override
    public void getIntentData() {
        // getExtras() is null when the intent carries no extras, so this line needs the "data"
        // extra to hold the other user's id as a String.
        otherId = (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    protected void showData(String filePath, boolean isPhoto) {
        path = filePath;
        dialog.show();
        sendHeader();
    }

    @Override
    public void findIds() {
        im_left = (ImageView) findViewById(R.id.im_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        im_right = (ImageView) findViewById(R.id.im_right);
        iv_send_img = (ImageView) findViewById(R.id.iv_send_img);
        rv_common = (RecyclerView) findViewById(R.id.rv_common);
        et_put_message = (EditText) findViewById(R.id.et_put_message);
        tv_send = (TextView) findViewById(R.id.tv_send);
    }

    @Override
    public void initViews() {

        im_right.setOnClickListener(this);

        // A single progress dialog serves both the profile-and-history load and the image upload.
        dialog = DialogUtil.getProgressDialog(this, "正在连接", true);

        adapter = new ChatAdapter(listdata, this);
        adapter.setUpFetchEnable(true);
        adapter.setStartUpFetchPosition(2);
        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            // Marks fetching and disables up-fetch before requesting, so no second request starts
            // while this one is pending; the success or failure branch restores both.
            @Override
            public void onUpFetch() {
                page++;
                adapter.setUpFetching(true);
                adapter.setUpFetchEnable(false);
                hideKeyBoard();
                getLeaveMsg();
            }
        });
        adapter.setListener(this);
        rv_common.setLayoutManager(new LinearLayoutManager(this));
        rv_common.setAdapter(adapter);
        et_put_message.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap of 100 px or more between the root view's height and the visible frame is
                // taken as the soft keyboard being open, and the list then scrolls to the newest
                // message. Example: root 1920 with visible 0..1100 gives 820, so it scrolls.
                Rect r = new Rect();
                et_put_message.getWindowVisibleDisplayFrame(r);    //r.left, r.top, r.right, r.bottom
                int screenHeight = et_put_message.getRootView().getHeight();
                if ((screenHeight - (r.bottom - r.top)) >= 100) {
                    gotoLast();
                }
            }
        });

        // Starts the chain: the profile request comes first, and its success branch requests page
        // 1 of the chat.
        dialog.show();
        getUserInfo();

        initEvent();
    }

    @Override
    public void onTaskFinished(String resuestCode) {
        super.onTaskFinished(resuestCode);
        // The dialog shown for the profile request is dismissed only when the history request
        // finishes, so it covers both loads.
        if ("rq_get_person_msg".equals(resuestCode)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // On a failed profile request no history is loaded, because getLeaveMsg runs only from the
        // profile success branch; the refresh button retries.
        if ("/employee/info.json".equals(result.getRequest_code())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if ("rq_get_person_msg".equals(result.getRequest_code())) {
            // Clears the loading indicator and steps a raised page back so it can be fetched again.
            adapter.setUpFetching(false);
            if (page > 1) {
                page--;
                adapter.setUpFetchEnable(true);
            }
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_person_msg".equals(result.getRequest_code())) {
            // Header image and title are refreshed from every page, not only the first.
            LeaveMessageModel model = (LeaveMessageModel) result.getResult();
            adapter.setOtherImg(model.getHeadimg());
            tv_title.setText(model.getNickname());
            ArrayList<ChatMsgModel> chatMsgModels = model.getChatmessagelist();
            // Page 1 replaces the list and scrolls to the end; later pages go in at the top
            // without scrolling. A page with fewer than 10 items is taken as the last and turns
            // up-fetch off. For example, 7 items on page 3 stop further fetches, while exactly 10
            // keep them on.
            if (page == 1) {
                listdata.clear();
                if (chatMsgModels == null || chatMsgModels.size() == 0) {
                    adapter.setUpFetchEnable(false);
                } else {
                    if (chatMsgModels.size() < 10) {
                        adapter.setUpFetchEnable(false);
                    } else {
                        adapter.setUpFetchEnable(true);
                    }
                    // Reversed in place before display, so the last item received appears first
                    // within this page.
                    sequenceMessage(chatMsgModels);
                    listdata.addAll(chatMsgModels);
                }
                adapter.setNewData(listdata);
                gotoLast();
            } else {
                if (chatMsgModels == null || chatMsgModels.size() == 0) {
                    adapter.setUpFetchEnable(false);
                } else {
                    if (chatMsgModels.size() < 10) {
                        adapter.setUpFetchEnable(false);
                    } else {
                        adapter.setUpFetchEnable(true);
                    }
                    sequenceMessage(chatMsgModels);
                    adapter.addData(0, chatMsgModels);
                }
            }
            adapter.setUpFetching(false);
        } else if ("rq_send_msg".equals(result.getRequest_code())) {
            // The sent message is not refetched; a local entry marked as mine with the current
            // time is appended instead.
            showToast(result.getMsg());

            ChatMsgModel chatMsgModel = new ChatMsgModel();
            // isImage and the text content are the values stored by the last sendMsg call.
            if (isImage) {
                chatMsgModel.setMsgtype("2");
                chatMsgModel.setContent(AppConfig.IMAGE_URL + img_key);
            } else {
                chatMsgModel.setMsgtype("1");
                chatMsgModel.setContent(sentMsg);
            }
            chatMsgModel.setIsme("1");
            chatMsgModel.setCreate_date(DateUtil.currentTime());
            chatMsgModel.setType("1");
            listdata.add(chatMsgModel);
            adapter.notifyDataSetChanged();
            gotoLast();
            // The input is cleared only when it still holds the sent text, so anything typed while
            // the request was pending is kept.
            if (!isImage && sentMsg.equals(et_put_message.getText().toString().trim())) {
                et_put_message.setText("");
            }
            hideKeyBoard();
        } else if ("rq_send_msg_invite_doc".equals(result.getRequest_code())) {
            if ("1".equals(isAgree)) {
                showToast("已同意");
            } else {
                showToast("已拒绝");
            }
            // After an invite reply, history reloads from page 1 and the list is rebuilt from the
            // server's messages.
            page = 1;
            getLeaveMsg();
        } else if ("/employee/info.json".equals(result.getRequest_code())) {
            UserModel model = (UserModel) result.getResult();
            // Account type is kept for opening the profile screen from the avatar; the first
            // history page is requested next.
            otherType = model.getAccounttype();
            getLeaveMsg();
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            // The first entry of the result is used as the upload target for img_key.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            headUrl = model.get(0);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    String msg = "1";
                    // Resizes the picked image within 500x500 bounds and writes it to a fixed temp
                    // file, deleting that file if the write reports failure. The upload then reads
                    // the same path.
                    String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
                    Log.i("path==", path);
                    boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 500.0F, 500.0F), tempPath);
                    File file = new File(tempPath);
                    if (!flag && file.exists()) {
                        file.delete();
                    }
                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
                    // An empty response from put counts as success. Any text, including the
                    // initial "1" kept when put throws, counts as failure.
                    if (TextUtils.isEmpty(msg)) {
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                }
            });
            thread.start();
        }
    }


    /**
     * Scrolls to the last adapter position and does nothing on an empty list, where the count
     * minus one would be -1.
     */
    private void gotoLast() {
        if (adapter.getItemCount() > 0) {
            rv_common.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Requests the current value of page for otherId; the reply lands in onTaskSuccess or
     * onTaskFail under "rq_get_person_msg".
     */
    private void getLeaveMsg() {
        ProtocolBill.getInstance().getPersonMsg(this, this, page, otherId);
    }

    private void getUserInfo() {
        ProtocolBill.getInstance().getUserInfoNodia(this, this, otherId);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_send:
                // Whitespace-only input counts as empty because the text is trimmed, and the
                // trimmed text is what gets sent.
                if (TextUtils.isEmpty(et_put_message.getText().toString().trim())) {
                    showToast("请输入内容");
                    return;
                }
                hideKeyBoard();
                sendMsg(et_put_message.getText().toString().trim(), false);
                break;
            case R.id.im_left:
                hideKeyBoard();
                finish();
                break;
            case R.id.im_right:
                // Refresh reloads the profile and then page 1, under the progress dialog.
                page = 1;
                dialog.show();
                getUserInfo();
                break;
            case R.id.iv_send_img:
                showPicDialog();
                break;
            // The camera and album choices close the picker dialog right after starting capture;
            // the picked path comes back through showData.
            case R.id.ll_camera:
                takePhotoNoCrop();
                picDialog.dismiss();
                break;
            case R.id.ll_select:
                selectFromAlbumFull();
                picDialog.dismiss();
                break;
            case R.id.tv_cancel:
                picDialog.dismiss();
                break;
        }
    }

    /**
     * 初始化控件点击事件
     */
    private void initEvent() {
        tv_send.setOnClickListener(this);
        im_left.setOnClickListener(this);
        iv_send_img.setOnClickListener(this);
    }

    @Override
    public void onCustomerListener(View v, int position) {
        hideKeyBoard();
        switch (v.getId()) {
            case R.id.rl_send_msg_img:
            case R.id.rl_receive_msg_img:
                CatThingDetailPicModel tempModel = new CatThingDetailPicModel();
                // The tapped message's content is wrapped as a one-item picture list for the
                // full-screen viewer.
                tempModel.setImage(listdata.get(position).getContent());
                ArrayList<CatThingDetailPicModel> pic_data = new ArrayList<>();
                pic_data.add(tempModel);
                startActivity(ViewBigPicActivity.class, pic_data);
                break;
            case R.id.iv_receive_head:
                HashMap<String, String> other_map = new HashMap<>();
                other_map.put("personId", otherId);
                // otherType stays empty until the profile request succeeds, so the profile screen
                // cannot open before then.
                if ("".equals(otherType)) {
                    showToast("网络出错");
                } else {
                    other_map.put("type", otherType);
                    startActivity(CenterActivity.class, other_map);
                }
                break;
            case R.id.tv_receive_agree:
                sendInviteDocMsg("1");
                break;
            case R.id.tv_receive_refuse:
                sendInviteDocMsg("0");
                break;
        }
    }

    /**
     * 回复问诊
     *
     * @param agree
     */
    private void sendInviteDocMsg(String agree) {
        // Stored before the request so the success branch can tell agree from refuse.
        isAgree = agree;
        ProtocolBill.getInstance().sendInviteDocMsg(this, this, otherId, getNowUser().getUserid(), isAgree);
    }

    private void sendHeader() {
        // Builds img_key as imgdata/<userid>/user/yyyy/MM/dd/<millis><ext>; the substrings cut
        // year, month and day out of the yyyy-MM-dd string, and the extension runs from the path's
        // last dot, e.g. ".png" for a/b.png.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10) + "/"
                + System.currentTimeMillis() + picName;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * 发送消息
     */
    private void sendMsg(String msg, boolean isImage) {
        // Both values are kept for the success branch, which builds the local bubble from them; a
        // second send before the first reply would replace them.
        this.isImage = isImage;
        this.sentMsg = msg;
        ProtocolBill.getInstance().sendMsg(this, this, otherId, msg, isImage ? "2" : "1");
    }

    private void sequenceMessage(ArrayList<ChatMsgModel> msgModels) {
        // Swaps mirrored pairs up to the midpoint. With 5 items, 0 swaps with 4 and 1 with 3 while
        // 2 stays; empty or one-item lists are left unchanged.
        for (int i = 0; i < msgModels.size() / 2; i++) {
            ChatMsgModel tempModel = msgModels.get(i);
            ChatMsgModel tempS = msgModels.get(msgModels.size() - 1 - i);
            msgModels.set(i, tempS);
            msgModels.set(msgModels.size() - 1 - i, tempModel);
        }
    }

    private void showPicDialog() {
        // The picker dialog is built once on first use; its listeners are set again on each show.
        if (picDialog == null) {
            View rowView = mLayoutInflater.inflate(R.layout.dia_select_pic, null);
            picDialog = DialogUtil.getDialog(this, rowView);
            ll_camera = (LinearLayout) rowView.findViewById(R.id.ll_camera);
            ll_select = (LinearLayout) rowView.findViewById(R.id.ll_select);
            tv_cancel = (TextView) rowView.findViewById(R.id.tv_cancel);
        }
        ll_camera.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        picDialog.show();
    }

    private void hideKeyBoard() {
        // Every path that scrolls, sends or leaves the screen goes through here to hide the
        // keyboard opened for the message input.
        KeyboardTools.hideInputMethodView(this,et_put_message);
    }

}
