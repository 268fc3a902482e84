/*
 * Withdrawal screen that lets the user cash out either to an Alipay account or to a bank card,
 * with type selecting the channel. initViews lays out the Alipay form through chooseType and
 * requests the balance, and the two tab clicks switch type and re-run chooseType. Tapping the bank
 * row fetches the bank list, and its response opens a single-choice dialog whose confirmed row is
 * kept in sel_item. The title bar's submit action runs checkInfo and then sendTiXian, and every
 * network reply comes back through onTaskSuccess, keyed by its request code.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.YHModel;
import com.zalbezo.maoquan.model.YuErModel;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;

/**
 * @Description: 提现
 */

public class WithdrawActivity extends BaseAppProtocolActivity implements View.OnClickListener {
    private TextView tv_alipay, tv_bank, tv_tip;
    private ImageView iv_alipay_check, iv_bank_check;
    private EditText et_alipay_realname, et_cat_name, et_cat_ndame, et_alipay_account;
    private TextView tv_certificate;
    private LinearLayout ll_alipay_account, ll_certificate, ll_card;

    private View v_line;
    /**
     * Channel selector read by chooseType, checkInfo and sendTiXian: 1 shows and submits the
     * Alipay form, and any other value the bank form.
     */
    private int type = 1;//1->支付宝 2->银行卡
    /**
     * Bank names shown in the dialog, index-aligned with temp_YH so that a dialog row maps back to
     * its YHModel.
     */
    private String[] yh_card;
    /**
     * sel_item is the confirmed bank row and stays -1 until the dialog's 确定 is pressed.
     * temp_dis_yh is the row highlighted in the open dialog and only becomes sel_item on confirm,
     * so cancelling keeps the earlier choice.
     */
    private int sel_item = -1, temp_dis_yh = 0;
    /**
     * Last bank list received; sendTiXian reads the bank code from the entry at sel_item.
     */
    private ArrayList<YHModel> temp_YH = new ArrayList<YHModel>();

    public WithdrawActivity() {
        super(R.layout.act_withdraw);
    }

