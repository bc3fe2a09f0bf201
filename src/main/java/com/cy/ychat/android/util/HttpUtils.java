package com.cy.ychat.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.ychat.android.manager.DataManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls to the app's server. GET sends its parameters in the query, POST sends a JSON body.
 * The reply is parsed with Gson into the callback's type argument, and the callbacks run on the
 * main thread: onResponse or onError, then onFinish.
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient mClient = new OkHttpClient();
    private static Gson mGson = new Gson();

    private HttpUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static <T> void get(Context context, String url, ResultCallback<T> callback) {
        get(context, url, null, callback);
    }

    public static <T> void get(Context context, String url, RequestParams params, ResultCallback<T> callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.mParams.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(builder.build());
        // The login token travels in the "token" header; before login there is none.
        String token = DataManager.getInstance().readToken(context);
        if (token != null) {
            request.header("token", token);
        }
        enqueue(request.build(), callback);
    }

    /**
     * Has no Context, so the token travels in the body (the Request* classes carry it).
     */
    public static <T> void postJson(String url, Object body, ResultCallback<T> callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, mGson.toJson(body))).build();
        enqueue(request, callback);
    }

    private static <T> void enqueue(Request request, final ResultCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final T result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = mGson.fromJson(response.body().string(), callback.mType);
                    if (result == null) {
                        throw new IOException("empty reply");
                    }
                } catch (Exception e) {
                    sendError(call, e, callback);
                    return;
                } finally {
                    response.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static <T> void sendError(final Call call, final Exception e, final ResultCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onFinish();
            }
        });
    }

    public static class RequestParams {
        private Map<String, String> mParams = new LinkedHashMap<>();

        public RequestParams(String key, String value) {
            mParams.put(key, value);
        }
    }

    /**
     * Always subclassed anonymously with a concrete type argument, e.g.
     * new ResultCallback&lt;ResultUserInfo&gt;() {...}; that argument is the type the reply is
     * parsed into.
     */
    public static abstract class ResultCallback<T> {
        private Type mType;

        public ResultCallback() {
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(Call call, T response);

        public abstract void onFinish();
    }
}
