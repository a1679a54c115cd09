/*
 * Runs the points screen. It loads the user's score from the server and lets the user earn points
 * by sharing, watching a rewarded video or clicking a banner, then spend them through exchange
 * requests. Each earning path calls addScore with its task type, and each successful award or
 * exchange reloads the score. The two ad tasks are limited to once a day by a per-date AdStatus
 * row in the local database, which is read before the ad loads and written when the reward or
 * click arrives. Server calls run on the io scheduler, return on the main thread and are bound to
 * the activity's lifecycle.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.AdStatus;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.WxApiHelper;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

/**
 * 任务中心: the user's points, the daily tasks that earn them and their exchange for membership.
 */
public class TaskActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.tv_score_all)
    TextView tv_score_all;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.bannerContainer)
    FrameLayout bannerContainer;
    /**
     * Held in a field so its own load callback can call showAD on it; each tap on the video task
     * replaces it with a new instance.
     */
    private RewardVideoAD rewardVideoAD;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_task;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onBackClick);
        // The score is fetched once on open and again after each points change.
        loadScore();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The points come with the user's account state from the server.
     */
    private void loadScore() {
        // loadUser supplies the uid for getVip, whose UserInfo carries the score; if either step
        // fails, onNext is never reached and the label keeps its old value.
        UserManager.loadUser()
                .flatMap(user -> ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class).getVip(user.getUid()))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Guards against the bound view having already been cleared when the
                        // response arrives.
                        if (tv_score_all == null) return;
                        tv_score_all.setText(String.valueOf(userInfo.getScore()));
                    }
                });
    }

    /**
     * The WeChat mini program, where the points ranking is kept.
     */
    @OnClick(R.id.tv_score_ranking)
    void scoreRanking() {
        WxApiHelper.getInstance().launchMiniProgram(null);
    }

    /**
     * Opens the mini program's own page; a "mine" path carries the uid, which binds the two.
     */
    @OnClick(R.id.rl_bind_wxapp)
    void bindWxapp() {
        WxApiHelper.getInstance().launchMiniProgram("pages/mine/mine");
    }

    /**
     * Shares the invite page (it carries the uid) to a WeChat friend, then asks for the share
     * task's points.
     */
    @OnClick(R.id.rl_share)
    void share() {
        Drawable logo = ContextCompat.getDrawable(this, R.drawable.logo_round);
        // The 150 by 150 bitmap is the share thumbnail: setting the logo's bounds scales it to
        // fill the bitmap before it is drawn through a canvas.
        Bitmap thumb = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        logo.setBounds(0, 0, 150, 150);
        logo.draw(new Canvas(thumb));
        WxApiHelper.getInstance().shareWebpage(getString(R.string.app_name), "邀请你一起看动画", thumb, null, 0);
        // Points are requested right after the share call, not in response to any share result.
        addScore("SHARE");
    }

    @OnClick(R.id.rl_donate)
    void donate() {
        IntentHelper.startDonate(this);
    }

    /**
     * Today's row of AD_HISTORY: each ad task is done once a day. A watched video also unlocks the
     * player's advanced features for the day (DiVideoPlayer reads the same row).
     */
    private AdStatus todayAdStatus() {
        // The formatted date is the row key, so a new day finds no row and gets both flags false;
        // that fresh row is not saved until a task completes.
        String today = DateUtils.format(System.currentTimeMillis());
        AdStatus status = ImageLoader.getDatabase().getAdHistoryDao().load(today);
        return status != null ? status : new AdStatus(today, false, false);
    }

    /**
     * Loads a rewarded video and shows it; watching it to its reward marks today's row and asks
     * for the task's points.
     */
    @OnClick(R.id.rl_video_ad)
    void playVideo() {
        // A video already rewarded today is refused before any ad is loaded.
        if (todayAdStatus().getShowRewardedAd()) {
            Toast.makeText(this, "今日已完成该任务", Toast.LENGTH_SHORT).show();
            return;
        }
        rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Shown as soon as loading succeeds.
                rewardVideoAD.showAD();
            }

            @Override
            public void onReward() {
                // Today's row is re-read so the banner flag survives when the video flag is set,
                // because insertOrReplace writes the whole row.
                AdStatus status = todayAdStatus();
                status.setShowRewardedAd(true);
                ImageLoader.getDatabase().getAdHistoryDao().insertOrReplace(status);
                addScore("VIDEO_AD");
            }

            @Override
            public void onError(AdError error) {
                // Only a toast; the flag stays unset, so the task can be tried again.
                Toast.makeText(TaskActivity.this, "暂无广告, 请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * Loads a banner into bannerContainer; a click on it marks today's row and asks for the task's
     * points.
     */
    @OnClick(R.id.rl_banner_ad)
    void clickBannerAd() {
        // A banner already clicked today is refused before any banner is created.
        if (todayAdStatus().getClickBannerAd()) {
            Toast.makeText(this, "今日已完成该任务", Toast.LENGTH_SHORT).show();
            return;
        }
        UnifiedBannerView banner = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Toast.makeText(TaskActivity.this, "暂无广告, 请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onADClicked() {
                // As with the video, the row is re-read so the other flag survives the write.
                AdStatus status = todayAdStatus();
                status.setClickBannerAd(true);
                ImageLoader.getDatabase().getAdHistoryDao().insertOrReplace(status);
                addScore("BANNER_AD");
            }
        });
        // Removing the old views first keeps a single banner in the container when the task is
        // tapped again.
        bannerContainer.removeAllViews();
        bannerContainer.addView(banner);
        banner.loadAD();
    }

    /**
     * type names the task to the server, which is SHARE, VIDEO_AD or BANNER_AD from this screen;
     * on success the score is reloaded.
     */
    private void addScore(String type) {
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .addScore(type)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        loadScore();
                    }
                });
    }

    /**
     * Each exchange row names its own exchange type; the server decides whether the points
     * suffice.
     */
    @OnClick({R.id.rl_vip_1, R.id.rl_vip_3, R.id.rl_3, R.id.rl_4, R.id.rl_5})
    void exchange(View view) {
        // Maps the tapped row's id to an exchange type; rl_5 and any other id reach the default
        // and send 5.
        String type;
        switch (view.getId()) {
            case R.id.rl_vip_1:
                type = "VIP_1";
                break;
            case R.id.rl_vip_3:
                type = "VIP_3";
                break;
            case R.id.rl_3:
                type = "3";
                break;
            case R.id.rl_4:
                type = "4";
                break;
            default:
                type = "5";
                break;
        }
        ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .exchangeScore(type)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        Toast.makeText(TaskActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        // On success, an ACTIVATED event with an empty payload goes out on the
                        // event bus for subscribers to that tag, then the score reloads.
                        EventBus.getDefault().post("", "ACTIVATED");
                        loadScore();
                    }
                });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
