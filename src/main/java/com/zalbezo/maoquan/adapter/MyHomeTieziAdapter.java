/*
 * Binds each MyHomeTieziModel entry of the list to a recycled row view, choosing between a video
 * player and an image pager for the entry's media and between two row layouts by the entry's type.
 * getView inflates the row once, caches its child views in a ViewHolder stored as the view tag,
 * and on every call rewrites visibility, text, icons and click tags from the model at that
 * position. Comment, praise and delete clicks go through one shared listener that reads the row
 * position from the clicked view's tag and forwards it to the base adapter's listener. Pager page
 * taps go instead to the ZDYHomeListener set through setZdyHomeListener, and personId decides
 * whether delete buttons appear.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.MyHomeTieziModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.ImageCountView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * getView casts every entry of mList to MyHomeTieziModel, so the list given to the constructor
 * must hold only that type or binding throws ClassCastException.
 */
public class MyHomeTieziAdapter extends BaseListAdapter {
    /**
     * Compared with the current user's id on every bind; delete buttons are shown only when the
     * two match.
     */
    private String personId;
    /**
     * Holds the pager adapter most recently built by any row; each ViewPager keeps its own adapter
     * through setAdapter, so overwriting this field does not affect rows bound earlier.
     */
    private ShowVPAdapter vpAdapter;

    /**
     * list and defaultId go straight to the base adapter; personId is only kept for the
     * delete-button check in getView.
     */
    public MyHomeTieziAdapter(Context mActivity, ArrayList list, int defaultId, String personId) {
        super(mActivity, list, defaultId);
        this.personId = personId;
    }

