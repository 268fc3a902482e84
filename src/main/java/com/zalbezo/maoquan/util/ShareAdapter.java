/*
 * Restyles the title bar of the ShareSDK authorization page when the adapter is created. It hides
 * the logo, sets a dark background and a fixed height, hides the bar's second child, and resizes
 * the back button. It also centers the title, and for Sina Weibo sets the title text to 新浪微博.
 */
package com.zalbezo.maoquan.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalbezo.maoquan.R;

/**自定义分享授权页面的样式*/
public class ShareAdapter extends AuthorizeAdapter {
   
	public void onCreate() {
		Context context = getTitleLayout().getContext();
		// 隐藏logo
        hideShareSDKLogo();
        TitleLayout llTitle = getTitleLayout();
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        llTitle.setBackgroundColor(Color.parseColor("#2f2e33"));
        // getDimension returns a float, so the cast drops any fraction of the height.
        llTitle.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.dim150)));
        // The child is picked by index 1, so this relies on the order in which the framework
        // builds the title layout.
        llTitle.getChildAt(1).setVisibility(View.GONE);//隐藏图形性的东西
        llTitle.getBtnBack().setImageResource(R.drawable.btn_back);
        ViewGroup.LayoutParams lp = llTitle.getBtnBack().getLayoutParams();
        lp.width = context.getResources().getDimensionPixelOffset(
				R.dimen.dim53);
        lp.height = context.getResources().getDimensionPixelOffset(
				R.dimen.dim42);
        llTitle.getBtnBack().setLayoutParams(lp);
        llTitle.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dim35), 0, 0, 0);
        llTitle.getTvTitle().setGravity(Gravity.CENTER);
        llTitle.getTvTitle().setPadding(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dim88), 0);
        
        if (getPlatformName().equals(SinaWeibo.NAME)) {
       	 llTitle.getTvTitle().setText("新浪微博");
        }
	}

}
