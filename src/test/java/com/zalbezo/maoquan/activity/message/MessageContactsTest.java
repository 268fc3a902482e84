/*
 * Tests the contacts screens against the test server: contact lists by type, following and
 * unfollowing from a user's page, and adding and removing blacklist entries. It also tests the
 * user search. UI effects are cross-checked through the bill's getContacts and getUserInfo, so
 * each change must show both on screen and on the server. Tests that change relations create fresh
 * users, and TestServer.as switches which user the calls act for.
 */
package com.zalbezo.maoquan.activity.message;

import static com.zalbezo.maoquan.TestServer.as;
import static com.zalbezo.maoquan.TestServer.awaitToastShown;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.row;
import static com.zalbezo.maoquan.TestServer.rows;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.bill;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.next;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.activity.user.ContactsActivity;
import com.zalbezo.maoquan.activity.user.ContactsBlackActivity;
import com.zalbezo.maoquan.activity.user.SearchActivity;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Contacts (J73–J77): friends, following and fans, follow and unfollow, the blacklist, user search. */
@RunWith(RobolectricTestRunner.class)
public class MessageContactsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @SuppressWarnings("unchecked")
    static List<String> contacts(String type) {
        List<String> ids = new ArrayList<>();
        for (ContactsFriModel m : (List<ContactsFriModel>) TestServer.call(cb -> bill().getContacts(cb, null, "1", type)).getResult()) {
            ids.add(m.getUserid());
        }
        return ids;
    }

    static HashMap<String, String> person(String id) {
        // The extras CenterActivity reads for a user's page: personId, with type "0".
        HashMap<String, String> map = new HashMap<>();
        map.put("personId", id);
        map.put("type", "0");
        return map;
    }

    @Test
    public void J73_browseFriendsFollowingAndFans() {
        TestServer.logIn("13800000001", "cat123456");
        ContactsActivity act = open(ContactsActivity.class);
        List<ContactsFriModel> rows = rows(act);
        // Rows load asynchronously, so the test waits for at least two before comparing their
        // count with the server's type "1" list.
        TestServer.await(() -> rows.size() >= 2);
        assertEquals("我的联系人", ((TextView) act.findViewById(R.id.tv_contacts_title)).getText().toString());
        assertEquals(contacts("1").size(), rows.size());
        // Tapping a row opens ChatMessageActivity with that row's userid as the data extra.
        row(act, 0).performClick();
        Intent chat = next(act);
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(rows.get(0).getUserid(), chat.getSerializableExtra("data"));

        act.findViewById(R.id.ll_contact_fans).performClick();
        // The fans tab refills the same rows list. The wait checks both the count and the first id
        // against type "3".
        TestServer.await(() -> rows.size() == contacts("3").size() && rows.get(0).getUserid().equals(contacts("3").get(0)));
    }

    @Test
    public void J74_followAndUnfollowAUser() {
        TestServer.newUser("pass1234");
        // A page for an unknown id toasts that the user does not exist, and tapping follow there
        // only toasts the network-error text.
        CenterActivity missing = open(CenterActivity.class, person("no-such-user"));
        awaitToastShown("用户不存在");
        missing.findViewById(R.id.tv_attention).performClick();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        CenterActivity act = open(CenterActivity.class, person("10003"));
        TextView fans = (TextView) act.findViewById(R.id.tv_fans_num);
        // The follow button shows only once the page has loaded. The fans count is read then, so
        // the +1 and the later return can be checked against it.
        TestServer.await(() -> act.findViewById(R.id.tv_attention).getVisibility() == View.VISIBLE);
        int before = Integer.parseInt(fans.getText().toString());
        act.findViewById(R.id.tv_attention).performClick();
        awaitToastShown("关注成功");
        assertEquals("" + (before + 1), fans.getText().toString());
        assertEquals("发消息", ((TextView) act.findViewById(R.id.tv_edit_user)).getText().toString());
        // The server's fanscount must match the screen, and the user must now be in type "2".
        UserModel other = (UserModel) TestServer.call(cb -> bill().getUserInfo(cb, null, "10003")).getResult();
        assertEquals("" + (before + 1), other.getFanscount());
        assertTrue(contacts("2").contains("10003"));

        // iv_msg_set unfollows here: the count returns to before, and the user leaves type "2".
        act.findViewById(R.id.iv_msg_set).performClick();
        awaitToastShown("已取消关注");
        assertEquals("" + before, fans.getText().toString());
        assertFalse(contacts("2").contains("10003"));
    }

    @Test
    public void J75_addUsersToTheBlacklist() {
        UserModel b = TestServer.newUser("pass1234");
        UserModel a = TestServer.newUser("pass1234");
        // The first call follows b, then b follows a, which the assert treats as friends. as(a)
        // makes a the acting user again.
        TestServer.call(cb -> bill().attationUser(cb, null, b.getUserid()));
        as(b);
        TestServer.call(cb -> bill().attationUser(cb, null, a.getUserid()));
        as(a);
        assertEquals("friends follow each other", b.getUserid(), contacts("1").get(0));

        // Contacts opened with data 4 show the blacklist. Its add button starts
        // ContactsBlackActivity for a result, and that same intent is later used to deliver the
        // result back.
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class, new Intent().putExtra("data", 4)).setup();
        contacts.get().findViewById(R.id.tv_black_add).performClick();
        Intent add = shadowOf(contacts.get()).getNextStartedActivityForResult().intent;
        ContactsBlackActivity black = Robolectric.buildActivity(ContactsBlackActivity.class, add).setup().get();
        EditText search = (EditText) black.findViewById(R.id.et_search);
        ListView lv = ((PullToRefreshListView) black.findViewById(R.id.lv_black)).getRefreshableView();
        // Each load is followed by MessageRulesTest.settled(), so the list is filled before the
        // next step. The order is a first page, a search for b's nickname sent through the
        // keyboard action, then another pull up.
        black.onPullUpToRefresh(null);
        MessageRulesTest.settled();
        search.setText(b.getNickname());
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        MessageRulesTest.settled();
        black.onPullUpToRefresh(null);
        MessageRulesTest.settled();
        // At least one data row, after header and footer views, must exist, and each data row's
        // nickname must contain the search text.
        assertTrue(lv.getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            assertTrue("only users found by the search", ((ContactsFriModel) lv.getItemAtPosition(i)).getNickname().contains(b.getNickname()));
        }
        // Completing with nobody ticked is refused with a toast.
        black.findViewById(R.id.tv_black_complete).performClick();
        assertEquals("请选择要加入黑名单的用户", ShadowToast.getTextOfLatestToast());
        // Finds b's position among the data rows, skipping headers, because tapItem counts from
        // the first data row.
        int index = 0;
        while (!b.getUserid().equals(((ContactsFriModel) lv.getItemAtPosition(index + lv.getHeaderViewsCount())).getUserid())) {
            index++;
        }
        tapItem(lv, index);
        black.findViewById(R.id.tv_black_complete).performClick();
        awaitToastShown("已加入黑名单");
        assertEquals(Activity.RESULT_OK, shadowOf(black).getResultCode());
        assertTrue(black.isFinishing());

        // Hands RESULT_OK back to the contacts screen, which reloads to show only b. The server's
        // friend list is then empty.
        shadowOf(contacts.get()).receiveResult(add, Activity.RESULT_OK, null);
        List<ContactsFriModel> rows = rows(contacts.get());
        TestServer.await(() -> rows.size() == 1 && b.getUserid().equals(rows.get(0).getUserid()));
        assertTrue("no longer among the friends", contacts("1").isEmpty());
    }

    @Test
    public void J76_removeFromTheBlacklist() {
        UserModel b = TestServer.newUser("pass1234");
        TestServer.newUser("pass1234");
        // b is blacklisted through the bill, acting as the second new user, so the screen opened
        // with 4 must show one row under the blacklist title.
        TestServer.call(cb -> bill().addBlackList(cb, null, b.getUserid()));
        ContactsActivity act = open(ContactsActivity.class, 4);
        List<ContactsFriModel> rows = rows(act);
        TestServer.await(() -> rows.size() == 1);
        assertEquals("黑名单", ((TextView) act.findViewById(R.id.tv_contacts_title)).getText().toString());
        // The row's tv_delete removes the entry: the row leaves the local list and type "4" is
        // empty on the server.
        row(act, 0).findViewById(R.id.tv_delete).performClick();
        awaitToastShown("已移出黑名单");
        assertTrue(rows.isEmpty());
        assertTrue(contacts("4").isEmpty());
    }

    @Test
    public void J77_searchUsersByNicknameMailOrPhone() {
        TestServer.logIn("13800000001", "cat123456");
        SearchActivity act = open(SearchActivity.class);
        assertEquals("搜索用户", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        ListView lv = (ListView) act.findViewById(R.id.lv_refresh);
        // The search field sits inside the list, so it is found through lv. Sending with no text
        // only toasts.
        EditText search = (EditText) lv.findViewById(R.id.et_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("13800000003");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A search by phone number must give exactly one data row after the headers. tapItem index
        // 0 is that row, and the page it opens carries personId "10003".
        TestServer.await(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + 1);
        assertEquals("喵喵咖啡馆", ((ContactsFriModel) lv.getItemAtPosition(lv.getHeaderViewsCount())).getNickname());
        tapItem(lv, 0);
        Intent center = next(act);
        assertEquals(CenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("10003", ((HashMap<?, ?>) center.getSerializableExtra("data")).get("personId"));
    }
}
