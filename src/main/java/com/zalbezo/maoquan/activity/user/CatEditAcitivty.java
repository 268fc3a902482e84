/*
 * Edits an existing cat profile, chosen by the id in the "data" extra: photo, name, sex, neutered
 * state, birthday, breed and intro, with an option to delete the cat. Loading is chained: the
 * detail request fills the views and then requests the breed list, and the breed list is matched
 * against the detail's breed name to preselect a breed. On save with a new photo, sendHeader first
 * asks for an upload address, and a background thread compresses and uploads the image. The thread
 * then posts to mHandler, which sends the edit on the main thread. Without a new photo the edit is
 * sent at once. A successful edit or delete sends a broadcast and closes the screen, and the
 * single progress dialog covers both the upload and the edit.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.issue.RecordActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatDetailModel;
import com.zalbezo.maoquan.model.CatVarietyModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.DialogUtils;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CatEditAcitivty extends TakeActivity implements View.OnClickListener {

	private Dialog picDialog;
	private LinearLayout ll_camera, ll_select, ll_select_no_crop;
	private TextView tv_cancel;
	private ImageView iv_change_head;
	private TextView tv_change_head;
	private EditText et_nickname;
	private LinearLayout ll_edit_nickname;
	private SeekBar sb_sex;
	private TextView tv_birthday;
	private LinearLayout ll_edit_birthday;
	private SeekBar sb_hx;
	private TextView tv_cat_kind;
	private LinearLayout ll_edit_kind;
	private TextView tv_yljl;
	private LinearLayout ll_yljl;
	private EditText et_introduce;
	private LinearLayout ll_introduce;
	private TextView tv_delete;

	private CatDetailModel catDetailModel;

	/**
	 * headUrl is the upload address taken from the rq_send_file_head result. img_key is the
	 * storage key built by sendHeader and sent with the edit; it stays null until a photo upload
	 * has been started.
	 */
	private String headUrl, img_key;
	/**
	 * An empty value means no new photo was picked. showData sets it, and the save button reads it
	 * to decide whether to upload before editing.
	 */
	private String path = "";
	private Dialog dialog;
	/**
	 * Set while the upload thread runs and cleared by mHandler when the result arrives.
	 */
	private Thread thread;
	
	/**
	 * These are parallel arrays: the same index gives a breed's display name and its id.
	 */
	private String[] item_cat_kind;
	private String[] item_cat_kind_id;
	
	private Dialog dia_cat_kind;
	private Dialog dia_date;
	/**
	 * Index into the breed arrays of the confirmed breed; -1 while no breed is matched or chosen.
	 */
	private int sel_cat_kind = -1;
	/**
	 * The breed the dialog would apply if confirmed now.
	 */
	private int temp_dis_kind = 0;
	
	private String catId = "";
	
	@Override
	public void getIntentData() {
		// The launching intent must carry extras with a String under "data"; getExtras() returns
		// null when there are none.
		catId = (String) getIntent().getExtras().getSerializable("data");
	}
	
	public CatEditAcitivty() {
		super(R.layout.act_cat_edit);
	}

	/**
	 * Receives the upload thread's result on the main thread. 1 means the upload returned an empty
	 * response, so the edit is sent; 2 means it failed, so the progress dialog is closed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			thread = null;
			switch (msg.what) {
				case 1:
					sendEditCat();
					break;

				case 2:
					showToast("上传失败");
					dialog.dismiss();
					break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onTaskFail(BaseModel result) {
		// Only these two requests use the progress dialog, but every failure is still passed on to
		// super.
		if ("rq_send_file_head".equals(result.getRequest_code()) || 
				"rq_edit_cat".equals(result.getRequest_code())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		super.onTaskFail(result);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_send_file_head".equals(result.getRequest_code())) {
			ArrayList<String> model = (ArrayList<String>) result.getResult();
			headUrl = model.get(0);
			// Image work and upload run off the main thread, and their outcome comes back only
			// through mHandler.
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					String msg = "1";
					String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
					// The picked image is scaled with 1000 by 1000 bounds and saved to a fixed
					// temp file, so each upload overwrites the last one. If saving fails, a
					// leftover file from an earlier save is deleted so it is not uploaded.
					boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 1000f, 1000f), tempPath);
					File file = new File(tempPath);
					if (!flag && file.exists()) {
						file.delete();
					}
					try {
						// msg starts as "1", so an exception leaves it non-empty and counts as
						// failure; only an empty return from put counts as success.
						msg = GetPictureUtil.put(headUrl, tempPath);
					} catch (Exception e) {
						Log.e("图片地址：", headUrl);
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(msg)) {
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						message.what = 2;
						mHandler.sendMessage(message);
					}
				}
			});
			thread.start();
		}
		else if ("rq_edit_cat".equals(result.getRequest_code())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.cat.UpdateCat");
			sendBroadcast(intent);
			finish();
		}
		else if ("rq_get_cat_detail".equals(result.getRequest_code())) {
			CatDetailModel model = (CatDetailModel) result.getResult();
			catDetailModel = model;
			AccountShow.loadWebImage(this, iv_change_head,
					model.getImage(), R.drawable.ic_head_cat_default);
			et_nickname.setText(model.getName());
			if (!TextUtils.isEmpty(model.getBirthday())) {
				// Keeps the first ten characters, the yyyy-MM-dd part; a shorter non-empty string
				// would throw.
				tv_birthday.setText(model.getBirthday().substring(0, 10));
			} else {
				tv_birthday.setHint("未知");
			}
			if (!TextUtils.isEmpty(model.getTypename())) {
				tv_cat_kind.setText(catDetailModel.getTypename());
			} else {
				tv_cat_kind.setHint("未知");
			}
			et_introduce.setText(catDetailModel.getIntro());
			// The server codes map onto three-position sliders. For iscz, -1 maps to 0, 1 maps to
			// 2 and anything else maps to 1. For sex, 1 maps to 0, 2 maps to 2 and anything else
			// maps to 1. sendEditCat reverses both mappings.
			if ("-1".equals(catDetailModel.getIscz())) {
				sb_hx.setProgress(0);
			} else if ("1".equals(catDetailModel.getIscz())) {
				sb_hx.setProgress(2);
			} else {
				sb_hx.setProgress(1);
			}
			if ("1".equals(catDetailModel.getSex())) {
				sb_sex.setProgress(0);
			} else if ("2".equals(catDetailModel.getSex())) {
				sb_sex.setProgress(2);
			} else {
				sb_sex.setProgress(1);
			}
			// The breed list is requested only once the detail has arrived, because the
			// preselection below compares against catDetailModel's breed name.
			getCatType();
		} else if ("rq_get_cat_type".equals(result.getRequest_code())) {
			ArrayList<CatVarietyModel> models = (ArrayList<CatVarietyModel>)result.getResult();
			// Drops the first entry with an empty id, and at most one such entry.
			for (int j = 0; j < models.size(); j++) {
				if (models.get(j).getId().equals("")) {
					models.remove(j);
					break;
				}
			}
			item_cat_kind = new String[models.size()];
			item_cat_kind_id = new String[models.size()];
			for (int i = 0; i < models.size(); i++) {
				item_cat_kind[i] = models.get(i).getPzname();
				item_cat_kind_id[i] = models.get(i).getId();
				// Preselection is by name. With duplicate names the last match wins, and with no
				// match sel_cat_kind keeps its earlier value.
				if (models.get(i).getPzname().equals(catDetailModel.getTypename())) {
					sel_cat_kind = i;
				}
			}
		} else if ("rq_delete_my_cat".equals(result.getRequest_code())) {
			showToast(result.getMsg());
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.user.DeleteMyCat");
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	protected void showData(String filePath, boolean isPhoto) {
		// Only records the picked photo and previews it; nothing is uploaded until save.
		path = filePath;
		AccountShow.loadLocImageFull(this, iv_change_head,
				filePath, R.drawable.ic_head_cat_default);
	}

	@Override
	public void findIds() {
		iv_change_head = (ImageView) findViewById(R.id.iv_change_head);
		tv_change_head = (TextView) findViewById(R.id.tv_change_head);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		ll_edit_nickname = (LinearLayout) findViewById(R.id.ll_edit_nickname);
		sb_sex = (SeekBar) findViewById(R.id.sb_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		ll_edit_birthday = (LinearLayout) findViewById(R.id.ll_edit_birthday);
		sb_hx = (SeekBar) findViewById(R.id.sb_hx);
		tv_cat_kind = (TextView) findViewById(R.id.tv_cat_kind);
		ll_edit_kind = (LinearLayout) findViewById(R.id.ll_edit_kind);
		tv_yljl = (TextView) findViewById(R.id.tv_yljl);
		ll_yljl = (LinearLayout) findViewById(R.id.ll_yljl);
		et_introduce = (EditText) findViewById(R.id.et_introduce);
		ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
	}

	@Override
	public void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("编辑猫");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightText("保存", this);
		titleBar.setRightColor(R.color.c6d94b6);
		dialog = DialogUtil.getProgressDialog(this, "正在上传...");
		// Both sliders get three positions, 0 to 2, which the server-code mappings rely on.
		sb_hx.setMax(2);
		sb_sex.setMax(2);
		initEvent();
		getCatDetail();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.im_left) {
			hideRJP(this);
			finish();
		} else {
			// Every action except back needs the loaded detail, so nothing can be edited or saved
			// if the detail request has not succeeded.
			if (catDetailModel == null) {
				showToast("网络异常");
			} else {
				switch (v.getId()) {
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
	
					case R.id.iv_change_head:
					case R.id.tv_change_head:
						showPicDialog();
						break;
	
					case R.id.ll_edit_birthday:
						dia_date = onCreateDialog();
						dia_date.show();
						break;
	
					case R.id.ll_edit_kind:
						if (item_cat_kind == null) {
							showToast("网络异常");
						} else {
							// A new dialog is built on each tap, so its preselected item follows
							// the current sel_cat_kind.
							if (dia_cat_kind != null) {
								dia_cat_kind = null;
							}
							if (sel_cat_kind == -1) {
								dia_cat_kind = DialogUtils.getAlertDialog(this,
										"选择猫品种", item_cat_kind, 0, 
										dia_default_cat_kind, dia_check_cat_kind);
							} else {
								dia_cat_kind = DialogUtils.getAlertDialog(this,
										"选择猫品种", item_cat_kind, sel_cat_kind, 
										dia_default_cat_kind, dia_check_cat_kind);
							}
							// Matches the item preselected in the dialog just built: 0 when
							// nothing is chosen, otherwise sel_cat_kind.
							temp_dis_kind = sel_cat_kind == -1 ? 0 : sel_cat_kind;
							dia_cat_kind.show();
						}
						break;
	
					case R.id.ll_yljl:
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("type", "3");
						map.put("catId", catId);
						startActivity(RecordActivity.class, map);
						break;
	
					case R.id.tv_right:
						if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
							showToast("名称不能为空");
						} else {
							dialog.show();
							// With no new photo the edit is sent at once, carrying whatever
							// img_key already holds.
							if (TextUtils.isEmpty(path)) {
								sendEditCat();
							} else {
								sendHeader();
							}
						}
						break;
	
					case R.id.tv_delete:
						DialogUtil.getAlertDialog(this, "", "是否确认删除该猫？",
								"确定", "取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										ProtocolBill.getInstance().deleteMycat(
												CatEditAcitivty.this,
												CatEditAcitivty.this, catId);
									}
								}).show();
						break;
						
					default:
						break;
				}
			}
		}
	}

	/**
	 * 弹出选择头像来源（拍照或相册）对话框
	 */
	private void showPicDialog() {
		// The picker dialog and its rows are inflated once and then reused.
		if (picDialog == null) {
			View rowView = mLayoutInflater.inflate(R.layout.dia_select_pic, null);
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
	
	private DialogInterface.OnClickListener dia_default_cat_kind = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int item) {
			// Holds the tapped item until it is confirmed. Confirming without a tap applies the
			// item preselected when the dialog was opened.
			temp_dis_kind = item;
		}
	};

	private DialogInterface.OnClickListener dia_check_cat_kind = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int item) {
			dialog.dismiss();
			// Commits the pending choice and shows its name; sendEditCat later reads the id at
			// this index.
			sel_cat_kind = temp_dis_kind;
			tv_cat_kind.setText(item_cat_kind[sel_cat_kind]);
		}
	};
	
	protected Dialog onCreateDialog() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month,
								  int dayOfMonth) {
				// DatePicker months are zero-based, so 1 is added: March 5 arrives as month 2 and
				// becomes "-03-05". sendEditCat sends this text field, not the model value.
				tv_birthday.setText(year + "-" + twoDigits(month + 1) + "-" + 
						   twoDigits(dayOfMonth));
				catDetailModel.setBirthday(tv_birthday.getText().toString().trim());
			}
		};
		// The picker opens on today's date, not on the stored birthday.
		return new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	private String twoDigits(int num) {
		// Pads single digits, so 7 becomes "07" while 12 stays "12".
		return num < 10 ? "0" + num : "" + num;
	}
	
	private void sendHeader() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		// Takes the extension, dot included, from the last "." onward; path must contain a dot, or
		// substring gets -1 and throws.
		String picName = path.substring(path.lastIndexOf("."), path.length());
		// The key is imgdata/<userid>/user/yyyy/MM/dd/<millis><ext>, where the year, month and day
		// come from slicing the formatted date at 0-4, 5-7 and 8-10.
		img_key = "imgdata/" + getNowUser().getUserid() + "/user/" +
				  date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + 
				  date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
		ProtocolBill.getInstance().sendHeader(this, this, img_key);
	}
	
	private void getCatDetail() {
		ProtocolBill.getInstance().getCatDetail(this, this, catId);
	}
	
	private void getCatType() {
		ProtocolBill.getInstance().getCatType(this, this);
	}
	
	private void sendEditCat() {
		// Reverses the slider mapping from the detail load: position 0 sends 1, 1 sends 0 and 2
		// sends 2. The iscz switch below maps 0, 1 and 2 to -1, 0 and 1.
		int sex = 0;
		switch (sb_sex.getProgress()) {
			case 0:
				sex = 1;
				break;
				
			case 1:
				sex = 0;
				break;
				
			case 2:
				sex = 2;
				break;
		}
		int iscz = 0;
		switch (sb_hx.getProgress()) {
			case 0:
				iscz = -1;
				break;

			case 1:
				iscz = 0;
				break;

			case 2:
				iscz = 1;
				break;
		}
		String kindId = "";
		// kindId stays empty when no breed is chosen or the breed list never loaded.
		if (sel_cat_kind != -1 && item_cat_kind_id != null && item_cat_kind_id.length != 0) {
			kindId = item_cat_kind_id[sel_cat_kind];
		}
		
		// Newlines are removed from the intro before it is sent.
		ProtocolBill.getInstance().editCatNodia(this, this, catId, 
				img_key, et_nickname.getText().toString().trim(), 
				sex + "", iscz + "", kindId, 
				tv_birthday.getText().toString().trim(), "", "", "", "", 
				et_introduce.getText().toString().trim().replace("\n", ""),
				"", "", "0", null, null);
	}

	private void initEvent() {
		iv_change_head.setOnClickListener(this);
		tv_change_head.setOnClickListener(this);
		ll_edit_birthday.setOnClickListener(this);
		ll_edit_kind.setOnClickListener(this);
		ll_yljl.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}

}
