package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, the riders' community (v1 API): moments (posts with pictures; market 1 =
 * second-hand), their comments and stars (once per user), a user's own publications, the help
 * centre and the categories.
 */
final class Community {

    private Community() {
    }

    private static int uid(JsonObject u) {
        return u == null ? -1 : J.n(u, "id");
    }

    private static boolean starred(JsonObject m, JsonObject u) {
        return Db.t("moment_stars").first(s -> J.n(s, "moment_id") == J.n(m, "id") && J.n(s, "uid") == uid(u)) != null;
    }

    private static List<JsonObject> comments(JsonObject m) {
        return Db.t("moment_comments").where(c -> J.n(c, "moment_id") == J.n(m, "id"));
    }

    /** A moment as the list and detail screens read it, seen by viewer u (null when not logged in). */
    static JsonObject moment(JsonObject m, JsonObject u) {
        JsonObject author = Db.users.byId(J.n(m, "uid"));
        List<JsonObject> comments = comments(m);
        List<JsonObject> stars = Db.t("moment_stars").where(s -> J.n(s, "moment_id") == J.n(m, "id"));
        JsonArray starList = new JsonArray();
        stars.forEach(s -> starList.add(J.obj("uid", J.n(s, "uid"),
                "picture", Accounts.url(J.s(Db.users.byId(J.n(s, "uid")), "pic")))));
        return J.obj("id", J.n(m, "id"), "uid", J.n(m, "uid"), "market", J.n(m, "market"),
                "nickname", J.s(author, "name"), "picture", Accounts.url(J.s(author, "pic")),
                "content", J.s(m, "content"), "resource_url", J.s(m, "resource_url"),
                "publish_time", J.s(m, "publish_time"), "comment_num", comments.size(), "star_num", stars.size(),
                "star_list", starList, "status_star", starred(m, u) ? 1 : 0,
                "status_comment", comments.stream().anyMatch(c -> J.n(c, "uid") == uid(u)) ? 1 : 0);
    }

    private static List<JsonElement> newestFirst(List<JsonObject> rows, JsonObject viewer) {
        return rows.stream().sorted(Comparator.comparingInt((JsonObject m) -> J.n(m, "id")).reversed())
                .map(m -> moment(m, viewer)).collect(Collectors.toList());
    }

    static void register() {
        on("v1/moments/list", r -> {
            String market = r.p("market");
            List<JsonObject> rows = Db.t("moments").where(m -> market.isEmpty() || J.s(m, "market").equals(market));
            return J.v1(J.page(newestFirst(rows, r.v1User()), r.i("page", 1), 10, "moments_list"));
        });

        on("v1/moments/details/", r -> {
            JsonObject m = Db.t("moments").byId(r.tailId());
            return m == null ? J.v1Fail(422, "动态不存在") : J.v1(moment(m, r.v1User()));
        });

        on("v1/comment/moments/list/", r -> {
            JsonArray list = new JsonArray();
            Db.t("moment_comments").where(c -> J.n(c, "moment_id") == r.tailId()).forEach(c -> list.add(J.obj(
                    "id", J.n(c, "id"), "nickname", J.s(Db.users.byId(J.n(c, "uid")), "name"),
                    "content", J.s(c, "content"), "created_at", J.s(c, "created_at"))));
            return J.v1(J.obj("comment_list", list));
        });

        on("v1/comment/moments/", r -> {
            JsonObject u = r.v1User();
            JsonObject m = Db.t("moments").byId(r.tailId());
            if (u == null) {
                return J.unauthenticated();
            } else if (m == null) {
                return J.v1Fail(422, "动态不存在");
            } else if (!r.has("content")) {
                return J.v1Fail(422, "评论内容不能为空");
            }
            Db.t("moment_comments").insert(J.obj("moment_id", J.n(m, "id"), "uid", uid(u), "content", r.p("content"),
                    "created_at", J.now()));
            return J.v1();
        });

        // status 1 stars (once per user), status 0 takes the star back.
        on("v1/star/moments/", r -> {
            JsonObject u = r.v1User();
            JsonObject m = Db.t("moments").byId(r.tailId());
            if (u == null) {
                return J.unauthenticated();
            } else if (m == null) {
                return J.v1Fail(422, "动态不存在");
            }
            boolean want = !r.p("status").equals("0");
            if (want == starred(m, u)) {
                return J.v1Fail(422, want ? "已点赞" : "未点赞");
            }
            if (want) {
                Db.t("moment_stars").insert(J.obj("moment_id", J.n(m, "id"), "uid", uid(u)));
            } else {
                Db.t("moment_stars").rows.removeIf(s -> J.n(s, "moment_id") == J.n(m, "id") && J.n(s, "uid") == uid(u));
            }
            return J.v1();
        });

        // Publishing: content, market (0/1), pictures as uploaded parts or as "resource_url".
        on("v1/moments/publish", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            List<String> urls = new ArrayList<>();
            if (r.has("resource_url")) {
                urls.add(r.p("resource_url"));
            }
            r.files.forEach(f -> urls.add("https://api.app.example" + Db.store(f.getValue())));
            if (!r.has("content") && urls.isEmpty()) {
                return J.v1Fail(422, "内容不能为空");
            }
            JsonObject m = Db.t("moments").insert(J.obj("uid", uid(u), "market", r.p("market").equals("1") ? 1 : 0,
                    "content", r.p("content"), "resource_url", String.join(";6;", urls),
                    "publish_time", J.now()));
            return J.v1(moment(m, u));
        });

        on("v1/moments/publish/list", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            List<JsonObject> mine = Db.t("moments").where(m -> J.n(m, "uid") == uid(u));
            return J.v1(J.page(newestFirst(mine, u), r.i("page", 1), 10, "moments_list"));
        });

        // Deleting one's own publication (whatever the verb).
        on("v1/moments/publish/", r -> {
            JsonObject u = r.v1User();
            JsonObject m = Db.t("moments").byId(r.tailId());
            if (u == null) {
                return J.unauthenticated();
            } else if (m == null || J.n(m, "uid") != uid(u)) {
                return J.v1Fail(422, "动态不存在");
            }
            Db.t("moments").rows.remove(m);
            Db.t("moment_comments").rows.removeIf(c -> J.n(c, "moment_id") == J.n(m, "id"));
            Db.t("moment_stars").rows.removeIf(s -> J.n(s, "moment_id") == J.n(m, "id"));
            return J.v1();
        });

        on("v1/help_center/list", r -> J.v1(J.page(new ArrayList<>(Db.t("help_center").rows), r.i("page", 1), 10,
                "help_center_list")));

        on("v1/category/list", r -> J.v1(J.arr(Db.t("categories").rows)));
    }
}
