/*
 * Inflates item_refund_detail rows and keeps their single TextView in a ViewHolder stored in the
 * row's tag for reuse. getView writes no item data into that view, so each row shows the layout
 * exactly as inflated.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbezo.maoquan.R;

import java.util.ArrayList;

/**
 * 当前页面适配器
 */
public class RefundDetailAdapter extends BaseListAdapter {

    public RefundDetailAdapter(Context _context, ArrayList list, int _resource) {
        super(_context, list, _resource);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_refund_detail, null);
            holder.tv_refuse_content = v.findViewById(R.id.tv_refuse_content);
            v.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag from its first inflation.
            holder = (ViewHolder) v.getTag();
        }
        return v;
    }

    private class ViewHolder {
        TextView tv_refuse_content;
    }
}
