/*
 * Shows one user's profile page, chosen by the personId passed in the intent, with three paged
 * tabs (show grid, life list, sale list), and for the signed-in user's own page adds picture
 * upload and editing. Network calls go through ProtocolBill with this activity as callback, so
 * each result returns to onTaskSuccess or onTaskFail and is routed by its request code. Each tab
 * keeps its own list and page counter, which PullView fills, and like requests are queued in send
 * order to be matched to their responses. Picture uploads and share images follow one chain:
 * sendHeader, a background PUT thread, then mHandler.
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
import com.zalbezo.maoquan.activity.message.ChatMessageActivity;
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
 * 用户中心
 *
 */
public class CenterActivity extends TakeActivity implements PullView.OnTouchUpListener, View.OnClickListener {

    private RelativeLayout rl_head, rl_smoke_cat, rl_attent_user, rl_fans;
    private TextView tv_user_num, tv_fans_num, tv_name, tv_edit_user, tv_detail_tag, tv_city, tv_cat_num, tv_attention,
            tv_home, tv_life, tv_sale;
    private ImageView iv_msg_set, iv_head, iv_add_head, iv_fba;
    /**
     * Backing list of the show tab; PerCenterAdapter and pv_home are built on this same instance,
     * so replacing the list object instead of changing its contents would disconnect them.
     */
    private ArrayList<ShowFieldModel> home_data = new ArrayList<>();
    private PerCenterAdapter home_adapter;
    /**
     * Page number of the next show request; set to 1 for a refresh, raised by onLoadMore and
     * lowered again in onTaskFail when a load-more fails.
     */
    private int home_page = 1;
    /**
     * Backing list of the life tab; the like queues, the share previews and the delete/report
     * handlers all index into it with adapter positions.
     */
    private ArrayList<CatTingsModel> life_data = new ArrayList<>();
    private CatLifeAdapter life_adapter;
    private int life_page = 1;

    /**
     * Only one of these two is created, in initSale, depending on acountType; sale_tag records
     * which one, and code that touches the sale adapter must check it first.
     */
    private PerSaleAdapter sale_adapter;
    private PerSaleGvAdapter sale_gv_adapter;
    private LinearLayout ll_home, ll_life, ll_sale;
    private PullView pv_home, pv_life, pv_sale;
    /**
     * sel_item is shared by the show-tab like, the life-tab share and the life-tab delete/report.
     */
    private int sel_item = -1;
    // 已发出、未应答的赞和取消赞所对应的条目，按发送顺序，每种请求一个列表
    private ArrayList<ShowFieldModel> showZanModels = new ArrayList<>(), cancelShowZanModels = new ArrayList<>();
    /**
     * Life-tab counterparts of the show queues. onTaskSuccess and onTaskFail each remove the head
     * entry for the matching request code, so every send adds its row just before the request goes
     * out.
     */
    private ArrayList<CatTingsModel> zanModels = new ArrayList<>(), cancelZanModels = new ArrayList<>();
    private ArrayList<MyHomeSaleModel> sale_data = new ArrayList<>();
    private int sale_page = 1;
    /**
     * Both come from the "data" map in the intent extras; personId selects whose profile and lists
     * are loaded, and acountType picks the sale-tab layout and the account tag text.
     */
    private String personId, acountType;
    /**
     * dia_msg is the share progress dialog built in initViews; dia_put_share holds the share-text
     * input and is built once, the first time showDiaMsg runs.
     */
    private Dialog picDialog, dia_put_share, dia_msg;// 选择头像
    /**
     * dialog is the profile-picture upload progress dialog; dia_share_gb is rebuilt on every
     * showDiaGb call.
     */
    private Dialog dia_share_gb, dialog;
    private Dialog dia_share_cat_life;// 第三方分享
    private LinearLayout ll_camera, ll_select;
    private TextView tv_cancel;
    /**
     * Local file that the next upload sends: the picked photo for a profile picture, or
     * share_temp.jpg for a share image.
     */
    private String path = "";
    /**
     * Profile returned by the last info request; it stays null until that response arrives, which
     * is why the follow and edit buttons check it before use.
     */
    private UserModel otherModel;
    private EditText et_put_share;

    /**
     * type is the visible tab (1 show, 2 life, 3 sale) and decides what startLink, onRefresh,
     * onLoadMore and the broadcast receiver load; sel_good is the sale row last touched; sale_tag
     * is 1 for the list adapter and 2 for the grid adapter.
     */
    private int type = 1, sel_good = -1, sale_tag = 2;
    private View v_div, v_life_sale, v_home_life;
    /**
     * isFirst lets only the first profile response pick the opening tab; isShare tells the upload
     * thread and mHandler whether the current upload is a share image or a profile picture.
     */
    private boolean isFirst = true, isMine = false, isShare = false;
    /**
     * headUrl is the upload address returned for img_key; img_key is the storage key built by
     * sendHeader and reused by updateHead and the share image URL; msg is the share text typed by
     * the user.
     */
    private String headUrl, img_key, msg;
    private Thread thread;
    /**
     * shareT picks the share target in mHandler: 1 WeChat moments, 2 WeChat chat, 3 QQ, 4 Sina
     * Weibo.
     */
    private int share_type = 1, shareT = 0;// 1-发生活，2-发广播
    private ShareObj shareObj;

    /**
     * Hands the layout resource to TakeActivity, which inflates it.
     */
    public CenterActivity() {
        super(R.layout.act_per_center);
    }

