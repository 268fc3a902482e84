/*
 * Shows one cat's profile: a header with its details and avatar above a paged list of the cat's
 * posts, with follow, like, comment and background-change actions. Every server call goes through
 * ProtocolBill with this activity as callback, and onTaskSuccess picks the matching branch by
 * request code. Avatar masking and the background upload each run on a worker thread and report
 * back through mHandler message codes. The background change follows a fixed chain: showData,
 * sendHeader, the rq_send_file_head branch and its upload thread, handler code 3, updateBgHead,
 * then rq_update_bg_photo. Like counts stay in sync with other screens through the Zan broadcast
 * and ShowCatZanEvents.
 */
package com.zalbezo.maoquan.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.cat.CommentChatActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.user.CatEditAcitivty;
import com.zalbezo.maoquan.adapter.CatHomeAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatDetailModel;
import com.zalbezo.maoquan.model.CatDetailShowModel;
import com.zalbezo.maoquan.model.ItemCatDetailShowModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.eventbus.ShowCatZanEvents;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as its own click listener for header and picker views, and as the PullView listener whose
 * onRefresh and onLoadMore drive paging.
 */
public class CatHomeActivity extends TakeActivity implements View.OnClickListener, PullView.OnTouchUpListener {
    private TextView tv_days;
    private TextView iv_fba_attetion;
    private ImageView iv_fba_back;
    private CatHomeAdapter adapter;
    private ImageView iv_bg;
    private ImageView iv_cat_head;
    private ImageView iv_cat_head_cover;
    private ImageView ic_cat_gender;
    private TextView tv_cat_kind;
    private TextView tv_cat_name;
    private TextView tv_intro;
    private View headView;
    private CatDetailModel catDetailModel;
    /**
     * Holds the upload worker from the rq_send_file_head branch; every handled mHandler message
     * sets it back to null.
     */
    private Thread thread;
    /**
     * Upload target taken from the first element of the rq_send_file_head result.
     */
    private String headUrl;
    /**
     * Progress dialog for the avatar; shown before mRunnable starts and dismissed by handler codes
     * 1 and 2.
     */
    private Dialog dialog;
    /**
     * Progress dialog for the background upload; dismissed on upload failure (code 4), on either
     * upload request failing, or on rq_update_bg_photo success.
     */
    private Dialog dia_msg;
    private PullView pv_cat;

    //用来查看宠物上传的帖子的参数
    private ArrayList<ItemCatDetailShowModel> listdata = new ArrayList<ItemCatDetailShowModel>();
    /**
     * Index into listdata of the post whose like was last tapped; stays -1 until the first tap and
     * is read by the like response branches.
     */
    private int sel_item = -1;
    /**
     * Page requested by getCatShow; 1 means the response replaces the list, any higher value
     * appends to it.
     */
    private int page = 1;
    //宠物id
    private String catId = "";
    //是否是自己的猫
    private boolean isMine = false;
    //是否关注
    private boolean isAttention = false;
    //弹框 照相或者相册

    private Dialog picDialog;

    @Override
    public void getIntentData() {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches mBroadcastReceiver, and it causes a detail refetch only when
        // the cat is the user's own.
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.UpdateCat");
        // Registered here and unregistered in onDestroy, so the two registrations stay paired.
        registerReceiver(mBroadcastReceiver, intentFilter);
        EventBus.getDefault().register(this);
        // Every ProtocolBill call in this class passes catId, including detail, posts, follow and
        // unfollow.
        catId = (String) getIntent().getExtras().getSerializable("data");
    }

    public CatHomeActivity() {
        super(R.layout.act_cat_home);
    }

    //这是图片的地址
    private String path = "";

    /**
     * Receives the image chosen in the picker; the path is kept because the upload thread and the
     * final loadLocImageFull both read it later.
     */
    @Override
    protected void showData(String filePath, boolean isPhoto) {
        path = filePath;
        dia_msg.show();
        sendHeader();
    }

