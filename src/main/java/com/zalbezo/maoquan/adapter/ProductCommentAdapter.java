/*
 * Fills a product-review list. Each row shows a round avatar, the nickname, an account-type tag,
 * the date cut to the minute, five rating stars and the review text. getView reuses rows through
 * ViewHolder, builds image options for the avatar and loads it through the inherited
 * loadWebImageFull, then calls initScore to paint the stars. Reviews whose account type is "2" get
 * the tag of type "0" and always five full stars. Other reviews pass their own type to AccountShow
 * and their grade through calculateScore.
 */
package com.zalbezo.maoquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.ProductCommentModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;

public class ProductCommentAdapter extends BaseListAdapter<ProductCommentModel> {

	public ProductCommentAdapter(Context mInflater, ArrayList list, int defaultRes) {
		super(mInflater, list, defaultRes);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		// Views are found once when a row is inflated and kept in a ViewHolder set as the row's
		// tag. Later binds of a recycled row read them back from that tag.
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.item_product_comment, null);
			holder.iv_type3_headimg=(ImageView) rowView.findViewById(R.id.iv_type3_headimg);
			holder.tv_type3_name=(TextView) rowView.findViewById(R.id.tv_type3_name);
			holder.tv_user_tag=(TextView) rowView.findViewById(R.id.tv_user_tag);
			holder.iv_type4_star1=(ImageView) rowView.findViewById(R.id.iv_type4_star1);
			holder.iv_type4_star2=(ImageView) rowView.findViewById(R.id.iv_type4_star2);
			holder.iv_type4_star3=(ImageView) rowView.findViewById(R.id.iv_type4_star3);
			holder.iv_type4_star4=(ImageView) rowView.findViewById(R.id.iv_type4_star4);
			holder.iv_type4_star5=(ImageView) rowView.findViewById(R.id.iv_type4_star5);
			holder.tv_time=(TextView) rowView.findViewById(R.id.tv_time);
			holder.tv_comment_content=(TextView) rowView.findViewById(R.id.tv_comment_content);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		ProductCommentModel model = mList.get(position);
		// Built anew for every row and stored in the inherited options field. ic_head_default is
		// shown while loading, for an empty URI and on failure. resetViewBeforeLoading first
		// clears the earlier avatar of a recycled row. A 1000-pixel corner radius rounds the
		// avatar as far as its size allows, and RGB_565 stores two bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_head_default).resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.ic_head_default)
		.showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true)
		.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1000))
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadWebImageFull(holder.iv_type3_headimg, model.getHeadimg(),options);
		holder.tv_type3_name.setText(model.getNickname());
		// This check and the one before initScore test the same condition, so the type "0" tag and
		// the forced five-star rating always appear together.
		if(model.getAccounttype().equals("2")) {
			AccountShow.showAcountTypeWhite("0",holder.tv_user_tag);
		} else {
			AccountShow.showAcountTypeWhite(model.getAccounttype(),holder.tv_user_tag);
		}
		// A non-empty date needs at least 16 characters, or substring throws
		// StringIndexOutOfBoundsException. A "yyyy-MM-dd HH:mm:ss" value keeps everything up to
		// the minutes. When the date is null or empty, tv_time is cleared, so a recycled
		// row does not keep its earlier text.
		if(model.getCreate_date()!=null && !"".equals(model.getCreate_date())){
			holder.tv_time.setText(model.getCreate_date().substring(0, 16));
		} else {
			holder.tv_time.setText("");
		}

		// Type "2" skips the review's grade. For other types, the string from calculateScore must
		// match one of initScore's exact values, or all stars show ic_score0.
		if(model.getAccounttype().equals("2")) {
			initScore("5.0", holder);
		} else {
			initScore(AccountShow.calculateScore(model.getGrade()), holder);
		}
		holder.tv_comment_content.setText(model.getContent());
		return rowView;
	}

	/**
	 * 计算评分
	 */
	private void initScore(String score, ViewHolder holder){

		// Scores are matched as exact strings on a half-star scale. Each whole point sets one more
		// star to ic_score2, a trailing .5 sets the next star to ic_score1, and the rest get
		// ic_score0. For "2.5", stars one and two get ic_score2, star three ic_score1, and stars
		// four and five ic_score0. Every branch writes all five stars, so a recycled row keeps
		// nothing from its earlier review.
		if("0".equals(score) || "0.0".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("0.5".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score1);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("1".equals(score) || "1.0".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("1.5".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score1);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("2".equals(score) || "2.0".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("2.5".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score1);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("3".equals(score) || "3.0".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("3.5".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score1);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("4".equals(score) || "4.0".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}else if("4.5".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score1);
		}else if("5".equals(score) || "5.0".equals(score)){
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score2);
		}else {
			// Null and unmatched forms such as "4.50" or "4.2" land here and show five ic_score0
			// stars.
			holder.iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			holder.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}
	}


	/**
	 * Holds the ten views of one row, found once at inflation and reused on every later bind of
	 * that row.
	 */
	private class ViewHolder {
		ImageView iv_type3_headimg;
		TextView tv_type3_name;
		TextView tv_user_tag;
		ImageView iv_type4_star1;
		ImageView iv_type4_star2;
		ImageView iv_type4_star3;
		ImageView iv_type4_star4;
		ImageView iv_type4_star5;
		TextView tv_time;
		TextView tv_comment_content;
	}
}
