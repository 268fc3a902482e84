/*
 * Lets the user write a new cat-life post or edit an existing one, with a cover image, title,
 * description, city, optional linked good and up to six pictures. initViews fills the form either
 * from defaults or from the post passed in the intent. The picture grid shows listdata, which
 * copies mSelectPath and adds one empty add slot. Publishing moves sel_item from -1 (the cover)
 * through each picture index: sendHeader asks for an upload address, onTaskSuccess uploads the
 * file on a worker thread, and mHandler records the key and moves on. After the last picture,
 * releaseCatthings sends all keys, and the matching success callback notifies listeners and closes
 * the screen.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.adapter.CatThingsShareAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatThingsShareModel;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.util.SelectCity;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.MyGridView;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.eventbus.EditCatThingsEvent;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 发布猫生活
 */
public class CatthingShareActivity extends TakeActivity implements OnClickListener ,OnCustomListener {

	private EditText et_title,et_describe;//标题，内容
	private ImageView iv_cat_share_head;
	private MyGridView gv_add_img;
	private LinearLayout ll_good,ll_city;
	private TextView tv_cancel,tv_good,tv_city;
	private ImageView iv_good_delete;
	private LinearLayout ll_camera;
	private LinearLayout ll_select;
	private LinearLayout ll_select_no_crop;

	private RelativeLayout rl_add_title_bg;

	private UserModel userModel;
	private Dialog dialog, picDialog;
	private View v_good;
	/**
	 * goodId stays null until a good is chosen or loaded; releaseCatthings sends null as an empty
	 * string, the same value iv_good_delete sets.
	 */
	private String headUrl, goodId, goodName,cityname,provincename;
	/**
	 * Ids start empty and are filled by the city defaults, initCity or the wheel picker; areaid is
	 * sent as it stands.
	 */
	private String provinceid = "";
	private String cityid = "";
	private String areaid = "";
	/**
	 * Cover image model. It is null until a cover is picked or loaded from an edited post, and
	 * publishing is refused while it is null or has no image.
	 */
	private CatThingsShareModel model_bg;
	private WheelView[] wheelViews = new WheelView[3];
	/**
	 * Index 0 holds provinces and index 1 the cities of one province, as initCity and the wheel
	 * picker use them; initViews replaces the array with the shared ZYApplication list.
	 */
	private ArrayList<DDModel>[] city_list = new ArrayList[3];
	/**
	 * Backing list of the grid: the models of mSelectPath, followed by one empty model as the add
	 * slot while there are fewer than six.
	 */
	private ArrayList<CatThingsShareModel> listdata = new ArrayList<CatThingsShareModel>();
	/**
	 * Chosen pictures in upload order. A model with a non-empty image key is already on the
	 * server, and sendHeader skips it.
	 */
	private ArrayList<CatThingsShareModel> mSelectPath = new ArrayList<CatThingsShareModel>();		// 选择的图片
	private CatThingsShareAdapter adapter;
	/**
	 * -1 targets the cover, and any other value is an index into mSelectPath. It is both the slot
	 * that receives the next picked image and the cursor of the upload loop, so it must be -1
	 * before publishing starts.
	 */
	private int sel_item = -1;
	private CatTingsModel catTingsModel;
	/**
	 * Chooses editReleaseCatthings over releaseCatthings when the form was filled from an existing
	 * post.
	 */
	private boolean isEdit=false;

	public CatthingShareActivity() {
		super(R.layout.act_catthings_share);
	}


