// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer: the
// controls of a player view. It finds the standard child views of the inflated layout (ids in
// stubs/res/values/ids.xml, package com.shuyu.gsyvideoplayer), shows them per play state, keeps the
// progress bar and the current/total times while playing, hides the controls a while after they
// show, toggles them on a tap of the surface, locks them in full screen, and shows a full-window
// copy of the player (same class, made with its (Context, Boolean) constructor) over the activity.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    private static final int PROGRESS_INTERVAL = 1000;
    private static final int DISMISS_CONTROL_DELAY = 2500;

    // Set in init, which runs in the super constructor: these fields take no initializers.
    protected ViewGroup mTextureViewContainer;
    protected GSYRenderView mTextureView;
    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mLockScreen;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mTouchingProgressBar;
    protected LockClickListener mLockClickListener;
    /** The full-window copy while it shows (on the player that made it). */
    protected GSYBaseVideoPlayer mFullPlayer;
    /** The player this full-window copy was made from. */
    protected GSYBaseVideoPlayer mOriginPlayer;
    private Activity mFullActivity;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && isShowingVideo()) {
                setProgressAndTime(GSYVideoManager.player().getCurrentPosition(),
                        GSYVideoManager.player().getDuration());
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable mDismissControlTask = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING && !mTouchingProgressBar) {
            hideAllWidget();
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLoadingProgressBar = findViewById(R.id.loading);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = findViewById(R.id.title);
        mLockScreen = findViewById(R.id.lock_screen);

        mTextureView = new GSYRenderView(context);
        mTextureViewContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
        mTextureViewContainer.setOnClickListener(v -> onClickUiToggle());
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        mLockScreen.setOnClickListener(v -> lockTouchLogic());
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTouchingProgressBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTouchingProgressBar = false;
                if (isShowingVideo()) {
                    long duration = GSYVideoManager.player().getDuration();
                    GSYVideoManager.player().seekTo(duration * seekBar.getProgress() / 100);
                }
                startDismissControlViewTimer();
            }
        });
        mBottomProgressBar.setMax(100);
        changeUiToNormal();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean set = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
        return set;
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelTimers();
                setProgressAndTime(0, 0);
                break;
            case CURRENT_STATE_PLAYING:
                cancelTimers();
                mHandler.post(mProgressTask);
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelTimers();
                setProgressAndTime(1, 1);
                break;
            default:
                cancelTimers();
                break;
        }
        changeUiToState();
    }

    /** Shows the controls of the current state. */
    private void changeUiToState() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPARING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
        updateStartImage();
    }

    /** Shows the start button's image for the current state. */
    protected abstract void updateStartImage();

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, lockVisibility());
    }

    protected void changeUiToPauseShow() {
        changeUiToPlayingShow();
    }

    protected void changeUiToCompleteShow() {
        changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToError() {
        changeUiToNormal();
        setViewShowState(mLockScreen, lockVisibility());
    }

    /** Hides the controls; only the thin bottom progress bar stays. */
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /** A tap on the surface: hides the controls when they show, shows them otherwise. */
    protected void onClickUiToggle() {
        if (mLockCurScreen) {
            setViewShowState(mLockScreen, mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        if (mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            changeUiToState();
            startDismissControlViewTimer();
        }
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private int lockVisibility() {
        return mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE;
    }

    private void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        // The lock state shows only through setSelected here. The library's control view swaps its
        // own lock and unlock images.
        mLockScreen.setSelected(mLockCurScreen);
        if (mLockCurScreen) {
            hideAllWidget();
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            changeUiToState();
        }
        if (mLockClickListener != null) {
            mLockClickListener.onClick(mLockScreen, mLockCurScreen);
        }
    }

    private void startDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY);
    }

    private void cancelTimers() {
        mHandler.removeCallbacks(mProgressTask);
        mHandler.removeCallbacks(mDismissControlTask);
    }

    private void setProgressAndTime(long position, long duration) {
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (!mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
        }
        mBottomProgressBar.setProgress(progress);
        mCurrentTimeTextView.setText(stringForTime(position));
        mTotalTimeTextView.setText(stringForTime(duration));
    }

    private static String stringForTime(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** The stand-in has no swipe gestures of its own (DiVideoPlayer uses the app's GestureHelper): nothing to switch. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public GSYRenderView getRenderProxy() {
        return mTextureView;
    }

    /** Lays the render view out again with GSYVideoType's current show type. */
    public void changeTextureViewShowType() {
        mTextureView.requestLayout();
    }

    @Override
    protected boolean isShowingVideo() {
        return super.isShowingVideo() || (mFullPlayer != null && mFullPlayer.isShowingVideo());
    }

    /** True for a full-window copy, and for a player while its full-window copy shows. */
    public boolean isIfCurrentIsFullscreen() {
        // In the library this returns only the player's own full-screen flag, so the origin player
        // answers false there while its copy shows.
        return mIfCurrentIsFullscreen || mFullPlayer != null;
    }

    /** Whether full screen stays upright for a tall video; the video size is never known here. */
    public boolean isVerticalFullByVideoSize() {
        return false;
    }

    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return mFullPlayer;
    }

    /** The player the user sees: the full-window copy while it shows, otherwise this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /** Releases the video that plays now, whichever player shows it. */
    public void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Shows a full-window copy of this player over the activity (hiding the action bar and the
     * status bar when asked); the copy takes over the video. Returns the copy.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            Debuger.printfLog("startWindowFullscreen: " + e);
            return null;
        }
        mFullActivity = activity;
        mHidStatusBar = statusBar;
        // Only the status bar and the action bar are hidden here. The library's full screen also
        // hides the navigation keys by default.
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mHidActionBar = actionBar && bar != null && bar.isShowing();
        if (mHidActionBar) {
            bar.hide();
        }
        // The activity keeps its orientation here. The library's full screen turns the screen to
        // landscape for a video that is not shown upright.
        full.setBackgroundColor(Color.BLACK);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(full, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cloneParams(this, full);
        mFullPlayer = full;
        full.mOriginPlayer = this;
        full.getFullscreenButton().setOnClickListener(v -> backFromFull(activity));
        cancelTimers();
        if (GSYVideoManager.listener() == this) {
            GSYVideoManager.setListener(full);
        }
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Leaves full screen, from the player or from its full-window copy. */
    public void backFromFull(Context context) {
        if (mOriginPlayer != null) {
            mOriginPlayer.backFromFull(context);
        } else if (mFullPlayer != null) {
            backToNormal();
        }
    }

    /** Removes the full-window copy; this player takes the video and its state back. */
    protected void backToNormal() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        full.cancelTimers();
        ((ViewGroup) full.getParent()).removeView(full);
        if (mHidStatusBar) {
            mFullActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHidActionBar) {
            ((AppCompatActivity) mFullActivity).getSupportActionBar().show();
        }
        mFullActivity = null;
        cloneParams(full, this);
        mFullPlayer = null;
        full.mOriginPlayer = null;
        if (GSYVideoManager.listener() == full) {
            GSYVideoManager.setListener(this);
        }
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** Copies the video and its settings from one player to the other (to or from full screen). */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mSpeed = from.mSpeed;
        to.mCurrentState = from.mCurrentState;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mTitleTextView.setText(from.mTitle);
    }
}
