/*
 * Binds a list of MyCollectModel items to recycled item_my_collect rows, each showing an image, a
 * title, a price with two decimals and a five-star rating. getView creates or reuses a ViewHolder
 * kept in the row's tag. It loads the image through the inherited loader, formats the price with
 * changeTwo and picks the star drawables with initScore. A click on a row's delete area is passed
 * to the inherited listener along with that row's position, which is stored in the clicked view's
 * tag, so the caller decides what removing an item does.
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
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.model.MyCollectModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Relies on BaseListAdapter for mInflater, mList, options, listener and loadWebImageFull, and
 * mList must hold MyCollectModel instances or the cast in getView throws ClassCastException.
 */
public class MyCollectAdapter extends BaseListAdapter {
	
	/**
	 * One listener instance serves every row. It reads the position back from the clicked view's
	 * tag rather than capturing it, so a recycled row reports the position it was last bound to.
	 */
	private View.OnClickListener onclick=new View.OnClickListener() {
		  
	   @Override
	   public void onClick(View v) {
		   // The tag is the Integer set in getView, turned into text and parsed back. A view with
		   // no tag would make toString throw NullPointerException.
		   int position=Integer.valueOf(v.getTag().toString());
		   switch (v.getId()) {
		 //删除
		case R.id.ll_delete_goods:
			// With no listener registered, the click is ignored.
			if (listener!=null) {
				listener.onCustomerListener(v, position);
			}
			break;
		default:
			break;
		}
	}
};

	public MyCollectAdapter(Context context, ArrayList list, int defaultImage) {
		super(context, list, defaultImage);
	}

	/**
	 * A null convertView means a fresh inflation whose child views are looked up once and cached
	 * in a ViewHolder. Otherwise the cached holder is read back from the tag, which is why every
	 * field below is rebound for the current position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.item_my_collect, null);
			holder.iv_collect_img = (ImageView) v.findViewById(R.id.iv_collect_img);
			holder.tv_collect_tag=(TextView) v.findViewById(R.id.tv_collect_tag);
			holder.tv_collect_content=(TextView) v.findViewById(R.id.tv_collect_content);
			holder.tv_bs=(TextView) v.findViewById(R.id.tv_bs);
			holder.tv_price=(TextView) v.findViewById(R.id.tv_price);
			holder.iv_type4_star1 = (ImageView) v.findViewById(R.id.iv_type4_star1);
			holder.iv_type4_star2 = (ImageView) v.findViewById(R.id.iv_type4_star2);
			holder.iv_type4_star3 = (ImageView) v.findViewById(R.id.iv_type4_star3);
			holder.iv_type4_star4 = (ImageView) v.findViewById(R.id.iv_type4_star4);
			holder.iv_type4_star5 = (ImageView) v.findViewById(R.id.iv_type4_star5);
			holder.ll_delete_goods=(LinearLayout) v.findViewById(R.id.ll_delete_goods);
			
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		MyCollectModel model=(MyCollectModel) mList.get(position);
		// Reassigns the inherited options on every bind. resetViewBeforeLoading clears a recycled
		// ImageView so the previous row's picture is not shown while the new one loads. The
		// default loading drawable also covers an empty URI and a failed load.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
				.showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loadWebImageFull(holder.iv_collect_img,model.getImage(), options);
		holder.tv_collect_content.setText(model.getCommodity());
		holder.tv_price.setText(changeTwo(model.getPrice()));
		// An item whose isgf is exactly the string "1" always shows five full stars. Any other
		// value, including null, uses the string AccountShow.calculateScore returns for the
		// model's score.
		if ("1".equals(model.getIsgf())) {
			initScore("5.0",holder);
		}else {
			initScore(AccountShow.calculateScore(model.getScore()),holder);
		}
		
		
		// The position is written to the delete view on every bind because the view is recycled,
		// and the shared onclick reads this value back.
		holder.ll_delete_goods.setTag(position);
		holder.ll_delete_goods.setOnClickListener(onclick);
		
		return v;
	}
	
	/**
	 * Turns a price string into text with exactly two decimals, for example "12.5" becomes "12.50"
	 * and "7" becomes "7.00". Null or empty input gives "0.00".
	 */
	private String changeTwo(String price){
		String result="0.00";
		if(price==null||"".equals(price)){
			result = "0.00";
		}else{
			// Text that is not a number makes Float.valueOf throw NumberFormatException, which is
			// not caught here and so propagates out of getView.
			float temp=Float.valueOf(price);
			// DecimalFormat takes its symbols from the default locale and rounds HALF_EVEN, so the
			// decimal separator can differ from a dot on some locales.
			DecimalFormat df=new DecimalFormat("0.00"); 
			result=df.format(temp);
		}
		return result;
	}

	/**
	 * Holds the row's child views so a recycled row skips findViewById. One instance lives in each
	 * row's tag.
	 */
	private class ViewHolder {
		LinearLayout ll_delete_goods;
		ImageView iv_collect_img;
		/**
		 * 懒人专享
		 */
		TextView tv_collect_tag;
		/**
		 * 标题
		 */
		TextView tv_collect_content;
		/**
		 * buff加成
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
	 * Maps a score string to five star backgrounds: ic_score2 for each whole point, ic_score1 for
	 * a trailing half and ic_score0 for the rest. For example, "3.5" gives three ic_score2, then
	 * one ic_score1, then one ic_score0. Matching is by exact string, so only "0" to "5" in half
	 * steps are recognised, with whole numbers accepted with or without ".0".
	 */
	private void initScore(String score,ViewHolder h) {
		
		// Every branch sets all five backgrounds, because a recycled row still carries the stars
		// of its previous item.
		if ("0".equals(score)||"0.0".equals(score)) {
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
		} else if ("1.0".equals(score)||"1".equals(score)) {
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
		} else if ("2.0".equals(score)||"2".equals(score)) {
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
		} else if ("3.0".equals(score)||"3".equals(score)) {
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
		} else if ("4.0".equals(score)||"4".equals(score)) {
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
		} else if ("5.0".equals(score)||"5".equals(score)) {
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score2);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score2);
		} else {
			// Any other string, such as null, "3.7" or "5.5", shows five ic_score0 stars, the same
			// as zero.
			h.iv_type4_star1.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star2.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star3.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star4.setBackgroundResource(R.drawable.ic_score0);
			h.iv_type4_star5.setBackgroundResource(R.drawable.ic_score0);
		}
	}

	
	

}
