package stubs.server;

/*
 * Stands in for the content database behind the app's API and the anime sites: the titles, their
 * episodes and play lines, banners, plates, contributions and the seed users/comments, read from
 * catalog.json beside this file.
 */

import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class Catalog {
    static class Title {
        int id;
        String title;
        String area;
        String year;
        List<String> tags;
        int episodes;
        int lines;
        boolean finished;
        boolean movie;
        boolean banned;
        /** Schedule day, 1 = Monday ... 7 = Sunday. */
        int day;
        int plays;
        int likes;
        String color;
        String intro;
        List<String> cast;
        List<String> staff;

        String section() {
            if (movie) return "movie";
            if ("日本".equals(area)) return "jp";
            if ("大陆".equals(area)) return "cn";
            return "usa";
        }

        String tagText() {
            return String.join(" ", tags);
        }

        /** The status line the sites and the API show, e.g. "更新至第8集" or "全6集". */
        String status() {
            if (movie) return "剧场版";
            return finished ? "全" + episodes + "集" : "更新至第" + episodes + "集";
        }

        String episodeName(int ep) {
            return movie ? "正片" : "第" + ep + "集";
        }

        String lineName(int line) {
            return "线路" + (line + 1);
        }

        boolean matches(String keyword) {
            if (keyword == null || keyword.trim().isEmpty()) return false;
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            if (title.toLowerCase(Locale.ROOT).contains(k)) return true;
            for (String t : tags) if (t.equals(k)) return true;
            return false;
        }

        boolean hasPerson(String name) {
            return cast.contains(name) || staff.contains(name);
        }
    }

    static class Plate {
        String name;
        String desc;
        List<Integer> titles;
    }

    static class Contribution {
        String module;
        String username;
        int title;
    }

    static class Rule {
        String type;
        String name;
        String host;
        boolean api;
    }

    static class SeedUser {
        String email;
        String password;
        String nickname;
        String sign;
    }

    static class SeedComment {
        String email;
        int title;
        String content;
    }

    /** A shop item with its coupon, shown among the comments of its title. */
    static class ShopAd {
        int title;
        String name;
        String content;
        String discount;
        String amount;
    }

    static class Config {
        int versionCode;
        String versionName;
        String updateDescription;
        int force;
        String wxPublicName;
        String zhikouling;
        String searchCode;
        String price;
        boolean canPay;
        boolean loadAd;
        int defaultHome;
        List<String> searchFilter;
    }

    static class ShareGate {
        boolean on;
        int count;
        String text;
        String qq;
        String qqq;
        String notice;
    }

    List<Title> titles;
    List<Integer> banners;
    List<Integer> editorRecommend;
    List<Plate> recommendPlates;
    List<Contribution> contributions;
    List<Rule> searchRules;
    List<SeedUser> users;
    List<SeedComment> comments;
    List<ShopAd> shopAds;
    Config config;
    ShareGate shareGate;

    /** Reads catalog.json from the source folder beside this file (the tests run in the project folder). */
    static Catalog load() {
        File file = new File(System.getProperty("user.dir"), "stubs/server/stubs/server/catalog.json");
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalog.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read catalog.json", e);
        }
    }

    Title title(int id) {
        for (Title t : titles) if (t.id == id) return t;
        return null;
    }

    List<Title> section(String section) {
        List<Title> list = new ArrayList<>();
        if ("recent".equals(section)) {
            // unfinished shows first (they are the ones still updating), then the newest years
            for (Title t : titles) if (!t.finished) list.add(t);
            for (Title t : byYear()) if (t.finished) list.add(t);
            return list;
        }
        for (Title t : titles) if (t.section().equals(section)) list.add(t);
        return list;
    }

    List<Title> byYear() {
        List<Title> list = new ArrayList<>(titles);
        list.sort((a, b) -> b.year.compareTo(a.year) != 0 ? b.year.compareTo(a.year) : a.id - b.id);
        return list;
    }

    List<Title> search(String keyword) {
        List<Title> list = new ArrayList<>();
        for (Title t : titles) if (t.matches(keyword)) list.add(t);
        return list;
    }

    List<String> people() {
        List<String> names = new ArrayList<>();
        for (Title t : titles) {
            for (String n : t.cast) if (!names.contains(n)) names.add(n);
            for (String n : t.staff) if (!names.contains(n)) names.add(n);
        }
        return names;
    }

    List<Title> withPerson(String name) {
        List<Title> list = new ArrayList<>();
        for (Title t : titles) if (t.hasPerson(name)) list.add(t);
        return list;
    }

    /** 1 = Monday ... 7 = Sunday, as the schedule days in the catalog. */
    static int today() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    /** Returns one page (0-based) of a list, and whether more pages follow. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static boolean hasMore(List<?> list, int page, int size) {
        return (Math.max(0, page) + 1) * size < list.size();
    }
}
