package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, certification. Portal: real-name check of an ID number, the personal
 * result (zt 2 passed / 3 failed), company applications (under review until an operator acts),
 * the states per kind (lx 1 personal / 2 company; zt 1 under review, 2 passed, 3 failed).
 * v1: personal applications {type 1 personal / 2 business, status 0 rejected, 1 under review, 2 passed}.
 */
final class Certification {

    private Certification() {
    }

    /** The user's latest v1 authentication, or null. */
    static JsonObject latestV1(JsonObject u) {
        return Db.t("v1_authentications").rows.stream().filter(a -> J.n(a, "uid") == J.n(u, "id"))
                .reduce((a, b) -> b).orElse(null);
    }

    /** The user's portal certification of kind lx, or null. */
    private static JsonObject portal(JsonObject u, String lx) {
        return Db.t("certifications").first(c -> J.n(c, "uid") == J.n(u, "id") && J.s(c, "lx").equals(lx));
    }

    private static JsonObject setPortal(JsonObject u, String lx, String zt) {
        JsonObject c = portal(u, lx);
        if (c == null) {
            c = Db.t("certifications").insert(J.obj("uid", J.n(u, "id"), "lx", lx));
        }
        c.addProperty("zt", zt);
        c.addProperty("ctime", J.epoch());
        return c;
    }

    static void register() {
        // Form check of a mainland ID number: 17 digits, then a digit or X.
        on("Index/real_name_authentication_androids.html", r -> {
            if (!r.has("userName")) {
                return J.fail("0", "请输入姓名");
            }
            return r.p("idCard").matches("\\d{17}[\\dXx]") ? J.ok(J.el("成功")) : J.fail("0", "身份证号格式错误");
        });

        on("Index/authentication_zts.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            boolean passed = r.p("zt").equals("2");
            setPortal(u, "1", passed ? "2" : "3");
            return J.done(passed ? "认证通过" : "认证未通过");
        });

        on("Index/authentications.html", r -> {
            JsonObject u = r.portalUser();
            String lx = r.p("lx").isEmpty() ? "2" : r.p("lx");
            JsonObject old = u == null ? null : portal(u, lx);
            if (u == null) {
                return J.noUser();
            } else if (old != null && !J.s(old, "zt").equals("3")) {
                return J.fail("0", J.s(old, "zt").equals("2") ? "已通过认证" : "认证审核中，请耐心等待");
            } else if (!r.has("name") || !r.has("q_title") || !r.p("tel").matches("1\\d{10}") || !r.has("pic")) {
                return J.fail("0", "请填写完整的认证信息");
            }
            JsonObject c = setPortal(u, lx, "1");
            for (String k : new String[]{"name", "tel", "q_title", "pic"}) {
                c.addProperty(k, r.p(k));
            }
            return J.done("提交成功，请等待审核");
        });

        on("Index/authentication_states.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            List<JsonObject> mine = Db.t("certifications").where(c -> J.n(c, "uid") == J.n(u, "id"));
            return J.ok(J.arr(mine.stream().map(c -> J.pick(c, "id", "lx", "zt")).collect(Collectors.toList())));
        });

        v1();
    }

    private static void v1() {
        on("v1/authentication/check", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject a = latestV1(u);
            return J.v1(J.obj("type", a == null ? 0 : J.n(a, "type"), "status", a == null ? 0 : J.n(a, "status")));
        });

        on("v1/authentication/info", r -> {
            JsonObject u = r.v1User();
            JsonObject a = u == null ? null : latestV1(u);
            return u == null ? J.unauthenticated() : a == null ? J.v1Fail(422, "尚未认证") : J.v1(a);
        });

        // A new application, or (with an id) an application sent again after a rejection.
        on("v1/authentication/personal", Certification::apply);
        on("v1/authentication/personal/", Certification::apply);
    }

    private static JsonObject apply(Req r) {
        JsonObject u = r.v1User();
        if (u == null) {
            return J.unauthenticated();
        } else if (!r.has("real_name") || !r.p("phone").matches("1\\d{10}")) {
            return J.v1Fail(422, "请填写姓名和正确的手机号");
        }
        JsonObject a = latestV1(u);
        if (r.tail.isEmpty()) {
            if (a != null && J.n(a, "status") != 0) {
                return J.v1Fail(422, "请勿重复提交认证");
            }
            a = Db.t("v1_authentications").insert(J.obj("uid", J.n(u, "id"), "type", 1));
        } else if (a == null || J.n(a, "id") != r.tailId()) {
            return J.v1Fail(422, "认证信息不存在");
        }
        a.addProperty("real_name", r.p("real_name"));
        a.addProperty("phone", r.p("phone"));
        a.addProperty("business_name", r.p("business_name"));
        a.addProperty("status", 1);
        a.addProperty("updated_at", J.now());
        return J.v1();
    }
}
