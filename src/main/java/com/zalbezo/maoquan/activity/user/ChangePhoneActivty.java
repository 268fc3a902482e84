/*
 * Moves the account to a new phone number in two steps. The code view validates the number and
 * asks the server to text a verification code, starting a 60-second countdown once that send
 * succeeds. The confirm view then sends the number, login password and code. On success the number
 * is saved as the last phone, the cached user and push alias are cleared, and LoginActivity is
 * started before finishAll. The countdown timer is shared state and is cancelled in onDestroy.
 */
package com.zalbezo.maoquan.activity.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.me.LoginActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.PhoneModel;

public class ChangePhoneActivty extends BaseAppProtocolActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView  tv_code;
    private TextView  tv_complete;

    private EditText  et_login_pwd;
    private EditText  et_phone;
    private EditText  et_yzm;

    /**
     * Created in initViews with 60,000 ms total and 1,000 ms ticks; it starts only after the
     * code-send response succeeds, so a failed send leaves the code view clickable.
     */
    private TimeCount timeCount;

    public ChangePhoneActivty() {
        super(R.layout.act_change_phone);
    }

    @Override
    public void findIds() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }

    @Override
    public void initViews() {
        timeCount = new TimeCount(60000, 1000);
        iv_back.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // This request code is an endpoint path rather than an rq_ key; both kinds are compared
        // against getRequest_code in the same way.
        if ("/login/sendValidCode.json".equals(result.getRequest_code())) {
            showToast("验证码发送成功，请注意查收手机短信");
            timeCount.start();
        } else if ("rq_update_phone".equals(result.getRequest_code())) {
            showToast(result.getMsg() + "请重新登录");

            PhoneModel result1 = (PhoneModel) result.getResult();
            SPUtil.saveString("key_LAST_PHONE", et_phone.getText().toString().trim());
            // The current user is set to null and the push alias set to an empty string before
            // LoginActivity starts, so the next login begins without the old session.
            setNowUser(null);
            JPushInterface.setAlias(ChangePhoneActivty.this, "", null);
            startActivity(LoginActivity.class);
            finishAll();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                hideRJP(this);
                finish();
                break;
            case R.id.tv_code:
                if (checkPhone()) {
                    ProtocolBill.getInstance().getCode(this, this, et_phone.getText().toString().trim(), "3");
                }
                break;
            case R.id.tv_complete:
                if (checkInfo()) {
                    ProtocolBill.getInstance().updatePhone(this, this, et_phone.getText().toString().trim(), et_login_pwd.getText().toString().trim(), et_yzm.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only checks presence: password, phone and code must each be non-empty after trimming, in
     * that order, with one toast for the first gap. The number's format is not rechecked here,
     * only in checkPhone before a code is requested.
     */
    private boolean checkInfo() {
        boolean valid = false;
        String pwd = et_login_pwd.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String yam = et_yzm.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入登录密码");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(yam)) {
            showToast("请输入验证码");
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean checkPhone() {
        boolean valid = false;

        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
        } else if (!VerifyUtil.isPhoneNO(et_phone.getText().toString().trim())) {
            showToast(getString(R.string.hint_error_phone_is_wrong));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Turns the code view into a countdown. Each tick shows the whole seconds left and keeps the
     * view unclickable. onFinish restores the label and clickability so another code can be
     * requested.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long time, long timeInterval) {
            super(time, timeInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows 59s.
            tv_code.setText((millisUntilFinished / 1000) + "s");
            tv_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            tv_code.setClickable(true);
            tv_code.setText("获取验证码");
        }
    }

}
