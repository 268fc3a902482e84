/*
 * Drives a screen for publishing a new goods listing or editing an existing one. The intent's
 * "data" map supplies the type, the edit flag and the goods id. In edit mode the fields are filled
 * from the goods-detail response. Images go into a grid of at most six slots, and each upload
 * takes two steps: showData builds a storage key and asks for an upload URL, onTaskSuccess stores
 * that URL in headUrl and starts the worker for sel_item, and the worker reports back through
 * mHandler, which fills the slot. Submitting checks every field and sends the collected image keys
 * to releaseGoods or editGoods, then broadcasts an action and finishes when the server confirms.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.adapter.CatThingsShareAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.CatThingsShareModel;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.model.GoodsDetailModel;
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
 * Implements OnCustomListener so the grid adapter can report taps on a cell's delete and add-image
 * views back to onCustomerListener.
 */
public class CatArticlesActivity extends TakeActivity implements View.OnClickListener, OnCustomListener {

    private EditText et_title;
    private EditText et_put_price;
    private EditText et_put_fprice;
    private LinearLayout ll_price;
    private TextView tv_stock;
    private EditText et_stock;
    private LinearLayout ll_stock;
    private TextView tv_city;
    private LinearLayout ll_city;
    private EditText et_describe;
    /**
     * Replaced by the wheels that SelectCity.showPlaceDialog returns; the confirm listener reads
     * wheel 0 as province and wheel 1 as city.
     */
    private WheelView[] wheelViews = new WheelView[3];
    private UserModel userModel;
    /**
     * Overwritten in initViews with ZYApplication.shq_list, so changes made here (such as initCity
     * refilling index 1) act on that shared list; index 0 holds provinces and index 1 cities.
     */
    private ArrayList<DDModel>[] city_list = new ArrayList[3];
    private MyGridView gv_add_img;

    /**
     * Grid slots; the last slot is normally an empty placeholder that acts as the add button, and
     * the add conditions keep the list at six slots or fewer.
     */
    private ArrayList<CatThingsShareModel> listdata = new ArrayList<>();
    private CatThingsShareAdapter adapter;
    private Dialog picDialog;
    private TextView tv_cancel;
    private LinearLayout ll_select;
    private LinearLayout ll_camera;
    /**
     * imgpath, headUrl and img_key are shared between the main thread and the upload worker and
     * always describe the most recent pick, so one upload at a time is assumed.
     */
    private String imgpath;
    private String headUrl;
    private String img_key;
    private Dialog dialog;
    /**
     * One runnable per slot index 0 to 5; all have the same body and read the shared fields when
     * they run.
     */
    private Runnable[] runnable = new Runnable[6];
    /**
     * Index of the slot whose add button was tapped last; it stays -1 until a tap, and both the
     * upload response and the handler index listdata with it.
     */
    private int sel_item = -1;

