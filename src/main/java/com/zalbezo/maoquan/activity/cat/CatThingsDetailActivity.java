/*
 * Shows one cat-story post with its header picture, text, linked product, author, like and
 * attention state, pictures and comments, and lets the viewer like it, follow the author, delete
 * or report it, open the comments and share a rendered card. initViews asks ProtocolBill for the
 * detail using the id read in getIntentData, and every server reply comes back to onTaskSuccess or
 * onTaskFail, which branch on the request code and update the views and the fields isZan, zan_num,
 * isMine and catThingsDetailModel. Sharing runs as a chain: a text dialog, a card dialog, a bitmap
 * saved to a fixed file, a request for an upload key, an upload on a worker thread, and finally
 * mHandler calling ShareUtil for the platform stored in shareT. A broadcast receiver and the
 * application's UpdataUI hook both trigger a fresh detail load, and onDestroy releases both.
 */
package com.zalbezo.maoquan.activity.cat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.adapter.UpdataUI;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.ProductDetailsActivity;
import com.zalbezo.maoquan.adapter.CommentChatAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatThingsDetailModel;
import com.zalbezo.maoquan.model.CommentModel;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.model.ShowCommentPicModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.ShareObj;
import com.zalbezo.maoquan.util.ShareSuccessListener;
import com.zalbezo.maoquan.util.ShareUtil;
import com.zalbezo.maoquan.widgets.MyURLSpan;
import com.zalbezo.maoquan.widgets.eventbus.CatLifeEvents;
import com.zalbezo.maoquan.widgets.eventbus.DeleteCatLifeEvents;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 猫说圈详情页
 */
public class CatThingsDetailActivity extends BaseAppProtocolActivity implements View.OnClickListener, UpdataUI {

    /**
     * Built once by showDiaMsg and then only shown again, so its EditText keeps the same instance
     * across shares; every successful share dismisses it.
     */
    private Dialog dia_put_share;       //分享弹窗
    /**
     * Inflated separately in findIds and added as the adapter's header in initViews, so the post
     * body scrolls together with the comment list in one RecyclerView.
     */
    private View headView;
    private ImageView iv_head_cat_img;
    private TextView tv_detail_title;
    /**
     * Emptied and refilled with one image row per picture on every detail load, so repeated loads
     * do not stack duplicates.
     */
    private LinearLayout ll_detail_pic;

    private TextView tv_detail_content;

    private View v_line_good;
    private LinearLayout ll_good;
    private RelativeLayout rl_good_bg;
    private ImageView iv_goods;
    private TextView tv_tag;
    private TextView tv_goods_title;
    private TextView tv_goods_price;
    private ImageView iv_type4_star1;
    private ImageView iv_type4_star2;
    private ImageView iv_type4_star3;
    private ImageView iv_type4_star4;
    private ImageView iv_type4_star5;

    private TextView tv_detail_read_time;
    private TextView tv_detail_read_num;

    private ImageView iv_detail_head;
    private TextView tv_detail_name;
    private TextView tv_detail_tag;
    private TextView tv_detail_attention;
    private TextView tv_detail_no_attention;
    private LinearLayout ll_pinglun;
    private TextView tv_comment_nums;
    private LinearLayout ll_detail_attention;
    private LinearLayout ll_comment_head;
    private RecyclerView rv_common;

    private LinearLayout ll_detail_back;
    private ImageView iv_detail_zan;
    private TextView tv_detail_zan_num;
    private LinearLayout ll_detail_zan;
    private ImageView iv_detail_comment;
    private TextView tv_detail_comment_num;
    private LinearLayout ll_detail_comment;
    private TextView tv_entry_comment;
    private ImageView iv_share;
    private ImageView iv_report;
    private LayoutInflater inflater;
    /**
     * Shows commentModels below headView; it is given the same list that onTaskSuccess clears and
     * refills.
     */
    private CommentChatAdapter commentAdapter;
    /**
     * Owned by this activity and replaced wholesale on each detail load; the click listeners index
     * into it by adapter position.
     */
    private ArrayList<CommentModel> commentModels = new ArrayList<>();
    /**
     * Set from the intent extras and replaced by doUpdate; every detail, like, attention, delete
     * and report request is sent for this id.
     */
    private String catThingsId;
    /**
     * Stays null until the first detail reply arrives, which is why several click branches check
     * it before opening comments or the author page.
     */
    private CatThingsDetailModel catThingsDetailModel;
    private ImageView iv_detail_add;

    private Dialog dia_share_cat_life;       //分享猫生活弹窗
    /**
     * Only assigned when the post has a commodity id, which is also the only case in which ll_good
     * is made visible and can be clicked.
     */
    private String goodsId;
    private EditText et_put_share;                //分享内容输入

