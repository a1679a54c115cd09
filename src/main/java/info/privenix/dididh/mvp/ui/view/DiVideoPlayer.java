/*
 * Extends the standard GSY video player with a custom bottom bar and with buttons for playback
 * lines. It also shows parse-progress text and lets the user collect, cast, pick an episode or go
 * back one episode. init wires the views and a sample callback. onPrepared enables gestures, sets
 * mPrepared, shows the bottom bar and fires the EventListener, and auto-complete advances through
 * the episode popup. Going fullscreen yields a second DiVideoPlayer, into which cloneParams copies
 * the prepared flag, listeners and episode popup. In fullscreen the more button opens the
 * speed/aspect popup, and backToNormal points it back at the play-method dialog. Several user
 * actions leave this view only as EventBus posts under string tags.
 */
package info.privenix.dididh.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import info.privenix.dididh.R;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.entity.AdStatus;
import info.privenix.dididh.util.CommonUtil;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.DensityUtil;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.GestureHelper;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.androidupnp.UpnpSettings;
import info.privenix.dididh.util.androidupnp.ui.ScreeningActivity;
import info.privenix.dididh.util.settings.PlayerSettings;
import info.privenix.dididh.util.settings.UserManager;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;

import org.simple.eventbus.EventBus;

public class DiVideoPlayer extends StandardGSYVideoPlayer {

    LinearLayout                                    mBottomBar;
    MaterialDialog                                  mPlayMethodDialog;
    ImageView                                       mTvButton;
    TextView                                        mProgressText;
    QMUIFloatLayout                                 mLinesLayout;
    SpeedAspectPopup mSpeedPopup;
    ImageView                                       mLastButton;
    TextView                                        mSwitchText;
    ImageView                                       mMoreButton;
    ImageView                                       mCollectButton;
    EpisodeListPopup                                mEpisodeListPopup;
    /**
     * Cached AdStatus row for today's date key, read only by the speed-popup gate; it stays null,
     * and is looked up again, until a load returns a row.
     */
    AdStatus   mUserInfo;
    /**
     * Becomes true in onPrepared and false in resetPlayer, and is copied to the fullscreen player;
     * it gates casting, the bottom container in hideAllWidget and the release call in
     * releasePlayer.
     */
    private Boolean                                 mPrepared = false;
    /**
     * Replaced with a new list on every non-empty setLines call, holding one button per line in
     * list order.
     */
    private List<QMUIRoundButton>                   mLineButtons;
    /**
     * Zero-based index into the list passed to setLines; the button label shows it plus one.
     */
    private int                                     mSelectedLine = 0;
    /**
     * 开始播放的监听器
     */
    private EventListener                           mEventListener;
    /**
     * Both listeners are assigned in every constructor and copied by cloneParams, so a fullscreen
     * copy reuses this instance's method references.
     */
    private View.OnClickListener                    mSpeedListener;
    private View.OnClickListener                    mPlayMethodListener;
    TextView                                        mNetSpeedText;
    GestureHelper                                   mGestureHelper;

    /**
     * Fired from onPrepared each time a source finishes preparing, not when playback is merely
     * requested.
     */
    public interface EventListener {
        /**
         * 开始播放的事件
         */
        void onStartPlay();
    }

