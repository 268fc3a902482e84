/*
 * Shows the signed-in user's profile and lets them change it, either in place or by opening other
 * screens, while keeping a cached UserModel in step with the server. Each edit sends a
 * ProtocolBill request with this activity as its callback. onTaskSuccess then branches on the
 * request code, copies the accepted value into user, saves it with setNowUser and usually
 * broadcasts UserInfoActivity's class name as an action. A new head image takes a chain of steps:
 * showData asks for an upload URL, a worker thread uploads a shrunken copy, and mHandler then
 * registers the storage key. The type_state field decides how much of a fresh user-info reply is
 * applied; address broadcasts and account-type results both trigger that re-fetch.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.model.HeadimgModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.SelectCity;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @name 个人中心修改个人信息
 */
public class CenterEditActivity extends TakeActivity implements View.OnClickListener {
    /**
     * Rows of the picture-source dialog; they are assigned only when showPicDialog first inflates
     * it, so they are null before the head row is tapped.
     */
    private LinearLayout ll_camera, ll_select;
    /**
     * Close area of the exchange popup; set in showChangePop together with the confirm and cancel
     * labels below.
     */
    private RelativeLayout rl_change_close;
    private ImageView iv_back, iv_edit_head, iv_edit_signature, iv_edit_mail, iv_edit_store_address, iv_edit_nickname, iv_edit_tuijianren;
    private TextView tv_cancel, tv_integral_num, tv_integral_exchange,
            tv_state, tv_account_state, tv_edit_save, tv_sex, tv_phone, tv_city, tv_account, tv_hospital, tv_address,
            tv_edit_store_address_save, tv_edit_mail_save, tv_edit_nickname_save, tv_edit_tuijianren_save, tv_verified, tv_jfgz;

    private TextView tv_change_confirm, tv_change_cancel;
    private ImageView iv_account_right, iv_integral_tag;
    private EditText et_signature, et_store_address, et_mail, et_nickname, et_tuijianren;
    private LinearLayout ll_change_head, ll_change_signature, ll_edit_integral,
            ll_edit_nickname, ll_edit_sex, ll_edit_city, ll_edit_verified, ll_edit_phone, ll_edit_mail,
            ll_edit_account_type, ll_edit_hospital, ll_edit_address, ll_store_address;
    /**
     * Divider that is shown and hidden together with the store-address row.
     */
    private View v_store_address;
    /**
     * Picture-source dialog, built on first use and reused for later taps.
     */
    private Dialog picDialog;
    /**
     * Cached current user. Success branches edit it and then persist it with setNowUser. Requests
     * 2 and 5 in onActivityResult replace it wholesale from getNowUser.
     */
    private UserModel user;
    /**
     * Chooses which fields a "/employee/info.json" reply updates: 1 copies only certification
     * fields, 2 only account-type fields, and any other value does the full refresh that also
     * calls initUI. Nothing resets it after a reply; only the address broadcast puts it back to
     * -1.
     */
    private int type_state = -1;
    /**
     * Local path of the chosen head image. mRunnable reads it as the upload source, and the
     * rq_update_head branch shows it once the server accepts the new head.
     */
    private String imgpath;
    /**
     * Storage key built in showData. It is sent twice: first to obtain an upload URL, then to
     * updateHeader once the upload has succeeded.
     */
    private String img_key;
    /**
     * Upload target taken from the first element of the rq_send_file_head result.
     */
    private String headUrl;
    /**
     * Confirmation popup for the score exchange, created on first use.
     */
    private PopupWindow pop_change;
    /**
     * Progress dialog that stays up from the start of the head upload until mHandler gets the
     * result.
     */
    private Dialog dialog;
    /**
     * Committed gender code: 0 保密, 1 男, 2 女. It is -1 until initUI or a successful update sets it.
     */
    private int sex = -1;
    /**
     * Gender picked in the dialog but not yet accepted by the server; the rq_update_sex branch is
     * the only place it is copied into sex.
     */
    private int temp_sex = 0;
    /**
     * Wheels of the place dialog; replaced by the array that SelectCity.showPerPlace returns when
     * the dialog is first built.
     */
    private WheelView[] wheelViews = new WheelView[3];
    /**
     * Lists behind the three place wheels, one per level. After initViews it is the same array
     * object as ZYApplication.shq_list_center, so changes to its lists are seen there too.
     */
    private ArrayList<DDModel>[] city_list = new ArrayList[3];
    /**
     * Current province and city selection. The place dialog sets it from the wheels; initCity sets
     * it from the ids it is given.
     */
    private String provinceid, provincename, cityid, cityname, areaid;

    /**
     * Passes the screen's layout resource to the superclass constructor.
     */
    public CenterEditActivity() {
        super(R.layout.act_edit_center);
    }

