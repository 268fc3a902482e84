/*
 * Collects an account-type application made of a type chosen on a wheel dialog and an ID photo,
 * then submits both. Picking a photo runs showData, which builds a storage key and asks the server
 * for an upload address. onTaskSuccess stores that address in headUrl and starts mRunnable on a
 * worker thread, which re-encodes the image, uploads it and reports back to mHandler on the main
 * thread. Sending checks that a type and an address exist, then submits the type code with the
 * key. On success, the cached user is marked with the new type and status "0", and RESULT_OK is
 * returned to the caller.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.DiaMsgObj;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.DialogFragmentWheelOne;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 账号类型
 *
 */
public class AccountTypesProcessActivity extends TakeActivity implements
		View.OnClickListener, DialogFragmentWheelOne.CheckOneListener { 

	private ImageView iv_back;
	private RelativeLayout rl_account_type;
	private ImageView iv_id_photo;
	private TextView tv_contacts_title;
	private TextView tv_send;
	private TextView tv_account_type;
	private TextView tv_id_photo;
	/**
	 * Index into item_type chosen on the wheel. -1 means nothing has been chosen yet, and
	 * checkInfo rejects that.
	 */
	private int sel = -1;

	private final String item_type[] = { "繁育商", "宠物医院", "猫咖", "设计师", "医生" };
	private Dialog picDialog;
	private Dialog dialog;
	private LinearLayout ll_camera;
	private LinearLayout ll_select;
	private TextView tv_cancel;
	/**
	 * Local path of the picked image. It is used inside img_key and is also the file that
	 * mRunnable re-encodes and uploads.
	 */
	private String imgpath;
	/**
	 * Storage key sent with the application, built in showData.
	 */
	private String img_key;
	/**
	 * Upload address from the server. Empty means there is no photo, and a failed upload resets it
	 * to empty.
	 */
	private String headUrl = "";
	/**
	 * Records which row opened the wheel dialog, so both ReturnCheckOneMsg callbacks know which
	 * text to set.
	 */
	private int TextViewId;

	public AccountTypesProcessActivity() {
		super(R.layout.act_account_types_apply);
	}

	@Override
	public void findIds() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_account_type = (RelativeLayout) findViewById(R.id.rl_account_type);
		tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_account_type = (TextView) findViewById(R.id.tv_account_type);
		tv_id_photo = (TextView) findViewById(R.id.tv_id_photo);
		iv_id_photo = (ImageView) findViewById(R.id.iv_id_photo);
	}

	@Override
	public void initViews() {
		// Progress dialog shown while mRunnable uploads and dismissed by mHandler in both
		// outcomes.
		dialog = DialogUtil.getProgressDialog(this, "正在上传图片...");
		iv_back.setOnClickListener(this);
		iv_id_photo.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		rl_account_type.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_send_file_head".equals(result
				.getRequest_code())) {
			@SuppressWarnings("unchecked")
			ArrayList<String> model = (ArrayList<String>) result.getResult();
			for (int i = 0; i < model.size(); i++) {
				Log.e("图片地址：", model.get(i));
			}
			// Only the first returned address is used.
			headUrl = model.get(0);
			// The upload runs off the main thread, and its result reaches the UI only through
			// mHandler.
			new Thread(mRunnable).start();
			dialog.show();
		} else if ("rq_send_account_type"
				.equals(result.getRequest_code())) {
			showToast(result.getMsg());
			// Updates the locally cached user so later reads of the current user see the pending
			// type and status.
			UserModel userModel = getNowUser();
			userModel.setAccounttypestatus("0");
			// Maps the wheel index to a type code: index 0 gives "1", and any other index i gives
			// i + 2, so 1 gives "3" and 4 gives "6". "2" is never produced. onClick sends the same
			// mapping.
			userModel.setAccounttype("" + (sel == 0 ? sel + 1 : sel + 2));
			setNowUser(userModel);
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send:
			if (checkInfo()) {
				ProtocolBill.getInstance().sendAccountType(this, this,
						"" + (sel == 0 ? sel + 1 : sel + 2), img_key);
			}
			break;
		case R.id.rl_account_type:
			DialogReset(R.id.rl_account_type, 1);
			break;
		case R.id.iv_id_photo:
			showPicDialog();
			break;
		case R.id.ll_camera:
			takePhoto();
			picDialog.dismiss();
			break;
		case R.id.ll_select:
			selectFromAlbum();
			picDialog.dismiss();
			break;
		case R.id.tv_cancel:
			picDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/*
	 * 对话框
	 */
	private void DialogReset(int Id, int type) {
		TextViewId = Id;
		String title_name = "";
		DiaMsgObj obj = new DiaMsgObj();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Any fragment still under the "dialog" tag is removed in the same transaction before the
		// new wheel is shown.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		switch (TextViewId) {
		case R.id.rl_account_type:
			title_name = "选择账号类型";
			obj.setList_1(item_type);
			// Reopening the wheel starts at the previous choice, or at the first entry if nothing
			// has been chosen.
			if (sel != -1) {
				obj.setDefaultitem(sel);

			} else {
				obj.setDefaultitem(0);
			}
			break;
		}
		obj.setTitle(title_name);
		// Only type 1 shows a dialog. Any other type builds the object and shows nothing.
		if (1 == type) {
			DialogFragmentWheelOne newFragment = new DialogFragmentWheelOne();
			newFragment.newInstance(obj).show(ft, "");
		}
	}

	@Override
	public void ReturnCheckOneMsg(String selCont) {
		switch (TextViewId) {
		case R.id.rl_account_type:
			tv_account_type.setText(selCont);
			break;
		}
	}

	@Override
	public void ReturnCheckOneMsg(String checkcont, int checkItem) {
		switch (TextViewId) {
		case R.id.rl_account_type:
			tv_account_type.setText(checkcont);
			sel = checkItem;
			// A -1 index from the wheel is stored as 0, so confirming the wheel always counts as a
			// choice.
			if (checkItem == -1)
				sel = 0;
			break;
		}
	}

	private boolean checkInfo() {
		boolean flag = false;
		if (sel == -1) {
			showToast("请选择账号类型");
		} else if ("".equals(headUrl)) {
			showToast("请上传证件照片");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 上传证件照
	 */
	private void showPicDialog() {
		// The dialog is inflated once and then reused. The listeners send its three buttons back
		// to onClick.
		if (picDialog == null) {
			View rowView = mLayoutInflater
					.inflate(R.layout.dia_select_pic, null);
			picDialog = DialogUtil.getDialog(this, rowView);
			ll_camera = (LinearLayout) rowView.findViewById(R.id.ll_camera);
			ll_select = (LinearLayout) rowView.findViewById(R.id.ll_select);
			tv_cancel = (TextView) rowView.findViewById(R.id.tv_cancel);
		}
		ll_camera.setOnClickListener(this);
		ll_select.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		picDialog.show();
	}

	/**
	 * 记录所选图片并请求上传地址
	 * 
	 * @param filePath
	 */
	@Override
	protected void showData(String filePath, boolean isPhoto) {
		imgpath = filePath;
		// The date string is cut by character position into year, month and day. The key becomes
		// imgdata, the user id, user, year, month, day and imgpath, joined by slashes.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		img_key = "imgdata/" + getNowUser().getUserid() + "/user/"
				+ date.substring(0, 4) + "/" + date.substring(5, 7) + "/"
				+ date.substring(8, 10) + "/" + imgpath;
		ProtocolBill.getInstance().sendHeader(this, this, img_key);
	}

	// 证件照上传结果
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// what 1 means the upload call returned an empty string. The picked image is then
			// shown in the photo slot.
			case 1:
				dialog.dismiss();
				showToast("上传成功");
				loadLocImage(iv_id_photo, imgpath);
				break;
			case 2:
				dialog.dismiss();
				// Clearing headUrl makes checkInfo refuse to submit until a new upload address
				// arrives.
				headUrl = "";
				showToast("上传失败");
				break;

			}
			super.handleMessage(msg);
		}
	};

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			// Starts as "1", so if put throws, the value stays non-empty and the result is
			// reported as failure (what 2).
			String msg = "1";
			boolean flag;
			String tempPath = ProjectConfig.DIR_IMG + File.separator
					+ "temps.jpg";
			// The picked image is re-encoded into a fixed temp file, which is overwritten on each
			// upload.
			flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(imgpath,
					1000f, 1000f), tempPath);
			File file = new File(tempPath);
			// If saving failed, any leftover file at tempPath is deleted, so an older temp image
			// is not uploaded in its place.
			if (!flag && file.exists()) {
				file.delete();
			}
			try {
				msg = GetPictureUtil.put(headUrl, tempPath);
			} catch (Exception e) {
				Log.e("图片地址1：", headUrl);
				e.printStackTrace();
			}
			if ("".equals(msg)) {
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				message.what = 2;
				mHandler.sendMessage(message);
			}

		}
	};
}
