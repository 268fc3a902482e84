/*
 * Shows a user's profile page: a header with counts, avatar, name, city and tag, and three paged
 * tabs (a showcase grid, a cat-life feed and goods on sale). Each tab loads through ProtocolBill,
 * and the reply comes back to onTaskSuccess or onTaskFail, which pick the branch by request code.
 * Each tab keeps its own list, adapter, page number and PullView, and the type field decides which
 * tab refresh, load-more and broadcast-triggered reloads act on. Likes are sent without a dialog
 * and matched to their replies through per-request queues. Changing the avatar and sharing a
 * cat-life item use one upload chain: sendHeader asks for an upload URL, a worker thread puts the
 * file there, and mHandler then either sets the new avatar or passes the uploaded image to a share
 * target.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.cat.CommentChatActivity;
import com.zalbezo.maoquan.activity.cat.SmokeCatActivity;
import com.zalbezo.maoquan.activity.issue.CatArticlesActivity;
import com.zalbezo.maoquan.activity.issue.CatthingShareActivity;
import com.zalbezo.maoquan.activity.issue.SendBrodcastActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.adapter.CatLifeAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.PerCenterAdapter;
import com.zalbezo.maoquan.adapter.PerSaleAdapter;
import com.zalbezo.maoquan.adapter.PerSaleGvAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.model.HeadimgModel;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.model.ShowFieldModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.ShareObj;
import com.zalbezo.maoquan.util.ShareSuccessListener;
import com.zalbezo.maoquan.util.ShareUtil;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.MenuBar;
import com.zalbezo.maoquan.widgets.eventbus.EditCatThingsEvent;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 个人首页
 */

public class PerCenterHomeActivity extends TakeActivity implements PullView.OnTouchUpListener, View.OnClickListener {
    private RelativeLayout rl_smoke_cat;
    private RelativeLayout rl_attent_user;
    private RelativeLayout rl_fans;
    private RelativeLayout rl_head;
    private TextView tv_edit_user;
    private ImageView iv_msg_set;
    private ImageView iv_head;
    private TextView tv_cat_num;
    private TextView tv_user_num;
    /**
     * Horizontal line next to the name; onTaskSuccess resizes it together with tv_name so the two
     * fit the header row.
     */
    private View v_div;
    private TextView tv_fans_num;
    private TextView tv_home;
    private TextView tv_life;
    private LinearLayout ll_life;
    private LinearLayout ll_home;
    private LinearLayout ll_sale;
    /**
     * Divider before the sale tab; it is shown or hidden together with tv_sale.
     */
    private View v_life_sale;
    private TextView tv_name;
    private TextView tv_city;
    private TextView tv_detail_tag;
    private View v_home_life;
    /**
     * Sale tab button, hidden unless the loaded profile meets the conditions checked in
     * onTaskSuccess.
     */
    private TextView tv_sale;

    /**
     * Built once by showPicDialog and reused; ll_camera, ll_select and tv_cancel are views inside
     * it.
     */
    private Dialog picDialog;
    private LinearLayout ll_camera;
    private LinearLayout ll_select;
    private LinearLayout ll_select_no_crop;
    private TextView tv_cancel;

    /**
     * Progress dialog for avatar uploads; it is dismissed by the update reply, by a failed upload
     * message or by a failed upload request.
     */
    private Dialog dialog;
    private ArrayList<ShowFieldModel> home_data = new ArrayList<>();//主页列表
    private PerCenterAdapter home_adapter;//主页适配器
    /**
     * Page of the last home request: reset to 1 on refresh, raised before a load-more and lowered
     * again when that load-more fails.
     */
    private int home_page = 1;
    private PullView pv_home;
    private ArrayList<CatTingsModel> life_data = new ArrayList<>();
    private CatLifeAdapter life_adapter;//猫生活适配器
    /**
     * Same paging rule as home_page, for the cat-life feed.
     */
    private int life_page = 1;
    private PullView pv_life;
    /**
     * Written by a like tap on the home grid and by share or delete taps in the cat-life feed; the
     * delete reply and both share preview builders read it as an index into life_data.
     */
    private int sel_item = -1;//选中的列表项
    // 已发出、未应答的赞和取消赞所对应的条目，按发送顺序，每种请求一个列表
    private ArrayList<ShowFieldModel> showZanModels = new ArrayList<>(), cancelShowZanModels = new ArrayList<>();
    /**
     * Same pending queues for cat-life likes and unlikes; entries are the CatTingsModel objects
     * taken from life_data.
     */
    private ArrayList<CatTingsModel> zanModels = new ArrayList<>(), cancelZanModels = new ArrayList<>();
    private ArrayList<MyHomeSaleModel> sale_data = new ArrayList<>();//在售列表
    private PerSaleAdapter sale_adapter;//在售列表适配器
    private PerSaleGvAdapter sale_gv_adapter;//在售网格适配器
    /**
     * Same paging rule as home_page, for the sale tab.
     */
    private int sale_page = 1;
    private PullView pv_sale;
    /**
     * Row whose delete or edit button was tapped; the confirm callback and the rq_delete_my_goods
     * reply both read it.
     */
    private int sel_good = -1;

