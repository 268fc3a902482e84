/*
 * Lets the user pick a date and enter a remark for a record, then either saves it to the server or
 * hands it back to the caller. When the incoming "data" map holds a catId, confirm sends an
 * add-record request and the rq_add_record success closes with RESULT_OK; without one, the date
 * and remark go back in the result intent and no request is made. The date comes only from the
 * dialog built in initViews, so confirm refuses until a date is picked.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.Calendar;
import java.util.HashMap;

public class AddRecordActivity extends BaseAppProtocolActivity implements View.OnClickListener {
    private TextView tv_date;
    private LinearLayout ll_date;
    private EditText et_mark;
    /**
     * Empty unless the caller passed one; empty means the record is returned to the caller instead
     * of sent.
     */
    private String catId = "";
    private String type;
    /**
     * Null until the date dialog sets it, which blocks confirm with a toast.
     */
    private String date;

    public AddRecordActivity() {
        super(R.layout.act_add_record);
    }

    private Dialog dia_date;

    @Override
    public void getIntentData() {
        HashMap<String,String> map = new HashMap<String, String>();
        // The caller must supply a "data" HashMap extra; type is stored, but catId alone decides
        // which confirm path runs.
        map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        type = map.get("type");
        if (map.get("catId")!=null)
            catId = map.get("catId");
    }

    @Override
    public void findIds() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        et_mark = (EditText) findViewById(R.id.et_mark);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setTitle("新增");
        titleBar.setRightText("确定",this);
        titleBar.setRightColor(R.color.c6d94b6);
        // One dialog instance is created here and shown on every tap of the date row.
        dia_date = onCreateDialog();
        ll_date.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_add_record".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // -1 is the value of RESULT_OK, which the caller checks.
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                dia_date.show();
                break;
            case R.id.im_left:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right:
                hideKeyboard();
                // A remark may be empty, but a date is required on both paths.
                if (date==null) {
                    showToast("请选择日期");
                }else {
                    if (!"".equals(catId)) {
                        ProtocolBill.getInstance().addRecord(this, this, catId, date, et_mark.getText().toString().trim());
                    } else {
                        showToast("添加成功");
                        Intent intent = new Intent();
                        // Returned under "date" and "remark" with result -1, without any server
                        // call.
                        intent.putExtra("date", date);
                        intent.putExtra("remark", et_mark.getText().toString().trim());
                        setResult(-1, intent);
                        finish();
                    }

                }
                break;
        }
    }

    protected Dialog onCreateDialog() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener =new DatePickerDialog.OnDateSetListener(){

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Months are zero-based, hence month + 1; the padded yyyy-MM-dd text is copied
                // into date, which unlocks confirm.
                tv_date.setText(year+"-"+twoDigits(month+1)+"-"+twoDigits(dayOfMonth));
                date = tv_date.getText().toString().trim();
            }
        };
        // The dialog opens on today's date.
        return new DatePickerDialog(this,dateListener, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String twoDigits(int num){
        return num<10 ? "0"+num : ""+num;
    }

    private void hideKeyboard() {
        KeyboardTools.hideInputMethodView(this, et_mark);
    }
}
