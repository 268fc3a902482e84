/*
 * Renders a list of PersonHospitalModel rows as a round avatar, a display name, a gender text and
 * a bottom divider. When the owner id given to the constructor equals the logged-in user's id,
 * each newly inflated row is wrapped in a SwipeItemLayout that reveals only a delete button. That
 * button's tag holds the row position and is refreshed on each rebind, and the click handler
 * passes the view and position to the listener. The image options are built once in the
 * constructor and are shared by every row.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.PersonHospitalModel;
import com.zalbezo.maoquan.widgets.zdyview.SwipeItemLayout;

import java.util.ArrayList;

public class CenterDoctorsAdapter extends BaseListAdapter {
    private TextView tv_edit, tv_delete;
    /**
     * Compared with the current user's id in getView; it must not be null, because equals is
     * called on it.
     */
    private String personId = "";

    public CenterDoctorsAdapter(Context context, ArrayList list, String psersonId) {
        super(context, list, R.drawable.ic_head_cat_default);
        this.personId = psersonId;

        // The default person head covers loading, empty URI and failure. RoundedBitmapDisplayer
        // with a radius of 1000 px rounds the corners so far that any avatar under about 2000 px
        // across is drawn as a circle or oval.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        // Only a new row is inflated; a recycled row gets its holder back from its tag.
        if (rowView == null) {
            // 创建初始化
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_center_doctors, null);
            View view = rowView;
            // Rows for other viewers have no swipe part, so holder.tv_delete stays null and the
            // refresh below skips it.
            if (personId.equals(mActivity.getNowUser().getUserid())) {
                // 拼接内容
                View addView = mInflater.inflate(R.layout.item_lv_message_right, null);
                tv_edit = (TextView) addView.findViewById(R.id.tv_edit);
                tv_delete = (TextView) addView.findViewById(R.id.tv_delete);
                // The shared button layout also contains an edit button, which this list hides,
                // leaving only delete.
                tv_edit.setVisibility(View.GONE);
                tv_delete.setTag(position);
                tv_delete.setOnClickListener(onclick);
                holder.tv_delete = tv_delete;
                // From here rowView is the swipe wrapper, so the lookups below search through it.
                SwipeItemLayout sil = new SwipeItemLayout(view, addView, null, null);
                rowView = sil;
            }

            holder.iv_hospital_headimg = (ImageView) rowView.findViewById(R.id.iv_hospital_headimg);
            holder.tv_hospital_doctors_name = (TextView) rowView.findViewById(R.id.tv_hospital_doctors_name);
            holder.tv_hospital_doctors_tag = (TextView) rowView.findViewById(R.id.tv_hospital_doctors_tag);
            holder.tv_hospital_doctors_sex = (TextView) rowView.findViewById(R.id.tv_hospital_doctors_sex);
            holder.v_line = rowView.findViewById(R.id.v_line);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // 复用的行也要更新位置
        if (holder.tv_delete != null) {
            // A recycled row must report its current position, or tapping delete would remove the
            // item it was first built for.
            holder.tv_delete.setTag(position);
        }

        // 显示内容
        PersonHospitalModel model = (PersonHospitalModel) mList.get(position);
        loadWebImageFull(holder.iv_hospital_headimg, model.getHeadimg(), options);
        // An empty real name falls back to the nickname. A null real name does not equal "", so it
        // is passed to setText as it is.
        if (!"".equals(model.getRealname())) {
            holder.tv_hospital_doctors_name.setText(model.getRealname());
        } else {
            holder.tv_hospital_doctors_name.setText(model.getNickname());
        }
        // Gender "1" shows 男; any other value, including null, shows 女.
        if ("1".equals(model.getGender())) {
            holder.tv_hospital_doctors_sex.setText("男");
        } else {
            holder.tv_hospital_doctors_sex.setText("女");
        }

        // With five items only position 4 hides its divider; the else branch brings it back on
        // recycled rows.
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
            // Reads back the Integer position stored in the tag through its string form.
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.tv_delete:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;
            }
        }
    };

    private class ViewHolder {
        private ImageView iv_hospital_headimg;
        private TextView tv_hospital_doctors_name;
        private TextView tv_hospital_doctors_tag;
        private TextView tv_hospital_doctors_sex;
        private TextView tv_delete;
        private View v_line;
    }
}
