/*
 * Drives the in-store pay counter through Robolectric against the test server. An order is built
 * either through the coupon form or straight from the bill's offlineBalance call, opened in
 * CounterActivity, and checked out with a chosen pay way. Balance and points payment is followed
 * to the end: remaining balance, score and the order's pay state. Each other pay way is followed
 * only until PayOrderActivity hands off, after which the order must still owe its full amount. The
 * settle rule and the helpers imported from TestServer and ShopJobsTest are shared by every test
 * here.
 */
package com.zalbezo.maoquan.activity.circle;

import static com.zalbezo.maoquan.TestServer.balance;
import static com.zalbezo.maoquan.TestServer.call;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.bill;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.inList;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.list;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.text;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.toPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.model.OfflineCouponModel;
import com.zalbezo.maoquan.model.OrderPayModel;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zalbezo.maoquan.model.YLPayModel;
import com.zalbezo.maoquan.util.PayOrderActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Payment at the counter (J110–J113): balance and points for real, the outside services as stand-ins that leave the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopPayTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** The counter as OfflineStoreCouponActivity opens it, for a new in-store order of amount at the café. */
    static HashMap<String, Object> offlineOrder(String amount) {
        // Store id "10003" with an empty coupon argument; the returned OfflineCouponModel supplies
        // the order number, price, id and ygcount that the counter reads from its extras.
        OfflineCouponModel o = (OfflineCouponModel) call(cb -> bill().offlineBalance(cb, null, amount, "", "10003")).getResult();
        HashMap<String, Object> m = new HashMap<>();
        m.put("code", o.getOrderno());
        m.put("paymoney", o.getOrderprice());
        m.put("orderIds", o.getOrderid());
        // type_ym is fixed at "2" for every order built here.
        m.put("type_ym", "2");
        m.put("ygcount", o.getYgcount());
        return m;
    }

    /**
     * Reads the amount label from the whole window, so the text includes its prefix, as in the
     * "实付金额： ¥ 60.00" form asserted below.
     */
    static String payMoney(CounterActivity counter) {
        return text(counter.getWindow().getDecorView(), R.id.tv_pay_money);
    }

    /** Picks the payway row and checks out: the intent PayOrderActivity gets. */
    static Intent payWith(int way, HashMap<String, Object> order) {
        // way is the view id of a payway row. It must be clicked before tv_jiesuan, because
        // checkout without a pay way only shows a toast, as J110 checks.
        CounterActivity counter = open(CounterActivity.class, order);
        counter.findViewById(way).performClick();
        counter.findViewById(R.id.tv_jiesuan).performClick();
        // Ties the hand-off to this order: the OrderPayModel extra must carry the same orderIds
        // the counter was given.
        Intent pay = started(counter, PayOrderActivity.class);
        assertEquals(order.get("orderIds"), ((OrderPayModel) pay.getSerializableExtra("data")).getOrderid());
        return pay;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J110_payWithBalanceAndPoints() {
        TestServer.logIn("13800000104", "shop10104");
        // Typing 60 into the amount field inside the list and tapping tv_refuse makes the form
        // start the counter. Its data extra is kept for the final check, and the counter is built
        // from that real intent.
        OfflineStoreCouponActivity form = open(OfflineStoreCouponActivity.class, "10003");
        ListView lv = list(form, R.id.lv_offline_store);
        EditText amount = (EditText) inList(lv, R.id.et_cat_name);
        amount.setText("60");
        form.findViewById(R.id.tv_refuse).performClick();
        Intent toCounter = started(form, CounterActivity.class);
        HashMap<String, Object> order = (HashMap<String, Object>) toCounter.getSerializableExtra("data");
        CounterActivity counter = Robolectric.buildActivity(CounterActivity.class, toCounter).setup().get();
        // Waits for the points line to load: points worth ¥40.00 against ¥60 due. With neither
        // switch on, the amount stays 60.00 and checkout asks for a pay way.
        ShopJobsTest.await(counter, R.id.tv_jf, "积分抵扣 ( 价值：￥40.00)");
        assertEquals("实付金额： ¥ 60.00", payMoney(counter));
        assertEquals(View.VISIBLE, counter.findViewById(R.id.ll_no_yuer_pay).getVisibility());
        counter.findViewById(R.id.tv_jiesuan).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Worked amounts: 60 − 40 points = 20, then the balance switch covers the remaining 20.
        // The counter shows 0.00 and hides the pay-way rows.
        counter.findViewById(R.id.iv_jf_switch).performClick();
        assertEquals("实付金额： ¥ 20.00", payMoney(counter));
        counter.findViewById(R.id.iv_push_switch).performClick();
        assertEquals("实付金额： ¥ 0.00", payMoney(counter));
        assertEquals(View.GONE, counter.findViewById(R.id.ll_show_pay_way).getVisibility());
        // With nothing left to pay, checkout finishes the counter without any outside pay way.
        // Afterwards the form is cleared, the balance is 30.00, the score is 0 and the order reads
        // as paid.
        counter.findViewById(R.id.tv_jiesuan).performClick();
        TestServer.await(counter::isFinishing);
        assertEquals("the form starts again", "", amount.getText().toString());
        assertEquals("30.00", balance());
        assertEquals("0", ((UserRankModel) call(cb -> bill().getUserRank(cb, null)).getResult()).getScore());
        assertEquals("订单已支付", toPay((String) order.get("orderIds")));
    }

    @Test
    public void J111_alipayAnswersUnpaid() {
        TestServer.newUser("pass1234");
        HashMap<String, Object> order = offlineOrder("25");
        // The ll_zfb_pay path: PayOrderActivity finishes on its own and broadcasts the FAIL
        // action, and the order still owes 25.00.
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, payWith(R.id.ll_zfb_pay, order)).setup().get();
        TestServer.await(pay::isFinishing);
        assertTrue(ShopJobsTest.broadcasts().contains("com.zalbezo.maoquan.activity.PayOrderActivity FAIL"));
        assertEquals("25.00", toPay((String) order.get("orderIds")));
    }

    @Test
    public void J112_wechatPayGetsThePayRequestAndNothingComesBack() {
        TestServer.newUser("pass1234");
        HashMap<String, Object> order = offlineOrder("25");
        // A one-slot array lets the anonymous IWXAPI hand back the PayReq it receives.
        // ZYApplication.api is swapped for it and set back to stand in finally, so a failing
        // assert cannot leak it into later tests.
        PayReq[] sent = new PayReq[1];
        IWXAPI stand = ZYApplication.api;
        ZYApplication.api = new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                sent[0] = req;
                return false;
            }
        };
        try {
            PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, payWith(R.id.ll_wechat_pay, order)).setup().get();
            // Waits only until a request arrives, then checks prepayId and packageValue.
            // PayOrderActivity stays open because no answer is ever delivered to it.
            TestServer.await(() -> sent[0] != null);
            assertTrue(sent[0].prepayId.startsWith("PAY"));
            assertEquals("Sign=WXPay", sent[0].packageValue);
            assertFalse(pay.isFinishing());
        } finally {
            ZYApplication.api = stand;
        }
        // Checked after api is restored: the order is still unpaid at 25.00.
        assertEquals("25.00", toPay((String) order.get("orderIds")));
    }

    @Test
    public void J113_unionPayShowsTheBankFormAndReportsUnpaid() {
        TestServer.newUser("pass1234");
        HashMap<String, Object> order = offlineOrder("25");
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, payWith(R.id.ll_yl_pay, order)).setup().get();
        // The ll_yl_pay path starts YLWebActivity with a YLPayModel for the same 25.00, whose HTML
        // must show the amount.
        Intent web = started(pay, YLWebActivity.class);
        YLPayModel form = (YLPayModel) web.getSerializableExtra("data");
        assertEquals("25.00", form.getPayprice());
        assertTrue(form.getShtmltext().contains("银联支付 ￥25.00"));
        ActivityController<YLWebActivity> page = Robolectric.buildActivity(YLWebActivity.class, web).setup();
        // After the web page is paused, PayOrderActivity is expected to finish and broadcast FAIL,
        // and the order still owes 25.00.
        page.pause();
        TestServer.await(pay::isFinishing);
        assertTrue(ShopJobsTest.broadcasts().contains("com.zalbezo.maoquan.activity.PayOrderActivity FAIL"));
        assertEquals("25.00", toPay((String) order.get("orderIds")));
    }
}
