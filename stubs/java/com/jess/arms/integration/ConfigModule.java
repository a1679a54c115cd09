// Stand-in for MVPArms (com.jess.arms, not served here): the app's configuration module, named in
// the manifest by a meta-data entry whose value is "ConfigModule" and read by BaseApplication.
package com.jess.arms.integration;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.List;

public interface ConfigModule {
    /**
     * Fills the global configuration (base URL, HTTP handler).
     */
    void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder);

    /**
     * Adds the lifecycles whose hooks BaseApplication calls.
     */
    void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycles> lifecycles);
}