    /**
     * Set by initSale from acountType. Only one of sale_adapter and sale_gv_adapter is created,
     * and this tells onTaskFail which one exists.
     */
    private int sale_tag = 2;//1:列表，2:网格
    /**
     * Local file for the next upload; showData sets it to the picked avatar, and the share buttons
     * set it to share_temp.jpg.
     */
    private String path = "";
    private int type = 1;//1:主页，2:猫生活，3:在售
    /**
     * Lets only the first profile-info reply open the home tab; later replies, caused by onResume,
     * leave the current tab alone.
     */
    private boolean isFirst = true;
    /**
     * Storage key built by sendHeader; it is sent with the avatar update and, after a share
     * upload, appended to AppConfig.IMAGE_URL.
     */
    private String img_key;
    /**
     * Upload URL from the rq_send_file_head reply; the worker thread puts the file there.
     */
    private String headUrl;
    /**
     * Worker thread that runs the file upload; mHandler clears the reference when the thread's
     * result message arrives.
     */
    private Thread thread;
    /**
     * Progress dialog for share uploads, the counterpart of dialog for avatar uploads.
     */
    private Dialog dia_msg;
    private Dialog dia_put_share;
    private EditText et_put_share;
    /**
     * Share text typed in et_put_share. It is checked to be non-empty before a preview dialog is
     * built, and then written into that preview.
     */
    private String msg;
    /**
     * Read from the intent map key type; the value 2 makes the sale tab a list with edit and
     * delete, and the value is also passed to AccountShow.showAcountType.
     */
    private String acountType;
    /**
     * Id of the profile shown. Every info and list request is made for it, and comparing it with
     * the logged-in user id sets isMine.
     */
    private String personId;
    private MenuBar menuBar;
    /**
     * Last loaded profile; it stays null until the first info reply, which is why the edit button
     * checks it.
     */
    private UserModel otherModel;
    private boolean isMine = false;//是否查看的是自己
    /**
     * Tells the upload thread and the handler what the file is. A share image is uploaded as it is
     * and leads to message 1; an avatar is rewritten first and leads to message 2.
     */
    private boolean isShare = false;//是否分享
    private Dialog dia_share_gb;//分享广播弹窗
    private Dialog dia_share_cat_life;//分享猫生活
    private ShareObj shareObj;
    private int share_type = 1;//分享内容类型，1：猫生活，2：广播
    /**
     * Share target chosen in a preview dialog, 1 to 4, matched by the inner switch in mHandler.
     */
    private int shareT = 0;

