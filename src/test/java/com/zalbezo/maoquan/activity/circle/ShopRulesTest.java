/*
 * Checks the rules behind the shop screens, each on its own: the cart total as stores and goods
 * are ticked, and the price after a coupon. It also covers the counter's amount as the balance and
 * points switches move, and how paying by balance and points settles a reward, a recharge and a
 * goods order. The UI tests open real activities through TestServer.open and read labels. The last
 * test goes straight through the bill methods and reads back balance, score and order state.
 * Helpers are shared with ShopCartTest, ShopJobsTest and ShopPayTest.
 */
package com.zalbezo.maoquan.activity.circle;

import static com.zalbezo.maoquan.TestServer.balance;
import static com.zalbezo.maoquan.TestServer.call;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.activity.circle.ShopCartTest.goods;
import static com.zalbezo.maoquan.activity.circle.ShopCartTest.total;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.bill;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.inList;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.list;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.rows;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.tapRow;
import static com.zalbezo.maoquan.activity.circle.ShopJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.model.ChongZhiYGModel;
import com.zalbezo.maoquan.model.GfBuyOrderModel;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.model.OrderDetailModel;
import com.zalbezo.maoquan.model.RewardModel;
import com.zalbezo.maoquan.model.UserRankModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The rules the shop's jobs rest on: the cart's total, coupon discounts, the counter's amount, paying each kind of order. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void cartTotalIsTheTickedGoodsOfTickedStores() {
        ShopJobsTest.logInSample();
        ShoppingCarActivity[] car = new ShoppingCarActivity[1];
        // The cart opens with the two named stores. rows index 1 is the second store, whose ticked
        // goods total ¥128.00.
        ListView lv = ShopCartTest.openCart(car, "橘座", "猫圈官方");
        rows(lv).get(1).findViewById(R.id.iv_store_sel).performClick();
        assertEquals("￥128.00", total(car[0]));
        // Ticking the first store's second goods adds 35: 128 + 35 = 163.
        goods(lv, 0, 1, R.id.ll_goods).performClick();
        assertEquals("￥163.00", total(car[0]));
        // Select-all gives 2 × 59 + 35 + 128 = 281. Unticking the first store's first goods
        // removes 2 × 59 = 118, back to 163, and select-all must no longer show as selected.
        car[0].findViewById(R.id.ll_sel_all).performClick();
        assertEquals("all: 2 × 59 + 35 + 128", "￥281.00", total(car[0]));
        goods(lv, 0, 0, R.id.ll_goods).performClick();
        assertEquals("￥163.00", total(car[0]));
        assertEquals(false, car[0].findViewById(R.id.ll_sel_all).isSelected());
        // Two taps on the first store's tick leave that store wholly unticked, so only the second
        // store's 128 remains.
        rows(lv).get(0).findViewById(R.id.iv_store_sel).performClick();
        rows(lv).get(0).findViewById(R.id.iv_store_sel).performClick();
        assertEquals("￥128.00", total(car[0]));
    }

    /** The amount to pay at a store after typing amount and tapping its first coupon. */
    static String withCoupon(String store, String amount) {
        // Waits for the rows before typing, because the amount field lives inside the list. The
        // price is read from the list's tv_price after tapping row 0.
        OfflineStoreCouponActivity pay = open(OfflineStoreCouponActivity.class, store);
        ListView lv = list(pay, R.id.lv_offline_store);
        TestServer.await(() -> !rows(lv).isEmpty());
        ((EditText) inList(lv, R.id.et_cat_name)).setText(amount);
        tapRow(lv, 0);
        return text(inList(lv, R.id.tv_price), R.id.tv_price);
    }

    @Test
    public void couponDiscountsAndTheFullMinusThreshold() {
        ShopJobsTest.logInSample();
        // Worked coupons: the type 3 coupon at 10004 gives 100 × 8.8 / 10 = 88. The type 4 coupon
        // at 10003 takes 5 off once the amount reaches 30, so 40 becomes 35.
        assertEquals("type 3: × 8.8 / 10", "￥88.00", withCoupon("10004", "100"));
        assertEquals("type 4: minus 5 from 30 up", "￥35.00", withCoupon("10003", "40"));
        // Toasts are reset so the latest toast can only come from this try. At 20 the amount is
        // below the threshold, so the price stays 20.00 and the coupon is refused.
        ShadowToast.reset();
        assertEquals("￥20.00", withCoupon("10003", "20"));
        assertEquals("不能使用此优惠券", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the counter's extras by hand with orderIds "none". The amount logic is then driven
     * only by paymoney, ygcount, score and level.
     */
    static CounterActivity counter(String paymoney, String yg, String score, String level) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("code", "MD1");
        m.put("orderIds", "none");
        m.put("paymoney", paymoney);
        m.put("ygcount", yg);
        m.put("score", score);
        m.put("level", level);
        return open(CounterActivity.class, m);
    }

    @Test
    public void counterAmountFollowsTheBalanceAndPointsSwitches() {
        // 5000 points show as worth ¥50.00. With the balance on, 100 − 30 = 70; with points on
        // too, 100 − 50 − 30 = 20; with the balance off again, 100 − 50 = 50.
        CounterActivity c = counter("100", "30.00", "5000", "3");
        ShopJobsTest.await(c, R.id.tv_jf, "积分抵扣 ( 价值：￥50.00)");
        c.findViewById(R.id.iv_push_switch).performClick();
        assertEquals("balance 30 first", "实付金额： ¥ 70.00", ShopPayTest.payMoney(c));
        c.findViewById(R.id.iv_jf_switch).performClick();
        assertEquals("points worth 50, then the balance", "实付金额： ¥ 20.00", ShopPayTest.payMoney(c));
        c.findViewById(R.id.iv_push_switch).performClick();
        assertEquals("实付金额： ¥ 50.00", ShopPayTest.payMoney(c));

        // A ygcount of 150 against 100 due shows ll_yuer_pay instead of ll_no_yuer_pay. Level 1
        // hides the points row.
        CounterActivity rich = counter("100", "150.00", "5000", "1");
        assertEquals("a balance above the price is a way to pay", View.VISIBLE, rich.findViewById(R.id.ll_yuer_pay).getVisibility());
        assertEquals(View.GONE, rich.findViewById(R.id.ll_no_yuer_pay).getVisibility());
        assertEquals("points only from level 2", View.GONE, rich.findViewById(R.id.ll_jf_pay).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payingByBalanceAndPointsCompletesEachKindOfOrder() {
        TestServer.logIn("13800000106", "shop10106");
        // The reward order of 30 to "10105" is refused by the first call with the
        // insufficient-balance message. With the second and third arguments changed to "1" and
        // "0.5", the same order goes through, leaving balance 0.00 and score 4000.
        RewardModel reward = (RewardModel) call(cb -> bill().rewardShowfield(cb, null, "10105", "30")).getResult();
        assertEquals("余额不足", call(cb -> bill().getPayNoByOrderCodeWithYg(cb, null, reward.getOrderid(), "0", "0", "1", "20.00", "0", "30", "4", "0")).getMsg());
        call(cb -> bill().getPayNoByOrderCodeWithYg(cb, null, reward.getOrderid(), "1", "0.5", "1", "20.00", "0", "30", "4", "0"));
        assertEquals("0.00", balance());
        assertEquals("4000", ((UserRankModel) call(cb -> bill().getUserRank(cb, null)).getResult()).getScore());

        // The recharge order for 10 is paid with "0.00" passed in the balance position, and the
        // balance rises to 10.00.
        ChongZhiYGModel recharge = (ChongZhiYGModel) call(cb -> bill().rechargeMoney(cb, null, "10")).getResult();
        call(cb -> bill().getPayNoByOrderCodeWithYg(cb, null, recharge.getOrderid(), "1", "1", "1", "0.00", "0", "10", "4", "0"));
        assertEquals("a recharge adds to the balance", "10.00", balance());

        // A goods order needs an address, so one is added and the first from page 1 of
        // getManageAddress is used. Goods g4 cost 39.00, and paying with the 10.00 balance leaves
        // 0.00 and order status "2".
        call(cb -> bill().addReceiveAddress(cb, null, "收件人", "13912345678", "南京东路 1 号", "310000", "310100"));
        String address = ((List<ManageAddressModel>) call(cb -> bill().getManageAddress(cb, null, 1)).getResult()).get(0).getId();
        GfBuyOrderModel goods = (GfBuyOrderModel) call(cb -> bill().createGfOrder(cb, null, address, "", "", "", new String[]{"g4"}, new String[]{"1"})).getResult();
        assertEquals("39.00", goods.getAllpaymoney());
        call(cb -> bill().getPayNoByOrderCodeWithYg(cb, null, goods.getOrderid(), "1", "1", "1", "10.00", "0", "39", "4", "0"));
        assertEquals("0.00", balance());
        assertEquals("paid goods wait for shipment (待发货)", "2",
                ((OrderDetailModel) call(cb -> bill().getOrderDetail(cb, null, goods.getOrderid())).getResult()).getStatus());

        // Logging in as the reward's recipient account shows the 30 reached that balance.
        TestServer.logIn("13800000105", "shop10105");
        assertEquals("a reward reaches the author", "30.00", balance());
    }
}
