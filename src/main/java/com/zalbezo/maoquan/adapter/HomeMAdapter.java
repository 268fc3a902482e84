/*
 * Binds the home feed's list rows, where one row layout holds six content variants and each item
 * shows exactly one of them. convert parses the item's type (plus a small-field flag for type 1)
 * into a layout number from 1 to 6, calls initType to fill that variant's views, then tags the
 * clickable views with the adapter position. Clicks from the pager adapter, the thumbnail strip
 * and most row views all go to one ZDYHomeListener; the int[] form carries a thumbnail's row and
 * index. Expand state for long text posts lives on the item model itself, so it survives rebinds
 * of recycled rows.
 */
package com.zalbezo.maoquan.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.HomeCatModel;
import com.zalbezo.maoquan.model.HomeItemModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.ImageCountView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * Each clickable view is tagged with the adapter position it was bound for, so the shared onclick
 * listener can report which item was touched without keeping its own position map.
 */
public class HomeMAdapter extends BaseQuickAdapter<HomeItemModel, BaseViewHolder> {
    /**
     * Place units indexed by how many digits sit to the right of the current one: index 0 is the
     * ones place with no unit, 1 is tens, 4 is ten-thousands. An int has at most ten digits, so
     * catNum reaches index 9 at most.
     */
    private static String[] units = {"", "十", "百", "千", "万",
            "十万", "百万", "千万",
            "亿", "十亿", "百亿", "千亿", "万亿"};
    /**
     * Digit glyphs indexed by digit value 0 to 9; 2 is written with the counting form used before
     * a measure word, so 2 cats read "两只".
     */
    private static char[] numArray = {'零', '一', '两', '三', '四', '五', '六', '七', '八', '九'};
    /**
     * Host activity; used to inflate thumbnails, load images, read the logged-in user and launch
     * the external link intent.
     */
    private BaseActivity mActivity;
    /**
     * Single receiver for every click this adapter forwards; each dispatch checks it for null, so
     * clicks before setZdyHomeListener are dropped.
     */
    private ZDYHomeListener zdyHomeListener;
    /**
     * Overwritten on every bind that shows an image pager, so it refers only to the adapter of the
     * most recently bound row.
     */
    private ShowVPAdapter vpAdapter;
    private DisplayImageOptions cat_options;

    /**
     * Every row inflates the same item_home_m layout; the variant shown is chosen per bind by
     * toggling container visibility.
     */
    public HomeMAdapter(BaseActivity mActivity, @Nullable List<HomeItemModel> data) {
        super(R.layout.item_home_m, data);
        this.mActivity = mActivity;
    }

