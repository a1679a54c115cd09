/*
 * Answers each call from one synchronized handle(), which switches on the method and path joined
 * by a space and falls back to the server's not-found reply. Accounts, favourites, history,
 * comments, search counts and play counts live in the maps and lists below; the accounts and
 * comments are seeded from the server's catalog when the object is built, and the titles behind
 * links are found through the server's resolve(). Calls that carry a uid parameter go through
 * withUser(), while the rest find their user with caller(). Entry and comment times come from
 * tick(), so each one is at least one whole second later than the one before it.
 */
package stubs.server;

/*
 * Stands in for the app's own API server (the Retrofit interfaces in
 * info.privenix.dididh.mvp.model.remote.api): config, homes, schedule, rankings, plates,
 * contributions, details and play details of the titles, search, and the accounts with their
 * favourites, history, comments, scores and avatars, kept in memory. Answers are JSON in the
 * shape of the app's entities. A refused call answers an HTTP error status with
 * {"code": status, "msg": reason}; a user is known from the uid the call carries or, for the calls
 * without one, from the "UID" header. Nothing here makes a user a member: only setMember() does.
 */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AppApi {
    private static final int PAGE = 10;

    private final StandInServer s;

    static class User {
        int uid;
        String email;
        String password;
        String nickname;
        String avatar;
        String sign;
        String expire;
        int score;
        Map<String, String> tasksDone = new LinkedHashMap<>();
    }

    /** A favourite or a history entry. */
    static class Entry {
        String title;
        String cover;
        String url;
        String playTitle;
        String playUrl;
        long created;
        long updated;
    }

    static class Comment {
        long id;
        int uid;
        String link;
        String board;
        String content;
        String title;
        Integer replyUid;
        boolean detail;
        long created;
        int reports;
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, List<Entry>> collects = new LinkedHashMap<>();
    private final Map<Integer, List<Entry>> histories = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Integer> searchLog = new LinkedHashMap<>();
    private final Map<Integer, Integer> plays = new LinkedHashMap<>();
    private int nextUid = 10001;
    private long nextCommentId = 1;
    private long lastTime;

    AppApi(StandInServer server) {
        this.s = server;
        for (Catalog.SeedUser seed : catalog().users) {
            register(seed.nickname, seed.email, seed.password).sign = seed.sign;
        }
        for (Catalog.SeedComment seed : catalog().comments) {
            Comment c = new Comment();
            c.uid = uidOf(seed.email);
            // no link yet: the base URL is known only after start(), see commentJson()
            c.board = "bbs-" + seed.title;
            c.content = seed.content;
            c.title = catalog().title(seed.title).title;
            c.detail = true;
            addComment(c);
        }
    }

    private Catalog catalog() {
        return s.catalog;
    }

    private Sites sites() {
        return s.sites;
    }

    // ---- routing ----

    synchronized StandInServer.Reply handle(StandInServer.Request req, String path) throws Exception {
        switch (req.method + " " + path) {
            case "GET mobile/config": return json(config());
            case "GET banList": return json(banList());
            case "GET mobile/home": return json(home());
            case "GET jp/home": return json(jpHome());
            case "GET mobile/schedule": return json(schedule());
            case "GET recommend": return json(recommend());
            case "GET ranking": return json(ranking(req.param("type"), caller(req)));
            case "GET mobile/userContribution": return json(userContribution());
            case "GET mobile/userContributionMore": return userContributionMore(req.param("link"));
            case "GET mobile/animeDetail": return animeDetail(req.param("link"));
            case "GET mobile/animePlay": return animePlay(req.param("link"));
            case "POST play": return play(req);
            case "GET actor": return actor(req.param("link"));
            case "GET search": return json(search(req.param("key"), req.intParam("page", 0)));
            case "POST search/log": return searchLog(req.param("keyword"));
            case "GET search/rule": return json(catalog().searchRules);
            case "GET search/hot": return json(hotWords());
            case "POST account/login": return login(req.param("email"), req.param("password"));
            case "POST account/register": return registerCall(req);
            case "POST account/retrievePassword": return retrievePassword(req.param("email"));
            case "GET account/vip": return withUser(req, u -> json(userJson(u)));
            case "POST account/updatePassword": return updatePassword(req);
            case "POST account/nickname": return withUser(req, u -> {
                if (u.score < 500) return error(400, "积分不足"); // the rename costs 500 points
                u.score -= 500;
                u.nickname = req.param("nickname");
                return ok("修改成功");
            });
            case "POST account/avatar": return withUser(req, u -> {
                u.avatar = req.param("url");
                return ok("修改成功");
            });
            case "POST account/sign": return withUser(req, u -> {
                u.sign = req.param("sign");
                return new StandInServer.Reply(200, "text/plain", new byte[0]);
            });
            case "GET account/getToken": return token(req.param("key"));
            case "GET account/addScore": return addScore(caller(req), req.param("type"));
            case "GET checkTask": return checkTask(caller(req), req.param("type"));
            case "GET account/scoreExchange": return scoreExchange(caller(req), req.param("type"));
            case "GET account/collect": return withUser(req, u -> json(entries(collects, u, req.param("lastUpdateTime"), false)));
            case "POST account/collect": return withUser(req, u -> addCollect(u, req));
            case "DELETE account/collect": return withUser(req, u -> remove(collects, u, req.param("url"), false));
            case "GET account/isCollect": return withUser(req, u -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("collect", find(collects, u, req.param("url")) != null);
                return json(m);
            });
            case "GET account/history": return withUser(req, u -> json(entries(histories, u, req.param("lastCreateTime"), true)));
            case "POST account/history": return withUser(req, u -> addHistory(u, req));
            case "DELETE account/history": return withUser(req, u -> remove(histories, u, req.param("playUrl"), true));
            case "GET comment": return json(commentList(req.param("link"), req.param("bbsId")));
            case "POST comment": return withUser(req, u -> postComment(u, req));
            case "GET account/reportComment": return reportComment(req.intParam("commentId", -1));
            case "GET comment/manage": return manageComments(caller(req), req.param("type"));
            case "POST comment/delete": return deleteComment(caller(req), req.intParam("id", -1));
            default: return StandInServer.Reply.notFound(req.method + " " + path);
        }
    }

    interface UserCall {
        StandInServer.Reply run(User u) throws Exception;
    }

    /** Runs the call for the user named by the uid parameter, or refuses it. */
    private StandInServer.Reply withUser(StandInServer.Request req, UserCall call) throws Exception {
        User u = users.get(req.intParam("uid", -1));
        if (u == null) return error(401, "请先登录!");
        return call.run(u);
    }

    /**
     * The user of the "UID" header, for the calls that carry no uid; without it, the user of the
     * "UID" cookie set at login (the app's OkHttp keeps cookies in CookieHelper's handler).
     */
    private User caller(StandInServer.Request req) {
        try {
            String uid = req.header("UID");
            if (uid == null) {
                for (String cookie : req.header("Cookie").split(";")) {
                    if (cookie.trim().startsWith("UID=")) uid = cookie.trim().substring(4);
                }
            }
            return users.get(Integer.parseInt(uid.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    /** The user's answer to a login or register, with the "UID" cookie that names the caller. */
    private StandInServer.Reply loggedIn(User u) {
        StandInServer.Reply reply = json(userJson(u));
        reply.headers.put("Set-Cookie", "UID=" + u.uid + "; Path=/");
        return reply;
    }

    private static StandInServer.Reply json(Object value) {
        return StandInServer.Reply.json(200, value);
    }

    private static StandInServer.Reply ok(String msg) {
        return json(result(200, msg));
    }

    private static StandInServer.Reply error(int status, String msg) {
        return StandInServer.Reply.json(status, result(status, msg));
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    // ---- config, homes, lists ----

    private Map<String, Object> config() {
        Catalog.Config c = catalog().config;
        Map<String, String> urls = s.siteUrls();
        List<String> hosts = new ArrayList<>();
        // the order AppConfigSettings.applySiteUrls reads them in
        for (String field : new String[]{"dilidiliUrl", "dmzjUrl", "x4jdmUrl", "host3Url", "dmhyUrl", "host5Url", "nicotvUrl"}) {
            hosts.add(urls.get(field));
        }
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("version_code", c.versionCode);
        update.put("version_name", c.versionName);
        update.put("update_description", c.updateDescription);
        update.put("force", c.force);
        update.put("downloadUrl", s.site("dilidili") + "/");
        update.put("webAddress", s.site("dilidili") + "/");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hosts", hosts);
        m.put("ads", new ArrayList<>());
        m.put("xPackageName", "");
        m.put("wxPublicName", c.wxPublicName);
        m.put("zhikouling", c.zhikouling);
        m.put("searchCode", c.searchCode);
        m.put("price", c.price);
        m.put("canPay", c.canPay);
        m.put("loadAd", c.loadAd);
        m.put("updateInfo", update);
        m.put("searchFilter", c.searchFilter);
        m.put("defaultHome", c.defaultHome);
        return m;
    }

    private List<String> banList() {
        List<String> list = new ArrayList<>();
        for (Catalog.Title t : catalog().titles) if (t.banned) list.add(t.title);
        return list;
    }

    private Map<String, Object> animeItem(Catalog.Title t, String link) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", t.title);
        m.put("img", s.cover(t));
        m.put("link", link);
        m.put("update", t.status());
        return m;
    }

    private List<Map<String, Object>> items(List<Catalog.Title> titles) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Title t : titles) list.add(animeItem(t, sites().dilidiliAnime(t)));
        return list;
    }

    private List<Catalog.Title> titles(List<Integer> ids) {
        List<Catalog.Title> list = new ArrayList<>();
        for (int id : ids) list.add(catalog().title(id));
        return list;
    }

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Title t : titles(catalog().banners)) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("img", s.bannerImage(t));
            b.put("link", sites().dilidiliAnime(t));
            b.put("title", t.title);
            b.put("type", "ANIME"); // a title's page (the app opens "AD" outside, others by link)
            list.add(b);
        }
        return list;
    }

    private Map<String, Object> home() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("banners", banners());
        m.put("weekUpdate", schedule());
        m.put("recentlyUpdate", items(catalog().section("recent")));
        List<Map<String, Object>> contributed = new ArrayList<>();
        for (Catalog.Contribution c : catalog().contributions) contributed.add(contributionItem(c));
        m.put("latestContribution", contributed);
        m.put("latestContributionMoreLink", sites().dilidiliModule(catalog().contributions.get(0).module));
        m.put("editorRecommend", items(titles(catalog().editorRecommend)));
        String[] keys = {"jpAnimes", "cnAnimes", "usaAnimes", "movieAnimes"};
        for (int i = 0; i < keys.length; i++) {
            m.put(keys[i], items(catalog().section(Sites.SECTIONS[i + 1])));
            m.put(keys[i] + "MoreLink", sites().nicotvList(Sites.SECTIONS[i + 1], false));
        }
        return m;
    }

    private Map<String, Object> jpHome() {
        List<Catalog.Title> jp = catalog().section("jp");
        List<Catalog.Title> airing = new ArrayList<>();
        for (Catalog.Title t : jp) if (!t.finished) airing.add(t);
        List<Map<String, Object>> modules = new ArrayList<>();
        modules.add(module("本季新番", sites().nicotvList("jp", true), airing));
        modules.add(module("日本动漫", sites().nicotvList("jp", false), jp));
        modules.add(module("剧场版", sites().nicotvList("movie", false), catalog().section("movie")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("banners", banners());
        m.put("animeModules", modules);
        return m;
    }

    private Map<String, Object> module(String title, String moreLink, List<Catalog.Title> titles) {
        List<Map<String, Object>> animes = new ArrayList<>();
        for (Catalog.Title t : titles) animes.add(animeItem(t, sites().nicotvDetail(t)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("moreLink", moreLink);
        m.put("animes", animes);
        return m;
    }

    /** Monday to Sunday; today's entries are new. */
    private List<List<Map<String, Object>>> schedule() {
        List<List<Map<String, Object>>> week = new ArrayList<>();
        int today = Catalog.today();
        for (int day = 1; day <= 7; day++) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalog.Title t : catalog().titles) {
                if (t.day != day) continue;
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("title", t.title);
                w.put("link", sites().rijutvDetail(t));
                w.put("cover", s.cover(t));
                w.put("chapter", t.episodeName(t.episodes));
                w.put("isNew", day == today);
                list.add(w);
            }
            week.add(list);
        }
        return week;
    }

    private List<Map<String, Object>> recommend() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Plate p : catalog().recommendPlates) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.name);
            m.put("desc", p.desc);
            m.put("animes", items(titles(p.titles)));
            list.add(m);
        }
        return list;
    }

    /** PLAY: plays, COLLECTION: users who collected it, anything else: likes. Non-members get 20 at most. */
    private List<Map<String, Object>> ranking(String type, User caller) {
        List<Object[]> counted = new ArrayList<>();
        for (Catalog.Title t : catalog().titles) {
            int count;
            if ("PLAY".equals(type)) {
                count = t.plays + plays.getOrDefault(t.id, 0);
            } else if ("COLLECTION".equals(type)) {
                count = 0;
                for (Map.Entry<Integer, List<Entry>> e : collects.entrySet()) {
                    for (Entry entry : e.getValue()) {
                        StandInServer.Ref ref = s.resolve(entry.url);
                        if (ref != null && ref.title == t) {
                            count++;
                            break;
                        }
                    }
                }
            } else {
                count = t.likes;
            }
            counted.add(new Object[]{t, count});
        }
        counted.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        int limit = caller != null && isMember(caller) ? counted.size() : 20;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] c : counted.subList(0, Math.min(limit, counted.size()))) {
            Catalog.Title t = (Catalog.Title) c[0];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", t.title);
            m.put("url", sites().dmzjDetail(t));
            m.put("cover", s.cover(t));
            m.put("count", c[1]);
            m.put("status", t.status());
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> contributionItem(Catalog.Contribution c) {
        Catalog.Title t = catalog().title(c.title);
        Map<String, Object> m = animeItem(t, sites().leoPlay(t, 0, 1));
        m.put("username", c.username);
        return m;
    }

    private Map<String, Object> userContribution() {
        Map<String, List<Map<String, Object>>> byModule = new LinkedHashMap<>();
        for (Catalog.Contribution c : catalog().contributions) {
            byModule.computeIfAbsent(c.module, k -> new ArrayList<>()).add(contributionItem(c));
        }
        List<Map<String, Object>> modules = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byModule.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", e.getKey());
            m.put("link", sites().dilidiliModule(e.getKey()));
            m.put("items", e.getValue());
            modules.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("banners", banners());
        m.put("modules", modules);
        return m;
    }

    private StandInServer.Reply userContributionMore(String link) {
        StandInServer.Ref ref = s.resolve(link);
        if (ref == null) return error(404, "没有找到该分类");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Contribution c : catalog().contributions) {
            if (c.module.equals(ref.name)) list.add(contributionItem(c));
        }
        if (list.isEmpty()) return error(404, "没有找到该分类");
        return json(list);
    }

    // ---- details and play ----

    private StandInServer.Reply animeDetail(String link) {
        StandInServer.Ref ref = s.resolve(link);
        if (ref == null || ref.title == null) return error(404, "没有找到该动漫");
        Catalog.Title t = ref.title;
        List<Map<String, Object>> episodes = new ArrayList<>();
        for (int ep = 1; ep <= t.episodes; ep++) episodes.add(episode(t.episodeName(ep), sites().dilidiliWatch(t, 0, ep), false));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cover", s.cover(t));
        m.put("title", t.title);
        m.put("area", t.area);
        m.put("years", t.year);
        m.put("tags", t.tagText());
        m.put("intro", t.intro);
        m.put("episode", episodes);
        m.put("bbsId", "bbs-" + t.id);
        return json(m);
    }

    private static Map<String, Object> episode(String name, String link, boolean select) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("name", name);
        e.put("link", link);
        e.put("select", select);
        return e;
    }

    /** The play detail of an episode link (a title page: its first episode); its lines are the episode's video files. */
    private StandInServer.Reply animePlay(String link) {
        StandInServer.Ref ref = s.resolve(link);
        if (ref == null || ref.title == null) return error(404, "没有找到该剧集");
        if (ref.ep == 0) ref.ep = 1;
        Catalog.Title t = ref.title;
        List<String> lines = new ArrayList<>();
        for (int line = 0; line < t.lines; line++) lines.add(s.video(t, line, ref.ep));
        List<Map<String, Object>> episodes = new ArrayList<>();
        for (int ep = 1; ep <= t.episodes; ep++) {
            episodes.add(episode(t.episodeName(ep), sites().dilidiliWatch(t, ref.line, ep), ep == ref.ep));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", t.title + " " + t.episodeName(ref.ep));
        m.put("desc", t.intro);
        m.put("link", link);
        m.put("playLink", lines.get(ref.line));
        m.put("animeLink", sites().dilidiliAnime(t));
        m.put("cover", s.cover(t));
        m.put("lines", lines);
        m.put("episode", episodes);
        m.put("bbsId", "bbs-" + t.id);
        m.put("oPlayAddress", sites().dilidiliWatch(t, ref.line, ref.ep));
        return json(m);
    }

    /** The resolved play link of an episode page, reported by the web player: counts a play. */
    private StandInServer.Reply play(StandInServer.Request req) {
        StandInServer.Ref ref = s.resolve(req.param("url"));
        if (ref == null || ref.title == null) ref = s.resolve(req.param("playLink"));
        if (ref == null || ref.title == null) return error(404, "没有找到该剧集");
        plays.merge(ref.title.id, 1, Integer::sum);
        return ok("已记录");
    }

    // ---- search ----

    private Map<String, Object> searchResult(Catalog.Title t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", t.title);
        m.put("link", sites().dilidiliAnime(t));
        m.put("cover", s.cover(t));
        m.put("status", t.status());
        m.put("tags", t.tagText());
        m.put("description", t.intro);
        return m;
    }

    /** Titles whose name or genre matches, then the cast and staff whose name contains the key. */
    private Map<String, Object> search(String key, int page) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Catalog.Title t : catalog().search(key)) all.add(searchResult(t));
        if (key != null && !key.trim().isEmpty()) {
            for (String name : catalog().people()) {
                if (!name.toLowerCase().contains(key.trim().toLowerCase())) continue;
                boolean isCast = false;
                List<String> works = new ArrayList<>();
                for (Catalog.Title t : catalog().withPerson(name)) {
                    works.add(t.title);
                    isCast |= t.cast.contains(name);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", name);
                m.put("link", sites().dilidiliPerson(isCast ? "cast" : "staff", name));
                m.put("cover", s.personImage(name));
                m.put("status", isCast ? "声优" : "制作");
                m.put("description", "作品: " + String.join("、", works));
                all.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("results", Catalog.page(all, page, PAGE));
        m.put("hasMore", Catalog.hasMore(all, page, PAGE));
        return m;
    }

    private StandInServer.Reply actor(String link) {
        StandInServer.Ref ref = s.resolve(link);
        if (ref == null || ref.name.isEmpty()) return error(404, "没有找到该人物");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Title t : catalog().withPerson(ref.name)) list.add(searchResult(t));
        if (list.isEmpty()) return error(404, "没有找到该人物");
        return json(list);
    }

    private StandInServer.Reply searchLog(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return error(400, "关键字为空");
        searchLog.merge(keyword.trim(), 1, Integer::sum);
        return ok("已记录");
    }

    /** The most searched keywords, then the most played titles, eight in all. */
    private List<String> hotWords() {
        List<Map.Entry<String, Integer>> logged = new ArrayList<>(searchLog.entrySet());
        logged.sort((a, b) -> b.getValue() - a.getValue());
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : logged) if (words.size() < 8) words.add(e.getKey());
        for (Map<String, Object> r : ranking("PLAY", null)) {
            if (words.size() < 8 && !words.contains(r.get("title"))) words.add((String) r.get("title"));
        }
        return words;
    }

    // ---- accounts ----

    int uidOf(String email) {
        synchronized (this) {
            for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u.uid;
            return -1;
        }
    }

    synchronized void setMember(String email, String expire) {
        User u = users.get(uidOf(email));
        if (u == null) throw new IllegalArgumentException("not registered: " + email);
        u.expire = expire;
    }

    private static boolean isMember(User u) {
        return u.expire != null && u.expire.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar != null ? u.avatar : s.avatarImage(u.uid));
        m.put("sign", u.sign);
        m.put("email", u.email);
        m.put("expire", u.expire);
        m.put("score", u.score);
        return m;
    }

    private User register(String nickname, String email, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.email = email;
        u.password = password;
        u.nickname = nickname;
        users.put(u.uid, u);
        return u;
    }

    private StandInServer.Reply login(String email, String password) {
        User u = users.get(uidOf(email == null ? "" : email.trim()));
        if (u == null || !u.password.equals(password)) return error(400, "邮箱或密码错误");
        return loggedIn(u);
    }

    /** The invite code is the inviting user's uid, who gets 20 points. */
    private StandInServer.Reply registerCall(StandInServer.Request req) {
        String nickname = req.param("nickname");
        String email = req.param("email");
        String password = req.param("password");
        if (isBlank(nickname) || isBlank(email) || isBlank(password) || !email.contains("@")) {
            return error(400, "请填写昵称、邮箱和密码");
        }
        if (uidOf(email.trim()) >= 0) return error(400, "该邮箱已注册");
        User inviter = users.get(req.intParam("inviteCode", -1));
        if (inviter != null) inviter.score += 20;
        return loggedIn(register(nickname.trim(), email.trim(), password));
    }

    private StandInServer.Reply retrievePassword(String email) {
        if (email == null || uidOf(email.trim()) < 0) return error(404, "该邮箱未注册");
        return ok("重置密码的邮件已发送");
    }

    private StandInServer.Reply updatePassword(StandInServer.Request req) {
        User u = caller(req);
        if (u == null) return error(401, "请先登录!");
        if (!u.password.equals(req.param("oldPw"))) return error(400, "原密码错误");
        if (isBlank(req.param("newPw"))) return error(400, "新密码为空");
        u.password = req.param("newPw");
        return new StandInServer.Reply(200, "text/plain", new byte[0]);
    }

    private StandInServer.Reply token(String key) throws Exception {
        if (isBlank(key)) return error(400, "key 为空");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", s.uploads.token(key));
        return json(m);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Each task type gives 10 points once a day. */
    private StandInServer.Reply addScore(User u, String type) {
        if (u == null) return error(401, "请先登录!");
        if (isBlank(type)) return error(400, "任务类型为空");
        if (today().equals(u.tasksDone.get(type))) return error(400, "今日已完成该任务");
        u.tasksDone.put(type, today());
        u.score += 10;
        return ok("积分 +10");
    }

    /** VIP_<days> costs 20 points a day; with enough points it is still refused, as membership is never granted here. */
    private StandInServer.Reply scoreExchange(User u, String type) {
        if (u == null) return error(401, "请先登录!");
        if (type == null || !type.matches("VIP_\\d+")) return error(400, "兑换类型无效");
        if (u.score < 20 * Integer.parseInt(type.substring(4))) return error(400, "积分不足");
        return error(403, "暂不支持积分兑换会员");
    }

    private StandInServer.Reply checkTask(User u, String type) {
        boolean done = u != null && type != null && today().equals(u.tasksDone.get(type));
        return ok(done ? "已完成" : "未完成");
    }

    // ---- favourites and history ----

    /** The time of an entry or comment, in whole seconds and never the same twice. */
    private long tick() {
        long now = System.currentTimeMillis() / 1000 * 1000;
        lastTime = Math.max(now, lastTime + 1000);
        return lastTime;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private Entry find(Map<Integer, List<Entry>> store, User u, String url) {
        for (Entry e : store.getOrDefault(u.uid, new ArrayList<>())) if (e.url.equals(url)) return e;
        return null;
    }

    /** Newest first, the entries older than the cursor (updated for favourites, created for history). */
    private Map<String, Object> entries(Map<Integer, List<Entry>> store, User u, String cursor, boolean history) {
        long before = isBlank(cursor) ? Long.MAX_VALUE : parseTime(cursor);
        List<Entry> list = new ArrayList<>();
        for (Entry e : store.getOrDefault(u.uid, new ArrayList<>())) {
            if ((history ? e.created : e.updated) < before) list.add(e);
        }
        list.sort((a, b) -> Long.compare(history ? b.created : b.updated, history ? a.created : a.updated));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Entry e : Catalog.page(list, 0, PAGE)) {
            Entry played = find(histories, u, e.url);
            StandInServer.Ref ref = s.resolve(e.url);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", e.title);
            m.put("cover", e.cover);
            m.put("url", e.url);
            m.put("latestPlayTitle", played != null ? played.playTitle : null);
            m.put("latestPlayUrl", played != null ? played.playUrl : null);
            m.put("update", ref != null && ref.title != null ? ref.title.episodeName(ref.title.episodes) : null);
            m.put("createTime", time(e.created));
            m.put("updateTime", time(e.updated));
            results.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("results", results);
        m.put("hasMore", list.size() > PAGE);
        return m;
    }

    private StandInServer.Reply addCollect(User u, StandInServer.Request req) {
        String url = req.param("url");
        if (isBlank(url)) return error(400, "链接为空");
        Entry e = find(collects, u, url);
        if (e == null) {
            e = new Entry();
            e.url = url;
            collects.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(e);
        }
        e.title = req.param("title");
        e.cover = req.param("cover");
        e.updated = tick();
        if (e.created == 0) e.created = e.updated;
        return ok("收藏成功");
    }

    /** One history entry per title link, moved to the top with the episode last played. */
    private StandInServer.Reply addHistory(User u, StandInServer.Request req) {
        String url = req.param("url");
        if (isBlank(url)) return error(400, "链接为空");
        Entry e = find(histories, u, url);
        if (e == null) {
            e = new Entry();
            e.url = url;
            histories.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(e);
        }
        e.title = req.param("title");
        e.cover = req.param("cover");
        e.playTitle = req.param("playTitle");
        e.playUrl = req.param("playUrl");
        e.created = tick();
        e.updated = e.created;
        StandInServer.Ref ref = s.resolve(url);
        if (ref != null && ref.title != null) plays.merge(ref.title.id, 1, Integer::sum);
        return ok("已记录");
    }

    /** Removes a favourite by its url, or history entries by the episode last played. */
    private StandInServer.Reply remove(Map<Integer, List<Entry>> store, User u, String link, boolean byPlayUrl) {
        List<Entry> list = store.getOrDefault(u.uid, new ArrayList<>());
        boolean removed = list.removeIf(e -> link != null && link.equals(byPlayUrl ? e.playUrl : e.url));
        return removed ? ok("删除成功") : error(404, "没有该记录");
    }

    // ---- comments ----

    private void addComment(Comment c) {
        c.id = nextCommentId++;
        c.created = tick();
        comments.add(c);
    }

    /** A title's comments share its board (the bbsId of its detail); other links have their own. */
    private String board(String link) {
        StandInServer.Ref ref = s.resolve(link);
        return ref != null && ref.title != null ? "bbs-" + ref.title.id : link;
    }

    private Map<String, Object> commentJson(Comment c) {
        User u = users.get(c.uid);
        User replied = c.replyUid == null ? null : users.get(c.replyUid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("uid", c.uid);
        m.put("avatar", u.avatar != null ? u.avatar : s.avatarImage(u.uid));
        m.put("nickname", u.nickname);
        m.put("content", c.content);
        m.put("createTime", time(c.created));
        m.put("replyUid", c.replyUid);
        m.put("replyNickname", replied != null ? replied.nickname : null);
        m.put("reportCount", c.reports);
        m.put("title", c.title);
        // a seed comment has no link of its own: it shows its title's page on the API's site
        m.put("link", c.link != null ? c.link : sites().dilidiliAnime(catalog().title(Integer.parseInt(c.board.substring(4)))));
        m.put("isDetail", c.detail);
        return m;
    }

    private List<Map<String, Object>> commentList(String link, String bbsId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            boolean match = isBlank(bbsId) ? link != null && link.equals(c.link) : bbsId.equals(c.board);
            if (match) list.add(commentJson(c));
        }
        // a title's shop item (item type 1) follows its newest comment
        for (Catalog.ShopAd ad : catalog().shopAds) {
            if (("bbs-" + ad.title).equals(bbsId)) list.add(Math.min(1, list.size()), shopAdJson(ad));
        }
        return list;
    }

    private Map<String, Object> shopAdJson(Catalog.ShopAd ad) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("itemType", 1);
        m.put("img", s.cover(catalog().title(ad.title)));
        m.put("name", ad.name);
        m.put("content", ad.content);
        m.put("discount", ad.discount);
        m.put("amount", ad.amount);
        return m;
    }

    private StandInServer.Reply postComment(User u, StandInServer.Request req) {
        String content = req.param("content");
        String link = req.param("link");
        if (isBlank(content) || isBlank(link)) return error(400, "请输入评论内容!");
        Comment c = new Comment();
        c.uid = u.uid;
        c.link = link;
        c.board = board(link);
        c.content = content;
        c.title = req.param("title");
        c.detail = "true".equals(req.param("isDetail"));
        if (req.param("replyUid") != null) c.replyUid = req.intParam("replyUid", 0);
        addComment(c);
        return ok("评论成功");
    }

    private StandInServer.Reply reportComment(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                c.reports++;
                return ok("举报成功");
            }
        }
        return error(404, "没有该评论");
    }

    /** ALL: the latest comments; SELF: the caller's; REPLY: the replies to the caller. */
    private StandInServer.Reply manageComments(User u, String type) {
        if (!"ALL".equals(type) && u == null) return error(401, "请先登录!");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0 && list.size() < 50; i--) {
            Comment c = comments.get(i);
            if ("SELF".equals(type) && c.uid != u.uid) continue;
            if ("REPLY".equals(type) && (c.replyUid == null || c.replyUid != u.uid)) continue;
            list.add(commentJson(c));
        }
        return json(list);
    }

    private StandInServer.Reply deleteComment(User u, long id) {
        if (u == null) return error(401, "请先登录!");
        for (Comment c : comments) {
            if (c.id == id) {
                if (c.uid != u.uid) return error(403, "只能删除自己的评论");
                comments.remove(c);
                return ok("删除成功");
            }
        }
        return error(404, "没有该评论");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
