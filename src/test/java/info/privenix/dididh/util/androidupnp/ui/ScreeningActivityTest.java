/*
 * Robolectric test of ScreeningActivity casting through ClingUpnpService. Robolectric creates the
 * service, and its binder is returned to any bindService for that component. UpnpSettings.url
 * points at a media file on Stage's server, and the activity is started with a duration extra. The
 * test waits for a device row in ll_devices, taps it, and waits for the state label to show
 * playback.
 */
package info.privenix.dididh.util.androidupnp.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.util.androidupnp.UpnpSettings;
import info.privenix.dididh.util.androidupnp.service.ClingUpnpService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Casting as the player's TV button starts it (UpnpSettings.url, extra duration). */
@RunWith(RobolectricTestRunner.class)
public class ScreeningActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /** Lists the renderer the registry finds; a tap sends the URL and the renderer reports it plays. */
    @Test
    public void castsTheUrlToTheRenderer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClingUpnpService service = Robolectric.setupService(ClingUpnpService.class);
        // Registers the binder of the service created above as the answer to bindService for this
        // component, so the activity connects to that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClingUpnpService.class), service.onBind(new Intent()));
        // UpnpSettings.url is a static field, so it is set before the activity is built.
        UpnpSettings.url = Stage.server.getBaseUrl() + "/media/2-0-1.mp4";
        ScreeningActivity screen = Robolectric.buildActivity(ScreeningActivity.class,
                new Intent(app, ScreeningActivity.class).putExtra("duration", 24 * 60 * 1000)).setup().get();
        ViewGroup devices = screen.findViewById(R.id.ll_devices);
        assertTrue(Stage.idleUntil(() -> devices.getChildCount() > 0));
        devices.getChildAt(0).performClick();
        TextView state = screen.findViewById(R.id.tv_state);
        // contentEquals compares the CharSequence returned by getText directly with the expected
        // label.
        assertTrue(Stage.idleUntil(() -> "正在播放".contentEquals(state.getText())));
    }
}
