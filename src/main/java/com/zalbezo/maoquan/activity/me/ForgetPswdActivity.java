/*
 * Resets a forgotten password in two server round trips. The first asks for a verification code
 * for a phone number or email. The second sends that address, the new password and the code. Both
 * button paths check the address first, and the reset path also runs check() over all three
 * fields. Replies arrive in onTaskSuccess, which tells them apart by request code: a sent code
 * starts the TimeCount countdown, and a successful reset opens LoginActivity.
 */
package com.zalbezo.maoquan.activity.me;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;

public class ForgetPswdActivity extends BaseAppProtocolActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_getcode;
    private EditText et_new_pswd;
    private TextView tv_ffinish;
    private TextView tv_login;
    private TextView tv_cancle;
    /**
     * Created in initViews and started only from onTaskSuccess, after the server confirms a code
     * was sent; onDestroy cancels it.
     */
    private TimeCount timeCount;

    public ForgetPswdActivity() {
        super(R.layout.act_forget_pswd);
    }

    @Override
    public void findIds() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        et_new_pswd = (EditText) findViewById(R.id.et_new_pswd);
        tv_ffinish = (TextView) findViewById(R.id.tv_ffinish);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);

    }

    @Override
    public void initViews() {
        // 60000 ms in total with 1000 ms ticks gives a 60-second cooldown that updates the label
        // once per second.
        timeCount = new TimeCount(60000, 1000);
        tv_getcode.setOnClickListener(this);
        tv_ffinish.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // The address is trimmed before every check, so input made only of spaces counts
                // as empty.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请输入手机号或者邮箱");
                } else if (VerifyUtil.isMobileNO(et_phone.getText().toString().trim())
                        || VerifyUtil.isMail(et_phone.getText().toString().trim())) {
                    // Only an address that passes the mobile-number or email check is sent; the
                    // fixed "2" goes last, where the registration screen passes "1".
                    ProtocolBill.getInstance().getCode(this, this, et_phone.getText().toString().trim(), "2");
                } else {
                    showToast(getString(R.string.hint_error_phone_or_mail));
                }
                break;
            case R.id.tv_ffinish:
                // check() shows its own toast for the first field that fails, so nothing else is
                // reported here.
                if (check()) {
                    ProtocolBill.getInstance().forgetPswd(this, this, et_phone.getText().toString().trim(),
                            et_new_pswd.getText().toString().trim(), et_code.getText().toString().trim());
                }
                break;
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.tv_cancle:
                finish();
                break;
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast: empty
     * address, an address that is neither a mobile number nor an email, empty code, then a
     * password under six characters. It returns true only when all of them pass.
     */
    private boolean check() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号或者邮箱");

        } else if (!VerifyUtil.isMobileNO(et_phone.getText().toString().trim())
                && !VerifyUtil.isMail(et_phone.getText().toString().trim())) {
            showToast(getString(R.string.hint_error_phone_or_mail));

        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            showToast(getString(R.string.error_code_wrong));

        } else if (!checkPWD(et_new_pswd.getText().toString().trim())) {
            showToast("密码不能少于6位");

        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies are routed by request code, and any other code is ignored. The countdown starts
        // only here, so the get-code button locks only once the server confirms the send.
        if ("/login/sendValidCode.json".equals(result.getRequest_code())) {
            showToast("验证码发送成功，请注意短信和邮件");
            timeCount.start();
        } else if ("rq_forget_pwd".equals(result.getRequest_code())) {
            UserModel userModel = (UserModel) result.getResult();
            // A success reply that carries no UserModel is still treated as a failed reset.
            if (userModel == null) {
                showToast("重置密码失败");

            } else {
                showToast("重置密码成功");
                startActivity(LoginActivity.class);
                finishAllExt(LoginActivity.class);
            }
        }
    }

    /**
     * Length is counted on the already-trimmed text: "12345" fails, "123456" passes, and null
     * fails.
     */
    private boolean checkPWD(String pwd) {
        if (pwd != null && pwd.length() >= 6) {
            return true;
        }
        return false;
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
            // Integer division truncates, so 45999 ms left shows "45s". Clickable is cleared on
            // every tick, which keeps the button locked until onFinish turns it back on.
            tv_getcode.setText(millisUntilFinished / 1000 + "s");
            tv_getcode.setClickable(false);
        }
    }
}
