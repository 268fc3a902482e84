/*
 * Drives the home screen, bottom bar, publish sheet and drawer by clicks, checking which activity
 * each one starts and what each view shows. Other tests reuse its helpers. openHome builds the
 * screen and calls settle, which waits until no ProgressDialog is showing and treats that as the
 * sign that requests are done. row lays out the feed and returns a row, offset past the header.
 * answer presses a button on an alert whose message matches. feed reads page 1 from the
 * rq_dongtai_cache entry, find picks a row by type and subtype, and shows collects show ids by
 * tapping the grid tiles.
 */
package com.zalbezo.maoquan.home;

import static com.zalbezo.maoquan.TestServer.nextStarted;
import static com.zalbezo.maoquan.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.cat.CatLifeTest;
import com.zalbezo.maoquan.activity.cat.CatThingsActivity;
import com.zalbezo.maoquan.activity.cat.CatThingsDetailActivity;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.activity.home.GfShopActivity;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.issue.AddCatActivity;
import com.zalbezo.maoquan.activity.issue.CatthingShareActivity;
import com.zalbezo.maoquan.activity.issue.PostLoveCatActivity;
import com.zalbezo.maoquan.activity.issue.SendBrodcastActivity;
import com.zalbezo.maoquan.activity.issue.WebViewWithProgress;
import com.zalbezo.maoquan.activity.message.MessageActivity;
import com.zalbezo.maoquan.activity.show.ShowDetailActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.CenterEditActivity;
import com.zalbezo.maoquan.activity.user.MyWalletActivity;
import com.zalbezo.maoquan.activity.user.OrderActivity;
import com.zalbezo.maoquan.activity.user.PerCenterHomeActivity;
import com.zalbezo.maoquan.activity.user.PerEditActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.show.ShowPostingTest;
import com.zalbezo.maoquan.model.HomeItemModel;
import com.zalbezo.maoquan.widgets.MyURLSpan;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Home screen, bottom bar and drawer (J16–J26), driven as a user would against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** Opens the home screen for the stored user and waits until every request it sent has come back. */
    static HomeMActivity openHome() {
        // setup takes the activity through create, start and resume, so its requests are already
        // sent when settle starts waiting.
        HomeMActivity home = Robolectric.buildActivity(HomeMActivity.class).setup().get();
        settle();
        return home;
    }

    /** Waits until no request's progress dialog is showing any more. */
    static void settle() {
        // noneMatch is true on an empty list, so if no progress dialog ever appeared the wait ends
        // at once.
        TestServer.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The feed row view at index i (below the header), scrolled into view. */
    static View row(HomeMActivity home, int i) {
        RecyclerView rv = home.getLv_home();
        // Adapter position 0 is the header, so feed index i sits at position i+1. Scrolling alone
        // creates no holder until the list is measured and laid out at a fixed 480x800.
        rv.scrollToPosition(i + 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** Presses a button of the showing alert with this message; false when no such alert shows. */
    static boolean answer(String message, int button) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it is excluded by name; only showing
            // alerts whose message equals the given text can match.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) {
                ((AlertDialog) d).getButton(button).performClick();
                // Idling after the click lets the button's handler, and anything it posts, run
                // before the caller checks the result.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return true;
            }
        }
        // No match is reported rather than failed, so a test can assert that an alert did not
        // appear.
        return false;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<HomeItemModel> feed() {
        // The home screen caches page 1 under this key, and the cast expects an ArrayList of
        // HomeItemModel there.
        return (ArrayList<HomeItemModel>) SPUtil.getObjectFromShare("rq_dongtai_cache");
    }

    static int find(ArrayList<HomeItemModel> rows, String type, String catstorytype) {
        for (int i = 0; i < rows.size(); i++) {
            // A null catstorytype matches any subtype; otherwise both type and subtype must match.
            // The first matching index is returned.
            if (rows.get(i).getType().equals(type) && (catstorytype == null || catstorytype.equals(rows.get(i).getCatstorytype()))) {
                return i;
            }
        }
        throw new AssertionError("no feed row of type " + type);
    }

    @Test
    public void J16_feedShowsAllFiveRowTypesAndEachOpensItsScreen() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = openHome();
        ArrayList<HomeItemModel> rows = feed();
        // Rows are read from the cache, and feed index i matches row(home, i), so data and views
        // can be compared one to one.
        assertTrue("page 1 is cached", rows.size() >= 10);
        int strip = 0;
        // Finds the first row whose issmallfieldlist is "1", which is a strip of small pictures.
        while (!"1".equals(rows.get(strip).getIssmallfieldlist())) {
            strip++;
        }
        View v = row(home, strip);
        assertEquals("橘座", text(v, R.id.tv_type1_title));
        v.performClick();
        // Clicking the strip row itself starts nothing; only its picture tiles do.
        assertNull("a strip row opens nothing itself", nextStarted(home));
        ((ViewGroup) v.findViewById(R.id.ll_type1_pic)).getChildAt(1).findViewById(R.id.iv_item_ll_pic).performClick();
        // The tile at child 1 is the second picture, so the started screen's "data" map must carry
        // the id of smallfieldlist item 1.
        Intent show = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(rows.get(strip).getSmallfieldlist().get(1).getId(), ((HashMap<?, ?>) show.getSerializableExtra("data")).get("Id"));

        // Row types map to screens: type 2 opens ShowDetailActivity, type 3 with subtype 1 and
        // type 4 with subtype 1 open CatThingsDetailActivity, type 4 with subtype 2 opens nothing,
        // and type 5 opens CenterActivity.
        row(home, find(rows, "2", null)).performClick();
        assertEquals(ShowDetailActivity.class.getName(), nextStarted(home));
        int story = find(rows, "3", "1");
        assertEquals(rows.get(story).getTitle(), text(row(home, story), R.id.tv_title));
        row(home, story).performClick();
        assertEquals(CatThingsDetailActivity.class.getName(), nextStarted(home));
        row(home, find(rows, "4", "1")).performClick();
        assertEquals(CatThingsDetailActivity.class.getName(), nextStarted(home));
        row(home, find(rows, "4", "2")).performClick();
        assertNull("a broadcast opens nothing", nextStarted(home));
        View store = row(home, find(rows, "5", null));
        assertEquals("安心宠物医院", text(store, R.id.tv_type5_name));
        store.performClick();
        assertEquals(CenterActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void J17_showGridFiltersByVarietyLocalityAndAdoption() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = openHome();
        // tv_show_cat switches home to the show grid, and settle waits for the grid to load.
        home.findViewById(R.id.tv_show_cat).performClick();
        settle();
        assertTrue(shows(home).size() >= 5);

        // tv_adopt toggles the adoption filter. A second click turns it off before the next filter
        // is tried, so each filter is checked alone.
        home.findViewById(R.id.tv_adopt).performClick();
        settle();
        List<String> adopt = shows(home);
        // Show ids sh1 and sh3 are expected to drop out under the adoption filter.
        assertTrue("adoption posts only", !adopt.isEmpty() && !adopt.contains("sh1") && !adopt.contains("sh3"));
        home.findViewById(R.id.tv_adopt).performClick();
        settle();
        // The locality switch is toggled the same way; under it sh3 and sh4 are expected to drop
        // out.
        home.findViewById(R.id.tv_local_switcher).performClick();
        settle();
        List<String> local = shows(home);
        assertTrue("only Shanghai", !local.isEmpty() && !local.contains("sh3") && !local.contains("sh4"));
        home.findViewById(R.id.tv_local_switcher).performClick();
        settle();

        // ll_dropdown opens the variety list in a popup, which is reached through inPopup.
        home.findViewById(R.id.ll_dropdown).performClick();
        settle();
        ListView varieties = (ListView) TestServer.inPopup(R.id.lv_show);
        // The adapter builds the row for position 2 directly, with no layout needed, and a click
        // on its tv_value picks that variety.
        View ragdoll = varieties.getAdapter().getView(2, null, varieties);
        assertEquals("布偶猫", text(ragdoll, R.id.tv_value));
        ragdoll.findViewById(R.id.tv_value).performClick();
        settle();
        // The chosen variety shows in tv_cat_type, and the grid reloads filtered by it.
        assertEquals("布偶猫", text(home, R.id.tv_cat_type));
        List<String> ragdolls = shows(home);
        assertTrue(!ragdolls.isEmpty() && !ragdolls.contains("sh1") && !ragdolls.contains("sh3"));
    }

    /** The shows of the grid's tiles, by tapping each (a tile opens ShowDetailActivity with its id). */
    static List<String> shows(HomeMActivity home) {
        RecyclerView grid = home.getGv_home();
        // Laying out the grid 4000 pixels tall creates holders for every tile without scrolling.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        List<String> ids = new ArrayList<>();
        // The loop stops at the first item whose view type is not 0, so tiles are taken to come
        // first. Each click's intent is taken off the queue, so the next read finds the next
        // tile's intent.
        for (int i = 0; i < grid.getAdapter().getItemCount() && grid.getAdapter().getItemViewType(i) == 0; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent show = shadowOf(home).getNextStartedActivity();
            assertEquals(ShowDetailActivity.class.getName(), show.getComponent().getClassName());
            ids.add((String) ((HashMap<?, ?>) show.getSerializableExtra("data")).get("Id"));
        }
        return ids;
    }

    @Test
    public void J18_myCatsRowWithAddTileReloadsWhenACatIsAdded() {
        // A new user has no cats, so the row starts with only the add tile.
        TestServer.newUser("cat12345");
        HomeMActivity home = openHome();
        LinearLayout cats = (LinearLayout) home.findViewById(R.id.ll_cats);
        TestServer.await(() -> cats.getChildCount() == 1);
        cats.getChildAt(0).performClick();
        assertEquals(AddCatActivity.class.getName(), nextStarted(home));

        // The cat is added on the server directly. The broadcast is the one home listens for, and
        // it makes home reload the row.
        TestServer.call(cb -> ProtocolBill.getInstance().addNewCatNodia(cb, null, "", "团子", "1", "0", "t3", "2023-01-01",
                "", "", "", "", "小橘猫", "", "", "0", new String[0], new String[0]));
        home.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.cat.AddNewCat"));
        // The row now holds two tiles, with the new cat first.
        TestServer.await(() -> cats.getChildCount() == 2);
        assertEquals("团子", text(cats.getChildAt(0), R.id.tv_cat_name));
        cats.getChildAt(0).performClick();
        Intent cat = shadowOf(home).getNextStartedActivity();
        assertEquals(CatHomeActivity.class.getName(), cat.getComponent().getClassName());
        // The cat tile passes a non-empty string as its "data" extra.
        assertFalse("the tile opens the new cat", ((String) cat.getSerializableExtra("data")).isEmpty());
    }

    @Test
    public void J19_userWithoutReferrerIsRemindedOnce() {
        TestServer.newUser("cat12345");
        HomeMActivity home = openHome();
        // A new user has no referrer, so home asks, and the positive button opens
        // CenterEditActivity.
        assertTrue(answer("您没有填写推荐人信息，是否补充一下？", AlertDialog.BUTTON_POSITIVE));
        assertEquals(CenterEditActivity.class.getName(), nextStarted(home));
        openHome();
        // On the second open no such alert shows, so answer returns false and the negative button
        // is never pressed.
        assertFalse("asked only once", answer("您没有填写推荐人信息，是否补充一下？", AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void J20_rankIconAndNoticeWhenTheLevelDropped() {
        UserModel me = TestServer.newUser("cat12345");
        // The stored level "2" is higher than the server's level for a new user, so home reports a
        // drop. The icon becomes btn_rank_1, the notice shows LV1 and the stored level becomes
        // "0".
        me.setScorelevel("2");
        SPUtil.saveObjectToShare("key_userinfo", me);
        SPUtil.saveObjectToShare("key_is_first", "false");
        HomeMActivity home = openHome();
        ImageView head = (ImageView) home.findViewById(R.id.iv_home_head);
        assertEquals(R.drawable.btn_rank_1, shadowOf(head.getDrawable()).getCreatedFromResId());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("等级下降", text(notice.getWindow().getDecorView(), R.id.tv_rank_title));
        assertEquals("LV1 . 云养猫", text(notice.getWindow().getDecorView(), R.id.tv_rank));
        assertEquals("0", home.getNowUser().getScorelevel());
        View header = home.getLv_home().findViewHolderForAdapterPosition(0).itemView;
        // At level 0 the header shows shop tile 1 and hides tile 3.
        assertEquals("level 0 shows the first shop tile", View.VISIBLE, header.findViewById(R.id.rl_gfzh_1).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.rl_gfzh_3).getVisibility());
    }

    @Test
    public void J21_bottomBarSwitchesTabs() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = openHome();
        home.findViewById(R.id.ll_menu1).performClick();
        // Tapping the home tab while already at the top starts a refresh, and settle waits for it
        // before the next tab.
        assertTrue("home at the top reloads", ((SwipeRefreshLayout) home.getLv_home().getParent()).isRefreshing());
        settle();
        home.findViewById(R.id.rl_menu5).performClick();
        Intent me = shadowOf(home).getNextStartedActivity();
        assertEquals(PerCenterHomeActivity.class.getName(), me.getComponent().getClassName());
        // The me tab passes a HashMap as "data", with the person id under "personId".
        assertEquals("10001", ((HashMap<?, ?>) me.getSerializableExtra("data")).get("personId"));
        home.findViewById(R.id.rl_menu4).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.ll_menu2).performClick();
        assertEquals(CatThingsActivity.class.getName(), nextStarted(home));
        // Switching to CatThingsActivity also finishes home.
        assertTrue("the other screens are finished", home.isFinishing());
    }

    @Test
    public void J22_unreadMessageLightsTheDot() {
        UserModel reader = TestServer.newUser("cat12345");
        SPUtil.saveObjectToShare("key_is_first", "false");
        HomeMActivity home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.iv_has_msg).getVisibility());

        // newUser replaces the stored user, so the message is sent by a second user. Storing
        // reader again makes the reopened home check reader's messages.
        TestServer.newUser("cat12345");
        TestServer.call(cb -> ProtocolBill.getInstance().sendMsg(cb, null, reader.getUserid(), "你家猫真可爱", "1"));
        SPUtil.saveObjectToShare("key_userinfo", reader);
        home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_has_msg).getVisibility());
    }

    @Test
    public void J23_publishMenuOpensEachPostingScreen() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = openHome();
        home.findViewById(R.id.ll_menu3).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The share and trade entries of the sheet show or hide depending on the user.
        assertEquals("the sample user may share", View.VISIBLE, sheet.findViewById(R.id.ll_cat_share).getVisibility());
        assertEquals("but not trade cats", View.GONE, sheet.findViewById(R.id.ll_cat_transaction).getVisibility());
        sheet.findViewById(R.id.ll_cat_share).performClick();
        assertEquals(CatthingShareActivity.class.getName(), nextStarted(home));
        sheet.findViewById(R.id.ll_cat_adoption).performClick();
        assertEquals(PostLoveCatActivity.class.getName(), nextStarted(home));
        sheet.findViewById(R.id.ll_mai_ms).performClick();
        assertEquals(GfShopActivity.class.getName(), nextStarted(home));
        sheet.findViewById(R.id.ll_cat_broadcast).performClick();
        Intent broadcast = shadowOf(home).getNextStartedActivity();
        assertEquals(SendBrodcastActivity.class.getName(), broadcast.getComponent().getClassName());
        // A RESULT_OK from the broadcast screen closes the sheet.
        shadowOf(home).receiveResult(broadcast, android.app.Activity.RESULT_OK, null);
        assertFalse("a sent broadcast closes the sheet", sheet.isShowing());

        home.findViewById(R.id.ll_menu3).performClick();
        // The ShowShare broadcast closes the reopened sheet as well; it is awaited because the
        // receiver runs on the looper.
        home.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.issue.ShowShare"));
        TestServer.await(() -> !sheet.isShowing());
    }

    @Test
    public void J24_drawerShowsLevelAndCountersAndItsShortcuts() {
        TestServer.newUser("cat12345");
        SPUtil.saveObjectToShare("key_is_first", "false");
        HomeMActivity home = openHome();
        home.findViewById(R.id.iv_home_head).performClick();
        // A fresh user's drawer shows zero for every counter and the LV1 title.
        assertEquals("LV1 . 云养猫", text(home, R.id.tv_level));
        assertEquals("积分：0", text(home, R.id.tv_buy_score));
        assertEquals("我的优惠券：0", text(home, R.id.tv_my_coupon));
        assertEquals("进行的订单：0", text(home, R.id.tv_my_order));
        assertEquals("本月已添猫砂 0 袋 ", text(home, R.id.tv_buy_num));
        assertEquals("0", text(home, R.id.tv_cat_nums));

        TestServer.call(cb -> ProtocolBill.getInstance().addNewCatNodia(cb, null, "", "团子", "1", "0", "t3", "2023-01-01",
                "", "", "", "", "小橘猫", "", "", "0", new String[0], new String[0]));
        home.sendBroadcast(new Intent("com.zalbezo.maoquan.activity.cat.AddNewCat"));
        // Idling lets the AddNewCat receiver run and update the cat count before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", text(home, R.id.tv_cat_nums));

        home.findViewById(R.id.ll_my_wallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.ll_my_order).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.rl_cat_nums).performClick();
        assertEquals(PerEditActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void J25_levelRulesOpenFromTheDrawer() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = openHome();
        home.findViewById(R.id.iv_help).performClick();
        // The first tap fetches the rules, and settle waits for that request before the dialog is
        // read.
        settle();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        WebViewWithProgress web = (WebViewWithProgress) rules.findViewById(R.id.ad_webview);
        // The rules arrive as HTML loaded through loadDataWithBaseURL, so the check reads the last
        // data the WebView received.
        assertTrue(shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data.contains("<li>LV4 . 金铲子：4500以上积分</li>"));
        rules.findViewById(R.id.iv_rank_close).performClick();
        assertFalse(rules.isShowing());
        home.findViewById(R.id.iv_help).performClick();
        // The second tap shows the same dialog again without settle.
        assertTrue("shown again without asking the server", rules.isShowing());
    }

    @Test
    public void J26_linkInABroadcastOpensAfterConfirmation() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = openHome();
        ArrayList<HomeItemModel> rows = feed();
        // A type 3, subtype 2 row holds a link in its content. Clicking its first ClickableSpan
        // asks for confirmation, and yes starts ACTION_VIEW with the row's linkurl.
        int i = find(rows, "3", "2");
        TextView body = (TextView) row(home, i).findViewById(R.id.tv_fabu_content);
        Spanned text = (Spanned) body.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(body);
        assertTrue(answer("确认访问外部链接？", AlertDialog.BUTTON_POSITIVE));
        Intent browse = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(rows.get(i).getLinkurl(), browse.getDataString());

        String me = TestServer.newUser("links123").getUserid();
        // A new user posts content containing a URL, and the post's id is found through
        // ShowPostingTest.myLife to open its detail screen.
        TestServer.call(cb -> ProtocolBill.getInstance().releaseCatthings(cb, null, "有链接", "报名看 https://www.example.com/meet 吧", "", "", null, new String[0], "k/c.jpg", ""));
        CatThingsDetailActivity detail = TestServer.open(CatThingsDetailActivity.class, CatLifeTest.post(ShowPostingTest.myLife(me).get(0).getId()));
        TextView content = (TextView) detail.findViewById(R.id.tv_detail_content);
        // The detail loads its content asynchronously, so the test waits for the text before it
        // looks for spans.
        TestServer.await(() -> content.getText().toString().startsWith("报名看"));
        ((Spanned) content.getText()).getSpans(0, content.length(), MyURLSpan.class)[0].onClick(content);
        assertTrue("a link in a post's detail asks first", answer("确认访问外部链接？", AlertDialog.BUTTON_POSITIVE));
        // The confirmed link from the detail's MyURLSpan is opened with exactly the URL written in
        // the post.
        assertEquals("https://www.example.com/meet", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
