package info.privenix.dididh.mvp.ui.activity.web;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.activity.NativePlayerActivity;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.JsInterface;
import info.privenix.dididh.util.settings.PlayerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web player as IntentHelper.openWebPage starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    private static PlayerActivity open() throws Exception {
        return start().get();
    }

    /** 星海旅人 as the section list opens it (IntentHelper.openWebPage), once its first episode's video loads. */
    private static ActivityController<PlayerActivity> start() throws Exception {
        // The same page serves as both link and play link, as the section list passes them.
        String link = SiteUrls.x4jdmUrl + "/show/1.html";
        PlayDetail detail = new PlayDetail();
        detail.setTitle("星海旅人");
        detail.setLink(link);
        detail.setPlayLink(link);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(ImageLoader.getContext(), PlayerActivity.class).putExtra("playDetail", detail)).setup();
        PlayerActivity screen = controller.get();
        // The screen counts as ready only once the web view's last loaded URL is the first
        // episode's video.
        assertTrue(Stage.idleUntil(() -> video("0-1").equals(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl())));
        return controller;
    }

    /**
     * lineEp is "line-episode", with lines counted from 0 and episodes from 1: the menu test's 源2
     * (second line) gives "1-1", and 第2集 on it gives "1-2".
     */
    private static String video(String lineEp) {
        return Stage.server.getBaseUrl() + "/media/1-" + lineEp + ".mp4";
    }

    /** The video URL the page's script hands over plays natively. */
    @Test
    public void playsTheVideoTheBridgeFinds() throws Exception {
        // The setting is stored before the screen opens so it is in effect when the video is
        // caught; with it, a caught URL starts NativePlayerActivity.
        PlayerSettings.setPlayDefault(2);
        PlayerActivity screen = open();
        WebView web = screen.findViewById(R.id.webview);
        ((JsInterface) shadowOf(web).getJavascriptInterface("didi_control")).catchVideo(video("0-1"));
        assertTrue(Stage.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(NativePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video("0-1"), play.getStringExtra("url"));
        // The title passed on is the show's title followed by the episode label for episode 1.
        assertEquals("星海旅人 第1集", play.getStringExtra("title"));
    }

    /** The menu lists the title's lines and episodes; 源2 loads line 2, 第2集 that episode on it. */
    @Test
    public void menuSwitchesLineAndEpisode() throws Exception {
        PlayerActivity screen = open();
        WebView web = screen.findViewById(R.id.webview);
        screen.findViewById(R.id.iv_menu).performClick();
        // menuPopup is read straight from the screen because its content view is not in the
        // activity's window.
        View menu = screen.menuPopup.getContentView();
        assertTrue(Stage.texts(menu).startsWith("源1\n源2\n第1集\n第2集\n"));
        ((ViewGroup) menu.findViewById(R.id.qfl_line)).getChildAt(1).performClick();
        assertTrue(Stage.idleUntil(() -> video("1-1").equals(shadowOf(web).getLastLoadedUrl())));
        ((ViewGroup) menu.findViewById(R.id.qfl_episode)).getChildAt(1).performClick();
        assertTrue(Stage.idleUntil(() -> video("1-2").equals(shadowOf(web).getLastLoadedUrl())));
    }

    /** A touch shows the top bar; it hides by itself 3 s later. */
    @Test
    public void topBarHidesAfterThreeSeconds() throws Exception {
        PlayerActivity screen = open();
        View bar = screen.findViewById(R.id.rl_topbar);
        // An ACTION_DOWN at (1, 1) on the web view is enough to bring the top bar up at once.
        screen.findViewById(R.id.webview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Stage.idleUntil(() -> bar.getVisibility() == View.GONE));
    }

    /** Before a video is found, iv_player opens the episode's page in a browser. */
    @Test
    public void playerButtonOpensTheEpisodePage() throws Exception {
        open().findViewById(R.id.iv_player).performClick();
        // The browser is started through the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The watch page's "1-0-1" matches the first line (0) and first episode (1) that start
        // loaded.
        assertEquals(SiteUrls.dilidiliUrl + "/watch/1-0-1.html", browser.getDataString());
    }

    /** The back icon closes this screen alone; its web view is released with it. */
    @Test
    public void backClosesTheScreenAndItsWebView() throws Exception {
        ActivityController<PlayerActivity> controller = start();
        PlayerActivity screen = controller.get();
        WebView web = screen.findViewById(R.id.webview);
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(Stage.idleUntil(screen::isFinishing));
        // Finishing alone does not run onDestroy under Robolectric; stepping the controller
        // through pause, stop and destroy runs the teardown that destroys the web view.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /** A page's app-launch link (intent:, youku:) is kept out of the web view; web links load in it. */
    @Test
    public void appLaunchLinksAreNotLoaded() throws Exception {
        WebView web = open().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handled the URL, so the web view does not load these
        // custom-scheme app links.
        assertTrue(client.shouldOverrideUrlLoading(web, "youku://play?vid=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://play?vid=1#Intent;scheme=youku;end"));
        // An ordinary http video URL returns false and loads in the web view.
        assertFalse(client.shouldOverrideUrlLoading(web, video("0-2")));
    }
}
