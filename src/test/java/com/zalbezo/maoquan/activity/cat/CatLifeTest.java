/*
 * Robolectric tests for the cat life screens: the list with its pinned banner, cache and search, a
 * post's detail with its view count, likes, and deleting or reporting a post. Tests drive
 * CatThingsActivity and CatThingsDetailActivity by clicks and compare them with server state read
 * through ProtocolBill in listed and mine. post builds the HashMap the detail screen takes as its
 * data, and J27 checks that the banner passes the same map. Rows are found by id with find rather
 * than by position, since the list order is set by the server.
 */
package com.zalbezo.maoquan.activity.cat;

import static com.zalbezo.maoquan.TestServer.confirm;
import static com.zalbezo.maoquan.TestServer.nextStarted;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.row;
import static com.zalbezo.maoquan.TestServer.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Cat life (J27–J31): the list with its banner and search, a post, likes, delete and report. */
@RunWith(RobolectricTestRunner.class)
public class CatLifeTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * HashMap equality is by entries, so J27 can compare a banner page's launch data with post(id)
     * directly.
     */
    public static HashMap<String, Object> post(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("zanItem", -1);
        return map;
    }

    /**
     * A linear scan that returns the first model with this id, or null when none has it.
     */
    static CatTingsModel find(List<CatTingsModel> rows, String id) {
        for (CatTingsModel m : rows) {
            if (m.getId().equals(id)) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<CatTingsModel> listed(String keyword) {
        // Only page 1 is read, and an empty keyword lists posts without filtering.
        return (List<CatTingsModel>) TestServer.call(cb -> ProtocolBill.getInstance().getCatThings(cb, null, 1, keyword)).getResult();
    }

    @Test
    public void J27_browseCatLifeWithBannerAndCache() {
        TestServer.logIn("13800000001", "cat123456");
        CatThingsActivity act = open(CatThingsActivity.class);
        TestServer.await(() -> find(rows(act), "ct1") != null);
        List<CatTingsModel> rows = rows(act);
        assertEquals("年糕的第一次洗澡", find(rows, "ct1").getTitle());
        // Both lists are read back from the shared preference cache under their own keys after the
        // screen loads.
        assertNotNull("page 1 is cached", SPUtil.getObjectFromShare("rq_maolife_cache"));
        List<CatTingsModel> banner = (List<CatTingsModel>) SPUtil.getObjectFromShare("rq_maotoplife_cache");
        assertEquals("ct1", find(banner, "ct1").getId());
        assertNull("only pinned posts are in the banner", find(banner, "ct3"));

        // Clears earlier starts, so nextStarted sees only what the clicks below start.
        shadowOf(act).clearNextStartedActivities();
        int broadcast = 0;
        // Stops at the first row whose type is "2", the row the next assertion treats as a
        // broadcast.
        while (!"2".equals(rows.get(broadcast).getType())) {
            broadcast++;
        }
        row(act, broadcast).performClick();
        assertNull("a broadcast opens nothing", nextStarted(act));
        row(act, rows.indexOf(find(rows, "ct1"))).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(CatThingsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ct1", ((HashMap<?, ?>) detail.getSerializableExtra("data")).get("Id"));

        // The private banner list and the banner's pages are read by reflection, so a page can be
        // matched to its post.
        List<CatTingsModel> top = ReflectionHelpers.getField(act, "topThingsModels");
        List<View> pages = ReflectionHelpers.getField(row(act, -1).findViewById(R.id.banner), "pages");
        // Waits until the banner has one page per pinned post, so index positions in both lists
        // agree.
        TestServer.await(() -> pages.size() == top.size() && find(top, "ct2") != null);
        pages.get(top.indexOf(find(top, "ct2"))).performClick();
        assertEquals("a banner page opens its post", post("ct2"), shadowOf(act).getNextStartedActivity().getSerializableExtra("data"));
    }

    @Test
    public void J28_searchCatLife() {
        TestServer.logIn("13800000001", "cat123456");
        CatThingsActivity act = open(CatThingsActivity.class);
        TestServer.await(() -> find(rows(act), "ct1") != null);
        View head = row(act, -1);
        // The search icon reveals the search bar in the header.
        head.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, head.findViewById(R.id.rl_search).getVisibility());
        EditText search = (EditText) head.findViewById(R.id.et_search);
        search.setText("减肥");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only ct2 matches 减肥.
        TestServer.await(() -> rows(act).size() == 1);
        assertEquals("ct2", ((CatTingsModel) rows(act).get(0)).getId());

        // Cancel both clears the text and hides the bar.
        head.findViewById(R.id.tv_cancel).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, head.findViewById(R.id.rl_search).getVisibility());
    }

    @Test
    public void J29_readCatLifePostCountsAView() {
        TestServer.logIn("13800000001", "cat123456");
        // post("ct2") is the same data the list passes when a row is tapped.
        CatThingsDetailActivity act = open(CatThingsDetailActivity.class, post("ct2"));
        TextView title = (TextView) act.findViewById(R.id.tv_detail_title);
        TestServer.await(() -> "大橘的减肥计划".equals(title.getText().toString()));
        assertEquals("橘座", ((TextView) act.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_good).getVisibility());
        assertEquals("猫抓板", ((TextView) act.findViewById(R.id.tv_goods_title)).getText().toString());
        assertTrue("the first comments are listed", rows(act).size() >= 2);
        String views = ((TextView) act.findViewById(R.id.tv_detail_read_num)).getText().toString();

        CatThingsDetailActivity again = open(CatThingsDetailActivity.class, post("ct2"));
        TextView read = (TextView) again.findViewById(R.id.tv_detail_read_num);
        TestServer.await(() -> read.getText().length() > 0);
        // substring(3) drops the three-character prefix 浏览：, so "浏览：12" gives 12 and the second
        // opening must show 浏览：13.
        assertEquals("浏览：" + (Integer.parseInt(views.substring(3)) + 1), read.getText().toString());
    }

    @Test
    public void J30_likeInTheListUnlikeInTheDetail() {
        TestServer.newUser("liker123");
        // The count before the like is read from the server before the screen opens.
        int before = Integer.parseInt(find(listed(""), "ct1").getPraisecount());
        CatThingsActivity list = open(CatThingsActivity.class);
        TestServer.await(() -> find(rows(list), "ct1") != null);
        CatTingsModel ct1 = find(rows(list), "ct1");
        row(list, rows(list).indexOf(ct1)).findViewById(R.id.ll_zan).performClick();
        // Waits on the list's own model object, which the screen updates in place when the like
        // succeeds.
        TestServer.await(() -> "1".equals(ct1.getIspraise()));
        assertEquals("" + (before + 1), ct1.getPraisecount());
        assertEquals("the server holds the like", "1", find(listed(""), "ct1").getIspraise());

        CatThingsDetailActivity detail = open(CatThingsDetailActivity.class, post("ct1"));
        TextView count = (TextView) detail.findViewById(R.id.tv_detail_zan_num);
        TestServer.await(() -> count.getText().length() > 0);
        detail.findViewById(R.id.ll_detail_zan).performClick();
        // In the detail screen, the same post's like is already on, so the tap removes it.
        TestServer.awaitToast("已取消点赞");
        assertEquals("" + before, count.getText().toString());
        assertEquals("0", find(listed(""), "ct1").getIspraise());
        assertEquals("" + before, find(listed(""), "ct1").getPraisecount());
    }

    @Test
    public void J30_likeTwoRowsBeforeEitherReplyComes() {
        TestServer.newUser("liker456");
        CatThingsActivity list = open(CatThingsActivity.class);
        TestServer.await(() -> find(rows(list), "ct1") != null && find(rows(list), "ct2") != null);
        CatTingsModel ct1 = find(rows(list), "ct1");
        CatTingsModel ct2 = find(rows(list), "ct2");
        int before1 = Integer.parseInt(ct1.getPraisecount());
        int before2 = Integer.parseInt(ct2.getPraisecount());
        // Both rows are tapped before either reply arrives; each row must then go up by exactly
        // one, so each reply updates its own row.
        row(list, rows(list).indexOf(ct1)).findViewById(R.id.ll_zan).performClick();
        row(list, rows(list).indexOf(ct2)).findViewById(R.id.ll_zan).performClick();
        TestServer.await(() -> "1".equals(ct1.getIspraise()) && "1".equals(ct2.getIspraise()));
        assertEquals("" + (before1 + 1), ct1.getPraisecount());
        assertEquals("" + (before2 + 1), ct2.getPraisecount());
    }

    @Test
    public void J31_deleteMyPostReportAnothers() {
        String me = TestServer.newUser("report12").getUserid();
        CatThingsDetailActivity other = open(CatThingsDetailActivity.class, post("ct4"));
        // The report button is enabled once the post has loaded.
        TestServer.await(() -> other.findViewById(R.id.iv_report).isEnabled());
        other.findViewById(R.id.iv_report).performClick();
        confirm("确定举报吗？");
        TestServer.awaitToast("举报成功");
        // Reporting another user's post leaves the screen open.
        assertFalse(other.isFinishing());

        // Creates a post for this user straight through ProtocolBill, so it is this user's only
        // post.
        TestServer.call(cb -> ProtocolBill.getInstance().releaseCatthings(cb, null, "我的猫生活", "内容", "310000", "310100", "", new String[0], "imgdata/cover.jpg", ""));
        String id = mine(me).get(0).getId();
        CatThingsDetailActivity detail = open(CatThingsDetailActivity.class, post(id));
        TestServer.await(() -> detail.findViewById(R.id.iv_report).isEnabled());
        // On the user's own post the same button asks to delete instead of to report.
        detail.findViewById(R.id.iv_report).performClick();
        confirm("确定删除吗？");
        TestServer.await(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mine(me).isEmpty());
        assertNull("gone from every list", find(listed(""), id));
    }

    @SuppressWarnings("unchecked")
    static List<CatTingsModel> mine(String userId) {
        // Only page 1 of the user's own posts is read.
        return (List<CatTingsModel>) TestServer.call(cb -> ProtocolBill.getInstance().getMyLife(cb, null, 1, userId)).getResult();
    }
}
