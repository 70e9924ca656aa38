package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, accounts: SMS codes, portal phone login, v1 register / password login /
 * reset / logout, profiles (portal index_msgs, user_pages, change_users; v1 me, update, bindWX),
 * picture uploads, agreements, about text, current version, the battery service's register.
 */
final class Accounts {

    private Accounts() {
    }

    /** The portal profile (MyUserBean.DataBean) of a user, with the coupon counts of the shop. */
    static JsonObject profile(JsonObject u) {
        JsonObject d = J.pick(u, "id", "tel", "dl_zt", "pic", "name", "gender", "sex", "level_credit", "referrer_tel",
                "driver_type", "background", "controller_type", "integral", "sheng", "shi", "qu", "signature", "label",
                "birthday", "appid", "appsecret", "wx_openid", "wx_headimgurl", "ctime", "wx_nickname");
        d.addProperty("check_in", Messages.streak(u));
        d.addProperty("check_time", Messages.signedToday(u) ? java.time.LocalDate.now().toString() : "");
        d.addProperty("notused_volume", Shop.couponCount(u, "1"));
        d.addProperty("used_volume", Shop.couponCount(u, "2"));
        d.addProperty("be_overdue_volume", Shop.couponCount(u, "3"));
        return d;
    }

    /** An absolute picture URL (portal rows hold paths such as "/uploads/x.png"). */
    static String url(String pic) {
        return pic.isEmpty() || pic.startsWith("http") ? pic : "https://app.example" + pic;
    }

