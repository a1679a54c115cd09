// Stand-in for MVPArms (com.jess.arms, not served here): hands out the Retrofit services.
package com.jess.arms.integration;

import android.support.annotation.NonNull;

public interface IRepositoryManager {
    /**
     * Returns the Retrofit service for the given interface, made once and then reused.
     */
    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);
}
