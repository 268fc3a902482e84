/*
 * Runs the home screen with two tabs: a mixed feed list, topped by a header with the user's cats
 * and shop tiles, and a three-column grid of shown-cat posts filtered by variety, locality and
 * adoption. Both tabs send paged requests through ProtocolBill, and the replies come back to
 * onTaskSuccess or onTaskFail, keyed by request code. The two tabs share one page counter and the
 * sel_type tab flag. Like replies find their rows through first-in-first-out index lists, while
 * other row actions use sel_item. Sharing draws a dialog card to a JPEG, uploads it on a
 * background thread and hands the result to mHandler, which calls the chosen platform.
 */
package com.zalbezo.maoquan.activity.home;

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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.cat.CommentChatActivity;
import com.zalbezo.maoquan.activity.issue.AddCatActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.CenterEditActivity;
import com.zalbezo.maoquan.activity.user.ReceiveAddressActivity;
import com.zalbezo.maoquan.adapter.HomeMAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.PerCenterAdapter;
import com.zalbezo.maoquan.adapter.ShowPopListAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatVarietyModel;
import com.zalbezo.maoquan.model.HasMsgModel;
import com.zalbezo.maoquan.model.HomeCatModel;
import com.zalbezo.maoquan.model.HomeItemModel;
import com.zalbezo.maoquan.model.HomeModel;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.model.ShowFieldModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.model.UserRoleModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.ShareObj;
import com.zalbezo.maoquan.util.ShareSuccessListener;
import com.zalbezo.maoquan.util.ShareUtil;
import com.zalbezo.maoquan.widgets.MenuBar;
import com.zalbezo.maoquan.widgets.MenuLeft;
import com.zalbezo.maoquan.widgets.SlidingMenu;
import com.zalbezo.maoquan.widgets.eventbus.CatLifeEvents;
import com.zalbezo.maoquan.widgets.eventbus.DeleteCatLifeEvents;
import com.zalbezo.maoquan.widgets.eventbus.DeleteShowCatEvents;
import com.zalbezo.maoquan.widgets.eventbus.ShowCatZanEvents;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the feed's pull-to-refresh and load-more listener through onRefresh and onLoadMore;
 * the grid gets its own anonymous listener in initHomeGV. It also handles clicks for the header
 * tiles, tab labels, filters and share-input controls.
 */
