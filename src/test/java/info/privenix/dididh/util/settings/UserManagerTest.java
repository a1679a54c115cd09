/*
 * Checks UserManager's activation and its ad decision, using users parsed from JSON with the app's
 * Gson. logout runs before every test, so each test starts with no user. setUser then installs a
 * user whose expire date drives both checks. showAd feeds shouldShowAd a lifecycle already at
 * RESUME and waits for its first answer.
 */
package info.privenix.dididh.util.settings;

import com.jess.arms.integration.lifecycle.ActivityLifecycleable;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.ImageLoader;
import io.reactivex.subjects.BehaviorSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void loggedOut() {
        UserManager.logout().subscribe();
    }

    private static UserInfo user(int uid, String expire) {
        // Only uid and expire come from the JSON; every other UserInfo field is left as Gson
        // leaves an absent field.
        return ImageLoader.getGson().fromJson("{\"uid\":" + uid + ",\"expire\":\"" + expire + "\"}", UserInfo.class);
    }

    private static Boolean showAd() throws Exception {
        BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.createDefault(ActivityEvent.RESUME);
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The lambda implements ActivityLifecycleable by returning the BehaviorSubject, which
        // replays RESUME to each subscriber.
        UserManager.shouldShowAd((ActivityLifecycleable) () -> lifecycle).subscribe(result::set);
        // The answer may arrive asynchronously, so the test waits until result is set; if it never
        // is, the assertion fails.
        assertTrue(Stage.idleUntil(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void activatedOnlyWhileExpiryIsAhead() {
        assertFalse(UserManager.isActivated());
        UserManager.setUser(user(7, "2000-01-01"));
        assertFalse(UserManager.isActivated());
        UserManager.setUser(user(7, "2999-01-01"));
        assertTrue(UserManager.isActivated());
    }

    @Test
    public void adsFollowConfigUnlessExpiryReaches2099() throws Exception {
        AppConfigSettings.setAd(true);
        assertTrue(showAd());
        // With ads on in the config, a user expiring 2098-12-31 still sees ads, one expiring
        // 2099-01-01 does not, and with ads off even the 2098 user sees none.
        UserManager.setUser(user(7, "2098-12-31"));
        assertTrue(showAd());
        UserManager.setUser(user(7, "2099-01-01"));
        assertFalse(showAd());

        AppConfigSettings.setAd(false);
        UserManager.setUser(user(7, "2098-12-31"));
        assertFalse(showAd());
    }
}