    /**
     * Maps the item's type onto a layout number: type 1 becomes layout 1 when issmallfieldlist is
     * "1" and layout 2 otherwise, and types 2 to 5 become layouts 3 to 6. A type string that isn't
     * numeric throws from Integer.valueOf. Any other number matches no case, so neither visibility
     * nor listeners are set for it.
     */
    @Override
    protected void convert(BaseViewHolder helper, final  HomeItemModel model, int position) {

        TextView tv_type1_title = helper.getView(R.id.tv_type1_title);
        TextView tv_type2_title = helper.getView(R.id.tv_type2_title);
        ImageView iv_type2_headimg = helper.getView(R.id.iv_type2_headimg);
        TextView tv_type2_name = helper.getView(R.id.tv_type2_name);
        LinearLayout ll_type2_attention = helper.getView(R.id.ll_type2_attention);
        LinearLayout ll_type2_comment = helper.getView(R.id.ll_type2_comment);
        LinearLayout ll_type2_zan = helper.getView(R.id.ll_type2_zan);
        RelativeLayout rl_type2_cat_headimg = helper.getView(R.id.rl_type2_cat_headimg);
        TextView tv_type3_title = helper.getView(R.id.tv_type3_title);
        TextView tv_type5_title = helper.getView(R.id.tv_type5_title);
        LinearLayout ll_type5_attention = helper.getView(R.id.ll_type5_attention);
        JCVideoPlayerStandard videoplayer = helper.getView(R.id.videoplayer);

        // The holder may be recycled from a row that was playing video; releasing the library's
        // playback here stops that video before the row shows different content.
        if (videoplayer.getVisibility() == View.VISIBLE) {
            JCVideoPlayer.releaseAllVideos();
        }
        switch (Integer.valueOf(model.getType())) {
            case 1:
                // A type 1 item with the small-field flag shows a strip of sub-item thumbnails
                // (layout 1); otherwise it shows as a full post with a title row (layout 2).
                if ("1".equals(model.getIssmallfieldlist())) {
                    initType(helper, 1, position, model);
                    // The tag must be set for every clickable view, because onclick parses it back
                    // to an int; a view with a click listener and no tag would fail on
                    // getTag().toString().
                    tv_type1_title.setTag(position);
                    tv_type1_title.setOnClickListener(onclick);
                } else {
                    initType(helper, 2, position, model);
                    tv_type2_title.setTag(position);
                    tv_type2_title.setOnClickListener(onclick);

                    iv_type2_headimg.setTag(position);
                    iv_type2_headimg.setOnClickListener(onclick);

                    tv_type2_name.setTag(position);
                    tv_type2_name.setOnClickListener(onclick);

                    ll_type2_attention.setTag(position);
                    ll_type2_attention.setOnClickListener(onclick);

                    ll_type2_comment.setTag(position);
                    ll_type2_comment.setOnClickListener(onclick);

                    ll_type2_zan.setTag(position);
                    ll_type2_zan.setOnClickListener(onclick);
                }
                break;
            case 2:
                // Type 2 uses the same container as layout 2 but without the title row, and its
                // cat avatar rather than the user avatar is clickable.
                initType(helper, 3, position, model);

                rl_type2_cat_headimg.setTag(position);
                rl_type2_cat_headimg.setOnClickListener(onclick);

                tv_type2_name.setTag(position);
                tv_type2_name.setOnClickListener(onclick);

                ll_type2_comment.setTag(position);
                ll_type2_comment.setOnClickListener(onclick);

                ll_type2_zan.setTag(position);
                ll_type2_zan.setOnClickListener(onclick);
                break;
            case 3:
                initType(helper, 4, position, model);

                tv_type3_title.setTag(position);
                tv_type3_title.setOnClickListener(onclick);
                break;
            case 4:
                // Type 4 uses layout 5; its click listeners are set inside initType rather than
                // here.
                initType(helper, 5, position, model);
                break;
            case 5:
                // Type 5 is the layout 6 card, with a title and a follow button that report
                // through the listener.
                initType(helper, 6, position, model);

                tv_type5_title.setTag(position);
                tv_type5_title.setOnClickListener(onclick);

                ll_type5_attention.setTag(position);
                ll_type5_attention.setOnClickListener(onclick);
                break;
        }
    }

