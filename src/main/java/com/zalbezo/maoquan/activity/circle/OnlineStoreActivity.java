/*
 * Shows a goods grid with a carousel header, filtered by a goods-source menu and sorted by a rank
 * menu, and both menus share one popup. Every load goes through getList, which first fetches the
 * carousel; getGoods then asks for the current page of goods with the chosen filter and sort. A
 * load can be the first one, pull-to-refresh, load-more, a menu choice or a delete broadcast. The
 * page counter moves before each request and steps back when a load-more fails or comes back
 * empty. A receiver for the delete action reloads page 1 without the empty-data toast.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.user.ProductDetailsActivity;
import com.zalbezo.maoquan.adapter.MainGoodsAdapter;
import com.zalbezo.maoquan.adapter.MyHomeSaleAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MainOfficeGoodsModel;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.widgets.CirclePageIndicator;
import com.zalbezo.maoquan.widgets.PTRGridView;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineStoreActivity extends BaseAppProtocolActivity implements View.OnClickListener, PTRGridView.PullEvent {
	private LinearLayout ll_official_goods,ll_rank,ll_all_type1,ll_all_type2,ll_all_type3;
	private TextView tv_official_goods_name,tv_all_1,tv_all_2,tv_all_3,tv_all_blank,tv_rank_name;
	private ImageView iv_check_all_1,iv_check_all_2,iv_check_all_3;
	private PopupWindow popupwindow;
	private PTRGridView ptr_gv_view;
	private MyHomeSaleAdapter adapter;
	private View customView;
	private View head;
	private ViewPager vp_product;
	private CirclePageIndicator indicator;//viewPager小圆点
	private MainGoodsAdapter adapter_goods;
	private RelativeLayout rl_pic;
	private String bs="";
	/**
	 * Passed unchanged as an argument in every getGoods request.
	 */
	private int tag1 = 1;
	private ArrayList<MainOfficeGoodsModel> pic_data=new ArrayList<MainOfficeGoodsModel>();//轮播pic数据
	private ArrayList<MyHomeSaleModel> listdata=new ArrayList<MyHomeSaleModel>();
	/**
	 * page starts at 1 and goes back to 1 on every refresh, menu choice and delete broadcast; tag
	 * stays set after the popup closes.
	 */
	private int page=1,tag=-1;//tag: 0-官方商品菜单 1-排序菜单
	private int pop_goods=1,pop_rank=1;//pop_goods: 1全部 2只看官方商品 3只看个人商品; pop_rank: 1新品优先 2评分由高到低 3价格由低到高
	/**
	 * Set by the delete broadcast so a reload that comes back empty shows no toast; cleared by the
	 * next page-1 result.
	 */
	private boolean isGb=false;
	
	public OnlineStoreActivity() {
		super(R.layout.act_online_store);
	}

	@Override
	public void getIntentData() {
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalbezo.maoquan.activity.circle.DeleteGoods");
		registerReceiver(mBroadcastReceiver, intentFilter);
		
		if (getIntent() != null && getIntent().getExtras()!=null) {
			// The extra must be a String or null; the cast throws ClassCastException for any other
			// type.
			bs = (String) getIntent().getExtras().getSerializable("data");
		}
	}
	
	@Override
	public void findIds() {
		// The header is inflated without a parent and handed to PTRGridView in initViews, so its
		// views are looked up through head rather than the activity.
		head = LayoutInflater.from(this).inflate(R.layout.head_online, null);
		vp_product=(ViewPager)head.findViewById(R.id.vp_product);
		rl_pic=(RelativeLayout)head.findViewById(R.id.rl_pic);
		indicator=(CirclePageIndicator)head.findViewById(R.id.indicator);
		tv_official_goods_name=(TextView)findViewById(R.id.tv_official_goods_name);
		ll_official_goods=(LinearLayout)findViewById(R.id.ll_official_goods);
		tv_rank_name=(TextView)findViewById(R.id.tv_rank_name);
		ll_rank=(LinearLayout)findViewById(R.id.ll_rank);
		
		// One popup layout serves both menus; onClick rewrites its three row labels each time
		// either menu opens.
		customView = getLayoutInflater().inflate(R.layout.item_popview, null, false);
		tv_all_1=(TextView)customView.findViewById(R.id.tv_all_1);
		tv_all_2=(TextView)customView.findViewById(R.id.tv_all_2);
		tv_all_3=(TextView)customView.findViewById(R.id.tv_all_3);
		tv_all_blank=(TextView)customView.findViewById(R.id.tv_all_blank);
		ll_all_type1=(LinearLayout)customView.findViewById(R.id.ll_all_type1);
		ll_all_type2=(LinearLayout)customView.findViewById(R.id.ll_all_type2);
		ll_all_type3=(LinearLayout)customView.findViewById(R.id.ll_all_type3);
		iv_check_all_1=(ImageView)customView.findViewById(R.id.iv_check_all_1);
		iv_check_all_2=(ImageView)customView.findViewById(R.id.iv_check_all_2);
		iv_check_all_3=(ImageView)customView.findViewById(R.id.iv_check_all_3);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("设计师");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		
		// The popup is sized to the full device width and height; tapping tv_all_blank only
		// dismisses it.
		popupwindow = new PopupWindow(customView,ApplicationEx.getInstance().getDeviceWidth(),
						ApplicationEx.getInstance().getDeviceHeight());
		popupwindow.setAnimationStyle(R.style.noAnimTheme);
		
		int width=ApplicationEx.getInstance().getDeviceWidth();
		
		// The pager width is set to the device width, the same value given to MainGoodsAdapter.
		vp_product.getLayoutParams().width=width;
		adapter_goods=new MainGoodsAdapter(this, width, pic_data);
		vp_product.setAdapter(adapter_goods);
		adapter_goods.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				HashMap<String, String> map=new HashMap<String, String>();
				// A carousel tap opens the details for the goods at that pager position in
				// pic_data.
				map.put("goodsId", pic_data.get(position).getId());
				startActivity(ProductDetailsActivity.class, map);
			}
		});
		
		adapter = new MyHomeSaleAdapter(this, listdata, 0);
		ptr_gv_view = new PTRGridView(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 open nothing; for other cells the item id, not the position,
				// indexes listdata, so ids must match listdata indexes.
				if (!(position==0||position==1)) {
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("goodsId", listdata.get((int)id).getId());
					startActivity(ProductDetailsActivity.class, map);
				}
			}
		}, listdata, adapter, this, head);
		adapter.isScore(true);
		
		// Starts the carousel-then-goods chain for page 1.
		getList();
		ll_official_goods.setOnClickListener(this);
		ll_rank.setOnClickListener(this);
		ll_all_type1.setOnClickListener(this);
		ll_all_type2.setOnClickListener(this);
		ll_all_type3.setOnClickListener(this);
		tv_all_blank.setOnClickListener(this);
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// Only a load-more runs with a page above 1; a failed one gives its page back.
		if ("rq_get_goods_list".equals(result.getRequest_code()) && page>1) {
			page--;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_get_goods_list".equals(result.getRequest_code())) {
			ArrayList<MyHomeSaleModel> model = (ArrayList<MyHomeSaleModel>) result.getResult();
			if (page == 1) {
				// Page 1 replaces the grid contents rather than appending.
				ptr_gv_view.initListView(model);
				// The toast needs both an empty carousel and an empty page, so a non-empty
				// carousel alone suppresses it.
				if (pic_data.size() == 0&& (model == null || model.size() == 0)) {
					if (!isGb) {
						showToast("暂无数据");
					}else {
						isGb=false;
					}
				}
				isGb=false;
			} else {
				// An empty load-more steps page back so the next pull asks again: page 3 empty
				// goes back to 2, and the next loadMoreList requests 3.
				if (model==null||model.size()==0) {
					page--;
				}
				ptr_gv_view.loadMoreList(model);
			}
		}else if ("rq_get_main_goods".equals(result.getRequest_code())) {
			ArrayList<MainOfficeGoodsModel> model = (ArrayList<MainOfficeGoodsModel>) result.getResult();
			// Cleared and notified before refilling, so the pager drops old pages even when the
			// new result is empty and rl_pic is hidden.
			pic_data.clear();
			adapter_goods.notifyDataSetChanged();
			if (model!=null&&!model.isEmpty()) {
				rl_pic.setVisibility(View.VISIBLE);
				pic_data.addAll(model);
			}else {
				rl_pic.setVisibility(View.GONE);
			}
			adapter_goods.notifyDataSetChanged();
			// Rebound after each refill so the indicator dots follow the new pic_data size.
			indicator.setViewPager(vp_product);
			// Goods are requested only from here, so no goods request goes out for a load whose
			// carousel request fails.
			getGoods();
		}
	}
	
	//获取轮播商品数据，成功后再获取商品列表
	private void getList(){
		ProtocolBill.getInstance().getMainGoods(this, this);
	}
	private void getGoods() {
		// The menu values are 1-based but sent 0-based: pop_goods 2 (official only) sends 1, and
		// pop_rank 3 (price low to high) sends 2.
		ProtocolBill.getInstance().getGoodsList(this, this, page, tag1, pop_goods-1, pop_rank-1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.ll_official_goods:
			// tag tells the row handlers below to write pop_goods instead of pop_rank.
			tag=0;
			tv_all_1.setText("全部");
			tv_all_2.setText("只看官方商品");
			tv_all_3.setText("只看个人商品 ");
			// Tapping the header again while the popup is open closes it instead of reopening it.
			if(popupwindow.isShowing()){
				popupwindow.dismiss();
			}else{
				// The saved choice is highlighted before the popup appears.
				showAll(pop_goods);
				popupwindow.showAsDropDown(ll_official_goods, 0, 2);
			}
			break;
		case R.id.ll_rank:
			tag=1;
			tv_all_1.setText("新品优先排序");
			tv_all_2.setText("评分由高到低排序");
			tv_all_3.setText("价格由低到高排序");
			if(popupwindow.isShowing()){
				popupwindow.dismiss();
			}else{
				showAll(pop_rank);
				// The rank menu drops below ll_official_goods, the same anchor the goods menu
				// uses.
				popupwindow.showAsDropDown(ll_official_goods, 0, 2);
			}
			break;
		case R.id.ll_all_type1:
			showAll(1);
			// Only the setting of the menu last opened changes; the other one keeps its value.
			if (tag==0) {
				pop_goods=1;
				tv_official_goods_name.setText("全部");
			}else {
				pop_rank=1;
				tv_rank_name.setText("新品优先排序");
			}
			
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			// Any choice restarts at page 1 and reloads both the carousel and the goods.
			page=1;
			getList();
			break;
		case R.id.ll_all_type2:
			showAll(2);
			if (tag==0) {
				pop_goods=2;
				tv_official_goods_name.setText("只看官方商品");
			}else {
				pop_rank=2;
				tv_rank_name.setText("评分由高到低排序");
			}
			
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			page=1;
			getList();
			break;
		case R.id.ll_all_type3:
			showAll(3);
			if (tag==0) {
				pop_goods=3;
				tv_official_goods_name.setText("只看个人商品");
			}else {
				pop_rank=3;
				tv_rank_name.setText("价格由低到高排序");
			}
			
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			page=1;
			getList();
			break;
		case R.id.tv_all_blank:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks one of the three popup rows as chosen: its text turns c6d94b6 and its check icon
	 * shows, while the other two turn cb8b8b8 and hide their icons. Values outside 1 to 3 change
	 * nothing.
	 */
	private void showAll(int menu){
		switch (menu) {
		case 1:
			tv_all_1.setTextColor(getResources().getColor(R.color.c6d94b6));
			tv_all_2.setTextColor(getResources().getColor(R.color.cb8b8b8));
			tv_all_3.setTextColor(getResources().getColor(R.color.cb8b8b8));
			iv_check_all_1.setVisibility(View.VISIBLE);
			iv_check_all_2.setVisibility(View.GONE);
			iv_check_all_3.setVisibility(View.GONE);
			break;
		case 2:
			tv_all_2.setTextColor(getResources().getColor(R.color.c6d94b6));
			tv_all_1.setTextColor(getResources().getColor(R.color.cb8b8b8));
			tv_all_3.setTextColor(getResources().getColor(R.color.cb8b8b8));
			iv_check_all_2.setVisibility(View.VISIBLE);
			iv_check_all_1.setVisibility(View.GONE);
			iv_check_all_3.setVisibility(View.GONE);
			break;
		case 3:
			tv_all_3.setTextColor(getResources().getColor(R.color.c6d94b6));
			tv_all_2.setTextColor(getResources().getColor(R.color.cb8b8b8));
			tv_all_1.setTextColor(getResources().getColor(R.color.cb8b8b8));
			iv_check_all_3.setVisibility(View.VISIBLE);
			iv_check_all_2.setVisibility(View.GONE);
			iv_check_all_1.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void refreshList() {
		page=1;
		getList();
	}
	
	@Override
	public void loadMoreList() {
		// page is raised before the request; onTaskFail or an empty result lowers it again.
		page++;
		getList();
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		   String action = intent.getAction();
		   if (action.equals("com.zalbezo.maoquan.activity.circle.DeleteGoods")) {
			   // After a goods deletion the grid reloads from page 1, and isGb hides the empty
			   // toast for that one reload.
			   page=1;
			   isGb=true;
			   getList();
		   }
		  }
		   
		 };
}
