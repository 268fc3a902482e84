/*
 * Binds MessageZanModel entries into recycled rows that show the sender's round avatar, name and
 * time, the liked post's image, title and text, and the message content. In that content, checkAt
 * turns each @name into a tappable, colored span. Tapping a name first records its row and index
 * in a name-keyed map that getMap reads, then reports the name. Tapping the avatar reports the
 * view and row position. Both kinds of tap go to the OnCustomListener2 set through
 * setCustomListener2.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.AtListModel;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息@&赞   Adapter
 *
 */

public class MessageAtAdapter extends BaseListAdapter {

    /**
     * Receives both avatar taps and name taps; while it is null, taps are ignored.
     */
    private OnCustomListener2 customListener2;

    public MessageAtAdapter(Context context, ArrayList mList, int defaultId) {
        super(context, mList, defaultId);
    }

    /**
     * Maps each name to an AtListModel holding its row position and name index. putAt fills it
     * when a name is tapped and getMap reads it, so a name not yet tapped maps to null.
     */
    private HashMap<String, AtListModel> map = new HashMap<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        if (view == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_message_zan, null);

            viewHolder.iv_read_headimg = (ImageView) view.findViewById(R.id.iv_read_headimg);
            viewHolder.tv_read_name = (TextView) view.findViewById(R.id.tv_read_name);
            viewHolder.tv_read_time = (TextView) view.findViewById(R.id.tv_read_time);
            viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
            viewHolder.tv_love = (TextView) view.findViewById(R.id.tv_love);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final MessageZanModel model = (MessageZanModel) mList.get(position);

        // Avatars use the default head drawable and a corner radius of 1000, which rounds a square
        // image into a circle; post images below use the default loading drawable. Both kinds of
        // image are cached in memory and on disk and decode as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();

        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        loadWebImageFull(viewHolder.iv_read_headimg, model.getHeadimg(), options);
        viewHolder.tv_read_name.setText(model.getNickname());
        AccountShow.showTime(model.getCreate_date(), viewHolder.tv_read_time);
        loadWebImageFull(viewHolder.iv_img, model.getFieldimage(), options2);
        // An empty or null title falls back to "晒猫".
        if (TextUtils.isEmpty(model.getFieldtitle())) {
            viewHolder.tv_title.setText("晒猫");
        } else {
            viewHolder.tv_title.setText(model.getFieldtitle());
        }
        viewHolder.tv_content.setText(model.getFieldcontent());

        // The "//" prefix is part of the displayed text, and every span index counts it, so each
        // index is two past its place in the raw content. LinkMovementMethod is what lets the
        // ClickableSpans receive taps.
        viewHolder.tv_love.setText(checkAt("//" + model.getContent(), position), TextView.BufferType.SPANNABLE);
        viewHolder.tv_love.setMovementMethod(LinkMovementMethod.getInstance());


        // Re-tagged on every bind, so a recycled row reports its current position.
        viewHolder.iv_read_headimg.setTag(position);
        viewHolder.iv_read_headimg.setOnClickListener(onclick);

        return view;
    }

    private class ViewHolder {
        private ImageView iv_read_headimg;
        private TextView tv_read_name;
        private TextView tv_read_time;
        private ImageView iv_img;
        private LinearLayout ll_show;
        private TextView tv_love;
        private TextView tv_title;
        private TextView tv_content;

    }

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_read_headimg:
                    if (customListener2 != null) {
                        customListener2.onCustomerListener(v, position);
                    }
                    break;

            }

        }
    };

    //检测文本中@字符
    private SpannableStringBuilder checkAt(String content, int position) {

        final SpannableStringBuilder sb = new SpannableStringBuilder("");
        sb.append(content);
        int i = 0;
        int sub = 0;
        // With no @ at all, i is -1 and the loop below never runs, so the text comes back with no
        // spans.
        i = content.indexOf("@", i);
        // The first name ends at the first colon, otherwise at a space. Later names end at
        // whichever of the two comes first.
        int j = content.indexOf("：", i);

        // Each pass makes one name span from i, the @, to j, its end. When no end is found, the
        // name runs to the end of the text and the loop stops after that last span. With content
        // "//@Tom：hi", i is 2 and j is the colon at 6, so the name is "Tom". The clickable span
        // covers 2 to 6 and the color span 2 to 7, colon included. No further @ follows, so the
        // loop ends.
        while (i < content.length() && i != -1) {
            if (j == -1) {
                j = content.indexOf(" ", i);
            }
            if (j == -1) {
                j = content.length();
                final String name = content.substring(i + 1, j);
                // at counts names in order from 0, so the second @ in a text gets index 1; each
                // span captures its own copy of name and index.
                final int at = sub++;
                sb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        putAt(name, position, at);
                        if (customListener2 != null) {
                            customListener2.onCustomerListener(name);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                sb.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.c6d94b6)), i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
            final String name = content.substring(i + 1, j);
            final int at = sub++;
            sb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    putAt(name, position, at);
                    if (customListener2 != null) {
                        customListener2.onCustomerListener(name);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Unlike the clickable span, the color reaches one past j, so the delimiter after the
            // name is colored too.
            sb.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.c6d94b6)), i, (j + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // The next search starts at the delimiter just used. If no later space or colon
            // exists, j stays -1, and the next pass makes the name run to the end of the text.
            i = j;
            if (content.indexOf("@", i) == -1) {
                break;
            } else {
                i = content.indexOf("@", i);
                j = content.indexOf(" ", i);
                if (content.indexOf("：", i) != -1 && (j == -1 || content.indexOf("：", i) < j)) {
                    j = content.indexOf("：", i);
                }
            }
        }
        return sb;
    }

    /**
     * Maps a tapped name to its row and to its index among that row's names, which is its index in
     * the row's atlist. A name shown in several rows maps to the one tapped last.
     */
    private void putAt(String name, int position, int subPition) {
        AtListModel model = new AtListModel();
        model.setPosition(position);
        model.setSubPition(subPition);
        map.put(name, model);
    }

    /**
     * Returns null for a name that has not been tapped since this adapter was created.
     */
    public AtListModel getMap(String name) {
        return map.get(name);
    }

    public void setCustomListener2(OnCustomListener2 customListener2) {
        this.customListener2 = customListener2;
    }

    /**
     * onCustomerListener(View, int) receives avatar taps with the row position;
     * onCustomerListener(String) receives the tapped name after putAt has already recorded it.
     */
    public interface OnCustomListener2 {
        public void onCustomerListener(View v, int position);

        public void onCustomerListener(String name);

    }
}
