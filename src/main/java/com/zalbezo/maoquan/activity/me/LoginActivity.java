/*
 * Signs a user in with a phone number or email and a password, or through WeChat, Sina Weibo or
 * Douban authorization via ShareSDK. On start it pre-fills the last phone number. It goes straight
 * to HomeMActivity when a stored user is not marked first-time, and otherwise shows the intro
 * screen once. A social button sets thirtype and calls authorize; the platform callbacks capture
 * the user's id, name and icon and post a message, which handleMessage handles on the UI thread by
 * calling checkThird. In onTaskSuccess, a login reply stores the user and registers JPush tags and
 * alias before home opens. A third-party check reply either opens ThirdLoginActivity or logs in
 * with the platform id.
 */
package com.zalbezo.maoquan.activity.me;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.user.WelComeActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CheckThirdModel;
import com.zalbezo.maoquan.util.AccountShow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseAppProtocolActivity implements View.OnClickListener, Handler.Callback,
        PlatformActionListener {
    private EditText et_phone;
    private EditText et_pswd;
    private TextView tv_login;
    private TextView tv_forget_pswd;
    private TextView tv_register;
    private ImageView iv_weixin;
    private ImageView iv_sina;
    private ImageView iv_douban;
    private ImageView iv_delete_name;
    private ImageView iv_delete_pwd;
    private static final int MSG_USERID_FOUND = 1;
    /**
     * These are the message codes that onCancel, onError and onComplete post and that
     * handleMessage switches on.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private String phone;
    private String pswd;
    /**
     * userId, userName and userImg are set in onComplete from the platform's stored account. They
     * are read later by checkThird and by the third-party branch of onTaskSuccess.
     */
    private String userId;
    private String userName;
    private String userImg;
    /**
     * Set by the button handler before authorize and sent as a string with both checkThird and
     * thirdLogin, so it must name the same platform the userId came from.
     */
    private int thirtype = 0;// 1weixin,2weibo,4douban
    /**
     * The progress dialog is created in initViews and shown only for WeChat; each handleMessage
     * branch dismisses it if it is still showing.
     */
    private Dialog dia_msg =null;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    public void readyForView() {
        // Initializes MobSDK with the app key and secret, which the ShareSDK platform lookups in
        // onClick rely on.
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    @Override
    public void findIds() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pswd = (EditText) findViewById(R.id.et_pswd);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forget_pswd = (TextView) findViewById(R.id.tv_forget_pswd);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
        iv_delete_pwd = (ImageView) findViewById(R.id.iv_delete_pwd);
        iv_douban = (ImageView) findViewById(R.id.iv_douban);
        iv_sina = (ImageView) findViewById(R.id.iv_sina);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
    }

    @Override
    public void initViews() {
        dia_msg = DialogUtil.getProgressDialog(this, "正在调起微信...", true);
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown and enabled only while the trimmed text is non-empty, so
                // spaces alone hide it.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    iv_delete_name.setVisibility(View.GONE);
                    iv_delete_name.setEnabled(false);
                } else {
                    iv_delete_name.setVisibility(View.VISIBLE);
                    iv_delete_name.setEnabled(true);
                }

            }
        });
        et_pswd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_pswd.getText().toString().trim())) {
                    iv_delete_pwd.setVisibility(View.GONE);
                    iv_delete_pwd.setEnabled(false);
                } else {
                    iv_delete_pwd.setVisibility(View.VISIBLE);
                    iv_delete_pwd.setEnabled(true);
                }

            }
        });

        // Pre-fills the last saved phone number and moves the cursor to its end, so typing
        // continues after it.
        if (!TextUtils.isEmpty(SPUtil.getString("key_LAST_PHONE"))) {
            et_phone.setText(SPUtil.getString("key_LAST_PHONE"));
            if (et_phone.getText().toString().length() > 0) {
                et_phone.setSelection(et_phone.getText().toString().length());
            }

        }

        // A stored user who is not marked first-time skips this screen and goes home.
        // onTaskSuccess calls setFirst(false) on login, which is what lets this branch apply on
        // later launches.
        if (getNowUser() != null && !getNowUser().isFirst()) {
            startActivityForNew(HomeMActivity.class, null);
            finish();
        } else if (TextUtils.isEmpty(SPUtil.getString("key_intro_shown"))) {
            // 首次启动：引导页盖在登录页之上，关闭后露出登录页
            SPUtil.saveString("key_intro_shown", "1");
            startActivity(WelComeActivity.class);
        }
        // Listeners are attached in both branches, even when this activity is already finishing.
        initEvent();
    }

    /**
     * Reads both fields into phone and pswd, then checks them in order and stops at the first
     * failure: empty address, an address that is neither a phone number nor an email (this uses
     * isPhoneNO, where the other screens use isMobileNO), then a password under six characters.
     * Login is sent only when all pass, with two empty third-party arguments.
     */
    private void check() {
        phone = et_phone.getText().toString().trim();
        pswd = et_pswd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号或者邮箱");

        } else if (!VerifyUtil.isPhoneNO(phone) && !VerifyUtil.isMail(phone)) {
            showToast(getString(R.string.hint_error_phone_or_mail));

        } else if (!checkPWD(pswd)) {
            showToast("密码不能少于6位");

        } else {
            ProtocolBill.getInstance().login(this, this, phone, pswd, "", "");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("/login/passLogin.json".equals(result.getRequest_code())) {// 账号登录
            // The result is cast to UserModel, marked not first-time and saved as the current user
            // before JPush is set up.
            UserModel userModel = (UserModel) result.getResult();
            showToast("登录成功");
            userModel.setFirst(false);
            setNowUser(userModel);
            // JPush标签和别名
            Set<String> set = new HashSet<String>();
            // Every signed-in device gets the tag "alluser". The alias is the user id with hyphens
            // removed, e.g. "ab-12-cd" becomes "ab12cd".
            set.add("alluser");
            JPushInterface.setTags(this, set, null);
            JPushInterface.setAlias(this, userModel.getUserid().replaceAll("-", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    Log.i("注册---", s);
                }
            });
            startActivityForNew(HomeMActivity.class, null);
            // Home is started before finishAllExt is called with its class.
            finishAllExt(HomeMActivity.class);
        } else if ("rq_check_third".equals(result.getRequest_code())) {// 检查第三方登录
            CheckThirdModel model = (CheckThirdModel) result.getResult();
            // When isthirduser is "0", the platform details from onComplete are passed to
            // ThirdLoginActivity under the keys thirtype, thirtyId, userImg and userName. Any
            // other value logs in directly with the platform id.
            if ("0".equals(model.getIsthirduser())) {
                showToast("授权成功，正在跳转登录操作...");
                HashMap<String, String> thirdMap = new HashMap<String, String>();
                thirdMap.put("thirtype", "" + thirtype);
                thirdMap.put("thirtyId", userId);
                thirdMap.put("userImg", userImg);
                thirdMap.put("userName", userName);
                startActivity(ThirdLoginActivity.class, thirdMap);

            } else {
                thirdLogin("", "", userId);
            }
        }
    }

    /**
     * Sends the same login request as the form, with thirtype as a string and the platform id;
     * onTaskSuccess calls it with empty phone and password.
     */
    private void thirdLogin(String phone, String pswd, String thirdId) {
        ProtocolBill.getInstance().login(this, this, phone, pswd, "" + thirtype, thirdId);

    }

    /**
     * Called from handleMessage once authorization completes, with the userId that onComplete
     * captured.
     */
    private void checkThird(String thirdId) {
        ProtocolBill.getInstance().checkThird(this, this, "" + thirtype, thirdId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:// 登陆
                check();
                break;
            case R.id.iv_delete_name:
                et_phone.setText("");
                break;
            case R.id.iv_delete_pwd:
                et_pswd.setText("");
                break;
            case R.id.tv_forget_pswd:// 忘记密码
                startActivity(ForgetPswdActivity.class);
                break;
            case R.id.iv_douban:// 豆瓣
                // Each social button sets thirtype before authorize, because the callbacks and
                // later requests read this field rather than the platform.
                Platform douban = ShareSDK.getPlatform(Douban.NAME);
                thirtype = 4;
                authorize(douban);
                break;
            case R.id.iv_sina:// 新浪
                thirtype = 2;
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                break;
            case R.id.iv_weixin:// 微信
                // WeChat is tried only when it is installed, and the progress dialog is shown only
                // for this platform.
                if (AccountShow.isWeixinAvilible(this)) {
                    thirtype = 1;
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    dia_msg.show();
                    authorize(wechat);
                } else {
                    showToast("请先安装微信");
                }

                break;
            case R.id.tv_register:// 注册
                startActivity(RegisterFirstActivity.class);
                finish();
                break;
        }

    }

    private void initEvent() {
        tv_login.setOnClickListener(this);
        tv_forget_pswd.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_douban.setOnClickListener(this);
        iv_sina.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_delete_pwd.setOnClickListener(this);
        iv_delete_name.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread through UIHandler. Cancel and error both remove the platform's stored
     * authorization, so the next attempt starts fresh. Returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                showToast("授权操作已取消");
                Platform plat = (Platform) msg.obj;
                plat.removeAccount(true);
                if (dia_msg.isShowing()){
                    dia_msg.dismiss();
                }
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                showToast("授权操作遇到错误");
                Platform plat = (Platform) msg.obj;
                plat.removeAccount(true);
                if (dia_msg.isShowing()){
                    dia_msg.dismiss();
                }
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                if (dia_msg.isShowing()){
                    dia_msg.dismiss();
                }
                // userId was set in onComplete before this message was posted.
                checkThird(userId);

            }
            break;
        }
        return false;
    }

    /**
     * A null platform is ignored. A still-valid stored authorization is removed first, so showUser
     * asks for a new authorization instead of reusing the old one.
     */
    private void authorize(Platform plat) {
        if (plat != null) {
            if (plat.isAuthValid()) {
                // 已经存在授权信息，则当前客户端已登陆过
                plat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            // 获取用户资料
            plat.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reads the account details from the platform's stored data, then posts MSG_AUTH_COMPLETE
        // so the UI work runs in handleMessage rather than on the callback's thread.
        userId = platform.getDb().getUserId();
        userImg = platform.getDb().getUserIcon();
        userName = platform.getDb().getUserName();
        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Posts MSG_AUTH_ERROR with the platform so that handleMessage can clear its authorization
        // and close the dialog.
        Message msg = new Message();
        msg.what = MSG_AUTH_ERROR;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        throwable.printStackTrace();
        Log.i("error", "---error=" + throwable.getLocalizedMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("onCancel", "--onCancel=" + i);
        // Posts MSG_AUTH_CANCEL with the platform so that handleMessage can clear its
        // authorization and close the dialog.
        Message msg = new Message();
        msg.what = MSG_AUTH_CANCEL;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Counts the characters of the already-trimmed password: "abc12" fails, "abc123" passes, and
     * null fails.
     */
    private boolean checkPWD(String pwd) {
        if (pwd != null && pwd.length() >= 6) {
            return true;
        }
        return false;
    }

}