    /**
     * Each call fully resets the row's visible state, because a recycled convertView still carries
     * whatever the previous position set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // holder fetched from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_home_tiezi, null);
            holder.tv_tiezi_type1_time = (TextView) convertView.findViewById(R.id.tv_tiezi_type1_time);
            holder.tv_tiezi_content = (TextView) convertView.findViewById(R.id.tv_tiezi_content);
            holder.vp_top = (ViewPager) convertView.findViewById(R.id.vp_top);
            holder.indicator = (ImageCountView) convertView.findViewById(R.id.indicator);
            holder.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_label_love_m = (TextView) convertView.findViewById(R.id.tv_label_love_m);
            holder.tv_label_love_f = (TextView) convertView.findViewById(R.id.tv_label_love_f);
            holder.tv_label_adopt = (TextView) convertView.findViewById(R.id.tv_label_adopt);
            holder.iv_tiezi_type1_comment = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_comment);
            holder.tv_tiezi_type1_comment_num = (TextView) convertView.findViewById(R.id.tv_tiezi_type1_comment_num);
            holder.ll_tiezi_type1_comment = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1_comment);
            holder.ll_tiezi_type1_comment_zan = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1_comment_zan);
            holder.iv_tiezi_type1_zan = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_zan);
            holder.tv_tiezi_type1_zan_num = (TextView) convertView.findViewById(R.id.tv_tiezi_type1_zan_num);
            holder.ll_tiezi_type1_zan = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1_zan);
            holder.ll_tiezi_type1_comment_zan = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1_comment_zan);
            holder.iv_tiezi_type1_line_short = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_line_short);
            holder.iv_tiezi_type1_line_long = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_line_long);
            holder.tv_tiezi_type1_time = (TextView) convertView.findViewById(R.id.tv_tiezi_type1_time);
            holder.iv_tiezi_type1_comment = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_comment);
            holder.tv_tiezi_type1_comment_num = (TextView) convertView.findViewById(R.id.tv_tiezi_type1_comment_num);
            holder.iv_tiezi_type1_zan = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_zan);
            holder.tv_tiezi_type1_zan_num = (TextView) convertView.findViewById(R.id.tv_tiezi_type1_zan_num);
            holder.iv_tiezi_type1_line_short = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_line_short);
            holder.iv_tiezi_type1_line_long = (ImageView) convertView.findViewById(R.id.iv_tiezi_type1_line_long);
            holder.v_tiezi_type1 = convertView.findViewById(R.id.v_tiezi_type1);
            holder.ll_tiezi_type1_comment = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1_comment);
            holder.ll_tiezi_type1_comment_zan = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1_comment_zan);
            holder.ll_tiezi_type1 = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type1);
            holder.iv_type1_delete = (ImageView) convertView.findViewById(R.id.iv_type1_delete);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_type2_delete = (ImageView) convertView.findViewById(R.id.iv_type2_delete);
            holder.iv_home_c = (ImageView) convertView.findViewById(R.id.iv_home_c);
            holder.tv_tiezi_type2_content_title = (TextView) convertView.findViewById(R.id.tv_tiezi_type2_content_title);
            holder.tv_tiezi_type2_content = (TextView) convertView.findViewById(R.id.tv_tiezi_type2_content);
            holder.iv_tiezi_type2_comment = (ImageView) convertView.findViewById(R.id.iv_tiezi_type2_comment);
            holder.tv_tiezi_type2_comment_num = (TextView) convertView.findViewById(R.id.tv_tiezi_type2_comment_num);
            holder.ll_tiezi_type2_comment = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type2_comment);
            holder.iv_tiezi_type2_zan = (ImageView) convertView.findViewById(R.id.iv_tiezi_type2_zan);
            holder.tv_tiezi_type2_zan_num = (TextView) convertView.findViewById(R.id.tv_tiezi_type2_zan_num);
            holder.ll_tiezi_type2_zan = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type2_zan);
            holder.ll_home_item_zc = (LinearLayout) convertView.findViewById(R.id.ll_home_item_zc);
            holder.iv_tiezi_type2_line_short = (ImageView) convertView.findViewById(R.id.iv_tiezi_type2_line_short);
            holder.iv_tiezi_type2_line_long = (ImageView) convertView.findViewById(R.id.iv_tiezi_type2_line_long);
            holder.v_tiezi_type2 = convertView.findViewById(R.id.v_tiezi_type2);
            holder.ll_tiezi_type2 = (LinearLayout) convertView.findViewById(R.id.ll_tiezi_type2);
            holder.videoplayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);

            // Storing the holder as the tag is what lets the else branch skip every findViewById
            // on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyHomeTieziModel model = (MyHomeTieziModel) mList.get(position);
        //圖片輪播
        ArrayList<CatThingDetailPicModel> showImg = model.getPiclist();
        final ViewHolder finalHolder;

        // The pager is forced to full device width and a fixed dimension-resource height, and the
        // same two values are handed to ShowVPAdapter so pages match the pager size.
        int width1 = ApplicationEx.getInstance().getDeviceWidth();
        int hight1 = (int) mActivity.getResources().getDimension(R.dimen.dim806);

        holder.vp_top.getLayoutParams().width = width1;
        holder.vp_top.getLayoutParams().height = hight1;

        // When a row that last showed a video is rebound, releaseAllVideos stops playback in every
        // player of the video library, not only this row's, so a scrolled-away video does not keep
        // playing in a reused view.
        if (convertView != null && convertView.getTag() != null) {
            if (holder.videoplayer.getVisibility() == View.VISIBLE) {
                JCVideoPlayer.releaseAllVideos();
            }
        }

        // With no media the row falls back to the pager; a null list is replaced by an empty one
        // so the adapter and the tag comparison below get a real list.
        if (showImg == null || showImg.size() == 0) {
            if (showImg == null) {
                showImg = new ArrayList<CatThingDetailPicModel>();
            }
            holder.indicator.setVisibility(View.GONE);
            holder.vp_top.setVisibility(View.VISIBLE);
            holder.videoplayer.setVisibility(View.GONE);
            if (showImg != null && showImg.size() > 1) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setCountNum(showImg.size());
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
            // ArrayList.equals compares size and then each element pair with equals, so the pager
            // adapter is rebuilt only when the bound list differs from the one stored on the
            // pager's tag; an equal list keeps the current adapter and page.
            if (!showImg.equals(holder.vp_top.getTag())) {//使用getTag和setTag 主要是为了判断刷新出来数据和现在显示的数据是否相同
                vpAdapter = new ShowVPAdapter(mActivity, width1, hight1, showImg);
                holder.vp_top.setAdapter(vpAdapter);
                // The page index p is ignored: a tap on any page reports the row position captured
                // from getView, and nothing happens if no ZDYHomeListener was set.
                vpAdapter.setOnCustomListener(new OnCustomListener() {
                    @Override
                    public void onCustomerListener(View v, int p) {
                        if (zdyHomeListener != null) {
                            zdyHomeListener.onListener(v, position);
                        }
                    }
                });
                // 刷新
                vpAdapter.notifyDataSetChanged();
                // Both branches store the list on the pager tag, so the tag always refers to the
                // list currently bound for the next comparison.
                holder.vp_top.setTag(showImg);
            } else {
                holder.vp_top.setTag(showImg);
            }
        } else {
            // 视频隐藏图片，超过一张显示下标和总个数
            String picVideo = showImg.get(0).getImage().substring(showImg.get(0).getImage().lastIndexOf(".") + 1, showImg.get(0).getImage().length()).toLowerCase();
            // The first media item's URL decides the mode by the text after its last dot,
            // lowercased; for example "x/clip.MP4" gives "mp4" and selects the video player, while
            // a URL with no dot yields the whole string and falls to the image pager.
            if ("mp4".equals(picVideo)) {//视频
                holder.indicator.setVisibility(View.GONE);
                holder.vp_top.setVisibility(View.GONE);
                holder.videoplayer.setVisibility(View.VISIBLE);
                // Only the first item is played; its thumb URL fills the player's preview image,
                // and any further items of a video entry are not shown.
                holder.videoplayer.setUp(model.getPiclist().get(0).getImage(), 0, "");
                loadWebImg(holder.videoplayer.thumbImageView, model.getPiclist().get(0).getThumb());
            } else {
                holder.indicator.setVisibility(View.GONE);
                holder.vp_top.setVisibility(View.VISIBLE);
                holder.videoplayer.setVisibility(View.GONE);
                // The count indicator appears only with two or more images; a single image hides
                // it.
                if (showImg.size() > 1) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.setCountNum(showImg.size());
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
                // Same rebuild-only-on-change rule as the empty-media branch, keyed on the pager's
                // tag.
                if (!showImg.equals(holder.vp_top.getTag())) {//使用getTag和setTag 主要是为了判断刷新出来数据和现在显示的数据是否相同
                    vpAdapter = new ShowVPAdapter(mActivity, width1, hight1, showImg);
                    holder.vp_top.setAdapter(vpAdapter);
                    vpAdapter.setOnCustomListener(new OnCustomListener() {
                        @Override
                        public void onCustomerListener(View v, int p) {
                            if (zdyHomeListener != null) {
                                zdyHomeListener.onListener(v, position);
                            }
                        }
                    });
                    // 刷新
                    vpAdapter.notifyDataSetChanged();
                    holder.vp_top.setTag(showImg);
                } else {
                    holder.vp_top.setTag(showImg);
                }
            }

        }

        // The anonymous page listener needs an effectively final reference to the holder, so the
        // holder is copied here.
        finalHolder = holder;

        // The listener is replaced on every bind so the indicator of a recycled row follows its
        // current pager; the inner position parameter is the page index and shadows the row
        // position.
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
        // Both layouts are hidden first and then the one matching the entry's type is shown, so a
        // recycled row never shows both; type "1" selects the first layout.
        holder.ll_tiezi_type1.setVisibility(View.GONE);
        holder.ll_tiezi_type2.setVisibility(View.GONE);
        //设置帖子布局
        if ("1".equals(model.getType())) {
            holder.ll_tiezi_type1.setVisibility(View.VISIBLE);
            AccountShow.showTime(model.getCreate_date(), holder.tv_tiezi_type1_time);
            // Empty or null content hides the text view instead of leaving a blank gap.
            if (TextUtils.isEmpty(model.getContent())) {
                holder.tv_tiezi_content.setVisibility(View.GONE);
            } else {
                holder.tv_tiezi_content.setVisibility(View.VISIBLE);
                holder.tv_tiezi_content.setText(model.getContent());
            }
            // Ispraise equal to "1" shows the praised icon; any other value, including null, shows
            // the white default icon.
            if ("1".equals(model.getIspraise())) {
                holder.iv_tiezi_type1_zan.setBackgroundResource(R.drawable.btn_zan);
            } else {
                holder.iv_tiezi_type1_zan.setBackgroundResource(R.drawable.btn_zan_default_white);
            }

            // Between two consecutive type "1" entries only the short separator is drawn; before
            // an entry of another type, and after the last entry, the long separator and the
            // spacer view are shown. The position check keeps get(position + 1) within the list.
            if (position != mList.size() - 1) {
                if ("1".equals(((MyHomeTieziModel) mList.get(position + 1)).getType())) {
                    holder.iv_tiezi_type1_line_short.setVisibility(View.VISIBLE);
                    holder.iv_tiezi_type1_line_long.setVisibility(View.GONE);
                    holder.v_tiezi_type1.setVisibility(View.GONE);
                } else {
                    holder.iv_tiezi_type1_line_short.setVisibility(View.GONE);
                    holder.iv_tiezi_type1_line_long.setVisibility(View.VISIBLE);
                    holder.v_tiezi_type1.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv_tiezi_type1_line_short.setVisibility(View.GONE);
                holder.iv_tiezi_type1_line_long.setVisibility(View.VISIBLE);
                holder.v_tiezi_type1.setVisibility(View.VISIBLE);
            }

            // Praise and comment counts are written as the model gives them, with no formatting.
            holder.tv_tiezi_type1_zan_num.setText(model.getPraisecount());
            holder.tv_tiezi_type1_comment_num.setText(model.getCommentcount());
            // The row position is stored as each clickable control's tag; the shared onclick reads
            // it back, so recycled views always report the position of their latest bind.
            holder.ll_tiezi_type1_comment.setTag(position);
            holder.ll_tiezi_type1_comment.setOnClickListener(onclick);
            holder.ll_tiezi_type1_zan.setTag(position);
            holder.ll_tiezi_type1_zan.setOnClickListener(onclick);
            holder.iv_type1_delete.setTag(position);
            holder.iv_type1_delete.setOnClickListener(onclick);
        } else {
            // Every type other than "1", including null, uses the second layout with a title,
            // content and one cover image.
            holder.ll_tiezi_type2.setVisibility(View.VISIBLE);
            AccountShow.showTime(model.getCreate_date(), holder.tv_time);
            holder.tv_tiezi_type2_content_title.setText(model.getTitle());
            holder.tv_tiezi_type2_content.setText(model.getContent());
            // With no media an empty URL is passed for the cover; otherwise the first item's image
            // URL is used, even when that item is a video.
            if (model.getPiclist() == null || model.getPiclist().size() == 0) {
                loadWebImageFull(holder.iv_home_c, "", options);
            } else {
                loadWebImageFull(holder.iv_home_c, model.getPiclist().get(0).getImage(), options);
            }
            holder.tv_tiezi_type2_comment_num.setText(model.getCommentcount());
            holder.tv_tiezi_type2_zan_num.setText(model.getPraisecount());
            // Unlike the first layout, the unpraised state here uses the non-white default icon.
            if ("1".equals(model.getIspraise())) {
                holder.iv_tiezi_type2_zan.setBackgroundResource(R.drawable.btn_zan);
            } else {
                holder.iv_tiezi_type2_zan.setBackgroundResource(R.drawable.btn_zan_default);
            }
            // The second layout does not look at the next entry's type: every row but the last
            // gets the short separator, and the last gets the long one plus the spacer.
            if (position != mList.size() - 1) {
                holder.iv_tiezi_type2_line_short.setVisibility(View.VISIBLE);
                holder.iv_tiezi_type2_line_long.setVisibility(View.GONE);
                holder.v_tiezi_type2.setVisibility(View.GONE);
            } else {
                holder.iv_tiezi_type2_line_short.setVisibility(View.GONE);
                holder.iv_tiezi_type2_line_long.setVisibility(View.VISIBLE);
                holder.v_tiezi_type2.setVisibility(View.VISIBLE);
            }

            holder.ll_tiezi_type2_comment.setTag(position);
            holder.ll_tiezi_type2_comment.setOnClickListener(onclick);
            holder.ll_tiezi_type2_zan.setTag(position);
            holder.ll_tiezi_type2_zan.setOnClickListener(onclick);
            holder.iv_type2_delete.setTag(position);
            holder.iv_type2_delete.setOnClickListener(onclick);
        }
        // Delete buttons of both layouts are set together from one check; when personId is null,
        // equals returns false and both stay hidden.
        if (mActivity.getNowUser().getUserid().equals(personId)) {
            holder.iv_type1_delete.setVisibility(View.VISIBLE);
            holder.iv_type2_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_type1_delete.setVisibility(View.GONE);
            holder.iv_type2_delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * One listener serves all six clickable controls of both layouts; the view id only selects a
     * case, while the position comes from the tag set during binding.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in getView, turned back into an int through its string
            // form.
            int p = Integer.valueOf(v.getTag().toString());
            // All six cases forward the view and position in the same way, so the receiver tells
            // the actions apart by v.getId(); clicks on other ids are ignored, as are all clicks
            // while listener is null.
            switch (v.getId()) {
                case R.id.iv_type1_delete:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.ll_tiezi_type1_comment:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.ll_tiezi_type1_zan:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.iv_type2_delete:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.ll_tiezi_type2_comment:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.ll_tiezi_type2_zan:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives taps on pager pages; it may stay unset, since every use checks for null first.
     */
    public void setZdyHomeListener(HomeAdapter.ZDYHomeListener zdyHomeListener) {
        this.zdyHomeListener = zdyHomeListener;
    }

