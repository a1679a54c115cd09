// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.banner2.UnifiedBannerView, the view a banner
// ad is shown in. There is no ad network here: every load answers "no ad" (onNoAD with an AdError)
// on the main thread, as the SDK does when its server has no ad for the position, and the view
// stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.a;

public class UnifiedBannerView extends FrameLayout {
    /** The SDK's error code for "no ad to show". */
    private static final int NO_AD = 5004;

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(a.a(NO_AD)));
    }
}