public class HomeMActivity extends BaseAppProtocolActivity implements PullView.OnTouchUpListener,
        View.OnClickListener {
    /**
     * Backing list of the feed tab. The same instance goes to HomeMAdapter and the feed PullView,
     * so it is changed in place and never replaced. Indices into it are what sel_item, the like
     * queues and the zanItem passed to detail screens refer to.
     */
    private ArrayList<HomeItemModel> homedatas = new ArrayList<HomeItemModel>();
    private HomeMAdapter homeAdapter;
    /**
     * One page counter shared by both tabs. Every refresh, tab switch or filter change resets it
     * to 1, and each load-more adds one before the request. onTaskFail steps it back when a
     * load-more fails, so a failed page 3 leaves it at 2 and the next scroll asks for 3 again.
     */
    private int page = 1;
    /**
     * lv_home wraps the feed RecyclerView and carries headView as its header; gv_home wraps the
     * grid and has no header. Both expose the inner list through getRv_common and the refresh
     * layout through getSwipe_layout, which onTaskFail uses to tell a refresh from a load-more.
     */
    private PullView lv_home, gv_home;
    private ListView lv_show;
    private MenuBar menuBar;
    private LinearLayout ll_home, ll_cats;
    private RelativeLayout rl_gfzh_1, rl_gfzh_2, rl_gfzh_3, rl_gfzh_4;
    private TextView tv_no_slide,
            tv_dongtai, tv_show_cat, tv_local_switcher, tv_adopt, tv_cat_type;
    private SlidingMenu sl_menu;
    private MenuLeft menuLeft;
    private ImageView iv_home_head, iv_dongtai_check, iv_show_cat_check;
    private LinearLayout ll_dongtai, ll_show_cat, ll_dropdown, ll_saimao, ll_shai_mao;
    private View headView;
    /**
     * dia_msg is the progress dialog shown while a share image uploads. dia_put_share asks for the
     * share text. dia_share_cat_life and dia_share_gb are the two card dialogs and are rebuilt for
     * each share. dia_rank is the rank-drop notice.
     */
    private Dialog dia_rank, dia_msg, dia_share_cat_life, dia_share_gb, dia_put_share;
    private View customView;
    /**
     * Backing list of the grid tab, shared by reference with PerCenterAdapter and gv_home, so it
     * is refilled with clear and addAll.
     */
    private ArrayList<ShowFieldModel> gv_homedatas = new ArrayList<>();
    private UserModel user;
    private PopupWindow popupwindow;

    private ShowPopListAdapter adapter_pop;

    /**
     * Varieties shown in the dropdown popup. initHomeGV binds adapter_pop to the instance it
     * creates there, so the rq_get_cat_type reply refills it in place to keep the adapter looking
     * at the same list.
     */
    private ArrayList<CatVarietyModel> list_pop = new ArrayList<>();
    private String scorelevel;
    /**
     * sel_cat_item is the index in list_pop of the chosen variety, and -1 means no variety filter,
     * which getShow sends as an empty id. sel_item is the row last acted on in either tab.
     * Attention, delete and share code reads it when the reply or dialog arrives, so a second tap
     * before the first reply moves the target.
     */
    private int sel_cat_item = -1, sel_item = -1;
    // 已发出、未应答的点赞和取消点赞所对应的行，按发送顺序，每种请求一个列表
    private ArrayList<Integer> zanItems = new ArrayList<>(), cancelZanItems = new ArrayList<>(),
            showZanItems = new ArrayList<>(), cancelShowZanItems = new ArrayList<>();
    /**
     * Toggled by tv_local_switcher; getShow sends it as "1" when on and "0" when off.
     */
    private boolean localSelected = false;
    /**
     * Adoption filter, flipped between 0 and 1 by tv_adopt and sent to getShow as the string "0"
     * or "1".
     */
    private int isAdopt = 0;
    private PerCenterAdapter gv_adapter;
    private UserRankModel userRankModel;
    private View view_pop_blank;
    private EditText et_put_share;
    /**
     * 1 while the feed tab is shown, 2 for the grid. changeMenu sets it. Like replies, EventBus
     * handlers and dispatchTouchEvent read it to pick the list they act on.
     */
    private int sel_type = 1;
    /**
     * isStore is set only by the ll_type5_attention control, so only follow-user replies started
     * there change collectcount; a reply or failure clears it. isDongtCache and isShamCache record
     * whether changeMenu found a cached list to show first.
     */
    private boolean isStore = false, isDongtCache = false, isShamCache = false;
    /**
     * headUrl is the first string in the rq_send_file_head reply and is the target the local file
     * is put to. img_key is the storage key built by sendHeader, which the handler reuses to form
     * the shared image URL.
     */
    private String headUrl, img_key;
    private ShareObj shareObj;
    /**
     * share_type is 1 for the cat-life card and 2 for the broadcast card. shareT picks the
     * platform in mHandler: 1 calls ShareUtil.shareWechatMoment, 2 shareWechat, 3 shareQQ and 4
     * shareSina.
     */
    private int share_type = 1, shareT = 0;
    /**
     * path names the local file to upload and is set just before sendHeader. msg holds the trimmed
     * share text typed in dia_put_share.
     */
    private String path = "", msg;
    /**
     * Holds the running upload thread; handleMessage clears it when the result arrives.
     */
    private Thread thread;
    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, which for an
     * activity field is the main thread. handleMessage therefore runs on the UI thread and may
     * touch dialogs. A what of 1 means the upload succeeded and 2 means it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            switch (msg.what) {
                // 上传成功
                case 1:
                    // The share object carries only the image URL, AppConfig.IMAGE_URL followed by
                    // img_key. For it to point at the file just uploaded, no other sendHeader may
                    // change img_key before this message is handled.
                    shareObj = new ShareObj();
                    shareObj.setImageUrl(AppConfig.IMAGE_URL + img_key);
                    // shareT was set by the platform button the user pressed. A value outside 1 to
                    // 4 builds the object but shares nothing, and dia_msg stays open.
                    switch (shareT) {
                        case 1:
                            ShareUtil.shareWechatMoment(HomeMActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    // On success the progress dialog, the text dialog and
                                    // whichever card dialog exists are closed. dia_put_share needs
                                    // no null check because every share flow starts from
                                    // showDiaMsg, which creates it. The card dialogs are checked
                                    // because only one of them may have been built.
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
                                    // On failure only the progress dialog closes, so the card
                                    // stays open and the user can try another platform.
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;
                        case 2:
                            // Same dismiss sequence as the moments case, for a plain WeChat share.
                            ShareUtil.shareWechat(HomeMActivity.this, shareObj, new ShareSuccessListener() {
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
                        case 3:
                            // Same dismiss sequence, for QQ; the button for this case does not
                            // check that WeChat is installed.
                            ShareUtil.shareQQ(HomeMActivity.this, shareObj, new ShareSuccessListener() {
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
                        case 4:
                            // Same dismiss sequence, for Sina.
                            ShareUtil.shareSina(HomeMActivity.this, shareObj, new ShareSuccessListener() {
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
                // Reached when the upload thread got a non-empty result from GetPictureUtil.put or
                // caught an exception; only the progress dialog is closed.
                case 2:
                    showToast("操作失败");
                    dia_msg.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public HomeMActivity() {
        super(R.layout.act_home_m, true);
    }

    @Override
    public void readyForView() {
        initMap();
    }

    /**
     * Stores the current province/city ("key_province"/"key_city") that the publish and profile
     * screens read. There is no location service, so it is the user's own region when known; else
     * what is stored stays. Runs before setContentView, so it touches no views.
     */
    private void initMap() {
        UserModel u = getNowUser();
        if (u != null && !TextUtils.isEmpty(u.getProvicename()) && !TextUtils.isEmpty(u.getCityname())) {
            SPUtil.saveObjectToShare("key_province", u.getProvicename());
            SPUtil.saveObjectToShare("key_city", u.getCityname());
        }
    }

    @Override
    public void getIntentData() {
        // The "data" extra is read as a serializable String. When it is non-empty,
        // onWindowFocusChanged shows the rank-up popup; the field is not cleared here, so that
        // happens on each focus gain.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                scorelevel = (String) getIntent().getExtras().getSerializable("data");
            }
        }
        user = getNowUser();
        // The three actions handled by mBroadcastReceiver. The registration here pairs with
        // unregisterReceiver in onDestroy, as the EventBus registration pairs with unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.AddNewCat");
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.UpdateCat");
        intentFilter.addAction("com.zalbezo.maoquan.activity.user.DeleteMyCat");
        registerReceiver(mBroadcastReceiver, intentFilter);
        EventBus.getDefault().register(this);
    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        // Feed page reply. The rank tiles are redrawn from menuLeft's level on each reply, whether
        // it refreshes or appends.
        if ("rq_get_home".equals(result.getRequest_code())) {// 动态
            HomeModel homeModel = (HomeModel) result.getResult();
            changeRank(menuLeft.getLv(), getNowUser());
            // Page 1 replaces the list and is cached under "rq_dongtai_cache", which changeMenu(1)
            // shows at once before the next fetch returns. Later pages are appended.
            if (page == 1) {
                SPUtil.saveObjectToShare("rq_dongtai_cache", homeModel.getFieldlist());
                lv_home.refreshData(homeModel.getFieldlist());
            } else {
                lv_home.loadMoreData(homeModel.getFieldlist());
            }
        } else if ("rq_get_my_cat".equals(result.getRequest_code())) {
            ArrayList<LoveCatModel> models = (ArrayList<LoveCatModel>) result.getResult();
            // The cat strip is cleared and rebuilt on each reply, so a cat added, edited or
            // deleted elsewhere shows up after the broadcast triggers getMyCat.
            ll_cats.removeAllViews();
            ll_cats.setVisibility(View.VISIBLE);
            if (models != null && models.size() != 0) {
                // Each tile keeps the cat id in its tag, and the click handler reads the tag
                // rather than the loop variable.
                for (final LoveCatModel model : models) {
                    final View view = LayoutInflater.from(this).inflate(R.layout.item_ll_add_cat, null);
                    ImageView iv_cat_head = view.findViewById(R.id.iv_cat_head);
                    TextView tv_cat_name = view.findViewById(R.id.tv_cat_name);
                    tv_cat_name.setText(model.getName());
                    view.setTag(model.getId());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(CatHomeActivity.class, view.getTag().toString());
                        }
                    });
                    AccountShow.loadWebImage(this, iv_cat_head, model.getImage(),
                            R.drawable.ic_head_cat_default);
                    ll_cats.addView(view);
                }
            }
            // A trailing "add" tile is appended every time, even when the user has no cats. Its
            // cover is hidden and its name left blank, and it opens AddCatActivity.
            final View view = LayoutInflater.from(this).inflate(R.layout.item_ll_add_cat, null);
            final TextView tv_cat_name = view.findViewById(R.id.tv_cat_name);
            ImageView iv_cat_head_cover = view.findViewById(R.id.iv_cat_head_cover);
            iv_cat_head_cover.setVisibility(View.GONE);
            tv_cat_name.setText("");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(AddCatActivity.class);
                }
            });
            ll_cats.addView(view);
        } else if ("rq_get_showfiel".equals(result.getRequest_code())) {// 晒猫
            // Grid page reply: page 1 replaces the grid and later pages append. Unlike the feed
            // reply, nothing is cached here.
            ArrayList<ShowFieldModel> models = (ArrayList<ShowFieldModel>) result.getResult();
            if (page == 1) {
                gv_home.refreshData(models);
            } else {
                gv_home.loadMoreData(models);
            }
        } else if ("rq_get_cat_type".equals(result.getRequest_code())) {
            ArrayList<CatVarietyModel> models = (ArrayList<CatVarietyModel>) result.getResult();
            // list_pop is refilled in place. An empty reply shows a toast and leaves it empty.
            list_pop.clear();
            if (models.isEmpty() || models.size() == 0) {
                showToast("暂无数据");
            } else {
                list_pop.addAll(models);
            }
            // All flags are cleared, then one row is marked. With sel_cat_item 2 the third variety
            // is marked; with -1 the first one is. sel_cat_item must still be below the new list
            // size.
            for (int i = 0; i < list_pop.size(); i++) {
                list_pop.get(i).setSelected(false);
            }
            if (sel_cat_item != -1) {
                list_pop.get(sel_cat_item).setSelected(true);
            } else if (!list_pop.isEmpty()) {
                list_pop.get(0).setSelected(true);
            }
            adapter_pop.notifyDataSetChanged();
            // The reply also toggles the popup: if it is showing it closes, otherwise it opens
            // under ll_dropdown, 2 pixels lower.
            if (popupwindow.isShowing()) {
                popupwindow.dismiss();
            } else {
                popupwindow.showAsDropDown(ll_dropdown, 0, 2);
            }

        } else if ("rq_get_home_user_rank".equals(result.getRequest_code())) {
            userRankModel = (UserRankModel) result.getResult();

            // Levels "0" to "3" map to btn_rank_1 to btn_rank_4; any other value leaves the header
            // image as it was.
            switch (userRankModel.getScorelevel()) {
                case "0":
                    iv_home_head.setImageResource(R.drawable.btn_rank_1);
                    break;
                case "1":
                    iv_home_head.setImageResource(R.drawable.btn_rank_2);
                    break;
                case "2":
                    iv_home_head.setImageResource(R.drawable.btn_rank_3);
                    break;
                case "3":
                    iv_home_head.setImageResource(R.drawable.btn_rank_4);
                    break;

            }
            user = getNowUser();
            // lv1 is the stored level and lv2 the server's, both defaulting to 1. Stored "2" and
            // server "1" give 1 < 2, so the drop notice shows; stored "1" and server "2" show
            // nothing. If the stored level fails to parse, lv2 is never parsed and stays 1.
            int lv1 = 1, lv2 = 1;
            try {
                if (user != null) {
                    lv1 = Integer.valueOf(user.getScorelevel());
                }
                lv2 = Integer.valueOf(userRankModel.getScorelevel());
            } catch (Exception e) {

            }
            // The server level is saved to the current user, so the next reply compares against it
            // and one drop shows the notice once.
            user.setScorelevel(userRankModel.getScorelevel());
            setNowUser(user);
            if (lv2 < lv1) {
                showRankInfo();
            }
            menuLeft.updateLevel(userRankModel);

        } else if ("rq_get_user_role".equals(result.getRequest_code())) {
            UserRoleModel userRoleModel = (UserRoleModel) result.getResult();
            menuLeft.updateRole(userRoleModel);
        } else if ("rq_attenttion_show".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Follow-show reply: the row picked by sel_item is marked collected and the whole list
            // is redrawn.
            homedatas.get(sel_item).setIscollect("1");
            homeAdapter.notifyDataSetChanged();

        } else if ("rq_no_attenttion_show".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Unfollow-show reply: the sel_item row's collect flag goes back to "0".
            homedatas.get(sel_item).setIscollect("0");
            homeAdapter.notifyDataSetChanged();

        } else if ("rq_attention_cat".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Follow-cat reply, started from ll_type2_attention, marks the sel_item row.
            homedatas.get(sel_item).setIscollect("1");
            homeAdapter.notifyDataSetChanged();

        } else if ("rq_cancel_attention_cat".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            homedatas.get(sel_item).setIscollect("0");
            homeAdapter.notifyDataSetChanged();

        } else if ("rq_show_zan".equals(result.getRequest_code())) {
            // sel_type 1 means the like came from the feed, otherwise from the grid. The feed
            // stores its praise count as a string and adds one to it, so getPraisecount must parse
            // as an integer; the grid only flips the flag. The row is the one kept when the
            // request was sent.
            int zanItem = showZanItems.remove(0);
            if (sel_type == 1) {
                homedatas.get(zanItem).setPraisecount((Integer.valueOf(homedatas.get(zanItem).getPraisecount()) + 1) + "");
                homedatas.get(zanItem).setIspraise("1");
                homeAdapter.notifyDataSetChanged();
            } else {
                gv_homedatas.get(zanItem).setIspraise("1");
                gv_adapter.notifyItemChanged(zanItem);
            }
        } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {
            // Mirror of the like reply above: it takes the oldest queued row from
            // cancelShowZanItems. In the feed it lowers the numeric count by one; in the grid it
            // only clears the flag.
            int zanItem = cancelShowZanItems.remove(0);
            if (sel_type == 1) {
                homedatas.get(zanItem).setPraisecount((Integer.valueOf(homedatas.get(zanItem).getPraisecount()) - 1) + "");
                homedatas.get(zanItem).setIspraise("0");
                homeAdapter.notifyDataSetChanged();
            } else {
                gv_homedatas.get(zanItem).setIspraise("0");
                gv_adapter.notifyItemChanged(zanItem);
            }
        } else if ("rq_attention_catthings".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Cat-thing follow and unfollow replies set the sel_item row's collect flag the same
            // way.
            homedatas.get(sel_item).setIscollect("1");
            homeAdapter.notifyDataSetChanged();
        } else if ("rq_cancel_attention_catthings".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            homedatas.get(sel_item).setIscollect("0");
            homeAdapter.notifyDataSetChanged();
        } else if ("rq_send_zan".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // The oldest queued row is taken, so replies must come back in send order. Liking rows
            // 3 and then 7 queues [3, 7]; the first reply updates row 3 and leaves [7].
            // getPraisecount must parse as an integer, so "4" becomes "5".
            int zanItem = zanItems.remove(0);
            homedatas.get(zanItem).setPraisecount((Integer.valueOf(homedatas.get(zanItem).getPraisecount()) + 1) + "");
            homedatas.get(zanItem).setIspraise("1");
            homeAdapter.notifyDataSetChanged();

        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Un-like reply: the oldest row in cancelZanItems loses one from its count, so "5"
            // becomes "4", and its flag is cleared.
            int zanItem = cancelZanItems.remove(0);
            homedatas.get(zanItem).setPraisecount((Integer.valueOf(homedatas.get(zanItem).getPraisecount()) - 1) + "");
            homedatas.get(zanItem).setIspraise("0");
            homeAdapter.notifyDataSetChanged();

        } else if ("rq_attation_user".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            homedatas.get(sel_item).setIscollect("1");
            if (isStore) {
                // An empty collectcount becomes "1"; otherwise it is parsed and raised, so "5"
                // becomes "6". The count changes only when isStore was set by the
                // ll_type5_attention control.
                if (!"".equals(homedatas.get(sel_item).getCollectcount())) {
                    homedatas.get(sel_item).setCollectcount((Integer.valueOf(homedatas.get(sel_item).getCollectcount()) + 1) + "");
                } else {
                    homedatas.get(sel_item).setCollectcount("1");
                }
                isStore = false;
            }
            homeAdapter.notifyDataSetChanged();
        } else if ("rq_cancel_attation_user".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            homedatas.get(sel_item).setIscollect("0");
            if (isStore) {
                // The unfollow path parses collectcount without an empty check, so here the count
                // must be numeric.
                homedatas.get(sel_item).setCollectcount((Integer.valueOf(homedatas.get(sel_item).getCollectcount()) - 1) + "");
                isStore = false;
            }
            homeAdapter.notifyDataSetChanged();
        } else if ("rq_report_catthings".equals(result.getRequest_code())) {
            // Report reply only shows the server message; the row is left as it was.
            showToast(result.getMsg());

        } else if ("rq_delete_cat".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Delete reply removes the sel_item row through the adapter, which shifts every later
            // index down by one.
            homeAdapter.remove(sel_item);

        } else if ("rq_get_is_have_message".equals(result.getRequest_code())) {
            HasMsgModel hasMsgModel = (HasMsgModel) result.getResult();
            // Unread-message state goes to the bottom MenuBar.
            menuBar.setHaveMsg(hasMsgModel);
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            // The upload URL is the first element of the reply list. The file is put on a new
            // thread because GetPictureUtil.put is a blocking call made outside the UI thread.
            headUrl = model.get(0);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    // msg starts as "1", so an exception leaves it non-empty and the result counts
                    // as a failure. tempPath copies path when the thread starts, so a later change
                    // to path does not change the file being put.
                    String msg = "1", tempPath = path;
                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
                    // An empty string returned by put means success (what 1); any other text means
                    // failure (what 2).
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

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three cat actions reloads the cat strip with the dialog-showing request.
            String action = intent.getAction();
            if (action.equals("com.zalbezo.maoquan.activity.cat.AddNewCat")
                    || action.equals("com.zalbezo.maoquan.activity.cat.UpdateCat")
                    || action.equals("com.zalbezo.maoquan.activity.user.DeleteMyCat")) {
                getMyCat(true);
            }
        }
    };

    @Override
    public void findIds() {
        // headView is inflated on its own and later passed to the feed PullView as the list
        // header, so its tiles and cat strip are found through headView, not the activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.head_home_tms, null);
        ll_cats = (LinearLayout) headView.findViewById(R.id.ll_cats);
        rl_gfzh_1 = (RelativeLayout) headView.findViewById(R.id.rl_gfzh_1);
        rl_gfzh_2 = (RelativeLayout) headView.findViewById(R.id.rl_gfzh_2);
        rl_gfzh_3 = (RelativeLayout) headView.findViewById(R.id.rl_gfzh_3);
        rl_gfzh_4 = (RelativeLayout) headView.findViewById(R.id.rl_gfzh_4);
        sl_menu = findViewById(R.id.menu);
        tv_no_slide = findViewById(R.id.tv_no_slide);
        tv_no_slide.setOnClickListener(this);
        sl_menu.setNoSlide(R.id.tv_no_slide);
        iv_home_head = findViewById(R.id.iv_home_head);
        iv_home_head.setOnClickListener(this);
        tv_dongtai = findViewById(R.id.tv_dongtai);
        iv_dongtai_check = findViewById(R.id.iv_dongtai_check);
        iv_show_cat_check = findViewById(R.id.iv_show_cat_check);
        tv_show_cat = findViewById(R.id.tv_show_cat);
        ll_dongtai = findViewById(R.id.ll_dongtai);
        ll_show_cat = findViewById(R.id.ll_show_cat);

        ll_home = findViewById(R.id.ll_home);
        ll_shai_mao = findViewById(R.id.ll_shai_mao);
        // Content of the variety popup. lv_show holds the list and view_pop_blank is the empty
        // area that closes it; the PopupWindow itself is built in initHomeGV.
        customView = getLayoutInflater().inflate(
                R.layout.pop_show, null, false);
        lv_show = customView.findViewById(R.id.lv_show);
        view_pop_blank = customView.findViewById(R.id.view_pop_blank);
        ll_dropdown = findViewById(R.id.ll_dropdown);
        tv_local_switcher = findViewById(R.id.tv_local_switcher);
        tv_adopt = findViewById(R.id.tv_adopt);
        tv_cat_type = findViewById(R.id.tv_cat_type);
        ll_saimao = findViewById(R.id.ll_saimao);
    }

    @Override
    public void initViews() {

        // Order matters here: both lists are built before changeMenu(1), which uses lv_home,
        // gv_home and homeAdapter.
        menuBar = new MenuBar(this);
        menuBar.showMenu(MenuBar.MENU_1);
        ll_show_cat.setVisibility(View.GONE);
        ll_dongtai.setVisibility(View.VISIBLE);
        tv_dongtai.setTextColor(getResources().getColor(R.color.c6d94b6));
        iv_dongtai_check.setVisibility(View.VISIBLE);
        tv_show_cat.setTextColor(getResources().getColor(R.color.c333333));
        iv_show_cat_check.setVisibility(View.INVISIBLE);
        ll_home.setBackgroundColor(getResources().getColor(R.color.ceeeeee));
        dia_msg = DialogUtil.getProgressDialog(this, "正在执行分享操作...", true);
        menuLeft = new MenuLeft(this);
        // Returning true consumes every touch delivered to the sliding menu view itself.
        sl_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        initHomeList();
        initHomeGV();

        tv_local_switcher.setSelected(localSelected);
        initEvent();
        getMyCat(false);
        changeMenu(1);

        // The referrer prompt shows once: "key_is_first" is saved as "false" before the dialog
        // opens, so later launches skip it even if the user declines. It also needs an empty
        // referrer mobile.
        String isFirstLogin = (String) SPUtil.getObjectFromShare("key_is_first");
        // 如果为空说明是第一次登录提示完善信息
        if (TextUtils.isEmpty(isFirstLogin) && TextUtils.isEmpty(getNowUser().getReferencemobile())) {
            SPUtil.saveObjectToShare("key_is_first", "false");
            DialogUtil.getAlertDialog(this, "", "您没有填写推荐人信息，是否补充一下？", "立刻就去", "退下吧", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    startActivity(CenterEditActivity.class);
                }
            }).show();
        }
    }

    private void initHomeList() {
        homeAdapter = new HomeMAdapter(this, homedatas);
        // A row tap opens a screen chosen by the row's type.
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The type string is parsed as an integer. Types 1 and 2 open ShowDetailActivity,
                // 3 and 4 open CatThingsDetailActivity and 5 opens the user's center; any other
                // number does nothing. A non-numeric type throws NumberFormatException.
                switch (Integer.valueOf(homedatas.get(position).getType())) {
                    case 1:
                        // A type 1 row whose small field list flag is "1" ignores the row tap; its
                        // sub-items are handled by the two-index listener below.
                        if (!"1".equals(homedatas.get(position).getIssmallfieldlist())){
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Id", homedatas.get(position).getId());
                            // The row index goes along as "zanItem" so the detail screen can post
                            // ShowCatZanEvents or CatLifeEvents back to this row.
                            map.put("zanItem", position);
                            startActivity(ShowDetailActivity.class, map);
                        }
                        break;
                    case 2:
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("Id", homedatas.get(position).getId());
                        map.put("zanItem", position);
                        startActivity(ShowDetailActivity.class, map);
                        break;
                    case 3:
                        // Posts with catstorytype "2" open no detail screen on tap.
                        if (!TextUtils.isEmpty(homedatas.get(position).getCatstorytype())) {
                            if ("2".equals(homedatas.get(position).getCatstorytype())) {
                                Log.i("dd", "gb");
                                return;
                            }
                        }
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("Id", homedatas.get(position).getId());
                        map1.put("zanItem", position);
                        startActivity(CatThingsDetailActivity.class, map1);
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(homedatas.get(position).getCatstorytype())) {
                            if ("2".equals(homedatas.get(position).getCatstorytype())) {
                                Log.i("dd", "gb");
                                return;
                            }
                        }
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("Id", homedatas.get(position).getId());
                        map2.put("zanItem", position);
                        startActivity(CatThingsDetailActivity.class, map2);
                        break;
                    case 5:
                        jumpCenter(homedatas.get(position).getUserid(), homedatas.get(position).getAccounttype());
                        break;
                }
            }
        });
        homeAdapter.setZdyHomeListener(new HomeMAdapter.ZDYHomeListener() {
            @Override
            public void onListener(View view, int[] ps) {
                // ps[0] is the feed row and ps[1] the sub-item within its small field list.
                // Sub-items send zanItem -1 because they are not rows of homedatas, and onEvent
                // ignores -1.
                if ("1".equals(homedatas.get(ps[0]).getIssmallfieldlist())){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Id", homedatas.get(ps[0]).getSmallfieldlist().get(ps[1]).getId());
                    map.put("zanItem", -1);
                    startActivity(ShowDetailActivity.class, map);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Id", homedatas.get(ps[0]).getId());
                    map.put("zanItem", ps[0]);
                    startActivity(ShowDetailActivity.class, map);
                }

            }

            @Override
            public void onListener(View view, int postion) {
                // sel_item is set before the switch, so the dialogs and replies started from any
                // of these controls target this row.
                sel_item = postion;
                switch (view.getId()) {
                    case R.id.iv_share:
                        // Posts with catstorytype "2" use the broadcast card (share_type 2) and
                        // the rest the cat-life card; both flows begin with the text dialog.
                        if (!TextUtils.isEmpty(homedatas.get(postion).getCatstorytype())) {
                            if ("2".equals(homedatas.get(postion).getCatstorytype())) {
                                share_type = 2;
                            } else {
                                share_type = 1;
                            }
                        } else {
                            share_type = 1;
                        }
                        showDiaMsg();
                        break;
                    case R.id.ll_type2_comment:
                        // Adoption posts open no comment screen.
                        if (homedatas.get(postion).getIsadopt() != null && homedatas.get(postion).getIsadopt().equals("1")) {
                            showToast("收养帖不能评论");
                            return;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("showId", homedatas.get(postion).getId());
                        map.put("title", "晒猫");
                        startActivity(CommentChatActivity.class, map);
                        break;
                    case R.id.ll_type2_zan:
                        // The like state decides between like and un-like. The helpers queue
                        // sel_item, set just above, before sending.
                        if ("1".equals(homedatas.get(postion).getIspraise())) {
                            cancelShowfieldZanNodia(homedatas.get(postion).getId());
                        } else {
                            sendShowfieldZanNodia(homedatas.get(postion).getId());
                        }
                        break;
                    case R.id.ll_comment:
                        String titleName;
                        // Comment title: "广播" for catstorytype "2", otherwise the post title.
                        if (!TextUtils.isEmpty(homedatas.get(postion).getCatstorytype())) {
                            if ("2".equals(homedatas.get(postion).getCatstorytype())) {
                                titleName = "广播";
                            } else {
                                titleName = homedatas.get(postion).getTitle();
                            }
                        } else {
                            titleName = homedatas.get(postion).getTitle();
                        }
                        HashMap<String, String> mapComment = new HashMap<>();
                        mapComment.put("catThingsId", homedatas.get(postion).getId());
                        mapComment.put("type", "2");
                        mapComment.put("title", titleName);
                        startActivity(CommentChatActivity.class, mapComment);
                        break;
                    case R.id.ll_zan:
                        sel_item = postion;
                        // The row is queued before the request goes out, so the reply or failure
                        // pops the matching entry.
                        if ("1".equals(homedatas.get(postion).getIspraise())) {
                            cancelZanItems.add(postion);
                            ProtocolBill.getInstance().cancelCatZanNodia(HomeMActivity.this, HomeMActivity.this,
                                    homedatas.get(postion).getId());
                        } else {
                            zanItems.add(postion);
                            ProtocolBill.getInstance().sendCatZanNodia(HomeMActivity.this, HomeMActivity.this,
                                    homedatas.get(postion).getId());
                        }
                        break;
                    case R.id.tv_type1_title:
                        jumpCenter(homedatas.get(postion).getCollectuserid(), homedatas.get(postion).getCollectuseraccounttype());
                        break;
                    case R.id.tv_type2_title:
                        jumpCenter(homedatas.get(postion).getCollectuserid(), homedatas.get(postion).getCollectuseraccounttype());
                        break;
                    case R.id.rl_type2_cat_headimg:
                        // The cat avatar opens the cat's page only when the first listed cat has a
                        // non-empty owner.
                        if (homedatas.get(postion).getCatlist() != null && homedatas.get(postion).getCatlist().size() != 0) {
                            if (!TextUtils.isEmpty(homedatas.get(postion).getCatlist().get(0).getOwner())) {
                                startActivity(CatHomeActivity.class, homedatas.get(postion).getCatlist().get(0).getId());
                            }
                        }
                        break;
                    case R.id.iv_type2_headimg:
                        jumpCenter(homedatas.get(postion).getUserid(), homedatas.get(postion).getAccounttype());
                        break;
                    case R.id.tv_type2_name:
                        // For type "2" posts the name acts like the cat avatar; for other types it
                        // opens the poster's center.
                        if ("2".equals(homedatas.get(postion).getType())) {
                            if (homedatas.get(postion).getCatlist() != null && homedatas.get(postion).getCatlist().size() != 0) {
                                if (!TextUtils.isEmpty(homedatas.get(postion).getCatlist().get(0).getOwner())) {
                                    startActivity(CatHomeActivity.class, homedatas.get(postion).getCatlist().get(0).getId());
                                }
                            }
                        } else {
                            jumpCenter(homedatas.get(postion).getUserid(), homedatas.get(postion).getAccounttype());
                        }
                        break;
                    case R.id.ll_type2_attention:
                        // Assumes the row's catlist has at least one cat, whose id is used to
                        // follow or unfollow.
                        if ("1".equals(homedatas.get(postion).getIscollect())) {
                            cancelAttentionCat(homedatas.get(postion).getCatlist().get(0).getId());
                        } else {
                            attentionCat(homedatas.get(postion).getCatlist().get(0).getId());
                        }
                        break;
                    case R.id.tv_type3_title:
                        jumpCenter(homedatas.get(postion).getCollectuserid(), homedatas.get(postion).getCollectuseraccounttype());
                        break;
                    case R.id.tv_type5_title:
                        jumpCenter(homedatas.get(postion).getCollectuserid(), homedatas.get(postion).getCollectuseraccounttype());
                        break;
                    case R.id.ll_type5_attention:
                        // isStore tells the follow-user reply to also adjust collectcount for this
                        // row.
                        isStore = true;
                        if ("1".equals(homedatas.get(postion).getIscollect())) {
                            cancelAttationUser(homedatas.get(postion).getUserid());
                        } else {
                            attationUser(homedatas.get(postion).getUserid());
                        }
                        break;
                    case R.id.rl_head_img:
                        HashMap<String, String> map_head = new HashMap<>();
                        map_head.put("personId", homedatas.get(postion).getUserid());
                        map_head.put("type", homedatas.get(postion).getAccounttype());
                        startActivity(CenterActivity.class, map_head);
                        break;

                    case R.id.iv_gb_img:
                        // Only the first picture of the post is passed to the viewer.
                        ArrayList<CatThingDetailPicModel> picModels = new ArrayList<>();
                        CatThingDetailPicModel model = new CatThingDetailPicModel();
                        model.setImage(homedatas.get(postion).getPiclist().get(0).getImage());
                        picModels.add(model);
                        startActivity(ViewBigPicActivity.class, picModels);
                        break;

                    case R.id.rl_read_report:
                        sel_item = postion;
                        // The owner of the post gets a delete confirmation and others a report
                        // confirmation. The row's id is read when the user confirms, so it is
                        // whatever sits at that index then.
                        if (getNowUser().getUserid().equals(homedatas.get(postion).getUserid())) {
                            DialogUtil.getAlertDialog(HomeMActivity.this, "", "确定删除吗？", "确定",
                                    "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ProtocolBill.getInstance().delCatThing(HomeMActivity.this,
                                                    HomeMActivity.this, homedatas.get(postion).getId());
                                        }
                                    }).show();

                        } else {
                            DialogUtil.getAlertDialog(HomeMActivity.this, "", "确定举报吗？", "确定",
                                    "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            ProtocolBill.getInstance().reportCatThings(HomeMActivity.this,
                                                    HomeMActivity.this, homedatas.get(postion).getId(), "");
                                        }
                                    }).show();
                        }
                        break;
                    case R.id.iv_vp_item:
                        // Tapping the picture opens the show detail, with the row index as zanItem
                        // like a row tap.
                        HashMap<String, Object> map_show = new HashMap<>();
                        map_show.put("Id", homedatas.get(postion).getId());
                        map_show.put("zanItem", postion);
                        startActivity(ShowDetailActivity.class, map_show);
                        break;
                }
            }
        });
        // The feed PullView gets headView as header and this activity as its refresh and load-more
        // listener.
        lv_home = new PullView(this, ll_dongtai, R.id.swipe_layout, R.id.rv_common, homedatas, null, homeAdapter, headView, null, this);
    }

    private void initHomeGV() {
        // Cell width is the screen width minus two gaps, split three ways. With a 1080-pixel
        // screen and a 4-pixel dim2 gap, (1080 - 8) / 3 = 357.33.
        float width = ApplicationEx.getInstance().getDeviceWidth();
        float gap = getApplicationContext().getResources().getDimension(R.dimen.dim2);
        width = (width - 2 * gap) / 3f;
        gv_adapter = new PerCenterAdapter(gv_homedatas, width);
        gv_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("Id", gv_homedatas.get(position).getId());
                map.put("zanItem", position);
                startActivity(ShowDetailActivity.class, map);
            }
        });
        // The grid's heart sets sel_item before the helper queues it, so the reply updates this
        // cell.
        gv_adapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                sel_item = position;
                if ("1".equals(gv_homedatas.get(position).getIspraise())) {
                    cancelShowfieldZanNodia(gv_homedatas.get(position).getId());
                } else {
                    sendShowfieldZanNodia(gv_homedatas.get(position).getId());
                }
            }
        });
        // The grid PullView uses a three-column GridLayoutManager and no header. Its listener
        // resets or advances the shared page before fetching.
        gv_home = new PullView(this, ll_shai_mao, R.id.swipe_layout, R.id.rv_common,
                gv_homedatas, new GridLayoutManager(this, 3), gv_adapter, null, null, new PullView.OnTouchUpListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getShow();
            }

            @Override
            public void onLoadMore() {
                page++;
                getShow();
            }

        });

        list_pop = new ArrayList<>();
        adapter_pop = new ShowPopListAdapter(this, list_pop);
        // Picking a variety stores its index, shows its name, closes the popup and reloads page 1
        // with the new filter.
        adapter_pop.setLsn(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                sel_cat_item = position;
                tv_cat_type.setText(list_pop.get(position).getPzname());
                popupwindow.dismiss();
                page = 1;
                getShow();
            }
        });
        lv_show.setAdapter(adapter_pop);
        // The popup covers the whole screen. Taps on view_pop_blank or outside it close it.
        popupwindow = new PopupWindow(customView,
                ApplicationEx.getInstance().getDeviceWidth(),
                ApplicationEx.getInstance().getDeviceHeight());
        popupwindow.setAnimationStyle(R.style.noAnimTheme);
        popupwindow.setOutsideTouchable(true);
    }

    private void showRankInfo() {
        // Builds the rank-drop notice on the first call, with text and colour for the current
        // level, and re-shows the same dialog on later calls. Because the texts are set only when
        // it is built, a later drop shows the first level's text again.
        if (userRankModel == null) {
            showToast("网络异常");
        } else {
            if (dia_rank == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.dia_rank_up, null);
                TextView tv_rank_title = (TextView) view.findViewById(R.id.tv_rank_title);
                TextView tv_rank_content = (TextView) view.findViewById(R.id.tv_rank_content);
                TextView tv_rank = (TextView) view.findViewById(R.id.tv_rank);
                ImageView iv_rank_close = (ImageView) view.findViewById(R.id.iv_rank_close);
                iv_rank_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dia_rank.dismiss();
                    }
                });
                tv_rank_title.setText("等级下降");
                tv_rank_content.setText("由于一整个月没有铲屎，你被主子贬为");
                if (userRankModel != null) {
                    switch (userRankModel.getScorelevel()) {
                        case "0":
                            tv_rank.setText("LV1 . 云养猫");
                            tv_rank.setTextColor(getResources().getColor(R.color.c249a41));
                            iv_home_head.setImageResource(R.drawable.btn_rank_1);
                            break;
                        case "1":
                            tv_rank.setText("LV2 . 塑料铲子");
                            tv_rank.setTextColor(getResources().getColor(R.color.cfdb494));
                            iv_home_head.setImageResource(R.drawable.btn_rank_2);
                            break;
                        case "2":
                            tv_rank.setText("LV3 . 铁铲子");
                            tv_rank.setTextColor(getResources().getColor(R.color.c3174f1));
                            iv_home_head.setImageResource(R.drawable.btn_rank_3);
                            break;
                        case "3":
                            tv_rank.setText("LV4 . 金铲子");
                            tv_rank.setTextColor(getResources().getColor(R.color.cfbb002));
                            iv_home_head.setImageResource(R.drawable.btn_rank_4);
                            break;
                    }
                }
                dia_rank = DialogUtil.getDialogCer(this, view);
            } else {
                dia_rank.show();
            }
        }
    }

    /**
     * Hides both tab layouts and stops both spinners, so a refresh started in one tab is not left
     * running, then shows the chosen tab.
     */
    private void changeMenu(int type) {
        sel_type = type;
        ll_show_cat.setVisibility(View.GONE);
        ll_dongtai.setVisibility(View.GONE);
        if (lv_home.getSwipe_layout().isRefreshing()) {
            lv_home.getSwipe_layout().setRefreshing(false);
        }
        if (gv_home.getSwipe_layout().isRefreshing()) {
            gv_home.getSwipe_layout().setRefreshing(false);
        }
        switch (type) {
            case 1:
                tv_dongtai.setTextColor(getResources().getColor(R.color.c6d94b6));
                iv_dongtai_check.setVisibility(View.VISIBLE);
                tv_show_cat.setTextColor(getResources().getColor(R.color.c333333));
                iv_show_cat_check.setVisibility(View.INVISIBLE);
                ll_dongtai.setVisibility(View.VISIBLE);
                ll_home.setBackgroundColor(getResources().getColor(R.color.ceeeeee));
                // Any cached feed is shown at once, and page 1 is then fetched with the spinner
                // on.
                ArrayList<HomeItemModel> temp_home = (ArrayList<HomeItemModel>) SPUtil.getObjectFromShare("rq_dongtai_cache");
                if (temp_home != null && temp_home.size() != 0) {
                    isDongtCache = true;
                } else {
                    isDongtCache = false;
                }
                page = 1;
                if (isDongtCache) {
                    homedatas.clear();
                    homedatas.addAll(temp_home);
                    homeAdapter.notifyDataSetChanged();
                }
                // Fetches page 1 of the feed with the spinner on.
                getHomeUserRank();
                break;
            case 2:
                tv_dongtai.setTextColor(getResources().getColor(R.color.c333333));
                iv_dongtai_check.setVisibility(View.INVISIBLE);
                tv_show_cat.setTextColor(getResources().getColor(R.color.c6d94b6));
                iv_show_cat_check.setVisibility(View.VISIBLE);
                ll_show_cat.setVisibility(View.VISIBLE);
                ll_home.setBackgroundColor(getResources().getColor(R.color.title_select_color));
                ArrayList<ShowFieldModel> temp_show = (ArrayList<ShowFieldModel>) SPUtil.getObjectFromShare("rq_shamao_cache");
                if (temp_show != null && temp_show.size() != 0) {
                    isShamCache = true;
                } else {
                    isShamCache = false;
                }
                page = 1;
                // A cached grid is shown without a network fetch; the grid fetches only when there
                // is no cache.
                if (isShamCache) {
                    gv_homedatas.clear();
                    gv_homedatas.addAll(temp_show);
                    gv_adapter.notifyDataSetChanged();
                } else {
                    showCatHead();
                }
                break;
        }
    }

    /**
     * Turning the spinner on before fetching makes onTaskFail treat a failure as a refresh, so
     * page is not stepped back.
     */
    public void showCatHead() {
        page = 1;
        gv_home.getSwipe_layout().setRefreshing(true);
        getShow();
    }

    private void changeRank(String lv, UserModel userModel) {
        // All four tiles are hidden and one is shown. The level is parsed from index 2 on: "ab2"
        // gives 2 and shows rl_gfzh_2, "ab5" falls to the default and shows rl_gfzh_3, and a
        // string that fails to parse keeps 0 and shows rl_gfzh_1. rl_gfzh_4 stays hidden here.
        rl_gfzh_1.setVisibility(View.GONE);
        rl_gfzh_2.setVisibility(View.GONE);
        rl_gfzh_3.setVisibility(View.GONE);
        rl_gfzh_4.setVisibility(View.GONE);
        int ranks = 0;
        try {
            ranks = Integer.valueOf(lv.substring(2, lv.length()));
        } catch (Exception e) {

        }
        switch (ranks) {
            case 0:
            case 1:
                rl_gfzh_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_gfzh_2.setVisibility(View.VISIBLE);
                break;
            default:
                rl_gfzh_3.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void jumpCenter(String personId, String userType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("personId", personId);
        map.put("type", userType);
        startActivity(CenterActivity.class, map);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the rank-up popup each time the window regains focus while scorelevel is
        // non-empty.
        if (hasFocus && !TextUtils.isEmpty(scorelevel)) {
            showRankuppop(scorelevel);
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // Follow and unfollow user failures only clear isStore and defer to the base class.
        if (!"rq_attation_user".equals(result.getRequest_code()) && !"rq_cancel_attation_user".equals(result.getRequest_code())){
            if ("rq_get_home".equals(result.getRequest_code())) {
                // A running spinner means the failed request was a refresh, so only the spinner
                // stops. Otherwise it was a load-more, so page goes back one and the adapter shows
                // its load-more failure.
                if (lv_home.getSwipe_layout().isRefreshing()) {
                    lv_home.getSwipe_layout().setRefreshing(false);
                } else {
                    page--;
                    homeAdapter.loadMoreFail();
                }
                changeRank(menuLeft.getLv(), getNowUser());
            } else if ("rq_get_showfiel".equals(result.getRequest_code())) {
                if (gv_home.getSwipe_layout().isRefreshing()) {
                    gv_home.getSwipe_layout().setRefreshing(false);
                } else {
                    // The grid steps page back only above 1, so a failed first page never leaves
                    // it at 0.
                    if (page > 1) {
                        page--;
                    }
                    gv_adapter.loadMoreFail();
                }
            } else if ("rq_get_cat_type".equals(result.getRequest_code())) {

            } else {
                // The oldest queued row is dropped so the next reply of that kind maps to the
                // right row.
                if ("rq_send_zan".equals(result.getRequest_code())) {
                    zanItems.remove(0);
                } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
                    cancelZanItems.remove(0);
                } else if ("rq_show_zan".equals(result.getRequest_code())) {
                    showZanItems.remove(0);
                } else if ("rq_cancel_show_zan".equals(result.getRequest_code())) {
                    cancelShowZanItems.remove(0);
                } else if ("rq_send_file_head".equals(result.getRequest_code()) && dia_msg.isShowing()) {
                    dia_msg.dismiss();
                }
                super.onTaskFail(result);
            }
        }else{
            isStore = false;
            super.onTaskFail(result);
        }
    }

    @Override
    public void onTaskFinished(String resuestCode) {
        super.onTaskFinished(resuestCode);
        // Runs after the rank request ends, whether it succeeded or failed, so the tiles are drawn
        // from menuLeft's level in both cases.
        if ("rq_get_home_user_rank".equals(resuestCode)) {
            changeRank(menuLeft.getLv(), getNowUser());
        }
    }

    @Override
    public void onRefresh() {
        // Feed pull-to-refresh: fetch page 1.
        page = 1;
        getHomeList();
    }


    @Override
    public void onLoadMore() {
        // Feed load-more: advance the shared page and fetch it.
        page++;
        getHomeList();
    }

    private void getHomeList() {
        // Nothing is sent when no user is logged in.
        if (getNowUser() != null) {
            ProtocolBill.getInstance().getHome(this, this, page, "0");
        }
    }

    private void getHasMessage() {
        ProtocolBill.getInstance().getHasMessage(this, this);
    }

    public void getShow() {
        // Sends page, variety id, locality flag and adoption flag. With local on, the variety at
        // index 0 chosen and adoption on, the call gets page, list_pop.get(0).getId(), "1" and
        // "1". With no variety chosen, the id is an empty string.
        if (localSelected) {
            if (sel_cat_item == -1) {
                ProtocolBill.getInstance().getShowfield(this, this, page, "", "1", "" + isAdopt);
            } else {
                ProtocolBill.getInstance().getShowfield(this, this, page, list_pop.get(sel_cat_item).getId(), "1", "" + isAdopt);
            }
        } else {
            if (sel_cat_item == -1) {
                ProtocolBill.getInstance().getShowfield(this, this, page, "", "0", "" + isAdopt);
            } else {
                ProtocolBill.getInstance().getShowfield(this, this, page, list_pop.get(sel_cat_item).getId(), "0", "" + isAdopt);
            }
        }
    }

    private void attentionCat(String catId) {
        ProtocolBill.getInstance().attentionCat(this, this, catId);
    }

    private void cancelAttentionCat(String catId) {
        ProtocolBill.getInstance().cancelAttentionCat(this, this, catId);
    }

    private void sendShowfieldZanNodia(String showId) {
        // The row is queued before sending so the reply in onTaskSuccess, or the failure in
        // onTaskFail, pops it.
        showZanItems.add(sel_item);
        ProtocolBill.getInstance().sendShowfieldZanNodia(this, this, showId);
    }

    private void cancelShowfieldZanNodia(String showId) {
        // Same for un-likes, using the cancel queue.
        cancelShowZanItems.add(sel_item);
        ProtocolBill.getInstance().cancelShowfieldZanNodia(this, this, showId);
    }

    private void attentionCatThings(String catId) {
        ProtocolBill.getInstance().attentionCatThings(this, this, catId);
    }

    private void cancelAttentionCatThings(String catId) {
        ProtocolBill.getInstance().cancelAttentionCatThings(this, this, catId);
    }

    private void sendCatZan(String catId) {
        ProtocolBill.getInstance().sendCatZan(this, this, catId);
    }

    private void cancelCatZan(String catId) {
        ProtocolBill.getInstance().cancelCatZan(this, this, catId);
    }

    private void attationUser(String userId) {
        ProtocolBill.getInstance().attationUser(this, this, userId);
    }

    private void cancelAttationUser(String userId) {
        ProtocolBill.getInstance().cancelAttationUser(this, this, userId);
    }

    /**
     * Always requests the first page of cats.
     */
    private void getMyCat(boolean isShow) {
        // true uses the dialog-showing request (from the broadcast receiver); false uses the
        // silent one (from initViews).
        if (isShow) {
            ProtocolBill.getInstance().getMycat(this, this, 1, getNowUser().getUserid(), "0");
        } else {
            ProtocolBill.getInstance().getMycatNodia(this, this, 1, getNowUser().getUserid(), "0");
        }
    }

    private void sendHeader() {
        // The key has the form imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<millis><ext>, taking the
        // year, month and day from the formatted date. The extension runs from the last dot of
        // path, so "share_temp.jpg" gives ".jpg". path must contain a dot, or substring(-1)
        // throws.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/"
                + date.substring(5, 7) + "/" + date.substring(8, 10) + "/"
                + System.currentTimeMillis() + picName;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    public void getHomeUserRank() {
        // Fetches page 1 of the feed with the spinner on.
        page = 1;
        lv_home.getSwipe_layout().setRefreshing(true);
        getHomeList();
    }

    @Override
    public void onClick(View v) {
        // While the popup is open, any click only closes it, and the clicked control's action does
        // not run.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        } else {
            switch (v.getId()) {
                case R.id.tv_no_slide:
                    sl_menu.closeMenu();
                    tv_no_slide.setVisibility(View.GONE);
                    break;
                case R.id.iv_home_head:
                    sl_menu.toggle();
                    break;
                case R.id.tv_dongtai:
                    changeMenu(1);
                    break;
                case R.id.tv_show_cat:
                    changeMenu(2);
                    break;
                case R.id.ll_dropdown:
                    ProtocolBill.getInstance().getCatType(this, this);
                    break;
                case R.id.tv_adopt:
                    // Toggles the adoption filter and its selected look, then reloads page 1.
                    if (isAdopt == 0) {
                        isAdopt = 1;
                        tv_adopt.setSelected(true);
                    } else {
                        isAdopt = 0;
                        tv_adopt.setSelected(false);
                    }
                    page = 1;
                    getShow();
                    break;
                case R.id.tv_local_switcher:
                    // Toggles the locality filter and reloads page 1.
                    localSelected = !localSelected;
                    tv_local_switcher.setSelected(localSelected);
                    page = 1;
                    getShow();
                    break;
                case R.id.iv_rank_close:
                    // iv_rank_close here is the close button of the share-text dialog, which
                    // showDiaMsg wires to this handler; the rank dialog's close button has its own
                    // listener.
                    dia_put_share.dismiss();
                    break;
                case R.id.tv_share://填写分享内容
                    // The trimmed text must be non-empty. The keyboard is hidden, then the card
                    // dialog matching share_type opens.
                    msg = et_put_share.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        showToast("请输入分享内容");
                    } else {
                        hideRJP(this);
                        if (share_type == 1) {//分享猫言
                            showDiaLife();
                        } else {//分享广播
                            showDiaGb();
                        }
                    }
                    break;
                case R.id.rl_gfzh_1:
                // The first three tiles open the shop; the fourth opens the receive-address screen
                // with type "1".
                case R.id.rl_gfzh_2:
                case R.id.rl_gfzh_3:
                    startActivity(GfShopActivity.class);
                    break;
                case R.id.rl_gfzh_4:
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    startActivity(ReceiveAddressActivity.class, map);
                    break;
                case R.id.view_pop_blank:
                    popupwindow.dismiss();
                    break;

            }
        }
    }

    private void showDiaMsg() {
        // The text dialog is built once and reused, and its field is cleared on each show.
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

    private void showDiaGb() {
        // Clearing the field makes the branch below run on every call, so each share builds a new
        // broadcast card from the current sel_item row and msg.
        View view = LayoutInflater.from(this).inflate(R.layout.dia_share_gb, null);
        dia_share_gb = null;
        if (dia_share_gb == null) {
            TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
            final LinearLayout ll_share_gb = (LinearLayout) view.findViewById(R.id.ll_share_gb);
            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dia_share_gb.dismiss();
                }
            });
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two WeChat buttons first check that WeChat is installed; the QQ and Sina
                    // buttons do not.
                    if (AccountShow.isWeixinAvilible(HomeMActivity.this)) {
                        shareT = 1;
                        // The card is drawn at click time, so the dialog must already be laid out.
                        // path is set before sendHeader, which reads it to build the key, and the
                        // progress dialog stays up until mHandler or onTaskFail closes it.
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
                public void onClick(View view) {
                    if (AccountShow.isWeixinAvilible(HomeMActivity.this)) {
                        shareT = 2;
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
                public void onClick(View view) {
                    shareT = 3;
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
                public void onClick(View view) {
                    shareT = 4;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });

            // The card is filled before the dialog is created, so its text is in place when the
            // user taps a platform.
            initShareGb(view);
            dia_share_gb = DialogUtil.getDialogAll(this, view);
        }
    }

    private void initShareGb(View view) {
        // Fills the broadcast card from the sel_item row: poster avatar and name, content followed
        // by a newline and the link, the typed msg, and the current user's nickname.
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);
        TextView tv_gb_content = (TextView) view.findViewById(R.id.tv_gb_content);
        TextView tv_share_gb_content = (TextView) view.findViewById(R.id.tv_share_gb_content);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());
        AccountShow.loadRoundWebImageFull(this, iv_head_img, homedatas.get(sel_item).getHeadimg(), 0);
        tv_publish_user_name.setText(homedatas.get(sel_item).getNickname());
        tv_gb_content.setText(homedatas.get(sel_item).getContent() + "\n" + homedatas.get(sel_item).getLinkurl());
        tv_share_gb_content.setText(msg);
    }

    private void showDiaLife() {
        // Rebuilt on every call, like the broadcast card, so the cat-life card always reflects the
        // current row and text.
        View view = LayoutInflater.from(this).inflate(R.layout.dia_share_cat_life, null);
        dia_share_cat_life = null;
        if (dia_share_cat_life == null) {
            TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
            final LinearLayout ll_cat_life = (LinearLayout) view.findViewById(R.id.ll_cat_life);
            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dia_share_cat_life.dismiss();
                }
            });
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountShow.isWeixinAvilible(HomeMActivity.this)) {
                        shareT = 1;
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
                public void onClick(View view) {
                    if (AccountShow.isWeixinAvilible(HomeMActivity.this)) {
                        shareT = 2;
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
                public void onClick(View view) {
                    shareT = 3;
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
                public void onClick(View view) {
                    shareT = 4;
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

    private void initShareLife(View view) {
        // Fills the cat-life card from the sel_item row: story header image, title, poster avatar
        // and name, and content, plus the typed msg and the current user's nickname.
        ImageView iv_cat_share_head = (ImageView) view.findViewById(R.id.iv_cat_share_head);
        AccountShow.loadWebImage(this, iv_cat_share_head, homedatas.get(sel_item).getCatstoryheadimg(),
                R.drawable.bg_cat_detail_info);
        TextView tv_share_cat_title = (TextView) view.findViewById(R.id.tv_share_cat_title);
        tv_share_cat_title.setText(homedatas.get(sel_item).getTitle());
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        AccountShow.loadRoundWebImageFull(this, iv_head_img, homedatas.get(sel_item).getHeadimg(), 0);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);
        tv_publish_user_name.setText(homedatas.get(sel_item).getNickname());
        TextView tv_cat_content = (TextView) view.findViewById(R.id.tv_cat_content);
        tv_cat_content.setText(homedatas.get(sel_item).getContent());
        TextView tv_share_cat_content = (TextView) view.findViewById(R.id.tv_share_cat_content);
        tv_share_cat_content.setText(msg);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());
    }

    //将视图绘制为位图
    private Bitmap loadBitmapFromView(View v) {
        // Width and height come from the view's current layout; if either is 0,
        // Bitmap.createBitmap throws. An ARGB_8888 bitmap uses 4 bytes per pixel, so a 600 by 800
        // card takes 1,920,000 bytes.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        // Drawing happens after the view is laid out again at its current bounds, so the card
        // lands at the canvas origin at full size.
        v.draw(c);
        return bmp;
    }


    private void initEvent() {
        // Wires the remaining controls to onClick; tv_no_slide and iv_home_head were wired in
        // findIds.
        rl_gfzh_1.setOnClickListener(this);
        rl_gfzh_2.setOnClickListener(this);
        rl_gfzh_3.setOnClickListener(this);
        rl_gfzh_4.setOnClickListener(this);
        ll_dropdown.setOnClickListener(this);
        view_pop_blank.setOnClickListener(this);
        tv_local_switcher.setOnClickListener(this);
        tv_adopt.setOnClickListener(this);
        tv_show_cat.setOnClickListener(this);
        tv_dongtai.setOnClickListener(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch, before normal dispatch, the active tab's list asks its parent not to
        // intercept the gesture.
        switch (sel_type) {
            case 1:
                lv_home.getRv_common().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 2:
                gv_home.getRv_common().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Exposes the feed's inner RecyclerView to other code.
     */
    public RecyclerView getLv_home() {
        return lv_home.getRv_common();
    }

    /**
     * Reports which tab is active: 1 for the feed, 2 for the grid.
     */
    public int getSel_type() {
        return sel_type;
    }

    public RecyclerView getGv_home() {
        return gv_home.getRv_common();
    }

    public void onEvent(ShowCatZanEvents event) {
        // -1 means there is no row to update.
        if (event.getZanItem() == -1) {
            return;
        }
        // Feed positions are offset by the header count because headView is a list header. With
        // one header, row 4 is adapter position 5. The grid has no header, so its index is used as
        // is.
        if (sel_type == 1) {
            homedatas.get(event.getZanItem()).setPraisecount(event.getZanCount() + "");
            homedatas.get(event.getZanItem()).setIspraise(event.isZan() ? "1" : "0");
            homeAdapter.notifyItemChanged(event.getZanItem() + homeAdapter.getHeaderLayoutCount());
        } else {
            gv_homedatas.get(event.getZanItem()).setIspraise(event.isZan() ? "1" : "0");
            gv_adapter.notifyItemChanged(event.getZanItem());
        }
    }

    public void onEvent(CatLifeEvents event) {
        // Cat-life like events update only the feed and only while the feed tab is shown.
        if (sel_type == 1 && event.getZanItem() != -1) {
            homedatas.get(event.getZanItem()).setPraisecount(event.getZanCount() + "");
            homedatas.get(event.getZanItem()).setIspraise(event.isZan() ? "1" : "0");
            homeAdapter.notifyItemChanged(event.getZanItem() + homeAdapter.getHeaderLayoutCount());
        }
    }

    public void onEvent(DeleteCatLifeEvents events) {
        // -1 means nothing to delete. The row is removed only while the feed tab is shown.
        if (events.getDelete() != -1) {
            if (sel_type == 1) {
                homeAdapter.remove(events.getDelete());
            }
        }
    }

    public void onEvent(DeleteShowCatEvents events) {
        // Show-post deletions remove the row from whichever tab is shown.
        if (events.getDelete() != -1) {
            if (sel_type == 1) {
                homeAdapter.remove(events.getDelete());
            } else {
                gv_adapter.remove(events.getDelete());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver and EventBus registrations made in getIntentData, and releases both
        // menus.
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        menuBar.destroy();
        menuLeft.onDestroys();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current user and refreshes both menus each time the screen returns to the
        // foreground.
        user = getNowUser();
        menuBar.showMenu(MenuBar.MENU_1);
        menuBar.onRusumes();
        menuLeft.update();
        menuLeft.onRusumes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the bottom menu.
        menuBar.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all video playback when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
