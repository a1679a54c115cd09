// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack (a do-nothing
// VideoAllCallBack that apps subclass), with the hooks the app overrides. Each hook gets the URL,
// then the title and the player view.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    /** The video is prepared and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The video played to its end. */
    public void onAutoComplete(String url, Object... objects) {
    }

    /** The player left full screen. */
    public void onQuitFullscreen(String url, Object... objects) {
    }

    /** The video could not be played. */
    public void onPlayError(String url, Object... objects) {
    }
}
