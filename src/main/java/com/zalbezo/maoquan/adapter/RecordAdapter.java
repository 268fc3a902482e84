/*
 * Builds list rows for RecordModel entries. Each row shows the remarks text and the date part of
 * dewormdate. The last row swaps the short divider for a long one, and a delete icon is shown or
 * hidden according to the type string given at construction. Views are reused through a ViewHolder
 * kept in each row's tag. One shared click listener reads the row position stored on the delete
 * icon and passes the icon and position to the inherited listener when one is set.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.RecordModel;

import java.util.ArrayList;

/**
 * 当前页面适配器
 */
public class RecordAdapter extends BaseListAdapter<RecordModel> {
    /**
     * Only "2" hides the delete icon; any other value, including this empty default, shows it.
     */
    private String type = "";
    public RecordAdapter(Context _context, ArrayList list, int _resource,String type) {
        super(_context, list, _resource);
        this.type=type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.item_record, null);
            holder = new ViewHolder();
            holder.tv_record_name = v.findViewById(R.id.tv_record_name);
            holder.tv_record_time = v.findViewById(R.id.tv_record_time);
            holder.iv_delete = v.findViewById(R.id.iv_delete);
            holder.v_short = v.findViewById(R.id.v_short);
            holder.v_long = v.findViewById(R.id.v_long);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        RecordModel model = mList.get(position);
        holder.tv_record_name.setText(model.getRemarks());
        if(model.getDewormdate()!=null && !"".equals(model.getDewormdate())){
            // Keeps the first ten characters, so a non-empty value must be at least ten characters
            // long or substring throws.
            holder.tv_record_time.setText(model.getDewormdate().substring(0,10));
        }else{
            holder.tv_record_time.setText("");
        }

        // Only the last row shows v_long; every other row shows v_short, so a one-row list shows
        // only v_long.
        if (position == mList.size() - 1) {
            holder.v_short.setVisibility(View.GONE);
            holder.v_long.setVisibility(View.VISIBLE);
        } else {
            holder.v_short.setVisibility(View.VISIBLE);
            holder.v_long.setVisibility(View.GONE);
        }

        if("2".equals(type)){
            holder.iv_delete.setVisibility(View.GONE);
        }else{
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        // Set on every bind so that a recycled icon reports the row it now shows, not the one it
        // showed before.
        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(onclick);
        return v;
    }

    private class ViewHolder {
        TextView tv_record_name;
        TextView tv_record_time;
        ImageView iv_delete;
        View v_short;
        View v_long;
    }

    View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the position stored as the icon's tag in getView.
            final int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.iv_delete://删除
                    if(listener!=null){
                        listener.onCustomerListener(v,p);
                    }
                    break;
            }
        }
    };
}
