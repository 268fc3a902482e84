/*
 * Drives the shopping cart screen and the checkout that follows it under Robolectric. Each test
 * seeds the user's cart and coupons through direct server calls, then taps real views. The list
 * and text helpers come from ShopJobsTest. After the UI acts, the test reads the server-side cart
 * back with cart(), so each check covers both what the screen shows and what the server kept.
 * openCart opens the activity and waits for the store rows in the given order; goods and total
 * then read views inside it.
 */
package com.zalbezo.maoquan.activity.circle;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.call;
import static com.zalbezo.maoquan.TestServer.inPopup;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.bill;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.cart;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.list;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.rows;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.text;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.texts;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.toPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.user.CenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The cart and checkout (J106–J109). */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** A view of goods g of store s in the cart as it shows now. */
    static View goods(ListView lv, int s, int g, int id) {
        // Walks store row s, then its ll_store_goods container, then child g. For example, s = 1,
        // g = 0 in J107 picks the first goods of the second store. The store row comes from
        // rows(), so the tests click the returned view to reach the listeners the adapter set for
        // that goods.
        return ((ViewGroup) rows(lv).get(s).findViewById(R.id.ll_store_goods)).getChildAt(g).findViewById(id);
    }

    /**
     * Reads the total label from the whole window, trimmed, e.g. "￥118.00".
     */
    static String total(Activity car) {
        return text(car.getWindow().getDecorView(), R.id.tv_price);
    }

    /**
     * The one-element array hands the opened activity back to the caller alongside the returned
     * list. The wait passes only when the store names match the given stores exactly and in order,
     * so a cart with an extra or missing store never satisfies it.
     */
    static ListView openCart(ShoppingCarActivity[] car, String... stores) {
        car[0] = open(ShoppingCarActivity.class);
        ListView lv = list(car[0], R.id.lv_order_item);
        TestServer.await(() -> texts(lv, R.id.tv_store_name).equals(Arrays.asList(stores)));
        return lv;
    }

    @Test
    public void J106_changeCartQuantities() {
        TestServer.newUser("pass1234");
        call(cb -> bill().addShoppingCar(cb, null, "g6"));
        ShoppingCarActivity[] car = new ShoppingCarActivity[1];
        ListView lv = openCart(car, "橘座");
        // Ticking the only goods makes the total count its one unit at 59.00.
        goods(lv, 0, 0, R.id.ll_goods).performClick();
        assertEquals("￥59.00", total(car[0]));
        // One tap on plus asks the server to change the count; once the success toast arrives, 2 ×
        // 59.00 gives 118.00.
        goods(lv, 0, 0, R.id.tv_add_num).performClick();
        awaitToast("修改成功");
        // Passing the same id to text() works because View.findViewById also matches the view it
        // is called on.
        assertEquals("2", text(goods(lv, 0, 0, R.id.tv_goods_num), R.id.tv_goods_num));
        assertEquals("￥118.00", total(car[0]));

        // Tapping the count opens an edit popup; an empty entry is checked at once with no wait,
        // while the other entries need the server's toast.
        goods(lv, 0, 0, R.id.tv_goods_num).performClick();
        ((EditText) inPopup(R.id.et_money)).setText("");
        inPopup(R.id.tv_change_confirm).performClick();
        assertEquals("请输入商品数量", ShadowToast.getTextOfLatestToast());
        ((EditText) inPopup(R.id.et_money)).setText("9");
        inPopup(R.id.tv_change_confirm).performClick();
        awaitToast("库存不足");
        ((EditText) inPopup(R.id.et_money)).setText("3");
        inPopup(R.id.tv_change_confirm).performClick();
        awaitToast("修改成功");
        assertEquals("￥177.00", total(car[0]));
        // Minus brings the count back to 2, and the server cart must agree.
        goods(lv, 0, 0, R.id.tv_reduce_num).performClick();
        TestServer.await(() -> "2".equals(text(goods(lv, 0, 0, R.id.tv_goods_num), R.id.tv_goods_num)));
        assertEquals(Arrays.asList("毛毡猫窝x2"), cart());
    }

    @Test
    public void J107_deleteCartItems() {
        TestServer.newUser("pass1234");
        call(cb -> bill().addShoppingCar(cb, null, "g6"));
        call(cb -> bill().addShoppingCar(cb, null, "g2"));
        ShoppingCarActivity[] car = new ShoppingCarActivity[1];
        ListView lv = openCart(car, "橘座", "年糕妈妈");
        // Deleting with nothing ticked only shows a prompt.
        car[0].findViewById(R.id.tv_right).performClick();
        assertEquals("请选择需要删除的商品", ShadowToast.getTextOfLatestToast());

        // Ticks the one goods of the second store, so the delete removes that store's row and
        // leaves the first store; the total falls to 0.00 because nothing is left ticked.
        goods(lv, 1, 0, R.id.ll_goods).performClick();
        car[0].findViewById(R.id.tv_right).performClick();
        awaitToast("删除成功");
        assertEquals(Arrays.asList("橘座"), texts(lv, R.id.tv_store_name));
        assertEquals("￥0.00", total(car[0]));
        // The delete must also send the cart-count broadcast.
        assertTrue(ShopJobsTest.broadcasts().contains("com.zalbezo.maoquan.activity.order.ShoppingcarCount"));
        assertEquals(Arrays.asList("毛毡猫窝x1"), cart());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J108_checkOutTheCart() {
        TestServer.newUser("pass1234");
        // The coupon is added on the server before the goods so checkout can offer it for the
        // first store.
        call(cb -> bill().addMyCoupon(cb, null, "SHOP-CART"));
        call(cb -> bill().addShoppingCar(cb, null, "g5"));
        call(cb -> bill().addShoppingCar(cb, null, "g6"));
        ShoppingCarActivity[] car = new ShoppingCarActivity[1];
        openCart(car, "猫圈官方", "橘座");
        // Billing with nothing ticked only prompts; select-all then ticks both stores.
        car[0].findViewById(R.id.tv_billing).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        car[0].findViewById(R.id.ll_sel_all).performClick();
        car[0].findViewById(R.id.tv_billing).performClick();
        // The cart only records the intent it started, so the billing activity is built by hand
        // from that intent; both goods together total 119.00.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, started(car[0], BillingActivity.class)).setup().get();
        ShopJobsTest.await(billing, R.id.tv_goods_all_price, "￥119.00");
        // Sending is blocked until an address exists.
        billing.findViewById(R.id.tv_send_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // The address is added on the server, then the broadcast tells the open billing screen to
        // reload it; the wait watches the phone label in a header or footer of the goods list.
        call(cb -> bill().addReceiveAddress(cb, null, "收件人", "13912345678", "南京东路 1 号", "310000", "310100"));
        billing.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.circle.SetDefaultAddress"));
        ListView lv = list(billing, R.id.lv_buy_goods);
        TestServer.await(() -> "13912345678".equals(text(ShopJobsTest.inList(lv, R.id.tv_receive_phone), R.id.tv_receive_phone)));
        // Row 1 is the second store, which has no usable coupon; row 0 opens the coupon popup, and
        // confirming with nothing chosen is refused.
        rows(lv).get(1).findViewById(R.id.ll_coupon).performClick();
        assertEquals("您没有可用的优惠券", ShadowToast.getTextOfLatestToast());
        rows(lv).get(0).findViewById(R.id.ll_coupon).performClick();
        inPopup(R.id.tv_change_confirm).performClick();
        assertEquals("请选择使用的优惠券", ShadowToast.getTextOfLatestToast());
        rows(lv).get(0).findViewById(R.id.ll_coupon).performClick();
        // The popup lists the one coupon plus a final opt-out row; picking the coupon and
        // confirming takes 5.00 off, 119.00 to 114.00.
        ListView coupons = (ListView) inPopup(R.id.lv_coupon);
        assertEquals(Arrays.asList("官方 9 折券", "不使用优惠券"), texts(coupons, R.id.tv_coupon_name));
        rows(coupons).get(0).findViewById(R.id.ll_billing_coupon).performClick();
        inPopup(R.id.tv_change_confirm).performClick();
        ShopJobsTest.await(billing, R.id.tv_goods_all_price, "￥114.00");
        // Picking the opt-out row applies without the confirm button and restores 119.00; choosing
        // the coupon again and confirming brings back 114.00.
        rows(lv).get(0).findViewById(R.id.ll_coupon).performClick();
        rows((ListView) inPopup(R.id.lv_coupon)).get(1).findViewById(R.id.ll_billing_coupon).performClick();
        ShopJobsTest.await(billing, R.id.tv_goods_all_price, "￥119.00");
        rows(lv).get(0).findViewById(R.id.ll_coupon).performClick();
        rows((ListView) inPopup(R.id.lv_coupon)).get(0).findViewById(R.id.ll_billing_coupon).performClick();
        inPopup(R.id.tv_change_confirm).performClick();
        ShopJobsTest.await(billing, R.id.tv_goods_all_price, "￥114.00");

        // Sending opens the counter with type "1" and the paid amount; one order id per store
        // gives two ids, and the server asks the same 114.00 for them.
        billing.findViewById(R.id.tv_send_order).performClick();
        HashMap<String, Object> order = (HashMap<String, Object>) started(billing, CounterActivity.class).getSerializableExtra("data");
        assertEquals("1", order.get("type_ym"));
        assertEquals("114.00", order.get("paymoney"));
        assertEquals(2, ((String) order.get("orderIds")).split(",").length);
        assertEquals("114.00", toPay((String) order.get("orderIds")));
        // The cart is emptied, billing finishes, and the cart screen reloads to an empty, unticked
        // state.
        assertEquals(Collections.emptyList(), cart());
        assertTrue(billing.isFinishing());
        TestServer.await(() -> "￥0.00".equals(total(car[0])) && rows(list(car[0], R.id.lv_order_item)).isEmpty());
        assertFalse("the reloaded cart has nothing ticked", car[0].findViewById(R.id.ll_sel_all).isSelected());
    }

    @Test
    public void J109_theCartTicksGoodsAndOpensTheSeller() {
        // The sample account already holds goods from two stores, with two goods in the first.
        ShopJobsTest.logInSample();
        ShoppingCarActivity[] car = new ShoppingCarActivity[1];
        ListView lv = openCart(car, "橘座", "猫圈官方");
        assertEquals(Arrays.asList("毛毡猫窝", "猫抓板"), Arrays.asList(text(goods(lv, 0, 0, R.id.tv_goods_title), R.id.tv_goods_title),
                text(goods(lv, 0, 1, R.id.tv_goods_title), R.id.tv_goods_title)));
        // Ticking only the first goods gives a total of 118.00.
        goods(lv, 0, 0, R.id.ll_goods).performClick();
        assertEquals("￥118.00", total(car[0]));
        // Tapping a store name opens the seller's center page with type "2".
        rows(lv).get(1).findViewById(R.id.tv_store_name).performClick();
        assertEquals(ShopJobsTest.map("personId", "8aaae4d7-9644-4088-a92e-b57199a2f469", "type", "2"),
                started(car[0], CenterActivity.class).getSerializableExtra("data"));
    }
}
