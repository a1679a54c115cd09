// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.IPlayerManager: the media player
// behind the player views (PlayerFactory makes one per video).
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import java.io.File;

public interface IPlayerManager {
    /** What the media player reports, on the main thread. */
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(Exception e);
    }

    void initVideoPlayer(Context context, String url, boolean cache, File cachePath, Listener listener);

    void start();

    void pause();

    void seekTo(long msec);

    void setSpeed(float speed);

    long getCurrentPosition();

    long getDuration();

    void release();
}
