/*
 * Lets the user pick cats from their own list, or fill in a form for a new cat, and reports the
 * outcome by broadcasting the chosen cats with the action
 * com.zalbezo.maoquan.activity.issue.ShowCat before finishing. The list is loaded by getMyCat and
 * starts with a placeholder row; tapping it swaps the list for the form in sl_sd, and isSd records
 * which view is showing so the confirm button knows what to do. A new cat goes straight to
 * sendCatMsg, or, when a photo path is set, first through sendHeader, a worker-thread upload and
 * mHandler back on the UI thread. Server replies arrive in onTaskSuccess and onTaskFail, keyed by
 * request code. A broadcast receiver, registered in getIntentData and unregistered in onDestroy,
 * reloads the list and collects deworming records.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.SelLoveCatAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatIdModel;
import com.zalbezo.maoquan.model.CatVarietyModel;
import com.zalbezo.maoquan.model.LoveCatModel;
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
 * The three listener interfaces send view clicks, list row taps and the adapter's iv_gl button
 * back into this activity, so all selection state lives in listdata here.
 */
public class SelectLoveCatActivity extends TakeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnCustomListener {

    private ListView lv_my_cat;
    /**
     * Shared with SelLoveCatAdapter, which reads it directly, so every change must be followed by
     * notifyDataSetChanged. After a page-1 load, index 0 is the placeholder new-cat row and real
     * cats start at index 1.
     */
    private ArrayList<LoveCatModel> listdata = new ArrayList<LoveCatModel>();
    private SelLoveCatAdapter adapter;
    /**
     * A reply handled while page is 1 rebuilds listdata from scratch; any other value appends to
     * it.
     */
    private int page = 1;
    private ScrollView sl_sd;
    private ImageView iv_change_head;
    private TextView tv_change_head;
    private EditText et_nickname;
    private LinearLayout ll_edit_nickname;
    private SeekBar sb_sex;
    private TextView tv_birthday;
    private LinearLayout ll_edit_birthday;
    private SeekBar sb_hx;
    private TextView tv_cat_kind;
    private LinearLayout ll_edit_kind;
    private TextView tv_yljl;
    private LinearLayout ll_yljl;
    private EditText et_introduce;
    private LinearLayout ll_introduce;
    /**
     * False while the list is shown, true while the manual form is shown; tv_right reads it to
     * choose between returning the selection and submitting a new cat.
     */
    private boolean isSd = false;
    /**
     * Upload target returned by the rq_send_file_head reply, first element only.
     */
    private String headUrl;
    private Dialog dialog;
    /**
     * Deworming records received from RecordActivity by broadcast; sent back to it when ll_yljl is
     * tapped, and flattened into arrays in sendCatMsg.
     */
    private ArrayList<RecordModel> tempRecord = new ArrayList<RecordModel>();

    /**
     * Empty until showData stores a picked photo; the confirm handlers use it to choose between
     * sendHeader and calling sendCatMsg directly.
     */
    private String path = "";
    private Dialog dia_date;

    private Dialog dia_cat_kind;
    private String[] item_cat_kind;
    private String[] item_cat_kind_id;
    /**
     * Index into both item_cat_kind and item_cat_kind_id, or -1 when no breed has been confirmed
     * yet.
     */
    private int sel_cat_kind = -1;
    /**
     * Row highlighted in the open breed dialog; it becomes sel_cat_kind only when the dialog is
     * confirmed.
     */
    private int temp_dis_kind = 0;

    /**
     * Storage key built in sendHeader; it stays null when no photo was chosen and is passed as is
     * to sdAddNewCat.
     */
    private String img_key;
    private LinearLayout ll_camera, ll_select;
    private Dialog picDialog;
    private TextView tv_cancel;
    /**
     * Selection mode from the launching intent. onItemClick treats "0" as multi-select, and
     * onCustomerListener treats "1" as single-select.
     */
    private String tag;
    /**
     * Set to "1" or "0" by the yes or no button of the confirm dialog, just before the new cat is
     * sent.
     */
    private String islink = "0";

    public SelectLoveCatActivity() {
        super(R.layout.act_select_love_cat);
    }

    @Override
    public void getIntentData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.AddNewCat");
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.SelectCat");
        intentFilter.addAction("com.zalbezo.maoquan.activity.cat.ADDYLJLActivity");
        registerReceiver(mBroadcastReceiver, intentFilter);

