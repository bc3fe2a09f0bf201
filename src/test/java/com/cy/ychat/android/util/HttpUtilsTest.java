/*
 * Before each test, a JDK HttpServer starts on a free loopback port. Its two handlers build their
 * replies from what the request carried, so the assertions show what HttpUtils actually sent. Each
 * callback appends a line of text to the shared events list. awaitEvents drains the Robolectric
 * main looper while the request runs elsewhere, then checks how many lines arrived. tearDown stops
 * the server; the server-down test has already stopped it, and stop is then called a second time.
 */
package com.cy.ychat.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpUtils against a small local server: the token travels (header for GET, body field for
 * postJson), the reply is parsed into the callback's type and delivered on the main thread,
 * followed by onFinish; an unreachable server gives onError, then onFinish.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * The callbacks fill this list and awaitEvents reads it; it is cleared between the two
     * requests of the first test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when base is built; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // GET: echoes the userId parameter and the token header as a user.
        server.createContext("/user", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                JsonObject data = new JsonObject();
                // Takes everything after the first '=', so with one parameter, userId=u 7 gives "u
                // 7". getQuery returns the decoded query, so an encoded space reads back as a
                // space.
                data.addProperty("userId", query.substring(query.indexOf('=') + 1));
                // The token header is copied into nickName, so the reply carries back what the GET
                // sent as its header.
                data.addProperty("nickName", exchange.getRequestHeaders().getFirst("token"));
                JsonObject reply = new JsonObject();
                reply.addProperty("isSuccessful", 1);
                reply.add("data", data);
                send(exchange, reply.toString());
            }
        });
        // POST: refuses, naming the body's token and msgId in the error.
        server.createContext("/post", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body must be JSON with token and msgId fields. The error text joins them as
                // token/msgId, for example tk-1/m1.
                JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), JsonObject.class);
                JsonObject reply = new JsonObject();
                reply.addProperty("isSuccessful", 0);
                reply.addProperty("error", body.get("token").getAsString() + "/" + body.get("msgId").getAsString());
                send(exchange, reply.toString());
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        // Both assertions expect tk-1, in the GET header and in the POST body's token field, so
        // both requests must pick up the token saved here.
        DataManager.getInstance().saveToken(context, "tk-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        // The length is the byte count of the UTF-8 text, not its character count, which matters
        // for non-ASCII replies.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the response body completes the exchange for the client.
        out.close();
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Waits at most ten seconds before giving up.
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            // Runs the tasks the network thread has posted to the main looper, which otherwise
            // wait; the loop alternates idling with a short sleep until enough events arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The message is the list itself, so a failure shows what did arrive; extra events also
        // fail the check, not only missing ones.
        assertEquals(events.toString(), count, events.size());
    }

    private boolean onMainThread() {
        // True when the callback runs on the thread that owns the main looper, which is what the
        // expected lines assert for every event.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void getAndPostDeliverTheParsedReplyOnTheMainThreadThenFinish() throws Exception {
        // The value contains a space, so it must be encoded on the way out and decoded by the
        // handler to match "u 7".
        HttpUtils.get(context, base + "/user", new HttpUtils.RequestParams("userId", "u 7"), new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                events.add("error " + e);
            }

            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                events.add("response " + onMainThread() + " " + response.isSuccessful() + " "
                        + response.getData().getUserId() + " " + response.getData().getNickName());
            }

            @Override
            public void onFinish() {
                events.add("finish " + onMainThread());
            }
        });
        awaitEvents(2);
        // Reading left to right: delivered on the main thread, isSuccessful 1 read as true, userId
        // echoed from the query, and nickName holding the token header.
        assertEquals("response true true u 7 tk-1", events.get(0));
        assertEquals("finish true", events.get(1));

        // Cleared so that the POST's two events start again at index 0.
        events.clear();
        RequestMakeFriend body = new RequestMakeFriend(context);
        body.setMsgId("m1");
        HttpUtils.postJson(base + "/post", body, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                events.add("error " + e);
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                events.add("response " + onMainThread() + " " + response.isSuccessful() + " " + response.getError());
            }

            @Override
            public void onFinish() {
                events.add("finish " + onMainThread());
            }
        });
        awaitEvents(2);
        // A reply of isSuccessful 0 reads as false, and the error is token/msgId from the body
        // that was sent.
        assertEquals("response true false tk-1/m1", events.get(0));
        assertEquals("finish true", events.get(1));
    }

    @Test
    public void serverDownGivesOnErrorThenFinish() throws Exception {
        // The port recorded in base is now closed, so the connection fails before any reply comes
        // back.
        server.stop(0);
        HttpUtils.get(context, base + "/user", new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                events.add("error " + onMainThread());
            }

            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                events.add("response");
            }

            @Override
            public void onFinish() {
                events.add("finish " + onMainThread());
            }
        });
        awaitEvents(2);
        assertEquals("error true", events.get(0));
        assertEquals("finish true", events.get(1));
        // Guards against a response arriving alongside the error.
        assertFalse(events.contains("response"));
    }
}
