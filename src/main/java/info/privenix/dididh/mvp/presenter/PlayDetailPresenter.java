/*
 * Drives a playback detail screen. It fetches an episode's detail from the model, fills gaps in it
 * from the launching intent, and pushes it to the view. From there it fans out into comments,
 * favourite state and local resume progress. State is shared through fields: `playDetail`, `link`
 * and `bbsId` set by `loadDetail` feed the comment, collect, history and progress calls, and
 * `userInfo` is refreshed only in `checkCollect`, which `sendComment` and `checkLogin` then read.
 * Every request runs on the io scheduler, delivers on the main thread, and is bound to the view's
 * destroy event.
 */
package info.privenix.dididh.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectInfo;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.entity.PlayHistory;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.ui.activity.LoginActivity;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.util.BrowserLauncher;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.retry.RetryWithDelay;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayDetailPresenter extends BasePresenter<AnimeDetailContract.PlayDetailContract, AnimeDetailContract.PlayDetailView> {
    /**
     * The last detail delivered by `loadDetail`; it stays null until the first fetch succeeds,
     * which is why `toggleCollect`, `sendComment` and `checkLogin` return early while it is null.
     */
    PlayDetail playDetail;
    CommentAdapter commentAdapter;
    /**
     * Saved resume progress for the current link, loaded with each detail and then kept in step
     * with the database by `updateProgress`; null means no row is stored.
     */
    PlayHistory playRecord;
    /**
     * The signed-in user as last read in `checkCollect`, so it reflects the state at the most
     * recent resume, not at the moment of use.
     */
    private UserInfo userInfo;
    /**
     * The view's favourite state as last confirmed by the server. `toggleCollect` reads it to
     * choose between adding and removing the favourite.
     */
    boolean collected = false;
    /**
     * True only after a detail with a supported anime link has arrived; `checkCollect` does
     * nothing while it is false.
     */
    boolean collectEnabled = false;
    /**
     * Links whose play was already reported to the server, so `reportPlay` sends at most one
     * successful report per link during this presenter's life.
     */
    private List<String> reportedLinks = new ArrayList<>();
    String bbsId = null;
    /**
     * Initial values come from the launching intent's extras; `link` is later overwritten by each
     * `loadDetail` call.
     */
    private String link = mRootView.getActivity().getIntent().getStringExtra("link");
    /**
     * `cover`, `animeLink` and `title` serve only as fallbacks when the fetched detail lacks those
     * fields.
     */
    private String cover = mRootView.getActivity().getIntent().getStringExtra("cover");
    private String animeLink = mRootView.getActivity().getIntent().getStringExtra("animeLink");
    private String title = mRootView.getActivity().getIntent().getStringExtra("title");

    /**
     * Handle to the pending parse-timeout timer, kept so `cancelCountdown` can dispose of it.
     */
    private BaseObserver<Long> countdownObserver = null;

    public PlayDetailPresenter(AnimeDetailContract.PlayDetailContract model, AnimeDetailContract.PlayDetailView rootView) {
        super(model, rootView);
    }

    /**
     * Loads the episode named by the intent's `link` extra when the lifecycle reaches ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        loadDetail(link);
    }

    /**
     * Fetches and shows the detail for a link. After it arrives, this method sets up the favourite
     * check and the comment load that depend on it.
     */
    @SuppressWarnings("unchecked")
    public void loadDetail(String link) {
        // Reset before the fetch so a `checkCollect` on resume cannot query with the previous
        // episode's data while the new one is loading.
        collectEnabled = false;

        mRootView.showLoading();

        // Stored before the request because `loadComments`, `reportPlay`, `sendComment` and
        // `updateProgress` all read the field rather than taking a parameter.
        this.link = link;
        // `doOnNext` runs upstream of `observeOn`, so the database lookup in `loadPlayRecord`
        // happens on the io thread and `playRecord` is already set when `showDetail` runs.
        mModel.getDetail(link)
                .doOnNext(detail -> loadPlayRecord(link, detail))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PlayDetail>() {
                    @Override
                    public void onNext(PlayDetail detail) {
                        handleDetail(detail);
                    }

                    public void handleDetail(PlayDetail detail) {
                        // The view may be gone by the time the response is delivered; skipping
                        // here avoids touching a destroyed screen.
                        if (mRootView == null) {
                            return;
                        }
                        // Fills the anime link, cover and title from the launching intent only when
                        // the fetched detail lacks them; the value from the server wins when both
                        // are present.
                        if (StringUtils.isEmpty(detail.getAnimeLink()) && StringUtils.isNotEmpty(animeLink)) {
                            detail.setAnimeLink(animeLink);
                        }
                        if (StringUtils.isEmpty(detail.getTitle()) && StringUtils.isNotEmpty(title)) {
                            detail.setTitle(title);
                        }
                        if (StringUtils.isEmpty(detail.getCover()) && StringUtils.isNotEmpty(cover)) {
                            detail.setCover(cover);
                        }
                        playDetail = detail;

                        // Must be set before `loadComments`, which sends it together with the
                        // link.
                        bbsId = detail.getBbsId();

                        // Collecting is offered only for anime links the browser launcher
                        // supports; otherwise collectEnabled stays false and checkCollect returns at
                        // once.
                        if (BrowserLauncher.isSupported(detail.getAnimeLink())) {
                            collectEnabled = true;
                            checkCollect();
                        }

                        // Runs before `showDetail`, but its result arrives asynchronously and only
                        // updates the adapter.
                        loadComments();

                        mRootView.showDetail(playDetail);
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        super.onError(e, statusCode);
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.hideLoading();
                        // A message is shown only when `BaseObserver` reports a status code of 0.
                        // Other codes are left to its own `onError`, which runs first.
                        if (statusCode == 0) {
                            mRootView.showMessage("数据获取失败，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * Looks up the stored progress row by link on the caller's thread; the result is null when
     * nothing was saved for that link.
     */
    private void loadPlayRecord(String link, PlayDetail detail) throws Exception {
        playRecord = ImageLoader.getDatabase().playHistoryDao().queryByLink(link);
    }

    /**
     * Does nothing when comments are turned off in `CommentSettings`. Otherwise each attempt is
     * cut off after three seconds, and failures pass through `RetryWithDelay` before reaching
     * `onError`.
     */
    @SuppressWarnings("unchecked")
    public void loadComments() {
        if (!CommentSettings.isShowComment()) {
            return;
        }

        mModel.getComments(link, bbsId)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(2, 1))
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Comment>>() {
                    @Override
                    public void onNext(List<Comment> comments) {
                        onCommentsLoaded(comments);
                    }

                    public void onCommentsLoaded(List<Comment> comments) {
                        // Replaces the whole list in the adapter rather than appending, so a
                        // reload after posting does not duplicate entries.
                        commentAdapter.setNewData(comments);
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        super.onError(e, statusCode);
                        if (statusCode == 0) {
                            mRootView.showMessage("评论拉取失败!");
                        }
                    }
                });
    }

    /**
     * Reports that the current link was played. A link already in `reportedLinks` is skipped, so
     * repeated calls for one episode send one request.
     */
    public void reportPlay(String playTitle) {
        if (reportedLinks.contains(link)) {
            return;
        }
        // The link is captured now because `loadDetail` may change the field before the response
        // arrives; the captured value is recorded, not the current one.
        String reported = link;

        mModel.addHistory(playDetail.getTitle(), playDetail.getCover(), playDetail.getAnimeLink(), playTitle, link)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        onReported(result);
                    }

                    public void onReported(ApiResult result) {
                        if (reportedLinks == null) {
                            return;
                        }
                        // Recorded only on success, so a failed report leaves the link eligible
                        // for another attempt.
                        reportedLinks.add(reported);
                    }

                    // Failures are ignored silently; nothing is shown to the user.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Flips the favourite state on the server for the current anime link and mirrors the result in
     * the view.
     */
    @SuppressWarnings("unchecked")
    public void toggleCollect() {
        if (playDetail == null) {
            return;
        }

        // Disables the control while the request is in flight, which blocks a second toggle before
        // the first finishes. Both branches enable it again on success and on error.
        mRootView.setCollectEnabled(false);

        // The branch follows the last known state: `collected` true sends a removal, false sends
        // an add. `collected` itself changes only after the server answers.
        if (collected) {
            UserManager.loadUser()
                    .flatMap((info) -> cancelCollectObservable(info))
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResult>() {
                        @Override
                        public void onNext(ApiResult result) {
                            onCancelSuccess(result);
                        }

                        public void onCancelSuccess(ApiResult result) {
                            mRootView.setCollectEnabled(true);
                            collected = false;
                            mRootView.setCollected(collected);
                            mRootView.showMessage("已取消收藏");
                        }

                        @Override
                        public void onError(Throwable e, int statusCode) {
                            super.onError(e, statusCode);
                            mRootView.setCollectEnabled(true);
                            if (statusCode == 0) {
                                mRootView.showMessage("操作失败!");
                            }
                        }
                    });
        } else {
            UserManager.loadUser()
                    .flatMap((info) -> addCollectObservable(info))
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResult>() {
                        @Override
                        public void onNext(ApiResult result) {
                            onCollectSuccess(result);
                        }

                        public void onCollectSuccess(ApiResult result) {
                            mRootView.setCollectEnabled(true);
                            collected = true;
                            mRootView.setCollected(collected);
                            mRootView.showMessage("收藏成功");
                        }

                        @Override
                        public void onError(Throwable e, int statusCode) {
                            super.onError(e, statusCode);
                            mRootView.setCollectEnabled(true);
                            if (statusCode == 0) {
                                mRootView.showMessage("操作失败!");
                            }
                        }
                    });
        }
    }

    /**
     * Builds the removal request for the loaded user and the current anime link; it is called from
     * inside `flatMap` once `UserManager.loadUser` emits.
     */
    private ObservableSource cancelCollectObservable(UserInfo info) throws Exception {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).deleteCollect(info.getUid(), playDetail.getAnimeLink());
    }

    /**
     * Builds the add request from the user's id and the current detail's title, cover and anime
     * link.
     */
    private ObservableSource addCollectObservable(UserInfo info) throws Exception {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).addCollect(info.getUid(), playDetail.getTitle(),
                playDetail.getCover(), playDetail.getAnimeLink());
    }

    /**
     * Runs on each ON_RESUME as well as after a detail loads, so returning from another screen,
     * such as login, refreshes both the user and the favourite state.
     */
    @SuppressWarnings("unchecked")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void checkCollect() {
        // Read before the guard so `userInfo` is refreshed even when collecting is disabled;
        // `checkLogin` and `sendComment` depend on this refresh.
        userInfo = UserManager.getUser();

        if (!collectEnabled || mRootView == null) {
            return;
        }

        // With no signed-in user, the view is shown as not collected and no request is made.
        if (userInfo == null) {
            collected = false;
            mRootView.setCollected(collected);
            return;
        }

        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).isCollect(userInfo.getUid(), playDetail.getAnimeLink())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CollectInfo>() {
                    @Override
                    public void onNext(CollectInfo collectInfo) {
                        onCollectInfo(collectInfo);
                    }

                    public void onCollectInfo(CollectInfo collectInfo) {
                        if (mRootView == null) {
                            return;
                        }
                        // The server's answer becomes the local state that the next
                        // `toggleCollect` uses to pick its branch.
                        collected = collectInfo.getCollect();
                        mRootView.setCollected(collectInfo.getCollect());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mRootView == null) {
                            return;
                        }
                        collected = false;
                        mRootView.setCollected(collected);
                    }
                });
    }

    /**
     * Any running countdown is cancelled first, so only one five-second timer exists at a time;
     * when it fires the view reports a parse timeout.
     */
    public void startCountdown() {
        cancelCountdown();

        // `subscribeWith` returns the observer itself, which is kept as the disposable for
        // `cancelCountdown`.
        countdownObserver = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        onCountdownFinished(aLong);
                    }

                    public void onCountdownFinished(Long aLong) {
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.onParseTimeout();
                    }
                });
    }

    /**
     * Stops the pending parse-timeout timer, if any, so `onParseTimeout` is not delivered; calling
     * it with no timer or after it fired does nothing.
     */
    public void cancelCountdown() {
        if (countdownObserver != null && !countdownObserver.isDisposed()) {
            countdownObserver.dispose();
        }
    }

    /**
     * Posts a comment, or a reply when the parent and reply ids are given, on the current link. It
     * returns early when no detail is loaded or the content is empty.
     */
    public void sendComment(final String content, final Long parentId, final Integer replyUid, final String replyNickname) {
        if (playDetail == null) {
            return;
        }

        if (StringUtils.isEmpty(content)) {
            mRootView.showMessage("请输入评论内容!");
            return;
        }

        // Uses the `userInfo` captured by the last `checkCollect` and the current `link`; the
        // detail title is sent along with the comment.
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).postComment(userInfo.getUid(), link, content, parentId, replyUid, false, playDetail.getTitle())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        onCommentSent(result);
                    }

                    public void onCommentSent(ApiResult result) {
                        if (mRootView == null) {
                            return;
                        }
                        // Reloads the comments, so the new one carries the server's id and can be
                        // deleted.
                        loadComments();
                        mRootView.showMessage("评论成功!");
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        super.onError(e, statusCode);
                        if (mRootView == null) {
                            return;
                        }
                        if (statusCode == 0) {
                            mRootView.showMessage("操作失败!");
                        }
                    }
                });
    }

    /**
     * Deletes a comment by id on the server and lets the view update its list through
     * `onCommentDeleted`. This method does not reload the comments.
     */
    public void deleteComment(long id) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).deleteComment(id)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        onDeleted(result);
                    }

                    public void onDeleted(ApiResult result) {
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.onCommentDeleted();
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        super.onError(e, statusCode);
                        if (mRootView == null) {
                            return;
                        }
                        if (statusCode == 0) {
                            mRootView.showMessage("操作失败!");
                        }
                    }
                });
    }

    /**
     * Reports a comment by id; the view shows a message on success, or on an error whose status
     * code is 0.
     */
    public void reportComment(long id) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).reportComment(id)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        if (mRootView != null) mRootView.showMessage("举报成功!");
                    }

                    @Override
                    public void onError(Throwable e, int statusCode) {
                        super.onError(e, statusCode);
                        if (mRootView != null && statusCode == 0) mRootView.showMessage("操作失败!");
                    }
                });
    }

    /**
     * Returns true only when a detail is loaded and a user was found at the last `checkCollect`.
     * When the detail is loaded but no user is found, it also opens `LoginActivity`. The next
     * resume then re-reads the user.
     */
    public boolean checkLogin() {
        if (playDetail == null) {
            return false;
        }

        if (userInfo == null) {
            mRootView.launchActivity(new Intent(mRootView.getActivity(), LoginActivity.class));
        }

        return userInfo != null;
    }

    /**
     * Saves resume progress for the current link; a `duration` of 0 or a `total` of 1 or less is
     * ignored, so nothing is stored before playback has real values.
     */
    public void updateProgress(long duration, long total) {
        if (duration == 0) {
            return;
        }

        if (total <= 1) {
            return;
        }

        // Within the last ten seconds the saved progress is dropped
        if (total - duration <= 10 * 1000) {
            // For example, total 120000 and duration 112000 leave 8000, which is within 10000, so
            // the row is deleted and the next play starts from the beginning.
            if (playRecord != null) {
                ImageLoader.getDatabase().playHistoryDao().delete(playRecord);
                playRecord = null;
            }
            return;
        }

        // With total 120000 and duration 60000, no row yet means one is inserted; later calls
        // update that same row.
        if (playRecord == null) {
            playRecord = new PlayHistory();
            playRecord.setLink(link);
            playRecord.setTotal(total);
            playRecord.setDuration(duration);

            ImageLoader.getDatabase().playHistoryDao().insert(playRecord);
        } else {
            playRecord.setTotal(total);
            playRecord.setDuration(duration);
            ImageLoader.getDatabase().playHistoryDao().update(playRecord);
        }
    }

    /**
     * Exposes the record loaded with the detail, or null when none exists or it was dropped near
     * the end.
     */
    public PlayHistory getPlayRecord() {
        return playRecord;
    }

    /**
     * Returns the task check with schedulers and lifecycle binding already applied; nothing is
     * sent until the caller subscribes.
     */
    public Observable<ApiResult> checkTask(String type) {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).checkTask(type)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
