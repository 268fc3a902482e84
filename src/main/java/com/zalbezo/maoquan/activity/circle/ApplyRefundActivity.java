/*
 * Submits a refund request for the order passed in the intent. A fixed two-option dialog sets the
 * text of the tv_reason label, and the submit button sends only the trimmed et_reason text with
 * the order id. On success it shows the server message, sends a broadcast with the order-status
 * action and closes.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.OrderModel;
import com.zalbezo.maoquan.model.PopCommentModel;
import com.zalbezo.maoquan.util.DialogUtils;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

public class ApplyRefundActivity extends BaseAppProtocolActivity implements View.OnClickListener {
    private TextView tv_refuse;
    private LinearLayout ll_tk_yx;
    private TextView tv_reason1;
    private TextView tv_reason2;
    private TextView tv_reason;

    private EditText et_reason;
    private DialogUtils dia_refund;
    private EditText et_date;
    private ArrayList<PopCommentModel> listdata = new ArrayList<>();
    /**
     * Only the id of this order is used, as the argument to applyRefund.
     */
    private OrderModel orderModel;

    public ApplyRefundActivity() {
        super(R.layout.act_apply_refund);
    }

    @Override
    public void getIntentData() {
        orderModel = (OrderModel) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void findIds() {
        ll_tk_yx = (LinearLayout) findViewById(R.id.ll_tk_yx);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_reason1 = (TextView) findViewById(R.id.tv_reason1);
        tv_reason2 = (TextView) findViewById(R.id.tv_reason2);
        et_reason = (EditText) findViewById(R.id.et_reason);

        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        et_date = (EditText) findViewById(R.id.et_date);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setTitle("申请退货");

        initDialog();
        // The ll_tk_yx section is hidden as soon as the screen is built.
        ll_tk_yx.setVisibility(View.GONE);

        tv_refuse.setOnClickListener(this);
        tv_reason.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies with any other request code are ignored.
        if ("rq_apply_refund".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            Intent intent = new Intent();
            // Every receiver registered for this action string is told the order changed before
            // the screen closes.
            intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reason:
                hideKeyBoard();
                dia_refund.showDialog();
                break;
            case R.id.tv_refuse:
                // A blank or spaces-only reason shows a toast and sends no request.
                if (TextUtils.isEmpty(et_reason.getText().toString().trim())) {
                    showToast("请输入退款原因");
                } else {
                    ProtocolBill.getInstance().applyRefund(this, this, orderModel.getId(), et_reason.getText().toString().trim());
                }
                break;
            // The title bar's back icon lands here because setLeftIcon was given this listener.
            case R.id.im_left:
                hideKeyBoard();
                finish();
                break;
        }
    }

    private void initDialog() {
        // Options are added in a fixed order, so dialog position 0 is "仅退款" and position 1 is
        // "退货".
        PopCommentModel popCommentModel = new PopCommentModel();
        popCommentModel.setTitle("仅退款");
        listdata.add(popCommentModel);
        PopCommentModel popCommentModel1 = new PopCommentModel();
        popCommentModel1.setTitle("退货");
        listdata.add(popCommentModel1);

        dia_refund = new DialogUtils(this, listdata, tv_refuse, "退款原因");
        dia_refund.setCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // The chosen title only updates the label and is not part of the request sent from
                // onClick.
                tv_reason.setText(listdata.get(position).getTitle());
                dia_refund.hideDialog();
            }
        });
    }

    private void hideKeyBoard() {
        // Both fields are passed because either one may hold the keyboard.
        KeyboardTools.hideInputMethodView(this, et_date);
        KeyboardTools.hideInputMethodView(this, et_reason);
    }

}
