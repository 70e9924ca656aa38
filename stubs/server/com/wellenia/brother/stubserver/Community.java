/*
 * Serves the community paths registered through StubServer.on. These are moments and their detail,
 * comments, likes, a user's own moments, the help centre and the categories. Likes and comments
 * are separate rows in moment_stars and moment_comments that point at a moment by moment_id and at
 * a user by uid. The counts and the viewer's status_star / status_comment flags are therefore
 * recomputed from those rows on every view rather than stored on the moment. Lists are sorted by
 * descending id and paged PER_PAGE at a time. Deleting a moment removes its likes and comments
 * first, so no rows are left pointing at a missing moment.
 */
package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, the rider community: moments (market 0 = all, 1 = second-hand) with their
 * pictures, comments and likes per user, the user's own moments (publish, list, delete), the help
 * centre and the categories. Moments, help-centre questions and categories are seeded.
 */
final class Community {

    static final int PER_PAGE = 10;

    private Community() {
    }

    static JsonObject moment(int id) {
        return Db.t("moments").byId(id);
    }

    static List<JsonObject> stars(JsonObject m) {
        return Db.t("moment_stars").where(s -> J.n(s, "moment_id") == J.n(m, "id"));
    }

    static List<JsonObject> comments(JsonObject m) {
        return Db.t("moment_comments").where(c -> J.n(c, "moment_id") == J.n(m, "id"));
    }

    static boolean starred(JsonObject m, JsonObject u) {
        return u != null && stars(m).stream().anyMatch(s -> J.n(s, "uid") == J.n(u, "id"));
    }

