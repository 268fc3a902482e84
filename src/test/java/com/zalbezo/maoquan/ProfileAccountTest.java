/*
 * Drives the sign-in, third-party sign-up and binding, registration and password-reset screens
 * under Robolectric, clicking views and typing into fields as a user would. Each test opens a
 * screen, clears the intents it started while being created, acts on it, and follows the intent
 * the click started to reach the next screen. Toasts, dialogs and the signed-in user are awaited
 * because server replies arrive asynchronously. Results are checked on screen and again by asking
 * the server through ProtocolBill or TestServer.logIn. Third-party sign-in answers are set as JVM
 * system properties before a click, and the @After method clears them.
 */
package com.zalbezo.maoquan;

import static com.zalbezo.maoquan.TestServer.awaitToast;
import static com.zalbezo.maoquan.TestServer.open;
import static com.zalbezo.maoquan.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.me.ForgetPswdActivity;
import com.zalbezo.maoquan.activity.me.LoginActivity;
import com.zalbezo.maoquan.activity.me.RegisterFirstActivity;
import com.zalbezo.maoquan.activity.me.ThirdLoginActivity;
import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.CheckThirdModel;
import com.zenmelia.teamlibrary.activity.BaseActivity;
import com.zenmelia.teamlibrary.net.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** J10–J14: third-party sign-in, sign-up and binding, register, password reset. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAccountTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Counter mixed into freshPhone so two calls in the same microsecond still give different
     * numbers; being static, it keeps counting across every test in the run.
     */
    private static int n;

    @After
    public void signOutOfPlatforms() {
        // System properties are JVM-wide, so a platform user set by one test would otherwise still
        // be in place for the next test.
        System.clearProperty("sharesdk.user.Wechat");
        System.clearProperty("sharesdk.user.Douban");
    }

    /** A phone number no one has registered. */
    static String freshPhone() {
        // Seven zero-padded digits after a fixed prefix give an 11-digit number; e.g.
        // nanoTime/1000 = 123456789012 with n becoming 1 sums to 123456789013, and % 10000000
        // leaves 6789013, so the result is "13666789013".
        return String.format("1366%07d", (System.nanoTime() / 1000 + ++n) % 10000000);
    }

    /** The screen that activity started last, built from its intent. */
    static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow on
        // the same screen sees the next one; started below only peeks.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            // Builds the screen named in the intent's component and hands it that same intent, so
            // its extras arrive as on a device; a class that cannot be loaded becomes an
            // AssertionError, so callers need no throws clause.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The alert dialog showing this message, once it shows. */
    static AlertDialog dialog(String message) {
        // Waits for a dialog with exactly this message rather than any dialog, since an earlier
        // one may still be the latest; String.valueOf turns a null message into text so the
        // comparison cannot throw.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Class name of the screen this activity started next, or null if none; peeking leaves the
     * intent queued for a later follow.
     */
    static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String isThirdUser(String type, String id) {
        // Asks the server directly whether this platform type and id are linked to an account; the
        // tests compare the answer with "0" or "1".
        return ((CheckThirdModel) TestServer.call(cb -> ProtocolBill.getInstance().checkThird(cb, null, type, id)).getResult()).getIsthirduser();
    }

    private static ThirdLoginActivity thirdLogin(String type, String id, String name) {
        // Fills by hand the map the third-party screen reads from its data extra, so tests can
        // open it without a platform sign-in.
        HashMap<String, String> data = new HashMap<>();
        data.put("thirtype", type);
        data.put("thirtyId", id);
        data.put("userImg", "");
        data.put("userName", name);
        TestServer.get();
        return open(ThirdLoginActivity.class, new Intent().putExtra("data", data));
    }

    /** Fills the third-party form with a code sent to phone and submits it. */
    private static void submitThird(ThirdLoginActivity a, String phone) {
        // The phone must be typed before the code is requested, and the code is read from the
        // server only after the send toast confirms it was issued.
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.tv_getcode).performClick();
        awaitToast("验证码发送成功，请注意查收");
        type(a, R.id.et_code, TestServer.get().sentCode(phone, "4"));
        type(a, R.id.et_pswd, "third666");
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void J10_logInWithDoubanOrWechat() {
        TestServer.get();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Drops intents the login screen started while being created, so follow picks up the one
        // from the click.
        shadowOf(login).clearNextStartedActivities();
        String doubanId = "db-" + freshPhone();
        // The property value holds id, nickname and image separated by |; the nickname part is
        // expected to reappear in the third-party form.
        System.setProperty("sharesdk.user.Douban", doubanId + "|豆瓣猫友|http://example.org/a.png");
        login.findViewById(R.id.iv_douban).performClick();
        awaitToast("授权成功，正在跳转登录操作...");
        ThirdLoginActivity third = (ThirdLoginActivity) follow(login);
        assertEquals("豆瓣猫友", ((EditText) third.findViewById(R.id.et_nickname)).getText().toString());
        // The new platform id is not yet linked to any account.
        assertEquals("0", isThirdUser("4", doubanId));

        // This first click happens before the package is installed, which only raises a toast.
        login.findViewById(R.id.iv_weixin).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Registers a package entry with the shadow package manager so the installed check passes
        // on the second click.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        System.setProperty("sharesdk.user.Wechat", "wx-openid-10001|年糕|");
        login.findViewById(R.id.iv_weixin).performClick();
        // getNowUser turns non-null once the login reply is handled, so waiting on it avoids
        // reading the toast too early.
        TestServer.await(() -> login.getNowUser() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", login.getNowUser().getUserid());
        assertEquals(HomeMActivity.class.getName(), started(login));
    }

    @Test
    public void J11_signUpWithThirdPartyAccount() {
        String id = "wb-" + freshPhone();
        ThirdLoginActivity a = thirdLogin("2", id, "微博猫友");
        String phone = freshPhone();
        type(a, R.id.et_phone, phone);
        // Submitting with a phone but no code is refused at the code check.
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The nickname is edited before submitting, to check that the edited value rather than the
        // platform's is stored.
        type(a, R.id.et_nickname, "改名的猫友");
        submitThird(a, phone);
        TestServer.await(() -> a.getNowUser() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("the edited nickname is stored", "改名的猫友", a.getNowUser().getNickname());
        assertEquals(HomeMActivity.class.getName(), started(a));
        // Afterwards the id is linked, and the account logs in with the password typed in the
        // form.
        assertEquals("1", isThirdUser("2", id));
        assertEquals(phone, TestServer.logIn(phone, "third666").getMobile());
    }

    @Test
    public void J12_bindThirdPartyToRegisteredPhoneAndRebind() {
        UserModel user = TestServer.newUser("bindpass1");
        String first = "wx-" + freshPhone(), second = "wx-" + freshPhone();
        ThirdLoginActivity a = thirdLogin("1", first, "微信猫友");
        // The phone already has an account, so the screen asks whether to bind rather than create
        // one.
        submitThird(a, user.getMobile());
        dialog("该手机号已经注册，是否绑定该第三方账号？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("绑定成功");
        assertEquals(user.getUserid(), a.getNowUser().getUserid());
        assertEquals("1", isThirdUser("1", first));

        // A second id of the same platform type for the same phone: the dialog offers to replace
        // the existing binding, and afterwards only the second id is linked.
        ThirdLoginActivity again = thirdLogin("1", second, "微信猫友");
        submitThird(again, user.getMobile());
        dialog("该账号已经绑定微信，是否解绑并且绑定当前登录的微信？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("绑定成功");
        assertEquals(HomeMActivity.class.getName(), started(again));
        assertEquals("0", isThirdUser("1", first));
        assertEquals("1", isThirdUser("1", second));
    }

    @Test
    public void J13_registerWithCode() {
        TestServer.get();
        LoginActivity login = open(LoginActivity.class, new Intent());
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.tv_register).performClick();
        RegisterFirstActivity reg = (RegisterFirstActivity) follow(login);
        String phone = freshPhone();
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.tv_getcode).performClick();
        awaitToast("验证码发送成功，请注意短信和邮件");
        type(reg, R.id.et_nickname, "新来的猫奴");
        type(reg, R.id.et_pswd, "newcat66");
        // Next is pressed before the code is typed and is refused with a toast.
        reg.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_code, TestServer.get().sentCode(phone, "1"));
        reg.findViewById(R.id.tv_next).performClick();
        TestServer.await(() -> reg.getNowUser() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeMActivity.class.getName(), started(reg));
        // The stored nickname is read back by logging in with the new password.
        assertEquals("新来的猫奴", TestServer.logIn(phone, "newcat66").getNickname());
    }

    @Test
    public void J14_resetForgottenPassword() {
        String phone = TestServer.newUser("forgot11").getMobile();
        BaseActivity login = open(LoginActivity.class, new Intent());
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.tv_forget_pswd).performClick();
        ForgetPswdActivity reset = (ForgetPswdActivity) follow(login);
        type(reset, R.id.et_phone, phone);
        reset.findViewById(R.id.tv_getcode).performClick();
        awaitToast("验证码发送成功，请注意短信和邮件");
        type(reset, R.id.et_new_pswd, "remember9");
        // Finishing without a code is refused with the wrong-code string resource.
        reset.findViewById(R.id.tv_ffinish).performClick();
        assertEquals(reset.getString(R.string.error_code_wrong), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.et_code, TestServer.get().sentCode(phone, "2"));
        reset.findViewById(R.id.tv_ffinish).performClick();
        awaitToast("重置密码成功");
        assertEquals(LoginActivity.class.getName(), started(reset));
        // After the reset the old password no longer logs in and the new one does.
        assertNull(TestServer.logIn(phone, "forgot11"));
        assertNotNull(TestServer.logIn(phone, "remember9"));
    }
}
