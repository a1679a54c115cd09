/*
 * Tests the page built from class d, which the tests hold as a DonateActivity, for a guest and for
 * a logged-in user with and without membership. guest runs before every test to log out and clear
 * the demo account's membership on the server. login fetches the account through UserApi.getVip,
 * so membership set on the server only takes effect at the next login call. The help row sends a
 * guest to LoginActivity and starts a URL view for a user, with the URL chosen by membership.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.d;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.settings.AppConfigSettings;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The membership page (ati.d), where every membership redirect of IntentHelper ends. */
@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {
    /**
     * The account used for every login and every membership change in this class.
     */
    private static final String EMAIL = "demo@example.com";

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void guest() {
        UserManager.logout().subscribe();
        Stage.server.setMember(EMAIL, null);
    }

    /** The page as IntentHelper.startDonate opens it. */
    private static DonateActivity open() {
        // The assignment to DonateActivity needs class d to be of that type.
        return Robolectric.buildActivity(d.class, new Intent(ImageLoader.getContext(), d.class)).setup().get();
    }

    /** Taps "查看开通方式" and lets the click listeners be enabled again. */
    private static void tapHelp(DonateActivity page) {
        page.findViewById(R.id.ll_google).performClick();
        // Idling runs the queued work that enables the click listeners again, so a later tap in
        // the same test is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login() {
        UserManager.setUser(ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class)
                .getVip(Stage.server.uidOf(EMAIL)).blockingFirst());
    }

    @Test
    public void guestReadsHowToJoinCopiesTheWechatIdAndIsSentToLogin() throws Exception {
        DonateActivity page = open();
        String texts = Stage.texts(page.getWindow().getDecorView());
        assertTrue(texts, texts.contains("demo_wechat_id") && texts.contains(AppConfigSettings.getPublicAccountName()));

        Spanned remind = (Spanned) page.tv_remind.getText();
        // The reminder text carries touchable spans; the first one covers exactly the WeChat id.
        QMUITouchableSpan wechat = remind.getSpans(0, remind.length(), QMUITouchableSpan.class)[0];
        assertEquals("demo_wechat_id", remind.subSequence(remind.getSpanStart(wechat), remind.getSpanEnd(wechat)).toString());
        // Calls the span's click directly, as a tap on that text does, and reads the result back
        // through IntentHelper's clipboard helper.
        wechat.onSpanClick(page.tv_remind);
        assertEquals("demo_wechat_id", IntentHelper.getClipboardText());

        tapHelp(page);
        assertTrue(Stage.next(page) instanceof LoginActivity);
    }

    @Test
    public void helpUrlFollowsVipState() {
        login();
        DonateActivity page = open();
        // A user without membership does not see the "other ways" line.
        assertFalse(Stage.texts(page.getWindow().getDecorView()).contains("点击查看其他方式"));
        tapHelp(page);
        // The URL view is started from the application context, so it is read from the
        // application's shadow, not the page's.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.jianshu.com/p/bda435347d20", view.getDataString());

        // Membership is changed on the server and then fetched again, because the user stored by
        // the earlier login still has none.
        Stage.server.setMember(EMAIL, "2099-12-31");
        login();
        // A new page is opened to read the text built for the member state.
        page = open();
        assertTrue(Stage.texts(page.getWindow().getDecorView()).contains("点击查看其他方式"));
        tapHelp(page);
        view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.jianshu.com/p/a924487fdaab", view.getDataString());
    }
}
