/*
 * Runs the five-tab bottom navigation bar of a host screen and the two full-screen bottom dialogs
 * it opens for publishing. The constructor binds views from the host, registers a broadcast
 * receiver and attaches click listeners, in that order. A tab tap works on the current screen when
 * the host is already that tab's activity: it scrolls to the top, or refreshes if already there.
 * Otherwise it starts that activity, calls finishAllExt and highlights the tab. The host must
 * forward results to onResult, call onRusumes for the unread query, pass the reply to setHaveMsg
 * and call destroy to release the receiver.
 */
package com.zalbezo.maoquan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.activity.BaseProtocolActivity;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.cat.CatThingsActivity;
import com.zalbezo.maoquan.activity.home.GfShopActivity;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.issue.CatArticlesActivity;
import com.zalbezo.maoquan.activity.issue.CatthingShareActivity;
import com.zalbezo.maoquan.activity.issue.PostLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.SelectLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.SendBrodcastActivity;
import com.zalbezo.maoquan.activity.issue.ShowCatActivity;
import com.zalbezo.maoquan.activity.message.MessageActivity;
import com.zalbezo.maoquan.activity.user.PerCenterHomeActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.HasMsgModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one host activity and listens to the five tabs and the dialog buttons;
 * iv_cover gets no listener.
 */
public class MenuBar implements View.OnClickListener {
	
	/**
	 * Tab ids for showMenu(int); MENU_3 can highlight iv_menu3, though tapping tab 3 opens the
	 * publish dialog instead.
	 */
	public static final int MENU_1=1;
	public static final int MENU_2=2;
	public static final int MENU_3=3;
	public static final int MENU_4=4;
	public static final int MENU_5=5;
	
	/**
	 * Cast once in the constructor, so a host that is not a BaseActivity throws ClassCastException
	 * there.
	 */
	private BaseActivity activity;
	
	private LinearLayout ll_menu_bar;
	private LinearLayout ll_menu1,ll_menu2,ll_menu3;
	private RelativeLayout rl_menu4,rl_menu5;
	private ImageView iv_menu1,iv_menu2,iv_menu3,iv_menu4,iv_menu5;
	private ImageView iv_head_bg;
	private ImageView iv_has_msg;
	/**
	 * Starts empty and is replaced, not appended to, by each picker result in onResult.
	 */
	private List<LocalMedia> mSelectPath = new ArrayList<>();
	
	
	private View v_msq_left;
	private LinearLayout ll_cat_share;
	private LinearLayout ll_cat_transaction;
	private ImageView iv_cover;
	private LinearLayout ll_cat_adoption;
	private View v_msq_right;
	private View v_sm_gb_left;
	private LinearLayout ll_show_cat;
	private LinearLayout ll_cat_broadcast;
	private View v_sm_gb_right;
	private LinearLayout ll_mai_ms;
	private ImageView iv_home_add_close;
	
	/**
	 * Publish sheet inflated from dia_publish; tab 3 shows it through dia_home_add after toggling
	 * which items appear.
	 */
	private View v_home_add;
	private Dialog dia_home_add;
	
	/**
	 * Second sheet inflated from dia_home_add holding the article, peripheral and love-cat items
	 * plus its close and next buttons.
	 */
	private View v_menu_add;
	private Dialog dia_menu_add;
	private ImageView iv_menu_add_next;
	private LinearLayout ll_cat_articles;//猫文章
	private LinearLayout ll_cat_rim;//猫周边
	private LinearLayout ll_love_cat;//爱猫Tab
	private ImageView iv_menu_add_close;// 关闭按钮
	private LayoutInflater inflater;

	/**
	 * Last tab given to showMenu(int); starts as MENU_1.
	 */
	private int currentMenu=1;
	/**
	 * initViews must run before initEvents, because the listeners attach to fields it fills;
	 * initRegister pairs with destroy.
	 */
	public MenuBar(Activity activity){
		this.activity=(BaseActivity) activity;
		initViews();
		initRegister();
		initEvents();
	}
	
