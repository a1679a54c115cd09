/*
 * Tests the share gate end to end under Robolectric. Each test sets the gate's switch and required
 * count on the test server. It then starts the app's Launcher from the real launch intent and
 * takes the Share screen the launcher opens once the settings arrive. The helpers drive that
 * screen as a user would: tapShare clicks the view tagged setup_sdk_share_enter and runs the main
 * looper, share also confirms the tip and answers the share with RESULT_OK, and started reads
 * which app screen came next. Shares done so far live in the "data" preferences under sharenum,
 * which is cleared before each test and kept between launches within one test.
 */
package com.miletor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.sp1;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share gate, from the launcher as the phone starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Runs before any test's application is created, so the app reads the test server's URLs from
     * its first start.
     */
    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void noSharesYet() {
        // Each test starts from zero shares; within a test the stored sharenum carries over from
        // one launch to the next. commit writes synchronously, so the Launcher started next
        // already sees the cleared file.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().clear().commit();
    }

    /**
     * Starts the app as the home screen would and waits, through Stage.idleUntil's 10 s limit,
     * until the launcher has started something. Stage.next then passes over intents with no
     * component and builds and resumes the first app activity, which the caller takes to be Share.
     */
    private static Share launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        // The launcher starts the gate only after its settings come back from the server, so the
        // main looper has to be run repeatedly instead of once.
        assertTrue(Stage.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        return Stage.next(launcher);
    }

    private static String count(Share gate) {
        return ((TextView) gate.getWindow().getDecorView().findViewWithTag("setup_sdk_id_count")).getText().toString();
    }

    private static void tapShare(Share gate) {
        gate.getWindow().getDecorView().findViewWithTag("setup_sdk_share_enter").performClick();
        // Runs what the click posted to the main looper, such as showing the tip dialog, before
        // the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Share, confirms the tip with "分享" and comes back from the share. */
    private static void share(Share gate) {
        tapShare(gate);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The share goes out with startActivityForResult; handing RESULT_OK back for that same
        // intent is what completes one share, and the tests below see the count rise only after
        // it.
        Intent sent = shadowOf(gate).getNextStartedActivityForResult().intent;
        shadowOf(gate).receiveResult(sent, Activity.RESULT_OK, null);
    }

    /** The app screen started next (the shares to QQ are passed over), or null. */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents without a component are implicit ones to other apps, such as a share; they are
        // taken off the queue and skipped. Each call consumes what it reads, so a second call sees
        // only later starts.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void sharingUntilTheCountIsReachedOpensTheSplash() throws Exception {
        // Switch on, two shares required: the label goes 0/2, then 2/2 after two full shares, and
        // only then does a tap lead to sp1.
        Stage.server.setShareGate(true, 2);
        Share gate = launch();
        assertEquals("您已分享 0/2 次", count(gate));
        share(gate);
        share(gate);
        assertEquals("您已分享 2/2 次", count(gate));
        // With the count reached, the tap moves on without a tip dialog being confirmed.
        tapShare(gate);
        assertEquals(sp1.class.getName(), started(gate));
    }

    @Test
    public void theSwitchOffLetsTheUserStraightOn() throws Exception {
        // Switch off: the label shows the required count as already done (3/3) although nothing
        // was shared, and the tap goes on and finishes the gate.
        Stage.server.setShareGate(false, 3);
        Share gate = launch();
        assertEquals("您已分享 3/3 次", count(gate));
        tapShare(gate);
        assertEquals(sp1.class.getName(), started(gate));
        assertTrue(gate.isFinishing());
    }

    /** The shares are counted across starts; below the count Share asks for another share. */
    @Test
    public void sharesAreKeptAndCountedToTheRequiredNumber() throws Exception {
        Stage.server.setShareGate(true, 2);
        Share first = launch();
        share(first);
        // The second launch reads the sharenum that the first launch stored, so it opens at 1/2.
        Share again = launch();
        assertEquals("您已分享 1/2 次", count(again));
        tapShare(again);
        // Below the count the tap starts no app screen; it shows the tip instead, which the next
        // lines confirm to complete the second share.
        assertNull("one share short: no way on", started(again));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent sent = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(sent, Activity.RESULT_OK, null);
        // The count is stored as a string, here "2" after one share in each launch.
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getString("sharenum", null));
    }

    /** Past nine shares the whole number is counted on. */
    @Test
    public void aTwoDigitCountGoesOnFromItself() throws Exception {
        // Example: sharenum "10" and 12 required give 10/12; one share makes 11/12 and stores
        // "11", so the full stored number is read and incremented.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("sharenum", "10").commit();
        Stage.server.setShareGate(true, 12);
        Share gate = launch();
        assertEquals("您已分享 10/12 次", count(gate));
        share(gate);
        assertEquals("您已分享 11/12 次", count(gate));
        assertEquals("11", RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getString("sharenum", null));
    }

    /** An ad host that is slow to answer holds up neither the gate nor its count; the ad shows once it comes. */
    @Test
    public void theAdIsFetchedBesideTheScreen() throws Exception {
        Stage.server.setShareGate(true, 2);
        // Port 0 takes any free port. The host accepts one connection and holds its answer until
        // the gate is shown, or for 5 s at most.
        try (ServerSocket slow = new ServerSocket(0)) {
            CountDownLatch shown = new CountDownLatch(1);
            AtomicBoolean waitedFor = new AtomicBoolean();
            Thread host = new Thread(() -> {
                try (Socket ad = slow.accept()) {
                    // waitedFor becomes true only if the 5 s ran out, that is, the gate was not
                    // shown until the ad host had been answered.
                    waitedFor.set(!shown.await(5, TimeUnit.SECONDS));
                    ad.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
                } catch (Exception e) {
                    // the test is over
                }
            });
            // Daemon, so a host still blocked in accept cannot keep the test JVM alive; closing
            // the socket at the end of the try makes accept throw, which the catch swallows.
            host.setDaemon(true);
            host.start();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity launcher = Robolectric.buildActivity(Launcher.class, launch).setup().get();
            assertTrue(Stage.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null));
            // Set after the launcher has its settings but before Stage.next builds the gate, so
            // the gate's ad request goes to the slow host.
            User.adurl = "http://127.0.0.1:" + slow.getLocalPort() + "/1.png";
            Share gate = Stage.next(launcher);
            shown.countDown();
            assertEquals("您已分享 0/2 次", count(gate));
            host.join(10_000);
            assertFalse("the gate waited for the ad host", waitedFor.get());
        }
        // A second launch after the slow host is closed must still end with the ad image view
        // visible and given a background within 10 s.
        Share gate = launch();
        View ad = gate.getWindow().getDecorView().findViewWithTag("setup_sdk_id_adimage");
        assertTrue(Stage.idleUntil(() -> ad.getVisibility() == View.VISIBLE && ad.getBackground() != null));
    }
}
