/*
 * Runs a web-based episode player. The page is loaded into a WebView with a Referer header,
 * requests flagged by AdFilter are blocked, and loaded resources are watched for video URLs. Each
 * new video URL is posted on the event bus. The first one after a line or episode switch is also
 * handed to the playback mode chosen in PlayerSettings. Line and episode changes arrive as
 * event-bus messages, presenter callbacks or PlayerListener callbacks, and all page loads go
 * through loadUrlWithReferer, which records currentUrl. SiteScripts chooses which script is
 * injected once a page finishes loading.
 */
package info.privenix.dididh.mvp.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.privenix.dididh.R;
import info.privenix.dididh.di.module.PlayModule;
import info.privenix.dididh.di.component.DaggerPlayComponent;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.presenter.PlayPresenter;
import info.privenix.dididh.mvp.contract.PlayDetailContract;
import info.privenix.dididh.mvp.ui.activity.NativePlayerActivity;
import info.privenix.dididh.mvp.ui.view.MyWebView;
import info.privenix.dididh.mvp.ui.view.RotateLoading;
import info.privenix.dididh.mvp.ui.view.EpisodeListPopup;
import info.privenix.dididh.util.AdFilter;
import info.privenix.dididh.util.DialogUtils;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.JsInterface;
import info.privenix.dididh.util.BrowserLauncher;
import info.privenix.dididh.util.ToastUtils2;
import info.privenix.dididh.util.PlayerListener;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.PlayerSettings;
import com.renvario.core.Logs;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PlayerActivity extends BaseActivity<PlayPresenter> implements PlayDetailContract.PlayView, PlayerListener {
    @BindView(R.id.fl_parent)
    FrameLayout fl_parent;
    @BindView(R.id.webview)
    MyWebView mWebView;
    @BindView(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.fl_mask)
    FrameLayout fl_mask;
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;
    //右上角按钮，切换播放列表
    EpisodeListPopup menuPopup;
    /**
     * Last video URL caught from the page or from onPlayUrlReady. When it is non-empty, the player
     * button shows the native-player dialog instead of opening a browser, and it is the URL handed
     * to the native player.
     */
    private String playUrl;
    /**
     * URL most recently passed to loadUrlWithReferer. It picks the site script, decides whether
     * the loading mask appears, filters load errors to the main page, and is ignored when it shows
     * up again as a resource.
     */
    private String currentUrl;
    /**
     * Last non-empty line given to onLineChanged, so a repeated line is not recorded or loaded
     * twice.
     */
    private String currentLine;
    boolean pageLoading = false;
    //播放详情 包括标题、剧集、播放地址
    PlayDetail playDetail;
    /**
     * Read from IntentHelper in initData and written back on pause and on back, so it is saved
     * whichever way the screen is left.
     */
    private String statusKey = null;
    private int lineIndex = 0;
    MaterialDialog nativeDialog = null;
    /**
     * Set by dispatchPlayback and cleared on each line or episode switch. While it is set, later
     * video URLs are only broadcast, so the dialog or player is triggered once per switch.
     */
    boolean playbackDispatched = false;

    /**
     * Builds the Dagger graph with PlayModule bound to this view; injection fills mPresenter,
     * which initData and the event handlers rely on.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerPlayComponent.builder()
                .playModule(new PlayModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * Immersive mode is applied before the layout id is returned for the base class to inflate.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        //全屏模式
        IntentHelper.applyImmersive(this);
        return R.layout.activity_player;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The WebView is configured before the first load so the JS bridge, user agent and clients
        // are already in place. The intent must carry a Serializable "playDetail"; without it the
        // next lines throw.
        statusKey = IntentHelper.loadStatus();
        initWebView();
        playDetail = (PlayDetail) getIntent().getSerializableExtra("playDetail");
        // The detail page link serves as Referer. The presenter's answer comes back through
        // showDetail, which loads again only if the play link differs from the page already shown.
        loadUrlWithReferer(playDetail.getPlayLink(), playDetail.getLink());
        //获取线路和剧集
        mPresenter.switchEpisode(playDetail.getLink());
    }

    /**
     * Registers JsInterface under the name didi_control, which every injected script calls. It
     * also sets a fixed mobile Chrome user agent and, on API 21 and later, allows mixed HTTP/HTTPS
     * content in compatibility mode.
     */
    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface", "SetJavaScriptEnabled"})
    public void configureWebView(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webview.addJavascriptInterface(new JsInterface(this), "didi_control");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String ua = "Mozilla/5.0 (Linux; Android 8.0.0; Pixel 2 XL Build/OPD1.170816.004) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Mobile Safari/537.36";
        webSettings.setUserAgentString(ua);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置 WebView 推荐使用的窗口，使html界面自适应屏幕
        webSettings.setUseWideViewPort(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        configureWebView(mWebView);
        //进度监听
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress < 100) {
                    return;
                }
                if (fl_mask == null) {
                    return;
                }
                hideLoadingView();
                //已识别站点特殊处理
                String iframe = SiteScripts.getIframeScript(currentUrl);
                if (iframe == null) {
                    runScript("javascript: var videoElements = document.getElementsByTagName('video'); if(videoElements.length > 0) {    videoElements[0].style.height = '100%';   didi_control.catchVideo(videoElements[0].src) }");
                    fl_mask.setVisibility(View.GONE);
                } else {
                    runScript(iframe);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //当页面已加载完毕时 取消页面加载动画
                hideLoadingView();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page start shows the spinner again; onPageFinished or progress 100 hides
                // it.
                super.onPageStarted(view, url, favicon);
                //页面开始加载时
                Logs.d(TAG, "当前加载的url = " + url);
                pageLoading = false;
                showLoading();
            }

            // Lets the user decide: "continue" calls handler.proceed and "cancel" calls
            // handler.cancel, so the load stays pending until a button is pressed.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                new MaterialDialog.Builder(PlayerActivity.this)
                        .content("SSL链接不安全, 是否继续加载？")
                        .positiveText("继续")
                        .onPositive((dialog, which) -> proceedSsl(handler, dialog, which))
                        .negativeText("取消")
                        .onNegative((dialog, which) -> cancelSsl(handler, dialog, which))
                        .show();
            }

            private void proceedSsl(SslErrorHandler handler, MaterialDialog dialog, DialogAction which) {
                handler.proceed();
            }

            private void cancelSsl(SslErrorHandler handler, MaterialDialog dialog, DialogAction which) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logs.e(description + "-- error code " + errorCode + " of " + failingUrl);
                // Failures of subresources or earlier pages are only logged; only a failure of the
                // page in currentUrl raises the indefinite snackbar with its reload action.
                if (!failingUrl.equals(currentUrl)) return;
                ToastUtils2.make()
                        .setMessage("加载失败, 请检查网络!")
                        .setDuration(Snackbar.LENGTH_INDEFINITE)
                        .setAction("重新加载", v -> reloadPage(view, v))
                        .show();
            }

            private void reloadPage(WebView webView, View v) {
                webView.reload();
            }

            // URLs beginning with "intent" or "youku" are swallowed (true means the WebView does
            // not navigate), so app-launch links never leave the player. Every other URL gets the
            // default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理视频app的唤醒
                if (!url.startsWith("intent") && !url.startsWith("youku")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }

            // This two-argument overload is only called on API 21 and later. A response with null
            // mime type, encoding and data gives the ad request an empty body instead of fetching
            // it.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Logs.i("Request:" + request.getUrl().toString());
                //广告拦截
                if (AdFilter.isAd(request.getUrl().toString())) {
                    Logs.i("ad:" + request.getUrl().toString());
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (isVideoUrl(url)) {
                    if (url.equals(currentUrl) || url.equals(playUrl)) {
                        return;
                    }
                    playUrl = url;
                    EventBus.getDefault().post(playUrl, "REFRESH_PLAY_URL");
                    if (playbackDispatched) return;
                    view.post(this::notifyPlayUrl);
                }
                Logs.i("onLoadResource:" + url);
            }

            private void notifyPlayUrl() {
                dispatchPlayback();
            }

        });
        // A touch shows the top bar, downloads go to an outside browser, and a long press on an
        // image is consumed.
        mWebView.setTouchListener(this::onTouchTopBar);
        mWebView.setDownloadListener(PlayerActivity::onDownload);
        mWebView.setOnLongClickListener(this::onImageLongClick);
    }

    /**
     * Failures while re-entering immersive mode are printed and ignored so the top bar still
     * appears.
     */
    private void onTouchTopBar() {
        try {
            IntentHelper.applyImmersive(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTopBar();
    }

    /**
     * Only the URL is used; the other download details are dropped.
     */
    private static void onDownload(String url, String userAgent, String contentDisposition,
                                   String mimeType, long contentLength) {
        BrowserLauncher.open(url);
    }

    /**
     * Returns true for image and image-anchor hits, which consumes the long press; any other hit
     * returns false and leaves default handling.
     */
    private boolean onImageLongClick(View v) {
        //获取图像url路径
        WebView.HitTestResult result = mWebView.getHitTestResult();
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE ||
                type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String url = result.getExtra();
            return true;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        IntentHelper.saveStatus(statusKey);
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Also bound to iv_back. It saves statusKey and finishes directly, without the superclass back
     * handling.
     */
    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        IntentHelper.saveStatus(statusKey);
        finish();
    }

    @OnClick({R.id.iv_player, R.id.iv_menu})
    void onClick(View v) {
        // With a caught video URL, the player button offers the native-player dialog. Without one
        // it opens the original play address in a browser, falling back to the detail link when
        // that address is empty.
        switch (v.getId()) {
            case R.id.iv_player:
                //是否跳转到原生播放器
                if (StringUtils.isNotEmpty(playUrl)) {
                    showNativeDialog();
                } else {
                    BrowserLauncher.open(StringUtils.isNotEmpty(playDetail.getoPlayAddress()) ? playDetail.getoPlayAddress() : playDetail.getLink());
                }
                break;
            case R.id.iv_menu:
                //显示播放线路弹窗
                if (menuPopup == null) {
                    menuPopup = new EpisodeListPopup(this);
                    menuPopup.bindDetail(this.playDetail);
                }
                hideLoading();
                menuPopup.showWithAnimation(getWindow().getDecorView());
                break;
        }
    }

    /**
     * Does nothing when the WebView is gone or the URL is already the page shown, so reloading the
     * same URL is a no-op. A null url throws. currentUrl is updated before loading so the error
     * filter and site checks match the new page. The anonymous map holds just the Referer header.
     */
    private void loadUrlWithReferer(String url, String refer) {
        if (mWebView == null || url.equals(mWebView.getUrl()))
            return;
        pageLoading = false;
        this.currentUrl = url;
        mWebView.loadUrl(url, new HashMap<String, String>() {
            {
                put("Referer", refer);
            }
        });

    }

    /**
     * Clears the dispatch flag so the new line's video triggers playback again. The Referer is the
     * anime link when it is non-empty and lacks the excluded substring; otherwise the line URL is
     * its own Referer.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE")
    public void switchPlayLine(String url) {
        playbackDispatched = false;
        hideLoading();
        if ((!StringUtils.isEmpty(playDetail.getAnimeLink())) && (!playDetail.getAnimeLink().contains("dilidili"))) {
            loadUrlWithReferer(url, playDetail.getAnimeLink());
        } else {
            loadUrlWithReferer(url, url);
        }
    }

    // the menu (EpisodeListPopup) posts the index of the chosen line
    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_LINE_BY_POPUP")
    public void switchPlayLineByPopup(int line) {
        // The index goes straight into getLines(); an index outside the list makes List.get throw.
        switchPlayLine(playDetail.getLines().get(line));
    }

    /**
     * Nothing is loaded here; the presenter fetches the episode and answers through showDetail.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SWITCH_PLAY_EPISODE")
    public void switchPlayEpisode(String url) {
        hideLoading();
        //获取playlink
        mPresenter.switchEpisode(url);
    }

    @Override
    public void showDetail(PlayDetail playDetail) {
        playbackDispatched = false;
        this.playDetail = playDetail;
        if (menuPopup == null) {
            menuPopup = new EpisodeListPopup(this);
            menuPopup.bindDetail(playDetail);

        } else {
            if (menuPopup.getSelectedLine() != 0) {
                //切换线路
                if (StringUtils.isNotEmpty(playDetail.getLines())
                        && playDetail.getLines().size() > menuPopup.getSelectedLine()) {
                    playDetail.setPlayLink(playDetail.getLines().get(menuPopup.getSelectedLine()));
                }
            }
        }
        loadUrlWithReferer(playDetail.getPlayLink(), playDetail.getPlayLink());
    }

    /**
     * Despite the contract name, this hides only the top bar; the spinner is hidden by
     * hideLoadingView.
     */
    @Override
    public void hideLoading() {
        rl_topbar.setVisibility(View.GONE);
    }

    /**
     * Returns if views are unbound. On recognized sites the mask covers the page while loading,
     * and onProgressChanged or onLineChanged removes it later.
     */
    @Override
    public void showLoading() {
        if (ll_loading == null)
            return;
        if (SiteScripts.isKnownSite(currentUrl)) {
            fl_mask.setVisibility(View.VISIBLE);
        }
        ll_loading.setVisibility(View.VISIBLE);
        rotateloading.setStart(true);
        rotateloading.start();
    }

    /**
     * Called from both onPageFinished and onProgressChanged, so it may run twice per page.
     */
    @Override
    public void hideLoadingView() {
        if (ll_loading == null) return;
        ll_loading.setVisibility(View.GONE);
        rotateloading.stop(null);
    }

    /**
     * The presenter schedules hiding the bar again.
     */
    private void showTopBar() {
        rl_topbar.setVisibility(View.VISIBLE);
        mPresenter.hideTopBarLater();
    }

    @Override
    public void onUrlChanged(String url) {
    }

    /**
     * Stores the URL first so the dispatched action sees it. Posting to the WebView runs
     * tryDispatch on the main thread.
     */
    @Override
    public void onPlayUrlReady(String url) {
        this.playUrl = url;
        mWebView.post(this::tryDispatch);
    }

    private void tryDispatch() {
        if (playbackDispatched) return;
        dispatchPlayback();
    }

    @Override
    public void onLineChanged(String line) {
        // An empty line only removes the mask, leaving the current page in place.
        if (StringUtils.isEmpty(line)) {
            fl_mask.post(this::hideMask);
            return;
        }
        // Same line as before: nothing is recorded or reloaded.
        if (StringUtils.isNotEmpty(this.currentLine) && this.currentLine.equals(line)) {
            return;
        }
        this.currentLine = line;
        // Records the play with the current page URL before loading the line. The load is posted
        // so it runs on the main thread.
        mPresenter.recordPlay(currentUrl, playDetail.getTitle(), line);
        mWebView.post(() -> loadPlayUrl(line));
    }

    private void hideMask() {
        fl_mask.setVisibility(View.GONE);
    }

    /**
     * The page currently shown serves as the Referer for the line URL.
     */
    private void loadPlayUrl(String url) {
        loadUrlWithReferer(url, mWebView.getUrl());
    }

    /**
     * Uses evaluateJavascript on API 19 and later, where the result is ignored; older versions run
     * the script as a javascript: URL.
     */
    private void runScript(String script) {
        if (mWebView == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, PlayerActivity::ignoreResult);
        } else {
            mWebView.loadUrl(script);
        }
    }

    private static void ignoreResult(String result) {
    }

    /**
     * Passes the caught URL and the episode title as the "url" and "title" extras, with a fade-in
     * transition.
     */
    private void launchNativePlayer() {
        Intent intent = new Intent(PlayerActivity.this, NativePlayerActivity.class);
        intent.putExtra("url", playUrl);
        intent.putExtra("title", playDetail.getTitle());
        PlayerActivity.this.startActivity(intent);
        PlayerActivity.this.overridePendingTransition(R.anim.pop_fade_in, R.anim.anim_keep);
    }

    /**
     * Marks dispatch done before acting. A setting of 0 shows the dialog, 2 starts the native
     * player and 3 opens the URL in a browser. Any other value does nothing further but still
     * stops later video URLs from dispatching.
     */
    private void dispatchPlayback() {
        playbackDispatched = true;
        switch (PlayerSettings.getPlayDefault()) {
            case 0:
                showNativeDialog();
                break;
            case 2:
                launchNativePlayer();
                break;
            case 3:
                BrowserLauncher.open(playUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Built once and reused. It is not cancelable, so only its buttons close it. It is shown only
     * while this window has focus and the dialog is not already showing, so repeated dispatches do
     * not stack dialogs.
     */
    private void showNativeDialog() {
        if (nativeDialog == null) {
            nativeDialog = new MaterialDialog.Builder(this)
                    .content("是否切换到原生播放器以获取更好的播放体验？播放失败可点击右上角按钮换源!")
                    .positiveText("播放")
                    .neutralText("取消")
                    .negativeText("第三方")
                    .onPositive(this::onNativeConfirm)
                    .cancelable(false)
                    .onNegative(this::onBrowserOpen)
                    .build();
        }
        if (hasWindowFocus() && !nativeDialog.isShowing()) {
            nativeDialog.show();
        }
    }

    private void onNativeConfirm(MaterialDialog dialog, DialogAction which) {
        launchNativePlayer();
    }

    /**
     * Prefers the caught video URL and falls back to the original play address.
     */
    private void onBrowserOpen(MaterialDialog dialog, DialogAction which) {
        BrowserLauncher.open(StringUtils.isNotEmpty(playUrl) ? playUrl : playDetail.getoPlayAddress());
    }

    /**
     * The WebView is removed from its parent before destroy. The dialog is dismissed after
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        fl_parent.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
        DialogUtils.dismiss(nativeDialog);
    }

    /**
     * A URL ending in .mp4 or .m3u8 counts only without a '?': "a.mp4" is true and "p?f=a.mp4" is
     * false. Otherwise any occurrence counts, so "a.mp4?t=1" is true.
     */
    private boolean isVideoUrl(String url) {
        if (StringUtils.isEmpty(url)) return false;
        if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
            return !url.contains("?");
        }
        return url.contains("mp4") || url.contains("m3u8");
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }
}
