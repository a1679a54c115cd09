/*
 * Tests the collection screen in favourites and history modes, seeding the server with HTTP posts
 * through UserInfoActivityTest.post and checking the list through its CollectionAdapter.
 * UserManager.setUser with only a uid is enough for the screen to request that user's entries.
 * Entries come newest first, 10 to a page, and scrolling to the last row asks for the next page.
 * loggedOut runs before each test so a user set in one test is not carried into the next.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.p;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.adapter.CollectionAdapter;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites list of the collection screen, paged by the server's cursor. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void loggedOut() throws Exception {
        UserManager.logout().blockingSubscribe();
    }

    /** Collects a title for uid, as the detail screen's collect button does. */
    private static void collect(int uid, String title) throws Exception {
        // Titles are URL-encoded because they are Chinese; each url differs by title, so the
        // twelve entries stay distinct.
        assertEquals(200, UserInfoActivityTest.post("account/collect", "uid=" + uid + "&title=" + URLEncoder.encode(title, "UTF-8")
                + "&cover=&url=" + URLEncoder.encode(Stage.server.getBaseUrl() + "/t/" + title, "UTF-8")));
    }

    private static CollectionActivity open() {
        return Robolectric.buildActivity(CollectionActivity.class,
                new Intent(ImageLoader.getContext(), CollectionActivity.class)).setup().get();
    }

    @Test
    public void favouritesArePagedByCursorAndDeleted() throws Exception {
        int uid = Stage.server.uidOf("demo@example.com");
        // Twelve entries span two pages: 10 on the first and 2 on the second.
        for (int i = 1; i <= 12; i++) {
            collect(uid, "收藏" + i);
        }
        UserManager.setUser(ImageLoader.getGson().fromJson("{\"uid\":" + uid + "}", UserInfo.class));

        CollectionActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() == 10));
        // Newest first: "收藏12" heads the list and "收藏1" ends it at index 11.
        assertEquals("收藏12", adapter.getData().get(0).getTitle());
        // Scrolling to the last position brings the list end into view, which loads the second
        // page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() == 12));
        assertEquals("收藏1", adapter.getData().get(11).getTitle());

        list.scrollToPosition(0);
        // Runs the pending layout so position 0 is bound again; findViewHolderForAdapterPosition
        // returns null for an unbound position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del).performClick();
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() == 11));
        CollectionActivity again = open();
        CollectionAdapter adapter2 = (CollectionAdapter) ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(Stage.idleUntil(() -> adapter2.getData().size() == 10));
        // A new screen starts at "收藏11", which shows the delete reached the server: 11 left, 10 on
        // the first page.
        assertEquals("收藏11", adapter2.getData().get(0).getTitle());
    }

    /** Play history after playing two titles: newest first, paged by create time, a row opens its title, delete. */
    @Test
    public void historyOfPlayedTitles() throws Exception {
        // A fresh account, so its history holds only what this test writes, whatever other classes
        // do to the demo account.
        assertEquals(200, UserInfoActivityTest.post("account/register", "nickname=h&email=history@example.com&password=secret1"));
        int uid = Stage.server.uidOf("history@example.com");
        // Nine old entries plus the two played titles make 11, so the first page of 10 leaves only
        // the oldest for page two.
        for (int i = 1; i <= 9; i++) {
            assertEquals(200, UserInfoActivityTest.post("account/history", "uid=" + uid + "&title=old" + i
                    + "&cover=&url=old" + i + "&playTitle=&playUrl=old" + i));
        }
        UserManager.setUser(ImageLoader.getGson().fromJson("{\"uid\":" + uid + "}", UserInfo.class));
        PlayDetailActivityTest.onWifi(true);
        // Builds the activity class p for anime 1 on one host and anime 3 on another, then waits
        // until the server's history holds that anime link, since the history is written in the
        // background.
        for (int id : new int[]{1, 3}) {
            Robolectric.buildActivity(p.class, new Intent(ImageLoader.getContext(), p.class)
                    .putExtra("title", "T" + id).putExtra("cover", "").putExtra("animeLink", SiteUrls.dilidiliUrl + "/anime/" + id + "/")
                    .putExtra("link", (id == 3 ? SiteUrls.x4jdmUrl : SiteUrls.leoUrl) + "/play/" + id + "-0-1.html")).setup();
            assertTrue(Stage.idleUntil(() -> history(uid).contains("/anime/" + id + "/")));
        }

        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class, new Intent(ImageLoader.getContext(),
                CollectionActivity.class).putExtra("type", CollectionActivity.TYPE_HISTORY)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() == 10));
        // History is kept under the anime link rather than the episode link, and anime 3, played
        // last, comes first.
        assertEquals(SiteUrls.dilidiliUrl + "/anime/3/", adapter.getData().get(0).getUrl());
        String row = Stage.texts(list.getChildAt(0)); // the x4jdm page names no title: the row has the one passed to it
        assertTrue(row, row.startsWith("T3\n") && row.contains("观看到「第1集」话"));
        assertEquals(SiteUrls.dilidiliUrl + "/anime/1/", adapter.getData().get(1).getUrl());
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The second page brings the one oldest entry, 11 in all.
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() == 11));
        assertEquals("old1", adapter.getData().get(10).getTitle());

        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping the row content opens AnimeDetailActivity with the stored anime link as its
        // "link" extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnimeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SiteUrls.dilidiliUrl + "/anime/3/", opened.getStringExtra("link"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del).performClick();
        // Deleting the top row takes the count from 11 to 10, and the server's history no longer
        // names anime 3.
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() == 10));
        assertFalse(history(uid).contains("/anime/3/"));
    }

    private static String history(int uid) throws Exception {
        // Reads the raw response body; with the "\\A" delimiter Scanner returns the whole stream
        // as one token, which the callers search as plain text.
        try (InputStream in = new URL(SiteUrls.apiUrl + "account/history?uid=" + uid).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void loginIsRequired() throws Exception {
        CollectionActivity screen = open();
        // Logged out, the screen shows its login message and loads nothing into the adapter.
        assertTrue(Stage.idleUntil(() -> Stage.texts(screen.getWindow().getDecorView()).contains("请先登录!")));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