    @Override
    public void findIds() {
        tv_alipay = findViewById(R.id.tv_alipay);
        tv_bank = findViewById(R.id.tv_bank);
        iv_alipay_check = findViewById(R.id.iv_alipay_check);
        iv_bank_check = findViewById(R.id.iv_bank_check);
        et_alipay_realname = findViewById(R.id.et_alipay_realname);
        et_cat_name = findViewById(R.id.et_cat_name);
        tv_certificate = findViewById(R.id.tv_certificate);
        ll_alipay_account = findViewById(R.id.ll_alipay_account);
        ll_certificate = findViewById(R.id.ll_certificate);
        ll_card = findViewById(R.id.ll_card);
        v_line = findViewById(R.id.v_line);
        et_cat_ndame = findViewById(R.id.et_cat_ndame);
        et_alipay_account = findViewById(R.id.et_alipay_account);
        tv_tip = findViewById(R.id.tv_tip);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("提现");
        // Both title bar actions use this activity as listener, so they arrive in onClick as
        // im_left and tv_right.
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setRightText("提交", this);
        titleBar.setRightColor(R.color.c6d94b6);

        // Lays out the Alipay form first because type starts at 1.
        chooseType();
        getYuer();

        tv_alipay.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Responses are told apart only by request code, and an unmatched code is ignored.
        if ("rq_get_yuer".equals(result.getRequest_code())) {
            YuErModel yuerModel = (YuErModel) result.getResult();
            double dou = 0.00;
            // A null or empty balance shows as 0. Otherwise the text is parsed and truncated to an
            // int for the hint, so "12.7" displays as 12.
            if (yuerModel.getYgcount() != null && !"".equals(yuerModel.getYgcount())) {
                dou = Double.valueOf(yuerModel.getYgcount());
            }
            et_cat_ndame.setHint("（余额" + (int) dou + "鱼干）");

        } else if ("rq_get_yh_list".equals(result.getRequest_code())) {
            ArrayList<YHModel> yh_list = (ArrayList<YHModel>) result.getResult();
            // Each fetch replaces the stored list, and a fetch happens on every tap of the bank
            // row, so sel_item indexes the newest list.
            temp_YH = yh_list;
            yh_card = new String[yh_list.size()];
            for (int i = 0; i < yh_list.size(); i++) {//获取银行卡列表
                yh_card[i] = yh_list.get(i).getBankname();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择银行");
            // With nothing confirmed yet, row 0 is preselected. temp_dis_yh is reset to that row, so
            // pressing 确定 without tapping picks the first bank.
            if (sel_item == -1) {
                temp_dis_yh = 0;
                builder.setSingleChoiceItems(yh_card, 0, dia_onclick);
            } else {
                temp_dis_yh = sel_item;
                builder.setSingleChoiceItems(yh_card, sel_item, dia_onclick);
            }
            builder.setPositiveButton("确定", singelOnclick);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } else if ("rq_withdraw_money".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            finish();

        }
    }

    private void getYuer() {
        ProtocolBill.getInstance().getYuer(this, this);

    }

    private void getYHList() {
        ProtocolBill.getInstance().getYHList(this, this);
    }

    private void sendTiXian() {
        // The Alipay request sends the amount, no bank code, the real name and the account, with
        // mode "2". The bank request sends the amount, the chosen bank's code, no name and the
        // card number, with mode "1".
        if (type == 1) {
            ProtocolBill.getInstance().withdrawMoney(this, this, et_cat_ndame.getText().toString().trim(),
                    "", et_alipay_realname.getText().toString().trim(), et_alipay_account.getText().toString().trim(), "2");
        } else {
            ProtocolBill.getInstance().withdrawMoney(this, this, et_cat_ndame.getText().toString().trim(),
                    temp_YH.get(sel_item).getHanghao(), "", et_cat_name.getText().toString().trim(), "1");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_left:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right:
                hideKeyboard();
                // Nothing is sent unless checkInfo passes; each failed check shows its own prompt.
                if (checkInfo()) {
                    sendTiXian();
                }
                break;
            case R.id.ll_certificate:
                hideKeyboard();
                getYHList();
                break;
            case R.id.tv_alipay:
                type = 1;
                chooseType();
                break;
            case R.id.tv_bank:
                type = 2;
                chooseType();
                break;
        }
    }

    /**
     * Checks the current channel's fields in order and stops at the first empty one, then checks
     * the amount in both cases. For example, on the bank tab with no bank chosen only 请选择到账银行 is
     * shown. Values are trimmed, so input made only of spaces counts as empty.
     */
    private boolean checkInfo() {
        if (type == 1) {
            if (TextUtils.isEmpty(et_alipay_account.getText().toString().trim())) {
                showToast("请输入支付宝账号");
                return false;
            }
            if (TextUtils.isEmpty(et_alipay_realname.getText().toString().trim())) {
                showToast("请输入姓名");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(tv_certificate.getText().toString().trim())) {
                showToast("请选择到账银行");
                return false;
            }
            if (TextUtils.isEmpty(et_cat_name.getText().toString().trim())) {
                showToast("请输入银行卡号");
                return false;
            }
        }
        if (TextUtils.isEmpty(et_cat_ndame.getText().toString().trim())) {
            showToast("请输入提现金额");
            return false;
        }

        return true;
    }

    /**
     * First resets every toggled view to its unselected state, then shows the one channel's views.
     * The result therefore depends only on type, and repeated calls do no harm.
     */
    private void chooseType() {
        iv_alipay_check.setVisibility(View.INVISIBLE);
        iv_bank_check.setVisibility(View.INVISIBLE);
        tv_alipay.setTextColor(getResources().getColor(R.color.c333333));
        tv_bank.setTextColor(getResources().getColor(R.color.c333333));

        ll_alipay_account.setVisibility(View.GONE);
        ll_card.setVisibility(View.GONE);
        ll_certificate.setVisibility(View.GONE);
        v_line.setVisibility(View.GONE);
        if (type == 1) {
            ll_alipay_account.setVisibility(View.VISIBLE);
            iv_alipay_check.setVisibility(View.VISIBLE);
            tv_alipay.setTextColor(getResources().getColor(R.color.c6d94b6));
            tv_tip.setText("24小时到账");

        } else {
            ll_certificate.setVisibility(View.VISIBLE);
            ll_card.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);

            iv_bank_check.setVisibility(View.VISIBLE);
            tv_bank.setTextColor(getResources().getColor(R.color.c6d94b6));
            tv_tip.setText("收取千分之五手续费，48小时到账");
        }
    }

    /**
     * Records the tapped row without closing the dialog; sel_item is not touched until 确定.
     */
    DialogInterface.OnClickListener dia_onclick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
            temp_dis_yh = item;
        }
    };

    DialogInterface.OnClickListener singelOnclick = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int item) {
            dialog.dismiss();
            // Commits the highlighted row and shows its bank name in tv_certificate, which
            // checkInfo then finds non-empty.
            sel_item = temp_dis_yh;
            tv_certificate.setText(yh_card[sel_item]);
        }
    };

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Only the card-number and amount fields are passed; the Alipay fields are not.
        KeyboardTools.hideInputMethodView(this, et_cat_name);
        KeyboardTools.hideInputMethodView(this, et_cat_ndame);
    }
}
