// Stand-in for MVPArms (com.jess.arms, not served here): debug log lines.
package com.jess.arms.utils;

import android.util.Log;

public final class LogUtils {
    private static final String DEFAULT_TAG = "MVPArms";

    private LogUtils() {
    }

    public static void debugInfo(String info) {
        Log.d(DEFAULT_TAG, info);
    }
}
