/*
 * Lets the user post a set of cat photos or a single video, with the related cats, a province and
 * city, a description and a publish toggle. Posting runs as a chain. onClick validates the form
 * and first compresses an .mp4. sendHeader then asks the server for an upload address for the
 * current item, onTaskSuccess uploads that file on a worker thread, and mHandler records the key
 * and calls either sendHeader for the next item or releaseShowCat to submit. sel_item, imgKeys,
 * path and img_key are shared along that chain, so it handles one upload at a time. A successful
 * post broadcasts a share action and finishes, after a score popup on the first post.
 */
package com.zalbezo.maoquan.activity.issue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.activity.BaseProtocolActivity;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.DialogUtil;
import com.zenmelia.teamlibrary.utils.GetPictureUtil;
import com.zenmelia.teamlibrary.utils.SPUtil;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.ShowCatAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.AreaObj;
import com.zalbezo.maoquan.model.CatThingDetailPicModel;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.model.JFModel;
import com.zalbezo.maoquan.model.LoveCatModel;
import com.zalbezo.maoquan.util.AccountShow;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.util.SelectCity;
import com.zalbezo.maoquan.widgets.MyGridView;
import com.zalbezo.maoquan.widgets.TitleBar;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnCustomListener so the grid adapter reports delete and cell taps back here, and
 * OnClickListener for the title bar and form rows.
 */
public class ShowCatActivity extends BaseProtocolActivity implements View.OnClickListener, OnCustomListener {

    private TextView tv_cat_name, tv_city, tv_score_s;
    private LinearLayout ll_cat, ll_city;
    /**
     * Sent as "1" or "0" with the post; flipped by the iv_push_switch row.
     */
    private boolean isPublish = false;
    private Dialog dialog;
    private ImageView iv_push_switch, iv_close;
    private EditText et_describe;
    /**
     * Area ids sent with the post; empty when no city is known, and provinceid 100000 with cityid
     * 100100 is treated like no city by both initCity and releaseShowCat.
     */
    private String provinceid = "", cityid = "", areaid = "";
    private UserModel userModel;
    private WheelView[] wheelViews = new WheelView[3];
    /**
     * Replaced in initViews by the application-wide ZYApplication.shq_list array, so initCity's
     * rewrite of index 1 changes that shared list; index 0 holds provinces and index 1 the cities
     * of one province.
     */
    private ArrayList<DDModel>[] city_list = new ArrayList[3];
    private String provincename, cityname;
    /**
     * Cats chosen in SelectLoveCatActivity, delivered through mBroadcastReceiver.
     */
    private ArrayList<LoveCatModel> temp = new ArrayList<>();
    /**
     * mSelectPath is the selection that gets uploaded; listdata is its copy for the grid plus an
     * empty add slot.
     */
    private List<LocalMedia> mSelectPath = new ArrayList<>();
    private List<LocalMedia> listdata = new ArrayList<>();
    /**
     * Upload keys in upload order, each index matching sel_item; for a video, index 0 is the video
     * and index 1 its frame.
     */
    private List<String> imgKeys = new ArrayList<>();
    /**
     * path and img_key describe the item being uploaded now; headUrl is the upload address the
     * server returned for it.
     */
    private String img_key, path = "", score, headUrl;
    /**
     * isVideo stays true only until the frame upload has been started; isFlag stays true for the
     * whole video post and tells releaseShowCat to route the second key to the thumbnail array.
     */
    private boolean isVideo = false, isFlag = false;
    private Thread comPreThread;
    /**
     * Index into mSelectPath of the item being uploaded; one past the end means the video frame.
     */
    private int sel_item = 0;
    private Thread thread;
    private PopupWindow pop_jf;
    private MyGridView gv_add_img;
    private ShowCatAdapter adapter;

    public ShowCatActivity() {
        super(R.layout.act_show_cat);
    }

