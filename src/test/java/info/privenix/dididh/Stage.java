package info.privenix.dididh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

import java.util.Map;
import java.util.concurrent.Callable;

import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.UploadManager;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start run share: the stand-in server, the app pointed at it (through the
 * public URL statics the app reads), and a way to let the app run until a result lands.
 */
public final class Stage {
    public static StandInServer server;

    private Stage() {
    }

    /**
     * Starts the stand-in server once and points the app's site, API and upload URLs at it. Call
     * it from a @BeforeClass method, so that it runs before the application is created.
     */
    public static StandInServer serve() throws Exception {
        if (server == null) {
            server = new StandInServer().start();
        }
        for (Map.Entry<String, String> site : server.siteUrls().entrySet()) {
            SiteUrls.class.getField(site.getKey()).set(null, site.getValue());
        }
        SiteUrls.apiUrl = server.getApiUrl();
        // Hosts the app's code names are reached through the server, as an HTTP proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        clearBus();
        // A ButterKnife click left the next click locked until its frame, which an earlier class may not have run.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        UploadManager.uploadHost = server.getUploadHost();
        return server;
    }

    /**
     * Takes every subscriber off the event bus: screens earlier tests left open would otherwise
     * follow this test's events (their Glide or player may be gone since).
     */
    public static void clearBus() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
    }

    /** Runs the main looper (background threads run for real) until done holds; 10 s at most. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The next of the app's own activities that was started, created, started and resumed (intents
     * to other apps, such as a share, are passed over); null if none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
