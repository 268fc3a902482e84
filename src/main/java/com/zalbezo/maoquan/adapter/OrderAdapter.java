/*
 * Binds order rows for a list, each showing a counterpart's nickname, a status label, the order's
 * goods, a freight and total price, and one panel of action buttons picked by status and by
 * whether the list is in buyer or seller mode. getView reuses row views through a ViewHolder kept
 * in the row's tag. It calls showMenu to pick the panel, fills nested goods rows, and tags every
 * action button with the row position. Button taps go to one shared onclick listener, which hands
 * the view and position to the base class's listener. The isBuyer flag is read on every bind, so
 * it decides both the name shown and the panel chosen.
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
import com.zalbezo.maoquan.model.OrderModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Row data comes from mList, with inflation through mInflater and image loading through
 * loadWebImageFull, all from BaseListAdapter; this class only adds order-specific binding.
 */
public class OrderAdapter extends BaseListAdapter<OrderModel> {

	/**
	 * The list is passed on untyped, so its elements must be OrderModel instances or the get in
	 * getView fails with a ClassCastException.
	 */
	public OrderAdapter(Context context, ArrayList list, int defaultImage) {
		super(context, list, defaultImage);
		// Replaces the options field so goods thumbnails use the loading drawable as placeholder
		// for loading, empty URI and failure. The ImageView is reset before each load, which stops
		// a recycled row briefly showing another item's image. Results are cached in memory and on
		// disk, and decoded as RGB_565, which takes two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_loading_default).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
				.showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true) // 设置内存中下载图片下载
				.cacheOnDisk(true) // 设置磁盘中下载图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;

		// A null convertView means no row can be reused, so the layout is inflated and every child
		// is looked up once; later binds read the cached holder instead.
		if (rowView == null) {
			holder = new ViewHolder();

			// Inflated with a null parent, so the row is not attached here; the list attaches the
			// returned view itself.
			rowView = mInflater.inflate(R.layout.item_order_buy_sell, null);
			
			holder.tv_order_name = (TextView)rowView.findViewById(R.id.tv_order_name);
			holder.tv_order_state = (TextView)rowView.findViewById(R.id.tv_order_state);
			holder.ll_store_goods = (LinearLayout)rowView.findViewById(R.id.ll_store_goods);
			holder.tv_fare_bs = (TextView)rowView.findViewById(R.id.tv_fare_bs);
			holder.tv_fare_price = (TextView)rowView.findViewById(R.id.tv_fare_price);
			holder.tv_all_fare_bs = (TextView)rowView.findViewById(R.id.tv_all_fare_bs);
			holder.tv_all_fare_price = (TextView)rowView.findViewById(R.id.tv_all_fare_price);
			
			holder.tv_order_item_1_1 = (TextView)rowView.findViewById(R.id.tv_order_item_1_1);
			holder.tv_order_item_1_2 = (TextView)rowView.findViewById(R.id.tv_order_item_1_2);
			holder.tv_order_item_1_3 = (TextView)rowView.findViewById(R.id.tv_order_item_1_3);
			holder.ll_buy_state_1 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_1);
			
