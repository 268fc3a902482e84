/*
 * Binds contacts into a ListView-style adapter for choosing people, showing each contact's round
 * head and nickname. Chosen contacts are marked through the selected state of iv_black_add. Rows
 * are reused through a ViewHolder kept in the view tag. The selection is read from the model's
 * isAddBlack flag on each bind, and no click handling is set here. A choice therefore shows only
 * after the model flag changes and the row is bound again.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ContactsFriModel;

import java.util.ArrayList;

public class ContactsBlackAddAdapter extends BaseListAdapter{


    public ContactsBlackAddAdapter(Context context, ArrayList list, int resource) {
        super(context, list, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate item_black_add and cache their views in a holder; recycled rows fetch
        // the holder back from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_black_add, null);
            holder.iv_headimg = (ImageView) convertView.findViewById(R.id.iv_headimg);
            holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            holder.iv_black_add = (ImageView) convertView.findViewById(R.id.iv_black_add);
            holder.ll_contact_people = (LinearLayout) convertView.findViewById(R.id.ll_contact_people);
            holder.v_middle = convertView.findViewById(R.id.v_middle);
            holder.v_end = convertView.findViewById(R.id.v_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mList holds untyped elements, so each one is cast to ContactsFriModel at bind time.
        ContactsFriModel model = (ContactsFriModel) mList.get(position);
        // The default head covers loading, an empty URI and failure, and the large corner radius
        // rounds the image fully.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        loadWebImageFull(holder.iv_headimg, model.getHeadimg(), options);
        holder.tv_friend_name.setText(model.getNickname());

        // Both branches set the state, because a recycled row would otherwise keep the selection
        // of the item it showed before.
        if (model.isAddBlack()) {//已选中
            holder.iv_black_add.setSelected(true);
        }else {
            holder.iv_black_add.setSelected(false);
        }

        return convertView;
    }

    /**
     * Holds one row's views; it is created only when a row is inflated.
     */
    private class ViewHolder {
        public ImageView iv_headimg;
        public TextView tv_friend_name;
        public ImageView iv_black_add;
        public LinearLayout ll_contact_people;
        public View v_middle, v_end;
    }

}