    /**
     * Created on the thread that builds the activity, so messages the worker thread sends are
     * handled on the UI thread, where touching views and listdata is allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1://图片上传成功

                    dialog.dismiss();
                    listdata.get(sel_item).setNet(false);
                    listdata.get(sel_item).setImage(imgpath);
                    listdata.get(sel_item).setImage_key(img_key);
                    // Appends a new placeholder only when the filled slot was the trailing one and
                    // there are fewer than six slots. For example, with size 3 and sel_item 2 the
                    // size grows to 4; filling index 5 of six adds nothing.
                    if (listdata.size() < 6 && sel_item == listdata.size() - 1) {
                        listdata.add(new CatThingsShareModel());
                    }
                    adapter.notifyDataSetChanged();

                    break;
                case 2:
                    showToast("上传失败");
                    dialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private String goodId;
    private String cityname;
    private String provincename;
    private String cityid;
    private String areaid;
    private String provinceid;
    private String type = "";
    private boolean isEdit = false;

    public CatArticlesActivity() {
        super(R.layout.act_cat_articles);
    }

    @Override
    public void getIntentData() {
        // Requires a "data" extra map with keys "type", "isEdit" and "id"; isEdit is unboxed to
        // boolean, so that key must be present.
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
        userModel = getNowUser();
        type = (String) map.get("type");
        isEdit = (boolean) map.get("isEdit");
        goodId = (String) map.get("id");

    }

    @Override
    public void findIds() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_put_price = (EditText) findViewById(R.id.et_put_price);
        et_put_fprice = (EditText) findViewById(R.id.et_put_fprice);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        et_stock = (EditText) findViewById(R.id.et_stock);
        ll_stock = (LinearLayout) findViewById(R.id.ll_stock);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        et_describe = (EditText) findViewById(R.id.et_describe);
        gv_add_img = (MyGridView) findViewById(R.id.gv_add_img);

    }

    @Override
    public void initViews() {
        // Progress dialog shown while an upload runs and dismissed by mHandler for both outcomes.
        dialog = DialogUtil.getProgressDialog(this, "正在上传图片...");
        for (int i = 0; i < 6; i++) {
            runnable[i] = new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    //服务器上传图片

                    String url = "1";
                    String path = ProjectConfig.DIR_IMG + File.separator + "temps.jpg";
                    // Downscales the picked image with 1000 by 1000 bounds into one temp file that
                    // every upload reuses; if saving fails, the stale file is deleted before the
                    // PUT.
                    boolean fileSaved = BitmapUtil.saveBitmap2file(BitmapUtil.getimage(imgpath, 1000.f, 1000.f), path);
                    File file = new File(path);
                    if (!fileSaved && file.exists()) {
                        file.delete();
                    }
                    try {
                        url = GetPictureUtil.put(headUrl, path);
                    } catch (Exception e) {
                        Log.e("图片地址：",headUrl );
                        e.printStackTrace();
                    }
                    // An empty string from GetPictureUtil.put is treated as success and anything
                    // else as failure.
                    if ("".equals(url)) {
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                }

            };
        }

        SelectCity.setDialog();
        city_list = ZYApplication.shq_list;
        // Prefers the last chosen province and city, then the stored ones. If neither pair is
        // complete, cityid stays unset and tv_city stays empty, so submission stops at the city
        // prompt.
        provincename = (String) SPUtil.getObjectFromShare("key_last_province");
        cityname = (String) SPUtil.getObjectFromShare("key_last_city");
        if (TextUtils.isEmpty(provincename) || TextUtils.isEmpty(cityname)) {
            provincename = (String) SPUtil.getObjectFromShare("key_province");
            cityname = (String) SPUtil.getObjectFromShare("key_city");
            if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(cityname)) {
                // getCityId returns province id at index 0 and city id at index 1.
                String[] ids = AccountShow.getCityId(provincename, cityname);
                cityid = ids[1];
                provinceid = ids[0];
                tv_city.setText(provincename + cityname);

            }
        } else {
            String[] ids = AccountShow.getCityId(provincename, cityname);
            cityid = ids[1];
            provinceid = ids[0];
            tv_city.setText(provincename + cityname);
        }
        ll_city.setOnClickListener(this);
        // Cell width for three columns with four gaps: (deviceWidth - 4 * gap) / 3. For example, a
        // width of 1080 and a gap of 36 give (1080 - 144) / 3 = 312.
        float width = ApplicationEx.getInstance().getDeviceWidth();
        float gap = getApplicationContext().getResources().getDimension(R.dimen.dim12);
        float gridWidth = width - 4 * gap;
        gridWidth = gridWidth / 3.0f;
        // Starts with one empty placeholder slot so the grid shows an add button.
        listdata.add(new CatThingsShareModel());
        adapter = new CatThingsShareAdapter(this, listdata, 0, gridWidth);
        gv_add_img.setAdapter(adapter);
        adapter.setOnCustomListener(this);
        et_put_price.addTextChangedListener(mTextWatcher);
        et_put_fprice.addTextChangedListener(mTextWatcher1);
        TitleBar titleBar = new TitleBar(this);
        // Type "0" always opens in publish mode; other types open in edit mode when isEdit is set,
        // and then request the goods detail handled under rq_get_goods_detail.
        if("0".equals(type)){
            titleBar.setTitle("发布猫用品");
            titleBar.setRightText("发布",this);
        }else {
            if(isEdit){
                titleBar.setTitle("编辑商品");
                titleBar.setRightText("保存",this);
                ProtocolBill.getInstance().getGoodsDetail(this, this, goodId);

            }else {
                titleBar.setTitle("发布商品");
                titleBar.setRightText("发布",this);
            }
        }
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setRightColor(R.color.c6d94b6);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Responses are told apart by request code; each branch expects its own result type.
        if ("rg_release_goods".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.issue.CATArticlesActivity");
            sendBroadcast(intent);
            finish();
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            // The first element of the result list is the upload URL. It must be stored in headUrl
            // before the worker starts, because the worker reads it.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            Log.e("图片地址：", model.get(0));
            headUrl = model.get(0);
            new Thread(runnable[sel_item]).start();
            dialog.show();
        } else if ("rq_get_goods_detail".equals(result.getRequest_code())) {
            GoodsDetailModel model = (GoodsDetailModel) result.getResult();
            et_title.setText(model.getCommodity());
            et_put_price.setText(model.getPrice());
            et_put_fprice.setText(model.getFreightv());
            et_stock.setText(model.getInventory());
            provincename = model.getProvicename();
            cityname = model.getCityname();
            tv_city.setText(provincename + cityname);
            et_describe.setText(model.getIntro());
            cityid = model.getCityid();
            provinceid = model.getProviceid();
            // Fills slots in order from the server pictures. Each fill at the trailing slot
            // appends a new placeholder while under six, so slot i exists when it is reached. The
            // key is the URL with AppConfig.IMAGE_URL removed, so IMAGE_URL + "a/b.jpg" becomes
            // "a/b.jpg".
            for(int i=0;i<model.getCommoditypiclist().size();i++){
                String url = model.getCommoditypiclist().get(i).getImage();
                listdata.get(i).setNet(true);
                listdata.get(i).setImage(url);
                listdata.get(i).setImage_key(url.replace(AppConfig.IMAGE_URL,""));
                if(listdata.size()<6&&i==listdata.size()-1){
                    listdata.add(new CatThingsShareModel());
                }
            }
            adapter.notifyDataSetChanged();
        }else if("rq_edit_goods".equals(result.getRequest_code())){
            showToast("保存成功");
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.issue.CATArticlesActivity.edit");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_right:
                // Checks run in this order, and only the first empty field gets a prompt.
                if(TextUtils.isEmpty(et_title.getText().toString().trim())){
                    showToast("请输入商品名称");
                }else if(TextUtils.isEmpty(et_put_price.getText().toString().trim())){
                    showToast("请输入价格");
                }else if(TextUtils.isEmpty(et_put_fprice.getText().toString().trim())){
                    showToast("请输入运费");
                }else if(TextUtils.isEmpty(et_stock.getText().toString().trim())){
                    showToast("请输入库存");
                }else if(TextUtils.isEmpty(tv_city.getText().toString().trim())){
                    showToast("请选择城市");
                }else if(TextUtils.isEmpty(et_describe.getText().toString().trim())){
                    showToast("请描述商品");
                }else if(TextUtils.isEmpty(listdata.get(0).getImage_key())){
                    showToast("请选择图片");
                }else {
                    hideKeyborad();
                    // The array is sized to all slots, but keys are copied only up to the first
                    // empty-string key. Later entries stay null, so [k1, k2, placeholder] gives
                    // [k1, k2, null] when the placeholder's key is empty.
                    String[] temp = new String[listdata.size()];
                    for(int i=0;i<listdata.size();i++){
                        if(!"".equals(listdata.get(i).getImage_key())){
                            temp[i] = listdata.get(i).getImage_key();
                        }else {
                            break;
                        }
                    }
                    // Both requests send the trimmed fields, with newlines removed from the
                    // description; edit also passes goodId.
                    if(isEdit){
                        ProtocolBill.getInstance().editGoods(this,this,goodId,et_title.getText().toString().trim(),type,et_put_price.getText().toString().trim(),et_put_fprice.getText().toString().trim(),et_stock.getText().toString().trim(),et_describe.getText().toString().trim().replace("\n",""),provinceid,cityid,areaid,temp);
                    }else {
                        ProtocolBill.getInstance().releaseGoods(this, this, et_title.getText().toString().trim(), type, et_put_price.getText().toString().trim(), et_put_fprice.getText().toString().trim(), et_stock.getText().toString().trim(), et_describe.getText().toString().trim().replace("\n", ""), provinceid, cityid, areaid, temp);
                    }
                }
                break;
            case R.id.ll_city:
                // Reuses the place dialog once SelectCity holds one; otherwise it builds it and
                // keeps the returned wheels for the confirm listener.
                if (SelectCity.getDialog() != null) {
                    SelectCity.showDialog();
                } else {
                    wheelViews = SelectCity.showPlaceDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selection is accepted only while all three wheels are enabled;
                            // otherwise the tap is ignored and the dialog stays open.
                            if (wheelViews[0].isEnabled() && wheelViews[1].isEnabled() && wheelViews[2].isEnabled()) {
                                provinceid = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaid();
                                cityid = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();
                                provincename = city_list[0]
                                        .get(wheelViews[0].getCurrentItem()).getAreaname();
                                cityname = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();
                                SelectCity.hideDialog();
                                // When the province and city names match, the name is shown once
                                // instead of doubled.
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
            // Photo capture and album picking come from TakeActivity; the chosen file arrives in
            // showData.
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
        }
    }

    /**
     * Inflates the picker dialog only once and reuses it; the listeners are set again on every
     * show.
     */
    private void showPicDialog() {
        if (picDialog == null) {
            View rowView = mLayoutInflater.inflate(R.layout.dia_select_pic, null);
            picDialog = DialogUtil.getDialog(this, rowView);
            ll_camera = (LinearLayout) rowView
                    .findViewById(R.id.ll_camera);
            ll_select = (LinearLayout) rowView
                    .findViewById(R.id.ll_select);
            tv_cancel = (TextView) rowView.findViewById(R.id.tv_cancel);
        }
        ll_camera.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        picDialog.show();
    }

