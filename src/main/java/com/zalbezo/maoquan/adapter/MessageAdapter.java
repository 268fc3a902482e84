/*
 * Binds MessageListModel entries into list rows, each wrapping the message item layout and a
 * right-hand swipe menu in a SwipeItemLayout. The entry's type picks one of two layouts. The first
 * is a private-message layout with a round avatar, name, content and unread badge. The second is a
 * summary layout for likes and @ mentions with content and a count. Unread counts pass through
 * changeUnread before they are shown. Taps on the avatar and on the swipe menu's delete button go,
 * with the row position, to the base adapter's listener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MessageListModel;
import com.zalbezo.maoquan.widgets.zdyview.SwipeItemLayout;

import java.util.ArrayList;

/**
 * 消息列表Adapter
 */

public class MessageAdapter extends BaseListAdapter {

    /**
     * Temporaries for the swipe-menu views of the row being built. Each row's holder keeps its own
     * reference to its delete button, so these fields only point at the last row inflated.
     */
    private TextView tv_edit;
    private TextView tv_delete;

    public MessageAdapter(Context context, ArrayList mList, int defaultId) {
        super(context, mList, defaultId);
        // Head images get the default head drawable while loading, for an empty URI and on
        // failure. They are cached in memory and on disk and drawn with a corner radius of 1000,
        // which rounds a square avatar into a circle.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        if (view == null) {
            viewHolder = new ViewHolder();

            View mPageView = mInflater.inflate(R.layout.item_message, null);
            View right = mInflater.inflate(R.layout.item_lv_message_right, null);

            tv_edit = (TextView) right.findViewById(R.id.tv_edit);
            tv_delete = (TextView) right.findViewById(R.id.tv_delete);

            // The menu's edit entry is hidden, leaving delete as the only swipe action. Its click
            // listener is attached once here, when the row is built.
            tv_edit.setVisibility(View.GONE);
            tv_delete.setTag(position);
            tv_delete.setOnClickListener(onclick);
            viewHolder.tv_delete = tv_delete;

            view = new SwipeItemLayout(mPageView, right, null, null);

            viewHolder.iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_unread_message_num = (TextView) view.findViewById(R.id.tv_unread_message_num);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);

            viewHolder.ll_message_type1 = (LinearLayout) view.findViewById(R.id.ll_message_type1);
            viewHolder.tv_system_num = (TextView) view.findViewById(R.id.tv_system_num);
            viewHolder.tv_system_content = (TextView) view.findViewById(R.id.tv_system_content);
            viewHolder.ll_message_type2 = (LinearLayout) view.findViewById(R.id.ll_message_type2);
            viewHolder.v_type1_line = view.findViewById(R.id.v_type1_line);
            viewHolder.v_type2_line = view.findViewById(R.id.v_type2_line);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MessageListModel model = (MessageListModel) mList.get(position);

        // Types "1" and "2" use the private-message layout; any other type, null included, uses
        // the like and @ layout. Each branch sets the visibility of both layouts and both divider
        // lines, so a recycled row never shows the other type's parts.
        if ("1".equals(model.getType()) || "2".equals(model.getType())) {
            // 私信
            viewHolder.ll_message_type1.setVisibility(View.VISIBLE);
            viewHolder.v_type1_line.setVisibility(View.VISIBLE);
            viewHolder.ll_message_type2.setVisibility(View.GONE);
            viewHolder.v_type2_line.setVisibility(View.GONE);
            loadWebImageFull(viewHolder.iv_user_head, model.getHeadimg(), options);
            viewHolder.tv_name.setText(model.getNickname());
            viewHolder.tv_content.setText(model.getContent());
            // An empty result from changeUnread hides the badge; otherwise the method is called
            // again to get the text to show.
            if (!"".equals(changeUnread(model.getMessagecount()))) {
                viewHolder.tv_unread_message_num.setVisibility(View.VISIBLE);
                viewHolder.tv_unread_message_num.setText(changeUnread(model.getMessagecount()));
            } else {
                viewHolder.tv_unread_message_num.setVisibility(View.GONE);
            }
        } else {
            //赞&at
            viewHolder.ll_message_type1.setVisibility(View.GONE);
            viewHolder.v_type1_line.setVisibility(View.GONE);
            viewHolder.ll_message_type2.setVisibility(View.VISIBLE);
            viewHolder.v_type2_line.setVisibility(View.VISIBLE);
            viewHolder.tv_system_content.setText(model.getContent());
            if (!"".equals(changeUnread(model.getMessagecount()))) {
                viewHolder.tv_system_num.setVisibility(View.VISIBLE);
                viewHolder.tv_system_num.setText(changeUnread(model.getMessagecount()));
            } else {
                viewHolder.tv_system_num.setVisibility(View.GONE);
            }

        }
        viewHolder.iv_user_head.setTag(position);
        viewHolder.iv_user_head.setOnClickListener(onclick);
        // The delete listener was attached only when the row was built, so re-tagging here on
        // every bind keeps the reported position right for recycled rows.
        viewHolder.tv_delete.setTag(position);

        return view;
    }

    private class ViewHolder {
        private ImageView iv_user_head;
        private TextView tv_name;
        private TextView tv_unread_message_num;
        private TextView tv_content;
        private LinearLayout ll_message_type1;
        private TextView tv_system_num;
        private TextView tv_system_content;
        private LinearLayout ll_message_type2;
        private View v_type1_line;
        private View v_type2_line;
        private TextView tv_delete;
    }

    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.tv_delete:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
                case R.id.iv_user_head:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
            }
        }
    };

    // 未读消息大于99的 显示...
    private String changeUnread(String unread) {
        // Null, empty and "0" give an empty string, which callers read as no badge. Any other
        // value is parsed as a long: "150" exceeds 99 and becomes "...", while "7" is returned as
        // is. A non-numeric count throws NumberFormatException.
        if (unread == null || "".equals(unread) || "0".equals(unread)) {
            return "";
        }
        if (Long.valueOf(unread) > 99) {
            return unread = "...";
        }
        return unread;
    }
}
