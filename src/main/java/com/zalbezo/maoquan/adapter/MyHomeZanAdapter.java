/*
 * Adapts a list of MyHomeZanModel entries into list rows, each inflated from one layout that holds
 * two alternative sections, chosen per item by its fieldtype. getView binds both sections from the
 * same item on every call, but only one section is made visible. The top media area is either a
 * video player (when the first media URL ends in mp4) or an image pager with a page-count
 * indicator. Clicks on comment, praise and follow areas carry the row position as a view tag and
 * are forwarded to the inherited listener. updateItemData replaces one model by id and posts a
 * message, so the visible row's praise icon and count are redrawn on the handler's thread without
 * rebinding the whole list.
 */
package com.zalbezo.maoquan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatIdModel;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.MyHomeZanModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.ImageCountView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * The inherited members used here (mList, mInflater, mActivity, options, options2, listener and
 * the image-loading helpers) come from BaseListAdapter, so rows are read from and written to
 * mList.
 */
public class MyHomeZanAdapter extends BaseListAdapter<MyHomeZanModel> {

    /**
     * Holds the most recently built pager adapter. Each row that needs a new pager overwrites it,
     * so it is not tied to any particular row.
     */
    private ShowVPZanAdapter vpAdapter;
    /**
     * Needed only by updateItem to find the on-screen row. Until setListView is called,
     * updateItemData still changes mList but redraws nothing.
     */
    private ListView mListView;
    /**
     * Receives taps on pager pages, reported with the list row position rather than the page
     * index.
     */
    private HomeAdapter.ZDYHomeListener zdyHomeListener;

