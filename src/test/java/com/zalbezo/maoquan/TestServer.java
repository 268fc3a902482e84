package com.zalbezo.maoquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.maoquan.model.YuErModel;
import com.zalbezo.maoquan.widgets.recyclerview.widget.BaseQuickAdapter;
import com.zalbezo.stubserver.StubServer;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server for tests: started once, on the port that the build reserved and named in maoquan.server
 * (else on a free one, and the app pointed at it).
 */
public final class TestServer {
    private static StubServer server;
    private static int users;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                String setting = System.getProperty("maoquan.server", "");
                server = StubServer.start(setting.matches("http://127\\.0\\.0\\.1:\\d+") ? Integer.parseInt(setting.substring(17)) : 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("maoquan.server", server.url(""));
        }
        return server;
    }

    /** Runs the main looper until condition holds (a request came back), for up to 10 s. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s (no answer from the stand-in server?)");
    }

    /**
     * Lets the requests a test leaves running come back within that test (a rule of every test class), so that
     * no answer reaches the next test's screens and data.
     */
    public static TestRule settle() {
        return new ExternalResource() {
            @Override
            protected void after() {
                for (int round = 0; round < 3; round++) {
                    try {
                        do {
                            Thread.sleep(30);
                        } while (server != null && server.busy());
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        };
    }

    /** Builds a screen with the intent its starter sends (null: none) and brings it to the front. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Builds a screen with "data" as BaseActivity.startActivity hands it on (null: none). */
    public static <T extends Activity> T open(Class<T> screen, Serializable data) {
        return open(screen, data == null ? null : new Intent().putExtra("data", data));
    }

    /** Builds a screen started with no data. */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, (Intent) null);
    }

    /** The intent of the screen that activity started next, after checking it is of that class. */
    public static Intent started(Activity activity, Class<?> screen) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that activity started next, after checking it is of that class. */
    public static <T extends Activity> T next(Activity activity, Class<T> screen) {
        return open(screen, started(activity, screen));
    }

    /** The class name of the screen that activity started next (null: none). */
    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the latest toast reads text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the screen has shown this toast (other answers may toast after it). */
    public static void awaitToastShown(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    /** Presses 确定 on the confirm dialog just shown, after checking its question. */
    public static void confirm(String question) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertEquals(question, shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest popup's view with this id. */
    public static View inPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The rows of a screen's RecyclerView (rv_common), as its adapter holds them. */
    public static <T> List<T> rows(Activity activity) {
        return ReflectionHelpers.getField(((RecyclerView) activity.findViewById(R.id.rv_common)).getAdapter(), "mData");
    }

    /** Row view at position of the screen's RecyclerView (after its header, -1 = the header), laid out as on screen. */
    public static View row(Activity activity, int position) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_common);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position + ((BaseQuickAdapter) rv.getAdapter()).getHeaderLayoutCount()).itemView;
    }

    /** Sends one ProtocolBill request with a callback of its own and returns its answer. */
    public static BaseModel call(Consumer<ProcotolCallBack> request) {
        BaseModel[] answer = new BaseModel[1];
        request.accept(new ProcotolCallBack() {
            @Override
            public void onTaskSuccess(BaseModel result) {
                answer[0] = result;
            }

            @Override
            public void onTaskFail(BaseModel result) {
                answer[0] = result;
            }

            @Override
            public void onTaskFinished(String reqUrl) {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** Whether a receiver of screen (one of its inner classes) still listens for action, as after a leak. */
    public static boolean listening(Class<? extends Activity> screen, String action) {
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action))) {
            if (receiver.getClass().getEnclosingClass() == screen) {
                return true;
            }
        }
        return false;
    }

    /** Registers a new user with a fresh phone number (code from the server's SMS) and stores it as logged in. */
    public static UserModel newUser(String pswd) {
        String phone = "139" + String.format("%08d", ++users);
        get();
        call(cb -> ProtocolBill.getInstance().getCode(cb, null, phone, "1"));
        String code = get().sentCode(phone, "1");
        UserModel user = (UserModel) call(cb -> ProtocolBill.getInstance().register(cb, null, "tester" + users, phone, pswd, code, "", "", "")).getResult();
        SPUtil.saveObjectToShare("key_userinfo", user);
        return user;
    }

    /** Logs in on the server; on success stores the user as the app does (BaseActivity.setNowUser). */
    public static UserModel logIn(String phone, String pswd) {
        get();
        UserModel user = (UserModel) call(cb -> ProtocolBill.getInstance().login(cb, null, phone, pswd, "", "")).getResult();
        if (user != null) {
            SPUtil.saveObjectToShare("key_userinfo", user);
        }
        return user;
    }

    /** Makes user the one the app and later requests act for (as a login on this device would). */
    public static void as(UserModel user) {
        SPUtil.saveObjectToShare("key_userinfo", user);
    }

    /** The logged-in user's fish balance (ygcount), as the server holds it. */
    public static String balance() {
        return ((YuErModel) call(cb -> ProtocolBill.getInstance().getYuer(cb, null)).getResult()).getYgcount();
    }

    /** A small JPEG file, as the camera or the album hands one over. */
    public static File image() {
        try {
            File file = File.createTempFile("picked", ".jpg");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Answers the picture requests the screen started (the album, then the crop) with file, as the system's apps would. */
    public static void pick(Activity activity, File file) {
        ShadowActivity screen = shadowOf(activity);
        for (ShadowActivity.IntentForResult r; (r = screen.getNextStartedActivityForResult()) != null; ) {
            screen.receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
    }
}
