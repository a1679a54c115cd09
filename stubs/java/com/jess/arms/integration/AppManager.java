// Stand-in for MVPArms (com.jess.arms, not served here): keeps the activity in the foreground, for
// the messages that ArmsUtils shows on it. BaseApplication registers it.
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static Activity sCurrentActivity;

    /**
     * The resumed activity, or null while none is.
     */
    @Nullable
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
