/*
 * Robolectric tests of the sp1 start screen. With storage permission granted, sp1 applies the
 * config that the server sends, including the default source, site URLs and search rules, and then
 * opens MainActivity and finishes. The rules it applies then decide the tabs of SearchActivity,
 * opened from the drawer. With the permission denied, the test feeds the refusal to sp1 and
 * expects a dialog whose close button finishes the screen.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.sp1;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash (`ati.sp1`, as the share gate opens it) to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    private static sp1 splash() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(sp1.class, new Intent(app, sp1.class)).setup().get();
    }

    @Test
    public void theServedConfigIsAppliedAndTheMainScreenOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These start from values the served config must overwrite: 0 and a placeholder host.
        // After the splash, the test checks for 2 and for the server's dmzjUrl.
        DataSource.defaultSource = 0;
        SiteUrls.dmzjUrl = "http://old.example/";
        sp1 splash = splash();
        // sp1 finishing is the sign that it has applied the config and moved on.
        assertTrue(Stage.idleUntil(splash::isFinishing));
        assertEquals(2, DataSource.defaultSource);
        assertEquals(Stage.server.siteUrl("dmzjUrl"), SiteUrls.dmzjUrl);
        assertTrue(Stage.next(splash) instanceof MainActivity);
    }

    @Test
    public void theServedSearchRulesAreTheSearchTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sp1 splash = splash();
        assertTrue(Stage.idleUntil(splash::isFinishing));
        MainActivity main = Stage.next(splash);
        // The drawer item with id 3 starts SearchActivity.
        main.navigationView.getMenu().performIdentifierAction(3, 0);
        SearchActivity search = Stage.next(main);
        // Eight tabs, one for each served rule, in the served order.
        assertEquals("嘀哩\n樱花\n风车\n新世界\n哔咪\n妮可\n花园\n百度云\n", Stage.texts(search.mTabSegment));

        // the 风车 rule's page comes from its fixed host, the keyword sent in GB2312
        search.searchView.setQuery("星", true);
        // Tab index 2 is the third tab, 风车. The test reuses SearchActivityTest's helpers to wait
        // for its list.
        assertEquals(Arrays.asList("星海旅人", "星际护卫队"), SearchActivityTest.titles(SearchActivityTest.tab(search, 2)));
    }

    @Test
    public void storageRefusedShowsTheDialogAndCloseFinishes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sp1 splash = splash();
        // Robolectric records the permission request but never answers it, so the test hands the
        // refusal to onRequestPermissionsResult with the recorded request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("关闭", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
    }
}
