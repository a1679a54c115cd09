/*
 * Robolectric tests of SearchActivity, built from an intent that names sea. The static helpers act
 * as a user would: submit a query, select a tab and wait until its SwipeRefreshLayout stops
 * refreshing, then tap a row. Search history, the logged-in user and the mirror flag are static or
 * persisted state that carries from one test to the next, so reset puts them back before each
 * test. Several checks depend on the history being written when the screen pauses, which is why
 * the tests pause a controller before they read it or reopen the screen.
 */
package info.privenix.dididh.mvp.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import info.privenix.dididh.R;
import info.privenix.dididh.Stage;
import info.privenix.dididh.ati.d;
import info.privenix.dididh.ati.sea;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.settings.SearchHistory;
import info.privenix.dididh.util.settings.SearchRuleSettings;
import info.privenix.dididh.util.settings.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen (ati.sea) against the stand-in server: its jobs and its rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Sets up the shared server once for the whole class.
     */
    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    /**
     * Clears the state that earlier tests leave behind. The mirror test turns useMirror on, and
     * other tests set a user or add history entries.
     */
    @Before
    public void reset() {
        SearchHistory.clearHistory();
        UserManager.setUser(null);
        SiteUrls.useMirror = false;
    }

    static ActivityController<SearchActivity> open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /**
     * Every test opens the screen with this intent. Only the extras added to it, isDownload and
     * excludeLink, change what the screen does.
     */
    static Intent intent() {
        return new Intent(ImageLoader.getContext(), sea.class);
    }

    /** Submits the keyword as the user does and waits for the shown tab's first page. */
    static BaseQuickAdapter<SearchResult, ?> submit(SearchActivity screen, String key) throws Exception {
        screen.searchView.setQuery(key, true);
        // The results come from whichever tab is showing after the submit, not always from tab 0.
        return tab(screen, screen.mViewPage.getCurrentItem());
    }

    /** Selects the tab and waits until its list has loaded. */
    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<SearchResult, ?> tab(SearchActivity screen, int i) throws Exception {
        screen.mViewPage.setCurrentItem(i);
        // The fragment's view can still be null just after the page is selected, so the test waits
        // for it before reading it.
        Stage.idleUntil(() -> screen.fragments.get(i).getView() != null);
        View page = screen.fragments.get(i).getView();
        // The fragment's root view is cast to SwipeRefreshLayout, and the list counts as loaded
        // once that layout stops refreshing.
        Stage.idleUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) page).isRefreshing());
        return (BaseQuickAdapter<SearchResult, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
    }

    static List<String> titles(BaseQuickAdapter<SearchResult, ?> adapter) {
        List<String> titles = new ArrayList<>();
        for (SearchResult r : adapter.getData()) titles.add(r.getTitle());
        return titles;
    }

    /** Taps the row at the adapter position, as the user does. */
    static void click(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the list create a holder for that position; until it does,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        Stage.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The condition is already true here, so this call only gives Stage.idleUntil a turn to
        // process what the click queued, before the caller checks the result.
        Stage.idleUntil(() -> true);
    }

    static RecyclerView list(SearchActivity screen, int tab) {
        return screen.fragments.get(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void searchFromTheMainScreen() throws Exception {
        ActivityController<SearchActivity> controller = open(intent());
        SearchActivity screen = controller.get();
        // The user is null after reset, so the lock icon is visible and tapping it starts d.
        assertTrue("hot words", Stage.idleUntil(() -> screen.qfl_hot.getChildCount() > 0));
        assertEquals(View.VISIBLE, screen.iv_lock.getVisibility());
        screen.iv_lock.performClick();
        assertEquals(d.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        BaseQuickAdapter<SearchResult, ?> found = submit(screen, "星");
        assertEquals(Arrays.asList("星海旅人", "星际护卫队"), titles(found));
        // A plain search on 星 creates two result fragments, and tab 0 holds the two matching
        // titles.
        assertEquals(2, screen.fragments.size());
        click(list(screen, 0), 0);
        AnimeDetailActivity detail = Stage.next(screen);
        assertEquals(found.getData().get(0).getLink(), detail.getIntent().getStringExtra("link"));
        // The traditional-form query 櫻花坂 matches the simplified title, so the test expects exactly
        // one hit.
        assertEquals("traditional to simplified", Arrays.asList("樱花坂的夏天"), titles(submit(screen, "櫻花坂")));
        assertTrue(titles(submit(screen, "没有这部")).isEmpty());

        // the search was logged and kept: the next visit shows it first among the hot words and in the history
        controller.pause();
        SearchActivity again = open(intent()).get();
        // Three searches were submitted before the pause (星, 櫻花坂, 没有这部), so the history shows 3
        // chips, and the last one comes first.
        assertTrue(Stage.idleUntil(() -> again.qfl_his.getChildCount() == 3 && again.qfl_hot.getChildCount() > 0));
        assertEquals("没有这部", again.qfl_his.getChildAt(0).getTag());
        // Stage.texts ends each text with a newline, as the tab check in SplashActivityTest shows,
        // so this matches a hot-word chip whose text ends in 星.
        assertTrue(Stage.texts(again.qfl_hot).contains("星\n"));
    }

    @Test
    public void downloadSearchAsGuestThenLoggedIn() throws Exception {
        // The isDownload extra switches the screen to the download search. It is checked here
        // first as a guest and then with a user set.
        SearchActivity screen = open(intent().putExtra("isDownload", true)).get();
        BaseQuickAdapter<SearchResult, ?> cloud = submit(screen, "星");
        assertEquals(Arrays.asList("星海旅人", "星际护卫队"), titles(cloud));
        ClipboardManager clipboard = (ClipboardManager) ImageLoader.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        click(list(screen, 0), 0);
        // With no user, tapping a result starts d and opens no dialog.
        assertEquals(d.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Any UserInfo counts as logged in here, and the next tap opens a MaterialDialog.
        UserManager.setUser(new UserInfo());
        click(list(screen, 0), 0);
        assertTrue(Stage.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        MaterialDialog baidu = (MaterialDialog) ShadowDialog.getLatestDialog();
        baidu.getActionButton(DialogAction.POSITIVE).performClick();
        String shown = baidu.getContentView().getText().toString();
        // The positive button copies the part of the dialog text after the first colon. For
        // example, content of "code:ab12" puts "ab12" on the clipboard.
        assertEquals(shown.substring(shown.indexOf(":") + 1), clipboard.getPrimaryClip().getItemAt(0).getText());
        // The link is started from the application context, so the test reads it from the
        // application's shadow and not the activity's.
        Intent external = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertTrue(external.getDataString().startsWith("http"));

        BaseQuickAdapter<SearchResult, ?> magnets = tab(screen, 1);
        // Tab 1 loads 10 results on its first page. Scrolling to position 10, one past the last
        // row, loads the second page, and 10 plus 8 more gives 18.
        assertEquals(10, magnets.getData().size());
        list(screen, 1).scrollToPosition(10);
        assertTrue("the second page", Stage.idleUntil(() -> magnets.getData().size() == 18));
        click(list(screen, 1), 0);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Tapping a magnet row opens a chooser dialog. Its item at position 1 copies the row's
        // link to the clipboard.
        choose.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(magnets.getData().get(0).getLink(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyKeepsTheTenNewestNewestFirst() throws Exception {
        ActivityController<SearchActivity> controller = open(intent());
        // Eleven distinct queries push 词1 out of a history capped at ten. The history then holds
        // 词11 down to 词2.
        for (int i = 1; i <= 11; i++) controller.get().searchView.setQuery("词" + i, true);
        // Searching 词5 again moves it to the front instead of adding a duplicate, so the size
        // stays at 10 and 词11 and 词10 follow it.
        controller.get().searchView.setQuery("词5", true);
        controller.pause();
        List<String> history = SearchHistory.getHistory();
        assertEquals(10, history.size());
        assertEquals(Arrays.asList("词5", "词11", "词10"), history.subList(0, 3));
        assertFalse(history.contains("词1"));

        ActivityController<SearchActivity> again = open(intent());
        assertTrue(Stage.idleUntil(() -> again.get().qfl_his.getChildCount() == 10));
        // A long press on the first chip, 词5, removes only that entry, so 词11 becomes the newest.
        again.get().qfl_his.getChildAt(0).performLongClick();
        again.pause();
        assertEquals("a long press deletes one", Arrays.asList("词11", "词10"), SearchHistory.getHistory().subList(0, 2));

        // the download search shows no history and leaves it as it is
        List<String> kept = SearchHistory.getHistory();
        ActivityController<SearchActivity> download = open(intent().putExtra("isDownload", true));
        download.get().searchView.setQuery("星", true);
        download.pause();
        // The download search submits 星 but leaves the saved history exactly as it was.
        assertEquals(kept, SearchHistory.getHistory());
    }

    /** A second query submitted before the first one's page has loaded is the one searched. */
    @Test
    public void aQuickSecondQueryIsTheOneSearched() throws Exception {
        SearchActivity screen = open(intent()).get();
        // This query is submitted and the next one follows at once, with no waiting. The results
        // must then be the two titles for 星, not the empty result of 没有这部.
        screen.searchView.setQuery("没有这部", true);
        assertEquals(Arrays.asList("星海旅人", "星际护卫队"), titles(submit(screen, "星")));
    }

    @Test
    public void blockedWordsAndTheExcludedRule() throws Exception {
        SearchRule rule = new SearchRule();
        rule.setType("XINSHIJIE");
        rule.setName("新世界");
        // A single served rule, plus the filter word 护卫, decides both the tabs and which titles
        // appear.
        SearchRuleSettings.setSearchRules(Arrays.asList(rule));
        SearchRuleSettings.setFilters(Arrays.asList("护卫"));
        open(intent()).pause(); // leaving with no history clears the history alone
        SearchActivity screen = open(intent()).get();
        // The filter drops 星际护卫队, so only 星海旅人 is left.
        assertEquals(Arrays.asList("星海旅人"), titles(submit(screen, "星")));

        // With an excludeLink under x4jdmUrl, the screen builds one fragment and shows no 新世界 tab.
        SearchActivity excluding = open(intent().putExtra("excludeLink", SiteUrls.x4jdmUrl + "/show/1.html")).get();
        excluding.searchView.setQuery("星", true);
        assertEquals(1, excluding.fragments.size());
        assertFalse(Stage.texts(excluding.mTabSegment).contains("新世界"));
    }

    @Test
    public void magnetSearchSwitchesToTheMirrorAfterAFirstPageFailure() throws Exception {
        String dmhy = SiteUrls.dmhyUrl;
        // The magnet host points at port 1 on the local machine, so the first page request fails.
        // The screen is then expected to set useMirror and load 10 results from the mirror.
        SiteUrls.dmhyUrl = "http://127.0.0.1:1";
        try {
            SearchActivity screen = open(intent().putExtra("isDownload", true)).get();
            screen.searchView.setQuery("星", true);
            BaseQuickAdapter<SearchResult, ?> magnets = tab(screen, 1);
            assertTrue(Stage.idleUntil(() -> magnets.getData().size() == 10));
            assertTrue(SiteUrls.useMirror);
        } finally {
            // dmhyUrl is static, so it is restored even when an assertion fails. Otherwise later
            // tests would keep hitting the unreachable host.
            SiteUrls.dmhyUrl = dmhy;
        }
    }
}