	/**
	 * Looks tab views up in the host's content, so the host layout must contain these ids; a
	 * missing one stays null and initEvents then throws. Both dialog layouts are inflated with no
	 * parent and wrapped in dialogs once, then reused for every show.
	 */
	private void initViews(){
		ll_menu_bar=(LinearLayout) activity.findViewById(R.id.ll_menu_bar);
		ll_menu1=(LinearLayout) activity.findViewById(R.id.ll_menu1);
		iv_menu1=(ImageView) activity.findViewById(R.id.iv_menu1);
		ll_menu2=(LinearLayout) activity.findViewById(R.id.ll_menu2);
		iv_menu2=(ImageView) activity.findViewById(R.id.iv_menu2);
		ll_menu3=(LinearLayout) activity.findViewById(R.id.ll_menu3);
		iv_menu3=(ImageView) activity.findViewById(R.id.iv_menu3);
		rl_menu4=(RelativeLayout) activity.findViewById(R.id.rl_menu4);
		iv_menu4=(ImageView) activity.findViewById(R.id.iv_menu4);
		iv_has_msg=(ImageView) activity.findViewById(R.id.iv_has_msg);
		rl_menu5=(RelativeLayout) activity.findViewById(R.id.rl_menu5);
		iv_menu5=(ImageView) activity.findViewById(R.id.iv_menu5);
		iv_head_bg=(ImageView) activity.findViewById(R.id.iv_head_bg);

		inflater = LayoutInflater.from(activity);
		v_home_add =inflater.inflate(R.layout.dia_publish,null);
		v_msq_left=v_home_add.findViewById(R.id.v_msq_left);
		ll_cat_share=(LinearLayout) v_home_add.findViewById(R.id.ll_cat_share);
		ll_cat_transaction=(LinearLayout) v_home_add.findViewById(R.id.ll_cat_transaction);
		iv_cover=(ImageView) v_home_add.findViewById(R.id.iv_cover);
		ll_cat_adoption=(LinearLayout) v_home_add.findViewById(R.id.ll_cat_adoption);
		v_msq_right=v_home_add.findViewById(R.id.v_msq_right);
		v_sm_gb_left=v_home_add.findViewById(R.id.v_sm_gb_left);
		ll_show_cat=(LinearLayout) v_home_add.findViewById(R.id.ll_show_cat);
		ll_cat_broadcast=(LinearLayout) v_home_add.findViewById(R.id.ll_cat_broadcast);
		v_sm_gb_right=v_home_add.findViewById(R.id.v_sm_gb_right);
		ll_mai_ms=(LinearLayout) v_home_add.findViewById(R.id.ll_mai_ms);
		iv_home_add_close=(ImageView) v_home_add.findViewById(R.id.iv_home_add_close);
		dia_home_add = getDialog(activity, v_home_add);
		//添加菜单item
		v_menu_add =inflater.inflate(R.layout.dia_home_add,null);
		ll_cat_articles=(LinearLayout) v_menu_add.findViewById(R.id.ll_cat_articles);
		ll_cat_rim=(LinearLayout) v_menu_add.findViewById(R.id.ll_cat_rim);
		ll_love_cat=(LinearLayout) v_menu_add.findViewById(R.id.ll_love_cat);
		iv_menu_add_close=(ImageView) v_menu_add.findViewById(R.id.iv_menu_add_close);
		iv_menu_add_next=(ImageView) v_menu_add.findViewById(R.id.iv_menu_add_next);
		dia_menu_add = getDialog(activity, v_menu_add);
	}

	/**
	 * Each of these four actions makes the receiver close the publish dialog.
	 */
	private void initRegister(){
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.zalbezo.maoquan.activity.issue.CatthingsShare");
		mIntentFilter.addAction("com.zalbezo.maoquan.activity.issue.AdoptionShare");
		mIntentFilter.addAction("com.zalbezo.maoquan.activity.issue.ShowShare");
		mIntentFilter.addAction("com.zalbezo.maoquan.activity.issue.CATArticlesActivity");
		activity.registerReceiver(mBroadcastReceiver, mIntentFilter);
	}
	
