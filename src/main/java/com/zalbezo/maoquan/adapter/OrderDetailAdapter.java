/*
 * Binds ShoppinCarGoodsModel entries to item_order_detail rows, reusing each row's looked-up views
 * through a ViewHolder kept in the tag. Each row shows the goods image, title, unit price, count,
 * freight and total.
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
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;

import java.util.ArrayList;

/**
 * 生成订单商品列表
 */
public class OrderDetailAdapter extends BaseListAdapter<ShoppinCarGoodsModel> {

	public OrderDetailAdapter(Context context, ArrayList list, int resource) {
		super(context, list, resource);
		// Goods image options: the loading picture stands in while loading, for an empty URI and
		// on failure; images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
				.resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
				.showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_detail, null);
			holder = new ViewHolder();
			holder.tv_goods_title = (TextView) convertView.
					findViewById(R.id.tv_goods_title);
			holder.tv_goods_price = (TextView) convertView.
					findViewById(R.id.tv_goods_price);
			holder.tv_goods_num = (TextView) convertView.
					findViewById(R.id.tv_goods_num);
			holder.tv_goods_fare = (TextView) convertView.
					findViewById(R.id.tv_goods_fare);
			holder.tv_all_price = (TextView) convertView.
					findViewById(R.id.tv_all_price);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			// The holder is stored on the row so a recycled convertView reaches its child views
			// without another lookup.
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		ShoppinCarGoodsModel model = mList.get(position);

		loadWebImageFull(holder.iv_goods, model.getImage(), options);
		holder.tv_goods_title.setText(model.getCommodity());
		// Each label is plain string concatenation of the model's values, so a freight value of 5
		// reads "运费: 5元" and a null value prints as "null".
		holder.tv_goods_price.setText("价格: ￥" + model.getCommodityprice());
		holder.tv_goods_num.setText("数量: " + model.getCount());
		holder.tv_goods_fare.setText("运费: " + model.getFreightv() + "元");
		holder.tv_all_price.setText("￥" + model.getSumprice());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_goods_title;
		TextView tv_goods_price;
		TextView tv_goods_num;
		TextView tv_goods_fare;
		TextView tv_all_price;
		ImageView iv_goods;
	}
}
