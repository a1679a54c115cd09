/*
 * Tests collecting and commenting on the play page `p`, opened for episode 2 of an anime under
 * SiteUrls.dilidiliUrl. Before each test the user is logged out and comments are set to show. A
 * guest's tap on collect must start LoginActivity. A logged-in user's collect, comment and
 * long-press delete are each checked against the server through UserApi.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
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

import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.p;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.CommentSettings;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collect and comments on the play page (ati.p), as the detail page's episode opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailCollectCommentTest {
    /**
     * Joined to dilidiliUrl both for the intent's animeLink and for the isCollect query, so both
     * refer to the same anime.
     */
    private static final String ANIME = "/anime/7/";

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void reset() {
        UserManager.logout().subscribe();
        // Comments are set to show before each test, since the second test reads the comment list
        // and posts to it.
        CommentSettings.setShowComment(true);
    }

    /**
     * UserApi from the app's repository manager, so server checks use the same client and base URL
     * as the app.
     */
    private static UserApi api() {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(UserApi.class);
    }

    private static p open() throws Exception {
        Intent intent = new Intent(ImageLoader.getContext(), p.class)
                .putExtra("title", "长安少年行").putExtra("cover", "").putExtra("animeLink", SiteUrls.dilidiliUrl + ANIME)
                .putExtra("link", SiteUrls.dilidiliUrl + "/watch/7-0-2.html");
        p page = Robolectric.buildActivity(p.class, intent).setup().get();
        View collect = page.findViewById(R.id.iv_collect);
        // open() returns only once the collect icon is visible, so taps land on a loaded page.
        assertTrue(Stage.idleUntil(() -> collect.getVisibility() == View.VISIBLE));
        return page;
    }

    @Test
    public void guestCollectOpensLogin() throws Exception {
        p page = open();
        page.findViewById(R.id.iv_collect).performClick();
        // peek does not consume the intent; getNextStartedActivity below then pops it.
        assertTrue(Stage.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectIconAndCommentReachTheServer() throws Exception {
        // A real login request; blockingFirst waits for the first answer.
        UserInfo user = api().login("demo@example.com", "demo123").blockingFirst();
        UserManager.setUser(user);
        p page = open();
        page.findViewById(R.id.iv_collect).performClick();
        // Polls the server's collect state for this anime's link until it turns true.
        assertTrue(Stage.idleUntil(() -> api().isCollect(user.getUid(), SiteUrls.dilidiliUrl + ANIME).blockingFirst().getCollect()));

        ((PlayDetailActivity) page).et_comment.setText("长安的夜景真美");
        page.findViewById(R.id.tv_send).performClick();
        // Polls the comment thread keyed "bbs-7" until the posted comment is stored.
        assertTrue(Stage.idleUntil(() -> !api().getComments(null, "bbs-7").blockingFirst().isEmpty()));
        List<Comment> kept = api().getComments(null, "bbs-7").blockingFirst();
        assertEquals("长安的夜景真美", kept.get(0).getContent());
        // The comment's uid is cast to int to compare with the user's.
        assertEquals(user.getUid(), (int) kept.get(0).getUid());

        PlayDetailActivity screen = (PlayDetailActivity) page;
        // The page's own list must also show the one comment.
        assertTrue(Stage.idleUntil(() -> screen.commentAdapter.getData().size() == 1));
        // Layout creates child views; the comment sits at child index 1.
        screen.recyclerView.layout(0, 0, 1080, 6000);
        screen.recyclerView.getChildAt(1).performLongClick(); // just posted: delete it
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog must remove the comment from the server's thread.
        assertTrue(Stage.idleUntil(() -> api().getComments(null, "bbs-7").blockingFirst().isEmpty()));
    }
}
