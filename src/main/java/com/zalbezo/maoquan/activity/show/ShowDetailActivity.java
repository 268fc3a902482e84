/*
 * Shows one cat-show post: it loads the post by the id passed in the intent, fills a header view
 * (square picture pager or video player, tags, up to four cat heads, author strip, commenter
 * heads) that sits above a RecyclerView of comments, and wires a bottom bar for like, comment,
 * share and report/delete. Most server requests go through ProtocolBill.getInstance() with this
 * activity as callback, and onTaskSuccess routes each reply by its request code, updating both the
 * views and the cached showfieldInfoModel. Sharing is a chain: render a card to a bitmap, save it
 * as a file, ask for an upload URL in sendHeader, upload on a worker thread, then share the
 * resulting image URL through mHandler. Broadcasts from other screens trigger a reload of the post
 * or a refresh of the user's rank.
 */
package com.zalbezo.maoquan.activity.show;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.activity.cat.CommentChatActivity;
import com.zalbezo.maoquan.activity.circle.CounterActivity;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.activity.issue.AdoptWebActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.VerifiedProcessActivity;
import com.zalbezo.maoquan.adapter.CommentChatAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.ShowVPAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatObjModel;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CommentModel;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zalbezo.maoquan.model.RewardModel;
import com.zalbezo.maoquan.model.ShowCommentPicModel;
import com.zalbezo.maoquan.model.ShowfieldInfoModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.ShareObj;
import com.zalbezo.maoquan.util.ShareSuccessListener;
import com.zalbezo.maoquan.util.ShareUtil;
import com.zalbezo.maoquan.widgets.ImageCountView;
import com.zalbezo.maoquan.widgets.eventbus.DeleteShowCatEvents;
import com.zalbezo.maoquan.widgets.eventbus.ShowCatZanEvents;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the click listener for the header, the bottom bar and both popups, and as
 * OnCustomListener for taps on pager pages, so onClick and onCustomerListener tell callers apart
 * only by view id.
 */