    /**
     * Created with the default constructor while the activity is built, so the worker thread's
     * messages are handled on the main thread, where dialogs and requests can be used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any message means the upload thread has finished, so the reference is dropped.
            thread = null;
            switch (msg.what) {
                case 1:
                    //上传成功，执行分享
                    shareObj = new ShareObj();
                    // img_key is the key the file was just uploaded under, so this URL points at
                    // the uploaded share image.
                    shareObj.setImageUrl(AppConfig.IMAGE_URL + img_key);
                    // Each target branch dismisses the progress dialog in both callbacks, but only
                    // a success also closes the text dialog and the preview dialogs; after a
                    // failure the user can still pick another target.
                    switch (shareT) {
                        case 1://分享到朋友圈
                            ShareUtil.shareWechatMoment(PerCenterHomeActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    // The preview dialogs stay null until one has been built,
                                    // hence these null checks. dia_msg is created in initViews,
                                    // and dia_put_share must exist before its share button can
                                    // start a share.
                                    if (dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if (dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 2://分享到微信好友
                            ShareUtil.shareWechat(PerCenterHomeActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if (dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 3://分享到QQ
                            ShareUtil.shareQQ(PerCenterHomeActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if (dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 4://分享到微博
                            ShareUtil.shareSina(PerCenterHomeActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if (dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });

                            break;
                    }
                    break;
                case 2:
                    //修改头像
                    updateHead();
                    break;
                case 3:
                    //失败
                    showToast("上传失败");
                    // Dismisses whichever progress dialog the upload path showed, chosen by the
                    // same isShare flag the thread used.
                    if (isShare) {
                        dia_msg.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public PerCenterHomeActivity() {
        super(R.layout.act_per_center_home, true);
    }

    @Override
    public void getIntentData() {
        // Subscribes to the detail, comment, delete, follow and edit actions handled by
        // mBroadcastReceiver; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.cat.Zan");
        filter.addAction("com.zalbezo.maoquan.activity.cat.CommentActivity");
        filter.addAction("com.zalbezo.maoquan.activity.cat.delete");
        filter.addAction("com.zalbezo.maoquan.activity.cat.attention");
        filter.addAction("com.zalbezo.maoquan.activity.show.Zan");
        filter.addAction("com.zalbezo.maoquan.activity.show.comment");
        filter.addAction("com.zalbezo.maoquan.activity.show.delete");
        filter.addAction("com.zalbezo.maoquan.activity.show.Attetion");
        filter.addAction("com.zalbezo.maoquan.activity.issue.CATArticlesActivity.edit");
        filter.addAction("com.zalbezo.maoquan.activity.cat.AttentionCat");
        registerReceiver(mBroadcastReceiver, filter);

        // Expects a serializable HashMap under the key data; missing extras throw here, and
        // personId and type drive every later request.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        personId = map.get("personId");
        acountType = map.get("type");
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A failed list request counts as a refresh when the swipe spinner is on, because
        // startLink and the swipe gesture turn it on. Otherwise it counts as a load-more, and the
        // page bump is undone.
        if ("rq_get_my_showfiel".equals(result.getRequest_code())) {
            if (pv_home.getSwipe_layout().isRefreshing()) {
                pv_home.getSwipe_layout().setRefreshing(false);
            } else {
                // Page 1 is never lowered. For example, a failed load of page 3 puts home_page
                // back to 2, so the next load-more asks for 3 again.
                if (home_page > 1) {
                    home_page--;
                }
                home_adapter.loadMoreFail();
            }
        } else if ("rq_get_my_catthings".equals(result.getRequest_code())) {
            if (pv_life.getSwipe_layout().isRefreshing()) {
                pv_life.getSwipe_layout().setRefreshing(false);
            } else {
                if (life_page > 1) {
                    life_page--;
                }
                life_adapter.loadMoreFail();
            }
        } else if ("rq_get_my_saleing".equals(result.getRequest_code())) {
            if (pv_sale.getSwipe_layout().isRefreshing()) {
                pv_sale.getSwipe_layout().setRefreshing(false);
            } else {
                if (sale_page > 1) {
                    sale_page--;
                }
                // Only the adapter matching sale_tag was created; the other one is null.
                if (sale_tag == 1) {
                    sale_adapter.loadMoreFail();
                } else {
                    sale_gv_adapter.loadMoreFail();
                }
            }
        } else if ("rq_send_file_head".equals(result.getRequest_code()) || "rq_update_head".equals(result.getRequest_code())) {
            // Either progress dialog may be up, depending on whether the upload was for the avatar
            // or for a share.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (dia_msg.isShowing()) {
                dia_msg.dismiss();
            }
        } else if ("rq_show_zan".equals(result.getRequest_code())) {
            // Drops the oldest pending like. It matches this failure only if replies come back in
            // the order they were sent, and the model keeps its old praise state.
            showZanModels.remove(0);
        } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {
            cancelShowZanModels.remove(0);
        } else if ("rq_send_zan".equals(result.getRequest_code())) {
            zanModels.remove(0);
        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
            cancelZanModels.remove(0);
        }
        super.onTaskFail(result);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("/employee/info.json".equals(result.getRequest_code())) {//个人信息
            UserModel userModel = (UserModel) result.getResult();
            // The same object is kept for the edit screen, for the avatar update and for saving
            // the current user.
            otherModel = userModel;
            tv_cat_num.setText(userModel.getCollectcatcount());//收藏的猫
            tv_user_num.setText(userModel.getCollectcount());//收藏的用户
            tv_fans_num.setText(userModel.getFanscount());//粉丝
            AccountShow.loadRoundWebImageFull(this, iv_head, userModel.getHeadimg(),R.drawable.ic_head_default);//头像
            AccountShow.showAcountType(acountType, tv_detail_tag);
            //赋值城市
            if (TextUtils.isEmpty(userModel.getCityname())) {
                // With no city on the profile, the saved province and city are used, and only when
                // both are non-empty; otherwise the unknown label is shown.
                String provincename = (String) SPUtil.getObjectFromShare("key_province");
                String cityname = (String) SPUtil.getObjectFromShare("key_city");
                if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(cityname)) {
                    tv_city.setText(cityname);
                } else {
                    tv_city.setText("未知");
                }
            } else {
                tv_city.setText(userModel.getCityname());
            }

            tv_name.setText(userModel.getNickname());
            // Measures the name with no size limit to get its natural one-line width and height;
            // these choose among the three layout cases below.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tv_name.measure(w, h);
            //获取name的高度
            int height = tv_name.getMeasuredHeight();
            //获取name的宽度
            int width = tv_name.getMeasuredWidth();
            //获取城市TextView的宽度
            int city_w = tv_city.getMeasuredWidth();
            //获取标签TextView的宽度
            int tag_w = tv_detail_tag.getMeasuredWidth();
            //name以外的控件占用的宽度
            int other_all_w = city_w + tag_w + getResources().getDimensionPixelOffset(R.dimen.dim177);
            // The natural width picks one of three cases. Up to dim193, the name box is fixed at
            // dim193 and centered, with a dim70 line. Up to dim228, the box takes the name's own
            // width and the line fills the rest of dim263. Wider than that, the line shrinks to
            // dim35 and the name is capped at what the screen leaves.
            if (width <= getResources().getDimensionPixelOffset(R.dimen.dim193)) {
                //name宽度未超过最小范围

                //赋值name的宽度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim193), height);
                tv_name.setLayoutParams(layoutParams);
                tv_name.setGravity(Gravity.CENTER);
                //赋值横线宽度
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim70), height);
                v_div.setLayoutParams(layoutParams1);
            } else if (width <= getResources().getDimensionPixelOffset(R.dimen.dim228)) {
                //name宽度未超过最大范围

                //赋值name的宽度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                tv_name.setGravity(Gravity.NO_GRAVITY);
                tv_name.setLayoutParams(layoutParams);
                //赋值横线宽度
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim263) - width, height);
                v_div.setLayoutParams(layoutParams1);
            } else {
                //name宽度超过了限定范围
                if (other_all_w + width > ApplicationEx.getInstance().getDeviceWidth()) {
                    //name实际宽度超出屏幕时，截取到剩余宽度
                    width = ApplicationEx.getInstance().getDeviceWidth() - other_all_w;
                }
                //赋值name的宽度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                tv_name.setGravity(Gravity.NO_GRAVITY);
                tv_name.setLayoutParams(layoutParams);
                //赋值横线宽度
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim35), height);
                v_div.setLayoutParams(layoutParams1);
            }
            //已绑定手机、已认证，且等级不低于2或账号类型已认证时显示在售
            int level = 0;
            // A missing or unparsable level stays 0, which fails the level test below.
            try{
                level = Integer.parseInt(userModel.getScorelevel());
            } catch (Exception e){

            }
            // && binds tighter than ||, so the tab is hidden when the mobile is empty, or
            // certification is not 1, or the level is under 2 while the account type status is not
            // 1. For example, level 1 with account type status 1 still shows the tab if the other
            // two tests pass.
            if (TextUtils.isEmpty(userModel.getMobile()) || !"1".equals(userModel.getCertificationstatus()) || level < 2 && !"1".equals(userModel.getAccounttypestatus())) {
                tv_sale.setVisibility(View.GONE);
                v_life_sale.setVisibility(View.GONE);
            } else {
                tv_sale.setVisibility(View.VISIBLE);
                v_life_sale.setVisibility(View.VISIBLE);
            }
            // Opening the home tab only after the info reply means the first list load follows the
            // profile load.
            if (isFirst) {
                isFirst = false;
                changeType(1);
            }
            if (isMine) {
                //是我登录的账号，刷新用户信息
                otherModel.setToken(getNowUser().getToken());
                otherModel.setFirst(false);
                setNowUser(userModel);
                menuBar.showMenu(MenuBar.MENU_5);
            }
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            ArrayList<String> model1 = (ArrayList<String>) result.getResult();
            // Only the first URL in the returned list is used.
            headUrl = model1.get(0);
            // Image rewriting and the network put run off the main thread; the outcome returns
            // through mHandler as message 1, 2 or 3.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    // Starts non-empty so that an exception from put counts as a failure. This
                    // local hides the msg field that holds the share text.
                    String msg = "1";
                    String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
                    if (!isShare) {
                        // Rewrites the picked avatar through BitmapUtil.getimage with 1000 by 1000
                        // limits into temps.jpg; a file left behind by a failed save is deleted.
                        boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 1000.0F, 1000.0F), tempPath);
                        File file = new File(tempPath);
                        if (!flag && file.exists()) {
                            file.delete();
                        }
                    } else {
                        // The preview dialog already wrote the share image, so that file is
                        // uploaded unchanged.
                        tempPath = path;
                    }
                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
                    // An empty reply from put means success; isShare then picks between sharing
                    // and updating the avatar.
                    if (TextUtils.isEmpty(msg)) {
                        if (isShare) {
                            message.what = 1;
                        } else {
                            message.what = 2;
                        }
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                }
            });
            thread.start();
        } else if ("rq_update_head".equals(result.getRequest_code())) {
            HeadimgModel model1 = (HeadimgModel) result.getResult();
            otherModel.setHeadimg(model1.getHeadimg());
            // Loads the new avatar into the header through the application context.
            AccountShow.loadRoundWebImageFull(ApplicationEx.getInstance().getApplicationContext(),
                    iv_head,model1.getHeadimg(),R.drawable.ic_head_default);
            dialog.dismiss();
            showToast("修改成功");
            // Only the viewer's own profile also replaces the stored current user.
            if (isMine) {
                setNowUser(otherModel);
                menuBar.showMenu(MenuBar.MENU_5);
            }
        } else if ("rq_get_my_showfiel".equals(result.getRequest_code())) {
            ArrayList<ShowFieldModel> models = (ArrayList<ShowFieldModel>) result.getResult();
            // A request for page 1 replaces the list through PullView, and later pages are
            // appended.
            if (home_page == 1) {
                pv_home.refreshData(models);
            } else {
                pv_home.loadMoreData(models);
            }
        } else if ("rq_show_zan".equals(result.getRequest_code())) {
            //点赞，条目是发送时记下的那一条
            ShowFieldModel zanned = showZanModels.remove(0);
            zanned.setIspraise("1");
            int zanIndex = home_data.indexOf(zanned);
            if (zanIndex != -1) {
                home_adapter.notifyItemChanged(zanIndex);
            }
        } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {
            //取消赞
            ShowFieldModel zanned = cancelShowZanModels.remove(0);
            zanned.setIspraise("0");
            int zanIndex = home_data.indexOf(zanned);
            if (zanIndex != -1) {
                home_adapter.notifyItemChanged(zanIndex);
            }
        } else if ("rq_get_my_catthings".equals(result.getRequest_code())) {//猫生活
            ArrayList<CatTingsModel> models = (ArrayList<CatTingsModel>) result.getResult();
            if (life_page == 1) {
                pv_life.refreshData(models);
            } else {
                pv_life.loadMoreData(models);
            }
        } else if ("rq_send_zan".equals(result.getRequest_code())) {//猫生活点赞
            //点赞，条目是发送时记下的那一条
            CatTingsModel zanned = zanModels.remove(0);
            zanned.setIspraise("1");
            // The praise count is kept as a string, so "4" becomes "5". life_adapter has header
            // rows, so the adapter position is the list index plus getHeaderLayoutCount().
            zanned.setPraisecount(Integer.valueOf(zanned.getPraisecount()) + 1 + "");
            int zanIndex = life_data.indexOf(zanned);
            if (zanIndex != -1) {
                life_adapter.notifyItemChanged(zanIndex + life_adapter.getHeaderLayoutCount());
            }
        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {//猫生活取消赞
            //取消赞
            CatTingsModel zanned = cancelZanModels.remove(0);
            zanned.setIspraise("0");
            // Mirror of the like branch, so "5" becomes "4".
            zanned.setPraisecount(Integer.valueOf(zanned.getPraisecount()) - 1 + "");
            int zanIndex = life_data.indexOf(zanned);
            if (zanIndex != -1) {
                life_adapter.notifyItemChanged(zanIndex + life_adapter.getHeaderLayoutCount());
            }
        } else if ("rq_delete_cat".equals(result.getRequest_code())) {//删除猫生活
            showToast(result.getMsg());
            // Removes the row at sel_item, the position stored when its delete was tapped.
            life_adapter.remove(sel_item);
        } else if ("rq_get_my_saleing".equals(result.getRequest_code())) {
            ArrayList<MyHomeSaleModel> models = (ArrayList<MyHomeSaleModel>) result.getResult();
            if (sale_page == 1) {
                pv_sale.refreshData(models);
            } else {
                pv_sale.loadMoreData(models);
            }
        } else if ("rq_delete_my_goods".equals(result.getRequest_code())) {
            showToast("删除成功");
            // Only the list adapter offers delete, so sale_adapter exists whenever this reply
            // arrives.
            sale_adapter.remove(sel_good);
        }
    }

    @Override
    protected void showData(String filePath, boolean isPhoto) {
        path = filePath;
        dialog.show();
        isShare = false;
        sendHeader();
    }

    @Override
    public void findIds() {
        // Only looks views up; listeners are attached later in initEvent.
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        v_div = findViewById(R.id.v_div);//横线
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);//改头像
        rl_smoke_cat = (RelativeLayout) findViewById(R.id.rl_smoke_cat);//蹲猫
        rl_attent_user = (RelativeLayout) findViewById(R.id.rl_attent_user);//关注的人
        rl_fans = (RelativeLayout) findViewById(R.id.rl_fans);//粉丝
        tv_cat_num = (TextView) findViewById(R.id.tv_cat_num);//蹲的猫
        tv_user_num = (TextView) findViewById(R.id.tv_user_num);//关注的人
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);//粉丝数
        tv_edit_user = (TextView) findViewById(R.id.tv_edit_user);//编辑个人信息
        tv_detail_tag = (TextView) findViewById(R.id.tv_detail_tag);//详细标签
        iv_msg_set = (ImageView) findViewById(R.id.iv_msg_set);//设置消息
        tv_city = (TextView) findViewById(R.id.tv_city);//城市
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_life = (TextView) findViewById(R.id.tv_life);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_life = (LinearLayout) findViewById(R.id.ll_life);
        ll_sale = (LinearLayout) findViewById(R.id.ll_sale);
        v_life_sale = findViewById(R.id.v_life_sale);
        v_home_life = findViewById(R.id.v_home_life);
    }

    @Override
    public void initViews() {
        // Registers onEvent with the default EventBus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        menuBar = new MenuBar(this);
        menuBar.showMenu(MenuBar.MENU_5);
        dialog = DialogUtil.getProgressDialog(this, "正在上传...");
        // Marks whether the viewed profile belongs to the logged-in user. This decides whether
        // info and avatar replies also update the stored user.
        if (getNowUser().getUserid().equals(personId)) {
            isMine = true;
        } else {
            isMine = false;
        }
        dia_msg = DialogUtil.getProgressDialog(this, "正在执行分享操作...", true);
        // The three PullViews must exist before getPersonInfo, because its reply calls changeType,
        // which touches all of them. initSale also relies on acountType having been read.
        initHome();
        initLife();
        initSale();
        getPersonInfo();
        initEvent();
    }

    /**
     * 初始化主页列表视图
     */
    private void initHome() {
        //屏幕宽度
        float width = ApplicationEx.getInstance().getDeviceWidth();
        float gap = getApplicationContext().getResources().getDimension(R.dimen.dim2);
        // Three columns with two gaps between them. For example, a 1080px screen with a 3px gap
        // gives (1080 - 6) / 3 = 358 per cell.
        width = (width - (2 * gap)) / 3;
        home_adapter = new PerCenterAdapter(home_data, width);
        home_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("Id", home_data.get(position).getId());
                // The tapped position goes along as zanItem together with the item id.
                map.put("zanItem", position);
                startActivity(ShowDetailActivity.class, map);
            }
        });
        home_adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // The model is queued before the request is sent, so its reply finds it at the
                // head of the matching queue.
                sel_item = position;
                if ("1".equals(home_data.get(position).getIspraise())) {
                    //已点赞
                    cancelShowZanModels.add(home_data.get(position));
                    cancelShowfieldZanNodia(home_data.get(position).getId());
                } else {
                    //没有点赞
                    showZanModels.add(home_data.get(position));
                    sendShowfieldZanNodia(home_data.get(position).getId());
                }
            }
        });
        // Three-column grid inside ll_home; this activity receives the refresh and load-more
        // callbacks.
        pv_home = new PullView(this, ll_home, R.id.swipe_layout, R.id.rv_common, home_data, new GridLayoutManager(this, 3), home_adapter, null, null, this);
        // A page of 18 fills six full rows of three cells.
        pv_home.setPageSize(18);
    }

    /**
     * 猫生活列表视图
     */
    private void initLife() {
        life_adapter = new CatLifeAdapter(this, life_data);
        life_adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.iv_share://分享
                        // Remembered so that initShareLife or initShareGb can read the row from
                        // life_data.
                        sel_item = position;
                        // Items of type 1 get the cat-life preview, and every other type gets the
                        // broadcast preview.
                        if ("1".equals(life_data.get(position).getType())){
                            share_type = 1;
                        }else{
                            share_type = 2;
                        }
                        showDiaMsg();
                        break;
                    case R.id.ll_comment://评论
                        String titleName;
                        // Type 2 items are titled with the broadcast label in the chat screen; any
                        // other type, or an empty one, uses the item title.
                        if (!TextUtils.isEmpty(life_data.get(position).getType())) {
                            if ("2".equals(life_data.get(position).getType())) {//广播
                                titleName = "广播";
                            } else {
                                titleName = life_data.get(position).getTitle();
                            }
                        } else {
                            titleName = life_data.get(position).getTitle();
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("catThingsId", life_data.get(position).getId());
                        map.put("type", "2");
                        map.put("title", titleName);
                        startActivity(CommentChatActivity.class, map);
                        break;
                    case R.id.ll_zan://点赞
                        // Same queue rule as the home-grid likes, with the request sent without a
                        // progress dialog.
                        if ("1".equals(life_data.get(position).getIspraise())) {
                            cancelZanModels.add(life_data.get(position));
                            ProtocolBill.getInstance().cancelCatZanNodia(PerCenterHomeActivity.this, PerCenterHomeActivity.this, life_data.get(position).getId());
                        } else {
                            zanModels.add(life_data.get(position));
                            ProtocolBill.getInstance().sendCatZanNodia(PerCenterHomeActivity.this, PerCenterHomeActivity.this, life_data.get(position).getId());
                        }
                        break;
                    case R.id.iv_cat_story://猫故事
                        // Type 2 opens SendBrodcastActivity and other types open
                        // CatthingShareActivity, each given the item model.
                        if ("2".equals(life_data.get(position).getType())) {
                            //广播
                            startActivity(SendBrodcastActivity.class, life_data.get(position));
                        } else {
                            startActivity(CatthingShareActivity.class, life_data.get(position));
                        }
                        break;
                    case R.id.iv_gb_img://广播的图片
                        // Wraps the single picture URL in a one-item list for the viewer.
                        ArrayList<CatThingDetailPicModel> picModels = new ArrayList<CatThingDetailPicModel>();
                        CatThingDetailPicModel model = new CatThingDetailPicModel();
                        model.setImage(life_data.get(position).getPicurl());
                        picModels.add(model);
                        startActivity(ViewBigPicActivity.class, picModels);
                        break;
                    case R.id.rl_read_report://删除猫生活
                        // Remembered so that the rq_delete_cat reply removes this row.
                        sel_item = position;
                        DialogUtil.getAlertDialog(PerCenterHomeActivity.this, "", "确定删除吗？",
                                "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The id is read from life_data only when the user
                                        // confirms, using the position passed to the listener.
                                        ProtocolBill.getInstance().delCatThing(PerCenterHomeActivity.this, PerCenterHomeActivity.this, life_data.get(position).getId());
                                    }
                                }).show();
                        break;
                }
            }
        });
        life_adapter.setNeedShwo(true);
        life_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a type 2 row opens nothing.
                if (!"2".equals(life_data.get(position).getType())) {
                    //不是广播的详情
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("Id", life_data.get(position).getId());
                    map.put("zanItem", position);
                    startActivity(CatThingsDetailActivity.class, map);
                }
            }
        });
        pv_life = new PullView(this, ll_life, R.id.swipe_layout, R.id.rv_common, life_data, null, life_adapter, null, null, this);
    }

    private void initSale() {
        // Account type 2 gets a one-column list with owner-only edit and delete buttons; every
        // other type gets a two-column grid without item buttons.
        if ("2".equals(acountType)) {
            //列表显示
            sale_tag = 1;
            sale_adapter = new PerSaleAdapter(sale_data);
            sale_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("goodsId", sale_data.get(position).getId());
                    startActivity(ProductDetailsActivity.class, map);
                }
            });
            // Same comparison as the one that sets isMine.
            if (getNowUser().getUserid().equals(personId)) {
                sale_adapter.setMine(true);
            } else {
                sale_adapter.setMine(false);
            }
            sale_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Saved so the confirm callback, the edit branch and the delete reply all use
                    // this row.
                    sel_good = position;
                    switch (view.getId()) {
                        case R.id.tv_delete://删除
                            DialogUtil.getAlertDialog(PerCenterHomeActivity.this, "", "是否确认删除？", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The id is read at confirm time from sel_good, not from the
                                    // captured position.
                                    ProtocolBill.getInstance().deleteCommodity(PerCenterHomeActivity.this, PerCenterHomeActivity.this, sale_data.get(sel_good).getId());
                                }
                            }).show();
                            break;
                        case R.id.tv_edit://编辑
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("id", sale_data.get(sel_good).getId());
                            // Opens CatArticlesActivity in edit mode for this goods id; the
                            // receiver reloads the sale tab on the matching edit action.
                            map.put("type", "1");
                            map.put("isEdit", true);
                            startActivity(CatArticlesActivity.class, map);
                            break;
                    }
                }
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            pv_sale = new PullView(this, ll_sale, R.id.swipe_layout, R.id.rv_common, sale_data, layoutManager, sale_adapter, null, null, this);
        } else {
            sale_tag = 2;
            sale_gv_adapter = new PerSaleGvAdapter(sale_data);
            sale_gv_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("goodsId", sale_data.get(position).getId());
                    startActivity(ProductDetailsActivity.class, map);
                }
            });
            //网格显示
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
            pv_sale = new PullView(this, ll_sale, R.id.swipe_layout, R.id.rv_common, sale_data,
                    layoutManager, sale_gv_adapter, null, null, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the header views and tab buttons, plus the buttons of the picture and share-text
        // dialogs, which register this activity when those dialogs are built.
        switch (v.getId()) {
            case R.id.rl_head:
                showPicDialog();
                break;
            case R.id.rl_smoke_cat://蹲的猫
                startActivity(SmokeCatActivity.class, personId);
                break;
            case R.id.rl_attent_user://关注的人
                startActivity(ContactsActivity.class, Integer.valueOf(2));
                break;
            case R.id.rl_fans://粉丝
                startActivity(ContactsActivity.class, Integer.valueOf(3));
                break;
            case R.id.tv_edit_user://编辑个人信息
                // otherModel stays null until the first info reply succeeds.
                if (otherModel == null) {
                    showToast("网络异常");
                    return;
                }
                startActivity(PerEditActivity.class, otherModel);
                break;
            case R.id.iv_msg_set://个人设置
                startActivity(SetActivity.class);
                break;
            case R.id.tv_home:
                changeType(1);
                break;
            case R.id.tv_life:
                changeType(2);
                break;
            case R.id.tv_sale:
                changeType(3);
                break;
            case R.id.iv_rank_close://关闭弹窗
                dia_put_share.dismiss();
                break;
            case R.id.ll_camera://相机
                takePhoto();
                picDialog.dismiss();
                break;
            case R.id.ll_select://相册
                selectFromAlbum();
                picDialog.dismiss();
                break;
            case R.id.tv_cancel://关闭弹窗
                picDialog.dismiss();
                break;
            case R.id.tv_share://下一步
                // The trimmed text is both what is checked for emptiness and what the preview
                // shows.
                msg = et_put_share.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入分享内容");
                    return;
                }
                hideRJP(this);
                // share_type was set from the item type when the share icon was tapped.
                if (share_type == 1){
                    showDiaLife();
                }else{
                    showDiaGb();
                }
                break;

        }
    }

    /**
     * 启动请求
     */
    private void startLink() {
        // Loads the visible tab from page 1, so the response replaces the list.
        switch (type) {
            case 1://主页
                // Turning the spinner on first marks the request as a refresh, so onTaskFail stops
                // the spinner instead of undoing a page.
                pv_home.getSwipe_layout().setRefreshing(true);
                home_page = 1;
                getShow();
                break;
            case 2:
                pv_life.getSwipe_layout().setRefreshing(true);
                life_page = 1;
                getMyLife();
                break;
            case 3:
                pv_sale.getSwipe_layout().setRefreshing(true);
                sale_page = 1;
                getMySale();
                break;

        }
    }

    private void showPicDialog() {
        if (picDialog == null) {
            // Inflated only once, while the listener calls below are repeated on every show.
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

    /**
     * 切换类型
     */
    private void changeType(int itemType) {
        // All three tabs are hidden, deselected and have their spinners stopped before the chosen
        // one is shown.
        ll_home.setVisibility(View.GONE);
        ll_life.setVisibility(View.GONE);
        ll_sale.setVisibility(View.GONE);
        tv_home.setSelected(false);
        tv_life.setSelected(false);
        tv_sale.setSelected(false);
        if (pv_home.getSwipe_layout().isRefreshing()) {
            pv_home.getSwipe_layout().setRefreshing(false);
        }
        if (pv_life.getSwipe_layout().isRefreshing()) {
            pv_life.getSwipe_layout().setRefreshing(false);
        }
        if (pv_sale.getSwipe_layout().isRefreshing()) {
            pv_sale.getSwipe_layout().setRefreshing(false);
        }
        // type must change before startLink, which reads it to pick the tab.
        type = itemType;
        switch (itemType) {
            case 1:
                tv_home.setSelected(true);
                ll_home.setVisibility(View.VISIBLE);
                //没有数据时启动请求
                if (home_data.size() == 0) {
                    startLink();
                }
                break;
            case 2:
                tv_life.setSelected(true);
                ll_life.setVisibility(View.VISIBLE);
                if (life_data.size() == 0) {
                    startLink();
                }
                break;
            case 3:
                tv_sale.setSelected(true);
                ll_sale.setVisibility(View.VISIBLE);
                if (sale_data.size() == 0) {
                    startLink();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets only the visible tab's page and reloads it; the spinner is not touched here.
        switch (type) {
            case 1:
                home_page = 1;
                getShow();
                break;
            case 2:
                life_page = 1;
                getMyLife();
                break;
            case 3:
                sale_page = 1;
                getMySale();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Raises the page before the request; onTaskFail lowers it again if that load fails.
        switch (type) {
            case 1:
                home_page++;
                getShow();
                break;
            case 2:
                life_page++;
                getMyLife();
                break;
            case 3:
                sale_page++;
                getMySale();
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getPersonInfo() {
        // Called from initViews and from every onResume, so counts and the avatar refresh after
        // returning from other screens.
        ProtocolBill.getInstance().getUserInfo(this, this, personId);
    }

    /**
     * 获取展示列表
     */
    public void getShow() {
        // Sends whatever home_page the caller set: 1 for a refresh, or the raised value for a
        // load-more.
        ProtocolBill.getInstance().getMyShowCat(this, this, home_page, personId);
    }

    /**
     * 获取猫生活列表
     */
    private void getMyLife() {
        ProtocolBill.getInstance().getMyLife(this, this, life_page, personId);
    }

    /**
     * 获取在售列表
     */
    private void getMySale() {
        ProtocolBill.getInstance().getMySale(this, this, sale_page, personId);
    }

    /**
     * 点赞
     */
    private void sendShowfieldZanNodia(String showId) {
        ProtocolBill.getInstance().sendShowfieldZanNodia(this, this, showId);
    }

    /**
     * 取消赞
     */
    private void cancelShowfieldZanNodia(String showId) {
        ProtocolBill.getInstance().cancelShowfieldZanNodia(this, this, showId);
    }

    /**
     * 上传图片
     */
    private void sendHeader() {
        // The yyyy-MM-dd string is cut at 0-4, 5-7 and 8-10 into year, month and day folders.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        // The extension keeps its dot, so share_temp.jpg gives .jpg. A path without a dot makes
        // lastIndexOf return -1, and substring then throws.
        String picName = path.substring(path.lastIndexOf("."), path.length());
        // The key has the form imgdata/<user id>/user/<year>/<month>/<day>/<millis><ext>; the
        // millisecond stamp keeps keys from the same day apart.
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        // First step of the upload chain; the rq_send_file_head reply carries the URL the worker
        // thread puts to.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * 修改头像
     */
    private void updateHead() {
        // Last avatar step, run from mHandler after a successful put; its reply carries the avatar
        // URL that is set on otherModel.
        ProtocolBill.getInstance().updateHeader(this, this, img_key);
    }

    private void initEvent() {
        // Covers only header and tab views; dialog buttons get this listener when their dialogs
        // are built.
        rl_head.setOnClickListener(this);
        rl_smoke_cat.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        rl_attent_user.setOnClickListener(this);
        tv_edit_user.setOnClickListener(this);
        iv_msg_set.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        tv_life.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
    }


    /**
     * 显示输入分享内容的弹窗
     */
    private void showDiaMsg() {
        // Inflated on the first call; later calls clear the text and show the same dialog again.
        if (dia_put_share == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_show_cat_content, null);
            et_put_share = (EditText) view.findViewById(R.id.et_put_share);
            TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
            ImageView iv_rank_close = (ImageView) view.findViewById(R.id.iv_rank_close);
            iv_rank_close.setOnClickListener(this);
            tv_share.setOnClickListener(PerCenterHomeActivity.this);
            et_put_share.setText("");
            dia_put_share = DialogUtil.getDialogCer(this, view);
        } else {
            et_put_share.setText("");
            dia_put_share.show();
        }
    }

    /**
     * 显示分享广播的弹窗
     */
    private void showDiaGb() {
        // Cleared first, so the branch always runs and a new preview is built from the current
        // sel_item and msg.
        dia_share_gb = null;
        if (dia_share_gb == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_share_gb, null);
            final TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
            final LinearLayout ll_share_gb = (LinearLayout) view.findViewById(R.id.ll_share_gb);//分享的列表
            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia_share_gb.dismiss();
                }
            });
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);//朋友圈
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first two targets check isWeixinAvilible; the branches for targets
                    // 3 and 4 upload without a check.
                    if (AccountShow.isWeixinAvilible(PerCenterHomeActivity.this)) {
                        shareT = 1;
                        isShare = true;
                        // Snapshots the preview layout to share_temp.jpg, then uploads that file
                        // with isShare set, so mHandler shares it instead of changing the avatar.
                        Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();//上传图片
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);//微信好友
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(PerCenterHomeActivity.this)) {
                        shareT = 2;
                        isShare = true;
                        Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();//上传图片
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);//QQ
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 3;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();//上传图片
                }
            });
            LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);//微博
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 4;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();//上传图片
                }
            });
            //赋值
            initShareGb(view);
            dia_share_gb = DialogUtil.getDialogAll(this, view);
        }
    }

    /**
     * 向弹窗内赋值
     */
    private void initShareGb(View view) {
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);//头像
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);//发布者名称
        TextView tv_gb_content = (TextView) view.findViewById(R.id.tv_gb_content);//广播内容
        TextView tv_share_gb_content = (TextView) view.findViewById(R.id.tv_share_gb_content);//输入的分享内容
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);//分享的用户
        tv_user_name.setText(getNowUser().getNickname());
        // Reads the row at sel_item from life_data, so sel_item must still point at the shared
        // item; 0 is passed as the fallback image resource.
        AccountShow.loadRoundWebImageFull(PerCenterHomeActivity.this, iv_head_img, life_data.get(sel_item).getHeadimg(),0);
        tv_publish_user_name.setText(life_data.get(sel_item).getNickname());
        // Broadcast text and its link are shown on two lines.
        tv_gb_content.setText(life_data.get(sel_item).getContent() + "\n" + life_data.get(sel_item).getLinkurl());
        tv_share_gb_content.setText(msg);
    }

    /**
     * 显示分享猫生活的弹窗
     */
    private void showDiaLife() {
        // Rebuilt on every call, like the broadcast preview, so it shows the current row and text.
        dia_share_cat_life = null;
        if (dia_share_cat_life == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_share_cat_life, null);
            final TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
            final LinearLayout ll_cat_life = (LinearLayout) view.findViewById(R.id.ll_cat_life);//分享的列表
            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia_share_cat_life.dismiss();
                }
            });
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);//朋友圈
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(PerCenterHomeActivity.this)) {
                        shareT = 1;
                        isShare = true;
                        // Same capture-and-upload sequence as the broadcast preview, but capturing
                        // ll_cat_life.
                        Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();//上传图片
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);//微信好友
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(PerCenterHomeActivity.this)) {
                        shareT = 2;
                        isShare = true;
                        Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();//上传图片
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);//QQ
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 3;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();//上传图片
                }
            });
            LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);//微博
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 4;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();//上传图片
                }
            });
            //赋值
            initShareLife(view);
            dia_share_cat_life = DialogUtil.getDialogAll(this, view);
        }
    }

    /**
     * 向分享猫生活的弹窗赋值
     */
    private void initShareLife(View view) {
        ImageView iv_cat_share_head = (ImageView) view.findViewById(R.id.iv_cat_share_head);//猫头像
        // Same sel_item rule as initShareGb; this layout also shows the cat story head image and
        // the title.
        AccountShow.loadWebImage(this, iv_cat_share_head, life_data.get(sel_item).getCatstoryheadimg(), R.drawable.bg_cat_detail_info);
        TextView tv_share_cat_title = (TextView) view.findViewById(R.id.tv_share_cat_title);//猫名字
        tv_share_cat_title.setText(life_data.get(sel_item).getTitle());
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);//头像
        AccountShow.loadRoundWebImageFull(PerCenterHomeActivity.this, iv_head_img, life_data.get(sel_item).getHeadimg(),0);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);//发布者
        tv_publish_user_name.setText(life_data.get(sel_item).getNickname());
        TextView tv_cat_content = (TextView) view.findViewById(R.id.tv_cat_content);//猫内容
        tv_cat_content.setText(life_data.get(sel_item).getContent());
        TextView tv_share_cat_content = (TextView) view.findViewById(R.id.tv_share_cat_content);//输入的分享文字
        tv_share_cat_content.setText(msg);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);//分享的用户
        tv_user_name.setText(getNowUser().getNickname());
    }

    /**
     * 截图
     */
    private Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out with a non-zero width and height; createBitmap throws
        // on zero.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Fills the bitmap white first, so transparent areas of the layout come out white.
        c.drawColor(Color.WHITE);
        // Lays the view out again at its current bounds, then draws it into the canvas.
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.draw(c);
        return bmp;
    }

    /**
     * 监听
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action reloads only when its tab is the visible one. A hidden tab keeps its
            // list, because changeType loads only empty lists.
            String action = intent.getAction();
            if (action.equals("com.zalbezo.maoquan.activity.show.comment")) {
                //详情评论
                if (type == 1){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.show.Zan")) {
                //详情点赞
                if (type == 1){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.show.delete")) {
                //详情删除
                if (type == 1){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.show.Attetion")) {
                //详情关注
                if (type == 1){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.CommentActivity")) {
                //猫生活评论
                if (type == 2){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.Zan")) {
                //猫生活点赞
                if (type == 2){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.delete")) {
                //猫生活删除
                if (type == 2){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.attention")) {
                //猫生活关注
                if (type == 2){
                    startLink();
                }
            }else if (action.equals("com.zalbezo.maoquan.activity.cat.AttentionCat")){
                //关注的猫
                if (type == 1){
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.issue.CATArticlesActivity.edit")) {
                //在售编辑
                if (type == 3){
                    startLink();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the profile on every return; isFirst keeps this from switching tabs.
        getPersonInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The menu bar receives every activity result after the base class handles it.
        menuBar.onResult(requestCode, resultCode, data);
    }

    /**
     * EventBus delivers EditCatThingsEvent to this method by its onEvent name. The cat-life list
     * is reloaded from page 1 even when its tab is hidden, and the spinner shows only when the tab
     * is visible.
     */
    public void onEvent(EditCatThingsEvent event){
        if (event.isEdit()){
            if (type == 2){
                pv_life.getSwipe_layout().setRefreshing(true);
            }
            life_page = 1;
            getMyLife();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the menu bar, the receiver registered in getIntentData and the EventBus
        // registration from initViews.
        super.onDestroy();
        menuBar.destroy();
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }
}
