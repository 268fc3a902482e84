/*
 * Static entry points that share one ShareObj to Sina Weibo, QQ, WeChat or WeChat Moments. Each
 * builds a fresh ShareUnshow with the activity as its context and calls the matching platform
 * method, passing the listener through.
 */
package com.zalbezo.maoquan.util;

import com.zenmelia.teamlibrary.activity.BaseActivity;

/**
 * 
 * Share to sina QQ ,wechat and wechatMoment
 * 
 */
public class ShareUtil {
	/**
	 * No reference to the ShareUnshow is kept here; results reach the caller only through the
	 * listener passed in.
	 */
	public static void shareSina(BaseActivity act, ShareObj shareData, ShareSuccessListener listener) {
		ShareUnshow share = new ShareUnshow(shareData, act);
		share.ShareSina(listener);
	}

	public static void shareQQ(BaseActivity act, ShareObj shareData, ShareSuccessListener listener) {
		ShareUnshow share = new ShareUnshow(shareData, act);
		share.ShareQQ(listener);
	}

	public static void shareWechat(BaseActivity act, ShareObj shareData, ShareSuccessListener listener) {
		ShareUnshow share = new ShareUnshow(shareData, act);
		share.ShareWechat(listener);
	}

	public static void shareWechatMoment(BaseActivity act, ShareObj shareData, ShareSuccessListener listener) {
		ShareUnshow share = new ShareUnshow(shareData, act);
		share.ShareWechatMoments(listener);
	}
}
