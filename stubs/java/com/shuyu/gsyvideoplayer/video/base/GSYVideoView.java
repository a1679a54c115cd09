// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoView: a FrameLayout
// that inflates getLayoutId() and keeps the play state of its video (normal, preparing, playing,
// pause, complete, error). It opens its URL in the shared media player (GSYVideoManager), takes
// that player's events and calls the app's callback hooks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected float mSpeed = 1f;
    /** True for the full-window copy made by startWindowFullscreen. */
    protected boolean mIfCurrentIsFullscreen;
    protected GSYSampleCallBack mVideoAllCallBack;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    /** Shows the views of state (and keeps it as the current state). */
    protected abstract void setStateAndUi(int state);

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager.prepare(this, mOriginUrl, mCache);
        setStateAndUi(CURRENT_STATE_PREPARING);
    }

    /** Whether this view shows the video of the shared media player. */
    protected boolean isShowingVideo() {
        return GSYVideoManager.listener() == this;
    }

    public void onPrepared() {
        IPlayerManager player = GSYVideoManager.player();
        player.setSpeed(mSpeed);
        player.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    public void onError(Exception e) {
        GSYVideoManager.releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /** The video was released from outside (releaseAllVideos): back to the normal state. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isShowingVideo()) {
            GSYVideoManager.player().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isShowingVideo()) {
            GSYVideoManager.player().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Releases the video if this view shows it, and goes back to the normal state. */
    public void release() {
        if (isShowingVideo()) {
            GSYVideoManager.releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isShowingVideo()) {
            GSYVideoManager.player().setSpeed(speed);
        }
    }

    /** The video's length in ms, 0 until it is prepared. */
    public int getDuration() {
        if (!isShowingVideo()) {
            return 0;
        }
        return (int) GSYVideoManager.player().getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        if (!isShowingVideo()) {
            return 0;
        }
        return (int) GSYVideoManager.player().getCurrentPosition();
    }

    /** Seeks the shared player to position (ms) when this view shows the video. */
    public void seekTo(long position) {
        if (isShowingVideo()) {
            GSYVideoManager.player().seekTo(position);
        }
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }
}
