/*
 * Drives MessageActivity under Robolectric against TestServer. Each test seeds messages as other
 * users through the MessageJobsTest helpers, switches the session to the recipient with as(),
 * builds the screen, and calls settled() before it reads counters or adapter rows. The wait relies
 * on the screen showing a progress dialog for each request. So any check made after setup, a
 * refresh, a load-more or a resume needs settled() first.
 */
package com.zalbezo.maoquan.activity.message;

import static com.zalbezo.maoquan.TestServer.as;
import static com.zalbezo.maoquan.TestServer.rows;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.comment;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.counter;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.post;
import static com.zalbezo.maoquan.activity.message.MessageJobsTest.send;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.model.MessageListModel;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The message centre's rules (J64): counters above 99, and the reload on resume keeping the loaded pages. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** Waits until every request the screen sent has come back (each shows a progress dialog until then). */
    static void settled() {
        // Polls until no dialog is still up. A dialog that was shown and later dismissed does not
        // hold the wait, because only isShowing counts.
        TestServer.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void J64_countersAbove99ShowEllipsis() {
        UserModel b = TestServer.newUser("pass1234");
        UserModel a = TestServer.newUser("pass1234");
        String post = post(a);
        // 99 comments put the counter exactly at the limit, so the digits still show. The single
        // comment added below makes 100, which must turn into the ellipsis.
        comment(b, post, a, 99);
        as(a);
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        settled();
        assertEquals("99", counter(screen.get(), R.id.tv_comment_num).getText().toString());
        comment(b, post, a, 1);
        // The session is set back to the recipient before the refresh, because the requests that
        // follow must be made as that user.
        as(a);
        screen.get().onRefresh();
        settled();
        assertEquals("...", counter(screen.get(), R.id.tv_comment_num).getText().toString());
        // The same ellipsis rule is checked on the at counter after the same 100 comments.
        assertEquals("...", counter(screen.get(), R.id.tv_at_num).getText().toString());
    }

    @Test
    public void J64_resumeReloadsKeepingLoadedPages() {
        List<UserModel> senders = new ArrayList<>();
        // Eleven senders is one more than a page of ten. The first load therefore gives 2 fixed
        // rows + 10 = 12, and onLoadMore adds exactly one row for 13.
        for (int i = 0; i < 11; i++) {
            senders.add(TestServer.newUser("pass1234"));
        }
        UserModel a = TestServer.newUser("pass1234");
        for (UserModel b : senders) {
            send(b, a, "你好 " + b.getNickname());
        }
        as(a);
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        // The list is taken once, before the requests finish, and read again after each step. The
        // checks rely on the screen updating this same list in place.
        List<MessageListModel> rows = rows(screen.get());
        settled();
        assertEquals("system, official and a page of ten", 12, rows.size());
        screen.get().onLoadMore();
        settled();
        assertEquals(13, rows.size());

        // One new message from the first sender. After the resume reload, that chat must sit at
        // index 2, just under the two fixed rows. Its count must be 2: the greeting plus this
        // message.
        send(senders.get(0), a, "还在吗");
        as(a);
        screen.pause().resume();
        settled();
        assertEquals("both pages kept", 13, rows.size());
        HashSet<String> ids = new HashSet<>();
        for (MessageListModel m : rows) {
            ids.add(m.getUserid());
        }
        assertEquals("no row twice", 13, ids.size());
        assertEquals("reloaded: the newest chat on top", senders.get(0).getUserid(), rows.get(2).getUserid());
        assertEquals("2", rows.get(2).getMessagecount());
    }
}
