/*
 * Binds a list of ItemCatDetailShowModel posts into item_cat_detail_show rows, filling the type2
 * views of each row. getView sets the date fields, content, comment and like counts, like icon,
 * and the adopt and heart labels. It then picks the media area. When the first media path ends in
 * mp4, a video thumbnail is shown with its cover and play icon; otherwise a ViewPager of pictures
 * is shown with an ImageCountView page indicator. Comment and like taps go to the inherited
 * listener with the row position, while taps inside the pager go to zdyCatDetailListener with the
 * row position and the index ShowVPAdapter reports.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.ItemCatDetailShowModel;
import com.zalbezo.maoquan.widgets.ImageCountView;

import java.util.ArrayList;

public class CatDetailShowAdapter extends BaseListAdapter<ItemCatDetailShowModel> {


    /**
     * Receives taps inside the pager. It is set through setZdyCatDetailListener and checked for
     * null before each call.
     */
    private ZDYCatDetailListener zdyCatDetailListener;


    public CatDetailShowAdapter(Context activity, ArrayList result, int resourceId) {
        super(activity, result, resourceId);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_cat_detail_show, null);
            holder.label_love_m = (TextView) convertView.findViewById(R.id.label_love_m);

            holder.tv_type1_year = (TextView) convertView.findViewById(R.id.tv_type1_year);
            holder.tv_type1_month = (TextView) convertView.findViewById(R.id.tv_type1_month);
            holder.tv_type1_time = (TextView) convertView.findViewById(R.id.tv_type1_time);
            holder.tv_type1_content = (TextView) convertView.findViewById(R.id.tv_type1_content);
            holder.ll_type1_pic = (LinearLayout) convertView.findViewById(R.id.ll_type1_pic);
            holder.tv_label_love_f = (TextView) convertView.findViewById(R.id.tv_label_love_f);
            holder.tv_label_love_m = (TextView) convertView.findViewById(R.id.tv_label_love_m);
            holder.tv_label_adopt = (TextView) convertView.findViewById(R.id.tv_label_adopt);
            holder.iv_type1_comment = (ImageView) convertView.findViewById(R.id.iv_type1_comment);
            holder.tv_type1_comment_num = (TextView) convertView.findViewById(R.id.tv_type1_comment_num);
            holder.iv_type1_zan = (ImageView) convertView.findViewById(R.id.iv_type1_zan);
            holder.tv_type1_zan_num = (TextView) convertView.findViewById(R.id.tv_type1_zan_num);
            holder.ll_type1_zan = (LinearLayout) convertView.findViewById(R.id.ll_type1_zan);
            holder.ll_type1_comment = (LinearLayout) convertView.findViewById(R.id.ll_type1_comment);
            holder.ll_type1 = (LinearLayout) convertView.findViewById(R.id.ll_type1);

            holder.tv_type2_year = (TextView) convertView.findViewById(R.id.tv_type2_year);
            holder.tv_type2_month = (TextView) convertView.findViewById(R.id.tv_type2_month);
            holder.tv_type2_time = (TextView) convertView.findViewById(R.id.tv_type2_time);
            holder.tv_type2_content = (TextView) convertView.findViewById(R.id.tv_type2_content);
            holder.vp_top = (ViewPager) convertView.findViewById(R.id.vp_top);
            holder.indicator = (ImageCountView) convertView.findViewById(R.id.indicator);
            holder.iv_type2_comment = (ImageView) convertView.findViewById(R.id.iv_type2_comment);
            holder.tv_type2_comment_num = (TextView) convertView.findViewById(R.id.tv_type2_comment_num);
            holder.iv_type2_zan = (ImageView) convertView.findViewById(R.id.iv_type2_zan);
            holder.tv_type2_zan_num = (TextView) convertView.findViewById(R.id.tv_type2_zan_num);
            holder.ll_type2_zan = (LinearLayout) convertView.findViewById(R.id.ll_type2_zan);
            holder.ll_type2_comment = (LinearLayout) convertView.findViewById(R.id.ll_type2_comment);
            holder.ll_type2 = (LinearLayout) convertView.findViewById(R.id.ll_type2);

            holder.iv_video=(ImageView)convertView.findViewById(R.id.iv_video);
            holder.iv_play_icon=(ImageView)convertView.findViewById(R.id.iv_play);
            holder.iv_cover=(ImageView)convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows may be recycled, so every view below is set on both sides of each condition, never
        // left as the previous row had it.
        ItemCatDetailShowModel model = mList.get(position);

        String day = "";
        String month = "";
        String time = "";
        // A non-empty create_date must follow the yyyy-MM-dd HH:mm layout in its first 16
        // characters. Characters 8–9 give the day, 5–6 the month and 11–15 the time. An empty
        // string leaves all three blank.
        if (!"".equals(model.getCreate_date())) {
            day = model.getCreate_date().substring(8, 10);

            String m = model.getCreate_date().substring(5, 7);
            month = changeMonth(m);
            time = model.getCreate_date().substring(11, 16);
        }

        //字段
        holder.tv_type2_year.setText(day);
        // The day digits above went into tv_type2_year. The month is shown as changeMonth returns
        // it, e.g. "03" as "3月".
        holder.tv_type2_month.setText(month);
        holder.tv_type2_time.setText(time);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the content view;
        // anything else shows it.
        if (TextUtils.isEmpty(model.getContent())) {
            holder.tv_type2_content.setVisibility(View.GONE);
        } else {
            holder.tv_type2_content.setVisibility(View.VISIBLE);
            holder.tv_type2_content.setText(model.getContent());
        }

        holder.tv_type2_comment_num.setText(model.getCommentcount());
        holder.tv_type2_zan_num.setText(model.getPraisecount());
        // Only "1" counts as liked; any other value, null included, shows the default icon.
        if ("1".equals(model.getIspraise())) {
            //已点赞图片
            holder.iv_type2_zan.setBackgroundResource(R.drawable.btn_zan);
        } else {
            //没点赞图片
            holder.iv_type2_zan.setBackgroundResource(R.drawable.btn_zan_default);
        }

        // Hidden first so a recycled row starts without the label. tag is a comma list, and the
        // label shows when any entry is exactly "3": "1,3" shows it, "13" does not.
        holder.tv_label_adopt.setVisibility(View.GONE);
        if (!"".equals(model.getTag())) {
            String[] tags = model.getTag().split(",");
            for (int i = 0; i < tags.length; i++) {
                if ("3".equals(tags[i])) {
                    holder.tv_label_adopt.setVisibility(View.VISIBLE);
                }
            }
        }


        //显示爱心
        if ("1".equals(model.getIssecret())) {
            // Only an issecret of exactly "1" shows the heart label.
            holder.label_love_m.setVisibility(View.VISIBLE);
        } else {
            holder.label_love_m.setVisibility(View.GONE);
        }

        // Rebuilt on every bind into the inherited options field. Loading, an empty URI and
        // failure all show ic_loading_default, with memory and disk caching and RGB_565 decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loading_default)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ArrayList<CatThingDetailPicModel> showImg = model.getShowFieldPic();

        // The pager and the video image both get the full device width and the dim545 height on
        // every bind, so the media area keeps one size whichever branch is shown.
        int width = ApplicationEx.getInstance().getDeviceWidth();
        int hight = (int) mActivity.getResources().getDimension(R.dimen.dim545);

        holder.vp_top.getLayoutParams().width = width;
        holder.vp_top.getLayoutParams().height = hight;

        holder.iv_video.getLayoutParams().width=width;
        holder.iv_video.getLayoutParams().height=hight;

        if (showImg!=null&&showImg.size() != 0) {

            // Only the first entry decides the branch. Its extension is the text after the last
            // dot, lowercased, so "clip.MP4" gives "mp4". With no dot, lastIndexOf gives -1 and
            // the whole path is compared.
            String ext = showImg.get(0).getImage().substring(showImg.get(0).getImage().lastIndexOf(".") + 1, showImg.get(0).getImage().length()).toLowerCase();

            if ("mp4".equals(ext)) {
                holder.indicator.setVisibility(View.GONE);
                holder.vp_top.setVisibility(View.GONE);
                holder.iv_video.setVisibility(View.VISIBLE);
                holder.iv_cover.setVisibility(View.VISIBLE);
                holder.iv_play_icon.setVisibility(View.VISIBLE);
                // Only the first entry's thumbnail is loaded; the other entries of the list are
                // not shown in this branch.
                loadWebImg(holder.iv_video, showImg.get(0).getThumb());

            }else {
                holder.indicator.setVisibility(View.GONE);
                holder.vp_top.setVisibility(View.VISIBLE);
                holder.iv_video.setVisibility(View.GONE);
                holder.iv_cover.setVisibility(View.GONE);
                holder.iv_play_icon.setVisibility(View.GONE);

                // The indicator appears only with two or more pictures and is given the picture
                // count as its number of marks.
                if (showImg.size()>1) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.setCountNum(showImg.size());
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
                // The pager tag holds the list it was last given. A new ShowVPAdapter is built
                // only when this row's list differs from it by List.equals, so rebinding an equal
                // list keeps the pager's current adapter and page.
                if (!showImg.equals(holder.vp_top.getTag())) {
                    ShowVPAdapter vpAdapter = new ShowVPAdapter(mActivity, width, hight, showImg);

                    // position is the final getView parameter, so each adapter reports taps with
                    // the row it was built for plus the p that ShowVPAdapter passes.
                    vpAdapter.setOnCustomListener(new OnCustomListener() {
                        @Override
                        public void onCustomerListener(View v, int p) {
                            if (zdyCatDetailListener != null) {
                                zdyCatDetailListener.onListener(v, position, p);
                            }
                        }
                    });

                    holder.vp_top.setAdapter(vpAdapter);
                    vpAdapter.notifyDataSetChanged();
                    holder.vp_top.setTag(showImg);
                }  else {

                    holder.vp_top.setTag(showImg);
                }
            }
        } else {
            // With no media at all, the video frame with cover and play icon and the
            // pager are all hidden.
            holder.indicator.setVisibility(View.GONE);
            holder.vp_top.setVisibility(View.GONE);
            holder.iv_video.setVisibility(View.GONE);
            holder.iv_cover.setVisibility(View.GONE);
            holder.iv_play_icon.setVisibility(View.GONE);
        }

        // The anonymous page listener needs a final holder reference. It is set again on every
        // bind and moves the indicator's highlight to the selected page index.
        final ViewHolder finalHolder = holder;
        holder.vp_top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                finalHolder.indicator.setSelectOrder(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both tags carry the row position that onclick parses back into an int.
        holder.ll_type2_comment.setTag(position);
        holder.ll_type2_comment.setOnClickListener(onclick);
        holder.ll_type2_zan.setTag(position);
        holder.ll_type2_zan.setOnClickListener(onclick);


        return convertView;
    }


    private class ViewHolder {
        TextView label_love_m;
        TextView tv_type1_year;
        TextView tv_type1_month;
        TextView tv_type1_time;
        TextView tv_type1_content;
        LinearLayout ll_type1_pic;
        TextView tv_label_love_f;
        TextView tv_label_love_m;
        TextView tv_label_adopt;
        ImageView iv_type1_comment;
        TextView tv_type1_comment_num;
        ImageView iv_type1_zan;
        TextView tv_type1_zan_num;
        LinearLayout ll_type1_zan;
        LinearLayout ll_type1_comment;
        LinearLayout ll_type1;
        TextView tv_type2_year;
        TextView tv_type2_month;
        TextView tv_type2_time;
        TextView tv_type2_content;
        ViewPager vp_top;
        ImageCountView indicator;
        ImageView iv_type2_comment;
        TextView tv_type2_comment_num;
        ImageView iv_type2_zan;
        TextView tv_type2_zan_num;
        LinearLayout ll_type2_zan;
        LinearLayout ll_type2_comment;
        LinearLayout ll_type2;
        ImageView iv_video;
        ImageView iv_play_icon;
        ImageView iv_cover;

    }

    /**
     * Drops a leading zero from a two-character month, so "03" gives "3月" while "11" gives "11月".
     * Any other length is used unchanged before "月".
     */
    private String changeMonth(String m) {
        String month = "";
        if (m.length() == 2) {
            if ("0".equals(m.substring(0, 1).toString())) {
                month = m.substring(1, 2) + "月";
            } else {
                month = m + "月";
            }
        } else {
            month = m + "月";
        }
        return month;
    }

    /**
     * Comment and like taps make the same call with the tag's row position, so only v tells the
     * two apart.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.ll_type2_comment:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.ll_type2_zan:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setZdyCatDetailListener(ZDYCatDetailListener zdyCatDetailListener) {
        this.zdyCatDetailListener = zdyCatDetailListener;
    }


    /**
     * Callback for taps inside the pager: v is the tapped view, position the list row and p the
     * index from ShowVPAdapter.
     */
    public interface ZDYCatDetailListener {
        void onListener(View v, int position, int p);
    }
}