    /**
     * Trimmed text typed in the share dialog; tv_share refuses to go on while it is empty, and
     * initShareLife prints it on the share card.
     */
    private String msg;
    /**
     * Mirrors the server's like state and chooses between the like and unlike requests; it changes
     * only after the server confirms.
     */
    private boolean isZan = false;
    /**
     * Local like counter: parsed from the detail reply, then adjusted by one on each confirmed
     * like or unlike instead of reloading the post.
     */
    private long zan_num = 0;
    /**
     * First entry of the upload-key reply; the worker thread sends the saved share image to it.
     */
    private String headUrl;
    /**
     * True when the post's user id equals the current user's; it turns the report button into
     * delete and lets onResume refresh the author line from the local profile.
     */
    private boolean isMine = false;
    /**
     * Position value taken from the intent and returned in CatLifeEvents and DeleteCatLifeEvents;
     * doUpdate sets it to -1.
     */
    private int zanItem = 0;

    /**
     * Rebuilt on each successful upload with the image URL formed from AppConfig.IMAGE_URL and
     * img_key.
     */
    private ShareObj shareObj;
    /**
     * Platform picked on the share card and read later by mHandler: 1 WeChat moments, 2 WeChat
     * chat, 3 QQ, 4 Sina; 0 until a platform is chosen.
     */
    private int shareT = 0;
    /**
     * Progress dialog created in initViews, shown when a platform is picked and dismissed on
     * success, failure or a failed key request.
     */
    private Dialog dia_msg;
    /**
     * Local file of the rendered share card; sendHeader takes its extension and the upload thread
     * reads the file from here, so it must be set before sendHeader runs.
     */
    private String path = "";
    /**
     * Holds the running upload thread and is set back to null when its result message reaches
     * mHandler.
     */
    private Thread thread;

    /**
     * Passes the layout to the base activity, which owns inflating it.
     */
    public CatThingsDetailActivity() {
        super(R.layout.act_maoquan_read_detail);
    }

