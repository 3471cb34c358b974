/*
 * Sends JSON POST requests through one lazily built OkHttp client and delivers each outcome to a
 * SimpleCallback on the main thread. post with a map serializes it with Gson and delegates to the
 * string form, which enqueues the call. OkHttp answers on its own thread, so every result is
 * handed to MAIN_HANDLER before the callback runs. The body is parsed as ZchatResponse<T>, with T
 * taken by resultType from the callback's generic superclass.
 */
package com.prinelio.chat.ui.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.OkHttpInterceptor;
import com.prinelio.chat.common.net.ZchatResponse;
import com.prinelio.chat.tool.AppUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON posts to the app server. The reply is a ZchatResponse whose result is parsed into the
 * callback's type; code 0 is success, any other code or a failed request goes to onUiFailure.
 */
public class OKHttpHelper {

    /**
     * Passed to onUiFailure when the request fails or the body can't be parsed, alongside the
     * server's own codes from the reply.
     */
    public static final int CODE_NETWORK_ERROR = -1;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * Builds the client on first use and then reuses it, so all requests share one interceptor and
     * connection pool; synchronized keeps two first calls from building two clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new OkHttpInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static <T> void post(String url, Map<String, String> params, SimpleCallback<T> callback) {
        post(url, GSON.toJson(params), callback);
    }

    public static <T> void post(String url, String json, SimpleCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, CODE_NETWORK_ERROR, AppUtil.getString(R.string.network_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                ZchatResponse<T> reply;
                try {
                    reply = GSON.fromJson(body, TypeToken.getParameterized(ZchatResponse.class, resultType(callback)).getType());
                } catch (RuntimeException e) {
                    fail(callback, CODE_NETWORK_ERROR, AppUtil.getString(R.string.network_error));
                    return;
                }
                if (reply.code == 0) {
                    MAIN_HANDLER.post(() -> callback.onUiSuccess(reply.result));
                } else {
                    fail(callback, reply.code, reply.message);
                }
            }
        });
    }

    private static void fail(SimpleCallback<?> callback, int code, String msg) {
        MAIN_HANDLER.post(() -> callback.onUiFailure(code, msg));
    }

    /**
     * Reads T only from a class that directly extends SimpleCallback with a concrete argument, so
     * new SimpleCallback<StatusResult>(){} gives StatusResult. A raw or indirect subclass falls
     * back to Object.class, and Gson then builds maps and lists.
     */
    private static Type resultType(SimpleCallback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
