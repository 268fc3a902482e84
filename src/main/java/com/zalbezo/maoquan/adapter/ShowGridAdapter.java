/*
 * Shows a grid of posts as square picture cells with badges and a like button. getView binds each
 * cell from a ShowFieldModel and treats any item whose image ends in mp4 as a video, which shows a
 * thumbnail under a cover and a play icon. After a like changes, updateItemData puts the new item
 * into the list and posts a message. The message's handler redraws only the like icon of that
 * cell, which needs the grid to have been registered through setmGridView.
 */
package com.zalbezo.maoquan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ShowFieldModel;

import java.util.ArrayList;

public class ShowGridAdapter extends BaseListAdapter {
	/**
	 * Edge length in pixels applied to the picture and to its cover.
	 */
	private float width;
	private GridView mGridView;
	
	public ShowGridAdapter(Context context, ArrayList list, int defaultImage, float w) {
		super(context, list, defaultImage);
		width=w;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_grid_show, null);
			holder.rl_item_show = (RelativeLayout) rowView
					.findViewById(R.id.rl_item_show);
			holder.label_love_f = (TextView) rowView
					.findViewById(R.id.label_love_f);
			holder.label_love_m = (TextView) rowView
					.findViewById(R.id.label_love_m);
			holder.label_adopt = (TextView) rowView
					.findViewById(R.id.label_adopt);
			holder.iv = (ImageView) rowView.findViewById(R.id.iv);
			holder.iv_like = (ImageView) rowView.findViewById(R.id.iv_like);
			holder.rl_like = (RelativeLayout) rowView.findViewById(R.id.rl_like);
			holder.iv_play_icon = (ImageView) rowView.findViewById(R.id.iv_play);
			holder.iv_cover = (ImageView) rowView.findViewById(R.id.iv_cover);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.iv.getLayoutParams().height = (int) width;
		holder.iv.getLayoutParams().width = (int) width;

		holder.iv_cover.getLayoutParams().height = (int) width;//覆盖视频图片的播放按钮
		holder.iv_cover.getLayoutParams().width = (int) width;
		holder.label_adopt.setVisibility(View.GONE);//领养标签
		ShowFieldModel model = (ShowFieldModel) mList.get(position);
		// The play icon's tag remembers the image URL last bound to this cell. When a recycled
		// cell shows the same URL again, the picture is not reloaded, and the cover and play icon
		// keep their current visibility.
		if(holder.iv_play_icon.getTag() != null && model.getImage().equals(holder.iv_play_icon.getTag())){
				holder.iv_play_icon.setTag(model.getImage());
		}else{
			// Takes the text after the last dot, lower-cased, e.g. "a/b.MP4" gives "mp4". With no
			// dot, lastIndexOf gives -1 and the whole URL is compared.
			String first = model.getImage().substring(model.getImage().lastIndexOf(".") + 1, model.getImage().length()).toLowerCase();
			if("mp4".equals(first)){
				holder.iv_cover.setVisibility(View.VISIBLE);
				holder.iv_play_icon.setVisibility(View.VISIBLE);
				loadGlideImg(holder.iv, model.getThumb(),
						-1);
			}else{
				loadGlideImg(holder.iv, model.getImage(),
						-1);
				holder.iv_cover.setVisibility(View.GONE);
				holder.iv_play_icon.setVisibility(View.GONE);
			}
			holder.iv_play_icon.setTag(model.getImage());
		}
		// label_love_m appears only when issecret is exactly "1".
		if ("1".equals(model.getIssecret())) {
			holder.label_love_m.setVisibility(View.VISIBLE);
		} else {
			holder.label_love_m.setVisibility(View.GONE);
		}
		//领养标签
		if (model.getIsadopt().equals("1")) {
			holder.label_adopt.setVisibility(View.VISIBLE);
			
			// An item up for adoption shows "已领" when adoptstatus is "2" and "收养" otherwise, each
			// with its own background colour.
			if(model.getAdoptstatus().equals("2")){
                holder.label_adopt.setText("已领");
                holder.label_adopt.setBackgroundColor(Color.parseColor("#ccfd6363"));
            }else{
                holder.label_adopt.setText("收养");
                holder.label_adopt.setBackgroundColor(Color.parseColor("#cca0d368"));
            }
		} else {
			holder.label_adopt.setVisibility(View.GONE);
		}

		holder.rl_like.setTag(position);
		// A new listener is set on each bind, and it reads the position from the tag when the
		// click happens.
		holder.rl_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, Integer.valueOf(v.getTag()
							.toString()));
				}
			}
		});
		if("1".equals(model.getIspraise())){
			holder.iv_like.setSelected(true);
		}else{
			holder.iv_like.setSelected(false);
		}
		
		return rowView;
	}

	private class ViewHolder {
		ImageView iv, iv_like, iv_cover, iv_play_icon;
		TextView label_love_m, label_love_f, label_adopt;
		RelativeLayout rl_item_show, rl_like;

	}
	
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			updateItem(msg.arg1);
		}
	};

	/**
	 * The last entry with the same id is replaced. With no match, nothing changes. The list is
	 * changed before the message is sent, so updateItem reads the new data.
	 */
	public void updateItemData(ShowFieldModel item) {
		Message msg = Message.obtain();
		int ids = -1;
		// 在刷新之前需要修改一下原来的数据才行
		for (int i = 0; i < mList.size(); i++) {
			ShowFieldModel model = (ShowFieldModel) mList.get(i);
			if (model.getId().equals(item.getId())) {
				ids = i;
			}
		}
		if (ids < 0) {
			return;
		}
		msg.arg1 = ids;
		mList.set(ids, item);
		updateHandler.sendMessage(msg);
	}
	
	
	/**
	 * Refreshes only the like icon, and only when the item is on screen. Children are indexed from
	 * the first visible position, e.g. first visible 6 and location 8 give child 2. Items off
	 * screen pick up the new data at their next getView.
	 */
	private void updateItem(int location) {
		if (mGridView != null) {
			// 计算出可以见和不可见的item的位置
			int visiblePosition = mGridView.getFirstVisiblePosition();
			// 判断是否在可见范围内
			if (location >= visiblePosition && location <= mGridView.getLastVisiblePosition()) {

				View view = mGridView.getChildAt(location - visiblePosition);
				ShowFieldModel data = (ShowFieldModel) getItem(location);

				ImageView iv_like = (ImageView) view
						.findViewById(R.id.iv_like);
				if("1".equals(data.getIspraise())){
					iv_like.setSelected(true);
				}else{
					iv_like.setSelected(false);
				}
			}
		}
	}

	/**
	 * Must be called before updateItemData for any on-screen refresh to happen, since updateItem
	 * does nothing while the grid is null.
	 */
	public void setmGridView(GridView mGridView) {
		this.mGridView = mGridView;
	}
}
