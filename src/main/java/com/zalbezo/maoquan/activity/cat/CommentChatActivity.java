/*
 * Shows a chat-style comment thread for either a show or a cat-things item, picked by the intent's
 * "type", and lets the user post text or image comments to it. Each page of comments from
 * ProtocolBill is reversed and then either replaces the list (page 1) or is inserted at the top
 * when the user scrolls up. The composer keeps @-mention tokens in tempModel and at most one reply
 * prefix in hf_model/sel_item; a key listener and a TextWatcher treat each token as one unit. An
 * image is uploaded in three steps: showData builds a key, the server returns an upload URL, and a
 * background thread PUTs a compressed copy before mHandler posts the comment. After each
 * successful send, a local copy of the comment is appended and a broadcast is sent.
 */
package com.zalbezo.maoquan.activity.cat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.activity.user.AtActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.CommentChatAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CommentModel;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.DateUtil;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.MyEditText;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 评论页面
 */
public class CommentChatActivity extends TakeActivity implements View.OnClickListener {

    private ImageView im_left;
    private TextView tv_title;
    private TextView tv_comment_at;
    private MyEditText et_comment;
    private TextView tv_send;
    private RecyclerView rv_common;
    private ImageView iv_send_img;

    private CommentChatAdapter adapter;
    /**
     * Backing list shared with the adapter; adapter positions, sel_item and listener callbacks all
     * index into it.
     */
    private ArrayList<CommentModel> listdata = new ArrayList<>();
    /**
     * One-based page number. Up-fetch increments it, and a failed page greater than 1 decrements
     * it again.
     */
    private int page = 1;
    /**
     * Index in listdata of the comment being replied to, or -1 when not replying. Older pages are
     * inserted above it, so it is shifted by their size to keep pointing at the same comment.
     */
    private int sel_item = -1;

    /**
     * getIntentData sets only one of showId and catThingsId. Every request picks the show
     * endpoints when showId is non-null.
     */
    private String showId, title, catThingsId;

    private Dialog dialog;
    private Dialog picDialog;
    /**
     * True when the last sendComment was an image; onTaskSuccess reads it to build the matching
     * local copy.
     */
    private boolean msgType = false;

    /**
     * Comma-separated user ids of the mentioned users plus the reply target, rebuilt on each text
     * send and sent as the remarks argument.
     */
    private String remarks = "";
    private ArrayList<ContactsFriModel> tempModel = new ArrayList<>();
    /**
     * Upload URL returned by the rq_send_file_head response; the upload thread PUTs the image to
     * it.
     */
    private String headUrl;
    private ContactsFriModel hf_model;
    /**
     * Character range [hf_start, hf_end) of the reply prefix in the edit text; choosing a reply
     * sets it to 0 and the prefix length.
     */
    private int hf_start = -1, hf_end = -1;

    /**
     * Object key built by sendHeader; it is sent as the image comment content and prefixed with
     * AppConfig.IMAGE_URL for the local copy.
     */
    private String img_key;
    /**
     * Local path of the picked or captured image, set by showData before sendHeader reads its
     * extension.
     */
    private String path = "";

    public CommentChatActivity() {
        // Passes the layout to TakeActivity, which inflates it and then calls getIntentData,
        // findIds and initViews.
        super(R.layout.act_commont_msg);
    }