    @Override
    public void getIntentData() {
        // The receiver is registered here and unregistered in onDestroy; the actions it reacts to
        // are handled in mBroadcastReceiver at the end of the class.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.zalbezo.maoquan.activity.cat.Zan");
        mFilter.addAction("com.zalbezo.maoquan.activity.cat.CommentActivity");
        mFilter.addAction("com.zalbezo.maoquan.activity.cat.delete");
        mFilter.addAction("com.zalbezo.maoquan.activity.cat.attention");

        mFilter.addAction("com.zalbezo.maoquan.activity.show.Zan");
        mFilter.addAction("com.zalbezo.maoquan.activity.show.comment");
        mFilter.addAction("com.zalbezo.maoquan.activity.show.delete");
        mFilter.addAction("com.zalbezo.maoquan.activity.show.Attetion");
        mFilter.addAction("com.zalbezo.maoquan.activity.user.UserAttitionActivity");

        mFilter.addAction("com.zalbezo.maoquan.activity.cat.AttentionCat");
        mFilter.addAction("com.zalbezo.maoquan.activity.issue.CATArticlesActivity.edit");

        registerReceiver(mBroadcastReceiver, mFilter);
        // The intent must carry a serializable HashMap under "data" with "personId" and "type"
        // entries; without the extras bundle this line throws before any view is set up.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        personId = map.get("personId");
        acountType = map.get("type");
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity and
     * its callbacks run there; the upload thread posts to it so UI and network follow-ups happen
     * off the worker thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // The worker thread that sent this message is finished, so the reference is dropped
            // whatever the outcome.
            thread = null;
            switch (msg.what) {
                // The share points at the image just uploaded: AppConfig.IMAGE_URL plus the same
                // img_key that sendHeader built, so it only works after the PUT succeeded.
                case 1:// 分享图片成功
                    shareObj = new ShareObj();
                    shareObj.setImageUrl(AppConfig.IMAGE_URL + img_key);
                    switch (shareT){
                        case 1:
                            // On success the progress dialog, the text-input dialog and whichever
                            // preview dialog exists are closed; on failure only the progress
                            // dialog goes, leaving the preview open for another try.
                            ShareUtil.shareWechatMoment(CenterActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    // dia_msg always exists here because initViews creates it, and
                                    // dia_put_share exists because a share can only start from the
                                    // dialog showDiaMsg opened.
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if(dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    // Only one of the two preview dialogs may have been built in
                                    // this session, so each is null-checked before use.
                                    if(dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if(dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 2:
                            ShareUtil.shareWechat(CenterActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if(dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if(dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if(dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 3:
                            ShareUtil.shareQQ(CenterActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if(dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if(dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if(dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 4:
                            ShareUtil.shareSina(CenterActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if(dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if(dia_share_gb != null && dia_share_gb.isShowing()) {
                                        dia_share_gb.dismiss();
                                    }
                                    if(dia_share_cat_life != null && dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    if(dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                    }

                    break;
                case 2:// 图片上传成功
                    // The file now sits at headUrl; updateHead tells the server to make img_key
                    // the profile picture, and its reply arrives as rq_update_head.
                    updateHead();
                    break;
                case 3:// 图片上传失败
                    showToast("上传失败");
                    // Closes the progress dialog of whichever flow started the upload; isShare
                    // still holds the value set when that flow began.
                    if(isShare) {
                        dia_msg.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onTaskFail(BaseModel result) {
        if ("rq_get_my_showfiel".equals(result.getRequest_code())) {// 获取猫秀数据
            // A running spinner means a first-page load (startLink or pull-to-refresh) failed, so
            // only the spinner is stopped and the page stays 1.
            if (pv_home.getSwipe_layout().isRefreshing()) {
                pv_home.getSwipe_layout().setRefreshing(false);
            } else {
                // A failed load-more is rolled back so the next attempt asks for the same page
                // again; for example page 3 fails, the counter returns to 2, and the next
                // onLoadMore requests page 3 again. The guard keeps the counter at 1 or more.
                if (home_page > 1) {
                    home_page--;
                }
                home_adapter.loadMoreFail();
            }
        } else if ("rq_get_my_catthings".equals(result.getRequest_code())) {// 猫事数据
            if (pv_life.getSwipe_layout().isRefreshing()) {
                pv_life.getSwipe_layout().setRefreshing(false);
            } else {
                if (life_page > 1) {
                    life_page--;
                }
                life_adapter.loadMoreFail();
            }
        } else if ("rq_get_my_saleing".equals(result.getRequest_code())) {// 猫交易数据
            if (pv_sale.getSwipe_layout().isRefreshing()) {
                pv_sale.getSwipe_layout().setRefreshing(false);
            } else {
                if (sale_page > 1) {
                    sale_page--;
                }
                // The failure is reported to whichever sale adapter initSale created.
                if (sale_tag == 1) {
                    sale_adapter.loadMoreFail();
                } else {
                    sale_gv_adapter.loadMoreFail();
                }
            }
        } else if("rq_send_file_head".equals(result.getRequest_code())||"rq_update_head".equals(result.getRequest_code())){
            // On failure of either step, whichever upload progress dialog is showing, for a
            // profile picture or a share, is closed.
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            if (dia_msg.isShowing()){
                dia_msg.dismiss();
            }
        } else if ("rq_show_zan".equals(result.getRequest_code())) {
            // Dropping the head entry keeps the queue aligned with the requests still pending;
            // this pairing holds only if responses come back in the order the requests were sent.
            showZanModels.remove(0);
        } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {
            cancelShowZanModels.remove(0);
        } else if ("rq_send_zan".equals(result.getRequest_code())) {
            zanModels.remove(0);
        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
            cancelZanModels.remove(0);
        }

        // The base class still gets every failure after the local cleanup above.
        super.onTaskFail(result);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("/employee/info.json".equals(result.getRequest_code())) {
            // The profile that came back is kept in otherModel for the follow, edit and upload
            // branches below.
            UserModel userModel = (UserModel) result.getResult();
            otherModel = userModel;
            // All three action views are hidden first, and the isMine and iscollect checks below
            // show only the ones that apply.
            tv_edit_user.setVisibility(View.GONE);
            iv_msg_set.setVisibility(View.GONE);
            tv_attention.setVisibility(View.GONE);
            AccountShow.loadRoundWebImageFull(this, iv_head, userModel.getHeadimg(),
                    R.drawable.ic_head_default);
            tv_name.setText(userModel.getNickname());
            AccountShow.showAcountType(acountType, tv_detail_tag);
            // Measures the name with no width limit to get its natural size; the branches below
            // size the name view and the divider v_div from that width.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tv_name.measure(w, h);
            int height = tv_name.getMeasuredHeight();
            int width = tv_name.getMeasuredWidth();
            // City and tag widths come from their last measure pass and are not measured again
            // here; together with dim177 they are the space the row needs besides the name.
            int city_w = tv_city.getMeasuredWidth();
            int tag_w = tv_detail_tag.getMeasuredWidth();
            int other_all_w = city_w + tag_w + getResources().getDimensionPixelOffset(R.dimen.dim177);
            // A short name gets a fixed dim193 box with centred text and a dim70 divider, so short
            // names all take the same space.
            if (width <= getResources().getDimensionPixelOffset(R.dimen.dim193)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.dim193), height);
                tv_name.setLayoutParams(layoutParams);
                tv_name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.dim70), height);
                v_div.setLayoutParams(layoutParams1);
            } else {
                // A medium name keeps its own width and the divider fills up to dim263, so the two
                // always add up to dim263; for example, if dim263 resolves to 263px and the name
                // measures 200px, the divider gets 63px.
                if (width <= getResources().getDimensionPixelOffset(R.dimen.dim228)) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    tv_name.setGravity(Gravity.NO_GRAVITY);
                    tv_name.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.dim263) - width, height);
                    v_div.setLayoutParams(layoutParams1);
                } else {
                    // A long name that would push the row past the screen is cut down to what
                    // remains; for example, a 1080px screen, 500px of other items and a 700px name
                    // give the name 580px.
                    if (other_all_w + width > ApplicationEx.getInstance().getDeviceWidth()) {
                        width = ApplicationEx.getInstance().getDeviceWidth() - other_all_w;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        tv_name.setGravity(Gravity.NO_GRAVITY);
                        tv_name.setLayoutParams(layoutParams);

                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                getResources().getDimensionPixelOffset(R.dimen.dim35), height);
                        v_div.setLayoutParams(layoutParams1);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        tv_name.setGravity(Gravity.NO_GRAVITY);
                        tv_name.setLayoutParams(layoutParams);

                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                getResources().getDimensionPixelOffset(R.dimen.dim35), height);
                        v_div.setLayoutParams(layoutParams1);
                    }
                }
            }
            if (isMine) {
                tv_edit_user.setVisibility(View.VISIBLE);
                iv_msg_set.setVisibility(View.VISIBLE);
                tv_edit_user.setText("编辑个人资料");

                iv_add_head.setVisibility(View.VISIBLE);
                iv_msg_set.setImageResource(R.drawable.ic_msg_set);
                // When the profile has no city, the location stored in SPUtil is used, and only
                // its city name is shown; if either stored value is empty the text falls back to
                // "未知".
                if (TextUtils.isEmpty(userModel.getCityname())) {
                    String provincename = (String) SPUtil.getObjectFromShare("key_province");
                    String cityname = (String) SPUtil.getObjectFromShare("key_city");
                    if (TextUtils.isEmpty(provincename) || TextUtils.isEmpty(cityname)) {
                        tv_city.setText("未知");
                    } else {
                        tv_city.setText(cityname);
                    }
                } else {
                    tv_city.setText(userModel.getCityname());
                }

            } else {
                if (TextUtils.isEmpty(userModel.getCityname())) {
                    tv_city.setText("未知");
                } else {
                    tv_city.setText(userModel.getCityname());
                }

                iv_add_head.setVisibility(View.GONE);
                // An iscollect of "1" shows the message button with the unfollow icon; any other
                // value shows only the follow button, matching the values the follow and unfollow
                // responses below write.
                if ("1".equals(userModel.getIscollect())) {
                    tv_edit_user.setVisibility(View.VISIBLE);
                    iv_msg_set.setVisibility(View.VISIBLE);
                    tv_edit_user.setText("发消息");
                    iv_msg_set.setImageResource(R.drawable.btn_no_attetion);
                } else {
                    tv_attention.setVisibility(View.VISIBLE);
                }
            }

            tv_cat_num.setText(userModel.getCollectcatcount());
            tv_user_num.setText(userModel.getCollectcount());
            tv_fans_num.setText(userModel.getFanscount());

            // A missing or non-numeric level is treated as 0, which keeps the sale tab hidden
            // unless accounttypestatus is "1".
            int level = 0;
            try {
                level = Integer.parseInt(userModel.getScorelevel());
            } catch (Exception e) {
            }

            // The sale tab appears only when the user has a mobile number, certificationstatus is
            // "1", and either the level is at least 2 or accounttypestatus is "1"; for example
            // level "3" with a mobile and status "1" shows it, and level "1" needs
            // accounttypestatus "1".
            if (!TextUtils.isEmpty(userModel.getMobile())
                    && "1".equals(userModel.getCertificationstatus())
                    && (level >= 2 || "1".equals(userModel.getAccounttypestatus()))) {
                tv_sale.setVisibility(View.VISIBLE);
                v_life_sale.setVisibility(View.VISIBLE);
            } else {
                tv_sale.setVisibility(View.GONE);
                v_life_sale.setVisibility(View.GONE);
            }

            // Only the first profile load opens a tab; later reloads (after editing or a follow
            // change) leave the current tab and its data alone.
            if (isFirst) {
                isFirst = false;
                changeType(1);
            }

            // The fetched profile carries no session token, so the current one is copied onto it
            // before it replaces the stored user; otherModel and userModel are the same object
            // here.
            if (isMine) {
                otherModel.setToken(getNowUser().getToken());
                otherModel.setFirst(false);
                setNowUser(userModel);
            }
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            // The server returns a list whose first element is the address to PUT the file to; the
            // rest of the list is not read.
            headUrl = model.get(0);
            // The upload runs off the main thread and reports back through mHandler with what 1
            // (share uploaded), 2 (profile picture uploaded) or 3 (failed).
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    // A local msg that shadows the share-text field; it starts as "1" so an
                    // exception in put leaves it non-empty and the upload counts as failed.
                    String msg = "1";
                    String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
                    // A profile photo is scaled by BitmapUtil.getimage with 1000 by 1000 limits
                    // and saved to temps.jpg before upload; if saving fails the partial file is
                    // deleted and the PUT then uses the missing path.
                    if (!isShare) {// 不是分享
                        boolean flag = BitmapUtil.saveBitmap2file(
                                BitmapUtil.getimage(path, 1000, 1000), tempPath);
                        File file = new File(tempPath);
                        if (!flag && file.exists()) {
                            file.delete();
                        }
                    } else {
                        // A share image is already a rendered, saved file, so it is uploaded as
                        // is.
                        tempPath = path;
                    }
                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
                    // GetPictureUtil.put signals success by returning an empty string; any text,
                    // or the "1" left after an exception, is treated as failure.
                    if (TextUtils.isEmpty(msg)) {
                        if(isShare) {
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
            HeadimgModel model = (HeadimgModel) result.getResult();
            // The new address is stored on otherModel so that, for one's own profile, the stored
            // current user picks it up too.
            otherModel.setHeadimg(model.getHeadimg());
            AccountShow.loadRoundWebImageFull(this, iv_head, model.getHeadimg(), R.drawable.ic_head_default);
            dialog.dismiss();
            showToast("修改成功");

            if (isMine) {
                setNowUser(otherModel);
            }
        } else if ("rq_get_my_showfiel".equals(result.getRequest_code())) {// 猫秀
            ArrayList<ShowFieldModel> models = (ArrayList<ShowFieldModel>) result.getResult();
            // Page 1 replaces the list through refreshData and later pages are appended through
            // loadMoreData; PullView handles the adapter's refresh and load-more state.
            if (home_page == 1) {
                pv_home.refreshData(models);
            } else {
                pv_home.loadMoreData(models);
            }
        } else if ("rq_show_zan".equals(result.getRequest_code())) {// 猫秀赞
            // The row is the one kept when the request was sent; the grid adapter adds no
            // header offset here.
            ShowFieldModel zanned = showZanModels.remove(0);
            zanned.setIspraise("1");
            // The row may be gone by now, for example replaced by a refresh of the list, in which
            // case indexOf returns -1 and nothing is redrawn.
            int zanIndex = home_data.indexOf(zanned);
            if (zanIndex != -1) {
                home_adapter.notifyItemChanged(zanIndex);
            }
        } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {// 取消猫秀赞
            ShowFieldModel zanned = cancelShowZanModels.remove(0);
            zanned.setIspraise("0");
            int zanIndex = home_data.indexOf(zanned);
            if (zanIndex != -1) {
                home_adapter.notifyItemChanged(zanIndex);
            }
        } else if ("rq_get_my_catthings".equals(result.getRequest_code())) {// 猫事
            ArrayList<CatTingsModel> models = (ArrayList<CatTingsModel>) result.getResult();
            if (life_page == 1) {
                pv_life.refreshData(models);
            } else {
                pv_life.loadMoreData(models);
            }
        } else if ("rq_send_zan".equals(result.getRequest_code())) {// 发送猫事赞
            // The row is the one kept when the request was sent.
            CatTingsModel zanned = zanModels.remove(0);
            zanned.setIspraise("1");
            // The praise count is stored as text, so it is parsed, raised by one and turned back
            // into text; for example "5" becomes "6".
            zanned.setPraisecount((Integer.valueOf(zanned.getPraisecount()) + 1) + "");
            int zanIndex = life_data.indexOf(zanned);
            if (zanIndex != -1) {
                // Adapter positions count header views, so the list index is shifted by the header
                // count to redraw the right row.
                life_adapter.notifyItemChanged(zanIndex + life_adapter.getHeaderLayoutCount());
            }
        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {// 取消猫事赞
            CatTingsModel zanned = cancelZanModels.remove(0);
            zanned.setIspraise("0");
            // Mirror of the like branch: "5" becomes "4" and the row is redrawn at its
            // header-adjusted position.
            zanned.setPraisecount((Integer.valueOf(zanned.getPraisecount()) - 1) + "");
            int zanIndex = life_data.indexOf(zanned);
            if (zanIndex != -1) {
                life_adapter.notifyItemChanged(zanIndex + life_adapter.getHeaderLayoutCount());
            }
        } else if ("rq_report_catthings".equals(result.getRequest_code())) {// 举报
            showToast(result.getMsg());
        } else if ("rq_delete_cat".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // sel_item is the row whose delete button was last pressed; the same field is also set
            // by the share button, so it points at the latest of those actions.
            life_adapter.remove(sel_item);
        } else if ("rq_get_my_saleing".equals(result.getRequest_code())) {
            ArrayList<MyHomeSaleModel> models = (ArrayList<MyHomeSaleModel>) result.getResult();
            if (sale_page == 1) {
                pv_sale.refreshData(models);
            } else {
                pv_sale.loadMoreData(models);
            }
        } else if ("rq_attation_user".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // With no known fan count the count is set to "1"; otherwise it is parsed (0 if
            // unreadable) and raised by one, for example "12" becomes "13", and shown.
            if (TextUtils.isEmpty(otherModel.getFanscount())) {
                otherModel.setIscollect("1");
                otherModel.setFanscount("1");
            } else {
                int count = 0;
                try {
                    count = Integer.valueOf(otherModel.getFanscount());
                } catch (Exception e) {
                }
                otherModel.setIscollect("1");
                otherModel.setFanscount(count + 1 + "");
                tv_fans_num.setText(otherModel.getFanscount());
            }
            // After following, the follow button gives way to the message button and the unfollow
            // icon, the same state a fresh profile load shows when iscollect is "1".
            tv_edit_user.setText("发消息");
            tv_edit_user.setVisibility(View.VISIBLE);
            iv_msg_set.setVisibility(View.VISIBLE);
            tv_attention.setVisibility(View.GONE);
            iv_msg_set.setImageResource(R.drawable.btn_no_attetion);

            // This activity is registered for the same action, so the broadcast also makes its own
            // receiver reload the profile, besides telling other screens about the change.
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.user.UserAttitionActivity");
            sendBroadcast(intent);
        } else if ("rq_cancel_attation_user".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Mirror of the follow branch: the count drops by one, for example "13" becomes "12",
            // and iscollect is set to "0".
            if (TextUtils.isEmpty(otherModel.getFanscount())) {
                otherModel.setIscollect("0");
                otherModel.setFanscount("0");
            } else {
                int count = 0;
                try {
                    count = Integer.valueOf(otherModel.getFanscount());
                } catch (Exception e) {
                }
                otherModel.setIscollect("0");
                otherModel.setFanscount(count - 1 + "");
                tv_fans_num.setText(otherModel.getFanscount());
            }
            // After unfollowing only the follow button is shown, the same state a profile load
            // gives when iscollect is not "1".
            tv_edit_user.setVisibility(View.GONE);
            iv_msg_set.setVisibility(View.GONE);
            tv_attention.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.user.UserAttitionActivity");
            sendBroadcast(intent);
        } else if ("rq_delete_my_goods".equals(result.getRequest_code())) {
            showToast("删除成功");
            // sel_good was set when the row's delete button was pressed, and removal goes to
            // sale_adapter, the list adapter that has the delete button.
            sale_adapter.remove(sel_good);
        }
    }

    @Override
    protected void showData(String filePath, boolean isPhoto) {
        path = filePath;
        isShare = false;
        dialog.show();
        sendHeader();
    }

    @Override
    public void findIds() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        v_div = findViewById(R.id.v_div);
        iv_add_head = (ImageView) findViewById(R.id.iv_add_head);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        tv_cat_num = (TextView) findViewById(R.id.tv_cat_num);
        tv_user_num = (TextView) findViewById(R.id.tv_user_num);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        rl_smoke_cat = (RelativeLayout) findViewById(R.id.rl_smoke_cat);
        rl_attent_user = (RelativeLayout) findViewById(R.id.rl_attent_user);
        rl_fans = (RelativeLayout) findViewById(R.id.rl_fans);

        tv_edit_user = (TextView) findViewById(R.id.tv_edit_user);
        tv_detail_tag = (TextView) findViewById(R.id.tv_detail_tag);

        iv_msg_set = (ImageView) findViewById(R.id.iv_msg_set);
        tv_city = (TextView) findViewById(R.id.tv_city);

        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_life = (TextView) findViewById(R.id.tv_life);
        tv_sale = (TextView) findViewById(R.id.tv_sale);

        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_life = (LinearLayout) findViewById(R.id.ll_life);
        ll_sale = (LinearLayout) findViewById(R.id.ll_sale);

        iv_fba = (ImageView) findViewById(R.id.iv_fba);
        v_life_sale = findViewById(R.id.v_life_sale);
        v_home_life = findViewById(R.id.v_home_life);
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        dialog = DialogUtil.getProgressDialog(this, "正在上传...");
        // The page is the user's own when personId equals the signed-in user's id; this flag gates
        // picture editing, the settings button and the contacts links.
        if (getNowUser().getUserid().equals(personId)) {
            isMine = true;
        } else {
            isMine = false;
        }
        // The share progress dialog takes an extra true flag from DialogUtil that the upload
        // dialog does not pass.
        dia_msg = DialogUtil.getProgressDialog(this, "正在执行分享操作...", true);
        initHome();
        initLife();
        // initSale reads acountType, which getIntentData fills from the intent.
        initSale();
        getPersonInfo();
        initEvent();
    }

    private void initHome() {
        // Each of the three grid columns gets the screen width minus two gaps, divided by three;
        // for example 1080px with a 3px gap gives (1080 - 6) / 3 = 358px per cell.
        float width = ApplicationEx.getInstance().getDeviceWidth();
        float gap = getApplicationContext().getResources().getDimension(R.dimen.dim2);
        width = (width - 2 * gap) / 3;

        home_adapter = new PerCenterAdapter(home_data, width);
        home_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("Id", home_data.get(position).getId());
                // The clicked position is passed along with the id as "zanItem".
                map.put("zanItem", position);
                startActivity(ShowDetailActivity.class, map);
            }
        });
        home_adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Liking and unliking are decided by the row's current ispraise value; the row is
                // queued before the request so that its response finds it at the head of the
                // queue.
                sel_item = position;
                if ("1".equals(home_data.get(position).getIspraise())) {// 取消赞
                    cancelShowZanModels.add(home_data.get(position));
                    cancelShowfieldZanNodia(home_data.get(position).getId());
                } else {// 赞
                    showZanModels.add(home_data.get(position));
                    sendShowfieldZanNodia(home_data.get(position).getId());
                }
            }
        });
        pv_home = new PullView(this, ll_home, R.id.swipe_layout, R.id.rv_common, home_data, new GridLayoutManager(this, 3), home_adapter,
                null, null, this);
        // The show tab asks PullView for pages of 18 items, which fills six rows of the
        // three-column grid.
        pv_home.setPageSize(18);
    }

    private void initLife() {
        life_adapter = new CatLifeAdapter(this, life_data);
        life_adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Child views of one life row share this listener and are told apart by view id.
                switch (v.getId()) {
                    case R.id.iv_share:// 分享
                        sel_item = position;
                        // share_type records which preview onClick opens after the text is
                        // entered: type "1" gives the life preview and anything else the broadcast
                        // preview.
                        if("1".equals(life_data.get(position).getType())){
                            share_type = 1;
                        }else{
                            share_type = 2;
                        }
                        showDiaMsg();
                        break;
                    case R.id.ll_comment:// 评论
                        String titleName;
                        // Comments on a type "2" item get the title "广播"; other items use their
                        // own title.
                        if (!TextUtils.isEmpty(life_data.get(position).getType()) && "2".equals(life_data.get(position).getType())) {
                            titleName = "广播";
                        } else {
                            titleName = life_data.get(position).getTitle();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("catThingsId", life_data.get(position).getId());
                        map.put("type", "2");
                        map.put("title", titleName);
                        startActivity(CommentChatActivity.class, map);
                        break;
                    case R.id.ll_zan:// 赞
                        // Same queue-then-send pattern as the show tab, with the cat like
                        // requests, whose replies are matched in onTaskSuccess and onTaskFail.
                        if ("1".equals(life_data.get(position).getIspraise())) {
                            cancelZanModels.add(life_data.get(position));
                            ProtocolBill.getInstance().cancelCatZanNodia(CenterActivity.this, CenterActivity.this,
                                    life_data.get(position).getId());

                        } else {
                            zanModels.add(life_data.get(position));
                            ProtocolBill.getInstance().sendCatZanNodia(CenterActivity.this, CenterActivity.this,
                                    life_data.get(position).getId());
                        }
                        break;
                    case R.id.iv_cat_story:// 分享
                        // A type "2" item opens SendBrodcastActivity, any other opens
                        // CatthingShareActivity, each with the whole item.
                        if("2".equals(life_data.get(position).getType())){
                            startActivity(SendBrodcastActivity.class, life_data.get(position));
                        }else {
                            startActivity(CatthingShareActivity.class, life_data.get(position));
                        }
                        break;
                    case R.id.iv_gb_img:// 预览广播大图
                        // The large-picture viewer takes a list, so the item's single picture is
                        // wrapped in a one-element list.
                        ArrayList<CatThingDetailPicModel> picModels = new ArrayList<>();
                        CatThingDetailPicModel model = new CatThingDetailPicModel();
                        model.setImage(life_data.get(position).getPicurl());
                        picModels.add(model);
                        startActivity(ViewBigPicActivity.class, picModels);
                        break;
                    case R.id.rl_read_report:
                        sel_item = position;
                        // Users can delete their own items and can only report other people's;
                        // both ask for confirmation before the request is sent.
                        if (getNowUser().getUserid().equals(life_data.get(position).getUserid())) {
                            DialogUtil.getAlertDialog(CenterActivity.this, "", "确定删除吗？", "确定", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ProtocolBill.getInstance().delCatThing(CenterActivity.this,
                                                    CenterActivity.this, life_data.get(position).getId());
                                        }
                                    }).show();
                        } else {
                            DialogUtil.getAlertDialog(CenterActivity.this, "", "确定举报吗？", "确定", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ProtocolBill.getInstance().reportCatThings(CenterActivity.this,
                                                    CenterActivity.this, life_data.get(position).getId(), "");
                                        }
                                    }).show();
                        }
                        break;
                }
            }
        });
        life_adapter.setNeedShwo(true);
        life_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type "2" items have no detail screen, so tapping their row does nothing.
                if (!"2".equals(life_data.get(position).getType())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Id", life_data.get(position).getId());
                    map.put("zanItem", position);
                    startActivity(CatThingsDetailActivity.class, map);
                }
            }
        });
        // No LayoutManager is passed for the life tab, unlike the show and sale tabs.
        pv_life = new PullView(this, ll_life, R.id.swipe_layout, R.id.rv_common, life_data, null, life_adapter,
                null, null, this);
    }

    private void initSale() {
        // An acountType of "2" gets a one-column list with edit and delete buttons; any other
        // value gets a two-column grid with item clicks only.
        if ("2".equals(acountType)) {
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
            sale_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The touched row is kept in a field because the confirm callback reads it
                    // later, and the delete response removes that row by it.
                    sel_good = position;
                    switch (view.getId()) {
                        case R.id.tv_delete:
                            DialogUtil.getAlertDialog(CenterActivity.this, "", "是否确认删除？", "确定", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ProtocolBill.getInstance().deleteCommodity(CenterActivity.this, CenterActivity.this, sale_data.get(sel_good).getId());

                                        }
                                    }).show();
                            break;
                        case R.id.tv_edit:
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("id", sale_data.get(sel_good).getId());
                            map.put("type", "1");
                            // The editor opens with the goods id, type "1" and isEdit set, so it
                            // edits this item instead of creating one.
                            map.put("isEdit", true);
                            startActivity(CatArticlesActivity.class, map);
                            break;
                    }
                }
            });
            // The list adapter is told whether the viewer owns these goods, by the same id
            // comparison as isMine.
            if (getNowUser().getUserid().equals(personId)) {
                sale_adapter.setMine(true);
            } else {
                sale_adapter.setMine(false);
            }
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            pv_sale = new PullView(this, ll_sale, R.id.swipe_layout, R.id.rv_common, sale_data, layoutManager, sale_adapter,
                    null, null, this);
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
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
            pv_sale = new PullView(this, ll_sale, R.id.swipe_layout, R.id.rv_common, sale_data, layoutManager, sale_gv_adapter,
                    null, null, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                // Only the owner can change the picture; on someone else's profile the tap is
                // ignored.
                if (isMine) {
                    showPicDialog();
                }

                break;
            case R.id.rl_smoke_cat:
                startActivity(SmokeCatActivity.class, personId);
                break;
            case R.id.rl_attent_user:
                if (isMine) {
                    startActivity(ContactsActivity.class, 2);
                }

                break;
            case R.id.rl_fans:
                if (isMine) {
                    startActivity(ContactsActivity.class, 3);
                }

                break;
            case R.id.tv_attention:
                // Following needs the loaded profile, because its response updates otherModel;
                // before that loads a network-error toast is shown.
                if (otherModel != null) {
                    attationUser(personId);
                } else {
                    showToast("网络异常");
                }
                break;
            case R.id.tv_edit_user:
                if(otherModel==null){
                    showToast("网络异常");
                    break;
                }
                if (isMine) {
                    // The owner edits the profile with request code 1, and onActivityResult
                    // reloads it when the editor returns RESULT_OK; for other users the same
                    // button opens a chat.
                    startActivityForResult(PerEditActivity.class, otherModel, 1);
                } else {
                    startActivity(ChatMessageActivity.class, personId);
                }
                break;
            case R.id.iv_msg_set:
                // The same icon is the settings button on one's own page and the unfollow button
                // on someone else's.
                if (isMine) {// 设置
                    startActivity(SetActivity.class);
                } else {// 取消关注
                    cancelAttationUser(personId);
                }
                break;
            case R.id.tv_home://首页
                changeType(1);
                break;
            case R.id.tv_life://生活
                changeType(2);
                break;
            case R.id.tv_sale://交易
                changeType(3);
                break;
            case R.id.iv_fba:
                finish();
                break;
            case R.id.iv_rank_close:// 关闭
                dia_put_share.dismiss();
                break;
            case R.id.ll_camera:
                takePhoto();
                picDialog.dismiss();
                break;
            case R.id.ll_select:
                selectFromAlbum();
                picDialog.dismiss();
                break;
            case R.id.tv_cancel:
                picDialog.dismiss();
                break;
            case R.id.tv_share:
                // The text is stored in the msg field because the preview builders read it from
                // there; empty text stops the share with a toast.
                msg = et_put_share.getText().toString().trim();
                if(TextUtils.isEmpty(msg)) {
                    showToast("请输入分享内容");
                    return;
                } else {
                    // The keyboard is hidden before the preview dialog opens, and share_type, set
                    // when the share button was pressed, chooses which preview is built.
                    hideRJP(this);
                    if(share_type == 1) {
                        showDiaLife();
                    } else {
                        showDiaGb();
                    }
                }
                break;

        }
    }

    /**
     * Shows the spinner and requests the first page of the visible tab.
     */
    private void startLink() {
        // Unlike onRefresh, this turns the spinner on itself, so onTaskFail treats a failure as a
        // first-page failure and leaves the page at 1.
        switch (type) {
            case 1:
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

    // 拍照
    private void showPicDialog() {
        // The picture dialog is inflated once and reused; its listeners are set again on every
        // call.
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

    private void changeType(int itemType) {
        // All panels are hidden, all tab labels cleared and every running spinner stopped before
        // the chosen tab is shown.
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

        // type must be set before startLink, which loads whichever tab type names.
        type = itemType;

        switch (itemType) {
            case 1:
                tv_home.setSelected(true);
                ll_home.setVisibility(View.VISIBLE);
                // A tab is loaded only the first time it is opened with no data; switching back
                // later keeps what was already shown.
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

    private void getPersonInfo() {
        // The result arrives as "/employee/info.json" in onTaskSuccess, which fills the header
        // and, on first load, opens the show tab.
        ProtocolBill.getInstance().getUserInfo(this, this, personId);
    }

    /**
     * 获取猫秀
     */
    public void getShow() {
        // Asks for page home_page of personId's shows; the result arrives as rq_get_my_showfiel.
        ProtocolBill.getInstance().getMyShowCat(this, this, home_page, personId);
    }

    /**
     * 猫生活
     */
    private void getMyLife() {
        // Asks for page life_page of personId's life items; the result arrives as
        // rq_get_my_catthings.
        ProtocolBill.getInstance().getMyLife(this, this, life_page, personId);
    }

    /**
     * 猫交易
     */
    private void getMySale() {
        // Asks for page sale_page of personId's goods; the result arrives as rq_get_my_saleing.
        ProtocolBill.getInstance().getMySale(this, this, sale_page, personId);
    }

    /**
     * 关注用户
     *
     * @param userId
     */
    private void attationUser(String userId) {
        ProtocolBill.getInstance().attationUser(this, this, userId);
    }

    /**
     * 取消关注用户
     *
     * @param userId
     */
    private void cancelAttationUser(String userId) {
        ProtocolBill.getInstance().cancelAttationUser(this, this, userId);
    }

    /**
     * 猫秀发赞
     */
    private void sendShowfieldZanNodia(String showId) {
        ProtocolBill.getInstance().sendShowfieldZanNodia(this, this, showId);
    }

    /**
     * 猫秀取消赞
     */
    private void cancelShowfieldZanNodia(String showId) {
        ProtocolBill.getInstance().cancelShowfieldZanNodia(this, this, showId);
    }

    /**
     * 获取图片上传地址
     */
    private void sendHeader() {
        // The key takes the form imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<millis><ext>, with the
        // date parts cut at fixed positions of the yyyy-MM-dd string and the millisecond time
        // keeping keys distinct.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        // The extension is taken from the last dot of path, dot included, so path must contain a
        // dot.
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7)
                + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        // The server answers with an upload address for this key as rq_send_file_head, which
        // starts the upload thread in onTaskSuccess.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    private void updateHead() {
        // Sent only after the file PUT succeeded; the reply, rq_update_head, shows and stores the
        // new picture.
        ProtocolBill.getInstance().updateHeader(this, this, img_key);
    }

    private void initEvent() {
        // Header and tab listeners are set here; the dialog buttons get theirs when each dialog is
        // built.
        rl_head.setOnClickListener(this);
        tv_edit_user.setOnClickListener(this);
        rl_smoke_cat.setOnClickListener(this);
        rl_attent_user.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        iv_msg_set.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        tv_life.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        iv_fba.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
    }

    // 分享弹框
    private void showDiaMsg() {
        // The input dialog is built once and its text cleared on every call, so an earlier message
        // never carries over.
        if (dia_put_share == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_show_cat_content, null);
            et_put_share = (EditText) view.findViewById(R.id.et_put_share);
            TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
            ImageView iv_rank_close = (ImageView) view.findViewById(R.id.iv_rank_close);
            iv_rank_close.setOnClickListener(this);
            tv_share.setOnClickListener(this);
            et_put_share.setText("");
            dia_put_share = DialogUtil.getDialogCer(this, view);

        } else {
            et_put_share.setText("");
            dia_put_share.show();
        }
    }

    // 广播分享弹框
    private void showDiaGb() {
        // The broadcast preview is rebuilt on every call so it shows the current sel_item and msg.
        dia_share_gb = null;
        if (dia_share_gb == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_share_gb, null);
            TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
            final LinearLayout ll_share_gb = (LinearLayout) view.findViewById(R.id.ll_share_gb);
            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia_share_gb.dismiss();
                }
            });
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WeChat targets first check that WeChat is installed; the QQ and Sina targets
                    // below skip that check.
                    if (AccountShow.isWeixinAvilible(CenterActivity.this)) {
                        shareT = 1;
                        // isShare is set before the upload starts so the thread sends the file as
                        // is and mHandler shares instead of updating the picture.
                        isShare = true;
                        // The preview layout is drawn to a bitmap and saved as share_temp.jpg,
                        // which becomes path for the upload started by sendHeader.
                        Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CenterActivity.this)) {
                        shareT = 2;
                        isShare = true;
                        Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 3;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });
            LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 4;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });
            initShareGb(view);
            dia_share_gb = DialogUtil.getDialogAll(this, view);
        }
    }

    private void initShareGb(View view) {
        // Fills the broadcast preview from life_data at sel_item and the typed msg, with the
        // sharer's own nickname; sel_item must still point at the row whose share button was
        // pressed.
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);
        TextView tv_gb_content = (TextView) view.findViewById(R.id.tv_gb_content);
        TextView tv_share_gb_content = (TextView) view.findViewById(R.id.tv_share_gb_content);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());

        AccountShow.loadRoundWebImageFull(this, iv_head_img, life_data.get(sel_item).getHeadimg(), 0);
        tv_publish_user_name.setText(life_data.get(sel_item).getNickname());
        // The broadcast text and its link are joined on two lines.
        tv_gb_content.setText(life_data.get(sel_item).getContent() + "\n" + life_data.get(sel_item).getLinkurl());
        tv_share_gb_content.setText(msg);
    }

    // 分享生活弹框
    private void showDiaLife() {
        // Rebuilt on every call for the same reason as the broadcast preview; the four targets
        // follow the same steps, drawing ll_cat_life instead.
        dia_share_cat_life = null;
        if (dia_share_cat_life == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_share_cat_life, null);
            TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
            final LinearLayout ll_cat_life = (LinearLayout) view.findViewById(R.id.ll_cat_life);
            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dia_share_cat_life.dismiss();
                }
            });
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CenterActivity.this)) {
                        shareT = 1;
                        isShare = true;
                        Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CenterActivity.this)) {
                        shareT = 2;
                        isShare = true;
                        Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                        BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                        dia_msg.show();
                        path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                        sendHeader();
                    } else {
                        showToast("请先安装微信");
                    }
                }
            });
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 3;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });
            LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 4;
                    isShare = true;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");

                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });
            initShareLife(view);
            dia_share_cat_life = DialogUtil.getDialogAll(this, view);
        }
    }

    // 分享生活
    private void initShareLife(View view) {
        // Fills the life preview from the selected row: story header image, title, author,
        // content, then the typed msg and the sharer's nickname.
        ImageView iv_cat_share_head = (ImageView) view.findViewById(R.id.iv_cat_share_head);
        AccountShow.loadWebImage(this, iv_cat_share_head, life_data.get(sel_item).getCatstoryheadimg(), R.drawable.bg_cat_detail_info);
        TextView tv_share_cat_title = (TextView) view.findViewById(R.id.tv_share_cat_title);
        tv_share_cat_title.setText(life_data.get(sel_item).getTitle());
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        AccountShow.loadRoundWebImageFull(this, iv_head_img, life_data.get(sel_item).getHeadimg(), 0);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);
        tv_publish_user_name.setText(life_data.get(sel_item).getNickname());

        TextView tv_cat_content = (TextView) view.findViewById(R.id.tv_cat_content);
        tv_cat_content.setText(life_data.get(sel_item).getContent());
        TextView tv_share_cat_content = (TextView) view.findViewById(R.id.tv_share_cat_content);
        tv_share_cat_content.setText(msg);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());
    }

    // 获取bitmap
    private Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        // The canvas is filled white first so transparent parts of the view come out white in the
        // saved image.
        c.drawColor(Color.WHITE);
        // The view is laid out again at its current position and size so draw renders it at that
        // size.
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.draw(c);

        return bmp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getPersonInfo();
                    break;
            }
        }
    }

    /**
     * EventBus delivers this because initViews registered the activity; an edit event reloads the
     * life list from page 1 even when another tab is showing, and the spinner is shown only if the
     * life tab is visible.
     */
    public void onEvent(EditCatThingsEvent event) {
        if (event.isEdit()) {
            if (type == 2) {
                pv_life.getSwipe_layout().setRefreshing(true);
            }
            life_page = 1;
            getMyLife();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made at start-up: the receiver from getIntentData and the
        // EventBus one from initViews.
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    //创建广播接收者实现页面之间通信
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action reloads its tab only while that tab is showing; otherwise it is ignored
            // and the tab keeps its loaded data. The follow-change action reloads the profile
            // whatever tab is showing.
            String action = intent.getAction();
            if (action.equals("com.zalbezo.maoquan.activity.show.comment")) {
                if (type == 1) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.show.Zan")) {
                if (type == 1) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.show.delete")) {
                if (type == 1) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.show.Attetion")) {
                if (type == 1) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.CommentActivity")) {
                if (type == 2) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.Zan")) {
                if (type == 2) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.delete")) {
                if (type == 2) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.attention")) {

                if (type == 2) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.user.UserAttitionActivity")) {// 关注取消关注
                // This action is also sent by this activity after a follow or unfollow, so those
                // responses end with a fresh profile load.
                getPersonInfo();
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.AttentionCat")) { //关注的猫
                // The followed-cat action reloads the show tab.
                if (type == 1) {
                    startLink();
                }
            } else if (action.equals("com.zalbezo.maoquan.activity.issue.CATArticlesActivity.edit")) {//编辑后
                // The article-edit action reloads the sale tab only when it is the visible tab.
                if (type == 3) {
                    startLink();
                }
            }
        }
    };
}
