// Stand-in for MVPArms (com.jess.arms, not served here): makes the Retrofit services on OkHttp,
// with the GlobalHttpHandler of the config module as an interceptor, the process-wide cookie
// handler, a Gson converter, an RxJava 2 call adapter and the config module's base URL.
package com.jess.arms.integration;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.GlobalHttpHandler;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final GlobalConfigModule mConfigModule;
    private final Gson mGson;
    private final Map<Class<?>, Object> mRetrofitServiceCache = new HashMap<>();
    private Retrofit mRetrofit;

    public RepositoryManager(GlobalConfigModule configModule, Gson gson) {
        this.mConfigModule = configModule;
        this.mGson = gson;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> service) {
        T retrofitService = (T) mRetrofitServiceCache.get(service);
        if (retrofitService == null) {
            retrofitService = retrofit().create(service);
            mRetrofitServiceCache.put(service, retrofitService);
        }
        return retrofitService;
    }

    /**
     * Made on the first request, so it takes the base URL the config module gives at that time.
     */
    private Retrofit retrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder().cookieJar(new HandlerCookieJar());
            final GlobalHttpHandler handler = mConfigModule.globalHttpHandler();
            if (handler != null) {
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(handler.onHttpRequestBefore(chain, chain.request()));
                        String httpResult = null;
                        if (response.body() != null && isText(response.body().contentType())) {
                            httpResult = response.peekBody(Long.MAX_VALUE).string();
                        }
                        return handler.onHttpResultResponse(httpResult, chain, response);
                    }
                });
            }
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mConfigModule.baseUrl())
                    .client(client.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Keeps cookies in the process-wide java.net.CookieHandler, when one is installed (the app
     * installs one with CookieHelper.install()), as HttpURLConnection does.
     */
    private static class HandlerCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieHandler handler = CookieHandler.getDefault();
            if (handler == null) return;
            List<String> values = new ArrayList<>();
            for (Cookie cookie : cookies) values.add(cookie.toString());
            try {
                handler.put(url.uri(), Collections.singletonMap("Set-Cookie", values));
            } catch (IOException ignored) {
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            CookieHandler handler = CookieHandler.getDefault();
            if (handler == null) return cookies;
            try {
                for (Map.Entry<String, List<String>> header
                        : handler.get(url.uri(), Collections.<String, List<String>>emptyMap()).entrySet()) {
                    if (!"Cookie".equalsIgnoreCase(header.getKey())) continue;
                    for (String value : header.getValue()) {
                        for (String pair : value.split(";")) {
                            Cookie cookie = Cookie.parse(url, pair.trim());
                            if (cookie != null) cookies.add(cookie);
                        }
                    }
                }
            } catch (IOException ignored) {
            }
            return cookies;
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml") || subtype.contains("html");
    }
}
