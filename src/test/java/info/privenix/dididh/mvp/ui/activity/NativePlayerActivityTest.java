/*
 * Tests the native player activity started with url and title extras. It must reach a positive
 * duration. When a REFRESH_PLAY_URL event carrying a new URL is posted, it asks for itself to be
 * started again with that URL. The test hands that intent back through newIntent and waits until
 * the player holds the new URL and has a duration again. PlayDetailActivityTest.playing reads the
 * player's URL.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.util.ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fullscreen native player the web player starts (extras url and title). */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /** It plays its URL; a new URL (REFRESH_PLAY_URL) restarts it, which then plays that one. */
    @Test
    public void playsAndRestartsWithRefreshedUrl() throws Exception {
        // Two different media paths on Stage.server, so the last check can tell the restarted play
        // apart from the first.
        String first = Stage.server.getBaseUrl() + "/media/1-0-1.mp4";
        String second = Stage.server.getBaseUrl() + "/media/1-1-1.mp4";
        Intent intent = new Intent(ImageLoader.getContext(), NativePlayerActivity.class)
                .putExtra("url", first).putExtra("title", "星海旅人");
        ActivityController<NativePlayerActivity> screen =
                Robolectric.buildActivity(NativePlayerActivity.class, intent).setup();
        NormalGSYVideoPlayer player = screen.get().findViewById(R.id.video_player);
        // A positive duration shows the media was opened; idleUntil gives false if that never
        // happens, failing the assert.
        assertTrue(Stage.idleUntil(() -> player.getDuration() > 0));

        // The second argument is the EventBus tag that the activity's subscriber must be
        // registered under.
        EventBus.getDefault().post(second, "REFRESH_PLAY_URL");
        // Runs the queued main-thread work, so the activity's reaction to the event has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records, but does not launch, started activities; this pops the intent the
        // event caused.
        Intent restart = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(second, restart.getStringExtra("url"));
        // Delivers the intent to the running page through onNewIntent instead of building a second
        // activity.
        screen.newIntent(restart);
        // Both must hold: the URL switched and the new media has a duration, so a player still on
        // the first media fails.
        assertTrue(Stage.idleUntil(() -> PlayDetailActivityTest.playing(player).equals(second) && player.getDuration() > 0));
    }
}