	private void initEvents(){
		ll_menu1.setOnClickListener(this);
		ll_menu2.setOnClickListener(this);
		ll_menu3.setOnClickListener(this);
		rl_menu4.setOnClickListener(this);
		rl_menu5.setOnClickListener(this);
		ll_show_cat.setOnClickListener(this);
		ll_cat_share.setOnClickListener(this);
		ll_cat_adoption.setOnClickListener(this);
		ll_cat_transaction.setOnClickListener(this);
		iv_home_add_close.setOnClickListener(this);
		ll_cat_broadcast.setOnClickListener(this);
		ll_mai_ms.setOnClickListener(this);
		//猫文章
		ll_cat_articles.setOnClickListener(this);
		//猫周边
		ll_cat_rim.setOnClickListener(this);
		//爱猫
		ll_love_cat.setOnClickListener(this);
		//关闭图标
		iv_menu_add_close.setOnClickListener(this);
		//下一页
		iv_menu_add_next.setOnClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// Declared before the switch because all cases share one scope.
		HashMap<String, Object> maps;
		HashMap<String, String> map;
		int ssel_types;
		switch (v.getId()) {

			case R.id.ll_show_cat:
				//点击展示猫
				pickImage();
				break;
			
			// Inside HomeMActivity, sel_type 1 means the linear list and anything else means the
			// grid. A tap when the first visible item is, say, 5 jumps to 0. The next tap sees 0
			// and refreshes the rank or cat heads instead.
			case R.id.ll_menu1:
				if(activity instanceof HomeMActivity){
					ssel_types = ((HomeMActivity) activity).getSel_type();
					if(ssel_types==1){
						// The cast assumes lv_home uses a LinearLayoutManager.
						LinearLayoutManager outLayoutManager = (LinearLayoutManager) ((HomeMActivity) activity).getLv_home().getLayoutManager();
						int findFirstVisibleItemPosition = outLayoutManager.findFirstVisibleItemPosition();
						if(findFirstVisibleItemPosition != 0){
							outLayoutManager.scrollToPositionWithOffset(0, 0);
						}else{
							// 刷新排行榜
							((HomeMActivity) activity).getHomeUserRank();
						}
					}else{
						// GridLayoutManager extends LinearLayoutManager, so the same position
						// query and scroll work here.
						GridLayoutManager gv_layoutManager = (GridLayoutManager) ((HomeMActivity) activity).getGv_home().getLayoutManager();
						int headFirstVisibleItemPosition = gv_layoutManager.findFirstVisibleItemPosition();
						if(headFirstVisibleItemPosition!=0){
							gv_layoutManager.scrollToPositionWithOffset(0, 0);
						}else{
							// 刷新猫头像
							((HomeMActivity) activity).showCatHead();
						}
					}
				}else{
					// From any other screen this opens the home activity, calls finishAllExt with
					// its class and highlights tab 1 on this bar.
					activity.startActivity(HomeMActivity.class);
					activity.finishAllExt(HomeMActivity.class);
					showMenu(MENU_1);
				}

				break;
			// Same scroll-then-refresh pattern as tab 1; at the top, newData reloads the list.
			case R.id.ll_menu2:
				if(activity instanceof CatThingsActivity){
					LinearLayoutManager layoutManager = (LinearLayoutManager) ((CatThingsActivity) activity).getRv_list().getLayoutManager();
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					if(firstVisibleItemPosition!=0){
						layoutManager.scrollToPositionWithOffset(0,0);
					}else{
						// 刷新
						((CatThingsActivity) activity).newData();
					}
				}else{
					activity.startActivity(CatThingsActivity.class);
					activity.finishAllExt(CatThingsActivity.class);
					showMenu(MENU_2);
				}
				break;
			// isHideNum counts how many of the transaction and share items are hidden, from 0 to
			// 2, and picks which spacer views show.
			case R.id.ll_menu3:
				// 显示菜单
				int isHideNum=0;
				if(AccountShow.isHaveGood(activity)){
					ll_cat_transaction.setVisibility(View.VISIBLE);
					ll_cat_transaction.setEnabled(true);
				}else{
					isHideNum++;
					ll_cat_transaction.setVisibility(View.GONE);
				}
				// Only the exact string "1" shows the share item; null, empty or any other value
				// hides it and adds to the count.
				String s = activity.getNowUser().getCatstorypermission();
				if(!TextUtils.isEmpty(s) && s.equals("1")){
					ll_cat_share.setVisibility(View.VISIBLE);
				}else{
					isHideNum++;
					ll_cat_share.setVisibility(View.GONE);
				}
				// Example: goods allowed and permission "1" gives 0, so only the sm_gb spacers
				// stay. One item hidden gives 1, which shows all four spacers. Both hidden gives
				// 2, which hides all spacers.
				if(isHideNum==0){
					v_msq_left.setVisibility(View.GONE);
					v_msq_right.setVisibility(View.GONE);
					v_sm_gb_left.setVisibility(View.VISIBLE);
					v_sm_gb_right.setVisibility(View.VISIBLE);
				}else if(isHideNum==1){
					v_msq_left.setVisibility(View.VISIBLE);
					v_msq_right.setVisibility(View.VISIBLE);
					v_sm_gb_left.setVisibility(View.VISIBLE);
					v_sm_gb_right.setVisibility(View.VISIBLE);
				}else if(isHideNum==2){
					v_msq_left.setVisibility(View.GONE);
					v_msq_right.setVisibility(View.GONE);
					v_sm_gb_left.setVisibility(View.GONE);
					v_sm_gb_right.setVisibility(View.GONE);
				}
				dia_home_add.show();
				break;
			// Here the order is reversed: at the top it calls setPage(1, 10) and startLink to
			// reload; otherwise it scrolls to the top.
			case R.id.rl_menu4:
				
				if(activity instanceof MessageActivity){
					LinearLayoutManager layoutManager = (LinearLayoutManager) ((MessageActivity) activity).getRv_list().getLayoutManager();
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					if(firstVisibleItemPosition==0){
						((MessageActivity) activity).setPage(1, 10);
						((MessageActivity) activity).startLink();
					}else{
						layoutManager.scrollToPositionWithOffset(0, 0);
					}
				}else{
					activity.startActivity(MessageActivity.class);
					activity.finishAllExt(MessageActivity.class);
					showMenu(MENU_4);
				}
				
				break;
			// Tapping tab 5 while already on the personal center does nothing. Otherwise the
			// account type and user id go as "type" and "personId".
			case R.id.rl_menu5:
				if(!(activity instanceof PerCenterHomeActivity)){
					map = new HashMap<String, String>();
					map.put("type", activity.getNowUser().getAccounttype());
					map.put("personId", activity.getNowUser().getUserid());
					activity.startActivity(PerCenterHomeActivity.class, map);
					activity.finishAllExt(PerCenterHomeActivity.class);
					showMenu(MENU_5);
				}
				
				break;
				//猫文章
			case R.id.ll_cat_articles:
				activity.startActivity(CatArticlesActivity.class,"0");
				break;
				//猫周边
			case  R.id.ll_cat_rim:
				activity.startActivity(CatArticlesActivity.class,"1");
				break;
				//爱猫
			case R.id.ll_love_cat:
				activity.startActivity(SelectLoveCatActivity.class);
				break;
			// Next closes only the second sheet and leaves the publish sheet as it is; close below
			// dismisses both.
			case R.id.iv_menu_add_next:
				dia_menu_add.dismiss();
				break;
			case R.id.iv_menu_add_close:
                dia_menu_add.dismiss();
				dia_home_add.dismiss();
                break;
			case R.id.ll_cat_share:
				// 铲屎官分享
				activity.startActivity(CatthingShareActivity.class);
				break;
			// Opens the article editor for a new entry: empty id, type "1", isEdit false.
			case R.id.ll_cat_transaction:
				maps = new HashMap<String, Object>();
				maps.put("id", "");
				maps.put("type", "1");
				maps.put("isEdit", false);
				activity.startActivity(CatArticlesActivity.class, maps);
				break;
			case R.id.ll_cat_adoption:
				// 领养
				activity.startActivity(PostLoveCatActivity.class);
				break;
			// Request code 1 is matched in onResult, which closes the publish sheet once the
			// broadcast screen returns OK.
			case R.id.ll_cat_broadcast:
				//广播
				activity.startActivityForResult(SendBrodcastActivity.class,null,1);

				break;
			case R.id.ll_mai_ms:
				activity.startActivity(GfShopActivity.class);
				break;
			case R.id.iv_home_add_close:
				dia_home_add.dismiss();
				break;
		}
		
	}
	
