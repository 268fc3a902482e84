/*
 * Renders a list of LoveCatModel rows, each showing the cat's picture, name, a male or female
 * icon, an adoption label, the breed text and a bottom divider. When the owner id given to the
 * constructor equals the logged-in user's id, each newly inflated row is wrapped in a
 * SwipeItemLayout whose hidden part holds edit and delete buttons. Those buttons carry the row
 * position as their tag, and the position is refreshed every time a row is rebound. The shared
 * click handler turns the tag back into a position and hands the view and position to the
 * listener. Looked-up child views are cached in a ViewHolder kept as the row's tag.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.widgets.zdyview.SwipeItemLayout;

import java.util.ArrayList;

public class CenterCatsAdapter extends BaseListAdapter {
    /**
     * Point only at the buttons of the most recently inflated owner row; each row's own buttons
     * are kept in its ViewHolder, and rebinding uses those.
     */
    private TextView tv_edit, tv_delete;
    /**
     * Owner of the listed cats, compared with the current user's id to decide whether rows get
     * swipe buttons; it must not be null, because getView calls equals on it.
     */
    private String personId = "";

    public CenterCatsAdapter(Context context, ArrayList list, String psersonId) {
        // The base adapter receives the default cat head drawable.
        super(context, list, R.drawable.ic_head_cat_default);
        this.personId = psersonId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        // Only a brand-new row is inflated and wired up; a recycled row gets its holder back from
        // the tag.
        if (rowView == null) {
            // 创建初始化
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_center_cats, null);
            View view = rowView;
            // For anyone but the owner the plain row is used, so holder.tv_edit and
            // holder.tv_delete stay null and the null checks below skip them.
            if (personId.equals(mActivity.getNowUser().getUserid())) {
                // 拼接内容
                View addView = mInflater.inflate(R.layout.item_lv_message_right, null);
                tv_edit = (TextView) addView.findViewById(R.id.tv_edit);
                tv_delete = (TextView) addView.findViewById(R.id.tv_delete);
                tv_edit.setTag(position);
                tv_edit.setOnClickListener(onclick);
                tv_delete.setTag(position);
                tv_delete.setOnClickListener(onclick);
                holder.tv_edit = tv_edit;
                holder.tv_delete = tv_delete;
                // The plain row becomes the content and the button bar the part revealed by
                // swiping; from here rowView is the wrapper, so the lookups below search through
                // it.
                SwipeItemLayout sil = new SwipeItemLayout(view, addView, null, null);
                rowView = sil;
            }

            holder.iv_cat = (ImageView) rowView.findViewById(R.id.iv_cat);
            holder.iv_bug = (ImageView) rowView.findViewById(R.id.iv_bug);
            holder.rl_cat = (RelativeLayout) rowView.findViewById(R.id.rl_cat);
            holder.iv_cat_m = (ImageView) rowView.findViewById(R.id.iv_cat_m);
            holder.iv_cat_f = (ImageView) rowView.findViewById(R.id.iv_cat_f);
            holder.tv_center_cat_name = (TextView) rowView.findViewById(R.id.tv_center_cat_name);
            holder.tv_label_love_f = (TextView) rowView.findViewById(R.id.tv_label_love_f);
            holder.tv_label_love_m = (TextView) rowView.findViewById(R.id.tv_label_love_m);
            holder.tv_label_adopt = (TextView) rowView.findViewById(R.id.tv_label_adopt);
            holder.tv_cat_kind = (TextView) rowView.findViewById(R.id.tv_cat_kind);
            holder.v_line = rowView.findViewById(R.id.v_line);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // 复用的行也要更新位置
        if (holder.tv_edit != null) {
            holder.tv_edit.setTag(position);
        }
        if (holder.tv_delete != null) {
            holder.tv_delete.setTag(position);
        }

        // Uses the default cat head while loading, for an empty URI and on failure, and clears the
        // view first so a recycled row never flashes the previous cat. RGB_565 uses two bytes per
        // pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_cat_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_cat_default)
                .showImageOnFail(R.drawable.ic_head_cat_default).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 显示内容
        LoveCatModel obj = (LoveCatModel) mList.get(position);
        loadWebImageFull(holder.iv_cat, obj.getImage(), options);
        holder.tv_center_cat_name.setText(obj.getName());
        // Sex "1" shows the male icon; any other value, including null, shows the female icon.
        // Both icons are set in each branch because a recycled row may still show the other one.
        if ("1".equals(obj.getSex())) {
            holder.iv_cat_m.setVisibility(View.VISIBLE);
            holder.iv_cat_f.setVisibility(View.GONE);
        } else {
            holder.iv_cat_m.setVisibility(View.GONE);
            holder.iv_cat_f.setVisibility(View.VISIBLE);
        }
        // The label shows only for isadopt "1"; otherwise it is hidden again, in case the recycled
        // row had shown it.
        if ("1".equals(obj.getIsadopt())) {
            holder.tv_label_adopt.setVisibility(View.VISIBLE);
        } else {
            holder.tv_label_adopt.setVisibility(View.GONE);
        }

        // Concatenation yields a String in every case; a null breed is shown as the text "null".
        holder.tv_cat_kind.setText("" + obj.getPzname());

        // Only the last row hides its divider, e.g. with five items only position 4 does; the else
        // branch restores it on rows recycled from the end.
        if (position == (mList.size() - 1)) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the Integer position set in getView and is read back through its
            // string form.
            int p = Integer.valueOf(v.getTag().toString());
            // Edit and delete make the same call, so the listener tells them apart by v.getId().
            switch (v.getId()) {
                case R.id.tv_edit:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
                case R.id.tv_delete:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
            }
        }
    };

    private class ViewHolder {
        ImageView iv_cat, iv_bug, iv_cat_m, iv_cat_f;
        RelativeLayout rl_cat;
        TextView tv_center_cat_name, tv_label_love_f, tv_label_love_m, tv_label_adopt, tv_cat_kind;
        TextView tv_edit, tv_delete;
        View v_line;
    }
}
