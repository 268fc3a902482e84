/*
 * Shows a paged, searchable feed of posts with pinned posts in a header pager and banner, and runs
 * the praise, collect, delete, report, comment and share actions for each row. A refresh is two
 * chained requests: freshData sets page to 1 and asks for the pinned list, and only that request's
 * success sends the page-1 feed request with the current search text. onLoadMore asks for the
 * following pages. Feed replies replace or extend catThingsModels, a list shared by reference with
 * CatLifeAdapter and PullView. Sharing renders a dialog card to a JPEG, asks for an upload target,
 * puts the file on a worker thread, and then hands the image URL to mHandler, which calls the
 * share target chosen in shareT. sel_item and the two praise queues carry state from a tap to the
 * reply that finishes it.
 */
package com.zalbezo.maoquan.activity.cat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.adapter.UpdataUI;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.CatLifeAdapter;
import com.zalbezo.maoquan.adapter.LifePageAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.model.UserRoleModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.GlideImageLoader;
import com.zalbezo.maoquan.util.ShareObj;
import com.zalbezo.maoquan.util.ShareSuccessListener;
import com.zalbezo.maoquan.util.ShareUtil;
import com.zalbezo.maoquan.widgets.MenuBar;
import com.zalbezo.maoquan.widgets.MenuLeft;
import com.zalbezo.maoquan.widgets.SlidingMenu;
import com.zalbezo.maoquan.widgets.eventbus.CatLifeEvents;
import com.zalbezo.maoquan.widgets.eventbus.DeleteCatLifeEvents;
import com.zalbezo.maoquan.widgets.recyclerview.PullView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 万物信息
 */
