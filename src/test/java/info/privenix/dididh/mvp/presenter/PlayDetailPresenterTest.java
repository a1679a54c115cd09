/*
 * Exercises the resume position the play detail screen keeps in PLAY_HISTORY, on a real activity
 * whose player is run until prepared. Pausing the screen saves the position and total for the
 * link; reopening it resumes from there. Pausing near the end removes the row. The second test
 * reopens the database from the previous schema version and checks that saving still works after
 * the upgrade.
 */
package info.privenix.dididh.mvp.presenter;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.db.DaoMaster;
import info.privenix.dididh.db.PlayHistoryDao;
import info.privenix.dididh.mvp.model.entity.PlayHistory;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.activity.PlayDetailActivity;
import info.privenix.dididh.mvp.ui.view.DiVideoPlayer;
import info.privenix.dididh.util.ImageLoader;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The resume position kept in PLAY_HISTORY by the play detail screen's presenter. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailPresenterTest {
    /**
     * 24 minutes in milliseconds, 1,440,000, the total length the saved row is expected to hold.
     */
    private static final long LENGTH = 24 * 60 * 1000L;

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /** Opens the episode page and lets it play; returns the screen's player. */
    private static DiVideoPlayer play(ActivityController<PlayDetailActivity> screen) throws Exception {
        DiVideoPlayer player = screen.setup().get().findViewById(R.id.video_player);
        // Fails if the player is not prepared within Stage.idleUntil's 10 s.
        assertTrue(Stage.idleUntil(() -> player.getPrepared()));
        return player;
    }

    private static ActivityController<PlayDetailActivity> open(String link) {
        // Set before the activity is built, so the screen sees it from its creation on.
        info.privenix.dididh.mvp.ui.activity.PlayDetailActivityTest.onWifi(true);
        Intent intent = new Intent(ImageLoader.getContext(), PlayDetailActivity.class)
                .putExtra("title", "星海旅人").putExtra("link", link);
        return Robolectric.buildActivity(PlayDetailActivity.class, intent);
    }

    @Test
    public void positionIsSavedRestoredAndDroppedNearTheEnd() throws Exception {
        PlayHistoryDao dao = ImageLoader.getDatabase().playHistoryDao();
        String link = SiteUrls.nicotvUrl + "/video/play/1-0-2.html";

        ActivityController<PlayDetailActivity> first = open(link);
        // 600,000 ms is ten minutes in; the pause on the next line is what writes the row.
        play(first).getCurrentPlayer().seekTo(600_000);
        first.pause();
        assertEquals(600_000, dao.queryByLink(link).getDuration());
        assertEquals(LENGTH, dao.queryByLink(link).getTotal());
        // The first screen is stopped and destroyed, releasing its player, before the second one
        // opens the same link.
        first.stop().destroy();

        ActivityController<PlayDetailActivity> second = open(link);
        DiVideoPlayer player = play(second);
        // The second screen resumes from the saved row, so its position reaches ten minutes
        // without a seek.
        assertTrue(Stage.idleUntil(() -> player.getCurrentPlayer().getCurrentPositionWhenPlaying() >= 600_000));
        // 1,435,000 ms is 5 s before the end; pausing there deletes the row instead of updating
        // it.
        player.getCurrentPlayer().seekTo(LENGTH - 5_000);
        second.pause();
        assertNull(dao.queryByLink(link));
    }

    /** On an install whose database has the schema before this one, the update keeps saving positions. */
    @Test
    public void positionIsSavedAfterASchemaUpdate() throws Exception {
        // Marks the database file as one version behind, so the next open runs the schema upgrade.
        SQLiteDatabase old = ImageLoader.getContext().openOrCreateDatabase("dididh.db", 0, null);
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();
        // Clearing the cached session makes ImageLoader open the database again, which is when the
        // upgrade runs.
        Field session = ImageLoader.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null); // the updated app starts
        String link = SiteUrls.nicotvUrl + "/video/play/1-0-2.html";
        ActivityController<PlayDetailActivity> screen = open(link);
        play(screen).getCurrentPlayer().seekTo(600_000);
        screen.pause();
        assertEquals(600_000, ImageLoader.getDatabase().playHistoryDao().queryByLink(link).getDuration());
    }
}
