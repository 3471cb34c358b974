/*
 * Interceptor, installed by RetrofitManager, that picks a cache policy from connectivity and adds
 * JSON, merchant and login headers to each request. It logs the request and the response, then
 * rewrites the response Cache-Control header. intercept runs the steps in this order: cache
 * choice, addHeaders, logForRequest, chain.proceed, logForResponse, and the header rewrite.
 * Session values are read from MyApplication and ChatManager on every call, so a login or logout
 * takes effect on the next request.
 */
package com.prinelio.chat.common.net;

import android.text.TextUtils;

import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.LogBox;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkHttpInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    /**
     * 设缓存有效期为1天
     */
    private static final long CACHE_CONTROL_CACHE = 60 * 60 * 24L;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // An empty string means the request carried no cache directives of its own.
        String requestCache = request.cacheControl().toString();
        // Only an offline request that already asked for some caching is served from cache; every
        // other request, online or not, is forced to the network.
        if (!NetworkUtils.isConnected() && !TextUtils.isEmpty(requestCache)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        } else {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
        }
        // Headers are added after the cache-policy rebuild above, so they are part of the request
        // that is logged and sent.
        request = addHeaders(request);

        logForRequest(request);
        Response response = chain.proceed(request);
        logForResponse(response);
        if (NetworkUtils.isConnected()) {
            // 有网络时，沿用请求的缓存策略
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // CACHE_CONTROL_CACHE is 60*60*24 = 86400 seconds, so offline responses may be served
            // up to one day stale.
            String cacheControl = "public, only-if-cached, max-stale=" + CACHE_CONTROL_CACHE;
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }
    }

    /**
     * addHeader appends rather than replaces, so a request that already sets any of these names
     * ends up carrying both values.
     */
    private Request addHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Accept", "application/json");
        builder.addHeader("User-Agent", "android");
        builder.addHeader("X-Merchant", AppUtil.getMerchantId());
        String uid = MyApplication.getInstance().getUid();
        String token = MyApplication.getInstance().getToken();
        // Falls back to an empty client id when ChatManager throws, so building the headers never
        // aborts the request.
        String cid = "";
        try {
            cid = ChatManager.Instance().getClientId();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Identity headers go out only when both uid and token are non-empty; X-cid is then sent
        // even if it is still empty.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            builder.addHeader("X-uid", uid);
            builder.addHeader("X-Token", token);
            builder.addHeader("X-cid", cid);
        }
        return builder.build();
    }

    private void logForResponse(Response response) {
        LogBox.e(TAG, "--------------------- response ---------------------");
        Headers headers = response.headers();
        if (headers != null && headers.size() != 0) {
            LogBox.i(TAG, headers.toString());
        }
        try {
            // peekBody copies at most 1024*1024 bytes (1 MiB) without consuming the body, so the
            // caller can still read the full response.
            ResponseBody peekBody = response.peekBody(1024 * 1024);
            if (peekBody != null) {
                LogBox.i(TAG, peekBody.string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void logForRequest(Request request) {
        LogBox.e(TAG, "--------------------- request ---------------------");
        LogBox.i(TAG, "url: " + request.url());
        String requestParams = "";
        // Only POST bodies are logged; form bodies are listed field by field, and the raw body
        // text is also captured below.
        if ("POST".equals(request.method())) {
            StringBuilder formParams = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    formParams.append(body.encodedName(i) + " = " + body.encodedValue(i) + ",");
                }
                // 去掉末尾的逗号
                if (formParams.length() > 0) {
                    // Drops the trailing comma, e.g. "a = 1,b = 2," becomes "a = 1,b = 2".
                    formParams.delete(formParams.length() - 1, formParams.length());
                }
                LogBox.i(TAG, "RequestParams:{" + formParams.toString() + "}");
            }

            try {
                // The body is written into an in-memory Buffer and read back as UTF-8; an
                // IOException only leaves requestParams empty.
                final Request copy = request.newBuilder().build();
                if (copy != null) {
                    final RequestBody body = copy.body();
                    if (body != null) {
                        Buffer requestBuffer = new Buffer();
                        body.writeTo(requestBuffer);
                        requestParams = requestBuffer.readUtf8();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Headers headers = request.headers();
        if (headers != null && headers.size() != 0) {
            // 日志中隐藏登录令牌
            if (headers.get("X-Token") != null) {
                // set replaces every X-Token value with a mask in this logging copy only; the
                // request that is sent still carries the token.
                headers = headers.newBuilder().set("X-Token", "***").build();
            }
            LogBox.i(TAG, headers.toString(), requestParams);
        }
    }
}
