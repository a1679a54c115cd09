/*
 * Turns a keyword search into a PageResult of SearchResult items for whichever site a SearchRule
 * names, and looks up one result's detail page. search() dispatches on the rule type. Most types
 * go to a private method that builds a one-based page URL, fetches it as a jsoup Document through
 * DocumentFetcher, and flat-maps it into a parser that reads that site's markup and decides
 * hasMore from its pager. Unmatched types go to the Retrofit SearchApi. Two parsers share the
 * blockedWords list through isBlocked, and getAnimeDetail follows the same fetch-then-parse path
 * to pull out a download link and password.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.SearchContract;
import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.model.remote.api.SearchApi;
import info.privenix.dididh.util.DocumentFetcher;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.retry.RetryWithDelay;
import info.privenix.dididh.util.settings.SearchRuleSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchModel extends BaseModel implements SearchContract.SearchModel {

    /**
     * Filter words loaded from SearchRuleSettings when the model is built; only parseSearchList
     * and parseGalleryList drop titles through isBlocked, so results from the other sites are not
     * filtered.
     */
    List<String> blockedWords = SearchRuleSettings.getFilters();

    public SearchModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Compares the rule type with fixed strings in order; pageNo arrives zero-based and each
     * scraper adds one before building its URL, while FENGCHE ignores it. A type matching none of
     * the strings falls through to the Retrofit SearchApi.
     */
    @Override
    public Observable<PageResult<SearchResult>> search(SearchRule searchRule, String keyword, int pageNo) {
        if (searchRule.getType().equals("YINGHUA")) {
            return searchAsp(keyword, pageNo);
        }
        if (searchRule.getType().equals("FENGCHE")) {
            return searchFengche(keyword);
        }
        if (searchRule.getType().equals("HUAYUAN")) {
            // For this type the SiteUrls.useMirror flag chooses between the php search page and the
            // topics list; the two expect different table layouts.
            return SiteUrls.useMirror ? searchPhp(keyword, pageNo) : searchTopics(keyword, pageNo);
        }
        if (searchRule.getType().equals("XINSHIJIE")) {
            return searchXinshijie(keyword, pageNo);
        }
        if (searchRule.getType().equals("BIMIBIMI")) {
            return searchYinghua(keyword, pageNo);
        }
        if (searchRule.getType().equals("NICOTV")) {
            return searchVideo(keyword, pageNo);
        }
        // BDYUN shares the NICOTV scraper, so both read SiteUrls.nicotvUrl and expect the same
        // page layout.
        if (searchRule.getType().equals("BDYUN")) {
            return searchVideo(keyword, pageNo);
        }
        // The remote fallback gets a six-second timeout but, unlike the scrapers, no retryWhen.
        return mRepositoryManager.obtainRetrofitService(SearchApi.class).search(searchRule.getType(), keyword, pageNo).timeout(6, TimeUnit.SECONDS);
    }

    private Observable<PageResult<SearchResult>> searchYinghua(String keyword, int pageNo) {
        // Shifts the zero-based page to the site's one-based numbering: pageNo 0 becomes 1 and
        // takes the plain search path, while pageNo 2 becomes 3 and builds
        // .../vod/search/wd/keyword/page/3/.
        pageNo++;
        String url;
        if (pageNo <= 1) {
            url = SiteUrls.yinghuaUrl + "/vod/search";
        } else {
            url = SiteUrls.yinghuaUrl + "/vod/search/wd/"+keyword+"/page/" + pageNo + "/";
        }
        // The keyword is also handed to DocumentFetcher as a wd parameter; on the first page that
        // parameter is the only place the keyword appears.
        HashMap<String, String> params = new HashMap<>();
        params.put("wd", keyword);
        return DocumentFetcher
                .fetch(url, params)
                .flatMap(SearchModel::parseYinghuaList)
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * Maps each li of ul.drama-module to a result. The title comes from the link's title
     * attribute, and the link and any relative cover are prefixed with SiteUrls.yinghuaUrl. The
     * status comes from span.fl inside div.info, and the description is left empty.
     */
    private static ObservableSource parseYinghuaList(Document doc) throws Exception {
        Element listMod = doc.selectFirst("ul.drama-module");
        Elements listGroup = listMod.select("li");
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        for (Element listItem : listGroup) {
            Element linkEl = listItem.select("a").first();
            //Seek out the details of the URL and the title
            String title = linkEl.attr("title");
            SearchResult result = new SearchResult();
            result.setLink(SiteUrls.yinghuaUrl + linkEl.attr("href"));
            Element imgEle = linkEl.select("img").first();
            String cover = imgEle.attr("data-original");
            // A cover given as a site path, e.g. /img/a.jpg, becomes yinghuaUrl followed by
            // /img/a.jpg; values starting with http pass through unchanged.
            if (!cover.startsWith("http")) {
                cover = SiteUrls.yinghuaUrl + cover;
            }
            result.setCover(cover);
            result.setTitle(title);
            Element divEl = listItem.selectFirst("div.info");
            result.setStatus(divEl.selectFirst("span.fl").text());
            result.setDescription("");
            results.add(result);
        }
        pageResult.setResults(results);
        // hasMore starts true and stays true if the pager lookup throws, for example when there
        // are fewer than two ul.pagination lists. Otherwise it is false when the last sibling of
        // the active li carries a disabled class.
        boolean hasMore = true;
        try {
            Elements pageNav = doc.select("ul.pagination");
            hasMore = !pageNav.get(1).selectFirst("li.active").lastElementSibling().attr("class").contains("disabled");
        } catch (Exception e) {
        }
        pageResult.setHasMore(hasMore);
        return Observable.just(pageResult);
    }

    private Observable<PageResult<SearchResult>> searchXinshijie(String keyword, int pageNo) {
        pageNo++;
        // Page 0 becomes 1 and gives .../search/keyword.html; page 1 becomes 2 and gives
        // .../search/keyword-2.html.
        String url = SiteUrls.x4jdmUrl + "/search/" + keyword;
        if (pageNo > 1) {
            url += "-" + pageNo + ".html";
        } else {
            url += ".html";
        }
        return DocumentFetcher
                .fetch(url)
                .flatMap(this::parseSearchList)
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * Reads ul.new_tab_img items and skips any title containing a blocked word. Links are prefixed
     * with SiteUrls.x4jdmUrl, while covers are taken as given.
     */
    private ObservableSource parseSearchList(Document doc) throws Exception {
        Element listMod = doc.selectFirst("ul.new_tab_img");
        Elements listGroup = listMod.select("li");
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        for (Element listItem : listGroup) {
            Element linkEl = listItem.select("a").first();
            //Seek out the details of the URL and the title
            String title = linkEl.attr("title");
            if (isBlocked(title)) {
                continue;
            }
            SearchResult result = new SearchResult();
            result.setLink(SiteUrls.x4jdmUrl + linkEl.attr("href"));
            result.setCover(linkEl.select("img").first().attr("data-original"));
            result.setTitle(title);
            result.setDescription(listItem.selectFirst("div.list_info").text());
            results.add(result);
        }
        pageResult.setResults(results);
        // The second-to-last li of div.uipages is treated as the next-page control: with seven
        // items, index 5 is checked, and a disabled class there means this is the last page.
        Elements pageNav = doc.selectFirst("div.uipages").select("li");
        pageResult.setHasMore(!pageNav.get(pageNav.size() - 2).attr("class").contains("disabled"));
        return Observable.just(pageResult);
    }

    private Observable<PageResult<SearchResult>> searchAsp(String keyword, int pageNo) {
        pageNo++;
        try {
            // The site is queried with gb18030 percent-encoding; if that charset is unsupported,
            // the exception is printed and the raw keyword is used.
            keyword = URLEncoder.encode(keyword, "gb18030");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return DocumentFetcher
                .fetch(SiteUrls.aspUrl + "/search.asp?searchtype=-1&page=" + pageNo + "&searchword=" + keyword)
                .flatMap(this::parseGalleryList)
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * Each div.am-gallery-item yields one result. The title comes from the link's h3 and the
     * description from its first div, and the link is prefixed with SiteUrls.aspUrl.
     */
    private ObservableSource parseGalleryList(Document doc) throws Exception {
        Elements listGroup = doc.select("div.am-gallery-item");
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        for (Element listItem : listGroup) {
            Element linkEl = listItem.select("a").first();
            //Seek out the details of the URL and the title
            String title = linkEl.select("h3").first().text();
            if (isBlocked(title)) {
                continue;
            }
            SearchResult result = new SearchResult();
            result.setLink(SiteUrls.aspUrl + linkEl.attr("href"));
            result.setCover(linkEl.select("img").first().attr("data-original"));
            result.setTitle(title);
            result.setDescription(linkEl.select("div").first().text());
            results.add(result);
        }
        pageResult.setResults(results);
        // More pages exist only when li.am-pagination-next is present and still holds an a with an
        // href; a missing element or one without such a link means the end.
        Element pageNav = doc.selectFirst("li.am-pagination-next");
        if (pageNav == null) {
            pageResult.setHasMore(false);
        } else {
            pageResult.setHasMore(pageNav.selectFirst("a[href]") != null);
        }
        return Observable.just(pageResult);
    }

    /**
     * Takes no page number: the site is searched once with a gb2312-encoded searchWord parameter,
     * and the parser always reports no further pages.
     */
    private Observable<PageResult<SearchResult>> searchFengche(String keyword) {
        Map<String, String> params = new HashMap<>();
        try {
            keyword = URLEncoder.encode(keyword, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("searchWord", keyword);
        return DocumentFetcher
                .fetch("http://www.dm190.com/search.asp", params)
                .flatMap(SearchModel::parseDm190List)
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    private static ObservableSource parseDm190List(Document doc) throws Exception {
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        Elements listGroup = doc.select("li.item");
        for (Element listItem : listGroup) {
            Element a = listItem.selectFirst("a.itemtext");
            SearchResult result = new SearchResult();
            result.setTitle(a.text());
            result.setLink(SiteUrls.dmzjUrl + a.attr("href"));
            String imgStyle = listItem.selectFirst("div.imgblock").attr("style");
            // The cover URL is cut out of the inline style, so background-image:url('x.jpg')
            // yields x.jpg.
            result.setCover(imgStyle.replace("background-image:url('", "").replace("')", ""));
            result.setStatus(listItem.selectFirst("div.itemimgtext").text());
            results.add(result);
        }
        pageResult.setHasMore(false);
        pageResult.setResults(results);
        return Observable.just(pageResult);
    }

    private Observable<PageResult<SearchResult>> searchVideo(String keyword, int pageNo) {
        pageNo++;
        String url;
        // The first page uses /video/search/keyword.html and later ones
        // /vod-search-wd-keyword-p-N.html; e.g. pageNo 1 becomes 2 and ends in -p-2.html.
        if (pageNo <= 1) {
            url = SiteUrls.nicotvUrl + "/video/search/" + keyword + ".html";
        } else {
            url = SiteUrls.nicotvUrl + "/vod-search-wd-" + keyword + "-p-" + pageNo + ".html";
        }
        return DocumentFetcher
                .fetch(url)
                .flatMap(SearchModel::parseContainerList)
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * Scans every div.container, collecting its li.col-md-2 items and skipping containers that
     * have none. Each item gives a title from h2, a description from h4 and a status from the
     * trimmed span.continu text.
     */
    private static ObservableSource parseContainerList(Document doc) throws Exception {
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        Elements containerNodes = doc.select("div.container");
        for (Element container : containerNodes) {
            Elements listGroup = container.select("li.col-md-2");
            if (StringUtils.isEmpty(listGroup)) {
                continue;
            }
            for (Element listItem : listGroup) {
                SearchResult result = new SearchResult();
                result.setTitle(listItem.select("h2").text());
                result.setLink(SiteUrls.nicotvUrl + listItem.select("a").attr("href"));
                result.setDescription(listItem.select("h4").text());
                result.setCover(listItem.select("img").attr("data-original"));
                result.setStatus(listItem.selectFirst("span.continu").text().trim());
                results.add(result);
            }

        }
        // The presence of an a#ff-next link alone decides whether another page exists.
        Element pageNav = doc.selectFirst("a#ff-next");
        pageResult.setHasMore(pageNav != null);
        pageResult.setResults(results);
        return Observable.just(pageResult);
    }

    /**
     * Sets no timeout and no retry. The page goes into the path and the UTF-8 keyword into the
     * query, so pageNo 1 gives /topics/list/page/2?keyword=....
     */
    private Observable<PageResult<SearchResult>> searchTopics(String keyword, int pageNo) {
        pageNo++;
        String url = SiteUrls.dmhyUrl + "/topics/list";
        if (pageNo > 1) {
            url += "/page/" + pageNo;
        }
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = url + "?keyword=" + keyword;
        return DocumentFetcher
                .fetch(url)
                .flatMap(SearchModel::parseTorrentTable);
    }

    /**
     * Returns an empty final page when there is no tbody. Otherwise each tr is read by fixed
     * column position: 0 is the time as HTML, 2 gives the title from its last link, 3 gives the
     * link from its first anchor, and 4 to 8 hold the size, seed, download and complete counts,
     * and the publisher.
     */
    private static ObservableSource parseTorrentTable(Document doc) throws Exception {
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        Element tbodyEl = doc.selectFirst("tbody");
        if (tbodyEl == null) {
            pageResult.setHasMore(false);
            pageResult.setResults(results);
            return Observable.just(pageResult);
        }
        Elements listGroup = tbodyEl.select("tr");
        for (Element listItem : listGroup) {
            SearchResult result = new SearchResult();
            SearchResult.MagneticInfo magneticInfo = new SearchResult.MagneticInfo();
            Elements tds = listItem.select("td");
            magneticInfo.setTime(tds.get(0).html());
            Elements cata = tds.get(2).select("a");
            result.setTitle(cata.get(cata.size() - 1).text());
            result.setLink(tds.get(3).selectFirst("a").attr("href"));
            magneticInfo.setSize(tds.get(4).text());
            magneticInfo.setSeedCount(tds.get(5).text());
            magneticInfo.setDownloadCount(tds.get(6).text());
            magneticInfo.setCompleteCount(tds.get(7).text());
            magneticInfo.setPublisher(tds.get(8).text());
            result.setMagneticInfo(magneticInfo);
            results.add(result);
        }
        //pager
        boolean hasNext = false;
        // The pager is the third div.nav_title from the end; any link there whose HTML contains
        // the next-page label sets hasNext.
        Elements navTitles = doc.select("div.nav_title");
        Elements navLinks = navTitles.get(navTitles.size() - 3).select("a");
        for (Element child : navLinks) {
            String ownText = child.html();
            if (ownText.contains("下一頁")) {
                hasNext = true;
            }
        }
        pageResult.setHasMore(hasNext);
        pageResult.setResults(results);
        return Observable.just(pageResult);
    }

    /**
     * This path adds no timeout and no retry.
     */
    private Observable<PageResult<SearchResult>> searchPhp(String keyword, int pageNo) {
        pageNo++;
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = SiteUrls.phpUrl + "/search.php?keyword=" + keyword;
        if (pageNo > 1)
            url += "&page=" + pageNo;
        return DocumentFetcher
                .fetch(url)
                .flatMap(SearchModel::parsePhpList);
    }

    /**
     * Reads the table inside div.main, whose column order differs from parseTorrentTable. Column 1
     * gives the title from its second link and the link from its first, columns 2 to 6 hold size
     * through publisher, and the time is in column 7.
     */
    private static ObservableSource parsePhpList(Document doc) throws Exception {
        PageResult<SearchResult> pageResult = new PageResult<>();
        List<SearchResult> results = new ArrayList<>();
        Element mainEl = doc.selectFirst("div.main");
        Element tbodyEl = mainEl.selectFirst("tbody");
        if (tbodyEl == null) {
            pageResult.setHasMore(false);
            pageResult.setResults(results);
            return Observable.just(pageResult);
        }
        Elements listGroup = tbodyEl.select("tr");
        // A body with a single row of a single cell is taken as the no-results row, giving an
        // empty page with hasMore false.
        if (listGroup != null && !(listGroup.size() == 1 && listGroup.get(0).select("td").size() == 1)) {
            for (Element listItem : listGroup) {
                SearchResult result = new SearchResult();
                SearchResult.MagneticInfo magneticInfo = new SearchResult.MagneticInfo();
                Elements tds = listItem.select("td");
                magneticInfo.setTime(tds.get(7).html());
                Elements cata = tds.get(1).select("a");
                result.setTitle(cata.get(1).text());
                result.setLink(cata.get(0).attr("href"));
                magneticInfo.setSize(tds.get(2).text());
                magneticInfo.setSeedCount(tds.get(3).text());
                magneticInfo.setDownloadCount(tds.get(4).text());
                magneticInfo.setCompleteCount(tds.get(5).text());
                magneticInfo.setPublisher(tds.get(6).text());
                result.setMagneticInfo(magneticInfo);
                results.add(result);
            }
            //pager
            Element divEl = mainEl.selectFirst("div.pages");
            boolean hasNext = false;
            if (divEl != null) {
                Elements navLinks = divEl.select("a");
                for (Element child : navLinks) {
                    String ownText = child.html();
                    if (ownText.contains("下一页")) {
                        hasNext = true;
                    }
                }
            }
            pageResult.setHasMore(hasNext);
            pageResult.setResults(results);
            return Observable.just(pageResult);
        } else {
            pageResult.setHasMore(false);
            pageResult.setResults(results);
            return Observable.just(pageResult);
        }
    }

    /**
     * Case-sensitive substring test: a title is blocked as soon as it contains any filter word,
     * and an empty filter list blocks nothing.
     */
    private boolean isBlocked(String title) {
        if (StringUtils.isEmpty(blockedWords)) {
            return false;
        }
        for (String word : blockedWords) {
            if (title.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches a detail page with the same five-second timeout and RetryWithDelay(1, 1) as the
     * scrapers, then parses it into an AnimeDetail.
     */
    @Override
    public Observable<AnimeDetail> getAnimeDetail(String url) {
        return DocumentFetcher
                .fetch(url)
                .flatMap(SearchModel::parseAnimeDetail)
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    private static ObservableSource parseAnimeDetail(Document doc) throws Exception {
        AnimeDetail animeDetail = new AnimeDetail();

        // first container that holds a row
        Element detailContainer = null;
        Elements containerNodes = doc.select("div.container");
        for (Element container : containerNodes) {
            if (container.selectFirst("div.row") != null) {
                detailContainer = container;
                break;
            }
        }
        // The download link is the first anchor in the last ul.list-unstyled of that container's
        // div.tab-content; its text becomes the title.
        Elements lists = detailContainer.selectFirst("div.tab-content").select("ul.list-unstyled");
        Element downloadLink = lists.get(lists.size() - 1).selectFirst("a");
        animeDetail.setTitle(downloadLink.text());
        animeDetail.setDownloadUrl(downloadLink.attr("href"));
        // The password is everything after the first colon: a title of abc:1234 gives 1234. A
        // title with no colon gives the whole title, because indexOf returns -1 and the start
        // becomes 0.
        animeDetail.setDownloadPassword(animeDetail.getTitle().substring(animeDetail.getTitle().indexOf(":") + 1));
        return Observable.just(animeDetail);
    }
}
