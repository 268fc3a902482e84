/*
 * Binds the rows of a checkout list, one ShoppingCarModel per row, into item_billing views. For
 * each row, getView shows the goods total net of freight and either the selected coupons or the
 * available coupon count. It adds one nested item_ll_billing view per goods entry and shows the
 * freight summed from those entries. The buyer remark typed into each row's EditText is kept in
 * hashMap by list position, so it survives view recycling and can be read back with getRemark.
 * Taps on a row's coupon area reach the inherited listener with that row's position.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.model.ShoppingCarCouponModel;
import com.zalbezo.maoquan.model.ShoppingCarModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BillingAdapter extends BaseListAdapter<ShoppingCarModel> {

    /**
     * Buyer remarks keyed by list position. Each row's TextWatcher writes them, and they are read
     * back when the row is rebound and by getRemark.
     */
    private HashMap<Integer,String> hashMap=new HashMap<>();

    public BillingAdapter(Context context, ArrayList list, int resID) {
        super(context, list, resID);
        // While loading, the resID drawable is shown; an empty URI or a failed load falls back to
        // ic_loading_default. Images are cached in memory and on disk and decoded as RGB_565, and
        // these options go to every goods thumbnail loaded in getView.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resID)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_billing, null);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.tv_coupon_info = (TextView) convertView.findViewById(R.id.tv_coupon_info);
            holder.ll_coupon = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            holder.et_buyer_leave = (EditText) convertView.findViewById(R.id.et_buyer_leave);
            holder.ll_store_goods = (LinearLayout) convertView.findViewById(R.id.ll_store_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShoppingCarModel model = mList.get(position);


        // When both strings are non-empty, the goods price is sumprice minus freightv: "100" and
        // "10" give 90.0, shown as "￥90.00". Otherwise sumprice is shown as is through changeTwo.
        if (!"".equals(model.getFreightv())&&!"".equals(model.getSumprice())){
            double d= Double.valueOf(model.getSumprice())-Double.valueOf(model.getFreightv());
            holder.tv_goods_price.setText("￥" + changeTwo(d+""));
        }else{
            holder.tv_goods_price.setText("￥" + changeTwo(model.getSumprice()));
        }


        // Selected coupon names are joined with ";", so selecting A and B shows "A;B" in the dark
        // c333333 colour. With none selected, the grey text from checkCoupon shows the available
        // count instead.
        if (model.getCouponlist()!=null&&model.getCouponlist().size() != 0) {
            String content = "";
            for (int i = 0; i <model.getCouponlist().size() ; i++) {
                if (model.getCouponlist().get(i).isSel()){
                    if ("".equals(content)){
                        content=model.getCouponlist().get(i).getCoupon();
                    }else{
                        content=content+";"+model.getCouponlist().get(i).getCoupon();
                    }
                }
            }

            if ("".equals(content)){
                holder.tv_coupon_info.setText(checkCoupon(model.getCouponcount()));
                holder.tv_coupon_info.setTextColor(mActivity.getResources().getColor(R.color.cdfdfdf));
            }else{
                holder.tv_coupon_info.setText(content);
                holder.tv_coupon_info.setTextColor(mActivity.getResources().getColor(R.color.c333333));
            }

        } else {
            holder.tv_coupon_info.setText("没有可用优惠券");
            holder.tv_coupon_info.setTextColor(mActivity.getResources().getColor(R.color.cdfdfdf));
        }
        //迭代 列出某个店铺下的商品
        ArrayList<ShoppinCarGoodsModel> goodsModel=model.getCommoditylist();


        // The holder may come from a recycled row, so its earlier goods views are cleared before
        // this row's goods are added.
        holder.ll_store_goods.removeAllViews();
        double fee = 0;
        int num;
        for (int i = 0; i < goodsModel.size(); i++) {
            View views = mInflater.inflate(R.layout.item_ll_billing, null);
            ImageView iv_shopping_img = (ImageView) views.findViewById(R.id.iv_shopping_img);
            TextView tv_shopping_content = (TextView) views.findViewById(R.id.tv_shopping_content);
            TextView tv_price = (TextView) views.findViewById(R.id.tv_price);
            TextView tv_num = (TextView) views.findViewById(R.id.tv_num);


            loadWebImageFull(iv_shopping_img, goodsModel.get(i).getImage(), options);
            tv_shopping_content.setText(goodsModel.get(i).getCommodity());
            tv_price.setText(changeTwo(goodsModel.get(i).getCommodityprice()));
            tv_num.setText("x" + goodsModel.get(i).getCount());



            // An empty count is taken as zero, so that entry adds no freight.
            if (TextUtils.isEmpty(goodsModel.get(i).getCount())){
                num=0;
            }else{
                num=Integer.valueOf(goodsModel.get(i).getCount());
            }

            // Each entry adds its freight, rounded to two places by changeTwo (empty becomes
            // 0.00), times its count. Freight "5" with count "3" adds 15.0, and fee then shows as
            // "￥15.00".
            fee =fee+Double.valueOf(changeTwo(goodsModel.get(i).getFreightv()))*num;



            holder.ll_store_goods.addView(views);
        }

        holder.tv_fee.setText("￥" + changeTwo(fee+""));


        // The previous watcher still writes under the position it was made for, so it is removed
        // before setText. Otherwise restoring this row's remark would store it under the earlier
        // row's position.
        if (holder.watcher != null) {
            holder.et_buyer_leave.removeTextChangedListener(holder.watcher);
        }
        holder.et_buyer_leave.setText(hashMap.get(position));
        holder.watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the remark trimmed and with newlines removed, so " a\nb " is kept as
                // "ab".
                hashMap.put(position,s.toString().trim().replace("\n",""));
            }
        };
        holder.et_buyer_leave.addTextChangedListener(holder.watcher);

        // The row position travels in the view tag, so the shared onclick knows which row's coupon
        // area was tapped.
        holder.ll_coupon.setOnClickListener(onclick);
        holder.ll_coupon.setTag(position);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_goods_price;
        TextView tv_fee;
        TextView tv_coupon_info;
        LinearLayout ll_coupon;
        EditText et_buyer_leave;
        LinearLayout ll_store_goods;
        /**
         * The watcher now attached to et_buyer_leave, kept so the next bind can remove it.
         */
        TextWatcher watcher;
    }

    /**
     * Returns "N张可用" for any count other than null, empty or "0", reparsing it so that "02"
     * becomes "2张可用". Those three values give the no-coupon text.
     */
    private String checkCoupon(String couponCount) {
        String msg = "";
        if (couponCount != null && !"".equals(couponCount) && !"0".equals(couponCount)) {
            msg = Integer.valueOf(couponCount) + "张可用";
        } else {
            msg = "没有可用优惠券";
        }
        return msg;
    }

    /**
     * Only the coupon area dispatches. Its tag holds the row position, which goes to the listener
     * inherited from BaseListAdapter when one is set.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = Integer.valueOf(v.getTag().toString());
            switch (v.getId()) {
                case R.id.ll_coupon:
                    if (listener != null) {
                        listener.onCustomerListener(v, p);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns null for a row whose remark field has not been edited, because the watcher is
     * attached only after setText and so only user edits create entries.
     */
    public String getRemark(int position){
        return hashMap.get(position);
    }

    /**
     * 保留两位小数
     */
    private String changeTwo(String value) {
        // Parses through float and formats with "0.00", so "12.5" becomes "12.50" and "3.456"
        // becomes "3.46"; null or empty gives "0.00".
        DecimalFormat df = null;
        String s = "";
        if (value != null && !"".equals(value)) {
            float f = Float.valueOf(value);
            df = new DecimalFormat("0.00");
            s = df.format(f);
        } else {
            s = "0.00";
        }
        return s;
    }
}
