package info.privenix.dididh.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import info.privenix.dididh.mvp.model.remote.SiteUrls;

import java.util.List;

/**
 * The app's MVPArms configuration, named in the manifest: the Retrofit services' base URL (the
 * app's API), the header interceptor for every request, and AppDelegate as the app lifecycle.
 */
public class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder) {
        builder.baseurl(SiteUrls.apiUrl)
                .globalHttpHandler(new HeaderInterceptor());
    }

    @Override
    public void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppDelegate());
    }
}
