/*
 * Checks behaviour shared across screens: a double back press to exit, level popups, the locale
 * chosen from the saved or system language, toasting a refused request, title bar buttons, paging
 * of the home feed and the profile city picker. Tests build activities with Robolectric, set up
 * users through TestServer and use HomeJobsTest.settle to wait for requests. The helpers pull and
 * tap produce the gestures the tests need: pull calls the refresh listener through reflection, and
 * tap sends touch events at a computed row of a wheel.
 */
package com.zalbezo.maoquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.ZYApplication;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.user.IntegealInfoActivity;
import com.zalbezo.maoquan.activity.user.IntegralActivity;
import com.zalbezo.maoquan.activity.user.PerEditActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.HomeModel;
import com.zalbezo.maoquan.util.SelectCity;
import com.zalbezo.maoquan.widgets.pickerview.lib.WheelView;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** App-wide behaviour (J1–J7): back to exit, level-up popup, language, request failures, title bar, paged lists, city picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void J1_secondBackWithinThreeSecondsExits() throws InterruptedException {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = HomeJobsTest.openHome();
        // The first press only shows the exit tip.
        home.onBackPressed();
        assertEquals(home.getString(R.string.tip_finishapp), ShadowToast.getTextOfLatestToast());
        // Waiting more than three seconds puts the next press outside the window, so it counts as
        // a first press again.
        Thread.sleep(3100); // the screen reads the wall clock
        home.onBackPressed();
        // That late press shows the tip a second time, which makes two toasts in all, and the
        // screen stays open.
        assertEquals("too late: the tip again", 2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // This press follows the last one at once, inside the window, so the screen finishes and
        // the process is killed.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void J2_levelUpPopupWhenHomeOpensWithANewLevel() {
        TestServer.logIn("13800000003", "cafe1234");
        // The "data" extra "2" is the level handed to home, and the window is given focus before
        // the popup is read.
        HomeMActivity home = Robolectric.buildActivity(HomeMActivity.class, new Intent().putExtra("data", "2"))
                .setup().windowFocusChanged(true).get();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("等级提升", ((TextView) popup.getContentView().findViewById(R.id.tv_rank_title)).getText().toString());
        // Stored level "2" is shown as LV3, one above the stored number, just as level "0" shows
        // LV1 in the drawer tests.
        assertEquals("LV3 . 铁铲子", ((TextView) popup.getContentView().findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("2", home.getNowUser().getScorelevel());
        // The popup dims the window to alpha 0.5, and closing it sets alpha back to 1.
        assertEquals(0.5f, home.getWindow().getAttributes().alpha, 0.01f);
        popup.getContentView().findViewById(R.id.iv_rank_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0.01f);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void J3_systemLanguageOutsideTheThreeGivesTheDefaultAndIsSaved() {
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, screen.getResources().getConfiguration().locale);
        assertEquals("zh_CN", SPUtil.getString("key_locale"));
    }

    @Test
    public void J3_savedEnglishGivesEnglish() {
        // A choice already saved under key_locale is read when the screen is built, and it wins
        // over the system locale.
        SPUtil.saveString("key_locale", "en");
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        assertEquals(Locale.ENGLISH, screen.getResources().getConfiguration().locale);
    }

    @Test
    public void J4_refusedRequestIsToasted() {
        UserModel stranger = TestServer.newUser("cat12345");
        // The stored user carries an id the server does not know, so the first request home sends
        // is refused and its message is toasted.
        stranger.setUserid("no-such-user");
        SPUtil.saveObjectToShare("key_userinfo", stranger);
        SPUtil.saveObjectToShare("key_is_first", "false");
        HomeJobsTest.openHome();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void J5_titleBarBackAndRightAction() {
        IntegealInfoActivity points = Robolectric.buildActivity(IntegealInfoActivity.class).setup().get();
        TextView right = (TextView) points.findViewById(R.id.tv_right);
        assertEquals("积分", ((TextView) points.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("规则", right.getText().toString());
        assertEquals(points.getResources().getColor(R.color.c6d94b6), right.getCurrentTextColor());
        // The right action starts IntegralActivity, and the left icon finishes the screen.
        right.performClick();
        assertEquals(IntegralActivity.class.getName(), TestServer.nextStarted(points));
        points.findViewById(R.id.im_left).performClick();
        assertTrue(points.isFinishing());
    }

    @Test
    public void J6_pullRefreshesAndTheEndLoadsTheNextPage() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = HomeJobsTest.openHome();
        RecyclerView rv = home.getLv_home();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        // The adapter holds a header at position 0 and a footer at the end, so 2 is subtracted; a
        // page of 10 rows gives 12 items.
        int firstPage = rv.getAdapter().getItemCount() - 2;
        assertEquals("a page holds 10 rows", 10, firstPage);

        // The spinner stays on until the reload finishes, and settle waits for that before it is
        // checked again.
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        HomeJobsTest.settle();
        assertFalse(swipe.isRefreshing());
        // A refresh loads page 1 again and replaces the list, so the row count does not change.
        assertEquals("page 1 replaces the list", firstPage, rv.getAdapter().getItemCount() - 2);

        // Index firstPage is one past the last row, which is adapter position firstPage+1, the
        // footer; scrolling it into view makes the list load page 2.
        HomeJobsTest.row(home, firstPage);
        HomeJobsTest.settle();
        // The expected size of page 2 is asked of the server directly through getHome with page
        // number 2.
        int secondPage = ((HomeModel) TestServer.call(cb -> ProtocolBill.getInstance().getHome(cb, null, 2, "0")).getResult()).getFieldlist().size();
        assertEquals("page 2 is appended", firstPage + secondPage, rv.getAdapter().getItemCount() - 2);
        // The footer stays the last item: if page 2 held 4 rows there would be 16 items, and index
        // 14 would map to position 15, the footer.
        TextView footer = (TextView) HomeJobsTest.row(home, rv.getAdapter().getItemCount() - 2);
        assertEquals("没有更多数据", footer.getText().toString());
    }

    /** Pulls the list down: the widget shows its spinner and tells its listener, as after a finger's pull. */
    static void pull(SwipeRefreshLayout swipe) {
        try {
            // The listener is held in a private field, so it is found by its type among the
            // declared fields and read by reflection. setRefreshing(true) only shows the spinner,
            // so onRefresh is called by hand as a real pull would trigger it.
            for (java.lang.reflect.Field f : SwipeRefreshLayout.class.getDeclaredFields()) {
                if (f.getType() == SwipeRefreshLayout.OnRefreshListener.class) {
                    f.setAccessible(true);
                    swipe.setRefreshing(true);
                    ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void J7_cityPickerOnTheProfile() {
        UserModel me = TestServer.newUser("cat12345");
        SelectCity.setDialog1(); // as the last profile screen's close does
        // The new user is passed to the editor as the "data" extra.
        ActivityController<PerEditActivity> screen = Robolectric.buildActivity(PerEditActivity.class, new Intent().putExtra("data", me)).setup();
        PerEditActivity edit = screen.get();
        edit.findViewById(R.id.ll_edit_city).performClick();
        // The picker dialog is reached through SelectCity.getDialog1, and its root view holds both
        // wheels.
        View picker = SelectCity.getDialog1().findViewById(R.id.wv_year).getRootView();
        WheelView province = (WheelView) picker.findViewById(R.id.wv_year);
        WheelView city = (WheelView) picker.findViewById(R.id.wv_month);

        // One row above the middle moves the province wheel up one entry, and the city wheel then
        // shows the first city of that province.
        tap(province, -1);
        assertEquals("保密", ZYApplication.shq_list_center[0].get(province.getCurrentItem()).getAreaname());
        assertEquals("保密", ZYApplication.shq_list_center[1].get(city.getCurrentItem()).getAreaname());
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("保密", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());

        edit.findViewById(R.id.ll_edit_city).performClick();
        // Two rows below the middle moves the province wheel down two entries.
        tap(province, 2);
        assertEquals("上海市", ZYApplication.shq_list_center[0].get(province.getCurrentItem()).getAreaname());
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("上海市", ((TextView) edit.findViewById(R.id.tv_city)).getText().toString());
        edit.findViewById(R.id.tv_right).performClick();
        HomeJobsTest.settle();
        UserModel saved = (UserModel) TestServer.call(cb -> ProtocolBill.getInstance().getUserInfo(cb, null, me.getUserid())).getResult();
        // Reading the user back from the server shows that the save sent the chosen city's id, not
        // its name.
        assertEquals("310100", saved.getCityid());
        screen.destroy(); // drops the cached picker, as leaving the screen does
    }

    /** Taps a wheel the given number of rows below (above, when negative) its middle and lets it settle. */
    static void tap(WheelView wheel, int rows) {
        // Measuring at a fixed width of 300 and an unspecified height lets the wheel take its own
        // height, which layout then sets so the tap position can be worked out.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // The wheel is treated as seven rows tall: at height 700 the middle is 350, rows 2 gives
        // 350+200=550 and rows -1 gives 250.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a tap rather
        // than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        // Advancing the looper by a second lets the wheel's scroll finish and settle on its new
        // item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
