/*
 * Screen for submitting a cat for adoption. It collects a title, description, city, linked cats
 * and an adoption-info confirmation, plus up to six images. Each image follows a fixed chain: a
 * grid tap opens the picker, TakeActivity hands the path to showData, and sendHeader asks for an
 * upload URL. onTaskSuccess then starts the worker for the selected cell, and mHandler writes the
 * result back into listdata on the main thread. The steps share sel_item, imgpath, img_key and
 * headUrl, so only one upload may be in progress at a time. The "申请" title button validates the
 * form and sends releaseAdoptCat, and success broadcasts AdoptionShare and closes the screen.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.adapter.CatThingsShareAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatThingsShareModel;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.BitmapUtil;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.util.SelectCity;
import com.zalbezo.maoquan.util.TakeActivity;
import com.zalbezo.maoquan.widgets.MyGridView;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Description : 发布领养
 */
public class PostLoveCatActivity extends TakeActivity implements View.OnClickListener,OnCustomListener{
    private EditText et_title;
    private TextView tv_cat_name;
    private TextView tv_not_associated_cat_name;
    private ImageView iv_cat_right;
    private ImageView iv_is_adapot;
    private LinearLayout ll_cat;
    private TextView tv_city;
    private LinearLayout ll_city;
    private EditText et_describe;
    private MyGridView gv_add_img;

    private CatThingsShareAdapter adapter;
    private Dialog picDialog;
    private LinearLayout ll_camera, ll_select;
    private TextView tv_cancel;
    //照片地址
    private String imgpath; //图片地址
    private String headUrl;
    private String img_key;
    private UserModel userModel;
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    /**
     * Filled by SelectCity.showPlaceDialog; index 0 is read as province and 1 as city, while index
     * 2 is only checked for being enabled.
     */
    private WheelView[] wheelViews = new WheelView[3];
    /**
     * Replaced by ZYApplication.shq_list in initViews, so it is shared with the application. Index
     * 0 holds provinces and index 1 cities, which initCity clears and refills for one province.
     */
    private ArrayList<DDModel>[] city_list = new ArrayList[3];
    private String provincename, cityname;
    /**
     * Becomes true only when AdoptWebActivity returns RESULT_OK for request code 1; checkInfo
     * refuses submission until then.
     */
    private boolean isClick = false;
    private Dialog dialog;
    /**
     * Linked cats from the ShowCat broadcast; the list is replaced as a whole on each broadcast
     * and read when building catId, catZd and the tag.
     */
    private ArrayList<LoveCatModel> temp = new ArrayList<LoveCatModel>();
    /**
     * Grid items for the images. The last item is an empty placeholder for adding, kept while
     * fewer than six items exist.
     */
    private ArrayList<CatThingsShareModel> listdata = new ArrayList<CatThingsShareModel>();