	@Override
	public void getIntentData() {
		userModel = this.getNowUser();
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			// A post passed as "data" puts initViews into edit mode.
			catTingsModel=(CatTingsModel)this.getIntent().getExtras().getSerializable("data");
		}
	}


	@Override
	public void findIds() {
		rl_add_title_bg = (RelativeLayout)findViewById(R.id.rl_add_title_bg);
		iv_cat_share_head = (ImageView) findViewById(R.id.iv_cat_share_head);
		et_title = (EditText) findViewById(R.id.et_title);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		v_good = findViewById(R.id.v_good);
		tv_good = (TextView) findViewById(R.id.tv_good);
		iv_good_delete = (ImageView) findViewById(R.id.iv_good_delete);
		iv_good_delete.setOnClickListener(this);
		ll_good.setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_city);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		et_describe = (EditText) findViewById(R.id.et_describe);
		gv_add_img = (MyGridView) findViewById(R.id.gv_add_img);
	}

	@Override
	public void initViews() {
		TitleBar titleBar=new TitleBar(this);
		titleBar.setTitle("发布猫生活");
		titleBar.setLeftIcon(R.drawable.btn_back,this);
		titleBar.setRightText("发布",this);
		titleBar.setRightColor(R.color.c6d94b6);
		dialog = DialogUtil.getProgressDialog(CatthingShareActivity.this, "正在上传...");

		SelectCity.setDialog();
		city_list=ZYApplication.shq_list;
		// City default order: the saved current province and city, then the last saved pair, and
		// last the user's profile ids through initCity. The first two look up the ids by name.
		provincename=(String)SPUtil.getObjectFromShare("key_province");
		cityname=(String)SPUtil.getObjectFromShare("key_city");
		if (!TextUtils.isEmpty(provincename)&&!TextUtils.isEmpty(cityname)){
			String[] ids=AccountShow.getCityId(provincename,cityname);
			cityid=ids[1];
			provinceid=ids[0];
			tv_city.setText(provincename+cityname);
		}else {
			provincename=(String)SPUtil.getObjectFromShare("key_last_province");
			cityname=(String)SPUtil.getObjectFromShare("key_last_city");
			if (!TextUtils.isEmpty(provincename)&&!TextUtils.isEmpty(cityname)) {
				String[] ids=AccountShow.getCityId(provincename,cityname);
				cityid=ids[1];
				provinceid=ids[0];
				tv_city.setText(provincename+cityname);
			}else{
				initCity(userModel.getProviceid(),userModel.getCityid());
			}
		}
		ll_city.setOnClickListener(this);
		float dim=ApplicationEx.getInstance().getDeviceWidth();
		float width=getApplicationContext().getResources().getDimension(R.dimen.dim12);
		// Cell size for three columns with four gaps of dim12. For example, a 1080 px wide screen
		// with a 36 px gap gives (1080 - 144) / 3 = 312 px.
		dim=(dim-4*width)/3;
		adapter = new CatThingsShareAdapter(this, listdata, 0,dim);
		gv_add_img.setAdapter(adapter);
		adapter.setOnCustomListener(this);
		rl_add_title_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title background makes the cover the target of the next picked
				// image.
				sel_item=-1;
				showPicDialog();
			}
		});
		if (AccountShow.isHaveGood(CatthingShareActivity.this)) {
			ll_good.setVisibility(View.VISIBLE);
			v_good.setVisibility(View.VISIBLE);
		} else {
			v_good.setVisibility(View.GONE);
			ll_good.setVisibility(View.GONE);
		}
		if (catTingsModel!=null){
			isEdit=true;
			if (!TextUtils.isEmpty(catTingsModel.getCatstoryheadimg())){
				model_bg=new CatThingsShareModel();
				model_bg.setImage(catTingsModel.getCatstoryheadimg());
				// The stored URL is turned into a key, so sendHeader treats the cover as already
				// uploaded and does not send it again.
				model_bg.setImage_key(getHttpImgKey(catTingsModel.getCatstoryheadimg()));
				AccountShow.loadWebImageFull(this,iv_cat_share_head,catTingsModel.getCatstoryheadimg(),0);
			}
			et_title.setText(catTingsModel.getTitle());
			et_describe.setText(catTingsModel.getContent());
			if (!TextUtils.isEmpty(catTingsModel.getCommodityid())) {
				goodId = catTingsModel.getCommodityid();
				tv_good.setText(catTingsModel.getCommodity());
				iv_good_delete.setVisibility(View.VISIBLE);
			}
			// When editing, the post's own province and city ids replace the defaults, but only
			// when all four values are present. tv_city shows the post's city too.
			if (!TextUtils.isEmpty(catTingsModel.getProviceid())
					&&!TextUtils.isEmpty(catTingsModel.getProvicename())
					&&!TextUtils.isEmpty(catTingsModel.getCityid())
					&&!TextUtils.isEmpty(catTingsModel.getCityname())) {
				provincename=catTingsModel.getProvicename();
				provinceid=catTingsModel.getProviceid();
				cityname=catTingsModel.getCityname();
				cityid=catTingsModel.getCityid();
				tv_city.setText(provincename+cityname);
			}
			ArrayList<CatThingDetailPicModel> catStoryPic=catTingsModel.getCatStoryPic();
			// Existing pictures go into both lists, flagged as network images and carrying their
			// keys, so only newly picked pictures are uploaded on publish.
			if (catStoryPic!=null&&catStoryPic.size()!=0){
				for (int i=0;i<catStoryPic.size();i++){
					CatThingsShareModel model=new CatThingsShareModel();
					model.setImage_key(getHttpImgKey(catStoryPic.get(i).getImage()));
					model.setImage(catStoryPic.get(i).getImage());
					model.setNet(true);
					listdata.add(model);
					mSelectPath.add(model);
				}
			}
			// The add slot is appended only below six pictures, the same rule refreshAddSlot
			// keeps.
			if (listdata.size()<6){
				listdata.add(new CatThingsShareModel());
			}
			adapter.notifyDataSetChanged();
		}else{
			listdata.add(new CatThingsShareModel());
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void showData(String filePath, boolean isPhoto) {
		// Receives the file picked or shot through the picture dialog and stores it for the slot
		// in sel_item. An empty image key marks it as not yet uploaded.
		CatThingsShareModel model=new CatThingsShareModel();
		model.setImage(filePath);
		model.setImage_key("");
		if (sel_item==-1){
			model_bg=null;
			model_bg=model;
			Bitmap bitmap = getLoacalBitmap(filePath); //从本地取图片(在cdcard中获取)  
			iv_cat_share_head.setImageBitmap(bitmap); //设置Bitmap
		}else {
			model.setNet(false);
			// The add slot sits at position mSelectPath.size(), so tapping it appends; a smaller
			// index replaces that model. For example, with 2 pictures the slot is position 2, 2 <=
			// 2 holds, and the image is appended.
			if (mSelectPath.size()<=sel_item) {
				mSelectPath.add(model);
			}else {
				mSelectPath.set(sel_item, model);
			}
			refreshAddSlot();
		}
	}

	/**
	 * Removes every occurrence of AppConfig.IMAGE_URL and leaves the server key. A URL without
	 * that prefix comes back unchanged.
	 */
	private String getHttpImgKey(String url){
		return url.replace(AppConfig.IMAGE_URL,"");
	}

	/**
	 * 加载本地图片
	 */
	private Bitmap getLoacalBitmap(String url) {
		// Returns null when the file can't be opened or read, or when BitmapFactory can't decode
		// it.
		Bitmap bitmap=null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
			fis.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Key of the upload in progress. sendHeader sets it, and mHandler copies it into the current
	 * model on success.
	 */
	private String img_key;
	/**
	 * Handles the item at sel_item. If it already has a key, the loop moves on; otherwise a new
	 * key is built and an upload address is requested, and the answer comes to onTaskSuccess as
	 * rq_send_file_head.
	 */
	private void sendHeader(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		String date=df.format(new Date());
		String picName;
		if (sel_item==-1){
			if (!TextUtils.isEmpty(model_bg.getImage_key())){
				sendImgNext();
				return;
			}
			// picName is the extension with its dot, cut from the last dot of the local path; for
			// example, ".../IMG_1.jpg" gives ".jpg".
			picName= model_bg.getImage().substring(model_bg.getImage().lastIndexOf("."),model_bg.getImage().length());
		}else {
			if (!TextUtils.isEmpty(mSelectPath.get(sel_item).getImage_key())){
				sendImgNext();
				return;
			}
			picName= mSelectPath.get(sel_item).getImage().substring(mSelectPath.get(sel_item).getImage().lastIndexOf("."),mSelectPath.get(sel_item).getImage().length());
		}
		// Key layout is imgdata/<userid>/user/<yyyy>/<MM>/<dd>/ followed by the current
		// milliseconds and the extension. The date parts are cut from the yyyy-MM-dd string at
		// offsets 0-4, 5-7 and 8-10.
		img_key="imgdata/"+getNowUser().getUserid()+"/user/"+date.substring(0,4)+"/"+date.substring(5,7)+"/"+date.substring(8,10)+"/"+System.currentTimeMillis()+picName;
		ProtocolBill.getInstance().sendHeader(this,this,img_key);
	}

	private void sendImgNext(){
		// The last index of mSelectPath ends the loop. With no pictures, size - 1 is -1, so the
		// post is released right after the cover.
		if (sel_item>=mSelectPath.size()-1){
			releaseCatthings();
		}else {
			sel_item++;
			sendHeader();
		}
	}

	private Thread thread;
	/**
	 * Built with the main thread's looper, so results from the upload thread are handled on the UI
	 * thread. Message 1 means the upload succeeded and message 2 means it failed.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					if (sel_item==-1){
						model_bg.setImage_key(img_key);
					}else{
						// Guards against a sel_item that lies past the end of mSelectPath.
						if (sel_item<=mSelectPath.size()-1) {
							mSelectPath.get(sel_item).setImage_key(img_key);
						}
					}

					// Same advance as sendImgNext: release after the last index, otherwise handle
					// the next picture.
					if (sel_item>=mSelectPath.size()-1){
						releaseCatthings();
					}else {
						sel_item++;
						sendHeader();
					}
					break;
				// On failure the loop stops and sel_item goes back to -1. Keys recorded so far are
				// kept, so a second publish skips the images already uploaded.
				case 2:
					showToast("上传失败");
					dialog.dismiss();
					sel_item=-1;
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 发布猫生活
	 */
	private void releaseCatthings(){
		// Keys in mSelectPath order. When the loop reaches this point, each picture has been given
		// a key or already had one.
		String[] temp=new String[mSelectPath.size()];
		for (int i=0;i<mSelectPath.size();i++){
			temp[i]=mSelectPath.get(i).getImage_key();
		}

		if (isEdit){
			// Line breaks are removed from the description before sending, and a missing good is
			// sent as an empty string.
			ProtocolBill.getInstance().editReleaseCatthings(CatthingShareActivity.this, this, catTingsModel.getId(),et_title.getText().toString().trim(), et_describe.getText().toString().trim().replace("\n", ""),
					provinceid, cityid, areaid, temp,model_bg.getImage_key(),goodId==null?"":goodId);
		}else{
			ProtocolBill.getInstance().releaseCatthings(CatthingShareActivity.this, this, et_title.getText().toString().trim(), et_describe.getText().toString().trim().replace("\n", ""),
					provinceid, cityid, areaid, temp, model_bg.getImage_key(),goodId==null?"":goodId);
		}
	}
	@Override
	public void onTaskFail(BaseModel result) {
		// A failed address request or a failed publish request ends the upload and resets
		// sel_item, the same as message 2.
		if ("rq_send_file_head".equals(result.getRequest_code())
				|| "rg_release_catthings".equals(result.getRequest_code())
				|| "rq_edit_release_catthings".equals(result.getRequest_code())) {
			showToast("上传失败");
			dialog.dismiss();
			sel_item=-1;
		} else {
			super.onTaskFail(result);
		}
	}
	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rg_release_catthings".equals(result.getRequest_code())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(result.getMsg());
			//发送发布成功的广播
			final Intent intent = new Intent();
			// Broadcast for listeners of a new post. Edits post an EditCatThingsEvent instead.
			intent.setAction("com.zalbezo.maoquan.activity.issue.CatthingsShare");
			sendBroadcast(intent);
			finish();
		}else if ("rq_edit_release_catthings".equals(result.getRequest_code())){
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(result.getMsg());
			EventBus.getDefault().post(new EditCatThingsEvent(true));
			finish();
		}else if ("rq_send_file_head".equals(result.getRequest_code())) {
			// The first string of the result is the upload address for the current img_key.
			ArrayList<String> model = (ArrayList<String>) result.getResult();
			Log.e("图片地址：",model.get(0));
			headUrl = model.get(0);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Message message = new android.os.Message();
					boolean flag = false;
					// msg starts non-empty so an exception from put counts as failure. Only an
					// empty reply from put reports success.
					String msg = "1";
					String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
					// The image at sel_item goes through BitmapUtil.getimage with 1000 and 1000
					// and is written to one fixed temp file, which is then uploaded to headUrl.
					flag = BitmapUtil.saveBitmap2file(
							BitmapUtil.getimage((sel_item == -1 ? model_bg.getImage():mSelectPath.get(sel_item).getImage()),
									1000, 1000), tempPath);
					File file = new File(tempPath);
					if(!flag && file.exists()){
						file.delete();
					}
					try {
						msg = GetPictureUtil.put(headUrl, tempPath);
					} catch (Exception e) {
						Log.e("图片地址：",headUrl);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_left:
				finish();
				break;
			case R.id.tv_right:
				// Checks run in the order cover, title, city, description, and the first missing
				// one is reported. The good is optional.
				if (model_bg==null||TextUtils.isEmpty(model_bg.getImage())) {
					showToast("请添加封面");
				} else if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
					showToast("请输入标题");
				} else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
					showToast("请选择城市");
				} else if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
					showToast("请输入内容");
				} else {
					hideKeyborad();
					// The upload loop always starts with the cover.
					sel_item=-1;
					dialog.show();
					sendHeader();
				}
				break;
			case R.id.ll_city:
				// A dialog that SelectCity already holds is shown again. Otherwise a new one is
				// built, and its confirm handler reads the wheels.
				if (SelectCity.getDialog()!=null){
					SelectCity.showDialog();
				}else{
					wheelViews = SelectCity.showPlaceDialog(this, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (wheelViews[0].isEnabled() && wheelViews[1].isEnabled()
									&& wheelViews[2].isEnabled()) {
								// Wheel positions index into city_list: wheel 0 into provinces and
								// wheel 1 into cities. All three wheels must be enabled before
								// anything is taken.
								provinceid = city_list[0].get(wheelViews[0].getCurrentItem())
										.getAreaid();
								cityid = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();
								provincename= city_list[0].get(wheelViews[0].getCurrentItem())
										.getAreaname();
								cityname= city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();
								SelectCity.hideDialog();
								// Equal province and city names are shown only once.
								if (provincename.equals(cityname)){
									tv_city.setText(provincename);
								}else{
									tv_city.setText(provincename+cityname);
								}
							}
						}
					});
				}
				break;
			case R.id.ll_good:
				// Request code 1 is matched in onActivityResult, which stores the chosen good.
				startActivityForResult(SelectGoodActivity.class, "", 1);
				break;
			case R.id.iv_good_delete:
				// Clearing the good makes the publish request send an empty good id.
				goodId = "";
				goodName = "";
				tv_good.setText("");
				iv_good_delete.setVisibility(View.GONE);
				break;
			case R.id.ll_camera:
				// The cover uses the 9_5 variants of the camera and album calls and pictures use
				// the plain ones. The result comes back through showData with sel_item unchanged.
				if (sel_item==-1) {
					takePhoto9_5();
				}else{
					takePhoto();
				}
				picDialog.dismiss();
				break;
			case R.id.ll_select:
				if (sel_item==-1) {
					selectFromAlbum9_5();
				}else{
					selectFromAlbum();
				}
				picDialog.dismiss();
				break;
			case R.id.ll_select_no_crop:
				// The no-crop album choice is used for both the cover and pictures.
				selectFromAlbumFull();
				picDialog.dismiss();
				break;
			case R.id.tv_cancel:
				picDialog.dismiss();
				break;
		}
	}

	/**
	 * 添加照片
	 *
	 */
	private void showPicDialog() {
		// The dialog is inflated once and kept; its listeners are set again each time it is shown.
		if (picDialog == null) {
			View rowView = mLayoutInflater.inflate(R.layout.dia_select_pic, null);
			ll_camera = (LinearLayout)rowView.findViewById(R.id.ll_camera);
			ll_select = (LinearLayout)rowView.findViewById(R.id.ll_select);
			tv_cancel = (TextView) rowView.findViewById(R.id.tv_cancel);
			View v_photo=rowView.findViewById(R.id.v_photo_line);
			ll_select_no_crop=(LinearLayout)rowView.findViewById(R.id.ll_select_no_crop);
			v_photo.setVisibility(View.VISIBLE);
			ll_select_no_crop.setVisibility(View.VISIBLE);
			picDialog = DialogUtil.getDialog(this, rowView);
		}
		ll_camera.setOnClickListener(this);
		ll_select.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_select_no_crop.setOnClickListener(this);
		picDialog.show();
	}

	@Override
	public void onCustomerListener(View v, int position) {
		switch (v.getId()) {
			case R.id.iv_delete:
				// The grid position equals the index in mSelectPath, because listdata is
				// mSelectPath plus a trailing add slot.
				mSelectPath.remove(position);
				refreshAddSlot();
				break;
			case R.id.iv_add_img:
				// An empty image marks the add slot, which opens the picker for that position. A
				// filled cell opens the full-size viewer with just that image.
				if(TextUtils.isEmpty(listdata.get(position).getImage())){
					sel_item=position;
					showPicDialog();
				}else{
					ArrayList<CatThingDetailPicModel> picModels = new ArrayList<CatThingDetailPicModel>();
					CatThingDetailPicModel model = new CatThingDetailPicModel();
					model.setImage(listdata.get(position).getImage());
					picModels.add(model);
					startActivity(ViewBigPicActivity.class, picModels);
				}
				break;
		}
	}

	/**
	 * 根据省市id初始化显示的城市
	 */
	private void initCity(String pId,String cId){
		int mm;
		String pName="",cName="";
		provinceid = pId;
		cityid = cId;
		// Empty ids, or the pair 100000 and 100100, leave the city unset and show a hint.
		// Otherwise the names are looked up for display.
		if (!TextUtils.isEmpty(pId)&&!TextUtils.isEmpty(cId)
				&&!(pId.equals("100000")&&cId.equals("100100"))){
			for (mm = 0; mm < city_list[0].size(); mm++) {
				if (city_list[0].get(mm).getAreaid().equals(pId)) {
					pName=city_list[0].get(mm).getAreaname();
					break;
				}
			}
			AreaObj city=new AreaObj();
			city.setPid(pId);
			city_list[1].clear();
			// The province's cities are found with indexOf on an AreaObj that carries only pId.
			// They replace city_list[1], which the wheel picker also reads.
			city_list[1].addAll(ZYApplication.model.getCity().get(ZYApplication.model.getCity().indexOf(city)).getList());
			for (mm = 0; mm < city_list[1].size(); mm++) {
				if (city_list[1].get(mm).getAreaid().equals(cId)) {
					cName=city_list[1].get(mm).getAreaname();
					break;
				}
			}
			// As in the wheel picker, equal names are shown once.
			if (pName.equals(cName)){
				tv_city.setText(pName);
			}else{
				tv_city.setText(pName+cName);
			}
		}else{
			tv_city.setHint("选择城市");
			provinceid = "";
			cityid = "";
		}
	}

	private void refreshAddSlot(){
		// Rebuilds listdata from mSelectPath and adds the empty add slot only below six pictures.
		// For example, 5 pictures give 6 cells and 6 pictures give 6 cells with no slot.
		if (mSelectPath.size() >= 6) {
			listdata.clear();
			listdata.addAll(mSelectPath);
		} else {
			listdata.clear();
			listdata.addAll(mSelectPath);
			listdata.add(new CatThingsShareModel());
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					// Result of the good picker started with request code 1.
					goodId = (String) data.getExtras().getSerializable("goodId");
					goodName = (String) data.getExtras().getSerializable("goodName");
					tv_good.setText(goodName);
					iv_good_delete.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideKeyborad() {
		//隐藏键盘
		KeyboardTools.hideInputMethodView(this, et_describe);
		KeyboardTools.hideInputMethodView(this, et_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelectCity.setDialog();
		hideKeyborad();
	}
}
