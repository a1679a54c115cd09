/*
 * Builds the home screen's HomeData from a source picked at call time by the stored data-source
 * setting. The source is either a jsoup scrape of the mobile or desktop site, or one of two
 * Retrofit services. Scraped pages come through DocumentFetcher, and a static parser fills the
 * banners, the per-category anime lists and each category's "more" link. For every source,
 * getHomeData then puts configured ads in front of the banners and wraps the stream in a timeout
 * and a retry policy. Both parsers depend on a fixed page layout, and a missing element shows up
 * as an error on the returned Observable.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.RankingContract;
import info.privenix.dididh.mvp.model.remote.api.HomeApi;
import info.privenix.dididh.mvp.model.remote.api.JpHomeApi;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.AppConfig;
import info.privenix.dididh.mvp.model.entity.Banner;
import info.privenix.dididh.mvp.model.entity.HomeData;
import info.privenix.dididh.util.DocumentFetcher;
import info.privenix.dididh.util.retry.RetryWithDelay;
import info.privenix.dididh.util.settings.AppConfigSettings;
import info.privenix.dididh.util.settings.DataSource;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static info.privenix.dididh.mvp.model.remote.SiteUrls.desktopUrl;
import static info.privenix.dididh.mvp.model.remote.SiteUrls.mobileUrl;
import static info.privenix.dididh.util.StringUtils.isNotEmpty;

public class HomeModel extends BaseModel implements RankingContract
    .HomeModelContract {

  public HomeModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  /**
   * The setting is read on each call, so a change applies to the next load. Any value outside 0 to
   * 4 falls back to the desktop page, the same as 2.
   */
  @Override
  public Observable<HomeData> getHomeData() {
    Observable<HomeData> observable;
    // 0/1: mobile page, 2: desktop page, 3/4: API services
    switch (DataSource.getDataSource()) {
      case 0:
      case 1:
        observable = loadMobileHome();
        break;
      case 2:
        observable = loadDesktopHome();
        break;
      case 3:
        observable = mRepositoryManager.obtainRetrofitService(HomeApi.class).getHome();
        break;
      case 4:
        observable = mRepositoryManager.obtainRetrofitService(JpHomeApi.class).getJpHome();
        break;
      default:
        observable = loadDesktopHome();
    }
    // addAds runs on each emitted HomeData before the timeout. The timeout sits upstream of
    // retryWhen, so every resubscription gets its own six-second window. A timeout error goes to
    // RetryWithDelay like any other failure.
    return observable
        .map(HomeModel::addAds)
        .timeout(6, TimeUnit.SECONDS)
        .retryWhen(new RetryWithDelay(1, 1));
  }

  /**
   * Inserts the configured ads at index 0, ahead of the page's own banners, keeping both orders:
   * ads [A, B] with banners [x, y, z] give [A, B, x, y, z]. Nothing changes when no config is
   * stored or its ad list is empty. The same HomeData is changed in place and returned, so
   * getBanners must give a non-null list that allows insertion.
   */
  private static HomeData addAds(HomeData homeData) throws Exception {
    AppConfig appConfig = AppConfigSettings.getConfig();
    if (appConfig != null && isNotEmpty(appConfig.getAds())) {
      homeData.getBanners().addAll(0, appConfig.getAds());
    }
    return homeData;
  }

  private Observable<HomeData> loadMobileHome() {
    return DocumentFetcher.fetch(mobileUrl).flatMap(HomeModel::parseMobileHome);
  }

  /**
   * Expects five ul.am-gallery lists and five nav.am-titlebar-nav bars inside div#mobile-index,
   * matched by position: 0 recent updates, 1 Japanese, 2 Chinese, 3 Western, 4 movies. A missing
   * container makes selectFirst return null, and a shorter list makes get throw. Either failure
   * reaches subscribers as an error through flatMap.
   */
  private static ObservableSource parseMobileHome(Document doc) throws Exception {
    Element element = doc.selectFirst("div#mobile-index");
    HomeData homeData = new HomeData();
    // banners
    List<Banner> banners = new ArrayList<>();
    Element bannerUl = element.selectFirst("ul.am-slides");
    // Banner links keep the raw href, while item and "more" links below get mobileUrl prepended;
    // for example, an item href "/v/1" becomes mobileUrl + "/v/1".
    for (Element li : bannerUl.select("li")) {
      Element a = li.selectFirst("a");
      Banner banner = new Banner();
      banner.setImg(a.selectFirst("img").attr("src"));
      banner.setLink(a.attr("href"));
      banner.setTitle(a.selectFirst("div").text());
      banners.add(banner);
    }
    homeData.setBanners(banners);
    Elements ulElements = element.select("ul.am-gallery");
    Elements navElements = element.select("nav.am-titlebar-nav");
    // 最近更新
    List<AnimeItem> recently = new ArrayList<>();
    Element ul = ulElements.get(0);
    for (Element li : ul.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("div").selectFirst("a");
      // The image is read from data-original, not src, and the update text is the first div nested
      // in the anchor.
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(mobileUrl + a.attr("href"));
      animeItem.setTitle(a.selectFirst("h3").text());
      animeItem.setUpdate(a.selectFirst("div").text());
      recently.add(animeItem);
    }
    homeData.setRecentlyUpdate(recently);
    // The nav bar at the same index as the list gives that section's "more" link.
    homeData.setRecentlyUpdateMoreLink(mobileUrl + navElements.get(0).selectFirst("a").attr("href"));
    // 日漫
    List<AnimeItem> jpAnime = new ArrayList<>();
    Element ul2 = ulElements.get(1);
    for (Element li : ul2.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("div").selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(mobileUrl + a.attr("href"));
      animeItem.setTitle(a.selectFirst("h3").text());
      animeItem.setUpdate(a.selectFirst("div").text());
      jpAnime.add(animeItem);
    }
    homeData.setJpAnimes(jpAnime);
    homeData.setJpAnimesMoreLink(mobileUrl + navElements.get(1).selectFirst("a").attr("href"));
    // 国产
    List<AnimeItem> cnAnime = new ArrayList<>();
    Element ul3 = ulElements.get(2);
    for (Element li : ul3.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("div").selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(mobileUrl + a.attr("href"));
      animeItem.setTitle(a.selectFirst("h3").text());
      animeItem.setUpdate(a.selectFirst("div").text());
      cnAnime.add(animeItem);
    }
    homeData.setCnAnimes(cnAnime);
    homeData.setCnAnimesMoreLink(mobileUrl + navElements.get(2).selectFirst("a").attr("href"));
    // 美/欧
    List<AnimeItem> usaAnime = new ArrayList<>();
    Element ul4 = ulElements.get(3);
    for (Element li : ul4.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("div").selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(mobileUrl + a.attr("href"));
      animeItem.setTitle(a.selectFirst("h3").text());
      animeItem.setUpdate(a.selectFirst("div").text());
      usaAnime.add(animeItem);
    }
    homeData.setUsaAnimes(usaAnime);
    homeData.setUsaAnimesMoreLink(mobileUrl + navElements.get(3).selectFirst("a").attr("href"));
    // 剧场版
    List<AnimeItem> movieAnime = new ArrayList<>();
    Element ul5 = ulElements.get(4);
    for (Element li : ul5.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("div").selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(mobileUrl + a.attr("href"));
      animeItem.setTitle(a.selectFirst("h3").text());
      animeItem.setUpdate(a.selectFirst("div").text());
      movieAnime.add(animeItem);
    }
    homeData.setMovieAnimes(movieAnime);
    homeData.setMovieAnimesMoreLink(mobileUrl + navElements.get(4).selectFirst("a").attr("href"));
    // Wrapped in just so that flatMap can splice the single parsed result into the stream.
    return Observable.just(homeData);
  }

  private Observable<HomeData> loadDesktopHome() {
    return DocumentFetcher.fetch(desktopUrl).flatMap(HomeModel::parseDesktopHome);
  }

  /**
   * Reads the desktop layout: banners from the focus section, then four div.main blocks and four
   * div.modo_title headers matched by position (0 Japanese, 1 Chinese, 2 Western, 3 movies/OVA).
   * No recently-updated list is set here, so that field keeps HomeData's initial value. Missing
   * elements throw and surface as errors, as in the mobile parser.
   */
  private static ObservableSource parseDesktopHome(Document doc) throws Exception {
    Element element = doc.selectFirst("section.focusBanner");
    HomeData homeData = new HomeData();
    // banners
    List<Banner> banners = new ArrayList<>();
    Element bannerUl = element.selectFirst("ul.focusList");
    for (Element li : bannerUl.select("li")) {
      Element a = li.selectFirst("a");
      Banner banner = new Banner();
      // Desktop banners take their image from data-src and, unlike mobile banners, get desktopUrl
      // prepended to their link.
      banner.setImg(a.selectFirst("img").attr("data-src"));
      banner.setLink(desktopUrl + a.attr("href"));
      // Square brackets are removed anywhere in the caption, so "[New] Title" becomes "New Title".
      banner.setTitle(a.selectFirst("em").text().replace("[", "").replace("]", ""));
      banners.add(banner);
    }
    homeData.setBanners(banners);
    // 日漫、国产、美/欧、剧场/OVA
    Elements ulElements = doc.select("div.main");
    Elements navElements = doc.select("div.modo_title");
    // 日漫
    List<AnimeItem> jpAnime = new ArrayList<>();
    // Only li items under each block's div.all_tab are read. The title comes from the anchor's
    // title attribute and the update text from label.title.
    Element ul = ulElements.get(0).selectFirst("div.all_tab");
    for (Element li : ul.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(desktopUrl + a.attr("href"));
      animeItem.setTitle(a.attr("title"));
      animeItem.setUpdate(a.selectFirst("label.title").text());
      jpAnime.add(animeItem);
    }
    homeData.setJpAnimes(jpAnime);
    homeData.setJpAnimesMoreLink(desktopUrl + navElements.get(0).selectFirst("a").attr("href"));
    // 国产
    List<AnimeItem> cnAnime = new ArrayList<>();
    Element ul2 = ulElements.get(1).selectFirst("div.all_tab");
    for (Element li : ul2.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(desktopUrl + a.attr("href"));
      animeItem.setTitle(a.attr("title"));
      animeItem.setUpdate(a.selectFirst("label.title").text());
      cnAnime.add(animeItem);
    }
    homeData.setCnAnimes(cnAnime);
    homeData.setCnAnimesMoreLink(desktopUrl + navElements.get(1).selectFirst("a").attr("href"));
    // 美/欧
    List<AnimeItem> usaAnime = new ArrayList<>();
    Element ul3 = ulElements.get(2).selectFirst("div.all_tab");
    for (Element li : ul3.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(desktopUrl + a.attr("href"));
      animeItem.setTitle(a.attr("title"));
      animeItem.setUpdate(a.selectFirst("label.title").text());
      usaAnime.add(animeItem);
    }
    homeData.setUsaAnimes(usaAnime);
    homeData.setUsaAnimesMoreLink(desktopUrl + navElements.get(2).selectFirst("a").attr("href"));
    // 剧场/OVA
    List<AnimeItem> movieAnime = new ArrayList<>();
    Element ul4 = ulElements.get(3).selectFirst("div.all_tab");
    for (Element li : ul4.select("li")) {
      AnimeItem animeItem = new AnimeItem();
      Element a = li.selectFirst("a");
      animeItem.setImg(a.selectFirst("img").attr("data-original"));
      animeItem.setLink(desktopUrl + a.attr("href"));
      animeItem.setTitle(a.attr("title"));
      animeItem.setUpdate(a.selectFirst("label.title").text());
      movieAnime.add(animeItem);
    }
    homeData.setMovieAnimes(movieAnime);
    homeData.setMovieAnimesMoreLink(desktopUrl + navElements.get(3).selectFirst("a").attr("href"));
    return Observable.just(homeData);
  }
}
