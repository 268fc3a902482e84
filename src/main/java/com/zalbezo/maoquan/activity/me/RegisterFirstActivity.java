/*
 * Registers a new account in two server round trips. The first asks for a verification code for a
 * phone number or email. The second sends the nickname, address, password, code and the
 * et_tjr_phone value. Replies arrive in onTaskSuccess and are told apart by request code: a sent
 * code starts TimeCount, a 60-second countdown that keeps the get-code button unclickable. A
 * returned UserModel is stored as the current user, with JPush tags and alias, before home opens.
 */
package com.zalbezo.maoquan.activity.me;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;

import java.util.HashSet;
import java.util.Set;

public class RegisterFirstActivity extends BaseAppProtocolActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_getcode;
    private EditText et_nickname;
    private EditText et_pswd;
    private TextView tv_next;
    private EditText et_tjr_phone;
    private TextView tv_login;
    /**
     * Created in initViews and started only after the server confirms a code was sent; onDestroy
     * cancels it.
     */
    private TimeCount timeCount;

    public RegisterFirstActivity() {
        super(R.layout.act_register_first);
    }

    @Override
    public void findIds() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_pswd = (EditText) findViewById(R.id.et_pswd);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_tjr_phone = (EditText) findViewById(R.id.et_tjr_phone);
        tv_login = (TextView) findViewById(R.id.tv_login);

    }

    @Override
    public void initViews() {
        // 60000 ms in total with 1000 ms ticks gives a 60-second cooldown with one label update
        // per second.
        timeCount = new TimeCount(60000, 1000);
        tv_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请输入手机号或者邮箱");
                } else if ((VerifyUtil.isMobileNO(et_phone.getText().toString().trim()))
                        || VerifyUtil.isMail(et_phone.getText().toString().trim()) ) {
                    // Only an address that passes the mobile-number or email check is sent; the
                    // fixed "1" goes last, where the password-reset screen passes "2".
                    ProtocolBill.getInstance().getCode(this, this, et_phone.getText().toString().trim(), "1");
                } else {
                    showToast(getString(R.string.hint_error_phone_or_mail));
                }
                break;
            case R.id.tv_next:
                // checkRegist shows its own toast for the first failing field, so a failed check
                // sends nothing.
                if (checkRegist()) {
                    // et_tjr_phone is not checked, so it may be sent empty; the last two arguments
                    // are always empty strings.
                    ProtocolBill.getInstance().register(this, this, et_nickname.getText().toString().trim(),et_phone.getText().toString().trim(),
                            et_pswd.getText().toString().trim(),
                            et_code.getText().toString().trim(), et_tjr_phone.getText().toString().trim(),
                            "","");
                }
                break;
            case R.id.tv_login://登录
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * Checks in order and stops at the first failure: empty address, an invalid address, empty
     * code, empty nickname, then a password that is empty or under six characters. For example, "
     * 12345 " trims to five characters and fails.
     */
    private boolean checkRegist() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号或者邮箱");

        } else if (!VerifyUtil.isMobileNO(et_phone.getText().toString().trim()) && !VerifyUtil.isMail(et_phone.getText().toString().trim())) {
            showToast(getString(R.string.hint_error_phone_or_mail));

        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast("请输入验证码");

        } else if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
            showToast("请输入昵称");

        } else if (TextUtils.isEmpty(et_pswd.getText().toString().trim()) || et_pswd.getText().toString().trim().length() < 6) {
            showToast("密码不能少于6位");

        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The countdown starts only after this confirmation, so the button locks only when the
        // send succeeded.
        if ("/login/sendValidCode.json".equals(result.getRequest_code())) {
            showToast("验证码发送成功，请注意短信和邮件");
            timeCount.start();
        } else if ("rq_register".equals(result.getRequest_code())) {
            UserModel userModel = (UserModel) result.getResult();
            // A success reply without a UserModel is still reported as a failed registration.
            if (userModel == null) {
                showToast("注册失败");

            } else {
                showToast("注册成功");
                // Marked not first-time, so LoginActivity's startup check sends this user straight
                // to home on later launches.
                userModel.setFirst(false);
                setNowUser(userModel);
                // JPush标签和别名
                Set<String> set = new HashSet<String>();
                set.add("alluser");
                JPushInterface.setTags(this, set, null);
                // The alias is the user id with hyphens removed; unlike login, no result callback
                // is passed.
                JPushInterface.setAlias(this, userModel.getUserid().replaceAll("-", ""), null);
                // All open screens are finished before home is started.
                finishAll();
                startActivity(HomeMActivity.class);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to tv_getcode after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getcode.setClickable(true);
            tv_getcode.setText("获取验证码");

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 30999 ms left shows "30s". Clickable is cleared on
            // every tick until onFinish turns it back on.
            tv_getcode.setText(millisUntilFinished / 1000 + "s");
            tv_getcode.setClickable(false);
        }
    }
}
