/*
 * Checks what a tapped push notification opens, how a screen already in front takes a second push,
 * and how the share dialogs of feed cards, show cards and goods behave. tap sends the broadcast
 * that a notification tap produces and runs the main looper. It returns the started intent, which
 * screen reduces to a class name and takenInFront checks against the manifest's singleTop launch
 * mode. open builds a screen to the resumed state and lets its requests settle, so the assertions
 * after it see loaded data. The feed and show tests share shareCard, but each must first open the
 * share dialog itself.
 */
package com.zalbezo.maoquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.cat.CatThingsActivity;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.message.MessageActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.user.CouponActivity;
import com.zalbezo.maoquan.activity.user.MyWalletActivity;
import com.zalbezo.maoquan.activity.user.OrderActivity;
import com.zalbezo.maoquan.activity.user.ProductDetailsActivity;
import com.zalbezo.maoquan.model.HomeItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Push taps (J143–J148) as JPush delivers them to MyReceiver, and card / goods shares (J149–J151). */
@RunWith(RobolectricTestRunner.class)
public class HomePushShareTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** Delivers a tapped notification with this extra JSON, as JPush does; returns the screen it starts. */
    static Intent tap(String json) {
        // The receiver gets the push as a broadcast, so it runs only once the main looper is idled
        // below. Until then no activity has been started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, json));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity pops the queue, so each tap consumes the one intent its push
        // started and a later tap sees only its own.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A push with no screen to open starts nothing, and tap returns null. The flag check runs
        // only when something started.
        if (next != null) {
            // Masking the flags with NEW_TASK|CLEAR_TOP and comparing against the same value fails
            // if either flag is missing, while other flags are ignored.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        return next;
    }

    static String screen(Intent i) {
        // Null passes through, so a test can compare "nothing started" against null with a plain
        // assertEquals.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The push's screen, already in front, takes the push itself (singleTop) instead of being rebuilt from its empty intent. */
    static void takenInFront(Intent i) throws Exception {
        // Only the manifest entry is checked here; each test checks through views or dialogs
        // whether the open screen reacts to the new push. The intent must not be null, or
        // getComponent throws.
        assertEquals(screen(i) + " is singleTop", ActivityInfo.LAUNCH_SINGLE_TOP,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist before
        // the settle step.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        HomeJobsTest.settle();
        return a;
    }

    @Test
    public void J143_messagePushOpensMessagesAndClosesTheRest() throws Exception {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = HomeJobsTest.openHome();
        // The extra carries an id but no type, so nothing opens and tap returns null.
        assertEquals("nothing opens without a type", null, tap("{\"id\":\"1\"}"));
        // Type "1" opens the message list, and the home screen that was open is asserted to be
        // finishing.
        Intent messages = tap("{\"type\":\"1\"}");
        assertEquals(MessageActivity.class.getName(), screen(messages));
        assertTrue(home.isFinishing());
        MessageActivity front = open(MessageActivity.class, messages);
        // Type "6" maps to the same message screen, which is now in front, so that screen must
        // stay alive.
        Intent again = tap("{\"type\":\"6\"}");
        assertEquals(MessageActivity.class.getName(), screen(again));
        assertFalse("already in front: kept", front.isFinishing());
        takenInFront(again);
    }

    @Test
    public void J144_orderPushOpensTheBuyerOrSellerSide() throws Exception {
        TestServer.logIn("13800000001", "cat123456");
        HomeJobsTest.openHome();
        Intent orders = tap("{\"type\":\"2\"}");
        assertEquals(OrderActivity.class.getName(), screen(orders));
        // For type "2" the data extra is a HashMap whose isBuyer entry equals Boolean true, not
        // the string "true".
        assertEquals(true, ((HashMap<?, ?>) orders.getSerializableExtra("data")).get("isBuyer"));
        OrderActivity front = open(OrderActivity.class, orders);
        assertTrue(front.findViewById(R.id.ll_type_buy).isSelected());
        // Type "3" targets the seller side of the same order screen. The tab switch shows only
        // after the settle step.
        takenInFront(tap("{\"type\":\"3\"}"));
        HomeJobsTest.settle();
        assertTrue("in front: switched to the seller side", front.findViewById(R.id.ll_type_sell).isSelected());
    }

    @Test
    public void J145_couponPushOpensCoupons() throws Exception {
        TestServer.logIn("13800000001", "cat123456");
        HomeJobsTest.openHome();
        Intent coupons = tap("{\"type\":\"4\"}");
        assertEquals(CouponActivity.class.getName(), screen(coupons));
        open(CouponActivity.class, coupons);
        // The count of shown dialogs serves as a request count; the assertion below expects
        // exactly one more after the second coupon push.
        int requests = ShadowDialog.getShownDialogs().size();
        Intent again = tap("{\"type\":\"4\"}");
        assertEquals(CouponActivity.class.getName(), screen(again));
        takenInFront(again);
        assertEquals("in front: the personal tab reloads", requests + 1, ShadowDialog.getShownDialogs().size());
        HomeJobsTest.settle();
    }

    @Test
    public void J146_walletPushOpensTheWallet() throws Exception {
        TestServer.logIn("13800000001", "cat123456");
        HomeJobsTest.openHome();
        Intent wallet = tap("{\"type\":\"5\"}");
        assertEquals(MyWalletActivity.class.getName(), screen(wallet));
        open(MyWalletActivity.class, wallet);
        // This counts the same way as the coupon test, but expects two more dialogs: one for the
        // balance and one for the coupons.
        int requests = ShadowDialog.getShownDialogs().size();
        takenInFront(tap("{\"type\":\"5\"}"));
        assertEquals("in front: balance and coupons reload", requests + 2, ShadowDialog.getShownDialogs().size());
        HomeJobsTest.settle();
    }

    @Test
    public void J147_catStoryPushOpensThePostOrTheList() throws Exception {
        TestServer.logIn("13800000001", "cat123456");
        HomeJobsTest.openHome();
        // catStoryType "1" with an id opens that single post. catStoryType "2" below opens the
        // list instead.
        Intent story = tap("{\"type\":\"7\",\"catStoryType\":\"1\",\"id\":\"ct1\"}");
        assertEquals(CatThingsDetailActivity.class.getName(), screen(story));
        CatThingsDetailActivity detail = open(CatThingsDetailActivity.class, story);
        assertEquals("年糕的第一次洗澡", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        // A second post id sent while the detail is in front must replace the title in place,
        // changing it from the first post to the second.
        takenInFront(tap("{\"type\":\"7\",\"catStoryType\":\"1\",\"id\":\"ct2\"}"));
        HomeJobsTest.settle();
        assertEquals("in front: the pushed post loads", "大橘的减肥计划", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        assertEquals(CatThingsActivity.class.getName(), screen(tap("{\"type\":\"7\",\"catStoryType\":\"2\",\"id\":\"ct3\"}")));
        // The list is opened with an empty intent, so the next push finds it in front.
        open(CatThingsActivity.class, new Intent());
        Intent list = tap("{\"type\":\"7\",\"catStoryType\":\"2\",\"id\":\"ct3\"}");
        assertEquals("the list in front: the list again", CatThingsActivity.class.getName(), screen(list));
        takenInFront(list);
    }

    @Test
    public void J148_levelUpPushOpensHomeWithThePopup() {
        // A different account logs in and no screen is opened first, so the level-up push must
        // start the home screen itself.
        TestServer.logIn("13800000003", "cafe1234");
        Intent home = tap("{\"type\":\"11\",\"scorelevel\":\"2\"}");
        assertEquals("no screen in front: home", HomeMActivity.class.getName(), screen(home));
        // The pushed scorelevel travels as the string data extra, here "2".
        assertEquals("2", home.getSerializableExtra("data"));
        HomeMActivity front = Robolectric.buildActivity(HomeMActivity.class, home).setup().windowFocusChanged(true).get();
        HomeJobsTest.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup shows one level above the pushed value: scorelevel "2" reads LV3, and "3"
        // below reads LV4.
        assertEquals("LV3 . 铁铲子", ((TextView) popup.getContentView().findViewById(R.id.tv_rank)).getText().toString());
        popup.dismiss();

        // With home in front, the push opens home again and shows the popup again, while the
        // current user's scorelevel stays "2".
        assertEquals("in front: that screen again", HomeMActivity.class.getName(), screen(tap("{\"type\":\"11\",\"scorelevel\":\"2\"}")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("2", front.getNowUser().getScorelevel());
        tap("{\"type\":\"11\",\"scorelevel\":\"3\"}");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("the next level's own text", "LV4 . 金铲子", ((TextView) popup.getContentView().findViewById(R.id.tv_rank)).getText().toString());
        popup.dismiss();
    }

    /** Types the share text (once empty), picks WeChat without it installed, then shares to QQ: uploads the card and fails. */
    static void shareCard(Activity screen) {
        // The share-text dialog must already be the latest dialog; the caller opens it by tapping
        // a share icon.
        Dialog words = ShadowDialog.getLatestDialog();
        words.findViewById(R.id.tv_share).performClick();
        // Empty share text is stopped by a toast before any card appears.
        assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
        ((EditText) words.findViewById(R.id.et_put_share)).setText("快来看猫");
        words.findViewById(R.id.tv_share).performClick();
        // Once text is entered, the card dialog takes over as the latest dialog.
        Dialog card = ShadowDialog.getLatestDialog();
        // The main looper's clock moves ahead 100 ms, so work the card posts with a delay runs
        // before the buttons are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        card.findViewById(R.id.ll_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.ll_qq).performClick();
        // The QQ share fails asynchronously after its upload, so the toast is polled for instead
        // of read at once.
        TestServer.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the share failed: the card stays", card.isShowing());
    }

    @Test
    public void J149_shareACatLifeCardFromTheFeed() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = HomeJobsTest.openHome();
        ArrayList<HomeItemModel> rows = HomeJobsTest.feed();
        // The two arguments to find pick one row of the feed. Its share icon opens the text dialog
        // that shareCard reads.
        HomeJobsTest.row(home, HomeJobsTest.find(rows, "3", "1")).findViewById(R.id.iv_share).performClick();
        shareCard(home);
    }

    @Test
    public void J150_shareAShowCard() {
        TestServer.logIn("13800000001", "cat123456");
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", "sh1");
        // The show is given by its Id, with zanItem passed as the number 0.
        data.put("zanItem", 0);
        ShowDetailActivity show = open(ShowDetailActivity.class, new Intent().putExtra("data", data));
        show.findViewById(R.id.iv_share).performClick();
        shareCard(show);
    }

    @Test
    public void J151_shareGoods() {
        TestServer.logIn("13800000001", "cat123456");
        HashMap<String, String> data = new HashMap<>();
        data.put("goodsId", "g1");
        ProductDetailsActivity goods = open(ProductDetailsActivity.class, new Intent().putExtra("data", data));
        // Goods sharing has no text dialog: the more button opens the share sheet directly.
        goods.findViewById(R.id.ll_product_detail_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.ll_sina).performClick();
        TestServer.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a card, the goods sheet is closed after the failed share, and the more button
        // stays visible.
        assertFalse(sheet.isShowing());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_product_detail_more).getVisibility());
    }
}
