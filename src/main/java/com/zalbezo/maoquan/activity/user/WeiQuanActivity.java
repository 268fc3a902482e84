/*
 * Lets a buyer or a seller file a rights-protection request against one order. getIntentData reads
 * the order id and role from a serialized map. initViews then fetches the order detail, and
 * onTaskSuccess lists its goods. Commit requires a reason and sends it with the phone text through
 * the buyer or seller call, chosen by isBuyer. Either success response shows the server message,
 * broadcasts an order-status action so other screens can react, and finishes.
 */
package com.zalbezo.maoquan.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.OrderDetailModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class WeiQuanActivity extends BaseAppProtocolActivity implements  View.OnClickListener{

    private LinearLayout ll_store_goods;

    private EditText  et_put_reason,et_put_phone;
    private TextView tv_commit;

    private String orderId="";
    private boolean isBuyer = false;//true的话是买家。false的话是卖家

    public WeiQuanActivity() {
        super(R.layout.act_weiquan);
    }

    @Override
    public void getIntentData() {

        HashMap<String,String> map=new HashMap<>();
        // The "data" extra must be a HashMap<String,String>. The empty map created above is
        // replaced here.
        map= (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        orderId=map.get("orderId");

        // Only the exact value "0" selects seller. Any other value, a missing key included,
        // selects buyer.
        if ("0".equals(map.get("isBuyer"))){
            isBuyer=false;
        }else{
            isBuyer=true;
        }
    }

    @Override
    public void findIds() {
        // One set of display options shared by every goods image. It shows the loading drawable
        // while loading, on empty URIs and on failure, and caches in memory and on disk.
        mImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_default)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.ic_loading_default)
                .showImageOnFail(R.drawable.ic_loading_default).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        ll_store_goods = (LinearLayout) findViewById(R.id.ll_store_goods);
        et_put_reason = (EditText) findViewById(R.id.et_put_reason);
        et_put_phone = (EditText) findViewById(R.id.et_put_phone);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("申请维权");
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        initEvent();
        // The detail response fills the goods rows, and the form can be submitted before it
        // arrives.
        ProtocolBill.getInstance().getOrderDetail(this, this, orderId);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if("rq_get_order_detail".equals(result.getRequest_code())){
            OrderDetailModel model = (OrderDetailModel) result.getResult();
            ArrayList<ShoppinCarGoodsModel> goodsModel=model.getCommoditylist();
            /**
             * 展示店铺订单信息
             */
            ll_store_goods.removeAllViews();
            for(int i=0;i<goodsModel.size();i++) {
                // Each goods entry gets its own inflated row, holding image, name, formatted price
                // and "x" plus count.
                View views = LayoutInflater.from(this).inflate(R.layout.item_ll_order, null);
                ImageView iv_shopping_img = (ImageView) views.findViewById(R.id.iv_shopping_img);
                TextView tv_shopping_content = (TextView) views.findViewById(R.id.tv_shopping_content);
                TextView view = (TextView) views.findViewById(R.id.tv_bs);
                TextView tv_price = (TextView) views.findViewById(R.id.tv_price);
                TextView tv_num = (TextView) views.findViewById(R.id.tv_num);

                loadWebImageFull(iv_shopping_img, goodsModel.get(i).getImage(), mImageOptions);
                tv_shopping_content.setText(goodsModel.get(i).getCommodity());
                tv_price.setText(changeTwo(goodsModel.get(i).getCommodityprice()));
                tv_num.setText("x"+goodsModel.get(i).getCount());
                ll_store_goods.addView(views);
            }
        } else if("rq_apply_wuquan_buyer".equals(result.getRequest_code())){
            showToast(result.getMsg());
            Intent intent=new Intent();
            // Receivers registered for this action are told that the order's status may have
            // changed.
            intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
            sendBroadcast(intent);
            finish();
        } else if("rq_apply_wuquan_seller".equals(result.getRequest_code())){
            showToast(result.getMsg());
            Intent intent=new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.order.OrderStatus");
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * 买家申请维权
     */
    private void applyWeiQuanBuyer() {
        ProtocolBill.getInstance().applyWuQuanBuyer(this,this,orderId,et_put_reason.getText().toString().trim(),et_put_phone.getText().toString().trim());
    }
    /**
     * 卖家申请维权
     */
    private void applyWeiQuanSeller() {
        ProtocolBill.getInstance().applyWuQuanSeller(this,this,orderId,et_put_reason.getText().toString().trim(),et_put_phone.getText().toString().trim());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_commit:
                // Only the reason is required. The phone field is sent as typed, even if empty.
                if (TextUtils.isEmpty(et_put_reason.getText().toString().trim())){
                    showToast("请输入申请原因");
                }else {
                    if (isBuyer){
                        applyWeiQuanBuyer();
                    }else {
                        applyWeiQuanSeller();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void initEvent(){
        tv_commit.setOnClickListener(this);
    }

    /**
     * Formats a price string to two decimals. For example, "12.5" becomes "12.50". Null or empty
     * gives "0.00", and text that is not a number makes Float.valueOf throw NumberFormatException.
     */
    private String changeTwo(String str){
        String strs="0.00";
        if(str!=null&&!"".equals(str)) {
            float floatPrice = Float.valueOf(str);
            DecimalFormat df = new DecimalFormat("0.00");
            strs = df.format(floatPrice);
        }
        return strs;
    }
}
