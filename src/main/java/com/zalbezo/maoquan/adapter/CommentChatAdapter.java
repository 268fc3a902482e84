/*
 * Binds comment messages into a chat-style RecyclerView list. Each row is drawn on the own side or
 * the other side, depending on whether the message's user id matches the activity's current user.
 * convert picks the side, then shows either the text or an image loaded from the content URL. Text
 * goes through checkAt, which turns "@" mentions into coloured clickable spans. Head and image
 * clicks share one handler that reads the row position from the view tag and forwards the view and
 * position to listener. Mention clicks forward the mentioned name to customListener2, and both
 * listeners are optional and set after construction.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CommentModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.RoundImageView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

public class CommentChatAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {
    /**
     * Supplies the current user for the side choice in convert and the resources for the mention
     * colours in checkAt.
     */
    private BaseActivity mActivity;
    /**
     * Receives head and image clicks with the row position; while it is null those clicks do
     * nothing.
     */
    protected OnCustomListener listener;

    public CommentChatAdapter( BaseActivity activity, @Nullable List<CommentModel> data) {
        // Every row inflates one layout that holds both the own-side and the other-side groups;
        // convert shows one group and hides the other.
        super(R.layout.item_comment_msg, data);

        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentModel item, int position) {
        RelativeLayout rl_send = helper.getView(R.id.rl_send);
        ImageView iv_send_head = helper.getView(R.id.iv_send_head);
        ImageView iv_send_head_show = helper.getView(R.id.iv_send_head_show);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_tag = helper.getView(R.id.tv_tag);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_send_msg = helper.getView(R.id.tv_send_msg);
        RelativeLayout rl_send_msg_img = helper.getView(R.id.rl_send_msg_img);
        RoundImageView iv_send_msg_img = helper.getView(R.id.iv_send_msg_img);

        RelativeLayout rl_receive = helper.getView(R.id.rl_receive);
        ImageView iv_receive_head = helper.getView(R.id.iv_receive_head);
        ImageView iv_receive_head_show = helper.getView(R.id.iv_receive_head_show);
        TextView tv_other_name = helper.getView(R.id.tv_other_name);
        TextView tv_other_tag = helper.getView(R.id.tv_other_tag);
        TextView tv_other_date = helper.getView(R.id.tv_other_date);
        TextView tv_receive_msg = helper.getView(R.id.tv_receive_msg);
        RelativeLayout rl_receive_msg_img = helper.getView(R.id.rl_receive_msg_img);
        RoundImageView iv_receive_msg_img = helper.getView(R.id.iv_receive_msg_img);

        // Own messages use the rl_send group. Both groups live in one recycled view, so each
        // branch sets both visibilities; otherwise a reused row could show both sides.
        if(mActivity.getNowUser().getUserid().equals(item.getUserid())){//条目布局正向显示
            rl_send.setVisibility(View.VISIBLE);
            rl_receive.setVisibility(View.GONE);

            // Message type "1" is text; any other value, including null, takes the image branch
            // and treats the content as an image URL.
            if ("1".equals(item.getMsgtype())) {//评论
                String hf = "";
                // Only a reply (type "2") with a non-empty nickname gets the prefix
                // "回复@nickname：", so checkAt marks that nickname as the first mention, ending at
                // the full-width colon. Example: nickname "Tom" and content "hi" give "回复@Tom：hi".
                if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("2")) {//回复
                    if (!TextUtils.isEmpty(item.getCommentusernickname())){
                        hf = "回复@" + item.getCommentusernickname() + "：";
                    }
                }
                // isOwn true makes terminated mentions black instead of the link colour. SPANNABLE
                // keeps the spans, and LinkMovementMethod is what lets the ClickableSpans receive
                // taps.
                tv_send_msg.setText(checkAt(hf + item.getContent(), true), TextView.BufferType.SPANNABLE);
                tv_send_msg.setMovementMethod(LinkMovementMethod.getInstance());
                tv_send_msg.setVisibility(View.VISIBLE);
                rl_send_msg_img.setVisibility(View.GONE);
            }else {//图片
                tv_send_msg.setVisibility(View.GONE);
                rl_send_msg_img.setVisibility(View.VISIBLE);
                AccountShow.loadWebImage(mContext, iv_send_msg_img, item.getContent(), 0);
            }

            tv_user_name.setText(item.getNickname());
            AccountShow.showTime(item.getCreate_date(), tv_date);
            AccountShow.showAcountType(item.getAccounttype(), tv_tag);

            AccountShow.loadRoundWebImageFull(mContext, iv_send_head_show, item.getHeadimg(), R.drawable.ic_head_default);
        }else {//反向显示
            rl_send.setVisibility(View.GONE);
            rl_receive.setVisibility(View.VISIBLE);

            tv_other_name.setText(item.getNickname());
            AccountShow.showAcountType(item.getAccounttype(), tv_other_tag);
            AccountShow.showTime(item.getCreate_date(), tv_other_date);

            // The other side passes the content without a reply prefix and with isOwn false, so
            // all of its mentions use the link colour.
            if ("1".equals(item.getMsgtype())) {//评论
                tv_receive_msg.setVisibility(View.VISIBLE);
                tv_receive_msg.setText(checkAt(item.getContent(), false), TextView.BufferType.SPANNABLE);
                tv_receive_msg.setMovementMethod(LinkMovementMethod.getInstance());
                rl_receive_msg_img.setVisibility(View.GONE);
            }else {//图片
                tv_receive_msg.setVisibility(View.GONE);
                rl_receive_msg_img.setVisibility(View.VISIBLE);
                AccountShow.loadWebImage(mContext, iv_receive_msg_img, item.getContent(), 0);
            }

            AccountShow.loadRoundWebImageFull(mContext, iv_receive_head_show, item.getHeadimg(), R.drawable.ic_head_default);
        }

        // Tags and listeners are set on both groups' views whichever side is visible, so a
        // recycled row always carries the current position for onclick.
        iv_receive_head.setTag(position);
        iv_receive_head.setOnClickListener(onclick);
        iv_send_head.setTag(position);
        iv_send_head.setOnClickListener(onclick);
        rl_send_msg_img.setTag(position);
        rl_send_msg_img.setOnClickListener(onclick);
        rl_receive_msg_img.setTag(position);
        rl_receive_msg_img.setOnClickListener(onclick);
    }

    /**
     * One handler serves all four clickable views. It parses the position back from the tag and
     * passes the view along, so the listener tells the views apart by id; clicks from any other id
     * are ignored.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_send_head:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
                case R.id.rl_send_msg_img:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
                case R.id.iv_receive_head:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
                case R.id.rl_receive_msg_img:
                    if (listener != null) listener.onCustomerListener(v, p);
                    break;
            }
        }
    };


    /**
     * @ 提及的点击与颜色处理
     */
    private SpannableStringBuilder checkAt(final String info, boolean isOwn) {
        // A mention runs from "@" to its terminator. For the first mention the terminator is the
        // first "：" after it, otherwise a space. For later mentions it is whichever of the two
        // comes first, and with neither it is the end of text. The click span excludes the
        // terminator and the colour span includes it. Example: "回复@Tom：hi" gives name "Tom",
        // click span 2..6, colour span 2..7.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");
        // The builder holds the whole text unchanged and spans are only laid over it, so indices
        // into info are also indices into the result.
        spannableString.append(info);
        int lastPos = 0;
        // With no "@" the text is returned without spans, because i is -1 and the loop condition
        // fails at once.
        int i = info.indexOf("@", lastPos);
        int j = info.indexOf("：", i);
        while (lastPos < info.length() && i != -1) {
            if (j == -1) {
                j = info.indexOf(" ", i);
            }
            // With neither terminator the mention runs to the end of the text, and both spans stop
            // there. This case always uses the link colour regardless of isOwn, and it ends the
            // loop because nothing can follow.
            if (j == -1) {
                j = info.length();
                // The name passed to customListener2 excludes the "@", while the click span starts
                // on it. Example: "hi @Ann" gives i 3, j 7 and name "Ann".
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
                spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.c6d94b6)), i, j,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置被@的文字颜色
                break;
            }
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
            // The colour span reaches one past j so the terminator is coloured too. This stays in
            // range because j here is the index of a "：" or a space inside the text.
            spannableString.setSpan(new ForegroundColorSpan(isOwn ? mActivity.getResources().getColor(R.color.black)
                            : mActivity.getResources().getColor(R.color.c6d94b6)), i,
                    j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The next search starts at the terminator, so it always moves forward past the
            // current mention.
            lastPos = j;
            if (info.indexOf("@", lastPos) == -1) {
                break;
            }
            i = info.indexOf("@", lastPos);
            // For later mentions the nearer of space and "：" wins, and if only "：" exists it is
            // used. If neither exists, j stays -1 and the next pass treats the mention as running
            // to the end.
            j = info.indexOf(" ", i);
            if (info.indexOf("：", i) != -1 && (j == -1 || info.indexOf("：", i) < j)) {
                j = info.indexOf("：", i);
            }

        }
        return spannableString;
    }

    /**
     * Replaces any earlier listener; passing null turns head and image clicks off.
     */
    public void setListener(OnCustomListener mListener) {
        this.listener = mListener;
    }

    /**
     * Receives mention taps from the spans made in checkAt; while it is null, taps on mentions do
     * nothing.
     */
    private CommentChatAdapter.OnCustomListener2 customListener2;

    public void setCustomListener2(CommentChatAdapter.OnCustomListener2 customListener) {
        this.customListener2 = customListener;
    }

    /**
     * The argument is the mention text after "@" as it appears in the message, up to its
     * terminator.
     */
    public interface OnCustomListener2 {
        void onCustomerListener(String id);
    }

}
