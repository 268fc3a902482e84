/*
 * Settings screen. It shows the app version and the size of the ProjectConfig.APP_PATH directory,
 * deletes that directory on tap, opens the password, help and contact screens, and logs out after
 * a confirmation. getFolderSize adds up file lengths recursively, and getFormatSize turns the byte
 * count into a two-decimal K, M, G or T string. Logout clears stored caches, saves the user's
 * mobile or email, clears the push alias and the current user, then starts LoginActivity.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.me.LoginActivity;
import com.zalbezo.maoquan.util.DeviceUtil;
import com.zalbezo.maoquan.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;

public class SetActivity extends BaseAppProtocolActivity implements View.OnClickListener {
	private ImageView iv_back;
	private LinearLayout ll_change_pwd,ll_clear_cache_num;
	private TextView tv_clear_cache_num;
	private LinearLayout ll_help;
	private LinearLayout ll_contact_us;
	private TextView tv_logout;
	private TextView tv_vision;

	public SetActivity() {
		super(R.layout.act_my_set);
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_change_pwd = (LinearLayout) findViewById(R.id.ll_change_pwd);
		tv_clear_cache_num = (TextView) findViewById(R.id.tv_clear_cache_num);
		ll_clear_cache_num = (LinearLayout) findViewById(R.id.ll_clear_cache_num);
		ll_help = (LinearLayout) findViewById(R.id.ll_help);
		ll_contact_us = (LinearLayout) findViewById(R.id.ll_contact_us);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_vision = (TextView) findViewById(R.id.tv_vision);
	}

	@Override
	public void initViews() {
		
		// An empty label means there is no cache to clear. The clear-cache click depends on this,
		// so "0K" is shown as an empty label.
		try {
			//如果存在缓存 则显示大小；如果没有，则显示空
			if(getTotalCacheSize(SetActivity.this)!=null&&!"0K".equals(getTotalCacheSize(SetActivity.this))){
			tv_clear_cache_num.setText(getTotalCacheSize(SetActivity.this));
			}else{
			tv_clear_cache_num.setText("");
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		iv_back.setOnClickListener(this);
		ll_clear_cache_num.setOnClickListener(this);
		ll_contact_us.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_change_pwd.setOnClickListener(this);
		tv_logout.setOnClickListener(this);

		String vision = DeviceUtil.getVersion(this);
		tv_vision.setText("当前版本："+vision);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_change_pwd:
			startActivity(ChangePWDActivity.class);
			break;
		case R.id.ll_clear_cache_num:
			// The label is set only in initViews and cleared here, so deletion runs at most once
			// per visit and only when the size was at least 1K.
			if(!"".equals(tv_clear_cache_num.getText().toString().trim())){
				FileUtils.deleteFile(new File(ProjectConfig.APP_PATH));
				tv_clear_cache_num.setText("");
				showToast("清除成功");
			}
			
			break;
		case R.id.ll_help:
			startActivity(HelpActivity.class);
			break;
		case R.id.ll_contact_us:
			startActivity(ConnectionUsActivity.class);
			break;
		case R.id.tv_logout:
				DialogUtil.getAlertDialog(SetActivity.this, "", "是否确认退出登录？", "确定", "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SPUtil.saveObjectToShare("key_is_first", "");

								// 复位动态缓存
								SPUtil.saveObjectToShare("rq_dongtai_cache", null);
								SPUtil.saveObjectToShare("rq_shamao_cache", null);
								SPUtil.saveObjectToShare("rq_maolife_cache", null);

								// Saves the mobile under key_LAST_PHONE, or the email when the
								// mobile is empty.
								if (TextUtils.isEmpty(getNowUser().getMobile())) {
									SPUtil.saveString("key_LAST_PHONE", getNowUser().getEmail());
								} else {
									SPUtil.saveString("key_LAST_PHONE", getNowUser().getMobile());	
								}
								

								JPushInterface.setAlias(SetActivity.this, "", null);
								
								// The current user is cleared only after its mobile or email has
								// been read above.
								setNowUser(null);
								
								startActivity(LoginActivity.class);
								finishAllExt(LoginActivity.class);
							}
						}).show();
		break;
		}
	}
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(new File(ProjectConfig.APP_PATH));

		return getFormatSize(cacheSize);
	}

	/**
	 * listFiles returns null for a missing path or a non-directory. The resulting exception is
	 * caught, so the total so far is returned, which is 0 for a missing path. Each subdirectory is
	 * summed by its own recursive call.
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);

				} else {
					size = size + fileList[i].length();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return size;
	}

	/**
	 * Each step divides by 1024 and the value is rounded half up to two places. For example, 1536
	 * bytes is 1.5K and gives "1.50K", 3145728 bytes gives "3.00M", and anything below 1024 bytes
	 * returns "0K".
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		String fileSizeString;
		if (kiloByte < 1) {
			return "0K";

		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
			return fileSizeString;
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			fileSizeString = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
			return fileSizeString;

		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			fileSizeString = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
			return fileSizeString;

		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		fileSizeString = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
		return fileSizeString;
	}
}
