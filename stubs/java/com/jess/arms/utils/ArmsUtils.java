// Stand-in for MVPArms (com.jess.arms, not served here): the AppComponent of a Context, and a short
// message on the activity in the foreground.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {
    private ArmsUtils() {
    }

    /**
     * The AppComponent of the application (BaseApplication) the context belongs to.
     */
    @NonNull
    public static AppComponent obtainAppComponentFromContext(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getAppComponent();
    }

    /**
     * Shows the text in a Snackbar on the resumed activity; nothing is shown while none is resumed.
     */
    public static void snackbarText(String text) {
        Activity activity = AppManager.getCurrentActivity();
        if (activity != null) {
            Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
        }
    }
}
