/*
 * Robolectric tests of s, the screen built from an intent naming that class. Before each test, the
 * user is logged out and every theme, logo, player, Wi-Fi warning and comment setting is put back
 * to a known value. After each test, the server's member record and release are restored, because
 * tests change both. The helpers click and then run the main looper, or pick a row from the last
 * MaterialDialog after giving its list a layout. Settings are checked through their static getters
 * and by opening a second screen, which shows whether a choice persisted.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.a;
import info.privenix.dididh.ati.d;
import info.privenix.dididh.ati.s;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.DataSource;
import info.privenix.dididh.util.settings.LogoSettings;
import info.privenix.dididh.util.settings.PlayerSettings;
import info.privenix.dididh.util.settings.ThemeSettings;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.settings.WifiWarnSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the settings screen (ati.s, opened from the drawer), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Seeded account that logInAsMember signs in with and that unpublish clears the membership of.
     */
    private static final String DEMO = "demo@example.com";

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void reset() throws Exception {
        // blockingSubscribe waits for the logout to finish, so no session is left when the test
        // starts.
        UserManager.logout().blockingSubscribe();
        ThemeSettings.setTheme(0);
        LogoSettings.setLogo(0);
        PlayerSettings.setPlayDefault(0);
        PlayerSettings.setAutoPlay(true);
        PlayerSettings.setRotate(true);
        WifiWarnSettings.setWifiWarn(true);
        CommentSettings.setShowComment(true);
        CommentSettings.setSnackbarFix(false);
    }

    @After
    public void unpublish() {
        // Clears the membership granted by logInAsMember, so later tests start as non-members.
        Stage.server.setMember(DEMO, null);
        // Puts back release 1104, "4.4", not forced. The update test raises it to 1105.
        Stage.server.setRelease(1104, "4.4", false);
    }

    private static s open() {
        return Robolectric.buildActivity(s.class, new Intent(ImageLoader.getContext(), s.class)).setup().get();
    }

    /** Clicks as a user does: butterknife takes one click a frame. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded user in on the login screen, as a member until 2099. */
    private static void logInAsMember() throws Exception {
        // The server must mark the account as a member before the login, so that the session the
        // app receives is a member's.
        Stage.server.setMember(DEMO, "2099-12-31");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(ImageLoader.getContext(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(DEMO);
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        click(login.findViewById(R.id.tv_login));
        // The login screen finishing after the tap is taken as a successful login.
        assertTrue(Stage.idleUntil(login::isFinishing));
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the item at position in the list of the dialog shown last. */
    private static void pick(int position) {
        RecyclerView list = dialog().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // A dialog list under Robolectric binds no rows until it is measured and laid out. Without
        // this pass, the view holder lookup in pick would return null.
        list.layout(0, 0, 360, 2000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String text(s screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void themeAndIconSendNonMembersToActivation() throws Exception {
        s screen = open();
        // For a non-member, both the theme row and the icon row start d and leave no dialog
        // showing.
        for (int row : new int[]{R.id.rl_theme, R.id.rl_logo}) {
            click(screen.findViewById(row));
            assertEquals(d.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void memberSwitchesTheThemeAndTheScreensFollow() throws Exception {
        logInAsMember();
        MainActivity main = Robolectric.buildActivity(a.class,
                new Intent(ImageLoader.getContext(), a.class)).setup().get();
        // The drawer menu item with id 10 starts s from the main screen, which Stage.next then
        // returns.
        main.navigationView.getMenu().performIdentifierAction(10, 0);
        s screen = Stage.next(main);
        click(screen.findViewById(R.id.rl_theme));
        // The theme dialog lists 10 themes. Picking position 3 stores theme 3 and updates the
        // color label.
        assertEquals(10, dialog().getRecyclerView().getAdapter().getItemCount());
        pick(3);
        assertEquals(3, ThemeSettings.getTheme());
        assertEquals("姨妈红", text(screen, R.id.tv_color));
        // The main screen, opened before the choice, already shows the red toolbar, so screens
        // that are already open follow the change.
        assertEquals(ColorUtil.getColor(R.color.colorToolbar_red),
                ((ColorDrawable) main.toolbar.getBackground()).getColor());
        // a screen opened after it takes the theme too
        assertEquals(ColorUtil.getColor(R.color.colorToolbar_red),
                ((ColorDrawable) open().findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void memberSwitchesTheLauncherIcon() throws Exception {
        logInAsMember();
        s screen = open();
        click(screen.findViewById(R.id.rl_logo));
        pick(1);
        PackageManager pm = screen.getPackageManager();
        // Picking logo 1 disables one launcher component and enables the sp2 component, and the
        // choice is stored as 1.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(screen, "com.miletor.Launcher")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(screen, "info.privenix.dididh.ati.sp2")));
        assertEquals(1, LogoSettings.getLogo());
    }

    @Test
    public void sourceRowKeepsTheFourthBehindActivation() throws Exception {
        // The test starts from the default source, which reads back as 2 here.
        DataSource.setDataSource(DataSource.defaultSource);
        s screen = open();
        click(screen.findViewById(R.id.fl_switch_source));
        // Position 3 is refused for a non-member: a toast appears, d starts, and the source stays
        // 2.
        pick(3);
        assertEquals("抱歉, 该源目前需激活后使用!", ShadowToast.getTextOfLatestToast());
        assertEquals(d.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, DataSource.getDataSource());
        click(screen.findViewById(R.id.fl_switch_source));
        // Position 4 is allowed, so the source becomes 4 and the row label and toast change with
        // it.
        pick(4);
        assertEquals(4, DataSource.getDataSource());
        assertEquals("源五 (日漫接口)", text(screen, R.id.tv_source));
        assertEquals("切换成功, 点击首页标题可快速切换!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sourceRowStaysOnItsSourceWithoutNetwork() throws Exception {
        DataSource.setDataSource(DataSource.defaultSource);
        ConnectivityManager connectivity = (ConnectivityManager)
                ImageLoader.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported, so even position 0 is refused with a toast and the source
        // stays 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        s screen = open();
        click(screen.findViewById(R.id.fl_switch_source));
        pick(0);
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DataSource.getDataSource());
    }

    @Test
    public void playbackChoicesAreKept() throws Exception {
        s screen = open();
        click(screen.findViewById(R.id.rl_play_default));
        pick(2);
        // reset turned auto play, the Wi-Fi warning and rotation on, so one click on each row
        // turns it off.
        for (int row : new int[]{R.id.rl_auto_play, R.id.rl_wifi_warn, R.id.rl_rotate}) {
            click(screen.findViewById(row));
        }
        // A fresh screen reads the stored values, so unchecked boxes show that the toggles were
        // saved, not just drawn.
        s again = open();
        assertEquals("原生播放器播放", text(again, R.id.tv_play_detail));
        for (int box : new int[]{R.id.cb_auto_play, R.id.cb_wifi_warn, R.id.cb_rotate}) {
            assertFalse(((CheckBox) again.findViewById(box)).isChecked());
        }
        assertEquals(2, PlayerSettings.getPlayDefault());
    }

    @Test
    public void commentRowsAreKeptAndTheFixIsExplained() throws Exception {
        s screen = open();
        // reset turned comments on, so one click turns them off.
        click(screen.findViewById(R.id.rl_comment));
        assertFalse(CommentSettings.isShowComment());
        // This row shows the fix_snackbar explanation and also turns its option on, so a new
        // screen shows the box checked.
        click(screen.findViewById(R.id.rl_nackbar));
        assertTrue(dialog().isShowing());
        assertEquals(screen.getString(R.string.fix_snackbar), dialog().getContentView().getText().toString());
        assertTrue(((CheckBox) open().findViewById(R.id.cb_snackbar)).isChecked());
    }

    @Test
    public void imageCacheIsShownAndCleared() throws Exception {
        com.bumptech.glide.Glide.tearDown(); // Glide is a static: the one of an earlier test's app
        File dir = ImageLoader.getDiskCacheDir();
        dir.mkdirs();
        // The test writes 4096 bytes, and 4096 / 1024 gives the "4.00KB" label. After clearing,
        // the label reads "0.0B".
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.0"))) {
            out.write(new byte[4096]);
        }
        s screen = open();
        assertTrue(Stage.idleUntil(() -> "4.00KB".equals(text(screen, R.id.tv_cache))));
        click(screen.findViewById(R.id.fl_clear));
        assertTrue(Stage.idleUntil(() -> "0.0B".equals(text(screen, R.id.tv_cache))));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        s screen = open();
        click(screen.findViewById(R.id.fl_check_update));
        // With release 1104 served, the check only shows the "already latest" toast.
        assertTrue(Stage.idleUntil(() -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast())));
        // Raising the served release to 1105 makes the check offer v4.5 in a dialog the user can
        // cancel.
        Stage.server.setRelease(1105, "4.5", false);
        click(screen.findViewById(R.id.fl_check_update));
        assertTrue(Stage.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        assertEquals("有更新 v4.5", dialog().getTitleView().getText().toString());
        assertTrue(shadowOf(dialog()).isCancelable());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The positive button opens the server's /dilidili/ page with ACTION_VIEW.
        assertEquals(Stage.server.getBaseUrl() + "/dilidili/", browser.getDataString());

        // a forced update cannot be cancelled
        Stage.server.setRelease(1105, "4.5", true);
        // The old dialog is kept so the test can wait for a new one, since the earlier one is
        // still the latest.
        MaterialDialog offered = dialog();
        click(screen.findViewById(R.id.fl_check_update));
        assertTrue(Stage.idleUntil(() -> dialog() != offered));
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    @Test
    public void feedbackWritesAMail() throws Exception {
        s screen = open();
        click(screen.findViewById(R.id.fl_feedback));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The click starts a chooser, and the mail intent travels inside it as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("嘀嘀动画问题反馈 v4.4", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("请在这里详细描述您遇到的问题，帮助我更快速的解决它", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
