/*
 * Changes the account password from three fields: old, new and repeated new. checkInfo validates
 * them locally, and only when it passes does the confirm view send an update request. On the
 * matching success response the server's message is shown, the keyboard is hidden and the screen
 * closes. Back does the same without sending anything.
 */
package com.zalbezo.maoquan.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.util.KeyboardTools;

public class ChangePWDActivity extends BaseAppProtocolActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView  tv_complete;

    private EditText  et_old_pwd;
    private EditText  et_new_pwd;
    private EditText  et_new_pwd_again;

    public ChangePWDActivity() {
        super(R.layout.act_change_pwd);
    }

    @Override
    public void findIds() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
    }

    @Override
    public void initViews() {
        iv_back.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_update_pwd".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // The keyboard is hidden for each of the three fields because any one of them may hold
            // focus when the response arrives.
            KeyboardTools.hideInputMethodView(this, et_old_pwd);
            KeyboardTools.hideInputMethodView(this, et_new_pwd);
            KeyboardTools.hideInputMethodView(this, et_new_pwd_again);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                KeyboardTools.hideInputMethodView(this, et_old_pwd);
                KeyboardTools.hideInputMethodView(this, et_new_pwd);
                KeyboardTools.hideInputMethodView(this, et_new_pwd_again);
                finish();
                break;
            case R.id.tv_complete:
                if (checkInfo()) {
                    // The trimmed values are sent, so leading or trailing spaces typed into a
                    // password are dropped both from the length check and from the request.
                    ProtocolBill.getInstance().updatePWD(this, this, et_old_pwd.getText().toString().trim(), et_new_pwd.getText().toString().trim(), et_new_pwd_again.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, with one toast for it: empty old
     * password, empty new password, new length outside 6 to 20 characters (5 or 21 fail, 6 and 20
     * pass), then a repeat that does not match. The old password's length is not checked. Returns
     * true only when every check passes.
     */
    private boolean checkInfo() {
        boolean valid = false;

        String old_pwd = et_old_pwd.getText().toString().trim();
        String new_pwd = et_new_pwd.getText().toString().trim();
        String new_pwd_again = et_new_pwd_again.getText().toString().trim();

        if (TextUtils.isEmpty(old_pwd)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(new_pwd)) {
            showToast("请输入新密码");
        } else if (new_pwd.length() < 6 || new_pwd.length() > 20) {
            showToast("请输入6-20位的密码");
        } else if (!new_pwd.equals(new_pwd_again)) {
            showToast("两次输入的密码不一致");
        } else {
            valid = true;
        }
        return valid;
    }
}
