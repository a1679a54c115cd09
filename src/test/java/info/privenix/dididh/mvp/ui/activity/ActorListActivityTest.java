/*
 * Searches for a name whose first result links to a cast page, opens that result and checks the
 * ActorListActivity started: it carries the result's link and loads three works. Opening the
 * second work must start AnimeDetailActivity with that work's link.
 */
package info.privenix.dididh.mvp.ui.activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.util.settings.SearchHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An actor's works, opened from a search result whose link is a cast page. */
@RunWith(RobolectricTestRunner.class)
public class ActorListActivityTest {
    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void reset() {
        // The search history is cleared so searches from earlier tests do not change what the
        // search screen shows.
        SearchHistory.clearHistory();
    }

    @Test
    public void worksOfACastMemberOpenTheirTitle() throws Exception {
        SearchActivity search = SearchActivityTest.open(SearchActivityTest.intent()).get();
        SearchResult person = SearchActivityTest.submit(search, "花村").getData().get(0);
        // The first result must be a person, identified by "/cast/" in its link, for the click to
        // lead to the actor list.
        assertTrue(person.getLink().contains("/cast/"));
        SearchActivityTest.click(SearchActivityTest.list(search, 0), 0);

        ActorListActivity actor = Stage.next(search);
        assertEquals(person.getLink(), actor.link);
        // Loading is asynchronous, so the main looper runs until the adapter holds the three works
        // or 10 s pass.
        assertTrue(Stage.idleUntil(() -> actor.adapter.getData().size() == 3));
        assertEquals(Arrays.asList("星海旅人", "樱花坂的夏天", "风之旅人 剧场版"), SearchActivityTest.titles(actor.adapter));
        // Recycler position 2 is data item 1, as the assertion below checks: one row comes before
        // the data.
        SearchActivityTest.click(actor.recyclerView, 1 + 1);
        AnimeDetailActivity detail = Stage.next(actor);
        assertEquals(actor.adapter.getData().get(1).getLink(), detail.getIntent().getStringExtra("link"));
    }
}
