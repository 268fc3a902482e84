/*
 * Renders wallet transactions as list rows using the view holder pattern. Each row shows a title,
 * a timestamp and a signed amount. Rows alternate between two background colours by position, and
 * the last row swaps its middle divider for an end divider. The inflater, list and activity are
 * inherited from BaseListAdapter, and each row's data is read from that list by position.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.WalletRecordModel;

import java.util.ArrayList;

public class WalletRecordAdapter extends BaseListAdapter {

    public WalletRecordAdapter(Context context, ArrayList list, int defaultId) {
        super(context, list, defaultId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up only once; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wallet_record, null);
            holder.tv_method = (TextView) convertView.findViewById(R.id.tv_method);
            holder.tv_yt = (TextView) convertView.findViewById(R.id.tv_yt);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.v_middle = convertView.findViewById(R.id.v_middle);
            holder.v_end = convertView.findViewById(R.id.v_end);
            holder.ll_record = (LinearLayout) convertView.findViewById(R.id.ll_record);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets both dividers because recycled rows may still show the previous row's
        // choice; with five items, only position 4 shows v_end.
        if (position == (mList.size() - 1)) {
            holder.v_end.setVisibility(View.VISIBLE);
            holder.v_middle.setVisibility(View.GONE);
        } else {
            holder.v_end.setVisibility(View.GONE);
            holder.v_middle.setVisibility(View.VISIBLE);
        }
        // Even positions get title_select_color and odd ones teeeeee, so rows 0, 1, 2 alternate as
        // title_select_color, teeeeee, title_select_color.
        if (position % 2 == 0) {
            holder.ll_record.setBackgroundColor(mActivity.getResources().getColor(R.color.title_select_color));
        } else {
            holder.ll_record.setBackgroundColor(mActivity.getResources().getColor(R.color.teeeeee));
        }

        WalletRecordModel model = (WalletRecordModel) mList.get(position);
        holder.tv_yt.setText(model.getTitle());
        // Only the first 16 characters of a non-empty paydate are shown, so such a value must be
        // at least 16 characters long.
        if (!"".equals(model.getPaydate())) {
            holder.tv_time.setText(model.getPaydate().substring(0, 16));
        } else {
            holder.tv_time.setText("");
        }

        // Order type "0" shows the price as an outgoing amount: a payprice of 12.50 becomes
        // "-12.50" in cfd6363. Any other type becomes "+12.50" in ca0d368.
        if ("0".equals(model.getOrdertype())) {
            holder.tv_method.setText("-" + model.getPayprice());
            holder.tv_method.setTextColor(mActivity.getResources().getColor(R.color.cfd6363));
        } else {
            holder.tv_method.setText("+" + model.getPayprice());
            holder.tv_method.setTextColor(mActivity.getResources().getColor(R.color.ca0d368));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_method,tv_time,tv_yt;
        View v_middle, v_end;
        LinearLayout ll_record;
    }

}
