/*
 * Collects a new cat's details and submits them, uploading a chosen head photo first. initViews
 * registers a receiver for records edited in RecordActivity, caps both seek bars at 2 and requests
 * the cat kinds, which fill the parallel name and id arrays the kind dialog uses. The confirm
 * button needs a nickname; it shows the progress dialog and then either calls sendAddCat directly
 * or, when showData has set path, calls sendHeader. That request's success returns an upload URL,
 * and a worker thread uploads a compressed copy of the image and posts to mHandler, which calls
 * sendAddCat or reports failure. A successful add sends a broadcast action and closes the screen.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatVarietyModel;
import com.zalbezo.maoquan.model.RecordModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.DialogUtils;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Extends TakeActivity; showData is the override through which the chosen image path arrives here.
 */
public class AddCatActivity extends TakeActivity implements View.OnClickListener {
    /**
     * 换头像
     */
    private ImageView iv_change_head;
    private TextView tv_change_head;
    /**
     * 昵称
     */
    private EditText et_nickname;
    private LinearLayout ll_edit_nickname;
    /**
     * 性别
     */
    private SeekBar sb_sex;
    /**
     * 生日
     */
    private TextView tv_birthday;
    private LinearLayout ll_edit_birthday;
    /**
     * 绝育
     */
    private SeekBar sb_hx;
    /**
     * 品种
     */
    private TextView tv_cat_kind;
    private LinearLayout ll_edit_kind;
    /**
     * 就诊记录
     */
    private LinearLayout ll_yljl;
    private TextView tv_yljl;
    /**
     * 猫咪介绍
     */
    private EditText et_introduce;
    private LinearLayout ll_introduce;
    // 选择图片Dialog
    private Dialog picDialog;
    private LinearLayout ll_camera, ll_select, ll_select_no_crop;
    private TextView tv_cancel;
    /**
     * Upload URL taken from the first element of the rq_send_file_head result; the worker thread
     * puts the image to it.
     */
    private String headUrl;
    private Dialog dia_date;

    /**
     * Local path of the chosen head image; empty means no photo, so confirm skips the upload step.
     */
    private String path = "";

    /**
     * Progress dialog shown from confirm until the add request succeeds or either the upload or
     * add request fails.
     */
    private Dialog dialog;

    /**
     * Kind names, index-aligned with item_cat_kind_id; null until rq_get_cat_type succeeds.
     */
    private String[] item_cat_kind;
    private Dialog dia_cat_kind;
    /**
     * Committed index into the kind arrays; -1 means none chosen, which sends an empty kind id.
     */
    private int sel_cat_kind = -1;
    /**
     * Index tapped in the open kind dialog, copied to sel_cat_kind only when the dialog is
     * confirmed.
     */
    private int temp_dis_kind = 0;
    /**
     * Object key built by sendHeader and sent with the cat; it is set only on the photo path.
     */
    private String img_key;
    private Thread thread;
    private String[] item_cat_kind_id;
    /**
     * Records sent with the new cat as index-aligned date and remark arrays; their contents are
     * replaced by mBroadcastReceiver.
     */
    private ArrayList<RecordModel> tempRecord = new ArrayList<RecordModel>();

