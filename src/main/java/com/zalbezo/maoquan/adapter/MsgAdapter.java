/*
 * Binds message-list RecyclerView rows from MessageListModel through SwipeBaseAdapter and its
 * BaseViewHolder. convert chooses one of two row styles from the item type. The chat style has an
 * avatar, name, account tag, preview and unread badge, and the system style has only content and a
 * badge. In both cases, four child views get the position as their tag and the shared onclick,
 * which forwards taps to the OnCustomListener given through setOnCustomerListener. changeUnread
 * turns the raw count string into the badge text.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MessageListModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.widgets.recyclerview.swipe.SwipeBaseAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;
import com.zzhoujay.richtext.RichText;

import java.util.List;

/**
 * 
 * 消息列表adapter
 */
public class MsgAdapter extends SwipeBaseAdapter<MessageListModel> {

    /**
     * Every row uses item_msg, and the annotation allows the data list to be null.
     */
    public MsgAdapter(@Nullable List<MessageListModel> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListModel item, int position) {
        ImageView iv_user_head = helper.getView(R.id.iv_user_head);
        ImageView iv_user_head_show = helper.getView(R.id.iv_user_head_show);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_tag = helper.getView(R.id.tv_tag);
        TextView tv_unread_message_num = helper.getView(R.id.tv_unread_message_num);
        TextView tv_content = helper.getView(R.id.tv_content);
        LinearLayout ll_message_type1 = helper.getView(R.id.ll_message_type1);
        TextView tv_system_num = helper.getView(R.id.tv_system_num);
        TextView tv_system_content = helper.getView(R.id.tv_system_content);
        LinearLayout ll_message_type2 = helper.getView(R.id.ll_message_type2);
        View v_type1_line = helper.getView(R.id.v_type1_line);
        View v_type2_line = helper.getView(R.id.v_type2_line);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        //类型1、2为普通消息，其余显示为系统消息样式
        if ("1".equals(item.getType()) || "2".equals(item.getType())) {
            // Both branches set the visibility of every view explicitly, because a recycled row
            // may last have shown the other style.
            ll_message_type1.setVisibility(View.VISIBLE);
            v_type1_line.setVisibility(View.VISIBLE);
            ll_message_type2.setVisibility(View.GONE);
            v_type2_line.setVisibility(View.GONE);
            AccountShow.loadRoundWebImageFull(mContext, iv_user_head_show, item.getHeadimg(), 0);
            tv_name.setText(item.getNickname());

            // Account types "1" to "6" show a tag through AccountShow.showAcountType, and any
            // other value, null included, hides it.
            if ("1".equals(item.getAccounttype())
                    || "2".equals(item.getAccounttype())
                    || "3".equals(item.getAccounttype())
                    || "4".equals(item.getAccounttype())
                    || "5".equals(item.getAccounttype())
                    || "6".equals(item.getAccounttype())) {
                tv_tag.setVisibility(View.VISIBLE);
                AccountShow.showAcountType(item.getAccounttype(), tv_tag);
            } else {
                tv_tag.setVisibility(View.GONE);
            }

            // Message type "2" previews as "[图片]", and anything else renders the content as HTML
            // through RichText.
            if (!TextUtils.isEmpty(item.getMsgtype()) && "2".equals(item.getMsgtype())) {
                tv_content.setText("[图片]");
            } else {
                RichText.fromHtml(item.getContent()).into(tv_content);
            }

            // changeUnread returns "" when nothing is unread, which hides the badge. For example,
            // "5" shows "5" and "120" shows "...".
            if (!"".equals(changeUnread(item.getMessagecount()))) {
                tv_unread_message_num.setVisibility(View.VISIBLE);
                tv_unread_message_num.setText(changeUnread(item.getMessagecount()));
            } else {
                tv_unread_message_num.setVisibility(View.GONE);
            }

            // Rows with account type "2" get no delete button.
            if ("2".equals(item.getAccounttype())) {
                tv_delete.setVisibility(View.GONE);
            } else {
                tv_delete.setVisibility(View.VISIBLE);
            }

        } else {
            // Rows in the system style never show the delete button.
            tv_delete.setVisibility(View.GONE);
            ll_message_type1.setVisibility(View.GONE);
            v_type1_line.setVisibility(View.GONE);
            ll_message_type2.setVisibility(View.VISIBLE);
            v_type2_line.setVisibility(View.VISIBLE);
            RichText.fromHtml(item.getContent()).into(tv_system_content);
            if (!"".equals(changeUnread(item.getMessagecount()))) {
                tv_system_num.setVisibility(View.VISIBLE);
                tv_system_num.setText(changeUnread(item.getMessagecount()));
            } else {
                tv_system_num.setVisibility(View.GONE);
            }
        }
        // Listeners and tags go on both layouts whatever the style, and the tags are refreshed on
        // each bind so recycled rows report the current position.
        ll_message_type1.setOnClickListener(onclick);
        ll_message_type1.setTag(position);
        ll_message_type2.setOnClickListener(onclick);
        ll_message_type2.setTag(position);
        tv_delete.setTag(position);
        tv_delete.setOnClickListener(onclick);
        iv_user_head.setTag(position);
        iv_user_head.setOnClickListener(onclick);
    }

    /**
     * Receives all row clicks, and while it is null, taps are ignored.
     */
    private OnCustomListener onCustomerListener;

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the Integer position set in convert.
            final int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                // All four views forward the same way, and the receiver tells them apart by
                // v.getId().
                case R.id.tv_delete:
                case R.id.ll_message_type2:
                case R.id.ll_message_type1:
                case R.id.iv_user_head:
                    if (onCustomerListener != null) {
                        onCustomerListener.onCustomerListener(v, position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //转化未读数量
    private String changeUnread(String num) {
        // Null, "" and "0" mean nothing is unread and give "". Any other value is parsed as a
        // long, so a non-numeric string throws NumberFormatException. Tracing "100": 100 > 99, so
        // the result is "...", while "99" is returned unchanged.
        String unread;
        if (num == null || "".equals(num) || "0".equals(num)) {
            unread = "";
            return unread;
        } else {
            if (Long.valueOf(num) > 99) {
                unread = "...";
            } else {
                unread = num;
            }
            return unread;
        }
    }

    /**
     * Replaces any earlier listener, and clicks reach the new one from then on.
     */
    public void setOnCustomerListener(OnCustomListener onCustomerListener) {
        this.onCustomerListener = onCustomerListener;
    }

}
