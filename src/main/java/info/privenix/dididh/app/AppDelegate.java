/*
 * Sets up process-wide state before any screen opens. attachBaseContext installs MultiDex.
 * onCreate then exits the process when the manifest application class name lacks a fixed
 * substring, starts crash reporting and image loading, and silences the log libraries. It also
 * registers a callback that applies the saved theme to each AppCompatActivity and sends every
 * player URL through interceptMediaSource. Only in the process whose name equals the package name
 * does it also wrap the default uncaught exception handler, which drops three known
 * background-thread failures and passes the rest to the handler it replaced.
 */
package info.privenix.dididh.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.jess.arms.base.delegate.AppLifecycles;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import info.privenix.dididh.util.AgentUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.ProcessUtils;
import info.privenix.dididh.util.settings.ThemeSettings;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

/**
 * Application lifecycle hooks: library setup, the player factory, the chosen theme of each screen
 * and the crash handler.
 */
public class AppDelegate implements AppLifecycles {
    /**
     * Application class name from the manifest, filled in by onCreate and read only by the exit
     * check there.
     */
    String className;
    @Override
    public void attachBaseContext(Context base) {
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the library setup that follows.
        MultiDex.install(base);
    }

    /**
     * Steps run in a fixed order: the exit check first, then crash reporting, image loading and
     * logging, then the theme callback and player wiring, and last the work for the main process
     * only.
     */
    @Override
    public void onCreate(Application application) {
        // Exit unless the application class is the expected one
        try {
            ApplicationInfo info = application.getApplicationInfo();
            className = info.className;
            // A null className makes contains throw; the empty catch swallows that, so startup
            // goes on without exiting.
            if (!className.contains("jess")) {
                System.exit(0);
            }
        } catch (Exception e) {
        }


        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        ImageLoader.init(application);
        // Logging is turned off here, after crash reporting and image loading have already
        // started.
        initLibraries();

        // Each screen takes the chosen theme before its content is set (BaseActivity sets it after
        // super.onCreate, which calls onActivityCreated).
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Screens that are not AppCompatActivity keep the theme from their manifest entry.
                if (activity instanceof AppCompatActivity) activity.setTheme(ThemeSettings.getThemeStyle());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // The player uses the ExoPlayer-backed manager. The listener below builds the source for
        // each URL, and interceptMediaSource returns a source in both of its branches.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        // The cache, preview, looping and cacheFile arguments are passed through unchanged.
        ExoSourceManager.setExoMediaSourceInterceptListener((url, cache, preview, looping, cacheFile) -> interceptMediaSource(url, cache, preview, looping, cacheFile));

        //在主进程中,初始化
        String packageName = application.getPackageName();
        // A null process name fails the check, so no handler is installed and the second image
        // loader setup is skipped.
        String processName = ProcessUtils.getProcessName(android.os.Process.myPid());
        if (processName != null && processName.equals(packageName)) {
            try{
                // If installing the handler throws, the trace is printed and image loading is
                // still set up on the next line.
                setupExceptionHandler();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageLoader.init(application);
        }
    }

    /**
     * Picks the source type from the URL text. A URL containing "m3u8", or one starting with
     * either of two fixed prefixes, gets an HLS source; any other URL, such as one ending in .mp4,
     * gets a progressive extractor source. Both branches use the app's user agent, 8000 ms connect
     * and read timeouts, and redirects that may switch between http and https.
     */
    private static MediaSource interceptMediaSource(String url, boolean cache, boolean preview, boolean looping, File cacheFile) {
        if (url.contains("m3u8") || url.startsWith("http://app.1yy0.com/parse/vod_upload.php") || url.startsWith("http://play.g3proxy.lecloud.com/vod")) {
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
                    AgentUtils.getUserAgent(),
                    null,
                    8000, /* connectTimeoutMillis= */
                    8000, /* readTimeoutMillis= */
                    true /* allowCrossProtocolRedirects= */);
            // For this one host, the text between the first '=' and the first '&' becomes part of
            // a Referer header sent with every request from this factory. For example,
            // "?url=abc&t=1" gives "abc".
            if (url.startsWith("http://m1.1yy0.com")) {
                String urlParam = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                dataSourceFactory.getDefaultRequestProperties().set("Referer", "http://m1.1yy0.com//play.php?url=" + urlParam);
            }
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        } else {
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
                    AgentUtils.getUserAgent(),
                    null,
                    8000, /* connectTimeoutMillis= */
                    8000, /* readTimeoutMillis= */
                    true /* allowCrossProtocolRedirects= */);
            return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        }
    }

    private void initLibraries() {
        // Output would carry a fixed tag, but the adapter below refuses every priority, so nothing
        // is printed.
        PrettyFormatStrategy config = PrettyFormatStrategy
                .newBuilder()
                .tag("dilidili")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Suppress all log output
                return false;
            }
        });
        // A planted tree with an empty log body, so every Timber call is discarded.
        timber.log.Timber.plant(new timber.log.Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String msg, Throwable e) {

            }
        });
        // ButterKnife does not log view binding details.
        ButterKnife.setDebug(false);
    }

    /**
     * Handler that was installed before setupExceptionHandler ran. Exceptions that are not
     * filtered out are passed to it, so earlier crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Id of the thread that ran setupExceptionHandler. Application.onCreate runs on the main
     * thread, so this is the main thread, and the filters only drop exceptions from other threads.
     */
    private long mainThreadId;

    /**
     * Must run once, after crash reporting is started in onCreate, so that the captured
     * defaultHandler is the one in place at that point.
     */
    private void setupExceptionHandler() throws Exception{
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mainThreadId = Thread.currentThread().getId();

        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            handleUncaughtException(t, e);
        });
    }

    private void handleUncaughtException(Thread t, Throwable e) {
        // Three cases are dropped, all only off the main thread and with a non-empty stack trace
        // and non-null message. The first needs the top frame to come from com.google.android.gms
        // and the message "Results have already been set"; the second needs "buffer size <= 0";
        // the third needs an undeliverable TimeoutException text. Returning here lets that thread
        // end while the process keeps running.
        if (e != null
                && t.getId() != mainThreadId
                && e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains("com.google.android.gms")
                && e.getMessage() != null
                && e.getMessage().contains("Results have already been set")
        ) {
            return;
        } else if (e != null
                && t.getId() != mainThreadId
                && e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getMessage() != null
                && e.getMessage().contains("buffer size <= 0")
        ) {
            return;
        } else if (e != null
                && t.getId() != mainThreadId
                && e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getMessage() != null
                && e.getMessage().contains("UndeliverableException: java.util.concurrent.TimeoutException")) {
            // ignore
            return;
        }

        // With no earlier handler, an exception that was not filtered out is dropped without
        // further handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Nothing to release when the application ends.
     */
    @Override
    public void onTerminate(Application application) {

    }

}