    @Override
    public void onCustomerListener(View v, int position) {
        switch (v.getId()) {
            case R.id.iv_delete:
                listdata.remove(position);
                if (listdata.isEmpty() || !TextUtils.isEmpty(listdata.get(listdata.size() - 1).getImage_key())) {
                    listdata.add(new CatThingsShareModel());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_add_img:
                showPicDialog();
                // Records which slot the picked image belongs to; it is read later by
                // onTaskSuccess and mHandler.
                sel_item = position;
                break;
        }

    }
    @Override
    protected void showData(String filePath, boolean isPhoto) {
        imgpath = filePath;
        // Builds the key as imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<imgpath>, taking the year,
        // month and day from substrings 0-4, 5-7 and 8-10 of the yyyy-MM-dd date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/" + date.substring(0, 4)+"/"+date.substring(5,7) + "/" + date.substring(8,10) + "/" + imgpath;

        // The upload URL for this key comes back in onTaskSuccess as rq_send_file_head.
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }


    /**
     * Sets the ids and shows the names for the given province and city ids. Empty ids, or the pair
     * 100000/100100, clear the ids and show the hint; since both names stay empty, the text is
     * then set to "".
     */
    private void initCity(String pId, String cId) {
        String pName = "";
        String cName = "";
        provinceid = pId;
        cityid = cId;
        if (TextUtils.isEmpty(pId) || TextUtils.isEmpty(cId) || pId.equals("100000") && cId.equals("100100")) {
            tv_city.setHint("选择城市");
            provinceid = "";
            cityid = "";
        } else {
            int i;
            // Linear search for the province name; if no id matches, pName stays empty.
            for ( i = 0; i < city_list[0].size(); i++) {
                if (city_list[0].get(i).getAreaid().equals(pId)) {
                    pName = city_list[0].get(i).getAreaname();
                    break;
                }
            }
            // Refills the city list from ZYApplication.model by looking up, with indexOf, an
            // AreaObj that carries only pId.
            AreaObj city = new AreaObj();
            city.setPid(pId);
            city_list[1].clear();
            city_list[1].addAll(ZYApplication.model.getCity().get(ZYApplication.model.getCity().indexOf(city)).getList());
            for (i = 0; i < city_list[1].size(); i++) {
                if (city_list[1].get(i).getAreaid().equals(cId)) {
                    cName = city_list[1].get(i).getAreaname();
                    break;
                }
            }
        }
        if (pName.equals(cName)) {
            tv_city.setText(pName);
        } else {
            tv_city.setText(pName + cName);
        }
    }

    private void hideKeyborad() {
        KeyboardTools.hideInputMethodView(this, et_describe);
        KeyboardTools.hideInputMethodView(this, et_title);
    }

    /**
     * Rejects a price that starts with ".". The watcher removes itself before clearing the field
     * so setText does not call it again, then re-registers.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String textContent = (new StringBuilder()).append(s).toString();
            if (!TextUtils.isEmpty(textContent) && ".".equals(textContent.substring(0, 1))) {
                et_put_price.removeTextChangedListener(mTextWatcher);
                et_put_price.setText("");
                et_put_price.setHint("0.00");
                showToast("请输入正确的价格");
                et_put_price.addTextChangedListener(mTextWatcher);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    };

    /**
     * Same leading-dot rule for the freight field, using its own watcher instance.
     */
    private TextWatcher mTextWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String textContent = (new StringBuilder()).append(s).toString();
            if (!TextUtils.isEmpty(textContent) && ".".equals(textContent.substring(0, 1))) {
                et_put_fprice.removeTextChangedListener(mTextWatcher1);
                et_put_fprice.setText("");
                et_put_fprice.setHint("0.00");
                showToast("请输入正确的运费");
                et_put_fprice.addTextChangedListener(mTextWatcher1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelectCity.setDialog();
        hideKeyborad();
    }
}
