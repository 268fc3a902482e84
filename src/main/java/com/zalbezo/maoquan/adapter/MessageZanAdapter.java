/*
 * Binds like-notification rows of MessageZanModel through BaseListAdapter and recycles rows with a
 * ViewHolder kept in the row tag. getView shows the avatar, name, time, post image, title and
 * body, followed by the fixed "喜欢了" label. Only the avatar is tagged with its position and wired
 * to onclick, which hands the view and index to the inherited listener.
 */
package com.zalbezo.maoquan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

/**
 * 点赞消息列表 item
 */
public class MessageZanAdapter extends BaseListAdapter<MessageZanModel> {
	
	
	public MessageZanAdapter(Context context, ArrayList list, int defaultId) {
		super(context, list, defaultId);

	}
	
	/**
	 * Holds one row's child views so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView iv_read_headimg;
		TextView tv_read_name;
		TextView tv_read_time;
		ImageView iv_img;
		TextView tv_title;
		TextView tv_content;
		TextView tv_love;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			// Inflates without a parent view, hence the InflateParams suppression.
			rowView = mInflater.inflate(R.layout.item_message_zan, null);
			holder.iv_read_headimg = (ImageView) rowView.findViewById(R.id.iv_read_headimg);
			holder.tv_read_name = (TextView) rowView.findViewById(R.id.tv_read_name);
			holder.tv_read_time = (TextView) rowView.findViewById(R.id.tv_read_time);
			holder.iv_img = (ImageView) rowView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
			holder.tv_love = (TextView) rowView.findViewById(R.id.tv_love);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		MessageZanModel model = mList.get(position);
		// Avatar options round the image with a 1000-pixel corner radius and cache it both in
		// memory and on disk. Loading, empty and failed states all show ic_loading_default.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_loading_default).showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Post-image options are the same as the avatar options, minus the rounding.
		options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_loading_default).showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadWebImageFull(holder.iv_read_headimg, model.getHeadimg(), options);
		holder.tv_read_name.setText(model.getNickname());
		AccountShow.showTime(model.getCreate_date(), holder.tv_read_time);
		
		// The image view is never hidden here, so an empty URL shows the empty-URI placeholder
		// instead.
		loadWebImageFull(holder.iv_img, model.getFieldimage(), options2);
		
		// Posts with no title get the label "晒猫".
		if(TextUtils.isEmpty(model.getFieldtitle())){
			holder.tv_title.setText("晒猫");
		}else{
			holder.tv_title.setText(model.getFieldtitle());
		}
		
		holder.tv_content.setText(model.getFieldcontent());
		holder.tv_love.setText("喜欢了");
		// The tag is reset on each bind so a recycled row reports its current position.
		holder.iv_read_headimg.setTag(position);
		holder.iv_read_headimg.setOnClickListener(onclick);
		return rowView;
	}
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Recovers the Integer position that getView set as the avatar's tag.
			final int p = Integer.valueOf(v.getTag().toString());
			switch (v.getId()) {
			
				case R.id.iv_read_headimg:
					if (listener != null) {
						listener.onCustomerListener(v, p);
					}
					break;
				default:
					break;
			}
		}
	};

}