    static void register() {
        on("Index/agreement_lists.html", r -> J.ok(J.arr(Db.t("agreements").rows)));

        // The device makes the code and sends it as "rand"; it is kept as the phone's last code.
        on("Index/send_messagess.html", r -> {
            if (!r.p("tel").matches("1\\d{10}")) {
                return J.fail("0", "手机号格式错误");
            }
            String code = r.has("rand") ? r.p("rand") : Db.code();
            Db.smsCodes.put(r.p("tel"), code);
            return J.ok(J.el(code));
        });

        // Phone login (the code was checked on the device): finds or creates the user; a WeChat
        // login (BingPhoneAct) also binds the WeChat account given.
        on("Index/tel_logins.html", r -> {
            if (!r.p("tel").matches("1\\d{10}")) {
                return J.fail("0", "手机号格式错误");
            }
            JsonObject u = Db.userByPhone(r.p("tel"));
            if (u == null) {
                u = Db.newUser(r.p("tel"));
            }
            if (r.has("openid")) {
                u.addProperty("wx_openid", r.p("openid"));
                u.addProperty("wx_headimgurl", r.p("headimgurl"));
                u.addProperty("wx_nickname", r.p("nickname"));
            }
            return J.ok(J.obj("user_id", J.s(u, "id"), "name", J.s(u, "name"), "appid", J.s(u, "appid"),
                    "appsecret", J.s(u, "appsecret")));
        });

        on("Index/index_msgs.html", r -> {
            JsonObject u = r.portalUser();
            return u == null ? J.noUser() : J.ok(profile(u));
        });

        on("Index/user_pages.html", r -> {
            JsonObject u = Db.users.byId(r.i("uid", -1));
            return u == null ? J.fail("0", "用户不存在") : J.ok(profile(u));
        });

        on("Index/change_users.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            for (String k : new String[]{"name", "signature", "birthday", "pic", "sheng", "shi", "qu", "gender", "background"}) {
                if (r.params.containsKey(k) || r.headers.containsKey(k)) {
                    u.addProperty(k, r.p(k));
                }
            }
            if (u.get("name").getAsString().isEmpty()) {
                return J.fail("0", "昵称不能为空");
            }
            return J.ok();
        });

        // Uploads: one part "pic" answers its path, several parts "pic0".."picN" a list of paths.
        on("Index/up_imgs.html", r -> r.files.isEmpty() ? J.fail("0", "请选择图片") : J.ok(J.el(Db.store(r.files.get(0).getValue()))));
        on("Order/upload_imgss.html", r -> {
            JsonArray paths = new JsonArray();
            r.files.forEach(f -> paths.add(Db.store(f.getValue())));
            return paths.size() == 0 ? J.fail("0", "请选择图片") : J.ok(paths);
        });

        // The battery service registers the portal user and hands back its own token.
        on("api/login/register", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            if (J.s(u, "battery_token").isEmpty()) {
                u.addProperty("battery_token", "bt-" + Db.hex(12));
            }
            return J.ok(J.obj("token", J.s(u, "battery_token")));
        });

        v1();
    }

    /** The v1 JSON API's account paths; failures carry the codes the screens test (422, 1101, 1001). */
    private static void v1() {
        // type 1 = register (phone must be new), type 2 = reset (phone must exist).
        on("v1/message/sms_phone_code", r -> {
            String phone = r.p("phone");
            if (!phone.matches("1\\d{10}")) {
                return J.v1Fail(422, "手机号格式错误");
            }
            boolean known = Db.userByPhone(phone) != null;
            if (r.p("type").equals("2") && !known) {
                return J.v1Fail(1001, "该手机号未注册");
            }
            if (!r.p("type").equals("2") && known) {
                return J.v1Fail(422, "手机号已被注册");
            }
            String code = Db.code();
            Db.smsCodes.put(phone, code);
            return J.v1(J.obj("phone", phone));
        });

        // login_type 1: phone + code + password; login_type 2: WeChat (openid) + phone + code.
        on("v1/user/register", r -> {
            String phone = r.p("phone");
            if (!phone.matches("1\\d{10}")) {
                return J.v1Fail(422, "手机号格式错误");
            }
            if (Db.userByPhone(phone) != null) {
                return J.v1Fail(422, "手机号已被注册");
            }
            if (!checkCode(phone, r.p("code"))) {
                return J.v1Fail(1101, "验证码错误");
            }
            if (!r.p("login_type").equals("2") && r.p("password").length() < 6) {
                return J.v1Fail(422, "密码最少是6位");
            }
            JsonObject u = Db.newUser(phone);
            u.addProperty("password", r.p("password"));
            u.addProperty("wx_openid", r.p("openid"));
            return J.v1(J.obj("jwt_token", Db.token(u)));
        });

        on("v1/user/login", r -> {
            JsonObject u = Db.userByPhone(r.p("phone"));
            if (u == null) {
                return J.v1Fail(1001, "该手机号未注册");
            }
            if (J.s(u, "password").isEmpty() || !J.s(u, "password").equals(r.p("password"))) {
                return J.v1Fail(422, "密码错误");
            }
            String token = Db.token(u);
            return J.v1(J.obj("token", token, "jwt_token", token));
        });

        on("v1/user/reset", r -> {
            JsonObject u = Db.userByPhone(r.p("phone"));
            if (u == null) {
                return J.v1Fail(1001, "该手机号未注册");
            }
            if (!checkCode(r.p("phone"), r.p("code"))) {
                return J.v1Fail(1101, "验证码错误");
            }
            if (r.p("password").length() < 6 || r.p("password").length() > 18) {
                return J.v1Fail(422, "密码必须是6-18位");
            }
            u.addProperty("password", r.p("password"));
            Db.tokens.values().removeIf(id -> id == J.n(u, "id"));
            return J.v1();
        });

        on("v1/user/logout", r -> {
            String token = r.p("Authorization").replaceFirst("^Bearer\\s*", "");
            return Db.tokens.remove(token) == null ? J.unauthenticated() : J.v1();
        });

        on("v1/user/me", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject auth = Certification.latestV1(u);
            int unread = Db.t("website").where(w -> J.n(w, "uid") == J.n(u, "id") && J.n(w, "status") == 0).size();
            return J.v1(J.obj("id", J.n(u, "id"), "phone", J.s(u, "tel"), "nickname", J.s(u, "name"),
                    "picture", url(J.s(u, "pic")), "score", J.n(u, "integral"),
                    "sign_in_today", Messages.signedToday(u) ? 1 : 0,
                    "authentication_type", auth == null ? 1 : J.n(auth, "type"),
                    "authentication_status", auth == null ? 0 : J.n(auth, "status"),
                    "website_mail_unread_num", unread, "wx", J.s(u, "wx_openid")));
        });

        on("v1/user/update", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            String[][] names = {{"nickname", "name"}, {"picture", "pic"}, {"signature", "signature"},
                    {"birthday", "birthday"}, {"gender", "gender"}};
            for (String[] n : names) {
                if (r.has(n[0])) {
                    u.addProperty(n[1], r.p(n[0]));
                }
            }
            return J.v1();
        });

        // openid "" unbinds; an openid bound to another user is refused.
        on("v1/user/bindWX", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            String openid = r.p("openid");
            if (!openid.isEmpty() && Db.users.first(x -> x != u && J.s(x, "wx_openid").equals(openid)) != null) {
                return J.v1Fail(422, "微信已绑定其他手机号");
            }
            u.addProperty("wx_openid", openid);
            return J.v1();
        });

        on("version/current", r -> J.v1(Db.content("version")));
        on("v1/aboutme", r -> J.v1(Db.content("about")));
    }

    /** True when code is the phone's last issued code; a code is good for one use. */
    static boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(Db.smsCodes.get(phone))) {
            return false;
        }
        Db.smsCodes.remove(phone);
        return true;
    }
}
