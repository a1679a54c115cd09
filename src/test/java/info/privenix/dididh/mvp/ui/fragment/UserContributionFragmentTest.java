/*
 * Robolectric tests that build MainActivity, switch it to the user-contribution fragment through
 * an EventBus post, and check the banner, the module list and the pull-to-refresh against what
 * Stage.serve provides. Every test goes through open, which waits until the fragment has a view,
 * so fields such as banner, adapter and recyclerView are read only after the fragment has built
 * them. Stage.serve runs once before all tests. Each test waits on the data with Stage.idleUntil
 * and lays lists out by hand at a fixed size so that view holders exist to click.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.ContributionModuleTitle;
import info.privenix.dididh.mvp.ui.activity.AnimeDetailActivity;
import info.privenix.dididh.mvp.ui.activity.ContributionMoreActivity;
import info.privenix.dididh.mvp.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User contributions: the banner, the modules, and a module's "更多" with its tab paged from the API. */
@RunWith(RobolectricTestRunner.class)
public class UserContributionFragmentTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    private static UserContributionFragment open(MainActivity main) throws Exception {
        // The empty string is the event and "TO_USER_CONTRIBUTION" its tag; whatever subscribes to
        // that tag shows the fragment, and the test only waits for the result.
        EventBus.getDefault().post("", "TO_USER_CONTRIBUTION");
        // Waiting for getView() != null, not just for the fragment to be present, ensures
        // onCreateView has run before the fragment's view fields are used.
        Stage.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UserContributionFragment && f.getView() != null));
        // get() cannot fail here because the wait above saw such a fragment; if there were more
        // than one, the first is taken.
        return (UserContributionFragment) main.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof UserContributionFragment).findFirst().get();
    }

    @Test
    public void bannerTapOpensItsTitle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserContributionFragment fragment = open(main);
        // The ConvenientBanner stub adds its page RecyclerView as its first child, so child 0 is
        // the pager.
        RecyclerView pages = (RecyclerView) fragment.banner.getChildAt(0);
        assertTrue(Stage.idleUntil(() -> pages.getAdapter().getItemCount() > 0));
        // findViewHolderForAdapterPosition only returns laid-out holders, so a fixed 360 by 200
        // measure and layout makes the pager create page 0 before it is clicked.
        pages.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 360, 200);
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Page 0 was clicked, so the started intent must carry the first banner item's link as its
        // "link" extra.
        assertEquals(fragment.bannerItems.get(0).getLink(), detail.getStringExtra("link"));
    }

    /** A pull leaves the rows the adapter shows alone until the new ones reach the main thread. */
    @Test
    public void refreshRebuildsTheRowsOnTheMainThread() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserContributionFragment fragment = open(main);
        assertTrue(Stage.idleUntil(() -> fragment.adapter.getData().size() > 1));
        List<Object> shown = new ArrayList<>(fragment.adapter.getData());
        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // and called directly, which is where a pull gesture ends, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.refreshLayout)).onRefresh();
        Thread.sleep(2000); // the server answers meanwhile; the main looper is not run
        // List equality compares element by element, so this holds only while the adapter still
        // shows exactly the rows copied before the refresh.
        assertEquals(shown, new ArrayList<>(fragment.adapter.getData()));
        // The != is a reference check: it detects that row 0 was replaced by a new object, even
        // one equal in content.
        assertTrue(Stage.idleUntil(() -> fragment.adapter.getData().get(0) != shown.get(0)));
        // The row count is unchanged, so the refresh replaced the rows instead of adding to them.
        assertEquals(shown.size(), fragment.adapter.getData().size());
    }

    @Test
    public void modulesAndAModulesMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserContributionFragment fragment = open(main);
        RecyclerView list = fragment.recyclerView;
        assertTrue(Stage.idleUntil(() -> fragment.adapter.getData().size() > 1));
        // A height of 6000 is enough to lay out the rows down to the first module, so that they
        // have view holders to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 6000);
        // Scans item positions from 0 for the first module title; getItem takes item positions,
        // which do not count the header.
        int position = 0;
        while (!(fragment.adapter.getItem(position) instanceof ContributionModuleTitle)) position++;
        String module = ((ContributionModuleTitle) fragment.adapter.getItem(position)).getTitle();
        assertTrue(Stage.texts(list).contains(module));
        list.findViewHolderForAdapterPosition(position + 1) // after the header
                .itemView.findViewById(R.id.tv_right).performClick();
        // Clicking tv_right on the row after the title opens ContributionMoreActivity, and
        // Stage.next(main) gives that started activity for the checks that follow.
        ContributionMoreActivity more = Stage.next(main);
        assertTrue(Stage.idleUntil(() -> Stage.texts(more.getWindow().getDecorView()).contains(module)));
        RecyclerView tab = more.findViewById(R.id.recyclerView);
        // The tab list counts as loaded once its adapter holds at least one item fetched from the
        // server.
        assertTrue(Stage.idleUntil(() -> ((BaseQuickAdapter<?, ?>) tab.getAdapter()).getData().size() > 0));
    }
}
