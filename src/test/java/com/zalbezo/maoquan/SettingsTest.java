/*
 * Covers the change-password screen end to end. A wrong old password is rejected by the server
 * with a toast and leaves the screen open. The right one changes the password and finishes the
 * screen, and afterwards only the new password logs in.
 */
package com.zalbezo.maoquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zalbezo.maoquan.activity.user.ChangePWDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import org.junit.rules.TestRule;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void J88_changePassword() {
        String phone = TestServer.newUser("oldpass1").getMobile();
        ChangePWDActivity act = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_old_pwd)).setText("wrong-pwd");
        ((EditText) act.findViewById(R.id.et_new_pwd)).setText("newpass66");
        ((EditText) act.findViewById(R.id.et_new_pwd_again)).setText("newpass66");
        act.findViewById(R.id.tv_complete).performClick();
        // The old password is checked on the server, so the toast appears only after the answer
        // arrives and must be awaited.
        TestServer.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());

        ((EditText) act.findViewById(R.id.et_old_pwd)).setText("oldpass1");
        act.findViewById(R.id.tv_complete).performClick();
        // Finishing marks success, so the toast can be read directly afterwards.
        TestServer.await(act::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // logIn returns null when a login fails.
        assertNull(TestServer.logIn(phone, "oldpass1"));
        assertNotNull(TestServer.logIn(phone, "newpass66"));
    }
}
