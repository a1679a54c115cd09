/*
 * Drives the category screen under Robolectric against the HTTP server that Stage.serve starts
 * once for the class. The grid is read through its BaseQuickAdapter and the filter rows through
 * their LinearLayout children. Each test builds the activity and waits with Stage.idleUntil until
 * the first page and the filter rows have loaded. It then clicks child 1 of a row and compares
 * title snapshots taken before and after.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.AnimeItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Categories: a genre, then a year, each narrows the grid. */
@RunWith(RobolectricTestRunner.class)
public class AnimeCategoryActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /**
     * Builds a new list on every call, so a snapshot taken before a click stays fixed while the
     * adapter's data is replaced underneath it.
     */
    private static List<String> titles(BaseQuickAdapter<AnimeItem, ?> adapter) {
        List<String> titles = new ArrayList<>();
        for (AnimeItem item : adapter.getData()) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void twoFiltersNarrowTheGrid() throws Exception {
        AnimeCategoryActivity screen = Robolectric.buildActivity(AnimeCategoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<AnimeItem, ?> adapter = (BaseQuickAdapter<AnimeItem, ?>) list.getAdapter();
        LinearLayout genres = screen.findViewById(R.id.ll_genre);
        LinearLayout years = screen.findViewById(R.id.ll_year);
        // The first page and the filter rows load separately and may land in either order, so the
        // wait needs both; clicking child 1 before the row has it would fail on a null view.
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 0 && years.getChildCount() > 1));
        List<String> all = titles(adapter);
        genres.getChildAt(1).performClick();
        // Ends only once the titles differ from the unfiltered snapshot and the list is non-empty,
        // so an emptied list between requests does not count as the filtered result.
        assertTrue(Stage.idleUntil(() -> !titles(adapter).equals(all) && adapter.getData().size() > 0));
        List<String> genre = titles(adapter);
        // A strict size drop shows the genre really narrowed the grid rather than reloading the
        // same page.
        assertTrue(all.size() > genre.size());
        years.getChildAt(1).performClick();
        assertTrue(Stage.idleUntil(() -> !titles(adapter).equals(genre)));
        // The year results must be a subset of the genre results, which shows the year filter adds
        // to the genre filter instead of replacing it.
        assertTrue(genre.containsAll(titles(adapter)));
    }

    /** Seven titles from Japan: six on the first page, the seventh appended when the list end comes into view. */
    @Test
    public void anAreaPagesOnToItsSecondPage() throws Exception {
        AnimeCategoryActivity screen = Robolectric.buildActivity(AnimeCategoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<AnimeItem, ?> adapter = (BaseQuickAdapter<AnimeItem, ?>) list.getAdapter();
        LinearLayout areas = screen.findViewById(R.id.ll_area);
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 0 && areas.getChildCount() > 1));
        List<String> all = titles(adapter);
        // The test relies on the area row's second child being this area.
        assertEquals("日本", ((TextView) areas.getChildAt(1)).getText().toString());
        areas.getChildAt(1).performClick();
        assertTrue(Stage.idleUntil(() -> !titles(adapter).equals(all) && adapter.getData().size() > 0));
        List<String> first = titles(adapter);
        assertEquals(6, first.size());
        // RecyclerView binds no rows until it is measured and laid out; a 360 by 6000 exact size
        // fits all six rows, so the list end comes into view and the next page is requested.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 6000);
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 6));
        // The first page keeps its place and order, and only the one remaining title is appended:
        // 6 + 1 = 7 in all.
        assertEquals(first, titles(adapter).subList(0, 6));
        assertEquals(Arrays.asList("机甲黎明"), titles(adapter).subList(6, titles(adapter).size()));
    }
}
