/*
 * Drives the order screens through a whole trade: the buyer's and seller's order lists, then
 * cancelling, receiving, rating, shipping, tracking, refunds and rights protection. Each step is
 * checked on screen and again in the server's stored order. Most tests copy a template order from
 * OrderDesk onto fresh users. They then reach the order's row through orderRow, tap one of its
 * buttons, and pick up the started screen with next. The asserted status codes trace the order's
 * life: "1" unpaid, "2" and "3" before and after shipping, "4" received, "7" rated, "9" cancelled,
 * and "5", "6", "10" and "11" along a refund.
 */
package com.zalbezo.maoquan.order;

import static com.zalbezo.maoquan.TestServer.as;
import static com.zalbezo.maoquan.TestServer.awaitToastShown;
import static com.zalbezo.maoquan.TestServer.balance;
import static com.zalbezo.maoquan.TestServer.confirm;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.circle.ApplyRefundActivity;
import com.zalbezo.maoquan.activity.circle.CommiteWuliuActivity;
import com.zalbezo.maoquan.activity.circle.LogisticsActivity;
import com.zalbezo.maoquan.activity.circle.LookRefundActivity;
import com.zalbezo.maoquan.activity.circle.RefuseActivity;
import com.zalbezo.maoquan.activity.user.EvalutionOrderActivity;
import com.zalbezo.maoquan.activity.user.ManageAddressActivity;
import com.zalbezo.maoquan.activity.user.OrderActivity;
import com.zalbezo.maoquan.activity.user.OrderDetailActivity;
import com.zalbezo.maoquan.activity.user.WeiQuanActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CreateOrderModel;
import com.zalbezo.maoquan.model.GoodsDetailModel;
import com.zalbezo.maoquan.model.ManageAddressModel;
import com.zalbezo.maoquan.model.OrderDetailModel;
import com.zalbezo.maoquan.model.OrderModel;
import com.zalbezo.maoquan.model.ProductCommentModel;
import com.zalbezo.maoquan.model.RefundDetailModel;
import com.zalbezo.maoquan.model.ShopingCarDetailModel;
import com.zalbezo.stubserver.OrderDesk;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Rule;
import org.junit.rules.TestRule;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    // ---- helpers of the Order* tests ----

    /** Builds the next screen started of this class, as Android would; fails if none was started. */
    static <T extends Activity> T next(Class<T> screen) {
        // Intents started before the wanted one are popped and dropped, so screens must be asked
        // for in the order they were started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(screen.getName())) {
                // The screen is built from the intent that was actually started, so it receives
                // the same extras as in the app.
                return Robolectric.buildActivity(screen, i).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Clicks a view and expects this toast at once (a check of the form, no request). */
    static void slip(Activity a, int id, String text) {
        // The toast record is reset first, so a toast left by an earlier step cannot satisfy the
        // check.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static UserModel sample() {
        // This account already owns stored orders and addresses; the list tests read rows such as
        // b8, b2 and s10 from it.
        return TestServer.logIn("13800000001", "cat123456");
    }

    static UserModel fresh() {
        // Each call creates a new user, who starts with no orders and no addresses.
        return TestServer.newUser("order123");
    }

    /** A fresh buyer's unpaid order of one goods, made at checkout from the cart: its id. */
    @SuppressWarnings("unchecked")
    static String checkout(String goodsId) {
        fresh();
        ProtocolBill bill = ProtocolBill.getInstance();
        // An address is stored first so that its id can be passed to commitOrder.
        result(cb -> bill.addReceiveAddress(cb, null, "收件人", "13912345678", "南京东路 1 号", "310000", "310100"));
        String address = ((List<ManageAddressModel>) result(cb -> bill.getManageAddress(cb, null, 1))).get(0).getId();
        result(cb -> bill.addShoppingCar(cb, null, goodsId));
        String cart = ((ShopingCarDetailModel) result(cb -> bill.getShoppingCarList(cb, null))).getTrolleylist().get(0).getId();
        // commitOrder takes parallel arrays with one entry per cart line. Here that is one cart
        // id, one goods id and two blank strings, and the id of the first order created is
        // returned.
        return ((CreateOrderModel) result(cb -> bill.commitOrder(cb, null, address, new String[]{cart}, new String[]{goodsId},
                new String[]{""}, new String[]{""}))).getResult().get(0).getId();
    }

    /** Picks a courier from the list the server sends (tap on tv_kd_company). */
    static void courier(Activity a, int index) {
        a.findViewById(R.id.tv_kd_company).performClick();
        // A ProgressDialog is also an AlertDialog, so it is ruled out; only the courier list, once
        // showing, takes the click.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // As the shipping tests assert, index 0 stores shunfeng (顺丰速运) and index 3 stores yunda.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Waits until the last request is answered (its progress dialog closed). */
    static void settle() {
        // A null latest dialog also counts as settled, so this returns at once when no dialog has
        // ever been shown.
        TestServer.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The number of rows of a list, headers and footers aside. */
    static int count(ListView lv) {
        // This returns zero while no adapter is set, so polling can start before the first load.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Row k of a list, bound, headers aside. */
    static View item(ListView lv, int k) {
        // getView with a null convert view builds and binds a fresh, detached row on each call.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + k, null, lv);
    }

    /** The position in the order list of order id, once all rows have one of these statuses (none: any). */
    static int find(OrderActivity a, String id, String... statuses) {
        ListView lv = list(a, R.id.lv_buy_sell);
        // A one-element array carries the position out of the lambda, which can capture only
        // effectively final locals.
        int[] at = {-1};
        TestServer.await(() -> {
            // The position is reset on every poll, so a match from an earlier, stale list is not
            // kept.
            at[0] = -1;
            for (int k = 0; k < count(lv); k++) {
                OrderModel o = (OrderModel) lv.getAdapter().getItem(lv.getHeaderViewsCount() + k);
                // Any row with another status fails the poll and keeps it waiting. For example,
                // statuses "4","8" wait until every row is 4 or 8, and passing no statuses accepts
                // any row.
                if (statuses.length > 0 && !Arrays.asList(statuses).contains(o.getStatus())) {
                    return false;
                }
                // If the id appears more than once, the last match wins.
                at[0] = o.getId().equals(id) ? k : at[0];
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    /** The bound row of order id in the list shown. */
    static View row(OrderActivity a, String id, String... statuses) {
        return item(list(a, R.id.lv_buy_sell), find(a, id, statuses));
    }

    /** My orders (a new screen), on the buyer's or the seller's side, at a tab (its view id): the row of order id. */
    static View orderRow(boolean seller, int tab, String id, String... statuses) {
        // This builds a new order screen on each call; the other overload settles the screen's
        // first load before any tab is tapped.
        return orderRow(Robolectric.buildActivity(OrderActivity.class).setup().get(), seller, tab, id, statuses);
    }

    static View orderRow(OrderActivity a, boolean seller, int tab, String id, String... statuses) {
        // The first load is awaited before switching sides, and the switch is awaited before the
        // tab tap.
        settle();
        if (seller) {
            a.findViewById(R.id.ll_type_sell).performClick();
            settle();
        }
        a.findViewById(tab).performClick();
        return row(a, id, statuses);
    }

    static OrderDetailModel detail(String id) {
        return (OrderDetailModel) TestServer.call(cb -> ProtocolBill.getInstance().getOrderDetail(cb, null, id)).getResult();
    }

    /**
     * Waits for TestServer.call and unwraps its result, which the caller casts to the model of
     * that request.
     */
    static Object result(Consumer<ProcotolCallBack> request) {
        return TestServer.call(request).getResult();
    }

    // ---- orders ----

    @Test
    public void J114_myOrdersBothSidesWithTheButtonsOfEachStatus() {
        sample();
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // b8 sits in the fifth buyer tab with status 4 or 8. It shows the status-8 button group
        // and hides the status-4 one.
        View b8 = orderRow(a, false, R.id.ll_all_buy_5, "b8", "4", "8");
        assertEquals("橘座", text(b8, R.id.tv_order_name));
        assertEquals("待评价", text(b8, R.id.tv_order_state));
        assertEquals(View.VISIBLE, b8.findViewById(R.id.ll_buy_state_8).getVisibility());
        assertEquals(View.GONE, b8.findViewById(R.id.ll_buy_state_4).getVisibility());

        View b1 = orderRow(a, false, R.id.ll_all_buy_2, "b1b", "1");
        assertEquals("待付款", text(b1, R.id.tv_order_state));
        assertEquals(View.VISIBLE, b1.findViewById(R.id.ll_buy_state_1).getVisibility());
        assertEquals("43.00", text(b1, R.id.tv_all_fare_price));

        // The seller's fifth tab gathers statuses 5, 6, 10 and 11, and s10 is read from the same
        // list without switching tabs.
        View s5 = orderRow(a, true, R.id.ll_sell_5, "s5c", "5", "6", "10", "11");
        assertEquals("橘座", text(s5, R.id.tv_order_name));
        assertEquals("退款申请中", text(s5, R.id.tv_order_state));
        assertEquals(View.VISIBLE, s5.findViewById(R.id.ll_sell_state_4).getVisibility());
        View s10 = row(a, "s10");
        assertEquals("等待收退货", text(s10, R.id.tv_order_state));
        assertEquals(View.VISIBLE, s10.findViewById(R.id.ll_sell_state_5).getVisibility());

        String made = checkout("g6");
        // An order made at checkout from goods g6 totals "69.00", goods and freight together. It
        // is read from a new order screen.
        assertEquals("goods and freight", "69.00", text(orderRow(false, R.id.ll_all_buy_2, made, "1"), R.id.tv_all_fare_price));
    }

    @Test
    public void J114_aFailedLoadMoreKeepsTheRowsAndTheNextPullRetriesIt() {
        UserModel buyer = fresh();
        // Eleven copies make one full page of ten plus one row on the second page.
        for (int k = 0; k < 11; k++) {
            OrderDesk.copy("b1a", buyer.getUserid(), null);
        }
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView lv = list(a, R.id.lv_buy_sell);
        TestServer.await(() -> count(lv) == 10);
        // as switches the acting user. A user with an unknown id makes the next page request fail.
        UserModel gone = new UserModel(); // the server refuses the next page
        gone.setUserid("no-such-user");
        as(gone);
        a.onPullUpToRefresh(null);
        settle();
        // The failed page leaves the first ten rows untouched.
        assertEquals(10, count(lv));
        as(buyer);
        // Back as the buyer, the same pull fetches the eleventh row, so the failed page is retried
        // rather than skipped.
        a.onPullUpToRefresh(null);
        TestServer.await(() -> count(lv) == 11);
    }

    @Test
    public void J115_orderDetailFromTheListShowsStatusAddressCouponAndLogistics() {
        sample();
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, false, R.id.ll_all_buy_3, "b2", "2");
        ListView lv = list(a, R.id.lv_buy_sell);
        // performItemClick positions include header rows, so the header count is added to find's
        // index.
        int at = lv.getHeaderViewsCount() + find(a, "b2");
        lv.performItemClick(null, at, lv.getAdapter().getItemId(at));
        OrderDetailActivity d = next(OrderDetailActivity.class);
        TestServer.await(() -> "待发货".equals(text(d, R.id.tv_trade)));
        assertTrue(text(d, R.id.tv_address).startsWith("收货信息：林小禾，13800000001，上海市上海市南京西路"));
        assertEquals("橘座", text(d, R.id.tv_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_buy_state_2).getVisibility());
        assertEquals("备注：请包装严实", text(d, R.id.tv_leave_msg));
        LinearLayout coupons = (LinearLayout) d.findViewById(R.id.ll_used_coupons);
        assertEquals(1, coupons.getChildCount());
        // The number of days left varies, so only the shape of the text is matched.
        assertTrue(text(coupons.getChildAt(0), R.id.tv_leave_time).matches("限有\\d+天过期"));
        ListView goods = list(d, R.id.lv_order_detail);
        int first = goods.getHeaderViewsCount();
        goods.performItemClick(null, first, goods.getAdapter().getItemId(first));
        // The detail's only goods line opens the goods screen with goodsId g3 in its data map.
        assertEquals("its only goods opens", "g3", ((HashMap<?, ?>) shadowOf(d).getNextStartedActivity().getSerializableExtra("data")).get("goodsId"));

        OrderDetailActivity shipped = open(OrderDetailActivity.class, "b3a");
        // b3a is a shipped order, and its detail shows the logistics block with the latest
        // tracking message.
        TestServer.await(() -> "待收货".equals(text(shipped, R.id.tv_trade)));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.ll_logic_message).getVisibility());
        assertEquals("快件已到达上海转运中心", text(shipped, R.id.tv_message));
    }

    @Test
    public void J116_buyerCancelsAnUnpaidOrder() {
        UserModel seller = fresh();
        UserModel buyer = fresh();
        // The test acts as the buyer until as switches to the seller, who then sees the same
        // order.
        String id = OrderDesk.copy("b1a", buyer.getUserid(), seller.getUserid());
        View row = orderRow(false, R.id.ll_all_buy_2, id, "1");
        row.findViewById(R.id.tv_order_item_1_1).performClick();
        confirm("是否取消订单？");
        awaitToastShown("订单已取消");
        // Cancelling sets status "9", which the seller's first tab shows as 买家已取消.
        assertEquals("9", detail(id).getStatus());
        as(seller);
        OrderActivity sold = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals("买家已取消", text(orderRow(sold, true, R.id.ll_sell_1, id), R.id.tv_order_state));
    }

    @Test
    public void J117_confirmReceiptOfAnOfficialShopOrderEarnsPoints() {
        UserModel buyer = fresh();
        String id = OrderDesk.copy("b3g", buyer.getUserid(), null);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, false, R.id.ll_all_buy_4, id, "3").findViewById(R.id.tv_order_item_3_1).performClick();
        confirm("是否确认收货？");
        // The points popup appears only after the confirm request replies, so it is polled for.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("128", text(pop.getContentView(), R.id.tv_score_s));
        assertEquals("购买官方商品", text(pop.getContentView(), R.id.tv_content));
        pop.dismiss();
        // The detail screen starts after the popup and receives the order id as its data extra.
        assertEquals(id, next(OrderDetailActivity.class).getIntent().getSerializableExtra("data"));
        assertEquals("4", detail(id).getStatus());
        UserModel me = (UserModel) result(cb -> ProtocolBill.getInstance().getUserInfo(cb, null, buyer.getUserid()));
        // Receiving this order moves it to "4" and raises the buyer's score to the 128 points
        // shown in the popup.
        assertEquals("128", me.getScore());
    }

    @Test
    public void J127_rateAnOrderReachesTheGoodsReviews() {
        String id = checkout("g6");
        // The order is set to status "4" on the server, skipping payment and shipping, so it
        // appears in the fifth buyer tab.
        OrderDesk.set(id, "status", "4");
        String goods = OrderDesk.ownGoods(id);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, false, R.id.ll_all_buy_5, id, "4", "8").findViewById(R.id.tv_order_item_4_2).performClick();
        EvalutionOrderActivity e = next(EvalutionOrderActivity.class);
        ListView lv = list(e, R.id.lv_evaluation);
        TestServer.await(() -> count(lv) == 1);
        // Submitting with no rating is refused with a prompt.
        slip(e, R.id.tv_right, "请评价该订单所有商品");
        View item = item(lv, 0);
        assertEquals("￥69.00", text(item, R.id.tv_all_price));
        ((RatingBar) item.findViewById(R.id.rb_start)).setRating(4);
        ((EditText) item.findViewById(R.id.et_evaluation)).setText("结实耐抓");
        e.findViewById(R.id.tv_right).performClick();
        awaitToastShown("评价成功");
        assertTrue(e.isFinishing());
        // Rating sets status "7". The text becomes the goods' first review, and the single 4-star
        // rating gives a grade of "4.0".
        assertEquals("7", detail(id).getStatus());
        @SuppressWarnings("unchecked")
        List<ProductCommentModel> reviews = (List<ProductCommentModel>) result(cb -> ProtocolBill.getInstance().getGoodsComment(cb, null, goods, 1));
        assertEquals("结实耐抓", reviews.get(0).getContent());
        assertEquals("4.0", ((GoodsDetailModel) result(cb -> ProtocolBill.getInstance().getGoodsDetail(cb, null, goods))).getGrade());
    }

    // ---- shipping ----

    @Test
    public void J118_sellerShipsWithCourierAndNumber() {
        UserModel seller = fresh();
        String id = OrderDesk.copy("s2a", null, seller.getUserid());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // s2a awaits shipment (status "2"), and its ship button opens the logistics form.
        orderRow(a, true, R.id.ll_sell_3, id, "2").findViewById(R.id.tv_sell_item_2_2).performClick();
        CommiteWuliuActivity w = next(CommiteWuliuActivity.class);
        assertEquals("发货物流提交：", text(w, R.id.tv_wuliu_msg));
        slip(w, R.id.tv_right, "请填写物流单号，或者输入物流信息");
        courier(w, 0);
        assertEquals("顺丰速运", text(w, R.id.tv_kd_company));
        // The tracking number is built from the copy's id, so each copy stores its own value.
        type(w, R.id.et_kd_num, "SF" + id.substring(0, 8));
        w.findViewById(R.id.tv_right).performClick();
        awaitToastShown("发货成功");
        assertTrue(w.isFinishing());
        OrderDetailModel o = detail(id);
        assertEquals("3", o.getStatus());
        assertEquals("shunfeng", o.getLogistictcode());
        // The shipping record joins the courier name and the number after a fixed prefix.
        assertEquals("卖家已发货，顺丰速运 SF" + id.substring(0, 8), o.getLogistic().getContext());
        assertEquals("待收货", text(orderRow(a, true, R.id.ll_sell_4, id, "3"), R.id.tv_order_state));
    }

    @Test
    public void J119_sellerChangesShippingInfoToFreeText() {
        UserModel seller = fresh();
        String id = OrderDesk.copy("s3a", null, seller.getUserid());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // A shipped order's change button opens the same form, and filling only the free-text
        // reason is enough.
        orderRow(a, true, R.id.ll_sell_4, id, "3").findViewById(R.id.tv_sell_item_3_0).performClick();
        CommiteWuliuActivity w = next(CommiteWuliuActivity.class);
        slip(w, R.id.tv_right, "请填写物流单号，或者输入物流信息");
        type(w, R.id.et_reason, "改为同城闪送，今晚送达");
        w.findViewById(R.id.tv_right).performClick();
        awaitToastShown("物流信息修改成功");
        OrderDetailModel o = detail(id);
        assertEquals("3", o.getStatus());
        // The free-text path stores type "2" and keeps status "3".
        assertEquals("2", o.getType());
        assertEquals("改为同城闪送，今晚送达", o.getLogistictremarks());
    }

    @Test
    public void J120_trackLogisticsOfAShippedOrder() {
        UserModel buyer = fresh();
        String id = OrderDesk.copy("b3a", buyer.getUserid(), null);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, false, R.id.ll_all_buy_4, id, "3").findViewById(R.id.tv_order_item_3_2).performClick();
        LogisticsActivity l = next(LogisticsActivity.class);
        ListView lv = list(l, R.id.lv_logistics);
        // Three tracking rows load: the courier and number come first, and the shipping record
        // comes last.
        TestServer.await(() -> count(lv) == 3);
        assertEquals("物流公司：shunfeng，单号：SF1001", text(item(lv, 0), R.id.tv_msg_2));
        assertEquals("快件已到达上海转运中心", text(item(lv, 1), R.id.tv_msg_1));
        assertEquals("卖家已发货，顺丰速运 SF1001", text(item(lv, 2), R.id.tv_msg_2));
    }

    // ---- refunds ----

    @Test
    public void J121_buyerAppliesForARefund() {
        UserModel buyer = fresh();
        String id = OrderDesk.copy("b4a", buyer.getUserid(), null);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, false, R.id.ll_all_buy_5, id, "4", "8").findViewById(R.id.tv_order_item_4_1).performClick();
        ApplyRefundActivity r = next(ApplyRefundActivity.class);
        slip(r, R.id.tv_refuse, "请输入退款原因");
        type(r, R.id.et_reason, "收到时已经压坏");
        r.findViewById(R.id.tv_refuse).performClick();
        awaitToastShown("退款申请已提交");
        assertTrue(r.isFinishing());
        // A refund request sets status "5" and creates a refund record with status "0" that holds
        // the reason.
        assertEquals("5", detail(id).getStatus());
        RefundDetailModel refund = (RefundDetailModel) result(cb -> ProtocolBill.getInstance().getRefundDetail(cb, null, id));
        assertEquals("0", refund.getStatus());
        assertEquals("收到时已经压坏", refund.getContent());
    }

    @Test
    public void J122_sellerReviewsTheRefundRequest() {
        UserModel seller = fresh();
        String id = OrderDesk.copy("s5c", null, seller.getUserid());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, true, R.id.ll_sell_5, id, "5", "6", "10", "11").findViewById(R.id.tv_sell_item_4_1).performClick();
        LookRefundActivity look = next(LookRefundActivity.class);
        ListView lv = list(look, R.id.lv_refund);
        TestServer.await(() -> count(lv) == 1);
        assertEquals("与描述不符", text(item(lv, 0), R.id.tv_send_msg));
        assertEquals(View.VISIBLE, look.findViewById(R.id.tv_look_agree).getVisibility());
        look.findViewById(R.id.tv_look_refuse).performClick();
        // The refuse button only opens RefuseActivity with the order id; the status stays "5".
        assertEquals(id, next(RefuseActivity.class).getIntent().getSerializableExtra("data"));
        assertEquals("5", detail(id).getStatus());
    }

    @Test
    public void J123_sellerAcceptsTheRefundWithAReturnAddress() {
        UserModel seller = fresh();
        String id = OrderDesk.copy("s5a", null, seller.getUserid());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, true, R.id.ll_sell_5, id, "5", "6", "10", "11").findViewById(R.id.tv_sell_item_4_1).performClick();
        LookRefundActivity look = next(LookRefundActivity.class);
        TestServer.await(() -> count(list(look, R.id.lv_refund)) == 1);
        look.findViewById(R.id.tv_look_agree).performClick();
        CommiteWuliuActivity w = next(CommiteWuliuActivity.class);
        assertEquals("接受退货申请", text(w, R.id.tv_title));
        // The accept form will not submit until a return address is chosen.
        slip(w, R.id.tv_right, "请选择退货地址");
        // The address is added on the server after the form is open; the picker's list is loaded
        // only when it opens.
        TestServer.call(cb -> ProtocolBill.getInstance().addReceiveAddress(cb, null, "店长", "13912345678", "滨江区江南大道 1 号", "330000", "330100"));
        w.findViewById(R.id.ll_head_billing).performClick();
        ManageAddressActivity m = next(ManageAddressActivity.class);
        ListView addresses = (ListView) m.findViewById(R.id.lv_contacts_black);
        TestServer.await(() -> addresses.getAdapter().getCount() == 1);
        // Picking the only row closes the address screen and fills the form.
        addresses.performItemClick(null, 0, 0);
        TestServer.await(() -> "滨江区江南大道 1 号".equals(text(w, R.id.tv_receive_address)));
        assertTrue(m.isFinishing());
        w.findViewById(R.id.tv_right).performClick();
        awaitToastShown("已同意退货");
        ListView rows = list(look, R.id.lv_refund);
        // The refund screen gains a second row carrying the return address.
        TestServer.await(() -> count(rows) == 2);
        assertEquals("滨江区江南大道 1 号", text(item(rows, 1), R.id.tv_accept_address));
        assertEquals("an answered request offers no answer", View.GONE, look.findViewById(R.id.tv_look_agree).getVisibility());
        assertEquals("6", detail(id).getStatus());
        RefundDetailModel refund = (RefundDetailModel) result(cb -> ProtocolBill.getInstance().getRefundDetail(cb, null, id));
        // Accepting sets the order to "6" and the refund record to "1", which stores the address
        // as remarks and the address's phone as mobile.
        assertEquals("1", refund.getStatus());
        assertEquals("滨江区江南大道 1 号", refund.getRemarks());
        assertEquals("13912345678", refund.getMobile());
    }

    @Test
    public void J124_sellerRefusesTheRefund() {
        UserModel buyer = fresh();
        UserModel seller = fresh();
        String id = OrderDesk.copy("s5b", buyer.getUserid(), seller.getUserid());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The seller was created last and acts first; the buyer side is checked only after as.
        orderRow(a, true, R.id.ll_sell_5, id, "5", "6", "10", "11").findViewById(R.id.tv_sell_item_4_3).performClick();
        RefuseActivity r = next(RefuseActivity.class);
        slip(r, R.id.tv_refuse, "请输入拒绝原因");
        type(r, R.id.et_reason, "商品已拆封使用");
        r.findViewById(R.id.tv_refuse).performClick();
        awaitToastShown("已拒绝退款");
        assertTrue(r.isFinishing());
        assertEquals("商品已拆封使用", ((RefundDetailModel) result(cb -> ProtocolBill.getInstance().getRefundDetail(cb, null, id))).getRemarks());
        as(buyer);
        View bought = orderRow(false, R.id.ll_all_buy_5, id, "4", "8");
        // After the refusal, the buyer's row shows the status-8 button group, as b8 does in the
        // list test.
        assertEquals(View.VISIBLE, bought.findViewById(R.id.ll_buy_state_8).getVisibility());
    }

    @Test
    public void J125_buyerSendsBackTheReturnedGoods() {
        UserModel buyer = fresh();
        String id = OrderDesk.copy("b6", buyer.getUserid(), null);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, false, R.id.ll_all_buy_1, id).findViewById(R.id.tv_order_item_5_1).performClick();
        CommiteWuliuActivity w = next(CommiteWuliuActivity.class);
        // For a buyer's return shipment the address block is hidden, and only courier and number
        // are asked for.
        assertEquals(View.GONE, w.findViewById(R.id.ll_head_billing).getVisibility());
        slip(w, R.id.tv_right, "请填写物流单号，或者输入物流信息");
        courier(w, 3);
        type(w, R.id.et_kd_num, "YD" + id.substring(0, 8));
        w.findViewById(R.id.tv_right).performClick();
        awaitToastShown("退货物流已提交");
        OrderDetailModel o = detail(id);
        // Submitting sets status "10" and stores yunda with the number.
        assertEquals("10", o.getStatus());
        assertEquals("yunda", o.getLogistictcode());
        assertEquals("YD" + id.substring(0, 8), o.getLogistictno());
    }

    @Test
    public void J126_sellerConfirmsTheReturnedGoodsAndTheBuyerIsRefunded() {
        UserModel buyer = fresh();
        UserModel seller = fresh();
        String id = OrderDesk.copy("s10", buyer.getUserid(), seller.getUserid());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orderRow(a, true, R.id.ll_sell_5, id, "5", "6", "10", "11").findViewById(R.id.tv_sell_item_5_2).performClick();
        confirm("是否确认收货？");
        awaitToastShown("确认收货成功，货款已退还买家");
        assertEquals(id, next(OrderDetailActivity.class).getIntent().getSerializableExtra("data"));
        assertEquals("11", detail(id).getStatus());
        as(buyer);
        // Confirming the returned goods sets status "11" and leaves the buyer a balance of
        // "25.90".
        assertEquals("25.90", balance());
    }

    @Test
    public void J128_sellerAppliesForRightsProtection() {
        UserModel seller = fresh();
        String id = OrderDesk.copy("s7", null, seller.getUserid());
        HashMap<String, String> data = new HashMap<>();
        data.put("orderId", id);
        // isBuyer is the string "0", and the order id travels in the same map.
        data.put("isBuyer", "0");
        WeiQuanActivity w = open(WeiQuanActivity.class, data);
        // The goods block fills asynchronously, and one child means the order's single goods has
        // loaded.
        TestServer.await(() -> ((LinearLayout) w.findViewById(R.id.ll_store_goods)).getChildCount() == 1);
        assertEquals("手工逗猫棒", text(w, R.id.tv_shopping_content));
        slip(w, R.id.tv_commit, "请输入申请原因");
        type(w, R.id.et_put_reason, "买家确认收货后恶意差评");
        type(w, R.id.et_put_phone, "13912340000");
        w.findViewById(R.id.tv_commit).performClick();
        awaitToastShown("维权申请已提交");
        assertTrue(w.isFinishing());
        // OrderDesk's raw weiquan field is checked, because the claim is stored as text that
        // contains the reason.
        assertTrue(OrderDesk.field(id, "weiquan").contains("买家确认收货后恶意差评"));
    }
}
