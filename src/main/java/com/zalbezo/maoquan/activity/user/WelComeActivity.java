/*
 * Shows a two-page first-launch pager with a page indicator, and closes when the adapter reports
 * an enter tap. The indicator is set to two dots with the first selected. It follows the position
 * that onPageScrolled reports while swiping. The adapter calls onCustomerListener through
 * setOnEnterListener, and that finishes the activity.
 */
package com.zalbezo.maoquan.activity.user;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.VPagerFirstInAdapter;
import com.zalbezo.maoquan.widgets.ImageCountView;

public class WelComeActivity extends BaseActivity implements OnCustomListener {
	private VPagerFirstInAdapter vpAdapter;
	private ViewPager vp_loading;
	private ImageCountView ll_countview;

	public WelComeActivity() {
		super(R.layout.act_loading);
	}

	@Override
	public void findIds() {
		vp_loading = (ViewPager) findViewById(R.id.vp_loading);
		ll_countview = (ImageCountView) findViewById(R.id.ll_countview);

	}

	@Override
	public void initViews() {
		vpAdapter = new VPagerFirstInAdapter(this);
		ll_countview.setCountNum(2);
		ll_countview.setSelectOrder(0);
		vp_loading.setAdapter(vpAdapter);
		vp_loading.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost page shown, so during a drag from page 0 the dot stays
				// on 0 until page 1 fully settles.
				ll_countview.setSelectOrder(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		vpAdapter.setOnEnterListener(this);
	}

	@Override
	public void onCustomerListener(View v, int position) {
		// The position passed in is ignored. Any enter event closes the screen.
		finish();
	}
}
