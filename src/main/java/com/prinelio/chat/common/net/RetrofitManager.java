/*
 * Builds Retrofit service proxies over one lazily created OkHttpClient that carries
 * OkHttpInterceptor, 10-second timeouts and a disk cache. Both create overloads build a fresh
 * Retrofit with RxJava2 call adapters and Gson conversion. One overload targets
 * Config.APP_SERVER_HOST and the other a caller-given base URL.
 */
package com.prinelio.chat.common.net;

import com.prinelio.chat.app.Config;
import com.prinelio.chat.tool.StorageBox;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * volatile makes the double-checked locking in getOkHttpClient publish a fully built client to
     * every thread, so only one client is created.
     */
    private static volatile OkHttpClient mOkHttpClient;
    /**
     * Created when the class loads: a 100*1024*1024-byte (100 MiB) cache in the directory
     * StorageBox returns for PATH_HTTP_CACHE.
     */
    private static Cache cache = new Cache(StorageBox.getOwnCacheDirectory(Config.PATH_HTTP_CACHE), 100 * 1024 * 1024);

    private static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {
                    OkHttpInterceptor interceptor = new OkHttpInterceptor();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.addInterceptor(interceptor);
                    builder.connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .cache(cache);
                    mOkHttpClient = builder.build();
                }
            }
        }
        return mOkHttpClient;
    }

    public static <T> T create(final Class<T> service) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(Config.APP_SERVER_HOST)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in "/".
     */
    public static <T> T create(String server, final Class<T> service) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(server)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

}