    // type 1-6：首页条目使用的布局类型
    private void initType(BaseViewHolder holder, int type, int positions, HomeItemModel model) {

        // All variant views are looked up at once because every row layout contains all of them;
        // each case below shows one top-level container and hides the other four, which resets
        // whatever a recycled holder last showed.
        LinearLayout ll_home_item_type1 = holder.getView(R.id.ll_home_item_type1);
        LinearLayout ll_home_item_type2 = holder.getView(R.id.ll_home_item_type2);
        LinearLayout ll_home_item_type3 = holder.getView(R.id.ll_home_item_type3);
        LinearLayout ll_home_item_type4 = holder.getView(R.id.ll_home_item_type4);
        LinearLayout ll_home_item_type5 = holder.getView(R.id.ll_home_item_type5);
        TextView tv_type1_title = holder.getView(R.id.tv_type1_title);
        LinearLayout ll_type1_pic = holder.getView(R.id.ll_type1_pic);
        TextView tv_type2_title = holder.getView(R.id.tv_type2_title);
        LinearLayout ll_type2_attention = holder.getView(R.id.ll_type2_attention);
        RelativeLayout rl_type2_cat_headimg = holder.getView(R.id.rl_type2_cat_headimg);
        ImageView iv_type2_headimg = holder.getView(R.id.iv_type2_headimg);
        LinearLayout ll_type2_title = holder.getView(R.id.ll_type2_title);
        TextView tv_type2_name_tag = holder.getView(R.id.tv_type2_name_tag);
        TextView tv_type2_name = holder.getView(R.id.tv_type2_name);
        ImageView iv_type2_cat_headimg = holder.getView(R.id.iv_type2_cat_headimg);
        TextView tv_type2_content = holder.getView(R.id.tv_type2_content);
        TextView tv_type2_time = holder.getView(R.id.tv_type2_time);
        ViewPager vp_top = holder.getView(R.id.vp_top);
        View v_content = holder.getView(R.id.v_content);
        ImageCountView indicator = holder.getView(R.id.indicator);
        JCVideoPlayerStandard videoplayer = holder.getView(R.id.videoplayer);
        TextView tv_type2_comment_num = holder.getView(R.id.tv_type2_comment_num);
        TextView tv_type2_zan_num = holder.getView(R.id.tv_type2_zan_num);
        ImageView iv_type2_zan = holder.getView(R.id.iv_type2_zan);
        TextView tv_type2_tag1 = holder.getView(R.id.tv_type2_tag1);
        TextView tv_type2_tag3 = holder.getView(R.id.tv_type2_tag3);

        LinearLayout ll_type3_title = holder.getView(R.id.ll_type3_title);
        TextView tv_type3_title = holder.getView(R.id.tv_type3_title);
        RelativeLayout rl_head_img = holder.getView(R.id.rl_head_img);
        ImageView iv_read_headimg = holder.getView(R.id.iv_read_headimg);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_numbers = holder.getView(R.id.tv_numbers);
        ImageView iv_share = holder.getView(R.id.iv_share);
        RelativeLayout rl_normal = holder.getView(R.id.rl_normal);
        ImageView iv_read_bg = holder.getView(R.id.iv_read_bg);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_fabu_content = holder.getView(R.id.tv_fabu_content);
        LinearLayout ll_more = holder.getView(R.id.ll_more);
        ImageView iv_gb_img_show = holder.getView(R.id.iv_gb_img_show);
        RelativeLayout iv_gb_img = holder.getView(R.id.iv_gb_img);
        RelativeLayout rl_read_report = holder.getView(R.id.rl_read_report);
        ImageView iv_read_report = holder.getView(R.id.iv_read_report);
        LinearLayout ll_comment = holder.getView(R.id.ll_comment);
        LinearLayout ll_zan = holder.getView(R.id.ll_zan);
        ImageView iv_comment = holder.getView(R.id.iv_comment);
        ImageView iv_zan = holder.getView(R.id.iv_zan);
        TextView tv_comment_num = holder.getView(R.id.tv_comment_num);
        TextView tv_zan_num = holder.getView(R.id.tv_zan_num);

        ImageView iv_type5_bg = holder.getView(R.id.iv_type5_bg);
        TextView tv_type5_attention = holder.getView(R.id.tv_type5_attention);
        TextView tv_type5_no_attention = holder.getView(R.id.tv_type5_no_attention);
        ImageView iv_type5_add = holder.getView(R.id.iv_type5_add);
        ImageView iv_type5_address_icon = holder.getView(R.id.iv_type5_address_icon);
        TextView tv_type5_address = holder.getView(R.id.tv_type5_address);
        TextView tv_type5_content = holder.getView(R.id.tv_type5_content);
        TextView tv_type5_name = holder.getView(R.id.tv_type5_name);
        TextView tv_type5_title = holder.getView(R.id.tv_type5_title);
        ImageView iv_type5_headimg = holder.getView(R.id.iv_type5_headimg);
        TextView tv_look_num = holder.getView(R.id.tv_look_num);
        ImageView iv_type5_look = holder.getView(R.id.iv_type5_look);
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        LinearLayout ll_type5_attention = holder.getView(R.id.ll_type5_attention);


        // Layouts 2 and 3 share one container, as do 4 and 5; the shared case code uses the layout
        // number to toggle only the title row that differs.
        switch (type) {
            case 1:
                ll_home_item_type1.setVisibility(View.VISIBLE);
                ll_home_item_type2.setVisibility(View.GONE);
                ll_home_item_type3.setVisibility(View.GONE);
                ll_home_item_type4.setVisibility(View.GONE);
                ll_home_item_type5.setVisibility(View.GONE);
                // Layout 1 shows the collecting user's nickname as its header.
                tv_type1_title.setText(model.getCollectusernickname());

                final ArrayList<HomeItemModel> showSmallModel = model.getSmallfieldlist();

                // The container's tag remembers the list it was last built from; when a rebind
                // passes a list that equals it, the already inflated thumbnails are kept and
                // nothing is re-inflated. The tag is written after the loop either way.
                if (!showSmallModel.equals(ll_type1_pic.getTag())) {
                    ll_type1_pic.removeAllViews();
                    for (int i = 0; i < showSmallModel.size(); i++) {
                        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                        // Inflating with a null parent drops the item root's XML layout params;
                        // addView below gives it the container's defaults.
                        final View v_home = layoutInflater.inflate(R.layout.item_home_ll, null);

                        ImageView iv_item_ll_pic = (ImageView) v_home.findViewById(R.id.iv_item_ll_pic);
                        TextView tv_tag1 = (TextView) v_home.findViewById(R.id.tv_tag1);
                        TextView tv_tag3 = (TextView) v_home.findViewById(R.id.tv_tag3);

                        // A sub-item with no pictures still loads an empty URL, so the image view
                        // is reset instead of keeping a picture from an earlier bind.
                        if (showSmallModel.get(i).getPiclist() != null && showSmallModel.get(i).getPiclist().size() != 0) {
                            AccountShow.loadWebImage(mActivity, iv_item_ll_pic, showSmallModel.get(i).getPiclist().get(0).getImage(), 0);
                        } else {
                            AccountShow.loadWebImage(mActivity, iv_item_ll_pic, "", 0);
                        }
                        // Forces each thumbnail to a fixed dim297 square whatever size the loaded
                        // image has; the params type matches a RelativeLayout parent.
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dim297), (int) mActivity.getResources().getDimension(R.dimen.dim297));
                        iv_item_ll_pic.setLayoutParams(p);


                        // The thumbnail carries both the row position and its index in the small
                        // list; onclick recognises this view id and sends the pair through the
                        // int[] overload.
                        final int[] subPostion = {positions, i};
                        iv_item_ll_pic.setTag(subPostion);

                        iv_item_ll_pic.setOnClickListener(onclick);

                        // Issecret "1" shows the first tag badge; any other value, null included,
                        // hides it.
                        if("1".equals(showSmallModel.get(i).getIssecret())){
                            tv_tag1.setVisibility(View.VISIBLE);
                        }else{
                            tv_tag1.setVisibility(View.GONE);
                        }
                        tv_tag3.setVisibility(View.GONE);

                        // The third badge is driven by the last comma-separated tag value.
                        // String.split drops trailing empty strings, so "3," gives one entry "3"
                        // and shows the badge, ",3" gives two entries with "3" last and shows it,
                        // "3,1" hides it, and three or more values never show it. A non-numeric
                        // entry throws from Integer.valueOf.
                        String[] tags = showSmallModel.get(i).getTag().split(",");
                        if (tags.length == 1){
                            if (!"".equals(tags[0])){
                                switch (Integer.valueOf(tags[0])){
                                    case 3:
                                        tv_tag3.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }else if (tags.length==2){
                            if (!"".equals(tags[1])){
                                switch (Integer.valueOf(tags[1])){
                                    case 3:
                                        tv_tag3.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }else{
                                if (!"".equals(tags[0])){
                                    switch (Integer.valueOf(tags[0])){
                                        case 3:
                                            tv_tag3.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }
                            }
                        }
                        ll_type1_pic.addView(v_home);
                    }
                }
                // Remembered for the equality check above on the next bind of this holder.
                ll_type1_pic.setTag(showSmallModel);
                break;
            // Layout 2 sets its title text then falls through, so layouts 2 and 3 share all of the
            // following.
            case 2:
                tv_type2_title.setText(model.getCollectusernickname());
            case 3:
                ll_home_item_type1.setVisibility(View.GONE);
                ll_home_item_type2.setVisibility(View.VISIBLE);
                // The follow button is always hidden in these layouts, even though convert
                // attaches a click listener to it for layout 2.
                ll_type2_attention.setVisibility(View.GONE);
                ll_home_item_type3.setVisibility(View.GONE);
                ll_home_item_type4.setVisibility(View.GONE);
                ll_home_item_type5.setVisibility(View.GONE);

                rl_type2_cat_headimg.setVisibility(View.VISIBLE);
                iv_type2_headimg.setVisibility(View.GONE);

                // Only layout 2 shows the title row, so the header set above is visible only
                // there.
                if (type == 2) {
                    ll_type2_title.setVisibility(View.VISIBLE);
                } else {
                    ll_type2_title.setVisibility(View.GONE);
                }

                // Stays empty when there are no cats, so the avatar load falls back to the default
                // cat head image.
                String cat_img = "";
                if (model.getCatlist() == null || model.getCatlist().size() == 0) {
                    tv_type2_name_tag.setVisibility(View.GONE);
                    tv_type2_name.setText("");
                } else {
                    cat_img = model.getCatlist().get(0).getImage();
                    if (model.getCatlist().size() == 1) {
                        tv_type2_name_tag.setVisibility(View.GONE);
                        tv_type2_name.setText(model.getCatlist().get(0).getName());
                    } else {
                        tv_type2_name_tag.setVisibility(View.VISIBLE);
                        tv_type2_name.setText(model.getCatlist().get(0).getName());
                        // With more than one cat the first cat's name is followed by a count
                        // badge, for example three cats give "等三只猫" from catNum(3).
                        tv_type2_name_tag.setText("等" + catNum(model.getCatlist().size()) + "只猫");
                    }
                }
                AccountShow.loadWebImage(mActivity, iv_type2_cat_headimg, cat_img, R.drawable.ic_head_cat_default);


                // Empty or null content hides the text view entirely instead of leaving a blank
                // line.
                if (TextUtils.isEmpty(model.getContent())) {
                    tv_type2_content.setVisibility(View.GONE);
                } else {
                    tv_type2_content.setVisibility(View.VISIBLE);
                    tv_type2_content.setText(model.getContent());
                }

                // Relative time from AccountShow and the city name, joined by one space.
                tv_type2_time.setText(AccountShow.getTime(model.getCreate_date()) + " " + model.getCityname());

                ArrayList<CatThingDetailPicModel> showImg = model.getPiclist();
                int width = ApplicationEx.getInstance().getDeviceWidth();
                // Default media height, used for video and for images without usable dimensions.
                int hight = (int) mActivity.getResources().getDimension(R.dimen.dim806);

                double imgWidth = 0, imgHight = 0;
                // No media leaves the pager INVISIBLE rather than GONE, while the indicator and
                // player are removed.
                if (showImg == null || showImg.size() == 0) {
                    indicator.setVisibility(View.GONE);
                    vp_top.setVisibility(View.INVISIBLE);
                    videoplayer.setVisibility(View.GONE);
                } else {
                    // Takes the text after the last dot of the first media URL, lowercased, so
                    // "a/b.MP4" gives "mp4"; a URL without a dot yields the whole lowercased
                    // string. Only the first entry decides whether the row is video or images.
                    String format = showImg.get(0).getImage().substring(showImg.get(0).getImage().lastIndexOf(".") + 1, showImg.get(0).getImage().length()).toLowerCase();
                    if ("mp4".equals(format)) {
                        indicator.setVisibility(View.GONE);
                        vp_top.setVisibility(View.GONE);
                        // The content area is sized to full device width by the default height
                        // before the player is set up.
                        v_content.getLayoutParams().width = width;
                        v_content.getLayoutParams().height = hight;
                        videoplayer.setVisibility(View.VISIBLE);
                        // Plays the first media entry and loads its thumb field as the preview
                        // image.
                        videoplayer.setUp(model.getPiclist().get(0).getImage(), 0, "");
                        AccountShow.loadWebImage(mActivity, videoplayer.thumbImageView, model.getPiclist().get(0).getThumb(), 0);
                    } else {
                        indicator.setVisibility(View.GONE);
                        vp_top.setVisibility(View.VISIBLE);
                        videoplayer.setVisibility(View.GONE);
                        // The page counter appears only when there is more than one image to swipe
                        // through.
                        if (showImg.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                            indicator.setCountNum(showImg.size());
                        } else {
                            indicator.setVisibility(View.GONE);
                        }

                        // Width and height arrive as strings; an unparsable value is swallowed by
                        // the empty catch and leaves the size at zero, which falls through to the
                        // default height below.
                        if (!TextUtils.isEmpty(model.getPiclist().get(0).getWidth()) && !TextUtils.isEmpty(model.getPiclist().get(0).getHeight())) {
                            try {
                                imgWidth = Double.valueOf(model.getPiclist().get(0).getWidth());
                                imgHight = Double.valueOf(model.getPiclist().get(0).getHeight());
                            } catch (Exception e) {
                            }
                        }
                        if (imgWidth != 0 && imgHight != 0) {
                            // Keeps the first image's aspect ratio at full device width: a 1080 px
                            // wide screen and an 800 by 600 image give 1080 * 600 / 800 = 810 px.
                            // Only the first image sets the height, and the other pages use the
                            // same size.
                            hight = (int) (width * imgHight / imgWidth);
                        } else {
                            hight = (int) mActivity.getResources().getDimension(R.dimen.dim806);
                        }
                        vp_top.getLayoutParams().width = width;
                        vp_top.getLayoutParams().height = hight;

                        v_content.getLayoutParams().width = width;
                        v_content.getLayoutParams().height = hight;
                        // A new pager adapter is built on every bind with the row position, so
                        // clicks inside the pager can report which row they came from.
                        vpAdapter = new ShowVPAdapter(mActivity, width, hight, showImg, positions);
                        vp_top.setAdapter(vpAdapter);
                        // Pager clicks are forwarded through the int overload with the position
                        // the pager adapter reports.
                        vpAdapter.setOnCustomListener(new OnCustomListener() {
                            @Override
                            public void onCustomerListener(View v, int ps) {
                                if (zdyHomeListener != null) {
                                    zdyHomeListener.onListener(v, ps);
                                }

                            }
                        });
                        vpAdapter.notifyDataSetChanged();
                        // Keeps the counter in step with the page the user swipes to.
                        vp_top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                indicator.setSelectOrder(position);

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }

                }

                // Counts are shown as the strings the model holds, with no formatting.
                tv_type2_comment_num.setText(model.getCommentcount());
                tv_type2_zan_num.setText(model.getPraisecount());
                // A praise flag of "1" shows the liked icon; other values show the white default
                // one.
                if ("1".equals(model.getIspraise())) {
                    iv_type2_zan.setBackgroundResource(R.drawable.btn_zan);
                } else {
                    iv_type2_zan.setBackgroundResource(R.drawable.btn_zan_default_white);
                }

                if ("1".equals(model.getIssecret())) {
                    tv_type2_tag1.setVisibility(View.VISIBLE);
                } else {
                    tv_type2_tag1.setVisibility(View.GONE);
                }
                tv_type2_tag3.setVisibility(View.GONE);

                // Same tag rule as the thumbnails in layout 1: the last comma-separated value
                // decides whether the third badge shows.
                String[] tags_2 = model.getTag().split(",");
                if (tags_2.length == 1) {
                    if (!"".equals(tags_2[0])) {
                        switch (Integer.valueOf(tags_2[0])) {
                            case 3:
                                tv_type2_tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                } else if (tags_2.length == 2) {
                    if (!"".equals(tags_2[1])) {
                        switch (Integer.valueOf(tags_2[1])) {
                            case 3:
                                tv_type2_tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        if (!"".equals(tags_2[0])) {
                            switch (Integer.valueOf(tags_2[0])) {
                                case 3:
                                    tv_type2_tag3.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                }

                break;
            // Layouts 4 and 5 share the reading container; only layout 4 shows the collecting
            // user's title row.
            case 4:
            case 5:
                ll_home_item_type1.setVisibility(View.GONE);
                ll_home_item_type2.setVisibility(View.GONE);
                ll_home_item_type3.setVisibility(View.VISIBLE);
                ll_home_item_type4.setVisibility(View.GONE);
                ll_home_item_type5.setVisibility(View.GONE);
                if (type == 4) {
                    ll_type3_title.setVisibility(View.VISIBLE);
                } else {
                    ll_type3_title.setVisibility(View.GONE);
                }

                AccountShow.loadRoundWebImageFull(mContext, iv_read_headimg, model.getHeadimg(), 0);
                tv_name.setText(model.getNickname());
                tv_numbers.setText("发布");
                // Story type "2" is a text post: the long text view and optional picture replace
                // the normal title-and-cover card.
                if (!TextUtils.isEmpty(model.getCatstorytype()) && "2".equals(model.getCatstorytype())) {//文字显示
                    rl_normal.setVisibility(View.GONE);
                    tv_fabu_content.setVisibility(View.VISIBLE);
                    iv_gb_img.setVisibility(View.VISIBLE);
                    // The picture frame is shown first and hidden again when there is no picture,
                    // so it is visible only when a first picture exists.
                    if (model.getPiclist() != null && model.getPiclist().size() > 0) {
                        AccountShow.loadWebImageFull(mContext, iv_gb_img_show, model.getPiclist().get(0).getImage(), 0);
                    } else {
                        iv_gb_img.setVisibility(View.GONE);
                    }
                    // Posted so the line count is read after the view is laid out; by then
                    // setWebUrl below has already set the text, so the count measures the final
                    // content including any link line.
                    tv_fabu_content.post(new Runnable() {
                        @Override
                        public void run() {
                            // More than five lines collapses the text to five and shows the more
                            // button unless the model is already marked expanded; five lines or
                            // fewer always shows in full.
                            int lineCount = tv_fabu_content.getLineCount();
                            if (lineCount > 5) {//超过5行时未展开则折叠
                                if (!model.isExtend()) {
                                    ll_more.setVisibility(View.VISIBLE);
                                    tv_fabu_content.setMaxLines(5);
                                } else {
                                    ll_more.setVisibility(View.GONE);
                                    tv_fabu_content.setMaxLines(Integer.MAX_VALUE);//不限制
                                }
                            } else {
                                ll_more.setVisibility(View.GONE);
                                tv_fabu_content.setMaxLines(Integer.MAX_VALUE);//不限制
                            }
                        }
                    });
                    // Sets the text, with a clickable link line when a title is present.
                    setWebUrl(model, tv_fabu_content);
                } else {
                    // Normal story card: title, summary and a cover image, with the text-post
                    // views hidden.
                    rl_normal.setVisibility(View.VISIBLE);
                    tv_fabu_content.setVisibility(View.GONE);
                    ll_more.setVisibility(View.GONE);
                    iv_gb_img.setVisibility(View.GONE);
                    tv_title.setText(model.getTitle());
                    tv_content.setText(model.getContent());
                    // The cover prefers the story head image, then the first picture, and finally
                    // an empty URL so the placeholder drawable shows.
                    if (!TextUtils.isEmpty(model.getCatstoryheadimg())) {
                        AccountShow.loadNoCropWebImage(mContext, iv_read_bg, model.getCatstoryheadimg(), R.drawable.bg_cat_detail_info);
                    } else {
                        if(model.getPiclist() != null && model.getPiclist().size() > 0) {
                            AccountShow.loadNoCropWebImage(mContext, iv_read_bg, model.getPiclist().get(0).getImage(), R.drawable.bg_cat_detail_info);
                        }else{
                            AccountShow.loadNoCropWebImage(mContext, iv_read_bg, "", R.drawable.bg_cat_detail_info);
                        }
                    }
                }

                // Decodes the like icon as a bitmap on every bind.
                if ("1".equals(model.getIspraise())) {
                    iv_zan.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_zan));
                } else {
                    iv_zan.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_zan_default));
                }
                tv_zan_num.setText(model.getPraisecount());
                tv_comment_num.setText(model.getCommentcount());

                // These tags carry the row position to onclick, which forwards them through the
                // int overload.
                iv_gb_img.setOnClickListener(onclick);
                iv_gb_img.setTag(positions);

                rl_head_img.setOnClickListener(onclick);
                rl_head_img.setTag(positions);

                iv_share.setTag(positions);
                iv_share.setOnClickListener(onclick);
                ll_more.setTag(positions);
                // Expanding is stored on the model, so a later rebind reads isExtend and keeps the
                // text fully shown; text is set again so the link span is rebuilt.
                ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_more.setVisibility(View.GONE);
                        tv_fabu_content.setMaxLines(Integer.MAX_VALUE);//不限制
                        model.setExtend(true);
                        setWebUrl(model, tv_fabu_content);
                    }
                });

                rl_read_report.setTag(positions);
                rl_read_report.setOnClickListener(onclick);
                ll_comment.setOnClickListener(onclick);
                ll_comment.setTag(positions);

                ll_zan.setOnClickListener(onclick);
                ll_zan.setTag(positions);

                // Set in both layouts, though its row is visible only in layout 4.
                tv_type3_title.setText(model.getCollectusernickname());
                break;
            case 6:
                ll_home_item_type1.setVisibility(View.GONE);
                ll_home_item_type2.setVisibility(View.GONE);
                ll_home_item_type3.setVisibility(View.GONE);
                ll_home_item_type4.setVisibility(View.GONE);
                ll_home_item_type5.setVisibility(View.VISIBLE);
                // Card image is full device width with a 4:3 height: a 1080 px screen gives 1080 *
                // 3 / 4 = 810 px. The cover overlay gets the same size so it lines up with the
                // background.
                int widths = ZYApplication.getInstance().getDeviceWidth();
                int highs = widths * 3 / 4;
                iv_type5_bg.getLayoutParams().width = widths;
                iv_type5_bg.getLayoutParams().height = highs;
                iv_cover.getLayoutParams().width = widths;
                iv_cover.getLayoutParams().height = highs;


                // Iscollect "1" picks the followed eye icon; the same flag also picks the follow
                // button state below.
                if ("1".equals(model.getIscollect())) {
                    iv_type5_look.setImageResource(R.drawable.ic_look_attion);
                } else {
                    iv_type5_look.setImageResource(R.drawable.ic_look);
                }
                tv_look_num.setText(model.getCollectcount());
                tv_type5_title.setText(model.getCollectusernickname());
                AccountShow.loadRoundWebImageFull(mActivity, iv_type5_headimg, model.getHeadimg(), R.drawable.ic_head_default);
                tv_type5_name.setText(model.getNickname());
                tv_type5_content.setText(model.getTitle());
                tv_type5_address.setText(model.getAddress());
                if (TextUtils.isEmpty(model.getAddress())) {
                    iv_type5_address_icon.setVisibility(View.GONE);
                } else {
                    iv_type5_address_icon.setVisibility(View.VISIBLE);
                }
                // The follow button is hidden on the user's own items; this needs a logged-in
                // user, since getNowUser().getUserid() is dereferenced.
                if (mActivity.getNowUser().getUserid().equals(model.getUserid())) {//自己
                    ll_type5_attention.setVisibility(View.GONE);
                } else {
                    ll_type5_attention.setVisibility(View.VISIBLE);
                    // Followed shows only the "following" label, while not followed shows the add
                    // icon and the "follow" label.
                    if ("1".equals(model.getIscollect())) {//已关注
                        iv_type5_add.setVisibility(View.GONE);
                        tv_type5_no_attention.setVisibility(View.GONE);
                        tv_type5_attention.setVisibility(View.VISIBLE);
                    } else {
                        iv_type5_add.setVisibility(View.VISIBLE);
                        tv_type5_no_attention.setVisibility(View.VISIBLE);
                        tv_type5_attention.setVisibility(View.GONE);
                    }
                }
                AccountShow.loadWebImage(mActivity, iv_type5_bg, model.getBgpicture(), 0);
                break;
            // Layout numbers outside 1 to 6 change nothing; convert only passes 1 to 6.
            default:
                break;
        }
    }

    // 将数字转换为中文数字
    private static String catNum(int num) {
        // Writes num as Chinese numerals, digit by digit from the left. Each non-zero digit is
        // followed by its place unit from units. A zero digit is written only when the next digit
        // is non-zero, so a run of zeros collapses to one and trailing zeros write nothing. For
        // example, 2 gives "两", 12 gives "一十二", 10 gives "一十", 105 gives "一百零五" and 1005 gives
        // "一千零五". The only caller passes a cat count above one, so the first digit is never zero.
        // A negative number fails at Integer.valueOf on the '-' sign.
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            boolean isZero = n == 0;
            // The unit depends only on the digit's distance from the right, so in 305 the 3 takes
            // index 2 (百) and the 5 takes index 0 (no unit).
            String unit = units[(len - 1) - i];
            if (isZero) {
                // A zero followed by another zero, or a zero at the end, is skipped; that is why
                // 100 gives "一百" and 1001 gives "一千零一".
                if (i == len - 1 || '0' == val[i + 1]) {
                    continue;
                } else {
                    sb.append(numArray[n]);
                    continue;
                }
            }
            sb.append(numArray[n]);
            sb.append(unit);
        }
        return sb.toString();
    }

