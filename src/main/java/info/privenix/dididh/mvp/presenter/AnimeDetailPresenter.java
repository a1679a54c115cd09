/*
 * Drives an anime detail screen. On create it fetches the detail for the link taken from the
 * launching intent and marks it banned when its title contains a ban-list entry; it then queries
 * the collect state and, unless the anime is banned, loads the comment list. Each request runs on
 * the io scheduler, stays bound to the view until the activity's DESTROY event, and delivers
 * results on the main thread. Three fields are shared state: anime gates the collect, comment and
 * login actions; user supplies the uid for posting; collected decides which request toggleCollect
 * sends. Lifecycle annotations tie onActivityCreate, checkCollect, onPause and onResume to the
 * activity's events.
 */
package info.privenix.dididh.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.contract.HomeContract;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectInfo;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.ui.activity.LoginActivity;
import info.privenix.dididh.mvp.ui.adapter.CommentAdapter;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.AnimeBanList;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.retry.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AnimeDetailPresenter extends BasePresenter<HomeContract.DetailModelContract, HomeContract.HomeView> {

    /**
     * Receives the fetched comment list in loadComments through setNewData, which replaces
     * whatever the list held before.
     */
    CommentAdapter commentAdapter;
    /**
     * Stays null until the detail request succeeds. While it is null, toggleCollect, addComment,
     * deleteComment and checkLogin return early, and queryCollect yields an empty stream.
     */
    AnimeDetail anime;

    /**
     * Mirrors the server's collect state. checkCollect sets it, and so does each successful
     * toggle; toggleCollect reads it to choose between the delete and add requests.
     */
    boolean collected = false;
    /**
     * Filled by checkBan from UserManager.getUser and overwritten by queryCollect with the loaded
     * user. checkLogin tests it for null, and addComment reads its uid.
     */
    UserInfo user = null;
    boolean refreshed = false;
    Random random = new Random();
    /**
     * Zero means no pause has been recorded yet, so onPause keeps only the time of the first
     * pause.
     */
    private long pauseTime = 0;
    /**
     * The "link" extra of the launching intent. It is the key for the detail, comment, collect and
     * post requests, and setLink replaces it.
     */
    private String link = mRootView.getActivity().getIntent().getStringExtra("link");

    public AnimeDetailPresenter(HomeContract.DetailModelContract model, HomeContract.HomeView rootView) {
        super(model, rootView);
    }

    /**
     * setLink also calls this to reload. checkBan runs in doOnNext on the io thread, before the
     * switch to the main thread, so the ban flag is already set when onAnimeLoaded reads isBan.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onActivityCreate() {
        mRootView.showLoading();
        mModel.getAnimeDetail(link) // 加载动漫详细信息
                .doOnNext(this::checkBan) // 判断是否被禁
                .subscribeOn(Schedulers.io()).compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        onAnimeLoaded((AnimeDetail) object);
                    }

                    public void onAnimeLoaded(AnimeDetail animeDetail) {
                        if (mRootView == null) {
                            return;
                        }
                        // anime is assigned before checkCollect and loadComments are called,
                        // because queryCollect and loadComments both read it. A banned anime still
                        // has its detail shown, but its comments are never fetched.
                        anime = animeDetail;
                        mRootView.hideLoading();
                        checkCollect(); // 判断动漫是否已收藏
                        if (!anime.isBan()) {
                            loadComments(); // 加载评论数据
                        }
                        mRootView.showDetail(anime);
                    }

                    @Override
                    public void onError(Throwable t, int code) {
                        super.onError(t, code);
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.hideLoading();
                        // The failure message appears only when BaseObserver reports code 0; other
                        // codes are left to the base handler.
                        if (code == 0) mRootView.showMessage("数据获取失败，请稍后重试！");
                    }
                });
    }

    /**
     * The declared exception lets this serve as the doOnNext consumer. Example: with ban list
     * ["abc"] and title "xabcx", the first entry matches, so setBan(true) is called and the loop
     * stops. If StringUtils.isNotEmpty rejects the list, the flag is left as it arrived.
     */
    private void checkBan(AnimeDetail anime) throws Exception {
        // Refreshing user here means checkLogin has a user even before checkCollect finishes.
        user = UserManager.getUser();
        if (user != null && user.getUid() == 10000) {
            return; // uid 为 10000 的用户不做屏蔽检查
        }
        List<String> banList = AnimeBanList.getBanList();
        if (StringUtils.isNotEmpty(banList)) {
            for (String t : banList) {
                if (anime.getTitle().contains(t)) {
                    anime.setBan(true);
                    break;
                }
            }
        }
    }

    /**
     * Reruns the whole load for the new link. anime keeps its old value until the new detail
     * arrives.
     */
    public void setLink(String link) {
        this.link = link;
        onActivityCreate();
    }

    /**
     * Returns without a request when comments are switched off in CommentSettings. It reads
     * anime's bbsId, so it is only called once anime is set: from onAnimeLoaded and after a
     * comment is posted. The three-second timeout sits before retryWhen, so a timed-out attempt
     * goes through RetryWithDelay rather than straight to onError.
     */
    public void loadComments() {
        if (!CommentSettings.isShowComment()) return;
        mModel.getComments(link, anime.getBbsId())
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(2, 1))
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        onCommentsLoaded((List<Comment>) object);
                    }

                    public void onCommentsLoaded(List<Comment> comments) {
                        commentAdapter.setNewData(comments);
                    }

                    @Override
                    public void onError(Throwable t, int code) {
                        super.onError(t, code);
                        if (code == 0) {
                            mRootView.showMessage("评论拉取失败!");
                        }
                    }
                });
    }

    /**
     * The collect button is disabled until the request settles and is re-enabled on both success
     * and error, so a second tap can't send a second request. Which request is sent depends on
     * collected at the moment of the tap.
     */
    public void toggleCollect() {
        if (anime == null) return;
        mRootView.setCollectEnabled(false);
        if (collected) {
            UserManager.loadUser()
                    .flatMap(this::cancelCollect)
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object object) {
                            onCancelled((ApiResult) object);
                        }

                        public void onCancelled(ApiResult apiResult) {
                            mRootView.setCollectEnabled(true);
                            // collected changes only after the server accepts the delete; on error
                            // the old state and icon remain.
                            collected = false;
                            mRootView.setCollected(collected);
                            mRootView.showMessage("已取消收藏");
                        }

                        @Override
                        public void onError(Throwable t, int code) {
                            super.onError(t, code);
                            mRootView.setCollectEnabled(true);
                            if (code == 0) {
                                mRootView.showMessage("操作失败!");
                            }
                        }
                    });
        } else {
            UserManager.loadUser()
                    .flatMap(this::addCollect)
                    .subscribeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object object) {
                            onCollected((ApiResult) object);
                        }

                        public void onCollected(ApiResult apiResult) {
                            mRootView.setCollectEnabled(true);
                            // As with cancelling, the state flips only after the add succeeds.
                            collected = true;
                            mRootView.setCollected(collected);
                            mRootView.showMessage("收藏成功");
                        }

                        @Override
                        public void onError(Throwable t, int code) {
                            super.onError(t, code);
                            mRootView.setCollectEnabled(true);
                            if (code == 0) {
                                mRootView.showMessage("操作失败!");
                            }
                        }
                    });
        }
    }

    /**
     * Deletes the collect entry identified by the user's uid and the current link.
     */
    private ObservableSource cancelCollect(UserInfo user) throws Exception {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).deleteCollect(user.getUid(), link);
    }

    /**
     * Sends title, cover and link so the collect entry can be listed without reloading the detail.
     */
    private ObservableSource addCollect(UserInfo user) throws Exception {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).addCollect(user.getUid(), anime.getTitle(), anime.getCover(), link);
    }

    /**
     * Runs on each resume and again after the detail loads. A resume that comes before the detail
     * has loaded reaches queryCollect with anime null, gets an empty stream, and changes nothing.
     * An error through the single-argument onError resets the state to not collected.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void checkCollect() {
        UserManager.loadUser() // 判断用户登录
                .flatMap(this::queryCollect)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        onCollectInfo((CollectInfo) object);
                    }

                    public void onCollectInfo(CollectInfo collectInfo) {
                        if (mRootView == null) {
                            return;
                        }
                        collected = collectInfo.getCollect();
                        mRootView.setCollected(collectInfo.getCollect());
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mRootView == null) {
                            return;
                        }
                        collected = false;
                        mRootView.setCollected(collected);
                    }
                });
    }

    private ObservableSource queryCollect(UserInfo user) throws Exception {
        // The user is stored before the anime check, so the login state is captured even when the
        // detail isn't loaded yet.
        this.user = user;
        if (anime == null) return Observable.empty();
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).isCollect(user.getUid(), link);
    }

    /**
     * An empty text only shows a prompt and sends nothing. The poster's uid comes from the user
     * field, and replyCid and replyUid are passed as they are given.
     */
    public void addComment(String text, Long replyCid, Integer replyUid, String replyNickname) {
        if (anime == null) return;
        if (StringUtils.isEmpty(text)) {
            mRootView.showMessage("请输入评论内容!");
            return;
        }
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .postComment(user.getUid(), link, text, replyCid, replyUid, true, anime.getTitle())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        onCommentAdded((ApiResult) object);
                    }

                    public void onCommentAdded(ApiResult apiResult) {
                        if (mRootView == null) {
                            return;
                        }
                        // Reloads the comments, so the new one carries the server's id and can be
                        // deleted.
                        loadComments();
                        mRootView.showMessage("评论成功!");
                    }

                    @Override
                    public void onError(Throwable t, int code) {
                        super.onError(t, code);
                        if (mRootView == null) {
                            return;
                        }
                        if (code == 0) {
                            mRootView.showMessage("操作失败!");
                        }
                    }
                });
    }

    /**
     * Only the view is told about a successful delete through onCommentDeleted; the comment list
     * is not reloaded here.
     */
    public void deleteComment(long cid) {
        if (anime == null) return;
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .deleteComment(cid)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        onCommentDeleted((ApiResult) object);
                    }

                    public void onCommentDeleted(ApiResult apiResult) {
                        if (mRootView == null) {
                            return;
                        }
                        mRootView.onCommentDeleted();
                    }

                    @Override
                    public void onError(Throwable t, int code) {
                        super.onError(t, code);
                        if (mRootView == null) {
                            return;
                        }
                        if (code == 0) {
                            mRootView.showMessage("操作失败!");
                        }
                    }
                });
    }

    /**
     * Unlike the other comment actions, this doesn't check anime, so it can be called before the
     * detail has loaded.
     */
    public void reportComment(long cid) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .reportComment(cid)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindUntilEvent(mRootView, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        if (mRootView != null) mRootView.showMessage("举报成功!");
                    }

                    @Override
                    public void onError(Throwable t, int code) {
                        super.onError(t, code);
                        if (mRootView != null && code == 0) mRootView.showMessage("操作失败!");
                    }
                });
    }

    /**
     * Returns false when no detail is loaded. When user is null it opens LoginActivity and returns
     * false; a login made there reaches user once checkCollect runs on the next resume.
     */
    public boolean checkLogin() {
        if (anime == null) return false;
        if (user == null) mRootView.launchActivity(new Intent(mRootView.getActivity(), LoginActivity.class));
        return user != null;
    }

    /**
     * Later pauses leave the recorded time unchanged while it is nonzero.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (pauseTime == 0) pauseTime = System.currentTimeMillis();
    }

    /**
     * The collect state is refreshed on resume by checkCollect, which carries its own ON_RESUME
     * annotation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

}
