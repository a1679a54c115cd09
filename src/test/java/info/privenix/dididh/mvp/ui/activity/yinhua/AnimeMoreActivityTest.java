/*
 * Checks the "more" list screen for a home section, reached from the main screen's home list under
 * sources 2 and 4 by clicking a section header's tv_right, and built directly from an intent for
 * source 1. It verifies what each source's list loads, that an item opens the web player, and how
 * paging ends or appends. Views are measured and laid out by hand because
 * findViewHolderForAdapterPosition needs bound rows.
 */
package info.privenix.dididh.mvp.ui.activity.yinhua;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.HomeModel;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.HomeData;
import info.privenix.dididh.mvp.model.entity.HomeModuleTitle;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.ui.activity.web.PlayerActivity;
import info.privenix.dididh.mvp.ui.activity.MainActivity;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home section's "更多": its grid from the section's link, and an item opening in the web page. */
@RunWith(RobolectricTestRunner.class)
public class AnimeMoreActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /**
     * A fixed 360x6000 layout binds enough rows for view holders to exist; in these tests, laying
     * the list out is also what lets it reach its end and load the next page.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 6000);
    }

    @Test
    public void sectionMoreShowsItsGridAndOpensItem() throws Exception {
        DataSource.setDataSource(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        // More than one item means the home data has arrived beyond the first entry.
        assertTrue(Stage.idleUntil(() -> home.getAdapter().getItemCount() > 1));
        layOut(home);
        // Position 1 is the first section's title row here, whose tv_right is its "更多" link.
        home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_right).performClick();
        AnimeMoreActivity more = Stage.next(main);
        assertEquals("日本动漫", ((Toolbar) more.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // The unchecked cast lets the test read the AnimeItem list behind the grid.
        BaseQuickAdapter<AnimeItem, ?> adapter = (BaseQuickAdapter<AnimeItem, ?>) list.getAdapter();
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 0));
        // the section's list page on the desktop site: its titles, the last page (no "下一页") ends the list
        assertTrue(more.getIntent().getStringExtra("link").endsWith("/x4jdm/list/jp/"));
        assertTrue(Stage.texts(list).contains("星海旅人"));
        layOut(list);
        AnimeItem item = adapter.getData().get(0);
        // A tap on the first cell must start PlayerActivity with a PlayDetail carrying that item's
        // link.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(item.getLink(), ((PlayDetail) web.getSerializableExtra("playDetail")).getLink());
    }

    /** 源五's 日本动漫 → 更多: its titles, then the empty page after them ends the list. */
    @Test
    public void orderedListEndsOnAnEmptyPage() throws Exception {
        // Under source 4 the home list mixes section titles and items, so the 日本动漫 title is
        // searched for; if it were missing, the loop would run past the end and throw.
        DataSource.setDataSource(4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        assertTrue(Stage.idleUntil(() -> home.getAdapter().getItemCount() > 1));
        List<?> items = ((BaseQuickAdapter<?, ?>) home.getAdapter()).getData();
        int position = 0;
        while (!(items.get(position) instanceof HomeModuleTitle
                && "日本动漫".equals(((HomeModuleTitle) items.get(position)).getTitle()))) position++;
        // The row after the header is scrolled to so the manual layout binds it.
        home.scrollToPosition(++position); // after the header
        layOut(home);
        home.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_right).performClick();
        AnimeMoreActivity more = Stage.next(main);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        assertTrue(Stage.idleUntil(() -> list.getAdapter().getItemCount() > 1));
        // The list is laid out inside the condition so each new page reaches the end and asks for
        // the next, until 没有更多数据了 appears.
        assertTrue(Stage.idleUntil(() -> {
            layOut(list);
            return Stage.texts(list).contains("没有更多数据了");
        }));
    }

    /** The mobile site's list of recent titles: twelve, six a page, the second page appended below the first. */
    @Test
    public void galleryListAppendsItsSecondPage() throws Exception {
        DataSource.setDataSource(1);
        // Under source 1 the home data is fetched directly from the model, blocking for its first
        // emission, to get the recent list's link.
        HomeData home = new HomeModel(ImageLoader.getRepositoryManager()).getHomeData().blockingFirst();
        Intent intent = new Intent(ImageLoader.getContext(), AnimeMoreActivity.class);
        intent.putExtra("title", "最近更新");
        intent.putExtra("link", home.getRecentlyUpdateMoreLink());
        AnimeMoreActivity more = Robolectric.buildActivity(AnimeMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.recyclerView);
        BaseQuickAdapter<AnimeItem, ?> adapter = (BaseQuickAdapter<AnimeItem, ?>) list.getAdapter();
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 0));
        List<AnimeItem> first = new ArrayList<>(adapter.getData());
        // A page holds six titles, so the first load gives exactly six.
        assertEquals(6, first.size());
        layOut(list);
        // Laying the list out reaches its end and loads page two.
        assertTrue(Stage.idleUntil(() -> adapter.getData().size() > 6));
        assertEquals(12, adapter.getData().size());
        // The first six are unchanged and the next six are all new, so page two was appended, not
        // swapped in.
        assertEquals(first, adapter.getData().subList(0, 6));
        assertTrue(Collections.disjoint(first, adapter.getData().subList(6, 12)));
    }
}