    /**
     * Created while the activity is constructed, so it receives messages on the main thread; the
     * upload thread posts what 1 for a finished upload and what 2 for a failed one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            // The upload that produced this message is over, so the reference is dropped.
            thread = null;
            switch (msg.what) {
                case 1: //执行分享
                    // img_key is the key sendHeader built for the uploaded card, so the shared
                    // picture is the card the user just saw; for a shareT outside 1 to 4 no
                    // platform call is made.
                    shareObj = new ShareObj();
                    shareObj.setImageUrl(AppConfig.IMAGE_URL + img_key);
                    switch (shareT) {
                        case 1:
                            ShareUtil.shareWechatMoment(CatThingsDetailActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    // A confirmed share closes the progress dialog and both share
                                    // dialogs, returning the user to the post.
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_cat_life.isShowing()) {
                                        dia_share_cat_life.dismiss();
                                    }
                                }

                                @Override
                                public void ShareFail() {
                                    // A failed share only closes the progress dialog, leaving the
                                    // card dialog open so another platform can be tried.
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                }
                            });
                            break;

                        case 2:
                            ShareUtil.shareWechat(CatThingsDetailActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_cat_life.isShowing()) {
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
                            ShareUtil.shareQQ(CatThingsDetailActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_cat_life.isShowing()) {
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
                            ShareUtil.shareSina(CatThingsDetailActivity.this, shareObj, new ShareSuccessListener() {
                                @Override
                                public void ShareSuccess() {
                                    if (dia_msg.isShowing()) {
                                        dia_msg.dismiss();
                                    }
                                    if (dia_put_share.isShowing()) {
                                        dia_put_share.dismiss();
                                    }
                                    if (dia_share_cat_life.isShowing()) {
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

                // Reached when the upload returned a non-empty response or threw; the progress
                // dialog is closed without sharing.
                case 2: //分享失败
                    showToast("操作失败");
                    dia_msg.dismiss();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers the receiver that reloads the post after a comment broadcast, then reads the post
     * id and list position. The extra "data" must be a HashMap holding "Id" and "zanItem"; a
     * missing "zanItem" would fail when unboxed to int.
     */
    @Override
    public void getIntentData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.cat.CommentActivity");
        registerReceiver(mBroadcastReceiver, filter);
        if (getIntent() != null && getIntent().getExtras() != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
            catThingsId = (String) map.get("Id");
            zanItem = (int) map.get("zanItem");
        }
    }

    /**
     * Binds the activity views and the header views. The product area starts hidden and is shown
     * only when the detail reply carries a commodity id.
     */
    @Override
    public void findIds() {
        inflater = LayoutInflater.from(this);
        rv_common = findViewById(R.id.rv_common);
        headView = inflater.inflate(R.layout.head_cat_life_detail, null);
        iv_head_cat_img = headView.findViewById(R.id.iv_head_cat_img);
        tv_detail_title = headView.findViewById(R.id.tv_detail_title);
        ll_detail_pic = headView.findViewById(R.id.ll_detail_pic);
        tv_detail_content = headView.findViewById(R.id.tv_detail_content);

        v_line_good = headView.findViewById(R.id.v_line_good);
        v_line_good.setVisibility(View.GONE);
        ll_good = headView.findViewById(R.id.ll_good);
        ll_good.setVisibility(View.GONE);
        ll_good.setOnClickListener(this);
        rl_good_bg = headView.findViewById(R.id.rl_good_bg);
        iv_goods = headView.findViewById(R.id.iv_goods);
        tv_tag = headView.findViewById(R.id.tv_tag);
        tv_goods_title = headView.findViewById(R.id.tv_goods_title);
        tv_goods_price = headView.findViewById(R.id.tv_goods_price);
        iv_type4_star1 = headView.findViewById(R.id.iv_type4_star1);
        iv_type4_star2 = headView.findViewById(R.id.iv_type4_star2);
        iv_type4_star3 = headView.findViewById(R.id.iv_type4_star3);
        iv_type4_star4 = headView.findViewById(R.id.iv_type4_star4);
        iv_type4_star5 = headView.findViewById(R.id.iv_type4_star5);

        tv_detail_read_time = headView.findViewById(R.id.tv_detail_read_time);
        tv_detail_read_num = headView.findViewById(R.id.tv_detail_read_num);

        iv_detail_head = headView.findViewById(R.id.iv_detail_head);
        iv_detail_head.setOnClickListener(this);
        tv_detail_name = headView.findViewById(R.id.tv_detail_name);
        tv_detail_tag = headView.findViewById(R.id.tv_detail_tag);
        iv_detail_add = headView.findViewById(R.id.iv_detail_add);
        tv_detail_no_attention = headView.findViewById(R.id.tv_detail_no_attention);
        tv_detail_attention = headView.findViewById(R.id.tv_detail_attention);
        ll_detail_attention = headView.findViewById(R.id.ll_detail_attention);
        ll_detail_attention.setOnClickListener(this);

        ll_pinglun = headView.findViewById(R.id.ll_pinglun);
        tv_comment_nums = headView.findViewById(R.id.tv_comment_nums);
        ll_comment_head = headView.findViewById(R.id.ll_comment_head);

        // Back, like, comment, share and report controls live in the activity layout, outside the
        // scrolling header.
        ll_detail_back = (LinearLayout) findViewById(R.id.ll_detail_back);
        ll_detail_back.setOnClickListener(this);

        iv_detail_zan = findViewById(R.id.iv_detail_zan);
        tv_detail_zan_num = findViewById(R.id.tv_detail_zan_num);
        ll_detail_zan = (LinearLayout) findViewById(R.id.ll_detail_zan);
        ll_detail_zan.setOnClickListener(this);

        iv_detail_comment = findViewById(R.id.iv_detail_comment);
        tv_detail_comment_num = findViewById(R.id.tv_detail_comment_num);
        ll_detail_comment = (LinearLayout) findViewById(R.id.ll_detail_comment);
        ll_detail_comment.setOnClickListener(this);

        tv_entry_comment = findViewById(R.id.tv_entry_comment);
        tv_entry_comment.setOnClickListener(this);

        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);

        iv_report = (ImageView) findViewById(R.id.iv_report);
        iv_report.setOnClickListener(this);
    }

    /**
     * Relies on findIds having bound the views and getIntentData having set catThingsId, then
     * wires the comment list and starts the detail request whose reply fills the page.
     */
    @Override
    public void initViews() {
        // Registers this screen with the application so doUpdate can be called to switch to
        // another post; onDestroy clears it again.
        ZYApplication.getInstance().setUpdataUI(this);
        dia_msg = DialogUtil.getProgressDialog(CatThingsDetailActivity.this, "正在执行分享操作...", true);
        // Stays disabled until the detail reply tells whether the post is the user's own, since
        // that decides between delete and report.
        iv_report.setEnabled(false);
        commentAdapter = new CommentChatAdapter(this, commentModels);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the comment chat for this post; type "2" posts are titled "广播" and all
                // others use their own title. The same rule is repeated for tv_entry_comment and
                // ll_detail_comment in onClick.
                if (catThingsDetailModel != null) {
                    String titleName = "";
                    if (!TextUtils.isEmpty(catThingsDetailModel.getType()) && "2".equals(catThingsDetailModel.getType())) {
                        titleName = "广播";
                    } else {
                        titleName = catThingsDetailModel.getTitle();
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("catThingsId", catThingsId);
                    map.put("title", titleName);
                    map.put("type", "2");
                    startActivity(CommentChatActivity.class, map);
                }
            }
        });

        commentAdapter.setCustomListener2(new CommentChatAdapter.OnCustomListener2() {
            @Override
            public void onCustomerListener(String name) {
                // A tapped name is looked up through getSomeUser, and the rq_get_alluser_list
                // reply opens the first matching user's page.
                getSomeUser(name);
            }
        });

        commentAdapter.setListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.rl_send_msg_img:
                    case R.id.rl_receive_msg_img:
                        // For an image message the comment content holds the picture, so it is
                        // wrapped into a one-item list for the full-screen viewer.
                        CatThingDetailPicModel tempModel = new CatThingDetailPicModel();
                        tempModel.setImage(commentModels.get(position).getContent());
                        ArrayList<CatThingDetailPicModel> pic_data = new ArrayList<>();
                        pic_data.add(tempModel);
                        startActivity(ViewBigPicActivity.class, pic_data);
                        break;

                    case R.id.iv_receive_head:
                        HashMap<String, String> other_map = new HashMap<>();
                        other_map.put("personId", commentModels.get(position).getUserid());
                        other_map.put("type", commentModels.get(position).getAccounttype());
                        startActivity(CenterActivity.class, other_map);
                        break;
                }
            }
        });
        // The header must be attached before the adapter is set so the post body appears above the
        // first comment.
        commentAdapter.addHeaderView(headView);
        rv_common.setLayoutManager(new LinearLayoutManager(this));
        rv_common.setAdapter(commentAdapter);
        ProtocolBill.getInstance().getCatThingsDetail(this, this, catThingsId);
    }

    /**
     * Only a failed upload-key request closes the share progress dialog; other failures are left
     * to the base class.
     */
    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        if ("rq_send_file_head".equals(result.getRequest_code()) && dia_msg.isShowing()) {
            dia_msg.dismiss();
        }
    }

    /**
     * Dispatches every server reply by request code; each branch below updates the screen for one
     * kind of request.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_catthings_detail".equals(result.getRequest_code())) {
            CatThingsDetailModel model = (CatThingsDetailModel) result.getResult();
            catThingsDetailModel = model;
            // The detail reply also drives delete-versus-report, the like and attention state, the
            // product block, the pictures and the comment list.
            AccountShow.loadNoCropWebImage(this, iv_head_cat_img, model.getCatstoryheadimg(), R.drawable.bg_cat_detail_info);
            // Ownership is decided once per load by comparing user ids; the icon swap and isMine
            // together decide what iv_report does.
            if (model.getUserid().equals(getNowUser().getUserid())) {
                isMine = true;
                iv_report.setImageResource(R.drawable.ic_detail_delete);
            } else {
                isMine = false;
                iv_report.setImageResource(R.drawable.ic_read_report);
            }
            iv_report.setEnabled(true);
            tv_detail_title.setText(model.getTitle());

            // Entities are replaced one after another in this order, and &amp; comes after &lt;
            // and &gt;. So "&amp;lt;" turns into "&lt;" and stays that way; it is not decoded a
            // second time into "<". Moving the &amp; line earlier would decode such text twice.
            // replaceAll takes a regex, but none of these patterns contain regex metacharacters.
            String htmlData = model.getContent();
            htmlData = htmlData.replaceAll("&quot;", "\"");
            htmlData = htmlData.replaceAll("&ldquo;", "\"");
            htmlData = htmlData.replaceAll("&rdquo;", "\"");

            htmlData = htmlData.replaceAll("&lt;", "<");
            htmlData = htmlData.replaceAll("&gt;", ">");

            htmlData = htmlData.replaceAll("&amp;", "&");
            htmlData = htmlData.replaceAll("&qpos;", "'");
            htmlData = htmlData.replaceAll("&nbsp;", " ");

            tv_detail_content.setText(htmlData);

            // The text becomes Spannable only if the TextView builds spans itself, for example
            // through an autoLink setting; otherwise this block is skipped.
            CharSequence text = tv_detail_content.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) tv_detail_content.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // Copies the text, drops all its spans and puts a MyURLSpan over the exact range
                // of each old URLSpan, so every link tap first asks for confirmation before
                // launching ACTION_VIEW with that URL.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (final URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    myURLSpan.setLisner(new MyURLSpan.onUrlLisner() {
                        @Override
                        public void onUrlLisners(View view, final String url) {
                            DialogUtil.getAlertDialog(CatThingsDetailActivity.this, "", "确认访问外部链接？", "是", "否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            }).show();
                        }
                    });
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_detail_content.setText(style);
            }

            // A non-empty commodity id shows the product card with picture, title and a price
            // prefixed by the yuan sign.
            if (!TextUtils.isEmpty(model.getCommodityid())) {
                v_line_good.setVisibility(View.VISIBLE);
                ll_good.setVisibility(View.VISIBLE);
                rl_good_bg.setBackgroundColor(getResources().getColor(R.color.white));

                AccountShow.loadWebImageFull(this, iv_goods, model.getCommoditypic(), 0);
                goodsId = model.getCommodityid();
                tv_goods_title.setText(model.getCommodity());
                tv_goods_price.setText("￥" + model.getCommodityprice());
                tv_goods_price.setTextColor(getResources().getColor(R.color.cfd6363));
                // For account type "2" the tag is shown and the stars are fixed at five; otherwise
                // the commodity score goes through calculateScore and must match one of
                // initScore's exact strings.
                if ("2".equals(model.getAccounttype())) {
                    tv_tag.setVisibility(View.VISIBLE);
                    initScore("5.0");
                } else {
                    tv_tag.setVisibility(View.GONE);
                    initScore(AccountShow.calculateScore(model.getCommodityscore()));
                }
            } else {
                v_line_good.setVisibility(View.GONE);
                ll_good.setVisibility(View.GONE);
            }

            AccountShow.showTime(model.getCreate_date(), tv_detail_read_time);
            tv_detail_read_num.setText("浏览：" + model.getViewcount());

            tv_detail_name.setText(model.getNickname());
            AccountShow.loadRoundWebImageFull(this, iv_detail_head, model.getHeadimg(), R.drawable.ic_head_default);
            AccountShow.showAcountType(model.getAccounttype(), tv_detail_tag);

            // The follow control is hidden on one's own post; otherwise iscollect "1" shows the
            // followed state and any other value the follow button.
            if (getNowUser().getUserid().equals(model.getUserid())) {
                ll_detail_attention.setVisibility(View.GONE);
            } else {
                ll_detail_attention.setVisibility(View.VISIBLE);
                if ("1".equals(model.getIscollect())) {
                    iv_detail_add.setVisibility(View.GONE);
                    tv_detail_attention.setVisibility(View.VISIBLE);
                    tv_detail_no_attention.setVisibility(View.GONE);
                } else {
                    iv_detail_add.setVisibility(View.VISIBLE);
                    tv_detail_attention.setVisibility(View.GONE);
                    tv_detail_no_attention.setVisibility(View.VISIBLE);
                }
            }

            tv_detail_comment_num.setText(model.getCommentcount());
            tv_detail_zan_num.setText(model.getPraisecount());
            // An empty count is treated as 0; any other value must parse as a long for later
            // increments.
            if ("".equals(model.getPraisecount())) {
                zan_num = 0;
            } else {
                zan_num = Long.valueOf(model.getPraisecount());
            }
            if ("1".equals(model.getIspraise())) {
                isZan = true;
                iv_detail_zan.setBackgroundResource(R.drawable.btn_zan);
            } else {
                isZan = false;
                iv_detail_zan.setBackgroundResource(R.drawable.btn_zan_default);
            }

            ArrayList<CatThingDetailPicModel> picModels = model.getCatStoryPic();
            ll_detail_pic.removeAllViews();
            for (int i = 0; i < picModels.size(); i++) {
                View v_show = LayoutInflater.from(this).inflate(R.layout.item_ll_show_img, null);
                ImageView iv_show_img = v_show.findViewById(R.id.iv_show_img);
                iv_show_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each picture is as wide as the device minus two dim35 margins, and its height
                // keeps the picture's aspect ratio. For w 1000 and a 800 by 600 picture, h is 1000
                // * 600 / 800 = 750.
                int w = (int) (ApplicationEx.getInstance().getDeviceWidth() - 2 * getResources().getDimension(R.dimen.dim35));
                int h = 0;
                try {
                    double width = Double.valueOf(picModels.get(i).getWidth().toString());
                    double hight = Double.valueOf(picModels.get(i).getHeight().toString());
                    h = (int) (w * hight / width);
                } catch (Exception e1) {
                    Log.e("图片宽高异常", "");
                }
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, h);
                p.setMargins(0, 0, 0, 30);
                iv_show_img.setLayoutParams(p);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.ucrop_color_grey)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                // Glide loads with the application context and caches the original source data on
                // disk, with a grey placeholder until it arrives.
                Glide.with(ApplicationEx.getInstance().getApplicationContext()).load(picModels.get(i).getImage()).apply(options).into(iv_show_img);
                ll_detail_pic.addView(v_show);
            }

            tv_comment_nums.setText("评论：" + model.getCommentcount());
            ArrayList<ShowCommentPicModel> commentModel = model.getCommentPic();
            ll_comment_head.removeAllViews();
            // Adds one round avatar per commenter picture, each dim70 square with 11 px side
            // margins.
            for (int i = 0; i < commentModel.size(); i++) {
                ImageView iv_head_pic = new ImageView(this);
                AccountShow.loadRoundWebImageFull(this, iv_head_pic, commentModel.get(i).getHeadimg(), 0);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dim70), (int) getResources().getDimension(R.dimen.dim70));
                p.setMargins(11, 0, 11, 0);
                iv_head_pic.setLayoutParams(p);
                ll_comment_head.addView(iv_head_pic);
                // Stops after index 4, so at most five avatars are shown however many the reply
                // lists.
                if (i == 4) {
                    break;
                }
            }

            ArrayList<CommentModel> commentObj = model.getCatStoryComment();
            // Clears and refills the shared list before handing it back to the adapter, so a
            // reload replaces rather than appends comments.
            commentModels.clear();
            commentModels.addAll(commentObj);
            commentAdapter.setNewData(commentModels);

            // Gives focus to the title at the top of the header once all content is in place.
            tv_detail_title.setFocusable(true);
            tv_detail_title.setFocusableInTouchMode(true);
            tv_detail_title.requestFocus();

        } else if ("rq_send_zan".equals(result.getRequest_code())) {
            // A confirmed like sets the local state and raises the count by one, e.g. 12 becomes
            // 13, then tells other screens through EventBus, with zanItem, and through the Zan
            // broadcast.
            isZan = true;
            iv_detail_zan.setBackgroundResource(R.drawable.btn_zan);
            zan_num = zan_num + 1;
            tv_detail_zan_num.setText(zan_num + "");
            EventBus.getDefault().post(new CatLifeEvents(zan_num, zanItem, true));
            showToast(result.getMsg());
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.Zan");
            sendBroadcast(intent);

        } else if ("rq_cancle_zan".equals(result.getRequest_code())) {
            // A confirmed unlike lowers the count by one, e.g. 13 becomes 12, and sends the same
            // event and broadcast with false.
            isZan = false;
            zan_num = zan_num - 1;
            iv_detail_zan.setBackgroundResource(R.drawable.btn_zan_default);
            tv_detail_zan_num.setText(zan_num + "");
            EventBus.getDefault().post(new CatLifeEvents(zan_num, zanItem, false));
            showToast(result.getMsg());
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.Zan");
            sendBroadcast(intent);

        } else if ("rq_delete_cat".equals(result.getRequest_code())) {
            // After a confirmed delete the list is told through DeleteCatLifeEvents and a delete
            // broadcast, and the screen closes.
            showToast(result.getMsg());
            EventBus.getDefault().post(new DeleteCatLifeEvents(zanItem));
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.delete");
            sendBroadcast(intent);
            finish();

        } else if ("rq_report_catthings".equals(result.getRequest_code())) {
            showToast(result.getMsg());

        } else if ("rq_attention_catthings".equals(result.getRequest_code())) {
            // Attention replies only flip iscollect and the follow views locally; the follow
            // toggle in onClick reads that iscollect value next time.
            showToast(result.getMsg());
            catThingsDetailModel.setIscollect("1");
            iv_detail_add.setVisibility(View.GONE);
            tv_detail_no_attention.setVisibility(View.GONE);
            tv_detail_attention.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.attention");
            sendBroadcast(intent);

        } else if ("rq_cancel_attention_catthings".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            catThingsDetailModel.setIscollect("0");
            iv_detail_add.setVisibility(View.VISIBLE);
            tv_detail_no_attention.setVisibility(View.VISIBLE);
            tv_detail_attention.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.attention");
            sendBroadcast(intent);

        } else if ("rq_get_alluser_list".equals(result.getRequest_code())) {
            // Opens the page of the first user in the reply; an empty or null list shows a toast
            // instead.
            ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
            if (models != null && models.size() != 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", models.get(0).getAccounttype());
                map.put("personId", models.get(0).getUserid());
                startActivity(CenterActivity.class, map);
            } else {
                showToast("无此用户信息");
            }

        } else if ("rq_attation_user".equals(result.getRequest_code())) {
            // Following the author is handled like following the post: iscollect becomes "1", the
            // followed label shows and the attention broadcast is sent.
            showToast(result.getMsg());
            catThingsDetailModel.setIscollect("1");
            iv_detail_add.setVisibility(View.GONE);
            tv_detail_no_attention.setVisibility(View.GONE);
            tv_detail_attention.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.attention");
            sendBroadcast(intent);

        } else if ("rq_cancel_attation_user".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            catThingsDetailModel.setIscollect("0");
            iv_detail_add.setVisibility(View.VISIBLE);
            tv_detail_no_attention.setVisibility(View.VISIBLE);
            tv_detail_attention.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.attention");
            sendBroadcast(intent);

        }

        // 上传分享图片
        else if ("rq_send_file_head".equals(result.getRequest_code())) {
            // The first entry of the reply is the upload target. The file is sent on a new thread
            // to keep network work off the main thread, and the outcome is returned to mHandler.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            headUrl = model.get(0);
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    // Starts as a non-empty marker, so if put throws the value stays non-empty and
                    // the result is reported as a failure; only an empty response counts as
                    // success. This local shadows the msg field.
                    String msg = "1";
                    // path is read when the thread runs, so the file chosen by the last platform
                    // click is the one uploaded.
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
     * Asks for users matching the tapped name, starting at page 1; the reply is handled under
     * rq_get_alluser_list.
     */
    private void getSomeUser(String name) {
        ProtocolBill.getInstance().getAllUserList(this, this, 1, name);
    }

    /**
     * Sends the post-level follow request; its reply is handled under rq_attention_catthings.
     */
    private void attentionCatThing() {
        ProtocolBill.getInstance().attentionCatThings(this, this, catThingsId);
    }

    private void cancelAttentionCatThing() {
        ProtocolBill.getInstance().cancelAttentionCatThings(this, this, catThingsId);
    }

    /**
     * Sends the user-level follow request for the post's author; the reply arrives as
     * rq_attation_user.
     */
    private void attationUser(String userId) {
        ProtocolBill.getInstance().attationUser(this, this, userId);
    }

    private void cancelAttationUser(String userId) {
        ProtocolBill.getInstance().cancelAttationUser(this, this, userId);
    }

    /**
     * Handles both the page controls and the two share-dialog controls, which register this
     * activity as their listener in showDiaMsg.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_good:
                HashMap<String, String> map_good = new HashMap<>();
                map_good.put("goodsId", goodsId);
                startActivity(ProductDetailsActivity.class, map_good);
                break;

            case R.id.ll_detail_back:
                finish();
                break;

            case R.id.tv_entry_comment:
                if (catThingsDetailModel != null) {
                    String titleName = "";
                    if (!TextUtils.isEmpty(catThingsDetailModel.getType()) && "2".equals(catThingsDetailModel.getType())) {
                        titleName = "广播";
                    } else {
                        titleName = catThingsDetailModel.getTitle();
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("catThingsId", catThingsId);
                    map.put("title", titleName);
                    map.put("type", "2");
                    startActivity(CommentChatActivity.class, map);
                }
                break;

            // The request matches the current isZan; the icon and count change only when
            // onTaskSuccess receives the server confirmation.
            case R.id.ll_detail_zan:
                if (isZan) {
                    ProtocolBill.getInstance().cancelCatZan(this, this, catThingsId);
                } else {
                    ProtocolBill.getInstance().sendCatZan(this, this, catThingsId);
                }
                break;

            case R.id.ll_detail_comment:
                if (catThingsDetailModel != null) {
                    String titleName = "";
                    if (!TextUtils.isEmpty(catThingsDetailModel.getType()) && "2".equals(catThingsDetailModel.getType())) {
                        titleName = "广播";
                    } else {
                        titleName = catThingsDetailModel.getTitle();
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("catThingsId", catThingsId);
                    map.put("type", "2");
                    map.put("title", titleName);
                    startActivity(CommentChatActivity.class, map);
                }
                break;

            case R.id.iv_share:
                showDiaMsg();
                break;

            // The dialog text and the request depend on isMine: delete for one's own post,
            // otherwise a report with an empty reason.
            case R.id.iv_report:
                if (isMine) {
                    DialogUtil.getAlertDialog(this, "", "确定删除吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ProtocolBill.getInstance().delCatThing(CatThingsDetailActivity.this, CatThingsDetailActivity.this, catThingsId);
                        }
                    }).show();
                } else {
                    DialogUtil.getAlertDialog(this, "", "确定举报吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ProtocolBill.getInstance().reportCatThings(CatThingsDetailActivity.this, CatThingsDetailActivity.this, catThingsId, "");
                        }
                    }).show();
                }
                break;

            case R.id.iv_detail_head:
                if (catThingsDetailModel != null && !"".equals(catThingsDetailModel)) {
                    HashMap<String, String> map_center = new HashMap<>();
                    map_center.put("personId", catThingsDetailModel.getUserid());
                    map_center.put("type", catThingsDetailModel.getAccounttype());
                    startActivity(CenterActivity.class, map_center);
                }
                break;

            case R.id.iv_rank_close:    //关闭弹窗
                dia_put_share.dismiss();
                break;

            // Requires non-empty trimmed text and a loaded post, because initShareLife fills the
            // share card from catThingsDetailModel and msg.
            case R.id.tv_share: //分享
                msg = et_put_share.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入分享内容");
                    return;
                }
                hideRJP(this);
                if (catThingsDetailModel == null) {
                    return;
                }
                showDiaLife();
                break;

            case R.id.ll_detail_attention:  //关注
                if (catThingsDetailModel != null && !"".equals(catThingsDetailModel)) {
                    // Any non-empty iscollect other than "0" counts as followed and sends the
                    // cancel request; empty or "0" sends the follow request.
                    if (!TextUtils.isEmpty(catThingsDetailModel.getIscollect()) && !"0".equals(catThingsDetailModel.getIscollect())) {
                        cancelAttationUser(catThingsDetailModel.getUserid());
                    } else {
                        attationUser(catThingsDetailModel.getUserid());
                    }
                }
                break;

        }
    }

    /**
     * On first use it builds the text dialog and wires its close and share buttons to onClick;
     * later calls clear the text and show the same dialog.
     */
    private void showDiaMsg() {
        if (dia_put_share == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_show_cat_content, null);
            et_put_share = view.findViewById(R.id.et_put_share);
            TextView tv_share = view.findViewById(R.id.tv_share);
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
     * Builds a fresh card dialog each time so initShareLife puts the current post and the latest
     * msg on the card.
     */
    private void showDiaLife() {
        dia_share_cat_life = null;
        if (dia_share_cat_life == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_share_cat_life, null);
            final TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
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
                    // The two WeChat choices first check that WeChat is installed; QQ and Sina
                    // skip this check.
                    if (AccountShow.isWeixinAvilible(CatThingsDetailActivity.this)) {
                        shareT = 1;
                        // Renders the card layout to a bitmap, saves it over the same
                        // share_temp.jpg, shows progress, sets path and then requests an upload
                        // key; path must be set before sendHeader, which reads its extension.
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
                    if (AccountShow.isWeixinAvilible(CatThingsDetailActivity.this)) {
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
                public void onClick(View v) {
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
                public void onClick(View v) {
                    shareT = 4;
                    Bitmap lastBitmap = loadBitmapFromView(ll_cat_life);
                    BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
                    dia_msg.show();
                    path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
                    sendHeader();
                }
            });

            // Fills the card before the dialog is created, so the bitmap later taken from
            // ll_cat_life already carries the post content.
            initShareLife(view);

            dia_share_cat_life = DialogUtil.getDialogAll(this, view);
        }
    }

    /**
     * Needs catThingsDetailModel to be loaded; tv_share guarantees that before showDiaLife is
     * called.
     */
    private void initShareLife(View view) {
        ImageView iv_cat_share_head = view.findViewById(R.id.iv_cat_share_head);
        AccountShow.loadWebImage(this, iv_cat_share_head, catThingsDetailModel.getCatstoryheadimg(), R.drawable.bg_cat_detail_info);

        TextView tv_share_cat_title = (TextView) view.findViewById(R.id.tv_share_cat_title);
        tv_share_cat_title.setText(catThingsDetailModel.getTitle());

        ImageView iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
        AccountShow.loadRoundWebImageFull(this, iv_head_img, catThingsDetailModel.getHeadimg(), 0);

        TextView tv_publish_user_name = view.findViewById(R.id.tv_publish_user_name);
        tv_publish_user_name.setText(catThingsDetailModel.getNickname());

        TextView tv_cat_content = view.findViewById(R.id.tv_cat_content);
        // The card shows the raw content string, without the entity replacement and link handling
        // used on the page.
        tv_cat_content.setText(catThingsDetailModel.getContent());

        TextView tv_share_cat_content = (TextView) view.findViewById(R.id.tv_share_cat_content);
        tv_share_cat_content.setText(msg);

        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_name.setText(getNowUser().getNickname());
    }

    //将View转为Bitmap
    private Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        //设置背景
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        // Draws the view over the white fill, at its current position and size, into the new
        // bitmap.
        v.draw(c);
        return bmp;
    }

    //将显示图片上传
    private String img_key;

    /**
     * Builds a storage key of the form imgdata/<user id>/user/yyyy/MM/dd/<current
     * millis><extension>, taking the extension from the last dot in path, e.g. ".jpg" for
     * share_temp.jpg. The key is stored in img_key, which mHandler later uses to build the shared
     * image URL, and sent as a request whose reply is rq_send_file_head.
     */
    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    public Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);// 设置布局.

        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = (int) (d.getHeight() * 0.4);   //高度为屏幕高度*0.4

        dialog.getWindow().setAttributes(p);     //设置生效
        return dialog;
    }

    /**
     * Maps a score string to five star images: each whole point shows ic_score2, a trailing half
     * point ic_score1 and the rest ic_score0. For "3.5" that is three ic_score2, one ic_score1 and
     * one ic_score0. Only exact strings match, so values such as "3.7" or "5.5" fall to the last
     * branch and show no stars.
     */
    private void initScore(String str) {
        if ("0.0".equals(str) || "0".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("0.5".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("1.0".equals(str) || "1".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("1.5".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("2.0".equals(str) || "2".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("2.5".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("3".equals(str) || "3.0".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("3.5".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("4".equals(str) || "4.0".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("4.5".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score1);
        } else if ("5".equals(str) || "5.0".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score2);
        } else {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        }
    }

    /**
     * Reloads the post whenever the comment screen broadcasts its action, so counts, avatars and
     * comments reflect new comments.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zalbezo.maoquan.activity.cat.CommentActivity")) {
                ProtocolBill.getInstance().getCatThingsDetail(CatThingsDetailActivity.this, CatThingsDetailActivity.this, catThingsId);
            }
        }
    };

    /**
     * Clears the application hook first so doUpdate is no longer routed here, then unregisters the
     * receiver added in getIntentData.
     */
    @Override
    protected void onDestroy() {
        ZYApplication.getInstance().setUpdataUI(null);
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * For one's own post the author line is refreshed from the current local profile on every
     * resume; isMine is false until the first detail reply, so the first resume changes nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isMine) {
            UserModel userModel = getNowUser();
            AccountShow.loadRoundWebImageFull(this, iv_detail_head, userModel.getHeadimg(), 0);
            tv_detail_name.setText(userModel.getNickname());
        }

    }

    /**
     * Switches this screen to another post: resets the like state, sets zanItem to -1 so later
     * events carry no list position, and reloads with the new id. The types value is not used.
     */
    @Override
    public void doUpdate(int types, String id) {
        catThingsId = id;
        isZan = false;
        zan_num = 0;
        zanItem = -1;
        ProtocolBill.getInstance().getCatThingsDetail(this, this, id);
    }
}
