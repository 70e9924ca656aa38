package com.wellenia.brother.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, News (v1): the seeded articles ("information", by category), their
 * comments, likes of articles and of comments, collections, shares, keyword search with hot
 * keywords. Likes, collections, comments and shares belong to the caller found by the bearer
 * token; lists read without one show every status as 0.
 */
final class News {

    static final int PER_PAGE = 10;

    private News() {
    }

    static int uid(JsonObject u) {
        return u == null ? 0 : J.n(u, "id");
    }

    static JsonObject article(int id) {
        return Db.t("information").byId(id);
    }

    static int stars(int informationId) {
        return Db.t("information_stars").where(s -> J.n(s, "information_id") == informationId).size();
    }

    static int comments(int informationId) {
        return Db.t("information_comments").where(c -> J.n(c, "information_id") == informationId).size();
    }

    /** The row of an article in the v1 lists. */
    static JsonObject row(JsonObject a, String idKey) {
        int id = J.n(a, "id");
        return J.obj(idKey, id, "title", J.s(a, "title"), "thumbnail", Accounts.url(J.s(a, "thumbnail")),
                "publish_time", J.s(a, "publish_time"), "comment_num", comments(id));
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> articles) {
        articles.sort(Comparator.comparing((JsonObject a) -> J.s(a, "publish_time")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject a) -> J.n(a, "id")).reversed()));
        return articles;
    }

    static List<JsonElement> rows(List<JsonObject> articles, String idKey) {
        return articles.stream().map(a -> row(a, idKey)).collect(Collectors.toList());
    }

    /** Adds (status "1") or removes (status "0") the caller's row in a table of (uid, key) pairs. */
    static JsonObject toggle(Req r, String table, String key, int id) {
        JsonObject u = r.v1User();
        if (u == null) {
            return J.unauthenticated();
        }
        String status = r.p("status");
        if (!status.equals("1") && !status.equals("0")) {
            return J.v1Fail(422, "status 只能是 0 或 1");
        }
        Db.Table t = Db.t(table);
        JsonObject mine = t.first(x -> J.n(x, "uid") == uid(u) && J.n(x, key) == id);
        if (status.equals("1") && mine == null) {
            t.insert(J.obj("uid", uid(u), key, id, "ctime", J.now()));
        } else if (status.equals("0") && mine != null) {
            t.rows.remove(mine);
        }
        return J.v1();
    }

    static void register() {
        // Portal: the home pop-up (MainAct), operator content from the seed; none → "0" 暂无弹框.
        on("Index/bullet_frames.html", r -> Db.t("bullet_frames").rows.isEmpty() ? J.fail("0", "暂无弹框")
                : J.ok(J.arr(Db.t("bullet_frames").rows)));

        on("v1/information/list/", r -> {
            int category = r.tailId();
            List<JsonObject> list = newest(Db.t("information").where(a -> J.n(a, "category_id") == category));
            return J.v1(J.page(rows(list, "information_id"), r.i("page", 1), PER_PAGE, "information_list"));
        });

        // The hot recommendations: the given number of articles with the most likes and comments.
        on("v1/recommend/hot_recommend/list/", r -> {
            int count = Math.max(1, r.tailId());
            List<JsonObject> list = newest(new ArrayList<>(Db.t("information").rows));
            list.sort(Comparator.comparingInt((JsonObject a) -> -(stars(J.n(a, "id")) + comments(J.n(a, "id")))));
            List<JsonElement> rows = rows(list.subList(0, Math.min(count, list.size())), "information_id");
            return J.v1(J.obj("current_page", 1, "last_page", 1, "information_list", J.arr(rows)));
        });

        on("v1/information/star_and_collet/", r -> {
            int id = r.tailId();
            if (article(id) == null) {
                return J.v1Fail(404, "资讯不存在");
            }
            int me = uid(r.v1User());
            boolean starred = Db.t("information_stars").first(s -> J.n(s, "uid") == me && J.n(s, "information_id") == id) != null;
            boolean collected = Db.t("collections").first(c -> J.n(c, "uid") == me && J.n(c, "information_id") == id) != null;
            return J.v1(J.obj("star_num", stars(id), "star_status", starred ? 1 : 0, "collect_status", collected ? 1 : 0));
        });

        // Hot comments: most liked first, then newest.
        on("v1/comment/hot_comment_of_information/list/", r -> {
            int id = r.tailId();
            if (article(id) == null) {
                return J.v1Fail(404, "资讯不存在");
            }
            int me = uid(r.v1User());
            List<JsonObject> list = Db.t("information_comments").where(c -> J.n(c, "information_id") == id);
            list.sort(Comparator.comparingInt((JsonObject c) -> -commentStars(J.n(c, "id")))
                    .thenComparing(Comparator.comparingInt((JsonObject c) -> J.n(c, "id")).reversed()));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject c : list) {
                int cid = J.n(c, "id");
                JsonObject author = Db.users.byId(J.n(c, "uid"));
                boolean liked = Db.t("comment_stars").first(s -> J.n(s, "uid") == me && J.n(s, "comment_id") == cid) != null;
                rows.add(J.obj("id", cid, "nickname", J.s(author, "name"), "picture", Accounts.url(J.s(author, "pic")),
                        "content", J.s(c, "content"), "created_at", J.s(c, "created_at"),
                        "star", liked ? 1 : 0, "star_num", commentStars(cid)));
            }
            return J.v1(J.page(rows, r.i("page", 1), PER_PAGE, "comment_list"));
        });

        on("v1/comment/information/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            int id = r.tailId();
            if (article(id) == null) {
                return J.v1Fail(404, "资讯不存在");
            }
            if (r.p("content").isEmpty()) {
                return J.v1Fail(422, "评论内容不能为空");
            }
            Db.t("information_comments").insert(J.obj("information_id", id, "uid", uid(u),
                    "content", r.p("content"), "created_at", J.now()));
            return J.v1();
        });

        on("v1/star/information/", r -> article(r.tailId()) == null ? J.v1Fail(404, "资讯不存在")
                : toggle(r, "information_stars", "information_id", r.tailId()));

        on("v1/collect/information/", r -> article(r.tailId()) == null ? J.v1Fail(404, "资讯不存在")
                : toggle(r, "collections", "information_id", r.tailId()));

        on("v1/star/information_comment/", r -> Db.t("information_comments").byId(r.tailId()) == null
                ? J.v1Fail(404, "评论不存在") : toggle(r, "comment_stars", "comment_id", r.tailId()));

        on("v1/share/information/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            if (article(r.tailId()) == null) {
                return J.v1Fail(404, "资讯不存在");
            }
            Db.t("information_shares").insert(J.obj("uid", uid(u), "information_id", r.tailId(), "ctime", J.now()));
            return J.v1();
        });

        // The caller's collections, last collected first.
        on("v1/collect/user/list", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            List<JsonObject> mine = Db.t("collections").where(c -> J.n(c, "uid") == uid(u));
            mine.sort(Comparator.comparingInt((JsonObject c) -> J.n(c, "id")).reversed());
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject c : mine) {
                JsonObject a = article(J.n(c, "information_id"));
                if (a != null) {
                    rows.add(row(a, "information_id"));
                }
            }
            return J.v1(J.page(rows, r.i("page", 1), PER_PAGE, "collect_list"));
        });

        // Articles whose title or text holds the keyword; each search counts toward the hot keywords.
        on("v1/search/information/list", r -> {
            String keyword = r.p("keyword");
            if (keyword.isEmpty()) {
                return J.v1Fail(422, "请输入关键词");
            }
            Db.Table hot = Db.t("hot_searches");
            JsonObject k = hot.first(h -> J.s(h, "keyword").equals(keyword));
            if (k == null) {
                hot.insert(J.obj("keyword", keyword, "count", 1));
            } else {
                k.addProperty("count", J.n(k, "count") + 1);
            }
            String needle = keyword.toLowerCase();
            List<JsonObject> found = newest(Db.t("information").where(a -> J.s(a, "title").toLowerCase().contains(needle)
                    || J.s(a, "content").toLowerCase().contains(needle)));
            return J.v1(J.page(rows(found, "id"), r.i("page", 1), PER_PAGE, "search_information_list"));
        });

        // The given number of keywords searched most.
        on("v1/search/hot_search/list/", r -> {
            int count = Math.max(1, r.tailId());
            List<JsonObject> list = new ArrayList<>(Db.t("hot_searches").rows);
            list.sort(Comparator.comparingInt((JsonObject h) -> -J.n(h, "count"))
                    .thenComparingInt(h -> J.n(h, "id")));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject h : list.subList(0, Math.min(count, list.size()))) {
                out.add(J.obj("keyword", J.s(h, "keyword")));
            }
            return J.v1(J.arr(out));
        });

        portal();
    }

    /**
     * Portal (app.example/Index/*.html): home banners, news columns, one column's news by page
     * (lanmu_id, num = page of 10, newest first), search by title, a user's collected news, and
     * the v1 first banner of an information category.
     */
    static void portal() {
        on("Index/index_banners.html", r -> J.ok(J.obj("list", J.arr(Db.t("banners").rows))));
        on("Index/index_zixuns.html", r -> J.ok(J.obj("list", J.arr(Db.t("news_columns").rows))));

        on("Index/index_zixun_lists.html", r -> {
            List<JsonObject> rows = newestNews(Db.t("news").where(n -> J.s(n, "fid").equals(r.p("lanmu_id"))));
            int page = Math.max(1, r.i("num", 1));
            return J.ok(J.obj("list", J.arr(rows.stream().skip((page - 1) * (long) PER_PAGE).limit(PER_PAGE)
                    .collect(Collectors.toList()))));
        });

        on("Index/searchs.html", r -> {
            String q = r.p("title");
            return q.isEmpty() ? J.fail("0", "请输入搜索内容")
                    : J.ok(J.obj("list", J.arr(newestNews(Db.t("news").where(n -> J.s(n, "title").contains(q))))));
        });

        on("Index/user_collections.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            List<JsonObject> rows = Db.t("news").where(n -> Db.t("news_collections")
                    .first(c -> J.n(c, "uid") == uid(u) && J.n(c, "zixun_id") == J.n(n, "id")) != null);
            return J.ok(J.obj("list", J.arr(newestNews(rows))));
        });

        on("v1/banner/first/", r -> {
            JsonObject b = Db.t("information_banners").first(x -> J.n(x, "category_id") == r.tailId());
            return b == null ? J.v1Fail(422, "暂无轮播图") : J.v1(b);
        });
    }

    /** Portal news, newest (ctime in epoch seconds) first. */
    static List<JsonObject> newestNews(List<JsonObject> news) {
        news.sort(Comparator.comparingLong((JsonObject n) -> Long.parseLong(J.s(n, "ctime"))).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject n) -> J.n(n, "id")).reversed()));
        return news;
    }

    static int commentStars(int commentId) {
        return Db.t("comment_stars").where(s -> J.n(s, "comment_id") == commentId).size();
    }
}