        // The launching intent must carry extras; getExtras() returning null would throw here.
        tag = (String) getIntent().getExtras().getSerializable("data");// 选择模式

    }

    @Override
    public void findIds() {
        lv_my_cat = (ListView) findViewById(R.id.lv_my_cat);
        sl_sd = (ScrollView) findViewById(R.id.sl_sd);
        iv_change_head = (ImageView) findViewById(R.id.iv_change_head);
        tv_change_head = (TextView) findViewById(R.id.tv_change_head);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        ll_edit_nickname = (LinearLayout) findViewById(R.id.ll_edit_nickname);
        sb_sex = (SeekBar) findViewById(R.id.sb_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        ll_edit_birthday = (LinearLayout) findViewById(R.id.ll_edit_birthday);
        sb_hx = (SeekBar) findViewById(R.id.sb_hx);
        tv_cat_kind = (TextView) findViewById(R.id.tv_cat_kind);
        ll_edit_kind = (LinearLayout) findViewById(R.id.ll_edit_kind);
        tv_yljl = (TextView) findViewById(R.id.tv_yljl);
        ll_yljl = (LinearLayout) findViewById(R.id.ll_yljl);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);// 标题栏
        titleBar.setTitle("选择爱猫");// 标题名字
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setRightColor(R.color.c6d94b6);
        titleBar.setRightText("确定", this);
        // The adapter is handed listdata itself, so selection flags changed here show after a
        // notify.
        adapter = new SelLoveCatAdapter(this, listdata, 0);
        lv_my_cat.setAdapter(adapter);
        adapter.setOnCustomListener(this);
        lv_my_cat.setOnItemClickListener(this);

        dialog = DialogUtil.getProgressDialog(this, "正在上传...");

        // A max of 2 gives three positions, 0 to 2, which sendCatMsg maps to server codes.
        sb_hx.setMax(2);// 设置SeekBar最大值
        sb_sex.setMax(2);// 设置SeekBar最大值

        initEvent();
        // Both requests are asynchronous; item_cat_kind stays null until the breed reply arrives,
        // which is why the breed click checks it.
        getCatType();
        getMyCat();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        String request = result.getRequest_code();
        // Only these two requests are made while the upload progress dialog is shown, so only they
        // need to close it.
        if ("rq_send_file_head".equals(request) || "rg_sd_add_new_cat".equals(request)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onTaskFail(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskSuccess(BaseModel result) {
        String request = result.getRequest_code();
        if ("rq_get_my_cat".equals(request)) {// 获取自己的猫
            ArrayList<LoveCatModel> models = (ArrayList<LoveCatModel>) result.getResult();
            // A fresh load replaces the list and puts the placeholder first, even when the server
            // returns no cats.
            if (page == 1) {
                listdata.clear();
                LoveCatModel catModel = new LoveCatModel();
                catModel.setName("一只新猫咪");
                listdata.add(catModel);
                if (models == null || models.size() == 0) {

                } else {
                    listdata.addAll(models);
                }
            } else {
                if (models == null || models.size() == 0) {
                    // An empty later page leaves the list as it is and just tells the user there
                    // is no more data.
                    showToast("没有更多数据");
                } else {
                    listdata.addAll(models);
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_send_file_head".equals(request)) {
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            // Keeps the first URL from the reply as the target for the photo PUT below.
            headUrl = model.get(0);

            // Decoding, compressing and uploading the photo run off the UI thread; the outcome
            // returns through mHandler as message what.
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    int what = 1;
                    String imgUrl = "1";
                    String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
                    // Loads the picked file through BitmapUtil.getimage with 1000 by 1000 bounds
                    // and writes it to temps.jpg under ProjectConfig.DIR_IMG, replacing the
                    // previous temp file.
                    boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(path, 1000f, 1000f), tempPath);
                    File file = new File(tempPath);
                    if (!flag && file.exists()) {
                        file.delete();
                    }
                    try {
                        imgUrl = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(imgUrl)) {
                        what = 1;
                        message.what = what;
                        mHandler.sendMessage(message);
                    } else {
                        what = 2;
                        message.what = what;
                        mHandler.sendMessage(message);
                    }
                }
            });
            thread.start();
        } else if ("rq_get_cat_type".equals(request)) {// 获取猫品种
            ArrayList<CatVarietyModel> models = (ArrayList<CatVarietyModel>) result.getResult();
            // Removes only the first entry whose id is empty, then stops; the break also avoids
            // walking a list whose indices just shifted.
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getId().equals("")) {
                    models.remove(i);
                    break;
                }
            }
            // Two parallel arrays: dialog row i shows item_cat_kind[i] and stands for the id
            // item_cat_kind_id[i].
            item_cat_kind = new String[models.size()];// 猫品种名字
            item_cat_kind_id = new String[models.size()];// 猫品种ID
            for (int i = 0; i < models.size(); i++) {
                item_cat_kind[i] = models.get(i).getPzname();
                item_cat_kind_id[i] = models.get(i).getId();
            }
        } else if ("rg_sd_add_new_cat".equals(request)) {// 申请添加猫
            CatIdModel model = (CatIdModel) result.getResult();// 申请添加猫返回ID
            // Builds a one-cat list like the list-mode broadcast, so the receiver handles both
            // paths alike. The name is taken from the form because the reply carries only the new
            // id.
            ArrayList<LoveCatModel> temp = new ArrayList<LoveCatModel>();
            LoveCatModel catModel = new LoveCatModel();
            catModel.setId(model.getCatid());
            catModel.setName(et_nickname.getText().toString().trim());
            catModel.setMain(false);
            catModel.setTag("");
            temp.add(catModel);
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.issue.ShowCat");
            intent.putExtra("data", temp);
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * 获取自己的猫
     */
    private void getMyCat() {
        // Passes the current page and selection mode; the reply is handled under rq_get_my_cat.
        ProtocolBill.getInstance().getMyAllcat(this, this, page, getNowUser().getUserid(), tag);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A cat added elsewhere resets to page 1, so the list reloads with the placeholder
            // back at index 0.
            if (action.equals("com.zalbezo.maoquan.activity.cat.AddNewCat")) {// 新增爱猫成功
                page = 1;
                getMyCat();
            } else if (action.equals("com.zalbezo.maoquan.activity.cat.ADDYLJLActivity")) {
                tempRecord.clear();
                // Replaces the records wholesale with the list sent back by the record screen.
                tempRecord.addAll((ArrayList<RecordModel>) intent.getExtras().getSerializable("yljlData"));
            }
        }
    };

    /**
     * 调用相机后回调的统一函数
     */
    @Override
    protected void showData(String filePath, boolean isPhoto) {
        // Only stores the path; nothing is uploaded until the form is confirmed.
        path = filePath;
        AccountShow.loadLocImageFull(this, iv_change_head, filePath, R.drawable.ic_head_cat_default);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_head:
            case R.id.tv_change_head:// 更换头像
                showPicDialog();
                break;
            case R.id.ll_edit_birthday:// 选择生日
                dia_date = onCreateDialog();
                dia_date.show();
                break;
            case R.id.ll_edit_kind:// 猫品种
                // The breed names come from getCatType; until that reply arrives there is nothing
                // to show.
                if (item_cat_kind == null) {
                    showToast("网络异常");
                    return;
                }

                // The dialog is built anew on every open so that its checked row matches the
                // current sel_cat_kind.
                if (dia_cat_kind != null) {
                    dia_cat_kind = null;
                }

                // Seeding temp_dis_kind lets the user confirm without tapping. With sel_cat_kind
                // at -1 it becomes 0, so confirming picks the first breed.
                temp_dis_kind = sel_cat_kind == -1 ? 0 : sel_cat_kind;
                if (sel_cat_kind == -1) {
                    dia_cat_kind = DialogUtils.getAlertDialog(this, "选择猫品种", item_cat_kind, 0, dia_default_cat_kind,
                            dia_check_cat_kind);
                } else {
                    dia_cat_kind = DialogUtils.getAlertDialog(this, "选择猫品种", item_cat_kind, sel_cat_kind,
                            dia_default_cat_kind, dia_check_cat_kind);
                }
                dia_cat_kind.show();
                break;
            case R.id.im_left:
                hideRJP(this);
                finish();
                break;
            case R.id.tv_right:// 确定
                // List mode returns every row flagged as selected, in list order.
                if (!isSd) {
                    ArrayList<LoveCatModel> temp = new ArrayList<LoveCatModel>();
                    for (int i = 0; i < listdata.size(); i++) {
                        if (listdata.get(i).isSel()) {
                            temp.add(listdata.get(i));
                        }
                    }
                    if (temp.size() == 0) {
                        showToast("请选择关联猫");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.zalbezo.maoquan.activity.issue.ShowCat");
                    intent.putExtra("data", temp);
                    sendBroadcast(intent);
                    finish();
                } else {
                    /**
                     * 手动添加新猫
                     */
                    if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
                        showToast("请输入猫名称");
                        return;
                    }

                    hideRJP(this);

                    // Both buttons submit the cat; they differ only in the islink value sent, "1"
                    // for yes and "0" for no.
                    DialogUtil.getAlertDialog(this, "", "是否添加到您的猫列表？", "是", "否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog parameter hides the field, so the field is reached
                            // through the outer instance to show the upload progress.
                            SelectLoveCatActivity.this.dialog.show();
                            islink = "1";
                            if (TextUtils.isEmpty(path)) {
                                sendCatMsg();
                            } else {
                                sendHeader();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SelectLoveCatActivity.this.dialog.show();
                            islink = "0";
                            if (TextUtils.isEmpty(path)) {
                                sendCatMsg();
                            } else {
                                sendHeader();
                            }
                        }
                    }).show();

                }
                break;
            case R.id.ll_yljl:
                HashMap<String, Object> qcjl = new HashMap<String, Object>();
                qcjl.put("type", "0");
                qcjl.put("listdata", tempRecord);
                startActivity(RecordActivity.class, qcjl);
                break;
            // Switches back from the form to the list; values already typed into the form are
            // kept.
            case R.id.ll_sd_add_cat:
                lv_my_cat.setVisibility(View.VISIBLE);
                sl_sd.setVisibility(View.GONE);
                isSd = false;
                break;
            case R.id.ll_camera:// 点击拍照获取照片
                takePhoto();
                picDialog.dismiss();
                break;
            case R.id.ll_select:// 点击从图片中获取照片
                selectFromAlbum();
                picDialog.dismiss();
                break;
            case R.id.tv_cancel:// 取消
                picDialog.dismiss();
                break;

        }

    }

    private void showPicDialog() {
        // The photo-source dialog is inflated once and reused on later opens.
        if (picDialog == null) {
            View rowView = mLayoutInflater.inflate(R.layout.dia_select_pic, null);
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
     * 选择日期点击事件
     */

    protected Dialog onCreateDialog() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuffer simpleDate = new StringBuffer();
                // DatePicker months start at 0, so month 2 and day 7 become "-03-07".
                simpleDate.append(year).append("-").append(twoDigits(month + 1)).append("-").append(twoDigits(day));
                tv_birthday.setText(simpleDate);
            }
        };
        // The picker opens on today's date each time.
        return new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private String twoDigits(int num) {
        if (num < 10) {
            return 0 + "" + num;
        } else {
            return num + "";
        }
    }

    private DialogInterface.OnClickListener dia_default_cat_kind = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            // Records the tapped row only; dismissing the dialog another way leaves sel_cat_kind
            // unchanged.
            temp_dis_kind = item;
        }
    };

    private DialogInterface.OnClickListener dia_check_cat_kind = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            dialog.dismiss();
            // Confirm applies the last tapped index, or the preselected row if nothing was tapped
            // since the dialog was opened.
            sel_cat_kind = temp_dis_kind;
            tv_cat_kind.setText(item_cat_kind[sel_cat_kind]);
        }
    };

    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        // Keeps the extension with its dot, so "/a/b.jpg" gives ".jpg"; the path must contain a
        // dot.
        String picName = path.substring(path.lastIndexOf("."), path.length());
        StringBuffer imgKey = new StringBuffer();
        // Substrings 0-4, 5-7 and 8-10 of the "yyyy-MM-dd" date give year, month and day,
        // producing imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<millis>.jpg; the millisecond time
        // keeps each upload key distinct.
        imgKey.append("imgdata").append("/").append(getNowUser().getUserid()).append("/").append("user").append("/")
                .append(date.substring(0, 4)).append("/").append(date.substring(5, 7)).append("/")
                .append(date.substring(8, 10)).append("/").append(System.currentTimeMillis()).append(picName);
        img_key = imgKey.toString();
        // The reply comes back to onTaskSuccess as rq_send_file_head.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * 获取猫品种
     */
    private void getCatType() {
        ProtocolBill.getInstance().getCatType(this, this);
    }

    /**
     * ListView点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as an index into listdata, so ids outside the list are ignored.
        if (id < listdata.size() && id >= 0) {
            // Row 0 is the placeholder, so tapping it opens the manual form instead of selecting a
            // cat.
            if ((int) id == 0) {
                lv_my_cat.setVisibility(View.GONE);
                sl_sd.setVisibility(View.VISIBLE);
                isSd = true;
            } else {
                // Multi-select toggles the tapped row, but the main cat cannot be deselected from
                // here.
                if ("0".equals(tag)) {// 多选
                    if (listdata.get((int) id).isSel()) {
                        if (listdata.get((int) id).isMain()) {
                            showToast("请选择更换主猫");
                        } else {
                            listdata.get((int) id).setSel(false);
                        }
                    } else {
                        listdata.get((int) id).setSel(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {// 单选
                    // Single-select clears both flags on every row, then marks the tapped row as
                    // selected and main.
                    for (int i = 0; i < listdata.size(); i++) {
                        listdata.get(i).setSel(false);
                        listdata.get(i).setMain(false);
                    }
                    listdata.get((int) id).setSel(true);
                    listdata.get((int) id).setMain(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCustomerListener(View v, int position) {
        // In single-select mode, iv_gl works like a row tap: only the tapped cat ends up selected
        // and main.
        if ("1".equals(tag)) {// 单选
            if (v.getId() == R.id.iv_gl) {
                for (int i = 0; i < listdata.size(); i++) {
                    listdata.get(i).setMain(false);
                    listdata.get(i).setSel(false);
                }
                listdata.get(position).setMain(true);
                listdata.get(position).setSel(true);
                adapter.notifyDataSetChanged();
            }
        } else {// 多选
            if (v.getId() == R.id.iv_gl) {
                // In multi-select mode, iv_gl makes a non-main row the main cat and selects it;
                // the old main loses main but stays selected.
                if (listdata.get(position).isMain()) {
                    showToast("请选择更换主猫");
                } else {
                    for (int i = 0; i < listdata.size(); i++) {
                        listdata.get(i).setMain(false);
                    }
                    listdata.get(position).setMain(true);
                    listdata.get(position).setSel(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    private Thread thread;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and sendCatMsg may
     * touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops the reference to the finished worker thread.
            thread = null;
            switch (msg.what) {
                case 1:
                    sendCatMsg();
                    break;
                case 2:
                    showToast("上传失败");
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void sendCatMsg() {
        int sex = 0;// 性别
        // Maps the sex slider to server codes: position 0 gives 1, 1 gives 0, and 2 gives 2.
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
        // Maps the second slider to iscz: position 0 gives -1, 1 gives 0, and 2 gives 1.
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
        // Sends an empty breed id when no breed was confirmed or the breed list never loaded.
        if (sel_cat_kind == -1 || item_cat_kind_id == null || item_cat_kind_id.length == 0) {
        } else {
            kindId = item_cat_kind_id[sel_cat_kind];
        }

        String[] dewormdate = null;
        String[] remarks = null;
        // Without records both arrays stay null; otherwise entry i of each comes from record i.
        if (tempRecord == null || tempRecord.size() == 0) {

        } else {
            dewormdate = new String[tempRecord.size()];
            remarks = new String[tempRecord.size()];
            for (int i = 0; i < tempRecord.size(); i++) {
                dewormdate[i] = tempRecord.get(i).getDewormdate();
                remarks[i] = tempRecord.get(i).getRemarks();
            }
        }
        // The reply arrives as rg_sd_add_new_cat; img_key is null here if the photo step was
        // skipped.
        ProtocolBill.getInstance().sdAddNewCat(this, this, img_key, et_nickname.getText().toString().trim(), sex + "",
                iscz + "", kindId, tv_birthday.getText().toString().trim(), "", "", "", "",
                et_introduce.getText().toString().trim().replace("\n", ""), "", "", "0", islink, dewormdate, remarks);
    }

    private void initEvent() {
        iv_change_head.setOnClickListener(this);
        tv_change_head.setOnClickListener(this);
        ll_edit_birthday.setOnClickListener(this);
        ll_edit_kind.setOnClickListener(this);
        ll_yljl.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs hideRJP each time the activity is paused.
        hideRJP(this);
    }
}
