/*
 * Exercises the wallet, coupon and points screens end to end. Each test logs in a fresh or seeded
 * account through TestServer, opens activities, and clicks views or popup items. It then waits
 * with TestServer.await or awaitToast for the asynchronous reply before asserting on views,
 * started intents, or server state read back through ProtocolBill. rows() reads what a
 * pull-to-refresh list renders by asking its adapter for each row view. records() and balance()
 * check effects on the server apart from the UI. Assertions on particular titles and amounts
 * depend on the data the seeded accounts hold.
 */
package com.zalbezo.maoquan.activity.user;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.balance;
import static com.zalbezo.maoquan.TestServer.inPopup;
import static com.zalbezo.maoquan.TestServer.next;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.circle.CounterActivity;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CouponModel;
import com.zalbezo.maoquan.model.WalletRecordModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Wallet, points and coupons (J135–J142), through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** The text of view textId in each row the list shows. */
    static List<String> rows(PullToRefreshListView list, int textId) {
        // The pull-to-refresh widget wraps a plain ListView, and the rows live in that inner view.
        ListView lv = list.getRefreshableView();
        ListAdapter a = lv.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
        // Unwrapping it makes the indexes cover only the data rows, so header views never reach
        // the findViewById below.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // getView with a null convertView binds a fresh row for every index, so rows do not
            // share recycled views. A row without textId would fail here with a
            // NullPointerException.
            texts.add(((TextView) a.getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static List<WalletRecordModel> records() {
        // Fetches page 1 of the wallet records directly from the server. Callers take get(0) as
        // the entry made by the step they just performed.
        return (List<WalletRecordModel>) TestServer.call(cb -> ProtocolBill.getInstance().getWalletRecord(cb, null, 1)).getResult();
    }

    @Test
    public void J135_walletShowsBalanceAndCouponTabs() {
        TestServer.newUser("pass1234");
        // A brand-new user has no coupons and no balance, so the empty-data toast and 0.00 are
        // expected.
        MyWalletActivity empty = open(MyWalletActivity.class);
        awaitToast("暂无数据");
        // The balance arrives asynchronously, so the test waits for the text rather than reading
        // it once.
        TestServer.await(() -> "0.00".equals(((TextView) empty.findViewById(R.id.tv_ye)).getText().toString()));
        assertFalse("withdraw is disabled at 0", empty.findViewById(R.id.tv_withdraw).isEnabled());

        TestServer.logIn("13800000001", "cat123456");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.lv_coupon);
        // Waits for one known title before reading the other rows, so the later asserts see a
        // filled list.
        TestServer.await(() -> rows(list, R.id.tv_title).contains("猫粮 9 折"));
        assertEquals("128.50", ((TextView) wallet.findViewById(R.id.tv_ye)).getText().toString());
        assertTrue(wallet.findViewById(R.id.tv_withdraw).isEnabled());
        assertTrue(rows(list, R.id.tv_title).contains("新人红包"));
        assertTrue("expired coupons are shown as such", rows(list, R.id.tv_leave_time).contains("已过期"));

        // Switching to the merchant tab reuses the same list. The platform coupon's title must
        // therefore be gone, and the store-name line must appear.
        wallet.findViewById(R.id.tv_business).performClick();
        TestServer.await(() -> rows(list, R.id.tv_title).contains("咖啡馆立减券"));
        assertTrue(rows(list, R.id.tv_store_name).contains("适用商家： 安心宠物医院"));
        assertFalse(rows(list, R.id.tv_title).contains("新人红包"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void J136_rechargeGoesToTheCounter() {
        TestServer.newUser("pass1234");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        wallet.findViewById(R.id.tv_recharge).performClick();
        // Confirming with an empty amount is rejected on the spot with a toast, so no wait is
        // needed.
        inPopup(R.id.tv_change_confirm).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) inPopup(R.id.et_money)).setText("50");
        inPopup(R.id.tv_change_confirm).performClick();
        // The order travels to the counter as a serialized map under the "data" extra. The test
        // expects type_ym "4" for a recharge.
        Intent toCounter = started(wallet, CounterActivity.class);
        HashMap<String, Object> order = (HashMap<String, Object>) toCounter.getSerializableExtra("data");
        assertEquals("4", order.get("type_ym"));
        // Opening the counter with the very intent the wallet started checks that the order code
        // is shown unchanged. It also checks that 50 is formatted with the currency sign and two
        // decimals.
        CounterActivity counter = open(CounterActivity.class, toCounter);
        assertEquals(order.get("code"), ((TextView) counter.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("￥50.00", ((TextView) counter.findViewById(R.id.tv_price)).getText().toString());
        // The balance stays at 0.00 because only the order was created.
        assertEquals("nothing is added before the order is paid", "0.00", balance());
    }

    @Test
    public void J137_withdrawToAlipay() {
        TestServer.logIn("13800000088", "wallet888");
        // The starting balance is read rather than fixed, so the later checks hold whatever the
        // account holds.
        double before = Double.parseDouble(balance());
        MyWalletActivity wallet = open(MyWalletActivity.class);
        TestServer.await(() -> wallet.findViewById(R.id.tv_withdraw).isEnabled());
        wallet.findViewById(R.id.tv_withdraw).performClick();
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class);
        EditText amount = (EditText) withdraw.findViewById(R.id.et_cat_ndame);
        // The hint shows the balance cut to a whole number by the int cast; for example, 128.9
        // appears as 128.
        TestServer.await(() -> ("（余额" + (int) before + "鱼干）").equals(amount.getHint().toString()));

        // Without an account the click is refused locally with a toast.
        withdraw.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et_alipay_account)).setText("fish@example.com");
        ((EditText) withdraw.findViewById(R.id.et_alipay_realname)).setText("余小鱼");
        // 100000 exceeds the balance. The server refuses it, and the screen must stay open.
        amount.setText("100000");
        withdraw.findViewById(R.id.tv_right).performClick();
        awaitToast("余额不足");
        assertFalse(withdraw.isFinishing());

        // A valid 50 succeeds and closes the screen. The server balance must drop by exactly 50,
        // within 0.001. The newest record must be a withdrawal with order type "0" and price
        // "50.00".
        amount.setText("50");
        withdraw.findViewById(R.id.tv_right).performClick();
        awaitToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        assertEquals(before - 50, Double.parseDouble(balance()), 0.001);
        WalletRecordModel record = records().get(0);
        assertEquals("提现到支付宝", record.getTitle());
        assertEquals("0", record.getOrdertype());
        assertEquals("50.00", record.getPayprice());
    }

    @Test
    public void J138_walletRecordsFromTheMenu() {
        TestServer.logIn("13800000001", "cat123456");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // The more icon opens a popup, and inPopup finds the record entry inside it.
        wallet.findViewById(R.id.iv_more).performClick();
        inPopup(R.id.tv_wallet_record).performClick();
        WalletRecordActivity records = next(wallet, WalletRecordActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.lv_wallet_record);
        TestServer.await(() -> rows(list, R.id.tv_yt).contains("充值"));
        List<String> amounts = rows(list, R.id.tv_method);
        // The seeded records are expected with tip income first. The amounts are signed strings,
        // with + for income and - for spending.
        assertEquals("打赏收入", rows(list, R.id.tv_yt).get(0));
        assertTrue(amounts.contains("+100.00"));
        assertTrue(amounts.contains("-19.90"));
    }

    @Test
    public void J139_addCouponByCode() {
        // nanoTime makes the address unique on every run, so the registration cannot clash with an
        // earlier one.
        String mail = "wallet" + System.nanoTime() + "@example.com";
        TestServer.call(cb -> ProtocolBill.getInstance().getCode(cb, null, mail, "1"));
        // Reads the verification code the test server recorded for this address and code type "1".
        String code = TestServer.get().sentCode(mail, "1");
        // The registered user is stored under key_userinfo as the logged-in user, with no login
        // screen involved. This account has no bound phone.
        SPUtil.saveObjectToShare("key_userinfo", TestServer.call(cb -> ProtocolBill.getInstance().register(cb, null, "无手机", mail, "pass1234", code, "", "", "")).getResult());
        MyWalletActivity noPhone = open(MyWalletActivity.class);
        noPhone.findViewById(R.id.iv_more).performClick();
        inPopup(R.id.tv_add_coupon).performClick();
        // Adding a coupon without a phone shows an alert. Its positive button must lead to
        // CenterEditActivity.
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先绑定手机", shadowOf(bind).getMessage().toString());
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(noPhone, CenterEditActivity.class);

        TestServer.newUser("pass1234");
        MyWalletActivity wallet = open(MyWalletActivity.class);
        wallet.findViewById(R.id.iv_more).performClick();
        inPopup(R.id.tv_add_coupon).performClick();
        EditText pwd = (EditText) inPopup(R.id.et_coupon_pwd);
        // tv_food acts as the popup's confirm button. With an empty code it is refused locally
        // with a toast.
        inPopup(R.id.tv_food).performClick();
        assertEquals("请输入优惠券密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("NO-SUCH-CODE");
        inPopup(R.id.tv_food).performClick();
        awaitToast("优惠券密码不存在");

        // A valid code adds the coupon. The wallet list refreshes to show it, and the server's
        // first coupon must have id k7.
        pwd.setText("FISH-P1");
        inPopup(R.id.tv_food).performClick();
        awaitToast("添加成功");
        PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.lv_coupon);
        TestServer.await(() -> rows(list, R.id.tv_title).contains("鱼干红包"));
        @SuppressWarnings("unchecked")
        List<CouponModel> mine = (List<CouponModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMyCoupon(cb, null, 1, "1")).getResult();
        assertEquals("k7", mine.get(0).getId());
    }

    @Test
    public void J140_couponListTabsAndSwipe() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = open(HomeMActivity.class);
        home.findViewById(R.id.tv_my_coupon).performClick();
        CouponActivity coupons = next(home, CouponActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) coupons.findViewById(R.id.lv_coupon);
        TestServer.await(() -> rows(list, R.id.tv_title).contains("新人红包"));

        // A leftward stroke from x 400 to 100 switches to the merchant tab, and its check mark
        // becomes visible. The stroke back from 100 to 400 returns to the platform tab.
        swipe(list.getRefreshableView(), 400, 100);
        TestServer.await(() -> rows(list, R.id.tv_title).contains("洗护 88 折"));
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.iv_business_check).getVisibility());
        swipe(list.getRefreshableView(), 100, 400);
        TestServer.await(() -> rows(list, R.id.tv_title).contains("新人红包"));
        coupons.findViewById(R.id.tv_business).performClick();
        TestServer.await(() -> rows(list, R.id.tv_title).contains("咖啡馆立减券"));
    }

    /** A quick horizontal stroke across the view, as a finger makes it. */
    static void swipe(View view, float fromX, float toX) {
        // The three events share the down time t and are 20 ms apart. They stay at y 200 and use
        // meta state 0, so the list sees one continuous horizontal gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void J141_exchangePointsForFish() {
        TestServer.newUser("pass1234");
        // A new user is below the 5000-point threshold, so the click only shows a toast and opens
        // no popup.
        CenterEditActivity poor = open(CenterEditActivity.class);
        poor.findViewById(R.id.tv_integral_exchange).performClick();
        assertEquals("您的积分未达到5000，无法兑换", ShadowToast.getTextOfLatestToast());

        UserModel user = TestServer.logIn("13800000088", "wallet888");
        double score = Double.parseDouble(user.getScore());
        double fish = Double.parseDouble(balance());
        CenterEditActivity edit = open(CenterEditActivity.class);
        TextView points = (TextView) edit.findViewById(R.id.tv_integral_num);
        edit.findViewById(R.id.tv_integral_exchange).performClick();
        inPopup(R.id.tv_change_confirm).performClick();
        // An exchange costs 2000 points. The expected text is the double formatted by string
        // concatenation; for example, a score of 6000 gives "4000.0", so the view must show the
        // same form.
        TestServer.await(() -> ("" + (score - 2000)).equals(points.getText().toString()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("兑换成功"));
        UserModel after = (UserModel) TestServer.call(cb -> ProtocolBill.getInstance().getUserInfo(cb, null, user.getUserid())).getResult();
        assertEquals(score - 2000, Double.parseDouble(after.getScore()), 0.001);
        // The same exchange must add 20 to the balance and log a points-exchange record as the
        // newest entry.
        assertEquals(fish + 20, Double.parseDouble(balance()), 0.001);
        assertEquals("积分兑换", records().get(0).getTitle());
    }

    @Test
    public void J142_pointsPageAndRules() {
        UserModel user = TestServer.logIn("13800000001", "cat123456");
        // PerEditActivity reads the user from the "data" extra, so the logged-in user is passed
        // in.
        PerEditActivity profile = open(PerEditActivity.class, new Intent().putExtra("data", user));
        profile.findViewById(R.id.ll_edit_integral).performClick();
        IntegealInfoActivity points = next(profile, IntegealInfoActivity.class);
        assertEquals("积分", ((TextView) points.findViewById(R.id.tv_title)).getText().toString());
        points.findViewById(R.id.tv_right).performClick();
        IntegralActivity rules = next(points, IntegralActivity.class);
        assertTrue(((TextView) rules.findViewById(R.id.tv_integral_rules)).getText().toString().contains("积分满5000可兑换"));

        // The same points page must also be reachable from CenterEditActivity.
        CenterEditActivity edit = open(CenterEditActivity.class);
        edit.findViewById(R.id.ll_edit_integral).performClick();
        next(edit, IntegealInfoActivity.class);
    }
}
