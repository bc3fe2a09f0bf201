package com.cy.ychat.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.LoginActivity;

import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Call;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import ychat.server.Server;

/**
 * The backend stand-in for tests: started once per JVM on a free loopback port (or on the port of a
 * "ychat.server" setting already given), which the "ychat.server" setting then names. Consts reads that
 * setting once, so call start() before anything touches Consts.
 */
public class TestServer {

    private static Server server;
    private static int port;

    /**
     * Starts the server the first time; every call puts its data back to the seed. Robolectric makes an
     * Application (with its own storage folders) for each test, while static state lives on: YChatAppContext
     * is given this test's application again, FileProvider forgets the folders of the last test, and
     * ButterKnife's click guard, whose re-enabling post an ended test drops, is opened again, and the screens
     * of earlier tests leave the event bus.
     */
    public static Server start() {
        try {
            Field field = YChatAppContext.class.getDeclaredField("mYChatAppContext");
            field.setAccessible(true);
            field.set(null, null);
            YChatAppContext.init(RuntimeEnvironment.getApplication());
            field = FileProvider.class.getDeclaredField("sCache");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
            field = DebouncingOnClickListener.class.getDeclaredField("enabled");
            field.setAccessible(true);
            field.set(null, true);
            field = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            if (server == null) {
                String set = System.getProperty("ychat.server");
                server = new Server();
                port = server.start(set == null ? 0 : Integer.parseInt(set.substring(set.lastIndexOf(':') + 1)));
                System.setProperty("ychat.server", "http://localhost:" + port);
            }
            synchronized (server.state) {
                server.state.reset();
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (!Consts.SERVER.equals(System.getProperty("ychat.server"))) {
            throw new IllegalStateException("Consts was read before TestServer.start(): " + Consts.SERVER);
        }
        return server;
    }

    /** Stops the server (the app then meets a server that is down) or starts it again on the same port. */
    public static void setDown(boolean down) throws IOException {
        if (down) {
            server.stop();
        } else {
            server.start(port);
        }
    }

    /** Runs the main looper until the condition holds or 5 s pass; answers whether it holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Opens the login screen, types the phone and password and taps 登录. */
    public static LoginActivity loginScreen(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Logs in on the login screen as a user does and opens the main screen it goes to. */
    public static MainActivity loginToMain(String phone, String password) {
        LoginActivity login = loginScreen(phone, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Logs in through the app's HttpUtils and saves the token and the user as the login screen does. */
    public static UserInfo login(final Context context, String phone, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("mobilePhone", phone);
        body.put("password", FileUtils.MD5(password));
        final JsonObject[] reply = new JsonObject[1];
        HttpUtils.postJson(Consts.LOGIN_PATH, body, new HttpUtils.ResultCallback<JsonObject>() {
            @Override
            public void onError(Call call, Exception e) {
                throw new RuntimeException(e);
            }

            @Override
            public void onResponse(Call call, JsonObject response) {
                reply[0] = response;
            }

            @Override
            public void onFinish() {
            }
        });
        if (!waitFor(() -> reply[0] != null) || reply[0].get("isSuccessful").getAsInt() != 1) {
            throw new IllegalStateException("login failed: " + reply[0]);
        }
        JsonObject data = reply[0].getAsJsonObject("data");
        UserInfo user = new Gson().fromJson(data, UserInfo.class);
        DataManager.getInstance().saveToken(context, data.get("token").getAsString());
        DataManager.getInstance().saveUserInfo(context, user);
        return user;
    }
}
