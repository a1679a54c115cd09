/*
 * Runs the main screen's home list in Robolectric against the server that Stage starts, under
 * different data sources. Before each test, reset logs out and restores the default source,
 * because both are set through static calls and would otherwise carry over. open waits for more
 * than one adapter item and lays the list out at 360x6000 so view holders exist; recent picks the
 * item-type-0 entries out of the adapter data. Tests cover paging of the recent list, switching
 * sources, header rows, pull to refresh, banner taps and the model's reading for each source.
 */
package info.privenix.dididh.mvp.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.HomeModel;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.AppConfig;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.ui.activity.AnimeCategoryActivity;
import info.privenix.dididh.mvp.ui.activity.AnimeDetailActivity;
import info.privenix.dididh.mvp.ui.activity.CollectionActivity;
import info.privenix.dididh.mvp.ui.activity.RankingActivity;
import info.privenix.dididh.mvp.ui.activity.ScheduleActivity;
import info.privenix.dididh.mvp.ui.activity.web.PlayerActivity;
import info.privenix.dididh.mvp.model.entity.HomeData;
import info.privenix.dididh.mvp.ui.activity.MainActivity;
import info.privenix.dididh.mvp.ui.adapter.HomeAnimeAdapter;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.Preferences;
import info.privenix.dididh.util.settings.AppConfigSettings;
import info.privenix.dididh.util.settings.DataSource;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page in the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Before
    public void reset() {
        UserManager.logout().subscribe();
        DataSource.setDataSource(DataSource.defaultSource);
    }

    /**
     * Without the manual measure and layout, no rows would be bound and
     * findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView open(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertTrue(Stage.idleUntil(() -> list.getAdapter().getItemCount() > 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 6000);
        return list;
    }

    /** The titles of the "recently updated" cells now shown. */
    private static List<String> recent(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((HomeAnimeAdapter) list.getAdapter()).getData()) {
            // Only AnimeItem entries of type 0 count; section titles and other cells are skipped.
            if (item instanceof AnimeItem && ((AnimeItem) item).getItemType() == 0) {
                titles.add(((AnimeItem) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void recentlyUpdatedPagesBySixOnItsTitle() throws Exception {
        DataSource.setDataSource(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = open(main);
        List<String> first = recent(list);
        assertEquals(6, first.size());
        // Position 1 is the recent section's title row; under source 3 its right-hand link reads
        // 换一批.
        TextView more = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("换一批", more.getText().toString());
        // The swap happens on the click itself, with no idling, so the adapter data can be read
        // right after it.
        more.performClick();
        List<String> second = recent(list);
        assertEquals(6, second.size());
        assertTrue(java.util.Collections.disjoint(first, second));
        // The second click brings back the first six, so the batches cycle over two pages here.
        more.performClick();
        assertEquals(first, recent(list));
    }

    @Test
    public void titleSwitchesSourceAndKeepsTheFourthBehindActivation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main);
        TextView title = main.findViewById(R.id.tv_title);
        title.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.getRecyclerView();
        // The choices are laid out by hand so getChildAt finds the bound rows.
        choices.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 360, 2000);
        // Index 3 is the fourth source; it is refused, the source stays at 2, a toast is shown and
        // the named activity is started.
        choices.getChildAt(3).performClick();
        assertEquals(2, DataSource.getDataSource());
        assertEquals("抱歉, 该源目前需激活后使用!", ShadowToast.getTextOfLatestToast());
        assertEquals("info.privenix.dididh.ati.d",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Index 4 switches source, reloads the home page and renames the title.
        choices.getChildAt(4).performClick();
        assertTrue(Stage.idleUntil(() -> Stage.texts(main.getWindow().getDecorView()).contains("本季新番")));
        assertEquals("源五 (日漫接口)", title.getText().toString());
    }

    /** The header's rows: 时间表, 分类, 排行 and 推荐 (the favourites list, as the code opens it). */
    @Test
    public void headerRowsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main);
        int[] rows = {R.id.ll_schedule, R.id.ll_category, R.id.ll_ranking, R.id.ll_recommend};
        Class<?>[] screens = {ScheduleActivity.class, AnimeCategoryActivity.class, RankingActivity.class,
                CollectionActivity.class};
        // rows and screens pair up by index, and each getNextStartedActivity call takes the intent
        // that click just started.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A pull reloads the page and shows the first six recent titles again. */
    @Test
    public void pullToRefreshReloadsFromTheFirstPage() throws Exception {
        DataSource.setDataSource(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = open(main);
        List<String> first = recent(list);
        // Moving to the second batch first makes it visible when the refresh brings back the
        // first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_right).performClick();
        assertNotEquals(first, recent(list));
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // A pull gesture cannot be simulated easily, so the private mListener is read by
        // reflection and its onRefresh is called, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first mimics a pull, so isRefreshing turning false later marks the
        // end of the reload.
        refresh.setRefreshing(true);
        List<String> second = recent(list);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Thread.sleep(2000); // the server answers meanwhile; the list the adapter shows waits for the main thread
        // With the main looper still paused, the list still shows the second batch.
        assertEquals(second, recent(list));
        // Idling delivers the reload, which stops the spinner and resets the recent list to its
        // first six.
        assertTrue(Stage.idleUntil(() -> !refresh.isRefreshing()));
        assertEquals(first, recent(list));
    }

    /** Config ads come first: AD, WXAPP and TBAD by type, then a web link and the site's own banner. */
    @Test
    public void bannerTapGoesWhereItsTypeSays() throws Exception {
        // The web ad's link uses the server's dilidiliUrl so tapping it leads to a page the server
        // serves.
        String dilidili = Stage.server.siteUrl("dilidiliUrl") + "/anime/1/";
        // The config is saved before the main screen is built so the banner reads it; Gson's
        // fromJson parses leniently, which accepts the unquoted names and single quotes.
        AppConfigSettings.saveConfig(new Gson().fromJson("{loadAd: false, ads: ["
                + "{type: 'AD', title: 'ad', link: 'http://shop.example/ad'},"
                + "{type: 'WXAPP', title: 'mini', link: 'pages/mine/mine'},"
                + "{type: 'TBAD', title: 'tb', link: 'https://s.click.taobao.com/x'},"
                + "{title: 'web', link: '" + dilidili + "'}]}", AppConfig.class));
        // The finally block clears the saved config entry even if an assertion fails.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            open(main);
            ConvenientBanner<?> banner = main.findViewById(R.id.convenientBanner);
            // The banner's first child is the RecyclerView of pages; more than four pages means
            // the four config ads plus at least one site banner.
            RecyclerView pages = (RecyclerView) banner.getChildAt(0);
            assertTrue(Stage.idleUntil(() -> pages.getAdapter().getItemCount() > 4));
            Application app = RuntimeEnvironment.getApplication();

            // An AD entry opens its link with ACTION_VIEW through the application context.
            tap(pages, 0);
            Intent ad = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, ad.getAction());
            assertEquals("http://shop.example/ad", ad.getDataString());

            // A WXAPP tap starts nothing from either the activity or the application.
            tap(pages, 1);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull(shadowOf(app).getNextStartedActivity());

            // A TBAD entry starts an explicit component with its link as data.
            tap(pages, 2);
            Intent taobao = shadowOf(main).getNextStartedActivity();
            assertEquals("com.taobao.browser.BrowserActivity", taobao.getComponent().getClassName());
            assertEquals("https://s.click.taobao.com/x", taobao.getDataString());

            // A link without a type opens in the web player carrying that link.
            tap(pages, 3);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(dilidili, ((PlayDetail) web.getSerializableExtra("playDetail")).getLink());

            // Position 4, the first entry after the config ads, is the site's own banner; it opens
            // the native detail screen for a desktop show page.
            tap(pages, 4);
            Intent nativePage = shadowOf(main).getNextStartedActivity();
            assertEquals(AnimeDetailActivity.class.getName(), nativePage.getComponent().getClassName());
            assertTrue(nativePage.getStringExtra("link").startsWith(SiteUrls.desktopUrl + "/show/"));
        } finally {
            Preferences.getPreferences("config").put("APPCONFIG", "");
        }
    }

    /**
     * Scrolling alone binds nothing without a layout pass; measuring and laying out at 360x200
     * binds the page at that position so it can be clicked.
     */
    private static void tap(RecyclerView pages, int position) {
        pages.scrollToPosition(position);
        pages.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 360, 200);
        pages.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Sources 0/1 read the mobile page, 2 the desktop page (no recent list), 3 and 4 the app API. */
    @Test
    public void modelReadsThePageOrApiOfEachSource() {
        // The model is called directly, with no screen, and blockingFirst waits for each source's
        // first result.
        HomeModel model = new HomeModel(ImageLoader.getRepositoryManager());
        for (int source : new int[]{0, 1}) {
            DataSource.setDataSource(source);
            HomeData data = model.getHomeData().blockingFirst();
            // Sources 0 and 1 produce mobile-site links and no anime modules.
            assertTrue(data.getRecentlyUpdate().get(0).getLink().startsWith(
                    info.privenix.dididh.mvp.model.remote.SiteUrls.mobileUrl));
            assertNull(data.getAnimeModules());
        }
        DataSource.setDataSource(2);
        HomeData desktop = model.getHomeData().blockingFirst();
        // The desktop source gives no recent list, only sections such as its Japanese titles.
        assertNull(desktop.getRecentlyUpdate());
        assertTrue(desktop.getJpAnimes().get(0).getLink().startsWith(
                info.privenix.dididh.mvp.model.remote.SiteUrls.desktopUrl));
        DataSource.setDataSource(3);
        // Sources 3 and 4 are checked only for their own parts: a latest contribution, and a
        // non-empty module list.
        assertNotNull(model.getHomeData().blockingFirst().getLatestContribution());
        DataSource.setDataSource(4);
        assertNotEquals(0, model.getHomeData().blockingFirst().getAnimeModules().size());
    }
}