    /**
     * The records made on RecordActivity (type "1") replace the current ones; they are sent with
     * the new cat.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tempRecord.clear();
            tempRecord.addAll((ArrayList<RecordModel>) intent.getExtras().getSerializable("yljlData"));
        }
    };

    /**
     * Created on the main thread with the activity, so upload results are handled there: what 1
     * means the upload returned an empty message and the add request goes out, what 2 reports
     * failure and dismisses the progress dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            thread = null;
            switch (msg.what) {
                case 1:
                    sendAddCat();
                    break;
                case 2:
                    showToast("上传失败");
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public AddCatActivity() {
        super(R.layout.act_add_cat);
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // Only the upload and add requests own the progress dialog; a failed kind load leaves
        // item_cat_kind null, which the kind row then reports as a network error.
        if ("rq_send_file_head".equals(result.getRequest_code()) || "rq_add_new_cat".equals(result.getRequest_code())) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        super.onTaskFail(result);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_send_file_head".equals(result.getRequest_code())) {
            headUrl = ((ArrayList<String>) result.getResult()).get(0);

            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    // Starts non-empty, so an exception from put, which leaves it unchanged, is
                    // treated as a failed upload; only an empty return counts as success.
                    String msg = "1";
                    String tempPath = ProjectConfig.DIR_IMG+ File.separator+"temps.jpg";
                    // Writes the image from path, run through BitmapUtil.getimage with 1000 and
                    // 1000, to the fixed file temps.jpg; if the save reports false, any file there
                    // is deleted before the upload is tried.
                    boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 1000, 1000), tempPath);
                    File file = new File(tempPath);
                    if (!flag && file.exists())
                        file.delete();
                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：",headUrl);
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                }
            });
            thread.start();
        } else if ("rq_add_new_cat".equals(result.getRequest_code())) {
            if (dialog.isShowing())
                dialog.dismiss();
            showToast(result.getMsg());
            // Sends the add-cat broadcast action, then closes this screen.
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.cat.AddNewCat");
            sendBroadcast(intent);
            finish();
        } else if ("rq_get_cat_type".equals(result.getRequest_code())) {
            ArrayList<CatVarietyModel> models = (ArrayList<CatVarietyModel>) result.getResult();
            // Removes only the first model with an empty id and stops; the arrays are sized after
            // the removal, e.g. 5 models with one empty id give 4-entry arrays.
            for (int j = 0; j < models.size(); j++) {
                if (models.get(j).getId().equals("")) {
                    models.remove(j);
                    break;
                }
            }
            item_cat_kind = new String[models.size()];
            item_cat_kind_id = new String[models.size()];
            for (int i = 0; i < models.size(); i++) {
                item_cat_kind[i] = models.get(i).getPzname();
                item_cat_kind_id[i] = models.get(i).getId();
            }

        }
    }

    @Override
    protected void showData(String filePath, boolean isPhoto) {
        // Storing the path here is what makes confirm take the upload route through sendHeader.
        path = filePath;
        AccountShow.loadLocImageFull(this, iv_change_head, filePath, R.drawable.ic_head_cat_default);
    }

    @Override
    public void findIds() {
        iv_change_head = ((ImageView) findViewById(R.id.iv_change_head));
        tv_change_head = ((TextView) findViewById(R.id.tv_change_head));

        et_nickname = ((EditText) findViewById(R.id.et_nickname));
        ll_edit_nickname = ((LinearLayout) findViewById(R.id.ll_edit_nickname));
        sb_sex = ((SeekBar) findViewById(R.id.sb_sex));
        tv_birthday = ((TextView) findViewById(R.id.tv_birthday));
        ll_edit_birthday = ((LinearLayout) findViewById(R.id.ll_edit_birthday));
        sb_hx = ((SeekBar) findViewById(R.id.sb_hx));
        tv_cat_kind = ((TextView) findViewById(R.id.tv_cat_kind));
        ll_edit_kind = ((LinearLayout) findViewById(R.id.ll_edit_kind));
        tv_yljl = ((TextView) findViewById(R.id.tv_yljl));
        ll_yljl = ((LinearLayout) findViewById(R.id.ll_yljl));
        et_introduce = ((EditText) findViewById(R.id.et_introduce));
        ll_introduce = ((LinearLayout) findViewById(R.id.ll_introduce));
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("新增猫");
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setRightText("确定", this);
        titleBar.setRightColor(R.color.c6d94b6);

        dialog = DialogUtil.getProgressDialog(this, "正在上传...");
        // Unregistered in onDestroy; records from the record screen arrive on this action.
        registerReceiver(mBroadcastReceiver, new IntentFilter("com.zalbezo.maoquan.activity.cat.AddMyCatYLJLActivity"));

        // Both seek bars then report progress 0, 1 or 2, the three cases sendAddCat maps.
        sb_hx.setMax(2);
        sb_sex.setMax(2);
        // 事件
        initEvent();
        //获取猫品种
        getCatType();
    }

    @Override
    public void onClick(View v) {
        // The back icon hides the soft keyboard before closing.
        if (v.getId() == R.id.im_left) {
            hideRJP(this);
            finish();
        } else {
            switch (v.getId()) {
                case R.id.iv_change_head:
                case R.id.tv_change_head:
                    showPicDialog();
                    break;
                case R.id.ll_edit_birthday:
                    dia_date = onCreateDialog();
                    dia_date.show();
                    break;
                case R.id.ll_edit_kind:
                    // item_cat_kind is null until the kind list loads, so no dialog can be built
                    // yet.
                    if (item_cat_kind == null) {
                        showToast("网络异常");
                    } else {
                        if (dia_cat_kind != null) {
                            dia_cat_kind = null;
                        }
                        // With nothing chosen yet, item 0 is pre-checked. temp_dis_kind is reset
                        // to the checked item, so confirming without tapping selects that item.
                        temp_dis_kind = sel_cat_kind == -1 ? 0 : sel_cat_kind;
                        if (sel_cat_kind == -1) {
                            dia_cat_kind = DialogUtils.getAlertDialog(this, "选择猫品种", item_cat_kind, 0,
                                    dia_default_cat_kind, dia_check_cat_kind);
                        } else {
                            dia_cat_kind = DialogUtils.getAlertDialog(this, "选择猫品种", item_cat_kind, sel_cat_kind,
                                    dia_default_cat_kind, dia_check_cat_kind);
                        }
                        dia_cat_kind.show();
                    }
                    break;
                case R.id.ll_camera:
                    takePhoto();
                    picDialog.dismiss();
                    break;
                case R.id.ll_select:
                    selectFromAlbum();
                    picDialog.dismiss();
                    break;
                case R.id.tv_cancel:
                    picDialog.dismiss();
                    break;
                case R.id.ll_yljl:
                    // Passes the current records with type "1"; edits come back through
                    // mBroadcastReceiver rather than an activity result.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("type","1");
                    map.put("listdata", tempRecord);
                    startActivity(RecordActivity.class,map);
                    break;

                case R.id.tv_right:
                    if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
                        showToast("名称不能为空");
                    } else {
                        hideRJP(this);
                        dialog.show();
                        // Without a chosen image the upload is skipped and sendAddCat runs at once
                        // with img_key unset.
                        if (TextUtils.isEmpty(path))
                            sendAddCat();
                        else
                            sendHeader();
                    }

                    break;
            }
        }

    }

    /**
     * 显示选择头像对话框
     */
    private void showPicDialog() {
        // Built and inflated once, then reused; the row listeners are set again on every show.
        if (picDialog == null) {
            LayoutInflater inflater = mLayoutInflater;
            View rowView = inflater.inflate(R.layout.dia_select_pic, null);
            picDialog = DialogUtil.getDialog(this, rowView);
            ll_camera = (LinearLayout) rowView.findViewById(R.id.ll_camera);
            ll_select = (LinearLayout) rowView.findViewById(R.id.ll_select);
            tv_cancel = (TextView) rowView.findViewById(R.id.tv_cancel);
        }
        ll_camera.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        picDialog.show();
    }

