/*
 * Lets the signed-in user change their email. The field is prefilled from the current user. A tap
 * on the confirm view checks the address format and sends an update request. A successful response
 * writes the new address into the cached user, returns RESULT_OK to the caller and closes the
 * screen. The back view only hides the keyboard and closes.
 */
package com.zalbezo.maoquan.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.util.KeyboardTools;

public class ChangeMailActivity extends BaseAppProtocolActivity implements View.OnClickListener {

    private ImageView              iv_back;
    private TextView               tv_black_add;
    private EditText               et_change_email;
    /**
     * Current user from getNowUser, read in getIntentData; initViews dereferences it to prefill
     * the field, so it must be set first.
     */
    private UserModel              user;

    public ChangeMailActivity() {
        super(R.layout.act_change_mail);
    }

    @Override
    public void getIntentData() {
        user = this.getNowUser();
    }

    @Override
    public void findIds() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_black_add = (TextView) findViewById(R.id.tv_black_add);
        et_change_email = (EditText) findViewById(R.id.et_change_email);
    }

    @Override
    public void initViews() {
        et_change_email.setText(user.getEmail());
        iv_back.setOnClickListener(this);
        tv_black_add.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Only the email-update response is acted on; any other request code reaching this screen
        // is ignored.
        if ("rq_update_mail".equals(result.getRequest_code())) {
            showToast("修改成功");
            // The address is reread from the field and saved back through setNowUser so later
            // screens see it, and RESULT_OK tells the opener the change went through.
            user.setEmail(et_change_email.getText().toString().trim());
            this.setNowUser(user);
            setResult(RESULT_OK);
            KeyboardTools.hideInputMethodView(this, et_change_email);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_black_add) {
            // An address failing VerifyUtil.isMail stops here with a format-error toast, and no
            // request is sent.
            if (VerifyUtil.isMail(et_change_email.getText().toString().trim())) {
                ProtocolBill.getInstance().updateMail(this, this, et_change_email.getText().toString().trim());
            } else {
                showToast("邮箱格式错误");
            }
        } else if (v.getId() == R.id.iv_back) {
            KeyboardTools.hideInputMethodView(this, et_change_email);
            finish();
        }
    }

}
