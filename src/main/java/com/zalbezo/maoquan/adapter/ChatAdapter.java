/*
 * Binds chat messages into a single item layout that contains both a sent section and a received
 * section. isme picks the side, and msgtype picks whether the content is rendered as HTML text or
 * loaded as an image URL. Each row also shows a time and an avatar: the user's own avatar comes
 * from the current user, the other party's from the URL stored through setOtherImg. Messages of
 * type "2" show the accept and refuse bar. Taps on the avatars, images and accept/refuse buttons
 * carry the bound position in their tag and are forwarded to the listener, and a long press on
 * either text copies it to the clipboard.
 */
package com.zalbezo.maoquan.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.utils.ToastUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ChatMsgModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.RoundImageView;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatMsgModel, BaseViewHolder> {
    /**
     * Supplies the logged-in user, whose head image is used as the avatar on the user's own
     * messages.
     */
    private BaseActivity baseActivity;
    /**
     * Avatar URL of the other participant; it stays empty until setOtherImg is called.
     */
    private String otherImg = "";

    public ChatAdapter(@Nullable List<ChatMsgModel> data, BaseActivity baseActivity) {
        super(R.layout.item_chat_message, data);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChatMsgModel item, int position) {
        final TextView tv_send_msg = helper.getView(R.id.tv_send_msg);// 发送者发送的消息
        ImageView iv_send_head = helper.getView(R.id.iv_send_head);// 发送者发送的消息的头像
        ImageView iv_send_head_show = helper.getView(R.id.iv_send_head_show);// 发送者发送的消息的头像
        LinearLayout ll_send = helper.getView(R.id.ll_send);// 发送者是我的布局
        LinearLayout ll_send_agree = helper.getView(R.id.ll_send_agree);// 发送者是我的同意与否布局

        ImageView iv_receive_head = helper.getView(R.id.iv_receive_head);// 接收者接收的消息的头像
        ImageView iv_receive_head_show = helper.getView(R.id.iv_receive_head_show);// 接收者接收的消息的头像
        final TextView tv_receive_msg = helper.getView(R.id.tv_receive_msg);// 接收者接收的消息
        TextView tv_receive_agree = helper.getView(R.id.tv_receive_agree);// 接收者同意申请
        TextView tv_receive_refuse = helper.getView(R.id.tv_receive_refuse);// 接收者拒绝申请
        LinearLayout ll_receive = helper.getView(R.id.ll_receive);// 接收者接收的布局
        LinearLayout ll_receive_agree = helper.getView(R.id.ll_receive_agree);// 接收者接收的同意与否布局

        RoundImageView iv_send_msg_img = helper.getView(R.id.iv_send_msg_img);// 发送者发送的图片
        RelativeLayout rl_send_msg_img = helper.getView(R.id.rl_send_msg_img);// 发送者发送的图片布局
        RoundImageView iv_receive_msg_img = helper.getView(R.id.iv_receive_msg_img);// 接收者接收的图片
        RelativeLayout rl_receive_msg_img = helper.getView(R.id.rl_receive_msg_img);// 接收者接收的图片布局
        TextView tv_time_me = helper.getView(R.id.tv_time_me);// 我的消息时间
        TextView tv_time_other = helper.getView(R.id.tv_time_other);// 别人的消息时间

        // Views are recycled, so all four sections are hidden first and then only the ones that
        // match this message are shown again.
        ll_send.setVisibility(View.GONE);
        ll_send_agree.setVisibility(View.GONE);
        ll_receive.setVisibility(View.GONE);
        ll_receive_agree.setVisibility(View.GONE);
        if ("1".equals(item.getIsme())) {// 自己发送的
            ll_send.setVisibility(View.VISIBLE);
            // msgtype "1" means text rendered from HTML; any other value treats the content as an
            // image URL and shows the image frame.
            if ("1".equals(item.getMsgtype())) {
                RichText.fromHtml(item.getContent()).into(tv_send_msg);
                tv_send_msg.setVisibility(View.VISIBLE);
                rl_send_msg_img.setVisibility(View.GONE);
            } else {
                tv_send_msg.setVisibility(View.GONE);
                rl_send_msg_img.setVisibility(View.VISIBLE);
                AccountShow.loadWebImage(mContext, iv_send_msg_img, item.getContent(), 0);// 显示图片
            }
            AccountShow.showTime(item.getCreate_date(), tv_time_me);
            // The user's own avatar always comes from the current user, not from the message.
            AccountShow.loadRoundWebImageFull(mContext, iv_send_head_show, baseActivity.getNowUser().getHeadimg(),
                    R.drawable.ic_head_default);
        } else {// 别人发送的
            ll_receive.setVisibility(View.VISIBLE);
            if ("1".equals(item.getMsgtype())) {
                tv_receive_msg.setVisibility(View.VISIBLE);
                RichText.fromHtml(item.getContent()).into(tv_receive_msg);
                rl_receive_msg_img.setVisibility(View.GONE);
            } else {
                tv_receive_msg.setVisibility(View.GONE);
                rl_receive_msg_img.setVisibility(View.VISIBLE);
                AccountShow.loadWebImage(mContext, iv_receive_msg_img, item.getContent(), 0);// 显示图片
            }
            AccountShow.showTime(item.getCreate_date(), tv_time_other);
            // Uses whatever URL setOtherImg last stored, so rows bound before it is set fall back
            // to the default head.
            AccountShow.loadRoundWebImageFull(mContext, iv_receive_head_show, getOtherImg(), R.drawable.ic_head_default);
        }
        // This check ignores isme, so type "2" shows the receive-side accept/refuse bar on the
        // user's own messages too; ll_send_agree is never shown.
        if ("2".equals(item.getType())) {// 申请消息
            ll_receive_agree.setVisibility(View.VISIBLE);
        } else {
            ll_receive_agree.setVisibility(View.GONE);
        }

        // Copies the displayed text, trimmed. Returning false leaves the long click unconsumed.
        tv_send_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_send_msg.getText().toString().trim());
                ToastUtil.toastShortShow("已复制");
                return false;
            }
        });
        tv_receive_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_receive_msg.getText().toString().trim());
                ToastUtil.toastShortShow("已复制");
                return false;
            }
        });
        // Tags are set on every bind, so a recycled row always reports the position it currently
        // shows.
        tv_receive_agree.setTag(position);
        tv_receive_agree.setOnClickListener(onclick);
        tv_receive_refuse.setTag(position);
        tv_receive_refuse.setOnClickListener(onclick);
        iv_receive_head.setTag(position);
        iv_receive_head.setOnClickListener(onclick);
        iv_send_head.setTag(position);
        iv_send_head.setOnClickListener(onclick);
        rl_send_msg_img.setTag(position);
        rl_send_msg_img.setOnClickListener(onclick);
        rl_receive_msg_img.setTag(position);
        rl_receive_msg_img.setOnClickListener(onclick);
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every case makes the same call, so the listener tells the taps apart by v.getId().
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_send_head:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.rl_send_msg_img:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.iv_receive_head:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.rl_receive_msg_img:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.tv_receive_agree:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.tv_receive_refuse:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
            }
        }
    };

    /**
     * Measures img1 with UNSPECIFIED specs, which gives its wanted size with no limit, and copies
     * that width and height into img2's layout params. img2 is not asked to relayout here, so the
     * new size only takes effect on its next layout pass.
     */
    private void setH_W(ImageView img1, ImageView img2) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        img1.measure(w, h);
        int height = img1.getMeasuredHeight();
        int width = img1.getMeasuredWidth();
        img2.getLayoutParams().width = width;
        img2.getLayoutParams().height = height;
    }

    /**
     * Changes only rows bound after this call; rows already on screen keep the old avatar until
     * they are bound again.
     */
    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }

    public String getOtherImg() {
        return otherImg;
    }

    /**
     * While this is null, every forwarded tap is ignored.
     */
    protected OnCustomListener listener;

    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
