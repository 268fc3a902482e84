/*
 * Binds system-message rows from MessageSysModel into item_message_sys, showing the title, the
 * create date as given and an unread marker.
 */
package com.zalbezo.maoquan.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MessageSysModel;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseViewHolder;

import java.util.List;

/**
 * 系统消息adapter
 */
public class MsgSysAdapter extends BaseQuickAdapter<MessageSysModel, BaseViewHolder> {

    public MsgSysAdapter(@Nullable List<MessageSysModel> data) {
        super(R.layout.item_message_sys, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageSysModel item, int position) {
        ImageView iv_system_tag = helper.getView(R.id.iv_system_tag);
        TextView tv_sys_msg_name = helper.getView(R.id.tv_sys_msg_name);
        TextView tv_sys_msg_time = helper.getView(R.id.tv_sys_msg_time);
        tv_sys_msg_name.setText(item.getTitle());

        // A read state of "1" hides the marker with INVISIBLE, which keeps its space so the title
        // does not shift. Any other value, null included, shows the marker.
        if ("1".equals(item.getIsread())) {
            iv_system_tag.setVisibility(View.INVISIBLE);
        } else {
            iv_system_tag.setVisibility(View.VISIBLE);
        }

        // The date string is shown exactly as the model holds it, with no formatting.
        tv_sys_msg_time.setText(item.getCreate_date());


    }
}
