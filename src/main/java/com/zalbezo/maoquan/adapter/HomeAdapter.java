/*
 * Binds home-feed entries to list rows. Every row inflates one layout that holds five sections.
 * getView picks a layout from the entry's type, fills it through initType, and then tags the
 * clickable views with the row position. initType shows one section container, hides the other
 * four and fills the visible one. It keeps image URLs and lists in view tags, so a recycled row
 * can skip reloading unchanged images and rebuilding unchanged pagers or thumbnail strips. All
 * clicks pass through the single onclick listener, which hands a row position, or a {row, sub
 * index} pair, to the ZDYHomeListener that the host sets.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.HomeItemModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.ImageCountView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public class HomeAdapter extends BaseListAdapter<HomeItemModel> {
    /**
     * Used only for the cat avatar in the sample and cat layouts. Unlike options and options2, it
     * sets no displayer, so cat avatars get no rounding from RoundedBitmapDisplayer.
     */
    private DisplayImageOptions cat_options;

    /**
     * Holds every child view of item_home. The views are found once when the row is inflated, and
     * the holder is stored as the row's tag, so rebinding a recycled row needs no findViewById
     * calls. ll_home_item_type1 to type5 are the section containers whose visibility initType
     * switches.
     */
    private class ViewHolder {
        private LinearLayout ll_home_item_type1, ll_home_item_type2, ll_home_item_type3, ll_home_item_type4, ll_home_item_type5;
        /**
         * Made visible by initType cases 4 and 5 and not otherwise touched in this class.
         */
        private LinearLayout ll_home_item_zc;
        // 类型1
        private TextView tv_type1_title;
        private TextView tv_type1_pic_num;
        private TextView tv_type1_tag;
        /**
         * Container that initType case 1 fills with one inflated thumbnail per small-field entry.
         * Its tag keeps the list that was last used to build it.
         */
        private LinearLayout ll_type1_pic;
        private LinearLayout ll_type1_title;
        private HorizontalScrollView hsv_pic;
        private ImageView iv_type1_collect;

        //类型2
        private ImageView iv_type2_collect;
        private TextView tv_type2_title;
        private TextView tv_type2_tag, tv_type2_tag1, tv_type2_tag2, tv_type2_tag3;
        private LinearLayout ll_type2_title, ll_type2_attention, ll_type2_comment_zan,
                ll_type2_zan, ll_type2_comment;
        private TextView tv_type2_name, tv_type2_time, tv_type2_content, tv_type2_name_tag;
        private ImageView iv_type2_next,iv_type2_cat_headimg,iv_type2_headimg;
        private ImageView iv_type2_comment, iv_type2_zan, iv_type2_add;
        private TextView tv_type2_comment_num, tv_type2_zan_num, tv_type2_no_attention, tv_type2_attention;
        private RelativeLayout rl_type2_cat_headimg;
        /**
         * Picture pager for section 2. Its tag keeps the picture list that its current adapter was
         * built from.
         */
        private ViewPager vp_top;
        /**
         * Page-count indicator for vp_top. It is shown only when there is more than one picture,
         * and the page-change listener moves its selection.
         */
        private ImageCountView indicator;

        //类型3
        private ImageView iv_type3_collect;
        private ImageView iv_type3_headimg, iv_type3_comment, iv_type3_zan, iv_type3_add;
        private TextView tv_type3_title, tv_type3_tag, tv_type3_name, tv_type3_time, tv_type3_comment_num,
                tv_type3_zan_num, tv_type3_no_attention, tv_type3_attention, tv_type3_content_title, tv_type3_noimg_content_title;
        private LinearLayout ll_type3_title, ll_type3_attention, ll_type3_comment, ll_type3_zan;
        private TextView tv_yh_cnums;
        private TextView tv_type3_content, tv_type3_noimg_content;

        /**
         * First picture of a topic. Its tag holds the URL it last loaded.
         */
        private ImageView iv_home_c;
        /**
         * Shown in place of iv_home_c when the topic has no pictures.
         */
        private View v_noimg;

        //类型4
        private ImageView iv_type4_collect;
        private ImageView iv_type4_collectimg, iv_type4_bg;
        private TextView tv_type4_title, tv_type4_tag, tv_type4_name, tv_type4_time,
                tv_type4_title_name, tv_type4_no_collect, tv_type4_collect,
                tv_home_price, tv_home_sales;
        private LinearLayout ll_type4_title, ll_type4_attention;
        private ImageView iv_type4_headimg, iv_type4_star1, iv_type4_star2, iv_type4_star3, iv_type4_star4, iv_type4_star5;
        private RelativeLayout rl_type4_cat_headimg;

        //收集类型
        private ImageView iv_type5_collect;
        /**
         * Case 6 sizes both views to the device width by three quarters of it. Only iv_type5_bg
         * gets an image loaded here.
         */
        private ImageView iv_type5_bg, iv_cover;
        private ImageView iv_type5_headimg, iv_type5_add, iv_type5_look, iv_type5_address_icon;
        private TextView tv_type5_title, tv_type5_tag, tv_type5_name, tv_type5_address,
                tv_type5_content, tv_type5_no_attention, tv_type5_attention, tv_look_num;
        private LinearLayout ll_type5_title, ll_type5_attention, ll_type5_person, ll_type5_address, ll_type5_look;


        /**
         * Given the same width and height as vp_top in layouts 2 and 3.
         */
        View v_content;
        /**
         * Shown instead of vp_top when the first attachment ends in mp4. getView checks its
         * visibility to decide whether to release playback.
         */
        JCVideoPlayerStandard videoplayer;
    }


    /**
     * Builds the three image option sets that initType uses: options for content pictures,
     * options2 for person avatars and cat_options for cat avatars. All three show their
     * placeholder while loading, for an empty URI and on failure. All three cache in memory and on
     * disk, and decode as RGB_565, which takes two bytes per pixel instead of four and has no
     * alpha.
     */
    public HomeAdapter(Context context, ArrayList list, int defaultId) {
        super(context, list, defaultId);
        // resetViewBeforeLoading clears the image a recycled view still holds, so the previous
        // row's picture does not show while the new one loads. A corner radius of 0 leaves corners
        // square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading_default)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The corner radius of 1000 rounds avatars far more than the 0 used by options. These
        // options are used for the person avatars in cases 4, 5 and 6.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        cat_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_cat_default)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_head_cat_default)
                .showImageOnFail(R.drawable.ic_head_cat_default).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Declares two recycling pools for the list. Both pools hold the same item_home layout,
     * because getView inflates that layout for every position.
     */
    @Override
    public int getViewTypeCount() {
        // 设置所有种类
        return 2;
    }

    /**
     * Puts row 0 in pool 1 and every other row in pool 0, so the first row only reuses a view that
     * was itself a first row. Both values stay below the 2 that getViewTypeCount returns, as the
     * list requires.
     */
    @Override
    public int getItemViewType(int position) {
        // 返回所需种类
        return position > 0 ? 0 : 1;
    }

    /**
     * Place-value suffixes, indexed by a digit's distance from the right end. Index 0 is the ones
     * digit and has no suffix, index 1 is tens, and so on. The 13 entries cover more digits than
     * an int can have.
     */
    private static String[] units = {"", "十", "百", "千",
            "万", "十万", "百万", "千万", "亿",
            "十亿", "百亿", "千亿", "万亿"};
    /**
     * Numerals for digits 0 to 9, indexed by digit value. The entry for 2 is the counting form
     * used before a measure word, as in the cat-count label.
     */
    private static char[] numArray = {'零', '一', '两', '三', '四',
            '五', '六', '七', '八', '九'};

    /**
     * Spells a non-negative int in Chinese numerals for the cat-count label. It walks the decimal
     * digits left to right and writes each nonzero digit followed by units[len-1-i]. For 3 the
     * result is 三. For 12, i=0 gives 一十 and i=1 gives 二, so 一十二. For 102 it writes 一百, then 零,
     * then 二. A minus sign would reach Integer.valueOf as "-" and throw, so only counts are passed
     * in.
     */
    private static String catNum(int num) {
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            boolean isZero = n == 0;
            String unit = units[(len - 1) - i];
            // A zero digit reads the digit after it. A trailing zero, or a zero followed by
            // another zero, is skipped.
            if (isZero) {
                // The i == len - 1 test comes first, so val[i + 1] is read only when a next digit
                // exists. For 100, both zeros are skipped and the result is 一百.
                if (i == len - 1 || '0' == val[i + 1]) {
                    // not need process if the last digital bits is 0
                    continue;
                } else {
                    // no unit for 0
                    sb.append(numArray[n]);
                }
            } else {
                sb.append(numArray[n]);
                sb.append(unit);
            }
        }
        return sb.toString();
    }

    /**
     * Reuses the holder stored on a recycled row, or builds a new one by inflating item_home and
     * finding every section's views. It then releases video playback if the row showed the player.
     * Next it maps the entry's type to an initType layout and sets the position tag and the shared
     * click listener on that layout's clickable views. The entry is read from mList, so position
     * must lie within the list.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            // 填充自定义view
            rowView = mInflater.inflate(R.layout.item_home, null);
            // 为各个子view设置实例
            holder.iv_type1_collect = (ImageView) rowView.findViewById(R.id.iv_type1_collect);
            holder.tv_type1_title = (TextView) rowView.findViewById(R.id.tv_type1_title);
            holder.tv_type1_tag = (TextView) rowView.findViewById(R.id.tv_type1_tag);
            holder.ll_type1_title = (LinearLayout) rowView.findViewById(R.id.ll_type1_title);
            holder.hsv_pic = (HorizontalScrollView) rowView.findViewById(R.id.hsv_pic);
            holder.ll_type1_pic = (LinearLayout) rowView.findViewById(R.id.ll_type1_pic);
            holder.tv_type1_pic_num = (TextView) rowView.findViewById(R.id.tv_type1_pic_num);
            holder.ll_home_item_type1 = (LinearLayout) rowView.findViewById(R.id.ll_home_item_type1);

            holder.iv_type2_collect = (ImageView) rowView.findViewById(R.id.iv_type2_collect);
            holder.tv_type2_title = (TextView) rowView.findViewById(R.id.tv_type2_title);
            holder.tv_type2_tag = (TextView) rowView.findViewById(R.id.tv_type2_tag);
            holder.ll_type2_title = (LinearLayout) rowView.findViewById(R.id.ll_type2_title);
            holder.iv_type2_headimg = (ImageView) rowView.findViewById(R.id.iv_type2_headimg);
            holder.tv_type2_name = (TextView) rowView.findViewById(R.id.tv_type2_name);
            holder.tv_type2_name_tag = (TextView) rowView.findViewById(R.id.tv_type2_name_tag);
            holder.tv_type2_time = (TextView) rowView.findViewById(R.id.tv_type2_time);
            holder.tv_type2_content = (TextView) rowView.findViewById(R.id.tv_type2_content);
            holder.iv_type2_add = (ImageView) rowView.findViewById(R.id.iv_type2_add);
            holder.tv_type2_no_attention = (TextView) rowView.findViewById(R.id.tv_type2_no_attention);
            holder.tv_type2_attention = (TextView) rowView.findViewById(R.id.tv_type2_attention);
            holder.ll_type2_attention = (LinearLayout) rowView.findViewById(R.id.ll_type2_attention);
            holder.vp_top = (ViewPager) rowView.findViewById(R.id.vp_top);
            holder.indicator = (ImageCountView) rowView.findViewById(R.id.indicator);
            holder.tv_type2_tag1 = (TextView) rowView.findViewById(R.id.tv_type2_tag1);
            holder.tv_type2_tag2 = (TextView) rowView.findViewById(R.id.tv_type2_tag2);
            holder.tv_type2_tag3 = (TextView) rowView.findViewById(R.id.tv_type2_tag3);
            holder.iv_type2_next = (ImageView) rowView.findViewById(R.id.iv_type2_next);
            holder.iv_type2_comment = (ImageView) rowView.findViewById(R.id.iv_type2_comment);
            holder.tv_type2_comment_num = (TextView) rowView.findViewById(R.id.tv_type2_comment_num);
            holder.ll_type2_comment = (LinearLayout) rowView.findViewById(R.id.ll_type2_comment);
            holder.ll_type2_comment_zan = (LinearLayout) rowView.findViewById(R.id.ll_type2_comment_zan);
            holder.iv_type2_zan = (ImageView) rowView.findViewById(R.id.iv_type2_zan);
            holder.tv_type2_zan_num = (TextView) rowView.findViewById(R.id.tv_type2_zan_num);
            holder.ll_type2_zan = (LinearLayout) rowView.findViewById(R.id.ll_type2_zan);
            holder.ll_type2_comment_zan = (LinearLayout) rowView.findViewById(R.id.ll_type2_comment_zan);
            holder.rl_type2_cat_headimg = (RelativeLayout) rowView.findViewById(R.id.rl_type2_cat_headimg);
            holder.iv_type2_cat_headimg = (ImageView) rowView.findViewById(R.id.iv_type2_cat_headimg);
            holder.ll_home_item_type2 = (LinearLayout) rowView.findViewById(R.id.ll_home_item_type2);


            holder.iv_type3_collect = (ImageView) rowView.findViewById(R.id.iv_type3_collect);
            holder.tv_type3_title = (TextView) rowView.findViewById(R.id.tv_type3_title);
            holder.tv_type3_tag = (TextView) rowView.findViewById(R.id.tv_type3_tag);
            holder.ll_type3_title = (LinearLayout) rowView.findViewById(R.id.ll_type3_title);
            holder.iv_type3_headimg = (ImageView) rowView.findViewById(R.id.iv_type3_headimg);
            holder.tv_type3_name = (TextView) rowView.findViewById(R.id.tv_type3_name);
            holder.tv_type3_time = (TextView) rowView.findViewById(R.id.tv_type3_time);
            holder.iv_type3_add = (ImageView) rowView.findViewById(R.id.iv_type3_add);
            holder.tv_type3_no_attention = (TextView) rowView.findViewById(R.id.tv_type3_no_attention);
            holder.tv_type3_attention = (TextView) rowView.findViewById(R.id.tv_type3_attention);
            holder.ll_type3_attention = (LinearLayout) rowView.findViewById(R.id.ll_type3_attention);
            holder.iv_home_c = (ImageView) rowView.findViewById(R.id.iv_home_c);
            holder.v_noimg = rowView.findViewById(R.id.v_noimg);
            holder.tv_type3_content_title = (TextView) rowView.findViewById(R.id.tv_type3_content_title);
            holder.tv_type3_content = (TextView) rowView.findViewById(R.id.tv_type3_content);
            holder.iv_type3_comment = (ImageView) rowView.findViewById(R.id.iv_type3_comment);
            holder.tv_type3_comment_num = (TextView) rowView.findViewById(R.id.tv_type3_comment_num);
            holder.ll_type3_comment = (LinearLayout) rowView.findViewById(R.id.ll_type3_comment);
            holder.iv_type3_zan = (ImageView) rowView.findViewById(R.id.iv_type3_zan);
            holder.tv_type3_zan_num = (TextView) rowView.findViewById(R.id.tv_type3_zan_num);
            holder.ll_type3_zan = (LinearLayout) rowView.findViewById(R.id.ll_type3_zan);
            holder.tv_yh_cnums = (TextView) rowView.findViewById(R.id.tv_yh_cnums);
            holder.ll_home_item_zc = (LinearLayout) rowView.findViewById(R.id.ll_home_item_zc);
            holder.ll_type3_title = (LinearLayout) rowView.findViewById(R.id.ll_type3_title);
            holder.ll_type3_attention = (LinearLayout) rowView.findViewById(R.id.ll_type3_attention);
            holder.ll_home_item_type3 = (LinearLayout) rowView.findViewById(R.id.ll_home_item_type3);


            holder.rl_type4_cat_headimg = (RelativeLayout) rowView.findViewById(R.id.rl_type4_cat_headimg);
            holder.iv_type4_collect = (ImageView) rowView.findViewById(R.id.iv_type4_collect);
            holder.iv_type4_collectimg = (ImageView) rowView.findViewById(R.id.iv_type4_collectimg);
            holder.tv_type4_title = (TextView) rowView.findViewById(R.id.tv_type4_title);
            holder.tv_type4_title_name = (TextView) rowView.findViewById(R.id.tv_type4_title_name);
            holder.tv_type4_tag = (TextView) rowView.findViewById(R.id.tv_type4_tag);
            holder.ll_type4_title = (LinearLayout) rowView.findViewById(R.id.ll_type4_title);
            holder.iv_type4_headimg = (ImageView) rowView.findViewById(R.id.iv_type4_headimg);
            holder.tv_type4_name = (TextView) rowView.findViewById(R.id.tv_type4_name);
            holder.tv_type4_time = (TextView) rowView.findViewById(R.id.tv_type4_time);
            holder.iv_type4_collectimg = (ImageView) rowView.findViewById(R.id.iv_type4_collectimg);
            holder.tv_type4_no_collect = (TextView) rowView.findViewById(R.id.tv_type4_no_collect);
            holder.tv_type4_collect = (TextView) rowView.findViewById(R.id.tv_type4_collect);
            holder.ll_type4_attention = (LinearLayout) rowView.findViewById(R.id.ll_type4_attention);
            holder.iv_type4_bg = (ImageView) rowView.findViewById(R.id.iv_type4_bg);
            holder.tv_type4_title_name = (TextView) rowView.findViewById(R.id.tv_type4_title_name);
            holder.iv_type4_star1 = (ImageView) rowView.findViewById(R.id.iv_type4_star1);
            holder.iv_type4_star2 = (ImageView) rowView.findViewById(R.id.iv_type4_star2);
            holder.iv_type4_star3 = (ImageView) rowView.findViewById(R.id.iv_type4_star3);
            holder.iv_type4_star4 = (ImageView) rowView.findViewById(R.id.iv_type4_star4);
            holder.iv_type4_star5 = (ImageView) rowView.findViewById(R.id.iv_type4_star5);
            holder.tv_home_price = (TextView) rowView.findViewById(R.id.tv_home_price);
            holder.tv_home_sales = (TextView) rowView.findViewById(R.id.tv_home_sales);
            holder.ll_type4_title = (LinearLayout) rowView.findViewById(R.id.ll_type4_title);
            holder.ll_type4_attention = (LinearLayout) rowView.findViewById(R.id.ll_type4_attention);
            holder.ll_home_item_type4 = (LinearLayout) rowView.findViewById(R.id.ll_home_item_type4);


            holder.iv_type5_collect = (ImageView) rowView.findViewById(R.id.iv_type5_collect);
            holder.tv_type5_title = (TextView) rowView.findViewById(R.id.tv_type5_title);
            holder.tv_type5_tag = (TextView) rowView.findViewById(R.id.tv_type5_tag);
            holder.ll_type5_title = (LinearLayout) rowView.findViewById(R.id.ll_type5_title);
            holder.iv_type5_bg = (ImageView) rowView.findViewById(R.id.iv_type5_bg);
            holder.iv_cover = (ImageView) rowView.findViewById(R.id.iv_cover);
            holder.iv_type5_headimg = (ImageView) rowView.findViewById(R.id.iv_type5_headimg);
            holder.tv_type5_name = (TextView) rowView.findViewById(R.id.tv_type5_name);
            holder.ll_type5_person = (LinearLayout) rowView.findViewById(R.id.ll_type5_person);
            holder.tv_type5_content = (TextView) rowView.findViewById(R.id.tv_type5_content);
            holder.iv_type5_add = (ImageView) rowView.findViewById(R.id.iv_type5_add);
            holder.iv_type5_address_icon = (ImageView) rowView.findViewById(R.id.iv_type5_address_icon);
            holder.tv_type5_no_attention = (TextView) rowView.findViewById(R.id.tv_type5_no_attention);
            holder.tv_type5_attention = (TextView) rowView.findViewById(R.id.tv_type5_attention);
            holder.ll_type5_attention = (LinearLayout) rowView.findViewById(R.id.ll_type5_attention);
            holder.iv_type5_address_icon = (ImageView) rowView.findViewById(R.id.iv_type5_address_icon);
            holder.tv_type5_address = (TextView) rowView.findViewById(R.id.tv_type5_address);
            holder.ll_type5_address = (LinearLayout) rowView.findViewById(R.id.ll_type5_address);
            holder.iv_type5_look = (ImageView) rowView.findViewById(R.id.iv_type5_look);
            holder.tv_look_num = (TextView) rowView.findViewById(R.id.tv_look_num);
            holder.ll_type5_look = (LinearLayout) rowView.findViewById(R.id.ll_type5_look);
            holder.ll_home_item_type5 = (LinearLayout) rowView.findViewById(R.id.ll_home_item_type5);
            holder.v_content = rowView.findViewById(R.id.v_content);
            holder.videoplayer = (JCVideoPlayerStandard) rowView.findViewById(R.id.videoplayer);
            // 设置标识holder
            rowView.setTag(holder);
        } else {
            // A recycled row carries the holder set above, because every freshly inflated row gets
            // one before it is returned.
            holder = (ViewHolder) rowView.getTag();
        }
        HomeItemModel model = mList.get(position);
        // releaseAllVideos is a static JCVideoPlayer call that releases every player, not only
        // this row's. Reusing a row that last showed a video therefore ends any playback before
        // the row is rebound.
        if (rowView != null && rowView.getTag() != null) {
            if (holder.videoplayer.getVisibility() == View.VISIBLE) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
        // Maps the entry's type string to an initType layout. Type 1 becomes layout 1 or 2
        // depending on the small-field flag, 2 becomes 3, 3 becomes 4, 4 becomes 5 and 5 becomes
        // 6. A value that Integer.valueOf cannot parse throws NumberFormatException. Any other
        // number matches no case, so the recycled row keeps its previous section and content.
        switch (Integer.valueOf(model.getType())) {
            case 1:
                //送样集合
                if ("1".equals(model.getIssmallfieldlist())) {
                    initType(holder, 1, position, model);
                    holder.tv_type1_title.setTag(position);
                    holder.tv_type1_title.setOnClickListener(onclick);
                } else {
                    //送样
                    initType(holder, 2, position, model);
                    holder.tv_type2_title.setTag(position);
                    holder.tv_type2_title.setOnClickListener(onclick);
                    holder.iv_type2_headimg.setTag(position);
                    holder.iv_type2_headimg.setOnClickListener(onclick);
                    holder.tv_type2_name.setTag(position);
                    holder.tv_type2_name.setOnClickListener(onclick);
                    holder.ll_type2_attention.setTag(position);
                    holder.ll_type2_attention.setOnClickListener(onclick);
                    holder.ll_type2_comment.setTag(position);
                    holder.ll_type2_comment.setOnClickListener(onclick);
                    holder.ll_type2_zan.setTag(position);
                    holder.ll_type2_zan.setOnClickListener(onclick);
                }
                break;
            case 2:
                //猫
                initType(holder, 3, position, model);
                holder.rl_type2_cat_headimg.setTag(position);
                holder.rl_type2_cat_headimg.setOnClickListener(onclick);
                holder.tv_type2_name.setTag(position);
                holder.tv_type2_name.setOnClickListener(onclick);
                holder.ll_type2_comment.setTag(position);
                holder.ll_type2_comment.setOnClickListener(onclick);
                holder.ll_type2_zan.setTag(position);
                holder.ll_type2_zan.setOnClickListener(onclick);
                break;
            case 3:
                //话题
                initType(holder, 4, position, model);
                // Click tags are set only after initType returns. initType stores avatar URLs as
                // cache tags on tv_type3_title, tv_type3_name and tv_type5_title, and onclick
                // parses every non-thumbnail tag as an integer. If the tags were set first, the
                // URL would remain on the view and a click would throw.
                holder.tv_type3_title.setTag(position);
                holder.tv_type3_title.setOnClickListener(onclick);
                holder.iv_type3_headimg.setTag(position);
                holder.iv_type3_headimg.setOnClickListener(onclick);
                holder.tv_type3_name.setTag(position);
                holder.tv_type3_name.setOnClickListener(onclick);
                holder.ll_type3_comment.setTag(position);
                holder.ll_type3_comment.setOnClickListener(onclick);
                holder.ll_type3_zan.setTag(position);
                holder.ll_type3_zan.setOnClickListener(onclick);
                holder.ll_type3_attention.setTag(position);
                holder.ll_type3_attention.setOnClickListener(onclick);
                break;
            case 4:
                //悬赏话题
                initType(holder, 5, position, model);
                // Layout 5 hides ll_type3_title and the attention row, so neither tv_type3_title
                // nor ll_type3_attention gets a click binding here.
                holder.iv_type3_headimg.setTag(position);
                holder.iv_type3_headimg.setOnClickListener(onclick);
                // Setting this tag to the position replaces the avatar URL that initType case 5
                // stored on tv_type3_name as its cache key.
                holder.tv_type3_name.setTag(position);
                holder.tv_type3_name.setOnClickListener(onclick);
                holder.ll_type3_comment.setTag(position);
                holder.ll_type3_comment.setOnClickListener(onclick);
                holder.ll_type3_zan.setTag(position);
                holder.ll_type3_zan.setOnClickListener(onclick);
                break;
            case 5:
                //生活轶事
                initType(holder, 6, position, model);
                // Replaces the avatar URL that initType case 6 stored on tv_type5_title.
                // ll_type5_attention may be hidden for the user's own posts, but it is bound
                // either way.
                holder.tv_type5_title.setTag(position);
                holder.tv_type5_title.setOnClickListener(onclick);
                holder.ll_type5_attention.setTag(position);
                holder.ll_type5_attention.setOnClickListener(onclick);
                break;


        }
        return rowView;
    }

    /**
     * Fills one layout of the shared row. type is the layout number chosen in getView, not the
     * entry's own type. Each case sets the visibility of all five section containers, so a row
     * recycled from another layout is switched over completely. The thumbnail and pager callbacks
     * created here capture position.
     */
    private void initType(final ViewHolder holder, int type, final int position, final HomeItemModel model) {
        switch (type) {
            case 1:
                holder.ll_home_item_type1.setVisibility(View.VISIBLE);
                holder.ll_home_item_type2.setVisibility(View.GONE);
                holder.ll_home_item_type3.setVisibility(View.GONE);
                holder.ll_home_item_type4.setVisibility(View.GONE);
                holder.ll_home_item_type5.setVisibility(View.GONE);
                holder.tv_type1_title.setText(model.getCollectusernickname());
                // The small-field list must not be null, because equals is called on it directly.
                // When it equals the list tagged on the container, the existing thumbnails are
                // kept along with the {position, index} tags they were built with.
                // ArrayList.equals compares the lists element by element.
                ArrayList<HomeItemModel> showSmallModel = model.getSmallfieldlist();
                if (showSmallModel.equals(holder.ll_type1_pic.getTag())) {
                    holder.ll_type1_pic.setTag(showSmallModel);
                } else {
                    // Otherwise the strip is rebuilt from scratch. The old thumbnails are removed
                    // and one item_home_ll view is inflated per entry, in list order.
                    holder.ll_type1_pic.removeAllViews();
                    for (int i = 0; i < showSmallModel.size(); i++) {
                        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                        View v_home = layoutInflater.inflate(R.layout.item_home_ll, null);
                        ImageView iv_item_ll_pic = (ImageView) v_home.findViewById(R.id.iv_item_ll_pic);
                        TextView tv_tag1 = (TextView) v_home.findViewById(R.id.tv_tag1);
                        TextView tv_tag2 = (TextView) v_home.findViewById(R.id.tv_tag2);
                        TextView tv_tag3 = (TextView) v_home.findViewById(R.id.tv_tag3);
                        // Only the first picture of each entry is shown. An entry without pictures
                        // gets an empty URL, passed with the same options as a real one.
                        if (showSmallModel.get(i).getPiclist() != null && showSmallModel.get(i).getPiclist().size() != 0) {
                            loadWebImageFull(iv_item_ll_pic, showSmallModel.get(i).getPiclist().get(0).getImage(), options);
                        } else {
                            loadWebImageFull(iv_item_ll_pic, "", options);
                        }
                        // Every thumbnail is forced to a square of dim297. The params are
                        // RelativeLayout.LayoutParams, so the image's parent in item_home_ll has
                        // to be a RelativeLayout.
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.dim297), (int) mActivity.getResources().getDimension(R.dimen.dim297));
                        iv_item_ll_pic.setLayoutParams(p);
                        // The tag is an int array rather than an Integer. onclick checks for the
                        // id iv_item_ll_pic before casting and forwards the pair through the array
                        // overload. For example, the third thumbnail of row 4 carries {4, 2}.
                        int[] subPostion = {position, i};
                        iv_item_ll_pic.setTag(subPostion);
                        iv_item_ll_pic.setOnClickListener(onclick);
                        if ("1".equals(showSmallModel.get(i).getIssecret())) {//是否私密
                            tv_tag1.setVisibility(View.VISIBLE);
                        } else {
                            tv_tag1.setVisibility(View.GONE);
                        }
                        // tv_tag3 starts hidden on each new thumbnail and is shown only by the tag
                        // check below. tv_tag2 keeps whatever the layout defines.
                        tv_tag3.setVisibility(View.GONE);
                        // getTag must not be null. The value is split on commas, and only results
                        // with one or two parts are examined. With two parts, the second decides
                        // unless it is empty, in which case the first decides. The badge shows
                        // when the deciding part is 3. So "3", "1,3" and ",3" show it, while "3,1"
                        // does not and "1,2,3" does not. String.split drops trailing empty parts,
                        // so "3," becomes one part and shows the badge. A non-numeric part throws
                        // NumberFormatException.
                        String tags[] = showSmallModel.get(i).getTag().split(",");
                        if (tags.length == 1) {
                            if (!"".equals(tags[0])) {
                                switch (Integer.valueOf(tags[0])) {
                                    case 3:
                                        tv_tag3.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        } else if (tags.length == 2) {
                            if (!"".equals(tags[1])) {
                                switch (Integer.valueOf(tags[1])) {
                                    case 3:
                                        tv_tag3.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else if (!"".equals(tags[0])) {
                                switch (Integer.valueOf(tags[0])) {
                                    case 3:
                                        tv_tag3.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                        holder.ll_type1_pic.addView(v_home);
                    }
                    // Recording the list after the rebuild lets the next binding of an equal list
                    // skip the whole rebuild.
                    holder.ll_type1_pic.setTag(showSmallModel);
                }
                break;
            // No break: case 2 sets the sample title and then continues into case 3, which does
            // the rest for both layouts.
            case 2://送样
                holder.tv_type2_title.setText(model.getCollectusernickname());
            case 3:
                holder.ll_home_item_type1.setVisibility(View.GONE);
                holder.ll_home_item_type2.setVisibility(View.VISIBLE);
                // Layouts 2 and 3 both hide the attention row and the person avatar, and show the
                // cat avatar container instead.
                holder.ll_type2_attention.setVisibility(View.GONE);
                holder.ll_home_item_type3.setVisibility(View.GONE);
                holder.ll_home_item_type4.setVisibility(View.GONE);
                holder.ll_home_item_type5.setVisibility(View.GONE);
                holder.rl_type2_cat_headimg.setVisibility(View.VISIBLE);
                holder.iv_type2_headimg.setVisibility(View.GONE);
                // Only layout 2, a sample, shows the title row that carries the collector name.
                if (type == 2) {
                    holder.ll_type2_title.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_type2_title.setVisibility(View.GONE);
                }
                // With no cats, cat_img stays empty, and that empty string becomes both the image
                // URL and the cache tag.
                String cat_img = "";
                if (model.getCatlist() != null && model.getCatlist().size() != 0) {
                    cat_img = model.getCatlist().get(0).getImage();
                    // One cat shows just its name. With more cats, the first cat's name is
                    // followed by a count label: three cats give 等三只猫 and two give 等两只猫.
                    if (model.getCatlist().size() == 1) {
                        holder.tv_type2_name_tag.setVisibility(View.GONE);
                        holder.tv_type2_name.setText(model.getCatlist().get(0).getName());
                    } else {
                        holder.tv_type2_name_tag.setVisibility(View.VISIBLE);
                        holder.tv_type2_name.setText(model.getCatlist().get(0).getName());
                        holder.tv_type2_name_tag.setText("等" + catNum(model.getCatlist().size()) + "只猫");
                    }
                } else {
                    holder.tv_type2_name_tag.setVisibility(View.GONE);
                    holder.tv_type2_name.setText("");
                }
                // Skips the load when the cat avatar's tag already holds this URL. A repeated
                // empty URL counts as already loaded too.
                if (holder.iv_type2_cat_headimg.getTag() != null && cat_img.equals(holder.iv_type2_cat_headimg.getTag())) {
                    holder.iv_type2_cat_headimg.setTag(cat_img);
                } else {
                    loadWebImageFull(holder.iv_type2_cat_headimg, cat_img, cat_options);
                    holder.iv_type2_cat_headimg.setTag(cat_img);
                }
                if (TextUtils.isEmpty(model.getContent())) {
                    holder.tv_type2_content.setVisibility(View.GONE);
                } else {
                    holder.tv_type2_content.setVisibility(View.VISIBLE);
                    holder.tv_type2_content.setText(model.getContent());
                }
                // The time line joins AccountShow.getTime of the create date, a space and the city
                // name.
                holder.tv_type2_time.setText(AccountShow.getTime(model.getCreate_date()) + " " + model.getCityname());
                ArrayList<CatThingDetailPicModel> showImg1 = model.getPiclist();
                // vp_top and v_content are resized on every bind to the device width by dim806,
                // and ShowVPAdapter receives the same size. Here the width comes from
                // ApplicationEx, while case 6 reads it from ZYApplication.
                int width1 = ApplicationEx.getInstance().getDeviceWidth();
                int hight1 = (int) mActivity.getResources().getDimension(R.dimen.dim806);
                holder.vp_top.getLayoutParams().width = width1;
                holder.vp_top.getLayoutParams().height = hight1;
                holder.v_content.getLayoutParams().width = width1;
                holder.v_content.getLayoutParams().height = hight1;
                // With no pictures, a null list becomes an empty one, so the pager still gets an
                // adapter with zero pages. The list is empty in this branch, so the indicator ends
                // hidden.
                if (showImg1 == null || showImg1.size() == 0) {
                    if (showImg1 == null) {
                        showImg1 = new ArrayList<CatThingDetailPicModel>();
                    }
                    holder.indicator.setVisibility(View.GONE);
                    holder.vp_top.setVisibility(View.VISIBLE);
                    holder.videoplayer.setVisibility(View.GONE);
                    if (showImg1 != null && showImg1.size() > 1) {
                        holder.indicator.setVisibility(View.VISIBLE);
                        holder.indicator.setCountNum(showImg1.size());
                    } else {
                        holder.indicator.setVisibility(View.GONE);
                    }
                    // Keeps the current pager adapter when the tagged list equals this one.
                    // Otherwise it builds a new ShowVPAdapter and forwards its page clicks as {row
                    // position, page index} through the array overload. A kept adapter keeps the
                    // position captured when it was built.
                    if(showImg1.equals(holder.vp_top.getTag())){
                        holder.vp_top.setTag(showImg1);
                    }else {
                        // vpAdapter holds only the adapter built most recently for any row. Each
                        // pager keeps its own adapter through setAdapter.
                        vpAdapter = new ShowVPAdapter<CatThingDetailPicModel>(mActivity, width1, hight1, showImg1);
                        holder.vp_top.setAdapter(vpAdapter);
                        vpAdapter.setOnCustomListener(new OnCustomListener() {
                            @Override
                            public void onCustomerListener(View v, int ps) {
                                if (zdyHomeListener != null) {
                                    int[] p = {position, ps};
                                    zdyHomeListener.onListener(v, p);
                                }
                            }
                        });
                        vpAdapter.notifyDataSetChanged();
                        holder.vp_top.setTag(showImg1);
                    }
                } else {
                    // The extension is the text after the first attachment's last dot, lowercased,
                    // so "clip.MP4" gives "mp4". With no dot, lastIndexOf returns -1 and the whole
                    // URL is compared. Only the first attachment decides between the player and
                    // the pager.
                    String suffix = showImg1.get(0).getImage().substring(showImg1.get(0).getImage().lastIndexOf(".") + 1, showImg1.get(0).getImage().length()).toLowerCase();
                    if ("mp4".equals(suffix)) {
                        holder.indicator.setVisibility(View.GONE);
                        holder.vp_top.setVisibility(View.GONE);
                        holder.videoplayer.setVisibility(View.VISIBLE);
                        // showImg1.get(0) and model.getPiclist().get(0) are the same entry here.
                        // Its image is the video source, and its thumb URL fills the player's
                        // thumbnail.
                        holder.videoplayer.setUp(model.getPiclist().get(0).getImage()
                                , 0, "");
                        loadWebImg(holder.videoplayer.thumbImageView, model.getPiclist().get(0).getThumb());
                    } else {
                        holder.indicator.setVisibility(View.GONE);
                        holder.vp_top.setVisibility(View.VISIBLE);
                        holder.videoplayer.setVisibility(View.GONE);
                        // For example, three pictures show the indicator with a count of 3, while
                        // one picture hides it.
                        if (showImg1.size() > 1) {
                            holder.indicator.setVisibility(View.VISIBLE);
                            holder.indicator.setCountNum(showImg1.size());
                        } else {
                            holder.indicator.setVisibility(View.GONE);
                        }
                        // Same adapter reuse rule as in the empty-list branch above.
                        if(showImg1.equals(holder.vp_top.getTag())){
                            holder.vp_top.setTag(showImg1);
                        }else {
                            vpAdapter = new ShowVPAdapter<CatThingDetailPicModel>(mActivity, width1, hight1, showImg1);
                            holder.vp_top.setAdapter(vpAdapter);
                            vpAdapter.setOnCustomListener(new OnCustomListener() {
                                @Override
                                public void onCustomerListener(View v, int ps) {
                                    if (zdyHomeListener != null) {
                                        int[] p = {position, ps};
                                        zdyHomeListener.onListener(v, p);
                                    }
                                }
                            });
                            vpAdapter.notifyDataSetChanged();
                            holder.vp_top.setTag(showImg1);
                        }
                    }
                }
                // Set on every bind and replaces the pager's previous listener, so the indicator
                // follows this holder's pager. It is set in the video branch too. The page index
                // parameter shadows the row position captured by initType.
                holder.vp_top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        holder.indicator.setSelectOrder(position);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                holder.tv_type2_comment_num.setText(model.getCommentcount());
                holder.tv_type2_zan_num.setText(model.getPraisecount());
                // The sample and cat layouts use the white unliked icon, while the topic layouts
                // use btn_zan_default.
                if ("1".equals(model.getIspraise())) {//是否赞
                    holder.iv_type2_zan.setBackgroundResource(R.drawable.btn_zan);
                } else {
                    holder.iv_type2_zan.setBackgroundResource(R.drawable.btn_zan_default_white);
                }
                if ("1".equals(model.getIssecret())) {//是否私密
                    holder.tv_type2_tag1.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_type2_tag1.setVisibility(View.GONE);
                }
                // Same badge rule as the thumbnails in case 1: the second of two comma parts
                // decides unless it is empty, a single part decides alone, and 3 shows
                // tv_type2_tag3.
                holder.tv_type2_tag3.setVisibility(View.GONE);
                String tags_2[] = model.getTag().split(",");
                if (tags_2.length == 1) {
                    if (!"".equals(tags_2[0])) {
                        switch (Integer.valueOf(tags_2[0])) {
                            case 3:
                                holder.tv_type2_tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                } else if (tags_2.length == 2) {
                    if (!"".equals(tags_2[1])) {
                        switch (Integer.valueOf(tags_2[1])) {
                            case 3:
                                holder.tv_type2_tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else if (!"".equals(tags_2[0])) {
                        switch (Integer.valueOf(tags_2[0])) {
                            case 3:
                                holder.tv_type2_tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
                break;
            // Topic layout: section 3 with its title row shown and the attention row hidden.
            case 4://话题
                holder.ll_home_item_type1.setVisibility(View.GONE);
                holder.ll_home_item_type2.setVisibility(View.GONE);
                holder.ll_home_item_type3.setVisibility(View.VISIBLE);
                holder.ll_type3_title.setVisibility(View.VISIBLE);
                holder.ll_type3_attention.setVisibility(View.GONE);
                holder.ll_home_item_zc.setVisibility(View.VISIBLE);
                holder.ll_home_item_type4.setVisibility(View.GONE);
                holder.ll_home_item_type5.setVisibility(View.GONE);
                holder.tv_type3_title.setText(model.getCollectusernickname());
                // getHeadimg must not be null, because equals is called on it.
                if (!model.getHeadimg().equals(holder.tv_type3_title.getTag())) {
                    loadWebImageFull(holder.iv_type3_headimg, model.getHeadimg(), options2);
                    holder.tv_type3_title.setTag(model.getHeadimg());
                }else {
                    holder.tv_type3_title.setTag(model.getHeadimg());
                }
                holder.tv_type3_name.setText(model.getNickname());
                holder.tv_type3_time.setText(AccountShow.getTime(model.getCreate_date()) + " " + model.getCityname());
                // With pictures, the first one is shown in iv_home_c and loaded only when its URL
                // differs from the view's tag. Without pictures, v_noimg replaces the image. Both
                // branches set the visibility of both views, so a recycled row is switched
                // completely.
                if (model.getPiclist() != null && model.getPiclist().size() != 0) {
                    if (holder.iv_home_c.getTag()!=null&&model.getPiclist().get(0).getImage().equals(holder.iv_home_c.getTag())) {
                        holder.iv_home_c.setTag(model.getPiclist().get(0).getImage());
                        holder.v_noimg.setVisibility(View.GONE);
                        holder.iv_home_c.setVisibility(View.VISIBLE);
                    } else {
                        loadWebImageFull(holder.iv_home_c, model.getPiclist().get(0).getImage(), options);
                        holder.iv_home_c.setTag(model.getPiclist().get(0).getImage());
                        holder.v_noimg.setVisibility(View.GONE);
                        holder.iv_home_c.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.v_noimg.setVisibility(View.VISIBLE);
                    holder.iv_home_c.setVisibility(View.GONE);
                }
                holder.tv_type3_content_title.setText(model.getTitle());
                holder.tv_type3_content.setText(model.getContent());
                holder.tv_type3_comment_num.setText(model.getCommentcount());
                holder.tv_type3_zan_num.setText(model.getPraisecount());
                if ("1".equals(model.getIspraise())) {
                    holder.iv_type3_zan.setBackgroundResource(R.drawable.btn_zan);
                } else {
                    holder.iv_type3_zan.setBackgroundResource(R.drawable.btn_zan_default);
                }
                holder.tv_yh_cnums.setText(model.getCatcount());
                break;
            // Reward topic: the same section as case 4, but with the title row hidden. The
            // collector name is not set, and the avatar's cache tag lives on tv_type3_name instead
            // of tv_type3_title.
            case 5://悬赏话题
                holder.ll_home_item_type1.setVisibility(View.GONE);
                holder.ll_home_item_type2.setVisibility(View.GONE);
                holder.ll_home_item_type3.setVisibility(View.VISIBLE);
                holder.ll_type3_title.setVisibility(View.GONE);
                holder.ll_type3_attention.setVisibility(View.GONE);
                holder.ll_home_item_zc.setVisibility(View.VISIBLE);
                holder.ll_home_item_type4.setVisibility(View.GONE);
                holder.ll_home_item_type5.setVisibility(View.GONE);
                if (!model.getHeadimg().equals(holder.tv_type3_name.getTag())) {
                    loadWebImageFull(holder.iv_type3_headimg, model.getHeadimg(), options2);
                    holder.tv_type3_name.setTag(model.getHeadimg());
                }else {
                    holder.tv_type3_name.setTag(model.getHeadimg());
                }
                holder.tv_type3_name.setText(model.getNickname());
                holder.tv_type3_time.setText(AccountShow.getTime(model.getCreate_date()) + " " + model.getCityname());
                // Same picture handling as the topic layout in case 4.
                if (model.getPiclist() != null && model.getPiclist().size() != 0) {
                    if (holder.iv_home_c.getTag()!=null&&model.getPiclist().get(0).getImage().equals(holder.iv_home_c.getTag())) {
                        holder.iv_home_c.setTag(model.getPiclist().get(0).getImage());
                        holder.v_noimg.setVisibility(View.GONE);
                        holder.iv_home_c.setVisibility(View.VISIBLE);
                    } else {
                        loadWebImageFull(holder.iv_home_c, model.getPiclist().get(0).getImage(), options);
                        holder.iv_home_c.setTag(model.getPiclist().get(0).getImage());
                        holder.v_noimg.setVisibility(View.GONE);
                        holder.iv_home_c.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.v_noimg.setVisibility(View.VISIBLE);
                    holder.iv_home_c.setVisibility(View.GONE);
                }
                holder.tv_type3_content_title.setText(model.getTitle());
                holder.tv_type3_content.setText(model.getContent());
                holder.tv_type3_comment_num.setText(model.getCommentcount());
                holder.tv_type3_zan_num.setText(model.getPraisecount());
                if ("1".equals(model.getIspraise())) {
                    holder.iv_type3_zan.setBackgroundResource(R.drawable.btn_zan);
                } else {
                    holder.iv_type3_zan.setBackgroundResource(R.drawable.btn_zan_default);
                }
                holder.tv_yh_cnums.setText(model.getCatcount());
                break;


            // Life-anecdote layout: section 5, with a header image sized from the device width.
            case 6:
                holder.ll_home_item_type1.setVisibility(View.GONE);
                holder.ll_home_item_type2.setVisibility(View.GONE);
                holder.ll_home_item_type3.setVisibility(View.GONE);
                holder.ll_home_item_type4.setVisibility(View.GONE);
                holder.ll_home_item_type5.setVisibility(View.VISIBLE);
                int widths = ZYApplication.getInstance().getDeviceWidth();
                // Height is three quarters of the width in integer pixels, so 1080 gives 810. The
                // multiply happens before the divide, and 1081 gives 810 as well.
                int highs = widths * 3 / 4;
                holder.iv_type5_bg.getLayoutParams().width = widths;
                holder.iv_type5_bg.getLayoutParams().height = highs;
                holder.iv_cover.getLayoutParams().width = widths;
                holder.iv_cover.getLayoutParams().height = highs;
                // iscollect of "1" sets both the eye icon here and the followed state of the
                // attention row below.
                if ("1".equals(model.getIscollect())) {
                    holder.iv_type5_look.setImageResource(R.drawable.ic_look_attion);
                } else {
                    holder.iv_type5_look.setImageResource(R.drawable.ic_look);
                }
                holder.tv_look_num.setText(model.getCollectcount());
                holder.tv_type5_title.setText(model.getCollectusernickname());
                if (!model.getHeadimg().equals(holder.tv_type5_title.getTag())) {
                    loadWebImageFull(holder.iv_type5_headimg, model.getHeadimg(), options2);
                    holder.tv_type5_title.setTag(model.getHeadimg());
                }else {
                    holder.tv_type5_title.setTag(model.getHeadimg());
                }
                holder.tv_type5_name.setText(model.getNickname());
                holder.tv_type5_content.setText(model.getTitle());
                holder.tv_type5_address.setText(model.getAddress());
                // The address text is set even when empty; only its icon is hidden then.
                if (TextUtils.isEmpty(model.getAddress())) {
                    holder.iv_type5_address_icon.setVisibility(View.GONE);
                } else {
                    holder.iv_type5_address_icon.setVisibility(View.VISIBLE);
                }
                // 自己发布的不显示关注
                if (mActivity.getNowUser().getUserid().equals(model.getUserid())) {
                    holder.ll_type5_attention.setVisibility(View.GONE);
                } else {
                    holder.ll_type5_attention.setVisibility(View.VISIBLE);
                    // The followed state shows only the followed label. The not-followed state
                    // shows the add icon and the follow label.
                    if ("1".equals(model.getIscollect())) {
                        holder.iv_type5_add.setVisibility(View.GONE);
                        holder.tv_type5_no_attention.setVisibility(View.GONE);
                        holder.tv_type5_attention.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_type5_add.setVisibility(View.VISIBLE);
                        holder.tv_type5_no_attention.setVisibility(View.VISIBLE);
                        holder.tv_type5_attention.setVisibility(View.GONE);
                    }
                }
                // getBgpicture must not be null. The background reloads only when its URL differs
                // from the URL tagged on iv_type5_bg.
                if (!model.getBgpicture().equals(holder.iv_type5_bg.getTag())) {
                    loadWebImageFull(holder.iv_type5_bg, model.getBgpicture(), options);
                    holder.iv_type5_bg.setTag(model.getBgpicture());
                }else {
                    holder.iv_type5_bg.setTag(model.getBgpicture());
                }
                break;
        }
    }

    /**
     * Shared by every clickable view bound in this class. Thumbnails carry an int[] tag and go to
     * the array overload. Every other view carries its row position, which is parsed from the
     * tag's string form and passed to the int overload. With no listener set, clicks do nothing.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId()== R.id.iv_item_ll_pic){
                int position[]= (int[]) v.getTag();
                if (zdyHomeListener != null) {
                    zdyHomeListener.onListener(v, position);
                }
            }else {
                // Throws if the tag is null or not numeric. This relies on getView setting the
                // position after initType has run.
                int position = Integer.valueOf(v.getTag().toString());
                switch (v.getId()) {
                    case R.id.rl_type2_cat_headimg:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type2_attention:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.iv_type3_headimg:
                    case R.id.tv_type3_name:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.iv_type2_headimg:
                    case R.id.tv_type2_name:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.tv_type1_title:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.tv_type2_title:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.tv_type3_title:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type2_comment:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type2_zan:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type3_comment:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type3_zan:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type3_attention:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.tv_type5_title:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    case R.id.ll_type5_attention:
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                        break;
                    // Ids not listed are ignored. Every view that getView binds to onclick has a
                    // case above.
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Null until setZdyHomeListener is called. Until then, onclick and the pager callbacks drop
     * every click.
     */
    private ZDYHomeListener zdyHomeListener;
    /**
     * Last ShowVPAdapter created by initType, replaced on each rebuild.
     */
    private ShowVPAdapter vpAdapter;
    private ListView mListView;

    /**
     * The int overload gets a row position. The array overload gets {row position, sub index}
     * from thumbnails and from pager pages.
     */
    public interface ZDYHomeListener {
        void onListener(View v, int position);
        /**
         * For pager pages, the second entry comes from ShowVPAdapter's callback. For thumbnails,
         * it is the thumbnail's place in the strip.
         */
        void onListener(View v, int index[]);
    }

    /**
     * Can be replaced at any time. onclick and the pager callbacks read this field when a click
     * arrives, so rows that are already bound use the new listener.
     */
    public void setZdyHomeListener(ZDYHomeListener zdyHomeListener) {
        this.zdyHomeListener = zdyHomeListener;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }
}
