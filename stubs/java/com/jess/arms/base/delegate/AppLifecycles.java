// Stand-in for MVPArms (com.jess.arms, not served here): the application lifecycle hooks that
// BaseApplication forwards to the lifecycles added by the app's ConfigModule.
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public interface AppLifecycles {
    void attachBaseContext(@NonNull Context base);

    void onCreate(@NonNull Application application);

    void onTerminate(@NonNull Application application);
}
