/*
 * Opens RecommendActivity, waits for its plates and lays the list out, so nested rows are bound.
 * It checks that the first plate's first title is on screen. A tap on that item must start an
 * activity whose link extra is the item's link.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.RecommendPlate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommendations: a row per plate; an item in a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /**
     * Exact 360 by 6000 px measure and layout, so Robolectric binds the plate rows and their
     * nested item lists.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 6000);
    }

    @Test
    public void platesShowAndAnItemOpensItsPage() throws Exception {
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // Plates arrive from the server; the wait ends once the adapter holds at least one.
        assertTrue(Stage.idleUntil(() -> screen.mAdapter.getData().size() > 0));
        RecyclerView plates = screen.mRecyclerView;
        layOut(plates);
        RecommendPlate plate = screen.mAdapter.getData().get(0);
        // Text of the laid-out list must include the first plate's first title.
        assertTrue(Stage.texts(plates).contains(plate.getAnimes().get(0).getTitle()));
        // The nested list of items inside the first plate's row.
        RecyclerView row = plates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_items);
        AnimeItem item = plate.getAnimes().get(0);
        // Tapping the first item; the intent it starts carries that item's link.
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(item.getLink(), open.getStringExtra("link"));
    }
}
