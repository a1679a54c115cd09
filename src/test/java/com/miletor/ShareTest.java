package com.miletor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share gate, from the launcher as the phone starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void noSharesYet() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().clear().commit();
    }

    private static Share launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        assertTrue(Stage.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        return Stage.next(launcher);
    }

    private static String count(Share gate) {
        return ((TextView) gate.getWindow().getDecorView().findViewWithTag("setup_sdk_id_count")).getText().toString();
    }

    private static void tapShare(Share gate) {
        gate.getWindow().getDecorView().findViewWithTag("setup_sdk_share_enter").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Share, confirms the tip with "分享" and comes back from the share. */
    private static void share(Share gate) {
        tapShare(gate);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent sent = shadowOf(gate).getNextStartedActivityForResult().intent;
        shadowOf(gate).receiveResult(sent, Activity.RESULT_OK, null);
    }

    /** The app screen started next (the shares to QQ are passed over), or null. */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void sharingUntilTheCountIsReachedOpensTheSplash() throws Exception {
        Stage.server.setShareGate(true, 2);
        Share gate = launch();
        assertEquals("您已分享 0/2 次", count(gate));
        share(gate);
        share(gate);
        assertEquals("您已分享 2/2 次", count(gate));
        tapShare(gate);
        assertEquals(sp1.class.getName(), started(gate));
    }

    @Test
    public void theSwitchOffLetsTheUserStraightOn() throws Exception {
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
        Share again = launch();
        assertEquals("您已分享 1/2 次", count(again));
        tapShare(again);
        assertNull("one share short: no way on", started(again));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent sent = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getString("sharenum", null));
    }
}
