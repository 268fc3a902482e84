/*
 * Checks three rules the home screen relies on: how a failed page load or refresh leaves the feed,
 * how scores map to levels, and which publish-menu entries each user sees. Failures come from
 * saving a user with an unknown id as the stored login, which makes later requests fail. dataRows
 * counts feed rows by view type 0. menu opens and closes the publish sheet, so its entries can be
 * read against the user saved just before.
 */
package com.zalbezo.maoquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.UserRankModel;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The rules the home jobs rest on: paging's failure branches (J6), level thresholds (J20/J24), the publish menu (J23). */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void failedLoadMoreMarksTheFooterAndAFailedRefreshOnlyStopsTheSpinner() {
        TestServer.logIn("13800000001", "cat123456");
        HomeMActivity home = HomeJobsTest.openHome();
        RecyclerView rv = home.getLv_home();
        int rows = rv.getAdapter().getItemCount();
        int shown = dataRows(rv);
        UserModel gone = home.getNowUser();
        // The stored user is replaced by one the server does not know, so the next page request
        // fails.
        gone.setUserid("no-such-user");
        SPUtil.saveObjectToShare("key_userinfo", gone);

        // Binding the row two before the end requests the next page. The assertions below read
        // that same position as the footer.
        HomeJobsTest.row(home, rows - 2);
        HomeJobsTest.settle();
        TextView footer = (TextView) HomeJobsTest.row(home, rows - 2);
        assertEquals("加载失败，点击重试", footer.getText().toString());
        // Only view-type-0 rows count, so the footer's new text leaves the count unchanged.
        assertEquals("nothing appended", shown, dataRows(rv));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        // A failed pull-to-refresh must stop the spinner and keep the rows already shown.
        HomeAppTest.pull(swipe);
        HomeJobsTest.settle();
        assertFalse(swipe.isRefreshing());
        assertEquals("the rows stay", shown, dataRows(rv));
    }

    @Test
    public void levelFollowsTheScoreThresholds() {
        // Each entry holds phone, password, expected score and expected level. The edges are 1501
        // at level 1, 4500 still at level 2, and 4501 at level 3.
        String[][] users = {{"13800000002", "orange888", "80", "0"}, {"13800000004", "vet12345", "1501", "1"},
                {"13800000003", "cafe1234", "4500", "2"}, {"13800000000", "official2024", "4501", "3"}};
        for (String[] u : users) {
            TestServer.logIn(u[0], u[1]);
            UserRankModel rank = (UserRankModel) TestServer.call(cb -> ProtocolBill.getInstance().getUserRank(cb, null)).getResult();
            assertEquals(u[2], rank.getScore());
            assertEquals("score " + u[2], u[3], rank.getScorelevel());
        }
        // A new user has no score, and the home rank call reports level "0" for it.
        TestServer.newUser("cat12345");
        assertEquals("0", ((UserRankModel) TestServer.call(cb -> ProtocolBill.getInstance().getHomeUserRank(cb, null)).getResult()).getScorelevel());
    }

    @Test
    public void publishMenuShowsTradeAndShareOnlyToWhomTheRulesAllow() {
        UserModel me = TestServer.newUser("cat12345");
        SPUtil.saveObjectToShare("key_is_first", "false");
        HomeMActivity home = HomeJobsTest.openHome();
        Dialog sheet = menu(home);
        assertEquals("uncertified: no trade", View.GONE, sheet.findViewById(R.id.ll_cat_transaction).getVisibility());
        assertEquals("no permission: no share", View.GONE, sheet.findViewById(R.id.ll_cat_share).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.v_sm_gb_left).getVisibility());

        me = home.getNowUser();
        // Certification status "1" plus account type status "1" shows trade without any level
        // requirement.
        me.setCertificationstatus("1");
        me.setAccounttypestatus("1");
        SPUtil.saveObjectToShare("key_userinfo", me);
        sheet = menu(home);
        assertEquals("certified and approved account type: trade", View.VISIBLE, sheet.findViewById(R.id.ll_cat_transaction).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.v_msq_left).getVisibility());

        // An empty mobile hides trade even for a certified user with an approved account type.
        me.setMobile("");
        SPUtil.saveObjectToShare("key_userinfo", me);
        assertEquals("no mobile: no trade", View.GONE, menu(home).findViewById(R.id.ll_cat_transaction).getVisibility());

        me.setMobile("13912345678");
        me.setAccounttypestatus("0");
        // With the account type back at "0", trade needs level "3". Cat story permission "1" shows
        // the share entry, and the visible divider moves from v_msq_left to v_sm_gb_left.
        me.setScorelevel("3");
        me.setCatstorypermission("1");
        SPUtil.saveObjectToShare("key_userinfo", me);
        sheet = menu(home);
        assertEquals("certified at level 3: trade", View.VISIBLE, sheet.findViewById(R.id.ll_cat_transaction).getVisibility());
        assertEquals("permission 1: share", View.VISIBLE, sheet.findViewById(R.id.ll_cat_share).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.v_msq_left).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.v_sm_gb_left).getVisibility());
    }

    private static int dataRows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only view type 0 counts as a data row; footers and other row kinds are skipped.
            n += rv.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }

    private static Dialog menu(HomeMActivity home) {
        // Each call takes the latest dialog, so the sheet reflects the user saved just before.
        // Closing it at once leaves its views readable.
        home.findViewById(R.id.ll_menu3).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_home_add_close).performClick();
        return sheet;
    }
}
