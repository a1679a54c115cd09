/*
 * Robolectric round trip through FloatActivity's overlay-permission request. request starts
 * FloatActivity from the application, and FloatActivity opens the system overlay-permission screen
 * for a result. When that result comes back, the callback hears granted or denied, and the
 * activity finishes. outcome runs one such round with the overlay permission set to a given answer
 * and returns what the callback recorded.
 */
package info.privenix.dididh.mvp.ui.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import info.privenix.dididh.mvp.ui.view.floatUtil.FloatActivity;
import info.privenix.dididh.mvp.ui.view.floatUtil.PermissionCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay-permission helper, called from outside its package as README offers it: a caller asks, the user answers in the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    private String outcome(boolean allowed) {
        StringBuilder heard = new StringBuilder();
        Application app = RuntimeEnvironment.getApplication();
        FloatActivity.request(app, new PermissionCallback() {
            @Override
            public void onGranted() {
                heard.append("granted");
            }

            @Override
            public void onDenied() {
                heard.append("denied");
            }
        });
        // The intent request started is taken from the application's shadow and used to build
        // FloatActivity, so any extras it carries reach the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        FloatActivity activity = Robolectric.buildActivity(FloatActivity.class, started).setup().get();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        // The answer comes from the shadowed Settings.canDrawOverlays, not from the result code:
        // both runs pass RESULT_CANCELED yet expect different callbacks.
        ShadowSettings.setCanDrawOverlays(allowed);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // Each call builds a fresh StringBuilder, so the string holds only what this request's
        // callback appended.
        return heard.toString();
    }

    @Test
    public void grantedAndDenied() {
        assertEquals("granted", outcome(true));
        assertEquals("denied", outcome(false));
    }
}
