/*
 * Renders a message thread where each row shows either a sent bubble with the current user's
 * avatar or a received bubble with the other party's avatar. getView first hides all four sections
 * and then shows only those the message needs, because rows are recycled between sent and received
 * messages. Avatars load as rounded images, and long-pressing either bubble copies its text to the
 * clipboard. Taps on avatars and on the agree and refuse controls go through one shared listener
 * that reads the row position from the view's tag and passes it to the base adapter's listener
 * when one is set.
 */
package com.zalbezo.maoquan.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.utils.ToastUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ChatMsgModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

/**
 * 留言
 */
public class LeaveMessageAdapter extends BaseListAdapter<ChatMsgModel> {

    /**
     * URL of the other party's avatar; it stays empty until setOtherImg is called, so received
     * rows load the empty-URI image until then.
     */
    private String otherImg = "";

    public LeaveMessageAdapter(Context context, ArrayList list, int Resource) {
        super(context, list, Resource);
        // A corner radius of 1000 is far larger than an avatar, so the image is rounded into a
        // circle or pill shape; the head default drawable covers loading, empty URIs and failures.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1000))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_leave_message, null);

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.tv_send_msg = (TextView) convertView.findViewById(R.id.tv_send_msg);
            holder.iv_send_head = (ImageView) convertView.findViewById(R.id.iv_send_head);
            holder.tv_send_agree = (TextView) convertView.findViewById(R.id.tv_send_agree);
            holder.tv_send_refuse = (TextView) convertView.findViewById(R.id.tv_send_refuse);
            holder.ll_send = (LinearLayout) convertView.findViewById(R.id.ll_send);
            holder.ll_send_agree = (LinearLayout) convertView.findViewById(R.id.ll_send_agree);

            holder.iv_receive_head = (ImageView) convertView.findViewById(R.id.iv_receive_head);
            holder.tv_receive_msg = (TextView) convertView.findViewById(R.id.tv_receive_msg);
            holder.tv_receive_agree = (TextView) convertView.findViewById(R.id.tv_receive_agree);
            holder.tv_receive_refuse = (TextView) convertView.findViewById(R.id.tv_receive_refuse);
            holder.ll_receive = (LinearLayout) convertView.findViewById(R.id.ll_receive);
            holder.ll_receive_agree = (LinearLayout) convertView.findViewById(R.id.ll_receive_agree);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ChatMsgModel model =  mList.get(position);
        // Clearing every section first stops a recycled row from keeping the bubble of the message
        // it showed before.
        hideView(holder);

        AccountShow.showTime(model.getCreate_date(),holder.tv_time);
        // "1" marks a message sent by the current user, whose avatar comes from the activity's
        // current user; any other value is treated as received.
        if ("1".equals(model.getIsme())){
            holder.ll_send.setVisibility(View.VISIBLE);
            holder.tv_send_msg.setText(model.getContent());
            loadWebImageFull(holder.iv_send_head, mActivity.getNowUser().getHeadimg(), options);
        }
        else{
            holder.ll_receive.setVisibility(View.VISIBLE);
            holder.tv_receive_msg.setText(model.getContent());
            loadWebImageFull(holder.iv_receive_head, getOtherImg(), options);
        }
        // Type "2" shows the agree and refuse controls of the received layout whether the message
        // is marked as sent or received; every other type hides them.
        if ("2".equals(model.getType())){
            holder.ll_receive_agree.setVisibility(View.VISIBLE);
        }else{
            holder.ll_receive_agree.setVisibility(View.GONE);
        }

        // The listeners read from this final copy, which stays bound to the same recycled row and
        // so copies whatever text it shows when pressed.
        final ViewHolder finalHolder = holder;
        holder.tv_send_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(finalHolder.tv_send_msg.getText().toString().trim());
                ToastUtil.toastShortShow("已复制");
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        holder.tv_receive_msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(finalHolder.tv_receive_msg.getText().toString().trim());
                ToastUtil.toastShortShow("已复制");
                return false;
            }
        });

        // Each clickable view gets the current position as its tag, overwriting the position from
        // the view's earlier binding.
        holder.tv_receive_agree.setTag(position);
        holder.tv_receive_agree.setOnClickListener(onclick);
        holder.tv_receive_refuse.setTag(position);
        holder.tv_receive_refuse.setOnClickListener(onclick);
        holder.iv_receive_head.setTag(position);
        holder.iv_receive_head.setOnClickListener(onclick);
        holder.iv_send_head.setTag(position);
        holder.iv_send_head.setOnClickListener(onclick);
        return convertView;
    }

    /**
     * Every case forwards the view and position unchanged; the receiver tells the four views apart
     * by id, and nothing happens while no listener is set.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_send_head:
                    if (listener != null)
                        listener.onCustomerListener(v, p);
                    break;

                case R.id.iv_receive_head:
                    if (listener != null)
                        listener.onCustomerListener(v, p);
                    break;

                case R.id.tv_receive_agree:
                    if (listener != null)
                        listener.onCustomerListener(v, p);
                    break;

                case R.id.tv_receive_refuse:
                    if (listener != null)
                        listener.onCustomerListener(v, p);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only affects rows bound after the call, so the list must be refreshed for visible rows to
     * change.
     */
    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }


    public String getOtherImg() {
        return otherImg;
    }

    /**
     * Hides both message sections and both agree panels before each bind.
     */
    private void hideView(ViewHolder holder){
        holder.ll_send.setVisibility(View.GONE);
        holder.ll_send_agree.setVisibility(View.GONE);
        holder.ll_receive.setVisibility(View.GONE);
        holder.ll_receive_agree.setVisibility(View.GONE);
    }

    private class ViewHolder {
        TextView tv_time, tv_send_msg, tv_send_agree, tv_send_refuse;
        ImageView iv_send_head;
        LinearLayout ll_send, ll_send_agree;

        TextView tv_receive_msg, tv_receive_agree, tv_receive_refuse;
        ImageView iv_receive_head;
        LinearLayout ll_receive, ll_receive_agree;
    }
}
