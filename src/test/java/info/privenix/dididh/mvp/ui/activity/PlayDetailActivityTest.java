package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.p;
import info.privenix.dididh.mvp.model.entity.AdStatus;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.view.DiVideoPlayer;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.androidupnp.UpnpSettings;
import info.privenix.dididh.util.androidupnp.ui.ScreeningActivity;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play page as the link router opens it (ati.p), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailActivityTest {
    private int uid;

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void login() {
        uid = Stage.server.uidOf("demo@example.com");
        UserManager.setUser(ImageLoader.getGson().fromJson("{\"uid\":" + uid + "}", UserInfo.class));
    }

    /** As the anime detail page starts it: title, cover, anime link and episode link. */
    static p open(String title, String link) {
        Intent intent = new Intent(ImageLoader.getContext(), p.class)
                .putExtra("title", title).putExtra("cover", "").putExtra("animeLink", SiteUrls.leoUrl + "/show/2.html")
                .putExtra("link", link);
        return Robolectric.buildActivity(p.class, intent).setup().get();
    }

    static String playing(com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer player) throws Exception {
        java.lang.reflect.Field url = com.shuyu.gsyvideoplayer.video.base.GSYVideoView.class.getDeclaredField("mOriginUrl");
        url.setAccessible(true);
        return (String) url.get(player.getCurrentPlayer());
    }

    /** leo page of title 2: lines and episodes shown, line 1 plays, line 2 and episode 3 switch, history kept. */
    @Test
    public void playsSwitchesLineAndEpisodeAndReportsHistory() throws Exception {
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        String page = Stage.texts(screen.getWindow().getDecorView());
        assertTrue(page, page.contains("线路1") && page.contains("线路2"));
        String first = playing(player);

        screen.getWindow().getDecorView().findViewWithTag(1).performClick();
        assertTrue(Stage.idleUntil(() -> playing(player) != null && !first.equals(playing(player))));

        View episode = screen.getWindow().getDecorView().findViewWithTag(SiteUrls.leoUrl + "/play/2-0-3.html");
        episode.performClick();
        assertTrue(Stage.idleUntil(() -> player.getPrepared() && String.valueOf(playing(player)).endsWith("2-0-3.mp4")));

        assertTrue(Stage.idleUntil(() -> history().contains("2-0-3")));
    }

    /** The player's "more" in the page: third-party player (video/*), browser, share text. */
    @Test
    public void moreOpensOtherPlayerBrowserAndShare() throws Exception {
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        for (int which = 0; which < 3; which++) {
            EventBus.getDefault().post(which, "SELECT_PLAY_METHOD");
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // newest first
        assertTrue(app.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/play/2-0-1.html"));
        assertEquals(SiteUrls.leoUrl + "/play/2-0-1.html", app.getNextStartedActivity().getDataString());
        Intent video = app.getNextStartedActivity();
        assertEquals("video/*", video.getType());
        assertEquals(playing(player), video.getDataString());
    }

    /** Options in fullscreen: a guest without a rewarded ad today is refused; with one, speed applies. */
    @Test
    public void optionsGateAndSpeed() throws Exception {
        UserManager.logout().blockingFirst();
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        DiVideoPlayer full = (DiVideoPlayer) player.startWindowFullscreen(screen, true, true);
        full.findViewById(R.id.iv_more).performClick();
        assertEquals("抱歉, 播放器高级功能请先登录并激活会员功能后使用!", ShadowToast.getTextOfLatestToast());
        assertFalse(full.closeSpeedPopup() || player.closeSpeedPopup());

        ImageLoader.getDatabase().getAdHistoryDao().insertOrReplace(
                new AdStatus(DateUtils.format(System.currentTimeMillis()), false, true));
        DiVideoPlayer again = (DiVideoPlayer) open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html")
                .findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> again.getPrepared()));
        DiVideoPlayer full2 = (DiVideoPlayer) again.startWindowFullscreen(again.getContext(), true, true);
        full2.findViewById(R.id.iv_more).performClick();
        assertTrue(again.closeSpeedPopup());
    }

    /** Casting: a guest goes to login; a logged-in user casts the playing URL once it plays. */
    @Test
    public void castNeedsLoginAndPlayback() throws Exception {
        UserManager.logout().blockingFirst();
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        player.findViewById(R.id.iv_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        login();
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        player.findViewById(R.id.iv_tv).performClick();
        assertEquals(ScreeningActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(playing(player), UpnpSettings.url);
        player.resetPlayer(); // as a failed parse leaves it
        player.findViewById(R.id.iv_tv).performClick();
        assertEquals("请播放成功后再投屏", ShadowToast.getTextOfLatestToast());
    }

    private String history() throws Exception {
        try (InputStream in = new URL(SiteUrls.apiUrl + "account/history?uid=" + uid).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
