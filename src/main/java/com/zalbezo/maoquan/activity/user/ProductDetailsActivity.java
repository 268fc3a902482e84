/*
 * Shows one product's detail screen. It reads the product id from the launching intent and
 * requests the detail through ProtocolBill. When onTaskSuccess receives the result, it fills the
 * pictures, price, stock, seller info, stars and cart count. The same method routes the replies to
 * collect, uncollect, add-to-cart, report and delete requests by their request code, while
 * onTaskFinished rebuilds the share payload after each detail load. A bottom dialog built in
 * findIds holds the share, report and delete buttons, all handled by the single onClick. A
 * receiver registered in getIntentData reloads the detail on cart or counter broadcasts, and
 * onDestroy unregisters it.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.circle.ProduceCommentActivity;
import com.zalbezo.maoquan.activity.circle.ShoppingCarActivity;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.ShowVPAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.GoodsDetailModel;
import com.zalbezo.maoquan.model.ShoppingCarNumModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.ShareObj;
import com.zalbezo.maoquan.util.ShareSuccessListener;
import com.zalbezo.maoquan.util.ShareUtil;
import com.zalbezo.maoquan.widgets.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

//商品详情
public class ProductDetailsActivity extends BaseAppProtocolActivity implements View.OnClickListener, ShareSuccessListener {

    /**
     * Hands the screen's layout resource to the base class; every id looked up in findIds comes
     * from that layout or from the share dialog layout.
     */
    public ProductDetailsActivity() {
        super(R.layout.act_product_details);
    }

    private ViewPager vp_product;
    private RelativeLayout rl_pic;
    private CirclePageIndicator indicator;
    private LinearLayout ll_save_num_info;
    private TextView tv_product_detail_title, tv_product_detail_sale, tv_product_detail_lave;
    private TextView tv_biaos, tv_price, tv_fprice;
    private ImageView iv_collect;
    private TextView tv_no_collect, tv_collect;
    private LinearLayout ll_collect;
    private TextView tv_city, tv_detail_read_time, tv_detail_read_num;
    private ImageView iv_type4_star1;
    private ImageView iv_type4_star2;
    private ImageView iv_type4_star3;
    private ImageView iv_type4_star4;
    private ImageView iv_type4_star5;
    private ImageView iv_detail_head;
    private TextView tv_detail_name, tv_detail_tag;
    private LinearLayout ll_author;
    private ImageView iv_rank;
    private TextView tv_sale_evalue, tv_score;
    private LinearLayout ll_evalue;
    private TextView tv_product_detail_describe;
    private LinearLayout ll_product_detail_back;
    private TextView tv_product_detail_msg, tv_product_detail_car_num, tv_product_detail_comment_num;
    private LinearLayout ll_product_detail_car, ll_product_detail_comment, ll_product_detail_more;
    private ShowVPAdapter adapter;
    private ImageView iv_car;
    private LayoutInflater inflater;
    /**
     * Picture list shown by the pager and passed whole to the big-picture screen; onTaskSuccess
     * clears and refills this same instance, and it is never reassigned.
     */
    private ArrayList<CatThingDetailPicModel> pic_data = new ArrayList<CatThingDetailPicModel>();
    /**
     * Extras map from the launching intent; only its goodsId and isGf keys are read.
     */
    private HashMap<String, String> maps = new HashMap<String, String>();
    private GoodsDetailModel goodsDetailModel;
    /**
     * Product id sent with every request from this screen; it stays empty when the intent carries
     * no extras.
     */
    private String goodsId = "";
    /**
     * Set when the intent map holds an isGf entry; initViews then hides and disables the cart
     * entry and the add-to-cart text.
     */
    private boolean isGfStore = false;
    /**
     * Collect state as the server's string: "0" means not collected, and onClick and showColloct
     * treat any other value as collected.
     */
    private String isColloct = "0";

    /**
     * Registers the receiver before reading extras, so cart or counter broadcasts trigger
     * getGoodsDetail for as long as the activity lives; onDestroy holds the matching unregister.
     */
    @Override
    public void getIntentData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.order.ShoppingcarCount");
        filter.addAction("com.zalbezo.maoquan.activity.CounterActivity");
        registerReceiver(mBroadcastReceiver, filter);
        //注册广播
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The serializable map stored under the key data replaces the default empty map.
            maps = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            goodsId = maps.get("goodsId");
            // Only a non-null value for the key matters: isGf mapped to any string, even "0",
            // still sets isGfStore.
            if (maps.get("isGf") != null) {
                isGfStore = true;
            }
        }
    }

    /**
     * Looks up every view of the screen and inflates the share sheet once. It must run before
     * initViews, which disables ll_report and expects dia_share to exist.
     */
    @Override
    public void findIds() {
        vp_product = (ViewPager) findViewById(R.id.vp_product);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        ll_save_num_info = (LinearLayout) findViewById(R.id.ll_save_num_info);
        tv_product_detail_title = (TextView) findViewById(R.id.tv_product_detail_title);
        tv_product_detail_sale = (TextView) findViewById(R.id.tv_product_detail_sale);
        tv_product_detail_lave = (TextView) findViewById(R.id.tv_product_detail_lave);
        tv_biaos = (TextView) findViewById(R.id.tv_biaos);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_fprice = (TextView) findViewById(R.id.tv_fprice);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tv_no_collect = (TextView) findViewById(R.id.tv_no_collect);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_detail_read_time = (TextView) findViewById(R.id.tv_detail_read_time);
        tv_detail_read_num = (TextView) findViewById(R.id.tv_detail_read_num);
        iv_type4_star1 = (ImageView) findViewById(R.id.iv_type4_star1);
        iv_type4_star2 = (ImageView) findViewById(R.id.iv_type4_star2);
        iv_type4_star3 = (ImageView) findViewById(R.id.iv_type4_star3);
        iv_type4_star4 = (ImageView) findViewById(R.id.iv_type4_star4);
        iv_type4_star5 = (ImageView) findViewById(R.id.iv_type4_star5);
        iv_detail_head = (ImageView) findViewById(R.id.iv_detail_head);
        tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
        tv_detail_tag = (TextView) findViewById(R.id.tv_detail_tag);
        ll_author = (LinearLayout) findViewById(R.id.ll_author);
        iv_rank = (ImageView) findViewById(R.id.iv_rank);
        tv_sale_evalue = (TextView) findViewById(R.id.tv_sale_evalue);
        tv_score = (TextView) findViewById(R.id.tv_score);
        ll_evalue = (LinearLayout) findViewById(R.id.ll_evalue);
        tv_product_detail_describe = (TextView) findViewById(R.id.tv_product_detail_describe);
        ll_product_detail_back = (LinearLayout) findViewById(R.id.ll_product_detail_back);
        tv_product_detail_msg = (TextView) findViewById(R.id.tv_product_detail_msg);
        tv_product_detail_car_num = (TextView) findViewById(R.id.tv_product_detail_car_num);
        ll_product_detail_car = (LinearLayout) findViewById(R.id.ll_product_detail_car);
        tv_product_detail_comment_num = (TextView) findViewById(R.id.tv_product_detail_comment_num);
        ll_product_detail_comment = (LinearLayout) findViewById(R.id.ll_product_detail_comment);
        ll_product_detail_more = (LinearLayout) findViewById(R.id.ll_product_detail_more);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        inflater = LayoutInflater.from(this);
        // The sheet is inflated without a parent and wrapped in a dialog by getDialog. Its seven
        // buttons all route to this activity's onClick.
        v_share = inflater.inflate(R.layout.dia_share, null);
        ll_friends = (LinearLayout) v_share.findViewById(R.id.ll_friends);
        ll_friends.setOnClickListener(this);
        ll_wechat = (LinearLayout) v_share.findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
        ll_qq = (LinearLayout) v_share.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        ll_sina = (LinearLayout) v_share.findViewById(R.id.ll_sina);
        ll_sina.setOnClickListener(this);
        ll_report = (LinearLayout) v_share.findViewById(R.id.ll_report);
        ll_report.setOnClickListener(this);
        ll_delete = (LinearLayout) v_share.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);
        iv_share_close = (ImageView) v_share.findViewById(R.id.iv_share_close);
        iv_share_close.setOnClickListener(this);
        dia_share = getDialog(this, v_share);
    }

    /**
     * dia_share is the bottom share sheet. dia_msg is the progress dialog shown while an external
     * share runs and closed by ShareSuccess or ShareFail.
     */
    private Dialog dia_share = null;
    private Dialog dia_msg = null;
    private LinearLayout ll_friends;
    private LinearLayout ll_wechat;
    private LinearLayout ll_qq;
    private LinearLayout ll_sina;
    private LinearLayout ll_report;
    private LinearLayout ll_delete;
    private ImageView iv_share_close;
    private View v_share;

    @Override
    public void initViews() {
        // Created once and reused by every share that reports back through ShareSuccess or
        // ShareFail.
        dia_msg = DialogUtil.getProgressDialog(this, "正在执行分享操作...", true);
        // Report stays disabled until onTaskSuccess learns whether the viewer owns the product.
        ll_report.setEnabled(false);
        getGoodsDetail();
        mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.shoppingcat);
        // Height and width both take the device width, so the pager is square, e.g. 1080 x 1080 on
        // a 1080-pixel-wide screen; the adapter gets the same size for its pages.
        int width = ApplicationEx.getInstance().getDeviceWidth();
        vp_product.getLayoutParams().width = width;
        vp_product.getLayoutParams().height = width;
        adapter = new ShowVPAdapter(this, width, width, pic_data);
        // A tap on any page's image opens the big-picture screen with the whole list; the tapped
        // position is not passed along.
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.iv_vp_item:
                        startActivity(ViewBigPicActivity.class, pic_data);
                        break;
                }
            }
        });
        vp_product.setAdapter(adapter);
        // INVISIBLE keeps the hidden controls' space in the layout, and disabling them also blocks
        // clicks.
        if (isGfStore) {
            //隐藏购物车和留言按钮
            ll_product_detail_car.setVisibility(View.INVISIBLE);
            tv_product_detail_msg.setVisibility(View.INVISIBLE);
            ll_product_detail_car.setEnabled(false);
            tv_product_detail_msg.setEnabled(false);
        } else {
            //显示
            ll_product_detail_car.setVisibility(View.VISIBLE);
            tv_product_detail_msg.setVisibility(View.VISIBLE);
            ll_product_detail_car.setEnabled(true);
            tv_product_detail_msg.setEnabled(true);
        }
        // All remaining buttons share onClick, which dispatches on the view id.
        iv_detail_head.setOnClickListener(this);
        ll_product_detail_back.setOnClickListener(this);
        ll_product_detail_comment.setOnClickListener(this);
        ll_product_detail_car.setOnClickListener(this);
        tv_product_detail_msg.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_product_detail_more.setOnClickListener(this);
    }

    /**
     * Runs for every finished request. After a detail request, the share payload is rebuilt from
     * goodsDetailModel, or from fixed defaults if no model has been stored.
     */
    @Override
    public void onTaskFinished(String resuestCode) {
        super.onTaskFinished(resuestCode);
        if ("rq_get_goods_detail".equals(resuestCode)) {
            initShare();
        }
    }

    /**
     * Dispatches on the request code string. Each branch matches one ProtocolBill call made from
     * this screen, and any other code is ignored.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_goods_detail".equals(result.getRequest_code())) {
            GoodsDetailModel model = (GoodsDetailModel) result.getResult();
            // Kept for initShare, the avatar click and the seller's account type and id.
            goodsDetailModel = model;
            tv_fprice.setText("￥" + model.getFreightv());
            // The owner gets delete and a dimmed (alpha 0.5), disabled report. Any other viewer
            // gets report enabled and delete hidden. This needs getNowUser to return a user.
            if (!model.getUserid().equals(getNowUser().getUserid())) {
                ll_delete.setVisibility(View.INVISIBLE);
                ll_delete.setEnabled(false);
                ll_report.setAlpha(1.0f);
                ll_report.setEnabled(true);
            } else {
                ll_delete.setEnabled(true);
                ll_delete.setVisibility(View.VISIBLE);
                ll_report.setAlpha(0.5f);
                ll_report.setEnabled(false);
            }
            // Pictures are replaced in place; a null or empty list hides the whole picture area.
            ArrayList<CatThingDetailPicModel> commentModel = model.getCommoditypiclist();
            pic_data.clear();
            if (commentModel != null && commentModel.size() != 0) {
                rl_pic.setVisibility(View.VISIBLE);
                pic_data.addAll(commentModel);
            } else {
                rl_pic.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // The indicator is bound to the pager only after the adapter has been told about the
            // new pictures.
            indicator.setViewPager(vp_product);
            tv_product_detail_title.setText(model.getCommodity());
            tv_product_detail_sale.setText("已售 " + model.getSalesvolume());
            tv_product_detail_lave.setText("库存 " + model.getInventory());
            tv_price.setText(model.getPrice());
            // The server's flag replaces any local state, then the collect controls are redrawn.
            isColloct = model.getIscollect();
            showColloct(isColloct);
            // Matching province and city names show once; otherwise they are joined with no
            // separator, e.g. A and B become AB.
            if (model.getProvicename().equals(model.getCityname())) {
                tv_city.setText(model.getProvicename());
            } else {
                tv_city.setText(model.getProvicename() + model.getCityname());
            }
            // The avatar gets a large corner radius and uses the default head drawable while
            // loading and for empty or failed URLs. It is cached in memory and on disk with the
            // RGB_565 bitmap config.
            mImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_default).showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
            loadWebImageFull(iv_detail_head, model.getHeadimg(), mImageOptions);
            tv_detail_name.setText(model.getNickname());
            AccountShow.showAcountType(model.getAccounttype(), tv_detail_tag);
            // Account type "2" always shows five full stars and hides ll_save_num_info. Other
            // types take stars from AccountShow.calculateScore, whose result lights stars only if
            // it is one of the strings setStar matches.
            if (model.getAccounttype().equals("2")) {
                setStar("5.0");
                ll_save_num_info.setVisibility(View.GONE);
            } else {
                ll_save_num_info.setVisibility(View.VISIBLE);
                setStar(AccountShow.calculateScore(model.getGrade()));
            }
            // The score text gets one decimal through changeOne, e.g. usergrade "4.67" shows as
            // 4.7分.
            tv_score.setText(changeOne(model.getUsergrade()) + "分");
            tv_product_detail_describe.setText(model.getIntro());
            // Only an empty or "0" inventory string turns the button grey, relabels it as out of
            // stock and makes it unclickable.
            if (!"".equals(model.getInventory()) && !"0".equals(model.getInventory())) {
                tv_product_detail_msg.setText("加入购物车");
                tv_product_detail_msg.setTextColor(getResources().getColor(R.color.c6d94b6));
                tv_product_detail_msg.setClickable(true);
            } else {
                tv_product_detail_msg.setText("库存不足");
                tv_product_detail_msg.setTextColor(getResources().getColor(R.color.cb2b2b2));
                tv_product_detail_msg.setClickable(false);
            }
            tv_product_detail_car_num.setText(model.getCommoditycount());
            tv_product_detail_comment_num.setText(model.getCommentcount());
        } else if ("rq_collect_goods".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            isColloct = "1";
            showColloct(isColloct);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.circle.CollectGoods");
            sendBroadcast(intent);
        } else if ("rq_cancel_collect_goods".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            isColloct = "0";
            showColloct(isColloct);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.circle.CollectGoods");
            sendBroadcast(intent);
        } else if ("rq_add_shopping_car".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            ShoppingCarNumModel model = (ShoppingCarNumModel) result.getResult();
            tv_product_detail_car_num.setText(model.getCommoditycount());
        } else if ("rq_report_goods".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            dia_share.dismiss();
        } else if ("rq_delete_goods".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.circle.DeleteGoods");
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Sends the detail request with this activity as both context and callback. The reply comes
     * back with code rq_get_goods_detail. It is called at start-up and for each received
     * broadcast.
     */
    private void getGoodsDetail() {
        ProtocolBill.getInstance().getGoodsDetail(this, this, goodsId);
    }

    /**
     * Share payload built by initShare. The moments and chat shares overwrite its title in place,
     * so a later share reuses that title until the next detail load builds a new object.
     */
    private ShareObj shareObj;

    private void initShare() {
        // A new object on each call, so title overrides made in onClick are dropped.
        shareObj = new ShareObj();
        // With no loaded model, title and content fall back to fixed app text and the image to the
        // logo under AppConfig.IMAGE_URL.
        if (goodsDetailModel == null || "".equals(goodsDetailModel)) {
            shareObj.setTitle("喵吾—我们自己的猫圈");
            shareObj.setImageUrl(AppConfig.IMAGE_URL + "logo.png");
            shareObj.setContent("喵吾—我们自己的猫圈");
        } else {
            shareObj.setTitle(goodsDetailModel.getCommodity());
            // Content is the product name capped at 20 characters. A 19-character name stays
            // whole, but any name of 20 or more is cut to its first 20 characters plus "...", so
            // exactly 20 also gains the suffix.
            if (goodsDetailModel.getCommodity().length() < 20) {
                shareObj.setContent(goodsDetailModel.getCommodity());
            } else {
                shareObj.setContent(goodsDetailModel.getCommodity().substring(0, 20) + "...");
            }
            // The first picture becomes the share image; with no pictures the logo is used.
            if (goodsDetailModel.getCommoditypiclist() == null || goodsDetailModel.getCommoditypiclist().size() == 0) {
                shareObj.setImageUrl(AppConfig.IMAGE_URL + "logo.png");
            } else {
                shareObj.setImageUrl(goodsDetailModel.getCommoditypiclist().get(0).getImage());
            }
        }
        // Both branches end with the same fixed target address.
        shareObj.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalbezo.maoquan");
    }

    /**
     * One handler for the screen buttons and the share sheet buttons, dispatched on view id.
     * Network actions reply through onTaskSuccess.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collect:
                // "0" sends a collect request and any other value a cancel request; the flag
                // changes only when onTaskSuccess sees the reply.
                if ("0".equals(isColloct)) {
                    ProtocolBill.getInstance().collectGoods(this, this, goodsId);
                } else {
                    ProtocolBill.getInstance().cancelCollectGoods(this, this, goodsId);
                }
                break;
            case R.id.iv_detail_head:
                // The avatar does nothing until the detail has loaded, because the seller screen
                // needs the seller's account type and id from the model.
                if (goodsDetailModel == null) {
                    break;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", goodsDetailModel.getAccounttype());
                map.put("personId", goodsDetailModel.getUserid());
                startActivity(CenterActivity.class, map);
                break;
            case R.id.ll_product_detail_back:
                finish();
                break;
            case R.id.tv_product_detail_msg:
                // Touch clicks reach this only while the text is clickable and enabled, i.e. the
                // stock string is neither empty nor "0" and isGfStore is false.
                ProtocolBill.getInstance().addShoppingCar(this, this, goodsId);
                break;
            case R.id.ll_product_detail_car:
                startActivity(ShoppingCarActivity.class);
                break;
            case R.id.ll_product_detail_comment:
                startActivity(ProduceCommentActivity.class, goodsId);
                break;
            case R.id.ll_product_detail_more:
                dia_share.show();
                break;
            case R.id.ll_friends:
                // The moments and chat branches differ only in the ShareUtil call. Both close the
                // sheet, show the progress dialog, build shareObj if it is absent, replace its
                // title with a fixed question and fill empty content with a fixed phrase.
                if (AccountShow.isWeixinAvilible(ProductDetailsActivity.this)) {
                    if (dia_share != null) {
                        dia_share.dismiss();
                    }
                    dia_msg.show();
                    // shareObj is still null if no detail request has finished yet.
                    if (this.shareObj == null) {
                        initShare();
                    }
                    ShareObj shareObj = this.shareObj;
                    shareObj.setTitle("看到过这只猫吗？");
                    if (TextUtils.isEmpty(shareObj.getContent())) {
                        shareObj.setContent("就是想给你看看");
                    }
                    // This activity is the listener, so its ShareSuccess or ShareFail closes
                    // dia_msg.
                    ShareUtil.shareWechatMoment(this, shareObj, this);
                } else {
                    showToast("请先安装微信");
                }
                break;
            case R.id.ll_wechat:
                if (AccountShow.isWeixinAvilible(ProductDetailsActivity.this)) {
                    if (dia_share != null) {
                        dia_share.dismiss();
                    }
                    dia_msg.show();
                    if (this.shareObj == null) {
                        initShare();
                    }
                    ShareObj shareObj = this.shareObj;
                    shareObj.setTitle("看到过这只猫吗？");
                    if (TextUtils.isEmpty(shareObj.getContent())) {
                        shareObj.setContent("就是想给你看看");
                    }
                    ShareUtil.shareWechat(this, shareObj, this);
                } else {
                    showToast("请先安装微信");
                }
                break;
            case R.id.ll_qq:
                dia_share.dismiss();
                // This share passes no listener and shows no progress dialog. It uses shareObj as
                // initShare or an earlier share left it.
                ShareUtil.shareQQ(this, shareObj, null);
                break;
            case R.id.ll_sina:
                dia_share.dismiss();
                dia_msg.show();
                // The progress dialog shown here is closed by the ShareSuccess or ShareFail
                // callbacks.
                ShareUtil.shareSina(this, shareObj, this);
                break;
            case R.id.ll_report:
                // Clicks reach this only for non-owners, since onTaskSuccess disables ll_report
                // for the owner.
                ProtocolBill.getInstance().reportGoods(this, this, goodsId);
                break;
            case R.id.ll_delete:
                // Deletion asks for confirmation first. The request goes out only from the
                // dialog's listener, and its reply is handled in the rq_delete_goods branch.
                DialogUtil.getAlertDialog(this, "", "确定删除吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ProtocolBill.getInstance().deleteGoods(ProductDetailsActivity.this, ProductDetailsActivity.this, goodsId);
                    }
                }).show();
                break;
            case R.id.iv_share_close:
                dia_share.dismiss();
                break;
        }
    }

    /**
     * "0" shows the icon with the not-collected text; any other value, including null, shows only
     * the collected text.
     */
    private void showColloct(String str) {
        if ("0".equals(str)) {
            iv_collect.setVisibility(View.VISIBLE);
            tv_no_collect.setVisibility(View.VISIBLE);
            tv_collect.setVisibility(View.GONE);
        } else {
            iv_collect.setVisibility(View.GONE);
            tv_no_collect.setVisibility(View.GONE);
            tv_collect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a bottom sheet that fills the width and takes 40% of the display height, e.g. 768
     * pixels on a 1920-pixel-tall display. setCancelable(false) stops the back key from closing
     * it, so it closes through iv_share_close, a share or a successful report.
     */
    public Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.dialogWindowAnim);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = (int) (d.getHeight() * 0.4);
        dialog.getWindow().setAttributes(p);
        return dialog;
    }

    /**
     * Maps a score string to five star images by exact text match. Each whole point puts ic_score2
     * in the next slot, and a trailing .5 adds ic_score1 after them, e.g. "3.5" gives three
     * ic_score2, one ic_score1 and one ic_score0. Whole values match with or without ".0". Any
     * other text, such as "0", "3.2" or null, leaves all five at ic_score0.
     */
    private void setStar(String str) {
        if ("0.5".equals(str)) {
            iv_type4_star1.setBackgroundResource(R.drawable.ic_score1);
            iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
            iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
        } else if ("1".equals(str) || "1.0".equals(str)) {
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
        } else if ("2".equals(str) || "2.0".equals(str)) {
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

    //保留一位小数
    private String changeOne(String str) {
        // Null or empty input gives "0.0". Otherwise the value is parsed as a float and formatted
        // with exactly one decimal, e.g. "3" becomes 3.0 and "4.67" becomes 4.7. Text that is not
        // a number makes Float.valueOf throw NumberFormatException.
        String format = "0.0";
        if (str != null && !"".equals(str)) {
            float number = Float.valueOf(str);
            DecimalFormat df = new DecimalFormat("0.0");
            format = df.format(number);
        }
        return format;
    }

    /**
     * Both actions lead to the same full reload, which refreshes the cart count, stock and collect
     * state, and through onTaskFinished the share payload too.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zalbezo.maoquan.activity.order.ShoppingcarCount")) {
                getGoodsDetail();
            } else if (action.equals("com.zalbezo.maoquan.activity.CounterActivity")) {
                getGoodsDetail();
            }
        }
    };

    private Animation mLitteAnimation = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in getIntentData; without it Android reports the
        // receiver as leaked when the activity is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Only closes the progress dialog if it is still showing; ShareFail does the same on failure.
     */
    @Override
    public void ShareSuccess() {
        if (dia_msg.isShowing()) {
            dia_msg.dismiss();
        }
    }

    @Override
    public void ShareFail() {
        if (dia_msg.isShowing()) {
            dia_msg.dismiss();
        }
    }
}
