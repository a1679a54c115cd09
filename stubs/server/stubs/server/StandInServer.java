package stubs.server;

/*
 * Stands in for every server the app talks to, on 127.0.0.1 at a free port: the app's own API
 * (under /api/), the scraped anime sites (one path prefix each, see siteUrls()), the share host
 * (/xfapi), Qiniu's upload host (a multipart POST to /), the uploaded avatars (/avatars/<key>)
 * and generated images (/img/...). All answers are computed from the
 * request, the catalog (catalog.json) and what has been stored in memory since start().
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Catalog catalog = Catalog.load();
    final Sites sites = new Sites(this);
    final AppApi api = new AppApi(this);
    final Uploads uploads = new Uploads();

    /** Hosts written in the app's code, by the site of this server that stands in for each. */
    static final Map<String, String> FIXED_HOSTS = new LinkedHashMap<>();

    static {
        FIXED_HOSTS.put("www.dm190.com", "fengche");
        FIXED_HOSTS.put("txup.075869.com", "txup");
        FIXED_HOSTS.put("avatars.example", "avatars");
    }

    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    /** Share gate settings served by the share host; a test may switch them. */
    volatile boolean shareGateOn;
    volatile int shareCount;

    public StandInServer() {
        shareGateOn = catalog.shareGate.on;
        shareCount = catalog.shareGate.count;
    }

    public synchronized StandInServer start() throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The Retrofit base URL of the app's own API (ends with a slash). */
    public String getApiUrl() {
        return baseUrl + "/api/";
    }

    /** The upload host for Qiniu's form upload (host:port, as the SDK's zone takes it). */
    public String getUploadHost() {
        return "127.0.0.1:" + getPort();
    }

    /**
     * The URL of each site field of the app (mvp.model.remote.SiteUrls), by
     * field name. A site is a path prefix of this server; the fields that name one site share it.
     */
    public Map<String, String> siteUrls() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("xfapiUrl", site("xfapi"));
        m.put("rijuTvUrl", site("rijutv"));
        m.put("dilidiliUrl", site("dilidili"));
        m.put("x4jdmUrl", site("x4jdm"));
        m.put("desktopUrl", site("x4jdm"));
        m.put("dmzjUrl", site("dmzj"));
        m.put("dmhyUrl", site("dmhy"));
        m.put("phpUrl", site("dmhy2"));
        m.put("imomoeUrl", site("imomoe"));
        m.put("amUrl", site("imomoe"));
        m.put("mvUrl", site("imomoe"));
        m.put("aspUrl", site("imomoe"));
        m.put("baseUrl", site("imomoe"));
        m.put("mobileUrl", site("imomoe"));
        m.put("host3Url", site("imomoe"));
        m.put("bimibimiUrl", site("bimibimi"));
        m.put("yinghuaUrl", site("bimibimi"));
        m.put("host5Url", site("bimibimi"));
        m.put("leoUrl", site("leo"));
        m.put("nicotvUrl", site("nicotv"));
        return m;
    }

    public String siteUrl(String field) {
        return siteUrls().get(field);
    }

    String site(String name) {
        return baseUrl + "/" + name;
    }

    // ---- test hooks (membership is a paid state: only a test may grant it) ----

    /** Makes a registered user a member until the given date (yyyy-MM-dd); null takes it away. */
    public void setMember(String email, String expire) {
        api.setMember(email, expire);
    }

    /** Switches the share gate of the share host and sets the number of shares it asks for. */
    public void setShareGate(boolean on, int count) {
        shareGateOn = on;
        shareCount = count;
    }

    /** Publishes a release in mobile/config: its version code and whether the update is forced. */
    public void setRelease(int versionCode, String versionName, boolean force) {
        catalog.config.versionCode = versionCode;
        catalog.config.versionName = versionName;
        catalog.config.force = force ? 1 : 0;
    }

    /** The uid of a registered user, or -1. */
    public int uidOf(String email) {
        return api.uidOf(email);
    }

    /** The bytes stored under a Qiniu key, or null. */
    public byte[] uploaded(String key) {
        return uploads.get(key);
    }

    // ---- HTTP plumbing ----

    static class Request {
        String method;
        String path;
        String rawQuery;
        byte[] body;
        HttpExchange exchange;
        Map<String, String> params = new LinkedHashMap<>();

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String contentType() {
            String t = header("Content-Type");
            return t == null ? "" : t;
        }
    }

    static class Reply {
        int status;
        String type;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html, Charset charset) {
            return new Reply(200, "text/html; charset=" + charset.name().toLowerCase(), html.getBytes(charset));
        }

        static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = read(exchange);
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request req = new Request();
        req.exchange = exchange;
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath();
        // A request for a host the app's code names, sent here through the proxy setting (Stage),
        // is served by the site that stands in for that host.
        String host = exchange.getRequestURI().getHost();
        if (host != null && FIXED_HOSTS.containsKey(host)) {
            req.path = "/" + FIXED_HOSTS.get(host) + req.path;
        }
        req.rawQuery = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            req.body = readAll(in);
        }
        // The imomoe site takes GB18030-encoded query values, as the app sends them there.
        Charset queryCharset = req.path.startsWith("/imomoe") ? Charset.forName("GB18030") : StandardCharsets.UTF_8;
        parseForm(req.rawQuery, queryCharset, req.params);
        if (req.contentType().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), StandardCharsets.UTF_8, req.params);
        }
        return req;
    }

    static void parseForm(String form, Charset charset, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, charset.name()), URLDecoder.decode(v, charset.name()));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Reply route(Request req) throws Exception {
        String[] seg = req.path.split("/", 3);
        String first = seg.length > 1 ? seg[1] : "";
        String rest = seg.length > 2 ? "/" + seg[2] : "/";
        switch (first) {
            case "api":
                return api.handle(req, rest.substring(1));
            case "img":
                return image(rest);
            case "avatars":
                return uploads.serve(rest.substring(1));
            case "xfapi":
                return shareGate();
            case "":
                if ("POST".equals(req.method) && req.contentType().startsWith("multipart/form-data")) {
                    return uploads.upload(req);
                }
                return Reply.notFound(req.path);
            default:
                Reply page = sites.handle(first, rest, req);
                return page != null ? page : Reply.notFound(req.path);
        }
    }

    // ---- links shared by the API and the sites ----

    String cover(Catalog.Title t) {
        return baseUrl + "/img/cover/" + t.id + ".png";
    }

    String bannerImage(Catalog.Title t) {
        return baseUrl + "/img/banner/" + t.id + ".png";
    }

    String avatarImage(int uid) {
        return baseUrl + "/img/avatar/" + uid + ".png";
    }

    String personImage(String name) {
        return baseUrl + "/img/person/" + Math.abs(name.hashCode()) + ".png";
    }

    String video(Catalog.Title t, int line, int ep) {
        return baseUrl + "/media/" + t.id + "-" + line + "-" + ep + ".mp4";
    }

    /** A link of this server resolved to a title, line and episode (episode 0: the title page). */
    static class Ref {
        Catalog.Title title;
        int line;
        int ep;
        /** the last path segment, for links that name a person or a module */
        String name;
    }

    private static final Pattern ID_LINE_EP = Pattern.compile("(\\d+)-(\\d+)-(\\d+)");
    private static final Pattern ID_EP = Pattern.compile("(\\d+)-(\\d+)");
    private static final Pattern ID = Pattern.compile("(\\d+)");

    /** Resolves any page link of this server (any site) to the title it shows. */
    Ref resolve(String link) {
        if (link == null || !link.startsWith(baseUrl + "/")) return null;
        String path = link.substring(baseUrl.length());
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (Exception ignored) {
        }
        String[] parts = path.split("/");
        Ref ref = new Ref();
        String last = "";
        for (int i = parts.length - 1; i > 1; i--) {
            if (!parts[i].isEmpty()) {
                last = parts[i].replace(".html", "");
                break;
            }
        }
        ref.name = last;
        Matcher m;
        if ((m = ID_LINE_EP.matcher(last)).matches()) {
            ref.title = catalog.title(Integer.parseInt(m.group(1)));
            ref.line = Integer.parseInt(m.group(2));
            ref.ep = Integer.parseInt(m.group(3));
        } else if ((m = ID_EP.matcher(last)).matches()) {
            ref.title = catalog.title(Integer.parseInt(m.group(1)));
            ref.ep = Integer.parseInt(m.group(2));
        } else if ((m = ID.matcher(last)).matches()) {
            ref.title = catalog.title(Integer.parseInt(m.group(1)));
        }
        if (ref.title != null && (ref.ep > ref.title.episodes || ref.line >= ref.title.lines)) {
            ref.title = null;
        }
        return ref;
    }

    // ---- images, share host ----

    private static final Pattern IMAGE = Pattern.compile("/(cover|banner|avatar|person|share)/(\\d+)\\.png");

    /** Solid-colour PNGs: a title's colour for its cover and banner, a colour from the name otherwise. */
    private Reply image(String rest) throws IOException {
        Matcher m = IMAGE.matcher(rest);
        if (!m.matches()) return Reply.notFound(rest);
        String kind = m.group(1);
        int id = Integer.parseInt(m.group(2));
        Color color;
        int w = 64, h = 64;
        if ("cover".equals(kind) || "banner".equals(kind)) {
            Catalog.Title t = catalog.title(id);
            if (t == null) return Reply.notFound(rest);
            color = new Color(Integer.parseInt(t.color, 16));
            if ("cover".equals(kind)) {
                w = 120;
                h = 160;
            } else {
                w = 320;
                h = 160;
            }
        } else {
            color = Color.getHSBColor((id * 0.618034f) % 1f, 0.45f, 0.85f);
            if ("share".equals(kind)) {
                w = 320;
                h = 100;
            }
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /**
     * The share host: the gate settings com.miletor.Share is started with (its intent extras, as
     * strings) and the notice and ad of com.miletor.User.
     */
    private Reply shareGate() {
        Catalog.ShareGate g = catalog.shareGate;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fxkg", shareGateOn ? "1" : "0");
        m.put("fxcs", String.valueOf(shareCount));
        m.put("fxnr", g.text + " " + site("dilidili") + "/");
        m.put("qq", g.qq);
        m.put("qqq", g.qqq);
        m.put("tckg", "0");
        m.put("tcsx", "");
        m.put("tcnr", "");
        m.put("notice", g.notice);
        m.put("adurl", baseUrl + "/img/share/1.png");
        m.put("adurls", site("dilidili") + "/");
        return Reply.json(200, m);
    }
}
