/*
 * Collects free-text feedback and submits it with an order id taken from the launching intent.
 * Empty input is rejected with a toast. The matching success response shows the server's message,
 * hides the keyboard and closes the screen.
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

public class ConnectionUsActivity extends BaseAppProtocolActivity implements View.OnClickListener {


    private ImageView iv_us_back;
    private TextView  tv_commit;
    private EditText  et_faceback;

    /**
     * Stays an empty string when the intent has no extras. If extras exist but hold no data entry,
     * Bundle.getSerializable returns null and replaces this default.
     */
    private String    orderId= "";

    public ConnectionUsActivity() {
        super(R.layout.act_contacts_us);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = (String) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    public void findIds() {
        iv_us_back = (ImageView) findViewById(R.id.iv_us_back);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_faceback = (EditText) findViewById(R.id.et_faceback);
    }

    @Override
    public void initViews() {

        iv_us_back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_send_faceback".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            KeyboardTools.hideInputMethodView(this, et_faceback);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_us_back:
                KeyboardTools.hideInputMethodView(this, et_faceback);
                finish();
                break;
            case R.id.tv_commit:
                // Whitespace-only input counts as empty because the text is trimmed before the
                // check, and the trimmed text is what gets sent.
                if (TextUtils.isEmpty(et_faceback.getText().toString().trim())) {
                    showToast("请输入反馈内容");
                } else {
                    ProtocolBill.getInstance().sendFaceback(this, this, et_faceback.getText().toString().trim(), orderId);
                }
                break;
            default:
                break;
        }
    }
}