	/**
	 * Shows the bar, clears every highlight and reloads the avatar with the unselected
	 * placeholder, then marks only the requested tab. A type outside 1 to 5 leaves nothing
	 * highlighted. MENU_5 loads the avatar a second time with the selected placeholder.
	 */
	public void showMenu(int type){
		showMenu();
		currentMenu=type;
		iv_menu1.setSelected(false);
		iv_menu2.setSelected(false);
		iv_menu3.setSelected(false);
		iv_menu4.setSelected(false);
		iv_head_bg.setSelected(false);
		AccountShow.loadRoundWebImageFull(activity, iv_menu5, activity.getNowUser().getHeadimg(), R.drawable.ic_menu5_select);
		switch (type) {
		case MENU_1:
			iv_menu1.setSelected(true);
			
			break;
		case MENU_2:
			iv_menu2.setSelected(true);
			break;
		case MENU_3:
			iv_menu3.setSelected(true);
			break;
		case MENU_4:
			iv_menu4.setSelected(true);
			break;
		case MENU_5:
			iv_head_bg.setSelected(true);
			AccountShow.loadRoundWebImageFull(activity, iv_menu5, activity.getNowUser().getHeadimg(), R.drawable.ic_menu5_selected);
			break;
		}
		
	}
	
	public void showMenu(){
		ll_menu_bar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Closes only the publish sheet, and only if it is showing; the second sheet is left alone.
	 */
	public void hideDialog(){
		if(dia_home_add.isShowing()){
			dia_home_add.dismiss();
		}
	}
	
	/**
	 * Casts the host to both protocol types, so other hosts throw ClassCastException; the reply
	 * goes to the host's callback, not to this class.
	 */
	public void onRusumes(){
		//获取是否有未读消息
		ProtocolBill.getInstance().getHasMessage((ProcotolCallBack)activity, (BaseProtocolActivity)activity);
	}
	
	/**
	 * obj must be non-null. Null, empty or "0" hides the red dot; any other value, such as "1" or
	 * "3", shows it.
	 */
	public void setHaveMsg(HasMsgModel obj){
		boolean isHave=true;
		if(TextUtils.isEmpty(obj.getIshavenewmessage()) || "0".equals(obj.getIshavenewmessage())){
			isHave=false;
		}
		if(isHave){
			iv_has_msg.setVisibility(View.VISIBLE);
		}else{
			iv_has_msg.setVisibility(View.GONE);
		}
		
	}


	/**展示猫展示的图片
	 *
	 */
	private void pickImage(){
		// Allows 1 to 6 items of any media type, four per row, with square cropping. Request code
		// 188 here must match the check in onResult.
		PictureSelector.create(activity).openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
				.maxSelectNum(6)// 最大图片选择数量 int
				.minSelectNum(1)// 最小选择数量 int
				.imageSpanCount(4)// 每行显示个数 int
				.selectionMode(2)// 多选
				.previewImage(false)// 是否可预览图片 true or false
				.previewVideo(false)// 是否可预览视频 true or false
				.enablePreviewAudio(false) // 是否可播放音频 true or false
				.compressGrade(3)// luban压缩档次
				.isCamera(true)// 是否显示拍照按钮 true or false
				.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
				.enableCrop(true)// 是否裁剪 true or false
				.compress(true)// 是否压缩 true or false
				.compressMode(2)// 压缩方式
				.glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
				.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
				.hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
				.isGif(false)// 是否显示gif图片 true or false
				.freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
				.circleDimmedLayer(false)// 是否圆形裁剪 true or false
				.showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
				.showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
				.openClickSound(false)// 是否开启点击声音 true or false
				.recordVideoSecond(10)// 录制视频秒数 int
				.forResult(188);//结果回调onActivityResult code
	}

	/**
	 * Results other than RESULT_OK are ignored. Code 188 sends the picked media list to
	 * ShowCatActivity; code 1 closes the publish sheet.
	 */
	public void onResult(int requestCode,int resultCode, Intent data) {
		if(activity.RESULT_OK==resultCode){
			// 选择的图片
			if(requestCode==188){
				mSelectPath = PictureSelector.obtainMultipleResult(data);
				activity.startActivity(ShowCatActivity.class,mSelectPath);
			}else if(requestCode==1){//从发广播界面返回
				if(dia_home_add.isShowing()){
					dia_home_add.dismiss();
				}
			}
		}
	}

	/**
	 * Not cancelable, so back and outside taps leave it open and only the sheet's own buttons
	 * close it. Window params are set after the content view so the dialog fills the screen in
	 * both directions.
	 */
	public Dialog getDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);

		dialog.setCancelable(false);
		dialog.getWindow().setContentView(view);
		WindowManager m = activity.getWindowManager();
		m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(p); // 设置生效
		return dialog;
	}

	/**
	 * Publish screens send these actions when they finish; each one closes the publish sheet so it
	 * is not left open on return.
	 */
	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals("com.zalbezo.maoquan.activity.issue.CatthingsShare")){
				// 猫咪趣事
				hideDialog();
			}else if(action.equals("com.zalbezo.maoquan.activity.issue.ShowShare")){
				// 展示猫状态
				hideDialog();
			}else if(action.equals("com.zalbezo.maoquan.activity.issue.AdoptionShare")){
				// 领养
				hideDialog();
			}else if(action.equals("com.zalbezo.maoquan.activity.issue.CATArticlesActivity")){
				hideDialog();
			}
		}
	};

	/**
	 * Must be called once, for example from the host's onDestroy; without it the registered
	 * receiver leaks, and calling it twice makes unregisterReceiver throw
	 * IllegalArgumentException.
	 */
	public void destroy(){
		activity.unregisterReceiver(mBroadcastReceiver);
	}
}
