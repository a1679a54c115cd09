/*
 * Supplies fixed label lists for filtering and loads one category listing page. getCategoryAnime
 * builds the listing URL from the query and page number and fetches it as an HTML Document.
 * parsePage then turns the gallery list into AnimeItem entries plus a has-more flag, all in one
 * PageResult. No state is cached or shared between calls, so each request fetches and parses
 * afresh.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.TagContract;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.util.DocumentFetcher;
import info.privenix.dididh.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CategoryModel extends BaseModel implements TagContract.CategoryModelContract {

    public CategoryModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public List<String> getTypes() {
        // Creates a new anonymous ArrayList subclass on every call, so each caller gets its own
        // mutable list, in the order the labels are added.
        return new ArrayList<String>() {{
            add("全部类型");
            add("热血");
            add("格斗");
            add("恋爱");
            add("校园");
            add("搞笑");
            add("LOLI");
            add("神魔");
            add("机战");
            add("科幻");
            add("真人");
            add("青春");
            add("魔法");
            add("美少女");
            add("神话");
            add("冒险");
            add("运动");
            add("竞技");
            add("童话");
            add("亲子");
            add("教育");
            add("励志");
            add("剧情");
            add("社会");
            add("后宫");
            add("战争");
            add("吸血鬼");
        }};
    }

    @Override
    public List<String> getAreas() {
        // Like getTypes, this returns a fresh mutable list on each call, in insertion order.
        return new ArrayList<String>() {{
            add("全部地区");
            add("日本");
            add("大陆");
            add("台湾");
            add("韩国");
            add("美国");
            add("法国");
            add("英国");
            add("香港");
        }};
    }

    @Override
    public List<String> getYears() {
        // The entries are plain strings exactly as added; nothing here converts or validates them
        // as years.
        return new ArrayList<String>() {{
            add("全部年份");
            add("2020");
            add("19");
            add("18");
            add("17");
            add("16");
            add("15");
            add("14");
            add("13");
            add("12");
            add("11");
            add("10");
            add("09");
            add("08");
            add("07");
            add("06");
            add("05");
            add("04");
            add("03");
            add("02");
            add("01");
            add("1999");
            add("1998");
            add("1997");
            add("1996");
            add("1995");
        }};
    }

    /**
     * The page argument is zero-based and the site's page parameter starts at 1, so page 0
     * requests "&page=1". The query is appended verbatim right after pl=time, with no separator or
     * encoding added, so it has to carry its own parameter syntax.
     */
    @Override
    public Observable<PageResult<AnimeItem>> getCategoryAnime(String query, int page) {
        // load document
        return DocumentFetcher.fetch(SiteUrls.baseUrl + "/so.asp?pl=time" + query + "&page=" + (page + 1))
                .flatMap(CategoryModel::parsePage);
    }

    /**
     * parse category or search page response
     */
    private static ObservableSource parsePage(Document document) throws Exception {
        PageResult<AnimeItem> result = new PageResult<>();
        // content container
        Element container = document.selectFirst("ul.am-gallery");
        List<AnimeItem> list = new ArrayList<>();
        // Each li in the gallery becomes one AnimeItem, and an empty gallery gives an empty list.
        // If the gallery is missing, or an li lacks the div, a, h3 or img this walk expects,
        // selectFirst returns null and the dereference throws; flatMap then delivers that as an
        // error.
        for (Element li : container.select("li")) {
            AnimeItem item = new AnimeItem();
            Element anchor = li.selectFirst("div").selectFirst("a");
            // The href is always treated as site-relative and prefixed with baseUrl, unlike the
            // image URL below.
            item.setLink(SiteUrls.baseUrl + anchor.attr("href"));
            item.setTitle(anchor.selectFirst("h3").text());
            // The update text comes from the first div inside the anchor, not from the outer div
            // that holds the anchor.
            item.setUpdate(anchor.selectFirst("div").text());
            String imgUrl = anchor.selectFirst("img").attr("src");
            // A relative image path gets baseUrl prepended, so "/img/1.jpg" becomes baseUrl +
            // "/img/1.jpg". Anything starting with "http", which also covers https, is kept as it
            // is.
            if (!imgUrl.startsWith("http")) {
                imgUrl = SiteUrls.baseUrl + imgUrl;
            }
            item.setImg(imgUrl);
            list.add(item);
        }
        result.setResults(list);
        // more container
        Element more = document.selectFirst("li.am-pagination-next");
        // Without a next-page item, hasMore is never set and keeps PageResult's default. With one,
        // hasMore is true only when that item holds an anchor with a non-empty href.
        if (more != null) {
            Element nextPage = more.selectFirst("a");
            result.setHasMore(nextPage != null && StringUtils.isNotEmpty(nextPage.attr("href")));
        }
        // Wraps the already parsed result in a single-item Observable, because flatMap needs an
        // ObservableSource back.
        return Observable.just(result);
    }

}
