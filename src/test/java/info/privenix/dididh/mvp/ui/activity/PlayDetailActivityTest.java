/*
 * Robolectric tests of the play page activity `p`, opened with an intent shaped like the detail
 * page's (title, empty cover, animeLink, link) against Stage.server, mostly waiting for the
 * DiVideoPlayer to be prepared. The helpers share state: open and start record every controller in
 * the static list that close() tears down after each test, and login() stores the user id that
 * history() queries. onWifi sets the network type Robolectric reports. playing() reads the
 * player's URL by reflection. The tests cover line and episode switches, play history reports, the
 * "more" actions, the options gate and effects, casting, auto-play, the Wi-Fi warning and
 * rotation.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import info.privenix.dididh.util.settings.PlayerSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.settings.WifiWarnSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play page as the link router opens it (ati.p), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailActivityTest {
    /** The pages a test opened: closed after it, so that they follow no later test's events. */
    private static final List<ActivityController<p>> opened = new ArrayList<>();
    /**
     * The logged-in user's id, set by login() and used by history() to read that user's history
     * from the server.
     */
    private int uid;

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void login() {
        // The id of the demo account is taken from Stage.server, so history queries match what the
        // server stores.
        uid = Stage.server.uidOf("demo@example.com");
        // A UserInfo parsed by the app's Gson from JSON holding only the uid makes the app count
        // as logged in without a login request.
        UserManager.setUser(ImageLoader.getGson().fromJson("{\"uid\":" + uid + "}", UserInfo.class));
    }

    @Before
    public void onWifiAlone() throws Exception {
        // Each test starts on Wi-Fi, so the Wi-Fi warning does not hold back playback;
        // wifiWarningAsksBeforePlaying switches to mobile itself.
        onWifi(true);
        Stage.clearBus();
    }

    @After
    public void close() {
        // Pause, stop, destroy: the lifecycle order ActivityController expects when tearing an
        // activity down.
        for (ActivityController<p> page : opened) {
            page.pause().stop().destroy();
        }
        // Emptying the list keeps a page from being torn down again after a later test;
        // autoPlaysNextEpisodeAtTheEnd calls close() between its rounds, and this is also needed
        // there.
        opened.clear();
    }

    /** The phone's network: Wi-Fi, or mobile data (Robolectric's default). */
    public static void onWifi(boolean wifi) {
        // The manager comes from the app context; its shadow replaces the active network
        // Robolectric reports.
        ConnectivityManager manager = (ConnectivityManager) ImageLoader.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: detailed state CONNECTED, type Wi-Fi or mobile, subtype 0, available true,
        // state CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** As the anime detail page starts it: title, cover, anime link and episode link. */
    static p open(String title, String link) {
        // Full setup (create, start, resume) and the page itself; start() alone is for tests that
        // need the controller, such as for configuration changes.
        return start(title, link).setup().get();
    }

    /**
     * The controller is added to opened before any lifecycle step, so close() reaches it whatever
     * the test does with it next.
     */
    static ActivityController<p> start(String title, String link) {
        Intent intent = new Intent(ImageLoader.getContext(), p.class)
                .putExtra("title", title).putExtra("cover", "").putExtra("animeLink", SiteUrls.leoUrl + "/show/2.html")
                .putExtra("link", link);
        ActivityController<p> page = Robolectric.buildActivity(p.class, intent);
        opened.add(page);
        return page;
    }

    /**
     * Reads GSYVideoView's private mOriginUrl from getCurrentPlayer(), which is the full-screen
     * copy while one is open, so callers see the URL the visible player was given; it is null
     * while none is set.
     */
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
        // Waits for the first line to be prepared before the page text and the URL are read.
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        // The collected text of the whole window, also passed as the assert message so a failure
        // shows what was on screen.
        String page = Stage.texts(screen.getWindow().getDecorView());
        assertTrue(page, page.contains("线路1") && page.contains("线路2"));
        String first = playing(player);

        // The view tagged with the Integer 1 is tapped; the switch shows as a non-null URL that
        // differs from first.
        screen.getWindow().getDecorView().findViewWithTag(1).performClick();
        assertTrue(Stage.idleUntil(() -> playing(player) != null && !first.equals(playing(player))));

        // Episode views are tagged with their play-page link, here episode 3 of title 2.
        View episode = screen.getWindow().getDecorView().findViewWithTag(SiteUrls.leoUrl + "/play/2-0-3.html");
        episode.performClick();
        // String.valueOf turns a null URL during the switch into "null", which fails endsWith, so
        // the wait goes on instead of throwing.
        assertTrue(Stage.idleUntil(() -> player.getPrepared() && String.valueOf(playing(player)).endsWith("2-0-3.mp4")));

        // history() asks the server on every poll, so the report may arrive some time after the
        // switch.
        assertTrue(Stage.idleUntil(() -> history().contains("2-0-3")));
    }

    /** A report still unanswered when the episode changes counts for its own episode: the next one is reported too. */
    @Test
    public void aLateAnsweredReportLeavesTheNextEpisodeToReport() throws Exception {
        // Opening as a guest keeps episode 2's first play out of history.
        UserManager.logout().blockingFirst(); // a guest's play is not reported
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-2.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        // The user is logged in only after playback, so the explicit reportPlay below is the only
        // report for episode 2.
        login();
        // Reflection on BaseActivity's private mPresenter lets the test call reportPlay as the
        // page would.
        java.lang.reflect.Field presenter = com.jess.arms.base.BaseActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((info.privenix.dididh.mvp.presenter.PlayDetailPresenter) presenter.get(screen)).reportPlay("第2集"); // as a restart does
        // The switch happens right after that report, so its answer may still be outstanding;
        // episode 4 must still reach history.
        screen.switchPlayEpisode(SiteUrls.leoUrl + "/play/2-0-4.html");
        assertTrue(Stage.idleUntil(() -> player.getPrepared() && String.valueOf(playing(player)).endsWith("2-0-4.mp4")));
        assertTrue(Stage.idleUntil(() -> history().contains("2-0-4")));
    }

    /** The player's "more" in the page: third-party player (video/*), browser, share text. */
    @Test
    public void moreOpensOtherPlayerBrowserAndShare() throws Exception {
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        // Choices 0, 1 and 2 are posted under "SELECT_PLAY_METHOD"; each starts one activity, and
        // the three intents queue up in order.
        for (int which = 0; which < 3; which++) {
            EventBus.getDefault().post(which, "SELECT_PLAY_METHOD");
        }
        // Delivers the three posted events on the main looper before the intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // newest first
        assertTrue(app.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/play/2-0-1.html"));
        // The second intent popped comes from choice 1: its data is the episode's play-page link.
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
        // startWindowFullscreen returns a new DiVideoPlayer for the full-screen view; the options
        // button is taken from that copy.
        DiVideoPlayer full = (DiVideoPlayer) player.startWindowFullscreen(screen, true, true);
        full.findViewById(R.id.iv_more).performClick();
        // A guest with no ad record for today is refused with this toast.
        assertEquals("抱歉, 播放器高级功能请先登录并激活会员功能后使用!", ShadowToast.getTextOfLatestToast());
        // A false from both players shows no speed popup was opened by the refused tap.
        assertFalse(full.closeSpeedPopup() || player.closeSpeedPopup());

        // A row keyed by today's date, as DateUtils formats it, with flags false and true; with
        // it, the guest is let through, as the second page shows.
        ImageLoader.getDatabase().getAdHistoryDao().insertOrReplace(
                new AdStatus(DateUtils.format(System.currentTimeMillis()), false, true));
        // A second page is opened; the first stays in opened and is closed after the test.
        DiVideoPlayer again = (DiVideoPlayer) open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html")
                .findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> again.getPrepared()));
        DiVideoPlayer full2 = (DiVideoPlayer) again.startWindowFullscreen(again.getContext(), true, true);
        full2.findViewById(R.id.iv_more).performClick();
        // The popup opened from full2 is closed through again, the inline player, and true shows
        // one was open.
        assertTrue(again.closeSpeedPopup());
    }

    /** Casting: a guest goes to login; a logged-in user casts the playing URL once it plays. */
    @Test
    public void castNeedsLoginAndPlayback() throws Exception {
        UserManager.logout().blockingFirst();
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        // Tapped as a guest and before the player is prepared; the login redirect comes first.
        player.findViewById(R.id.iv_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logged in on the same page; the login state is read when the button is tapped.
        login();
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        player.findViewById(R.id.iv_tv).performClick();
        assertEquals(ScreeningActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // UpnpSettings.url must carry the URL the player holds, which the cast screen receives.
        assertEquals(playing(player), UpnpSettings.url);
        player.resetPlayer(); // as a failed parse leaves it
        player.findViewById(R.id.iv_tv).performClick();
        // After the reset the player has no successful playback, so casting is refused with this
        // toast.
        assertEquals("请播放成功后再投屏", ShadowToast.getTextOfLatestToast());
    }

    /** At the end of an episode the next one plays when auto-play is on; with it off the page stays. */
    @Test
    public void autoPlaysNextEpisodeAtTheEnd() throws Exception {
        // Off first, then on; each round opens its own page and closes it before the next.
        for (boolean auto : new boolean[]{false, true}) {
            PlayerSettings.setAutoPlay(auto);
            p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
            DiVideoPlayer player = screen.findViewById(R.id.video_player);
            assertTrue(Stage.idleUntil(() -> player.getPrepared()));
            // 24 * 60 * 1000 ms is 24 minutes; seeking 1000 ms before that leaves one second,
            // which the idleFor below plays through.
            player.seekTo(24 * 60 * 1000L - 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the video plays to its end
            // The switching toast must appear exactly when auto-play is on: true equals true, or
            // false equals false.
            assertEquals(auto, "正在为你切换 第2集, 请稍后...".equals(ShadowToast.getTextOfLatestToast()));
            // With auto-play off, episode 1 stays; with it on, episode 2 follows.
            String next = auto ? "/2-0-2.mp4" : "/2-0-1.mp4";
            assertTrue(Stage.idleUntil(() -> player.getPrepared() && playing(player).endsWith(next)));
            // Closes this round's page, so it cannot react to the end of the next round's video.
            close();
        }
    }

    /** In full screen the previous-episode button plays the episode before the one playing. */
    @Test
    public void previousEpisodeButtonInFullScreen() throws Exception {
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-2.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        // The previous-episode button is on the full-screen copy; from episode 2 it goes to
        // episode 1.
        player.startWindowFullscreen(screen, true, true).findViewById(R.id.iv_play_last).performClick();
        assertEquals("正在为你切换 第1集, 请稍后...", ShadowToast.getTextOfLatestToast());
        // playing() reads getCurrentPlayer(), so this sees the full-screen player's URL.
        assertTrue(Stage.idleUntil(() -> player.getPrepared() && playing(player).endsWith("/2-0-1.mp4")));
    }

    /** Not on Wi-Fi with the warning on, the page asks before it plays; with the warning off it plays at once. */
    @Test
    public void wifiWarningAsksBeforePlaying() throws Exception {
        // On mobile data with the warning enabled, the page must ask before it plays.
        onWifi(false);
        DiVideoPlayer player = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html").findViewById(R.id.video_player);
        // Waits until the latest dialog is a MaterialDialog whose content mentions WiFi.
        assertTrue(Stage.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("WiFi")));
        // An extra idle gives the player time it would use to start, so the following false shows
        // the dialog is holding it back.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPrepared());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only after the positive button is pressed is the player prepared.
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));

        // With the warning off, the next page on mobile data plays without asking.
        WifiWarnSettings.setWifiWarn(false);
        DiVideoPlayer again = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html").findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> again.getPrepared()));
    }

    /** Turning the phone to landscape hands the turn to the player (full screen) only when auto-rotate is on. */
    @Test
    public void landscapeEntersFullScreenOnlyWithAutoRotate() throws Exception {
        // Auto-rotate off for the first landscape turn.
        PlayerSettings.setRotate(false);
        // Started directly to keep the controller, which is needed for configurationChange.
        ActivityController<p> screen = start("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html").setup();
        DiVideoPlayer player = screen.get().findViewById(R.id.video_player);
        // A copy of the current configuration, so orientation is the only field that differs.
        Configuration land = new Configuration(screen.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Built from land, so portrait differs from it only in orientation.
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(land);
        // Without auto-rotate, the current player is still the inline one.
        assertSame(player, player.getCurrentPlayer());
        // Back to portrait before turning auto-rotate on, so the next landscape is a real change.
        screen.configurationChange(port);
        PlayerSettings.setRotate(true);
        screen.configurationChange(land);
        // With auto-rotate on, a different player, in full screen, becomes current.
        assertTrue(player.getCurrentPlayer() != player && player.getCurrentPlayer().isIfCurrentIsFullscreen());
    }

    /** A dmzj title: its lines are txup player pages, whose video plays; line 2 switches. */
    @Test
    public void dmzjLinesPlayFromTheirPlayerPages() throws Exception {
        // Opened with an episode page under SiteUrls.dmzjUrl.
        p screen = open("樱花坂的夏天", SiteUrls.dmzjUrl + "/play/2-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        // The actual URL is the message, so a failure shows what was played instead.
        assertTrue(playing(player), playing(player).endsWith("/media/2-0-1.mp4"));
        screen.getWindow().getDecorView().findViewWithTag(1).performClick();
        assertTrue(Stage.idleUntil(() -> player.getPrepared() && playing(player).endsWith("/media/2-1-1.mp4")));
    }

    /** Options of a logged-in user in full screen: speed and aspect go to the player, the bottom progress choice is kept. */
    @Test
    public void optionsApplySpeedAspectAndBottomProgress() throws Exception {
        // Show type starts at 0, so a later value of 4 can only come from the options popup.
        GSYVideoType.setShowType(0);
        p screen = open("樱花坂的夏天", SiteUrls.leoUrl + "/play/2-0-1.html");
        DiVideoPlayer player = screen.findViewById(R.id.video_player);
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        DiVideoPlayer full = (DiVideoPlayer) player.startWindowFullscreen(screen, true, true);
        full.findViewById(R.id.iv_more).performClick();
        // The latest popup window Robolectric recorded is the options popup the tap opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.qfl_speed)).getChildAt(3).performClick(); // 1.5x
        ((ViewGroup) popup.findViewById(R.id.qfl_pic)).getChildAt(3).performClick(); // 铺满屏幕
        ((SwitchCompat) popup.findViewById(R.id.sc_progress)).setChecked(false);
        // mSpeed is read by reflection from full, the player whose popup set it.
        java.lang.reflect.Field speed = com.shuyu.gsyvideoplayer.video.base.GSYVideoView.class.getDeclaredField("mSpeed");
        speed.setAccessible(true);
        // Delta 0 requires exactly 1.5.
        assertEquals(1.5f, speed.getFloat(full), 0f);
        // The fourth aspect choice (index 3) sets show type 4.
        assertEquals(4, GSYVideoType.getShowType());
        assertFalse(PlayerSettings.isBottomProgress());
        // Turning the switch off hides the full-screen player's bottom progress bar at once, not
        // only in settings.
        assertEquals(View.GONE, full.findViewById(R.id.bottom_progressbar).getVisibility());
    }

    /**
     * Reads the server's history for uid with a plain URL stream, outside the app's client, so it
     * shows what the server stored.
     */
    private String history() throws Exception {
        try (InputStream in = new URL(SiteUrls.apiUrl + "account/history?uid=" + uid).openStream()) {
            // The delimiter \A (start of input) makes the whole body one token; an empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
