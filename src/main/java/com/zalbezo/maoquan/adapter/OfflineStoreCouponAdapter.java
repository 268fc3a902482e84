/*
 * Binds CouponModel entries to item_offline_store_coupon rows through a ViewHolder stored as the
 * row's tag. Each bind picks the unit and amount from the coupon type and shows the title and
 * content. It also shows the end time cut to the minute, a remaining-days or expired label, and a
 * check mark that follows the model's selection flag.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CouponModel;
import com.zalbezo.maoquan.util.DateUtil;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class OfflineStoreCouponAdapter extends BaseListAdapter<CouponModel> {

    public OfflineStoreCouponAdapter(Context context, ArrayList list, int resource) {
        super(context, list, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_offline_store_coupon, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_descr = (TextView) convertView.findViewById(R.id.tv_descr);
            holder.tv_yhqm = (TextView) convertView.findViewById(R.id.tv_yhqm);
            holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tv_leave_time = (TextView) convertView.findViewById(R.id.tv_leave_time);
            convertView.setTag(holder); // 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        CouponModel model = mList.get(position);
        //1、3-打折,2、4-减金额
        if ("1".equals(model.getType())) {
            holder.tv_unit.setText("折");
            // The string is parsed and printed back as a double, so a discount of "8" shows as
            // "8.0"; a non-numeric value throws NumberFormatException.
            double price = Double.valueOf(model.getDiscount());
            holder.tv_price.setText(price + "");
        } else if ("2".equals(model.getType())) {
            holder.tv_unit.setText("￥");
            double price = Double.valueOf(model.getSubmoney());
            holder.tv_price.setText(price + "");
        } else if ("3".equals(model.getType())) {
            holder.tv_unit.setText("折");
            double price = Double.valueOf(model.getDiscount());
            holder.tv_price.setText(price + "");
        } else if ("4".equals(model.getType())) {
            holder.tv_unit.setText("￥");
            double price = Double.valueOf(model.getSubmoney());
            holder.tv_price.setText(price + "");
        }
        holder.tv_title.setText(model.getCoupon());

        // substring(0, 16) keeps a "yyyy-MM-dd HH:mm:ss" value up to the minutes and drops the
        // seconds, so a non-empty end time must have at least 16 characters.
        if (!"".equals(model.getEndtime())) {
            holder.tv_end_time.setText("有效期至：" + model.getEndtime().substring(0, 16));
        } else {
            holder.tv_end_time.setText("");
        }
        holder.tv_yhqm.setText(model.getContent());

        // Both times are cut to midnight and their difference is rounded to whole days, since a
        // daylight-saving change makes a day 23 or 25 hours long. An end time tomorrow at any hour,
        // against now, gives 86,400,000 ms, which is 1 day.
        long end_time = DateUtil.getTimeMillis(DateUtil.format(model.getEndtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), "yyyy-MM-dd");//结束时间

        // Today's midnight in milliseconds, built by formatting the current time to a date and
        // parsing it back.
        long now_time = DateUtil.getTimeMillis(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");//现在时间
        String time;
        // An end time at or before the current moment is shown as expired.
        if (DateUtil.getTimeMillis(model.getEndtime(), "yyyy-MM-dd HH:mm:ss") <= System.currentTimeMillis()) {
            time = "已过期";
        } else {
            // Half a day is added before the integer division to round the result: across a
            // 23-hour day the gap is 82,800,000 ms, and (82,800,000 + 43,200,000) / 86,400,000 =
            // 1.
            int num = (int) ((end_time - now_time + 12L * 60 * 60 * 1000) / 24 / 60 / 60 / 1000);//总天数
            if (num < 0) {
                time = "已过期";
            } else {
                time = "限有" + num + "天过期";
            }
        }
        holder.tv_leave_time.setText(time);
        // The check mark is set from the model's selection flag on each bind, since a recycled row
        // may carry the previous item's state.
        if (model.isSel()) {
            holder.iv_check.setSelected(true);
        } else {
            holder.iv_check.setSelected(false);
        }
        return convertView;
    }

    /**
     * Holds the child views of one coupon row, found once at inflation.
     */
    private class ViewHolder {
        TextView tv_title;
        ImageView iv_check;
        TextView tv_unit;
        TextView tv_price;
        TextView tv_descr;
        TextView tv_yhqm;
        TextView tv_end_time;
        TextView tv_leave_time;
    }
}
