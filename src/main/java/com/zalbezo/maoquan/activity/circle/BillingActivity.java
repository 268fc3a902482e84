/*
 * Shows a checkout screen for a set of goods, lets the user pick a delivery address and coupons,
 * and submits the order. The intent map chooses one of two modes. The regular mode sends existing
 * order ids to the server for settlement and settles again whenever a coupon changes. The isGfShop
 * mode builds one local row from the passed goods and recomputes the price on the device. In both
 * modes the couponid and remarks arrays line up with list positions, pop_temp holds the coupons
 * offered for each row, and server replies arrive in onTaskSuccess, keyed by request code.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zalbezo.maoquan.BaseAppProtocolActivity;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.activity.user.ManageAddressActivity;
import com.zalbezo.maoquan.adapter.BillingAdapter;
import com.zalbezo.maoquan.adapter.OnCustomListener;
import com.zalbezo.maoquan.adapter.PopMyCouponAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CreateOrderModel;
import com.zalbezo.maoquan.model.GfBuyOrderModel;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.model.MyHomeSaleModel;
import com.zalbezo.maoquan.model.ShopingCarDetailModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.model.ShoppingCarCouponModel;
import com.zalbezo.maoquan.model.ShoppingCarModel;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单结算
 */

public class BillingActivity extends BaseAppProtocolActivity implements View.OnClickListener, OnCustomListener {

    private PullToRefreshListView lv_buy_goods;
    private BillingAdapter adapter;
    private ArrayList<ShoppingCarModel> listdata = new ArrayList<>();
    /**
     * Id of the default address loaded by onTaskSuccess; it is an empty string when no default
     * address exists, and it is sent with the order.
     */
    private String addressId = "";
    private TextView tv_goods_all_price;
    private TextView tv_send_order;
    private LinearLayout ll_head_billing;
    private View head;
    private TextView tv_receive_name;
    private TextView tv_receive_phone;
    private TextView tv_receive_address;
    /**
     * Extras map taken from the intent under the "data" key; whether it holds the "isGFSHOP" key
     * decides the mode.
     */
    private HashMap<String, Object> maps = new HashMap<>();
    private String[] orderid;
    private String[] commodityids;

    //单条购物车请求前提参数为以下 id为订单id
    private String[] couponid;
    private String[] remarks;
    private String orderIds = "";

    public BillingActivity() {
        super(R.layout.act_billing);
    }


    private PopupWindow pop_withdraw;
    private ListView lv_coupon;
    private RelativeLayout rl_change_close;
    private TextView tv_change_confirm;
    private PopMyCouponAdapter pop_adapter;
    private ArrayList<ShoppingCarCouponModel> pop_listdata = new ArrayList<>();
    /**
     * One coupon list per row of listdata, indexed by the same position that onCustomerListener
     * receives for the row's coupon button.
     */
    private ArrayList<ShoppingCarCouponModel>[] pop_temp;
    /**
     * Row whose coupon is being chosen, and so the index into couponid that the popup writes.
     */
    private int sel_item = -1;
    /**
     * Position in pop_listdata of the chosen coupon whose type falls in the "1234" group, or -1
     * when there is none.
     */
    private int sel_item_type1 = -1;
    /**
     * Position in pop_listdata of the chosen coupon of any other type, or -1; together with
     * sel_item_type1 it allows one coupon from each group.
     */
    private int sel_item_type2 = -1;

    private boolean isGfShop = false;
    private ArrayList<MyHomeSaleModel> tempData = new ArrayList<>();
    /**
     * Order total as text in isGfShop mode; initViews adds the freight to it before showing it.
     */
    private String allPrice = "";
    private String fre = "";
    private ArrayList<ShoppingCarCouponModel> tempGfyhq = new ArrayList<>();

