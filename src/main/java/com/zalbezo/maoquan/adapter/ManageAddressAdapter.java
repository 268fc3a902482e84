/*
 * Binds ManageAddressModel entries into recycled rows for the address management screen, showing
 * each entry's recipient, phone and address and whether it is the default address. Taps on each
 * row's edit and delete areas go, with the row position, to the listener held by the base adapter.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ManageAddressModel;

import java.util.ArrayList;

/**
 * 地址管理界面Adapter
 *
 */
public class ManageAddressAdapter extends BaseListAdapter {

    public ManageAddressAdapter(Context context, ArrayList mList, int defaultId) {
        super(context, mList, defaultId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        // Views are found once per inflated row and cached on its tag, so reused rows skip the
        // lookup.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_manage_address, null);

            viewHolder.tv_set_address = (TextView) view.findViewById(R.id.tv_set_address);
            viewHolder.ll_select_address = (LinearLayout) view.findViewById(R.id.ll_select_address);
            viewHolder.ll_edit_address = (LinearLayout) view.findViewById(R.id.ll_edit_address);
            viewHolder.ll_delete_address = (LinearLayout) view.findViewById(R.id.ll_delete_address);

            viewHolder.tv_receive_name = (TextView) view.findViewById(R.id.tv_receive_name);
            viewHolder.tv_receive_phone = (TextView) view.findViewById(R.id.tv_receive_phone);
            viewHolder.tv_receive_address = (TextView) view.findViewById(R.id.tv_receive_address);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ManageAddressModel model = (ManageAddressModel) mList.get(position);
        // Only the exact string "0" counts as not default: the area is unselected and offers
        // "设为默认". Any other value, null included, selects it and shows "默认地址". Both branches set
        // both properties, so a recycled row never keeps the previous address's state.
        if ("0".equals(model.getIsdefault())) {
            viewHolder.ll_select_address.setSelected(false);
            viewHolder.tv_set_address.setText("设为默认");
        } else {
            viewHolder.ll_select_address.setSelected(true);
            viewHolder.tv_set_address.setText("默认地址");
        }

        viewHolder.tv_receive_name.setText(model.getRecipients());
        viewHolder.tv_receive_phone.setText(model.getTel());
        viewHolder.tv_receive_address.setText(model.getAddress());

        // Tags are rewritten on every bind, so the shared listener reports this row's current
        // position even on a recycled view.
        viewHolder.ll_edit_address.setTag(position);
        viewHolder.ll_edit_address.setOnClickListener(onclick);
        viewHolder.ll_delete_address.setTag(position);
        viewHolder.ll_delete_address.setOnClickListener(onclick);
        return view;
    }

    private class ViewHolder {
        private TextView tv_set_address;
        private LinearLayout ll_select_address;
        private LinearLayout ll_edit_address;
        private LinearLayout ll_delete_address;
        private TextView tv_receive_name;
        private TextView tv_receive_phone;
        private TextView tv_receive_address;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the position set during binding. Edit and delete reach the same
            // callback, and the receiver tells them apart by the view's id. The select-default
            // area gets no click handling in this adapter.
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.ll_edit_address:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
                case R.id.ll_delete_address:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
            }

        }
    };
}
