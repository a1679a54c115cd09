/*
 * Plays one episode. The presenter loads a PlayDetail and calls showDetail, which builds the
 * episode buttons, picks the line whose page matches the detail's play link, and starts parse.
 * parse plays the page directly when the matcher sees a video URL. Otherwise it fetches the page
 * off the main thread and scans its video and iframe tags for one, racing a presenter countdown
 * that ends in onParseTimeout. Event-bus subscribers switch lines, episodes and play methods.
 * Switching episode saves progress, cancels any parse and nulls playDetail until the next
 * showDetail; playUrl, currentLine and parseDisposable are the state these paths read and reset.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.component.PlayDetailComponentImpl;
import info.privenix.dididh.di.module.PlayDetailModule;
import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.model.entity.Episode;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.entity.PlayHistory;
import info.privenix.dididh.mvp.presenter.PlayDetailPresenter;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.mvp.ui.view.CommentBox;
import info.privenix.dididh.mvp.ui.view.DiVideoPlayer;
import info.privenix.dididh.mvp.ui.view.LoadingDialog;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.DocumentFetcher;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.NetworkUtils;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.ToastUtils;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.PlayerSettings;
import info.privenix.dididh.util.settings.WifiWarnSettings;
import info.privenix.dididh.util.videourl.UrlMatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 播放详情界面: 解析线路的播放页得到视频地址后用 DiVideoPlayer 播放, 下方是剧集和评论
 */
public class PlayDetailActivity extends BaseActivity<PlayDetailPresenter> implements AnimeDetailContract.PlayDetailView {