    /**
     * One worker per grid slot, all with the same body; each reads imgpath and headUrl when it
     * runs, not when it was created.
     */
    private Runnable[] runnable = new Runnable[6];
    /**
     * Stays -1 until a cell is tapped; onTaskSuccess and mHandler both index with it, so it must
     * still name the chosen cell when the upload ends.
     */
    private int sel_item = -1; //选中某个项上传图片
    /**
     * Created on the main thread, so worker results are applied to views there. what 1 is success
     * and what 2 is failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    // Stores the local path and the key in the chosen cell. If that cell was the
                    // last one and fewer than six exist, a new placeholder is appended: with size
                    // 5 and sel_item 4 the size becomes 6, and filling index 5 then adds nothing.
                    listdata.get(sel_item).setImage(imgpath);
                    listdata.get(sel_item).setImage_key(img_key);
                    if (listdata.size() < 6) {
                        if (sel_item == listdata.size() - 1) {
                            listdata.add(new CatThingsShareModel());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // On failure the cell is left unchanged, so the user can tap it again.
                    showToast("上传失败");
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public PostLoveCatActivity() {
        // The layout id is handed to TakeActivity, which inflates it and drives getIntentData,
        // findIds and initViews.
        super(R.layout.act_posted_love_cat);
    }


    @Override
    public void getIntentData() {
        // The receiver must be registered here so it catches the ShowCat action; onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalbezo.maoquan.activity.issue.ShowCat");
        registerReceiver(mBroadcastReceiver, intentFilter);
        userModel = getNowUser();
    }

    @Override
    public void findIds() {
        et_title = (EditText) findViewById(R.id.et_title);
        tv_cat_name = (TextView) findViewById(R.id.tv_cat_name);
        tv_not_associated_cat_name = (TextView) findViewById(R.id.tv_not_associated_cat_name);
        iv_cat_right = (ImageView) findViewById(R.id.iv_cat_right);
        iv_is_adapot = (ImageView) findViewById(R.id.iv_is_adapot);
        ll_cat = (LinearLayout) findViewById(R.id.ll_cat);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        et_describe = (EditText) findViewById(R.id.et_describe);
        gv_add_img = (MyGridView) findViewById(R.id.gv_add_img);

    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("申请送养");
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setRightText("申请", this);
        titleBar.setRightColor(R.color.c6d94b6);

        // A single progress dialog: onTaskSuccess shows it and mHandler dismisses it in both
        // outcomes.
        dialog = DialogUtil.getProgressDialog(this, "正在上传图片...");

        for (int i = 0; i < 6; i++) {
            runnable[i] = new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    String msg = "1";
                    // Every upload reuses this one temp file, which is a further reason uploads
                    // must not overlap.
                    String tempPath = ProjectConfig.DIR_IMG + File.separator + "temps" + ".jpg";

                    // The image is passed through BitmapUtil.getimage with 1000f limits and
                    // written to the temp path. If saving fails, any partial file is deleted, but
                    // the put below still runs.
                    boolean flag = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(imgpath, 1000f, 1000f), tempPath);
                    File file = new File(tempPath);
                    if (!flag) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // msg starts as "1", so an exception from put counts as a failure. Only an
                    // empty string returned by put is treated as success.
                    try {
                        msg = GetPictureUtil.put(headUrl, tempPath);
                    } catch (Exception e) {
                        Log.e("图片地址：", headUrl);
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
        }

        //初始化地名
        SelectCity.setDialog();
        // Saved settings are tried first under key_province and key_city, then key_last_province
        // and key_last_city. Only if neither pair is complete are the user's profile ids used.
        city_list = ZYApplication.shq_list;
        //拿到最新设置的省市，没有则取旧设置，再没有则用用户资料
        provincename = (String) SPUtil.getObjectFromShare("key_province");
        cityname = (String) SPUtil.getObjectFromShare("key_city");
        if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(cityname)) {
            // getCityId returns the province id at index 0 and the city id at index 1.
            String[] ids = AccountShow.getCityId(provincename, cityname);
            cityid = ids[1];
            provinceid = ids[0];
            tv_city.setText(provincename + cityname);
        } else {
            provincename = (String) SPUtil.getObjectFromShare("key_last_province");
            cityname = (String) SPUtil.getObjectFromShare("key_last_city");
            if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(cityname)) {
                String[] ids = AccountShow.getCityId(provincename, cityname);
                cityid = ids[1];
                provinceid = ids[0];
                tv_city.setText(provincename + cityname);
            } else {
                initCity(userModel.getProviceid(), userModel.getCityid());
            }
        }

        ll_city.setOnClickListener(this);


        //获取设备宽度
        float deviceWidth = ApplicationEx.getInstance().getDeviceWidth();
        //获取grideview中item的间距
        float dim12 = getApplicationContext().getResources().getDimension(R.dimen.dim12);
        // Column width for a three-column grid with four gaps of dim12. For example, a 1080 width
        // with dim12 of 36 gives (1080 - 144) / 3 = 312.
        Float newwidth = (deviceWidth - 4 * dim12) / 3;

        // The initial placeholder lets the user add the first image.
        listdata.add(new CatThingsShareModel());

        adapter = new CatThingsShareAdapter(this, listdata, 0, newwidth);
        gv_add_img.setAdapter(adapter);
        adapter.setOnCustomListener(this);
        iv_is_adapot.setOnClickListener(this);
        ll_cat.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The sendHeader reply carries the upload URL as its first element; the worker for
        // sel_item then PUTs the file there.
        if ("rq_send_file_head".equals(result.getRequest_code())) {
            ArrayList<String> model = (ArrayList) result.getResult();
            Log.e("图片地址：", model.get(0));
            headUrl = model.get(0);
            new Thread(runnable[sel_item]).start();
            dialog.show();
        }else if("rg_release_adoption".equals(result.getRequest_code())){
            showToast("已提交，请等待审核。");
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.issue.AdoptionShare");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                hideKeyborad();
                finish();
                break;
            case R.id.tv_right:
                hideKeyborad();
                if (checkInfo()) {
                    //图片路径集合
                    String[] temp_img = new String[listdata.size()];
                    String[] catId = new String[temp.size()];
                    String[] catZd = new String[temp.size()];

                    for (int i = 0; i < listdata.size(); i++) {
                        if ("".equals(listdata.get(i).getImage_key())) {
                            break;
                        } else {
                            temp_img[i] = listdata.get(i).getImage_key();
                        }
                    }

                    //猫ID
                    for (int i = 0; i < temp.size(); i++) {
                        catId[i] = temp.get(i).getId();
                        if (temp.get(i).isMain()) {
                            catZd[i] = "1";
                        } else {
                            catZd[i] = "0";
                        }
                    }

                    // The tag is the first linked cat's tag followed by ",3", or just "3" if there
                    // are no cats or the first tag is "". For example, a tag of "2" gives "2,3".
                    String cat_tag = "";
                    if (temp == null || temp.size() == 0) {
                        cat_tag = "3";
                    } else {
                        if (!"".equals(temp.get(0).getTag())) {
                            cat_tag = temp.get(0).getTag() + ",3";
                        } else {
                            cat_tag = "3";
                        }
                    }

                    // Newlines are stripped from the description before sending. areaid is still
                    // "" here because no path in this screen assigns it.
                    ProtocolBill.getInstance().releaseAdoptCat(this, this, cat_tag,
                            et_title.getText().toString().trim(), et_describe.getText().toString().trim().replace("\n", ""),
                            provinceid,cityid,areaid,temp_img,catId,catZd);
                }
                break;

            case R.id.ll_city:
                // The already-built city dialog is reused when SelectCity still holds one.
                if (SelectCity.getDialog() != null) {
                    SelectCity.showDialog();
                } else {
                    wheelViews = SelectCity.showPlaceDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The choice is accepted only when all three wheels are enabled. Ids
                            // and names are read from city_list by the current wheel positions.
                            if (wheelViews[0].isEnabled() && wheelViews[1].isEnabled() && wheelViews[2].isEnabled()) {
                                provinceid = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaid();
                                cityid = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();

                                provincename = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaname();
                                cityname = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();

                                SelectCity.hideDialog();
                                // When the province and city names are the same, the name is shown
                                // only once.
                                if (provincename.equals(cityname)) {
                                    tv_city.setText(provincename);
                                } else {
                                    tv_city.setText(provincename + cityname);
                                }
                            }
                        }
                    });

                }
                break;

            case R.id.ll_cat:
                // Passes "1" to the cat picker. The picked cats come back through the ShowCat
                // broadcast, not as an activity result.
                startActivity(SelectLoveCatActivity.class,"1");
                break;

            case R.id.iv_is_adapot:
                HashMap<String,String> mp = new HashMap<>();
                mp.put("isAdopt","0");
                // Request code 1 must match the check in onActivityResult that sets isClick.
                startActivityForResult(AdoptWebActivity.class,mp,1);
                break;

            case R.id.ll_camera:
                // Camera and album handling live in TakeActivity, which later calls showData with
                // the chosen file.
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
        }
    }

    @Override
    protected void showData(String filePath, boolean isPhoto) {
        // The key is built as imgdata/userid/user/ followed by year/month/day, cut from the
        // yyyy-MM-dd string at 0-4, 5-7 and 8-10, and then the full local path. The key is kept
        // for mHandler and for submission.
        imgpath = filePath;
        //上传图片
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        img_key = "imgdata/" + getNowUser().getUserid()
                + "/user/" + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10)
                + "/" + imgpath;
        // This only requests the upload URL; the reply arrives in onTaskSuccess.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    @Override
    public void onCustomerListener(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // After the removal, a placeholder is appended if the list is empty or its last
                // item has a key. This is the case when all six slots were filled, so no
                // placeholder remained.
                listdata.remove(position);
                if (listdata.isEmpty() || !TextUtils.isEmpty(listdata.get(listdata.size() - 1).getImage_key())) {
                    listdata.add(new CatThingsShareModel());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_add_img:
                // An empty cell opens the picker and records the cell in sel_item; a filled cell
                // opens a preview of its single image.
                if (TextUtils.isEmpty(listdata.get(position).getImage())) {
                    sel_item = position;
                    showPicDialog();
                } else {
                    ArrayList<CatThingDetailPicModel> picModels = new ArrayList<CatThingDetailPicModel>();
                    CatThingDetailPicModel picModel = new CatThingDetailPicModel();
                    picModel.setImage(listdata.get(position).getImage());
                    picModels.add(picModel);
                    startActivity(ViewBigPicActivity.class, picModels);
                }
                break;
        }
    }

    /**
     * Checks run in order, and only the first failure is shown as a toast.
     */
    private boolean checkInfo() {
        if (TextUtils.isEmpty(tv_cat_name.getText().toString().trim())) {
            showToast("请选择关联猫");
            return false;
        } else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
            showToast("请选择城市");
            return false;
        }else if (!isClick) {
            showToast("请填写领养信息");
            return false;
        }else if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
            showToast("请输入描述信息");
            return false;
        }else if (TextUtils.isEmpty(listdata.get(0).getImage_key())) {
            showToast("请选择图片");
            return false;
        }
        return true;
    }

    private void showPicDialog() {
        // The dialog and its views are built only once; the listeners are reattached on each show.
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

    private void initCity(String pId, String cId) {
        provinceid = pId;
        cityid = cId;
        // Empty ids, or the pair 100000/100100, are treated as unset: both ids are cleared and a
        // hint is shown.
        if (TextUtils.isEmpty(pId) || TextUtils.isEmpty(cId) || (pId.equals("100000") && cId.equals("100100"))) {
            tv_city.setHint("选择城市");
            provinceid = "";
            cityid = "";
        } else {
            String pName = "";
            String cName = "";
            for (int i = 0; i < city_list[0].size(); i++) {
                if (city_list[0].get(i).getAreaid().equals(pId)) {
                    pName = city_list[0].get(i).getAreaname();
                    break;
                }
            }
            AreaObj city = new AreaObj();
            city.setPid(pId);
            // The city list is refilled with the cities whose entry in ZYApplication.model is
            // found by indexOf with an AreaObj carrying only the province id.
            city_list[1].clear();
            city_list[1].addAll(ZYApplication.model.getCity().get(ZYApplication.model.getCity().indexOf(city))
                    .getList());

            for (int i = 0; i < city_list[1].size(); i++) {
                if (city_list[1].get(i).getAreaid().equals(cId)) {
                    cName = city_list[1].get(i).getAreaname();
                    break;
                }
            }

            // Uses the same single-name rule as the city dialog; a name that is not found stays
            // "".
            if (pName.equals(cName)) {
                tv_city.setText(pName);
            } else {
                tv_city.setText(pName + cName);
            }
        }
    }

    private void hideKeyborad() {
        // Both fields are passed so the keyboard is hidden whichever of them has focus.
        KeyboardTools.hideInputMethodView(this, et_describe);
        KeyboardTools.hideInputMethodView(this,et_title);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful return from AdoptWebActivity counts as filled-in adoption info.
            if (requestCode == 1) {
                isClick = true;
            }
        }
    }
    //添加领养猫
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.zalbezo.maoquan.activity.issue.ShowCat")){
                temp.clear();
                // temp is replaced by the list in the "data" extra, so clearing the old list only
                // empties the previous instance.
                temp = (ArrayList<LoveCatModel>) intent.getExtras().getSerializable("data");
                String name = "";
                // Names are joined with commas, for example "A,B". The text shown is also what
                // checkInfo tests for a linked cat.
                for (int i = 0;i < temp.size();i ++){
                    if(i == 0){
                        name = temp.get(i).getName();
                    }else{
                        name = name+","+temp.get(i).getName();
                    }
                }
                tv_cat_name.setText(name);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets SelectCity's dialog so that it does not outlive this screen, and unregisters the
        // receiver added in getIntentData.
        SelectCity.setDialog();
        unregisterReceiver(mBroadcastReceiver);
    }
}
