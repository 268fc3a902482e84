/*
 * Shows the refund request for one order and lets the seller refuse or agree while it is still
 * pending. The order id from the launching intent drives a detail request through ProtocolBill,
 * and onTaskSuccess turns the single response model into one or two adapter rows. The refuse and
 * agree buttons are shown only when the detail status is "0". A broadcast receiver, registered in
 * getIntentData and unregistered in onDestroy, refetches the detail after an order status change
 * and refetches the first address after address changes; that address response only fills row 1 of
 * the two-row form.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.user.ManageAddressActivity;
import com.zalbezo.maoquan.adapter.LookRefuseAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.model.RefundDetailModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class LookRefundActivity extends BaseAppProtocolActivity implements View.OnClickListener,OnCustomListener {

    private TextView tv_look_refuse;
    private TextView tv_look_agree;
    private LookRefuseAdapter adapter;
    /**
     * The adapter is built on this exact list, so results are cleared and re-added in place rather
     * than assigned as a new list.
     */
    private ArrayList<RefundDetailModel> listdata=new ArrayList<>();
    private String orderId="";
    /**
     * Id of the first returned address when it is flagged default, or empty otherwise.
     */
    private String addressId="";


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction = intent.getAction();
            if (mAction.equals("com.zalbezo.maoquan.activity.order.OrderStatus")) {
                // Both buttons are hidden before the refetch so neither stays clickable while the
                // new status is loading; onTaskSuccess shows them again only for status "0".
                tv_look_agree.setVisibility(View.GONE);
                tv_look_refuse.setVisibility(View.GONE);
                getRefundDetail();
            }else if(mAction.equals("com.zalbezo.maoquan.activity.circle.SetDefaultAddress")){
                getDefaultAddress();
            }else if(mAction.equals("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault")){
                getDefaultAddress();
            }else if(mAction.equals("com.zalbezo.maoquan.activity.circle.DeleteAddress")){
                // Of the built row shapes, only row 1 built from a status "1" detail has its
                // status copied, so the address is cleared only in that layout; addressId is left
                // unchanged.
                if(listdata.size()==2) {
                    if ("1".equals(listdata.get(1).getStatus())) {
                        listdata.get(1).setRemarks("");
                        listdata.get(1).setMobile("");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private PullToRefreshListView lv_refund;

    public LookRefundActivity() {
        super(R.layout.act_look_refund);
    }
    @Override
    public void getIntentData() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.zalbezo.maoquan.activity.order.OrderStatus");
        mFilter.addAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
        mFilter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");
        mFilter.addAction("com.zalbezo.maoquan.activity.circle.DeleteAddress");
        registerReceiver(mBroadcastReceiver, mFilter);
        // Precondition: the launching intent must carry extras with a String under "data", or this
        // line throws.
        orderId= (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void findIds() {
        lv_refund= (PullToRefreshListView) findViewById(R.id.lv_refund);
        tv_look_refuse= (TextView) findViewById(R.id.tv_look_refuse);
        tv_look_agree= (TextView) findViewById(R.id.tv_look_agree);
    }

    @Override
    public void initViews() {
        TitleBar mTitleBar=new TitleBar(this);
        mTitleBar.setTitle("退款申请");
        mTitleBar.setLeftIcon(R.drawable.btn_back,this);
        adapter=new LookRefuseAdapter(this,listdata,0);
        lv_refund.setAdapter(adapter);
        // Pull gestures are off, so the list is reloaded only from initViews and the order status
        // broadcast.
        lv_refund.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.setOnCustomListener(this);

        tv_look_refuse.setOnClickListener(this);
        tv_look_agree.setOnClickListener(this);
        getRefundDetail();
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // A failed detail request hides both buttons so neither action is offered without a loaded
        // detail.
        if("rq_get_refund_detail".equals(result.getRequest_code())) {
            tv_look_refuse.setVisibility(View.GONE);
            tv_look_agree.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Example: status "0" yields one row, the response model itself with type 1. Status "1"
        // with content C, remarks R and mobile M yields [type 1, content C] and [type 2, status
        // "1", remarks R, mobile M]. Any other status yields [type 1, content C] and [type 2,
        // remarks R], with no mobile or status.
        if("rq_get_refund_detail".equals(result.getRequest_code())){
            RefundDetailModel model= (RefundDetailModel) result.getResult();
            ArrayList<RefundDetailModel> temp_list=new ArrayList<>();
            if("0".equals(model.getStatus())) {
                model.setType(1);
                temp_list.add(model);
            }else if("1".equals(model.getStatus())){
                RefundDetailModel refundDetailModel=null;
                for(int i=0;i<2;i++){
                    refundDetailModel=new RefundDetailModel();
                    if(i==0){
                        refundDetailModel.setType(1);
                        refundDetailModel.setContent(model.getContent());
                    }else{
                        refundDetailModel.setType(2);
                        refundDetailModel.setStatus(model.getStatus());
                        refundDetailModel.setRemarks(model.getRemarks());
                        refundDetailModel.setMobile(model.getMobile());
                    }
                    temp_list.add(refundDetailModel);
                }
            }else{
                for(int i=0;i<2;i++){
                    RefundDetailModel refundDetailModel=new RefundDetailModel();
                    if(i==0){
                        refundDetailModel.setType(1);
                        refundDetailModel.setContent(model.getContent());
                    }else{
                        refundDetailModel.setType(2);
                        refundDetailModel.setRemarks(model.getRemarks());
                    }
                    temp_list.add(refundDetailModel);
                }
            }
            // The new rows are built in a temporary list first, so listdata is cleared only once
            // the full replacement is ready.
            listdata.clear();
            listdata.addAll(temp_list);
            adapter.notifyDataSetChanged();
            // Any status other than "0", including null, hides both actions.
            if(!"0".equals(model.getStatus())){
                tv_look_refuse.setVisibility(View.GONE);
                tv_look_agree.setVisibility(View.GONE);
            }else{
                tv_look_refuse.setVisibility(View.VISIBLE);
                tv_look_agree.setVisibility(View.VISIBLE);
            }
        }else if("rq_get_manage_addreess".equals(result.getRequest_code()) && listdata.size() == 2){
            // This branch writes to row 1, so it runs only when the detail is loaded in its two-row
            // form. Only the first returned address is read. It fills the row and addressId only
            // when that address is flagged default with "1"; otherwise both are cleared.
            ArrayList<ManageAddressModel> models= (ArrayList<ManageAddressModel>) result.getResult();
            if(models==null||models.size()==0){
                addressId="";
                listdata.get(1).setRemarks("");
                listdata.get(1).setMobile("");
            } else {
                ManageAddressModel model=models.get(0);
                if("1".equals(model.getIsdefault())){
                    addressId=model.getId();
                    listdata.get(1).setMobile(model.getTel());
                    listdata.get(1).setRemarks(model.getAddress());
                }else{
                    addressId="";
                    listdata.get(1).setRemarks("");
                    listdata.get(1).setMobile("");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void getRefundDetail(){
        // The response comes back to onTaskSuccess or onTaskFail and is matched by its request
        // code.
        ProtocolBill.getInstance().getRefundDetail(this,this,orderId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_look_refuse:
                startActivity(RefuseActivity.class,orderId);
                break;
            case R.id.tv_look_agree:
                // Agreeing goes to CommiteWuliuActivity with this order and the fixed flags
                // isBuyer "0" and type "0".
                HashMap<String,String> map1=new HashMap<>();
                map1.put("orderId",orderId);
                map1.put("isBuyer","0");
                map1.put("type","0");
                startActivity(CommiteWuliuActivity.class,map1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCustomerListener(View v, int position) {
        switch (v.getId()){
            case R.id.tv_receive_msg:
                startActivity(RefundDetailActivity.class);
                break;
            case R.id.ll_accept:
                startActivity(ManageAddressActivity.class,"2");
                break;
            default:
                break;
        }
    }


    private void getDefaultAddress(){
        // Only the first entry of this response is read, and only when the detail is showing two
        // rows.
        ProtocolBill.getInstance().getManageAddress(this,this,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }

}
