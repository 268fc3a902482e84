/*
 * Adds helpers to FragmentTitleBar that make its right text, left image or right image view
 * visible and set its text, color or click handler.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zenmelia.teamlibrary.widgets.FragmentTitleBar;

/**
 * 顶部导航
 * 
 */
public class TitleBar extends FragmentTitleBar {


	public TitleBar(Activity ct) {
		super(ct);
	}

	/**
	 * colors is a color resource id, resolved through the activity's resources, not a packed ARGB
	 * value.
	 */
	public void setRightColor(int colors)
	{
		tv_right.setTextColor(mActivity.getResources().getColor(colors));
	}

	/**
	 * Makes the left image visible before returning it, so callers that only fetch it still show
	 * it.
	 */
	public ImageView getLeft() {
		im_left.setVisibility(View.VISIBLE);
		return im_left;
	}

	public void setRightText(String right, View.OnClickListener listener) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(right);
		tv_right.setOnClickListener(listener);
	}
	public void setLeftOnclick(View.OnClickListener listener) {
		im_left.setVisibility(View.VISIBLE);
		im_left.setOnClickListener(listener);
	}
	public void setRightOnclick(View.OnClickListener listener) {
		im_right.setVisibility(View.VISIBLE);
		im_right.setOnClickListener(listener);
	}

}
