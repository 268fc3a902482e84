/*
 * Looks up four title-bar views by id in the activity's current layout and lets callers set the
 * title, the left icon and the right text. It must be built after setContentView, or the lookups
 * find nothing and later calls on those views throw a NullPointerException.
 */
package com.zenmelia.teamlibrary.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.R;

/**
 * 作用：标题栏（绑定界面布局中已有的标题栏控件）
 */
public class FragmentTitleBar {
    protected Activity mActivity;
    protected ImageView im_left;
    protected ImageView im_right;
    protected TextView tv_right;
    protected TextView tv_title;

    /**
     * Visibility is left as the layout sets it. The left icon and right text appear only when a
     * method below makes them visible.
     */
    public FragmentTitleBar(Activity activity) {
        mActivity = activity;
        im_left = (ImageView) activity.findViewById(R.id.im_left);
        im_right = (ImageView) activity.findViewById(R.id.im_right);
        tv_right = (TextView) activity.findViewById(R.id.tv_right);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Replaces any earlier click listener on the left icon, including the one set by showLeft.
     */
    public void setLeftIcon(int drawableRes, View.OnClickListener listener) {
        im_left.setImageResource(drawableRes);
        im_left.setOnClickListener(listener);
        im_left.setVisibility(View.VISIBLE);
    }

    // 返回：关闭当前界面
    public void showLeft() {
        im_left.setVisibility(View.VISIBLE);
        im_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * Makes the right text visible. No method here hides it again.
     */
    public void setRightText(String text) {
        tv_right.setText(text);
        tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the view itself, so callers can attach a click listener or change its style.
     */
    public TextView getRightText() {
        return tv_right;
    }
}
