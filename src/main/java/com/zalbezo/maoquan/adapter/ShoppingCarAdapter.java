/*
 * Builds one list row per shop in a shopping cart. Each row holds a shop header and a freshly
 * inflated sub-row for every goods item in that shop. Clicks are not handled here: each clickable
 * view is tagged with its shop index, or with a pair of shop and goods indices. The shared onclick
 * listener forwards these to the ZDYListener set through setZdyListener. The image options built
 * in the constructor are reused for every goods picture that getView loads.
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
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.model.ShoppingCarModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShoppingCarAdapter extends BaseListAdapter {

    public ShoppingCarAdapter(Context context, ArrayList list, int defaultImage) {
        super(context, list, defaultImage);

        // The constructor's defaultImage argument is used as the drawable resource shown while
        // loading. Empty URIs and failed loads show ic_loading_default. RGB_565 uses 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.item_shopping_car, null);
            holder = new ViewHolder();
            holder.iv_store_sel = (ImageView) rowView.findViewById(R.id.iv_store_sel);
            holder.tv_store_name = (TextView) rowView.findViewById(R.id.tv_store_name);
            holder.ll_store_goods = (LinearLayout) rowView
                    .findViewById(R.id.ll_store_goods);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        final ShoppingCarModel model = (ShoppingCarModel) mList.get(position);

        // 商铺名称
        holder.tv_store_name.setText(model.getSellernickname());
        // The shop index travels as a boxed Integer tag, which onclick reads back through toString
        // and Integer.valueOf.
        holder.tv_store_name.setTag(position);
        holder.tv_store_name.setOnClickListener(onclick);
        if (model.isStoreSel()) {
            holder.iv_store_sel.setSelected(true);
        } else {
            holder.iv_store_sel.setSelected(false);
        }

        // 加载商品信息
        ArrayList<ShoppinCarGoodsModel> goodsModel = model
                .getCommoditylist();
        // A recycled row still holds the sub-rows of the shop it showed before, so they are
        // cleared before this shop's goods are added. With an empty goods list the container stays
        // empty.
        holder.ll_store_goods.removeAllViews();
        for (int i = 0; i < goodsModel.size(); i++) {
            View views = mInflater.inflate(R.layout.item_ll_shoping_car, null);
            ImageView iv_check = (ImageView) views.findViewById(R.id.iv_check);
            ImageView iv_goods = (ImageView) views.findViewById(R.id.iv_goods);
            TextView tv_goods_title = (TextView) views.findViewById(R.id.tv_goods_title);
            TextView tv_goods_price = (TextView) views.findViewById(R.id.tv_goods_price);
            TextView tv_reduce_num = (TextView) views.findViewById(R.id.tv_reduce_num);
            TextView tv_goods_num = (TextView) views
                    .findViewById(R.id.tv_goods_num);
            TextView tv_add_num = (TextView) views.findViewById(R.id.tv_add_num);
            LinearLayout ll_goods = (LinearLayout) views.findViewById(R.id.ll_goods);
            View v_line_short = views.findViewById(R.id.v_line_short);
            View v_line_long = views.findViewById(R.id.v_line_long);
            // 商品分割线
            if (i == goodsModel.size() - 1) {
                v_line_short.setVisibility(View.GONE);
                v_line_long.setVisibility(View.VISIBLE);
            } else {
                v_line_short.setVisibility(View.VISIBLE);
                v_line_long.setVisibility(View.GONE);
            }
            // 商品图片
            loadWebImageFull(iv_goods,
                    goodsModel.get(i).getImage(), options);
            // 商品标题
            tv_goods_title.setText(goodsModel.get(i).getCommodity());
            // 商品价格
            tv_goods_price.setText("￥"
                    + changeTwo(goodsModel.get(i).getCommodityprice()));
            // 商品购买数量
            tv_goods_num.setText(goodsModel.get(i).getCount());
            // 商品是否选中
            if (goodsModel.get(i).isSelect()) {
                iv_check.setSelected(true);
            } else {
                iv_check.setSelected(false);
            }
            // One array is shared by all four clickable views of this sub-row, so each of them
            // reports the same pair, e.g. {2, 0} for the first item of the third shop.
            int[] goodmsg = new int[]{position, i};
            ll_goods.setTag(goodmsg);
            ll_goods.setOnClickListener(onclick);
            tv_reduce_num.setTag(goodmsg);
            tv_reduce_num.setOnClickListener(onclick);
            tv_goods_num.setTag(goodmsg);
            tv_goods_num.setOnClickListener(onclick);
            tv_add_num.setTag(goodmsg);
            tv_add_num.setOnClickListener(onclick);

            holder.ll_store_goods.addView(views);
        }
        holder.iv_store_sel.setOnClickListener(onclick);
        holder.iv_store_sel.setTag(position);
        return rowView;
    }

    // 价格显示
    private String changeTwo(String price) {
        String s = "0.00";
        if (price != null && !"".equals(price)) {
            float f = Float.valueOf(price);
            DecimalFormat df = new DecimalFormat("0.00");
            s = df.format(f);

        }
        return s;
    }

    private class ViewHolder {
        TextView tv_store_name;
        // 商铺是否选中
        ImageView iv_store_sel;
        // 加载商品信息
        LinearLayout ll_store_goods;
    }

    // 按钮事件
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. The two shop-level ids report an int position,
            // while the four goods-level ids report the goods model and both indices.
            switch (v.getId()) {

                case R.id.tv_store_name:
                    int storePosition1 = Integer.valueOf(v.getTag().toString());
                    if (zdyListener != null) {
                        zdyListener.onCustomerListener(v, storePosition1);
                    }
                    break;
                case R.id.tv_goods_num:
                case R.id.tv_reduce_num:
                case R.id.tv_add_num:
                case R.id.ll_goods:
                    //定位商铺位置，定位商品位置
                    int[] goodsTag = (int[]) v.getTag();
                    if (zdyListener != null) {
                        zdyListener.onCustomerListener(v,
                                ((ShoppingCarModel) mList.get(goodsTag[0])).getCommoditylist().get(goodsTag[1]),
                                goodsTag[0], goodsTag[1]);
                    }
                    break;
                case R.id.iv_store_sel:
                    int storePosition = Integer.valueOf(v.getTag().toString());
                    if (zdyListener != null) {
                        zdyListener.onCustomerListener(v, storePosition);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Until a listener is set, clicks do nothing, because every branch of onclick checks for null.
     */
    public void setZdyListener(ZDYListener zdyListener) {
        this.zdyListener = zdyListener;
    }

    private ZDYListener zdyListener;

    /**
     * The view argument tells the receiver which control was pressed, through its id.
     */
    public interface ZDYListener {
        void onCustomerListener(View v, ShoppinCarGoodsModel model, int storePosition,
                                int goodPosition);

        void onCustomerListener(View v, int selPosition);
    }


}
