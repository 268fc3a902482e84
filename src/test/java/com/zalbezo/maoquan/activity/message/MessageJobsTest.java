/*
 * Tests the message features against the test server: the message centre with its header counters
 * and conversation rows, deleting a conversation, and text and picture chat. It also covers
 * answering a doctor invitation and the lists of mentions, comments, likes and system messages.
 * Most tests create fresh users and set up data through ProtocolBill calls, switching the acting
 * user with TestServer.as first. A screen opened afterwards acts for whichever user was switched
 * to last. Static helpers here (bill, tapItem, next) are also used by MessageContactsTest, and
 * results are checked both on screen and by reading the server back.
 */
package com.zalbezo.maoquan.activity.message;

import static com.zalbezo.maoquan.TestServer.as;
import static com.zalbezo.maoquan.TestServer.awaitToastShown;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.row;
import static com.zalbezo.maoquan.TestServer.rows;
import static com.zalbezo.maoquan.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.cat.CatCommentTest;
import com.zalbezo.maoquan.activity.cat.CommentChatActivity;
import com.zalbezo.maoquan.activity.user.CenterActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.finals.AppConfig;
import com.zalbezo.maoquan.model.CatTingsModel;
import com.zalbezo.maoquan.model.ChatMsgModel;
import com.zalbezo.maoquan.model.LeaveMessageModel;
import com.zalbezo.maoquan.model.MessageListModel;
import com.zalbezo.maoquan.model.MessageModel;
import com.zalbezo.maoquan.model.MessageSysModel;
import com.zalbezo.maoquan.model.MessageZanModel;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** Messages (J64–J72): the message centre, chat, invitations, mentions, comments, likes and system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * The userid that the message centre's second row must carry.
     */
    static final String OFFICIAL = "8aaae4d7-9644-4088-a92e-b57199a2f469";

    static ProtocolBill bill() {
        // Every server call here goes through the single ProtocolBill instance.
        return ProtocolBill.getInstance();
    }

    static void send(UserModel from, UserModel to, String text) {
        // Switches to the sender first, so the message comes from from. from stays the acting user
        // afterwards.
        as(from);
        TestServer.call(cb -> bill().sendMsg(cb, null, to.getUserid(), text, "1"));
    }

    /** Taps row index of a ListView (after its headers), laid out as on screen. */
    static View tapItem(ListView lv, int index) {
        // Measuring at 1080 by 20000 and laying out makes every row a child view. Headers are
        // added to the position so that index 0 is the first data row; the child index is that
        // position minus the first visible one.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 20000);
        int position = index + lv.getHeaderViewsCount();
        View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
        lv.performItemClick(v, position, lv.getItemIdAtPosition(position));
        return v;
    }

    /** The list of a notices screen (@, comments, likes), once the sample user's rows came. */
    static ListView notices(Activity act) {
        ListView lv = ((PullToRefreshListView) act.findViewById(R.id.lv_message_zan)).getRefreshableView();
        // Waits until at least two data rows exist, not counting header and footer views.
        TestServer.await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 2);
        return lv;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A broadcast posted by u: its id. */
    @SuppressWarnings("unchecked")
    static String post(UserModel u) {
        // Posts as u, then reads page 1 of u's posts and takes the first entry's id, relying on
        // the new post being listed first.
        as(u);
        TestServer.call(cb -> bill().releaseBroadcast(cb, null, "", "周末猫咖聚会", "", ""));
        return ((List<CatTingsModel>) TestServer.call(cb -> bill().getMyLife(cb, null, 1, u.getUserid())).getResult()).get(0).getId();
    }

    /** Comments from one user on a post, mentioning another. */
    static void comment(UserModel from, String postId, UserModel mentioned, int times) {
        as(from);
        for (int i = 0; i < times; i++) {
            // Each comment's text starts with @ and the mentioned nickname and passes the
            // mentioned id. It therefore counts as a mention as well as a comment.
            TestServer.call(cb -> bill().sendCatThingsComment(cb, null, postId, "@" + mentioned.getNickname() + " 来了", "", mentioned.getUserid(), "1"));
        }
    }

    /** The header counter (tv_at_num, tv_comment_num, tv_zan_num) of the message centre. */
    static TextView counter(Activity act, int id) {
        // Index -1 passed to row reaches the header that holds these counters.
        return (TextView) row(act, -1).findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static List<MessageListModel> conversations(UserModel u) {
        as(u);
        return (List<MessageListModel>) TestServer.call(cb -> bill().getMessageList(cb, null, 1, 10)).getResult();
    }

    static LeaveMessageModel history(UserModel u, String other) {
        as(u);
        return (LeaveMessageModel) TestServer.call(cb -> bill().getPersonMsg(cb, null, 1, other)).getResult();
    }

    @Test
    public void J64_messageCentreShowsCountersSystemOfficialAndConversationRows() {
        UserModel b = TestServer.newUser("pass1234");
        UserModel a = TestServer.newUser("pass1234");
        // A comment mentioning a, a like and a message, all from b, give a one in each of the
        // mention, comment and like counters.
        String post = post(a);
        comment(b, post, a, 1);
        TestServer.call(cb -> bill().sendCatZan(cb, null, post));
        send(b, a, "晚上好");
        as(a);
        MessageActivity act = open(MessageActivity.class);
        List<MessageListModel> rows = rows(act);
        // Three rows: a system row of type "3", then the official account, then the conversation
        // with b showing one unread message.
        TestServer.await(() -> rows.size() == 3);
        for (int id : new int[]{R.id.tv_at_num, R.id.tv_comment_num, R.id.tv_zan_num}) {
            assertEquals(View.VISIBLE, counter(act, id).getVisibility());
            assertEquals("1", counter(act, id).getText().toString());
        }
        assertEquals("3", rows.get(0).getType());
        assertEquals(OFFICIAL, rows.get(1).getUserid());
        assertEquals(b.getNickname(), ((TextView) row(act, 2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row(act, 2).findViewById(R.id.tv_unread_message_num)).getText().toString());

        // Each part of a row opens its own screen. ll_message_type2 opens the system list,
        // ll_message_type1 opens the chat with b's id as data, and the header's ll_at_me opens the
        // mentions.
        row(act, 0).findViewById(R.id.ll_message_type2).performClick();
        assertEquals(MessageSysActivity.class.getName(), next(act).getComponent().getClassName());
        row(act, 2).findViewById(R.id.ll_message_type1).performClick();
        Intent chat = next(act);
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.getUserid(), chat.getSerializableExtra("data"));
        row(act, -1).findViewById(R.id.ll_at_me).performClick();
        assertEquals(MessageAtActivity.class.getName(), next(act).getComponent().getClassName());
    }

    @Test
    public void J65_deleteAConversation() {
        UserModel b = TestServer.newUser("pass1234");
        UserModel a = TestServer.newUser("pass1234");
        send(b, a, "删掉我吧");
        as(a);
        MessageActivity act = open(MessageActivity.class);
        List<MessageListModel> rows = rows(act);
        TestServer.await(() -> rows.size() == 3);
        // Deleting asks for confirmation in an AlertDialog. Its positive button removes the row
        // locally and the conversation from a's list, while b's list still holds a.
        row(act, 2).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToastShown("删除成功");
        assertEquals(2, rows.size());
        assertTrue(conversations(a).isEmpty());
        assertEquals("the other side keeps it", a.getUserid(), conversations(b).get(0).getUserid());
    }

    @Test
    public void J66_chatWithAUser() {
        UserModel b = TestServer.newUser("pass1234");
        UserModel a = TestServer.newUser("pass1234");
        send(b, a, "在吗");
        as(a);
        ChatMessageActivity chat = open(ChatMessageActivity.class, b.getUserid());
        List<ChatMsgModel> rows = rows(chat);
        TextView title = (TextView) chat.findViewById(R.id.tv_title);
        // The title switching to b's nickname shows the chat has loaded. The first row is b's
        // message, so isme is "0".
        TestServer.await(() -> b.getNickname().equals(title.getText().toString()));
        assertEquals("在吗", rows.get(0).getContent());
        assertEquals("0", rows.get(0).getIsme());

        // An empty send is refused with a toast. A sent message is appended with isme "1", and the
        // input is cleared.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) chat.findViewById(R.id.et_put_message);
        input.setText("你好，我在");
        chat.findViewById(R.id.tv_send).performClick();
        awaitToastShown("发送成功");
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(1).getIsme());
        assertEquals("", input.getText().toString());
        // A long click on the sent bubble copies its text to the system clipboard.
        row(chat, 1).findViewById(R.id.tv_send_msg).performLongClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，我在", clip.getText().toString());

        // Seen from b, the newest history entry is a's reply with isme "0". Opening the chat has
        // set a's unread count for it to "0".
        ChatMsgModel got = history(b, a.getUserid()).getChatmessagelist().get(0);
        assertEquals("你好，我在", got.getContent());
        assertEquals("0", got.getIsme());
        assertEquals("read once the chat was opened", "0", conversations(a).get(0).getMessagecount());
    }

    @Test
    public void J67_sendAPictureInChat() throws Exception {
        UserModel b = TestServer.newUser("pass1234");
        UserModel a = TestServer.newUser("pass1234");
        ChatMessageActivity chat = open(ChatMessageActivity.class, b.getUserid());
        TestServer.await(() -> b.getNickname().equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        // The picture is chosen through the dialog's ll_select entry and TestServer.pick. The sent
        // row has msgtype "2" and a URL under the sender's user image folder.
        chat.findViewById(R.id.iv_send_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_select).performClick();
        TestServer.pick(chat, TestServer.image());
        awaitToastShown("发送成功");
        List<ChatMsgModel> rows = rows(chat);
        ChatMsgModel sent = rows.get(rows.size() - 1);
        assertEquals("2", sent.getMsgtype());
        assertTrue(sent.getContent(), sent.getContent().startsWith(AppConfig.IMAGE_URL + "imgdata/" + a.getUserid() + "/user/"));

        ChatMsgModel got = history(b, a.getUserid()).getChatmessagelist().get(0);
        assertEquals(sent.getContent(), got.getContent());
        // The URL b receives is fetched over HTTP and must answer 200.
        HttpURLConnection http = (HttpURLConnection) new URL(got.getContent()).openConnection();
        assertEquals("the picture was uploaded", 200, http.getResponseCode());
    }

    @Test
    public void J68_answerADoctorInvitation() {
        UserModel doctor = TestServer.newUser("pass1234");
        TestServer.logIn("13800000004", "vet12345");
        // The invitation is sent while logged in as the inviting account. The doctor then opens
        // the chat with "10004", whose single row is of type "2" and carries the answer buttons.
        TestServer.call(cb -> bill().addNewDoctor(cb, null, "10004", doctor.getMobile()));
        as(doctor);
        ChatMessageActivity chat = open(ChatMessageActivity.class, "10004");
        List<ChatMsgModel> rows = rows(chat);
        TestServer.await(() -> rows.size() == 1);
        assertEquals("2", rows.get(0).getType());
        // Refusing turns the invitation row to type "1" and appends a reply row.
        row(chat, 0).findViewById(R.id.tv_receive_refuse).performClick();
        awaitToastShown("已拒绝");
        TestServer.await(() -> rows.size() == 2);
        assertEquals("answered: no more buttons", "1", rows.get(0).getType());
        assertEquals("已拒绝您的邀请", rows.get(1).getContent());

        // A second invitation is sent. im_right reloads the chat so that it appears as the third
        // row.
        TestServer.logIn("13800000004", "vet12345");
        TestServer.call(cb -> bill().addNewDoctor(cb, null, "10004", doctor.getMobile()));
        as(doctor);
        chat.findViewById(R.id.im_right).performClick();
        TestServer.await(() -> rows.size() == 3);
        row(chat, 2).findViewById(R.id.tv_receive_agree).performClick();
        awaitToastShown("已同意");
        // Agreeing sets the doctor's hospital name. Any further answer to the same invitation is
        // rejected with the already-handled message.
        UserModel me = (UserModel) TestServer.call(cb -> bill().getUserInfo(cb, null, doctor.getUserid())).getResult();
        assertEquals("安心宠物医院", me.getHospitalname());
        assertEquals("an invitation is answered once", "该邀请已处理",
                TestServer.call(cb -> bill().sendInviteDocMsg(cb, null, "10004", doctor.getUserid(), "0")).getMsg());
    }

    @Test
    public void J69_mentionsOfMe() {
        TestServer.logIn("13800000001", "cat123456");
        MessageAtActivity act = open(MessageAtActivity.class);
        ListView lv = notices(act);
        // The first mention row's text starts with "//", and tapping it opens a detail screen.
        // Listing the mentions has already reset the server's at count to "0".
        View first = tapItem(lv, 0);
        assertTrue(((TextView) first.findViewById(R.id.tv_love)).getText().toString().startsWith("//"));
        assertTrue(next(act).getComponent().getClassName().endsWith("DetailActivity"));
        MessageModel counts = (MessageModel) TestServer.call(cb -> bill().getMessage(cb, null)).getResult();
        assertEquals("listing marks them read", "0", counts.getAtcount());

        // Scans for the mention row whose content contains "@小白". In that row, the avatar and the
        // @name span open different users' pages.
        int k = 0;
        while (!((MessageZanModel) lv.getItemAtPosition(lv.getHeaderViewsCount() + k)).getContent().contains("@小白")) {
            k++;
        }
        View m1 = lv.getChildAt(lv.getHeaderViewsCount() + k - lv.getFirstVisiblePosition());
        m1.findViewById(R.id.iv_read_headimg).performClick();
        assertEquals("the avatar: its author", "10002", ((HashMap<?, ?>) started(act, CenterActivity.class).getSerializableExtra("data")).get("personId"));
        TextView love = (TextView) m1.findViewById(R.id.tv_love);
        CatCommentTest.name((Spanned) love.getText(), "年糕妈妈").onClick(love);
        assertEquals("an @name: that user", "10001", ((HashMap<?, ?>) started(act, CenterActivity.class).getSerializableExtra("data")).get("personId"));

        // p and q are given the same nickname. Each comment then mentions that name together with
        // me, with p's id in one and q's in the other.
        UserModel p = TestServer.newUser("pass1234");
        TestServer.call(cb -> bill().updateNickname(cb, null, "阿花"));
        UserModel q = TestServer.newUser("pass1234");
        TestServer.call(cb -> bill().updateNickname(cb, null, "阿花"));
        UserModel me = TestServer.newUser("pass1234");
        String post = post(me);
        as(p);
        TestServer.call(cb -> bill().sendCatThingsComment(cb, null, post, "@阿花 @" + me.getNickname(), "", p.getUserid() + "," + me.getUserid(), "1"));
        TestServer.call(cb -> bill().sendCatThingsComment(cb, null, post, "@" + me.getNickname() + " @阿花", "", me.getUserid() + "," + q.getUserid(), "1"));
        as(me);
        MessageAtActivity namesakes = open(MessageAtActivity.class);
        ListView mentions = notices(namesakes);
        int h = mentions.getHeaderViewsCount();
        // Row h's view is built first and row h+1's after it. A tap on the upper row's span then
        // shows whether the name resolves to its own row's user rather than to the row bound last.
        TextView upper = (TextView) mentions.getAdapter().getView(h, null, mentions).findViewById(R.id.tv_love);
        mentions.getAdapter().getView(h + 1, null, mentions);
        CatCommentTest.name((Spanned) upper.getText(), "阿花").onClick(upper);
        // The row starting with the shared name is the comment that listed p's id; otherwise it is
        // q's.
        UserModel named = ((MessageZanModel) mentions.getItemAtPosition(h)).getContent().startsWith("@阿花") ? p : q;
        assertEquals("a name shown in two rows: the user of the row tapped", named.getUserid(),
                ((HashMap<?, ?>) started(namesakes, CenterActivity.class).getSerializableExtra("data")).get("personId"));
    }

    @Test
    public void J70_commentsOnMyPosts() {
        TestServer.logIn("13800000001", "cat123456");
        MessageCommentActivity act = open(MessageCommentActivity.class);
        ListView lv = notices(act);
        // The first comment row's text starts with the comment prefix, and tapping it opens
        // CommentChatActivity.
        View first = tapItem(lv, 0);
        assertTrue(((TextView) first.findViewById(R.id.tv_love)).getText().toString().startsWith("评论了："));
        assertEquals(CommentChatActivity.class.getName(), next(act).getComponent().getClassName());
    }

    @Test
    public void J71_likesReceived() {
        TestServer.logIn("13800000001", "cat123456");
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<MessageZanActivity> screen = Robolectric.buildActivity(MessageZanActivity.class).setup();
        MessageZanActivity act = screen.get();
        ListView lv = notices(act);
        View first = tapItem(lv, 0);
        assertEquals("喜欢了", ((TextView) first.findViewById(R.id.tv_love)).getText().toString());
        Intent detail = next(act);
        assertTrue(detail.getComponent().getClassName().endsWith("DetailActivity"));
        // The detail opened for the first like carries that row's fieldid as "Id".
        MessageZanModel model = (MessageZanModel) lv.getItemAtPosition(lv.getHeaderViewsCount());
        assertEquals(model.getFieldid(), ((HashMap<?, ?>) detail.getSerializableExtra("data")).get("Id"));
        // After destroy, the screen must no longer be registered for the delete broadcast.
        screen.destroy();
        assertFalse("a closed screen stops listening", TestServer.listening(MessageZanActivity.class, "com.zalbezo.maoquan.activity.show.delete"));
    }

    @Test
    public void J72_systemMessagesAndTheirDetail() {
        TestServer.logIn("13800000001", "cat123456");
        MessageSysActivity list = open(MessageSysActivity.class);
        List<MessageSysModel> rows = rows(list);
        TestServer.await(() -> rows.size() >= 2);
        // Tapping the first system message opens the detail with that message's id as data.
        row(list, 0).performClick();
        Intent detail = next(list);
        assertEquals(rows.get(0).getId(), detail.getSerializableExtra("data"));

        MessageSystemDetailActivity act = Robolectric.buildActivity(MessageSystemDetailActivity.class, detail).setup().get();
        WebView web = (WebView) act.findViewById(R.id.wv_content);
        // The detail loads HTML into its WebView through loadDataWithBaseURL. Opening it then
        // marks the list's first row as read ("1").
        TestServer.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>"));
        TestServer.await(() -> "1".equals(rows.get(0).getIsread()));
    }
}
