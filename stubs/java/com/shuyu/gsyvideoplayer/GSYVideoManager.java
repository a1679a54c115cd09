// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager. It holds the one media
// player that plays at a time and the player view that shows it (a view, or its full-screen copy),
// and passes the player's events to that view.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    private static IPlayerManager sPlayer;
    private static GSYVideoView sListener;

    /** Releases the video that plays now, if any, and opens url in a new media player for view. */
    public static void prepare(GSYVideoView view, String url, boolean cache) {
        releaseAllVideos();
        IPlayerManager player = PlayerFactory.getPlayManager();
        sPlayer = player;
        sListener = view;
        player.initVideoPlayer(view.getContext(), url, cache, null, new IPlayerManager.Listener() {
            @Override
            public void onPrepared() {
                if (sPlayer == player && sListener != null) {
                    sListener.onPrepared();
                }
            }

            @Override
            public void onCompletion() {
                if (sPlayer == player && sListener != null) {
                    sListener.onAutoCompletion();
                }
            }

            @Override
            public void onError(Exception e) {
                if (sPlayer == player && sListener != null) {
                    sListener.onError(e);
                }
            }
        });
    }

    public static IPlayerManager player() {
        return sPlayer;
    }

    public static GSYVideoView listener() {
        return sListener;
    }

    public static void setListener(GSYVideoView listener) {
        sListener = listener;
    }

    public static void releaseMediaPlayer() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        sListener = null;
    }

    /** Releases the video that plays now and puts its view back to the normal state. */
    public static void releaseAllVideos() {
        GSYVideoView listener = sListener;
        releaseMediaPlayer();
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
