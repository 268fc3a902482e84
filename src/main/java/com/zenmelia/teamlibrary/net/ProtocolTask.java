/*
 * Sends one HTTP form POST per call on a new thread and turns the JSON reply into a BaseModel.
 * post builds the task, optionally shows a progress dialog, and starts the thread. run sends the
 * request, parses the reply, and hands the model to the main looper, where the dialog is closed
 * and the callback is told. Any exception along the way, whether from the network, a non-2xx
 * status or parsing, becomes a failed model instead of escaping the thread.
 */
package com.zenmelia.teamlibrary.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.teamlibrary.utils.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * 作用：一次协议请求。参数以表单 POST 到 url（后台线程），应答 {"code":0,"msg":"...","result":...,"data":...}
 * 用 Gson 读成 BaseModel（code 非 0 为服务器拒绝），再在主线程回调 onTaskSuccess 或 onTaskFail，最后 onTaskFinished。
 */
public class ProtocolTask implements Runnable {
    private static final Gson GSON = new Gson();

    private final ProcotolCallBack callBack;
    private final String url;
    private final String code;
    private final Type type;
    private final Object[] params;
    /**
     * Set by post before the thread starts, and closed on the main thread in run.
     */
    private Dialog dialog;

    private ProtocolTask(ProcotolCallBack callBack, String url, String code, Type type, Object[] params) {
        this.callBack = callBack;
        this.url = url;
        this.code = code;
        this.type = type;
        this.params = params;
    }

    /**
     * @param type   result 的类型（null = 不读 result）
     * @param params 名、值交替；值为 null 不发送，数组按同名参数逐个发送
     */
    public static void post(ProcotolCallBack callBack, Context context, boolean showDialog, String url, String code, Type type, Object... params) {
        ProtocolTask task = new ProtocolTask(callBack, url, code, type, params);
        if (showDialog && context != null) {
            task.dialog = DialogUtil.getProgressDialog(context, "正在加载...");
            task.dialog.show();
        }
        new Thread(task).start();
    }

    public static Type listOf(Class<?> item) {
        // For example, listOf(String.class) gives the type ArrayList<String>, for a result that is
        // a JSON array.
        return TypeToken.getParameterized(ArrayList.class, item).getType();
    }

    public static String read(InputStream in) {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // stream; an empty stream gives an empty string.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    @Override
    public void run() {
        BaseModel model;
        try {
            model = parse(request());
        } catch (Exception e) {
            // A failure keeps the request code and puts the exception's text in error, so the
            // callback can still tell which request failed.
            model = new BaseModel();
            model.setRequest_code(code);
            model.setMsg("");
            model.setError(String.valueOf(e));
        }
        final BaseModel answer = model;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null error is the only sign of success; parse sets error when the code is
                // non-zero.
                if (answer.getError() == null) {
                    callBack.onTaskSuccess(answer);
                } else {
                    callBack.onTaskFail(answer);
                }
                // Called after success and failure alike, and it passes the request code.
                callBack.onTaskFinished(code);
            }
        });
    }

    private String request() throws IOException {
        StringBuilder body = new StringBuilder();
        // Walks the params as name, value pairs, and a trailing name without a value is dropped.
        // For example, ("id", 5, "tag", new String[]{"a","b"}, "x", null) gives id=5&tag=a&tag=b.
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object value = params[i + 1];
            if (value == null) {
                continue;
            }
            for (Object one : value instanceof Object[] ? (Object[]) value : new Object[]{value}) {
                // Names must be Strings; anything else throws ClassCastException, which run
                // reports as a failure.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode((String) params[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(one == null ? "" : String.valueOf(one), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status outside 200 to 299 throws; for example, 404 / 100 is 4.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                return read(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private BaseModel parse(String json) {
        // The reply must be a JSON object, and a missing code field throws here, which run turns
        // into a failure.
        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
        BaseModel model = new BaseModel();
        model.setRequest_code(code);
        model.setMsg(obj.has("msg") && !obj.get("msg").isJsonNull() ? obj.get("msg").getAsString() : "");
        // A non-zero code copies msg into error, so the failure carries the server's message. With
        // a null type, a success leaves result and data null.
        if (obj.get("code").getAsInt() != 0) {
            model.setError(model.getMsg());
        } else if (type != null) {
            model.setResult(GSON.fromJson(obj.get("result"), type));
            // data is read with the same type as result.
            model.setData(GSON.fromJson(obj.get("data"), type));
        }
        return model;
    }
}
