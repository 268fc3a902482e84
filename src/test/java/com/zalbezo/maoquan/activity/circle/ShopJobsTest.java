/*
 * Exercises the shop screens by opening activities under Robolectric, tapping their views, and
 * checking toasts, started intents and server state. The screens covered are shop home, offline
 * and online stores, goods details, collections and the official-shop purchase. Its static helpers
 * are shared with ShopCartTest. list, rows, texts and inList read adapter-backed lists; text reads
 * trimmed labels; await polls a label through TestServer.await; bill, cart, toPay and broadcasts
 * query the server or the application directly. Most tests seed data with call(...) on
 * ProtocolBill, drive the UI, then confirm the outcome with another server call, since a toast
 * alone does not show what the server stored.
 */
package com.zalbezo.maoquan.activity.circle;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.call;
import static com.zalbezo.maoquan.TestServer.inPopup;
import static com.zalbezo.maoquan.TestServer.next;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.home.GfShopActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.MyCollectActivity;
import com.zalbezo.maoquan.activity.user.PerCenterHomeActivity;
import com.zalbezo.maoquan.activity.user.ProductDetailsActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.MyCollectModel;
import com.zalbezo.maoquan.model.ShopingCarDetailModel;
import com.zalbezo.maoquan.model.YLPayModel;
import com.zenmelia.teamlibrary.net.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The shop (J95–J105) through its screens against the stand-in server; helpers for the other Shop tests. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Trims the label, so padded text still compares equal; the view must exist and be a TextView,
     * or this fails with a NullPointerException or ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /**
     * Re-reads the label from the whole window on each poll and waits for an exact match after
     * trimming.
     */
    static void await(Activity a, int id, String text) {
        TestServer.await(() -> text.equals(text(a.getWindow().getDecorView(), id)));
    }

    /**
     * Pull-to-refresh wrappers hold the real ListView inside; any other view is cast straight to
     * ListView, so an id of some other view type fails with a ClassCastException.
     */
    static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The rows (headers and footers left out) a list or grid shows, as fresh views. */
    static List<View> rows(AdapterView<?> lv) {
        // Headers and footers live only in the HeaderViewListAdapter wrapper, so iterating the
        // wrapped adapter yields just the data rows, indexed from 0.
        ListAdapter a = (ListAdapter) lv.getAdapter();
        int skip = 0;
        if (a instanceof HeaderViewListAdapter) {
            skip = ((HeaderViewListAdapter) a).getHeadersCount();
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // A null convertView asks the adapter for a new view rather than one the list is
            // showing, so reading these rows does not depend on layout or scrolling.
            rows.add(a.getView(i, null, lv));
        }
        return rows;
    }

    /**
     * Rows lacking the id are skipped rather than failing, so the result can be shorter than
     * rows().
     */
    static List<String> texts(AdapterView<?> lv, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(lv)) {
            if (row.findViewById(id) != null) {
                texts.add(text(row, id));
            }
        }
        return texts;
    }

    /** A view of a list's footer or header. */
    static View inList(ListView lv, int id) {
        // The cast needs the list to have at least one header or footer. Its count spans headers,
        // data rows and footers. Scanning from the end finds footers first and returns the first
        // match; with no match it fails with an AssertionError naming the id.
        HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
        for (int i = a.getCount() - 1; i >= 0; i--) {
            View v = a.getView(i, null, lv).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** Taps row i of a list, as the list reports it (position after the headers, id = row). */
    static void tapRow(ListView lv, int i) {
        // performItemClick takes a position that counts headers. With one header, tapRow(lv, 1)
        // reports position 2 and id 1, as the item listener would see a real tap on the second
        // data row.
        int headers = lv.getHeaderViewsCount();
        lv.performItemClick(rows(lv).get(i), headers + i, i);
    }

    /**
     * Reads alternating keys and values, e.g. map("goodsId", "g6") gives {goodsId=g6}. A repeated
     * key keeps the later value, and an odd count throws ArrayIndexOutOfBoundsException at the
     * last key.
     */
    static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Returns the ProtocolBill singleton that the call(...) lambdas hand their callback to.
     */
    static ProtocolBill bill() {
        return ProtocolBill.getInstance();
    }

    /**
     * Logs in as the prepared sample account whose cart and stores J95, J96 and J109 expect.
     */
    static void logInSample() {
        TestServer.logIn("13800000001", "cat123456");
    }

    /**
     * Waits until an alert dialog is showing before pressing its positive button, since the dialog
     * may come only after an asynchronous step; the latest dialog is the one pressed.
     */
    static void confirm() {
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The goods and counts of the caller's cart, e.g. ["毛毡猫窝x2"]. */
    static List<String> cart() {
        List<String> goods = new ArrayList<>();
        // Fetches the cart with argument 1 and flattens it store by store, goods by goods, so the
        // order follows the server's lists.
        ShopingCarDetailModel cart = (ShopingCarDetailModel) call(cb -> bill().getShoppingCarList(cb, null, 1)).getResult();
        cart.getTrolleylist().forEach(s -> s.getCommoditylist().forEach(g -> goods.add(g.getCommodity() + "x" + g.getCount())));
        return goods;
    }

    /** What an order still asks for (the amount of a new UnionPay pay number), or the refusal's text. */
    static String toPay(String orderIds) {
        // Requests a pay number for the comma-joined order ids with "3" as the last argument. A
        // null result means a refusal, so its message is returned instead, and one assertEquals
        // can check either an amount or a refusal.
        BaseModel m = call(cb -> bill().getPayNo(cb, null, orderIds, "3"));
        return m.getResult() == null ? m.getMsg() : ((YLPayModel) m.getResult()).getPayprice();
    }

    /** The broadcasts sent so far: action, and " " + data when it has one. */
    static List<String> broadcasts() {
        List<String> sent = new ArrayList<>();
        // Reads every intent the application has broadcast so far; one with a data extra becomes
        // "action value", others just the action.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent.add(i.getAction() + (i.hasExtra("data") ? " " + i.getSerializableExtra("data") : ""));
        }
        return sent;
    }

    @Test
    public void J95_shopHomeShowsTheCartBadgeAndOpensTheStores() {
        // The sample account's cart badge shows 4.
        logInSample();
        CommodityActivity home = open(CommodityActivity.class);
        await(home, R.id.tv_car_num, "4");
        home.findViewById(R.id.ll_car).performClick();
        started(home, ShoppingCarActivity.class);
        // Each tile opens a store list with its own value in data: "0" and "1" open the offline
        // list, "2" the online store.
        home.findViewById(R.id.rl_cat_rim).performClick();
        assertEquals("0", started(home, OfflineStoreActivity.class).getSerializableExtra("data"));
        home.findViewById(R.id.rl_offline_store).performClick();
        assertEquals("1", started(home, OfflineStoreActivity.class).getSerializableExtra("data"));
        home.findViewById(R.id.rl_cat_articles).performClick();
        assertEquals("2", started(home, OnlineStoreActivity.class).getSerializableExtra("data"));
    }

    @Test
    public void J96_offlineStoresNearbyOrAllCopyAnAddress() {
        logInSample();
        // Opened with "1", the list first shows two stores. A pull-up reports no more data, and
        // the right button switches to the full list of three.
        OfflineStoreActivity stores = open(OfflineStoreActivity.class, "1");
        ListView lv = list(stores, R.id.lv_offline_store);
        TestServer.await(() -> texts(lv, R.id.tv_type5_name).equals(Arrays.asList("爱宠动物医院", "瑞宠医院")));
        stores.onPullUpToRefresh(null);
        awaitToast("没有更多数据");
        stores.findViewById(R.id.tv_right).performClick();
        TestServer.await(() -> texts(lv, R.id.tv_type5_name).equals(Arrays.asList("安心宠物医院", "爱宠动物医院", "瑞宠医院")));

        // Resetting the toast log lets the count prove that tapping the third store's empty
        // address shows nothing; the second store's address is copied to the clipboard.
        ShadowToast.reset();
        rows(lv).get(2).findViewById(R.id.tv_type5_address).performClick();
        assertEquals("an empty address is not copied", 0, ShadowToast.shownToastCount());
        rows(lv).get(1).findViewById(R.id.tv_type5_address).performClick();
        assertEquals("地址复制成功，请选择地图来导航", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) stores.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("上海市黄浦区西藏南路 12 号", clip.getText().toString());

        // Tapping the second row opens that store's center page with its id and type "4".
        tapRow(lv, 1);
        assertEquals(map("personId", "10102", "type", "4"), started(stores, CenterActivity.class).getSerializableExtra("data"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J97_payAnOfflineStoreWithACoupon() {
        TestServer.newUser("pass1234");
        // Opened with the store id, the add-coupon popup rejects an empty code, then adds one and
        // reloads the coupon list.
        OfflineStoreCouponActivity pay = open(OfflineStoreCouponActivity.class, "10003");
        pay.findViewById(R.id.tv_right).performClick();
        inPopup(R.id.tv_food).performClick();
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast());
        ((EditText) inPopup(R.id.et_coupon_pwd)).setText("SHOP-CAFE");
        inPopup(R.id.tv_food).performClick();
        awaitToast("添加成功");
        ListView lv = list(pay, R.id.lv_offline_store);
        TestServer.await(() -> texts(lv, R.id.tv_title).equals(Arrays.asList("咖啡馆满减券")));

        // The amount field sits in a header or footer; a lone "." is rejected as it is typed, and
        // paying with no amount is refused.
        EditText amount = (EditText) inList(lv, R.id.et_cat_name);
        amount.setText(".");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.tv_refuse).performClick();
        assertEquals("请输入结算金额", ShadowToast.getTextOfLatestToast());
        // With 80 entered, choosing the first coupon shows 70.00, so it takes 10.00 off.
        amount.setText("80");
        tapRow(lv, 0);
        assertEquals("￥70.00", text(inList(lv, R.id.tv_price), R.id.tv_price));
        // Adding a second coupon reloads the list with the new one first and the price back at
        // 80.00; tapping row 1 then picks the first coupon again at its new position.
        pay.findViewById(R.id.tv_right).performClick();
        ((EditText) inPopup(R.id.et_coupon_pwd)).setText("CAFE10");
        inPopup(R.id.tv_food).performClick();
        TestServer.await(() -> texts(lv, R.id.tv_title).equals(Arrays.asList("咖啡馆代金券", "咖啡馆满减券")));
        assertEquals("the reloaded list drops the choice", "￥80.00", text(inList(lv, R.id.tv_price), R.id.tv_price));
        tapRow(lv, 1);
        // The order goes to the counter with type "2" and 70.00, and the server asks 70.00 for it.
        pay.findViewById(R.id.tv_refuse).performClick();
        HashMap<String, Object> order = (HashMap<String, Object>) started(pay, CounterActivity.class).getSerializableExtra("data");
        assertEquals("2", order.get("type_ym"));
        assertEquals("70.00", order.get("paymoney"));
        assertEquals("70.00", toPay((String) order.get("orderIds")));
    }

    @Test
    public void J98_onlineStoreFiltersAndSorts() {
        logInSample();
        OnlineStoreActivity store = open(OnlineStoreActivity.class, "2");
        // The goods grid is read as an AdapterView, so rows() and texts() work on it as on a list.
        AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.gv_head_view);
        TestServer.await(() -> texts(grid, R.id.tv_sale_content).contains("毛毡猫窝"));
        assertEquals(View.VISIBLE, store.findViewById(R.id.rl_pic).getVisibility());

        // The two popups switch on the official-only filter and a sort; the first three names then
        // follow the chosen order.
        store.findViewById(R.id.ll_official_goods).performClick();
        inPopup(R.id.ll_all_type2).performClick();
        store.findViewById(R.id.ll_rank).performClick();
        inPopup(R.id.ll_all_type3).performClick();
        TestServer.await(() -> texts(grid, R.id.tv_sale_content).subList(0, 3).equals(Arrays.asList("豆腐猫砂 6L", "膨润土猫砂 10kg", "冻干猫粮 1.5kg")));
        assertEquals("只看官方商品", text(store.getWindow().getDecorView(), R.id.tv_official_goods_name));

        // A click reported at position 3, id 1, opens details for g5.
        grid.performItemClick(null, 3, 1);
        assertEquals(map("goodsId", "g5"), started(store, ProductDetailsActivity.class).getSerializableExtra("data"));
    }

    @Test
    public void J99_viewGoodsInStockSoldOutAndFromTheOfficialShop() {
        logInSample();
        // Details of an in-stock goods fill its sales, stock, price labels, city, seller name,
        // cart button text and review count.
        ProductDetailsActivity d = open(ProductDetailsActivity.class, map("goodsId", "g6"));
        await(d, R.id.tv_product_detail_title, "毛毡猫窝");
        View v = d.getWindow().getDecorView();
        assertEquals(Arrays.asList("已售 7", "库存 5", "59.00", "￥10.00", "浙江省杭州市", "橘座", "加入购物车", "1"),
                Arrays.asList(text(v, R.id.tv_product_detail_sale), text(v, R.id.tv_product_detail_lave), text(v, R.id.tv_price),
                        text(v, R.id.tv_fprice), text(v, R.id.tv_city), text(v, R.id.tv_detail_name),
                        text(v, R.id.tv_product_detail_msg), text(v, R.id.tv_product_detail_comment_num)));

        // A sold-out goods shows the stock warning on a button that can't be clicked.
        ProductDetailsActivity soldOut = open(ProductDetailsActivity.class, map("goodsId", "g3"));
        await(soldOut, R.id.tv_product_detail_msg, "库存不足");
        assertFalse(soldOut.findViewById(R.id.tv_product_detail_msg).isClickable());

        // With isGf set, the cart bar and buy button are hidden and the sales block is gone.
        ProductDetailsActivity official = open(ProductDetailsActivity.class, map("goodsId", "g5", "isGf", "yes"));
        await(official, R.id.tv_product_detail_title, "膨润土猫砂 10kg");
        assertEquals(View.INVISIBLE, official.findViewById(R.id.ll_product_detail_car).getVisibility());
        assertEquals(View.INVISIBLE, official.findViewById(R.id.tv_product_detail_msg).getVisibility());
        assertEquals("official goods hide sold and stock", View.GONE, official.findViewById(R.id.ll_save_num_info).getVisibility());

        // A removed goods only shows a toast, and tapping the seller head then starts nothing.
        ProductDetailsActivity gone = open(ProductDetailsActivity.class, map("goodsId", "g-gone"));
        awaitToast("该商品已下架");
        gone.findViewById(R.id.iv_detail_head).performClick();
        assertNull("no seller to open", shadowOf(gone).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J100_collectAndUncollectGoods() {
        TestServer.newUser("pass1234");
        // Collecting flips the visible icon and puts g6 first in the server's collection; a second
        // tap removes it and empties the list.
        ProductDetailsActivity d = open(ProductDetailsActivity.class, map("goodsId", "g6"));
        await(d, R.id.tv_product_detail_title, "毛毡猫窝");
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_no_collect).getVisibility());
        d.findViewById(R.id.ll_collect).performClick();
        awaitToast("收藏成功");
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_collect).getVisibility());
        List<MyCollectModel> mine = (List<MyCollectModel>) call(cb -> bill().getMyCollect(cb, null, 1)).getResult();
        assertEquals("g6", mine.get(0).getId());

        d.findViewById(R.id.ll_collect).performClick();
        awaitToast("取消收藏成功");
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_no_collect).getVisibility());
        assertTrue(((List<MyCollectModel>) call(cb -> bill().getMyCollect(cb, null, 1)).getResult()).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J101_buyCatLitterAtTheOfficialShop() {
        TestServer.newUser("pass1234");
        // The address and coupon are seeded first so checkout has both.
        call(cb -> bill().addReceiveAddress(cb, null, "收件人", "13912345678", "南京东路 1 号", "310000", "310100"));
        call(cb -> bill().addMyCoupon(cb, null, "SHOP-LITTER"));
        GfShopActivity shop = open(GfShopActivity.class);
        ListView lv = list(shop, R.id.lv_refresh);
        TestServer.await(() -> texts(lv, R.id.tv_collect_content).contains("膨润土猫砂 10kg"));
        // The row is found by the index of its name among the rows.
        View litter = rows(lv).get(texts(lv, R.id.tv_collect_content).indexOf("膨润土猫砂 10kg"));
        // Two plus taps show ￥90.0 in the bar holding the billing button; this label has one
        // decimal, unlike the cart's two.
        litter.findViewById(R.id.tv_add_num).performClick();
        litter.findViewById(R.id.tv_add_num).performClick();
        View bar = (View) shop.findViewById(R.id.tv_billing).getParent();
        assertEquals("￥90.0", text(bar, R.id.tv_price));
        // Setting 3 through the popup updates the count badge; empty input is refused.
        litter.findViewById(R.id.tv_goods_num).performClick();
        ((EditText) inPopup(R.id.et_money)).setText("");
        inPopup(R.id.tv_change_confirm).performClick();
        assertEquals("请输入商品数量", ShadowToast.getTextOfLatestToast());
        ((EditText) inPopup(R.id.et_money)).setText("3");
        inPopup(R.id.tv_change_confirm).performClick();
        assertEquals("3", text(shop.getWindow().getDecorView(), R.id.tv_gf_num));

        // Billing starts at 150.0, and after the address label loads the coupon lowers it to
        // 130.0.
        shop.findViewById(R.id.tv_billing).performClick();
        BillingActivity billing = next(shop, BillingActivity.class);
        assertEquals("￥150.0", text(billing.getWindow().getDecorView(), R.id.tv_goods_all_price));
        ListView goods = list(billing, R.id.lv_buy_goods);
        TestServer.await(() -> !text(inList(goods, R.id.tv_receive_phone), R.id.tv_receive_phone).isEmpty());
        rows(goods).get(0).findViewById(R.id.ll_coupon).performClick();
        ListView coupons = (ListView) inPopup(R.id.lv_coupon);
        assertEquals(Arrays.asList("猫砂红包", "不使用优惠券"), texts(coupons, R.id.tv_coupon_name));
        rows(coupons).get(0).findViewById(R.id.ll_billing_coupon).performClick();
        inPopup(R.id.tv_change_confirm).performClick();
        assertEquals("￥130.0", text(billing.getWindow().getDecorView(), R.id.tv_goods_all_price));

        // Sending opens the counter with type "1" and 130.00, and the shop count drops back to 0.
        billing.findViewById(R.id.tv_send_order).performClick();
        HashMap<String, Object> order = (HashMap<String, Object>) started(billing, CounterActivity.class).getSerializableExtra("data");
        assertEquals("1", order.get("type_ym"));
        assertEquals("130.00", order.get("paymoney"));
        await(shop, R.id.tv_gf_num, "0");
        assertEquals("130.00", toPay((String) order.get("orderIds")));
        // Billing again from the same shop is checked through the data extra of the started intent
        // rather than by building the activity.
        shop.findViewById(R.id.tv_billing).performClick();
        HashMap<String, Object> again = (HashMap<String, Object>) started(shop, BillingActivity.class).getSerializableExtra("data");
        assertEquals("the coupons are loaded anew, not twice", 1, ((List<?>) again.get("tempCoupon")).size());
    }

    @Test
    public void J102_addGoodsToTheCart() {
        TestServer.newUser("pass1234");
        // Tapping the sold-out button only repeats the stock toast.
        ProductDetailsActivity soldOut = open(ProductDetailsActivity.class, map("goodsId", "g3"));
        await(soldOut, R.id.tv_product_detail_msg, "库存不足");
        soldOut.findViewById(R.id.tv_product_detail_msg).performClick();
        awaitToast("库存不足");

        // Adding g6 shows 1 on the cart badge and the server cart holds one; the cart button then
        // opens the cart screen.
        ProductDetailsActivity d = open(ProductDetailsActivity.class, map("goodsId", "g6"));
        await(d, R.id.tv_product_detail_msg, "加入购物车");
        d.findViewById(R.id.tv_product_detail_msg).performClick();
        awaitToast("已加入购物车");
        assertEquals("1", text(d.getWindow().getDecorView(), R.id.tv_product_detail_car_num));
        assertEquals(Arrays.asList("毛毡猫窝x1"), cart());
        d.findViewById(R.id.ll_product_detail_car).performClick();
        started(d, ShoppingCarActivity.class);
    }

    @Test
    public void J103_readGoodsReviews() {
        logInSample();
        ProductDetailsActivity d = open(ProductDetailsActivity.class, map("goodsId", "g1"));
        await(d, R.id.tv_product_detail_title, "冻干猫粮 1.5kg");
        // The reviews page opens from the review row; waiting for one known review makes sure the
        // list has loaded before positions are compared.
        d.findViewById(R.id.ll_product_detail_comment).performClick();
        ProduceCommentActivity reviews = next(d, ProduceCommentActivity.class);
        ListView lv = list(reviews, R.id.lv_goods_comment);
        TestServer.await(() -> texts(lv, R.id.tv_comment_content).contains("猫很爱吃，回购"));
        List<String> shown = texts(lv, R.id.tv_comment_content);
        assertTrue("newest first", shown.indexOf("冻干颗粒大小合适") < shown.indexOf("猫很爱吃，回购"));

        // Goods g4 has no reviews, so its page toasts that there is no data.
        open(ProduceCommentActivity.class, "g4");
        awaitToast("暂无数据");
    }

    @Test
    public void J104_reportGoodsAndDeleteMyGoods() {
        TestServer.newUser("pass1234");
        // On another user's goods the sheet hides delete; the first report succeeds and a second
        // is refused.
        ProductDetailsActivity others = open(ProductDetailsActivity.class, map("goodsId", "g6"));
        await(others, R.id.tv_product_detail_title, "毛毡猫窝");
        others.findViewById(R.id.ll_product_detail_more).performClick();
        View sheet = ShadowAlertDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.ll_delete).getVisibility());
        sheet.findViewById(R.id.ll_report).performClick();
        awaitToast("举报成功");
        sheet.findViewById(R.id.ll_report).performClick();
        awaitToast("您已经举报过该商品");

        // The seller of g9 sees delete, which asks for confirmation, closes the page and leaves
        // the goods reported as off the shelf.
        TestServer.logIn("13800000105", "shop10105");
        ProductDetailsActivity mine = open(ProductDetailsActivity.class, map("goodsId", "g9"));
        await(mine, R.id.tv_product_detail_title, "猫咪饮水机");
        mine.findViewById(R.id.ll_product_detail_more).performClick();
        ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_delete).performClick();
        assertEquals("确定删除吗？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        awaitToast("删除成功");
        assertTrue(mine.isFinishing());
        assertEquals("该商品已下架", call(cb -> bill().getGoodsDetail(cb, null, "g9")).getMsg());

        // The official account deletes a goods from the sale tab of its personal page, after which
        // g10 is reported off the shelf.
        TestServer.logIn("13800000000", "official2024");
        PerCenterHomeActivity page = open(PerCenterHomeActivity.class, map("personId", "8aaae4d7-9644-4088-a92e-b57199a2f469", "type", "2"));
        page.findViewById(R.id.tv_sale).performClick();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.ll_sale).findViewById(R.id.rv_common);
        List<RecyclerView.ViewHolder> sale = new ArrayList<>();
        // Each poll binds every adapter position into a new holder. Item types without tv_title
        // keep a null slot so list indices line up with adapter positions. The poll repeats until
        // the wanted title shows.
        TestServer.await(() -> {
            sale.clear();
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
                rv.getAdapter().bindViewHolder(h, i);
                sale.add(h.itemView.findViewById(R.id.tv_title) == null ? null : h);
            }
            return sale.stream().anyMatch(h -> h != null && "官方样品猫抓柱".equals(text(h.itemView, R.id.tv_title)));
        });
        // The delete button of that bound holder is tapped, raising its own confirm dialog.
        sale.stream().filter(h -> h != null && "官方样品猫抓柱".equals(text(h.itemView, R.id.tv_title))).findFirst().get()
                .itemView.findViewById(R.id.tv_delete).performClick();
        assertEquals("是否确认删除？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        awaitToast("删除成功");
        assertEquals("该商品已下架", call(cb -> bill().getGoodsDetail(cb, null, "g10")).getMsg());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J105_myCollection() {
        TestServer.newUser("pass1234");
        // An empty collection toasts no data.
        MyCollectActivity empty = open(MyCollectActivity.class);
        awaitToast("暂无数据");
        call(cb -> bill().collectGoods(cb, null, "g6"));
        call(cb -> bill().collectGoods(cb, null, "g2"));
        MyCollectActivity collect = open(MyCollectActivity.class);
        ListView lv = list(collect, R.id.lv_contacts_black);
        // The newest collection shows first, so g2 sits above g6 and row 1 opens g6.
        TestServer.await(() -> texts(lv, R.id.tv_collect_content).equals(Arrays.asList("手工逗猫棒", "毛毡猫窝")));
        tapRow(lv, 1);
        assertEquals(map("goodsId", "g6"), started(collect, ProductDetailsActivity.class).getSerializableExtra("data"));

        ArrayList<View> buttons = new ArrayList<>(); // the row's swipe menu button is the last "删除"
        // Unlike rows(), this reads the child the list has laid out, past its headers, so the tap
        // reaches the swipe menu of the first data row, g2.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewsWithText(buttons, "删除", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick();
        // Only g6 remains, in both the list and the server.
        TestServer.await(() -> texts(lv, R.id.tv_collect_content).equals(Arrays.asList("毛毡猫窝")));
        List<MyCollectModel> left = (List<MyCollectModel>) call(cb -> bill().getMyCollect(cb, null, 1)).getResult();
        assertEquals("g6", left.get(0).getId());
        assertEquals(1, left.size());
    }

    @Test
    public void J105_deleteTwoCollectionsBeforeTheFirstAnswer() {
        TestServer.newUser("pass1234");
        call(cb -> bill().collectGoods(cb, null, "g6"));
        call(cb -> bill().collectGoods(cb, null, "g2"));
        MyCollectActivity collect = open(MyCollectActivity.class);
        ListView lv = list(collect, R.id.lv_contacts_black);
        // Both rows must be laid out before their buttons are looked up.
        TestServer.await(() -> texts(lv, R.id.tv_collect_content).size() == 2);
        for (int i = 0; i < 2; i++) { // both rows' "删除" are tapped before either answer comes back
            ArrayList<View> buttons = new ArrayList<>();
            lv.getChildAt(lv.getHeaderViewsCount() + i).findViewsWithText(buttons, "删除", View.FIND_VIEWS_WITH_TEXT);
            buttons.get(buttons.size() - 1).performClick();
        }
        // Passes only when both rows are gone, whichever answer arrives first.
        TestServer.await(() -> texts(lv, R.id.tv_collect_content).isEmpty());
    }
}
