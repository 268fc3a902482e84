/*
 * Shows a pager of large pictures passed as a serialized list in the "data" extra. An
 * ImageCountView reports the total count and the current page. initViews builds the adapter over
 * that list, so getIntentData must fill the list first. If no extras arrive, the initial empty
 * list gives zero pages and a count of zero.
 */
package com.zalbezo.maoquan.activity.show;

import android.support.v4.view.ViewPager;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.ViewPicPageAdapter;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.widgets.ImageCountView;
import com.zalbezo.maoquan.widgets.photozoom.ViewPagerFixed;

import java.util.ArrayList;

public class ViewBigPicActivity extends BaseActivity {
	private ViewPagerFixed vp_pic;
	private ArrayList<CatThingDetailPicModel> picModels = new ArrayList<CatThingDetailPicModel>();
	private int position = 0;
	private ViewPicPageAdapter adapter;
	private ImageCountView ic_pic_num;

	public ViewBigPicActivity() {
		super(R.layout.act_show_view_big);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			picModels = (ArrayList<CatThingDetailPicModel>) getIntent()
					.getExtras().getSerializable("data");
		}
	}

	@Override
	public void findIds() {
		vp_pic = (ViewPagerFixed) findViewById(R.id.vp_pic);
		ic_pic_num = (ImageCountView) findViewById(R.id.ic_pic_num);
	}

	@Override
	public void initViews() {
		adapter = new ViewPicPageAdapter(this, picModels, null);
		vp_pic.setAdapter(adapter);
		// The total comes from the list size, and the indicator starts on the first picture.
		ic_pic_num.setCountNum(picModels.size());
		ic_pic_num.setSelectOrder(0);
		vp_pic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int pagePosition) {

			}

			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
				// pagePosition here is the first page currently displayed. While dragging toward
				// the next page, the indicator keeps the earlier index until the drag settles, and
				// it updates on every scroll frame.
				ic_pic_num.setSelectOrder(pagePosition);
			}

			public void onPageScrollStateChanged(int state) {

			}
		});

	}

}