    /**
     * Replaces the inherited options with avatar settings: the default head drawable is shown
     * while loading, for an empty URI and on failure. The 1000 corner radius rounds typical avatar
     * sizes into a circle, and RGB_565 halves bitmap memory compared with ARGB_8888.
     */
    public MyHomeZanAdapter(Context context, ArrayList list, int defaultImage) {
        super(context, list, defaultImage);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Binds one row. Every holder view is found once, when the row is first inflated, and recycled
     * rows reuse the holder stored as the view tag. Both the type1 and type2 sections are
     * refreshed on every call, so a recycled row never keeps stale values from the other type.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        View rowView = view;
        if (rowView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the list sizes the row itself.
            rowView = mInflater.inflate(R.layout.item_my_home_zan, null);
            holder.tv_time = (TextView) rowView.findViewById(R.id.tv_time);
            holder.iv_read_headimg = (ImageView) rowView.findViewById(R.id.iv_read_headimg);
            holder.tv_read_name = (TextView) rowView.findViewById(R.id.tv_read_name);
            holder.tv_read_time = (TextView) rowView.findViewById(R.id.tv_read_time);
            holder.iv_add = (ImageView) rowView.findViewById(R.id.iv_add);
            holder.tv_no_attention = (TextView) rowView.findViewById(R.id.tv_no_attention);
            holder.tv_attention = (TextView) rowView.findViewById(R.id.tv_attention);
            holder.ll_attention = (LinearLayout) rowView.findViewById(R.id.ll_attention);
            holder.tv_read_content = (TextView) rowView.findViewById(R.id.tv_read_content);
            holder.vp_top = (ViewPager) rowView.findViewById(R.id.vp_top);
            holder.indicator = (ImageCountView) rowView.findViewById(R.id.indicator);
            holder.tv_label_love_m = (TextView) rowView.findViewById(R.id.tv_label_love_m);
            holder.tv_label_love_f = (TextView) rowView.findViewById(R.id.tv_label_love_f);
            holder.tv_label_adopt = (TextView) rowView.findViewById(R.id.tv_label_adopt);
            holder.iv_type2_next = (ImageView) rowView.findViewById(R.id.iv_type2_next);
            holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
            holder.iv_comment = (ImageView) rowView.findViewById(R.id.iv_comment);
            holder.tv_comment_num = (TextView) rowView.findViewById(R.id.tv_comment_num);
            holder.ll_comment = (LinearLayout) rowView.findViewById(R.id.ll_comment);
            holder.ll_comment_zan = (LinearLayout) rowView.findViewById(R.id.ll_comment_zan);
            holder.iv_zan = (ImageView) rowView.findViewById(R.id.iv_zan);
            holder.tv_zan_num = (TextView) rowView.findViewById(R.id.tv_zan_num);
            holder.ll_zan = (LinearLayout) rowView.findViewById(R.id.ll_zan);
            holder.ll_zan_type1 = (LinearLayout) rowView.findViewById(R.id.ll_zan_type1);
            holder.tv_type2_time = (TextView) rowView.findViewById(R.id.tv_type2_time);
            holder.iv_type3_headimg = (ImageView) rowView.findViewById(R.id.iv_type3_headimg);
            holder.tv_type3_name = (TextView) rowView.findViewById(R.id.tv_type3_name);
            holder.tv_type3_time = (TextView) rowView.findViewById(R.id.tv_type3_time);
            holder.iv_type3_add = (ImageView) rowView.findViewById(R.id.iv_type3_add);
            holder.tv_type3_no_attention = (TextView) rowView.findViewById(R.id.tv_type3_no_attention);
            holder.tv_type3_attention = (TextView) rowView.findViewById(R.id.tv_type3_attention);
            holder.ll_type3_attention = (LinearLayout) rowView.findViewById(R.id.ll_type3_attention);
            holder.iv_home_c = (ImageView) rowView.findViewById(R.id.iv_home_c);
            holder.tv_type3_content_title = (TextView) rowView.findViewById(R.id.tv_type3_content_title);
            holder.tv_type3_content = (TextView) rowView.findViewById(R.id.tv_type3_content);
            holder.iv_type3_comment = (ImageView) rowView.findViewById(R.id.iv_type3_comment);
            holder.tv_type3_comment_num = (TextView) rowView.findViewById(R.id.tv_type3_comment_num);
            holder.ll_type3_comment = (LinearLayout) rowView.findViewById(R.id.ll_type3_comment);
            holder.iv_type3_zan = (ImageView) rowView.findViewById(R.id.iv_type3_zan);
            holder.tv_type3_zan_num = (TextView) rowView.findViewById(R.id.tv_type3_zan_num);
            holder.ll_type3_zan = (LinearLayout) rowView.findViewById(R.id.ll_type3_zan);
            holder.ll_home_item_zc = (LinearLayout) rowView.findViewById(R.id.ll_home_item_zc);
            holder.ll_zan_type2 = (LinearLayout) rowView.findViewById(R.id.ll_zan_type2);
            holder.videoplayer = (JCVideoPlayerStandard) rowView.findViewById(R.id.videoplayer);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        MyHomeZanModel item = mList.get(position);
        // Only the exact string "1" selects the type1 section. Any other value, including null,
        // shows the type2 section.
        if("1".equals(item.getFieldtype())){
            holder.ll_zan_type2.setVisibility(View.GONE);
            holder.ll_zan_type1.setVisibility(View.VISIBLE);
        }else {
            holder.ll_zan_type2.setVisibility(View.VISIBLE);
            holder.ll_zan_type1.setVisibility(View.GONE);
        }

        loadWebImageFull(holder.iv_read_headimg, item.getHeadimg(), options);
        holder.tv_read_name.setText(item.getNickname());
        // Both tv_time and tv_type2_time show the praise date, while the read-time line shows the
        // creation date followed by a space and the city name.
        AccountShow.showTime(item.getPraise_date(),holder.tv_time);
        holder.tv_read_time.setText(AccountShow.getTime(item.getCreate_date())+" "+item.getCityname());
        if (TextUtils.isEmpty(item.getContent())){
            holder.tv_read_content.setVisibility(View.GONE);
        }else {
            holder.tv_read_content.setVisibility(View.VISIBLE);
            holder.tv_read_content.setText(item.getContent());
        }

        // Reset to GONE before the tag scan, so a recycled row that showed the label hides it
        // unless this item also qualifies.
        holder.tv_label_adopt.setVisibility(View.GONE);
        // The tag is a comma-separated list, and the adopt label appears when any entry equals
        // "3". For example, "1,3" splits into ["1","3"] and shows the label, while "13" does not.
        // An empty string skips the scan.
        if (!"".equals(item.getTag())){
            String[] tags = item.getTag().split(",");
            for (int i = 0;i < tags.length;i++){
                if ("3".equals(tags[i])){
                    holder.tv_label_adopt.setVisibility(View.VISIBLE);
                }
            }
        }

        //上半部分图片区域
        ArrayList<CatThingDetailPicModel> showImg = item.getPiclist();
        // The pager is sized to the full device width and to the height of the dim806 resource,
        // and the same size is passed to each new pager adapter.
        final int width = ApplicationEx.getInstance().getDeviceWidth();
        final int hight = (int) mActivity.getResources().getDimension(R.dimen.dim806);
        holder.vp_top.getLayoutParams().width = width;
        holder.vp_top.getLayoutParams().height = hight;
        //复用的行正在显示视频时，释放所有播放
        if (null != rowView) {
            // A recycled row whose player was still visible may be mid-playback, so all players
            // are released before the row shows a different item.
            if (null != rowView.getTag()
                    && holder.videoplayer.getVisibility() == View.VISIBLE) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
        // With no media, the pager stays visible with an empty list. A null list is replaced by an
        // empty one, so the equals check and the pager adapter never receive null.
        if (null == showImg || showImg.size() == 0) {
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
            // The row's last-bound list is kept as the pager tag, and ArrayList.equals compares
            // element by element. A new pager adapter is built only when this item's list differs,
            // so a rebind with the same list keeps the current page.
            if (!showImg.equals(holder.vp_top.getTag())) {
                vpAdapter = new ShowVPZanAdapter(mActivity, width, hight, showImg);
                holder.vp_top.setAdapter(vpAdapter);
                vpAdapter.setOnCustomListener(new OnCustomListener() {
                    @Override
                    public void onCustomerListener(View v, int ps) {
                        if(zdyHomeListener != null){
                            // Uses the captured row position and ignores ps, the page index.
                            zdyHomeListener.onListener(v,position);
                        }
                    }
                });
                vpAdapter.notifyDataSetChanged();
                holder.vp_top.setTag(showImg);
            } else {
                holder.vp_top.setTag(showImg);
            }
        } else {
            //判断是否为视频，视频则显示视频界面，否则显示图片区域
            String imgLast = item.getPiclist().get(0).getImageurl().substring(item.getPiclist().get(0).getImageurl().
                    lastIndexOf(".") + 1, item.getPiclist().get(0).getImageurl().length()).toLowerCase();
            // Only the first media entry decides video versus images. In the video case only that
            // entry is played, and its thumb URL fills the player's thumbnail.
            if ("mp4".equals(imgLast)) {
                holder.indicator.setVisibility(View.GONE);
                holder.vp_top.setVisibility(View.GONE);
                holder.videoplayer.setVisibility(View.VISIBLE);
                holder.videoplayer.setUp(item.getPiclist().get(0).getImageurl(),
                        0, "");
                loadWebImg(holder.videoplayer.thumbImageView, item.getPiclist().get(0).getThumb());
            } else {
                holder.indicator.setVisibility(View.GONE);
                holder.vp_top.setVisibility(View.VISIBLE);
                holder.videoplayer.setVisibility(View.GONE);
                // The indicator appears only for two or more images, with one mark per image.
                if (showImg.size() > 1) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.setCountNum(showImg.size());
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
                if (!showImg.equals(holder.vp_top.getTag())) {
                    vpAdapter = new ShowVPZanAdapter(mActivity, width, hight, showImg);
                    holder.vp_top.setAdapter(vpAdapter);
                    vpAdapter.setOnCustomListener(new OnCustomListener() {
                        @Override
                        public void onCustomerListener(View v, int ps) {
                            if(zdyHomeListener != null){
                                zdyHomeListener.onListener(v,position);
                            }
                        }
                    });
                    vpAdapter.notifyDataSetChanged();
                    holder.vp_top.setTag(showImg);
                } else {
                    holder.vp_top.setTag(showImg);
                }
            }
        }
        // A final copy is needed because the anonymous listener below must capture the holder.
        final ViewHolder finalHolder = holder;
        // Replaces any listener left by an earlier bind, so the indicator always follows this
        // row's pager. The callback's position is the page index, not the list position.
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
        holder.tv_comment_num.setText(item.getCommentcount());
        holder.tv_zan_num.setText(item.getPraisecount());
        if ("1".equals(item.getIspraise())) {
            holder.iv_zan.setBackgroundResource(R.drawable.btn_zan);
        } else {
            holder.iv_zan.setBackgroundResource(R.drawable.btn_zan_default);
        }
        // The type1 follow control is hidden when the item has no cat list, when the first cat's
        // owner is empty, or when the item belongs to the current user. The type2 follow control
        // below checks only the user.
        if (item.getCatlist() == null||item.getCatlist().size() == 0||TextUtils.isEmpty(item.getCatlist().get(0).getOwner())||
                mActivity.getNowUser().getUserid().equals(item.getUserid())){
            holder.ll_attention.setVisibility(View.GONE);
        }else {
            holder.ll_attention.setVisibility(View.VISIBLE);
            // Followed state "1" shows the followed text. Any other value shows the add icon and
            // the not-followed text.
            if ("1".equals(item.getIscollect())) {
                holder.iv_add.setVisibility(View.GONE);
                holder.tv_no_attention.setVisibility(View.GONE);
                holder.tv_attention.setVisibility(View.VISIBLE);
            } else {
                holder.iv_add.setVisibility(View.VISIBLE);
                holder.tv_no_attention.setVisibility(View.VISIBLE);
                holder.tv_attention.setVisibility(View.GONE);
            }
        }

        //type2区域
        AccountShow.showTime(item.getPraise_date(),holder.tv_type2_time);
        holder.tv_type3_time.setText(AccountShow.getTime(item.getCreate_date()) + " " + item.getCityname());
        loadWebImageFull(holder.iv_type3_headimg, item.getHeadimg(), options);
        holder.tv_type3_name.setText(item.getNickname());
        // The cover uses the first media URL, even when it is an mp4, and is loaded with options2
        // rather than the round avatar options. An empty URL is passed when there is no media, so
        // a recycled row does not keep an old cover.
        if (item.getPiclist() != null&&item.getPiclist().size() != 0){
            loadWebImageFull(holder.iv_home_c, item.getPiclist().get(0).getImageurl(), options2);
        }else {
            loadWebImageFull(holder.iv_home_c, "", options2);
        }
        holder.tv_type3_content_title.setText(item.getTitle());
        holder.tv_type3_content.setText(item.getContent());
        holder.tv_type3_comment_num.setText(item.getCommentcount());
        holder.tv_type3_zan_num.setText(item.getPraisecount());
        if ("1".equals(item.getIspraise())) {
            holder.iv_type3_zan.setBackgroundResource(R.drawable.btn_zan);
        } else {
            holder.iv_type3_zan.setBackgroundResource(R.drawable.btn_zan_default);
        }
        if (mActivity.getNowUser().getUserid().equals(item.getUserid())){
            holder.ll_type3_attention.setVisibility(View.GONE);
        }else {
            holder.ll_type3_attention.setVisibility(View.VISIBLE);
            if ("1".equals(item.getIscollect())) {
                holder.iv_type3_add.setVisibility(View.GONE);
                holder.tv_type3_no_attention.setVisibility(View.GONE);
                holder.tv_type3_attention.setVisibility(View.VISIBLE);
            } else {
                holder.iv_type3_add.setVisibility(View.VISIBLE);
                holder.tv_type3_no_attention.setVisibility(View.VISIBLE);
                holder.tv_type3_attention.setVisibility(View.GONE);
            }
        }

        // Each clickable area stores the current row position as its tag, and the shared onclick
        // reads it back. Because tags are set on every bind, recycled rows report their new
        // position.
        holder.ll_comment.setTag(position);
        holder.ll_comment.setOnClickListener(onclick);
        holder.ll_zan.setOnClickListener(onclick);
        holder.ll_zan.setTag(position);
        holder.ll_attention.setOnClickListener(onclick);
        holder.ll_attention.setTag(position);
        holder.ll_type3_comment.setTag(position);
        holder.ll_type3_comment.setOnClickListener(onclick);
        holder.ll_type3_zan.setTag(position);
        holder.ll_type3_zan.setOnClickListener(onclick);
        holder.ll_type3_attention.setTag(position);
        holder.ll_type3_attention.setOnClickListener(onclick);
        return rowView;
    }

    /**
     * Each of the six handled ids forwards the clicked view and the parsed row position to the
     * inherited listener unchanged, leaving the caller to tell the areas apart by view id. Clicks
     * from any other id do nothing.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parses the tag's string form, which getView set to an Integer row position.
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.ll_comment:
                    if (listener != null) {
                        listener.onCustomerListener(v,p);
                    }
                    break;
                case R.id.ll_zan:
                    if (listener != null) {
                        listener.onCustomerListener(v,p);
                    }
                    break;
                case R.id.ll_type3_attention:
                    if (listener != null) {
                        listener.onCustomerListener(v,p);
                    }
                    break;
                case R.id.ll_type3_comment:
                    if (listener != null) {
                        listener.onCustomerListener(v,p);
                    }
                    break;
                case R.id.ll_type3_zan:
                    if (listener != null) {
                        listener.onCustomerListener(v,p);
                    }
                    break;
                case R.id.ll_attention:
                    if (listener != null) {
                        listener.onCustomerListener(v,p);
                    }
                    break;
            }

        }
    };


    /**
     * Caches the views of both layout sections so findViewById runs only when a row is inflated,
     * not on every rebind.
     */
    private class ViewHolder {
        TextView tv_time;
        ImageView iv_read_headimg;
        ImageView iv_home_c;
        TextView tv_read_name;
        TextView tv_read_time;
        ImageView iv_add;
        TextView tv_no_attention;
        TextView tv_attention;
        LinearLayout ll_attention;
        TextView tv_read_content;
        ViewPager vp_top;
        ImageCountView indicator;
        TextView tv_label_love_m;
        TextView tv_label_love_f;
        TextView tv_label_adopt;
        ImageView iv_type2_next;
        TextView tv_title;
        ImageView iv_comment;
        TextView tv_comment_num;
        LinearLayout ll_comment;
        LinearLayout ll_comment_zan;
        ImageView iv_zan;
        TextView tv_zan_num;
        LinearLayout ll_zan;
        LinearLayout ll_zan_type1;
        TextView tv_type2_time;
        TextView tv_type3_content_title;
        TextView tv_type3_content;
        ImageView iv_type3_comment;
        TextView tv_type3_comment_num;
        LinearLayout ll_type3_comment;
        ImageView iv_type3_zan;
        TextView tv_type3_zan_num;
        LinearLayout ll_type3_zan;
        ImageView iv_type3_headimg;
        TextView tv_type3_name;
        TextView tv_type3_no_attention;
        TextView tv_type3_attention;
        LinearLayout ll_type3_attention;
        TextView tv_type3_time;
        ImageView iv_type3_add;
        LinearLayout ll_home_item_zc;
        JCVideoPlayerStandard videoplayer;
        LinearLayout ll_zan_type2;
    }

    /**
     * Must be called with the ListView showing this adapter before updateItemData can refresh rows
     * on screen.
     */
    public void setListView(ListView v) {
        mListView = v;
    }

    /**
     * Finds the model with the same id by scanning the whole list, so if ids repeat, the last
     * match wins. If no id matches, the method returns without changing mList or sending a
     * message.
     */
    public void updateItemData(MyHomeZanModel item) {
        Message msg = Message.obtain();
        int ids = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(item.getId())) {
                ids = i;
            }
        }
        if (ids < 0) {
            return;
        }
        // Only the list index travels in the message. updateItem reads the model back from mList,
        // which has already been replaced by then.
        msg.arg1 = ids;
        mList.set(ids, item);
        han.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * built the adapter, and updateItem runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateItem(msg.arg1);
        }

    };

    /**
     * Redraws only the praise icon and count of one row, rather than calling notifyDataSetChanged.
     * If the computed child is not on screen, getChildAt returns null and nothing is drawn. The
     * row is still correct when getView next binds it from mList.
     */
    private void updateItem(int index) {
        if (mListView != null) {
            int first = mListView.getFirstVisiblePosition();
            Log.i("first", "" + first);
            // Converts the list index to a child index relative to the first visible position,
            // plus one. For example, index 5 with first visible position 3 reads child 3.
            View view = mListView.getChildAt(index - first + 1);
            if (view == null) {
                return;
            }
            Log.i("index=", index + "--" + (index - first));
            MyHomeZanModel item = mList.get(index);
            ImageView iv_type3_zan = null;
            TextView tv_type3_zan_num = null;
            // Picks the praise views that match the visible section: iv_zan and tv_zan_num for
            // type "1", and the type3 views otherwise.
            if ("1".equals(item.getFieldtype())) {
                iv_type3_zan = (ImageView) view.findViewById(R.id.iv_zan);
                tv_type3_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);
            }else {
                iv_type3_zan = (ImageView) view.findViewById(R.id.iv_type3_zan);
                tv_type3_zan_num = (TextView) view.findViewById(R.id.tv_type3_zan_num);
            }
            if ("1".equals(item.getIspraise())) {
                iv_type3_zan.setBackgroundResource(R.drawable.btn_zan);
            } else {
                iv_type3_zan.setBackgroundResource(R.drawable.btn_zan_default);
            }
            tv_type3_zan_num.setText(item.getPraisecount());
        }

    }

    /**
     * Replaces any earlier listener. Only rows bound afterwards will report to it, because the
     * pager callbacks read this field when they fire.
     */
    public void setZdyHomeListener(HomeAdapter.ZDYHomeListener zdyHomeListener) {
        this.zdyHomeListener = zdyHomeListener;
    }
}
