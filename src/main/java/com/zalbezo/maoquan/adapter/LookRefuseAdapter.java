/*
 * Binds refund-detail entries into recycled rows of one shared layout, where each entry's type
 * picks which part of the row is shown: a sent message, an address block with a phone number, or a
 * refusal label with its text. Every bind first hides all type-specific views, then reveals the
 * ones for the current type. It also stores the row position on the clickable views, so one shared
 * click listener can report which entry was tapped to the base adapter's listener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.RefundDetailModel;

import java.util.ArrayList;

/**
 * "拒绝"页面Adapter
 *
 */
public class LookRefuseAdapter extends BaseListAdapter {

    /**
     * Passes the context, the list of RefundDetailModel entries and the default id to the base
     * list adapter, which supplies the mInflater, mList and listener used below.
     */
    public LookRefuseAdapter(Context context, ArrayList mList, int defaultId) {
        super(context, mList, defaultId);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are looked up once. They are kept in a ViewHolder on the tag, so later binds reuse them
        // without calling findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_look_refund, null);

            viewHolder.tv_send_msg = (TextView) view.findViewById(R.id.tv_send_msg);

            viewHolder.tv_accept_address = (TextView) view.findViewById(R.id.tv_accept_address);
            viewHolder.ll_accept = (LinearLayout) view.findViewById(R.id.ll_accept);
            viewHolder.ll_accept_address = (LinearLayout) view.findViewById(R.id.ll_accept_address);
            viewHolder.tv_accept_phone = (TextView) view.findViewById(R.id.tv_accept_phone);
            viewHolder.rl_accept = (RelativeLayout) view.findViewById(R.id.rl_accept);

            viewHolder.tv_jujie = (TextView) view.findViewById(R.id.tv_jujie);
            viewHolder.tv_receive_msg = (TextView) view.findViewById(R.id.tv_receive_msg);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RefundDetailModel model = (RefundDetailModel) mList.get(position);
        // Rows are recycled across entry types, so everything type-specific is hidden first;
        // otherwise a row that last showed a refusal would keep its label when reused for a sent
        // message. A type outside 1 to 3 leaves all four views hidden.
        hideView(viewHolder);
        // 1:发送的消息 2:收货地址信息 3:拒绝
        switch (model.getType()) {
            case 1:
                viewHolder.tv_send_msg.setVisibility(View.VISIBLE);
                viewHolder.tv_send_msg.setText(model.getContent());
                break;
            case 2:
                viewHolder.ll_accept.setVisibility(View.VISIBLE);
                viewHolder.tv_accept_address.setText(model.getRemarks());
                viewHolder.tv_accept_phone.setText(model.getMobile());
                break;
            case 3:
                viewHolder.tv_jujie.setVisibility(View.VISIBLE);
                viewHolder.tv_receive_msg.setVisibility(View.VISIBLE);
                viewHolder.tv_receive_msg.setText(model.getRemarks());
                break;
        }

        // Positions are re-tagged on every bind because a recycled row may now stand for a
        // different entry, and the click listener reads the position back from this tag.
        viewHolder.tv_receive_msg.setTag(position);
        viewHolder.tv_receive_msg.setOnClickListener(onclick);
        viewHolder.ll_accept.setTag(position);
        viewHolder.ll_accept.setOnClickListener(onclick);
        return view;
    }

    private void hideView(ViewHolder holdView) {
        holdView.tv_send_msg.setVisibility(View.GONE);
        holdView.ll_accept.setVisibility(View.GONE);
        holdView.tv_jujie.setVisibility(View.GONE);
        holdView.tv_receive_msg.setVisibility(View.GONE);
    }

    private class ViewHolder {
        private TextView tv_send_msg;
        private TextView tv_accept_address;
        private TextView tv_receive_msg;
        private LinearLayout ll_accept;
        private LinearLayout ll_accept_address;
        private TextView tv_accept_phone;
        private RelativeLayout rl_accept;
        private TextView tv_jujie;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both clickable views go to the same callback with the tapped view and the entry
            // position, and the receiver tells them apart by the view. Taps are dropped while no
            // listener is registered.
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.tv_receive_msg:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
                case R.id.ll_accept:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
            }
        }
    };
}
