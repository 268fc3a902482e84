/*
 * Exercises the app's entry point and the login screen. launch resolves the launcher activity from
 * the manifest as the system does and builds it with Robolectric, so the tests never name the
 * login class. nextStarted and the Robolectric shadow show which screen it went on to. One test
 * covers the intro on first start and the skip to home for a saved user. The other covers input
 * checks, a wrong password and a successful mail login.
 */
package com.zalbezo.maoquan.activity.me;

import static com.zalbezo.maoquan.TestServer.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalbezo.maoquan.R;
import com.zalbezo.maoquan.TestServer;
import com.zalbezo.maoquan.activity.home.HomeMActivity;
import com.zalbezo.maoquan.activity.user.WelComeActivity;
import com.zenmelia.teamlibrary.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import org.junit.rules.TestRule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    /** Starts the manifest's launcher, as Android does when the app's icon is tapped. */
    private static BaseActivity launch() throws Exception {
        // Resolves the launcher intent through the package manager, then loads its component class
        // by name. The cast to BaseActivity lets the tests call getNowUser.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (BaseActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void J8_firstStartShowsIntroOverLoginAndSavedUserGoesHome() throws Exception {
        BaseActivity first = launch();
        // The first launch starts WelComeActivity yet stays open beneath it. A second launch
        // starts nothing, so the intro is shown once.
        assertEquals(WelComeActivity.class.getName(), nextStarted(first));
        assertFalse("the login screen stays behind the intro", first.isFinishing());
        assertNull("later starts show no intro", nextStarted(launch()));

        // With a logged-in user, the launcher goes to HomeMActivity and finishes itself.
        TestServer.logIn("13800000001", "cat123456");
        BaseActivity withUser = launch();
        assertEquals(HomeMActivity.class.getName(), nextStarted(withUser));
        assertTrue(withUser.isFinishing());
    }

    @Test
    public void J9_logInWithPhoneOrMailAndPassword() throws Exception {
        TestServer.get();
        BaseActivity login = launch();
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        EditText pswd = (EditText) login.findViewById(R.id.et_pswd);
        // An empty account field is refused with a toast that is checked at once.
        phone.setText("");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号或者邮箱", ShadowToast.getTextOfLatestToast());

        // A ten-digit number gets the format-error string, checked at once without waiting. The
        // eleven-digit account with a wrong password needs the server's answer to be awaited, and
        // leaves no user set.
        phone.setText("1380000000");
        pswd.setText("wrongpass");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(login.getString(R.string.hint_error_phone_or_mail), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        login.findViewById(R.id.tv_login).performClick();
        TestServer.awaitToast("账号或密码错误");
        assertNull(login.getNowUser());

        // Clearing earlier started activities makes the next started one the screen opened by this
        // login.
        shadowOf(login).clearNextStartedActivities();
        phone.setText("niangao@example.com");
        pswd.setText("cat123456");
        login.findViewById(R.id.tv_login).performClick();
        // A mail address is accepted too. The user is set asynchronously, so the test waits before
        // checking the id and that the home screen stays open.
        TestServer.await(() -> login.getNowUser() != null);
        assertEquals("10001", login.getNowUser().getUserid());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeMActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(HomeMActivity.class, home).setup().get().isFinishing());
    }
}