    /**
     * One listener shared by every tagged view in every row; it only decodes the tag and forwards
     * to zdyHomeListener.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Thumbnail views carry an int[] of row and sub-item index, so they must be checked
            // before the int parse, which would fail on an array tag.
            if (v.getId() == R.id.iv_item_ll_pic) {
                int[] ps = (int[]) v.getTag();
                if (zdyHomeListener != null) {
                    zdyHomeListener.onListener(v, ps);
                }
            } else {
                // All other tags are Integer positions; going through toString and valueOf gives
                // the int back.
                int p = Integer.valueOf(v.getTag().toString());
                // Every listed id forwards the same way, so the listener tells clicks apart by the
                // view it receives; ids not listed are ignored.
                switch (v.getId()) {
                    case R.id.tv_type1_title://   -----------type1
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;

                    case R.id.tv_type2_title://----------- type2
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;
                    case R.id.iv_type2_headimg:
                    case R.id.rl_type2_cat_headimg:
                    case R.id.tv_type2_name:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;
                    case R.id.ll_type2_attention:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;
                    case R.id.ll_type2_comment:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;
                    case R.id.ll_type2_zan:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;

                    case R.id.tv_type3_title://  --------type3
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;

                    case R.id.tv_type5_title://  --------type5
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;
                    case R.id.ll_type5_attention:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;

                    // type3界面
                    case R.id.ll_zan:
                    // Click targets of the reading layouts (4 and 5).
                    case R.id.ll_comment:
                    case R.id.iv_gb_img:
                    case R.id.iv_read_report:
                    case R.id.rl_read_report:
                    case R.id.iv_share:
                    case R.id.rl_head_img:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, p);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Callback for clicks in the feed: the first method gets the clicked view and its row
     * position, the second the clicked view and a {row, sub-item index} pair from the layout 1
     * thumbnails.
     */
    public interface ZDYHomeListener {
        void onListener(View tag, int p);

