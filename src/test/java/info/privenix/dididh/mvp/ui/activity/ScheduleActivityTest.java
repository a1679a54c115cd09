/*
 * Robolectric test of ScheduleActivity, run against the server that Stage.serve sets up once for
 * the class. It builds the screen, waits for its seven day fragments, checks that the pager starts
 * on today's page, lays out that page's list so its rows are bound, and then taps the first row to
 * check the link it carries to the next screen.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.WeekUpdate;
import info.privenix.dididh.util.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule: seven day pages, today's shown first, an item opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    /**
     * Runs once before any test in the class, so every test here talks to the same server.
     */
    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Test
    public void todayIsShownAndAnItemOpensItsPage() throws Exception {
        ScheduleActivity screen = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Stage.idleUntil returns whether the condition was met, and the assertion makes a page
        // count that never reaches 7 fail the test instead of going on with missing fragments.
        assertTrue(Stage.idleUntil(() -> screen.mFragments.size() == 7));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // getDayOfWeek counts from 1 while pager positions count from 0, so a result of 3 means
        // page 2.
        int today = DateUtils.getDayOfWeek(new Date()) - 1;
        assertEquals(today, pager.getCurrentItem());
        RecyclerView list = screen.mFragments.get(today).getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<WeekUpdate, ?> adapter = (BaseQuickAdapter<WeekUpdate, ?>) list.getAdapter();
        assertTrue(adapter.getData().size() > 0);
        // The list gets a fixed 360 by 6000 pixel measure and layout so it binds its view holders.
        // Without this pass, Stage.texts would find no row text and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 6000);
        assertTrue(Stage.texts(list).contains(adapter.getData().get(0).getTitle()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it, so the test reads the
        // intent that the row click produced.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertNotNull(open.getComponent());
        assertEquals(adapter.getData().get(0).getLink(), open.getStringExtra("link"));
    }
}
