/*
 * Edits the current user's profile. It fills a form from the UserModel passed in the launching
 * intent and lets the user change avatar, nickname, city, sex, email, referrer and store address,
 * then sends one update request on save. An avatar change runs as a chain: showData keeps the
 * picked path and calls sendHeader, which builds an object key and asks ProtocolBill for an upload
 * target. onTaskSuccess then compresses and uploads the image on a worker thread, and mHandler,
 * back on the main thread, either registers the key through updateHead or reports failure. Server
 * replies are told apart by request code, and a broadcast receiver active between getIntentData
 * and onDestroy re-fetches user info when addresses change elsewhere.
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
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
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
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人编辑页面
 */
public class PerEditActivity extends TakeActivity implements View.OnClickListener {
    private ImageView iv_change_head, iv_account_right;
    private TextView tv_change_head;
    private LinearLayout ll_camera, ll_select;
    private TextView tv_cancel;
    /**
     * Path of the picked image; set in showData, read by sendHeader for the file extension and by
     * the upload thread as the source bitmap.
     */
    private String path = "";
    /**
     * Object key built once per upload in sendHeader and reused by updateHead, so both requests
     * name the same stored file.
     */
    private String img_key;
    private String headUrl;
    /**
     * Worker that compresses and uploads the avatar; mHandler sets it back to null when the result
     * message arrives.
     */
    private Thread thread;
    /**
     * dialog is the upload progress dialog created in initViews; picDialog is the camera/album
     * chooser, built lazily on first use and then reused.
     */
    private Dialog dialog, picDialog;

    private EditText et_nickname;
    private LinearLayout ll_edit_nickname;
    private TextView tv_integral_num, tv_jfgz;
    private LinearLayout ll_edit_integral;
    private TextView tv_city;
    private LinearLayout ll_edit_city;
    private TextView tv_sex;
    private LinearLayout ll_edit_sex;
    private TextView tv_realname,tv_realname_state;
    private LinearLayout ll_edit_realname;
    private TextView tv_phone;
    private LinearLayout ll_edit_phone;
    private EditText et_mail,et_tjr;
    private LinearLayout ll_edit_mail,ll_edit_tjr;

    /**
     * Working copy of the profile: it starts as the intent extra, is replaced by getNowUser() when
     * a sub-screen returns OK, and is written back with setNowUser after a successful save or
     * address refresh.
     */
    private UserModel user;

    private TextView tv_account,tv_account_state;
    private LinearLayout ll_edit_account;

    private TextView tv_address;
    private LinearLayout ll_edit_address;

    private EditText et_store_address;
    private LinearLayout ll_store_address;
    private View v_store_address;
    /**
     * sex is an index into item_sex and is also the gender code sent on save; it is -1 only until
     * initViews sets it. temp_sex holds the choice while the sex dialog is open and is copied into
     * sex only on confirm.
     */
    private int sex=-1,temp_sex=0;
    private final String[] item_sex={"保密","男","女"};
    /**
     * Replaced by the wheels that SelectCity.showPerPlace returns; the confirm listener reads
     * positions 0 and 1 from them.
     */
    private WheelView[] wheelViews = new WheelView[3];
// 地区数据
    private ArrayList<DDModel>[] city_list = new ArrayList[3];

    /**
     * Hands the layout to the TakeActivity base, which inflates it.
     */
    public PerEditActivity() {
        super(R.layout.act_per_edit);
    }

    @Override
    public void getIntentData() {
        // Must match the cases in mBroadcastReceiver; an action added here without a case there is
        // received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.circle.DeleteAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");

        registerReceiver(mBroadcastReceiver, filter);
        // The launching intent must carry a serialized UserModel under "data", because every later
        // step reads user.
        user = (UserModel) getIntent().getExtras().getSerializable("data");
    }

