// Stands in for the app's backend server: a small HTTP server (JDK HttpServer + Gson) holding its state in memory.
package ychat.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes a path to its handler; every reply is {"isSuccessful":1|0,"error":…,"data":…} (HTTP 200), except {@link Raw}
 * answers (e.g. the help page). A handler acts as the user of the request's token (header, body field or query "token").
 */
public class Server {

    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** A handler's refusal: answered as isSuccessful 0 with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A reply that is not JSON. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its query, its JSON body and the user its token belongs to (null where no login is needed). */
    public static class Req {
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public String token;
        public State.User me;
        public String base;
        public byte[] bytes;
        public String method;
        public String path;

        /** A parameter from the JSON body, else from the query; null when absent. */
        public String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.getAsString();
            }
            return query.get(key);
        }

        public long num(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
        }
    }

    public final State state;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public Server() {
        state = State.load();
        UserApi.register(this);
        FriendApi.register(this);
        GroupApi.register(this);
        WalletApi.register(this);
    }

    /** Adds a route that needs a logged-in user. */
    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** Adds a route that answers without a token. */
    public void openRoute(String path, Api api) {
        routes.put(path, api);
        open.put(path, true);
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the port in use. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    r.query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            r.bytes = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> reply = new LinkedHashMap<>();
        Object data = null;
        try {
            if (r.bytes.length > 0 && type != null && type.startsWith("application/json")) {
                r.body = JsonParser.parseString(new String(r.bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            if (r.token == null) {
                r.token = r.str("token");
            }
            // an object of the picture store (OSS) goes to its route "/oss/"
            String route = routes.containsKey(r.path) || !r.path.contains("/oss/") ? r.path : "/oss/";
            Api api = routes.get(route);
            if (api == null) {
                send(ex, 404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (state) {
                r.me = r.token == null ? null : state.userOfToken(r.token);
                if (r.me == null && !open.containsKey(route)) {
                    throw new Fail("用户不存在");
                }
                data = api.call(r);
            }
            reply.put("isSuccessful", 1);
        } catch (Fail f) {
            reply.put("isSuccessful", 0);
            reply.put("error", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("isSuccessful", 0);
            reply.put("error", "服务器错误：" + e);
        }
        if (data instanceof Raw) {
            send(ex, 200, ((Raw) data).type, ((Raw) data).body);
            return;
        }
        if (data != null) {
            reply.put("data", data);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object from key/value pairs; null values are left out of the reply. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Hands a message to the IM stand-in when it runs in this JVM (io.rong.imkit.RongIM.deliver); without it the
     * message goes nowhere. content is sent as UTF-8 JSON.
     */
    public static void deliver(String fromUserId, String toUserId, String conversationType, String targetId,
                               String objectName, Object content) {
        try {
            Class<?> im = Class.forName("io.rong.imkit.RongIM", true, Server.class.getClassLoader());
            Method m = im.getMethod("deliver", String.class, String.class, String.class, String.class, String.class, byte[].class);
            m.invoke(null, fromUserId, toUserId, conversationType, targetId, objectName,
                    new Gson().toJson(content).getBytes(StandardCharsets.UTF_8));
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // no IM kit in this process
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new Server().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server on http://localhost:" + port);
    }
}
