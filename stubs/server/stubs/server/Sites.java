package stubs.server;

/*
 * Stands in for the anime sites the app scrapes with jsoup (HomeModel, AnimeMoreModel,
 * CategoryModel, AnimeDetailModel, PlayDetailModel, SearchModel): each site is a path prefix of
 * the stand-in server, and its pages carry the markup its parser's selectors read, built from the
 * catalog. The imomoe site answers in GB2312 and reads GB18030 query values, as the app expects
 * there. Play pages hold a <video> element for the web player to find.
 */

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Sites {
    static final Charset GB2312 = Charset.forName("GB2312");
    static final String[] SECTIONS = {"recent", "jp", "cn", "usa", "movie"};
    static final String[] SECTION_NAMES = {"最近更新", "日本动漫", "国产动漫", "欧美动漫", "剧场版"};
    private static final int PAGE = 6;
    private static final int TORRENT_PAGE = 10;

    private final StandInServer s;

    Sites(StandInServer server) {
        this.s = server;
    }

    private Catalog c() {
        return s.catalog;
    }

    StandInServer.Reply handle(String site, String rest, StandInServer.Request req) throws Exception {
        switch (site) {
            case "imomoe":
                return imomoe(rest, req);
            case "x4jdm":
                return x4jdm(rest);
            case "dmzj":
                return dmzj(rest);
            case "fengche":
                return fengche(rest, req);
            case "txup":
                return txup(req.param("vid"));
            case "nicotv":
                return nicotv(rest);
            case "rijutv":
                return rijutv(rest);
            case "leo":
                return leo(rest);
            case "bimibimi":
                return bimibimi(rest, req);
            case "dmhy":
                return dmhy(rest, req);
            case "dmhy2":
                return dmhy2(rest, req);
            default:
                return null;
        }
    }

    // ---- links, as absolute URLs (the API hands these out; no dilidili page is served, the API resolves those) ----

    String dilidiliAnime(Catalog.Title t) {
        return s.site("dilidili") + "/anime/" + t.id + "/";
    }

    String dilidiliWatch(Catalog.Title t, int line, int ep) {
        return s.site("dilidili") + "/watch/" + t.id + "-" + line + "-" + ep + ".html";
    }

    String dilidiliPerson(String kind, String name) {
        return s.site("dilidili") + "/" + kind + "/" + name + "/";
    }

    String dilidiliModule(String module) {
        return s.site("dilidili") + "/contribution/" + module + "/";
    }

    String nicotvDetail(Catalog.Title t) {
        return s.site("nicotv") + "/video/detail/" + t.id + ".html";
    }

    String nicotvList(String section, boolean byAddTime) {
        return s.site("nicotv") + "/video/type/" + section + (byAddTime ? "-order-addtime" : "") + ".html";
    }

    String dmzjDetail(Catalog.Title t) {
        return s.site("dmzj") + "/info/" + t.id + ".html";
    }

    String rijutvDetail(Catalog.Title t) {
        return s.site("rijutv") + "/detail/" + t.id + ".html";
    }

    String leoPlay(Catalog.Title t, int line, int ep) {
        return s.site("leo") + "/play/" + t.id + "-" + line + "-" + ep + ".html";
    }

    // ---- imomoe: mobile home, gallery lists, category, search, am-intro detail, mvlist play ----

    private StandInServer.Reply imomoe(String rest, StandInServer.Request req) throws Exception {
        Matcher m;
        if ("/".equals(rest)) return gb(mobileHome());
        if ((m = match("/list/(\\w+?)(?:_(\\d+))?\\.html", rest)) != null) {
            return gb(galleryList(m.group(1), m.group(2) == null ? 1 : Integer.parseInt(m.group(2))));
        }
        if ((m = match("/view/(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            return t == null ? null : gb(amIntroDetail(t));
        }
        if ((m = match("/player/(\\d+)-(\\d+)-(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = episode(m);
            return t == null ? null : gb(mvlistPlay(t, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        }
        if ("/so.asp".equals(rest)) return gb(category(req));
        if ("/search.asp".equals(rest)) return gb(aspSearch(req));
        return null;
    }

    private String mobileHome() {
        H h = new H("樱花动漫");
        h.a("<div id=\"mobile-index\"><div class=\"am-slider\"><ul class=\"am-slides\">");
        for (int id : c().banners) {
            Catalog.Title t = c().title(id);
            h.a("<li><a href=\"").e(s.site("imomoe") + "/view/" + t.id + ".html").a("\"><img src=\"").e(s.bannerImage(t))
                    .a("\"><div class=\"am-slider-desc\">").e(t.title).a("</div></a></li>");
        }
        h.a("</ul></div>");
        for (int i = 0; i < SECTIONS.length; i++) {
            h.a("<div class=\"am-titlebar\"><h2>").e(SECTION_NAMES[i]).a("</h2><nav class=\"am-titlebar-nav\"><a href=\"/list/")
                    .a(SECTIONS[i]).a(".html\">更多</a></nav></div>");
            h.a("<ul class=\"am-gallery\">");
            for (Catalog.Title t : Catalog.page(c().section(SECTIONS[i]), 0, PAGE)) galleryItem(h, t);
            h.a("</ul>");
        }
        return h.a("</div>").end();
    }

    private void galleryItem(H h, Catalog.Title t) {
        h.a("<li><div class=\"am-gallery-item\"><a href=\"/view/").a(t.id).a(".html\"><img src=\"").e(s.cover(t))
                .a("\" data-original=\"").e(s.cover(t)).a("\"><h3>").e(t.title).a("</h3><div>").e(t.status())
                .a("</div></a></div></li>");
    }

    private String galleryList(String section, int page) {
        List<Catalog.Title> all = c().section(section);
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        H h = new H(section);
        h.a("<ul class=\"am-gallery\">");
        for (Catalog.Title t : Catalog.page(all, page - 1, PAGE)) galleryItem(h, t);
        h.a("</ul><ul class=\"am-pagination\"><li class=\"am-pagination-first\"><a href=\"").e(listPage(section, 1))
                .a("\">首页</a></li><li class=\"am-pagination-last\"><a href=\"").e(listPage(section, pages))
                .a("\">尾页</a></li></ul>");
        return h.end();
    }

    private String listPage(String section, int page) {
        return s.site("imomoe") + "/list/" + section + (page > 1 ? "_" + page : "") + ".html";
    }

    private String amIntroDetail(Catalog.Title t) {
        H h = new H(t.title);
        h.a("<div class=\"am-intro\"><div class=\"am-intro-left\"><img src=\"").e(s.cover(t)).a("\" alt=\"").e(t.title)
                .a("\"></div><div class=\"am-intro-right\">");
        h.a("<p>").e(t.title).a("</p><p>").e(t.tagText()).a("</p><p></p><p>").e(t.year).a("</p><p>").e(t.area)
                .a("</p><p>").e(t.status()).a("</p></div></div>");
        h.a("<article><p>").e(t.intro).a("</p></article><div class=\"am-tabs\">");
        for (int line = 0; line < t.lines; line++) {
            h.a("<div class=\"am-tab-panel\"><ul class=\"mvlist\">");
            for (int ep = 1; ep <= t.episodes; ep++) {
                h.a("<li><a href=\"/player/").a(t.id + "-" + line + "-" + ep).a(".html\">").e(t.episodeName(ep)).a("</a></li>");
            }
            h.a("</ul></div>");
        }
        return h.a("</div>").end();
    }

    private String mvlistPlay(Catalog.Title t, int line, int ep) {
        H h = new H(t.title);
        h.a("<div class=\"title\"><h1>").e(t.title + " " + t.episodeName(ep)).a("</h1></div>");
        video(h, t, line, ep);
        for (int l = 0; l < t.lines; l++) {
            h.a("<div class=\"am-tab-panel\"><h4>").e(t.lineName(l)).a("</h4><ul class=\"mvlist\">");
            for (int e = 1; e <= t.episodes; e++) {
                h.a("<li><a href=\"/player/").a(t.id + "-" + l + "-" + e).a(".html\">").e(t.episodeName(e)).a("</a></li>");
            }
            h.a("</ul></div>");
        }
        return h.end();
    }

    /** so.asp: filter by genre (gj), area (dq) and year (nf), newest first, 1-based pages. */
    private String category(StandInServer.Request req) {
        String genre = req.param("gj");
        String area = req.param("dq");
        String year = req.param("nf");
        int page = Math.max(1, req.intParam("page", 1));
        List<Catalog.Title> found = new ArrayList<>();
        for (Catalog.Title t : c().byYear()) {
            if (genre != null && !t.tags.contains(genre)) continue;
            if (area != null && !t.area.equals(area)) continue;
            if (year != null && !t.year.equals(year)) continue;
            found.add(t);
        }
        H h = new H("分类");
        h.a("<ul class=\"am-gallery\">");
        for (Catalog.Title t : Catalog.page(found, page - 1, PAGE)) galleryItem(h, t);
        h.a("</ul><ul class=\"am-pagination\"><li class=\"am-pagination-next\">");
        if (Catalog.hasMore(found, page - 1, PAGE)) {
            String query = (req.rawQuery == null ? "" : req.rawQuery).replaceAll("&?page=\\d*", "");
            h.a("<a href=\"/so.asp?").e(query + "&page=" + (page + 1)).a("\">下一页</a>");
        } else {
            h.a("<a>下一页</a>");
        }
        return h.a("</li></ul>").end();
    }

    private String aspSearch(StandInServer.Request req) throws Exception {
        String word = req.param("searchword");
        int page = Math.max(1, req.intParam("page", 1));
        List<Catalog.Title> found = c().search(word);
        H h = new H("搜索");
        h.a("<ul class=\"am-gallery\">");
        for (Catalog.Title t : Catalog.page(found, page - 1, PAGE)) galleryItem(h, t);
        h.a("</ul><ul class=\"am-pagination\">");
        if (Catalog.hasMore(found, page - 1, PAGE)) {
            h.a("<li class=\"am-pagination-next\"><a href=\"/search.asp?searchtype=-1&amp;page=").a(page + 1)
                    .a("&amp;searchword=").a(URLEncoder.encode(word, "GB18030")).a("\">下一页</a></li>");
        } else {
            h.a("<li class=\"am-pagination-next\"><a>下一页</a></li>");
        }
        return h.a("</ul>").end();
    }

    // ---- x4jdm: desktop home, index lists, search, vod detail, play-box play ----

    private StandInServer.Reply x4jdm(String rest) {
        Matcher m;
        if ("/".equals(rest)) return utf8(desktopHome());
        if ((m = match("/list/(\\w+)/(?:index-(\\d+)\\.html)?", rest)) != null) {
            return utf8(indexList(m.group(1), m.group(2) == null ? 1 : Integer.parseInt(m.group(2))));
        }
        if ((m = match("/show/(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            return t == null ? null : utf8(vodDetail(t));
        }
        if ((m = match("/play/(\\d+)-(\\d+)-(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = episode(m);
            return t == null ? null : utf8(playBoxPage(t, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        }
        if ((m = match("/search/(.+?)(?:-(\\d+))?\\.html", rest)) != null) {
            return utf8(tabSearch(m.group(1), m.group(2) == null ? 1 : Integer.parseInt(m.group(2))));
        }
        return null;
    }

    private String desktopHome() {
        H h = new H("新世界动漫");
        h.a("<section class=\"focusBanner\"><ul class=\"focusList\">");
        for (int id : c().banners) {
            Catalog.Title t = c().title(id);
            h.a("<li><a href=\"/show/").a(t.id).a(".html\"><img data-src=\"").e(s.bannerImage(t)).a("\"><em>[")
                    .e(t.title).a("]</em></a></li>");
        }
        h.a("</ul></section>");
        for (int i = 1; i < SECTIONS.length; i++) {
            h.a("<div class=\"modo_title\"><h2>").e(SECTION_NAMES[i]).a("</h2><a href=\"/list/").a(SECTIONS[i])
                    .a("/\">更多</a></div><div class=\"main\"><div class=\"all_tab\"><ul>");
            for (Catalog.Title t : Catalog.page(c().section(SECTIONS[i]), 0, PAGE)) {
                h.a("<li><a href=\"/show/").a(t.id).a(".html\" title=\"").e(t.title).a("\"><img data-original=\"")
                        .e(s.cover(t)).a("\"><label class=\"title\">").e(t.status()).a("</label></a></li>");
            }
            h.a("</ul></div></div>");
        }
        return h.end();
    }

    private String indexList(String section, int page) {
        List<Catalog.Title> all = c().section(section);
        H h = new H(section);
        h.a("<ul class=\"list_tab_img\">");
        for (Catalog.Title t : Catalog.page(all, page - 1, PAGE)) {
            h.a("<li><a href=\"/show/").a(t.id).a(".html\" title=\"").e(t.title).a("\"><img data-original=\"")
                    .e(s.cover(t)).a("\"><label class=\"title\">").e(t.status()).a("</label></a></li>");
        }
        h.a("</ul><ul class=\"pagination\"><li class=\"active\"><a>").a(page).a("</a></li>");
        if (Catalog.hasMore(all, page - 1, PAGE)) {
            h.a("<li class=\"next\"><a href=\"/list/").a(section).a("/index-").a(page + 1).a(".html\">下一页</a></li>");
        } else {
            h.a("<li class=\"disabled\"><a>下一页</a></li>");
        }
        return h.a("</ul>").end();
    }

    private String vodDetail(Catalog.Title t) {
        H h = new H(t.title);
        h.a("<div class=\"main\"><div class=\"place\">").e(SECTION_NAMES[sectionIndex(t)]).a("</div></div>");
        h.a("<div class=\"main\"><div class=\"vod-img\"><img data-original=\"").e(s.cover(t)).a("\"></div>");
        h.a("<div class=\"vod-n-l\"><h1>").e(t.title).a("</h1><p>").e(t.status()).a("</p><p>").e(t.tagText())
                .a("</p><p>").e(String.join(" ", t.cast)).a("</p><p>").e(t.area).a("</p><p>").e(t.year).a("</p></div></div>");
        if (t.banned) h.a("<div class=\"tbmov-notice\">应版权方要求，本片已下架</div>");
        h.a("<div class=\"vod_content\">").e(t.intro).a("</div>");
        playBoxes(h, t);
        return h.end();
    }

    private void playBoxes(H h, Catalog.Title t) {
        for (int line = 0; line < t.lines; line++) {
            h.a("<div class=\"play-box\"><h3>").e(t.lineName(line)).a("</h3><ul class=\"plau-ul-list\">");
            for (int ep = 1; ep <= t.episodes; ep++) {
                h.a("<li><a href=\"/play/").a(t.id + "-" + line + "-" + ep).a(".html\">").e(t.episodeName(ep)).a("</a></li>");
            }
            h.a("</ul></div>");
        }
    }

    private String playBoxPage(Catalog.Title t, int line, int ep) {
        H h = new H(t.title + " " + t.episodeName(ep));
        video(h, t, line, ep);
        playBoxes(h, t);
        return h.end();
    }

    private String tabSearch(String keyword, int page) {
        List<Catalog.Title> found = c().search(keyword);
        H h = new H("搜索");
        h.a("<ul class=\"new_tab_img\">");
        for (Catalog.Title t : Catalog.page(found, page - 1, PAGE)) {
            h.a("<li><a href=\"/show/").a(t.id).a(".html\" title=\"").e(t.title).a("\"><img data-original=\"")
                    .e(s.cover(t)).a("\"></a><div class=\"list_info\">").e(t.area + " " + t.year + " " + t.tagText())
                    .a("</div></li>");
        }
        h.a("</ul><div class=\"uipages\"><ul><li><a href=\"/search/").e(keyword).a(".html\">首页</a></li>");
        h.a(Catalog.hasMore(found, page - 1, PAGE) ? "<li class=\"next\">" : "<li class=\"disabled\">");
        h.a("<a href=\"/search/").e(keyword + "-" + (page + 1)).a(".html\">下一页</a></li><li><a>尾页</a></li></ul></div>");
        return h.end();
    }

    // ---- dmzj: show detail, playbo play ----

    private StandInServer.Reply dmzj(String rest) {
        Matcher m;
        if ((m = match("/info/(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            if (t == null) return null;
            H h = new H(t.title);
            h.a("<div class=\"show\"><img src=\"").e(s.cover(t)).a("\"><h1>").e(t.title).a("</h1><p>").e(t.status())
                    .a("</p><p>").e(t.area).a("</p><p>").e(t.year).a("</p><p>").e(t.tagText()).a("</p></div>");
            h.a("<div class=\"info\">").e(t.intro).a("</div>");
            playlists(h, t);
            return utf8(h.end());
        }
        if ((m = match("/play/(\\d+)-(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            int ep = Integer.parseInt(m.group(2));
            if (t == null || ep < 1 || ep > t.episodes) return null;
            H h = new H(t.title);
            h.a("<div class=\"tit\">").e(t.title + " " + t.episodeName(ep)).a("</div>");
            video(h, t, 0, ep);
            h.a("<div class=\"playbo\">");
            for (int line = 0; line < t.lines; line++) {
                h.a("<a href=\"javascript:;\" onclick=\"changeplay('").a(t.id + "-" + line + "-" + ep).a("');\">")
                        .e(t.lineName(line)).a("</a>");
            }
            h.a("</div>");
            playlists(h, t);
            return utf8(h.end());
        }
        return null;
    }

    // ---- fengche (www.dm190.com): one unpaged search page; its links are dmzj show pages ----

    private StandInServer.Reply fengche(String rest, StandInServer.Request req) throws Exception {
        if (!"/search.asp".equals(rest)) return null;
        // The app sends the keyword already GB2312-encoded, so the form value is decoded once more.
        String word = URLDecoder.decode(req.param("searchWord"), "GB2312");
        H h = new H("搜索");
        h.a("<ul>");
        for (Catalog.Title t : c().search(word)) {
            h.a("<li class=\"item\"><div class=\"imgblock\" style=\"background-image:url('").e(s.cover(t))
                    .a("')\"><div class=\"itemimgtext\">").e(t.status()).a("</div></div><a class=\"itemtext\" href=\"/info/")
                    .a(t.id).a(".html\">").e(t.title).a("</a></li>");
        }
        return gb(h.a("</ul>").end());
    }

    // ---- txup: the player page of a dmzj line, by its vid (<id>-<line>-<ep>) ----

    private StandInServer.Reply txup(String vid) {
        Matcher m = vid == null ? null : match("(\\d+)-(\\d+)-(\\d+)", vid);
        Catalog.Title t = m == null ? null : episode(m);
        if (t == null) return null;
        H h = new H(t.title);
        video(h, t, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return utf8(h.end());
    }

    private void playlists(H h, Catalog.Title t) {
        h.a("<div class=\"plist\"><div id=\"playlists\"><ul>");
        for (int ep = 1; ep <= t.episodes; ep++) {
            h.a("<li><a href=\"/play/").a(t.id + "-" + ep).a(".html\">").e(t.episodeName(ep)).a("</a></li>");
        }
        h.a("</ul></div></div>");
    }

    // ---- nicotv: ff detail (with a cloud-disk link), ff play, ordered lists, search ----

    private StandInServer.Reply nicotv(String rest) {
        Matcher m;
        if ((m = match("/video/detail/(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            return t == null ? null : utf8(ffDetail(t));
        }
        if ((m = match("/video/play/(\\d+)-(\\d+)-(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = episode(m);
            return t == null ? null : utf8(ffPlay(t, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        }
        if ((m = match("/video/type/([a-z]+)(-order-addtime)?(?:-p)?(?:-(\\d+))?\\.html", rest)) != null) {
            List<Catalog.Title> all = m.group(2) != null ? sectionByYear(m.group(1)) : c().section(m.group(1));
            return utf8(orderedList(all, m.group(3) == null ? 1 : Integer.parseInt(m.group(3))));
        }
        if ((m = match("/video/search/(.+)\\.html", rest)) != null) return utf8(ffSearch(m.group(1), 1));
        if ((m = match("/vod-search-wd-(.+)-p-(\\d+)\\.html", rest)) != null) {
            return utf8(ffSearch(m.group(1), Integer.parseInt(m.group(2))));
        }
        return null;
    }

    private List<Catalog.Title> sectionByYear(String section) {
        List<Catalog.Title> list = new ArrayList<>();
        List<Catalog.Title> in = c().section(section);
        for (Catalog.Title t : c().byYear()) if (in.contains(t)) list.add(t);
        return list;
    }

    private String ffDetail(Catalog.Title t) {
        H h = new H(t.title);
        h.a("<div class=\"container\"><div class=\"row\"><div class=\"col-md-3\"><img class=\"media-object\" data-original=\"")
                .e(s.cover(t)).a("\"></div><div class=\"col-md-9\"><h2><a class=\"ff-text\" href=\"/video/detail/").a(t.id)
                .a(".html\">").e(t.title).a("</a></h2><dl>");
        h.a("<dt>状态</dt><dd class=\"ff-text-right\">").e(t.status()).a("</dd>");
        h.a("<dt>类型</dt><dd class=\"ff-text-right\">").e(t.tagText()).a("</dd>");
        h.a("<dt>地区</dt><dd class=\"ff-text-right\">").e(t.area).a("</dd>");
        h.a("<dt>年份</dt><dd class=\"ff-text-right\">").e(t.year).a("</dd>");
        h.a("<dt>简介</dt><dd class=\"ff-text-right\">").e(t.intro).a("</dd></dl></div></div>");
        ffLines(h, t);
        h.a("<ul class=\"list-unstyled\"><li><a href=\"").e(s.site("nicotv") + "/pan/" + t.id).a("\">网盘提取码:")
                .a(panCode(t)).a("</a></li></ul></div></div>");
        return h.end();
    }

    private String panCode(Catalog.Title t) {
        return sha1(t.title).substring(0, 4);
    }

    /** The episode lists, one ul per line, inside div.tab-content (left open for the detail page). */
    private void ffLines(H h, Catalog.Title t) {
        h.a("<div class=\"tab-content\">");
        for (int line = 0; line < t.lines; line++) {
            h.a("<ul class=\"list-unstyled\">");
            for (int ep = 1; ep <= t.episodes; ep++) {
                h.a("<li class=\"col-md-2\"><a href=\"/video/play/").a(t.id + "-" + line + "-" + ep).a(".html\">")
                        .e(t.episodeName(ep)).a("</a></li>");
            }
            h.a("</ul>");
        }
    }

    private String ffPlay(Catalog.Title t, int line, int ep) {
        H h = new H(t.title);
        h.a("<div class=\"container\"><h2><a class=\"ff-text\" href=\"/video/detail/").a(t.id).a(".html\">").e(t.title)
                .a("</a> ").e(t.episodeName(ep)).a("</h2>");
        video(h, t, line, ep);
        ffLines(h, t);
        return h.a("</div></div>").end();
    }

    private String orderedList(List<Catalog.Title> all, int page) {
        H h = new H("列表");
        h.a("<ul class=\"list-unstyled\">");
        for (Catalog.Title t : Catalog.page(all, page - 1, PAGE)) {
            h.a("<li><a href=\"/video/detail/").a(t.id).a(".html\"><img alt=\"").e(t.title).a("\" data-original=\"")
                    .e(s.cover(t)).a("\"><span class=\"continu\"> ").e(t.status()).a(" </span></a></li>");
        }
        return h.a("</ul>").end();
    }

    private String ffSearch(String keyword, int page) {
        List<Catalog.Title> found = c().search(keyword);
        H h = new H("搜索");
        h.a("<div class=\"container\"><ul class=\"list-unstyled\">");
        for (Catalog.Title t : Catalog.page(found, page - 1, PAGE)) {
            h.a("<li class=\"col-md-2\"><a href=\"/video/detail/").a(t.id).a(".html\"><img data-original=\"").e(s.cover(t))
                    .a("\"><span class=\"continu\">").e(t.status()).a("</span></a><h2>").e(t.title).a("</h2><h4>")
                    .e(t.area + " " + t.year).a("</h4></li>");
        }
        h.a("</ul>");
        if (Catalog.hasMore(found, page - 1, PAGE)) {
            h.a("<a id=\"ff-next\" href=\"/vod-search-wd-").e(keyword).a("-p-").a(page + 1).a(".html\">下一页</a>");
        }
        return h.a("</div>").end();
    }

    // ---- rijutv: album detail and play ----

    private StandInServer.Reply rijutv(String rest) {
        Matcher m;
        if ((m = match("/detail/(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            if (t == null) return null;
            H h = new H(t.title);
            h.a("<div class=\"albumDetail\"><div class=\"albumDetailImg\"><img src=\"").e(s.cover(t)).a("\"></div>");
            h.a("<h1 class=\"title\">").e(t.title).a("</h1><ul class=\"desc\"><li>").e(t.area).a("</li><li>").e(t.status())
                    .a("</li><li>").e(t.year).a("</li><li>").e(t.tagText()).a("</li></ul></div>");
            h.a("<p class=\"albumDetailIntroTxt\" data-content=\"").e(t.intro).a("\">").e(t.intro).a("</p>");
            albumSelect(h, t);
            return utf8(h.end());
        }
        if ((m = match("/play/(\\d+)-(\\d+)\\.html", rest)) != null) {
            Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
            int ep = Integer.parseInt(m.group(2));
            if (t == null || ep < 1 || ep > t.episodes) return null;
            H h = new H(t.title);
            h.a("<h1 class=\"title\">").e(t.title + " " + t.episodeName(ep)).a("</h1>");
            video(h, t, 0, ep);
            albumSelect(h, t);
            h.a("<p class=\"des\">").e(t.intro).a("</p>");
            return utf8(h.end());
        }
        return null;
    }

    private void albumSelect(H h, Catalog.Title t) {
        h.a("<div class=\"albumSelect\"><ul>");
        for (int ep = 1; ep <= t.episodes; ep++) {
            h.a("<li class=\"swiper-slide\"><a href=\"/play/").a(t.id + "-" + ep).a(".html\">").e(t.episodeName(ep)).a("</a></li>");
        }
        h.a("</ul></div>");
    }

    // ---- leo: play pages with one block per line ----

    private StandInServer.Reply leo(String rest) {
        Matcher m = match("/play/(\\d+)-(\\d+)-(\\d+)\\.html", rest);
        Catalog.Title t = m == null ? null : episode(m);
        if (t == null) return null;
        int line = Integer.parseInt(m.group(2));
        int ep = Integer.parseInt(m.group(3));
        H h = new H(t.title);
        h.a("<h1 class=\"leo-fs-l\">").e(t.title + " " + t.episodeName(ep)).a("</h1>");
        video(h, t, line, ep);
        h.a("<div id=\"leo-play-mores\">");
        for (int l = 0; l < t.lines; l++) {
            h.a("<div class=\"leo-over-hd\"><h3>").e(t.lineName(l)).a("</h3><ul>");
            for (int e = 1; e <= t.episodes; e++) {
                h.a("<li><a href=\"/play/").a(t.id + "-" + l + "-" + e).a(".html\">").e(t.episodeName(e)).a("</a></li>");
            }
            h.a("</ul></div>");
        }
        return utf8(h.a("</div>").end());
    }

    // ---- bimibimi (yinghuaUrl): drama-module search; its title pages are resolved by the API ----

    private StandInServer.Reply bimibimi(String rest, StandInServer.Request req) {
        Matcher m;
        if ("/vod/search".equals(rest) || "/vod/search/".equals(rest)) return utf8(dramaSearch(req.param("wd"), 1));
        if ((m = match("/vod/search/wd/(.+)/page/(\\d+)/?", rest)) != null) {
            return utf8(dramaSearch(m.group(1), Integer.parseInt(m.group(2))));
        }
        return null;
    }

    private String dramaSearch(String keyword, int page) {
        List<Catalog.Title> found = c().search(keyword);
        H h = new H("搜索");
        h.a("<ul class=\"pagination\"><li><a href=\"/\">首页</a></li></ul><ul class=\"drama-module\">");
        for (Catalog.Title t : Catalog.page(found, page - 1, PAGE)) {
            h.a("<li><a href=\"/bangumi/bi/").a(t.id).a("/\" title=\"").e(t.title).a("\"><img data-original=\"").e(s.cover(t))
                    .a("\"></a><div class=\"info\"><span class=\"fl\">").e(t.status()).a("</span></div></li>");
        }
        h.a("</ul><ul class=\"pagination\"><li class=\"active\"><a>").a(page).a("</a></li>");
        boolean more = Catalog.hasMore(found, page - 1, PAGE);
        h.a(more ? "<li>" : "<li class=\"disabled\">").a("<a href=\"/vod/search/wd/").e(keyword).a("/page/").a(page + 1)
                .a("/\">下一页</a></li></ul>");
        return h.end();
    }

    // ---- dmhy and its mirror (phpUrl): torrent tables, one row per episode ----

    private StandInServer.Reply dmhy(String rest, StandInServer.Request req) {
        Matcher m = match("/topics/list(?:/page/(\\d+))?", rest);
        if (m == null) return null;
        int page = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
        String keyword = req.param("keyword");
        List<String[]> rows = torrents(keyword);
        H h = new H("動漫花園");
        h.a("<div class=\"nav_title\">");
        if (page * TORRENT_PAGE < rows.size()) {
            h.a("<a href=\"/topics/list/page/").a(page + 1).a("?keyword=").e(keyword == null ? "" : keyword).a("\">下一頁</a>");
        }
        h.a("</div><table><tbody>");
        for (String[] r : Catalog.page(rows, page - 1, TORRENT_PAGE)) {
            h.a("<tr><td>").e(r[0]).a("</td><td>動畫</td><td><a href=\"#\">嘀嘀字幕组</a> <a href=\"#\">").e(r[1])
                    .a("</a></td><td><a href=\"").e(r[2]).a("\">磁力</a></td>");
            for (int i = 3; i < 8; i++) h.a("<td>").e(r[i]).a("</td>");
            h.a("</tr>");
        }
        h.a("</tbody></table><div class=\"nav_title\">分类</div><div class=\"nav_title\">關於</div>");
        return utf8(h.end());
    }

    private StandInServer.Reply dmhy2(String rest, StandInServer.Request req) {
        if (!"/search.php".equals(rest)) return null;
        int page = Math.max(1, req.intParam("page", 1));
        String keyword = req.param("keyword");
        List<String[]> rows = torrents(keyword);
        H h = new H("动漫花园");
        h.a("<div class=\"main\"><table><tbody>");
        List<String[]> shown = Catalog.page(rows, page - 1, TORRENT_PAGE);
        if (shown.isEmpty()) h.a("<tr><td colspan=\"8\">没有可显示的资源</td></tr>");
        for (String[] r : shown) {
            h.a("<tr><td>动画</td><td><a href=\"").e(r[2]).a("\">磁力</a><a href=\"#\">").e(r[1]).a("</a></td>");
            for (int i = 3; i < 8; i++) h.a("<td>").e(r[i]).a("</td>");
            h.a("<td>").e(r[0]).a("</td></tr>");
        }
        h.a("</tbody></table><div class=\"pages\">");
        if (page * TORRENT_PAGE < rows.size()) {
            h.a("<a href=\"/search.php?keyword=").e(keyword == null ? "" : keyword).a("&amp;page=").a(page + 1).a("\">下一页</a>");
        }
        return utf8(h.a("</div></div>").end());
    }

    /** time, title, magnet, size, seeds, downloads, completed, publisher */
    private List<String[]> torrents(String keyword) {
        List<String[]> rows = new ArrayList<>();
        for (Catalog.Title t : c().search(keyword)) {
            for (int ep = t.episodes; ep >= 1; ep--) {
                int n = t.id * 31 + ep * 7;
                rows.add(new String[]{
                        t.year + "/01/" + (ep < 10 ? "0" + ep : "" + ep) + " 20:00",
                        "[嘀嘀字幕组] " + t.title + " " + t.episodeName(ep) + " [1080P]",
                        "magnet:?xt=urn:btih:" + sha1(t.id + "-" + ep),
                        (180 + n % 200) + "MB",
                        String.valueOf(n % 50 + 1),
                        String.valueOf(n % 400 + 10),
                        String.valueOf(n % 300 + 5),
                        "嘀嘀字幕组"});
            }
        }
        return rows;
    }

    // ---- helpers ----

    private void video(H h, Catalog.Title t, int line, int ep) {
        h.a("<video id=\"player\" controls src=\"").e(s.video(t, line, ep)).a("\"></video>");
    }

    private int sectionIndex(Catalog.Title t) {
        for (int i = 0; i < SECTIONS.length; i++) if (SECTIONS[i].equals(t.section())) return i;
        return 0;
    }

    /** The title of a /<id>-<line>-<ep> match, when that episode and line exist. */
    private Catalog.Title episode(Matcher m) {
        Catalog.Title t = c().title(Integer.parseInt(m.group(1)));
        int line = Integer.parseInt(m.group(2));
        int ep = Integer.parseInt(m.group(3));
        return t != null && line < t.lines && ep >= 1 && ep <= t.episodes ? t : null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static StandInServer.Reply gb(String html) {
        return StandInServer.Reply.html(html.replace("charset=utf-8", "charset=gb2312"), GB2312);
    }

    private static StandInServer.Reply utf8(String html) {
        return StandInServer.Reply.html(html, StandardCharsets.UTF_8);
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small HTML writer: a() appends markup, e() appends escaped text. */
    static class H {
        private final StringBuilder sb = new StringBuilder();

        H(String title) {
            sb.append("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><title>");
            e(title);
            sb.append("</title></head><body>");
        }

        H a(Object markup) {
            sb.append(markup);
            return this;
        }

        H e(String text) {
            if (text == null) return this;
            for (char ch : text.toCharArray()) {
                switch (ch) {
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    default: sb.append(ch);
                }
            }
            return this;
        }

        String end() {
            return sb.append("</body></html>").toString();
        }
    }
}