    /**
     * Storage key built in sendHeader; updateBgHead sends this same key, so it must not change
     * between the two steps.
     */
    private String img_key;

    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        // Takes the extension including its dot, e.g. "/sdcard/a.b.png" gives ".png". A path
        // without a dot makes lastIndexOf return -1, and substring(-1, …) throws
        // StringIndexOutOfBoundsException.
        String picName = path.substring(path.lastIndexOf("."), path.length());
        // The indices cut the yyyy-MM-dd string into year (0–4), month (5–7) and day (8–10). The
        // key becomes imgdata/<userid>/user/<year>/<month>/<day>/<current millis><extension>, so
        // each upload gets its own key.
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }


    @Override
    public void onTaskFail(BaseModel result) {
        // Only the two upload requests own dia_msg, so only their failures close it; all failures
        // still reach the base handling.
        if (("rq_send_file_head".equals(result.getRequest_code())) || ("rq_update_bg_photo".equals(result.getRequest_code()))) {
            if (dia_msg.isShowing()) {
                dia_msg.dismiss();
            }
        }
        super.onTaskFail(result);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_cat_detail_show".equals(result.getRequest_code())) {//用来查看宠物上传的帖子的返回数据
            CatDetailShowModel tempModel = (CatDetailShowModel) result.getResult();
            tv_days.setText("已记录" + tempModel.getDays() + "天");
            ArrayList<ItemCatDetailShowModel> models = tempModel.getShowfieldlist();
            // Page 1 comes from the first load or onRefresh and replaces the rows; any later page
            // from onLoadMore is appended.
            if (page == 1) {
                pv_cat.refreshData(models);
            } else {
                pv_cat.loadMoreData(models);
            }
        } else if ("rq_get_cat_detail".equals(result.getRequest_code())) {//网络请求宠物详情
            CatDetailModel model = (CatDetailModel) result.getResult();
            // Stored before mRunnable starts, because the worker reads the avatar URL from this
            // field.
            catDetailModel = model;
            tv_intro.setText(model.getIntro());// 简介
            tv_cat_name.setText(model.getName());// 宠物名字
            AccountShow.loadNoCropWebImage(this, iv_bg, model.getBgpicture(), R.drawable.bg_cat_detail_info);// 宠物背景图片
            if (TextUtils.isEmpty(model.getTypename())) {
                tv_cat_kind.setText("未知");
            } else {
                tv_cat_kind.setText(model.getTypename());// 宠物品种
            }
            Bitmap bitmap = null;
            // Sex "1" and "2" pick the two gender icons; any other value leaves bitmap null, and
            // the icon is hidden.
            switch (model.getSex()) {
                case "1":
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cat_m);
                    break;
                case "2":
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cat_f);
                    break;
            }
            if (bitmap == null) {
                ic_cat_gender.setVisibility(View.GONE);
            } else {
                ic_cat_gender.setImageBitmap(bitmap);
                ic_cat_gender.setVisibility(View.VISIBLE);
            }
            // Ownership decides the button: owners get an edit button and a clickable background,
            // others get a follow toggle that reflects iscollect.
            if (getNowUser().getUserid().equals(model.getOwner())) {
                isMine = true;
                iv_fba_attetion.setText("编辑");
                iv_bg.setEnabled(true);
            } else {
                iv_bg.setEnabled(false);
                isMine = false;
                if ("1".equals(model.getIscollect())) {
                    iv_fba_attetion.setText("已吸");
                    isAttention = true;
                } else {
                    isAttention = false;
                    iv_fba_attetion.setText("吸");
                }
            }
            // The dialog is shown before the worker starts; both handler outcomes of mRunnable
            // dismiss it.
            dialog.show();
            new Thread(mRunnable).start();
        } else if ("rq_cancel_attention_cat".equals(result.getRequest_code())) {
            showToast("戒猫成功");
            isAttention = false;
            iv_fba_attetion.setText("吸");
        } else if ("rq_attention_cat".equals(result.getRequest_code())) {
            showToast("吸猫成功");
            isAttention = true;
            iv_fba_attetion.setText("已吸");
        } else if ("rq_show_zan".equals(result.getRequest_code())) {
            // Parses the stored count and adds one, e.g. "7" becomes "8". sel_item was set when
            // the like was tapped, so it is the post this response belongs to.
            listdata.get(sel_item).setPraisecount("" + (Integer.valueOf(listdata.get(sel_item).getPraisecount().toString()).intValue() + 1));
            listdata.get(sel_item).setIspraise("1");
            // Adapter positions include the header rows, so the data index is shifted by
            // getHeaderLayoutCount, e.g. index 0 with one header refreshes adapter position 1.
            adapter.notifyItemChanged(sel_item + adapter.getHeaderLayoutCount());
            // On someone else's cat, a successful like also switches the follow button to the
            // followed state locally.
            if (!isMine) {
                iv_fba_attetion.setText("已吸");
                isAttention = true;
            }
            // Tells other screens that a like state changed.
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.show.Zan");
            sendBroadcast(intent);
        } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {
            // Mirror of the like branch: the count drops by one, e.g. "8" becomes "7", and the
            // flag is cleared.
            listdata.get(sel_item).setPraisecount("" + (Integer.valueOf(listdata.get(sel_item).getPraisecount().toString()).intValue() - 1));
            listdata.get(sel_item).setIspraise("0");
            adapter.notifyItemChanged(sel_item + adapter.getHeaderLayoutCount());
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.show.Zan");
            sendBroadcast(intent);
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {//发表图片回调
            // The server answers with a list of strings; only the first is used, as the PUT
            // target.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            headUrl = model.get(0);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    String msg = "1";
                    // Scaled copy is written to one fixed file, which is overwritten on every
                    // upload.
                    String tempPath = ProjectConfig.DIR_IMG
                            + File.separator + "temps.jpg";
                    Bitmap tb = BitmapUtil.getimage(path, 1000f, 1000f);
                    boolean flag = BitmapUtil.saveBitmap2file(tb, tempPath);
                    File file = new File(tempPath);
                    // When the save fails, a partial file is removed before the upload is tried.
                    if (!flag && file.exists()) {
                        file.delete();
                    }
                    try {
                        // If put throws, msg keeps its initial "1" and the upload counts as
                        // failed.
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
                    // An empty reply from put is treated as success (code 3, which goes on to
                    // register the key); anything else, e.g. the leftover "1", is code 4.
                    if (TextUtils.isEmpty(msg)) {
                        message.what = 3;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }
                }
            });
            thread.start();
        } else if ("rq_update_bg_photo".equals(result.getRequest_code())) {
            showToast("修改成功");
            if (dia_msg.isShowing()) {
                dia_msg.dismiss();
            }
            // Displays the local file just uploaded instead of fetching the new image from the
            // server.
            AccountShow.loadLocImageFull(this, iv_bg, path, R.drawable.bg_cat_detail_info);
        }
    }

    private void updateBgHead() {
        // Second step of the background change: tells the server to use the key that was just
        // uploaded.
        ProtocolBill.getInstance().updateBgphoto(this, this, img_key);
    }

    /**
     * A null or empty URL, or one without ".jpg" or ".png", gives the default avatar drawable.
     * Otherwise it downloads synchronously, so it must run off the main thread. An IOException
     * leaves the result null.
     */
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        if (url == null || "".equals(url)) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_cat_default);
        } else if (url.contains(".jpg") || url.contains(".png")) {
            try {
                // If the URL is malformed, fileUrl stays null and openConnection below throws a
                // NullPointerException. IOException does not catch it, so it reaches the catch in
                // mRunnable and becomes handler code 2.
                fileUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) fileUrl
                        .openConnection();
                // A timeout of zero means the connect waits without limit.
                conn.setConnectTimeout(0);
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_cat_default);
        }
        return bitmap;
    }

    private Bitmap resultImg;
    /**
     * Created with the no-argument constructor on the thread building the activity, so messages
     * from both worker threads are handled on that looper. Codes 1 and 2 finish avatar loading;
     * codes 3 and 4 finish the background upload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    iv_cat_head.setImageBitmap(resultImg);
                    iv_cat_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                case 2:
                    dialog.dismiss();
                    showToast("头像加载失败");
                    break;
                case 3:
                    updateBgHead();
                    break;
                case 4:
                    showToast("上传失败");
                    dia_msg.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Masks the downloaded avatar with ic_cat_head_cover_mark off the main thread. Any exception
     * is logged and reported as code 2, so dialog is dismissed on this path too.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                //网络图片
                Bitmap mTextBitmap = returnBitmap(catDetailModel.getImage());
                //drawable图片
                Bitmap mMaskBitmap = BitmapFactory.decodeResource(
                        getApplicationContext().getResources(), R.drawable.ic_cat_head_cover_mark);
                // Scales the avatar to the mask's exact size so both draw aligned at (0, 0).
                mTextBitmap = Bitmap.createScaledBitmap(mTextBitmap,
                        mMaskBitmap.getWidth(), mMaskBitmap.getHeight(), true);
                Bitmap resultBitmap = Bitmap.createBitmap(
                        mMaskBitmap.getWidth(), mMaskBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                //赋值到画布上
                Canvas mCanvas = new Canvas(resultBitmap);
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the already drawn avatar only where the mask has alpha, cutting it
                // to the mask's shape.
                mPaint.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.DST_IN));
                // Order matters: the avatar must be on the canvas before the mask is drawn with
                // DST_IN.
                mCanvas.drawBitmap(mTextBitmap, 0, 0, null);
                mCanvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
                mPaint.setXfermode(null);
                // Shared with the handler: set on the worker and shown by case 1 on the main
                // thread.
                resultImg = resultBitmap;
                Message message = new Message();
                if (resultImg != null && !"".equals(resultImg)) {
                    message.what = 1;
                } else {
                    message.what = 2;
                }
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("catDetailShow", "bitmap_error");
                mHandler.sendEmptyMessage(2);
            }
        }
    };

    @Override
    public void findIds() {
        // Header inflated without a parent and handed to PullView in initViews; every view below
        // except the back button lives in it.
        headView = LayoutInflater.from(this).inflate(R.layout.item_head_cat_home, null);
        iv_bg = (ImageView) headView.findViewById(R.id.iv_bg);
        tv_days = (TextView) headView.findViewById(R.id.tv_days);
        iv_fba_attetion = (TextView) headView.findViewById(R.id.iv_fba_attetion);
        iv_cat_head = (ImageView) headView.findViewById(R.id.iv_cat_head);
        iv_cat_head_cover = (ImageView) headView.findViewById(R.id.iv_cat_head_cover);
        ic_cat_gender = (ImageView) headView.findViewById(R.id.ic_cat_gender);
        tv_cat_kind = (TextView) headView.findViewById(R.id.tv_cat_kind);// 宠物品种
        tv_cat_name = (TextView) headView.findViewById(R.id.tv_cat_name);// 宠物名字
        tv_intro = (TextView) headView.findViewById(R.id.tv_intro);// 简介
        iv_fba_back = (ImageView) findViewById(R.id.iv_fba_back);
    }

    @Override
    public void initViews() {
        // Logs disk reads, disk writes and network use on this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // penaltyDeath ends the process when a leaked SQLite or closeable object is detected.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

        // Background stays unclickable until the detail response confirms the user owns the cat.
        iv_bg.setEnabled(false);
        dialog = DialogUtil.getProgressDialog(this, "正在加载头像...");
        dia_msg = DialogUtil.getProgressDialog(this, "正在上传...");

        adapter = new CatHomeAdapter(listdata); //宠物主页中帖子的加载
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final HashMap<String, Object> map = new HashMap<>();
                // position indexes listdata directly; "zanItem" carries that index, the same kind
                // of index onEvent later reads from event.getZanItem().
                map.put("Id", listdata.get(position).getId());
                map.put("zanItem", position);
                // 从这里查看帖子的详情，跳入ShowDetailActivity
                startActivity(ShowDetailActivity.class, map);
            }
        });
        adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.ll_zan:
                        // Stored before the request so the response branch knows which row to
                        // update; a second tap before the reply overwrites it.
                        sel_item = position;
                        // "1" means already liked, so the tap cancels; any other value sends a
                        // like.
                        if ("1".equals(listdata.get(position).getIspraise())) {
                            sendZan(false, listdata.get(position).getId());
                        } else {
                            sendZan(true, listdata.get(position).getId());
                        }
                        break;
                    case R.id.ll_comment:
                        // Adoption posts ("1") block comments; a null flag counts as not adoption.
                        if (listdata.get(position).getIsadopt() != null && listdata.get(position).getIsadopt().equals("1")) {
                            showToast("收养帖不能评论");
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("showId", listdata.get(position).getId());
                            map.put("type", "1");
                            map.put("title", "晒猫");
                            startActivity(CommentChatActivity.class, map);
                        }
                        break;
                }
            }
        });
        // Passing this wires pull gestures to onRefresh and onLoadMore.
        pv_cat = new PullView(this, listdata, adapter, headView, this);

        // Listeners are attached first, then the detail and first posts requests are sent; their
        // answers arrive in onTaskSuccess.
        initEvent();
        getCatDetail();
        getCatShow();
    }

    private void getCatShow() { //获取猫帖子信息的网络请求
        ProtocolBill.getInstance().getCatDetailShow(this, this, page, catId);
    }

    private void getCatDetail() {
        ProtocolBill.getInstance().getCatDetail(this, this, catId);
    }

    // 关注或者取消关注猫
    private void attentCat() {
        // Unfollowing asks for confirmation first, following is sent at once; in both cases the
        // button text changes only in the success branches.
        if (isAttention) {
            DialogUtil.getAlertDialog(CatHomeActivity.this, "", "确定戒猫？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ProtocolBill.getInstance().cancelAttentionCat(CatHomeActivity.this, CatHomeActivity.this, catId);
                }
            }).show();
        } else {
            ProtocolBill.getInstance().attentionCat(this, this, catId);
        }
    }

    // 赞
    private void sendZan(boolean isZan, String id) {
        if (isZan) {
            ProtocolBill.getInstance().sendShowfieldZan(this, this, id);
        } else {
            ProtocolBill.getInstance().cancelShowfieldZan(this, this, id);
        }
    }

    private void initEvent() {
        iv_bg.setOnClickListener(this);
        iv_fba_back.setOnClickListener(this);
        iv_fba_attetion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Also handles the picker dialog's views, because showPicDialog registers this same
        // listener on them.
        switch (v.getId()) {
            case R.id.iv_fba_back:
                finish();
                break;
            // 点击背景进行修改
            case R.id.iv_bg:
                showPicDialog();
                break;
            case R.id.ll_camera:
                takePhoto3();
                picDialog.dismiss();
                break;
            case R.id.ll_select:
                selectFromAlbum3();
                picDialog.dismiss();
                break;
            case R.id.tv_cancel:
                picDialog.dismiss();
                break;
            case R.id.iv_fba_attetion:
                // Owners go to the edit screen; an UpdateCat broadcast then makes
                // mBroadcastReceiver refetch details for owners.
                if (isMine) {
                    startActivity(CatEditAcitivty.class, catId);
                } else {
                    attentCat();//吸猫戒猫
                }
                break;
        }
    }

    private LinearLayout ll_camera, ll_select;
    private TextView tv_cancel;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zalbezo.maoquan.activity.cat.UpdateCat")) {
                if (isMine) {
                    getCatDetail();
                }
            }
        }
    };

    private void showPicDialog() {

        // The picker dialog is built once and reused; its listeners are set again on every show.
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

    // 帖子赞状态回调
    public void onEvent(ShowCatZanEvents event) {
        // Copies the count and like flag reported by the event into the row at getZanItem, then
        // refreshes it with the same header offset as the like branches.
        listdata.get(event.getZanItem()).setPraisecount("" + event.getZanCount());
        listdata.get(event.getZanItem()).setIspraise((event.isZan() ? "1" : "0"));
        adapter.notifyItemChanged(event.getZanItem() + adapter.getHeaderLayoutCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both registrations made in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response branch replace the list.
        page = 1;
        getCatShow();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the response branch sees a page above 1 and appends.
        page++;
        getCatShow();
    }
}
