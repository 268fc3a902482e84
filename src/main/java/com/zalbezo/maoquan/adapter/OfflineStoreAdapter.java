/*
 * Binds each OfflineStoreModel to a row inflated from item_offline_store. The row's child views
 * are kept in a ViewHolder stored as its tag, so a recycled row skips findViewById. Every bind
 * sizes the cover, background and content box to the device width at a 4:3 ratio. It loads a round
 * head image and a plain background image with two separate option sets, and fills in the store
 * name and address. A tap on the address text sends the row position through the shared onclick
 * handler to the listener held by the base adapter, if one is set.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.model.OfflineStoreModel;

import java.util.ArrayList;

/**
 * 附近门店
 */
public class OfflineStoreAdapter extends BaseListAdapter<OfflineStoreModel> {

	public OfflineStoreAdapter(Context context, ArrayList list, int resource) {
		super(context, list, resource);
		// Head image options: a 1000 px corner radius is more than half the side of ordinary
		// images, so a square image is drawn as a circle; RGB_565 drops alpha and halves bitmap
		// memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_default)
				.showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Background options keep the same caching and placeholder rules but use a different
		// placeholder and no rounding.
		options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
				.showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_offline_store, null);
			holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.iv_type5_bg = (ImageView) convertView.findViewById(R.id.iv_type5_bg);
			holder.iv_type5_headimg = (ImageView) convertView.findViewById(R.id.iv_type5_headimg);
			holder.tv_type5_name = (TextView) convertView.findViewById(R.id.tv_type5_name);
			holder.ll_type5_person = (LinearLayout) convertView.findViewById(R.id.ll_type5_person);
			holder.tv_type5_content = (TextView) convertView.findViewById(R.id.tv_type5_content);
			holder.iv_type5_address_icon = (ImageView) convertView.findViewById(R.id.iv_type5_address_icon);
			holder.tv_type5_address = (TextView) convertView.findViewById(R.id.tv_type5_address);
			holder.ll_type5_address = (LinearLayout) convertView.findViewById(R.id.ll_type5_address);
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			holder.v_line1 = convertView.findViewById(R.id.v_line1);
			holder.v_line2 = convertView.findViewById(R.id.v_line2);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		// The last row hides both divider lines so the list does not end with a separator.
		if (position == mList.size() - 1) {
			holder.v_line1.setVisibility(View.GONE);
			holder.v_line2.setVisibility(View.GONE);
		} else {
			holder.v_line1.setVisibility(View.VISIBLE);
			holder.v_line2.setVisibility(View.VISIBLE);
		}

		OfflineStoreModel model = mList.get(position);

		int width = ZYApplication.getInstance().getDeviceWidth();
		// This is integer math; a 1080 px wide device gives 1080 * 3 / 4 = 810 px.
		int high = width * 3 / 4;
		// The params are changed in place on every bind, so a recycled row is resized as well.
		holder.iv_type5_bg.getLayoutParams().width = width;
		holder.iv_type5_bg.getLayoutParams().height = high;
		holder.iv_cover.getLayoutParams().width = width;
		holder.iv_cover.getLayoutParams().height = high;
		holder.rl_content.getLayoutParams().width = width;
		holder.rl_content.getLayoutParams().height = high;

		loadWebImageFull(holder.iv_type5_headimg, model.getImage(), options);
		loadWebImageFull(holder.iv_type5_bg, model.getBgpicture(), options2);

		holder.tv_type5_name.setText(model.getStore());
		holder.tv_type5_address.setText(model.getAddress());
		// TextUtils.isEmpty treats null like an empty string, so the pin icon is hidden in both
		// cases.
		if(TextUtils.isEmpty(model.getAddress())) {
			holder.iv_type5_address_icon.setVisibility(View.GONE);
		} else {
			holder.iv_type5_address_icon.setVisibility(View.VISIBLE);
		}
		// The position is stored on every bind because a recycled row now stands for a different
		// item; onclick reads it back.
		holder.tv_type5_address.setTag(position);
		holder.tv_type5_address.setOnClickListener(onclick);
		return convertView;
	}

	/**
	 * One handler is shared by all rows; it acts only for the address view and parses the row
	 * position back out of the view's tag.
	 */
	private           View.OnClickListener onclick  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id=v.getId();
			int  pos = Integer.valueOf(v.getTag().toString());
			if (id == R.id.tv_type5_address){
				if(listener != null){
					listener.onCustomerListener(v,pos);
				}
			}
		}
	};


	/**
	 * Holds the child views of one inflated row, looked up once and reused for each later bind.
	 */
	private class ViewHolder {
		ImageView iv_cover;
		ImageView iv_type5_bg;
		ImageView iv_type5_headimg;
		TextView tv_type5_name;
		LinearLayout ll_type5_person;
		TextView tv_type5_content;
		ImageView iv_type5_address_icon;
		TextView tv_type5_address;
		LinearLayout ll_type5_address;
		RelativeLayout rl_content;
		View v_line1;
		View v_line2;//分割线
	}
}
