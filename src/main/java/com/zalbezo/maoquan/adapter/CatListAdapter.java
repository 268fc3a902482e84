/*
 * Binds a list of cats, one row each, with avatar, name, pzname text, a crown for rows whose iszd
 * is "1" and a male or female icon. Row taps pass the position to the listener set through setLsn;
 * nothing happens before one is set.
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
import com.zalbezo.maoquan.model.CatObjModel;

import java.util.ArrayList;

public class CatListAdapter extends BaseListAdapter<CatObjModel> {

	private OnCustomListener listener;

	public CatListAdapter(Context context, ArrayList list) {
		super(context, list, R.drawable.ic_head_cat_default);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_cat_list, null);
			holder.iv_crown = (ImageView) convertView
					.findViewById(R.id.iv_crown);
			holder.iv_cat = (ImageView) convertView.findViewById(R.id.iv_cat);
			holder.iv_gender_m = (ImageView) convertView
					.findViewById(R.id.iv_gender_m);
			holder.iv_gender_f = (ImageView) convertView
					.findViewById(R.id.iv_gender_f);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CatObjModel obj = mList.get(position);
		// The options are rebuilt on every bind and stored in the inherited options field, so the
		// field holds the settings of the last row bound. Each build uses the default cat head for
		// loading, empty and failed images, and RGB_565 at 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_head_cat_default)
				// 设置图片在下载期间显示的图片
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_head_cat_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_head_cat_default)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过的DisplayImageOption对象
		loadWebImageFull(holder.iv_cat, obj.getImage(), options);
		if ("1".equals(obj.getIszd())) {
			holder.iv_crown.setVisibility(View.VISIBLE);
		} else {
			holder.iv_crown.setVisibility(View.GONE);
		}

		holder.tv_name.setText(obj.getName() + "");
		// Sex "1" shows the male icon; any other value, empty or null included, shows the female
		// icon.
		if ("1".equals(obj.getSex())) {
			holder.iv_gender_f.setVisibility(View.GONE);
			holder.iv_gender_m.setVisibility(View.VISIBLE);
		} else {
			holder.iv_gender_f.setVisibility(View.VISIBLE);
			holder.iv_gender_m.setVisibility(View.GONE);
		}

		holder.tv_type.setText(obj.getPzname() + "");
		// A new listener is set on each bind so that it captures the position this recycled row is
		// now showing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Must be called before rows are tapped for taps to have any effect.
	 */
	public void setLsn(OnCustomListener lsn) {
		this.listener = lsn;
	}

	private class ViewHolder {
		ImageView iv_crown;
		ImageView iv_cat;
		ImageView iv_gender_m;
		ImageView iv_gender_f;
		TextView tv_name;
		TextView tv_type;
	}

}
