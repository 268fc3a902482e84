/*
 * Finishes a third-party sign-in by collecting a phone number or email, a verification code, a
 * password, a nickname and an optional referrer, then registering that identity with the server.
 * The third-party type, id, name and avatar come from the launching intent and prefill the
 * nickname and avatar. The code button checks the contact and requests a code, and a successful
 * send starts a 60-second countdown. The login button runs check() and then register().
 * onTaskSuccess sorts server replies by request code, and a bind reply logs in with the user kept
 * from the earlier register reply.
 */
package com.zalbezo.maoquan.activity.me;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ThirdLoginActivity extends BaseAppProtocolActivity implements View.OnClickListener {

	/* 手机号码 */
	private EditText et_phone;
	/* 密码 */
	private EditText et_pswd;
	/* 登陆 */
	private TextView tv_login;
	/* 第三方类型 */
	private String thirtype;
	/* 用户名 */
	private String userName;
	/* 第三方唯一id */
	private String thirtyId;
	/* 头像 */
	private String userImg;
	/* 当前用戶 */
	private UserModel fuser;
	/* 验证码 */
	private EditText et_code;
	/* 获取验证码 */
	private TextView tv_getcode;
	/**
	 * Set by check() on each login tap and read later by register(), so both always match the last
	 * validated input.
	 */
	private String phone;
	private String pswd;
	/* 验证码倒计时 */
	private TimeCount timeCount;
	/* 头像 */
	private ImageView iv_avatar;
	/* 用户名 */
	private EditText et_nickname;
	/* 推荐人手机号码 */
	private EditText et_tjr_phone;

	/**
	 * The layout id goes to the base class, which inflates it before findIds() and initViews()
	 * run.
	 */
	public ThirdLoginActivity() {
		super(R.layout.act_third_login);
	}

	@Override
	public void getIntentData() {
		// The extras must hold a "data" map with all four keys; a missing key makes toString()
		// throw before any view is set up.
		HashMap<String, String> data = new HashMap<String, String>();
		data = (HashMap<String, String>) getIntent().getExtras()
				.getSerializable("data");
		thirtype = data.get("thirtype").toString();
		thirtyId = data.get("thirtyId").toString();
		userImg = data.get("userImg").toString();
		userName = data.get("userName").toString();
	}

	@Override
	public void findIds() {
		// The large corner radius on the rounded displayer draws the avatar as a circle, and the
		// default head image covers loading, empty and failed URLs.
		mImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_head_default)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_head_default)
				.showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1000))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		tv_login = (TextView) findViewById(R.id.tv_login);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_tjr_phone = (EditText) findViewById(R.id.et_tjr_phone);
	}

	@Override
	public void initViews() {
		et_nickname.setText(userName);
		loadWebImageFull(iv_avatar, userImg);

		// 60000 ms total with a 1000 ms tick gives a 60-second cooldown for the code button; it is
		// only started after a code has been sent.
		timeCount = new TimeCount(60000, 1000);
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching views of a destroyed activity.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_third_register".equals(result.getRequest_code())) {
			// The user is stored in fuser because a later bind reply carries no user, and it logs
			// in with this one.
			final UserModel user = (UserModel) result.getResult();
			user.setFirst(false);
			fuser = user;
			// "可以绑定" means the phone is already registered, so the user is asked before this
			// third-party account is bound to it using the returned token.
			if (result.getMsg().equals("可以绑定")) {
				DialogUtil.getAlertDialog(this, "", "该手机号已经注册，是否绑定该第三方账号？", "确定",
						"取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								binderPhone(user.getToken());
							}
						}).show();

			} else if (result.getMsg().equals("可以重新绑定")) {
				// Each branch uses the same bind call and only changes the dialog text; any
				// thirtype other than "1" or "2" falls to the last branch.
				if ("1".equals(thirtype))// 微信解绑
				{
					DialogUtil.getAlertDialog(this, "", "该账号已经绑定微信，是否解绑并且绑定当前登录的微信？",
							"确定", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									binderPhone(user.getToken());
								}
							}).show();
				} else if ("2".equals(thirtype))// 微博解绑
				{
					DialogUtil.getAlertDialog(this, "", "该账号已经绑定微博，是否解绑并且绑定当前登录的微博？",
							"确定", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									binderPhone(user.getToken());
								}
							}).show();
				} else {
					DialogUtil.getAlertDialog(this, "", "该账号已经绑定豆瓣，是否解绑并且绑定当前登录的豆瓣？",
							"确定", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									binderPhone(user.getToken());
								}
							}).show();
				}
			} else {
				// Any other message counts as a direct login: the device is tagged "alluser" for
				// push, the alias is the user id without dashes (for example "a-b-c" becomes
				// "abc"), the user is saved, and all screens are closed before home opens.
				showToast("登录成功");
				Set<String> set = new HashSet<String>();
				set.add("alluser");
				JPushInterface.setTags(ThirdLoginActivity.this, set, null);
				JPushInterface.setAlias(this, user.getUserid()
						.replaceAll("-", ""), null);
				setNowUser(user);
				finishAll();
				startActivity(HomeMActivity.class);
			}

		} else if ("/login/sendValidCode.json".equals(result.getRequest_code())) {
			// 提示 请注意查收
			showToast("验证码发送成功，请注意查收");
			// The countdown starts only after the server confirms the send, so a failed request
			// leaves the button usable.
			timeCount.start();
		} else if ("rq_third_bingder".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			// Depends on fuser having been set by an earlier register reply; the bind request is
			// only sent from those dialogs.
			setNowUser(fuser);
			Set<String> set = new HashSet<String>();
			set.add("alluser");
			JPushInterface.setTags(ThirdLoginActivity.this, set, null);
			JPushInterface.setAlias(this, fuser.getUserid().replaceAll("-", ""),
					null);
			finishAll();
			startActivity(HomeMActivity.class);
		}
	}

	private void register() {
		// Phone and password come from the fields that check() captured, while code, nickname and
		// referrer are read from the views again. The referrer may be empty because check() does
		// not test it.
		ProtocolBill
				.getInstance()
				.thirdRigster(
						this,
						this,
						phone,
						pswd,
						thirtype,
						thirtyId,
						et_code.getText().toString().trim(),
						userImg,
						et_nickname.getText().toString().trim(),
						et_tjr_phone
								.getText()
								.toString().trim());
		
	}

	/**
	 * The token comes from the register reply's user and tells the server which account to bind
	 * the third-party id to.
	 */
	private void binderPhone(String token) {
		ProtocolBill.getInstance().binderPhone(this, this, thirtype, thirtyId,
				token);
	}

	private void initEvent() {
		tv_login.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			// Applies the same contact test as check(): the input must be non-empty and pass as
			// either a mobile number or an email.
			if (TextUtils.isEmpty((et_phone.getText().toString().trim()))) {
				showToast("请输入手机号或者邮箱");
			} else if (!VerifyUtil.isMobileNO(et_phone.getText().toString()
					.trim())
					&& !VerifyUtil.isMail(et_phone.getText().toString().trim())) {
				showToast(getString(R.string.hint_error_phone_or_mail));
			} else {
				ProtocolBill.getInstance().getCode(this, this,
						et_phone.getText().toString().trim(), "4");
			}
			break;
		case R.id.tv_login:
			check();
			break;
		}
	}

	/**
	 * Checks stop at the first failure with its own toast, in this order: contact present, contact
	 * format, code, nickname, then password length. Only when all pass is a request sent.
	 */
	private void check() {
		phone = et_phone.getText().toString().trim();
		pswd = et_pswd.getText().toString().trim();
		String code = et_code.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号或者邮箱");
		} else if (!VerifyUtil.isMobileNO(et_phone.getText().toString().trim())
				&& !VerifyUtil.isMail(et_phone.getText().toString().trim())) {
			showToast(getString(R.string.hint_error_phone_or_mail));
		} else if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
		} else if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
			showToast("请输入昵称");
		} else if (!checkPWD(pswd)) {
			showToast("密码不能少于6位");
		} else {
			register();
		}
	}

	/**
	 * A password of "12345" fails and "123456" passes; the trimmed length must be at least 6.
	 */
	private boolean checkPWD(String password) {
		if (password == null || password.length() < 6) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证码倒计时
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_getcode.setClickable(true);
			tv_getcode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder, so 59999 ms shows "59s". Every tick also keeps
			// the button unclickable until onFinish restores it.
			tv_getcode.setText(millisUntilFinished / 1000 + "s");
			tv_getcode.setClickable(false);
		}
	}
}