    @Override
    public void getIntentData() {
        // The extras carry a serializable String map under "data". type "1" selects a show, any
        // other value a cat-things item, and an empty title falls back to a default.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        if ("1".equals(map.get("type"))) {
            showId = map.get("showId");
        } else {
            catThingsId = map.get("catThingsId");
        }
        title = map.get("title");
        if (TextUtils.isEmpty(title)) {
            title = "猫生活";
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // Clears the loading state for either list request, so a failed page does not leave the
        // up-fetch spinner running. A failed older page is stepped back and can be fetched again.
        if ("rq_get_comment_list".equals(result.getRequest_code()) || "rq_get_catthings_comment".equals
                (result.getRequest_code())) {
            adapter.setUpFetching(false);
            if (page > 1) {
                page--;
                adapter.setUpFetchEnable(true);
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Cat-things comment page. Page 1 replaces the list and scrolls to the bottom; later pages
        // are inserted at the top without scrolling.
        if ("rq_get_catthings_comment".equals(result.getRequest_code())) {
            ArrayList<CommentModel> models = (ArrayList<CommentModel>) result.getResult();
            if (page == 1) {
                listdata.clear();
                if (models == null || models.size() == 0) {
                    adapter.setUpFetchEnable(false);
                } else {
                    // A page of fewer than 10 rows is taken as the last one, so up-fetch stays
                    // off; e.g. page 2 with 7 rows disables it and a full 10 keeps it on.
                    if (models.size() < 10) {
                        adapter.setUpFetchEnable(false);
                    } else {
                        adapter.setUpFetchEnable(true);
                    }
                    // The page is reversed in place first, so its last row ends up on top.
                    sequenceMessage(models);
                    listdata.addAll(models);
                }
                adapter.setNewData(listdata);
                gotoLast();
            } else {
                if (models == null || models.size() == 0) {
                    adapter.setUpFetchEnable(false);
                } else {
                    if (models.size() < 10) {
                        adapter.setUpFetchEnable(false);
                    } else {
                        adapter.setUpFetchEnable(true);
                    }
                    sequenceMessage(models);
                    // Older rows go above the current ones. For example, when replying to item 3
                    // and 10 rows arrive, sel_item becomes 13.
                    adapter.addData(0, models);
                    if (sel_item != -1) {
                        sel_item += models.size();
                    }
                }
            }
            // Runs whether or not rows arrived, so the up-fetch spinner always stops.
            adapter.setUpFetching(false);
        } else if ("rq_send_catthings_comment".equals(result.getRequest_code())) {
            showToast("评论成功");
            if (!msgType) {
                sel_item = -1;
            }
            // Instead of reloading the page, a copy of the new comment is built from the current
            // user and appended locally.
            CommentModel chatMsgModel = new CommentModel();
            chatMsgModel.setNickname(getNowUser().getNickname());
            chatMsgModel.setAccounttype(getNowUser().getAccounttype());
            chatMsgModel.setCreate_date(DateUtil.currentTime());
            chatMsgModel.setHeadimg(getNowUser().getHeadimg());
            chatMsgModel.setUserid(getNowUser().getUserid());
            if (msgType) {
                chatMsgModel.setMsgtype("2");
                chatMsgModel.setContent(AppConfig.IMAGE_URL + img_key);
            } else {
                chatMsgModel.setMsgtype("1");
                if (hf_model != null) {
                    chatMsgModel.setType("2");
                    // Strips the leading "@" and trailing "：" from the prefix, e.g. "@Tom："
                    // becomes "Tom".
                    chatMsgModel.setCommentusernickname(hf_model.getCommentName().substring(1, hf_model
                            .getCommentName().length() - 1));
                    // The content is the trimmed text minus its first commentName-length
                    // characters, i.e. what follows the prefix that item click put at index 0.
                    chatMsgModel.setContent(et_comment.getText().toString().trim().substring(hf_model.getCommentName()
                            .length()));
                    hf_model = null;
                } else {
                    chatMsgModel.setType("1");
                    chatMsgModel.setContent(et_comment.getText().toString().trim());
                }
                // Text sends clear the composer and all mention state; image sends leave the typed
                // text untouched.
                et_comment.setText("");
                remarks = "";
                tempModel.clear();
            }
            listdata.add(chatMsgModel);
            adapter.notifyDataSetChanged();
            gotoLast();
            hideRJP(this);
            Intent intent = new Intent();
            // Notifies any receiver registered for this action string that a comment was added.
            intent.setAction("com.zalbezo.maoquan.activity.cat.CommentActivity");
            sendBroadcast(intent);
        } else if ("rq_get_comment_list".equals(result.getRequest_code())) {
            ArrayList<CommentModel> models = (ArrayList<CommentModel>) result.getResult();
            if (page == 1) {
                listdata.clear();
                if (models == null || models.size() == 0) {
                    adapter.setUpFetchEnable(false);
                } else {
                    if (models.size() < 10) {
                        adapter.setUpFetchEnable(false);
                    } else {
                        adapter.setUpFetchEnable(true);
                    }
                    sequenceMessage(models);
                    listdata.addAll(models);
                }
                adapter.setNewData(listdata);
                gotoLast();
            } else {
                if (models == null || models.size() == 0) {
                    adapter.setUpFetchEnable(false);
                } else {
                    if (models.size() < 10) {
                        adapter.setUpFetchEnable(false);
                    } else {
                        adapter.setUpFetchEnable(true);
                    }
                    sequenceMessage(models);
                    adapter.addData(0, models);
                    if (sel_item != -1) {
                        sel_item += models.size();
                    }
                }
            }
            adapter.setUpFetching(false);
        } else if ("rq_send_show_comment".equals(result.getRequest_code())) {
            showToast("评论成功");
            if (!msgType) {
                sel_item = -1;
            }
            CommentModel chatMsgModel = new CommentModel();
            chatMsgModel.setNickname(getNowUser().getNickname());
            chatMsgModel.setAccounttype(getNowUser().getAccounttype());
            chatMsgModel.setCreate_date(DateUtil.currentTime());
            chatMsgModel.setHeadimg(getNowUser().getHeadimg());
            chatMsgModel.setUserid(getNowUser().getUserid());
            if (msgType) {
                chatMsgModel.setMsgtype("2");
                chatMsgModel.setContent(AppConfig.IMAGE_URL + img_key);
            } else {
                chatMsgModel.setMsgtype("1");
                if (hf_model != null) {
                    chatMsgModel.setType("2");
                    chatMsgModel.setCommentusernickname(hf_model.getCommentName().substring(1, hf_model
                            .getCommentName().length() - 1));
                    chatMsgModel.setContent(et_comment.getText().toString().trim().substring(hf_model.getCommentName()
                            .length()));
                    hf_model = null;
                } else {
                    chatMsgModel.setType("1");
                    chatMsgModel.setContent(et_comment.getText().toString().trim());
                }
                et_comment.setText("");
                remarks = "";
                tempModel.clear();
            }
            listdata.add(chatMsgModel);
            adapter.notifyDataSetChanged();
            gotoLast();
            hideRJP(this);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.CommentActivity");
            sendBroadcast(intent);
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            // The first element is the upload URL for img_key. The file work and the network call
            // run off the main thread, and the result goes back through mHandler.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            headUrl = model.get(0);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    String msg = "1";
                    String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
                    // Scales the picked image to within 500x500 and writes it to a fixed temp
                    // file. If the save failed, any leftover file is deleted.
                    boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 500, 500), tempPath);
                    File file = new File(tempPath);
                    if (!flag && file.exists()) {
                        file.delete();
                    }
                    try {
                        // An empty return value counts as success. msg starts as "1", so if put
                        // throws, msg stays non-empty and failure (what 2) is reported.
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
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
        } else if ("rq_get_alluser_list".equals(result.getRequest_code())) {
            ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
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

    @Override
    public void findIds() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        im_left = (ImageView) findViewById(R.id.im_left);
        rv_common = (RecyclerView) findViewById(R.id.rv_common);
        tv_comment_at = (TextView) findViewById(R.id.tv_comment_at);
        iv_send_img = (ImageView) findViewById(R.id.iv_send_img);
        et_comment = (MyEditText) findViewById(R.id.et_comment);
        tv_send = (TextView) findViewById(R.id.tv_send);
    }

    @Override
    public void initViews() {
        tv_title.setText(title);
        // The adapter and its up-fetch settings must exist before the first load below, because
        // onTaskSuccess and onTaskFail call adapter methods.
        adapter = new CommentChatAdapter(this, listdata);
        adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.rl_send_msg_img:
                    case R.id.rl_receive_msg_img:
                        CatThingDetailPicModel tempModel = new CatThingDetailPicModel();
                        tempModel.setImage(listdata.get(position).getContent());
                        ArrayList<CatThingDetailPicModel> pic_data = new ArrayList<>();
                        pic_data.add(tempModel);
                        startActivity(ViewBigPicActivity.class, pic_data);
                        break;
                    case R.id.iv_receive_head:
                        HashMap<String, String> other_map = new HashMap<>();
                        other_map.put("personId", listdata.get(position).getUserid());
                        other_map.put("type", listdata.get(position).getAccounttype());
                        startActivity(CenterActivity.class, other_map);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only one reply target is allowed at a time. It is cleared by a successful text
                // send or by deleting the prefix.
                if (sel_item != -1) {
                    showToast("不能回复多条评论");
                } else {
                    // sel_item and hf_model are set before setText. The TextWatcher then sees
                    // reply mode, but the prefix is not in the old text yet, so the prepend is not
                    // rejected.
                    sel_item = position;
                    hf_model = new ContactsFriModel();
                    hf_model.setUserid(listdata.get(position).getUserid());
                    hf_model.setCommentName("@" + listdata.get(position).getNickname() + "：");
                    hf_start = 0;
                    // Prefix length; e.g. "@Tom：" gives hf_end 5, so the reply body starts at
                    // index 5.
                    hf_end = hf_model.getCommentName().length();
                    // The prefix is put in front of any text already typed, which is why hf_start
                    // is 0.
                    et_comment.setText(hf_model.getCommentName() + et_comment.getText().toString());
                    hideRJP(CommentChatActivity.this);
                    et_comment.setSelection(et_comment.getText().toString().length());
                }
            }
        });
        adapter.setCustomListener2(new CommentChatAdapter.OnCustomListener2() {
            @Override
            public void onCustomerListener(String name) {
                // A nickname tapped inside a comment triggers a user search; the result is handled
                // under rq_get_alluser_list.
                getSomeUser(name);
            }
        });
        adapter.setUpFetchEnable(true);
        adapter.setStartUpFetchPosition(2);
        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Advances to the next older page and switches up-fetch off, so it cannot fire
                // again until the response turns it back on.
                page++;
                adapter.setUpFetching(true);
                adapter.setUpFetchEnable(false);
                hideRJP(CommentChatActivity.this);
                if (showId != null) {
                    getShowPL();
                } else {
                    getCatThingsPL();
                }
            }
        });
        rv_common.setLayoutManager(new LinearLayoutManager(this));
        rv_common.setAdapter(adapter);
        if (showId != null) {
            getShowPL();
        } else {
            getCatThingsPL();
        }
        // Progress dialog shown during image upload and closed by mHandler.
        dialog = DialogUtil.getProgressDialog(this, "正在连接", true);
        et_comment.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        et_comment.getWindowVisibleDisplayFrame(r);
                        int screenHeight = et_comment.getRootView().getHeight();
                        // If the visible frame is at least 100 px shorter than the root view, the
                        // soft keyboard is taken as shown and the list scrolls to the newest
                        // comment; e.g. root 1920 and visible 1100 differ by 820.
                        if (screenHeight - (r.bottom - r.top) < 100) {// 说明键盘隐藏了
                        } else {// 否则 键盘显示
                            gotoLast();
                        }
                    }
                });
        initEvent();
        initEdit();
    }


    private void gotoLast() {
        // Guards an empty list, since position -1 is not valid for scrolling.
        if (adapter.getItemCount() > 0) {
            rv_common.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Reverses the list in place by swapping i with size-1-i for half the length; e.g. [a,b,c,d,e]
     * takes 2 swaps to become [e,d,c,b,a], and c stays put.
     */
    private void sequenceMessage(ArrayList<CommentModel> msgModels) {
        for (int i = 0; i < msgModels.size() / 2; i++) {
            CommentModel tempModel = msgModels.get(i);
            CommentModel tempS = msgModels.get(msgModels.size() - 1 - i);

            msgModels.set(i, tempS);
            msgModels.set(msgModels.size() - 1 - i, tempModel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // remarks is rebuilt on every send. The mention ids are joined first, e.g.
                // "u1,u2", then the reply target's id is appended.
                remarks = "";
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    showToast("请输入评论内容");
                } else {
                    if (tempModel == null || tempModel.size() == 0) {
                    } else {
                        for (int i = 0; i < tempModel.size(); i++) {
                            if (i == 0) {
                                remarks = tempModel.get(i).getUserid();
                            } else {
                                remarks = remarks + "," + tempModel.get(i).getUserid();
                            }
                        }
                    }
                    if (hf_model != null) {
                        if (TextUtils.isEmpty(remarks)) {
                            remarks = hf_model.getUserid();
                        } else {
                            remarks = remarks + "," + hf_model.getUserid();
                        }
                    }
                    String content;
                    // When replying, the prefix is cut off the body; item click always sets
                    // hf_start to 0, so "@Tom：hi" with hf_end 5 sends "hi".
                    if (sel_item != -1) {
                        if (hf_start == 0) {
                            content = et_comment.getText().toString().substring(hf_end, et_comment
                                    .getText().
                                            toString().length());
                        } else {
                            if (et_comment.getText().toString().length() == hf_end) {
                                content = et_comment.getText().toString().substring(0, hf_end);
                            } else {
                                content = et_comment.getText().toString().substring(0, hf_start) +
                                        et_comment
                                                .getText
                                                        ().toString().substring(hf_end, et_comment
                                                .getText().
                                                        toString().length());
                            }
                        }
                    } else {
                        content = et_comment.getText().toString();
                    }
                    // A text that is only the reply prefix leaves an empty body and is rejected
                    // here.
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论内容");
                    } else {
                        sendComment(false, content);
                    }
                }
                break;
            case R.id.im_left:
                hideRJP(this);
                finish();
                break;
            case R.id.iv_send_img:
                showPicDialog();
                break;
            case R.id.tv_comment_at:
                // Request code 1 opens the mention picker; onActivityResult handles the chosen
                // user.
                startActivityForResult(AtActivity.class, "", 1);
                break;
            case R.id.ll_camera:
                // The capture and gallery helpers come from TakeActivity, which passes the chosen
                // file to showData.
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

    private void getShowPL() {
        ProtocolBill.getInstance().getShowComment(this, this, showId, page);
    }

    private void getCatThingsPL() {
        ProtocolBill.getInstance().getCatThingsComment(this, this, catThingsId, page);
    }

    /**
     * Builds the key imgdata/<userid>/user/yyyy/MM/dd/<millis><ext>, where the extension is taken
     * from the last "." of path, e.g. "/x/p.jpg" gives ".jpg". The server then returns an upload
     * URL for it.
     */
    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date
                .substring(5, 7) + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() +
                picName;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * Image sends carry no reply id and no remarks, with type "2". Text sends pass the replied
     * comment's id (empty when sel_item is -1) and type "1".
     */
    private void sendComment(boolean isPhoto, String content) {
        msgType = isPhoto;
        String id = "";
        if (!isPhoto) {
            if (sel_item == -1) {
                id = "";
            } else {
                id = listdata.get(sel_item).getId();
            }
        }
        if (showId != null) {
            ProtocolBill.getInstance().sendShowComment(this, this, showId, content, id, isPhoto ? ""
                    : remarks, isPhoto ? "2" : "1");
        } else {
            ProtocolBill.getInstance().sendCatThingsComment(this, this, catThingsId, content, id,
                    isPhoto ? "" : remarks, isPhoto ? "2" : "1");
        }
    }

    private void getSomeUser(String name) {
        // Requests page 1 of users matching the tapped name.
        ProtocolBill.getInstance().getAllUserList(this, this, 1, name);
    }

    private Thread thread;
    /**
     * Created when the activity is constructed, so it runs on the main thread. what 1 (upload
     * done) posts the image comment with img_key; what 2 reports failure. Both close the progress
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            switch (msg.what) {
                case 1: // 图片上传到阿里云成功
                    dialog.dismiss();
                    sendComment(true, img_key);
                    break;
                case 2: // 图片上传到阿里云失败
                    showToast("上传失败");
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void initEvent() {
        im_left.setOnClickListener(this);
        tv_comment_at.setOnClickListener(this);
        iv_send_img.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    private void initEdit() {
        // Makes Delete remove a whole mention or reply token at once when the cursor is inside it
        // or right after it. Example: in "hi @Ann x", "@Ann " spans 3 to 8; with the cursor at 8
        // the text becomes "hi x" and the cursor moves to 3.
        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent
                        .ACTION_DOWN) {
                    int selectionStart = et_comment.getSelectionStart();
                    int lastPos = 0;
                    // Each search starts from the previous match, so tokens are looked for in the
                    // order they were added.
                    for (int i = 0; i < tempModel.size(); i++) {
                        lastPos = et_comment.getText().toString().indexOf(tempModel.get(i)
                                .getCommentName(), lastPos);
                        if (lastPos != -1) {
                            if ((selectionStart > lastPos && selectionStart <= tempModel.get(i)
                                    .getCommentName().length() + lastPos)) {
                                String sss = et_comment.getText().toString();
                                et_comment.setText(sss.substring(0, lastPos) + sss.substring
                                        (lastPos + tempModel.get(i).getCommentName()
                                                .length()));
                                tempModel.remove(i);
                                et_comment.setSelection(lastPos);
                                return true;
                            }
                        } else {
                            lastPos += tempModel.get(i).getCommentName().length();
                        }
                    }
                    lastPos = 0;
                    // Removing the reply prefix leaves reply mode: hf_model is cleared and
                    // sel_item is reset.
                    if (sel_item != -1) {
                        lastPos = et_comment.getText().toString().indexOf(hf_model
                                .getCommentName(), lastPos);
                        if (lastPos != -1) {
                            if ((selectionStart > lastPos && selectionStart <= hf_model
                                    .getCommentName().length() + lastPos)) {
                                String sss = et_comment.getText().toString();
                                et_comment.setText(sss.substring(0, lastPos) + sss.substring
                                        (lastPos + hf_model.getCommentName().length()));
                                hf_model = null;
                                sel_item = -1;
                                et_comment.setSelection(lastPos);
                                return true;
                            }
                        } else {
                            lastPos += hf_model.getCommentName().length();
                        }
                    }
                }

                // When no token is hit, the event is left unhandled, so the normal one-character
                // delete happens.
                return false;
            }
        });

        et_comment.addTextChangedListener(onTextWatcher);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ContactsFriModel model = (ContactsFriModel) data.getSerializableExtra("model");
                // The commentName "@nick " matches the exact text appended below, which is what
                // the key listener and jg_Msg search for.
                model.setCommentName("@" + model.getNickname() + " ");
                if (tempModel == null) {
                    tempModel = new ArrayList<>();
                }
                if (tempModel.size() != 0) {
                    for (int i = 0; i < tempModel.size(); i++) {
                        // Mentions are compared by commentName, so the same nickname cannot be
                        // mentioned twice.
                        if (tempModel.get(i).getCommentName().equals(model.getCommentName())) {
                            showToast("你已经@过此用户了");
                            return;
                        }
                    }
                }
                tempModel.add(model);
                // Appended at the end; that position is never inside a token, so the TextWatcher
                // accepts it, and since it adds more than one character it does not reopen the
                // picker.
                et_comment.append("@" + model.getNickname() + " ");
                hideRJP(this);
                et_comment.setSelection(et_comment.getText().toString().length());
            }
        }
    }

    /**
     * Guards insertions. Text typed inside a token is undone, and a single typed "@" is removed
     * and opens the mention picker instead.
     */
    private TextWatcher onTextWatcher = new TextWatcher() {
        String before_content = "", content = "";
        int start_item = -1, end_item = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before the change, used to restore it.
            before_content = "" + s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            content = "" + s;
            start_item = start;
            end_item = start + count;

            // Only changes that make the text longer are checked; deletions always go through.
            if (content.length() > before_content.length()) {
                if (jg_Msg(start_item, before_content)) {
                    // The watcher is detached around setText so that restoring the old text does
                    // not call it again.
                    et_comment.removeTextChangedListener(onTextWatcher);
                    showToast("不能在@或者回复中插入内容");
                    et_comment.setText(before_content);
                    et_comment.setSelection(et_comment.getText().toString().length());
                    et_comment.addTextChangedListener(onTextWatcher);
                } else {
                    if (count == 1) {
                        // Only a one-character insertion counts, so pasted text containing "@"
                        // does not open the picker.
                        if ("@".equals(content.substring(start_item, start_item + 1))) {
                            et_comment.removeTextChangedListener(onTextWatcher);
                            et_comment.setText(before_content);
                            et_comment.setSelection(et_comment.getText().toString().length());
                            startActivityForResult(AtActivity.class, "", 1);
                            et_comment.addTextChangedListener(onTextWatcher);
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    @Override
    protected void showData(String filePath, boolean isPhoto) {
        // Receives the picked file's path, shows the progress dialog and starts the upload chain
        // through sendHeader.
        path = filePath;
        dialog.show();
        sendHeader();
    }

    private boolean jg_Msg(int start, String sss) {
        int selectionStart = start;
        int lastPos = 0;
        for (int i = 0; i < tempModel.size(); i++) {
            lastPos = sss.indexOf(tempModel.get(i).getCommentName(), lastPos);
            if (lastPos != -1) {
                if ((selectionStart > lastPos && selectionStart < tempModel.get(i).getCommentName()
                        .length() + lastPos)) {
                    return true;
                }
            } else {
                lastPos += tempModel.get(i).getCommentName().length();
            }
        }
        lastPos = 0;
        if (sel_item != -1) {
            lastPos = sss.indexOf(hf_model.getCommentName(), lastPos);
            if (lastPos != -1 && selectionStart < hf_model.getCommentName().length() +
                    lastPos) {
                return true;
            }
        }
        return false;
    }

    private LinearLayout ll_camera; // 相机
    private LinearLayout ll_select; // 我的图集
    private LinearLayout ll_select_no_crop;
    private TextView tv_cancel;// 取消发送

    private void showPicDialog() {
        // The dialog is inflated only once and then reused. Its listeners send taps to onClick's
        // ll_camera, ll_select and tv_cancel cases.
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

}