    @Override
    public void getIntentData() {
        // Registered here and unregistered in onDestroy; receives the cat list chosen in
        // SelectLoveCatActivity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalbezo.maoquan.activity.issue.ShowCat");
        registerReceiver(mBroadcastReceiver, intentFilter);
        if (null != getIntent() && null != getIntent().getExtras()) {
            // A selection passed in by the caller pre-fills the grid.
            mSelectPath = (List<LocalMedia>) getIntent().getExtras().getSerializable("data");
        }
        userModel = getNowUser();
    }

    @Override
    public void findIds() {

        tv_cat_name = (TextView) findViewById(R.id.tv_cat_name);
        ll_cat = (LinearLayout) findViewById(R.id.ll_cat);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        iv_push_switch = (ImageView) findViewById(R.id.iv_push_switch);
        et_describe = (EditText) findViewById(R.id.et_describe);

        gv_add_img = (MyGridView) findViewById(R.id.gv_add_img);

    }

    @Override
    public void initViews() {
        TitleBar titlebar = new TitleBar(this);
        titlebar.setTitle("晒猫");
        titlebar.setLeftIcon(R.drawable.btn_back, this);
        titlebar.setRightText("发布", this);
        titlebar.setRightColor(R.color.c6d94b6);
        // The progress dialog stays up across the whole upload chain and is dismissed on failure
        // or when the release request finishes.
        dialog = DialogUtil.getProgressDialog(this, "正在上传...");
        SelectCity.setDialog();
        city_list = ZYApplication.shq_list;
        // City fallback order: the saved current province and city, then the last ones saved by a
        // successful post in onTaskSuccess, then the user's profile ids through initCity.
        provincename = (String) SPUtil.getObjectFromShare("key_province");
        cityname = (String) SPUtil.getObjectFromShare("key_city");
        String[] ids;
        if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(cityname)) {
            ids = AccountShow.getCityId(provincename, cityname);
            cityid = ids[1];
            provinceid = ids[0];
            tv_city.setText(provincename + cityname);
        } else {
            provincename = (String) SPUtil.getObjectFromShare("key_last_province");
            cityname = (String) SPUtil.getObjectFromShare("key_last_city");
            if (!TextUtils.isEmpty(provincename) && !TextUtils.isEmpty(cityname)) {
                ids = AccountShow.getCityId(provincename, cityname);
                cityid = ids[1];
                provinceid = ids[0];
                tv_city.setText(provincename + cityname);
            } else {
                initCity(userModel.getProviceid(), userModel.getCityid());
            }
        }
        ll_city.setOnClickListener(this);
        tv_cat_name.setOnClickListener(this);
        iv_push_switch.setOnClickListener(this);