    /**
     * The progress dialog is only shown for the two avatar requests, so only their failures
     * dismiss it before the base class handles the error.
     */
    @Override
    public void onTaskFail(BaseModel result) {
        if ("rq_send_file_head".equals(result.getRequest_code())
                || "rq_update_head".equals(result.getRequest_code())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        super.onTaskFail(result);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_send_file_head".equals(result.getRequest_code())) {
            // The first string of the reply list is the upload target that the image is sent to.
            headUrl = ((ArrayList<String>) result.getResult()).get(0);
            // Decoding, scaling and uploading block, so they run off the main thread and report
            // back only through mHandler.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starts non-empty so that if put throws, msg stays "1" and the result is
                    // routed as a failure (what = 2).
                    String msg = "1";
                    final Message message = new Message();
                    // A fixed temp file is overwritten on each upload; the image is rescaled with
                    // 1000f and 1000f as the two size arguments before saving.
                    final String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";

                    boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path,1000f,1000f),tempPath);
                    File file = new File(tempPath);
                    // A failed save removes any partial temp file.
                    if (!flag) {
                        if (file.exists())
                            file.delete();
                    }

                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：",headUrl);
                        e.printStackTrace();
                    }
                    // An empty reply from put counts as success and leads to updateHead; any other
                    // text, including the initial "1" left after an exception, leads to the
                    // failure toast.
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
        } else if ("rq_update_head".equals(result.getRequest_code())) {
            // Only after the key is registered does the new head URL reach user and the round
            // avatar view; the progress dialog stays up until this point.
            HeadimgModel model = (HeadimgModel) result.getResult();
            user.setHeadimg(model.getHeadimg());
            AccountShow.loadRoundWebImageFull(PerEditActivity.this, iv_change_head, model.getHeadimg(), R.drawable.ic_head_default);
            dialog.dismiss();
            showToast("修改成功");
        }
        else if("/employee/info.json".equals(result.getRequest_code())){
            UserModel userModel=(UserModel)result.getResult();
            user.setShaddress(userModel.getShaddress());
            user.setIshaveshaddress(userModel.getIshaveshaddress());
            setNowUser(user);
            tv_address.setText(user.getShaddress());
        }
        else if("rq_update_user_info".equals(result.getRequest_code())){
            // Form values are copied into user only after the server accepts them, then cached
            // with setNowUser before closing; provincename is not stored.
            showToast("修改成功");
            user.setEmail(et_mail.getText().toString().trim());
            user.setReferencemobile(et_tjr.getText().toString().trim());
            user.setNickname(et_nickname.getText().toString().trim());
            user.setProviceid(provinceid);
            user.setCityid(cityid);
            user.setCityname(cityname);
            user.setGender(""+sex);
            user.setAddress(et_store_address.getText().toString().trim());
            setNowUser(user);
            finish();
        }
    }



    /**
     * 选取图片后上传头像
     */
    @Override
    protected void showData(String path, boolean isPhoto) {
        this.path = path;
        dialog.show();
        sendHeader();
    }

    /**
     * Every listed action leads to getPersonInfo, whose reply lands in the "/employee/info.json"
     * branch of onTaskSuccess.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() { // 地址变动时刷新个人信息
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.zalbezo.maoquan.activity.circle.DeleteAddress":
                case "com.zalbezo.maoquan.activity.circle.SetDefaultAddress":
                case "com.zalbezo.maoquan.activity.circle.EditAddress":
                case "com.zalbezo.maoquan.activity.circle.EditAddress.isDefault":
                    getPersonInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One listener serves the title bar, the profile rows and the picture-chooser buttons,
     * dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                hideRJP(this);
                finish();
                break;
            case R.id.tv_right:
                // Only the nickname is checked; an all-space nickname counts as empty because it
                // is trimmed first.
                if(TextUtils.isEmpty(et_nickname.getText().toString().trim())){
                    showToast("昵称不能为空");
                }
                else
                    upDateUserInfo();
                break;
            case R.id.iv_change_head:
            case R.id.tv_change_head:
                showPicDialog();

                break;
            case R.id.tv_jfgz:
                startActivity(IntegralActivity.class);
                break;
            case R.id.ll_edit_integral:
                startActivity(IntegealInfoActivity.class);
                break;
            case R.id.ll_edit_sex:{
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("选择性别");
                // Seeds temp_sex with the current choice so that confirming without tapping keeps
                // it. Example: sex 2 opens on 女; tapping 男 sets temp_sex to 1; 确定 commits sex = 1,
                // while 取消 leaves sex at 2.
                temp_sex = sex==-1 ? 0 : sex;
                if(sex==-1)
                    builder.setSingleChoiceItems(item_sex,0,dia_onclick);
                else
                    builder.setSingleChoiceItems(item_sex,sex,dia_onclick);

                builder.setPositiveButton("确定",singelOnclick);

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }

                break;
            case R.id.ll_edit_city:
                // SelectCity keeps the picker dialog, so it is built once with its confirm
                // listener and only re-shown afterwards.
                if (SelectCity.getDialog1() != null) {
                    SelectCity.showDialog1();
                } else {
                    wheelViews = SelectCity.showPerPlace(this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirm acts only when all three wheels are enabled; province and
                            // city are taken from city_list slots 0 and 1 at the wheel positions,
                            // then initCity refreshes the label and the city list.
                            if (wheelViews[0].isEnabled() && wheelViews[1].isEnabled()
                                    && wheelViews[2].isEnabled()) {
                                provinceid=city_list[0].get(wheelViews[0].getCurrentItem()).getAreaid();
                                cityid=city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();
                                provincename=city_list[0].get(wheelViews[0].getCurrentItem()).getAreaname();
                                cityname=city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();
                                SelectCity.hideDialog1();
                                initCity(provinceid, cityid);
                            }
                        }
                    });
                }


                break;

            case R.id.ll_edit_phone:
                // Request code 2 makes onActivityResult reload the phone number from the cached
                // user.
                startActivityForResult(ChangePhoneActivty.class, "", 2);

                break;
            case R.id.ll_edit_address:
                startActivity(ManageAddressActivity.class, "3");
                break;
            case R.id.ll_edit_realname:
                // Status "1" opens a view screen with no result expected; any other status starts
                // the verification flow under request code 1.
                if ("1".equals(user.getCertificationstatus())) {
                    startActivity(VerifiedActivity.class);
                } else {
                    startActivityForResult(VerifiedProcessActivity.class, "", 1);
                }
                break;
            case R.id.ll_edit_account:
                // Changing the account type requires a passed verification (status "1"); its
                // result returns under request code 3.
                if("1".equals(user.getCertificationstatus())){
                    startActivityForResult(AccountTypesProcessActivity.class,"",3);
                }
                else
                {
                    showToast("请先进行实名认证");
                }
                break;
            // Chooser rows start capture or selection and then close the chooser; the picked image
            // comes back through showData.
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
        }
    }

    @Override
    public void findIds() {
        // Binds every view field that initViews, initEvent and onClick use.
        iv_change_head = (ImageView) findViewById(R.id.iv_change_head);//头像
        tv_change_head = (TextView) findViewById(R.id.tv_change_head);

        et_nickname = (EditText) findViewById(R.id.et_nickname);//昵称
        ll_edit_nickname = (LinearLayout) findViewById(R.id.ll_edit_nickname);

        tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);//积分
        tv_jfgz = (TextView) findViewById(R.id.tv_jfgz);
        ll_edit_integral = (LinearLayout) findViewById(R.id.ll_edit_integral);

        tv_city = (TextView) findViewById(R.id.tv_city);//城市
        ll_edit_city = (LinearLayout) findViewById(R.id.ll_edit_city);

        tv_sex = (TextView) findViewById(R.id.tv_sex);//性别
        ll_edit_sex = (LinearLayout) findViewById(R.id.ll_edit_sex);

        tv_realname = (TextView) findViewById(R.id.tv_realname);//实名
        tv_realname_state=(TextView)findViewById(R.id.tv_realname_state);
        ll_edit_realname = (LinearLayout) findViewById(R.id.ll_edit_realname);

        tv_phone = (TextView) findViewById(R.id.tv_phone);//手机
        ll_edit_phone = (LinearLayout) findViewById(R.id.ll_edit_phone);

        et_mail = (EditText) findViewById(R.id.et_mail);//邮箱
        ll_edit_mail = (LinearLayout) findViewById(R.id.ll_edit_mail);

        et_tjr=(EditText)findViewById(R.id.et_tjr);//推荐人
        ll_edit_tjr=(LinearLayout)findViewById(R.id.ll_edit_tjr);

        tv_account=(TextView)findViewById(R.id.tv_account);//账户类型
        tv_account_state=(TextView)findViewById(R.id.tv_account_state);
        ll_edit_account=(LinearLayout)findViewById(R.id.ll_edit_account);
        iv_account_right=(ImageView)findViewById(R.id.iv_account_right);

        tv_address=(TextView)findViewById(R.id.tv_address);//我的地址
        ll_edit_address=(LinearLayout)findViewById(R.id.ll_edit_address);

        v_store_address=findViewById(R.id.v_store_address);//门店地址
        ll_store_address=(LinearLayout)findViewById(R.id.ll_store_address);
        et_store_address=(EditText)findViewById(R.id.et_store_address);
    }

    @Override
    public void initViews() {
        TitleBar mTitleBar = new TitleBar(this);
        mTitleBar.setTitle("个人资料");
        mTitleBar.setLeftIcon(R.drawable.btn_back, this);
        mTitleBar.setRightText("保存", this);
        mTitleBar.setRightColor(R.color.c6d94b6);

        // Set up front so the caller receives RESULT_OK however this screen is closed.
        setResult(Activity.RESULT_OK);

        SelectCity.setDialog();
        // From here on, changes initCity makes to city_list[1] also change the shared application
        // array.
        city_list=ZYApplication.shq_list_center;
        // Progress dialog shared by both avatar requests and dismissed in onTaskFail,
        // onTaskSuccess or mHandler.
        dialog = DialogUtil.getProgressDialog(this, "正在上传...");

        AccountShow.loadRoundWebImageFull(this,iv_change_head,user.getHeadimg(),R.drawable.ic_head_default);

        et_nickname.setText(user.getNickname());

        tv_integral_num.setText(user.getScore());
        tv_city.setText(user.getCityname());
        // Maps the stored gender to an index: empty or "0" gives 0 (保密), "1" gives 1, and any
        // other value gives 2, so item_sex[sex] below is always in range.
        if(!TextUtils.isEmpty(user.getGender())&&!"0".equals(user.getGender())) {
            if ("1".equals(user.getGender())) {
                sex = 1;
                temp_sex=1;
            } else {
                sex = 2;
                temp_sex=2;
            }
        }
        else{
            sex=0;
            temp_sex=0;
        }

        tv_sex.setText(item_sex[sex]);
        tv_phone.setText(user.getMobile());

        tv_address.setText(user.getShaddress());

        et_tjr.setText(user.getReferencemobile());
        et_mail.setText(user.getEmail());
        showYZXX(user.getCertificationstatus());

        AccountShow.showAcountTypeNoColor(user.getAccounttype(),tv_account);
        showAcounXX(user.getAccounttypestatus());

        // The store address row is shown only for account types "3" and "4"; getAccounttype must
        // not be null here.
        if(user.getAccounttype().equals("3")||user.getAccounttype().equals("4")){
            ll_store_address.setVisibility(View.VISIBLE);
            v_store_address.setVisibility(View.VISIBLE);

            et_store_address.setText(user.getAddress());
        }
        else{
            ll_store_address.setVisibility(View.GONE);
            v_store_address.setVisibility(View.GONE);
        }

        // Resolves the stored ids into a label and sets provinceid and cityid, which save sends
        // unless the city picker changes them.
        initCity(user.getProviceid(),user.getCityid());

        // Once isconfirm is "1" the referrer is locked, and upDateUserInfo sends an empty referrer
        // instead of the field text.
        if(!TextUtils.isEmpty(user.getIsconfirm())&&user.getIsconfirm().equals("1")){
            et_tjr.setEnabled(false);
        }
        else{
            et_tjr.setEnabled(true);
        }

        initEvent();
    }

    /**
     * Empty status invites verification; 0 (under review) disables the row; 1 shows the real name;
     * 2 (rejected) keeps the row enabled to retry. Other numbers leave the views as they are, and
     * non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    private void showYZXX(String states) {
        if (TextUtils.isEmpty(states)) {
            tv_realname.setText("");
            tv_realname_state.setVisibility(View.VISIBLE);
            tv_realname_state.setText("点击认证");
            ll_edit_realname.setEnabled(true);
        } else {
            switch (Integer.valueOf(states)) {
                case 0:
                    tv_realname_state.setVisibility(View.VISIBLE);
                    tv_realname_state.setText("审核中");
                    ll_edit_realname.setEnabled(false);
                    break;
                case 1:
                    tv_realname.setText(user.getRealname());
                    tv_realname_state.setVisibility(View.VISIBLE);
                    tv_realname_state.setText("已通过");
                    ll_edit_realname.setEnabled(true);
                    break;
                case 2:
                    tv_realname_state.setVisibility(View.VISIBLE);
                    tv_realname_state.setText("未通过");
                    ll_edit_realname.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Empty status lets the user pick a type. 0 (under review) and 1 (approved) hide the arrow and
     * disable the row, and 1 also redraws the type label. 2 shows 未通过 and keeps the row editable,
     * and any other number only enables the row.
     */
    private void showAcounXX(String states) {
        if (TextUtils.isEmpty(states)) {
            tv_account_state.setVisibility(View.GONE);
            iv_account_right.setVisibility(View.VISIBLE);
            ll_edit_account.setEnabled(true);
        } else {
            switch (Integer.valueOf(states)) {
                case 0:
                    tv_account_state.setVisibility(View.VISIBLE);
                    tv_account_state.setText("审核中");
                    iv_account_right.setVisibility(View.INVISIBLE);
                    ll_edit_account.setEnabled(false);
                    break;
                case 1:
                    tv_account_state.setVisibility(View.GONE);
                    iv_account_right.setVisibility(View.INVISIBLE);
                    AccountShow.showAcountTypeNoColor(user.getAccounttype(),tv_account);
                    ll_edit_account.setEnabled(false);
                    break;
                case 2:
                    tv_account_state.setVisibility(View.GONE);
                    iv_account_right.setVisibility(View.VISIBLE);
                    tv_account_state.setVisibility(View.VISIBLE);
                    tv_account_state.setText("未通过");
                    ll_edit_account.setEnabled(true);
                    break;
                default:
                    iv_account_right.setVisibility(View.VISIBLE);
                    ll_edit_account.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Created on the main thread, so messages from the upload worker are handled there. what 1
     * moves on to registering the key and keeps the progress dialog up; what 2 ends the upload
     * with a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            switch (msg.what) {
                case 1:
                    updateHead();
                    break;
                case 2:
                    showToast("上传失败");
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 显示头像选取对话框
     */
    private void showPicDialog() {
        // The chooser view is inflated once; its three rows are rebound to this listener on every
        // show.
        if (picDialog == null) {
            View rowView = mLayoutInflater.inflate(
                    R.layout.dia_select_pic, null);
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
     * 发送头像
     */
    private void sendHeader() {
        // Example: user id 42 and a path ending ".png" give
        // "imgdata/42/user/<year>/<month>/<day>/<millis>.png", with year, month and day cut from
        // the yyyy-MM-dd string at offsets 0-4, 5-7 and 8-10. The path must contain a dot, or
        // substring(-1) throws.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        String picName = path.substring(path.lastIndexOf("."), path.length());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/"
                + date.substring(0, 4) + "/" + date.substring(5, 7) + "/"
                + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        // The reply arrives in onTaskSuccess as "rq_send_file_head" and carries the upload target.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * 修改头像
     */
    private void updateHead() {
        // Called only after the file upload succeeded; the reply "rq_update_head" carries the new
        // head URL.
        ProtocolBill.getInstance().updateHeader(this, this, img_key);
    }

    private void getPersonInfo() {
        // The reply is handled in the "/employee/info.json" branch of onTaskSuccess.
        ProtocolBill.getInstance().getUserInfo(this, this,user.getUserid());
    }

    private void upDateUserInfo(){
        String tjr="";
        if(!TextUtils.isEmpty(user.getIsconfirm())&&user.getIsconfirm().equals("1")){
            tjr="";
        }
        else{
            tjr=et_tjr.getText().toString().trim();
        }
        // Sends trimmed text, the province and city ids left by initCity or the city picker, and
        // sex as a decimal string; the reply "rq_update_user_info" applies the same values
        // locally.
        ProtocolBill.getInstance().updateUserInfo(this,this,et_nickname.getText().toString().trim(),provinceid,cityid,""+sex,et_mail.getText().toString().trim(),tjr,et_store_address.getText().toString().trim());
    }

    /**
     * Set by initCity and the city picker's confirm; provinceid, cityid and cityname are sent or
     * stored on save.
     */
    private String provinceid,cityid,provincename,cityname;

    /**
     * Resolves province and city ids to a display label and keeps the ids for save. Empty ids, or
     * the pair "100000" with "100100", show 保密 and clear both ids, so save sends empty strings.
     */
    private void initCity(String pId, String cId) {
        provinceid=pId;
        cityid=cId;
        String pName = "";
        String cName = "";
        if (TextUtils.isEmpty(pId) || TextUtils.isEmpty(cId)) {
            pName = "保密";
            cName = "";
            provinceid="";
            cityid="";
        } else {
            if (pId.equals("100000") && cId.equals("100100")) {
                pName = "保密";
                cName = "";
                provinceid="";
                cityid="";
            } else {
                for (int i = 0; i < city_list[0].size(); i++) {
                    if (city_list[0].get(i).getAreaid().equals(pId)) {
                        pName = city_list[0].get(i).getAreaname();
                        break;
                    }
                }
                // Finds the province's city group with indexOf on a probe AreaObj carrying only
                // the pid, then copies that group into the shared city_list[1] for the lookup
                // below and for the picker.
                AreaObj city = new AreaObj();
                city.setPid(pId);
                city_list[1].clear();
                city_list[1].addAll(ZYApplication.model.getCity()
                        .get(ZYApplication.model.getCity().indexOf(city))
                        .getList());
                for (int i = 0; i < city_list[1].size(); i++) {
                    if (city_list[1].get(i).getAreaid().equals(cId)) {
                        cName = city_list[1].get(i).getAreaname();
                        break;
                    }
                }
            }
        }
        // When province and city names are equal the label shows one of them; otherwise the two
        // are concatenated, so 保密 with an empty city still shows 保密.
        if (pName.equals(cName)) {
            tv_city.setText(pName);
        } else {
            tv_city.setText(pName+cName);
        }
    }

    /**
     * The nickname, mail and referrer rows need no listener because they are edited in place; the
     * title bar and chooser rows are bound elsewhere.
     */
    private void initEvent() {
        iv_change_head.setOnClickListener(this);
        tv_change_head.setOnClickListener(this);
        tv_jfgz.setOnClickListener(this);
        ll_edit_integral.setOnClickListener(this);
        ll_edit_city.setOnClickListener(this);
        ll_edit_sex.setOnClickListener(this);
        ll_edit_realname.setOnClickListener(this);
        ll_edit_phone.setOnClickListener(this);
        ll_edit_account.setOnClickListener(this);

        ll_edit_address.setOnClickListener(this);
    }

    /**
     * Records the tapped index only; nothing is committed until the positive button.
     */
    private DialogInterface.OnClickListener dia_onclick=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            temp_sex=item;
        }
    };

    /**
     * Commits the pending choice and updates the label; the value reaches the server only on save.
     */
    private DialogInterface.OnClickListener singelOnclick=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            dialog.dismiss();
            sex=temp_sex;
            tv_sex.setText(item_sex[sex]);
        }
    };

    /**
     * Only RESULT_OK triggers a refresh. Each case reloads user from getNowUser(), which the
     * sub-screens are relied on to update; unsaved form fields are unaffected because they are not
     * held in user until save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    user = getNowUser();
                    showYZXX(user.getCertificationstatus());
                    break;
                case 2:
                    user = getNowUser();
                    tv_phone.setText(user.getMobile());
                    break;
                case 3:
                    user=getNowUser();
                    showAcounXX(user.getAccounttypestatus());
                    AccountShow.showAcountTypeNoColor(user.getAccounttype(),tv_account);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SelectCity.setDialog1();
        // Pairs with the registration in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideRJP(this);
    }
}
