/*
 * Lists cat varieties in a popup, marking each selected one by setting its name text selected and
 * showing a check icon. Taps on a name are passed, with the row's position, to the listener set
 * through setLsn.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.CatVarietyModel;

import java.util.ArrayList;

public class ShowPopListAdapter extends BaseListAdapter<CatVarietyModel> {
	private OnCustomListener customListener;

	public ShowPopListAdapter(Context context, ArrayList<CatVarietyModel> list) {
		super(context, list, NO_IMAGE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_pop_show, null);
			holder.tv_value = (TextView) rowView.findViewById(R.id.tv_value);
			holder.iv_check = (ImageView) rowView.findViewById(R.id.iv_check);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Selection is read from the model on every bind, so a recycled row never keeps an old
		// check mark.
		CatVarietyModel model = mList.get(position);
		holder.tv_value.setText("" + model.getPzname());
		holder.tv_value.setSelected(mList.get(position).isSelected());
		// Each bind adds a new listener that captures this position and calls customListener
		// directly, so setLsn must be called before any row is tapped.
		holder.tv_value.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customListener.onCustomerListener(v, position);
			}
		});

		if (mList.get(position).isSelected()) {
			holder.iv_check.setVisibility(View.VISIBLE);
		} else {
			holder.iv_check.setVisibility(View.GONE);
		}

		return rowView;
	}

	public void setLsn(OnCustomListener lsn) {
		this.customListener = lsn;
	}

	private class ViewHolder {
		TextView tv_value;
		ImageView iv_check;
	}
}
