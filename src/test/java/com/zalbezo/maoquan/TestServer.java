package com.zalbezo.maoquan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalbezo.maoquan.bill.ProtocolBill;
import com.zalbezo.stubserver.StubServer;
import com.zenmelia.teamlibrary.net.BaseModel;
import com.zenmelia.teamlibrary.net.ProcotolCallBack;
import com.zenmelia.teamlibrary.net.UserModel;
import com.zenmelia.teamlibrary.utils.SPUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
}