public class CatThingsActivity extends BaseAppProtocolActivity implements View.OnClickListener,
        OnCustomListener, PullView.OnTouchUpListener, UpdataUI {
    /**
     * Tapping it closes the side menu and hides it again; its id is also passed to
     * sl_menu.setNoSlide.
     */
    private TextView tv_no_slide;                 // 遮罩
    private SlidingMenu sl_menu;                // 侧拉菜单
    private MenuBar menuBar;                    // 底部栏
    private MenuLeft menuLeft;                  // 左侧栏

    //刷新
    private PullView lv_maoquan_read;
    /**
     * Row adapter over catThingsModels. headView sits above the rows, so every notifyItemChanged
     * call here adds getHeaderLayoutCount to a data index.
     */
    private CatLifeAdapter adapter;

    /**
     * Reloaded from getNowUser in getIntentData and onResume; most other code in this class calls
     * getNowUser directly instead.
     */
    private UserModel user;     // 用户信息
    /**
     * The same list object goes to CatLifeAdapter and PullView and is never reassigned here, so
     * rows are changed in place and the adapter sees every change.
     */
    private ArrayList<CatTingsModel> catThingsModels = new ArrayList<>();   // 万物信息列表
    /**
     * Shared with LifePageAdapter and used to build the banner. It is cleared and refilled only
     * when a non-empty pinned reply arrives, so an empty reply keeps the previous pinned items on
     * screen.
     */
    private ArrayList<CatTingsModel> topThingsModels = new ArrayList<>();   // 置顶万物信息列表

    /**
     * Index into catThingsModels of the row last acted on. Collect, delete and share
     * replies all apply to this index, and -1 means nothing has been picked yet.
     */
    private int sel_item = -1; // 选择的那一条活成万物信息
    /**
     * Replies are matched to rows by position in this queue. Each rq_send_zan reply, success or
     * failure, removes the head, so the head is taken to belong to the oldest request still
     * waiting.
     */
    private ArrayList<CatTingsModel> zanModels = new ArrayList<>();       // 已发点赞、未应答的条目（按发送顺序）
    /**
     * Works like zanModels, but for rq_cancle_zan replies.
     */
    private ArrayList<CatTingsModel> cancelZanModels = new ArrayList<>(); // 已发取消点赞、未应答的条目（按发送顺序）

    /**
     * freshData resets this to 1, and onLoadMore raises it before sending. A failed load-more
     * reply for a page above 1 lowers it again, so the same page is requested next time.
     */
    private int page = 1;                       //刷新的页数

    //banner
    private View headView;
    /**
     * Its image is picked from the scorelevel in the rq_get_home_user_rank reply.
     */
    private ImageView iv_member;  //会员等级
    private Banner banner;
    private RelativeLayout rl_banner; //滚动广告
    //search
    private EditText et_search; //搜索框
    private RelativeLayout rl_member, iv_search, rl_search; //会员等级、搜索放大镜、搜索框布局
    private ImageView iv_delete; //清除搜索框内容
    private TextView tv_cancel; //取消搜索
    //vp
    private LifePageAdapter pageAdapter;

    //动画
    private AlphaAnimation mHideAnimation; //布局消失动画
    /**
     * A new animation is created on each call, and the previous one is cancelled first.
     */
    private AlphaAnimation mShowAnimation; //布局出现动画
    //评论分享
    private Dialog dia_put_share, dia_share_gb, dia_msg, dia_share_cat_life; //评论内容,分享类型
    private EditText et_put_share; //评论内容
    /**
     * Set in onCustomerListener when the share button of a row is tapped. Rows whose type is "2"
     * get 2 and all other rows get 1, which decides between showDiaGb and showDiaLife.
     */
    private int share_type = 1; //1:万物、2:公报分享
    private ShareObj shareObj;
    /**
     * The trimmed text read from et_put_share when tv_share is tapped; it is printed on the share
     * card.
     */
    private String msg;

    /**
     * The worker thread that uploads the file; mHandler sets it back to null when the result
     * arrives.
     */
    private Thread thread;
    /**
     * Local path of the rendered share image. sendHeader takes the file extension from it, and the
     * upload thread reads the file from it.
     */
    private String path = "";
    /**
     * The first string of the rq_send_file_head reply; GetPictureUtil.put uploads the file to it.
     */
    private String headUrl;
    /**
     * The storage key built in sendHeader. After a successful upload it is appended to
     * AppConfig.IMAGE_URL to give the shared image URL.
     */
    private String img_key;
    /**
     * 0 until a share button is pressed, then 1 to 4 according to the button. mHandler uses it to
     * choose the ShareUtil call, and 0 shares nothing.
     */
    private int shareT = 0;

    //编辑的活成万物
    private CatTingsModel editObj;

    public CatThingsActivity() {
        super(R.layout.act_maoquan_read, true);
    }

    /**
     * Registers for EventBus here so the two onEvent methods receive praise and delete updates
     * from other screens; onDestroy unregisters.
     */
    @Override
    public void getIntentData() {
        user = getNowUser();
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the list header, which holds the banner, search bar and member button, and wires
     * its listeners. PullView receives this header later in initViews.
     */
    @Override
    public void findIds() {

        sl_menu = (SlidingMenu) findViewById(R.id.menu);
        tv_no_slide = (TextView) findViewById(R.id.tv_no_slide);
        tv_no_slide.setOnClickListener(this);
        sl_menu.setNoSlide(R.id.tv_no_slide);

        //加载头布局
        headView = LayoutInflater.from(this).inflate(R.layout.item_catthings_head, null);
        //广告滚动
        rl_banner = (RelativeLayout) headView.findViewById(R.id.rl_banner);
        banner = (Banner) headView.findViewById(R.id.banner);
        //搜索栏
        et_search = (EditText) headView.findViewById(R.id.et_search);
        iv_search = (RelativeLayout) headView.findViewById(R.id.iv_search);
        iv_delete = (ImageView) headView.findViewById(R.id.iv_delete);
        tv_cancel = (TextView) headView.findViewById(R.id.tv_cancel);
        rl_search = (RelativeLayout) headView.findViewById(R.id.rl_search);
        //会员等级
        rl_member = (RelativeLayout) headView.findViewById(R.id.rl_member);
        iv_member = (ImageView) headView.findViewById(R.id.iv_member);

        //vp赋值
        pageAdapter = new LifePageAdapter(topThingsModels, this);

        // position indexes topThingsModels. Rows of type "2" open nothing. zanItem -1 tells the
        // detail screen that the row is not in the feed list, and onEvent ignores events that
        // carry -1.
        final OnCustomListener topListener = new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                if(!"2".equals(topThingsModels.get(position).getType())){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Id", topThingsModels.get(position).getId());
                    map.put("zanItem", -1);
                    startActivity(CatThingsDetailActivity.class, map);
                }
            }
        };
        pageAdapter.setOnCustomListener(topListener);
        // The banner shows the pinned items: a tap on one of its pages runs the same action.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                topListener.onCustomerListener(banner, position);
            }
        });

        //搜索
        et_search = (EditText) headView.findViewById(R.id.et_search);
        // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which an Enter key press reports,
        // so either Enter or the keyboard search key hides the keyboard and restarts the feed
        // through newData. Returning true consumes every action, including ones that trigger no
        // search.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideRJP(CatThingsActivity.this);
                    newData();
                }
                return true;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //设置监听事件
        rl_member.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);


    }

    /**
     * Registers for app-wide update calls (doUpdate), builds the menus and list, shows any cached
     * feed at once, and then starts a network refresh either way.
     */
    @Override
    public void initViews() {
        ZYApplication.getInstance().setUpdataUI(this);

        menuBar = new MenuBar(this);
        menuBar.showMenu(MenuBar.MENU_2);
        menuLeft = new MenuLeft(this);

        // Returning true consumes each touch given to this listener, so SlidingMenu's own
        // onTouchEvent does not receive those events.
        sl_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        //刷新
        adapter = new CatLifeAdapter(this, catThingsModels);
        // PullView is given the shared list, the adapter, the header and this activity as its
        // callback target; onRefresh and onLoadMore below start requests.
        lv_maoquan_read = new PullView(this, catThingsModels, adapter, headView, this);
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as a direct index into catThingsModels. It is sent as zanItem
                // so a praise change made on the detail screen can come back through onEvent to
                // this row, and it is also kept in sel_item.
                if(!"2".equals(catThingsModels.get(position).getType())){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Id", catThingsModels.get(position).getId());
                    map.put("zanItem", position);
                    sel_item = position;
                    startActivity(CatThingsDetailActivity.class, map);
                }
            }
        });

        dia_msg = DialogUtil.getProgressDialog(this, "正在执行分享操作...", true);

        // The cached pinned list is applied only when the cached feed is non-empty. newData runs
        // whether or not a cache was found, so cached rows show only until the first reply.
        ArrayList<CatTingsModel> cache = (ArrayList<CatTingsModel>) SPUtil.getObjectFromShare("rq_maolife_cache");
        ArrayList<CatTingsModel> topCache = (ArrayList<CatTingsModel>) SPUtil.getObjectFromShare("rq_maotoplife_cache");
        if (cache != null && cache.size() != 0) {
            catThingsModels.addAll(cache);
            if (topCache != null && topCache.size() != 0) {
                topThingsModels.addAll(topCache);
                initVP();
            }
            adapter.notifyDataSetChanged();
        }
        newData();
    }

    //初始化VP
    private void initVP() {
        //vp刷新
        pageAdapter.notifyDataSetChanged();

        //banner更新
        List<String> imageUrl = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < topThingsModels.size(); i++) {
            imageUrl.add(topThingsModels.get(i).getPicurl());
            titles.add(topThingsModels.get(i).getTitle());
        }

        // Pages change every 5000 ms.
        banner.setImages(imageUrl).setBannerTitles(titles).setBannerStyle(5)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(5000).start();
    }

    /**
     * Does nothing while the refresh indicator is already showing. Otherwise it turns the
     * indicator on and starts the chained refresh, so search and startup cannot stack a second
     * chain on a running one.
     */
    public void newData() {
        if (!lv_maoquan_read.getSwipe_layout().isRefreshing()) {
            lv_maoquan_read.getSwipe_layout().setRefreshing(true);
            freshData();
        }
    }


    public RecyclerView getRv_list() {
        return lv_maoquan_read.getRv_common();
    }

    /**
     * For feed requests, a showing refresh indicator marks the failure as a refresh, which only
     * stops the indicator; otherwise it counts as a load-more failure. For example, a failed
     * page-3 load puts page back to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void onTaskFail(BaseModel result) {
        if ("rq_get_catthings".equals(result.getRequest_code()) ||
                "rq_get_top_catthings".equals(result.getRequest_code())) {
            if (lv_maoquan_read.getSwipe_layout().isRefreshing()) {
                lv_maoquan_read.getSwipe_layout().setRefreshing(false);
            } else {
                adapter.loadMoreFail();
                if ("rq_get_catthings".equals(result.getRequest_code()) && page > 1) {
                    page--;
                }
            }

            super.onTaskFail(result);
        } else {
            // Removing the head keeps the remaining queued rows lined up with the replies still to
            // come.
            if ("rq_send_zan".equals(result.getRequest_code())) {
                zanModels.remove(0);
            } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
                cancelZanModels.remove(0);
            } else if ("rq_send_file_head".equals(result.getRequest_code()) && dia_msg.isShowing()) {
                dia_msg.dismiss();
            }
            super.onTaskFail(result);
        }
    }

    /**
     * Dispatches on the request code; every branch works on the main-thread state of this
     * activity.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_catthings".equals(result.getRequest_code())) {
            ArrayList<CatTingsModel> models = (ArrayList<CatTingsModel>) result.getResult();
            // Page 1 replaces the list and is the only page written to the cache, so a restart
            // shows just the first page. Later pages are appended.
            if (page == 1) {
                lv_maoquan_read.refreshData(models);
                SPUtil.saveObjectToShare("rq_maolife_cache", models);
            } else {
                lv_maoquan_read.loadMoreData(models);
            }
        } else if ("rq_get_top_catthings".equals(result.getRequest_code())) {
            //置顶活成万物
            ArrayList<CatTingsModel> models = (ArrayList<CatTingsModel>) result.getResult();

            // A null or empty pinned reply leaves the previous pinned items and banner unchanged.
            if (models != null && models.size() != 0) {
                topThingsModels.clear();
                topThingsModels.addAll(models);
                SPUtil.saveObjectToShare("rq_maotoplife_cache", topThingsModels);

                //vp刷新
                initVP();
            }

            // The feed request is sent only from here, so a refresh is always pinned first and
            // then page 1 with the current search text. A failed pinned request stops the chain,
            // and no feed request follows.
            ProtocolBill.getInstance().getCatThings(this, this, page, et_search.getText().toString().trim());
        } else if ("rq_send_zan".equals(result.getRequest_code())) {
            // Each praise request keeps its row, taken when it was sent, in send order. Praise counts
            // are kept as strings: "5" becomes "6" here. A non-numeric count makes Integer.valueOf
            // throw.
            CatTingsModel zanned = zanModels.remove(0);
            zanned.setIspraise("1");
            zanned.setPraisecount((Integer.valueOf(zanned.getPraisecount()) + 1) + "");
            // The row is found again in the list instead of through a stored position, because
            // rows may have moved or gone while the request was out. When it is not found, only
            // the detached object gets the new values.
            int zanIndex = catThingsModels.indexOf(zanned);
            if (zanIndex != -1) {
                adapter.notifyItemChanged(zanIndex + adapter.getHeaderLayoutCount());
            }
        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
            // Reverses the praise: the flag becomes "0" and "6" becomes "5".
            CatTingsModel zanned = cancelZanModels.remove(0);
            zanned.setIspraise("0");
            zanned.setPraisecount((Integer.valueOf(zanned.getPraisecount()) - 1) + "");
            int zanIndex = catThingsModels.indexOf(zanned);
            if (zanIndex != -1) {
                adapter.notifyItemChanged(zanIndex + adapter.getHeaderLayoutCount());
            }
        } else if ("rq_attention_catthings".equals(result.getRequest_code())) {
            // Applies to the row in sel_item and redraws it with the header offset added.
            catThingsModels.get(sel_item).setIscollect("1");
            adapter.notifyItemChanged(sel_item + adapter.getHeaderLayoutCount());
            showToast(result.getMsg());
        } else if ("rq_cancel_attention_catthings".equals(result.getRequest_code())) {
            catThingsModels.get(sel_item).setIscollect("0");
            adapter.notifyItemChanged(sel_item + adapter.getHeaderLayoutCount());
            showToast(result.getMsg());
        } else if ("rq_get_home_user_rank".equals(result.getRequest_code())) {
            // scorelevel "0" to "3" becomes i 0 to 3 and picks btn_rank_1 to btn_rank_4; "2", for
            // example, shows btn_rank_3. Any other string leaves i at -1, and the badge keeps its
            // current image.
            UserRankModel userRankModel = (UserRankModel) result.getResult();
            String scorelevel = userRankModel.getScorelevel();
            int i = -1;
            switch (scorelevel) {
                case "0":
                    i = 0;
                    break;
                case "1":
                    i = 1;
                    break;
                case "2":
                    i = 2;
                    break;
                case "3":
                    i = 3;
                    break;
            }

            switch (i) {
                case 0:
                    iv_member.setImageResource(R.drawable.btn_rank_1);
                    break;
                case 1:
                    iv_member.setImageResource(R.drawable.btn_rank_2);
                    break;
                case 2:
                    iv_member.setImageResource(R.drawable.btn_rank_3);
                    break;
                case 3:
                    iv_member.setImageResource(R.drawable.btn_rank_4);
                    break;
            }

            // The left menu receives the whole rank model whether or not a badge was set.
            menuLeft.updateLevel(userRankModel);
        } else if ("rq_get_user_role".equals(result.getRequest_code())) {
            UserRoleModel userRoleModel = (UserRoleModel) result.getResult();
            menuLeft.updateRole(userRoleModel);
        } else if ("rq_report_catthings".equals(result.getRequest_code())) {
            showToast(result.getMsg());
        } else if ("rq_delete_cat".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Removes the row held in sel_item, the row whose delete dialog was confirmed.
            adapter.remove(sel_item);
        }
        else if ("rq_send_file_head".equals(result.getRequest_code())) {
            // msg starts as "1", so an exception in put leaves it non-empty and reports failure
            // (what 2). An empty string returned by put reports success (what 1). The result
            // reaches the main thread through mHandler.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            headUrl = model.get(0);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    String msg = "1";
                    // Copies the path when the thread starts, so a later share that changes the
                    // field cannot switch the file this upload reads.
                    String tempPath = path;
                    try {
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
        }
    }

    /**
     * Routes taps from the search bar, the mask, the member button and the share-input dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_slide:
                sl_menu.closeMenu();
                tv_no_slide.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                //打开布局
                tv_cancel.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                et_search.requestFocus();
                openKeybord();

                setShowAnimation(rl_search);
                rl_search.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_delete:
                //清除搜索布局的内容
                et_search.setText("");
                et_search.clearFocus();
                hideRJP(this);
                tv_cancel.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
                //隐藏布局
                setHideAnimation(rl_search);
                rl_search.setVisibility(View.GONE);
                break;
            case R.id.iv_rank_close:
                dia_put_share.dismiss();
                break;
            case R.id.tv_cancel:
                et_search.setText("");
                et_search.clearFocus();
                hideRJP(this);
                tv_cancel.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
                setHideAnimation(rl_search);
                rl_search.setVisibility(View.GONE);
                break;
            case R.id.tv_share:
                // Empty or blank input only shows a toast. Otherwise share_type picks the card to
                // build, and that card prints this msg.
                msg = et_put_share.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入分享内容");
                } else {
                    hideRJP(this);
                    if (share_type == 1) {
                        showDiaLife();
                    } else {
                        showDiaGb();
                    }
                }
                break;
            case R.id.rl_member:
                sl_menu.toggle();
                break;
        }
    }

    /**
     * Handles taps on controls inside a row; position is a data index into catThingsModels.
     */
    @Override
    public void onCustomerListener(View v, final int position) {
        switch (v.getId()) {
            // A null or empty type and any type other than "2" all give share_type 1, and the
            // input dialog opens in either case.
            case R.id.iv_share:
                sel_item = position;
                if (!TextUtils.isEmpty(catThingsModels.get(position).getType()) &&
                        "2".equals(catThingsModels.get(position).getType())) {
                    share_type = 2;
                } else {
                    share_type = 1;
                }
                showDiaMsg();
                break;
            // Rows of type "2" send a fixed title string and other rows send their own title; the
            // screen always receives type "2".
            case R.id.ll_comment://评论
                String titleName;
                if (!TextUtils.isEmpty(catThingsModels.get(position).getType()) &&
                        "2".equals(catThingsModels.get(position).getType())) {
                    titleName = "广播";

                } else {
                    titleName = catThingsModels.get(position).getTitle();

                }
                HashMap<String, String> map = new HashMap<>();
                map.put("catThingsId", catThingsModels.get(position).getId());
                map.put("type", "2");
                map.put("title", titleName);
                startActivity(CommentChatActivity.class, map);
                break;
            // The current ispraise value decides between cancel and send. The row is queued before
            // the request goes out, and the UI changes only when the reply arrives, through
            // onTaskSuccess.
            case R.id.ll_zan://点赞
                sel_item = position;
                if ("1".equals(catThingsModels.get(position).getIspraise())) {
                    //取消点赞
                    cancelZanModels.add(catThingsModels.get(position));
                    ProtocolBill.getInstance().cancelCatZanNodia(this, this, catThingsModels.get(position).getId());
                } else {
                    //发送点赞
                    zanModels.add(catThingsModels.get(position));
                    ProtocolBill.getInstance().sendCatZanNodia(this, this, catThingsModels.get(position).getId());
                }
                break;
            // Opens the poster's profile, passing the poster's user id and account type.
            case R.id.rl_head_img: //跳转到个人中心
                HashMap<String, String> map_head = new HashMap<>();
                map_head.put("personId", catThingsModels.get(position).getUserid());
                map_head.put("type", catThingsModels.get(position).getAccounttype());
                startActivity(CenterActivity.class, map_head);
                break;
            // Wraps the single picture URL of the row in a one-item list for the picture viewer.
            case R.id.iv_gb_img: //放大展示公报图片
                ArrayList<CatThingDetailPicModel> picModels = new ArrayList<>();
                CatThingDetailPicModel model = new CatThingDetailPicModel();
                model.setImage(catThingsModels.get(position).getPicurl());
                picModels.add(model);

                startActivity(ViewBigPicActivity.class, picModels);
                break;
            // The poster gets a delete confirmation and any other user gets a report confirmation.
            // The report is sent with an empty string as its last argument.
            case R.id.rl_read_report:
                sel_item = position;
                if (getNowUser().getUserid().equals(catThingsModels.get(position).getUserid())) {
                    //是用户自己
                    DialogUtil.getAlertDialog(this, "", "确定删除吗？", "确定",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The final position captured here is the same value put into
                                    // sel_item when the dialog opened.
                                    ProtocolBill.getInstance().delCatThing(CatThingsActivity.this, CatThingsActivity.this, catThingsModels.get(position).getId());
                                }
                            }).show();
                } else {
                    //可以举报，不是自己的
                    DialogUtil.getAlertDialog(this, "", "确定举报吗？", "确定",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ProtocolBill.getInstance().reportCatThings(CatThingsActivity.this, CatThingsActivity.this,
                                            catThingsModels.get(position).getId(), "");
                                }
                            }).show();
                }

                break;
        }
    }

    /**
     * 消失
     *
     * @param view
     */
    private void setHideAnimation(View view) {
        if (null != view) {
            if (mHideAnimation != null) {
                mHideAnimation.cancel();
            }
            mHideAnimation = new AlphaAnimation(1f, 0f);
            mHideAnimation.setDuration(1000);
            mHideAnimation.setFillAfter(true);
            view.startAnimation(mHideAnimation);
        }
    }

    /**
     * 出现
     *
     * @param view
     */
    public void setShowAnimation(View view) {
        if (null != view) {
            if (mShowAnimation != null) {
                mShowAnimation.cancel();
            }
            mShowAnimation = new AlphaAnimation(0f, 1f);
            mShowAnimation.setDuration(1000);
            mShowAnimation.setFillAfter(true);
            view.startAnimation(mShowAnimation);
        }
    }

    /**
     * Collapses the search bar and hides the keyboard whenever the screen leaves the foreground.
     * Unlike tv_cancel it keeps the typed text, so load-more still uses that filter.
     */
    @Override
    protected void onPause() {
        super.onPause();

        et_search.clearFocus();
        hideRJP(this);
        tv_cancel.setVisibility(View.GONE);
        iv_search.setVisibility(View.VISIBLE);
        rl_search.setVisibility(View.GONE);
    }

    /**
     * 输入分享内容
     */
    private void showDiaMsg() {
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

    /**
     * 分享公报
     */
    private void showDiaGb() {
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
            //朋友圈
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
            // Each target button draws ll_share_gb to a bitmap, saves it as share_temp.jpg in
            // DIR_IMG, shows progress, sets path and calls sendHeader. path must be set first
            // because sendHeader reads the extension from it. Targets 1 and 2 first check
            // AccountShow.isWeixinAvilible, and targets 3 and 4 do not.
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CatThingsActivity.this)) {
                        shareT = 1;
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
            //微信好友
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CatThingsActivity.this)) {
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
            //qq
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 3;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });
            //新浪
            LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 4;
                    Bitmap lastBitmap = loadBitmapFromView(ll_share_gb);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });

            //显示公报内容
            initShareGb(view);

            dia_share_gb = DialogUtil.getDialogAll(this, view);
        }


    }

    // 填充分享公报信息
    private void initShareGb(View view) {
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);
        TextView tv_gb_content = (TextView) view.findViewById(R.id.tv_gb_content);
        TextView tv_share_gb_content = (TextView) view.findViewById(R.id.tv_share_gb_content);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());
        AccountShow.loadRoundWebImageFull(this, iv_head_img, catThingsModels.get(sel_item).getHeadimg(), 0);
        tv_publish_user_name.setText(catThingsModels.get(sel_item).getNickname());
        tv_gb_content.setText(catThingsModels.get(sel_item).getContent() + "\n" + catThingsModels.get(sel_item).getLinkurl());
        tv_share_gb_content.setText(msg);
    }

    /**
     * 分享活成角色
     */
    private void showDiaLife() {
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
            //朋友圈
            LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
            ll_friends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CatThingsActivity.this)) {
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
            //微信好友
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountShow.isWeixinAvilible(CatThingsActivity.this)) {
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
            //qq
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            ll_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 3;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });
            //新浪
            LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
            ll_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareT = 4;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });

            //显示活成角色内容
            initShareLife(view);


            dia_share_cat_life = DialogUtil.getDialogAll(this, view);
        }
    }

    //填充分享活成角色信息
    private void initShareLife(View view) {
        ImageView iv_cat_share_head = (ImageView) view.findViewById(R.id.iv_cat_share_head);
        AccountShow.loadWebImage(this, iv_cat_share_head, catThingsModels.get(sel_item).getCatstoryheadimg(), R.drawable.bg_cat_detail_info);
        TextView tv_share_cat_title = (TextView) view.findViewById(R.id.tv_share_cat_title);
        tv_share_cat_title.setText(catThingsModels.get(sel_item).getTitle());
        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        AccountShow.loadRoundWebImageFull(this, iv_head_img, catThingsModels.get(sel_item).getHeadimg(), 0);
        TextView tv_publish_user_name = (TextView) view.findViewById(R.id.tv_publish_user_name);
        tv_publish_user_name.setText(catThingsModels.get(sel_item).getNickname());
        TextView tv_cat_content = (TextView) view.findViewById(R.id.tv_cat_content);
        tv_cat_content.setText(catThingsModels.get(sel_item).getContent());
        TextView tv_share_cat_content = (TextView) view.findViewById(R.id.tv_share_cat_content);
        tv_share_cat_content.setText(msg);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());
    }


    /**
     * Draws the view at its current size onto a white ARGB_8888 bitmap, so transparent areas come
     * out white in the JPEG. A 720 by 1000 view takes 720 × 1000 × 4 = 2,880,000 bytes. A view not
     * yet laid out has width or height 0, and createBitmap then throws IllegalArgumentException.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.draw(c);
        return bmp;
    }


    /**
     * Reloads the user and updates the bottom bar and the left menu each time the screen returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = getNowUser();
        menuBar.showMenu(MenuBar.MENU_2);
        menuLeft.update();
        menuLeft.onRusumes();
    }

    /**
     * 点赞信息更新
     */
    public void onEvent(CatLifeEvents event) {
        if (event.getZanItem() != -1) {
            catThingsModels.get(event.getZanItem()).setPraisecount(event.getZanCount() + "");
            catThingsModels.get(event.getZanItem()).setIspraise(event.isZan() ? "1" : "0");
            adapter.notifyItemChanged(event.getZanItem() + adapter.getHeaderLayoutCount());
        }
    }

    /**
     * Removes the row at the index reported by another screen; -1 means no row and is ignored.
     */
    public void onEvent(DeleteCatLifeEvents events) {
        if (events.getDelete() != -1) {
            adapter.remove(events.getDelete());
        }
    }


    /**
     * Resets paging and sends only the pinned request; its success in onTaskSuccess sends the
     * page-1 feed request.
     */
    public void freshData() {
        page = 1;
        ProtocolBill.getInstance().getTopCatThings(this, this);
    }

    /**
     * Called for a pull-to-refresh. It goes straight to freshData, skipping the indicator check in
     * newData.
     */
    @Override
    public void onRefresh() {
        freshData();
    }

    /**
     * Raises page before sending and sends the current search text, so paging follows the active
     * filter. A failure moves page back down in onTaskFail.
     */
    @Override
    public void onLoadMore() {
        page++;
        ProtocolBill.getInstance().getCatThings(this, this, page, et_search.getText().toString().trim());
    }

    /**
     * The key has the form imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<millis><ext>, with the year,
     * month and day cut from the formatted date. ext runs from the last dot of path to its end, so
     * share_temp.jpg gives ".jpg".
     */
    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        String date = df.format(new Date());
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid()
                + "/user/"
                + date.substring(0, 4) +
                "/" + date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * Built during construction on the main thread, so it is bound to the main looper, and the
     * result of the upload thread runs here, where dialogs and share calls are made. what 1 means
     * the upload succeeded and what 2 means it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            switch (msg.what) {
                case 1:
                    shareObj = new ShareObj();
                    // The public image URL is AppConfig.IMAGE_URL followed by the key that
                    // sendHeader built.
                    shareObj.setImageUrl(AppConfig.IMAGE_URL + img_key);

                    // For each target, success closes the progress dialog, the input dialog and
                    // whichever card is open. Failure closes only the progress dialog, so the user
                    // can pick another target.
                    switch (shareT) {
                        case 0:
                            break;
                        case 1://朋友圈
                            ShareUtil.shareWechatMoment(CatThingsActivity.this, shareObj, new ShareSuccessListener() {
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
                        case 2://微信好友
                            ShareUtil.shareWechat(CatThingsActivity.this, shareObj, new ShareSuccessListener() {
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
                        case 3://qq
                            ShareUtil.shareQQ(CatThingsActivity.this, shareObj, new ShareSuccessListener() {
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
                        case 4://新浪
                            ShareUtil.shareSina(CatThingsActivity.this, shareObj, new ShareSuccessListener() {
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
                // A failed upload shows a toast and closes the progress dialog, and the card stays
                // open.
                case 2:
                    showToast("操作失败");
                    dia_msg.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Passes results on to the bottom bar, which may have started the activity that returns them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        menuBar.onResult(requestCode, resultCode, data);
    }

    /**
     * Before every touch dispatch, asks the parent of the RecyclerView not to intercept the
     * gesture; the request passes up through each ancestor, so enclosing views do not take the
     * list's touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lv_maoquan_read.getRv_common().getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Undoes the setup of the earlier lifecycle steps. Clearing the UpdataUI hook stops the
     * application from calling doUpdate on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        menuBar.destroy();
        menuLeft.onDestroys();
        EventBus.getDefault().unregister(this);
        ZYApplication.getInstance().setUpdataUI(null);
        super.onDestroy();
    }

    /**
     * types and id are ignored, so any update notice refreshes the whole feed from page 1.
     */
    @Override
    public void doUpdate(int types, String id) {
        onRefresh();
    }
}
