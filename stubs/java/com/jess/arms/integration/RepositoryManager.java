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
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final Retrofit mRetrofit;

    public RepositoryManager(GlobalConfigModule configModule, Gson gson) {
        final GlobalHttpHandler handler = configModule.globalHttpHandler();
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(new DefaultCookieHandler()))
                // the app's handler reads no response body, so none is read for it
                .addInterceptor(chain -> handler.onHttpResultResponse(null, chain,
                        chain.proceed(handler.onHttpRequestBefore(chain, chain.request()))))
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(configModule.baseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @NonNull
    @Override
    public <T> T obtainRetrofitService(@NonNull Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * The process-wide java.net.CookieHandler, looked up on each call, as HttpURLConnection does:
     * the app installs one with CookieHelper.install() after the services are made.
     */
    private static class DefaultCookieHandler extends CookieHandler {
        @Override
        public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
            CookieHandler handler = CookieHandler.getDefault();
            return handler == null ? Collections.<String, List<String>>emptyMap() : handler.get(uri, headers);
        }

        @Override
        public void put(URI uri, Map<String, List<String>> headers) throws IOException {
            CookieHandler handler = CookieHandler.getDefault();
            if (handler != null) handler.put(uri, headers);
        }
    }
}
