/*
 * Composes a broadcast post from text, an optional link and an optional photo, or edits an
 * existing post passed in the intent extras. On publish, a newly picked local photo makes
 * sendHeader build a storage key and request an upload URL. onTaskSuccess then uploads a
 * compressed copy on a worker thread, and mHandler, created on the main thread, sends the post or
 * reports failure. Without a new photo the post is sent at once with the kept key. The fields
 * path, key, link_title and link_url hold the draft shared by the click handlers, the callbacks
 * and the handler.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.eventbus.EditCatThingsEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SendBrodcastActivity extends TakeActivity implements View.OnClickListener {

	private TextView tv_confirm;

	private ImageView iv_link_del, iv_photo_del, iv_add_link, iv_add_photo, iv_photo;

	private EditText et_title, et_url;

	private RelativeLayout rl_photo;

	private EditText et_content;

	private TextView tv_link_title;

	private Dialog dialog;

	private LinearLayout ll_link;

	private Dialog addLinkDialog = null;

	/**
	 * path is the local file picked in showData, and an empty path means no new photo. key is the
	 * image value sent with the post, taken from an existing picture URL or built in sendHeader.
	 */
	private String link_title, link_url, path, key;

	private CatTingsModel catTingsModel;

	/**
	 * Set in initViews when a model arrived in the extras; it makes releseBroadcast send the edit
	 * request with the model's id.
	 */
	private boolean isEdit = false;

	private Thread thread;

	/**
	 * what 1 means the upload succeeded, so the post is sent with the key built in sendHeader.
	 * what 2 shows a toast and closes the progress dialog. Either way the worker thread reference
	 * is cleared.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			thread = null;
			switch (msg.what) {
				case 1:// 上传图片成功
					releseBroadcast(link_title, et_content.getText().toString().trim(), link_url, key);
					break;
				case 2:
					showToast("上传失败");
					dialog.dismiss();
					break;
			}
			super.handleMessage(msg);
		};
	};

	public SendBrodcastActivity() {
		super(R.layout.act_send_broadcast);
	}

	@Override
	public void getIntentData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Stays null for a new post, and initViews and the photo preview branch on that.
			catTingsModel = (CatTingsModel) getIntent().getExtras().getSerializable("data");
		}
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		// The request codes tell apart the new-post, edited-post and upload-URL responses. A new
		// post returns RESULT_OK to the caller, while an edit posts an EditCatThingsEvent instead.
		if ("rg_release_broadcast".equals(baseModel.getRequest_code())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(baseModel.getMsg());
			setResult(RESULT_OK);
			finish();
		} else if ("rg_edit_release_broadcast".equals(baseModel.getRequest_code())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(baseModel.getMsg());
			EventBus.getDefault().post(new EditCatThingsEvent(true));
			finish();
		} else if ("rq_send_file_head".equals(baseModel.getRequest_code())) {
			// The result is cast to a string list and its first element is the URL the image file
			// is handed to GetPictureUtil.put with.
			final String headUrl = ((ArrayList<String>) baseModel.getResult()).get(0);
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					// Starts as "1", so an exception from put leaves it non-empty and counts as
					// failure. Only an empty return from put is treated as success.
					String jsonResult = "1";
					String tempImgUrl = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
					// Scales the picked image through getimage with 1000 by 1000 bounds and writes
					// it to a fixed temps.jpg, which each upload overwrites. If the save fails,
					// any file already there is deleted.
					boolean isSave = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 1000, 1000), tempImgUrl);
					File file = new File(tempImgUrl);
					if (!isSave && file.exists()) {
						file.delete();
					}

					try {
						jsonResult = GetPictureUtil.put(headUrl, tempImgUrl);
					} catch (Exception e) {
						Log.e("图片地址：", headUrl);
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(jsonResult)) {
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
	}

	@Override
	public void onTaskFail(BaseModel baseModel) {
		// Only the upload, new-post and edit-post requests close the progress dialog here.
		if ("rq_send_file_head".equals(baseModel.getRequest_code())
				|| "rg_release_broadcast".equals(baseModel.getRequest_code())
				|| "rg_edit_release_broadcast".equals(baseModel.getRequest_code())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		super.onTaskFail(baseModel);
	}

	@Override
	public void findIds() {
		et_content = (EditText) findViewById(R.id.et_content);
		tv_link_title = (TextView) findViewById(R.id.tv_link_title);
		ll_link = (LinearLayout) findViewById(R.id.ll_link);
		rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		tv_link_title = (TextView) findViewById(R.id.tv_link_title);
		iv_link_del = (ImageView) findViewById(R.id.iv_link_del);
		iv_photo_del = (ImageView) findViewById(R.id.iv_photo_del);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_add_link = (ImageView) findViewById(R.id.iv_add_link);
		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
	}

	@Override
	public void initViews() {
		// The progress dialog is created here, and the callbacks and onClick call it later, so
		// initViews must run before any request is made.
		dialog = DialogUtil.getProgressDialog(this, "正在提交...");
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("发布广播");
		titleBar.setLeftIcon(R.drawable.btn_back, this);
		titleBar.setRightText("发布", this);
		titleBar.setRightColor(R.color.c6d94b6);

		iv_link_del.setOnClickListener(this);
		iv_photo_del.setOnClickListener(this);
		iv_add_link.setOnClickListener(this);
		iv_add_photo.setOnClickListener(this);
		rl_photo.setOnClickListener(this);

		// Edit mode prefills the form. A null title or URL becomes "" so that later requests send
		// empty strings, and the link row is shown only for a non-empty title.
		if (catTingsModel != null) {
			isEdit = true;
			link_title = catTingsModel.getTitle();
			link_url = catTingsModel.getLinkurl();
			if (link_url == null) {
				link_url = "";
			}
			if (link_title == null) {
				link_title = "";
			}
			if (!TextUtils.isEmpty(link_title)) {
				ll_link.setVisibility(View.VISIBLE);
				tv_link_title.setText(link_title);
			}

			et_content.setText(catTingsModel.getContent());

			if (!TextUtils.isEmpty(catTingsModel.getPicurl())) {
				rl_photo.setVisibility(View.VISIBLE);
				// The stored key is recovered from the existing picture URL, so publishing without
				// touching the photo resends the same key.
				getHttpImgKey(catTingsModel.getPicurl());
				AccountShow.loadNoCropWebImage(this, iv_photo, catTingsModel.getPicurl(), 0);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_left:
				hideRJP(this);
				finish();
				break;
			case R.id.tv_right:
				String content = et_content.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("请输入广播内容");
				} else {
					hideRJP(this);
					dialog.show();
					// With no new local file the post goes out directly, carrying the old key in
					// edit mode or "" when there is no picture. With a new file the upload chain
					// runs first, and the dialog stays up until a callback closes it.
					if (TextUtils.isEmpty(path)) {
						if (!TextUtils.isEmpty(key)) {
							releseBroadcast(link_title, content, link_url, key);
						} else {
							releseBroadcast(link_title, content, link_url, "");
						}
					} else {
						sendHeader();
					}
				}
				break;
			case R.id.iv_link_del:
				link_title = "";
				link_url = "";
				ll_link.setVisibility(View.GONE);
				break;
			case R.id.rl_photo:
				ArrayList<CatThingDetailPicModel> picModels = new ArrayList<CatThingDetailPicModel>();
				CatThingDetailPicModel model = new CatThingDetailPicModel();
				// The preview shows the newly picked file if there is one, otherwise the edited
				// post's picture URL.
				if (!TextUtils.isEmpty(path)) {
					model.setImage(path);
				} else {
					model.setImage(catTingsModel.getPicurl());
				}
				picModels.add(model);
				startActivity(ViewBigPicActivity.class, picModels);
				break;
			case R.id.iv_photo_del:
				// Clearing both values drops the picture entirely, so a later publish sends an
				// empty image.
				path = "";
				key = "";
				rl_photo.setVisibility(View.GONE);
				break;
			case R.id.iv_add_link:
				showAddLinkDialog();
				break;
			case R.id.iv_add_photo:
				selectFromAlbum();
				break;
			case R.id.tv_confirm:
				// These views live in the add-link dialog and exist only after showAddLinkDialog
				// has built it. Both the title and the URL must be non-empty before they replace
				// the link fields.
				String url = et_url.getText().toString().trim();
				String title = et_title.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					showToast("请输入链接标题");
				} else if (TextUtils.isEmpty(url)) {
					showToast("请输入链接地址");
				} else {
					link_title = title;
					link_url = url;
					addLinkDialog.dismiss();
					hideRJP(this);
					tv_link_title.setText(link_title);
					ll_link.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	private void releseBroadcast(String title, String content, String url, String image) {
		if (isEdit) {
			ProtocolBill.getInstance().editReleaseBroadcast(this, this, catTingsModel.getId(), title, content, url, image);
		} else {
			ProtocolBill.getInstance().releaseBroadcast(this, this, title, content, url, image);
		}
	}

	private void sendHeader() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String date = df.format(new Date());
		// picName is the extension including its dot, taken after the last ".", so
		// "/sdcard/cat.png" gives ".png". The key becomes
		// "imgdata/<userid>/user/yyyy/MM/dd/<millis>.png", using substrings 0-4, 5-7 and 8-10 of
		// the "yyyy-MM-dd" date. It is stored before the request so that the handler later posts
		// it.
		String picName = path.substring(path.lastIndexOf("."), path.length());
		key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/"
				+ date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
		ProtocolBill.getInstance().sendHeader(this, this, key);
	}

	private String getHttpImgKey(String url){
		// Strips the AppConfig.IMAGE_URL prefix, so a URL of the form IMAGE_URL plus "imgdata/..."
		// yields the "imgdata/..." key.
		key = url.replace(AppConfig.IMAGE_URL, "");
		return key;
	}

	@Override
	protected void showData(String filePath, boolean isPhoto) {
		// A missing file leaves path, the preview and the photo row unchanged.
		File file = new File(filePath);
		if (file.exists()) {
			path = filePath;
			AccountShow.loadLocImageFull(this, iv_photo, filePath, 0);
			rl_photo.setVisibility(View.VISIBLE);
		}
	}

	private void showAddLinkDialog() {
		// The dialog and its views are built once and reused. The fields are refilled from the
		// current link values on every opening.
		if (addLinkDialog == null) {
			View v = getLayoutInflater().inflate(R.layout.dia_add_link, null);
			addLinkDialog = DialogUtil.getDialogBrodCer(this, v);
			tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
			et_title = (EditText) v.findViewById(R.id.et_title);
			et_url = (EditText) v.findViewById(R.id.et_url);
			tv_confirm.setOnClickListener(this);
		}
		et_url.setText(link_url);
		et_title.setText(link_title);
		hideRJP(this);
		addLinkDialog.show();
	}
}
