/*
 * Shares an image straight to one chosen platform (Sina Weibo, QQ, WeChat or WeChat Moments)
 * through ShareSDK, without showing a platform picker. Each public Share method stores the
 * caller's ShareSuccessListener and stamps the platform name on the ShareObj via toShare. share()
 * then builds image-type ShareParams and registers this object as the platform's action listener.
 * The onComplete, onError and onCancel callbacks are repackaged as MSG_ACTION_CALLBACK messages,
 * with arg1 coding 1 success, 0 failure and 2 cancel. They are posted through UIHandler back to
 * handleMessage, which shows a toast and notifies the stored listener.
 */
package com.zalbezo.maoquan.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.zalbezo.maoquan.R;

import java.util.HashMap;

/**
 * 现在分享没弹窗，只需点击分享按钮按钮即可分享而不需要弹出对话框供用户选择，自己写sharesdk的接口
 * 
 */
public class ShareUnshow implements Handler.Callback, PlatformActionListener {

	private ShareObj mShareData;
	private Context mContext;
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	private static final int MSG_TOAST = 3;

	public ShareUnshow(ShareObj shareData, Context context) {
		mShareData = shareData;
		mContext = context;
	}

	/**
	 * Holds the listener from the most recent Share call, so a later call replaces the one an
	 * earlier share will report to.
	 */
	private ShareSuccessListener listener;

	public void ShareSina(ShareSuccessListener listener) {
		this.listener = listener;
		String platName = SinaWeibo.NAME;
		toShare(platName);
	}

	public void ShareQQ(ShareSuccessListener listener) {
		this.listener = listener;
		String platName = QQ.NAME;
		toShare(platName);
	}

	public void ShareWechat(ShareSuccessListener listener) {
		this.listener = listener;
		String platName = Wechat.NAME;
		toShare(platName);
	}

	public void ShareWechatMoments(ShareSuccessListener listener) {
		this.listener = listener;
		String platName = WechatMoments.NAME;
		toShare(platName);
	}

	private void toShare(String platName) {
		// A null share object is replaced by an empty ShareObj so setPlatName has a target; the
		// image URL is then whatever an empty ShareObj holds.
		if (mShareData == null) {
			mShareData = new ShareObj();
		}
		// An empty platform name stops here, so share() never runs and no callback reaches the
		// listener.
		if (!TextUtils.isEmpty(platName)) {
			mShareData.setPlatName(platName);

			share();

		}
	}

	protected Toast mToast;

	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// The toast is created once and reused, so a new message replaces the text on screen
			// instead of queueing another toast.
			if (mToast == null) {
				mToast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
			}
			mToast.setText(msg);
			mToast.show();
		}
	}

	private void showNotification(long cancelTime, int stringId) {
		try {
			String text = mContext.getResources().getString(stringId);
			Context app = mContext;
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancelling the fixed notification id first means each call replaces any earlier
			// notification posted by this method rather than adding a second one.
			nm.cancel(165191050);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.ic_launcher, text, when);
			PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.flags = Notification.FLAG_AUTO_CANCEL; // 此处设置FLAG_AUTO_CANCEL,目的是当点击后取消显示在状态栏的通知图标
			nm.notify(165191050, notification);

			// 指定时间后，将此信息从通知栏移除
			if (cancelTime > 0) {
				// The delayed message carries the manager and the same id, and handleMessage
				// cancels it after cancelTime milliseconds; zero or negative leaves the
				// notification until tapped.
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = 165191050;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void share() {
		MobSDK.init(mContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		Platform plat = null;
		plat = ShareSDK.getPlatform(mShareData.getPlatName());
		Platform.ShareParams shareParams = new Platform.ShareParams();
		// Only WeChat Moments gets a caption text; the other platforms receive the image URL
		// alone.
		if (mShareData.getPlatName().equals(WechatMoments.NAME)) {
			shareParams.setText("晒猫");
		}
		shareParams.setImageUrl(mShareData.imageUrl);
		shareParams.setShareType(Platform.SHARE_IMAGE);
		// Registering this before share() routes the platform's result callbacks into onComplete,
		// onError and onCancel.
		plat.setPlatformActionListener(this);
		plat.share(shareParams);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel is coded as arg1 2; handleMessage reads only arg1 for this message, not the
		// platform in obj.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);// 回调函数
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Success is coded as arg1 1, with the result map carried in obj.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = res;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

		t.printStackTrace();

		// Failure is coded as arg1 0, after the stack trace has been printed.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 0;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CALLBACK: {
			// A cancel is reported to the listener as ShareFail, the same as an error, so the
			// listener cannot tell the two apart.
			switch (msg.arg1) {
			case 1: {
				// 成功
				showToast("分享成功");
				if (listener != null) {
					listener.ShareSuccess();
				}
			}
				break;
			case 0: {
				// 失败
				showToast("分享失败");
				if (listener != null) {
					listener.ShareFail();
				}
			}
				break;
			case 2: {
				// 取消
				showToast("分享取消");
				if (listener != null) {
					listener.ShareFail();
				}
			}
				break;
			}
		}
			break;
		case MSG_TOAST: {
			showToast(String.valueOf(msg.obj));
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}

		return false;
	}
}