    /**
     * Read by the pager-click callbacks built in getView.
     */
    private HomeAdapter.ZDYHomeListener zdyHomeListener;

    /**
     * Holds the child views looked up once per inflated row; several fields are assigned twice in
     * getView with the same lookup, and the later assignment simply repeats the earlier one.
     */
    private class ViewHolder {
        TextView tv_label_love_m, tv_label_adopt, tv_title, tv_tiezi_content, tv_label_love_f, tv_tiezi_type1_comment_num, tv_tiezi_type1_zan_num, tv_tiezi_type1_time, tv_delete, tv_time, tv_tiezi_type2_comment_num, tv_tiezi_type2_zan_num, tv_tiezi_type2_content_title, tv_tiezi_type2_content;
        ImageView iv_tiezi_type1_comment, iv_tiezi_type1_zan, iv_tiezi_type1_line_short, iv_tiezi_type1_line_long, iv_type1_delete, iv_type2_delete, iv_home_c, iv_tiezi_type2_comment, iv_tiezi_type2_zan, iv_next, iv_tiezi_type2_line_short, iv_tiezi_type2_line_long;
        LinearLayout ll_tiezi_type1, ll_tiezi_type1_comment_zan, ll_tiezi_type1_comment, ll_tiezi_type1_zan, ll_tiezi_type2, ll_tiezi_type2_comment, ll_tiezi_type2_zan, ll_home_item_zc;
        ViewPager vp_top;
        View v_tiezi_type1, v_tiezi_type2;
        ImageCountView indicator;
        JCVideoPlayerStandard videoplayer;
    }
}
