/*
 * Binds coupon records to list rows, showing the coupon's value with a unit chosen by its type,
 * its title, text, shop name and how many days remain before it expires. Each row's child views
 * are found once and kept in a holder stored as the row's tag, so recycled rows skip the lookups.
 * The row list and inflater come from the base adapter.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CouponModel;
import com.zalbezo.maoquan.util.DateUtil;

import java.util.ArrayList;

public class CouponAdapter extends BaseListAdapter<CouponModel> {
    public CouponAdapter(Context context, ArrayList list, int Resource) {
        super(context, list, Resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon, null);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
            holder.tv_yhqm = (TextView) convertView.findViewById(R.id.tv_yhqm);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_leave_time = (TextView) convertView.findViewById(R.id.tv_leave_time);

            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        CouponModel couponmodel = mList.get(position);
        // Types "1" and "3" show the discount field with the "折" unit, and "2" and "4" show the
        // submoney field with "￥". Any other type leaves whatever unit and price a recycled row
        // showed before.
        if ("1".equals(couponmodel.getType())) {
            holder.tv_unit.setText("折");
            // Parsing as Double and concatenating turns a value such as "8" into "8.0". A null or
            // non-numeric field throws here.
            Double price = Double.valueOf(couponmodel.getDiscount());
            holder.tv_price.setText(price + "");
        } else if ("2".equals(couponmodel.getType())) {
            holder.tv_unit.setText("￥");
            Double price = Double.valueOf(couponmodel.getSubmoney());
            holder.tv_price.setText(price + "");
        } else if ("3".equals(couponmodel.getType())) {
            holder.tv_unit.setText("折");
            Double price = Double.valueOf(couponmodel.getDiscount());
            holder.tv_price.setText(price + "");
        } else if ("4".equals(couponmodel.getType())) {
            holder.tv_unit.setText("￥");
            Double price = Double.valueOf(couponmodel.getSubmoney());
            holder.tv_price.setText(price + "");
        }

        holder.tv_content.setText(couponmodel.getContent());
        holder.tv_title.setText(couponmodel.getCoupon());
        // The coupon text is written to both tv_content and tv_yhqm.
        holder.tv_yhqm.setText(couponmodel.getContent());
        holder.tv_store_name.setText("适用商家： " + couponmodel.getStorename());

        // Both times are cut to midnight and the difference is rounded to whole days, since a
        // daylight-saving change makes a day 23 or 25 hours long. Only a passed end time is expired.
        long end_time = DateUtil.getTimeMillis(DateUtil.format(couponmodel.getEndtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), "yyyy-MM-dd");
        long now_time = DateUtil.getTimeMillis(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");

        String time;

        // The exact end timestamp is compared first, so a coupon ending later today is not expired
        // by this test, while one whose end second has passed is expired regardless of its day
        // count.
        if (DateUtil.getTimeMillis(couponmodel.getEndtime(), "yyyy-MM-dd HH:mm:ss") <= System.currentTimeMillis()) {
            time = "已过期";
        } else {
            // Example: an end date two calendar days ahead gives end_time - now_time = 172800000
            // ms; adding 43200000 and dividing by 86400000 gives 2, shown as 2 days.
            int bs = (int) ((end_time - now_time + 12L * 60 * 60 * 1000) / (1000 * 60 * 60 * 24));
            if (bs < 0) {
                time = "已过期";
            } else time = "限有"+bs+"天过期";
        }

        holder.tv_leave_time.setText(time);
        return convertView;
    }


    /**
     * Caches the row's views, so one holder belongs to exactly one inflated row.
     */
    private class ViewHolder {
        TextView tv_unit, tv_price,tv_leave_time;
        TextView tv_title, tv_yhqm;
        TextView tv_time,tv_content,tv_store_name;
        LinearLayout ll_price;
    }
}
