/*
 * Holds one Retrofit built once with a default base, Gson conversion and RxJava 2 adaptation, plus
 * a map of named bases. The call factory asks resolveUrl on each call, so a name put after
 * construction still applies, as the tests rely on.
 */
package com.xinhuamm.basic.common.http;

import app.network.UrlRewritingCallFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit. Requests go through a UrlRewritingCallFactory, which sends a request
 * whose BaseUrlName header names a base URL registered with putBaseUrl to that base URL.
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    /**
     * Concurrent because names may be put while calls read them on other threads. Putting the same
     * name again replaces its base.
     */
    private final Map<String, HttpUrl> baseUrls = new ConcurrentHashMap<>();
    private final Retrofit retrofit;

    private RetrofitManager() {
        UrlRewritingCallFactory callFactory = new UrlRewritingCallFactory(new OkHttpClient()) {
            @Override
            public HttpUrl resolveUrl(String host, Request originalRequest) {
                // RetrofitManager.this is needed here: a bare resolveUrl would call this override
                // itself and recurse.
                return RetrofitManager.this.resolveUrl(host, originalRequest);
            }
        };
        // The default base only serves relative paths, since these services pass a full @Url.
        // Retrofit requires the base to end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://app.client-site.example/")
                .callFactory(callFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Sends the requests whose BaseUrlName header is name to the scheme, host and port of url.
     */
    public void putBaseUrl(String name, String url) {
        // HttpUrl.get throws IllegalArgumentException for a string that is not an http or https
        // URL, so a bad base fails here rather than at request time.
        baseUrls.put(name, HttpUrl.get(url));
    }

    /**
     * The request's URL on the base URL registered under name, path and query kept, or null when
     * none is registered.
     */
    public HttpUrl resolveUrl(String name, Request request) {
        HttpUrl base = baseUrls.get(name);
        if (base == null) {
            return null;
        }
        return request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