    /**
     * Builds a new date dialog on each open, starting at today's date.
     */
    protected Dialog onCreateDialog() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1; padding gives yyyy-MM-dd
                // text, e.g. month 0 and day 5 end in "-01-05".
                tv_birthday.setText(year + "-" + twoDigits(month + 1) + "-" + twoDigits(dayOfMonth));
            }
        };
        return new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private android.content.DialogInterface.OnClickListener dia_default_cat_kind = new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            // Only remembers the tap; nothing is committed until the confirm button.
            temp_dis_kind = item;

        }
    };

    private android.content.DialogInterface.OnClickListener dia_check_cat_kind = new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            dialog.dismiss();
            // Commits the tapped or preset index and shows the matching name.
            sel_cat_kind = temp_dis_kind;
            tv_cat_kind.setText(item_cat_kind[sel_cat_kind]);

        }
    };

    private String twoDigits(int num) {
        // Pads to two digits: 7 gives "07", 12 stays "12".
        return num < 10 ? "0" + num : "" + num;
    }

    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        // The extension keeps its dot and comes from the last '.', e.g. ".../a.b.jpg" gives
        // ".jpg"; path must contain a '.'.
        String picName = path.substring(path.lastIndexOf("."), path.length());
        // Key layout is imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<millis><ext>, cutting year, month
        // and day from the yyyy-MM-dd string at 0-4, 5-7 and 8-10.
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7)
                + "/" + date.substring(8, 10) + "/" + System.currentTimeMillis() + picName;
        // Its rq_send_file_head success starts the upload thread in onTaskSuccess.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);

    }

    /**
     * 获取猫品种
     */
    private void getCatType() {
        ProtocolBill.getInstance().getCatType(this, this);
    }

    /**
     * 添加猫咪
     */
    private void sendAddCat() {
        int sex = 0;
        // Seek bar progress 0, 1, 2 is sent as sex 1, 0, 2.
        switch (sb_sex.getProgress()) {
            case 0:
                sex = 1;
                break;
            case 1:
                sex = 0;
                break;
            case 2:
                sex = 2;
                break;
        }
        int iscz = 0;
        // Seek bar progress 0, 1, 2 is sent as iscz -1, 0, 1.
        switch (sb_hx.getProgress()) {
            case 0:
                iscz = -1;
                break;
            case 1:
                iscz = 0;
                break;
            case 2:
                iscz = 1;
                break;
        }
        String kindId = "";
        // Sends an empty kind id unless a kind was chosen and the id array has loaded.
        if (sel_cat_kind != -1 && item_cat_kind_id != null && item_cat_kind_id.length != 0) {
            kindId = item_cat_kind_id[sel_cat_kind];
        }
        // Each record gives its date and remark at the same index, so both arrays match tempRecord
        // in order and length; no records send two empty arrays.
        String[] dewormdate = new String[tempRecord.size()];
        String[] remarks = new String[tempRecord.size()];
        for (int i = 0; i < tempRecord.size(); i++) {
            dewormdate[i] = tempRecord.get(i).getDewormdate();
            remarks[i] = tempRecord.get(i).getRemarks();
        }
        // Nickname, birthday and introduction are trimmed, and line breaks are removed from the
        // introduction before sending.
        ProtocolBill.getInstance().addNewCatNodia(this, this, img_key, et_nickname.getText().toString().trim(),sex + "", iscz+"",
                kindId, tv_birthday.getText().toString().trim(), "", "", "", "",
                et_introduce.getText().toString().trim().replace("\n", ""), "", "", "0", dewormdate, remarks);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 点击事件
     */
    private void initEvent() {
        // The picture-dialog rows get their listeners in showPicDialog and the title bar buttons
        // in initViews.
        iv_change_head.setOnClickListener(this);
        tv_change_head.setOnClickListener(this);
        ll_edit_birthday.setOnClickListener(this);
        ll_edit_kind.setOnClickListener(this);
        ll_yljl.setOnClickListener(this);
    }
}