    /**
     * The listeners are assigned only after super returns, so nothing running inside the
     * superclass constructor can see them.
     */
    public DiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        mPlayMethodListener = this::showPlayMethodDialog;
        mSpeedListener = this::showSpeedPopup;
    }

    /**
     * Shares the mPlayMethodDialog field with onMoreClick, so whichever runs first builds the
     * dialog and later calls reuse it; the tapped item's index (0, 1 or 2 in list order) is posted
     * under "SELECT_PLAY_METHOD".
     */
    private void showPlayMethodDialog(View v) {
        if (mPlayMethodDialog == null) {
            mPlayMethodDialog = new MaterialDialog.Builder(getContext())
                    .items("第三方播放器", "浏览器打开", "分享动漫")
                    .itemsCallback((materialDialog, view, i, charSequence) ->
                            EventBus.getDefault().post(i, "SELECT_PLAY_METHOD"))
                    .build();
        }
        mPlayMethodDialog.show();
    }

    /**
     * 播放器高级功能
     */
    private void showSpeedPopup(View v) {
        // Logged-in users always pass; a guest passes only if a stored AdStatus for today's
        // formatted date exists and reports showRewardedAd, otherwise a toast is shown and nothing
        // opens.
        if (!UserManager.isLogin()) {
            if (mUserInfo == null) {
                //检查本地数据库是否有登录数据
                mUserInfo = ImageLoader.getDatabase().getAdHistoryDao()
                        .load(DateUtils.format(System.currentTimeMillis()));
            }
            if (mUserInfo == null || !mUserInfo.getShowRewardedAd()) {
                ToastUtils2.getInstance()
                        .setMessage("抱歉, 播放器高级功能请先登录并激活会员功能后使用!")
                        .show();
                return;
            }
        }
        // Built once and reused; each callback looks up the fullscreen player at the moment it
        // fires and acts on that copy, doing nothing when no fullscreen player exists.
        if (mSpeedPopup == null) {
            mSpeedPopup = new SpeedAspectPopup(getContext(), new SpeedAspectPopup.PlayOptionListener() {
                @Override
                public void onSpeedSelected(Float speed) {
                    if (getFullWindowPlayer() == null) {
                        return;
                    }
                    getFullWindowPlayer().setSpeed(speed);
                }

                @Override
                public void onAspectSelected(Integer aspectMode) {
                    // The show type is a global setting, so it is applied before the null check
                    // and affects later rendering even when no fullscreen player is present.
                    GSYVideoType.setShowType(aspectMode);
                    if (getFullWindowPlayer() == null) {
                        return;
                    }
                    DiVideoPlayer fullPlayer = (DiVideoPlayer) getFullWindowPlayer();
                    fullPlayer.changeTextureViewShowType();
                    if (fullPlayer.getRenderProxy() != null) {
                        fullPlayer.getRenderProxy().requestLayout();
                    }
                }

                @Override
                public void onBottomProgressChanged(boolean show) {
                    if (getFullWindowPlayer() == null) {
                        return;
                    }
                    DiVideoPlayer fullPlayer = (DiVideoPlayer) getFullWindowPlayer();
                    // Persists the choice so hideProgressInFullscreen keeps honouring it after
                    // later UI toggles.
                    fullPlayer.mBottomProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    PlayerSettings.setBottomProgress(show);
                }
            });
            mSpeedPopup.populateOptions();
        }
        // Casts the context to Activity to anchor the popup on the window's decor view, so this
        // player must live in an Activity context.
        mSpeedPopup.showWithAnimation(((Activity) getContext()).getWindow().getDecorView());
    }

    public DiVideoPlayer(Context context) {
        super(context);
        mPlayMethodListener = this::showPlayMethodDialog;
        mSpeedListener = this::showSpeedPopup;
    }

    public DiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayMethodListener = this::showPlayMethodDialog;
        mSpeedListener = this::showSpeedPopup;
    }

    /**
     * Gestures start disabled here and are enabled only once onPrepared fires, so seeking gestures
     * cannot act on a source that is not ready.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        mProgressText = findViewById(R.id.tv_progress);
        mLinesLayout = findViewById(R.id.qfl_lines);
        mBottomBar = findViewById(R.id.ll_bottom_bar);
        mCollectButton = findViewById(R.id.iv_collect);
        mMoreButton = findViewById(R.id.iv_more);
        mTvButton = findViewById(R.id.iv_tv);
        mNetSpeedText = findViewById(R.id.tv_net_speed);
        mSwitchText = findViewById(R.id.tv_switch);
        mLastButton = findViewById(R.id.iv_play_last);
        // Requires an Activity context, as the cast here fails otherwise.
        mGestureHelper = new GestureHelper((Activity) context, this);
        mGestureHelper.setGestureEnabled(false);
        mGestureHelper.setDoubleTapEnabled(false);

        setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (mGestureHelper != null) {
                    mGestureHelper.setGestureEnabled(true);
                }
                // Set after gestures are enabled and before the listener fires, so an onStartPlay
                // handler already sees getPrepared() return true.
                mPrepared = true;
                mBottomBar.setVisibility(View.VISIBLE);
                if (mEventListener != null) {
                    mEventListener.onStartPlay();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // 播放完成后自动播放下一集
                if (PlayerSettings.isAutoPlay() && mEpisodeListPopup != null) {
                    // Runs only when auto-play is enabled and setPlayDetail has created the
                    // episode popup.
                    mEpisodeListPopup.playNextEpisode();
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (mGestureHelper != null) {
                    mGestureHelper.hideSeekHint();
                }
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
            }
        });
        // Locking the screen disables gestures and unlocking re-enables them.
        setLockClickListener((v, lock) -> {
            if (mGestureHelper != null) {
                mGestureHelper.setGestureEnabled(!lock);
            }
        });

        // Notifies the gesture helper before the fullscreen copy is created.
        getFullscreenButton().setOnClickListener(view -> {
            mGestureHelper.onFullscreenStart();
            startWindowFullscreen(context, true, true);
        });


        // Posts an empty string under the "COLLECT" tag; setCollect is how the resulting state is
        // shown back on the button.
        mCollectButton.setOnClickListener(v -> EventBus.getDefault().post("", "COLLECT"));
        //投屏
        mTvButton.setOnClickListener(v -> {
            // Casting needs a login, a non-empty original URL and a prepared player; the URL is
            // handed over through the static UpnpSettings.url and the duration through the intent
            // extra.
            if (!UserManager.isLogin()) {
                CommonUtil.toLogin(context);
                return;
            }
            if (!StringUtils.isEmpty(mOriginUrl) && mPrepared) {
                UpnpSettings.url = mOriginUrl;
                context.startActivity(
                        new Intent(context, ScreeningActivity.class)
                                .putExtra("duration", getDuration())
                );
            } else {
                Toast.makeText(mContext, "请播放成功后再投屏", Toast.LENGTH_SHORT).show();
            }
        });

        // Hides the bottom container before asking the popup for the previous episode.
        mLastButton.setOnClickListener(v -> {
            // mEpisodeListPopup exists only after setPlayDetail has been called.
            if (mEpisodeListPopup == null) return;
            setViewShowState(mBottomContainer, View.INVISIBLE);
            mEpisodeListPopup.playLastEpisode();
        });


        //增加title
        getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        getBackButton().setVisibility(View.VISIBLE);

        //是否可以滑动调整
        setIsTouchWiget(true);
        // Allows the lock button in fullscreen; changeUiToError shows the lock only when this flag
        // is set and the player is fullscreen.
        setNeedLockFull(true);

        //设置返回按键功能
        getBackButton().setOnClickListener((view) -> onBackClick(view));

        //设置更多按钮点击
        mMoreButton.setOnClickListener(v -> onMoreClick(v));
        // Applied once here and again in backToNormal, because cloneParams zeroes the top padding
        // on the fullscreen copy.
        adjustTopPadding();
        // Opens the episode popup only after setPlayDetail has created it.
        mSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEpisodeListPopup == null) return;
                mEpisodeListPopup.showWithAnimation(((Activity) getContext()).getWindow().getDecorView());
            }
        });
    }

    /**
     * On full-screen devices the top padding is the status bar height minus 5dp; for example, a
     * 72px status bar at density 3 gives 72 − 15 = 57px. On other devices the padding is left as
     * it is.
     */
    private void adjustTopPadding() {
        //全面屏需要适配padding
        if (CommonUtil.isFullScreenDevice()) {
            mTopContainer.setPadding(0,
                    com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(getContext())
                            - DensityUtil.dp2px(5.0F), 0, 0);
        }
    }

    /**
     * Same lazy dialog as showPlayMethodDialog and shares its field; this method serves the
     * normal-mode more button until fullscreen swaps in mSpeedListener.
     */
    private void onMoreClick(View v) {
        if (mPlayMethodDialog == null) {
            mPlayMethodDialog = new MaterialDialog.Builder(getContext())
                    .items("第三方播放器", "浏览器打开", "分享动漫")
                    .itemsCallback((materialDialog, view, i, charSequence) ->
                            EventBus.getDefault().post(i, "SELECT_PLAY_METHOD"))
                    .build();
        }
        mPlayMethodDialog.show();
    }

    /**
     * Forwards the back button to the hosting Activity's back handling.
     */
    private void onBackClick(View view) {
        ((Activity) getContext()).onBackPressed();
    }

    /**
     * Supplies the layout that every findViewById in init relies on.
     */
    @Override
    public int getLayoutId() {
        return R.layout.video_layout_didi;
    }

    //当播放状态改变时
    @Override
    protected void updateStartImage() {
        // Only the playing state shows the pause icon; error and every other state show the play
        // icon.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    /**
     * Hides the start button and shows the loading indicator.
     */
    public void showLoading() {
        mStartButton.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 追加解析信息
     */
    public void appendProgress(String progress) {
        // Null or empty text is ignored; lines after the first are joined with a newline, so "a"
        // then "b" yields "a\nb".
        if (TextUtils.isEmpty(progress)) {
            return;
        }
        mProgressText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mProgressText.getText().toString())) {
            mProgressText.append(progress);
        } else {
            mProgressText.append("\n" + progress);
        }
    }

    /**
     * 清除解析信息
     */
    public void clearProgress() {
        // Empties the text and hides the view, so the next appendProgress starts a fresh first
        // line.
        mProgressText.setText("");
        mProgressText.setVisibility(View.GONE);
    }

    /**
     * 开始播放的逻辑
     */
    @Override
    public void startPlayLogic() {
        // In normal mode the bottom bar stays hidden until onPrepared; only a fullscreen instance
        // shows it at once.
        super.startPlayLogic();
        if (mBottomBar == null) {
            return;
        }
        if (isIfCurrentIsFullscreen()) {
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当更改屏幕旋转事件的处理
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig,
                                       boolean isFull, boolean isPort) {
        // Returns before touching any state if init has not created the gesture helper. Landscape
        // enters fullscreen unless already there. Portrait leaves fullscreen unless the video is
        // shown in vertical fullscreen because of its size, then re-enables gestures.
        if (mGestureHelper == null) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, isFull, isPort);
            }
        } else {
            if (isIfCurrentIsFullscreen() && !isVerticalFullByVideoSize()) {
                backFromFull(activity);
            }
            if (mGestureHelper != null) {
                mGestureHelper.setGestureEnabled(true);
            }
        }
    }

    public Boolean getPrepared() {
        return mPrepared;
    }

    /**
     * 设置线路按钮
     *
     * @param lines 线路列表
     */
    public void setLines(List<String> lines) {
        // A null or empty list removes every button and hides the layout. Otherwise all buttons
        // are rebuilt: the selected index gets the selected layout and no click listener, and
        // every other button carries its index as a tag. For example, three lines with
        // mSelectedLine 1 give "线路1" clickable, "线路2" selected and "线路3" clickable.
        if (StringUtils.isEmpty(lines)) {
            mLinesLayout.removeAllViews();
            mLinesLayout.setVisibility(View.GONE);
            return;
        }
        mLineButtons = new ArrayList<>();
        mLinesLayout.setVisibility(View.VISIBLE);
        mLinesLayout.removeAllViews();
        for (int i = 0; i < lines.size(); i++) {
            QMUIRoundButton button;
            if (i == mSelectedLine) {
                button = (QMUIRoundButton) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_line_selected, null);
            } else {
                button = (QMUIRoundButton) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_line, null);
                button.setTag(i);
                button.setOnClickListener(v -> onLineClick(lines, v));
            }
            button.setText("线路" + (i + 1));
            mLineButtons.add(button);
            mLinesLayout.addView(button);
        }
    }

    /**
     * Updates the selection, rebuilds the buttons so the highlight moves, then posts the new index
     * under "SWITCH_PLAY_LINE".
     */
    private void onLineClick(List<String> lines, View v) {
        mSelectedLine = (int) v.getTag();
        setLines(lines);
        EventBus.getDefault().post(mSelectedLine, "SWITCH_PLAY_LINE");
    }

    /**
     * Changes only the index; the buttons reflect it on the next setLines call.
     */
    public void resetLine() {
        mSelectedLine = 0;
    }

    /**
     * Rebuilds the buttons at once with the given index selected, without posting a switch event.
     */
    public void setSelectedLine(List<String> lines, int line) {
        mSelectedLine = line;
        setLines(lines);
    }


    /**
     * The copy is configured after super has created it. Line buttons are hidden, episode switch
     * and previous-episode controls are shown, and its more button opens the speed/aspect popup.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        if (player != null) {
            DiVideoPlayer fullPlayer = ((DiVideoPlayer) player);
            fullPlayer.mBottomBar.setVisibility(VISIBLE);
            //线路
            fullPlayer.mLinesLayout.setVisibility(View.GONE);
            //选集
            fullPlayer.mSwitchText.setVisibility(View.VISIBLE);
            //上一集按钮
            fullPlayer.mLastButton.setVisibility(View.VISIBLE);
            //设置监听器
            fullPlayer.mMoreButton.setOnClickListener(mSpeedListener);
        }
        return player;
    }

    /**
     * Closes the speed popup first. Line buttons reappear only if setLines left some in the
     * layout, and the more button goes back to the play-method dialog.
     */
    @Override
    protected void backToNormal() {
        super.backToNormal();
        closeSpeedPopup();
        //线路
        if (mLinesLayout.getChildCount() > 0) {
            mLinesLayout.setVisibility(View.VISIBLE);
        }
        //选集
        mSwitchText.setVisibility(View.GONE);
        //上一集按钮
        mLastButton.setVisibility(View.GONE);
        //设置监听器
        mMoreButton.setOnClickListener(mPlayMethodListener);
        adjustTopPadding();
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        // Releases playback and marks the player unprepared. It disables gestures, clears progress
        // text and hides the bottom bar, but keeps the bottom container visible for the next
        // source.
        if (mGestureHelper != null) {
            mGestureHelper.setGestureEnabled(false);
        }
        clearProgress();
        release();
        mPrepared = false;
        mBottomBar.setVisibility(GONE);
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * While no source is prepared the bottom container is kept visible even when other widgets
     * hide; in fullscreen the bottom progress bar is then hidden again if the setting turns it
     * off.
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        //防止无法解析时显示的问题
        if (!mPrepared) {
            mBottomContainer.setVisibility(View.VISIBLE);
        }
        hideProgressInFullscreen();
    }

    /**
     * Also makes the button visible, so it stays hidden until the first call.
     */
    public void setCollect(boolean isCollect) {
        mCollectButton.setVisibility(VISIBLE);
        mCollectButton.setImageResource(isCollect ? R.drawable.collect : R.drawable.un_collect);
    }

    public void setCollectEnabled(boolean enabled) {
        mCollectButton.setEnabled(enabled);
    }


    /**
     * Shares the episode popup object and listener references with the fullscreen copy instead of
     * creating new ones. It zeroes the copy's top padding so it fills the screen, and hides the
     * source's bottom progress bar.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        DiVideoPlayer sf = (DiVideoPlayer) from;
        DiVideoPlayer st = (DiVideoPlayer) to;
        st.mPrepared = sf.mPrepared;
        //填满屏幕
        st.mTopContainer.setPadding(0, 0, 0, 0);
        st.mSpeedListener = sf.mSpeedListener;
        st.mPlayMethodListener = sf.mPlayMethodListener;
        st.mEpisodeListPopup = sf.mEpisodeListPopup;
        //隐藏掉底部进度条
        sf.mBottomProgressBar.setVisibility(GONE);
    }

    /**
     * 改变填充
     */
    @Override
    public void changeTextureViewShowType() {
        // Only delegates to super; the aspect callback calls it on the fullscreen copy after
        // changing the global show type.
        super.changeTextureViewShowType();
    }

    /**
     * 如果存在弹窗，需要把点击事件让弹窗消费掉
     */
    public boolean dismissPopupsIfShowing() {
        // Returns true when the speed popup was open and is now closing, so the caller can consume
        // the event. Otherwise it hides the seek hint and returns false.
        if (this.closeSpeedPopup()) {
            return true;
        }
        if (mGestureHelper != null) {
            mGestureHelper.hideSeekHint();
        }
        return false;
    }

    /**
     * Re-applies the fullscreen progress-bar setting after super toggles the controls.
     */
    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        hideProgressInFullscreen();
    }

    /**
     * Shows the top and bottom containers, start button, thumbnail and bottom progress bar, and
     * hides the loading view and bottom bar. The lock is shown only in fullscreen with locking
     * enabled, and the start icon is then refreshed.
     */
    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ?
                VISIBLE : GONE);
        setViewShowState(mBottomBar, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /**
     * 隐藏横屏进度条
     */
    private void hideProgressInFullscreen() {
        //全屏下设置了不显示进度条
        if (mIfCurrentIsFullscreen && !PlayerSettings.isBottomProgress()) {
            // Acts only in fullscreen with the bottom-progress setting off; in other cases
            // visibility is left to the caller.
            setViewShowState(mBottomProgressBar, GONE);
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Resets gestures first, releases the current player only if a source was prepared, drops
        // the listener and dialog, and then releases the videos.
        if (mGestureHelper != null) {
            mGestureHelper.reset();
        }
        if (mPrepared) {
            getCurrentPlayer().release();
        }
        setEventListener(null);
        DialogUtils.dismiss(mPlayMethodDialog);
        releaseVideos();
    }

    /**
     * 关闭speedPopup
     */
    public boolean closeSpeedPopup() {
        // Reports whether the popup was showing, which dismissPopupsIfShowing uses to decide
        // whether to consume the event.
        if (mSpeedPopup != null && mSpeedPopup.isShowing()) {
            mSpeedPopup.hideWithAnimation();
            return true;
        }
        return false;
    }

    /**
     * Passing null, as releasePlayer does, stops onStartPlay callbacks.
     */
    public void setEventListener(EventListener listener) {
        this.mEventListener = listener;
    }

    /**
     * Creates the episode popup on first use and rebinds it on each call; until then, auto-play,
     * previous episode and episode switch do nothing.
     */
    public void setPlayDetail(PlayDetail playDetail) {
        if (mEpisodeListPopup == null) {
            mEpisodeListPopup = new EpisodeListPopup(getContext());
        }
        mEpisodeListPopup.bindDetail(playDetail);
    }

    /**
     * Does nothing before setPlayDetail has created the popup.
     */
    public void setPopupLines(List<String> lines, int selectedLine) {
        if (mEpisodeListPopup == null) {
            return;
        }
        mEpisodeListPopup.bindLines(lines, selectedLine);
    }
}
