/*
 * Restyles the title bar of the ShareSDK authorization page when it is created, giving the
 * third-party login screen a uniform look.
 */
package com.zalbezo.maoquan.adapter;

import android.util.TypedValue;
import android.view.View;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.zalbezo.maoquan.R;

/**
 * 分享登录的统一样式
 */
public class MyAuthPageAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        TitleLayout llTitle = getTitleLayout();
        // Sizes come from dimension resources in pixels, and the text size uses COMPLEX_UNIT_PX so
        // the pixel value is not scaled a second time.
        llTitle.setMinimumHeight(getActivity().getResources().getDimensionPixelSize(R.dimen.dim143));
        // Hides the title bar's second child, found by index.
        llTitle.getChildAt(1).setVisibility(View.GONE);
        llTitle.getTvTitle().setText("微博登录");
        llTitle.getTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.dim53));
        llTitle.getTvTitle().setTextColor(getActivity().getResources().getColor(R.color.c333333));
        llTitle.getBtnBack().setImageResource(R.drawable.btn_back);
    }
}