    @BindView(R.id.video_player)
    DiVideoPlayer videoPlayer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.et_comment)
    EditText et_comment;

    /**
     * Supplied by injection, not by view binding; initData attaches it to the list and builds the
     * comment box on it, so injection must come first.
     */
    CommentAdapter commentAdapter;
    /**
     * Injected alongside commentAdapter; the presenter shows and hides it through showLoading and
     * hideLoading, and onDestroy dismisses it.
     */
    LoadingDialog loadingDialog;

    /**
     * These three live in the list header inflated in initData, so they are looked up there rather
     * than bound by ButterKnife.
     */
    TextView tv_title;
    QMUIFloatLayout qfl_episode;
    TextView tv_comment_title;

    /**
     * Starts as the intent extra and is replaced by the detail's title when that is non-empty;
     * used for the player title and the share text.
     */
    String title;
    /**
     * 当前剧集的链接
     */
    String link;
    /**
     * Null until showDetail runs, and null again while a new episode loads; playLine,
     * switchPlayLineByPopup and selectPlayMethod do nothing while it is null.
     */
    PlayDetail playDetail;
    /**
     * Index into playDetail's lines; lineUrl falls back to the play link when it is out of range.
     */
    int currentLine = 0;
    /**
     * 当前线路解析出的视频地址, 解析完成前为空
     */
    String playUrl;
    /**
     * Name of the episode the detail marks as selected, or null when none is; passed to reportPlay
     * when playback starts.
     */
    String playTitle;
    /**
     * The running page fetch, if any; disposeParse disposes it so a late result from an old line
     * cannot start playback.
     */
    Disposable parseDisposable;
    CommentBox commentBox;
    /**
     * Kept so that a second prompt replaces the first and onDestroy can dismiss it.
     */
    MaterialDialog wifiDialog;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The module receives this activity as the view the presenter talks to.
        PlayDetailComponentImpl
                .builder()
                .playDetailModule(new PlayDetailModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_play_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Either extra may be absent; link is used here only for sharing and is replaced when the
        // episode is switched.
        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the list as parent but not attached, so it gets RecyclerView layout
        // params; the adapter then owns it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.header_play_detail, recyclerView, false);
        tv_title = header.findViewById(R.id.tv_title);
        qfl_episode = header.findViewById(R.id.qfl_episode);
        tv_comment_title = header.findViewById(R.id.tv_comment_title);
        tv_title.setText(title);

        recyclerView.setAdapter(commentAdapter);
        commentAdapter.addHeaderView(header);
        // The comment box checks login, sends, deletes and reports through the presenter's
        // methods; onCommentDeleted calls back into it.
        commentBox = new CommentBox(this, commentAdapter, et_comment,
                mPresenter::checkLogin, mPresenter::sendComment, mPresenter::deleteComment, mPresenter::reportComment);
        // When comments are off in settings, both the input row and the header's comment title are
        // hidden.
        setCommentVisible(CommentSettings.isShowComment());

        videoPlayer.getTitleTextView().setText(title);
        // The player calls onStartPlay when playback begins, and that restores saved progress.
        videoPlayer.setEventListener(this::onStartPlay);
    }

    /**
     * 全屏时操作的是全屏的播放器
     */
    DiVideoPlayer currentPlayer() {
        return (DiVideoPlayer) videoPlayer.getCurrentPlayer();
    }

    @Override
    public void showDetail(PlayDetail detail) {
        playDetail = detail;
        if (StringUtils.isNotEmpty(detail.getTitle())) {
            title = detail.getTitle();
        }
        tv_title.setText(title);

        // Buttons are rebuilt for each detail. playTitle is cleared so that a detail with no
        // selected episode reports null rather than the previous name.
        qfl_episode.removeAllViews();
        playTitle = null;
        if (StringUtils.isNotEmpty(detail.getEpisode())) {
            for (Episode episode : detail.getEpisode()) {
                // The selected episode gets the highlight colour and no listener, so tapping it
                // does not reload the same page; the others carry their link in the tag for
                // onEpisodeClick.
                QMUIRoundButton button = (QMUIRoundButton) LayoutInflater.from(this).inflate(R.layout.item_episode, null);
                button.setText(episode.getName());
                if (episode.isSelect()) {
                    playTitle = episode.getName();
                    button.setTextColor(ColorUtil.getColor(R.color.colorToolbar));
                } else {
                    button.setTag(episode.getLink());
                    button.setOnClickListener(this::onEpisodeClick);
                }
                qfl_episode.addView(button);
            }
        }

        videoPlayer.setPlayDetail(detail);
        List<String> lines = detail.getLines();
        currentLine = StringUtils.isNotEmpty(lines) ? Math.max(lines.indexOf(detail.getPlayLink()), 0) : 0;
        videoPlayer.setSelectedLine(lines, currentLine);
        playLine(currentLine);
    }

    /**
     * 线路的播放页, 没有线路时就是详情的播放链接
     */
    private String lineUrl(int line) {
        List<String> lines = playDetail.getLines();
        if (StringUtils.isNotEmpty(lines) && line < lines.size()) {
            return lines.get(line);
        }
        return playDetail.getPlayLink();
    }

    private void playLine(int line) {
        // Guards the window between switchPlayEpisode and the next showDetail.
        if (playDetail == null) return;
        parse(lineUrl(line));
    }

    /**
     * 解析播放页: 本身就是视频地址时直接播放, 否则从页面的 video / iframe 中找出视频地址
     */
    private void parse(String pageUrl) {
        // Cancels any earlier fetch and countdown first, so only the newest request can reach
        // onVideoUrl or time out.
        disposeParse();
        // Cleared so the third-party player option refuses until this parse yields a URL.
        playUrl = null;
        // currentPlayer is the fullscreen instance when in fullscreen, so the reset and the
        // loading state show on the visible player.
        DiVideoPlayer player = currentPlayer();
        player.resetPlayer();
        player.showLoading();
        if (StringUtils.isEmpty(pageUrl)) {
            onParseFailed("没有可播放的线路!");
            return;
        }
        // A page URL the matcher already accepts as video is played as is, skipping both the fetch
        // and the countdown.
        UrlMatcher matcher = UrlMatcher.matcherFor(pageUrl);
        if (matcher.isVideoUrl(pageUrl)) {
            play(pageUrl);
            return;
        }
        player.appendProgress("正在解析播放地址...");
        // 超时由 onParseTimeout 处理
        mPresenter.startCountdown();
        // The fetch and the tag scan run on the io scheduler, results return on the main thread,
        // and the chain is cut on destroy; both callbacks cancel the countdown first so it cannot
        // also report a timeout.
        parseDisposable = DocumentFetcher.fetch(pageUrl)
                .map(document -> findVideoUrl(pageUrl, document, matcher))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoUrl, this::onParseError);
    }

    /**
     * Returns the first src, in document order, that the matcher accepts, resolved against the
     * page URL, so a relative src such as /v/1.mp4 becomes an absolute URL on the page's host.
     * Returns an empty string when nothing matches, which onVideoUrl reports as not found. A
     * malformed URL throws, and the exception reaches onParseError.
     */
    private static String findVideoUrl(String pageUrl, Document document, UrlMatcher matcher) throws Exception {
        URL base = new URL(pageUrl);
        for (Element element : document.select("video[src], video source[src], iframe[src]")) {
            String url = new URL(base, element.attr("src")).toString();
            if (matcher.isVideoUrl(url)) {
                return url;
            }
        }
        return "";
    }

    private void onVideoUrl(String url) {
        mPresenter.cancelCountdown();
        if (StringUtils.isEmpty(url)) {
            onParseFailed("没有找到视频地址, 请切换线路重试!");
        } else {
            play(url);
        }
    }

    private void onParseError(Throwable throwable) {
        mPresenter.cancelCountdown();
        onParseFailed("解析失败, 请切换线路重试!");
    }

    /**
     * Resets the player and shows the message in its progress text; playUrl stays null.
     */
    private void onParseFailed(String message) {
        DiVideoPlayer player = currentPlayer();
        player.resetPlayer();
        player.appendProgress(message);
    }

    private void play(String url) {
        // Stored before the data-network prompt, so the third-party player option works even if
        // the user cancels that prompt.
        playUrl = url;
        DiVideoPlayer player = currentPlayer();
        player.appendProgress("解析成功, 开始播放");
        player.setUp(url, false, title);
        // With the warning on and no Wi-Fi, the player is already set up but starts only on the
        // dialog's positive button; any earlier prompt is dismissed first.
        if (WifiWarnSettings.isWifiWarn() && !NetworkUtils.isWifi()) {
            //非WiFi网络播放提醒
            DialogUtils.dismiss(wifiDialog);
            wifiDialog = new MaterialDialog.Builder(this)
                    .content("当前不是WiFi网络, 继续播放将消耗流量, 确定播放吗?")
                    .positiveText("播放")
                    .negativeText("取消")
                    .onPositive((dialog, which) -> player.startPlayLogic())
                    .show();
            return;
        }
        player.startPlayLogic();
    }

    private void disposeParse() {
        if (parseDisposable != null && !parseDisposable.isDisposed()) {
            parseDisposable.dispose();
        }
        // Also cancels the countdown, so every caller of disposeParse stops a pending timeout as
        // well.
        parseDisposable = null;
        mPresenter.cancelCountdown();
    }

    /**
     * 播放成功后从上次的进度继续播放, 并上报播放记录
     */
    private void onStartPlay() {
        // A positive stored value is sought to; with no record or a zero value, playback starts
        // from the beginning.
        PlayHistory record = mPresenter.getPlayRecord();
        if (record != null && record.getDuration() > 0) {
            currentPlayer().seekTo(record.getDuration());
        }
        mPresenter.reportPlay(playTitle);
    }

    private void onEpisodeClick(View view) {
        // The tag holds the episode link that showDetail set on the button.
        switchPlayEpisode((String) view.getTag());
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE")
    public void switchPlayLine(int line) {
        // Unlike the popup variant, this does not update the player's line selection, and it
        // records the line even when no detail is loaded.
        currentLine = line;
        playLine(line);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE_BY_POPUP")
    public void switchPlayLineByPopup(int line) {
        if (playDetail == null) return;
        currentLine = line;
        // Moves the player's line marker to the chosen line before parsing it.
        videoPlayer.setSelectedLine(playDetail.getLines(), line);
        playLine(line);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_EPISODE")
    public void switchPlayEpisode(String episodeLink) {
        // The order matters: progress is saved while the old video is still prepared, then the
        // parse is stopped, the player reset, and playDetail nulled so that line events are
        // ignored until loadDetail leads to showDetail.
        if (StringUtils.isEmpty(episodeLink)) return;
        saveProgress();
        disposeParse();
        currentPlayer().resetPlayer();
        videoPlayer.resetLine();
        playDetail = null;
        // link now names the new episode, so sharing uses it.
        link = episodeLink;
        mPresenter.loadDetail(episodeLink);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "COLLECT")
    public void collect(String s) {
        // Toggles only when checkLogin reports a logged-in user; the event's string payload is
        // ignored.
        if (mPresenter.checkLogin()) {
            mPresenter.toggleCollect();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "SELECT_PLAY_METHOD")
    public void selectPlayMethod(int which) {
        // which: 0 hands the parsed URL to an external player, 1 opens the current line's page in
        // a browser, 2 shares the title and link; any other value does nothing.
        if (playDetail == null) return;
        switch (which) {
            case 0:
                //第三方播放器
                if (StringUtils.isEmpty(playUrl)) {
                    showMessage("请等待解析完成后再试!");
                    return;
                }
                IntentHelper.playVideo(playUrl, true, "没有找到可用的播放器!");
                break;
            case 1:
                //浏览器打开
                IntentHelper.openUrl(this, lineUrl(currentLine));
                break;
            case 2:
                //分享动漫
                IntentHelper.shareText(this, title + " " + link);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_send)
    void sendComment() {
        commentBox.send();
    }

    private void setCommentVisible(boolean visible) {
        ll_comment.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv_comment_title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 保存播放进度
     */
    private void saveProgress() {
        // Saves only while prepared, when the position and duration are meaningful; otherwise
        // nothing is saved.
        if (videoPlayer.getPrepared()) {
            DiVideoPlayer player = currentPlayer();
            mPresenter.updateProgress(player.getCurrentPositionWhenPlaying(), player.getDuration());
        }
    }

    /**
     * There is no pull-to-refresh on this screen, so the contract call is ignored.
     */
    @Override
    public void setRefreshing(boolean enable) {

    }

    /**
     * 解析超时
     */
    @Override
    public void onParseTimeout() {
        // Stops the fetch so that a late result cannot start playback after the timeout message.
        disposeParse();
        onParseFailed("解析超时, 请切换线路或稍后重试!");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setLoadMore(boolean enable) {
        commentAdapter.setEnableLoadMore(enable);
    }

    @Override
    public void endLoadMore() {
        commentAdapter.loadMoreEnd();
    }

    @Override
    public void setCollectEnabled(boolean enable) {
        videoPlayer.setCollectEnabled(enable);
    }

    @Override
    public void setCollected(boolean collected) {
        videoPlayer.setCollect(collected);
    }

    @Override
    public void onCommentDeleted() {
        commentBox.removeDeleted();
        showMessage("删除成功!");
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    @Override
    public void showMessage(@NonNull String message) {
        // with the comment prompt fix (设置 → 修复评论提示条) on, a toast stands in for the snackbar
        if (CommentSettings.isSnackbarFix()) {
            ToastUtils.show(message);
        } else {
            ArmsUtils.snackbarText(message);
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With rotation off, configuration changes reach only the activity and the player is left
        // as it is.
        if (PlayerSettings.isRotate()) {
            videoPlayer.onConfigurationChanged(this, newConfig, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a player popup, then leaves fullscreen, and only then finishes the
        // activity.
        if (videoPlayer.dismissPopupsIfShowing()) {
            return;
        }
        if (videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.backFromFull(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Progress is saved before pausing, while the position is still the playback position.
        saveProgress();
        currentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentPlayer().onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Dialogs and the comment box are dismissed before the player is released and the base
        // class tears down.
        DialogUtils.dismiss(loadingDialog, wifiDialog);
        commentBox.dismiss();
        videoPlayer.releasePlayer();
        super.onDestroy();
    }
}
