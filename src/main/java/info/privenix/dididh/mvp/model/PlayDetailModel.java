/*
 * Turns a play-page link into a PlayDetail holding the title, the episode list and the playback
 * lines. getDetail picks a site-specific scraper from the link's text and otherwise falls back to
 * the PlayApi service. Each scraper fetches the page with DocumentFetcher and parses it with jsoup
 * selectors inside flatMap, under a 5-second timeout and a RetryWithDelay policy. The remaining
 * methods pass comment and history calls to UserApi, and addHistory resolves the current user
 * before posting.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.AnimeDetailContract;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.model.remote.api.PlayApi;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.Episode;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.entity.UserInfo;
import info.privenix.dididh.util.settings.UserManager;
import info.privenix.dididh.util.DocumentFetcher;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.retry.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PlayDetailModel extends BaseModel implements
        AnimeDetailContract.PlayDetailContract {

    public PlayDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The checks run in order and the first match wins: the substring test comes before every
     * prefix test, so a link containing that text is parsed by loadMvDetail whatever its prefix.
     */
    @Override
    public Observable<PlayDetail> getDetail(String playLink) {
        // A null or empty link skips every scraper and goes straight to the fallback.
        if (StringUtils.isNotEmpty(playLink)) {
            if (playLink.contains("imomoe")) {
                return loadMvDetail(playLink);
            } else if (playLink.startsWith(SiteUrls.dmzjUrl)) {
                return loadTxupDetail(playLink);
            } else if (playLink.startsWith(SiteUrls.x4jdmUrl)) {
                return loadPlayBoxDetail(playLink);
            } else if (playLink.startsWith(SiteUrls.leoUrl)) {
                return loadLeoDetail(playLink);
            } else if (playLink.startsWith(SiteUrls.nicotvUrl)) {
                return loadFfDetail(playLink);
            } else if (playLink.startsWith(SiteUrls.rijuTvUrl)) {
                return loadAlbumDetail(playLink);
            }
        }
        // Any link matching no known site is sent unparsed to the remote PlayApi endpoint.
        return mRepositoryManager.obtainRetrofitService(PlayApi.class)
                .getAnimePlay(playLink)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * The timeout sits before retryWhen, so a resubscription refetches and reparses the page, and
     * each attempt gets its own 5 seconds.
     */
    private Observable<PlayDetail> loadFfDetail(String playLink) {
        return DocumentFetcher.fetch(playLink).flatMap(doc -> parseFfDetail(playLink, doc))
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * The first ul.list-unstyled inside div.tab-content is the primary source and builds the
     * episode list; any later lists only add lines. A missing element makes selectFirst return
     * null, and the resulting exception surfaces as an error in the stream, which the retry policy
     * sees.
     */
    private static ObservableSource parseFfDetail(String playLink, Document doc) throws Exception {
        PlayDetail detail = new PlayDetail();
        detail.setPlayLink(playLink);
        Elements div_content = doc.select("div.container");
        // Each container holding an a.ff-text overwrites the title, so the last one wins.
        for (Element div : div_content) {
            Element tit = div.selectFirst("a.ff-text");
            if (tit != null) detail.setTitle(tit.text());
        }
        Elements plist = doc.selectFirst("div.tab-content").select("ul.list-unstyled");
        List<Episode> ps = new ArrayList<>();
        List<String> liness = new ArrayList<>();
        Elements lis = plist.get(0).select("li.col-md-2");
        // sel keeps the raw li index of the episode being played. If no li links to playLink, sel
        // stays 0, lines does not contain playLink, and the other sources contribute their first
        // entry.
        int sel = 0;
        for (int i = 0; i < lis.size(); i++) {
            Episode p = new Episode();
            Element li = lis.get(i);
            // Placeholder items with the text "..." are left out of the episode list, but i still
            // counts them, so sel matches the raw positions in the other sources' lists.
            if (!("...".equals(li.text()))) {
                String link = SiteUrls.nicotvUrl + li.selectFirst("a").attr("href");
                // An episode is selected only on an exact string match between the site base plus
                // href and playLink, so a different scheme or a trailing slash never matches.
                boolean select = link.equals(playLink);
                if (select) {
                    liness.add(playLink);
                    sel = i;
                }
                p.setName(li.selectFirst("a").text());
                p.setLink(link);
                p.setSelect(select);
                ps.add(p);
            }
        }
        // the other sources contribute the episode at the same position as extra lines
        if (plist.size() > 1) {
            // Dropping the primary list leaves only the other sources. For example, with sel = 2,
            // a source of five items adds its third link and a source of two adds nothing.
            plist.remove(0);
            for (Element p1 : plist) {
                Elements lis1 = p1.select("li.col-md-2");
                if (lis1.size() == 0) continue;
                if (lis1.size() > sel) {
                    Element li = lis1.get(sel);
                    liness.add(SiteUrls.nicotvUrl + li.selectFirst("a").attr("href"));
                }
            }
        }
        detail.setDesc(detail.getTitle());
        detail.setLines(liness);
        detail.setEpisode(ps);
        return Observable.just(detail);
    }

    private Observable<PlayDetail> loadLeoDetail(String playLink) {
        return DocumentFetcher.fetch(playLink).flatMap(doc -> parseLeoDetail(playLink, doc))
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));
    }

    /**
     * Same scheme as parseFfDetail, but the title comes from h1.leo-fs-l and each source is a
     * div.leo-over-hd under div#leo-play-mores. An empty source list is not skipped explicitly;
     * the size check against sel excludes it.
     */
    private static ObservableSource parseLeoDetail(String playLink, Document doc) throws Exception {
        PlayDetail detail = new PlayDetail();
        detail.setPlayLink(playLink);
        detail.setTitle(doc.selectFirst("h1.leo-fs-l").text());
        Elements div_content = doc.selectFirst("div#leo-play-mores").select("div.leo-over-hd");
        List<Episode> ps = new ArrayList<>();
        List<String> liness = new ArrayList<>();
        Elements lis = div_content.get(0).selectFirst("ul").select("li");
        int sel = 0;
        for (int i = 0; i < lis.size(); i++) {
            Episode p = new Episode();
            Element li = lis.get(i);
            if (!("...".equals(li.text()))) {
                String link = SiteUrls.leoUrl + li.selectFirst("a").attr("href");
                boolean select = link.equals(playLink);
                if (select) {
                    liness.add(playLink);
                    sel = i;
                }
                p.setName(li.selectFirst("a").text());
                p.setLink(link);
                p.setSelect(select);
                ps.add(p);
            }
        }
        if (div_content.size() > 1) {
            div_content.remove(0);
            for (Element p1 : div_content) {
                Elements lis1 = p1.selectFirst("ul").select("li");
                if (lis1.size() > sel) {
                    Element li = lis1.get(sel);
                    liness.add(SiteUrls.leoUrl + li.selectFirst("a").attr("href"));
                }
            }
        }
        detail.setDesc(detail.getTitle());
        detail.setLines(liness);
        detail.setEpisode(ps);
        return Observable.just(detail);
    }

    private Observable<PlayDetail> loadPlayBoxDetail(String playLink) {
        return DocumentFetcher.fetch(playLink).flatMap(doc -> parsePlayBoxDetail(playLink, doc))
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(2, 1));
    }

    /**
     * Each div.play-box is one source, and the first builds the episode list. The title and
     * description are not set here.
     */
    private static ObservableSource parsePlayBoxDetail(String playLink, Document doc) throws Exception {
        PlayDetail detail = new PlayDetail();
        detail.setPlayLink(playLink);
        Elements div_content = doc.select("div.play-box");
        List<Episode> ps = new ArrayList<>();
        List<String> liness = new ArrayList<>();
        Elements lis = div_content.get(0).selectFirst("ul.plau-ul-list").select("li");
        int sel = 0;
        for (int i = 0; i < lis.size(); i++) {
            Episode p = new Episode();
            Element li = lis.get(i);
            if (!("...".equals(li.text()))) {
                String link = SiteUrls.x4jdmUrl + li.selectFirst("a").attr("href");
                boolean select = link.equals(playLink);
                if (select) {
                    liness.add(playLink);
                    sel = i;
                }
                p.setName(li.selectFirst("a").text());
                p.setLink(link);
                p.setSelect(select);
                ps.add(p);
            }
        }
        if (div_content.size() > 1) {
            div_content.remove(0);
            for (Element p1 : div_content) {
                Elements lis1 = p1.selectFirst("ul.plau-ul-list").select("li");
                if (lis1.size() > sel) {
                    Element li = lis1.get(sel);
                    liness.add(SiteUrls.x4jdmUrl + li.selectFirst("a").attr("href"));
                }
            }
        }
        detail.setLines(liness);
        detail.setEpisode(ps);
        return Observable.just(detail);
    }

    private Observable<PlayDetail> loadMvDetail(String playLink) {
        return DocumentFetcher.fetch(playLink).flatMap(doc -> parseMvDetail(playLink, doc))
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(2, 1));
    }

    /**
     * The dispatch in getDetail is by substring, but links are built from SiteUrls.mvUrl, so an
     * episode is selected only when playLink starts with exactly that base.
     */
    private static ObservableSource parseMvDetail(String playLink, Document doc) throws Exception {
        PlayDetail detail = new PlayDetail();
        detail.setPlayLink(playLink);
        detail.setTitle(doc.selectFirst("div.title").selectFirst("h1").text());
        Elements div_content = doc.select("div.am-tab-panel");
        List<Episode> ps = new ArrayList<>();
        List<String> liness = new ArrayList<>();
        Elements lis = div_content.get(0).selectFirst("ul.mvlist").select("li");
        int sel = 0;
        for (int i = 0; i < lis.size(); i++) {
            Episode p = new Episode();
            Element li = lis.get(i);
            if (!("...".equals(li.text()))) {
                String link = SiteUrls.mvUrl + li.selectFirst("a").attr("href");
                boolean select = link.equals(playLink);
                if (select) {
                    liness.add(playLink);
                    sel = i;
                }
                p.setName(li.selectFirst("a").text());
                p.setLink(link);
                p.setSelect(select);
                ps.add(p);
            }
        }
        if (div_content.size() > 1) {
            div_content.remove(0);
            for (Element p1 : div_content) {
                Elements lis1 = p1.selectFirst("ul.mvlist").select("li");
                if (lis1.size() > sel) {
                    Element li = lis1.get(sel);
                    liness.add(SiteUrls.mvUrl + li.selectFirst("a").attr("href"));
                }
            }
        }
        detail.setDesc(detail.getTitle());
        detail.setLines(liness);
        detail.setEpisode(ps);
        return Observable.just(detail);
    }

    private Observable<PlayDetail> loadTxupDetail(String playLink) {
        return DocumentFetcher.fetch(playLink).flatMap(doc -> parseTxupDetail(playLink, doc))
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(2, 1));
    }

    /**
     * Here the lines come from the play buttons rather than from other episode lists, and the
     * first line replaces playLink as the play link, while the page URL is kept through setLink.
     */
    private static ObservableSource parseTxupDetail(String playLink, Document doc) throws Exception {
        PlayDetail detail = new PlayDetail();
        List<String> links = new ArrayList<>();
        Elements playButtons = doc.selectFirst("div.playbo").select("a");
        // each line's video id sits inside the onclick handler
        for (Element button : playButtons) {
            String link = button.attr("onclick");
            // The two replace calls strip the changeplay(' prefix and the '); suffix, leaving the
            // handler's argument as the vid query value.
            link = "http://txup.075869.com/?vid=" + link.replace("changeplay('", "").replace("');", "");
            links.add(link);
        }
        detail.setLines(links);
        // With no play buttons, the page link itself stays as the play link.
        if (StringUtils.isNotEmpty(links)) {
            detail.setPlayLink(links.get(0));
        } else {
            detail.setPlayLink(playLink);
        }
        detail.setTitle(doc.selectFirst("div.tit").text());
        Element div = doc.selectFirst("div.plist").selectFirst("div#playlists");
        List<Episode> episodes = new ArrayList<>();
        Elements lis = div.select("li");
        for (Element li : lis) {
            Episode episode = new Episode();
            episode.setLink(SiteUrls.dmzjUrl + li.selectFirst("a").attr("href"));
            episode.setName(li.selectFirst("a").text());
            // Episodes here are never filtered for "..." entries, and selection uses the same
            // exact match against playLink.
            episode.setSelect(episode.getLink().equals(playLink));
            episodes.add(episode);
        }
        detail.setEpisode(episodes);
        detail.setDesc(detail.getTitle());
        detail.setLink(playLink);
        return Observable.just(detail);
    }

    @Override
    public Observable<List<Comment>> getComments(String playLink, String bbsId) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .getComments(playLink, bbsId);
    }

    @Override
    public Observable<ApiResult> addHistory(String title,
                                             String cover,
                                             String url,
                                             String playTitle,
                                             String playUrl) {
        // Resolves the current user first so that the uid can go with the history entry. If
        // loadUser emits nothing, nothing is posted.
        return UserManager.loadUser()
                .flatMap(userInfo -> postHistory(
                        title, cover, url, playTitle, playUrl, userInfo));
    }

    /**
     * Only the uid is taken from userInfo; the other fields are posted as given.
     */
    private ObservableSource postHistory(String title, String cover,
                                         String url, String playTitle,
                                         String playUrl,
                                         UserInfo userInfo) throws Exception {
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .addHistory(userInfo.getUid(), title,
                        cover, url, playTitle, playUrl);
    }

    /**
     * Unlike the other load methods, this one goes through the same fetch and timeout with a
     * single retry setting of (1, 1).
     */
    private Observable<PlayDetail> loadAlbumDetail(String playLink) {
        return DocumentFetcher.fetch(playLink).flatMap(doc -> parseAlbumDetail(playLink, doc))
                .timeout(5, TimeUnit.SECONDS)
                .retryWhen(new RetryWithDelay(1, 1));

    }

    /**
     * Lines never include other sources: the list holds only playLink when an episode matches it,
     * and stays empty otherwise. The description comes from p.des rather than the title.
     */
    private static ObservableSource parseAlbumDetail(String playLink, Document doc) throws Exception {

        PlayDetail detail = new PlayDetail();
        detail.setTitle(doc.selectFirst("h1.title").text());
        detail.setPlayLink(playLink);

        List<Episode> ps = new ArrayList<>();
        List<String> liness = new ArrayList<>();
        Elements lis = doc.selectFirst("div.albumSelect")
                .select("li.swiper-slide");

        for (int j = 0; j < lis.size(); j++) {
            Episode p = new Episode();
            Element li = lis.get(j);
            if (!("...".equals(li.text()))) {
                String link = SiteUrls.rijuTvUrl + li.selectFirst("a").attr("href");
                boolean select = link.equals(playLink);
                if (select) {
                    liness.add(playLink);
                }
                p.setName(li.selectFirst("a").text());
                p.setLink(link);
                p.setSelect(select);
                ps.add(p);
            }
        }
        detail.setDesc(doc.selectFirst("p.des").text());
        detail.setLines(liness);
        detail.setEpisode(ps);
        return Observable.just(detail);
    }
}
