/*
 * Runs the launch screen: it asks for storage write permission, fetches the remote app config with
 * a timeout, and loads a splash ad into the container when a server check says ads should be
 * shown. The exit depends on four pieces of state: adClosed, usedTime (set once the config request
 * ends either way), paused and permissionGranted. jumpToMain is attempted from the ad's dismissal,
 * from the config result and from a 500 ms timer. It only proceeds when the activity is resumed
 * and permission is granted. The timer and the config result also require adClosed and a finished
 * request; the dismissal does not.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.LogUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.ati.a;
import info.privenix.dididh.mvp.model.entity.AppConfig;
import info.privenix.dididh.mvp.model.remote.api.ConfigApi;
import info.privenix.dididh.mvp.model.remote.api.SearchApi;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.SpanTextBuilder;
import info.privenix.dididh.util.retry.RetryWithDelay;
import info.privenix.dididh.util.settings.AppConfigSettings;
import info.privenix.dididh.util.settings.DataSource;
import info.privenix.dididh.util.settings.SearchCode;
import info.privenix.dididh.util.settings.SearchRuleSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.settings.VipSettings;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

/**
 * 应用的启动页, 显示广告以及做一些初始化操作
 */
public class SplashActivity extends BaseActivity implements SplashADListener {

    /**
     * Splash screen: requests storage permission, loads remote config and shows an ad when the user
     * should see one; it leaves for the main screen only once the ad is finished or skipped, the
     * activity is in the foreground and permission is granted.
     */
    @BindView(R.id.splash_container)
    public ViewGroup container;
    @BindView(R.id.skip_view)
    public TextView skipView;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.fl_skip)
    FrameLayout fl_skip;
    private SplashAD splashAd;
    /**
     * startTime is set just before the config request. usedTime stays 0 until that request
     * succeeds or fails, so a positive value means it has finished.
     */
    long startTime = 0;
    long usedTime = 0;
    /**
     * Ticker that keeps retrying the exit; it is disposed in onDestroy.
     */
    BaseObserver timerObserver = null;
    MaterialDialog permissionDialog = null;
    /**
     * Set in onPause and cleared in onResume, so jumpToMain never starts the next screen while
     * this one is in the background; a later attempt can proceed once resumed.
     */
    boolean paused = false;
    boolean permissionGranted = false;
    RxPermissions rxPermissions = null;
    /**
     * True when the ad was dismissed, failed to load, or was never shown because the user sees no ads or
     * the views were already unbound.
     */
    boolean adClosed = false;
    /**
     * A single permission, which requestEachCombined reports back as one combined result.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Last permission result; the dialog's positive button reads it.
     */
    Permission permission;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        requestPermissions();
        loadAppConfig();
        // The first tick comes at 500 ms, then every 500 ms, on the main thread. It covers cases
        // the other callers miss. For example, if the config finishes at 300 ms with the ad
        // already closed, onLoadFinished skips the jump (300 < 800) and the 500 ms tick then
        // jumps. It also retries after permission is granted or the screen resumes. Errors are
        // swallowed.
        timerObserver = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onNext(Object o1) {
                        onTick((Long) o1);
                    }

                    public void onTick(Long time) {
                        if (usedTime > 0 && adClosed){
                            jumpToMain();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        // Shows the app name with a version line below it at 0.8 times the text size.
        tv_name.setText(new SpanTextBuilder(getString(R.string.app_name) + "\n")
                .append("v4.4", new RelativeSizeSpan(0.8f)));

        // The server decides whether an ad is shown. When it says no, or when the views are
        // already unbound (fl_skip is null), adClosed is set at once so the exit does not wait on
        // an ad.
        UserManager.shouldShowAd(this)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onShowAdChecked((Boolean) o);
                    }

                    public void onShowAdChecked(Boolean showAd) {
                        if (showAd) {
                            if (fl_skip == null){
                                adClosed = true;
                                return;
                            }
                            fl_skip.setVisibility(View.VISIBLE);
                            showSplashAd();
                        } else {
                            adClosed = true;
                        }
                    }
                });
    }

    /**
     * skipView is handed to the SDK as the skip control and this activity as the listener, so the
     * onAD callbacks below land here. The ad is fetched and shown inside container.
     */
    private void showSplashAd() {
        splashAd = new SplashAD(this, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 3000);
        splashAd.fetchAndShowIn(container);
    }

    /**
     * Dismissal jumps straight away without waiting for the config request. The flag is still set
     * so the timer can retry if jumpToMain returned early.
     */
    @Override
    public void onADDismissed() {
        LogUtils.debugInfo("SplashADDismissed");
        adClosed = true;
        jumpToMain();
    }

    /**
     * Does nothing while paused or before permission is granted; in that case a later attempt,
     * chiefly the timer, has to follow. Otherwise it starts a and finishes this activity, so Back
     * cannot return here.
     */
    private void jumpToMain() {
        if (paused || !permissionGranted){
            return;
        }
        Intent intent = new Intent(this, a.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        LogUtils.debugInfo(String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        // A failed ad load counts as closed, so the exit then waits only on the config, permission
        // and resume state.
        adClosed = true;
    }

    @Override
    public void onADPresent() {
        LogUtils.debugInfo("SplashADPresent");
    }

    @Override
    public void onADClicked() {
        LogUtils.debugInfo("SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        LogUtils.debugInfo("SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds: 2600 ms shows 3 s, 1400 ms shows 1 s, and
        // 400 ms shows 0 s.
        skipView.setText(Math.round(millisUntilFinished / 1000f) + " s");
    }

    @Override
    public void onADExposure() {
        LogUtils.debugInfo("SplashADExposure");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back, and Home where it reaches the app, keeps the user on this screen until
        // the exit conditions hold. Other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void loadAppConfig() {
        startTime = System.currentTimeMillis();
        // Each attempt fails with a timeout after 3 seconds, and retries follow RetryWithDelay(1,
        // 500 ms). doOnNext and doOnError run on the io thread before the result reaches the main
        // thread. So the settings are applied, or the stored config reused, before
        // onConfigReceived or onError runs.
        ImageLoader.getRepositoryManager()
                .obtainRetrofitService(ConfigApi.class)
                    .getConfig()
                    .timeout(3L, TimeUnit.SECONDS)
                    .retryWhen(new RetryWithDelay(1, 500, TimeUnit.MILLISECONDS))
                    .doOnNext(config -> applyConfig(config))
                    .doOnError(e -> fallbackConfig(e))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {

                        onConfigReceived((AppConfig) o);
                    }

                    public void onConfigReceived(AppConfig config){
                        if (config.getUpdateInfo() != null) {
                            if (config.getUpdateInfo().getVersionCode() > 1104) {
                                // Posted only when the server's version code exceeds 1104. It is
                                // sticky under the tag UPDATE, so a subscriber that registers
                                // later still receives it.
                                EventBus.getDefault().postSticky(config.getUpdateInfo(), "UPDATE");
                            }
                        }
                        onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request still counts as finished, so the exit is not blocked by
                        // the config.
                        onLoadFinished();
                    }
                });
    }

    /**
     * Stores the fetched config and copies its values into the static settings holders.
     */
    private static void applyConfig(AppConfig config) throws Exception {
        AppConfigSettings.saveConfig(config);
        // Only 0 to 2 is accepted as the default source; a value such as 3 or -1 leaves the
        // current default unchanged.
        if (config.getDefaultHome() <= 2 && config.getDefaultHome() >= 0) {
            DataSource.defaultSource = config.getDefaultHome();
        }
        SearchCode.setZhikouling(config.getZhikouling());
        SearchCode.setSearchCode(config.getSearchCode());
        VipSettings.setVipPrice(config.getPrice());
        SearchRuleSettings.setFilters(config.getSearchFilter());
        // The search rules are fetched with the config; on an error the stored rules stay.
        ImageLoader.getRepositoryManager()
                .obtainRetrofitService(SearchApi.class)
                    .getSearchRule()
                .subscribe(SearchRuleSettings::setSearchRules, e -> LogUtils.debugInfo("searchRule:" + e));
        VipSettings.setCanPay(config.isCanPay());

        AppConfigSettings.applySiteUrls(config);
    }

    /**
     * Without a fresh config, the stored one supplies the site URLs; the error itself still
     * reaches the observer's onError.
     */
    private static void fallbackConfig(Throwable e) throws Exception {
        AppConfig config = AppConfigSettings.getConfig();
        AppConfigSettings.applySiteUrls(config);
    }

    private void onLoadFinished() {
        // Measures how long the request took. The jump happens here only after at least 800 ms and
        // with the ad closed. For example, 1200 ms with no ad jumps now, while 300 ms leaves the
        // jump to the next tick.
        usedTime = System.currentTimeMillis() - startTime;
        LogUtils.debugInfo("usedTime:" + usedTime);
        if (usedTime >= 800 && adClosed) {  //避免请求配置比广告快
            jumpToMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so its window is not leaked, and disposes the ticker so no tick
        // reaches a destroyed activity.
        super.onDestroy();
        DialogUtils.dismiss(permissionDialog);
        rxPermissions = null;
        if (timerObserver != null && !timerObserver.isDisposed()) {
            timerObserver.dispose();
            timerObserver = null;
        }
    }

    private void requestPermissions() {
        // Created lazily, so repeat requests from the dialog reuse the same instance.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.requestEachCombined(permissions)
                .subscribe(this::handlePermission);
    }

    private void handlePermission(Permission permission) throws Exception {
        this.permission = permission;
        // A grant sets the flag the exit waits for. A denial shows a non-cancelable dialog that is
        // built once and shown only if not already visible, so repeated denials do not stack
        // dialogs.
        if (permission.granted) {
            permissionGranted = true;
        } else {
            if (permissionDialog == null) {
                permissionDialog = new MaterialDialog.Builder(this).title("提示")
                        .content("请授予应用运行及统计所需的必要权限, 本应用承若绝不收集用户任何敏感信息!")
                        .positiveText("确定").onPositive(this::onPositive)
                        .negativeText("关闭").onNegative(this::onNegative)
                        .canceledOnTouchOutside(false).cancelable(false).build();
            }
            if (!permissionDialog.isShowing()){
                permissionDialog.show();
            }
        }
    }

    private void onPositive(MaterialDialog dialog, DialogAction action) {
        // If the system will still show the request, it asks again. Otherwise the denial is
        // treated as final and the app exits.
        if (permission.shouldShowRequestPermissionRationale) {
            requestPermissions();
        } else {
            IntentHelper.exitApp(this);
            finish();
        }
    }

    private void onNegative(MaterialDialog dialog, DialogAction action) {
        // Closing the dialog just finishes this activity.
        finish();
    }
}
