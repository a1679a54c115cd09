// Stand-in for MVPArms (com.jess.arms, not served here): the hooks that the OkHttp interceptor of
// RepositoryManager calls around every request of the Retrofit services.
package com.jess.arms.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface GlobalHttpHandler {
    /**
     * Called with the request before it is sent; the returned request is the one sent.
     */
    @NonNull
    Request onHttpRequestBefore(@NonNull Interceptor.Chain chain, @NonNull Request request);

    /**
     * Called with the response; httpResult is null (the app's handler does not read it). The
     * returned response is the one handed to Retrofit.
     */
    @NonNull
    Response onHttpResultResponse(@Nullable String httpResult, @NonNull Interceptor.Chain chain, @NonNull Response response);
}
