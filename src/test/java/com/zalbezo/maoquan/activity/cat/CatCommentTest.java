/*
 * Exercises CommentChatActivity for cat posts and shows: paging with the newest comment at the
 * bottom and older pages inserted above, adoption posts that refuse comments, replies, @ mentions
 * and their rules, picture comments and clickable nicknames. Helpers open the screen with the
 * HashMap its starter passes, read the rows its adapter holds and fetch page 1 from the server
 * through ProtocolBill. A pick in AtActivity is handed back as an activity result. Tests either
 * log in as an account the server already holds, whose users 10001–10003 appear in the comments,
 * or create fresh users.
 */
package com.zalbezo.maoquan.activity.cat;

import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.row;
import static com.zalbezo.maoquan.TestServer.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.home.CatHomeActivity;
import com.zalbezo.maoquan.activity.user.AtActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CommentModel;
import com.zalbezo.maoquan.model.ContactsFriModel;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Comments (J32–J35) and the mention rules of J33. */
@RunWith(RobolectricTestRunner.class)
public class CatCommentTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Returns only once at least one row is shown, so it must be given a post that already has
     * comments; type "2" goes with catThingsId here, as "1" goes with showId further down.
     */
    static CommentChatActivity comments(String catThingsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("catThingsId", catThingsId);
        map.put("type", "2");
        map.put("title", "猫生活");
        // open wraps the map as the "data" extra.
        CommentChatActivity act = open(CommentChatActivity.class, map);
        TestServer.await(() -> !shown(act).isEmpty());
        return act;
    }

    /**
     * rows reads the adapter's mData field by reflection, in on-screen order.
     */
    static List<CommentModel> shown(Activity act) {
        return rows(act);
    }

    @SuppressWarnings("unchecked")
    static List<CommentModel> listed(String catThingsId) {
        // Page 1 from the server; the tests find the newest comment at index 0 here, while the
        // screen shows it at the bottom.
        return (List<CommentModel>) TestServer.call(cb -> ProtocolBill.getInstance().getCatThingsComment(cb, null, catThingsId, 1)).getResult();
    }

    /**
     * The reset stops the next awaitToast from being satisfied by this comment's success toast.
     */
    static void send(Activity act) {
        act.findViewById(R.id.tv_send).performClick();
        TestServer.awaitToast("评论成功");
        ShadowToast.reset();
    }

    /** The user picked in AtActivity, handed back to the comment screen as Android would. */
    static void mention(CommentChatActivity act, ContactsFriModel user) {
        // The click must have started AtActivity for a result; the pick is returned under "model",
        // as AtActivity's result intent carries it.
        Intent at = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(AtActivity.class.getName(), at.getComponent().getClassName());
        shadowOf(act).receiveResult(at, Activity.RESULT_OK, new Intent().putExtra("model", user));
    }

    /**
     * An id and a nickname are all a mention needs.
     */
    static ContactsFriModel user(String id, String nickname) {
        ContactsFriModel m = new ContactsFriModel();
        m.setUserid(id);
        m.setNickname(nickname);
        return m;
    }

    @Test
    public void J32_readCommentsNewestAtTheBottomOlderPagesScrollingUp() {
        TestServer.newUser("reader12");
        // Twelve comments, sent in order, are more than one ten-row page can hold.
        for (int i = 1; i <= 12; i++) {
            String text = "第" + i + "条";
            TestServer.call(cb -> ProtocolBill.getInstance().sendCatThingsComment(cb, null, "ct3", text, "", "", "1"));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("catThingsId", "ct3");
        map.put("type", "2");
        map.put("title", "广播");
        CommentChatActivity act = open(CommentChatActivity.class, map);
        assertEquals("广播", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        TestServer.await(() -> shown(act).size() >= 10);
        assertEquals("第12条", shown(act).get(shown(act).size() - 1).getContent());
        assertEquals("a page holds 10", 10, listed("ct3").size());

        // Laying out position 0 brings the top into view, which makes the screen fetch the older
        // page and insert it above.
        row(act, 0); // the top rows come into view: the older page is fetched and put above
        TestServer.await(() -> shown(act).stream().anyMatch(m -> "第1条".equals(m.getContent())));
        // The twelve are the last twelve rows; anything ct3 held before sits above them.
        int first = shown(act).size() - 12;
        for (int i = 1; i <= 12; i++) {
            assertEquals("oldest above, newest at the bottom", "第" + i + "条", shown(act).get(first + i - 1).getContent());
        }
    }

    @Test
    public void J32_readAShowsCommentsButNotAnAdoptionShows() {
        TestServer.logIn("13800000001", "cat123456");
        // Opens cat c2's home with its id as the data.
        CatHomeActivity cat = open(CatHomeActivity.class, "c2");
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        TestServer.await(() -> !rows(cat).isEmpty());
        // Clears what loading the screen started, so the null check sees only what the comment
        // click would start.
        shadowOf(cat).clearNextStartedActivities();
        row(cat, 0).findViewById(R.id.ll_comment).performClick();
        assertEquals("收养帖不能评论", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cat).getNextStartedActivity());

        HashMap<String, String> map = new HashMap<>();
        map.put("showId", "sh6");
        map.put("type", "1");
        map.put("title", "晒猫");
        // A show is opened by showId with type "1".
        CommentChatActivity act = open(CommentChatActivity.class, map);
        TestServer.await(() -> shown(act).size() >= 2);
        assertEquals("周末去撸猫", shown(act).get(shown(act).size() - 1).getContent());
        assertEquals("好热闹的猫咖", shown(act).get(shown(act).size() - 2).getContent());
    }

    @Test
    public void J33_commentReplyAndMention() {
        UserModel me = TestServer.newUser("commen12");
        CommentChatActivity act = comments("ct2");
        EditText box = (EditText) act.findViewById(R.id.et_comment);
        // An empty box only toasts, without a request.
        act.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        box.setText("大橘加油");
        send(act);
        assertEquals("大橘加油", shown(act).get(shown(act).size() - 1).getContent());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.zalbezo.maoquan.activity.cat.CommentActivity".equals(i.getAction())));
        // The server's list puts the new comment first.
        assertEquals("大橘加油", listed("ct2").get(0).getContent());

        int target = 0;
        // Finds the first row written by user 10001; clicking it starts a reply and puts that
        // user's nickname prefix in the box.
        while (!"10001".equals(shown(act).get(target).getUserid())) {
            target++;
        }
        row(act, target).performClick();
        assertEquals("@年糕妈妈：", box.getText().toString());
        act.findViewById(R.id.tv_comment_at).performClick();
        // AtActivity is built directly instead of from the started intent; mention then delivers
        // its result to the comment screen.
        AtActivity at = open(AtActivity.class, "");
        // The search box sits in the list header, reached as position -1.
        EditText search = (EditText) row(at, -1).findViewById(R.id.et_search);
        search.setText("喵喵咖啡");
        // The search runs on the IME send action; exactly one contact matches.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await(() -> rows(at).size() == 1);
        row(at, 0).performClick();
        mention(act, (ContactsFriModel) shadowOf(at).getResultIntent().getSerializableExtra("model"));
        box.append("一起来玩");
        assertEquals("@年糕妈妈：@喵喵咖啡馆 一起来玩", box.getText().toString());
        send(act);

        // On the server the reply prefix is gone from the content: the comment has type "2" and
        // names the replied user in commentusernickname, while the mention stays in the text.
        CommentModel reply = listed("ct2").get(0);
        assertEquals("@喵喵咖啡馆 一起来玩", reply.getContent());
        assertEquals("2", reply.getType());
        assertEquals("年糕妈妈", reply.getCommentusernickname());
        assertEquals(me.getUserid(), reply.getUserid());
    }

    @Test
    public void J33_replyToACommentWhileAnOlderPageComesIn() {
        // A fresh post gets one comment from its author, then twenty from a second user, so the
        // screen shows twenty rows before the oldest comment is fetched.
        String author = TestServer.newUser("older123").getUserid();
        TestServer.call(cb -> ProtocolBill.getInstance().releaseCatthings(cb, null, "翻页回复", "内容", "310000", "310100", "", new String[0], "imgdata/cover.jpg", ""));
        String id = CatLifeTest.mine(author).get(0).getId();
        TestServer.call(cb -> ProtocolBill.getInstance().sendCatThingsComment(cb, null, id, "旧的", "", "", "1"));
        UserModel me = TestServer.newUser("newer123");
        for (int i = 1; i <= 20; i++) {
            String text = "新" + i;
            TestServer.call(cb -> ProtocolBill.getInstance().sendCatThingsComment(cb, null, id, text, "", "", "1"));
        }
        CommentChatActivity act = comments(id);
        TestServer.await(() -> shown(act).size() == 20);
        // The click both lays out the top, which pulls in the older page, and starts a reply to
        // that row; the reply must still point at the same comment after the insert above it.
        row(act, 0).performClick(); // reply to "新1" as the oldest page ("旧的") is fetched above it
        TestServer.await(() -> shown(act).size() == 21);
        ((EditText) act.findViewById(R.id.et_comment)).append("好");
        send(act);
        // The reply names the second user, not the author of the comment now sitting at position
        // 0.
        assertEquals(me.getNickname(), listed(id).get(0).getCommentusernickname());
    }

    @Test
    public void J33_mentionRules() {
        TestServer.logIn("13800000001", "cat123456");
        CommentChatActivity act = comments("ct1");
        EditText box = (EditText) act.findViewById(R.id.et_comment);
        // Starting a reply to a second comment while one is pending is refused.
        row(act, 0).performClick();
        row(act, 1).performClick();
        assertEquals("second reply", "不能回复多条评论", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.tv_comment_at).performClick();
        AtActivity at = open(AtActivity.class, "");
        TestServer.await(() -> rows(at).size() >= 2); // my contacts: the users I follow who follow me
        for (Object friend : rows(at)) {
            assertTrue(((ContactsFriModel) friend).getUserid().matches("10002|10003"));
        }
        mention(act, user("10003", "喵喵咖啡馆"));
        // A second mention of the same user is refused, even after another @ is typed.
        box.append("@");
        mention(act, user("10003", "喵喵咖啡馆"));
        assertEquals("same user twice", "你已经@过此用户了", ShadowToast.getTextOfLatestToast());

        String before = box.getText().toString();
        // Adding 2 to the index of the @ lands inside the mention: for "@喵喵咖啡馆" at k, the insert
        // goes at k+2, after "@喵".
        int inside = before.indexOf("@喵喵") + 2;
        box.getText().insert(inside, "x");
        assertEquals("typing inside a mention", "不能在@或者回复中插入内容", ShadowToast.getTextOfLatestToast());
        // The refused insert is undone, so the text is unchanged.
        assertEquals(before, box.getText().toString());
    }

    @Test
    public void J34_pictureComment() throws Exception {
        UserModel me = TestServer.newUser("picture1");
        CommentChatActivity act = comments("ct2");
        // The image button opens a dialog; ll_select starts the album and crop requests, which
        // pick answers with a small JPEG, and the picture is then sent as a comment.
        act.findViewById(R.id.iv_send_img).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(act, TestServer.image());
        TestServer.awaitToast("评论成功");
        CommentModel shown = shown(act).get(shown(act).size() - 1);
        // msgtype "2" marks a picture; the content is its url under imgdata/ and the sender's user
        // id.
        assertEquals("2", shown.getMsgtype());
        assertTrue(shown.getContent().startsWith(AppConfig.IMAGE_URL + "imgdata/" + me.getUserid() + "/user/"));

        CommentModel stored = listed("ct2").get(0);
        assertEquals("2", stored.getMsgtype());
        assertEquals(shown.getContent(), stored.getContent());
        // Reading from the url shows the server stores and serves the uploaded file.
        try (InputStream in = new URL(stored.getContent()).openStream()) {
            assertTrue("the picture is served", in.read() >= 0);
        }
    }

    @Test
    public void J34_aReplyStaysAReplyAfterAPicture() {
        TestServer.newUser("picture2");
        CommentChatActivity act = comments("ct2");
        int target = 0;
        while (!"10001".equals(shown(act).get(target).getUserid())) {
            target++;
        }
        // The reply is started before the picture, and the text sent after it must still be a
        // reply to user 10001's comment.
        row(act, target).performClick();
        act.findViewById(R.id.iv_send_img).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(act, TestServer.image());
        TestServer.awaitToast("评论成功");
        // The reset keeps the picture's success toast from satisfying the text comment's wait.
        ShadowToast.reset();
        ((EditText) act.findViewById(R.id.et_comment)).append("好看");
        send(act);
        CommentModel reply = listed("ct2").get(0);
        assertEquals("好看", reply.getContent());
        assertEquals("年糕妈妈", reply.getCommentusernickname());
    }

    @Test
    public void J35_openAUsersPageByNickname() {
        TestServer.logIn("13800000001", "cat123456");
        CommentChatActivity act = comments("ct1");
        int m1 = 0;
        // Finds the first comment whose text mentions that nickname.
        while (!shown(act).get(m1).getContent().contains("@年糕妈妈")) {
            m1++;
        }
        TextView text = (TextView) row(act, m1).findViewById(R.id.tv_receive_msg);
        Spanned spanned = (Spanned) text.getText();
        shadowOf(act).clearNextStartedActivities();
        // Clicking the span looks the nickname up and opens CenterActivity with personId in its
        // data map.
        name(spanned, "年糕妈妈").onClick(text);
        TestServer.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent center = shadowOf(act).getNextStartedActivity();
        assertEquals(CenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("10001", ((HashMap<?, ?>) center.getSerializableExtra("data")).get("personId"));

        // A nickname the server can't resolve ends in a toast once the lookup answers, not in a
        // started screen.
        name(spanned, "小白").onClick(text);
        TestServer.awaitToast("无此用户信息");
    }

    /**
     * Matches a span only when it covers exactly "@" plus the nickname, and fails with the whole
     * text when none does.
     */
    public static ClickableSpan name(Spanned text, String nickname) {
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.toString().substring(text.getSpanStart(span), text.getSpanEnd(span)).equals("@" + nickname)) {
                return span;
            }
        }
        throw new AssertionError("no @" + nickname + " in " + text);
    }
}
