// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.rewardvideo.RewardVideoADListener: the
// callbacks of a rewarded video, as the app's TaskActivity implements them.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onReward();

    void onError(AdError error);
}
