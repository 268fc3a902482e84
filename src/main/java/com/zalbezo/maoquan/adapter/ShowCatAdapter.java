/*
 * Shows a grid of picked or captured media as square cells, with an add button in any cell whose
 * media has an empty path. getView sizes each cell from the width given to the constructor,
 * chooses which stored file path to display and loads it with Glide. Clicks on the add image and
 * on the delete icon go to the inherited listener with the cell's position.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.zalbezo.maoquan.R;

import java.util.List;

/**图片拍摄和选择的显示
 * 
 */
public class ShowCatAdapter extends BaseListAdapter {
	/**
	 * Side length in pixels of each square cell.
	 */
	private float width;
	public ShowCatAdapter(Context context, List list, int defaultImage, float w) {
		super(context, list, defaultImage);
		width=w;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Every call inflates a new row, so sizes, visibility and images are all set from scratch
		// each time.
		View rowView = mInflater.inflate(R.layout.item_my_grid_show_cat, null);
		holder.rl_share = (RelativeLayout) rowView.findViewById(R.id.rl_share);
		holder.iv_add_img = (ImageView) rowView.findViewById(R.id.iv_add_img);
		holder.iv_add_img_show = (ImageView) rowView
				.findViewById(R.id.iv_add_img_show);
		holder.iv_delete = (ImageView) rowView.findViewById(R.id.iv_delete);
		holder.tv_duration = (TextView) rowView.findViewById(R.id.tv_duration);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) width,
				(int) width);
		holder.rl_share.setLayoutParams(params);

		// The inner images are the cell width minus the dim40 dimension, e.g. a 300 px cell with a
		// 40 px gap gives 260 px images.
		float gap = mActivity.getApplicationContext().getResources()
				.getDimension(R.dimen.dim40);
		holder.iv_add_img.getLayoutParams().height = (int) (width - gap);
		holder.iv_add_img.getLayoutParams().width = (int) (width - gap);
		holder.iv_add_img_show.getLayoutParams().height = (int) (width - gap);
		holder.iv_add_img_show.getLayoutParams().width = (int) (width - gap);
		holder.tv_duration.getLayoutParams().width = (int) (width - gap);
		
		LocalMedia model = (LocalMedia) mList.get(position);
		// 路径为空时显示添加按钮
		if (TextUtils.isEmpty(model.getPath())) {
			holder.iv_delete.setVisibility(View.GONE);
			holder.iv_add_img_show.setImageBitmap(BitmapFactory
					.decodeResource(mActivity.getResources(),
							R.drawable.btn_add_describe));
			holder.tv_duration.setVisibility(View.GONE);
		} else {
			holder.iv_delete.setVisibility(View.VISIBLE);
			int mimeType = model.getMimeType();
			int chooseModel = PictureMimeType.isPictureType(model
					.getPictureType());
			long duration = model.getDuration();
			// The duration label is visible when isPictureType returns 2. Audio items force it
			// visible with the audio icon, and all other items get the video icon.
			holder.tv_duration
					.setVisibility(chooseModel == 2 ? View.VISIBLE : View.GONE);
			if (mimeType == PictureMimeType.ofAudio()) {
				holder.tv_duration.setVisibility(View.VISIBLE);
				Drawable drawable = ContextCompat.getDrawable(mActivity,
						R.drawable.picture_audio);
				StringUtils.modifyTextViewDrawable(holder.tv_duration,
						drawable, 0);
			} else {
				Drawable drawable = ContextCompat.getDrawable(mActivity,
						R.drawable.video_icon);
				StringUtils.modifyTextViewDrawable(holder.tv_duration,
						drawable, 0);
			}
			holder.tv_duration.setText(DateUtils.timeParse(duration));
			
			String path;
			// The compressed path wins whenever isCompressed is true, whether or not the media was
			// cut. The cut path is used only for cut, uncompressed media, and otherwise the
			// original path is shown.
			if (model.isCut() && !model.isCompressed()) {
				// 裁剪过
				path = model.getCutPath();
			} else if (model.isCompressed() || (model.isCut() && model.isCompressed())) {
				// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
				path = model.getCompressPath();
			} else {
				// 原图
				path = model.getPath();
			}
			// Glide centre-crops the file into the square cell and shows the loading placeholder
			// until the file is ready. It caches both the source and the transformed image on
			// disk.
			RequestOptions options = new RequestOptions()
					.centerCrop()
					.placeholder(R.drawable.ic_loading_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL);
			Glide.with(mActivity)
					.load(path)
					.apply(options)
					.into(holder.iv_add_img_show);
		}
		// onclick reads this position tag back through toString and Integer.valueOf.
		holder.iv_add_img.setTag(position);
		holder.iv_add_img.setOnClickListener(onclick);
		holder.iv_delete.setTag(position);
		holder.iv_delete.setOnClickListener(onclick);
		return rowView;
	}

	private class ViewHolder {
		ImageView iv_add_img_show;
		ImageView iv_add_img;
		ImageView iv_delete;
		TextView tv_duration;
		RelativeLayout rl_share;
	}

	/**
	 * Both ids make the same call, and the listener tells delete from add by the view's id.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = Integer.valueOf(v.getTag().toString());
			switch (v.getId()) {
			case R.id.iv_delete:
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
				break;
			case R.id.iv_add_img:

				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
				break;
			default:
				break;
			}
		}
	};
}
