/*
 * Tests the comment management screen, whose tabs are fragments in screen.fragments: tab 1 lists
 * the logged-in user's own comments and tab 2 the replies to them. Setup registers a second user,
 * posts that user's reply to the demo user through the comment endpoint, then logs in as the demo
 * user. Deletes go through a long press and the dialog's positive button, and each assertion
 * compares the tab's rendered text before and after.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.util.CookieHelper;
import info.privenix.dididh.util.ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My comments and messages: one user's comment replied to by another, and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class CommentManageActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
        // the main screen installs it at its start, before the drawer can open the login
        CookieHelper.install();
    }

    /**
     * Reads the text of one tab's list; the tab's fragment view must already exist, which holds
     * once the screen has been set up at that tab.
     */
    private static String texts(CommentManageActivity screen, int tab) {
        return Stage.texts(screen.fragments.get(tab).getView().findViewById(R.id.recyclerView));
    }

    /**
     * The "current" extra picks the tab the screen opens on.
     */
    private static CommentManageActivity open(int current) {
        return Robolectric.buildActivity(CommentManageActivity.class,
                new Intent(ImageLoader.getContext(), CommentManageActivity.class).putExtra("current", current))
                .setup().get();
    }

    @Test
    public void repliesAreMessagesAndOwnCommentsAreDeleted() throws Exception {
        int a = Stage.server.uidOf("demo@example.com");
        assertEquals(200, UserInfoActivityTest.post("account/register", "nickname=" + URLEncoder.encode("小红", "UTF-8")
                + "&email=red@example.com&password=secret1"));
        // replyUid makes this a reply to the demo user, so it shows in the demo user's messages
        // tab but not among their own comments.
        assertEquals(200, UserInfoActivityTest.post("comment", "uid=" + Stage.server.uidOf("red@example.com") + "&replyUid=" + a + "&isDetail=true"
                + "&link=" + URLEncoder.encode(Stage.server.getBaseUrl() + "/x", "UTF-8")
                + "&content=" + URLEncoder.encode("同意楼上", "UTF-8")));

        UserInfoActivityTest.logIn("demo@example.com", "demo123");

        CommentManageActivity messages = open(2);
        assertTrue(Stage.idleUntil(() -> texts(messages, 2).contains("同意楼上")));

        CommentManageActivity mine = open(1);
        assertTrue(Stage.idleUntil(() -> texts(mine, 1).contains("山海经的设定很有意思。")));
        assertFalse(texts(mine, 1).contains("同意楼上"));
        RecyclerView list = mine.fragments.get(1).getView().findViewById(R.id.recyclerView);
        String first = texts(mine, 1);
        // A long press on the first row opens the delete dialog; idling shows it before the
        // positive button is clicked.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> !texts(mine, 1).equals(first)));

        // the second delete below takes this newest comment, not a seed one other classes read
        assertEquals(200, UserInfoActivityTest.post("comment", "uid=" + a + "&isDetail=true"
                + "&link=" + URLEncoder.encode(Stage.server.getBaseUrl() + "/x", "UTF-8")
                + "&content=" + URLEncoder.encode("再看一遍", "UTF-8")));
        CommentManageActivity again = open(1);
        // A new screen shows the remaining comments, without the one deleted above.
        assertTrue(Stage.idleUntil(() -> texts(again, 1).contains("画面太好看了，期待下一集！")));
        assertFalse(texts(again, 1).contains("山海经的设定很有意思。"));

        // a pull to refresh that lands while the delete is asked: the deleted row still goes
        String second = texts(again, 1);
        RecyclerView rows = again.fragments.get(1).getView().findViewById(R.id.recyclerView);
        // Keeps the adapter's current list object, so the wait below can tell when a refresh has
        // replaced it.
        List<?> shown = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Reads SwipeRefreshLayout's private listener field by reflection and calls onRefresh
        // directly, standing in for a pull gesture; the tab's root view must be the
        // SwipeRefreshLayout for this to work.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(again.fragments.get(1).getView())).onRefresh();
        // Compares by identity: the refresh has landed once the adapter holds a different list,
        // and only then is the delete confirmed.
        assertTrue(Stage.idleUntil(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData() != shown));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The row picked before the refresh is still deleted once the list object has been
        // replaced.
        assertTrue(Stage.idleUntil(() -> !texts(again, 1).equals(second)));
    }
}
