/*
 * Binds shipment tracking entries to rows that use one of two layouts for the message and its
 * time. Both layouts are hidden first and exactly one is shown again, because recycled rows can
 * switch between them. Entries marked as remarks and the entry at position 1 use the first layout;
 * every other entry uses the second.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.LogisticModel;

import java.util.ArrayList;

/**
 * 物流信息
 */
public class LogisticsAdapter extends BaseListAdapter<LogisticModel> {
    public LogisticsAdapter(Context context, ArrayList list, int Resource) {
        super(context, list, Resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_logistics, null);
            holder.ll_msg_type1 = (LinearLayout) convertView.findViewById(R.id.ll_msg_type1);
            holder.tv_msg_time_1 = (TextView) convertView.findViewById(R.id.tv_msg_time_1);
            holder.tv_msg_1 = (TextView) convertView.findViewById(R.id.tv_msg_1);

            holder.ll_msg_type2 = (LinearLayout) convertView.findViewById(R.id.ll_msg_type2);
            holder.tv_msg_time_2 = (TextView) convertView.findViewById(R.id.tv_msg_time_2);
            holder.tv_msg_2 = (TextView) convertView.findViewById(R.id.tv_msg_2);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        LogisticModel model = mList.get(position);
        // Resetting both to GONE before the branch guarantees exactly one layout ends up visible.
        holder.ll_msg_type1.setVisibility(View.GONE);
        holder.ll_msg_type2.setVisibility(View.GONE);
        if(model.isRemark()){
            holder.ll_msg_type1.setVisibility(View.VISIBLE);
            holder.tv_msg_1.setText(model.getContext());
            holder.tv_msg_time_1.setText(model.getFtime());

        }else if(position==1){
            holder.ll_msg_type1.setVisibility(View.VISIBLE);
            holder.tv_msg_1.setText(model.getContext());
            holder.tv_msg_time_1.setText(model.getFtime());
        }else{
            holder.ll_msg_type2.setVisibility(View.VISIBLE);
            holder.tv_msg_2.setText(model.getContext());
            holder.tv_msg_time_2.setText(model.getFtime());

        }

        return convertView;
    }

    /**
     * Holds one time and one message view per layout, so each branch fills only the pair of the
     * layout it shows.
     */
    private class ViewHolder {
        TextView tv_msg_time_1, tv_msg_time_2, tv_msg_1, tv_msg_2;

        LinearLayout ll_msg_type1, ll_msg_type2;

    }
}
