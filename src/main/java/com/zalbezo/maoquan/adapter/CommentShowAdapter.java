/*
 * Binds comments into a ListView-style adapter, each row showing a round head image, nickname,
 * account tag, time and content. getView reuses rows through a ViewHolder kept in the view tag.
 * For replies it shows "@nickname" of the replied user, followed by the content prefixed with "：".
 * Content containing "@" goes through checkAt, which makes each space-delimited mention a coloured
 * clickable span that reports the name to customListener2. Taps on the head or on the replied
 * nickname share one handler that forwards the view and row position to the inherited listener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CommentModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

public class CommentShowAdapter extends BaseListAdapter {

    public CommentShowAdapter(Context context, ArrayList list, int resource) {
        super(context, list, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's views, so findViewById runs only when a new row is inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_show_comment, null);
            holder.iv_read_headimg = (ImageView) convertView.findViewById(R.id.iv_read_headimg);
            holder.tv_read_name = (TextView) convertView.findViewById(R.id.tv_read_name);
            holder.tv_user_tag = (TextView) convertView.findViewById(R.id.tv_user_tag);
            holder.tv_read_time = (TextView) convertView.findViewById(R.id.tv_read_time);
            holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
            holder.tv_at_one = (TextView) convertView.findViewById(R.id.tv_at_one);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.v_line = convertView.findViewById(R.id.v_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //默认2行
        holder.tv_content.setMaxLines(2);

        // Rows are recycled, so the two-line limit above and every text and visibility below are
        // set on each bind; otherwise a row could keep state from the item it showed before.
        CommentModel model = (CommentModel) mList.get(position);
        // Head images show the default head while loading, for an empty URI and on failure. The
        // large corner radius rounds the image fully, and RGB_565 uses two bytes per pixel instead
        // of four.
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
        loadWebImageFull(holder.iv_read_headimg, model.getHeadimg(), options);
        holder.tv_read_name.setText(model.getNickname());
        // Account type "2" is shown with the tag for "0"; every other type is passed through
        // unchanged.
        if (model.getAccounttype().equals("2")) {
            AccountShow.showAcountTypeWhite("0", holder.tv_user_tag);
        } else {
            AccountShow.showAcountTypeWhite(model.getAccounttype(), holder.tv_user_tag);
        }
        //时间显示处理
        AccountShow.showTime(model.getCreate_date(), holder.tv_read_time);

        // Type "2" is a reply: the replied nickname appears in tv_at_one and the content follows
        // after "：". Any other type, including null, is a plain comment with both reply views
        // hidden.
        if ("2".equals(model.getType())) {//回复
            holder.tv_huifu.setVisibility(View.VISIBLE);
            holder.tv_at_one.setVisibility(View.VISIBLE);
            holder.tv_at_one.setText("@" + model.getCommentusernickname());

            // checkAt needs at least one "@" in its input, so it is only called when the content
            // contains one; any other content is set as plain text.
            if (null != model.getContent() && model.getContent().contains("@")) {
                holder.tv_content.setText(checkAt("：" + model.getContent()), TextView.BufferType.SPANNABLE);
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.tv_content.setText("：" + model.getContent());
            }

        } else {//评论
            holder.tv_huifu.setVisibility(View.GONE);
            holder.tv_at_one.setVisibility(View.GONE);
            if (null != model.getContent() && model.getContent().contains("@")) {
                holder.tv_content.setText(checkAt(model.getContent()), TextView.BufferType.SPANNABLE);
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.tv_content.setText(model.getContent());
            }
        }

        // Both tagged views report the row position to the same listener. tv_at_one is tagged even
        // when it is hidden for a plain comment.
        holder.iv_read_headimg.setTag(position);
        holder.iv_read_headimg.setOnClickListener(onclick);
        holder.tv_at_one.setTag(position);
        holder.tv_at_one.setOnClickListener(onclick);

        return convertView;
    }

    /**
     * Shared by the head view and the replied-nickname view; the position comes back from the tag
     * set in getView.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_read_headimg:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
                case R.id.tv_at_one:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
            }
        }
    };

    /**
     * @ 提及的点击与颜色处理
     */
    private SpannableStringBuilder checkAt(final String info) {
        // Precondition: info contains "@". Here mentions end only at a space or at the end of the
        // text, and the colour span covers the same range as the click span, never the terminator.
        // Example: "：hi @Ann ok" gives i 4, j 8, name "Ann", and both spans 4..8.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");
        spannableString.append(info);
        int lastPos = 0;
        int i = info.indexOf("@", lastPos);
        int j = info.indexOf(" ", i);
        while (lastPos < info.length()) {
            // No space after the mention means it runs to the end of the text and the loop ends.
            // Example: "@Bob" gives spans 0..4 and name "Bob".
            if (j == -1) {
                j = info.length();
                final String name = info.substring(i + 1, j);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != customListener2) {
                            customListener2.onCustomerListener(name);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);//此处设置为无下划线
                    }
                }, i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.c6d94b6)), i,
                        j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置被@的文字颜色
                break;
            }
            // The name excludes the "@", while both spans start on it.
            final String name = info.substring(i + 1, j);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (null != customListener2) {
                        customListener2.onCustomerListener(name);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);//此处设置为无下划线
                }
            }, i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.c6d94b6)), i,
                    j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Continuing from the space keeps each search moving forward, so the loop ends once no
            // "@" remains after it.
            lastPos = j;
            if (info.indexOf("@", lastPos) == -1) {
                break;
            }
            i = info.indexOf("@", lastPos);
            j = info.indexOf(" ", i);
        }
        return spannableString;
    }

    /**
     * Holds one row's views; it is created once per inflated row and kept in the row's tag.
     */
    private class ViewHolder {
        public ImageView iv_read_headimg;
        public TextView tv_read_name;
        public TextView tv_user_tag;
        public TextView tv_read_time;
        public TextView tv_huifu;
        public TextView tv_at_one;
        public TextView tv_content;
        public View v_line;
    }

    /**
     * Receives mention taps with the text after "@"; while it is null, those taps do nothing.
     */
    private CommentShowAdapter.OnCustomListener2 customListener2;

    public void setCustomListener2(CommentShowAdapter.OnCustomListener2 customListener) {
        this.customListener2 = customListener;
    }

    public interface OnCustomListener2 {
        void onCustomerListener(String id);
    }

}
