// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.banner2.UnifiedBannerADListener: the
// callbacks of a banner ad, as the app's TaskActivity implements them.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADClicked();
}
