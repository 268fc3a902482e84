/*
 * Drives the profile settings screens under Robolectric against the test server: changing the
 * bound phone, changing the email, clearing the image cache, logging out, opening the help pages
 * and sending feedback. Each test makes or logs in a user through TestServer, which stores it in
 * shared preferences as the app's current user. It then opens a screen with TestServer.open, types
 * into its fields and clicks. Requests answer on the main looper, so results are awaited as toasts
 * or started screens. Outcomes are checked on both sides: the screen's state and intents, and the
 * server's data through fresh logins, info lookups or ProfileDesk rows.
 */
package com.zalbezo.maoquan;

import static com.zalbezo.maoquan.ProfileAccountTest.dialog;
import static com.zalbezo.maoquan.ProfileAccountTest.follow;
import static com.zalbezo.maoquan.ProfileAccountTest.freshPhone;
import static com.zalbezo.maoquan.ProfileAccountTest.started;
import static com.zalbezo.maoquan.ProfileCentreTest.info;
import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.text;
import static com.zalbezo.maoquan.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbezo.maoquan.activity.me.LoginActivity;
import com.zalbezo.maoquan.activity.user.AboutUsActivity;
import com.zalbezo.maoquan.activity.user.CenterEditActivity;
import com.zalbezo.maoquan.activity.user.ChangeMailActivity;
import com.zalbezo.maoquan.activity.user.ChangePhoneActivty;
import com.zalbezo.maoquan.activity.user.ConnectionUsActivity;
import com.zalbezo.maoquan.activity.user.HelpActivity;
import com.zalbezo.maoquan.activity.user.PerEditActivity;
import com.zalbezo.maoquan.activity.user.SetActivity;
import com.zalbezo.maoquan.activity.user.WelComeActivity;
import com.zalbezo.stubserver.ProfileDesk;
import com.zenmelia.teamlibrary.finals.ProjectConfig;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** J89–J94: bound phone and mail, cache, log out, help pages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    /**
     * After each test this waits until the server is no longer busy and idles the main looper, so
     * late answers are handled before the next test starts.
     */
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void J89_changeTheBoundPhone() {
        // The password given to newUser is reused below in the change form and in the logins that
        // check the result.
        UserModel me = TestServer.newUser("phone111");
        // PerEditActivity receives the user as the "data" extra.
        PerEditActivity edit = open(PerEditActivity.class, new Intent().putExtra("data", me));
        edit.findViewById(R.id.ll_edit_phone).performClick();
        ChangePhoneActivty change = (ChangePhoneActivty) follow(edit);
        // With the phone field empty, no request is sent and the toast appears at once, so it is
        // read without waiting.
        change.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String phone = freshPhone();
        type(change, R.id.et_phone, phone);
        change.findViewById(R.id.tv_code).performClick();
        awaitToast("验证码发送成功，请注意查收手机短信");
        type(change, R.id.et_login_pwd, "phone111");
        // The code is read back from what the server sent to that phone under type "3"; newUser
        // reads its registration code under "1".
        type(change, R.id.et_yzm, TestServer.get().sentCode(phone, "3"));
        change.findViewById(R.id.tv_complete).performClick();
        awaitToast("手机号修改成功，请重新登录");
        // A changed phone logs the user out: the login screen is started, the new number is kept
        // under key_LAST_PHONE, and the current user is cleared.
        assertEquals(LoginActivity.class.getName(), started(change));
        assertEquals(phone, SPUtil.getString("key_LAST_PHONE"));
        assertNull(change.getNowUser());
        // logIn returns null when a login fails, so the old number is refused, while the new
        // number reaches the same user id with the unchanged password.
        assertNull(TestServer.logIn(me.getMobile(), "phone111"));
        assertEquals(me.getUserid(), TestServer.logIn(phone, "phone111").getUserid());
    }

    @Test
    public void J90_changeEmail() {
        UserModel me = TestServer.newUser("mail1111");
        CenterEditActivity center = open(CenterEditActivity.class, new Intent());
        // The profile loads asynchronously, so the test waits until the nickname field shows the
        // server's value before it edits anything.
        TestServer.await(() -> me.getNickname().equals(((EditText) center.findViewById(R.id.et_nickname)).getText().toString()));
        center.findViewById(R.id.ll_edit_mail).performClick();
        // The request intent is kept so that RESULT_OK can be delivered to the center screen by
        // hand later.
        Intent asked = shadowOf(center).peekNextStartedActivityForResult().intent;
        ChangeMailActivity change = (ChangeMailActivity) follow(center);
        // A value without an @ is rejected on the screen with a format toast, so no wait is
        // needed.
        type(change, R.id.et_change_email, "no-at-sign");
        change.findViewById(R.id.tv_black_add).performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());

        String mail = "m" + me.getMobile() + "@example.com";
        type(change, R.id.et_change_email, mail);
        change.findViewById(R.id.tv_black_add).performClick();
        awaitToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The result carries no data, so the field checked next shows the address without taking
        // it from the result intent.
        shadowOf(center).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(mail, ((EditText) center.findViewById(R.id.et_mail)).getText().toString());
        assertEquals(mail, info(me.getUserid()).getEmail());
        // After the change, the email works as a login name with the same password.
        assertEquals(me.getUserid(), TestServer.logIn(mail, "mail1111").getUserid());
    }

    @Test
    public void J91_clearTheCache() throws Exception {
        // A 4096-byte file under the app's img folder gives the cache a nonzero size, so the size
        // label ends in K.
        File cached = new File(ProjectConfig.APP_PATH, "img/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SetActivity set = open(SetActivity.class, new Intent());
        assertTrue(text(set, R.id.tv_clear_cache_num).endsWith("K"));
        // Clearing involves no server: the toast is immediate, the file is deleted and the label
        // is emptied.
        set.findViewById(R.id.ll_clear_cache_num).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("", text(set, R.id.tv_clear_cache_num));
        // Toasts are reset so the second click, with nothing left to clear, can be shown to toast
        // nothing.
        ShadowToast.reset();
        set.findViewById(R.id.ll_clear_cache_num).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void J92_logOut() {
        UserModel me = TestServer.newUser("logout11");
        SetActivity set = open(SetActivity.class, new Intent());
        set.findViewById(R.id.tv_logout).performClick();
        // The posted work of the confirm click runs only once the looper is idled.
        dialog("是否确认退出登录？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(set.getNowUser());
        // The phone stays remembered after logout even though the current user is cleared.
        assertEquals(me.getMobile(), SPUtil.getString("key_LAST_PHONE"));
        assertEquals(LoginActivity.class.getName(), started(set));
    }

    @Test
    public void J93_helpPages() {
        // Starts the server and points maoquan.server at it before any screen is built, since this
        // test creates no user that would do so.
        TestServer.get();
        SetActivity set = open(SetActivity.class, new Intent());
        set.findViewById(R.id.ll_help).performClick();
        HelpActivity help = (HelpActivity) follow(set);
        // Parallel arrays: index i gives the row to click, the title the opened page must show and
        // a phrase its HTML must contain.
        int[] rows = {R.id.ll_about_us, R.id.ll_privacy, R.id.ll_terms};
        String[] titles = {"关于我们", "隐私政策", "使用条款"};
        String[] words = {"猫圈是猫奴的社区", "不会出售给任何第三方", "请文明发言"};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            AboutUsActivity page = (AboutUsActivity) follow(help);
            assertEquals(titles[i], text(page, R.id.tv_about_us));
            WebView web = (WebView) page.findViewById(R.id.wv_content);
            // The page loads its HTML asynchronously, so the test waits for the WebView's last
            // loadDataWithBaseURL.
            TestServer.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // The HTML itself is the failure message, so a mismatch shows what was loaded.
            assertTrue(html, html.startsWith("<p>") && html.contains(words[i]));
        }
        help.findViewById(R.id.ll_welcome).performClick();
        assertEquals(WelComeActivity.class.getName(), started(help));
    }

    @Test
    public void J94_feedbackAlsoForAnOrder() {
        UserModel me = TestServer.newUser("feedback");
        SetActivity set = open(SetActivity.class, new Intent());
        set.findViewById(R.id.ll_contact_us).performClick();
        ConnectionUsActivity us = (ConnectionUsActivity) follow(set);
        // Empty feedback is refused on the screen with a toast, before any request.
        us.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(us, R.id.et_faceback, "希望能加个夜间模式");
        us.findViewById(R.id.tv_commit).performClick();
        awaitToast("感谢您的反馈，我们会尽快处理");
        assertTrue(us.isFinishing());

        // Opened directly with an order id as "data", which is how feedback about an order is tied
        // to that order.
        ConnectionUsActivity forOrder = open(ConnectionUsActivity.class, new Intent().putExtra("data", "order-42"));
        type(forOrder, R.id.et_faceback, "卖家一直不发货");
        // Without the reset, the first submission's identical toast would satisfy the wait at
        // once.
        ShadowToast.reset();
        forOrder.findViewById(R.id.tv_commit).performClick();
        awaitToast("感谢您的反馈，我们会尽快处理");
        // The plain feedback is stored with an empty orderid and the order feedback with its id,
        // in the order they were sent.
        List<JsonObject> held = ProfileDesk.rows("feedback", "userid", me.getUserid());
        assertEquals(2, held.size());
        assertEquals("", held.get(0).get("orderid").getAsString());
        assertEquals("order-42", held.get(1).get("orderid").getAsString());
        assertNotNull(held.get(1).get("create_date"));
    }
}
