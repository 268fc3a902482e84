/*
 * Fills a coupon list from ShoppingCarCouponModel items with the pop_item_coupon row layout. Each
 * row shows the coupon text and is marked selected when isSel() is true. A tap sends the row's
 * position, kept in its tag, to the inherited listener.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ShoppingCarCouponModel;

import java.util.ArrayList;

public class PopMyCouponAdapter extends BaseListAdapter<ShoppingCarCouponModel> {

	public PopMyCouponAdapter(Context mInflater, ArrayList list) {
		// Always passes ic_loading_default as the default resource, where other adapters take it
		// as an argument.
		super(mInflater, list, R.drawable.ic_loading_default);
	}

	/**
	 * Parses the position back from the tag set in getView; if no listener is set, the tap is
	 * ignored.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_billing_coupon:
					if(listener!=null){
						listener.onCustomerListener(v, Integer.valueOf(v.getTag().toString()));
					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.pop_item_coupon, null);
			holder.tv_coupon_name = (TextView) rowView.findViewById(R.id.tv_coupon_name);
			holder.ll_billing_coupon = (LinearLayout) rowView.findViewById(R.id.ll_billing_coupon);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		final ShoppingCarCouponModel model = mList.get(position);
		// Both branches set the state, since a reused row could still carry the selection of an
		// earlier coupon.
		if (model.isSel()) {
			holder.ll_billing_coupon.setSelected(true);
		} else {
			holder.ll_billing_coupon.setSelected(false);
		}
		holder.tv_coupon_name.setText(model.getCoupon());
		holder.ll_billing_coupon.setOnClickListener(onclick);
		holder.ll_billing_coupon.setTag(position);
		return rowView;
	}

	private class ViewHolder {
		TextView tv_coupon_name;
		LinearLayout ll_billing_coupon;
	}
}
