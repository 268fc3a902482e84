/*
 * Binds sale items to rows showing an image, a title, a price and a quantity with decrease and
 * increase controls. Each clickable view carries its row position as a tag, and one shared click
 * listener reads that tag and passes the view and position to the listener held by the base
 * adapter. The ImageView's tag holds the URL it last loaded, so a rebind with the same URL skips a
 * new load.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyHomeSaleModel;

import java.util.ArrayList;

/**
 * 共富账户
 */
public class GfTmsAdapter extends BaseListAdapter<MyHomeSaleModel> {
    public GfTmsAdapter(Context context, ArrayList list, int Resource) {
        super(context, list, Resource);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gfzh_tms, null);
            holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.tv_collect_content = (TextView) convertView.findViewById(R.id.tv_collect_content);
            holder.tv_bs = (TextView) convertView.findViewById(R.id.tv_bs);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_no_click = (LinearLayout) convertView.findViewById(R.id.ll_no_click);

            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_reduce_num = (TextView) convertView.findViewById(R.id.tv_reduce_num);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.tv_add_num = (TextView) convertView.findViewById(R.id.tv_add_num);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        MyHomeSaleModel gfTmsModel = mList.get(position);

        //设置图片
        if (holder.iv_goods_img.getTag() != null && gfTmsModel.getImage().equals(holder.iv_goods_img.getTag())) {
            holder.iv_goods_img.setTag(gfTmsModel.getImage());
        } else {
            loadWebImageFull(holder.iv_goods_img, gfTmsModel.getImage(), options);
            holder.iv_goods_img.setTag(gfTmsModel.getImage());
        }

        holder.tv_goods_num.setText("" + gfTmsModel.getNum());


        // The row position is stored as a tag on each clickable view because the one shared
        // listener has no other way to tell which row was tapped.
        holder.ll_no_click.setTag(position);
        holder.ll_no_click.setOnClickListener(onclick);
        holder.tv_collect_content.setText(gfTmsModel.getCommodity());
        holder.tv_price.setText(gfTmsModel.getPrice());
        holder.tv_goods_num.setTag(position);
        holder.tv_goods_num.setOnClickListener(onclick);
        holder.tv_reduce_num.setTag(position);
        holder.tv_reduce_num.setOnClickListener(onclick);
        holder.tv_add_num.setTag(position);
        holder.tv_add_num.setOnClickListener(onclick);

        return convertView;
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are always integer positions set in getView, so parsing their string form gives
            // back the row index.
            int position = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                // The quantity text and both buttons forward to the same callback; the receiver
                // tells them apart by the view's id.
                case R.id.tv_goods_num:
                case R.id.tv_reduce_num:
                case R.id.tv_add_num:
                    listener.onCustomerListener(v, position);
                    break;

                // ll_no_click also lands here, so its clicks do nothing, but holding a click
                // listener makes it take the touch.
                default:
                    break;
            }
        }
    };

    /**
     * Holds the row's views; tv_bs and tv_goods_price are looked up but never filled in this
     * adapter.
     */
    private class ViewHolder {
        ImageView iv_goods_img;
        TextView tv_price, tv_bs, tv_collect_content, tv_reduce_num, tv_goods_num, tv_goods_price, tv_add_num;
        LinearLayout ll_no_click;
    }
}
