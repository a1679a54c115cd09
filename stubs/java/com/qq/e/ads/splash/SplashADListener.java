// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.splash.SplashADListener: the callbacks
// of a splash ad, as the app's SplashActivity implements them.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