        void onListener(View v, int[] ps);

    }

    /**
     * Can be set or replaced at any time; each click reads the current value.
     */
    public void setZdyHomeListener(ZDYHomeListener zdyHomeListener) {
        this.zdyHomeListener = zdyHomeListener;
    }

    /**
     * With a title, the post text becomes content, a newline and the title, and everything from
     * the end of the content onward is styled as a link. With no title it is plain content.
     */
    private void setWebUrl(final HomeItemModel item, TextView tv_fabu_content) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            // For content "abc" and title "go", the text is "abc\ngo" and both spans cover indexes
            // 3 to 6, so the newline and the title are clickable and coloured.
            SpannableString ss = new SpannableString(item.getContent() + "\n" + item.getTitle());
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The link opens only after confirmation; the listener passed here dismisses
                    // the dialog and starts a VIEW intent for the item's link URL, which the
                    // system resolves to an app that can show it.
                    DialogUtil.getAlertDialog(mActivity, "", "确认访问外部链接？", "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(item.getLinkurl());
                            intent.setData(content_url);
                            mActivity.startActivity(intent);
                        }
                    }).show();
                }
            }, item.getContent().length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Colours the same range as the clickable span so the link text looks distinct from
            // the content.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#6d94b6")), item.getContent().length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本颜色
            tv_fabu_content.setText(ss);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
            tv_fabu_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Plain text replaces any spanned text a recycled view still held.
            tv_fabu_content.setText(item.getContent());
        }
    }
}
