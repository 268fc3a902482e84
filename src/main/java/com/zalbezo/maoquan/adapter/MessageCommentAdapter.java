/*
 * Binds comment-notification rows of MessageZanModel through BaseListAdapter, reusing each
 * inflated row via a ViewHolder stored as the row's tag. getView fills in the avatar, name, time,
 * an optional post image, the title, the body and the comment text. It then tags the avatar and
 * the content block with the row position. The shared onclick reads that tag back and passes the
 * view and position to the inherited listener, so the caller decides what a tap on either view
 * does.
 */
package com.zalbezo.maoquan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

/**
 * 评论消息列表 item
 */
public class MessageCommentAdapter extends BaseListAdapter<MessageZanModel> {
	
	
	/**
	 * Hands the list and default id straight to BaseListAdapter, which supplies mList, mInflater
	 * and the image-loading helper used in getView.
	 */
	public MessageCommentAdapter(Context context, ArrayList list, int defaultId) {
		super(context, list, defaultId);

	}
	
	/**
	 * Caches the child views of one inflated row so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		ImageView iv_read_headimg;
		TextView tv_read_name;
		TextView tv_read_time;
		LinearLayout ll_show;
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
			// Inflates without a parent view, which is what the InflateParams suppression covers.
			rowView = mInflater.inflate(R.layout.item_message_zan, null);
			holder.iv_read_headimg = (ImageView) rowView.findViewById(R.id.iv_read_headimg);
			holder.tv_read_name = (TextView) rowView.findViewById(R.id.tv_read_name);
			holder.tv_read_time = (TextView) rowView.findViewById(R.id.tv_read_time);
			holder.ll_show = (LinearLayout) rowView.findViewById(R.id.ll_show);
			holder.iv_img = (ImageView) rowView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) rowView.findViewById(R.id.tv_content);
			holder.tv_love = (TextView) rowView.findViewById(R.id.tv_love);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		final MessageZanModel model = mList.get(position);
		// Avatar options: one placeholder covers loading, an empty URL and failure, and the
		// 1000-pixel corner radius of RoundedBitmapDisplayer rounds the avatar fully. RGB_565
		// drops the alpha channel to use two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_head_default).showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Post-image options use the same caching and placeholder rules but no rounding.
		options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_loading_default).showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadWebImageFull(holder.iv_read_headimg, model.getHeadimg(), options);
		holder.tv_read_name.setText(model.getNickname());
		AccountShow.showTime(model.getCreate_date(), holder.tv_read_time);
		
		// A null or empty image URL hides the thumbnail. The other branch must set VISIBLE again
		// because a recycled row may have been hidden for an earlier item.
		if(TextUtils.isEmpty(model.getFieldimage())){
			holder.iv_img.setVisibility(View.GONE);
		}else{
			holder.iv_img.setVisibility(View.VISIBLE);
			loadWebImageFull(holder.iv_img, model.getFieldimage(), options2);
		}
		
		// Posts with no title fall back to the fixed label "晒猫".
		if(TextUtils.isEmpty(model.getFieldtitle())){
			holder.tv_title.setText("晒猫");
		}else{
			holder.tv_title.setText(model.getFieldtitle());
		}
		
		holder.tv_content.setText(model.getFieldcontent());
		// The position tag is reset on every bind, so a recycled row reports its current index and
		// not the one it was first built for.
		holder.iv_read_headimg.setTag(position);
		holder.iv_read_headimg.setOnClickListener(onclick);
		// A null comment shows only the "评论了" label, while an empty string still gets the colon,
		// giving "评论了：".
		if(model.getContent() != null){
			holder.tv_love.setText("评论了：" + model.getContent());
		}else{
			holder.tv_love.setText("评论了");
		}
		
		holder.ll_show.setTag(position);
		holder.ll_show.setOnClickListener(onclick);
		return rowView;
	}

	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags are the Integer positions set in getView, so calling toString and then
			// Integer.valueOf recovers the index.
			final int p = Integer.valueOf(v.getTag().toString());
			switch (v.getId()) {
				// Both tagged views forward the same way, and the listener tells them apart by
				// v.getId().
				case R.id.ll_show:
					if (listener != null) {
						listener.onCustomerListener(v, p);
					}
					break;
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
