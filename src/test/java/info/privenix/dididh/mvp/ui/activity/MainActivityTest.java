/*
 * Robolectric tests that build the activity class `a` with an explicit intent and drive its
 * navigation drawer by menu item id. They check which activity each entry launches, that the entry
 * with id 2 changes the title in place, and that tapping the user name opens LoginActivity.
 * Stage.serve runs once for the class, and the user is logged out before each test, so the
 * user-name tap reaches login.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.privenix.dididh.R;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.a;
import info.privenix.dididh.ati.d;
import info.privenix.dididh.ati.s;
import info.privenix.dididh.ati.sea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The main screen (`ati.a`, as the splash opens it): its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void loggedOut() {
        UserManager.logout().subscribe();
    }

    /**
     * Runs `a` through setup() (create, start, resume) and returns it typed as MainActivity, so
     * the test can reach navigationView, tv_title and tv_username.
     */
    private static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(a.class, new Intent(app, a.class)).setup().get();
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        MainActivity main = main();
        // Expected screens in drawer order: index i is menu id 3 + i, so these eight entries cover
        // ids 3 to 10, and ids 4 and 5 both lead to CollectionActivity.
        Class<?>[] screens = {sea.class, CollectionActivity.class, CollectionActivity.class,
                CommentManageActivity.class, TaskActivity.class, RecommendActivity.class, d.class, s.class};
        for (int i = 0; i < screens.length; i++) {
            // performIdentifierAction fires the item as a tap would; flag 0 asks for no extra
            // behaviour.
            main.navigationView.getMenu().performIdentifierAction(3 + i, 0);
            Activity screen = Stage.next(main);
            assertEquals(screens[i], screen.getClass());
            // The class name is the failure message, so a screen that finishes itself at once
            // shows which entry it was.
            assertFalse(screens[i].getName(), screen.isFinishing());
        }
        // Id 2 starts no screen; it only sets main's title, which must equal the user_contribution
        // string.
        main.navigationView.getMenu().performIdentifierAction(2, 0);
        assertEquals(main.getString(R.string.user_contribution), main.tv_title.getText().toString());
        main.tv_username.performClick();
        assertEquals(LoginActivity.class, Stage.next(main).getClass());
    }
}
