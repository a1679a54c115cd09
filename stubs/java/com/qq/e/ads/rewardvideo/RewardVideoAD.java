// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.rewardvideo.RewardVideoAD. There is no ad
// network here: every load answers "no ad" (onError with an AdError) on the main thread, as the SDK
// does when its server has no ad for the position; so no video is ever loaded to be shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.a;

public class RewardVideoAD {
    /** The SDK's error code for "no ad to show". */
    private static final int NO_AD = 5004;

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(a.a(NO_AD)));
    }

    /** Shows the loaded video: no video is ever loaded here, so there is nothing to show. */
    public void showAD() {
    }
}
