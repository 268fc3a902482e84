/*
 * Collects a real name, an ID-card number and photos of both card sides, uploads each photo, then
 * submits a verification request. Tapping a card side sets types and opens a picture dialog. The
 * chosen file arrives in showData, which builds a storage key and asks the server for an upload
 * address. onTaskSuccess keeps that address and starts a background upload, whose result returns
 * to mHandler. Submitting needs both addresses and sends both keys; on success the cached user
 * gets certification status "0" and the real name, and the activity finishes with RESULT_OK.
 */
package com.zalbezo.maoquan.activity.user;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.VerifyUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.util.TakeActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VerifiedProcessActivity extends TakeActivity implements View.OnClickListener{

    private TextView tv_contacts_title,tv_process_account;
    private EditText et_process_account,et_process_number;
    private TextView tv_process_apply;
    private ImageView iv_process_back,iv_id_number_positive,iv_id_number_negative;
    /**
     * Upload addresses returned by the server. Null means that side has no successful upload, and
     * checkInfo then refuses to submit.
     */
    private String headUrl1,headUrl2;//两张身份证地址
    /**
     * Storage keys built in showData and sent with the verification request.
     */
    private String img_key1,img_key2;
    private Dialog dialog;
    private UserModel user;
    /**
     * 1 means front and 2 means back; it stays -1 until a side is tapped. showData and
     * onTaskSuccess treat any value other than 1 as the back side.
     */
    private int types = -1;
    /**
     * Local path of the last picked image. Both upload runnables read it, and the handler shows it
     * as the preview.
     */
    private String imgpath;

    private Dialog picDialog;
    private LinearLayout ll_camera;
    private LinearLayout ll_select;
    private TextView tv_cancel;

    public VerifiedProcessActivity() {
        super(R.layout.act_verified_process);
    }

    @Override
    public void getIntentData() {
        user = getNowUser();
    }

    @Override
    public void findIds() {
        iv_process_back = (ImageView) findViewById(R.id.iv_process_back);
        tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
        tv_process_apply = (TextView) findViewById(R.id.tv_process_apply);
        tv_process_account = (TextView) findViewById(R.id.tv_process_account);
        et_process_account = (EditText) findViewById(R.id.et_process_account);
        et_process_number = (EditText) findViewById(R.id.et_process_number);
        iv_id_number_positive = (ImageView) findViewById(R.id.iv_id_number_positive);
        iv_id_number_negative = (ImageView) findViewById(R.id.iv_id_number_negative);
    }

    @Override
    public void initViews() {
        // Created once. It is shown while an upload thread runs and dismissed by every handler
        // case.
        dialog = DialogUtil.getProgressDialog(this, "正在上传图片...");
        tv_process_account.setText(user.getNickname());
        iv_process_back.setOnClickListener(this);
        iv_id_number_positive.setOnClickListener(this);
        iv_id_number_negative.setOnClickListener(this);
        tv_process_apply.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if("rq_send_file_head".equals(result.getRequest_code())){
            // Only the first entry is used as the upload address.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            for(int i = 0; i<model.size(); i++){
                Log.e("图片地址：",model.get(i));
            }
            // types is read when the response arrives, so it must still name the side that was
            // tapped when showData sent the request.
            if(types == 1){
                headUrl1 = model.get(0);
                // The upload does file and network work, so it runs on a new thread rather than
                // the UI thread.
                new Thread(mRunnable1).start();
                dialog.show();
            }else{
                headUrl2 = model.get(0);
                new Thread(mRunnable2).start();
                dialog.show();
            }
        }else if("rq_send_verified".equals(result.getRequest_code())){
            showToast(result.getMsg());
            hideRJP(this);
            UserModel userModel = getNowUser();
            userModel.setCertificationstatus("0");
            userModel.setRealname(et_process_account.getText().toString().trim());
            setNowUser(userModel);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A Handler built with no looper is bound to the thread that creates the activity, so
     * handleMessage runs on the UI thread and may touch views. Cases 1 and 3 are front and back
     * successes; 2 and 4 are the matching failures.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    showToast("上传成功");
                    loadLocImage(iv_id_number_positive, imgpath);
                    break;
                case 2:
                    // Clearing the address blocks submission until this side is uploaded again.
                    headUrl1 = null;
                    dialog.dismiss();
                    showToast("上传失败");
                    break;
                case 3:
                    dialog.dismiss();
                    showToast("上传成功");
                    loadLocImage(iv_id_number_negative, imgpath);
                    break;
                case 4:
                    headUrl2 = null;
                    dialog.dismiss();
                    showToast("上传失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Runnable mRunnable1 = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            // msg starts as a non-empty string, so if put throws, the check below reports failure.
            // Only an empty string returned by put counts as success.
            String msg = "1";
            // Both runnables write the compressed copy to this one fixed temp file.
            String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
            boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(imgpath, 1000, 1000), tempPath);
            File file = new File(tempPath);
            if (!flag) {
                if (file.exists()) {
                    file.delete();
                }
            }
            try {
                msg = GetPictureUtil.put(headUrl1, tempPath);
            } catch (Exception e) {
                Log.e("图片地址1：", headUrl1);
                e.printStackTrace();
            }
            if ("".equals(msg)) {
                message.what = 1;
                mHandler.sendMessage(message);
            } else {
                message.what = 2;
                mHandler.sendMessage(message);
            }
        }
    };
    /**
     * Same steps as mRunnable1, but for the back side, reporting 3 or 4.
     */
    private Runnable mRunnable2 = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            String msg = "1";
            String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
            boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(imgpath, 1000, 1000), tempPath);
            File file = new File(tempPath);
            if (!flag) {
                if (file.exists()) {
                    file.delete();
                }
            }
            try {
                msg = GetPictureUtil.put(headUrl2, tempPath);
            } catch (Exception e) {
                Log.e("图片地址2：", headUrl2);
                e.printStackTrace();
            }
            if ("".equals(msg)) {
                message.what = 3;
                mHandler.sendMessage(message);
            } else {
                message.what = 4;
                mHandler.sendMessage(message);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_process_back:
                KeyboardTools.hideInputMethodView(this,et_process_account);
                KeyboardTools.hideInputMethodView(this,et_process_number);
                finish();
                break;
            case R.id.tv_process_apply:
                // The request carries the two storage keys, not the upload addresses.
                if (checkInfo()) {
                    ProtocolBill.getInstance().sendVerified(this, this, et_process_account.getText().toString().trim(), et_process_number.getText().toString().trim(), img_key1, img_key2);
                }
                break;
            case R.id.iv_id_number_positive:
                // Records which side the next picked image belongs to.
                types = 1;
                showPicDialog();
                break;
            case R.id.iv_id_number_negative:
                types = 2;
                showPicDialog();
                break;
            // These ids belong to the picture dialog's views. showPicDialog makes this activity
            // their listener.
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
            default:
                break;
        }
    }
    /**
     * 验证信息
     */
    private boolean checkInfo() {
        // Checks run in order and stop at the first failure, so only one toast appears. The photo
        // checks test the upload addresses, so a picked but failed upload still blocks submission.
        boolean flag = false;
        if (TextUtils.isEmpty(et_process_account.getText().toString().trim())) {
            showToast("请输入真实姓名");
        } else if (!VerifyUtil.isIDCard(et_process_number.getText().toString().trim())) {
            showToast("身份证号格式错误");
        } else if (headUrl1 == null) {
            showToast("请选择身份证正面照");
        } else if (headUrl2 == null) {
            showToast("请选择身份证反面照");
        }else {
            flag = true;
        }
        return flag;
    }

    private void showPicDialog() {
        // The dialog and its views are inflated on the first call and then reused.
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


    @Override
    protected void showData(String filePath, boolean isPhoto) {
        imgpath = filePath;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        if(types == 1){
            // The key has the form imgdata/<userid>/user/<year>/<month>/<day>/<imgpath>. On a
            // yyyy-MM-dd string, the substrings 0–4, 5–7 and 8–10 give the year, month and day.
            // The local path is appended unchanged.
            img_key1 = "imgdata/"+getNowUser().getUserid()+"/user/"+date.substring(0,4)+"/"+date.substring(5,7)+"/"+date.substring(8,10)+"/"+imgpath;
            ProtocolBill.getInstance().sendHeader(this, this, img_key1);
        }else{
            img_key2 ="imgdata/"+getNowUser().getUserid()+"/user/"+date.substring(0,4)+"/"+date.substring(5,7)+"/"+date.substring(8,10)+"/"+imgpath;
            ProtocolBill.getInstance().sendHeader(this, this, img_key2);
        }
    }
}
