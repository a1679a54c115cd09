/*
 * Fetches each site's page from the test server, removes or alters one element, and runs a model's
 * private static parser on the result. parse finds the parser by name with reflection, calls it
 * with no receiver and blocks for its first emission. It unwraps InvocationTargetException so that
 * a parser's own exception reaches the test and can be caught by type. Each test pairs an altered
 * page with the result expected, and where needed with the untouched page as a control.
 */
package info.privenix.dididh.mvp.model;

import org.jsoup.nodes.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.HomeData;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.DocumentFetcher;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Each site's page as the server gives it, less one field: what each parser then makes of it. */
@RunWith(RobolectricTestRunner.class)
public class PageParsersTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    private static Document page(String url) {
        return DocumentFetcher.fetch(url).blockingFirst();
    }

    /** Runs the model's own parser of the page and gives its one result. */
    @SuppressWarnings("unchecked")
    private static <T> T parse(Class<?> model, String parser, Object... args) throws Throwable {
        for (Method method : model.getDeclaredMethods()) {
            if (method.getName().equals(parser)) {
                method.setAccessible(true);
                try {
                    // blockingFirst rethrows a runtime error from the stream as it is, which is
                    // how the expected IndexOutOfBounds and NullPointer exceptions arrive.
                    return ((Observable<T>) method.invoke(null, args)).blockingFirst();
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(parser);
    }

    @Test
    public void homePagesFailWithoutASectionAndKeepAnItemWithoutItsTitle() throws Throwable {
        Document mobile = page(SiteUrls.mobileUrl);
        // Dropping the last title-bar nav leaves one section fewer than the parser reads by
        // position, so the stream fails with IndexOutOfBoundsException.
        mobile.select("nav.am-titlebar-nav").last().remove();
        try {
            parse(HomeModel.class, "parseMobileHome", mobile);
            fail("a page short of a section is read");
        } catch (IndexOutOfBoundsException expected) {
            // the stream fails, and getHomeData retries
        }
        Document desktop = page(SiteUrls.desktopUrl);
        // An item without a title is kept with an empty title; the section still holds all 6
        // items.
        desktop.selectFirst("div.all_tab a").removeAttr("title");
        HomeData home = parse(HomeModel.class, "parseDesktopHome", desktop);
        assertEquals("", home.getJpAnimes().get(0).getTitle());
        assertEquals(6, home.getJpAnimes().size());
    }

    @Test
    public void sectionListsReadAnUnmarkedLastItemAsMoreAndFailWithoutTheLastPageLink() throws Throwable {
        Document index = page(SiteUrls.x4jdmUrl + "/list/jp/");
        // Without its class the last pagination entry no longer marks the current page as the
        // last, so the result reports more pages.
        index.select("ul.pagination li").last().removeAttr("class");
        PageResult<AnimeItem> result = parse(AnimeMoreModel.class, "parseIndexPage", index);
        assertTrue(result.hasMore());
        String url = SiteUrls.amUrl + "/list/recent.html";
        Document gallery = page(url);
        // With the last-page entry gone the gallery parser fails with NullPointerException instead
        // of returning a result.
        gallery.selectFirst("li.am-pagination-last").remove();
        try {
            parse(AnimeMoreModel.class, "parseGalleryPage", url, gallery);
            fail("a page without its last-page link is read");
        } catch (NullPointerException expected) {
            // the list shows the loading error
        }
    }

    @Test
    public void galleryLastPageLinkWrittenRelativeEndsTheList() throws Throwable {
        Document gallery = page(SiteUrls.amUrl + "/list/recent.html");
        org.jsoup.nodes.Element last = gallery.selectFirst("li.am-pagination-last a");
        String url = last.attr("href");
        // The page URL passed is the original absolute link, and the stored link is cut to its
        // relative form; the parser still recognises it as the current page and reports no more.
        last.attr("href", url.substring(SiteUrls.amUrl.length())); // as the item links are written
        assertFalse(PageParsersTest.<PageResult<AnimeItem>>parse(AnimeMoreModel.class, "parseGalleryPage", url, gallery).hasMore());
    }

    @Test
    public void categoryPageWithoutANextLinkHasNoMore() throws Throwable {
        String url = SiteUrls.baseUrl + "/so.asp?pl=time&fl=0&page=1";
        Document linkless = page(url);
        // A next entry without an href ends the list, yet all 6 items on the page are still read.
        linkless.selectFirst("li.am-pagination-next a").removeAttr("href");
        PageResult<AnimeItem> result = parse(CategoryModel.class, "parsePage", linkless);
        assertFalse(result.hasMore());
        assertEquals(6, result.getResults().size());
        Document none = page(url);
        none.selectFirst("li.am-pagination-next").remove();
        assertFalse(PageParsersTest.<PageResult<AnimeItem>>parse(CategoryModel.class, "parsePage", none).hasMore());
        // The same page left untouched does report more, so the two cases above depend only on the
        // removed link.
        assertTrue(PageParsersTest.<PageResult<AnimeItem>>parse(CategoryModel.class, "parsePage", page(url)).hasMore());
    }
}
