// Stand-in for the app's API server, which can't be had. A JDK HTTP server on 127.0.0.1 that answers
// ProtocolBill's requests (POST /api/<code>, form-encoded; answer {"code":0|1,"msg":...,"result":...})
// from the data it holds in memory (loaded from stubs/server/data.json at start), and stores uploads
// (PUT /files/<key>) and serves them back (GET /files/<key>). Handlers are registered per request code.
package com.zalbezo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class StubServer implements AutoCloseable {
    /** Answers one request: returns the result (turned into JSON), or throws Refusal. */
    public interface Handler {
        Object answer(Call c);
    }

    /** A refusal of the request: its message goes to the app as msg. */
    public static class Refusal extends RuntimeException {
        public Refusal(String msg) {
            super(msg);
        }
    }

    /** One request: its form parameters, the caller, and the msg / data to answer with. */
    public static class Call {
        final Map<String, List<String>> params;
        final String base;
        final Db db;
        public String msg = "操作成功";
        public Object data;

        Call(Map<String, List<String>> params, String base, Db db) {
            this.params = params;
            this.base = base;
            this.db = db;
        }

        /** The first value of a parameter, "" when absent. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null ? "" : v.get(0);
        }

        /** All values of a parameter sent as an array. */
        public List<String> list(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        /** One page of rows: parameter page (from 1, default 1), pagesize rows a page (default 10). */
        public <T> List<T> page(List<T> rows) {
            int page = p("page").isEmpty() ? 1 : Integer.parseInt(p("page"));
            int size = p("pagesize").isEmpty() ? 10 : Integer.parseInt(p("pagesize"));
            int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }

        /** The logged-in caller (parameter userid). */
        public JsonObject me() {
            JsonObject u = db.find("users", "userid", p("userid"));
            if (u == null) {
                throw new Refusal("请先登录");
            }
            return u;
        }
    }

    private static final Gson GSON = new Gson();
    final Db db;
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Verification codes sent, by phone + "#" + purpose. */
    final Map<String, String> codes = new HashMap<>();
    /** Requests being answered now. */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        db = Db.load(Paths.get("stubs/server/data.json"));
        AccountApi.register(this);
        HomeApi.register(this);
        CatApi.register(this);
        ShowApi.register(this);
        MessageApi.register(this);
        ProfileApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening on " + server.url(""));
        new CountDownLatch(1).await();
    }

    void on(String code, Handler handler) {
        if (handlers.put(code, handler) != null) {
            throw new IllegalStateException("two handlers for " + code);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** The last verification code sent to phone for purpose (as the SMS would carry it). */
    public synchronized String sentCode(String phone, String purpose) {
        return codes.get(phone + "#" + purpose);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    /** Whether a request is being answered now. */
    public boolean busy() {
        return busy.get() > 0;
    }

    private void api(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String code = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, List<String>> params = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Call call = new Call(params, "http://" + ex.getRequestHeaders().getFirst("Host"), db);
        JsonObject out = new JsonObject();
        try {
            synchronized (this) {
                Handler handler = handlers.get(code);
                if (handler == null) {
                    throw new Refusal("服务器暂未提供该请求：" + code);
                }
                Object result = handler.answer(call);
                out.addProperty("code", 0);
                out.addProperty("msg", call.msg);
                out.add("result", GSON.toJsonTree(result));
                if (call.data != null) {
                    out.add("data", GSON.toJsonTree(call.data));
                }
            }
        } catch (Refusal r) {
            out = new JsonObject();
            out.addProperty("code", 1);
            out.addProperty("msg", r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/files/".length());
        if ("PUT".equals(ex.getRequestMethod())) {
            files.put(key, ex.getRequestBody().readAllBytes());
            send(ex, 200, "text/plain", new byte[0]);
        } else if (files.containsKey(key)) {
            String type = URLConnection.guessContentTypeFromName(key);
            send(ex, 200, type == null ? "application/octet-stream" : type, files.get(key));
        } else {
            send(ex, 404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