public class ShowDetailActivity extends BaseAppProtocolActivity implements View.OnClickListener,
		OnCustomListener {

	private RecyclerView rv_common;
	private ViewPager vp_top;
	/**
	 * Inflated in findIds and added to the comment adapter as its header, so every header widget
	 * is looked up through headView rather than through the activity layout.
	 */
	private View headView;
	private ShowVPAdapter adapter;
	private CommentChatAdapter commentAdapter;
	private ImageCountView indicator; // 轮播位置
	private TextView tv_tag1;// 标签
	private TextView tv_tag2;
	private TextView tv_tag3;
	private ImageView iv_food; // 打赏鱼干
	private TextView tv_detail_attention; // 吸猫、已吸、被领养
	private TextView tv_detail_content;// 描述内容
	private TextView tv_city;// 所在城市
	private TextView tv_detail_read_time;// 发布时间
	private TextView tv_detail_read_num;// 浏览数
	private TextView tv_user_tag;// 用户标签颜色
	private TextView tv_detail_tag;// 用户标签名称
	private TextView tv_detail_name;// 用户名称
	private LinearLayout ll_author; // 发布人信息条
	private ImageView iv_detail_head; // 用户头像
	private LinearLayout ll_detail_back, ll_detail_zan, ll_detail_comment;// 返回,点赞,评论
	private TextView tv_sqly;
	private TextView tv_comment_nums; // 评论标题
	private LinearLayout ll_comment_head;
	private RelativeLayout rl_cat_more; // 更多猫头像

	/**
	 * The same list instance is handed to CommentChatAdapter in initViews, so later refreshes use
	 * clear and addAll; assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<CommentModel> commentModels = new ArrayList<>();// 评论列表实体类
	private TextView tv_detail_zan_num; // 点赞数量
	private TextView tv_detail_comment_num; // 评论数量
	private ImageView iv_detail_zan; // 点赞图像
	private ImageView iv_share;
	private ImageView iv_report;
	private Dialog dia_msg;
	private RelativeLayout rl_cat1, rl_cat2, rl_cat3, rl_cat4;
	private TextView tv_cat_name_1, tv_cat_name_2, tv_cat_name_3, tv_cat_name_4;
	private ImageView iv_cat_head_1, iv_cat_head_2, iv_cat_head_3,
			iv_cat_head_4;
	/**
	 * Cats tagged in the post, replaced on every detail load and never null after one; showCat and
	 * the cat-head click cases read it by position 0 to 3.
	 */
	private ArrayList<CatObjModel> catObj = new ArrayList<>();
	private EditText et_food_num;
	private TextView tv_food;
	private PopupWindow pop_food;
	private RelativeLayout rl_close, rl_thank_close;
	private PopupWindow pop_thank;
	private TextView tv_thank_num;
	private JCVideoPlayerStandard video_play; // 视频播放
	private LinearLayout ll_pinglun;

	/**
	 * Post id read from the "Id" intent extra and sent with every post-level request (detail,
	 * like, delete, report, adopt, comment screen).
	 */
	private String showId;
	/**
	 * Stays null until the first detail reply; onClick refuses every action except back while it
	 * is null.
	 */
	private ShowfieldInfoModel showfieldInfoModel;
	/**
	 * True when the poster's user id matches the current user; it turns the report button into
	 * delete and makes onResume refresh the author head and name.
	 */
	private boolean isMine = false;

	private EditText et_put_share;
	private Dialog dia_put_share;
	private Dialog dia_share_cat;
	private ImageView iv_share_close;
	private LinearLayout ll_rootview;

	private ArrayList<CatThingDetailPicModel> pic_data = new ArrayList<>();

	private boolean isZan = false;// 是否点赞
	/**
	 * Starts at -1 and is replaced by the server praise count on each load; like and unlike
	 * replies only move it by one locally, e.g. a loaded "12" becomes 13 after a like reply and
	 * back to 12 after an unlike reply.
	 */
	private long zan_num = -1; // 点赞数量
	private String yg_num = ""; // 打赏数量
	/**
	 * List position handed in by the caller and passed back unchanged in ShowCatZanEvents and
	 * DeleteShowCatEvents, so the screen that opened this one can update that row.
	 */
	private int zanItem = 0; // 点赞位置

	/**
	 * True once an adoption application exists, either from the server flag or after
	 * AdoptWebActivity returns RESULT_OK; while true, the apply button only shows a waiting toast.
	 */
	private boolean isClick = false;

	public ShowDetailActivity() {
		super(R.layout.act_show_detail);
	}

	/**
	 * Registers the receiver first, then reads a serialized HashMap stored under "data"; "zanItem"
	 * must be present as an Integer because the cast unboxes it.
	 */
	@Override
	public void getIntentData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalbezo.maoquan.activity.show.comment");
		filter.addAction("com.zalbezo.maoquan.activity.cat.UpdateCat");
		filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
		// Paired with unregisterReceiver in onDestroy; the three actions let comment, cat and
		// payment screens notify this one.
		registerReceiver(mBroadcastReceiver, filter);

		if (getIntent() != null && getIntent().getExtras() != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
			showId = (String) map.get("Id");
			zanItem = (int) map.get("zanItem");
		}
	}

	@Override
	public void findIds() {
		rv_common = (RecyclerView) findViewById(R.id.rv_common);
		// The header layout is inflated on its own here; it is attached later in initViews when it
		// is added as the adapter header.
		headView = LayoutInflater.from(this).inflate(R.layout.head_show_cat_detail, null);
		vp_top = (ViewPager) headView.findViewById(R.id.vp_top);
		indicator = (ImageCountView) headView.findViewById(R.id.indicator);
		iv_food = (ImageView) headView.findViewById(R.id.iv_food);
		tv_tag1 = (TextView) headView.findViewById(R.id.tv_tag1);
		tv_tag2 = (TextView) headView.findViewById(R.id.tv_tag2);
		tv_tag3 = (TextView) headView.findViewById(R.id.tv_tag3);
		tv_detail_attention = (TextView) headView.findViewById(R.id.tv_detail_attention);

		rl_cat1 = (RelativeLayout) headView.findViewById(R.id.rl_cat1);
		iv_cat_head_1 = (ImageView) headView.findViewById(R.id.iv_cat_head_1);
		tv_cat_name_1 = (TextView) headView.findViewById(R.id.tv_cat_name_1);
		rl_cat2 = (RelativeLayout) headView.findViewById(R.id.rl_cat2);
		iv_cat_head_2 = (ImageView) headView.findViewById(R.id.iv_cat_head_2);
		tv_cat_name_2 = (TextView) headView.findViewById(R.id.tv_cat_name_2);
		rl_cat3 = (RelativeLayout) headView.findViewById(R.id.rl_cat3);
		iv_cat_head_3 = (ImageView) headView.findViewById(R.id.iv_cat_head_3);
		tv_cat_name_3 = (TextView) headView.findViewById(R.id.tv_cat_name_3);
		rl_cat4 = (RelativeLayout) headView.findViewById(R.id.rl_cat4);
		iv_cat_head_4 = (ImageView) headView.findViewById(R.id.iv_cat_head_4);
		tv_cat_name_4 = (TextView) headView.findViewById(R.id.tv_cat_name_4);
		rl_cat_more = (RelativeLayout) headView.findViewById(R.id.rl_cat_more);
		tv_detail_content = (TextView) headView.findViewById(R.id.tv_detail_content);
		tv_city = (TextView) headView.findViewById(R.id.tv_city);
		tv_detail_read_time = (TextView) headView.findViewById(R.id.tv_detail_read_time);
		tv_detail_read_num = (TextView) headView.findViewById(R.id.tv_detail_read_num);
		tv_user_tag = (TextView) headView.findViewById(R.id.tv_user_tag);
		tv_detail_tag = (TextView) headView.findViewById(R.id.tv_detail_tag);
		tv_detail_name = (TextView) headView.findViewById(R.id.tv_detail_name);
		ll_author = (LinearLayout) headView.findViewById(R.id.ll_author);
		iv_detail_head = (ImageView) headView.findViewById(R.id.iv_detail_head);
		ll_pinglun = (LinearLayout) headView.findViewById(R.id.ll_pinglun);
		tv_comment_nums = (TextView) headView.findViewById(R.id.tv_comment_nums);
		ll_comment_head = (LinearLayout) headView.findViewById(R.id.ll_comment_head);
		video_play = (JCVideoPlayerStandard) headView.findViewById(R.id.video_play);

		// From here on the views belong to the activity layout itself (bottom bar and title bar),
		// not to the header.
		ll_detail_back = (LinearLayout) findViewById(R.id.ll_detail_back);
		ll_detail_back.setOnClickListener(this);
		tv_sqly = (TextView) findViewById(R.id.tv_sqly);
		tv_sqly.setOnClickListener(this);
		iv_detail_zan = (ImageView) findViewById(R.id.iv_detail_zan);
		tv_detail_zan_num = (TextView) findViewById(R.id.tv_detail_zan_num);
		ll_detail_zan = (LinearLayout) findViewById(R.id.ll_detail_zan);
		ll_detail_zan.setOnClickListener(this);
		tv_detail_comment_num = (TextView) findViewById(R.id.tv_detail_comment_num);
		ll_detail_comment = (LinearLayout) findViewById(R.id.ll_detail_comment);
		ll_detail_comment.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		iv_report = (ImageView) findViewById(R.id.iv_report);
		iv_report.setOnClickListener(this);
		ll_rootview = (LinearLayout) findViewById(R.id.ll_rootview);
	}

	/**
	 * Sets up listeners, the progress dialog and the comment adapter with its header, then starts
	 * the detail request; the fields it touches must already be bound by findIds.
	 */
	@Override
	public void initViews() {
		tv_detail_attention.setOnClickListener(this);
		iv_cat_head_1.setOnClickListener(this);
		iv_cat_head_2.setOnClickListener(this);
		iv_cat_head_3.setOnClickListener(this);
		iv_cat_head_4.setOnClickListener(this);
		rl_cat_more.setOnClickListener(this);

		// Progress dialog for the share upload; it is closed on upload failure in onTaskFail, on
		// handler failure, or by the share callbacks.
		dia_msg = DialogUtil.getProgressDialog(this, "正在执行分享操作...", true);

		commentModels = new ArrayList<>();
		commentAdapter = new CommentChatAdapter(this, commentModels);
		commentAdapter.setListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				// The adapter reports which child view of a comment row was tapped, so the switch
				// is on that child's id and position is the index into commentModels.
				switch (v.getId()) {
				case R.id.rl_send_msg_img:
				case R.id.rl_receive_msg_img: // 查看大图
					CatThingDetailPicModel tempModel = new CatThingDetailPicModel();
					// For an image comment the content field holds the picture address, which is
					// wrapped in a one-item list for ViewBigPicActivity.
					tempModel.setImage(commentModels.get(position).getContent());
					ArrayList<CatThingDetailPicModel> pic_data = new ArrayList<>();
					pic_data.add(tempModel);
					startActivity(ViewBigPicActivity.class, pic_data);
					break;
				case R.id.iv_read_headimg: // 进入名片
					HashMap<String, String> map_comment_cent = new HashMap<>();
					map_comment_cent.put("personId",
							commentModels.get(position).getUserid());
					map_comment_cent.put("type",
							commentModels.get(position).getAccounttype());
					startActivity(CenterActivity.class, map_comment_cent);
					break;
				// The @ link opens the card of the user the comment replies to, using the
				// commentuser fields instead of the author fields.
				case R.id.tv_at_one: // at
					HashMap<String, String> map = new HashMap<>();
					map.put("type", commentModels.get(position).getCommentuseraccounttype());
					map.put("personId", commentModels.get(position).getCommentuserid());
					startActivity(CenterActivity.class, map);
					break;
				}
			}
		});
		commentAdapter.setCustomListener2(new CommentChatAdapter.OnCustomListener2() {
			@Override
			public void onCustomerListener(String name) { // at
				getAllUser(name);
			}
		});
		commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			// A tap anywhere on a comment row opens the full comment thread for this post, with
			// type "1" for this kind of post.
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				HashMap<String, String> map = new HashMap<>();
				map.put("showId", showId);
				map.put("type", "1");
				map.put("title", "晒猫");
				startActivity(CommentChatActivity.class, map);
			}
		});
		// Adding the post body as the header lets it scroll together with the comments in one
		// RecyclerView.
		commentAdapter.addHeaderView(headView);
		rv_common.setLayoutManager(new LinearLayoutManager(this));
		rv_common.setAdapter(commentAdapter);

		iv_food.setOnClickListener(this);
		ll_author.setOnClickListener(this);
		iv_detail_head.setOnClickListener(this);
		// The adopt button and the report/delete button stay disabled until the detail reply says
		// who posted and whether the post is up for adoption.
		tv_sqly.setVisibility(View.INVISIBLE);
		tv_sqly.setEnabled(false);
		iv_report.setEnabled(false);

		getShowfieldInfo();
	}

	private void getAllUser(String name) {
		// Requests page 1 of the user list filtered by the given name.
		ProtocolBill.getInstance().getAllUserList(this, this, 1, name);
	}

	private void getShowfieldInfo() { // 获取晒猫帖子详情
		ProtocolBill.getInstance().getShowfieldInfo(this, this, showId);
	}

	/**
	 * Sends the reward to the poster's user id with the amount exactly as typed;
	 * showfieldInfoModel is non-null here because onClick returns early while it is null.
	 */
	private void rewardShowfield(String food) { // 打赏
		ProtocolBill.getInstance().rewardShowfield(this, this, showfieldInfoModel.getUserid(), food);
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// Only the share upload failure closes the progress dialog here; other failures are left
		// to the base class.
		super.onTaskFail(result);
		if ("rq_send_file_head".equals(result.getRequest_code()) && dia_msg.isShowing()) {
			dia_msg.dismiss();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Detail reply: caches the model, sets owner and adoption state, picks video or picture
		// pager, then fills tags, cats, text, author, comments and like state.
		if ("rq_get_showfiel_info".equals(result.getRequest_code())) { // 晒猫详情
			ShowfieldInfoModel model = (ShowfieldInfoModel) result.getResult();
			showfieldInfoModel = model;
			if ("1".equals(model.getIsapplyadopt())) {
				isClick = true;
			} else {
				isClick = false;
			}
			iv_report.setEnabled(true);
			// Comparing the poster id with the logged-in user decides whether the report button
			// shows the delete icon and whether adoption controls apply at all.
			if (model.getUserid().equals(getNowUser().getUserid())) { // 是我自己
				tv_sqly.setVisibility(View.INVISIBLE);
				tv_sqly.setEnabled(false);
				isMine = true;
				iv_report.setImageResource(R.drawable.ic_detail_delete);
			} else {
				iv_report.setImageResource(R.drawable.ic_read_report);
				isMine = false;
				// For someone else's adoption post the third tag is shown; status "2" gives the
				// claimed label and hides the apply button, any other status gives the adoption
				// label and enables it.
				if (model.getIsadopt().equals("1")) { //收养
					tv_tag3.setVisibility(View.VISIBLE);
					if (model.getAdoptstatus().equals("2")) {
						tv_tag3.setText("已领");
						tv_tag3.setBackgroundColor(Color.parseColor("#ccfd6363"));
						tv_sqly.setVisibility(View.INVISIBLE);
						tv_sqly.setEnabled(false);
					} else {
						tv_tag3.setText("收养");
						tv_tag3.setBackgroundColor(Color.parseColor("#cca0d368"));
						tv_sqly.setVisibility(View.VISIBLE);
						tv_sqly.setEnabled(true);
					}
				} else {
					tv_sqly.setVisibility(View.INVISIBLE);
					tv_sqly.setEnabled(false);
					tv_tag3.setVisibility(View.GONE);
				}
			}
			// The media area is made square at the device width, e.g. a width of 1080 gives a 1080
			// by 1080 player and pager.
			int width = ApplicationEx.getInstance().getDeviceWidth();
			int hight = width;
			video_play.getLayoutParams().width=width;
			video_play.getLayoutParams().height=hight;

			ArrayList<CatThingDetailPicModel> pic_models = model.getShowFieldPic();
			pic_data.clear();
            if (pic_models != null && pic_models.size() != 0) {
            	pic_data.addAll(pic_models);
                // Takes the text after the last dot of the first media URL and lowercases it, e.g.
                // ".../clip.MP4" gives "mp4"; with no dot lastIndexOf is -1, so the whole URL is
                // compared.
                String format = pic_models.get(0).getImage().substring(pic_models.get(0).getImage().
						lastIndexOf(".") + 1, pic_models.get(0).getImage().length()).toLowerCase();
				// Only the first item is checked: a video post shows the player alone, with the
				// first item's thumb loaded by Glide as its preview.
				if ("mp4".equals(format)) { // 视频播放
					indicator.setVisibility(View.GONE);
					vp_top.setVisibility(View.GONE);
					video_play.setVisibility(View.VISIBLE);
					video_play.setUp(pic_models.get(0).getImage(), 0, "");
					RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_loading_default)
							.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
					Glide.with(this).load(pic_models.get(0).getThumb())
							.transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(video_play.thumbImageView);
				} else { // 图片轮播
					// The pager gets a new adapter over pic_data on every load, so pic_data must
					// already hold the new pictures.
					initViewpager(width, hight, pic_models.get(0).getWidth(), pic_models.get(0).getHeight());

					vp_top.setVisibility(View.VISIBLE);
					// The page counter is shown only when there is more than one picture.
					if (pic_models.size() > 1) {
						indicator.setVisibility(View.VISIBLE);
						indicator.setCountNum(pic_models.size());
					} else {
						indicator.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				vp_top.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
			}

			if ("1".equals(showfieldInfoModel.getIssecret())) {
				tv_tag1.setVisibility(View.VISIBLE);
			} else {
				tv_tag1.setVisibility(View.GONE);
			}

			// 所吸的猫
			catObj = model.getShowFieldCat();
			// A missing cat list becomes an empty one so showCat and the follow click can test its
			// size.
			if (catObj == null) {
				catObj = new ArrayList<>();
			}
			showCat(catObj);

			// 吸猫状态
			if ("0".equals(model.getIscollect())) {
				tv_detail_attention.setText("吸猫");
			} else {
				tv_detail_attention.setText("已吸");
			}

			if (TextUtils.isEmpty(model.getContent())) {
				tv_detail_content.setVisibility(View.GONE);
			} else {
				tv_detail_content.setVisibility(View.VISIBLE);
				tv_detail_content.setText(model.getContent());
			}
			tv_city.setText(model.getCityname());
			AccountShow.showTime(model.getCreate_date(), tv_detail_read_time);
			tv_detail_read_num.setText("浏览：" + model.getViewcount());
			AccountShow.showAcountType(model.getAccounttype(), tv_detail_tag);
			AccountShow.loadRoundWebImageFull(this, iv_detail_head, model.getHeadimg(), 0);
			tv_detail_name.setText(model.getNickname());
			tv_comment_nums.setText("评论：" + model.getCommentcount());

			// 评论头像
			ArrayList<ShowCommentPicModel> commentModel = model.getCommentPic();
			ll_comment_head.removeAllViews();
			// The loop stops after index 4, so at most five commenter heads are added, e.g. eight
			// commenters give five heads, each dim70 square with 11 px side margins.
			for (int i = 0; i < commentModel.size(); i++) {
				ImageView iv_head_pic = new ImageView(this);
				AccountShow.loadRoundWebImageFull(this, iv_head_pic, commentModel.get(i).getHeadimg(), 0);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen
						.dim70),
						(int) getResources().getDimension(R.dimen.dim70));
				p.setMargins(11, 0, 11, 0);
				iv_head_pic.setLayoutParams(p);
				ll_comment_head.addView(iv_head_pic);

				if (i == 4) {
					break;
				}
			}

			// Clear and addAll keep the list instance the adapter holds; the server list is read
			// as is.
			commentModels.clear();
			ArrayList<CommentModel> tempModel = model.getShowFieldcomment();
			commentModels.addAll(tempModel);
			commentAdapter.notifyDataSetChanged();

			vp_top.setFocusable(true);
			vp_top.setFocusableInTouchMode(true);
			vp_top.requestFocus();

			tv_detail_zan_num.setText(model.getPraisecount());
			// The praise count arrives as a string and is parsed here, so a non-numeric value
			// throws NumberFormatException.
			zan_num = Long.valueOf(model.getPraisecount());
			tv_detail_comment_num.setText(model.getCommentcount());

			//判断是否点赞
			if ("1".equals(model.getIspraise())) {
				isZan = true;
				iv_detail_zan.setBackgroundResource(R.drawable.btn_zan);
			} else {
				isZan = false;
				iv_detail_zan.setBackgroundResource(R.drawable.btn_zan_default);
			}
		} else if ("rq_no_attenttion_show".equals(result.getRequest_code())) { // 取消吸猫
			showToast(result.getMsg());
			tv_detail_attention.setText("吸猫");
			showfieldInfoModel.setIscollect("0");
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.show.Attetion");
			sendBroadcast(intent);
		} else if ("rq_attenttion_show".equals(result.getRequest_code())) { // 吸猫
			showToast(result.getMsg());
			tv_detail_attention.setText("已吸");
			showfieldInfoModel.setIscollect("1");
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.show.Attetion");
			sendBroadcast(intent);
		} else if ("rq_show_zan".equals(result.getRequest_code())) { // 点赞
			// A like reply also marks the post as collected and shows the followed label, then
			// posts the new count with zanItem and broadcasts the like action.
			isZan = true;
			zan_num += 1;
			iv_detail_zan.setBackgroundResource(R.drawable.btn_zan);
			tv_detail_zan_num.setText(zan_num + "");
			showfieldInfoModel.setIscollect("1");
			tv_detail_attention.setVisibility(View.VISIBLE);
			tv_detail_attention.setText("已吸");
			EventBus.getDefault().post(new ShowCatZanEvents(zan_num, zanItem, true));

			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.show.Zan");
			sendBroadcast(intent);
		} else if ("rq_cancel_show_zan".equals(result.getRequest_code())) { // 取消点赞
			// An unlike reply lowers the count only; the collect state is left unchanged.
			isZan = false;
			zan_num -= 1;
			iv_detail_zan.setBackgroundResource(R.drawable.btn_zan_default);
			tv_detail_zan_num.setText(zan_num + "");
			EventBus.getDefault().post(new ShowCatZanEvents(zan_num, zanItem, false));

			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.show.Zan");
			sendBroadcast(intent);
		} else if ("rq_report_show".equals(result.getRequest_code())) { // 举报
			showToast(result.getMsg());
		} else if ("rq_delete_show".equals(result.getRequest_code())) { // 删除
			// After a delete the list screen is told both by EventBus with zanItem and by
			// broadcast, then this screen closes.
			showToast(result.getMsg());
			EventBus.getDefault().post(new DeleteShowCatEvents(zanItem));
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.show.delete");
			sendBroadcast(intent);
			finish();
		} else if ("rq_reward_showfield".equals(result.getRequest_code())) { // 打赏
			// Reward reply: type "2" means the balance is too low, so the order number, price, id
			// and amount go to CounterActivity with type_ym "3"; otherwise the user rank is
			// reloaded.
			RewardModel model = (RewardModel) result.getResult();
			yg_num = model.getScore();
			if ("2".equals(model.getType())) { //余额不足
				showToast("余额不足，请用其他方式打赏");
				HashMap<String, Object> m_map = new HashMap<>();
				m_map.put("code", model.getOrderno());
				m_map.put("paymoney", model.getOrderprice());
				m_map.put("orderIds", model.getOrderid());
				m_map.put("type_ym", "3");
				m_map.put("ygcount", model.getYgcount());
				startActivity(CounterActivity.class, m_map);
			} else { //成功了
				getUserRank();
				showToast("打赏成功");
			}
		} else if ("rq_get_user_rank".equals(result.getRequest_code())) { //等级积分
			// Writes the new score and level into the stored current user and broadcasts so other
			// screens can redraw them.
			UserRankModel userRankModel = (UserRankModel) result.getResult();
			UserModel userModel = getNowUser();
			userModel.setScore(userRankModel.getScore());
			userModel.setScorelevel(userRankModel.getScorelevel());
			setNowUser(userModel);
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.show.dashang");
			sendBroadcast(intent);
		} else if ("rq_get_alluser_list".equals(result.getRequest_code())) {
			// Opens the card of the first user whose name matched the @mention; an empty or null
			// list shows a no-such-user toast.
			ArrayList<ContactsFriModel> models = (ArrayList<ContactsFriModel>) result.getResult();
			if (models != null && models.size() != 0) {
				HashMap<String, String> map = new HashMap<>();
				map.put("type",models.get(0).getAccounttype());
				map.put("personId",models.get(0).getUserid());
				startActivity(CenterActivity.class, map);
			} else {
				showToast("无此用户信息");
			}
		} else if ("rq_attention_cat".equals(result.getRequest_code())) { // 关注猫咪成功
			// Cat follow and unfollow replies update the same label and collect flag as the post
			// follow replies but broadcast the cat action.
			showToast(result.getMsg());
			tv_detail_attention.setText("已吸");
			showfieldInfoModel.setIscollect("1");
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.cat.AttentionCat");
			sendBroadcast(intent);
		} else if ("rq_cancel_attention_cat".equals(result.getRequest_code())) { // 取消关注猫咪
			showToast(result.getMsg());
			tv_detail_attention.setText("吸猫");
			showfieldInfoModel.setIscollect("0");
			Intent intent = new Intent();
			intent.setAction("com.zalbezo.maoquan.activity.cat.AttentionCat");
			sendBroadcast(intent);
		} else if ("rq_do_adopat".equals(result.getRequest_code())) {
			showToast(result.getMsg());
		} else if ("rq_send_file_head".equals(result.getRequest_code())) {
			// Upload step: the first item of the reply is the URL to upload to; a worker thread
			// sends the file at path there and reports to mHandler, what 1 for success and 2 for
			// failure.
			ArrayList<String> model = (ArrayList<String>) result.getResult();
			headUrl = model.get(0);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					// msg starts as "1" so an exception leaves it non-empty and counts as a
					// failure; only an empty result from put counts as success.
					String msg = "1";
					String tempPath = path;
					try {
						msg = GetPictureUtil.put(headUrl, tempPath);
					} catch (Exception e) {
						Log.e("图片地址：", headUrl);
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(msg)) {
						message.what = 1;
						mHandler.sendMessage(message);
					} else { // 发送失败
						message.what = 2;
						mHandler.sendMessage(message);
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Sizes the pager to the given square, binds a new adapter over the shared pic_data list,
	 * routes page taps to onCustomerListener, and moves the indicator on each page change.
	 */
	private void initViewpager(int width, int hight, String w, String h) {
		vp_top.getLayoutParams().width = width;
		vp_top.getLayoutParams().height = hight;
		adapter = new ShowVPAdapter(this, width, hight, pic_data);
		vp_top.setAdapter(adapter);
		adapter.setOnCustomListener(this);
		vp_top.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) { // 翻页
				indicator.setSelectOrder(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void getUserRank() {
		ProtocolBill.getInstance().getUserRank(this, this);
	}

	private void attentionCat(String catId) {
		ProtocolBill.getInstance().attentionCat(this, this, catId);
	}

	private void cancelAttentionCat(String catId) {
		ProtocolBill.getInstance().cancelAttentionCat(this, this, catId);
	}

	@Override
	public void onClick(View v) {
		// Back works at any time; every other action needs the detail reply, so it is checked
		// before the switch.
		if (v.getId() == R.id.ll_detail_back) {
			finish();
			return;
		}
		if (showfieldInfoModel == null) {
			showToast("网络异常");
			return;
		}

		switch (v.getId()) {
		case R.id.ll_detail_zan: // 点赞
			// Chooses like or unlike from isZan; the icon and count change only when the matching
			// reply arrives.
			if (isZan) {
				ProtocolBill.getInstance().cancelShowfieldZan(this, this, showId);
			} else {
				ProtocolBill.getInstance().sendShowfieldZan(this, this, showId);
			}
			break;
		case R.id.ll_detail_comment: // 评论
			if (showfieldInfoModel == null) {
				showToast("网络异常");
			} else {
				// Adoption posts ("1") cannot be commented on; a null flag is treated as a normal
				// post and opens the comment thread.
				if (showfieldInfoModel.getIsadopt()!= null) {
					if ( showfieldInfoModel.getIsadopt().equals("1")) {
						showToast("收养帖不能评论");
					} else {
						HashMap<String, String> map = new HashMap<>();
						map.put("showId", showId);
						map.put("type", "1");
						map.put("title", "晒猫");
						startActivity(CommentChatActivity.class, map);
					}
				} else {
					HashMap<String, String> map = new HashMap<>();
					map.put("showId", showId);
					map.put("type", "1");
					map.put("title", "晒猫");
					startActivity(CommentChatActivity.class, map);
				}
			}
			break;
		case R.id.iv_share: // 分享
			showDiaMsg();
			break;
		case R.id.iv_report: // 举报
			// The post owner gets a delete confirmation, anyone else a report confirmation that
			// sends an empty reason.
			if (isMine) {
				DialogUtil.getAlertDialog(this, "", "确定删除吗？", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ProtocolBill.getInstance().delShowfield(ShowDetailActivity.this, ShowDetailActivity.this, showId);
							}
						}).show();
			} else {
				DialogUtil.getAlertDialog(this, "", "确定举报吗？", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ProtocolBill.getInstance().reportShowfield(ShowDetailActivity.this, ShowDetailActivity.this, showId, "");
							}
						}).show();
			}
			break;
		case R.id.iv_detail_head: // 发布人名片
			HashMap<String, String> map_center = new HashMap<>();
			map_center.put("personId", showfieldInfoModel.getUserid());
			map_center.put("type", showfieldInfoModel.getAccounttype());
			startActivity(CenterActivity.class, map_center);
			break;
		case R.id.tv_sqly: // 申请领养
			// Certification "1" allows applying unless an application exists, "0" means
			// verification is pending, and anything else offers verification; request codes 2 and
			// 1 are read back in onActivityResult.
			if (!TextUtils.isEmpty(getNowUser().getCertificationstatus())  && ("1").equals(getNowUser().getCertificationstatus())) { // 已认证
				if (!isClick) {
					DialogUtil.getAlertDialog(this, "",
							"申请将交由第三方公益领养组织审核，请确保表格内的 所有问题 都已填写完毕，否则申请会被驳回。",
							"知道了", "我再看看", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									HashMap<String, String> mp = new HashMap<>();
									mp.put("isAdopt", "1");
									mp.put("showId",showId);
									startActivityForResult(AdoptWebActivity.class, mp, 2);
								}
							}).show();
				} else {
					showToast("正在审核，请耐心等待");
				}
			} else if (!TextUtils.isEmpty(getNowUser().getCertificationstatus()) && ("0").equals(getNowUser()
					.getCertificationstatus())) {
				showToast("身份验证正在审核，请耐心等待");
			} else {
				DialogUtil.getAlertDialog(this, "", "请先进行身份验证。", "前往", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								startActivityForResult(VerifiedProcessActivity.class, "", 1);
							}
						}).show();
			}
			break;
		case R.id.iv_rank_close: // 关闭
			dia_put_share.dismiss();
			break;
		case R.id.tv_share:
			// The share text is kept in msg because initShareCat puts it on the card, so it must
			// be set before showDiaCat runs.
			msg = et_put_share.getText().toString().trim();
			if (TextUtils.isEmpty(msg)) { // 无内容
				showToast("请输入分享内容");
			} else if (showfieldInfoModel != null) {
				showDiaCat();
			}
			break;
		case R.id.tv_detail_attention: // 关注
			// Following needs at least one tagged cat and acts on the first cat only; unfollowing
			// asks for confirmation first.
			if (catObj.isEmpty()) {
				break;
			}
			if (!TextUtils.isEmpty(showfieldInfoModel.getIscollect()) && "1".equals(showfieldInfoModel.getIscollect())) { // 已关注
				DialogUtil.getAlertDialog(this, "", "确定戒猫？", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();
								cancelAttentionCat(showfieldInfoModel.getShowFieldCat().get(0).getId());
							}
						}).show();
			} else {
				attentionCat(showfieldInfoModel.getShowFieldCat().get(0).getId());
			}
			break;
		case R.id.iv_cat_head_1:
			// A cat head opens the cat home only when that cat has a non-empty owner.
			if (!TextUtils.isEmpty(catObj.get(0).getOwner())) {// 是否领养
				startActivity(CatHomeActivity.class, catObj.get(0).getId());
			}
			break;
		case R.id.iv_cat_head_2:
			if (!TextUtils.isEmpty(catObj.get(1).getOwner())) {
				startActivity(CatHomeActivity.class, catObj.get(1).getId());
			}
			break;
		case R.id.iv_cat_head_3:
			if (!TextUtils.isEmpty(catObj.get(2).getOwner())) {
				startActivity(CatHomeActivity.class, catObj.get(2).getId());
			}
			break;
		case R.id.iv_cat_head_4:
			if (!TextUtils.isEmpty(catObj.get(3).getOwner())) {
				startActivity(CatHomeActivity.class, catObj.get(3).getId());
			}
			break;
		case R.id.rl_cat_more: // 更多
			startActivity(CatListActivity.class, showId);
			break;
		case R.id.iv_food: // 打赏
			// The amount field is cleared only once the popup exists; on first open showFoodPop
			// builds it with the hint already set.
			if (pop_food != null) {
				et_food_num.setText("");
				et_food_num.setHint("0");
			}
			showFoodPop();
			break;
		case R.id.rl_thank_close:
			if (pop_thank != null) {
				pop_thank.dismiss();
			}
			break;
		case R.id.tv_food: // 发送打赏请求
			// An empty amount is rejected; otherwise the popup closes and the raw text is sent as
			// the reward amount.
			if (TextUtils.isEmpty(et_food_num.getText().toString())) {
				showToast("请输入鱼干数");
			} else {
				if (pop_food != null) {
					pop_food.dismiss();
				}
				rewardShowfield(et_food_num.getText().toString());
			}
			break;
		case R.id.rl_close:
			if (pop_food != null) {
				pop_food.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads a comma-separated tag list and checks at most its first two entries: a "3" shows the
	 * adoption tag, e.g. "1,3" shows it and "1" does not; three or more entries leave it hidden,
	 * and a non-numeric entry makes Integer.valueOf throw.
	 */
	private void showTag(String type_tag) {// 标签
		if ("1".equals(showfieldInfoModel.getIssecret())) {
			tv_tag1.setVisibility(View.VISIBLE);
		} else {
			tv_tag1.setVisibility(View.GONE);
		}
		tv_tag3.setVisibility(View.GONE);
		String[] tags = type_tag.split(",");
		if (tags.length == 1) {
			if (!"".equals(tags[0])) {
				switch (Integer.valueOf(tags[0])) {
				case 3:
					tv_tag3.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else if (tags.length == 2) {
			if (!"".equals(tags[0])) {
				switch (Integer.valueOf(tags[0])) {
				case 3:
					tv_tag3.setVisibility(View.VISIBLE);
					break;
				}
			}
			if (!"".equals(tags[1])) {
				switch (Integer.valueOf(tags[1])) {
				case 3:
					tv_tag3.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		// When the adoption tag is visible and the status is "2", the tag switches to the claimed
		// text and the apply button is hidden.
		if (tv_tag3.getVisibility() == View.VISIBLE && showfieldInfoModel.getAdoptstatus().equals("2")) {
			tv_tag3.setText("已被领养");
			tv_sqly.setVisibility(View.INVISIBLE);
			tv_sqly.setEnabled(false);
		}
	}
	
	/**
	 * Hides every slot, then shows one slot per cat up to four; more than four also shows the more
	 * button, e.g. six cats give four heads plus more. Images and names are read from the catObj
	 * field, not from tempCat, so callers pass catObj.
	 */
	private void showCat(ArrayList<CatObjModel> tempCat) { // 头像
		rl_cat1.setVisibility(View.GONE);
		rl_cat2.setVisibility(View.GONE);
		rl_cat3.setVisibility(View.GONE);
		rl_cat4.setVisibility(View.GONE);
		rl_cat_more.setVisibility(View.GONE);
		switch (tempCat.size()) {
		case 0:
			break;
		case 1:
			rl_cat1.setVisibility(View.VISIBLE);
			AccountShow.loadWebImage(this, iv_cat_head_1, catObj.get(0).getImage(), R.drawable.ic_head_cat_default);
			tv_cat_name_1.setText(catObj.get(0).getName());
			break;
		case 2:
			rl_cat1.setVisibility(View.VISIBLE);
			rl_cat2.setVisibility(View.VISIBLE);
			AccountShow.loadWebImage(this, iv_cat_head_1, catObj.get(0).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_2, catObj.get(1).getImage(), R.drawable.ic_head_cat_default);
			tv_cat_name_1.setText(catObj.get(0).getName());
			tv_cat_name_2.setText(catObj.get(1).getName());
			break;
		case 3:
			rl_cat1.setVisibility(View.VISIBLE);
			rl_cat2.setVisibility(View.VISIBLE);
			rl_cat3.setVisibility(View.VISIBLE);
			AccountShow.loadWebImage(this, iv_cat_head_1, catObj.get(0).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_2, catObj.get(1).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadRoundWebImageFull(this, iv_cat_head_3, catObj.get(2).getImage(),
					R.drawable.ic_head_cat_default);
			tv_cat_name_1.setText(catObj.get(0).getName());
			tv_cat_name_2.setText(catObj.get(1).getName());
			tv_cat_name_3.setText(catObj.get(2).getName());
			break;
		case 4:
			rl_cat1.setVisibility(View.VISIBLE);
			rl_cat2.setVisibility(View.VISIBLE);
			rl_cat3.setVisibility(View.VISIBLE);
			rl_cat4.setVisibility(View.VISIBLE);
			AccountShow.loadWebImage(this, iv_cat_head_1, catObj.get(0).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_2, catObj.get(1).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_3, catObj.get(2).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_4, catObj.get(3).getImage(), R.drawable.ic_head_cat_default);
			tv_cat_name_1.setText(catObj.get(0).getName());
			tv_cat_name_2.setText(catObj.get(1).getName());
			tv_cat_name_3.setText(catObj.get(2).getName());
			tv_cat_name_4.setText(catObj.get(3).getName());
			break;
		default:
			rl_cat1.setVisibility(View.VISIBLE);
			rl_cat2.setVisibility(View.VISIBLE);
			rl_cat3.setVisibility(View.VISIBLE);
			rl_cat4.setVisibility(View.VISIBLE);
			rl_cat_more.setVisibility(View.VISIBLE);
			AccountShow.loadWebImage(this, iv_cat_head_1, catObj.get(0).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_2, catObj.get(1).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_3, catObj.get(2).getImage(), R.drawable.ic_head_cat_default);
			AccountShow.loadWebImage(this, iv_cat_head_4, catObj.get(3).getImage(), R.drawable.ic_head_cat_default);
			tv_cat_name_1.setText(catObj.get(0).getName());
			tv_cat_name_2.setText(catObj.get(1).getName());
			tv_cat_name_3.setText(catObj.get(2).getName());
			tv_cat_name_4.setText(catObj.get(3).getName());
			break;
		}
	}
	
	/**
	 * Builds a non-cancelable dialog pinned to the bottom, full width and 40 percent of the screen
	 * height, e.g. a 1920 px tall display gives a 768 px dialog.
	 */
	public Dialog getDialog(Context context, View view) {
		@SuppressWarnings("deprecation")
		Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = (int) (d.getHeight() * 0.4);
		dialog.getWindow().setAttributes(p); // 设置生效
		return dialog;
	}
	
	/**
	 * Builds the reward popup once and reuses it; it is focusable, fills the screen with a dimmed
	 * background and is centered on the root layout.
	 */
	private void showFoodPop() { // 请求鱼干
		if (pop_food == null) {
			View view = LayoutInflater.from(this).inflate(	R.layout.pop_home_food, null);
			et_food_num = (EditText) view.findViewById(R.id.et_food_num);
			tv_food = (TextView) view.findViewById(R.id.tv_food);
			rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
			pop_food = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			et_food_num.setHint("0");
		}
		tv_food.setOnClickListener(this);
		rl_close.setOnClickListener(this);
		pop_food.setOutsideTouchable(true);
		pop_food.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		pop_food.showAtLocation(ll_rootview, Gravity.CENTER, 0, 0);
	}
	
	@SuppressWarnings("unused")
	private void showThankPop() { // 打赏结果
		if (pop_thank == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_cat_thanks, null);
			tv_thank_num = (TextView) view.findViewById(R.id.tv_thank_num);
			rl_thank_close = (RelativeLayout) view.findViewById(R.id.rl_thank_close);
			pop_thank = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		rl_thank_close.setOnClickListener(this);
		pop_thank.setOutsideTouchable(true);
		pop_thank.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		pop_thank.showAtLocation(ll_rootview, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onCustomerListener(View v, int position) {
		if (v.getId() == R.id.iv_vp_item) {
			startActivity(ViewBigPicActivity.class, pic_data);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled: request 1 stores the certification status as pending ("0"),
		// so the next apply tap shows the waiting toast; request 2 marks the adoption as applied.
		if(resultCode== Activity.RESULT_OK){
			switch (requestCode) {
			case 1: // 实名验证
				UserModel tempUser = getNowUser();
				tempUser.setCertificationstatus("0");
				setNowUser(tempUser);
				break;
			case 2: // 申请领养后
				isClick = true;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The owner may have changed their head image or nickname on another screen, so these are
		// redrawn from the stored user on every return.
		if (isMine) {
			UserModel userModel = getNowUser();
			AccountShow.loadRoundWebImageFull(this, iv_detail_head, userModel.getHeadimg(), 0);
			tv_detail_name.setText(userModel.getNickname());
		}
	}

	/**
	 * Share text typed in the share dialog, copied onto the share card.
	 */
	private String msg;
	/**
	 * The first call builds the share-text dialog through DialogUtil.getDialogCer; later calls
	 * clear the text and show the kept dialog again.
	 */
	private void showDiaMsg() {
		if (dia_put_share == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dia_show_cat_content, null);
			et_put_share = (EditText) view.findViewById(R.id.et_put_share);
			TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
			ImageView iv_rank_close = (ImageView) view.findViewById(R.id.iv_rank_close);
			iv_rank_close.setOnClickListener(this);
			tv_share.setOnClickListener(this);
			et_put_share.setText("");
			dia_put_share = DialogUtil.getDialogCer(this, view);
		} else {
			et_put_share.setText("");
			dia_put_share.show();
		}
	}

	/**
	 * Builds a new share card on every call so it reflects the current msg and post; each target
	 * sets shareT, renders ll_share_cat to a bitmap, saves it as share_temp.jpg, shows progress,
	 * sets path, then calls sendHeader.
	 */
	private void showDiaCat() {
		dia_share_cat = null;
		if (dia_share_cat == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dia_share_show_cat, null);
			final LinearLayout ll_share_cat = (LinearLayout) view.findViewById(R.id.ll_share_cat);
			TextView tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
			tv_share_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dia_share_cat.dismiss();
				}
			});
			LinearLayout ll_friends = (LinearLayout) view.findViewById(R.id.ll_friends);
			ll_friends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first two targets go ahead only if the WeChat app is installed; the QQ
					// and Weibo targets below do not check.
					if (AccountShow.isWeixinAvilible(ShowDetailActivity.this)) {
						shareT = 1;
						Bitmap lastBitmap = loadBitmapFromView(ll_share_cat);
						BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
						dia_msg.show();
						path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
						sendHeader();
					} else {
						showToast("请先安装微信");
					}
				}
			});
			LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
			ll_wechat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AccountShow.isWeixinAvilible(ShowDetailActivity.this)) {
						shareT = 2;
						Bitmap lastBitmap = loadBitmapFromView(ll_share_cat);
						BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
						dia_msg.show();
						path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
						sendHeader();
					} else {
						showToast("请先安装微信");
					}
				}
			});
			LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
			ll_qq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareT = 3;
					Bitmap lastBitmap = loadBitmapFromView(ll_share_cat);
					BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
					dia_msg.show();
					path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
					sendHeader();
				}
			});
			LinearLayout ll_sina = (LinearLayout) view.findViewById(R.id.ll_sina);
			ll_sina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareT = 4;
					Bitmap lastBitmap = loadBitmapFromView(ll_share_cat);
					BitmapUtil.saveBitmap2file(lastBitmap, ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg");
					dia_msg.show();
					path = ProjectConfig.DIR_IMG + File.separator + "share_temp.jpg";
					sendHeader();
				}
			});
			initShareCat(view);
			dia_share_cat = DialogUtil.getDialogAll(this, view);
		}
	}

	/**
	 * Draws the view onto a white ARGB_8888 bitmap of its current size; a view that is not laid
	 * out yet has zero width or height, which makes createBitmap throw.
	 */
	private Bitmap loadBitmapFromView(View v) {
		int w = v.getWidth();
		int h = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		// Re-laying the view at its own bounds before drawing keeps its children positioned for
		// the capture.
		v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
		v.draw(c);
		return bmp;
	}

	/**
	 * Fills the share card from the post and current user: with any cat, the image is the first
	 * media item and the kind and name come from the first cat; otherwise they stay empty.
	 */
	private void initShareCat(View view) {
		ImageView iv_head_cat_img = (ImageView) view.findViewById(R.id.iv_head_cat_img);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_cat_name = (TextView) view.findViewById(R.id.tv_cat_name);
		TextView tv_cat_kind = (TextView) view.findViewById(R.id.tv_cat_kind);
		TextView tv_share_msg = (TextView) view.findViewById(R.id.tv_share_msg);
		TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

		String path = "";
		String kind = "";
		String catName = "";
		if (catObj.size() != 0) {
			path = showfieldInfoModel.getShowFieldPic().get(0).getImage();
			kind = showfieldInfoModel.getShowFieldCat().get(0).getPzname();
			catName = showfieldInfoModel.getShowFieldCat().get(0).getName();
		}
		AccountShow.loadNoCropWebImage(this, iv_head_cat_img, path, 0);
		String date = "";
		if (!TextUtils.isEmpty(showfieldInfoModel.getCreate_date())) {
			// Keeps the first ten characters of the post date and turns dashes into dots, e.g.
			// "yyyy-MM-dd hh:mm" becomes "yyyy.MM.dd"; the date must be at least ten characters
			// long.
			date = showfieldInfoModel.getCreate_date().substring(0, 10).replaceAll("-", ".");
		}
		tv_date.setText(date);
		tv_cat_name.setText(catName);
		tv_cat_kind.setText(kind);
		tv_share_msg.setText(msg);
		tv_user_name.setText(getNowUser().getNickname());
	}

	//----------------------------------------------------------------------------------------------
	// 广播接收者
	//
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.zalbezo.maoquan.activity.show.comment")) { // 更新话题详情
				getShowfieldInfo();
			} else if (action.equals("com.zalbezo.maoquan.activity.cat.UpdateCat")) { // 猫详情信息更新
				getShowfieldInfo();
			} else if ("com.zalbezo.maoquan.activity.PayOrderActivity".equals(action)) { //打赏
				if (intent.getExtras().getSerializable("data").equals("OK")) {
					getUserRank(); // 获取经验值
					showToast("打赏成功");
				}
			}
		}
	};

	//----------------------------------------------------------------------------------------------
	private Thread thread;
	/**
	 * Local file to upload; set just before sendHeader and read by the upload thread.
	 */
	private String path = "";
	/**
	 * Upload URL from the rq_send_file_head reply.
	 */
	private String headUrl;
	private ShareObj shareObj;
	/**
	 * Share target chosen on the share card, 1 to 4; mHandler switches on it.
	 */
	private int shareT = 0;
	/**
	 * Created on the main thread as a field of the activity, so handleMessage runs on the UI
	 * thread and can touch dialogs; what 1 shares, what 2 reports failure.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			thread = null;
			switch (msg.what) {
			case 1:
				shareObj = new ShareObj();
				// The shared image URL is the image base plus the same img_key sent in sendHeader,
				// so both must come from the same share attempt.
				shareObj.setImageUrl(AppConfig.IMAGE_URL + img_key);
				switch (shareT) {
				case 1: // 朋友圈
					ShareUtil.shareWechatMoment(ShowDetailActivity.this, shareObj, new ShareSuccessListener() {
						@Override
						public void ShareSuccess() {
							// Success closes progress, the share-text dialog and the card dialog;
							// failure closes only progress, leaving the card open for another try.
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
							if (dia_put_share.isShowing()) {
								dia_put_share.dismiss();
							}
							if (dia_share_cat.isShowing()) {
								dia_share_cat.dismiss();
							}
						}

						@Override
						public void ShareFail() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
						}
					});
					break;
				case 2: // 微信
					ShareUtil.shareWechat(ShowDetailActivity.this, shareObj, new ShareSuccessListener() {
						@Override
						public void ShareSuccess() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
							if (dia_put_share.isShowing()) {
								dia_put_share.dismiss();
							}
							if (dia_share_cat.isShowing()) {
								dia_share_cat.dismiss();
							}
						}

						@Override
						public void ShareFail() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
						}
					});
					break;
				case 3: // qq
					ShareUtil.shareQQ(ShowDetailActivity.this, shareObj, new ShareSuccessListener() {
						@Override
						public void ShareSuccess() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
							if (dia_put_share.isShowing()) {
								dia_put_share.dismiss();
							}
							if (dia_share_cat.isShowing()) {
								dia_share_cat.dismiss();
							}
						}

						@Override
						public void ShareFail() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
						}

					});
					break;
				case 4: // weibo
					ShareUtil.shareSina(ShowDetailActivity.this, shareObj, new ShareSuccessListener() {
						@Override
						public void ShareSuccess() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
							if (dia_put_share.isShowing()) {
								dia_put_share.dismiss();
							}
							if (dia_share_cat.isShowing()) {
								dia_share_cat.dismiss();
							}
						}

						@Override
						public void ShareFail() {
							if (dia_msg.isShowing()) {
								dia_msg.dismiss();
							}
						}
					});
					break;
				default:
					break;
				}
				break;
			case 2:
				showToast("操作失败");
				dia_msg.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private String img_key;
	/**
	 * Builds the storage key "imgdata/<userid>/user/<year>/<month>/<day>/<millis><ext>" with the
	 * extension taken from path including its dot, e.g. ".jpg", then asks the server for an upload
	 * URL; the reply arrives as rq_send_file_head.
	 */
	private void sendHeader() {
		// Formats today's date with the default time zone and splits it by fixed positions, so the
		// pattern must stay "yyyy-MM-dd".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		String picName = path.substring(path.lastIndexOf("."), path.length());
		img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" +
				date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
		ProtocolBill.getInstance().sendHeader(this, this, img_key);
	}
}
