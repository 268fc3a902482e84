/*
 * Builds a grid of square image slots for composing a share. A filled slot shows a web or local
 * picture with a delete button, and an empty slot shows an add placeholder. Each cell is sized
 * from width, and taps on the add image or the delete button go through one shared handler that
 * reports the view and position to the inherited listener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatThingsShareModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

public class CatThingsShareAdapter extends BaseListAdapter {

    private float width;

    /**
     * width is the cell's side in pixels; defaultImg is handed straight to the base adapter.
     */
    public CatThingsShareAdapter(Context context, ArrayList dataList, int defaultImg, float width) {
        super(context, dataList, defaultImg);
        this.width = width;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A fresh view is inflated for every position instead of reusing convertView, so no state
        // carries over from another cell.
        holder = new ViewHolder();

        convertView = mInflater.inflate(R.layout.item_grid_catthings_share, null);
        holder.rl_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
        holder.iv_add_img = (ImageView) convertView.findViewById(R.id.iv_add_img);
        holder.iv_add_img_show = (ImageView) convertView.findViewById(R.id.iv_add_img_show);
        holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

        CatThingsShareModel model = (CatThingsShareModel) mList.get(position);

        // AbsListView.LayoutParams is used because the cell is a direct child of the grid; it
        // makes the cell width pixels on each side.
        AbsListView.LayoutParams params=new AbsListView.LayoutParams((int) width, (int) width);
        holder.rl_share.setLayoutParams(params);
        // The inner images are shrunk by the dim40 dimension. With width 300 and dim40 resolving
        // to 40 px, both become 260 px square, leaving a margin inside the cell.
        final float gap = mActivity.getApplicationContext().getResources().getDimension(R.dimen.dim40);
        holder.iv_add_img.getLayoutParams().height = (int) (width-gap);
        holder.iv_add_img.getLayoutParams().width = (int) (width-gap);
        holder.iv_add_img_show.getLayoutParams().height = (int) (width-gap);
        holder.iv_add_img_show.getLayoutParams().width = (int) (width-gap);

        // A slot with an image shows the delete button and picks its loader by source: the web
        // loader when isNet is true, the local loader otherwise.
        if(!TextUtils.isEmpty(model.getImage())){
            holder.iv_delete.setVisibility(View.VISIBLE);
            if(model.isNet()){
                AccountShow.loadWebImageFull(mActivity, holder.iv_add_img_show,
                        model.getImage(), 0);
            }else{
                AccountShow.loadLocImageFull(mActivity, holder.iv_add_img_show,
                        model.getImage(), 0);
            }

        }else{
            // An empty image marks the add slot, which gets no delete button and shows the
            // add-describe drawable.
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_add_img_show.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.btn_add_describe));
        }

        holder.iv_add_img.setTag(position);
        holder.iv_add_img.setOnClickListener(onclick);
        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(onclick);

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rl_share;
        ImageView iv_add_img;
        ImageView iv_add_img_show;
        ImageView iv_delete;
    }

    /**
     * Both ids forward the same view and position, and the listener tells add from delete by
     * v.getId(). With no listener set, taps are ignored.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {

                case R.id.iv_delete:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
                case R.id.iv_add_img:
                    if (listener != null) {
                        listener.onCustomerListener(v, position);
                    }
                    break;
            }
        }

    };

}