        // Cell width for three columns with four gaps of dim12; e.g. a 1080 px width and 36 px gap
        // give (1080 - 144) / 3 = 312.
        float sp = ApplicationEx.getInstance().getDeviceWidth();
        float space = getApplicationContext().getResources().getDimension(R.dimen.dim12);
        sp = (sp - 4 * space) / 3;
        adapter = new ShowCatAdapter(this, listdata, 0, sp);
        gv_add_img.setAdapter(adapter);
        adapter.setOnCustomListener(this);
        // Builds the first grid contents, which hold at least the add slot.
        refreshAddSlot();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // A failed upload-address request ends the chain: the dialog closes and progress resets so
        // the next tap starts again from item 0.
        if ("rq_send_file_head".equals(result.getRequest_code())) {
            dialog.dismiss();
            sel_item = 0;
            imgKeys.clear();
        }
    }

    @Override
    public void onTaskFinished(String resuestCode) {
        super.onTaskFinished(resuestCode);
        // The release request's dialog is dismissed here whether the request succeeded or failed.
        if ("rg_release_showcat".equals(resuestCode)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rg_release_showcat".equals(result.getRequest_code())) {
            JFModel jfModel = (JFModel) result.getResult();
            // Remembers this location so initViews can fall back to it the next time the screen
            // opens.
            SPUtil.saveObjectToShare("key_last_province", provincename);
            SPUtil.saveObjectToShare("key_last_city", cityname);
            // A first post shows the score popup, which broadcasts and finishes when dismissed;
            // otherwise the same broadcast and finish happen at once.
            if ("1".equals(jfModel.getIsfirst())) {
                score = jfModel.getScore();
                showJF();
            } else {
                showToast(result.getMsg());
                Intent intent = new Intent();
                intent.setAction("com.zalbezo.maoquan.activity.issue.ShowShare");
                sendBroadcast(intent);
                finish();
            }
        } else if ("rq_send_file_head".equals(result.getRequest_code())) {
            // The first returned entry is used as the upload address for the current path.
            ArrayList<String> model = (ArrayList<String>) result.getResult();
            Log.e("图片地址：", model.get(0));
            headUrl = model.get(0);
            // The upload runs off the main thread; its result goes back through mHandler so the
            // chain continues on the handler's thread.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    // Starts non-empty so that an exception from put maps to what = 2 (failure);
                    // only an empty return from put counts as done.
                    String imgPath = "1";
                    try {
                        imgPath = GetPictureUtil.put(headUrl, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(imgPath)) {
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Drives the upload chain one step per message: what 1 means the current file was uploaded,
     * what 2 means it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            thread = null;
            // A closed screen neither uploads on nor posts.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Stores the key at sel_item, appending on first use or overwriting a slot
                    // left from an earlier pass.
                    if (imgKeys.size() <= sel_item) {
                        imgKeys.add(img_key);
                    } else {
                        imgKeys.set(sel_item, img_key);
                    }
                    // With two images (size 2) this branch is reached at sel_item 1 and submits;
                    // with one video it first uploads the frame at sel_item 1, whose success comes
                    // back here with isVideo false and then submits.
                    if (sel_item >= mSelectPath.size() - 1) {
                        if (isVideo) {
                            // upload the video frame after the video itself
                            sel_item++;
                            sendHeader();
                            // Cleared after sendHeader has already picked the frame path, so the
                            // next success submits instead of uploading the frame again.
                            isVideo = false;
                        } else {
                            releaseShowCat();
                        }
                    } else {
                        sel_item++;
                        sendHeader();
                    }
                    break;
                case 2:
                    // A failure drops all uploaded keys; a retry uploads everything again from
                    // item 0.
                    showToast("上传失败");
                    dialog.dismiss();
                    sel_item = 0;
                    imgKeys.clear();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Picks the file for sel_item, builds its storage key and asks the server for an upload
     * address; the answer arrives in onTaskSuccess as rq_send_file_head.
     */
    private void sendHeader() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        String date = df.format(new Date());
        // One past the last item while isVideo is set means the video frame of item 0.
        if (sel_item > mSelectPath.size() - 1 && isVideo) {
            path = mSelectPath.get(0).getFramePath();
        } else {
            // Compressed items use the compressed path, cropped-only items the crop path, and
            // others the original path; for a video the crop path is the SiliCompressor output set
            // in onClick.
            if (mSelectPath.get(sel_item).isCut() && !mSelectPath.get(sel_item).isCompressed()) {
                path = mSelectPath.get(sel_item).getCutPath();
            } else if (!mSelectPath.get(sel_item).isCompressed() && (!mSelectPath.get(sel_item).isCut() || !mSelectPath.get(sel_item).isCompressed())) {
                path = mSelectPath.get(sel_item).getPath();
            } else {
                path = mSelectPath.get(sel_item).getCompressPath();
            }
        }
        // Key shape imgdata/<userid>/user/<yyyy>/<MM>/<dd>/<millis><ext>, cutting year, month and
        // day from the yyyy-MM-dd string at 0-4, 5-7 and 8-10; the extension, such as .jpg, keeps
        // its dot.
        img_key = "imgdata/" + getNowUser().getUserid() + "/user/"
                + date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10)
                + "/" + System.currentTimeMillis()
                + path.substring(path.lastIndexOf("."), path.length());
        ProtocolBill.getInstance().sendHeader(this, this, img_key);
    }

    /**
     * Builds the post from imgKeys, the chosen cats, the description and the location, and sends
     * it as rg_release_showcat.
     */
    private void releaseShowCat() {
        hideKeyborad();
        // Both arrays are sized by the selection count; for a one-video post imgKeys holds two
        // keys, the video going to temp_img[0] and the frame to thum_img[0], while for images
        // thum_img stays all null.
        String[] temp_img = new String[mSelectPath.size()];
        String[] thum_img = new String[mSelectPath.size()];
        for (int j = 0; j < imgKeys.size(); j++) {
            // An empty key stops the copy and leaves the later slots null.
            if ("".equals(imgKeys.get(j))) {
                break;
            } else {
                if (isFlag && j == 1) {
                    thum_img[0] = imgKeys.get(j);
                } else {
                    temp_img[j] = imgKeys.get(j);
                }
            }
        }
        String[] catId = new String[temp.size()];
        String[] catZd = new String[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            catId[i] = temp.get(i).getId();
            // catZd marks each cat as main with "1" or "0", in the same order as catId.
            if (temp.get(i).isMain()) {
                catZd[i] = "1";
            } else {
                catZd[i] = "0";
            }
        }
        String des = "";
        if (!TextUtils.isEmpty(et_describe.getText().toString().trim())) {
            // Line breaks are removed from the trimmed description.
            des = et_describe.getText().toString().trim().replace("\n", "");
        }
        // This id pair is sent as no location, matching initCity's handling of it.
        if (provinceid.equals("100000") && cityid.equals("100100")) {
            ProtocolBill.getInstance().releaseShowCat(this, this, "1", des, null, null, null, temp_img, thum_img, catId, catZd, isPublish ? "1" : "0");
        } else {
            ProtocolBill.getInstance().releaseShowCat(this, this, "1", des, provinceid, cityid, areaid, temp_img, thum_img, catId, catZd, isPublish ? "1" : "0");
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
                // Checks run in order (cats, then city, then media), and only the first missing
                // one is reported.
                if (TextUtils.isEmpty(tv_cat_name.getText().toString().trim())) {
                    showToast("请选择关联猫");
                } else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
                    showToast("请选择城市");
                } else {
                    if (null == mSelectPath || mSelectPath.size() == 0) {
                        showToast("请选择图片或视频");
                    } else {
                        dialog.show();
                        // Each post restarts the chain from item 0 with no kept keys.
                        sel_item = 0;
                        imgKeys.clear();
                        // Video detection uses only the first item's extension, lowercased; e.g. a
                        // path ending .MP4 gives mp4.
                        String format = mSelectPath.get(0).getPath().substring(mSelectPath.get(0).getPath().lastIndexOf(".") + 1, mSelectPath.get(0).getPath().length()).toLowerCase();
                        if ("mp4".equals(format)) {
                            isVideo = true;
                            isFlag = true;
                        } else {
                            isFlag = false;
                            isVideo = false;
                        }
                        if (isVideo && isFlag) {
                            // A video is compressed first on comPreThread into
                            // ProjectConfig.DIR_VIDEO; on success the output file becomes item 0's
                            // crop path so sendHeader uploads it.
                            final SiliCompressor compressor = SiliCompressor.with(this);
                            compressor.setListener(new SiliCompressor.CompressorListener() {
                                @Override
                                public void onSuccess() {
                                    // Callbacks that arrive once the screen is closing are
                                    // ignored.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    mSelectPath.get(0).setCutPath(ProjectConfig.DIR_VIDEO + File.separator + "compress_video.mp4");
                                    mSelectPath.get(0).setCut(true);
                                    sendHeader();
                                }

                                @Override
                                public void onFail() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    showToast("上传失败");
                                    dialog.dismiss();
                                }
                            });
                            comPreThread = null;
                            comPreThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        compressor.compressVideo(mSelectPath.get(0).getPath(), ProjectConfig.DIR_VIDEO);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        showToast("上传失败");
                                        dialog.dismiss();
                                    }
                                }
                            });
                            comPreThread.start();
                        } else {
                            // Images go straight into the upload chain.
                            sendHeader();
                        }
                    }
                }
                break;
            case R.id.ll_city:
                // An existing place dialog is shown again rather than rebuilt.
                if (null != SelectCity.getDialog()) {
                    SelectCity.showDialog();
                } else {
                    wheelViews = SelectCity.showPlaceDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The choice is taken only when all three wheels are enabled; province
                            // and city ids and names come from city_list at the wheels' current
                            // items.
                            if (wheelViews[0].isEnabled() && wheelViews[1].isEnabled() && wheelViews[2].isEnabled()) {
                                provinceid = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaid();
                                cityid = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaid();
                                provincename = city_list[0].get(wheelViews[0].getCurrentItem()).getAreaname();
                                cityname = city_list[1].get(wheelViews[1].getCurrentItem()).getAreaname();
                                SelectCity.hideDialog();
                                // Equal province and city names are shown once instead of
                                // repeated.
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
            case R.id.tv_cat_name:
                // The chosen cats come back through mBroadcastReceiver, not onActivityResult.
                startActivity(SelectLoveCatActivity.class, "0");
                break;
            case R.id.iv_push_switch:
                // Flips isPublish and the switch's selected look together.
                if (isPublish) {
                    iv_push_switch.setSelected(false);
                    isPublish = !isPublish;
                } else {
                    iv_push_switch.setSelected(true);
                    isPublish = !isPublish;
                }
                break;
        }
    }

    @Override
    public void onCustomerListener(View v, final int position) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Removes by adapter position. refreshAddSlot then rebuilds listdata, including the add
                // slot.
                mSelectPath.remove(position);
                refreshAddSlot();
                break;
            case R.id.iv_add_img:
                // An empty path marks the add slot that refreshAddSlot appends.
                if (TextUtils.isEmpty(listdata.get(position).getPath())) {
                    pickImage();
                } else {
                    // Tapping a filled cell reopens the picker when the selection is a video; for
                    // images it opens the large view of that cell's crop path.
                    String format = mSelectPath.get(0).getPath().substring(mSelectPath.get(0).getPath().lastIndexOf(".") + 1, mSelectPath.get(0).getPath().length()).toLowerCase();
                    if ("mp4".equals(format)) {
                        pickImage();
                    } else {
                        ArrayList<CatThingDetailPicModel> picModels = new ArrayList<>();
                        CatThingDetailPicModel model = new CatThingDetailPicModel();
                        model.setImage(listdata.get(position).getCutPath());
                        picModels.add(model);
                        startActivity(ViewBigPicActivity.class, picModels);
                    }
                }
                break;
        }
    }

    /**
     * Sets the ids and shows the names for the profile's province and city; an empty id or the
     * 100000/100100 pair clears both ids and shows a hint instead.
     */
    private void initCity(String pId, String cId) {
        String pName = "", cName = "";
        this.provinceid = pId;
        this.cityid = cId;
        if (TextUtils.isEmpty(pId) || TextUtils.isEmpty(cId) || (pId.equals("100000") && cId.equals("100100"))) {
            tv_city.setHint("选择城市");
            provinceid = "";
            cityid = "";
            return;
        }
        // Finds the province name by id in city_list[0]; if none matches, pName stays empty.
        for (int i = 0; i < city_list[0].size(); i++) {
            if (city_list[0].get(i).getAreaid().equals(pId)) {
                pName = city_list[0].get(i).getAreaname();
                break;
            }
        }
        // Finds the province's city list with indexOf, using an AreaObj that carries only the pid,
        // and copies it into city_list[1] in place of what it held.
        AreaObj city = new AreaObj();
        city.setPid(pId);
        city_list[1].clear();
        city_list[1].addAll(ZYApplication.model.getCity().get(ZYApplication.model.getCity().indexOf(city)).getList());
        for (int i = 0; i < city_list[1].size(); i++) {
            if (city_list[1].get(i).getAreaid().equals(cId)) {
                cName = city_list[1].get(i).getAreaname();
                break;
            }
        }
        if (pName.equals(cName)) {
            tv_city.setText(pName);
        } else {
            tv_city.setText(pName + cName);
        }
    }

    /**
     * Replaces the chosen cats with the list in the data extra and shows their names joined by
     * commas; e.g. cats A and B show as "A,B".
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction().equals("com.zalbezo.maoquan.activity.issue.ShowCat"))) {
                temp.clear();
                temp = (ArrayList<LoveCatModel>) intent.getExtras().getSerializable("data");
                String name = "";
                for (int i = 0; i < temp.size(); i++) {
                    if (i == 0) {
                        name = temp.get(i).getName();
                    } else {
                        name = name + "," + temp.get(i).getName();
                    }
                }
                tv_cat_name.setText(name);
            }
        }
    };

    /**
     * Shows the earned score in a full-screen popup, inflating it only on first use; closing it
     * broadcasts the share action and finishes, the same end as a later post.
     */
    private void showJF() {
        if (pop_jf == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_show_cat, null);
            iv_close = (ImageView) view.findViewById(R.id.iv_close);
            tv_score_s = (TextView) view.findViewById(R.id.tv_score_s);
            pop_jf = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        tv_score_s.setText(score);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_jf.dismiss();
            }
        });
        pop_jf.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent();
                intent.setAction("com.zalbezo.maoquan.activity.issue.ShowShare");
                sendBroadcast(intent);
                finish();
            }
        });
        pop_jf.setOutsideTouchable(true);
        // Half-transparent black backdrop behind the popup content.
        pop_jf.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        pop_jf.showAtLocation(ll_cat, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the picker for 1 to 6 images or videos, square-cropped and compressed, with the
     * current selection pre-selected; the result returns with request code 188 to
     * onActivityResult.
     */
    private void pickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(6)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)// 多选
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .compressGrade(3)// luban压缩档次
                .isCamera(true)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressMode(1)//系统自带 or 鲁班压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(mSelectPath)// 是否传入已选图片 List<LocalMedia> list
                .recordVideoSecond(10)//录制视频秒数
                .forResult(188);
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result is handled, and the new list replaces the selection as a
        // whole.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片、视频、音频选择结果回调
            mSelectPath = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            //如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩
            if (mSelectPath.get(0).getPictureType().startsWith("video")) {
                // A video's crop and compress flags are cleared so sendHeader starts from its
                // original path until onClick's compression sets a crop path.
                LocalMedia local = mSelectPath.get(0);
                local.setCut(false);
                local.setCompressed(false);
                mSelectPath.set(0, local);
            }
            refreshAddSlot();
        }
    }

    /**
     * Refills listdata in place (the same list handed to the adapter in initViews), then notifies
     * the adapter.
     */
    private void refreshAddSlot() {
        if (mSelectPath.size() != 0) {
            listdata.clear();
            listdata.addAll(mSelectPath);
            LocalMedia local = mSelectPath.get(0);
            int pictureType = PictureMimeType.isPictureType(local.getPictureType());
            // no add slot once a video is selected (type 2)
            if (pictureType != 2) {
                // An empty LocalMedia is the add slot that onCustomerListener detects by its empty
                // path.
                listdata.add(new LocalMedia());
            }
        } else {
            // With no selection, only the add slot remains.
            listdata.clear();
            listdata.add(new LocalMedia());
        }
        adapter.notifyDataSetChanged();
    }

    private void hideKeyborad() {
        KeyboardTools.hideInputMethodView(this, et_describe);
    }

    @Override
    protected void onDestroy() {
        // Worker threads are not stopped, only their references dropped; mHandler and the
        // compressor listener check isFinishing, so late results do nothing.
        super.onDestroy();
        SelectCity.setDialog();
        if (thread != null) {
            thread = null;
        }
        if (comPreThread != null) {
            comPreThread = null;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Pairs with the registerReceiver call in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }

}