    /**
     * Registers the receiver for the four address-change actions, which stays registered until
     * onDestroy, and loads the cached user. initViews reads user.getUserid(), so user must be set
     * before that runs.
     */
    @Override
    public void getIntentData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.circle.DeleteAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");
        registerReceiver(mBroadcastReceiver, filter);
        user = getNowUser();
    }

    /**
     * Binds the page views. The store-address row and its divider start hidden; initUI shows them
     * only for account types "3" and "4".
     */
    @Override
    public void findIds() {
        v_store_address = findViewById(R.id.v_store_address);
        v_store_address.setVisibility(View.GONE);
        ll_store_address = (LinearLayout) findViewById(R.id.ll_store_address);
        ll_store_address.setVisibility(View.GONE);

        et_store_address = (EditText) findViewById(R.id.et_store_address);
        iv_edit_store_address = (ImageView) findViewById(R.id.iv_edit_store_address);
        tv_edit_store_address_save = (TextView) findViewById(R.id.tv_edit_store_address_save);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_edit_head = (ImageView) findViewById(R.id.iv_edit_head);
        ll_change_head = (LinearLayout) findViewById(R.id.ll_change_head);
        et_signature = (EditText) findViewById(R.id.et_signature);
        iv_edit_signature = (ImageView) findViewById(R.id.iv_edit_signature);
        tv_edit_save = (TextView) findViewById(R.id.tv_edit_save);
        ll_change_signature = (LinearLayout) findViewById(R.id.ll_change_signature);
        tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
        iv_integral_tag = (ImageView) findViewById(R.id.iv_integral_tag);
        tv_integral_exchange = (TextView) findViewById(R.id.tv_integral_exchange);

        ll_edit_integral = (LinearLayout) findViewById(R.id.ll_edit_integral);
        et_mail = (EditText) findViewById(R.id.et_mail);
        iv_account_right = (ImageView) findViewById(R.id.iv_account_right);
        iv_edit_mail = (ImageView) findViewById(R.id.iv_edit_mail);
        tv_edit_mail_save = (TextView) findViewById(R.id.tv_edit_mail_save);

        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_edit_nickname = (ImageView) findViewById(R.id.iv_edit_nickname);
        tv_edit_nickname_save = (TextView) findViewById(R.id.tv_edit_nickname_save);
        ll_edit_nickname = (LinearLayout) findViewById(R.id.ll_edit_nickname);

        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_edit_sex = (LinearLayout) findViewById(R.id.ll_edit_sex);

        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_edit_city = (LinearLayout) findViewById(R.id.ll_edit_city);

        tv_verified = (TextView) findViewById(R.id.tv_verified);
        ll_edit_verified = (LinearLayout) findViewById(R.id.ll_edit_verified);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_edit_phone = (LinearLayout) findViewById(R.id.ll_edit_phone);

        ll_edit_mail = (LinearLayout) findViewById(R.id.ll_edit_mail);

        tv_account = (TextView) findViewById(R.id.tv_account);
        ll_edit_account_type = (LinearLayout) findViewById(R.id.ll_edit_account_type);

        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        ll_edit_hospital = (LinearLayout) findViewById(R.id.ll_edit_hospital);

        ll_edit_address = (LinearLayout) findViewById(R.id.ll_edit_address);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_account_state = (TextView) findViewById(R.id.tv_account_state);

        et_tuijianren = (EditText) findViewById(R.id.et_tuijianren);
        iv_edit_tuijianren = (ImageView) findViewById(R.id.iv_edit_tuijianren);
        tv_edit_tuijianren_save = (TextView) findViewById(R.id.tv_edit_tuijianren_save);

        tv_jfgz = (TextView) findViewById(R.id.tv_jfgz);

    }

    @Override
    public void initViews() {
        // Uses the default head drawable while loading, for an empty URI and on failure. The
        // rounded displayer's radius of 1000 is far larger than a small head view, so the image is
        // drawn fully rounded.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();
        SelectCity.setDialog();
        // Assigns the application-wide arrays rather than copying them, so initCity's clear and
        // addAll on city_list[1] also change ZYApplication.shq_list_center[1].
        city_list = ZYApplication.shq_list_center;
        // One progress dialog, reused for every head upload.
        dialog = DialogUtil.getProgressDialog(this, "正在上传图片...");
        // First profile fetch. type_state is still -1 here, so the reply takes the full-refresh
        // branch and ends in initUI.
        ProtocolBill.getInstance().getUserInfo(this, this,
                user.getUserid());
        // These text fields stay read-only until their edit icon is tapped; onClick unlocks them
        // and locks them again on save.
        et_nickname.setEnabled(false);
        et_tuijianren.setEnabled(false);
        et_signature.setEnabled(false);
        et_mail.setEnabled(false);
        et_store_address.setEnabled(false);
        iv_edit_signature.setOnClickListener(this);
        tv_edit_save.setOnClickListener(this);
        tv_integral_exchange.setOnClickListener(this);
        iv_edit_mail.setOnClickListener(this);
        tv_edit_mail_save.setOnClickListener(this);
        iv_edit_nickname.setOnClickListener(this);
        iv_edit_tuijianren.setOnClickListener(this);
        tv_edit_tuijianren_save.setOnClickListener(this);
        tv_edit_nickname_save.setOnClickListener(this);
        ll_edit_sex.setOnClickListener(this);
        ll_edit_phone.setOnClickListener(this);
        ll_edit_mail.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_change_head.setOnClickListener(this);
        ll_edit_verified.setOnClickListener(this);
        ll_edit_hospital.setOnClickListener(this);
        ll_edit_account_type.setOnClickListener(this);
        ll_edit_city.setOnClickListener(this);
        ll_edit_address.setOnClickListener(this);
        tv_edit_store_address_save.setOnClickListener(this);
        iv_edit_store_address.setOnClickListener(this);
        tv_jfgz.setOnClickListener(this);
        ll_edit_integral.setOnClickListener(this);
    }

    /**
     * Shared success callback for every ProtocolBill request started by this activity, told apart
     * by request code. Branches that change visible profile data broadcast an intent with
     * UserInfoActivity's class name as its action, so listeners can reload.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_send_file_head".equals(result.getRequest_code())) {// 获取上传图片key
            // Only the first element is used, as the upload URL. The upload runs on a new thread
            // because it does file and transfer work, and the progress dialog stays up until
            // mHandler dismisses it.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            Log.e("图片地址：", model.get(0));
            headUrl = model.get(0);
            new Thread(mRunnable).start();
            dialog.show();
        } else if ("rq_update_head".equals(result.getRequest_code())) {
            showToast("上传成功");
            HeadimgModel model = (HeadimgModel) result.getResult();
            user.setHeadimg(model.getHeadimg());
            setNowUser(user);
            // Shows the local file directly instead of downloading the new head from the server.
            loadLocImage(iv_edit_head, imgpath);
            Intent intent = new Intent();
            intent.setAction(UserInfoActivity.class.getName());
            sendBroadcast(intent);
        } else if ("rq_update_signature".equals(result.getRequest_code())) {
            // Reads the field when the reply arrives. The field was disabled when save was tapped,
            // so it still holds the text that was sent.
            user.setSignature(et_signature.getText().toString().trim());
            setNowUser(user);
            showToast("修改成功");
        } else if ("rq_update_nickname".equals(result.getRequest_code())) {
            user.setNickname(et_nickname.getText().toString().trim());
            setNowUser(user);
            showToast("修改成功");
            Intent intent = new Intent();
            intent.setAction(UserInfoActivity.class.getName());
            sendBroadcast(intent);
        } else if ("rq_update_tjr".equals(result.getRequest_code())) {
            user.setReferencemobile(et_tuijianren.getText().toString().trim());
            setNowUser(user);
            showToast("修改成功");
            Intent intent = new Intent();
            intent.setAction(UserInfoActivity.class.getName());
            sendBroadcast(intent);
        } else if ("rq_update_sex".equals(result.getRequest_code())) {
            // Only now does the pending choice become committed. A failed request leaves sex
            // unchanged, so the next gender dialog starts from the old value.
            sex = temp_sex;
            user.setGender("" + sex);
            if (sex == 0) {
                tv_sex.setText("保密");
            } else if (sex == 1) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            setNowUser(user);
            showToast("修改成功");
        } else if ("rq_update_city".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // The city dialog sends the pair 100000/100100 as null ids, so the user stores empty
            // ids for it but keeps the names. initCity then shows 保密 for it.
            if (provinceid.equals("100000") && cityid.equals("100100")) {
                user.setProviceid("");
                user.setCityid("");
            } else {
                user.setProviceid(provinceid);
                user.setCityid(cityid);
            }
            user.setProvicename(provincename);
            user.setCityname(cityname);
            setNowUser(user);
            initCity(provinceid, cityid);
        } else if ("/employee/info.json".equals(result.getRequest_code())) { // 用户信息
            // Only the fields copied below are taken from the reply; every other field of user
            // keeps its cached value.
            UserModel temp = (UserModel) result.getResult();
            // Set by onActivityResult; the reply refreshes only certification status and real
            // name.
            if (type_state == 1) {// 实名认证
                user.setCertificationstatus(temp.getCertificationstatus());
                user.setRealname(temp.getRealname());
                showYZXX(user.getCertificationstatus());
                setNowUser(user);
                Intent intent = new Intent();
                intent.setAction(UserInfoActivity.class.getName());
                sendBroadcast(intent);
            } else if (type_state == 2) {// 账号类型
                user.setAccounttype(temp.getAccounttype());
                user.setAccounttypestatus(temp.getAccounttypestatus());
                user.setCardno(temp.getCardno());
                showAcounXX(user.getAccounttypestatus());
                setNowUser(user);
                Intent intent = new Intent();
                intent.setAction(UserInfoActivity.class.getName());
                sendBroadcast(intent);
            } else {
                // Full refresh: copies the fields below, then initUI rebuilds every view from
                // user.
                user.setAddress(temp.getAddress());
                user.setScore(temp.getScore());
                user.setScorelevel(temp.getScorelevel());
                user.setProvicename(temp.getProvicename());
                user.setCityname(temp.getCityname());
                user.setCertificationstatus(temp.getCertificationstatus());
                user.setRealname(temp.getRealname());
                showYZXX(user.getCertificationstatus());
                user.setAccounttype(temp.getAccounttype());
                user.setAccounttypestatus(temp.getAccounttypestatus());
                user.setCardno(temp.getCardno());
                user.setShaddress(temp.getShaddress());
                showAcounXX(user.getAccounttypestatus());
                setNowUser(user);
                Intent intent = new Intent();
                intent.setAction(UserInfoActivity.class.getName());
                sendBroadcast(intent);
                initUI();
            }
        } else if ("rq_scoretoyg".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Deducts 2000 locally instead of reading a new total from the reply. Adding a double
            // to "" keeps the decimal, so a score of "6500" becomes the text "4500.0", and that
            // text is stored back as the new score.
            tv_integral_num.setText("" + (Double.valueOf(user.getScore()) - 2000));
            user.setScore(tv_integral_num.getText().toString().trim());
            setNowUser(user);
            // Refreshes the level icon from the reduced score.
            AccountShow.showScoreLevel(user.getScore(), iv_integral_tag);
            Intent intent = new Intent();
            intent.setAction(UserInfoActivity.class.getName());
            sendBroadcast(intent);
        } else if ("rq_update_mail".equals(result.getRequest_code())) {
            showToast("修改成功");
            user.setEmail(et_mail.getText().toString().trim());
            setNowUser(user);
        } else if ("rq_update_address".equals(result.getRequest_code())) {
            showToast("修改成功");
            user.setAddress(et_store_address.getText().toString().trim());
            setNowUser(user);
        }
    }

    /**
     * Fills every view from user; it is called only from the full-refresh branch. It also resets
     * sex and temp_sex, so the gender dialog starts from the saved value.
     */
    private void initUI() {
        loadWebImageFull(iv_edit_head, user.getHeadimg());
        et_signature.setText(user.getSignature());
        tv_integral_num.setText(user.getScore());
        AccountShow.showScoreLevel(user.getScore(), iv_integral_tag);
        et_mail.setText(user.getEmail());
        et_nickname.setText(user.getNickname());
        et_tuijianren.setText(user.getReferencemobile());
        // Once the referrer is confirmed ("1"), the save label becomes a greyed, disabled "已确认"
        // and the edit icon is removed, so the referrer cannot be changed here.
        if (user.getIsconfirm() != null && user.getIsconfirm().equals("1")) {//推荐人已确认
            tv_edit_tuijianren_save.setText("已确认");
            tv_edit_tuijianren_save.setVisibility(View.VISIBLE);
            tv_edit_tuijianren_save.setEnabled(false);
            iv_edit_tuijianren.setVisibility(View.GONE);
            tv_edit_tuijianren_save.setTextColor(getResources().getColor(R.color.cb2b2b2));
        } else {
            tv_edit_tuijianren_save.setText("保存");
            tv_edit_tuijianren_save.setVisibility(View.GONE);
            iv_edit_tuijianren.setVisibility(View.VISIBLE);
            tv_edit_tuijianren_save.setEnabled(true);
            tv_edit_tuijianren_save.setTextColor(getResources().getColor(R.color.cfd6363));
        }

        // An empty gender and "0" both show 保密. "1" shows 男, and any other value, not only "2",
        // shows 女.
        if (TextUtils.isEmpty(user.getGender()) || "0".equals(user.getGender())) {
            tv_sex.setText("保密");
            sex = 0;
            temp_sex = 0;
        } else if ("1".equals(user.getGender())) {
            tv_sex.setText("男");
            sex = 1;
            temp_sex = 1;
        } else {
            tv_sex.setText("女");
            sex = 2;
            temp_sex = 2;
        }

        // Besides setting tv_city, initCity resets provinceid and cityid to the user's stored
        // values.
        initCity(user.getProviceid(), user.getCityid());

        tv_phone.setText(user.getMobile());
        AccountShow.showAcountTypeNoColor(user.getAccounttype(), tv_account);
        tv_hospital.setText(user.getHospitalname());
        // Account types "3" and "4" get the store-address row; all others hide it together with
        // its divider.
        if (user.getAccounttype().equals("3") || user.getAccounttype().equals("4")) {
            ll_store_address.setVisibility(View.VISIBLE);
            v_store_address.setVisibility(View.VISIBLE);
        } else {
            ll_store_address.setVisibility(View.GONE);
            v_store_address.setVisibility(View.GONE);
        }
        et_store_address.setText(user.getAddress());
        tv_address.setText(user.getShaddress());
    }


    /**
     * Handles clicks from the page and also from the picture dialog and the exchange popup, whose
     * views register this activity as their listener. Inline edits share one pattern: the edit
     * icon unlocks the field and swaps in a save label, and save locks the field, swaps back and,
     * if the input passes its check, sends the update.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_change_head:// 图片选择
                showPicDialog();
                break;
            case R.id.iv_edit_nickname:
                et_nickname.setEnabled(true);
                iv_edit_nickname.setVisibility(View.GONE);
                tv_edit_nickname_save.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_edit_nickname_save:
                et_nickname.setEnabled(false);
                iv_edit_nickname.setVisibility(View.VISIBLE);
                tv_edit_nickname_save.setVisibility(View.GONE);
                // An empty nickname is not sent; the field reverts to the cached value.
                if (et_nickname.getText().toString().trim().isEmpty()) {
                    showToast("请输入昵称");
                    et_nickname.setText(user.getNickname());
                } else {
                    ProtocolBill.getInstance().updateNickname(this,
                            this, et_nickname.getText().toString().trim());
                }
                break;
            case R.id.iv_edit_signature:
                et_signature.setEnabled(true);
                iv_edit_signature.setVisibility(View.GONE);
                tv_edit_save.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_edit_save:
                et_signature.setEnabled(false);
                iv_edit_signature.setVisibility(View.VISIBLE);
                tv_edit_save.setVisibility(View.GONE);
                // The signature has no check, so an empty signature is sent as well.
                ProtocolBill.getInstance().updateSignature(this,
                        this, et_signature.getText().toString().trim());
                break;
            case R.id.tv_jfgz:
                startActivity(IntegralActivity.class);
                break;
            case R.id.ll_edit_integral:
                startActivity(IntegealInfoActivity.class);
                break;
            case R.id.tv_integral_exchange:// 积分兑换
                // AccountShow.getScore decides whether the score allows an exchange. The popup's
                // confirm label then requests it.
                if (AccountShow.getScore(user.getScore())) {
                    showChangePop();
                } else {
                    showToast("您的积分未达到5000，无法兑换");
                }
                break;
            case R.id.ll_edit_sex:
                // 0：保密，1：男，2：女
                final String[] item_sex = {"保密", "男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择性别");
                // The pending choice restarts from the committed value each time, so a choice left
                // in a cancelled dialog does not carry over. -1, meaning not yet loaded,
                // preselects 保密.
                temp_sex = sex == -1 ? 0 : sex;
                if (sex == -1) {
                    builder.setSingleChoiceItems(item_sex, 0,
                            dia_onclick);
                } else {
                    builder.setSingleChoiceItems(item_sex, sex, dia_onclick);// 默认选择项前面有一个小圆点
                }
                builder.setPositiveButton("确定", singelOnclick);
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.ll_edit_city:// 选择省市
                // The place dialog is built once by showPerPlace; later taps only show it again.
                if (SelectCity.getDialog1() != null) {
                    SelectCity.showDialog1();
                } else {
                    wheelViews = SelectCity.showPerPlace(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The wheels are read only when all three are enabled. Otherwise the
                            // tap does nothing and the dialog stays open.
                            if (wheelViews[0].isEnabled() && wheelViews[1].isEnabled() && wheelViews[2].isEnabled()) {
                                // Only the province and city levels are used. Each wheel's current
                                // position indexes into city_list[0] or city_list[1].
                                provinceid = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaid();
                                cityid = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();
                                provincename = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaname();
                                cityname = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();
                                SelectCity.hideDialog1();
                                // No request is sent if both ids equal the stored ones.
                                if (!provinceid.equals(user.getProviceid()) || !cityid.equals(user.getCityid())) {
                                    // This pair is sent as null ids; the rq_update_city branch
                                    // mirrors that by storing empty ids.
                                    if (provinceid.equals("100000") && cityid.equals("100100")) {
                                        ProtocolBill.getInstance().updateCity(CenterEditActivity.this, CenterEditActivity.this, null, null, "");
                                    } else {
                                        ProtocolBill.getInstance().updateCity(CenterEditActivity.this, CenterEditActivity.this, provinceid, cityid, "");
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.ll_edit_verified:// 验证状态
                // An approved certification opens a view-only screen; any other status opens the
                // submission flow, whose result returns as request code 1.
                if ("1".equals(user.getCertificationstatus())) {// 审核通过（不可修改）
                    startActivity(VerifiedActivity.class);
                } else {// 重新提交
                    startActivityForResult(VerifiedProcessActivity.class, "", 1);
                }
                break;
            case R.id.ll_edit_phone:// 修改手机号
                // Request codes 2 and 5 make onActivityResult re-read the phone or mail from the
                // cached user.
                startActivityForResult(ChangePhoneActivty.class, "", 2);
                break;
            case R.id.ll_edit_mail:// 修改邮箱
                startActivityForResult(ChangeMailActivity.class, "", 5);
                break;
            case R.id.ll_edit_hospital:// 添加医生（医院即当前用户）
                startActivity(AddDoctorActivity.class, user.getUserid());
                break;
            case R.id.iv_edit_mail:
                et_mail.setEnabled(true);
                iv_edit_mail.setVisibility(View.GONE);
                tv_edit_mail_save.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_edit_mail_save:
                et_mail.setEnabled(false);
                iv_edit_mail.setVisibility(View.VISIBLE);
                tv_edit_mail_save.setVisibility(View.GONE);
                if (!VerifyUtil.isMail(et_mail.getText().toString().trim())) {
                    showToast("邮箱格式错误");
                    et_mail.setText(user.getEmail());
                } else {
                    ProtocolBill.getInstance().updateMail(this, this, et_mail.getText().toString()
                            .trim());
                }
                break;
            case R.id.iv_edit_tuijianren:
                et_tuijianren.setEnabled(true);
                iv_edit_tuijianren.setVisibility(View.GONE);
                tv_edit_tuijianren_save.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_edit_tuijianren_save:
                et_tuijianren.setEnabled(false);
                iv_edit_tuijianren.setVisibility(View.VISIBLE);
                tv_edit_tuijianren_save.setVisibility(View.GONE);
                if (et_tuijianren.getText().toString().trim().isEmpty()) {
                    showToast("请输入推荐人");
                    et_tuijianren.setText(user.getReferencemobile());
                } else {
                    ProtocolBill.getInstance().updateReference(this,
                            this, et_tuijianren.getText().toString().trim());
                }
                break;
            case R.id.ll_edit_account_type:// 账号类型
                // Account type can be applied for only after certification status is "1".
                if ("1".equals(user.getCertificationstatus())) {// 是否实名认证
                    startActivityForResult(AccountTypesProcessActivity.class, "", 4);
                } else {
                    showToast("请先进行实名认证");
                }
                break;
            case R.id.ll_edit_address:// 管理地址
                startActivity(ManageAddressActivity.class, "3");
                break;
            case R.id.iv_edit_store_address:
                et_store_address.setEnabled(true);
                iv_edit_store_address.setVisibility(View.GONE);
                tv_edit_store_address_save.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_edit_store_address_save:
                et_store_address.setEnabled(false);
                iv_edit_store_address.setVisibility(View.VISIBLE);
                tv_edit_store_address_save.setVisibility(View.GONE);
                // No check is made here, so an empty store address is sent too.
                ProtocolBill.getInstance().updateAddress(this,
                        this, et_store_address.getText().toString().trim());
                break;
            // picDialog is not null here, because these row views exist only after showPicDialog
            // has built it.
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
            case R.id.tv_change_confirm:
                if (pop_change != null) {
                    pop_change.dismiss();
                }
                // The popup closes before the request. The rq_scoretoyg branch then lowers the
                // shown score.
                ProtocolBill.getInstance().scoretoYg(this, this);
                break;
            case R.id.rl_change_close:
                if (pop_change != null) {
                    pop_change.dismiss();
                }
                break;
            case R.id.tv_change_cancel:
                if (pop_change != null) {
                    pop_change.dismiss();
                }
                break;
        }
    }

    /**
     * Turns province and city ids into names for tv_city and stores the ids as the current
     * selection. Empty ids, or the pair 100000/100100, show 保密 and clear both ids. The province
     * name comes from a linear search of city_list[0]. That province's cities are then copied into
     * city_list[1] from ZYApplication.model and searched for the city name.
     */
    private void initCity(String pId, String cId) {
        String pName = "";
        String cName = "";
        provinceid = pId;
        cityid = cId;
        if (!TextUtils.isEmpty(pId) && !TextUtils.isEmpty(cId) && !(pId.equals("100000") && cId.equals("100100"))) {// 判断省市不为空
            for (int mm = 0; mm < city_list[0].size(); mm++) {
                if (city_list[0].get(mm).getAreaid().equals(pId)) {
                    pName = city_list[0].get(mm).getAreaname();
                    break;
                }
            }
            // A probe holding only pid; indexOf depends on AreaObj.equals to find the province's
            // entry in the city model.
            AreaObj city = new AreaObj();
            city.setPid(pId);
            city_list[1].clear();
            // Refills the shared city list, so the city wheel and the name lookup below both see
            // this province's cities.
            city_list[1].addAll(ZYApplication.model.getCity().get(ZYApplication.model.getCity().indexOf(city)).getList());
            for (int mm = 0; mm < city_list[1].size(); mm++) {
                if (city_list[1].get(mm).getAreaid().equals(cId)) {
                    cName = city_list[1].get(mm).getAreaname();
                    break;
                }
            }
        } else {
            pName = "保密";
            cName = "";
            provinceid = "";
            cityid = "";
        }
        // Equal names are shown once: province "X" with city "X" shows "X", and "X" with "Y" shows
        // "XY". An unmatched city leaves cName empty, so only the province appears.
        if (pName.equals(cName)) {
            tv_city.setText(pName);
        } else {
            tv_city.setText(pName + cName);
        }
    }

    /**
     * Builds the picture-source dialog on first use and reuses it after that. Its camera, album
     * and cancel rows route back into onClick, which dismisses the dialog.
     */
    private void showPicDialog() {
        if (picDialog == null) {
            View rowView = mLayoutInflater.inflate(R.layout.dia_select_pic,
                    null);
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

    // 获取本地图片展示
    @Override
    protected void showData(String filePath, boolean isPhoto) {
        // Starts the head-image chain for filePath. It builds a key of the form
        // imgdata/<userid>/user/<yyyy>/<MM>/<dd>/ followed by the path, then asks the server for
        // an upload URL; the reply arrives as rq_send_file_head.
        imgpath = filePath;
        // The date pieces are taken by position from the yyyy-MM-dd text: characters 0 to 4 are
        // the year, 5 to 7 the month and 8 to 10 the day, in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());// new Date()为获取当前系统时间
        // 图片上传key
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4)
                + "/"
                + date.substring(5, 7) + "/" + date.substring(8, 10) + "/"
                + imgpath;
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * 积分
     */
    private void showChangePop() {
        // The popup is built once. The third constructor argument makes it focusable, so it takes
        // touches until one of its three controls dismisses it.
        if (pop_change == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.pop_home_fish_change, null);
            tv_change_confirm = (TextView) view
                    .findViewById(R.id.tv_change_confirm);
            tv_change_cancel = (TextView) view
                    .findViewById(R.id.tv_change_cancel);
            rl_change_close = (RelativeLayout) view
                    .findViewById(R.id.rl_change_close);
            pop_change = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
        }
        tv_change_confirm.setOnClickListener(this);
        tv_change_cancel.setOnClickListener(this);
        rl_change_close.setOnClickListener(this);
        pop_change.setOutsideTouchable(true);
        // #80000000 is black with alpha 0x80, so the page shows through at about half strength
        // behind the popup.
        pop_change.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#80000000")));
        // tv_city only supplies the window. CENTER with zero offsets places the full-size popup
        // over the whole window.
        pop_change.showAtLocation(tv_city, Gravity.CENTER, 0, 0);
    }

    // 实名验证信息
    private void showYZXX(String states) {
        // An empty status means not yet applied; the row offers 点击认证 and stays clickable. Status 0
        // disables the row while under review, 1 shows the real name, and 2 allows resubmission.
        // Other numbers leave the views unchanged, and a non-numeric status makes Integer.valueOf
        // throw.
        if ("".equals(states)) {
            tv_verified.setText("");
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText("点击认证");
            ll_edit_verified.setEnabled(true);
        } else {
            switch (Integer.valueOf(states)) {
                case 0:// 审核中
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("审核中");
                    ll_edit_verified.setEnabled(false);
                    break;
                case 1://审核通过
                    tv_verified.setText(user.getRealname());
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已通过");
                    ll_edit_verified.setEnabled(true);
                    break;
                case 2://审核未过
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("未通过");
                    ll_edit_verified.setEnabled(true);
                    break;
            }
        }
    }

    // 账号类型信息
    private void showAcounXX(String states) {
        // An empty status means not yet applied and enables the row. Status 0 and 1 disable the
        // row so the type cannot be reapplied, 1 also redraws the type label, and 2 or any other
        // number keeps it enabled. For 2 the state label ends visible showing 未通过.
        if (TextUtils.isEmpty(states)) {// 未申请
            tv_account_state.setVisibility(View.GONE);
            iv_account_right.setVisibility(View.VISIBLE);
            ll_edit_account_type.setEnabled(true);
        } else {
            switch (Integer.valueOf(states)) {
                case 0:// 审核中
                    tv_account_state.setVisibility(View.VISIBLE);
                    tv_account_state.setText("审核中");
                    iv_account_right.setVisibility(View.INVISIBLE);
                    ll_edit_account_type.setEnabled(false);
                    break;
                case 1://审核通过
                    tv_account_state.setVisibility(View.GONE);
                    iv_account_right.setVisibility(View.INVISIBLE);
                    AccountShow.showAcountTypeNoColor(user.getAccounttype(), tv_account);
                    ll_edit_account_type.setEnabled(false);
                    break;
                case 2://审核未过
                    tv_account_state.setVisibility(View.GONE);
                    iv_account_right.setVisibility(View.VISIBLE);
                    tv_account_state.setVisibility(View.VISIBLE);
                    tv_account_state.setText("未通过");
                    ll_edit_account_type.setEnabled(true);
                    break;
                default:
                    iv_account_right.setVisibility(View.VISIBLE);
                    ll_edit_account_type.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Records the tapped position as the pending gender. Positions follow item_sex, so position 2
     * is 女, which is also the code sent to the server.
     */
    DialogInterface.OnClickListener dia_onclick = new DialogInterface.OnClickListener() { // 性别
        @Override
        public void onClick(DialogInterface dialog, int item) {
            temp_sex = item;
        }
    };
    /**
     * The OK button sends an update only when the choice differs from the committed gender. sex
     * changes later, in the rq_update_sex branch.
     */
    DialogInterface.OnClickListener singelOnclick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            dialog.dismiss();
            if (temp_sex != sex) {
                ProtocolBill.getInstance().updateSex(CenterEditActivity.this, CenterEditActivity.this, "" + temp_sex);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 finishes this screen, 2 re-reads the phone number, 3 and 4 reload the
        // account-type fields, and 5 re-reads the mail.
        if (resultCode == Activity.RESULT_OK) {
            // Any other result code, such as a cancel, is ignored.
            switch (requestCode) {
                case 1:// 实名认证提交
                    type_state = 1;
                    finish();

                    break;
                case 2:// 修改手机号
                    // Takes the whole user from the cached store rather than from the returned
                    // intent.
                    user = getNowUser();
                    tv_phone.setText(user.getMobile());
                    break;
                case 5:// 修改邮箱
                    user = getNowUser();
                    et_mail.setText(user.getEmail());
                    break;
                case 3:
                case 4: // 账号类型提交
                    // The next info reply then updates only the account-type fields and their
                    // status row.
                    type_state = 2;
                    ProtocolBill.getInstance().getUserInfo(this, this,
                            user.getUserid());
                    break;
            }
        }
    }

    /**
     * Created with the activity, so it handles messages on the main thread and can dismiss the
     * dialog and show toasts. what 1 means the upload succeeded, and the key is then registered
     * through updateHeader, whose reply is rq_update_head; what 2 only reports failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 上传成功
                    dialog.dismiss();
                    // 提交到服务器接口
                    ProtocolBill.getInstance().updateHeader(CenterEditActivity.this, CenterEditActivity.this, img_key);
                    break;
                case 2:// 上传失败
                    dialog.dismiss();
                    showToast("上传失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the worker thread started in the rq_send_file_head branch. It shrinks the chosen
     * image with BitmapUtil.getimage, writes it to temps.jpg under ProjectConfig.DIR_IMG, and
     * sends that file to headUrl with GetPictureUtil.put. Only an empty-string result counts as
     * success; imgresult starts as "1", so an exception reports failure.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            boolean flag;
            String imgresult = "1";
            // This local imgpath shadows the field. The field is the source image, and this one is
            // the temporary file that is uploaded.
            String imgpath = ProjectConfig.DIR_IMG + File.separator
                    + "temps.jpg";
            Bitmap bitmap = BitmapUtil.getimage(CenterEditActivity.this.imgpath, 100f, 100f);
            flag = BitmapUtil.saveBitmap2file(bitmap, imgpath);
            File file = new File(imgpath);
            // A failed save deletes whatever file is at the temp path. The upload is still
            // attempted afterwards.
            if (!flag && file.exists()) {
                file.delete();
            }
            try {
                imgresult = GetPictureUtil
                        .put(headUrl, imgpath);
            } catch (Exception e) {
                Log.e("图片地址1：", headUrl);
                e.printStackTrace();
            }

            if ("".equals(imgresult)) {
                message.what = 1;
                mHandler.sendMessage(message);
            } else {
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * 动态注册广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All four address actions do the same thing. They reset type_state to -1, so the next
            // info reply does a full refresh that also updates tv_address, and then re-fetch the
            // profile.
            String action = intent.getAction();
            switch (action) {
                case "com.zalbezo.maoquan.activity.circle.DeleteAddress":
                case "com.zalbezo.maoquan.activity.circle.SetDefaultAddress":
                case "com.zalbezo.maoquan.activity.circle.EditAddress":
                case "com.zalbezo.maoquan.activity.circle.EditAddress.isDefault":
                    type_state = -1;
                    ProtocolBill.getInstance().getUserInfo(CenterEditActivity.this, CenterEditActivity.this, user.getUserid());
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelectCity.setDialog1();
        // Pairs with the registerReceiver call in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for whichever view has focus whenever the screen goes to the
        // background.
        hideKeyboard(this);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(Context content) {
        // content must be a BaseActivity, because it is cast to one to find the focused view.
        // Nothing happens when no view has focus or the focused view has no window token.
        InputMethodManager im = ((InputMethodManager) content
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (im != null) {
            if (((BaseActivity) content).getCurrentFocus() != null && ((BaseActivity) content).getCurrentFocus().getWindowToken() != null) {
                im.hideSoftInputFromWindow(((BaseActivity) content).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
