/*
 * Loads one page of an anime listing as a PageResult of AnimeItems. getAnimeList picks a loader by
 * the base url's site prefix and falls back to the gallery loader for unknown sites. Each loader
 * builds the page url from the base url and page number, fetches it with DocumentFetcher and
 * flatMaps it into a static parser. Each parser builds the item list, sets hasMore from a
 * page-specific end signal, and emits one result through Observable.just. A 5-second timeout
 * covers every path, with no retry.
 */
package info.privenix.dididh.mvp.model;

import static info.privenix.dididh.mvp.model.remote.SiteUrls.amUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.nicotvUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.x4jdmUrl;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.HistoryContract;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.util.DocumentFetcher;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnimeMoreModel extends BaseModel implements HistoryContract.AnimeModel {

	public AnimeMoreModel(IRepositoryManager repositoryManager) { super(repositoryManager); }

	@Override
	public Observable<PageResult<AnimeItem>> getAnimeList(String baseUrl, int page) {
		Observable<PageResult<AnimeItem>> result;
		if (baseUrl.startsWith(amUrl)) {
			result = loadGalleryPage(baseUrl, page);
		} else if (baseUrl.startsWith(x4jdmUrl)) {
			result = loadIndexPage(baseUrl, page);
		} else if (baseUrl.startsWith(nicotvUrl)) {
			result = loadOrderedPage(baseUrl, page);
		} else {
			// Urls matching no known prefix are treated as gallery pages, like amUrl ones.
			result = loadGalleryPage(baseUrl, page);
		}
		return result.timeout(5, TimeUnit.SECONDS);
	}

	private Observable<PageResult<AnimeItem>> loadIndexPage(String url, int page) {
		// Page 1 is the base url itself; later pages append "index-N.html". For example, base +
		// "index-3.html" for page 3, so the base is expected to end where a file name can follow.
		return (page > 1 ? DocumentFetcher.fetch(url + "index-" + page + ".html") :
				        DocumentFetcher.fetch(url))
				.flatMap(AnimeMoreModel::parseIndexPage);
	}

	private static ObservableSource parseIndexPage(Document document) throws Exception {
		PageResult<AnimeItem> pageResult = new PageResult<>();
		List<AnimeItem> animeItems = new ArrayList<>();

		Element uls = document.selectFirst("ul.list_tab_img");
		Elements lis = uls.select("li");
		for (Element li : lis) {
			AnimeItem item = new AnimeItem();
			Element a = li.selectFirst("a");
			item.setLink(x4jdmUrl + a.attr("href"));
			item.setTitle(a.attr("title"));

			// The update text comes from the label.title inside each item's anchor.
			item.setUpdate(a.selectFirst("label.title").text());

			Element img = a.selectFirst("img");
			String url = img.attr("data-original");
			item.setImg(url.startsWith("http") ? url : x4jdmUrl + url);

			animeItems.add(item);
		}
		pageResult.setResults(animeItems);
		// the last pagination item is disabled on the final page
		Element pages = document.selectFirst("ul.pagination");
		Elements pageItems = pages.select("li");
		// Only the class of the final pagination li is checked; if it contains "disable", hasMore
		// becomes false.
		String lastItemClass = pageItems.get(pageItems.size() - 1).attr("class");
		pageResult.setHasMore(!lastItemClass.contains("disable"));
		return Observable.just(pageResult);
	}

	private Observable<PageResult<AnimeItem>> loadGalleryPage(String url, int page) {
		if (page > 1) {
			// Every ".html" in the url becomes "_N.html". For example, "list.html" at page 2
			// becomes "list_2.html"; page 1 is left unchanged.
			url = url.replace(".html", "_" + page + ".html");
		}
		// The lambda needs an effectively final copy of the rewritten url, because url is
		// reassigned above.
		String requestUrl = url;
		return DocumentFetcher.fetch(url)
				.flatMap(doc -> AnimeMoreModel.parseGalleryPage(requestUrl, doc));
	}

	private static ObservableSource parseGalleryPage(String requestUrl, Document document)
			throws Exception {
		PageResult<AnimeItem> pageResult = new PageResult<>();
		List<AnimeItem> animeItems = new ArrayList<>();

		Element uls = document.selectFirst("ul.am-gallery");
		Elements lis = uls.select("li");
		for (Element li : lis) {
			AnimeItem item = new AnimeItem();
			Element div = li.selectFirst("div");
			Element a = div.selectFirst("a");
			item.setLink(amUrl + a.attr("href"));
			item.setTitle(a.selectFirst("h3").text());
			item.setUpdate(a.selectFirst("div").text());
			Element img = a.selectFirst("img");
			String url = img.attr("data-original");
			item.setImg(url.startsWith("http") ? url : amUrl + url);
			animeItems.add(item);
		}
		pageResult.setResults(animeItems);
		// the "last page" link points to the current page once the end is reached
		Element pagLast = document.selectFirst("li.am-pagination-last");
		Element a = pagLast.selectFirst("a");
		String next = a.attr("href");
		// A relative href, written like the item links, is made absolute before it is compared
		// with the request string.
		pageResult.setHasMore(!(next.startsWith("http") ? next : amUrl + next).equals(requestUrl));
		return Observable.just(pageResult);
	}

	private Observable<PageResult<AnimeItem>> loadOrderedPage(String baseUrl, int page) {
		if (page > 1) {
			// Later pages drop ".html" and add a page suffix. For example, "x/order-addtime.html"
			// at page 3 becomes "x/order-addtime-p-3.html", while "x/list.html" becomes
			// "x/list-3.html".
			String url = baseUrl.replace(".html", "");
			if (url.endsWith("order-addtime")) {
				url += "-p-" + page + ".html";
			} else {
				url += "-" + page + ".html";
			}
			baseUrl = url;
		}
		return DocumentFetcher.fetch(baseUrl)
				.flatMap(AnimeMoreModel::parseOrderedPage);
	}

	private static ObservableSource parseOrderedPage(Document document) throws Exception {
		PageResult<AnimeItem> pageResult = new PageResult<>();
		List<AnimeItem> animeItems = new ArrayList<>();

		Element uls = document.selectFirst("ul.list-unstyled");
		Elements lis = uls.select("li");
		for (Element li : lis) {
			AnimeItem item = new AnimeItem();
			Element a = li.selectFirst("a");
			Element img = a.selectFirst("img");
			item.setLink(nicotvUrl + a.attr("href"));
			item.setTitle(img.attr("alt"));
			// The watch text comes from span.continu, trimmed of surrounding whitespace.
			item.setWatch(a.selectFirst("span.continu").text().trim());
			String url = img.attr("data-original");
			item.setImg(url.startsWith("http") ? url : nicotvUrl + url);

			animeItems.add(item);
		}
		pageResult.setResults(animeItems);
		// This page exposes no end marker here, so an empty page ends the list.
		pageResult.setHasMore(!animeItems.isEmpty());
		return Observable.just(pageResult);
	}
}
