/*
 * Robolectric tests of TaskActivity against the server's user API, reached through Retrofit. Each
 * test starts logged out, with the cookie and WeChat helpers set up as the main screen would set
 * them. inviter then registers a fresh user plus a second user who names it as inviter, and logs
 * the first one in. The tests tap task rows and wait for the points label or a message, and some
 * then check the stored score through the API. The ad test writes AD_HISTORY rows into the app
 * database to decide what each ad task offers.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.d;
import info.privenix.dididh.mvp.model.entity.AdStatus;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.util.CookieHelper;
import info.privenix.dididh.util.DateUtils;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.WxApiHelper;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void loggedOut() {
        // Unlike in SettingActivityTest, the logout is subscribed without blocking.
        UserManager.logout().subscribe();
        // done by the main screen, from whose drawer the task centre is opened
        CookieHelper.install();
        WxApiHelper.getInstance().register(ImageLoader.getContext());
    }

    /**
     * Obtains the same UserApi service the app uses, so the test can register, log in and read
     * scores directly.
     */
    private static UserApi api() {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class);
    }

    /** A new user with the 20 points of one invite, logged in. */
    private static UserInfo inviter() {
        // System.nanoTime makes the user name unique, so accounts created by earlier tests never
        // clash with this one.
        String name = "u" + System.nanoTime();
        UserInfo user = api().register(name, name + "@example.com", "pw", null).blockingFirst();
        // The second user registers with the first user's uid as the invite value. That single
        // invite is what gives the first user its 20 points.
        api().register(name + "b", name + "b@example.com", "pw", String.valueOf(user.getUid())).blockingFirst();
        // The session belongs to the logged-in user. The returned UserInfo is the one register
        // gave, used only for its uid.
        UserManager.setUser(api().login(name + "@example.com", "pw").blockingFirst());
        return user;
    }

    private static TaskActivity open() {
        return Robolectric.buildActivity(TaskActivity.class, new Intent(ImageLoader.getContext(), TaskActivity.class))
                .setup().get();
    }

    private static void tap(TaskActivity page, int id) {
        page.findViewById(id).performClick();
        // Runs the main looper so the effects of the tap are applied before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePointsAndLeadsToTheMembershipPage() throws Exception {
        inviter();
        TaskActivity page = open();
        assertTrue(Stage.idleUntil(() -> "20".equals(page.tv_score_all.getText().toString())));
        tap(page, R.id.rl_donate);
        assertTrue(Stage.next(page) instanceof d);
    }

    @Test
    public void sharingEarnsPointsOnceADay() throws Exception {
        inviter();
        TaskActivity page = open();
        assertTrue(Stage.idleUntil(() -> "20".equals(page.tv_score_all.getText().toString())));
        tap(page, R.id.rl_share);
        // One share adds 10 points, taking the label from 20 to 30.
        assertTrue(Stage.idleUntil(() -> "30".equals(page.tv_score_all.getText().toString())));
        tap(page, R.id.rl_share);
        // A second share on the same day shows the "done today" message, and the points stay at
        // 30.
        assertTrue(Stage.idleUntil(() -> Stage.texts(page.getWindow().getDecorView()).contains("今日已完成该任务")));
        assertEquals("30", page.tv_score_all.getText().toString());
    }

    /** After log-out the app holds no session: a guest's share earns the account nothing. */
    @Test
    public void aGuestSharesAsAGuestAfterLogOut() throws Exception {
        UserInfo user = inviter();
        UserManager.logout().subscribe();
        TaskActivity page = open();
        tap(page, R.id.rl_share);
        assertTrue(Stage.idleUntil(() -> Stage.texts(page.getWindow().getDecorView()).contains("请先登录!")));
        // The server still records 20 points for the user, so the guest's share credited nothing
        // to the account.
        assertEquals(20, api().getVip(user.getUid()).blockingFirst().getScore());
    }

    /** The server refuses an exchange with too few points, and one for membership even with enough. */
    @Test
    public void exchangeForMembershipIsRefused() throws Exception {
        UserInfo user = inviter();
        TaskActivity page = open();
        assertTrue(Stage.idleUntil(() -> "20".equals(page.tv_score_all.getText().toString())));
        // The rl_vip_3 exchange is refused for lack of points, and the total stays at 20.
        tap(page, R.id.rl_vip_3);
        assertTrue(Stage.idleUntil(() -> Stage.texts(page.getWindow().getDecorView()).contains("积分不足")));
        assertEquals("20", page.tv_score_all.getText().toString());
        tap(page, R.id.rl_vip_1);
        assertTrue(Stage.idleUntil(() -> Stage.texts(page.getWindow().getDecorView()).contains("暂不支持积分兑换会员")));
        // The rl_vip_1 refusal leaves no expiry on the server and the app not activated.
        assertNull(api().getVip(user.getUid()).blockingFirst().getExpire());
        assertFalse(UserManager.isActivated());
        assertEquals("20", page.tv_score_all.getText().toString());
    }

    /** As a guest: each ad task asks for an ad until today's AD_HISTORY row marks it done. */
    @Test
    public void adTasksAreOfferedOnceADay() throws Exception {
        ImageLoader.getDatabase().getAdHistoryDao().deleteAll();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // Yesterday's row has both flags set, yet the video task is still offered, because only a
        // row for today counts.
        ImageLoader.getDatabase().getAdHistoryDao().insert(
                new AdStatus(DateUtils.format(System.currentTimeMillis() - day), true, true));
        TaskActivity page = open();
        tap(page, R.id.rl_video_ad);
        assertEquals("暂无广告, 请稍后再试", ShadowToast.getTextOfLatestToast());

        // the video was watched earlier today
        ImageLoader.getDatabase().getAdHistoryDao().insert(
                new AdStatus(DateUtils.format(System.currentTimeMillis()), false, true));
        tap(page, R.id.rl_video_ad);
        assertEquals("今日已完成该任务", ShadowToast.getTextOfLatestToast());
        tap(page, R.id.rl_banner_ad);
        assertEquals("暂无广告, 请稍后再试", ShadowToast.getTextOfLatestToast());
        ImageLoader.getDatabase().getAdHistoryDao().deleteAll(); // a guest's player options stay locked for later tests
    }
}