			holder.tv_order_item_2_0 = (TextView)rowView.findViewById(R.id.tv_order_item_2_0);
			holder.tv_order_item_2 = (TextView)rowView.findViewById(R.id.tv_order_item_2);
			holder.ll_buy_state_2 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_2);
			
			holder.tv_order_item_3_1 = (TextView)rowView.findViewById(R.id.tv_order_item_3_1);
			holder.tv_order_item_3_2 = (TextView)rowView.findViewById(R.id.tv_order_item_3_2);
			holder.tv_order_item_3_3 = (TextView)rowView.findViewById(R.id.tv_order_item_3_3);
			holder.ll_buy_state_3 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_3);
			
			holder.tv_order_item_4_1 = (TextView)rowView.findViewById(R.id.tv_order_item_4_1);
			holder.tv_order_item_4_2 = (TextView)rowView.findViewById(R.id.tv_order_item_4_2);
			holder.tv_order_item_4_3 = (TextView)rowView.findViewById(R.id.tv_order_item_4_3);
			holder.ll_buy_state_4 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_4);
			
			holder.ll_buy_state_5 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_5);
			holder.tv_order_item_5_1 = (TextView)rowView.findViewById(R.id.tv_order_item_5_1);
			holder.tv_order_item_5_2 = (TextView)rowView.findViewById(R.id.tv_order_item_5_2);
			
			holder.tv_order_item_6_1 = (TextView)rowView.findViewById(R.id.tv_order_item_6_1);
			holder.tv_order_item_6_2 = (TextView)rowView.findViewById(R.id.tv_order_item_6_2);
			holder.tv_order_item_6_3 = (TextView)rowView.findViewById(R.id.tv_order_item_6_3);
			holder.ll_buy_state_6 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_6);
			
			holder.tv_order_item_7_1 = (TextView)rowView.findViewById(R.id.tv_order_item_7_1);
			holder.tv_order_item_7_2 = (TextView)rowView.findViewById(R.id.tv_order_item_7_2);
			holder.ll_buy_state_7 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_7);
			
			holder.tv_order_item_8_1 = (TextView)rowView.findViewById(R.id.tv_order_item_8_1);
			holder.tv_order_item_8_2 = (TextView)rowView.findViewById(R.id.tv_order_item_8_2);
			holder.ll_buy_state_8 = (LinearLayout)rowView.findViewById(R.id.ll_buy_state_8);
			
			holder.tv_sell_item_1 = (TextView)rowView.findViewById(R.id.tv_sell_item_1);
			holder.ll_sell_state_1 = (LinearLayout)rowView.findViewById(R.id.ll_sell_state_1);
			
			holder.tv_sell_item_2_1 = (TextView)rowView.findViewById(R.id.tv_sell_item_2_1);
			holder.tv_sell_item_2_2 = (TextView)rowView.findViewById(R.id.tv_sell_item_2_2);
			holder.tv_sell_item_2_3 = (TextView)rowView.findViewById(R.id.tv_sell_item_2_3);
			holder.ll_sell_state_2 = (LinearLayout)rowView.findViewById(R.id.ll_sell_state_2);
			
			holder.tv_sell_item_3_0 = (TextView)rowView.findViewById(R.id.tv_sell_item_3_0);
			holder.tv_sell_item_3_1 = (TextView)rowView.findViewById(R.id.tv_sell_item_3_1);
			holder.tv_sell_item_3_2 = (TextView)rowView.findViewById(R.id.tv_sell_item_3_2);
			holder.ll_sell_state_3 = (LinearLayout)rowView.findViewById(R.id.ll_sell_state_3);
			
			holder.tv_sell_item_4_1 = (TextView)rowView.findViewById(R.id.tv_sell_item_4_1);
			holder.tv_sell_item_4_2 = (TextView)rowView.findViewById(R.id.tv_sell_item_4_2);
			holder.tv_sell_item_4_3 = (TextView)rowView.findViewById(R.id.tv_sell_item_4_3);
			holder.tv_sell_item_4_4 = (TextView)rowView.findViewById(R.id.tv_sell_item_4_4);
			holder.ll_sell_state_4 = (LinearLayout)rowView.findViewById(R.id.ll_sell_state_4);
			
			holder.tv_sell_item_5_1 = (TextView)rowView.findViewById(R.id.tv_sell_item_5_1);
			holder.tv_sell_item_5_2 = (TextView)rowView.findViewById(R.id.tv_sell_item_5_2);
			holder.tv_sell_item_5_3 = (TextView)rowView.findViewById(R.id.tv_sell_item_5_3);
			holder.ll_sell_state_5 = (LinearLayout)rowView.findViewById(R.id.ll_sell_state_5);
			
			holder.tv_sell_item_6_1 = (TextView)rowView.findViewById(R.id.tv_sell_item_6_1);
			holder.tv_sell_item_6_2 = (TextView)rowView.findViewById(R.id.tv_sell_item_6_2);
			holder.ll_sell_state_6 = (LinearLayout)rowView.findViewById(R.id.ll_sell_state_6);
			// The holder rides on the row's tag, which is how the else branch below finds it again
			// when the row is recycled.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// The position comes from the list widget, so it is expected to be within
		// 0..mList.size()-1.
		final OrderModel model = mList.get(position);
		
		// getStatus must hold a decimal integer string, or Integer.valueOf throws
		// NumberFormatException and the bind fails. It runs before any other binding, so stale
		// panels from a recycled row are hidden first.
		showMenu(holder, Integer.valueOf(model.getStatus()), getBuyer());
		
		// In buyer mode the row names the seller, and in seller mode it names the buyer, so the
		// user always sees the other party.
		if(getBuyer()){
			holder.tv_order_name.setText(model.getSellernickname());
		}else{
			holder.tv_order_name.setText(model.getUsernickname());
		}
		
		// getCommoditylist must not return null, because size() is called on it; an empty list
		// simply leaves the goods area with no rows.
		ArrayList<ShoppinCarGoodsModel> goodsModel = model.getCommoditylist();
		// Clearing first is required because a recycled row still holds the goods views of the
		// order it showed before; without it, goods would pile up across binds.
		holder.ll_store_goods.removeAllViews();
		for(int i = 0;i<goodsModel.size();i++){
			// A fresh goods view is inflated for every item on every bind, so these nested rows
			// are never reused.
			final View views = mInflater.inflate(R.layout.item_ll_order, null);
			ImageView iv_shopping_img = (ImageView)views.findViewById(R.id.iv_shopping_img);
			TextView tv_shopping_content = (TextView)views.findViewById(R.id.tv_shopping_content);
			TextView view = (TextView)views.findViewById(R.id.tv_bs);
			TextView tv_price = (TextView)views.findViewById(R.id.tv_price);
			TextView tv_num = (TextView)views.findViewById(R.id.tv_num);
			
			// Uses the options built in the constructor, so a missing or failing image shows the
			// loading drawable.
			loadWebImageFull(iv_shopping_img, goodsModel.get(i).getImage(),options);
			tv_shopping_content.setText(goodsModel.get(i).getCommodity());
			// Price text comes from changeTwo, so "12.5" shows as "12.50" and a null or empty
			// price shows as "0.00".
			tv_price.setText(changeTwo(goodsModel.get(i).getCommodityprice()));
			// Count is shown with an "x" prefix, so a count of 3 reads "x3".
			tv_num.setText("x"+goodsModel.get(i).getCount());
			holder.ll_store_goods.addView(views);
		}
		// Freight and order total go through the same two-decimal formatting as the goods prices.
		holder.tv_fare_price.setText(changeTwo(model.getFreightv()));
		holder.tv_all_fare_price.setText(changeTwo(model.getOrderprice()));
		
		// Tags are set again on every bind, not only at inflation, because a recycled row's
		// buttons still carry the position of the row they showed before. onclick reads this tag
		// to know which order was tapped.
		holder.tv_order_item_1_1.setTag(position);
		holder.tv_order_item_1_1.setOnClickListener(onclick);
		holder.tv_order_item_1_2.setTag(position);
		holder.tv_order_item_1_2.setOnClickListener(onclick);
		holder.tv_order_item_1_3.setTag(position);
		holder.tv_order_item_1_3.setOnClickListener(onclick);
		
		holder.tv_order_item_2_0.setTag(position);
		holder.tv_order_item_2_0.setOnClickListener(onclick);
		holder.tv_order_item_2.setTag(position);
		holder.tv_order_item_2.setOnClickListener(onclick);
		
		holder.tv_order_item_3_1.setTag(position);
		holder.tv_order_item_3_1.setOnClickListener(onclick);
		holder.tv_order_item_3_2.setTag(position);
		holder.tv_order_item_3_2.setOnClickListener(onclick);
		holder.tv_order_item_3_3.setTag(position);
		holder.tv_order_item_3_3.setOnClickListener(onclick);
		
		holder.tv_order_item_4_1.setTag(position);
		holder.tv_order_item_4_1.setOnClickListener(onclick);
		holder.tv_order_item_4_2.setTag(position);
		holder.tv_order_item_4_2.setOnClickListener(onclick);
		holder.tv_order_item_4_3.setTag(position);
		holder.tv_order_item_4_3.setOnClickListener(onclick);
		
		holder.tv_order_item_5_1.setTag(position);
		holder.tv_order_item_5_1.setOnClickListener(onclick);
		holder.tv_order_item_5_2.setTag(position);
		holder.tv_order_item_5_2.setOnClickListener(onclick);
		
		holder.tv_order_item_7_1.setTag(position);
		holder.tv_order_item_7_1.setOnClickListener(onclick);
		holder.tv_order_item_7_2.setTag(position);
		holder.tv_order_item_7_2.setOnClickListener(onclick);
		
		holder.tv_order_item_8_1.setTag(position);
		holder.tv_order_item_8_1.setOnClickListener(onclick);
		holder.tv_order_item_8_2.setTag(position);
		holder.tv_order_item_8_2.setOnClickListener(onclick);
		
		holder.tv_sell_item_1.setTag(position);
		holder.tv_sell_item_1.setOnClickListener(onclick);
		
		holder.tv_sell_item_2_1.setTag(position);
		holder.tv_sell_item_2_1.setOnClickListener(onclick);
		holder.tv_sell_item_2_2.setTag(position);
		holder.tv_sell_item_2_2.setOnClickListener(onclick);
		holder.tv_sell_item_2_3.setTag(position);
		holder.tv_sell_item_2_3.setOnClickListener(onclick);
		
		holder.tv_sell_item_3_0.setTag(position);
		holder.tv_sell_item_3_0.setOnClickListener(onclick);
		holder.tv_sell_item_3_1.setTag(position);
		holder.tv_sell_item_3_1.setOnClickListener(onclick);
		holder.tv_sell_item_3_2.setTag(position);
		holder.tv_sell_item_3_2.setOnClickListener(onclick);
		
		holder.tv_sell_item_4_1.setTag(position);
		holder.tv_sell_item_4_1.setOnClickListener(onclick);
		holder.tv_sell_item_4_2.setTag(position);
		holder.tv_sell_item_4_2.setOnClickListener(onclick);
		holder.tv_sell_item_4_3.setTag(position);
		holder.tv_sell_item_4_3.setOnClickListener(onclick);
		holder.tv_sell_item_4_4.setTag(position);
		holder.tv_sell_item_4_4.setOnClickListener(onclick);
		
		holder.tv_sell_item_5_1.setTag(position);
		holder.tv_sell_item_5_1.setOnClickListener(onclick);
		holder.tv_sell_item_5_2.setTag(position);
		holder.tv_sell_item_5_2.setOnClickListener(onclick);
		holder.tv_sell_item_5_3.setTag(position);
		holder.tv_sell_item_5_3.setOnClickListener(onclick);
		
		holder.tv_sell_item_6_1.setTag(position);
		holder.tv_sell_item_6_1.setOnClickListener(onclick);
		holder.tv_sell_item_6_2.setTag(position);
		holder.tv_sell_item_6_2.setOnClickListener(onclick);
		
		return rowView;
	}
	
	/**
	 * One listener serves every action button; the tapped view is passed on as-is, so the receiver
	 * can tell the action apart by its id.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the Integer set in getView, turned back into an int through its string
			// form.
			int position = Integer.valueOf(v.getTag().toString());
			// Each listed id forwards the same way, to listener.onCustomerListener(view,
			// position), and only when a listener has been set; nothing happens otherwise.
			switch (v.getId()) {
			
			// buy
			case R.id.tv_order_item_1_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_order_item_1_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_order_item_1_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_order_item_2_0:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
			case R.id.tv_order_item_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_order_item_3_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;	
				
			case R.id.tv_order_item_3_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_order_item_3_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
							
			case R.id.tv_order_item_4_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_order_item_4_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_order_item_4_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;	
				
			case R.id.tv_order_item_5_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;						

			case R.id.tv_order_item_5_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;						

			case R.id.tv_order_item_6_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_order_item_7_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_order_item_7_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;	
				
			case R.id.tv_order_item_8_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;						

			case R.id.tv_order_item_8_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;						
				
				//	sell	
				
			case R.id.tv_sell_item_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_2_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_sell_item_2_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_2_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_3_0:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_3_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_sell_item_3_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_4_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_sell_item_4_4:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_4_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_4_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_sell_item_5_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_sell_item_5_3:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_5_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;
				
			case R.id.tv_sell_item_6_2:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			case R.id.tv_sell_item_6_1:
				if(listener!=null){
					listener.onCustomerListener(v, position);
				}
				break;

			// Ids not named above are ignored, so a button only does something once its id is
			// added as a case here.
			default:
				break;
			}
		}
	};
	
	/**
	 * Formats a numeric string to exactly two decimals, with digits and separator taken from the
	 * default locale.
	 */
	private String changeTwo(String num){
		float change = 0;
		String change_num = "0.00";
		// A null or empty input returns "0.00" at once. Any other text must parse as a float, or
		// Float.valueOf throws NumberFormatException.
		if(num!=null&&!"".equals(num)){
			change = Float.valueOf(num);
		}else{
			return change_num;
		}
		// The pattern always keeps two fraction digits and at least one integer digit: 3 becomes
		// "3.00" and 0.5 becomes "0.50".
		DecimalFormat df=new DecimalFormat("0.00");
		return df.format(change);
	}
	
	/**
	 * Sets the status label and shows at most one action panel for the given status, choosing a
	 * buy panel when isbuyer is true and a sell panel otherwise.
	 */
	private void showMenu(ViewHolder hoder,int state,boolean isbuyer){
		// Every panel is hidden first because a recycled row keeps the visibility it had for its
		// last order. Without this, two panels could show at once.
		hoder.ll_buy_state_1.setVisibility(View.GONE);
		hoder.ll_buy_state_2.setVisibility(View.GONE);
		hoder.ll_buy_state_3.setVisibility(View.GONE);
		hoder.ll_buy_state_4.setVisibility(View.GONE);
		hoder.ll_buy_state_5.setVisibility(View.GONE);
		hoder.ll_buy_state_6.setVisibility(View.GONE);
		hoder.ll_buy_state_7.setVisibility(View.GONE);
		hoder.ll_buy_state_8.setVisibility(View.GONE);
		
		hoder.ll_sell_state_1.setVisibility(View.GONE);
		hoder.ll_sell_state_2.setVisibility(View.GONE);
		hoder.ll_sell_state_3.setVisibility(View.GONE);
		hoder.ll_sell_state_4.setVisibility(View.GONE);
		hoder.ll_sell_state_5.setVisibility(View.GONE);
		hoder.ll_sell_state_6.setVisibility(View.GONE);
		// Statuses 1 to 3 map to the matching buy and sell panels. Statuses 4, 6 and 8 share sell
		// panel 1 on the seller side, status 5 reuses buy panel 2, and status 10 uses buy panel 7
		// with sell panel 5.
		switch (state) {
		case 1:	//待付款
			hoder.tv_order_state.setText("待付款");
			if(isbuyer){
				hoder.ll_buy_state_1.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
			
		case 2://待发货
			hoder.tv_order_state.setText("待发货");
			if(isbuyer){
				hoder.ll_buy_state_2.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_2.setVisibility(View.VISIBLE);
			}
			break;
			
		case 3://待收货
			hoder.tv_order_state.setText("待收货");
			if(isbuyer){
				hoder.ll_buy_state_3.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_3.setVisibility(View.VISIBLE);
			}
			break;
			
		// Status 4 (awaiting review) shows buy panel 4 to the buyer but sell panel 1 to the
		// seller.
		case 4://待评价
			hoder.tv_order_state.setText("待评价");
			if(isbuyer){
				hoder.ll_buy_state_4.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
			
		// Status 5 (refund requested) shows buy panel 2, the same panel as awaiting shipment, and
		// sell panel 4.
		case 5://退款申请中
			hoder.tv_order_state.setText("退款申请中");
			if(isbuyer){
				hoder.ll_buy_state_2.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_4.setVisibility(View.VISIBLE);
			}
			break;
			
		case 6://等待发送退货
			hoder.tv_order_state.setText("等待发送退货");
			if(isbuyer){
				hoder.ll_buy_state_5.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
			
		// Statuses 7, 9, 11 and 12 only set the label, so every panel stays hidden and the row has
		// no actions.
		case 7://已完成
			hoder.tv_order_state.setText("已完成");
			
			break;
			
		case 8://待评价
			hoder.tv_order_state.setText("待评价");
			if(isbuyer){
				hoder.ll_buy_state_8.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_1.setVisibility(View.VISIBLE);
			}
			break;
			
		case 9://买家已取消
			hoder.tv_order_state.setText("买家已取消");
			break;
			
		case 10://等待收退货
			hoder.tv_order_state.setText("等待收退货");
			if(isbuyer){
				hoder.ll_buy_state_7.setVisibility(View.VISIBLE);
			}else{
				hoder.ll_sell_state_5.setVisibility(View.VISIBLE);
			}
			
			break;
		
		case 11://退货成功
			hoder.tv_order_state.setText("退货成功");
			break;
			
		case 12://卖家已取消
			hoder.tv_order_state.setText("卖家已取消");
			break;

		// An unknown status leaves every panel hidden and does not touch tv_order_state, so a
		// recycled row keeps the label it last showed.
		default:
			break;
		}
	}

	/**
	 * Defaults to false, so the adapter binds in seller mode until setBuyer(true) is called.
	 */
	private boolean isBuyer = false;
	
	/**
	 * Read on each getView, so a change only affects rows bound after it is made.
	 */
	public void setBuyer(boolean isBuyer){
		this.isBuyer = isBuyer;
	}
	
	public boolean getBuyer(){
		return isBuyer;
	}
	/**
	 * Caches each row's child views so findViewById runs once per inflated row and not once per
	 * bind. Fields are filled in getView and read there and in showMenu.
	 */
	private class ViewHolder {
		TextView tv_order_name;
		TextView tv_order_state;
		
		TextView tv_fare_bs;
		TextView tv_fare_price;
		
		TextView tv_all_fare_bs;
		TextView tv_all_fare_price;
		
		TextView tv_order_item_1_1;
		TextView tv_order_item_1_2;
		TextView tv_order_item_1_3;
		LinearLayout ll_buy_state_1;
		
		TextView tv_order_item_2_0;
		TextView tv_order_item_2;
		LinearLayout ll_buy_state_2;
		
		TextView tv_order_item_3_1;
		TextView tv_order_item_3_2;
		TextView tv_order_item_3_3;
		LinearLayout ll_buy_state_3;
		
		TextView tv_order_item_4_1;
		TextView tv_order_item_4_2;
		TextView tv_order_item_4_3;
		LinearLayout ll_buy_state_4;
		
		LinearLayout ll_buy_state_5;
		TextView tv_order_item_5_1;
		TextView tv_order_item_5_2;
		
		TextView tv_order_item_6_1;
		TextView tv_order_item_6_2;
		TextView tv_order_item_6_3;
		LinearLayout ll_buy_state_6;
		
		TextView tv_order_item_7_1;
		TextView tv_order_item_7_2;
		LinearLayout ll_buy_state_7;
		
		TextView tv_order_item_8_1;
		TextView tv_order_item_8_2;
		LinearLayout ll_buy_state_8;
		
		TextView tv_sell_item_1;
		LinearLayout ll_sell_state_1;
		
		TextView tv_sell_item_2_1;
		TextView tv_sell_item_2_2;
		TextView tv_sell_item_2_3;
		LinearLayout ll_sell_state_2;
		
		TextView tv_sell_item_3_0;
		TextView tv_sell_item_3_1;
		TextView tv_sell_item_3_2;
		LinearLayout ll_sell_state_3;
		
		TextView tv_sell_item_4_1;
		TextView tv_sell_item_4_2;
		TextView tv_sell_item_4_3;
		TextView tv_sell_item_4_4;
		LinearLayout ll_sell_state_4;
		
		TextView tv_sell_item_5_1;
		TextView tv_sell_item_5_2;
		TextView tv_sell_item_5_3;
		LinearLayout ll_sell_state_5;
		
		TextView tv_sell_item_6_1;
		TextView tv_sell_item_6_2;
		LinearLayout ll_sell_state_6;
		
		/**
		 * Container for the goods views that getView clears and rebuilds on every bind.
		 */
		LinearLayout ll_store_goods;
	}
}
