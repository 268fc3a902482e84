/*
 * Lists offline stores of one kind, chosen by the launching intent, in pages fetched through
 * ProtocolBill. Pull down reloads page 1, pull up requests the next page, and the right title
 * control flips an ordering flag that is sent with every request. The page counter is shared by
 * the refresh callbacks, the StoreBg broadcast and the response handlers, which roll it back when
 * a later page fails or comes back empty. Tapping a row opens CenterActivity for that store, and
 * tapping its address copies the address to the clipboard.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.OfflineStoreAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.OfflineStoreModel;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineStoreActivity extends BaseAppProtocolActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private ImageView im_left;
    private TextView tv_right;
    private ImageView im_right;
    private TextView tv_title;
    private PullToRefreshListView lv_offline_store;
    private OfflineStoreAdapter adapter;
    private ArrayList<OfflineStoreModel> listdata=new ArrayList<>();

    /**
     * 1-based page number. Example: at page 3 a pull up requests page 4; if page 4 fails or is
     * empty, page goes back to 3, so the next pull up asks for page 4 again.
     */
    private  int page=1;
    private int types=0;//0.猫咖,1.宠物医院

    /**
     * Starts false, but initViews calls showBendi, which flips it, so the first request is sent
     * with "1".
     */
    private boolean isOrdertag=false;

    public OfflineStoreActivity() {
        super(R.layout.act_offline_store);
    }

    /**
     * Set when a StoreBg broadcast triggers a reload, so an empty first page then shows no toast.
     * The flag is cleared once that first-page result arrives.
     */
    private boolean isGb=false;

    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction=intent.getAction();
            // The reload restarts from the first page with the current order flag.
            if(mAction.equals("com.zalbezo.maoquan.activity.store.StoreBg")){
                isGb=true;
                page=1;
                getOfflineStore();
            }
        }
    };

    @Override
    public void getIntentData() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.zalbezo.maoquan.activity.store.StoreBg");
        registerReceiver(mBroadcastReceiver,intentFilter);
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            // Any value other than "0" selects type 1; without extras, types stays 0. The cast
            // assumes a String under "data".
            if(((String)getIntent().getExtras().getSerializable("data")).equals("0")) {
                types=0;
            }else{
                types=1;
            }
        }
    }

    @Override
    public void findIds() {
        im_left= (ImageView) findViewById(R.id.im_left);
        tv_right= (TextView) findViewById(R.id.tv_right);
        im_right= (ImageView) findViewById(R.id.im_right);
        tv_title= (TextView) findViewById(R.id.tv_title);
        lv_offline_store= (PullToRefreshListView) findViewById(R.id.lv_offline_store);
    }

    @Override
    public void initViews() {
        switch (types){
            case 0:
                tv_title.setText("猫咖");
                break;
            case 1:
                tv_title.setText("宠物医院");
                break;
        }
        showBendi();

        adapter=new OfflineStoreAdapter(this,listdata,0);
        lv_offline_store.setAdapter(adapter);
        lv_offline_store.setOnRefreshListener(this);
        lv_offline_store.setOnItemClickListener(this);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                if(v.getId()==R.id.tv_type5_address){
                    if(!TextUtils.isEmpty(listdata.get(position).getAddress())){
                        onClickCopy(listdata.get(position).getAddress());
                    }
                }
            }
        });
        im_left.setOnClickListener(this);
        im_right.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        getOfflineStore();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // The refresh indicator is stopped for every response before the request code is checked.
        lv_offline_store.onRefreshComplete();
        // Only later pages are rolled back; a failed first page leaves page at 1 and the list as
        // it was.
        if("rq_get_offline_store".equals(result.getRequest_code())&&page>1){
            page--;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        lv_offline_store.onRefreshComplete();
        if("rq_get_offline_store".equals(result.getRequest_code())){
            ArrayList<OfflineStoreModel> models= (ArrayList<OfflineStoreModel>) result.getResult();
            // A first-page result replaces the whole list, so an empty first page clears any
            // previously shown stores.
            if(page==1) {
                listdata.clear();
                if(models==null||models.size()==0){
                    if (!isGb){
                        showToast("暂无数据");
                    }else{
                        isGb=false;
                    }
                }else {
                    isGb=false;
                    listdata.addAll(models);
                }
            }else{
                // An empty later page undoes the increment from onPullUpToRefresh and keeps the
                // loaded rows.
                if(models==null||models.size()==0){
                    page--;
                    showToast("没有更多数据");
                }else{
                    listdata.addAll(models);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void getOfflineStore(){
        // The type goes out as "0" or "1", and the ordering flag goes out as "1" when set and "0"
        // otherwise.
        ProtocolBill.getInstance().getOfflineStore(this,this,types+"",page,isOrdertag?"1":"0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_left:
                finish();
                break;
            case R.id.im_right:
            case R.id.tv_right:
                // Toggles the ordering and refetches from the first page.
                showBendi();
                page=1;
                getOfflineStore();
                break;

        }
    }


    private void showBendi(){
        isOrdertag=!isOrdertag;
        // Both controls are cleared and then set from the new flag, so their selected state always
        // matches isOrdertag after this call.
        im_right.setSelected(false);
        tv_right.setSelected(false);
        if (isOrdertag) {
            im_right.setSelected(true);
            tv_right.setSelected(true);
        } else{
            im_right.setSelected(false);
            tv_right.setSelected(false);
        }
    }






    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page=1;
        getOfflineStore();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is advanced before the request; onTaskSuccess and onTaskFail undo this when
        // the page brings nothing.
        page++;
        getOfflineStore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String,String> map=new HashMap<>();
        // The row is looked up by the id that the list passes in, not by position.
        map.put("personId",listdata.get((int) id).getId());
        map.put("type","4");
        startActivity(CenterActivity.class,map);
    }


    /**
     * 实现文本复制功能
     * @param content
     */
    private void onClickCopy(String content) {
// 得到剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        // The toast is shown right after the copy, with no check of the result.
        showToast("地址复制成功，请选择地图来导航");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }
}
