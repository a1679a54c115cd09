// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.splash.SplashAD. There is no ad network
// here: every fetch answers "no ad" (onNoAD with an AdError) on the main thread, as the SDK does
// when its server has no ad for the position.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.a;

public class SplashAD {
    /** The SDK's error code for "no ad to show". */
    private static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(a.a(NO_AD)));
    }
}