    static boolean commented(JsonObject m, JsonObject u) {
        return u != null && comments(m).stream().anyMatch(c -> J.n(c, "uid") == J.n(u, "id"));
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingInt((JsonObject m) -> J.n(m, "id")).reversed());
        return rows;
    }

    /** A moment as the lists and the detail show it, seen by the viewer (null: not logged in). */
    static JsonObject view(JsonObject m, JsonObject viewer) {
        JsonObject author = Db.users.byId(J.n(m, "uid"));
        return J.obj("id", J.n(m, "id"), "market", J.n(m, "market"), "nickname", J.s(author, "name"),
                "picture", Accounts.url(J.s(author, "pic")), "content", J.s(m, "content"),
                "resource_url", J.s(m, "resource_url"), "publish_time", J.s(m, "publish_time"),
                "comment_num", comments(m).size(), "star_num", stars(m).size(),
                "status_star", starred(m, viewer) ? 1 : 0, "status_comment", commented(m, viewer) ? 1 : 0);
    }

    static void register() {
        // Moments of one market (all markets without the parameter), newest first, ten a page.
        on("v1/moments/list", r -> {
            JsonObject viewer = r.v1User();
            List<JsonElement> out = new ArrayList<>();
            newest(Db.t("moments").where(m -> !r.has("market") || J.s(m, "market").equals(r.p("market"))))
                    .forEach(m -> out.add(view(m, viewer)));
            return J.v1(J.page(out, r.i("page", 1), PER_PAGE, "moments_list"));
        });

        on("v1/moments/details/", r -> {
            JsonObject m = moment(r.tailId());
            if (m == null) {
                return J.v1Fail(404, "动态不存在");
            }
            JsonObject d = view(m, r.v1User());
            JsonArray starList = new JsonArray();
            stars(m).forEach(s -> starList.add(J.obj("user_id", J.n(s, "uid"),
                    "picture", Accounts.url(J.s(Db.users.byId(J.n(s, "uid")), "pic")))));
            d.add("star_list", starList);
            return J.v1(d);
        });

        on("v1/comment/moments/list/", r -> {
            JsonObject m = moment(r.tailId());
            if (m == null) {
                return J.v1Fail(404, "动态不存在");
            }
            JsonArray list = new JsonArray();
            comments(m).forEach(c -> list.add(J.obj("id", J.n(c, "id"),
                    "nickname", J.s(Db.users.byId(J.n(c, "uid")), "name"), "content", J.s(c, "content"))));
            return J.v1(J.obj("comment_list", list));
        });

        on("v1/comment/moments/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject m = moment(r.tailId());
            if (m == null) {
                return J.v1Fail(404, "动态不存在");
            }
            if (!r.has("content")) {
                return J.v1Fail(422, "评论内容不能为空");
            }
            Db.t("moment_comments").insert(J.obj("moment_id", J.n(m, "id"), "uid", J.n(u, "id"),
                    "content", r.p("content"), "ctime", J.now()));
            return J.v1();
        });

        // status 1 likes (once per user), status 0 takes the user's like back.
        on("v1/star/moments/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject m = moment(r.tailId());
            if (m == null) {
                return J.v1Fail(404, "动态不存在");
            }
            List<JsonObject> mine = Db.t("moment_stars").where(s -> J.n(s, "moment_id") == J.n(m, "id")
                    && J.n(s, "uid") == J.n(u, "id"));
            if ("1".equals(r.p("status"))) {
                if (mine.isEmpty()) {
                    Db.t("moment_stars").insert(J.obj("moment_id", J.n(m, "id"), "uid", J.n(u, "id")));
                }
            } else if ("0".equals(r.p("status"))) {
                Db.t("moment_stars").rows.removeAll(mine);
            } else {
                return J.v1Fail(422, "status 只能是 0 或 1");
            }
            return J.v1(J.obj("star_num", stars(m).size()));
        });

        // Text and/or pictures (paths of uploads joined by ";6;"), to market 0 or 1.
        on("v1/moments/publish", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            if (!r.has("content") && !r.has("resource_url")) {
                return J.v1Fail(422, "内容不能为空");
            }
            int market = r.i("market", 0);
            if (market != 0 && market != 1) {
                return J.v1Fail(422, "market 只能是 0 或 1");
            }
            List<String> urls = new ArrayList<>();
            for (String p : r.p("resource_url").split(";6;")) {
                if (!p.trim().isEmpty()) {
                    urls.add(Accounts.url(p.trim()));
                }
            }
            JsonObject m = Db.t("moments").insert(J.obj("uid", J.n(u, "id"), "market", market,
                    "content", r.p("content"), "resource_url", String.join(";6;", urls), "publish_time", J.now()));
            return J.v1(J.obj("id", J.n(m, "id")));
        });

        on("v1/moments/publish/list", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            List<JsonElement> out = new ArrayList<>();
            newest(Db.t("moments").where(m -> J.n(m, "uid") == J.n(u, "id"))).forEach(m -> out.add(J.obj(
                    "id", J.n(m, "id"), "content", J.s(m, "content"), "resource_url", J.s(m, "resource_url"),
                    "publish_time", J.s(m, "publish_time"))));
            return J.v1(J.page(out, r.i("page", 1), PER_PAGE, "moments_list"));
        });

        // Deletes one of the user's own moments with its comments and likes.
        on("v1/moments/publish/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject m = moment(r.tailId());
            if (m == null || J.n(m, "uid") != J.n(u, "id")) {
                return J.v1Fail(422, "动态不存在");
            }
            Db.t("moment_stars").rows.removeAll(stars(m));
            Db.t("moment_comments").rows.removeAll(comments(m));
            Db.t("moments").rows.remove(m);
            return J.v1();
        });

        on("v1/help_center/list", r -> {
            List<JsonElement> out = new ArrayList<>();
            Db.t("help_center").rows.forEach(h -> out.add(J.pick(h, "id", "question", "answer")));
            return J.v1(J.page(out, r.i("page", 1), PER_PAGE, "help_center_list"));
        });

        on("v1/category/list", r -> J.v1(J.arr(Db.t("categories").rows)));
    }
}
