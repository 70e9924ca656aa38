package com.wellenia.brother.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, messages and sign-in: activity news, system messages (the user's points
 * records among them), v1 site mail with read marking, daily sign-in (portal and v1) with points.
 */
final class Messages {

    static final int SIGN_IN_POINTS = 10;

    private Messages() {
    }

    static boolean signedOn(JsonObject u, LocalDate day) {
        return Db.t("signins").first(s -> J.n(s, "uid") == J.n(u, "id") && J.s(s, "day").equals(day.toString())) != null;
    }

    static boolean signedToday(JsonObject u) {
        return signedOn(u, LocalDate.now());
    }

    /** Days signed in a row up to today (or up to yesterday while today is still open). */
    static int streak(JsonObject u) {
        LocalDate day = signedToday(u) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (signedOn(u, day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** Signs the user in for today; false when already signed. */
    static boolean signIn(JsonObject u) {
        if (signedToday(u)) {
            return false;
        }
        Db.t("signins").insert(J.obj("uid", J.n(u, "id"), "day", LocalDate.now().toString()));
        Db.points(u, SIGN_IN_POINTS, "每日签到");
        return true;
    }

    static void register() {
        on("Index/event_newss.html", r -> r.portalUser() == null ? J.noUser()
                : J.ok(J.obj("list", J.arr(Db.t("event_news").rows))));

        on("Index/system_messages.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            List<JsonObject> mine = Db.t("system_messages").where(m -> J.n(m, "uid") == J.n(u, "id"));
            mine.sort(Comparator.comparingInt((JsonObject m) -> J.n(m, "id")).reversed());
            JsonElement out = J.arr(mine).deepCopy();
            mine.forEach(m -> m.addProperty("zt", "1"));
            return J.ok(out);
        });

        on("v1/website", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            List<JsonElement> mine = new ArrayList<>();
            Db.t("website").rows.stream().filter(w -> J.n(w, "uid") == J.n(u, "id"))
                    .sorted(Comparator.comparingInt((JsonObject w) -> J.n(w, "id")).reversed())
                    .forEach(w -> mine.add(J.obj("id", J.n(w, "id"), "created_at", J.s(w, "created_at"),
                            "mail", J.s(w, "mail"), "status", J.n(w, "status"))));
            return J.v1(J.page(mine, r.i("page", 1), 10, "website_list"));
        });

        on("v1/website/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject w = Db.t("website").byId(r.tailId());
            if (w == null || J.n(w, "uid") != J.n(u, "id")) {
                return J.v1Fail(422, "站内信不存在");
            }
            w.addProperty("status", 1);
            return J.v1();
        });

        on("Index/sign_ins.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            return signIn(u) ? J.ok() : J.fail("002", "今日已签到");
        });

        on("Index/sign_day_nums.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            // The screen shows a week: day 8 starts the next week at 1.
            int streak = streak(u);
            return J.ok(J.obj("check_in", streak == 0 ? 0 : (streak - 1) % 7 + 1));
        });

        on("v1/sign_in/sign_in_action", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            if (!signIn(u)) {
                return J.v1Fail(422, "今日已签到");
            }
            int days = streak(u);
            return J.v1(J.obj("gain_score", SIGN_IN_POINTS, "prev_days", days - 1, "sign_in_days", days));
        });
    }
}
