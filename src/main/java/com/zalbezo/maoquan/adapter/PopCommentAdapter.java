/*
 * Fills a list of selectable rows from PopCommentModel items, showing each title and marking a row
 * selected when isSel() is true. A tap on a row reaches the inherited listener with the row's
 * position, which getView stores in the row's tag on every bind.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.PopCommentModel;

import java.util.ArrayList;

public class PopCommentAdapter extends BaseListAdapter<PopCommentModel> {

	public PopCommentAdapter(Context mInflater, ArrayList list, int defaultRes) {
		super(mInflater, list, defaultRes);
	}

	/**
	 * The tag read here is the Integer position set in getView, so toString and Integer.valueOf
	 * give the same index back. With no listener set, a tap does nothing.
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
		PopCommentModel model = mList.get(position);
		if (model.isSel()) {
			holder.ll_billing_coupon.setSelected(true);
		} else {
			holder.ll_billing_coupon.setSelected(false);
		}
		holder.tv_coupon_name.setText(model.getTitle());
		holder.ll_billing_coupon.setOnClickListener(onclick);
		// Reset on each bind, because a recycled row may now stand for another position.
		holder.ll_billing_coupon.setTag(position);
		return rowView;
	}

	private class ViewHolder {
		TextView tv_coupon_name;
		LinearLayout ll_billing_coupon;
	}
}
