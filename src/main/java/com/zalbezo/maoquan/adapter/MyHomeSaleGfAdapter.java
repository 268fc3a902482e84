/*
 * Binds MyHomeSaleModel items to item_my_home_sale rows that show an image, a title and the price
 * followed by a fixed unit text, using display options built once in the constructor and shared by
 * every load.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyHomeSaleModel;

import java.util.ArrayList;

/**
 * @Title: MyHomeSaleGfAdapter.java
 * @Package com.zalbezo.maoquan.adapter
 * @Description: 主页出售
 * 
 */

public class MyHomeSaleGfAdapter extends BaseListAdapter {

	public MyHomeSaleGfAdapter(Context context, ArrayList list, int defaultImage) {
		super(context, list, defaultImage);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
				.showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Reuses the ViewHolder stored in a recycled row's tag. The price string is shown as received
	 * with no decimal formatting, and a null price prints as "null" before the unit text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.item_my_home_sale, null);
			holder.iv_read_bg = (ImageView) v.findViewById(R.id.iv_read_bg);
			holder.tv_read_ll_tag = (TextView) v.findViewById(R.id.tv_read_ll_tag);
			holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();

		}
		MyHomeSaleModel model = (MyHomeSaleModel) mList.get(position);
		// The image is requested on every bind, and resetViewBeforeLoading first clears the
		// picture left by a recycled row.
		loadWebImageFull(holder.iv_read_bg, model.getImage(), options);
		holder.tv_title.setText(model.getCommodity());
		holder.tv_price.setText(model.getPrice() + "鱼干");
		return v;
	}

	/**
	 * Caches the row's views, looked up once at inflation and kept in the row's tag.
	 */
	private class ViewHolder {
		ImageView iv_read_bg;
		TextView tv_read_ll_tag, tv_title, tv_price;

	}
}
