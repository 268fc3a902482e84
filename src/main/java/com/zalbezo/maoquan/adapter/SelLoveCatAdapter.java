/*
 * Fills item_love_cat rows from LoveCatModel entries. Each row shows the name, a crown icon whose
 * image follows isMain, a selected state that follows isSel, and a divider that differs on the
 * last row. The crown icon stores its row position in its tag, and tapping it hands the icon and
 * position to the inherited listener when one is set. Views are reused through a ViewHolder kept
 * in each row's tag.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.LoveCatModel;

import java.util.ArrayList;

/**
 * 当前页面适配器
 */
public class SelLoveCatAdapter extends BaseListAdapter<LoveCatModel> {
    public SelLoveCatAdapter(Context _context, ArrayList list, int _resource) {
        super(_context, list, _resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_love_cat, null);
            holder.iv_cat_add = v.findViewById(R.id.iv_cat_add);
            holder.tv_item_cat_name = v.findViewById(R.id.tv_item_cat_name);
            holder.iv_gl = v.findViewById(R.id.iv_gl);
            holder.ll_love_cat = v.findViewById(R.id.ll_love_cat);
            holder.v_middle = v.findViewById(R.id.v_middle);
            holder.v_end = v.findViewById(R.id.v_end);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        LoveCatModel model = mList.get(position);
        holder.tv_item_cat_name.setText(model.getName());
        // The first row never shows the crown icon and is always shown unselected. Later
        // rows show ic_king for the main cat and ic_king_default for the others.
        if (position == 0) {
            holder.iv_gl.setVisibility(View.GONE);
            holder.ll_love_cat.setSelected(false);
        } else {
            holder.iv_gl.setVisibility(View.VISIBLE);
            if (model.isMain()) {
                holder.iv_gl.setBackgroundResource(R.drawable.ic_king);
            } else {
                holder.iv_gl.setBackgroundResource(R.drawable.ic_king_default);
            }
            // Both branches set the state because a recycled row may still carry the selected
            // state of the row it showed before.
            if (model.isSel()) {
                holder.ll_love_cat.setSelected(true);
            } else {
                holder.ll_love_cat.setSelected(false);
            }
        }
        // Only the last row shows v_end; every other row shows v_middle, so a one-row list shows
        // only v_end.
        if (position == mList.size() - 1) {
            holder.v_middle.setVisibility(View.GONE);
            holder.v_end.setVisibility(View.VISIBLE);
        } else {
            holder.v_middle.setVisibility(View.VISIBLE);
            holder.v_end.setVisibility(View.GONE);
        }
        // The position is stored on every bind, including the first row whose icon is hidden, so a
        // reused icon never reports an old row.
        holder.iv_gl.setTag(position);
        holder.iv_gl.setOnClickListener(onclick);
        return v;
    }

    private class ViewHolder {
        TextView tv_item_cat_name;
        ImageView iv_cat_add;
        ImageView iv_gl;
        LinearLayout ll_love_cat;
        View v_middle;
        View v_end;
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parses the position back from the tag set in getView before passing it on.
            final int p = Integer.valueOf(v.getTag().toString());

            //主管理员
            if (listener != null) {
                listener.onCustomerListener(v, p);
            }
        }
    };
}
