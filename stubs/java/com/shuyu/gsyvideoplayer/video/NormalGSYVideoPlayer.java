// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer: a player view
// with the standard controls, as the app's fullscreen NativePlayerActivity uses it.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class NormalGSYVideoPlayer extends StandardGSYVideoPlayer {

    public NormalGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public NormalGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
