package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, news. Portal: home banners, news columns and their lists, search, a
 * user's collections, the home pop-up. v1: information lists per category, category banners, hot
 * recommendations, stars, collections, comments (and stars on comments), shares, search and hot
 * search keywords (counted as people search).
 */
final class News {

    private News() {
    }

    static void register() {
        portal();
        v1();
    }

    private static void portal() {
        on("Index/index_banners.html", r -> J.ok(J.obj("list", J.arr(Db.t("banners").rows))));
        on("Index/index_zixuns.html", r -> J.ok(J.obj("list", J.arr(Db.t("news_columns").rows))));
        on("Index/bullet_frames.html", r -> J.ok(J.arr(Db.t("bullet_frames").rows)));

        // lanmu_id = column, num = page (10 a page).
        on("Index/index_zixun_lists.html", r -> {
            List<JsonObject> rows = Db.t("news").where(n -> J.s(n, "fid").equals(r.p("lanmu_id")));
            int page = Math.max(1, r.i("num", 1));
            return J.ok(J.obj("list", J.arr(rows.stream().skip((page - 1) * 10L).limit(10).collect(Collectors.toList()))));
        });

        on("Index/searchs.html", r -> {
            String q = r.p("title");
            return q.isEmpty() ? J.fail("0", "请输入搜索内容")
                    : J.ok(J.obj("list", J.arr(Db.t("news").where(n -> J.s(n, "title").contains(q) || J.s(n, "content").contains(q)))));
        });

        on("Index/user_collections.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            List<JsonObject> rows = Db.t("news").where(n -> Db.t("news_collections")
                    .first(c -> J.n(c, "uid") == J.n(u, "id") && J.n(c, "zixun_id") == J.n(n, "id")) != null);
            return J.ok(J.obj("list", J.arr(rows)));
        });
    }

    private static JsonObject info(JsonObject i) {
        int id = J.n(i, "id");
        return J.obj("id", id, "information_id", id, "category_id", J.n(i, "category_id"), "title", J.s(i, "title"),
                "thumbnail", J.s(i, "thumbnail"), "publish_time", J.s(i, "publish_time"),
                "comment_num", Db.t("information_comments").where(c -> J.n(c, "information_id") == id).size(),
                "star_num", Db.t("information_stars").where(s -> J.n(s, "information_id") == id).size(),
                "share_num", J.n(i, "share_num"));
    }

    private static List<JsonElement> infos(Predicate<JsonObject> p) {
        return Db.t("information").rows.stream().filter(p)
                .sorted(Comparator.comparing((JsonObject i) -> J.s(i, "publish_time")).reversed())
                .map(News::info).collect(Collectors.toList());
    }

    private static boolean mark(String table, String key, int id, JsonObject u) {
        return Db.t(table).first(x -> J.n(x, key) == id && J.n(x, "uid") == J.n(u, "id")) != null;
    }

    /** status 1 adds the user's mark (star or collection) on the row, status 0 takes it back. */
    private static JsonObject toggle(Req r, String table, String key, JsonObject target) {
        JsonObject u = r.v1User();
        if (u == null) {
            return J.unauthenticated();
        } else if (target == null) {
            return J.v1Fail(422, "内容不存在");
        }
        int id = J.n(target, "id");
        boolean want = !r.p("status").equals("0");
        if (want == mark(table, key, id, u)) {
            return J.v1Fail(422, want ? "请勿重复操作" : "尚未操作");
        }
        if (want) {
            Db.t(table).insert(J.obj(key, id, "uid", J.n(u, "id"), "created_at", J.now()));
        } else {
            Db.t(table).rows.removeIf(x -> J.n(x, key) == id && J.n(x, "uid") == J.n(u, "id"));
        }
        return J.v1();
    }

    private static void v1() {
        on("v1/information/list/", r -> J.v1(J.page(infos(i -> J.n(i, "category_id") == r.tailId()),
                r.i("page", 1), 10, "information_list")));

        on("v1/banner/first/", r -> {
            JsonObject b = Db.t("information_banners").first(x -> J.n(x, "category_id") == r.tailId());
            return b == null ? J.v1Fail(422, "暂无轮播图") : J.v1(b);
        });

        // The n most starred and commented pieces.
        on("v1/recommend/hot_recommend/list/", r -> {
            List<JsonElement> all = infos(i -> true);
            all.sort(Comparator.comparingInt((JsonElement e) -> J.n(e.getAsJsonObject(), "star_num")
                    + J.n(e.getAsJsonObject(), "comment_num")).reversed());
            int n = Math.max(1, r.tailId());
            return J.v1(J.page(all.subList(0, Math.min(n, all.size())), 1, n, "information_list"));
        });

        on("v1/information/star_and_collet/", r -> {
            JsonObject u = r.v1User();
            int id = r.tailId();
            return J.v1(J.obj("star_status", u != null && mark("information_stars", "information_id", id, u) ? 1 : 0,
                    "star_num", Db.t("information_stars").where(s -> J.n(s, "information_id") == id).size(),
                    "collect_status", u != null && mark("information_collections", "information_id", id, u) ? 1 : 0));
        });

        on("v1/star/information/", r -> toggle(r, "information_stars", "information_id", Db.t("information").byId(r.tailId())));
        on("v1/collect/information/", r -> toggle(r, "information_collections", "information_id", Db.t("information").byId(r.tailId())));
        on("v1/star/information_comment/", r -> toggle(r, "comment_stars", "comment_id", Db.t("information_comments").byId(r.tailId())));

        on("v1/comment/information/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            } else if (Db.t("information").byId(r.tailId()) == null) {
                return J.v1Fail(422, "内容不存在");
            } else if (!r.has("content")) {
                return J.v1Fail(422, "评论内容不能为空");
            }
            Db.t("information_comments").insert(J.obj("information_id", r.tailId(), "uid", J.n(u, "id"),
                    "content", r.p("content"), "created_at", J.now()));
            return J.v1();
        });

        // Comments of a piece, most starred first; "star" = whether the viewer starred it.
        on("v1/comment/hot_comment_of_information/list/", r -> {
            JsonObject u = r.v1User();
            List<JsonElement> list = Db.t("information_comments").where(c -> J.n(c, "information_id") == r.tailId())
                    .stream().map(c -> {
                        JsonObject author = Db.users.byId(J.n(c, "uid"));
                        return (JsonElement) J.obj("id", J.n(c, "id"), "content", J.s(c, "content"),
                                "created_at", J.s(c, "created_at"), "nickname", J.s(author, "name"),
                                "picture", Accounts.url(J.s(author, "pic")),
                                "star", u != null && mark("comment_stars", "comment_id", J.n(c, "id"), u) ? 1 : 0,
                                "star_num", Db.t("comment_stars").where(s -> J.n(s, "comment_id") == J.n(c, "id")).size());
                    }).sorted(Comparator.comparingInt((JsonElement e) -> J.n(e.getAsJsonObject(), "star_num")).reversed())
                    .collect(Collectors.toList());
            return J.v1(J.page(list, r.i("page", 1), 10, "comment_list"));
        });

        on("v1/share/information/", r -> {
            JsonObject i = Db.t("information").byId(r.tailId());
            if (i == null) {
                return J.v1Fail(422, "内容不存在");
            }
            i.addProperty("share_num", J.n(i, "share_num") + 1);
            return J.v1();
        });

        on("v1/collect/user/list", r -> {
            JsonObject u = r.v1User();
            return u == null ? J.unauthenticated() : J.v1(J.page(infos(i -> mark("information_collections",
                    "information_id", J.n(i, "id"), u)), r.i("page", 1), 10, "collect_list"));
        });

        // Each search counts its keyword towards the hot list.
        on("v1/search/information/list", r -> {
            String q = r.p("keyword");
            if (q.isEmpty()) {
                return J.v1Fail(422, "请输入关键词");
            }
            JsonObject hot = Db.t("hot_search").first(h -> J.s(h, "keyword").equals(q));
            if (hot == null) {
                hot = Db.t("hot_search").insert(J.obj("keyword", q, "num", 0));
            }
            hot.addProperty("num", J.n(hot, "num") + 1);
            return J.v1(J.page(infos(i -> J.s(i, "title").contains(q) || J.s(i, "content").contains(q)),
                    r.i("page", 1), 10, "search_information_list"));
        });

        on("v1/search/hot_search/list/", r -> {
            JsonArray top = new JsonArray();
            Db.t("hot_search").rows.stream().sorted(Comparator.comparingInt((JsonObject h) -> J.n(h, "num")).reversed())
                    .limit(Math.max(1, r.tailId())).forEach(h -> top.add(J.obj("id", J.n(h, "id"), "keyword", J.s(h, "keyword"))));
            return J.v1(top);
        });
    }
}
