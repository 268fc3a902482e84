/*
 * Lists the comments for one goods item, whose id comes in the "data" extra, in a pull-to-refresh
 * list. Pulling down reloads page 1 and pulling up asks for the next page. Every result or failure
 * ends the refresh animation. page steps back when a load-more fails or returns nothing, so the
 * same page is asked for again next time.
 */
package com.zalbezo.maoquan.activity.circle;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.ProductCommentAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ProductCommentModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

public class ProduceCommentActivity extends BaseAppProtocolActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_goods_comment;
	private ProductCommentAdapter adapter;
	private String goodsId="";
	private ArrayList<ProductCommentModel> listdata=new ArrayList<ProductCommentModel>();
	private int page=1;
	
	public ProduceCommentActivity() {
		super(R.layout.act_produce_comment);
	}

	@Override
	public void getIntentData() {
		// goodsId stays empty when no extras are passed, and the request is still sent with it.
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			goodsId=(String)getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	public void findIds() {
		lv_goods_comment=(PullToRefreshListView)findViewById(R.id.lv_goods_comment);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("商品评价");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		
		adapter=new ProductCommentAdapter(this, listdata, 0);
		lv_goods_comment.setAdapter(adapter);
		lv_goods_comment.setOnRefreshListener(this);
		
		getGoodsComment();
	}
	
	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// Runs for every failed request, so the pull indicator stops after any failure.
		lv_goods_comment.onRefreshComplete();
		if (page>1) {
			page--;
		}
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		lv_goods_comment.onRefreshComplete();
		if ("rq_get_goods_comment".equals(result.getRequest_code())) {
			ArrayList<ProductCommentModel> model = (ArrayList<ProductCommentModel>) result.getResult();
			if (page==1) {
				// Page 1 clears the list first, so a refresh replaces the comments rather than
				// appending them.
				listdata.clear();
				if (model==null||model.size()==0) {
					showToast("暂无数据");
				}else {
					listdata.addAll(model);
				}
			}else {
				if (model==null||model.size()==0) {
					// For example, if page 4 comes back empty, page goes back to 3 and the
					// no-more-data toast shows.
					page--;
					showToast("没有更多数据");
				}else {
					listdata.addAll(model);
				}
			}
			// Notified in every branch, including an empty page 1, so a cleared list is redrawn
			// empty.
			adapter.notifyDataSetChanged();
		}
	}
	
	//获取商品评论数据
	private void getGoodsComment(){
		ProtocolBill.getInstance().getGoodsComment(this, this,goodsId,page);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page=1;
		getGoodsComment();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		getGoodsComment();
	}
}