    @Override
    public void getIntentData() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalbezo.maoquan.activity.circle.SetDefaultAddress");
        filter.addAction("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault");
        filter.addAction("com.zalbezo.maoquan.activity.circle.DeleteAddress");
        filter.addAction("com.zalbezo.maoquan.activity.PayOrderActivity");
        registerReceiver(mBroadcastReceiver, filter);
        // The regular mode expects String[] values under "orderid" and "commodityids"; the
        // isGfShop mode expects prices as text plus lists of goods and coupons.
        maps = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
        if (maps.get("isGFSHOP") == null) {
            //不为国服商城中的商品
            isGfShop = false;
            orderid = (String[]) maps.get("orderid");
            commodityids = (String[]) maps.get("commodityids");
        } else {
            isGfShop = true;
            allPrice = (String) maps.get("allPrice");
            tempGfyhq = (ArrayList<ShoppingCarCouponModel>) maps.get("tempCoupon");
            fre = (String) maps.get("fre");
            tempData = (ArrayList<MyHomeSaleModel>) maps.get("temp");
        }
    }

    @Override
    public void findIds() {

        lv_buy_goods = (PullToRefreshListView) findViewById(R.id.lv_buy_goods);
        tv_goods_all_price = (TextView) findViewById(R.id.tv_goods_all_price);
        tv_send_order = (TextView) findViewById(R.id.tv_send_order);

        head = LayoutInflater.from(this).inflate(R.layout.head_billing, null);
        ll_head_billing = (LinearLayout) head.findViewById(R.id.ll_head_billing);
        tv_receive_name = (TextView) head.findViewById(R.id.tv_receive_name);
        tv_receive_phone = (TextView) head.findViewById(R.id.tv_receive_phone);
        tv_receive_address = (TextView) head.findViewById(R.id.tv_receive_address);


    }

    @Override
    public void initViews() {

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("结算");
        titleBar.setLeftIcon(R.drawable.btn_back, this);


        //初始化adapter
        adapter = new BillingAdapter(this, listdata, 0);
        lv_buy_goods.setAdapter(adapter);
        // Adding the address block as a list header makes it scroll with the goods, and it must be
        // added before any rows are shown.
        lv_buy_goods.getRefreshableView().addHeaderView(head);
        lv_buy_goods.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.setOnCustomListener(this);

        // In the regular mode there is one coupon slot and one remark slot per order id, each
        // starting as an empty string, and the server settlement then fills listdata.
        if (!isGfShop) {
            //初始化对一张单子上的优惠券的ID
            couponid = new String[orderid.length];
            //初始化对一张单子上各个商品的备注
            remarks = new String[orderid.length];
            for (int i = 0; i < orderid.length; i++) {

                couponid[i] = "";
                remarks[i] = "";
            }

            generateJieSuanOrders(couponid, remarks);
        } else {

            //初始化对一张单子上的优惠券的ID
            couponid = new String[1];
            //初始化对一张单子上各个商品的备注
            remarks = new String[1];
            couponid[0] = "";
            remarks[0] = "";
            // In isGfShop mode there is one row, so its coupon choices come straight from the
            // passed coupon list and no settlement request is made.
            pop_temp = new ArrayList[1];
            pop_temp[0] = tempGfyhq;

            try {

                // Adds the freight to the goods total; for "100" and "10" this gives "110.0". If
                // either text does not parse, allPrice keeps its old value.
                allPrice = (Double.valueOf(allPrice) + Double.valueOf(fre)) + "";
            } catch (Exception e) {

            }

            ShoppingCarModel shoppingCarModel = new ShoppingCarModel();
            shoppingCarModel.setSumprice(allPrice + "");
            shoppingCarModel.setFreightv(fre);
            shoppingCarModel.setCouponlist(tempGfyhq);
            shoppingCarModel.setCouponcount(tempGfyhq.size() + "");

            tv_goods_all_price.setText("￥" + allPrice);

            ArrayList<ShoppinCarGoodsModel> shoppinCarGoodsModels = new ArrayList<>();

            // Each passed MyHomeSaleModel is copied into the row model type that BillingAdapter
            // shows, with its count turned into text.
            for (int i = 0; i < tempData.size(); i++) {

                ShoppinCarGoodsModel goodsModel = new ShoppinCarGoodsModel();



                goodsModel.setImage(tempData.get(i).getImage());
                goodsModel.setCommodity(tempData.get(i).getCommodity());
                goodsModel.setCommodityprice(tempData.get(i).getPrice());
                goodsModel.setCount(tempData.get(i).getNum() + "");
                goodsModel.setFreightv(tempData.get(i).getFreightv());

                shoppinCarGoodsModels.add(goodsModel);
            }

            shoppingCarModel.setCommoditylist(shoppinCarGoodsModels);

            listdata.add(shoppingCarModel);

            adapter.notifyDataSetChanged();

        }


        // Both modes load the default address, and its reply fills the header.
        getDefaultAddress();
        ll_head_billing.setOnClickListener(this);
        tv_send_order.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(final BaseModel result) {
        if ("rq_get_manage_addreess".equals(result.getRequest_code())) {
            //获取默认地址
            ArrayList<ManageAddressModel> models = ((ArrayList<ManageAddressModel>) result.getResult());
            // Only the first returned address is used, and only when its isdefault flag is "1";
            // otherwise the header and addressId are cleared, so checkAddress blocks submission.
            if (models != null && models.size() != 0) {
                ManageAddressModel model = models.get(0);
                if ("1".equals(model.getIsdefault())) {
                    tv_receive_name.setText(model.getRecipients());
                    tv_receive_phone.setText(model.getTel());
                    tv_receive_address.setText(model.getAddress());
                    addressId = model.getId();
                } else {
                    addressId = "";
                    tv_receive_name.setText("");
                    tv_receive_phone.setText("");
                    tv_receive_address.setText("");
                }
            } else {
                addressId = "";
                tv_receive_name.setText("");
                tv_receive_phone.setText("");
                tv_receive_address.setText("");
            }

        } else if ("rg_generate_jiesuan_orders".equals(result.getRequest_code())) {
            //订单结算
            ShopingCarDetailModel shopingCarDetailModel = (ShopingCarDetailModel) result.getResult();
            ArrayList<ShoppingCarModel> models = shopingCarDetailModel.getList();


            pop_temp = null;
            // The coupon lists are rebuilt from each settled row, so pop_temp[i] matches listdata
            // position i after the refresh.
            pop_temp = new ArrayList[models.size()];
            for (int i = 0; i < models.size(); i++) {
                pop_temp[i] = models.get(i).getCouponlist();
            }

            listdata.clear();
            listdata.addAll(models);
            adapter.notifyDataSetChanged();

            // The displayed total is the server's summoney, which already reflects the coupons
            // sent in the last settlement.
            tv_goods_all_price.setText("￥" + shopingCarDetailModel.getSummoney());
        } else if ("rg_create_orders".equals(result.getRequest_code())) {

            //购物车生成订单返回
            CreateOrderModel model = (CreateOrderModel) result.getResult();
            ArrayList<ShoppingCarModel> carModels = model.getResult();

            // Joins the returned order ids with commas; ids "12" and "15" become "12,15", which is
            // passed to CounterActivity for payment.
            for (int i = 0; i < carModels.size(); i++) {
                if (i == 0) {
                    orderIds = carModels.get(i).getId();
                } else {
                    orderIds += "," + carModels.get(i).getId();
                }
            }

            //由当前订单的信息得到的总价格
            HashMap<String, Object> m_map = new HashMap<>();
            m_map.put("code", model.getOrdercode());
            m_map.put("paymoney", model.getAllpaymoney());
            m_map.put("orderIds", orderIds);
            m_map.put("type_ym", "1");
            m_map.put("ygcount", model.getYgcount());
            startActivity(CounterActivity.class, m_map);

            // After CounterActivity is started, this broadcast informs any registered receiver,
            // and then this screen closes so the back button does not return to a submitted
            // checkout.
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.CounterActivity");
            sendBroadcast(intent);

            finish();

        } else if ("rg_create_gf_orders".equals(result.getRequest_code())) {

            //国服购物车生成订单返回

            GfBuyOrderModel model = (GfBuyOrderModel) result.getResult();

            //由当前订单的信息得到的总价格
            HashMap<String, Object> m_map = new HashMap<>();
            m_map.put("code", model.getOrdercode());
            m_map.put("paymoney", model.getAllpaymoney());
            // Here the server returns the order id directly, so no joining is needed as in the
            // regular mode.
            m_map.put("orderIds", model.getOrderid());
            m_map.put("type_ym", "1");
            m_map.put("ygcount", model.getYgcount());
            startActivity(CounterActivity.class, m_map);

            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.CreateGfActivity");
            sendBroadcast(intent);

            finish();

        }


    }



    //订单结算生成
    private void generateJieSuanOrders(String[] couponids, String[] remarks) {
        // Passes this activity as both context and callback; the reply is handled in onTaskSuccess
        // under the settlement request code.
        ProtocolBill.getInstance().generateJieSuanOrders(this, this, orderid, commodityids, couponids, remarks);
    }


    //创建订单
    private void commitOrder(String[] couponids, String[] remarks) {
        // Uses the addressId loaded earlier; onClick calls this only after checkAddress has
        // passed.
        ProtocolBill.getInstance().commitOrder(this, this, addressId, orderid, commodityids, couponids, remarks);
    }

    private void commitGFOrder(String[] couponids, String[] remarks) {

        String orderprice = "";
        try {
            // Sends the total with freight as a number in text form; if allPrice does not parse,
            // an empty string is sent.
            orderprice = Double.valueOf(allPrice) + "";
        } catch (Exception e) {

        }

        // goodIds and goodNums are parallel arrays, with one entry per passed goods item in the
        // same order.
        String[] goodIds = new String[tempData.size()];
        String[] goodNums = new String[tempData.size()];

        for (int i = 0; i < tempData.size(); i++) {

            goodIds[i] = tempData.get(i).getId();
            goodNums[i] = tempData.get(i).getNum() + "";
        }


        // Joins the coupon slots with commas; in isGfShop mode both arrays have one element, so
        // the result equals couponid[0] and remarks[0].
        String gf_couponids = couponids[0];
        for (int i = 1; i < couponids.length; i++) {
            gf_couponids += "," + couponids[i];
        }

        String gf_remark = remarks[0];
        for (int i = 1; i < couponids.length; i++) {
            gf_remark += "," + remarks[i];
        }

        ProtocolBill.getInstance().createGfOrder(this, this, addressId, gf_couponids, gf_remark, orderprice, goodIds, goodNums);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_send_order:
                //检查是否可以提交
                if (checkAddress()) {

                    //先保存各个商品的备注信息
                    for (int i = 0; i < listdata.size(); i++) {
                        if (adapter.getRemark(i) != null) {

                            remarks[i] = adapter.getRemark(i);
                        }
                    }

                    if (isGfShop) {

                        commitGFOrder(couponid, remarks);

                    } else {

                        commitOrder(couponid, remarks);
                    }


                }

                break;
            case R.id.ll_head_billing:
                //收货地址
                startActivity(ManageAddressActivity.class, "2");
                break;
            case R.id.tv_change_confirm:
                //确认所选的优惠券

                if (sel_item_type1 == -1 && sel_item_type2 == -1) {
                    showToast("请选择使用的优惠券");
                } else {
                    //确定选择了
                    String cps = "";
                    // Builds the coupon text for the row: one id, or two ids joined when both
                    // groups have a choice, for example "7" and "9" become "7,9".
                    if (sel_item_type1 != -1) {
                        if (sel_item_type2 != -1) {
                            cps = pop_listdata.get(sel_item_type1).getId() + "," + pop_listdata.get(
                                    sel_item_type2).getId();
                        } else {
                            cps = pop_listdata.get(sel_item_type1).getId();
                        }
                    } else {
                        cps = pop_listdata.get(sel_item_type2).getId();
                    }
                    couponid[sel_item] = cps;


                    //先保存各个商品的备注信息
                    for (int i = 0; i < listdata.size(); i++) {
                        if (adapter.getRemark(i) != null) {

                            remarks[i] = adapter.getRemark(i);
                        }
                    }

                    // isGfShop mode only updates the shown price on the device, while the regular
                    // mode asks the server to settle again with the new coupon ids.
                    if (isGfShop) {
                        jsPrice();
                    } else {
                        //重新结算
                        generateJieSuanOrders(couponid, remarks);
                    }


                }

                // The popup closes on confirm even when the toast asked for a choice, so the user
                // has to open it again.
                if (pop_withdraw != null) {
                    pop_withdraw.dismiss();
                }
                break;
            case R.id.rl_change_close:
                if (pop_withdraw != null) {
                    pop_withdraw.dismiss();
                }
                break;
        }
    }

    @Override
    public void onCustomerListener(View v, int position) {
        switch (v.getId()) {
            case R.id.ll_coupon:
                //选择优惠券
                sel_item = position;
                // The popup opens only when this row has at least one coupon; a null list or an
                // empty list shows a toast.
                if (pop_temp[position] != null && pop_temp[position].size() != 0) {
                    showChangePop(position);
                } else {
                    showToast("您没有可用的优惠券");
                }
                break;
        }
    }


    private void jsPrice() {

        // Starts from the total with freight. Only the sel_item_type1 coupon changes this local
        // price.
        double tempPrice = Double.valueOf(allPrice);

        if (sel_item_type1 != -1) {
            // Types "1" and "3" are treated as discounts in tenths: a price of 200 with discount 8
            // gives 200 × 0.1 × 8 = 160.
            if ("13".contains(pop_listdata.get(sel_item_type1).getType())) {
                tempPrice = tempPrice * 0.1 * Double.valueOf(pop_listdata.get(sel_item_type1).getDiscount());
            } else {
                // Other types reduce the price only when it reaches the threshold: 200 with
                // fullmoney 100 and submoney 20 gives 180, while 80 stays 80.
                if (tempPrice >= Double.valueOf(pop_listdata.get(sel_item_type1).getFullmoney())) {
                    tempPrice = tempPrice - Double.valueOf(pop_listdata.get(sel_item_type1).getSubmoney());
                }
            }
        }

        // The double is printed as it is, so 180 shows as "￥180.0".
        tv_goods_all_price.setText("￥" + tempPrice);

        adapter.notifyDataSetChanged();

    }

    //检测收货人信息、地址
    private boolean checkAddress() {
        // The phone text stands in for a chosen address; every path that clears the address also
        // clears this field.
        if (TextUtils.isEmpty(tv_receive_phone.getText().toString().trim())) {
            showToast("请选择收货地址");
            return false;
        }
        return true;
    }


    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        ProtocolBill.getInstance().getManageAddress(this, this, 1);
    }


    /**
     * 显示pop
     */
    private void showChangePop(int index) {
        // The popup, its views and its adapter are built on the first call and reused afterwards,
        // so the item listener below is attached only once.
        if (pop_withdraw == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_billig_coupon, null);
            lv_coupon = (ListView) view.findViewById(R.id.lv_coupon);
            tv_change_confirm = (TextView) view.findViewById(R.id.tv_change_confirm);
            rl_change_close = (RelativeLayout) view.findViewById(R.id.rl_change_close);
            rl_change_close.setOnClickListener(this);

            pop_withdraw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            pop_adapter = new PopMyCouponAdapter(this, pop_listdata);
            lv_coupon.setAdapter(pop_adapter);

            pop_adapter.setOnCustomListener(new OnCustomListener() {
                @Override
                public void onCustomerListener(View v, int position) {

                    // The last row is always the "no coupon" entry that showChangePop appends, so
                    // choosing it clears both choices and this row's coupon slot, then recomputes
                    // at once without waiting for confirm.
                    if (position == pop_listdata.size() - 1) {

                        //选择了不使用优惠卷

                        if (sel_item_type1 != -1) {

                            pop_listdata.get(sel_item_type1).setSel(false);
                        }

                        if (sel_item_type2 != -1) {

                            pop_listdata.get(sel_item_type2).setSel(false);
                        }

                        sel_item_type1 = -1;
                        sel_item_type2 = -1;
                        couponid[sel_item] = "";

                        if (pop_withdraw != null) {
                            pop_withdraw.dismiss();
                        }

                        if (isGfShop) {
                            jsPrice();
                        } else {
                            generateJieSuanOrders(couponid, remarks);
                        }
                    } else {

                        // Types in the "1234" group fill the first slot and all other types fill
                        // the second slot; a new choice in a slot clears the sel flag of the
                        // earlier one, so each slot holds one coupon.
                        if ("1234".contains(pop_listdata.get(position).getType())) {
                            if (sel_item_type1 != -1) {
                                pop_listdata.get(sel_item_type1).setSel(false);
                            }
                            sel_item_type1 = position;
                            pop_listdata.get(position).setSel(true);
                        } else {
                            if (sel_item_type2 != -1) {
                                pop_listdata.get(sel_item_type2).setSel(false);
                            }
                            sel_item_type2 = position;
                            pop_listdata.get(position).setSel(true);
                        }

                        pop_adapter.notifyDataSetChanged();
                    }

                }
            });
        }

        // Outside GF mode the list may belong to another order or a newer settlement, so an earlier
        // choice is dropped.
        if (!isGfShop) {
            if (sel_item_type1 != -1) {
                pop_listdata.get(sel_item_type1).setSel(false);
            }
            if (sel_item_type2 != -1) {
                pop_listdata.get(sel_item_type2).setSel(false);
            }
            sel_item_type1 = -1;
            sel_item_type2 = -1;
        }
        // Rebuilds the shown list from this row's coupons and appends a new "no coupon" entry as
        // its last row, which the item listener finds by position.
        pop_listdata.clear();
        pop_listdata.addAll(pop_temp[index]);
        ShoppingCarCouponModel model = new ShoppingCarCouponModel();
        model.setCoupon("不使用优惠券");
        pop_listdata.add(model);
        pop_adapter.notifyDataSetChanged();

        tv_change_confirm.setOnClickListener(this);

        pop_withdraw.setOutsideTouchable(true);
        pop_withdraw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Centres the full-screen popup over the window, with the tv_send_order view used only as
        // an anchor for the window token.
        pop_withdraw.showAtLocation(tv_send_order, Gravity.CENTER, 0, 0);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Changes to the default address or to its default flag load the address again, and a
            // deletion clears the header so the order cannot be submitted until an address is
            // chosen.
            if (action.equals("com.zalbezo.maoquan.activity.circle.SetDefaultAddress")) {

                getDefaultAddress();
            } else if (action.equals("com.zalbezo.maoquan.activity.circle.EditAddress.isDefault")) {

                getDefaultAddress();
            } else if (action.equals("com.zalbezo.maoquan.activity.circle.DeleteAddress")) {
                tv_receive_name.setText("");
                tv_receive_phone.setText("");
                tv_receive_address.setText("");
            } else if (action.equals("com.zalbezo.maoquan.activity.PayOrderActivity")) {

                // A broadcast from the payment screen closes this checkout.
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in getIntentData, so the receiver does not outlive
        // the activity.
        unregisterReceiver(mBroadcastReceiver);
    }
}
