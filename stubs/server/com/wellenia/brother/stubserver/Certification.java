package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, certification. Portal: the real-name check of a name and an ID number
 * (the ID number's form: 18 characters, a real birth date, the GB 11643 check character), the
 * personal state written after the face check, the company submission with its licence picture,
 * the states per user (lx 1 personal / 2 company, zt 1 under review / 2 passed / 3 refused).
 * v1: one authentication per user (type 1 personal / 2 business, status 0 refused / 1 under
 * review / 2 passed), submitted, read back and resubmitted; an operator's review through
 * "stub/authentication/review" (id, status), as only an operator decides.
 */
final class Certification {

    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    private Certification() {
    }

    /** The user's latest v1 authentication {type 1 personal / 2 business, status 0 none, 1 under review, 2 passed}, or null. */
    static JsonObject latestV1(JsonObject u) {
        return Db.t("v1_authentications").rows.stream().filter(a -> J.n(a, "uid") == J.n(u, "id"))
                .reduce((a, b) -> b).orElse(null);
    }

    /** True for an 18-character resident ID number with a real birth date and the right check character. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), BIRTH);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return false;
            }
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The user's portal certification of a kind (lx "1" / "2"), or null. */
    private static JsonObject portal(JsonObject u, String lx) {
        return Db.t("certifications").first(c -> J.n(c, "uid") == J.n(u, "id") && J.s(c, "lx").equals(lx));
    }

    static void register() {
        on("Index/real_name_authentication_androids.html", r -> {
            if (!r.has("userName")) {
                return J.fail("0", "请输入姓名");
            }
            return validIdNumber(r.p("idCard")) ? J.ok(J.el("成功")) : J.fail("0", "身份证号码格式错误");
        });

        // Written by the app after the real-name and face checks: zt 2 passed, 3 not passed.
        on("Index/authentication_zts.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            String zt = r.p("zt");
            if (!zt.equals("2") && !zt.equals("3")) {
                return J.fail("0", "状态错误");
            }
            JsonObject c = portal(u, "1");
            if (c == null) {
                c = Db.t("certifications").insert(J.obj("uid", J.n(u, "id"), "lx", "1", "ctime", J.now()));
            }
            c.addProperty("zt", zt);
            return J.obj("code", "200", "msg", zt.equals("2") ? "认证通过" : "认证未通过");
        });

        // Company: waits for an operator's review (zt 1); refused ones (zt 3) may be sent again.
        on("Index/authentications.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            if (!r.has("q_title") || !r.has("name") || !r.has("pic")) {
                return J.fail("0", "请填写完整的企业信息");
            }
            if (!r.p("tel").matches("1\\d{10}")) {
                return J.fail("0", "手机号格式错误");
            }
            JsonObject c = portal(u, "2");
            if (c != null && !J.s(c, "zt").equals("3")) {
                return J.fail("0", J.s(c, "zt").equals("2") ? "企业认证已通过" : "企业认证正在审核中");
            }
            if (c == null) {
                c = Db.t("certifications").insert(J.obj("uid", J.n(u, "id"), "lx", "2"));
            }
            for (String k : new String[]{"name", "tel", "q_title", "pic"}) {
                c.addProperty(k, r.p(k));
            }
            c.addProperty("zt", "1");
            c.addProperty("ctime", J.now());
            return J.obj("code", "200", "msg", "提交成功，请等待审核");
        });

        on("Index/authentication_states.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            return J.ok(J.arr(Db.t("certifications").where(c -> J.n(c, "uid") == J.n(u, "id")).stream()
                    .map(c -> J.pick(c, "id", "lx", "zt")).collect(java.util.stream.Collectors.toList())));
        });

        v1("personal", 1);
        v1("business", 2);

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
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject a = latestV1(u);
            return a == null ? J.v1Fail(404, "尚未提交认证")
                    : J.v1(J.pick(a, "id", "type", "status", "real_name", "phone", "business_name"));
        });

        // The operator's decision on a v1 authentication (status 0 refused, 2 passed).
        on("stub/authentication/review", r -> {
            JsonObject a = Db.t("v1_authentications").byId(r.i("id", -1));
            if (a == null) {
                return J.v1Fail(404, "认证不存在");
            }
            a.addProperty("status", r.i("status", 0));
            return J.v1();
        });
    }

    /**
     * v1/authentication/{kind}: submits the user's one authentication (only one of the two kinds);
     * v1/authentication/{kind}/{id}: resubmits that record until it has passed.
     */
    private static void v1(String kind, int type) {
        on("v1/authentication/" + kind, r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject bad = invalid(r);
            if (bad != null) {
                return bad;
            }
            if (latestV1(u) != null) {
                return J.v1Fail(422, "认证只可二者选其一，已提交过认证");
            }
            JsonObject a = Db.t("v1_authentications").insert(J.obj("uid", J.n(u, "id"), "type", type,
                    "created_at", J.now()));
            fill(a, r);
            return J.v1(J.obj("id", J.n(a, "id")));
        });

        on("v1/authentication/" + kind + "/", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject a = Db.t("v1_authentications").byId(r.tailId());
            if (a == null || J.n(a, "uid") != J.n(u, "id") || J.n(a, "type") != type) {
                return J.v1Fail(404, "认证不存在");
            }
            if (J.n(a, "status") == 2) {
                return J.v1Fail(422, "认证已通过");
            }
            JsonObject bad = invalid(r);
            if (bad != null) {
                return bad;
            }
            fill(a, r);
            return J.v1(J.obj("id", J.n(a, "id")));
        });
    }

    private static JsonObject invalid(Req r) {
        if (!r.has("real_name") || !r.has("business_name")) {
            return J.v1Fail(422, "请填写姓名和企业名称");
        }
        if (!r.p("phone").matches("1\\d{10}")) {
            return J.v1Fail(422, "手机号格式错误");
        }
        return null;
    }

    /** Takes the form's fields; a (re)submission waits for review. */
    private static void fill(JsonObject a, Req r) {
        for (String k : new String[]{"real_name", "phone", "business_name"}) {
            a.addProperty(k, r.p(k));
        }
        a.addProperty("status", 1);
        a.addProperty("updated_at", J.now());
    }
}
