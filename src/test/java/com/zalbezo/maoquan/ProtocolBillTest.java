/*
 * Shows, through the change-password screen, how a request to an unreachable server fails. The
 * progress dialog opens when the request starts and closes once it fails. The transport error is
 * toasted with ConnectException in its text, and the screen stays open.
 */
package com.zalbezo.maoquan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.zalbezo.maoquan.activity.user.ChangePWDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Rule;
import org.junit.rules.TestRule;

/** The network layer's error path as a screen sees it: a transport error, and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolBillTest {
    @Rule
    public final TestRule settle = TestServer.settle();

    @Test
    public void aServerThatCannotBeReachedIsReportedAsAnErrorAndTheDialogCloses() {
        // The real server url is saved first so the finally block can restore it; newUser still
        // needs that server, so it runs before the redirect.
        String server = TestServer.get().url("");
        TestServer.newUser("oldpass1");
        ChangePWDActivity act = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_old_pwd)).setText("oldpass1");
        ((EditText) act.findViewById(R.id.et_new_pwd)).setText("newpass66");
        ((EditText) act.findViewById(R.id.et_new_pwd_again)).setText("newpass66");
        // The redirect to loopback port 1 is set after the screen is built, so only the click's
        // request goes there and fails to connect.
        System.setProperty("maoquan.server", "http://127.0.0.1:1");
        try {
            act.findViewById(R.id.tv_complete).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue("a request without Nodia shows the progress dialog", progress.isShowing());
            // The dialog closes only on the error path, so the wait ends once the failure has been
            // handled.
            TestServer.await(() -> !progress.isShowing());
        } finally {
            System.setProperty("maoquan.server", server);
        }
        // The toast text is checked only after the server address has been restored.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertFalse(act.isFinishing());
    }
}
