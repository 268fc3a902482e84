/*
 * Binds MyHomeSaleModel items to item_gv_my_home_sale cells, each sized to half the device width
 * and showing a square image, a price with two decimals, a title and a five-star rating. The
 * display options are built once in the constructor and shared by every image load. getView sizes
 * the image, and it reloads the picture only when the URL differs from the one remembered in the
 * image view's own tag. For an isgf item it shows a tag label with a fixed full rating. Otherwise
 * it computes the rating from a field chosen by the isScore flag, which callers set through
 * isScore(boolean).
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @Title: MyHomeSaleAdapter.java
 * @Package com.zalbezo.maoquan.adapter
 * @Description: 主页出售
 */

public class MyHomeSaleAdapter extends BaseListAdapter {

	/**
	 * Selects the rating source for items whose isgf is not "1": true uses getScore, false (the
	 * default) uses getGrade. It is read on every bind, so a change only affects rows bound after
	 * it.
	 */
	public boolean isScore = false;

	public MyHomeSaleAdapter(Context context, ArrayList list, int defaultImage) {
		super(context, list, defaultImage);
		// Built once here, so every getView reuses the same instance. resetViewBeforeLoading
		// blanks a recycled image before its new picture arrives.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
				.showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;
		// A fresh inflation looks the child views up once and stores the holder in the row's tag.
		// A recycled row reads the holder back, so everything below is rebound for the current
		// position.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.item_gv_my_home_sale, null);
			holder.ll_item_home_sale = (LinearLayout) v.findViewById(R.id.ll_item_home_sale);
			holder.ll_buff = (LinearLayout) v.findViewById(R.id.ll_buff);
			holder.iv_sale_img = (ImageView) v.findViewById(R.id.iv_sale_img);
			holder.tv_tag = (TextView) v.findViewById(R.id.tv_tag);
			holder.tv_sale_content = (TextView) v.findViewById(R.id.tv_sale_content);
			holder.tv_bs = (TextView) v.findViewById(R.id.tv_bs);
			holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
			holder.iv_type4_star1 = (ImageView) v.findViewById(R.id.iv_type4_star1);
			holder.iv_type4_star2 = (ImageView) v.findViewById(R.id.iv_type4_star2);
			holder.iv_type4_star3 = (ImageView) v.findViewById(R.id.iv_type4_star3);
			holder.iv_type4_star4 = (ImageView) v.findViewById(R.id.iv_type4_star4);
			holder.iv_type4_star5 = (ImageView) v.findViewById(R.id.iv_type4_star5);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The image edge is half the device width minus dim6 and dim2, truncated to int. For a
		// 1080-pixel width with dim6 at 12px and dim2 at 4px, that gives 540 - 12 - 4 = 524.
		int sale_img_w = (int) (ApplicationEx.getInstance().getDeviceWidth() / 2
				- mActivity.getResources().getDimension(R.dimen.dim6)
				- mActivity.getResources().getDimension(R.dimen.dim2));
		int sale_content_w = (int) (ApplicationEx.getInstance().getDeviceWidth() / 2
				- mActivity.getResources().getDimension(R.dimen.dim6));

		// Width and height get the same value so the image is square. The LayoutParams are changed
		// in place and take effect on the next layout pass.
		holder.iv_sale_img.getLayoutParams().width = sale_img_w;
		holder.iv_sale_img.getLayoutParams().height = sale_img_w;

		// The cast assumes each list element is a MyHomeSaleModel.
		final MyHomeSaleModel model = (MyHomeSaleModel) mList.get(position);

		// 图片地址未变时不重新加载
		if (holder.iv_sale_img.getTag() != null && holder.iv_sale_img.getTag().equals(model.getImage())){
			// The image view's own tag holds the last URL loaded into it, separate from the row's
			// tag that holds the ViewHolder. A null URL never matches, so it always goes to the
			// loader.
			holder.iv_sale_img.setTag(model.getImage());
		}else {
			// A new or different URL is loaded and then remembered, so rebinding a row whose URL
			// has not changed does not restart the load.
			loadWebImageFull(holder.iv_sale_img, model.getImage(), options);
			holder.iv_sale_img.setTag(model.getImage());
		}

		// Two-decimal formatting through changeTwo, where null or empty gives "0.00".
		holder.tv_price.setText(changeTwo(model.getPrice()));
		// isgf equal to "1" shows the tag label and a fixed full rating. Any other value,
		// including null, hides the label and computes the rating.
		if ("1".equals(model.getIsgf())) {
			holder.tv_tag.setVisibility(View.VISIBLE);
			// 前面留空给标签
			holder.tv_sale_content.setText("      "+model.getCommodity());
			initScore("5.0", holder);
		} else {
			holder.tv_tag.setVisibility(View.GONE);
			holder.tv_sale_content.setText(model.getCommodity());
			// AccountShow.calculateScore turns the raw field into the string that initScore
			// matches. Which field is used depends on isScore.
			if (isScore) {
				initScore(AccountShow.calculateScore(model.getScore()), holder);
			} else {
				initScore(AccountShow.calculateScore(model.getGrade()), holder);
			}
		}
		return v;
	}

	/**
	 * Sets the flag only and does not redraw rows that are already bound.
	 */
	public void isScore(boolean isScore) {
		this.isScore = isScore;
	}

	/**
	 * Formats a price to two decimals, for example "12.5" becomes "12.50". Null or empty gives
	 * "0.00", and non-numeric text makes Float.valueOf throw NumberFormatException. DecimalFormat
	 * uses the default locale's symbols and HALF_EVEN rounding.
	 */
	private String changeTwo(String price) {
		String result = "0.00";
		if (price == null || "".equals(price)) {
			result = "0.00";
		} else {
			float temp = Float.valueOf(price);
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(temp);
		}
		return result;
	}

	/**
	 * Caches the cell's child views, stored in the row's tag, so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		ImageView iv_sale_img;
		LinearLayout ll_item_home_sale;
		TextView tv_tag;
		/**
		 * buff加成
		 */
		LinearLayout ll_buff;
		/**
		 * 内容
		 */
		TextView tv_sale_content;
		/**
		 * bp加成
		 */
		TextView tv_bs;
		/**
		 * 价格
		 */
		TextView tv_price;
		/**
		 * 5分制评分星星的相关属性
		 */
		ImageView iv_type4_star1, iv_type4_star2, iv_type4_star3, iv_type4_star4, iv_type4_star5;

	}

	/**
	 * Maps a score string to five star backgrounds: ic_score2 per whole point, ic_score1 for a
	 * trailing half and ic_score0 for the rest. For example, "2.5" gives two ic_score2, one
	 * ic_score1 and two ic_score0. Only exact strings from "0" to "5" in half steps match.
	 */
	private void initScore(String score, ViewHolder h) {

		// Every branch sets all five stars, because a recycled cell keeps its previous item's
		// backgrounds otherwise.
		if ("0.0".equals(score) || "0".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);

		} else if ("0.5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score1);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("1.0".equals(score) || "1".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("1.5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score1);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("2.0".equals(score) || "2".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("2.5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score1);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("3.0".equals(score) || "3".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("3.5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score1);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("4.0".equals(score) || "4".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		} else if ("4.5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score1);
		} else if ("5.0".equals(score) || "5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score2);
		} else {
			// Any unmatched string, such as null or "4.2", shows five ic_score0 stars, the same as
			// zero.
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}
	}

}
