/*
 * Loads an anime's detail (cover, title, area, years, tags, intro and episode list) and its
 * comments as RxJava Observables. getAnimeDetail picks a loader by the url's site prefix; each
 * loader fetches the page as a jsoup Document through DocumentFetcher, flatMaps it into one static
 * parser, and adds a timeout and a RetryWithDelay. Each parser reads fixed selectors and fixed
 * element positions, builds one AnimeDetail and emits it through Observable.just. A selector that
 * matches nothing, or a list shorter than an index the parser reads, throws inside flatMap and so
 * reaches the subscriber as an error after the timeout and retry operators. Urls that match no
 * site prefix, and the comment list, go to Retrofit services from the repository manager instead
 * of being scraped.
 */
package info.privenix.dididh.mvp.model;

import static info.privenix.dididh.mvp.model.remote.SiteUrls.amUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.dmzjUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.imomoeUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.nicotvUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.rijuTvUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.x4jdmUrl;
import static info.privenix.dididh.util.StringUtils.isEmpty;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.HomeContract;
import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.Episode;
import info.privenix.dididh.mvp.model.remote.api.ContentApi;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.util.DocumentFetcher;
import info.privenix.dididh.util.retry.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AnimeDetailModel extends BaseModel
		implements HomeContract.DetailModelContract {

	public AnimeDetailModel(IRepositoryManager repositoryManager) {
		super(repositoryManager);
	}

	@Override
	public Observable<AnimeDetail> getAnimeDetail(String url) {
		// An empty url is swapped for a fixed literal, so the prefix checks below run on a
		// non-empty string.
		if (isEmpty(url)) {
			url = "http://???";
		}
		// The substring test runs before every prefix test, so any url containing "imomoe" is
		// parsed as an am-intro page, whichever prefix it starts with, and never reaches the
		// imomoeUrl branch.
		if (url.contains("imomoe")) {
			return loadAmIntroDetail(url);
		}
		if (url.startsWith(dmzjUrl)) {
			return loadShowDetail(url);
		}
		if (url.startsWith(x4jdmUrl)) {
			return loadMobileDetail(url);
		}
		if (url.startsWith(imomoeUrl)) {
			return loadDetailPage(url);
		}
		if (url.startsWith(nicotvUrl)) {
			return loadFfDetail(url);
		}
		if (url.startsWith(rijuTvUrl)) {
			return loadAlbumDetail(url);
		}
		// This is the fallback for urls that match no scraped site; only this path waits up to 7
		// seconds, while the scraped paths wait 5.
		return mRepositoryManager.obtainRetrofitService(ContentApi.class)
				.getAnimeDetail(url)
				.timeout(7, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(1, 1));
	}

	private Observable<AnimeDetail> loadFfDetail(String url) {
		return DocumentFetcher.fetch(url)
				.flatMap(AnimeDetailModel::parseFfDetail)
				.timeout(5, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(1, 1));
	}

	/**
	 * The raw ObservableSource return type lets this serve as a flatMap function for the Document
	 * stream; it emits exactly one AnimeDetail.
	 */
	private static ObservableSource parseFfDetail(Document document) throws Exception {
		AnimeDetail animeDetail = new AnimeDetail();
		Element root = null;
		Element row = null;
		// the first container that holds a row is the detail block
		for (Element container : document.select("div.container")) {
			row = container.selectFirst("div.row");
			if (row != null) {
				root = container;
				break;
			}
		}
		// Cover paths that are not already absolute are prefixed with nicotvUrl.
		String cover = row.selectFirst("img.media-object").attr("data-original");
		animeDetail.setCover(cover.startsWith("http") ? cover : nicotvUrl + cover);
		animeDetail.setTitle(row.selectFirst("a.ff-text").text());
		Elements texts = row.select("dd.ff-text-right");
		// Area, years and intro are counted from the end of the dd list, so leading rows can vary
		// in number. For example, with 5 matches, indices 2, 3 and 4 are read.
		animeDetail.setArea(texts.get(texts.size() - 3).text());
		animeDetail.setYears(texts.get(texts.size() - 2).text());
		animeDetail.setIntro(texts.get(texts.size() - 1).text());

		List<Episode> episodes = new ArrayList<>();
		// Only lists inside the chosen container are searched. A list counts as the episode list
		// when its first link contains "video/play". The first such list is taken and the loop
		// breaks, so later play lists are ignored.
		for (Element content : root.select("ul.list-unstyled")) {
			Elements eps = content.select("li");
			if (isEmpty(eps) || !eps.get(0).selectFirst("a").attr("href").contains("video/play"))
				continue;
			for (Element el : eps) {
				Element a = el.selectFirst("a");
				Episode episode = new Episode();
				episode.setLink(nicotvUrl + a.attr("href"));
				episode.setName(a.text());
				episodes.add(episode);
			}
			break;
		}
		animeDetail.setEpisode(episodes);
		return Observable.just(animeDetail);
	}

	private Observable<AnimeDetail> loadDetailPage(String url) {
		return DocumentFetcher.fetch(url)
				.flatMap(AnimeDetailModel::parseTopDetail)
				.timeout(5, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(1, 1));
	}

	private static ObservableSource parseTopDetail(Document document) throws Exception {
		AnimeDetail animeDetail = new AnimeDetail();
		Element top = document.selectFirst("div.detail_top_con").selectFirst("div.row");
		Element img = top.selectFirst("img");
		String cover = img.attr("data-original");
		animeDetail.setCover(cover.startsWith("http") ? cover : imomoeUrl + cover);
		animeDetail.setTitle(top.selectFirst("h1").text());
		Element infoList = top.selectFirst("ul.txt_list");
		Elements texts = infoList.select("li");
		// The info list items are read by fixed position: 6 for area, 5 for years and 2 for tags.
		// The page must therefore have at least seven li entries.
		animeDetail.setArea(texts.get(6).text());
		animeDetail.setYears(texts.get(5).text());
		animeDetail.setTags(texts.get(2).text());
		animeDetail.setIntro(top.selectFirst("li.li_intro").select("p").get(1).text());

		// Every anchor in the first ul of the play box becomes an episode, with its href made
		// absolute against imomoeUrl.
		Element content = document.selectFirst("div.play_box").selectFirst("ul");
		Elements cons = content.select("a");
		List<Episode> episodes = new ArrayList<>();
		for (Element c : cons) {
			Episode episode = new Episode();
			episode.setLink(imomoeUrl + c.attr("href"));
			episode.setName(c.text());
			episodes.add(episode);
		}
		animeDetail.setEpisode(episodes);
		return Observable.just(animeDetail);
	}

	private Observable<AnimeDetail> loadMobileDetail(String url) {
		return DocumentFetcher.fetch(url)
				.flatMap(AnimeDetailModel::parseMobileDetail)
				.timeout(5, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(2, 1));
	}

	private static ObservableSource parseMobileDetail(Document document) throws Exception {
		AnimeDetail animeDetail = new AnimeDetail();
		// The second div.main on the page holds the cover and the info block, so the page needs at
		// least two of them.
		Element root = document.select("div.main").get(1);
		Element img = root.selectFirst("img");
		String cover = img.attr("data-original");
		animeDetail.setCover(cover.startsWith("http") ? cover : x4jdmUrl + cover);
		Element intro = root.selectFirst("div.vod-n-l");
		Elements texts = intro.getElementsByTag("p");
		animeDetail.setTitle(intro.getElementsByTag("h1").text());
		// Spaces and newlines are stripped from the area text.
		animeDetail.setArea(texts.get(3).text().replace(" ", "").replace("\n", ""));
		animeDetail.setYears(texts.get(4).text());
		animeDetail.setTags(texts.get(1).text());
		Element notice = document.selectFirst("div.tbmov-notice");
		String desc;
		// When a notice block exists, its text is put before the description, joined by ". ".
		if (notice == null) {
			desc = document.selectFirst("div.vod_content").text();
		} else {
			desc = notice.text() + ". " + document.selectFirst("div.vod_content").text();
		}
		animeDetail.setIntro(desc);

		Elements contents = document.select("div.play-box");
		List<Episode> episodes = new ArrayList<>();
		// 只获取第一个连接
		for (Element content : contents.get(0).selectFirst("ul.plau-ul-list").getElementsByTag("li")) {
			Episode episode = new Episode();
			String name = content.text();
			// Entries whose whole text is "..." are skipped and produce no episode.
			if ("...".equals(name)) {
				continue;
			} else {
				episode.setLink(x4jdmUrl + content.selectFirst("a").attr("href"));
				episode.setName(content.selectFirst("a").text());
			}
			episodes.add(episode);
		}
		animeDetail.setEpisode(episodes);
		return Observable.just(animeDetail);
	}

	@Override
	public Observable<List<Comment>> getComments(String link, String bbsId) {
		// Comments come from the UserApi Retrofit service with a 3-second timeout.
		return mRepositoryManager.obtainRetrofitService(UserApi.class)
				.getComments(link, bbsId)
				.timeout(3, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(2, 1));
	}

	private Observable<AnimeDetail> loadAmIntroDetail(String url) {
		return DocumentFetcher.fetch(url)
				.flatMap(AnimeDetailModel::parseAmIntroDetail)
				.timeout(5, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(2, 1));
	}

	private static ObservableSource parseAmIntroDetail(Document document) throws Exception {
		AnimeDetail animeDetail = new AnimeDetail();
		Element intro = document.selectFirst("div.am-intro");
		Element img = intro.selectFirst("div.am-intro-left").getElementsByTag("img").first();
		String attr = img.attr("src");
		animeDetail.setCover(attr.startsWith("http") ? attr : amUrl + attr);
		Elements texts = intro.selectFirst("div.am-intro-right").getElementsByTag("p");
		// The title comes from the cover image's alt text rather than from a heading.
		animeDetail.setTitle(img.attr("alt"));
		animeDetail.setArea(texts.get(4).text().replace(" ", "").replace("\n", ""));
		animeDetail.setYears(texts.get(3).text());
		// Tags join paragraphs 1 and 2 with no separator between them.
		animeDetail.setTags(texts.get(1).text() + texts.get(2).text());
		// The intro wraps paragraph 5 in 【 】 and follows it with the first paragraph of the
		// article.
		animeDetail.setIntro("【" + texts.get(5).text() + "】"
				                     + document.selectFirst("article").selectFirst("p").text());

		Elements contents = document.select("div.am-tab-panel");
		List<Episode> episodes = new ArrayList<>();
		// 只获取第一个连接
		for (Element content : contents.get(0).selectFirst("ul.mvlist").getElementsByTag("li")) {
			Episode episode = new Episode();
			String name = content.text();
			if ("...".equals(name)) {
				continue;
			} else {
				episode.setLink(amUrl + content.selectFirst("a").attr("href"));
				episode.setName(content.selectFirst("a").text());
			}
			episodes.add(episode);
		}
		animeDetail.setEpisode(episodes);
		return Observable.just(animeDetail);
	}

	private Observable<AnimeDetail> loadShowDetail(String url) {
		return DocumentFetcher.fetch(url)
				.flatMap(AnimeDetailModel::parseShowDetail)
				.timeout(5, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(2, 1));
	}

	private static ObservableSource parseShowDetail(Document doc) throws Exception {
		AnimeDetail animeDetail = new AnimeDetail();
		Element show = doc.selectFirst("div.show");
		// The cover src is stored as found, with no site prefix added.
		animeDetail.setCover(show.selectFirst("img").attr("src"));
		animeDetail.setTitle(show.selectFirst("h1").text());
		Elements texts = show.select("p");
		animeDetail.setArea(texts.get(1).text());
		animeDetail.setYears(texts.get(2).text());
		animeDetail.setTags(texts.get(3).text());
		animeDetail.setIntro(doc.selectFirst("div.info").text());

		// Episodes come from every li under div#playlists inside div.plist, with links made
		// absolute against dmzjUrl.
		Element playlists = doc.selectFirst("div.plist").selectFirst("div#playlists");
		List<Episode> episodes = new ArrayList<>();
		for (Element li : playlists.select("li")) {
			Episode episode = new Episode();
			episode.setLink(dmzjUrl + li.selectFirst("a").attr("href"));
			episode.setName(li.selectFirst("a").text());
			episodes.add(episode);
		}
		animeDetail.setEpisode(episodes);
		return Observable.just(animeDetail);
	}

	private Observable<AnimeDetail> loadAlbumDetail(String url) {
		return DocumentFetcher.fetch(url)
				.flatMap(AnimeDetailModel::parseAlbumDetail)
				.timeout(5, TimeUnit.SECONDS)
				.retryWhen(new RetryWithDelay(1, 1));
	}

	private static ObservableSource parseAlbumDetail(Document doc) throws Exception {
		AnimeDetail animeDetail = new AnimeDetail();
		Element album = doc.selectFirst("div.albumDetail");
		animeDetail.setCover(album.selectFirst("div.albumDetailImg").selectFirst("img").attr("src"));
		animeDetail.setTitle(album.selectFirst("h1.title").text());
		Elements texts = album.selectFirst("ul.desc").select("li");
		animeDetail.setArea(texts.get(0).text());
		animeDetail.setYears(texts.get(2).text());
		animeDetail.setTags(texts.get(3).text());
		// The intro is taken from the data-content attribute, not from the paragraph text; jsoup's
		// Elements.attr returns the first matching element's value, or "" when none has it.
		animeDetail.setIntro(doc.select("p.albumDetailIntroTxt").attr("data-content"));

		List<Episode> episodes = new ArrayList<>();
		// The li elements of every div.albumSelect are collected, so several selectors on one page
		// add their entries to the same episode list.
		for (Element li : doc.select("div.albumSelect").select("li")) {
			Element a = li.selectFirst("a");
			Episode episode = new Episode();
			episode.setLink(rijuTvUrl + a.attr("href"));
			episode.setName(a.text());
			episodes.add(episode);
		}
		animeDetail.setEpisode(episodes);
		return Observable.just(animeDetail);
	}
}
