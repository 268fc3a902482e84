/*
 * Shows the shopping cart as a pull-to-refresh list of stores, each holding goods, and keeps a
 * running total of the ticked goods' prices. Loading, deleting and changing quantities are sent
 * through ProtocolBill, and each reply comes back to onTaskSuccess or onTaskFail, which branch on
 * the request code. The adapter's callbacks, the select-all button and the refresh gestures change
 * the selection flags in listdata and sumPrice, then redraw through notifyDataSetChanged and
 * showAllPrice. store_sel, goods_sel and goods_count must be set before a quantity-change request,
 * because its success branch reads them to update the row. A receiver registered at startup
 * reloads page 1, and a successful delete broadcasts a cart-count action.
 */
package com.zalbezo.maoquan.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.adapter.ShoppingCarAdapter;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.DelCarModel;
import com.zalbezo.maoquan.model.DelGoodsItemModel;
import com.zalbezo.maoquan.model.ShopingCarDetailModel;
import com.zalbezo.maoquan.model.ShoppinCarGoodsModel;
import com.zalbezo.maoquan.model.ShoppingCarModel;
import com.zalbezo.maoquan.util.KeyboardTools;
import com.zalbezo.maoquan.widgets.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车
 */

public class ShoppingCarActivity extends BaseAppProtocolActivity implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView lv_order_item;
    private LinearLayout ll_sel_all;
    private TextView tv_price, tv_billing;

    /**
     * Mirrors the selected state of ll_sel_all; it turns true on its own only when every store is
     * flagged StoreSel.
     */
    private boolean isCheckAll = false;
    /**
     * Stores in server order, shared with the adapter; positions in it are stored in delCarModels
     * and store_sel.
     */
    private ArrayList<ShoppingCarModel> listdata = new ArrayList<>();
    private ShoppingCarAdapter adapter;
    /**
     * 1-based page last requested; stepped back after a failed or empty later page, so the next
     * pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Store and goods positions of the row last touched through the adapter; -1 until then.
     */
    private int store_sel = -1;
    private int goods_sel = -1;
    /**
     * Quantity sent in the pending change request, kept so the success branch can write it into
     * the model.
     */
    private String goods_count = "";

    private PopupWindow pop_withdraw;
    private EditText et_money;
    private TextView tv_change_confirm, tv_change_cancel;
    private RelativeLayout rl_change_close;

    /**
     * Total of price × count over ticked goods, kept up incrementally: each tick adds and each
     * untick subtracts that item's product. For example, ticking an item priced 12.5 with count 2
     * adds 25.0.
     */
    private double sumPrice = 0.00;
    /**
     * 删除购物车用
     */
    private ArrayList<DelCarModel> delCarModels = new ArrayList<>();

    public ShoppingCarActivity() {
        super(R.layout.act_shopping_car);
    }

    @Override
    public void getIntentData() {
        // Reloads the cart from page 1 whenever the counter action is broadcast; unregistered in
        // onDestroy.
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("com.zalbezo.maoquan.activity.CounterActivity");
        registerReceiver(mBroadcastReceiver, filter_dynamic);
    }

    @Override
    public void findIds() {
        lv_order_item = (PullToRefreshListView) findViewById(R.id.lv_order_item);
        ll_sel_all = (LinearLayout) findViewById(R.id.ll_sel_all);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_billing = (TextView) findViewById(R.id.tv_billing);
    }

    @Override
    public void initViews() {
        // Both title bar actions route to onClick: the left icon finishes and the right text "删除"
        // starts a delete.
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("购物车");
        titleBar.setLeftIcon(R.drawable.btn_back, this);
        titleBar.setRightText("删除", this);
        titleBar.setRightColor(R.color.c6d94b6);
        // The adapter must exist before the first request, since its reply calls
        // adapter.notifyDataSetChanged.
        initList();
        getShoppingCarList();
        tv_billing.setOnClickListener(this);
        ll_sel_all.setOnClickListener(this);
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        // Stops the refresh indicator whatever request failed.
        lv_order_item.onRefreshComplete();
        // Undoes the page++ of a pull-up so the same page is retried; page 1 is never lowered to
        // 0.
        if ("rq_get_shopping_car_list".equals(result.getRequest_code()) && page > 1) {
            page--;
        }
        // A failed quantity change just closes the popup; the model keeps its old count.
        if (pop_withdraw != null) {
            pop_withdraw.dismiss();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        lv_order_item.onRefreshComplete();
        if ("rq_get_shopping_car_list".equals(result.getRequest_code())) {
            ShopingCarDetailModel shopingCarDetailModel = (ShopingCarDetailModel) result.getResult();
            ArrayList<ShoppingCarModel> models = shopingCarDetailModel.getTrolleylist();
            // Page 1 replaces the whole list, so the total, the select-all flag and its button are
            // reset together with it.
            if (page == 1) {
                listdata.clear();
                // the new list comes with nothing ticked
                sumPrice = 0;
                isCheckAll = false;
                showOrHideAll();
                if (models != null && models.size() != 0) {
                    listdata.addAll(models);
                }
            } else {
                // Later pages append; an empty page means the end was reached, so page rolls back.
                // For example, page 3 empty → page back to 2, and the next pull-up asks for 3
                // again.
                if (models != null && models.size() != 0) {
                    listdata.addAll(models);
                } else {
                    page--;
                    showToast("没有更多数据");
                }
            }
            adapter.notifyDataSetChanged();
            showAllPrice();

        } else if ("rq_del_shopping_car_order".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Walks the delete entries from the back; they were built in rising store order, so
            // removing a whole store never shifts the store positions still to be processed. A
            // store flagged StoreSel is removed entirely; otherwise only its recorded goods
            // positions are removed.
            for (int i =delCarModels.size()-1; i >=0; i--) {
                if (listdata.get(delCarModels.get(i).getOrder_item()).isStoreSel()) {
                    listdata.remove(delCarModels.get(i).getOrder_item());
                } else {
                    if (delCarModels.get(i).getGood_items() != null && delCarModels.get(i).getGood_items().size() != 0) {
                        // remove from the back so the remaining indices stay valid
                        for (int j = delCarModels.get(i).getGood_items().size() - 1; j >= 0; j--) {
                            listdata.get(delCarModels.get(i).getOrder_item()).getCommoditylist().remove(delCarModels.get(i).getGood_items().get(j).getItem());
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // The goods just deleted were the ticked ones, so the total and select-all restart
            // from zero.
            isCheckAll = false;
            showOrHideAll();
            sumPrice=0;
            showAllPrice();
            // Broadcast limited to this package, telling other screens the cart contents changed.
            Intent intent = new Intent();
            intent.setAction("com.zalbezo.maoquan.activity.order.ShoppingcarCount");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else if ("rq_change_shopping_car_goods".equals(result.getRequest_code())) {
            showToast(result.getMsg());
            // Quantity-change reply for the row at store_sel/goods_sel. If that item is ticked,
            // the total moves by price × (new − old): price 10, old count 2, goods_count 5 → +50 −
            // 20 = +30.
            String pri = listdata.get(store_sel).getCommoditylist().get(goods_sel)
                    .getCommodityprice();
            String num = listdata.get(store_sel).getCommoditylist().get(goods_sel)
                    .getCount();
            if (listdata.get(store_sel).getCommoditylist().get(goods_sel).isSelect()) {
                sumPrice = sumPrice + Double.valueOf(pri) * Integer.valueOf(goods_count)
                         - Double.valueOf(num) * Double.valueOf(pri);
                showAllPrice();
            }
            // The new count is written into the model only after the server accepted it.
            listdata.get(store_sel).getCommoditylist().get(goods_sel).setCount(goods_count);
            adapter.notifyDataSetChanged();
            if (pop_withdraw != null) {
                pop_withdraw.dismiss();
            }
        }
    }

    /**
     * 购物车列表
     */
    private void getShoppingCarList() {
        // Sends the current page; the reply is matched in onTaskSuccess by
        // rq_get_shopping_car_list.
        ProtocolBill.getInstance().getShoppingCarList(this, this, page);
    }

    /**
     * The reply is handled in onTaskSuccess under rq_change_shopping_car_goods using store_sel,
     * goods_sel and goods_count, so those must be set before this call.
     */
    private void changeGoodsNum(String orderid, String count, String commodityid) {
        ProtocolBill.getInstance().changeShoppingCarGoods(this, this, orderid, count, commodityid);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_left:
                finish();
                break;
            case R.id.tv_right:
                //删除
                delCarModels.clear();//开始确定删除哪些订单
                // Builds one DelCarModel per store. A store not flagged StoreSel gets the
                // positions of its ticked goods and their comma-joined commodity ids. A flagged
                // store gets all its commodity ids and the order id of its first good. Entries
                // left without an order id, meaning nothing was ticked, are dropped.
                for (int i = 0; i < listdata.size(); i++) {
                    ArrayList<ShoppinCarGoodsModel> temp_model = listdata.get(i).getCommoditylist();
                    DelCarModel carModel = new DelCarModel();
                    if (!listdata.get(i).isStoreSel()) {
                        ArrayList<DelGoodsItemModel> goodsItemModels = new ArrayList<>();
                        for (int j = 0; j < temp_model.size(); j++) {
                            DelGoodsItemModel model = new DelGoodsItemModel();
                            if (temp_model.get(j).isSelect()) {
                                model.setItem(j);
                                goodsItemModels.add(model);
                                // Overwritten by each ticked good, so the entry keeps the order id
                                // of the last ticked good in the store.
                                carModel.setOrderId(temp_model.get(j).getOrderid());

                                // Comma-joins ids as they are found, e.g. ticked ids a and b →
                                // "a,b".
                                if (carModel.getGoodId() == null || "".equals(carModel.getGoodId())) {
                                    carModel.setGoodId(temp_model.get(j).getCommodityid());
                                } else {
                                    carModel.setGoodId(carModel.getGoodId() + "," + temp_model.get(j).getCommodityid());
                                }
                            }
                        }
                        if (goodsItemModels != null && goodsItemModels.size() != 0) {
                            carModel.setOrder_item(i);
                            carModel.setGood_items(goodsItemModels);
                        }
                    } else {
                        carModel.setOrder_item(i);
                        Log.e("size=", temp_model.size() + "" + "--" + i);
                        // Reads the first good, so a flagged store needs at least one good here.
                        carModel.setOrderId(temp_model.get(0).getOrderid());
                        for (int k = 0; k < temp_model.size(); k++) {
                            if (k == 0) {
                                carModel.setGoodId(temp_model.get(k).getCommodityid());
                            } else {
                                carModel.setGoodId(carModel.getGoodId() + "," + temp_model.get(k).getCommodityid());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(carModel.getOrderId())) {
                        delCarModels.add(carModel);
                    }
                }
                if (delCarModels.size() == 0) {
                    showToast("请选择需要删除的商品");
                } else {
                    // Parallel arrays: delOrdId[m] and delGoodsId[m] describe the same store.
                    String[] delOrdId = new String[delCarModels.size()];
                    String[] delGoodsId = new String[delCarModels.size()];
                    for (int m = 0; m < delCarModels.size(); m++) {
                        delOrdId[m] = delCarModels.get(m).getOrderId();
                        delGoodsId[m] = delCarModels.get(m).getGoodId();
                    }
                    ProtocolBill.getInstance().delShopingCarOrder(this, this, delOrdId, delGoodsId,
                            null, null);
                }
                break;
            case R.id.tv_billing:
                //结算
                String[] orderid = new String[listdata.size()];
                String[] commodityids = new String[listdata.size()];
                int k = 0;
                for (int m = 0; m < listdata.size(); m++) {
                    ArrayList<ShoppinCarGoodsModel> carModel = listdata.get(m).getCommoditylist();
                    // j counts ticked goods in this store: the first sets the order id and the
                    // commodity id, and later ones append their commodity ids with commas.
                    int j = 0;
                    for (int i = 0; i < carModel.size(); i++) {
                        if (carModel.get(i).isSelect()) {
                            if (j == 0) {
                                orderid[k] = carModel.get(i).getOrderid();
                                commodityids[k] = carModel.get(i).getCommodityid();
                            } else {
                                commodityids[k] = commodityids[k] + "," + carModel.get(i).getCommodityid();
                            }
                            j++;
                        }
                    }
                    if (j != 0) {
                        k++;
                    }
                }

                if (k == 0) {
                    showToast("请选择要结算的商品");
                } else {
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("orderid", orderid);
                    maps.put("commodityids", commodityids);
                    startActivity(BillingActivity.class, maps);
                }
                break;
            case R.id.ll_sel_all:
                // Flips select-all, then pushes the new state onto every store and good;
                // showOrHideStoreAll also corrects the total.
                isCheckAll = !isCheckAll;
                showOrHideAll();
                showOrHideStoreAll();
                break;

            case R.id.tv_change_confirm:
                //确定修改
                if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    showToast("请输入商品数量");
                    return;
                }
                KeyboardTools.hideInputMethodView(this, et_money);
                // Stored before sending so the success branch can compute the price difference and
                // write the count into the model.
                goods_count = et_money.getText().toString().trim();
                changeGoodsNum(listdata.get(store_sel).getCommoditylist().get(goods_sel)
                        .getOrderid(), goods_count, listdata.get(store_sel).getCommoditylist()
                        .get(goods_sel).getCommodityid());
                break;
            // Close and cancel only hide the keyboard and dismiss the popup; no request is sent.
            case R.id.rl_change_close:
                KeyboardTools.hideInputMethodView(this, et_money);
                if (pop_withdraw != null) {
                    pop_withdraw.dismiss();
                }
                break;
            case R.id.tv_change_cancel:
                KeyboardTools.hideInputMethodView(this, et_money);
                if (pop_withdraw != null) {
                    pop_withdraw.dismiss();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Back to page 1, so the reply replaces the list instead of appending.
        page = 1;
        getShoppingCarList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Asks for the next page; rolled back on failure or an empty reply.
        page++;
        getShoppingCarList();
    }


    private void initList() {
        // The adapter shares listdata, so any change to it shows after notifyDataSetChanged.
        adapter = new ShoppingCarAdapter(this, listdata, 0);
        lv_order_item.setAdapter(adapter);
        lv_order_item.setOnRefreshListener(this);

        adapter.setZdyListener(new ShoppingCarAdapter.ZDYListener() {
            @Override
            public void onCustomerListener(View v, ShoppinCarGoodsModel temp, int postion, int subPositon) {
                // tempList ends up as the store's own goods list, so setSelect calls change the
                // models the adapter shows.
                ArrayList<ShoppinCarGoodsModel> tempList = new ArrayList<ShoppinCarGoodsModel>();
                tempList = listdata.get(postion).getCommoditylist();
                // Every goods callback records the row first, so a later popup confirm or quantity
                // reply knows which item to update.
                store_sel = postion;
                goods_sel = subPositon;
                switch (v.getId()) {
                    case R.id.tv_goods_num://输入商品数量

                        // Prefills the popup with the current count; Integer.valueOf normalises
                        // it, e.g. "03" → "3".
                        goods_count = "" + Integer.valueOf(temp.getCount());
                        showChangePop();
                        break;
                    case R.id.tv_reduce_num:
                        // Minus stops at 1: with count "1" no request is sent.
                        if (!"1".equals(temp.getCount())) {
                            goods_count = "" + (Integer.valueOf(temp.getCount()) - 1);

                            changeGoodsNum(temp.getOrderid(), goods_count, temp.getCommodityid());
                        }
                        break;
                    case R.id.tv_add_num:
                        // Plus asks for count + 1, e.g. "4" → "5"; the model changes only when the
                        // reply arrives.
                        goods_count = "" + (Integer.valueOf(temp.getCount()) + 1);
                        changeGoodsNum(temp.getOrderid(), goods_count, temp.getCommodityid());
                        break;
                    case R.id.ll_goods:
                        // Unticking a good clears its store flag and select-all, and subtracts
                        // price × count from the total.
                        if (temp.isSelect()) {
                            temp.setSelect(false);
                            listdata.get(postion).setStoreSel(false);
                            if (isCheckAll) {
                                isCheckAll = !isCheckAll;
                                showOrHideAll();
                            }

                            sumPrice = sumPrice - Double.valueOf(temp.getCommodityprice()) * Double.valueOf(temp.getCount());

                        } else {
                            // Ticking adds price × count, flags the store once all its goods are
                            // ticked, and sets select-all once every store is flagged.
                            sumPrice = sumPrice + Double.valueOf(temp.getCommodityprice()) * Double.valueOf(temp.getCount());

                            temp.setSelect(true);
                            int i = 0;
                            for (i = 0; i < tempList.size(); i++) {
                                if (!tempList.get(i).isSelect()) {
                                    break;
                                }
                            }
                            if (i == tempList.size()) {
                                listdata.get(postion).setStoreSel(true);
                            }
                            int j = 0;
                            for (j = 0; j < listdata.size(); j++) {
                                if (!listdata.get(j).isStoreSel()) {
                                    break;
                                }
                            }
                            if (j == listdata.size()) {
                                isCheckAll = true;
                                showOrHideAll();
                            }
                        }

                        showAllPrice();

                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onCustomerListener(View v, int p) {
                // Store checkbox. Turning it off unticks all goods, subtracting only those that
                // were ticked. Turning it on ticks all goods, adding only those not yet ticked, so
                // no item is counted twice. For example, a store with 10×1 ticked and 5×2 unticked
                // gains only +10 when turned on.
                if (v.getId() == R.id.iv_store_sel) {
                    ArrayList<ShoppinCarGoodsModel> tempList = new ArrayList<ShoppinCarGoodsModel>();
                    tempList = listdata.get(p).getCommoditylist();
                    if (listdata.get(p).isStoreSel()) {
                        listdata.get(p).setStoreSel(false);
                        for (int j = 0; j < tempList.size(); j++) {
                            if (tempList.get(j).isSelect()) {
                                sumPrice = sumPrice - Double.valueOf(tempList.get(j).getCommodityprice()) * Double.valueOf(tempList.get(j).getCount());
                            }
                            tempList.get(j).setSelect(false);
                        }
                        showAllPrice();
                        if (isCheckAll) {
                            isCheckAll = !isCheckAll;
                            showOrHideAll();
                        }
                    } else {
                        listdata.get(p).setStoreSel(true);
                        for (int j = 0; j < tempList.size(); j++) {
                            if (!tempList.get(j).isSelect()) {
                                sumPrice = sumPrice + Double.valueOf(tempList.get(j).getCommodityprice()) * Double.valueOf(tempList.get(j).getCount());
                            }
                            tempList.get(j).setSelect(true);
                        }
                        showAllPrice();
                        int j = 0;
                        for (j = 0; j < listdata.size(); j++) {
                            if (!listdata.get(j).isStoreSel()) {
                                break;
                            }
                        }
                        if (j == listdata.size()) {
                            isCheckAll = true;
                            showOrHideAll();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (v.getId() == R.id.tv_store_name) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("personId", listdata.get(p).getSellerid());
                    map.put("type", listdata.get(p).getSelleraccounttype());
                    startActivity(CenterActivity.class, map);
                }
            }
        });


    }

    /**
     * The popup and its views are built once and reused. Each show refills the field with
     * goods_count, puts the cursor at the end and opens the keyboard.
     */
    private void showChangePop() {
        if (pop_withdraw == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_shoppingcar_goods, null);
            et_money = (EditText) view.findViewById(R.id.et_money);
            tv_change_confirm = (TextView) view.findViewById(R.id.tv_change_confirm);
            tv_change_cancel = (TextView) view.findViewById(R.id.tv_change_cancel);
            rl_change_close = (RelativeLayout) view.findViewById(R.id.rl_change_close);
            pop_withdraw = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, true);

        }
        et_money.setText(goods_count);
        et_money.setSelection(et_money.getText().toString().length());
        KeyboardTools.showInputMethodViewJZ(this, et_money);
        tv_change_confirm.setOnClickListener(this);
        tv_change_cancel.setOnClickListener(this);
        rl_change_close.setOnClickListener(this);
        pop_withdraw.setOutsideTouchable(true);
        pop_withdraw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // tv_billing only serves as the anchor view; the popup is centred and fills the screen.
        pop_withdraw.showAtLocation(tv_billing, Gravity.CENTER, 0, 0);
    }

    /**
     * 控制全选状态的状态
     */
    private void showOrHideAll() {
        if (isCheckAll) {
            ll_sel_all.setSelected(true);
        } else {
            ll_sel_all.setSelected(false);
        }

    }

    /**
     * 全选、未全选的时候，控制所有商品
     */
    private void showOrHideStoreAll() {
        // Applies isCheckAll to every store and good, changing the total only for goods whose tick
        // actually changes, so two calls in a row do not double count.
        ArrayList<ShoppinCarGoodsModel> tempList;
        for (int i = 0; i < listdata.size(); i++) {
            tempList = new ArrayList<ShoppinCarGoodsModel>();
            tempList = listdata.get(i).getCommoditylist();
            if (isCheckAll) {

                for (int j = 0; j < tempList.size(); j++) {
                    if (!tempList.get(j).isSelect()) {
                        sumPrice = sumPrice + Double.valueOf(tempList.get(j).getCommodityprice()) * Double.valueOf(tempList.get(j).getCount());
                    }
                    tempList.get(j).setSelect(true);
                }
                listdata.get(i).setStoreSel(true);
            } else {
                for (int j = 0; j < tempList.size(); j++) {
                    if (tempList.get(j).isSelect()) {
                        sumPrice = sumPrice - Double.valueOf(tempList.get(j).getCommodityprice()) * Double.valueOf(tempList.get(j).getCount());
                    }
                    tempList.get(j).setSelect(false);
                }
                listdata.get(i).setStoreSel(false);
            }
        }

        adapter.notifyDataSetChanged();
        showAllPrice();
    }

    /**
     * 更改金额格式，保留两位小数点
     */
    private String changeTwo(String str) {
        // Null or empty gives "0.00". Anything else is parsed as a float and formatted with two
        // decimals, e.g. "12.5" → "12.50".
        String s = "";
        if (str != null && !"".equals(str)) {
            float f = Float.valueOf(str);
            DecimalFormat df = new DecimalFormat("0.00");
            s = df.format(f);
        } else {
            s = "0.00";
        }

        return s;
    }

    private void showAllPrice() {
        // sumPrice goes through string concatenation first, e.g. 30.0 → "30.0" → "￥30.00".
        tv_price.setText("￥" + changeTwo(sumPrice + ""));
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The counter action reloads page 1, which replaces the list and clears the selection.
            if (intent.getAction().equals("com.zalbezo.maoquan.activity.CounterActivity")) {
                page = 1;
                getShoppingCarList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getIntentData.
        unregisterReceiver(mBroadcastReceiver);
    }
}
