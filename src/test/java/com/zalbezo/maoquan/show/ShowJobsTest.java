/*
 * Drives ShowDetailActivity and the screens it starts under Robolectric. Helpers build the intent
 * the lists use, wait for a detail screen to load, and create or read cats and shows through
 * ProtocolBill. Each test first creates or logs in a user through TestServer. It then clicks
 * views, answers dialogs with confirm and waits for toasts, and checks both the screen text and
 * the server state read back through info, myShows or balance. Robolectric does not launch
 * activities that are started, so each test takes the intent with started() and opens or builds
 * the next screen itself.
 */
package com.zalbezo.maoquan.show;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.balance;
import static com.zalbezo.maoquan.TestServer.confirm;
import static com.zalbezo.maoquan.TestServer.inPopup;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.started;
import static com.zalbezo.maoquan.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.circle.CounterActivity;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.activity.issue.AdoptWebActivity;
import com.zalbezo.maoquan.activity.issue.WebViewWithProgress;
import com.zalbezo.maoquan.activity.show.CatListActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.show.ViewBigPicActivity;
import com.zalbezo.maoquan.activity.user.VerifiedProcessActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatIdModel;
import com.zalbezo.maoquan.model.ShowFieldModel;
import com.zalbezo.maoquan.model.ShowfieldInfoModel;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Shows (J47–J53), through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShowJobsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** The bytes the stand-in server serves at url. */
    static int served(String url) throws Exception {
        // Opens the URL with java.net.URL and counts the bytes it returns. This shows that a page
        // URL loaded by a WebView really serves content.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }

    /** The intent the lists open ShowDetailActivity with. */
    static Intent showIntent(String showId) {
        // The HashMap is serializable, so it travels whole under the "data" extra with "Id" and a
        // zanItem of 0.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", showId);
        map.put("zanItem", 0);
        return new Intent().putExtra("data", map);
    }

    /** ShowDetailActivity as the lists open it, loaded. */
    static ShowDetailActivity detail(String showId) {
        ShowDetailActivity detail = open(ShowDetailActivity.class, showIntent(showId));
        // The report button counts as loaded once it is enabled. Callers click it only after this
        // returns.
        TestServer.await(() -> detail.findViewById(R.id.iv_report).isEnabled());
        return detail;
    }

    static ShowfieldInfoModel info(String showId) {
        // Reads the show's state from the server, so the tests can compare it with what the screen
        // shows.
        return (ShowfieldInfoModel) TestServer.call(cb -> ProtocolBill.getInstance().getShowfieldInfo(cb, null, showId)).getResult();
    }

    /** A cat of the logged-in user's, entered as on the tagging screen. */
    static String newCat(String name) {
        // The call takes many positional arguments. Only the name changes between calls, and the
        // new id comes back inside a CatIdModel.
        BaseModel r = TestServer.call(cb -> ProtocolBill.getInstance().sdAddNewCat(cb, null, null, name, "1", "0", "t1", "",
                "", "", "", "", "", "", "", "0", "1", null, null));
        return ((CatIdModel) r.getResult()).getCatid();
    }

    /** A show of the logged-in user's, with a cat of his own. */
    static String myShow(String userId) {
        String cat = newCat("三花");
        // Releases a show with one picture, tagged with the cat just made. The four one-element
        // arrays line up index by index.
        TestServer.call(cb -> ProtocolBill.getInstance().releaseShowCat(cb, null, "1", "三花晒太阳", null, null, null,
                new String[]{"k/a.jpg"}, new String[]{null}, new String[]{cat}, new String[]{"1"}, "0"));
        // The newest show comes first, so index 0 is the show just released.
        return myShows(userId).get(0).getId();
    }

    /** The user's shows, newest first. */
    @SuppressWarnings("unchecked")
    static ArrayList<ShowFieldModel> myShows(String userId) {
        // Only page 1 is fetched, which holds the newest shows.
        return (ArrayList<ShowFieldModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMyShowCat(cb, null, 1, userId)).getResult();
    }

    @Test
    public void J47_likeAndUnlikeAShow() {
        TestServer.newUser("pass1234");
        ShowDetailActivity detail = detail("sh3");
        // The starting count is read from the screen, so the test does not depend on how many
        // likes the show already has.
        long likes = Long.parseLong(text(detail, R.id.tv_detail_zan_num));
        detail.findViewById(R.id.ll_detail_zan).performClick();
        // The screen must reach likes + 1 before the server is checked. For example, 7 becomes 8.
        TestServer.await(() -> text(detail, R.id.tv_detail_zan_num).equals("" + (likes + 1)));
        assertEquals("已吸", text(detail, R.id.tv_detail_attention));
        ShowfieldInfoModel liked = info("sh3");
        assertEquals("1", liked.getIspraise());
        assertEquals("" + (likes + 1), liked.getPraisecount());
        // Liking a show also follows the show's cat.
        assertEquals("the show's cat is followed", "1", liked.getIscollect());

        // A second click takes the like back, and the count returns to where it started.
        detail.findViewById(R.id.ll_detail_zan).performClick();
        TestServer.await(() -> text(detail, R.id.tv_detail_zan_num).equals("" + likes));
        assertEquals("0", info("sh3").getIspraise());
    }

    @Test
    public void J48_viewAShow() {
        TestServer.newUser("pass1234");
        // Opening a show id the server does not have raises the deleted toast instead of filling
        // the screen.
        ShowDetailActivity gone = open(ShowDetailActivity.class, showIntent("gone"));
        awaitToast("该内容已被删除");
        gone.findViewById(R.id.iv_food).performClick();
        // No wait is needed here, because this toast shows as soon as the button is clicked.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        ShowDetailActivity detail = detail("sh6");
        assertEquals("喵喵咖啡馆", text(detail, R.id.tv_detail_name));
        assertEquals("店里的猫咪们和常来的街猫", text(detail, R.id.tv_detail_content));
        assertEquals("上海市", text(detail, R.id.tv_city));
        assertEquals("拿铁", text(detail, R.id.tv_cat_name_1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_cat_more).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vp_top).getVisibility());
        assertEquals("评论：2", text(detail, R.id.tv_comment_nums));
        // substring(3) drops the three-character label in front of the number. The server's count
        // is one higher than the screen's, so opening the screen counts as a view.
        int views = Integer.parseInt(text(detail, R.id.tv_detail_read_num).substring(3));
        assertEquals("each view counts", "" + (views + 1), info("sh6").getViewcount());
    }

    @Test
    public void J49_deleteMyShowAndReportAnother() {
        String me = TestServer.newUser("pass1234").getUserid();
        // On the user's own show, iv_report deletes it. On someone else's show it reports it.
        ShowDetailActivity detail = detail(myShow(me));
        detail.findViewById(R.id.iv_report).performClick();
        confirm("确定删除吗？");
        awaitToast("删除成功");
        // A successful delete finishes the screen, and the author's list becomes empty.
        assertTrue(detail.isFinishing());
        assertTrue(myShows(me).isEmpty());

        ShowDetailActivity other = detail("sh4");
        other.findViewById(R.id.iv_report).performClick();
        confirm("确定举报吗？");
        awaitToast("举报成功");
    }

    @Test
    public void J50_rewardAShowWithFish() {
        UserModel author = TestServer.newUser("pass1234");
        String show = myShow(author.getUserid());
        // A second new user with no balance gives the reward.
        TestServer.newUser("pass1234");
        ShowDetailActivity poor = detail(show);
        poor.findViewById(R.id.iv_food).performClick();
        inPopup(R.id.tv_food).performClick();
        // An empty amount is refused at once, without asking the server.
        assertEquals("请输入鱼干数", ShadowToast.getTextOfLatestToast());
        ((EditText) inPopup(R.id.et_food_num)).setText("5");
        inPopup(R.id.tv_food).performClick();
        awaitToast("余额不足，请用其他方式打赏");
        @SuppressWarnings("unchecked")
        Map<String, Object> pay = (Map<String, Object>) started(poor, CounterActivity.class).getSerializableExtra("data");
        assertEquals("3", pay.get("type_ym"));
        assertEquals("5.00", pay.get("paymoney"));

        // Logs in as an account with enough balance and notes its score before the reward.
        int score = Integer.parseInt(TestServer.logIn("13800000006", "show6666").getScore());
        double before = Double.parseDouble(balance());
        ShowDetailActivity rich = detail(show);
        rich.findViewById(R.id.iv_food).performClick();
        ((EditText) inPopup(R.id.et_food_num)).setText("3");
        inPopup(R.id.tv_food).performClick();
        awaitToast("打赏成功");
        // The giver's score rises by the amount given: a score of 10 with 3 fish becomes 13. The
        // balance falls by the same 3.
        TestServer.await(() -> ("" + (score + 3)).equals(rich.getNowUser().getScore()));
        assertEquals(before - 3, Double.parseDouble(balance()), 0.001);
        TestServer.logIn(author.getMobile(), "pass1234");
        // Logs back in as the author, whose balance, starting from zero, now holds the 3 fish.
        assertEquals("the author gets the fish", "3.00", balance());
    }

    @Test
    public void J51_applyToAdoptACat() throws Exception {
        TestServer.newUser("pass1234");
        ShowDetailActivity stranger = detail("sh2");
        stranger.findViewById(R.id.tv_sqly).performClick();
        // A user without verification is first asked to verify, and the verification screen is
        // started.
        confirm("请先进行身份验证。");
        Intent verify = started(stranger, VerifiedProcessActivity.class);
        // Handing RESULT_OK back to the detail screen changes the next tap into a message that the
        // review is pending.
        shadowOf(stranger).receiveResult(verify, Activity.RESULT_OK, null);
        stranger.findViewById(R.id.tv_sqly).performClick();
        assertEquals("身份验证正在审核，请耐心等待", ShadowToast.getTextOfLatestToast());

        // This account is allowed to apply, so the tap leads to the adoption form after the
        // notice.
        TestServer.logIn("13800000006", "show6666");
        ShowDetailActivity detail = detail("sh2");
        detail.findViewById(R.id.tv_sqly).performClick();
        confirm("申请将交由第三方公益领养组织审核，请确保表格内的 所有问题 都已填写完毕，否则申请会被驳回。");
        Intent form = started(detail, AdoptWebActivity.class);
        AdoptWebActivity web = open(AdoptWebActivity.class, form);
        WebViewWithProgress page = (WebViewWithProgress) web.findViewById(R.id.ad_webview);
        // The WebView loads its URL after the screen opens, so the test waits for it before
        // fetching the page.
        TestServer.await(() -> shadowOf(page.getWebView()).getLastLoadedUrl() != null);
        assertTrue(served(shadowOf(page.getWebView()).getLastLoadedUrl()) > 0);
        web.findViewById(R.id.tv_right).performClick();
        confirm("是否确认领养？");
        awaitToast("申请已提交审核。");
        // Confirming sends the application, returns RESULT_OK to the caller and marks the show as
        // applied on the server.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("1", info("sh2").getIsapplyadopt());

        // Passing the form's result back to the detail screen turns the next tap into a message
        // that the application is under review.
        shadowOf(detail).receiveResult(form, Activity.RESULT_OK, null);
        detail.findViewById(R.id.tv_sqly).performClick();
        assertEquals("正在审核，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void J52_listAShowsCats() {
        TestServer.newUser("pass1234");
        ShowDetailActivity detail = detail("sh6");
        detail.findViewById(R.id.rl_cat_more).performClick();
        // The controller is kept so that the screen can be destroyed at the end of the test.
        ActivityController<CatListActivity> screen = Robolectric.buildActivity(CatListActivity.class, started(detail, CatListActivity.class)).setup();
        CatListActivity cats = screen.get();
        assertEquals("猫列表", text(cats, R.id.tv_title));
        ListView list = (ListView) cats.findViewById(R.id.lv_cats);
        // The rows arrive after a request, so the test waits until all five are listed.
        TestServer.await(() -> list.getAdapter().getCount() == 5);
        // Row 4 is a cat with no owner. Clicking it starts nothing.
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals("a cat with no owner opens nothing", null, shadowOf(cats).peekNextStartedActivity());
        list.getAdapter().getView(1, null, list).performClick();
        // Row 1 opens that cat's home page and passes the cat id as the "data" extra.
        assertEquals("c5", started(cats, CatHomeActivity.class).getSerializableExtra("data"));
        screen.destroy();
        // After the screen is destroyed, no receiver for the cat-update action is left registered
        // for it.
        assertFalse("a closed screen stops listening", TestServer.listening(CatListActivity.class, "com.zalbezo.maoquan.activity.cat.UpdateCat"));
    }

    @Test
    public void J53_viewPicturesFullScreen() {
        TestServer.newUser("pass1234");
        ShowDetailActivity detail = detail("sh6");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_top);
        // instantiateItem builds the page at index 1 directly, so the second picture can be
        // clicked without swiping.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        page.findViewById(R.id.iv_vp_item).performClick();
        ViewBigPicActivity big = open(ViewBigPicActivity.class, started(detail, ViewBigPicActivity.class));
        ViewPager pics = (ViewPager) big.findViewById(R.id.vp_pic);
        assertNotNull(pics.getAdapter());
        // The full-screen pager gets the same two pictures the detail screen has.
        assertEquals(2, pics.getAdapter().getCount());
    }
}
