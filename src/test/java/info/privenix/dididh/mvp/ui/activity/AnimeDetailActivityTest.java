/*
 * Tests the anime detail screen end to end by opening it from an Intent that carries a title and a
 * link, as open does, then reading its public fields (tv_title, qfl_episode, ll_comment,
 * recyclerView, commentAdapter) directly. reset runs before every test because login state,
 * comment settings and the ban list are static and would otherwise leak between tests. Server data
 * is shared by every test class, so each test works on its own anime id or posts its own comment
 * instead of depending on counts that other classes change. Clicks that follow a click wait a
 * frame through Stage.idleUntil so the click debounce releases.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.p;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.util.CookieHelper;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.AnimeBanList;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail jobs of the anime detail screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnimeDetailActivityTest {
    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void reset() {
        CookieHelper.install(); // as the main screen does at the start
        UserManager.logout().subscribe();
        // Restores the defaults: a test that turned comments off would otherwise hide ll_comment
        // in every test after it.
        CommentSettings.setShowComment(true);
        CommentSettings.setSnackbarFix(false);
        AnimeBanList.setBanList(null);
    }

    /**
     * Gets UserApi from the app's own repository manager, so the tests read and write the server
     * through the same client setup the screens use.
     */
    private static UserApi api() {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class);
    }

    /**
     * Calls the real login endpoint and stores the returned user, so the screens see a logged-in
     * user with a real uid.
     */
    private static UserInfo login() {
        UserInfo user = api().login("demo@example.com", "demo123").blockingFirst();
        UserManager.setUser(user);
        return user;
    }

    /** Opens the detail of link as the browse and search routers do, and waits for its details. */
    private static AnimeDetailActivity open(String link) throws Exception {
        // The title extra is "?": the title checked in eachLinkTakesTheParserOfItsSite comes from
        // the loaded page, not from this extra.
        Intent intent = new Intent(ImageLoader.getContext(), AnimeDetailActivity.class)
                .putExtra("title", "?").putExtra("link", link);
        AnimeDetailActivity a = Robolectric.buildActivity(AnimeDetailActivity.class, intent).setup().get();
        // anime is set only once the details have been parsed; returning earlier would leave the
        // tests reading empty views.
        assertTrue(Stage.idleUntil(() -> a.anime != null));
        return a;
    }

    private static String shown(AnimeDetailActivity a) {
        // RecyclerView binds no item views until it is measured and laid out; the 1080 by 6000
        // size is tall enough for the header and several comments, whose text Stage.texts then
        // gathers from the whole window.
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        a.recyclerView.layout(0, 0, 1080, 6000);
        return Stage.texts(a.getWindow().getDecorView());
    }

    private static String anime(int id) {
        // For example, anime(1) gives dilidiliUrl + "/anime/1/".
        return SiteUrls.dilidiliUrl + "/anime/" + id + "/";
    }

    @Test
    public void detailShowsTheAnimeAndAnEpisodeOpensThePlayPage() throws Exception {
        AnimeDetailActivity a = open(anime(1));
        String texts = shown(a);
        // Stage.texts puts each view's text on its own line, so this checks that title, area, year
        // and genre are shown one after another.
        assertTrue(texts, texts.contains("星海旅人\n地区: 日本\n年代: 2020\n类型: 科幻 冒险"));
        assertTrue(texts, texts.contains("少年驾驶旧飞船穿过星海，寻找失踪的父亲。"));
        assertEquals(8, a.qfl_episode.getChildCount());

        // The started intent carries both the episode page link and the detail link, so the
        // activity class p can get back to the anime.
        a.qfl_episode.getChildAt(1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(p.class.getName(), play.getComponent().getClassName());
        assertEquals(SiteUrls.dilidiliUrl + "/watch/1-0-2.html", play.getStringExtra("link"));
        assertEquals(anime(1), play.getStringExtra("animeLink"));
    }

    /** Each site's link goes to the parser of its page shape; any other link to the API. */
    @Test
    public void eachLinkTakesTheParserOfItsSite() throws Exception {
        // Each row holds the link, the expected title and the expected last episode label; a host
        // given the wrong parser would show a wrong title or episode count.
        String[][] cases = {
                {SiteUrls.nicotvUrl + "/video/detail/6.html", "山海奇谭", "第8集"},
                {SiteUrls.dmzjUrl + "/info/2.html", "樱花坂的夏天", "第6集"},
                {SiteUrls.x4jdmUrl + "/show/3.html", "铁拳少年", "第10集"},
                {SiteUrls.imomoeUrl + "/view/4.html", "魔法学徒莉娜", "第7集"},
                {SiteUrls.rijuTvUrl + "/detail/5.html", "笑闹便利店", "第9集"},
        };
        for (String[] c : cases) {
            AnimeDetailActivity a = open(c[0]);
            assertEquals(c[0], c[1], a.tv_title.getText().toString());
            // The last child of qfl_episode is the last episode, so this checks the count as well
            // as the label.
            String last = ((android.widget.TextView) a.qfl_episode.getChildAt(a.qfl_episode.getChildCount() - 1)).getText().toString();
            assertEquals(c[0], c[2], last);
        }
    }

    @Test
    public void aBannedTitleHidesItsCommentsExceptForUid10000() throws Exception {
        // The ban entry is only part of the title, so a ban entry does not have to equal the whole
        // title to match.
        AnimeBanList.setBanList(Collections.singletonList("星海"));
        AnimeDetailActivity guest = open(anime(1));
        assertTrue(guest.anime.isBan());
        assertEquals(View.GONE, guest.ll_comment.getVisibility());

        // A user built from nothing but uid 10000, with no login call: the uid alone lifts the
        // ban.
        UserManager.setUser(ImageLoader.getGson().fromJson("{\"uid\":10000}", UserInfo.class));
        AnimeDetailActivity admin = open(anime(1));
        assertFalse(admin.anime.isBan());
        assertEquals(View.VISIBLE, admin.ll_comment.getVisibility());
        assertTrue(Stage.idleUntil(() -> !admin.commentAdapter.getData().isEmpty()));
        // Checked after the admin's comments have arrived, so the banned screen has had time to
        // load comments and still shows none.
        assertTrue(guest.commentAdapter.getData().isEmpty()); // the banned page asked for none
    }

    @Test
    public void collectAndCommentNeedLogin() throws Exception {
        AnimeDetailActivity a = open(anime(2));
        // Logged out, both the collect click and the send click start LoginActivity instead of
        // acting.
        a.tv_collect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.et_comment.setText("路过");
        a.findViewById(R.id.tv_send).performClick();
        Stage.idleUntil(() -> true); // the click debounce lets go on the next frame
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The server still has no comments for anime 2, so the send did not post anything.
        assertTrue(api().getComments(anime(2), "bbs-2").blockingFirst().isEmpty());
    }

    @Test
    public void collectIsKeptAndReadBackOnResume() throws Exception {
        UserInfo user = login();
        AnimeDetailActivity a = open(anime(3));
        // Collect state is fetched after the details load; clicking before "收藏" shows would toggle
        // from an unknown state.
        assertTrue(Stage.idleUntil(() -> "收藏".contentEquals(a.tv_collect.getText())));
        a.tv_collect.performClick();
        assertTrue(Stage.idleUntil(() -> "已收藏".contentEquals(a.tv_collect.getText())));

        // A new screen reads the state back from the server, which shows the collect was stored
        // and not just drawn.
        AnimeDetailActivity again = open(anime(3));
        assertTrue(Stage.idleUntil(() -> "已收藏".contentEquals(again.tv_collect.getText())));
        again.tv_collect.performClick();
        assertTrue(Stage.idleUntil(() -> "收藏".contentEquals(again.tv_collect.getText())));
        assertFalse(api().isCollect(user.getUid(), anime(3)).blockingFirst().getCollect());
    }

    @Test
    public void commentsArePostedRepliedDeletedAndHiddenBySetting() throws Exception {
        login();
        AnimeDetailActivity a = open(anime(1));
        // Waits for the seed comment of anime 1 so the comment list has loaded before sending.
        assertTrue(Stage.idleUntil(() -> shown(a).contains("画面太好看了，期待下一集！")));

        a.findViewById(R.id.tv_send).performClick(); // empty: refused at once, nothing is sent
        shadowOf(Looper.getMainLooper()).idle(); // shows what is posted now, before any answer could land
        // With the snackbar setting off, the prompt is drawn inside the window, where Stage.texts
        // finds it.
        assertTrue(shown(a).contains("请输入评论内容!"));
        Stage.idleUntil(() -> true); // the click debounce lets go on the next frame
        a.et_comment.setText("第二集好燃");
        a.findViewById(R.id.tv_send).performClick();
        // Two rows: the new comment above the seed, as the server also returns them newest first.
        assertTrue(Stage.idleUntil(() -> a.commentAdapter.getData().size() == 2));
        List<Comment> kept = api().getComments(anime(1), "bbs-1").blockingFirst();
        assertEquals(2, kept.size());
        assertEquals("第二集好燃", kept.get(0).getContent());

        Stage.idleUntil(() -> true);
        // Lays the list out again so the new rows are bound: child 0 is the header, child 1 the
        // new comment and child 2 the seed.
        shown(a);
        a.recyclerView.getChildAt(2).performClick(); // the seed comment: a reply to it
        a.et_comment.setText("同感");
        a.findViewById(R.id.tv_send).performClick();
        assertTrue(Stage.idleUntil(() -> a.commentAdapter.getData().size() == 3));
        // A reply is rendered with the replied-to user's nickname in front of its content.
        assertTrue(Stage.idleUntil(() -> shown(a).contains("回复 @演示用户 : 同感\n")));
        // Position 1 now holds the reply, the newest comment; on one's own comment a long press
        // offers delete, and the positive button confirms it.
        a.recyclerView.getChildAt(1).performLongClick(); // one's own, just posted: delete it
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> a.commentAdapter.getData().size() == 2));
        // The server count drops back to two, so the delete reached the server and not just the
        // adapter.
        assertEquals(2, api().getComments(anime(1), "bbs-1").blockingFirst().size());

        CommentSettings.setShowComment(false);
        // With comments turned off, a new screen hides the comment area and never loads comments
        // into its adapter.
        AnimeDetailActivity off = open(anime(1));
        assertEquals(View.GONE, off.ll_comment.getVisibility());
        assertTrue(off.commentAdapter.getData().isEmpty());
    }

    /** With the comment prompt fix on, the detail and play pages' prompts are toasts. */
    @Test
    public void theFixShowsPromptsAsToasts() throws Exception {
        login();
        // Turns on the snackbar setting before the screen is built.
        CommentSettings.setSnackbarFix(true);
        AnimeDetailActivity a = open(anime(1));
        a.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        // The prompt appears only as a toast, not inside the window.
        assertFalse(shown(a).contains("请输入评论内容!"));
        ShadowToast.reset();
        Stage.idleUntil(() -> true);
        a.qfl_episode.getChildAt(0).performClick();
        // Stage.next returns the activity started by the episode click.
        PlayDetailActivity play = Stage.next(a);
        // The collect icon becoming visible shows the play page has loaded before its send is
        // tapped.
        assertTrue(Stage.idleUntil(() -> play.findViewById(R.id.iv_collect).getVisibility() == View.VISIBLE));
        play.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        Stage.idleUntil(() -> true); // the click debounce lets go on the next frame
    }

    /** A title's shop item shows among its comments with its coupon; it is neither replied to nor deleted. */
    @Test
    public void theShopItemShowsAmongTheCommentsAndIsNoComment() throws Exception {
        login();
        AnimeDetailActivity a = open(anime(5));
        // The shop item sits between comments with its title, text, coupon and price on
        // consecutive lines.
        assertTrue(Stage.idleUntil(() -> shown(a).contains("店长太搞笑了，每集都笑出声。\n"
                + "笑闹便利店 店长同款围裙\n动画周边，限量发售\n粉丝优惠 10 元   券后\uffe539\n")));
        View ad = a.recyclerView.getChildAt(2); // the header, the newest comment, then the shop item
        ad.performClick();
        // A tap leaves the default hint, so no reply target was set.
        assertEquals("说点什么吧", a.et_comment.getHint().toString());
        ad.performLongClick();
        // A long press opens no dialog, so the shop item offers neither delete nor report.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCommentFoldsAtFiveReports() throws Exception {
        // Posts as the demo user, then logs out so the screen's viewer is not the author and a
        // long press offers report instead of delete.
        api().postComment(login().getUid(), anime(6), "举报我吧", null, null, true, "?").blockingFirst();
        UserManager.logout().subscribe();
        long id = 0; // a comment of its own: the server is shared by every test class
        for (Comment c : api().getComments(anime(6), "bbs-6").blockingFirst()) {
            if ("举报我吧".equals(c.getContent())) id = c.getId();
        }
        // Four reports through the API leave the comment shown; the fifth, made through the
        // screen, crosses the limit.
        for (int i = 0; i < 4; i++) api().reportComment(id).blockingFirst();
        AnimeDetailActivity four = open(anime(6));
        assertTrue(Stage.idleUntil(() -> shown(four).contains("举报我吧")));
        four.recyclerView.getChildAt(1).performLongClick(); // someone else's: the fifth report
        MaterialDialog report = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("举报", report.getActionButton(DialogAction.POSITIVE).getText().toString());
        report.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> shown(four).contains("举报成功!")));
        // A new screen loads the comments again and shows the folded notice in place of the
        // content.
        AnimeDetailActivity five = open(anime(6));
        assertTrue(Stage.idleUntil(() -> shown(five).contains("该评论受到举报, 已被折叠!")));
        assertFalse(shown(five).contains("举报我吧"));
    }
}
