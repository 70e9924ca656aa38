package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, rider services: the intro texts of the service pages, legal help (issue
 * types seeded, complaints kept with their pictures), traffic rescue and health-card contacts per
 * region, recruitment (companies with their jobs, a job page), opinions, the red-envelope page.
 */
final class Services {

    static final int COMPANIES_PER_PAGE = 10;

    private Services() {
    }

    /** The fields a complaint must carry (pic may be empty: the pictures are optional). */
    private static final String[] COMPLAINT_FIELDS = {"title", "fid", "des", "t_name", "t_number", "t_tel", "t_des"};

    static void register() {
        // Intro of a service page by id (1 legal help, 4 traffic rescue, 5 driving licence, 8 health card).
        on("Index/index_top_detailss.html", r -> {
            JsonObject page = Db.t("top_details").byId(r.i("id", -1));
            return page == null ? J.fail("0", "内容不存在") : J.ok(J.obj("list", J.pick(page, "id", "title", "content")));
        });

        // Recruitment adverts (seeded): title and picture; a tap opens the posting page by id.
        on("Index/recruit_lists.html", r -> {
            JsonArray out = new JsonArray();
            Db.t("adverts").rows.forEach(x -> out.add(J.obj("id", J.s(x, "id"), "title", J.s(x, "title"),
                    "pic_c", Accounts.url(J.s(x, "pic_c")))));
            return J.ok(out);
        });

        on("Index/lvshi_wentilxs.html", r -> J.ok(J.arr(Db.t("lawyer_issues").rows)));

        on("Index/lvshi_addwentis.html", r -> {
            for (String f : COMPLAINT_FIELDS) {
                if (!r.has(f)) {
                    return J.fail("0", "请填写完整的投诉信息");
                }
            }
            JsonObject issue = Db.t("lawyer_issues").byId(r.i("fid", -1));
            if (issue == null) {
                return J.fail("0", "投诉问题不存在");
            }
            int uid = r.i("uid", 0);
            if (uid != 0 && Db.users.byId(uid) == null) {
                return J.noUser();
            }
            List<String> pics = new ArrayList<>();
            for (String p : r.p("pic").split(",")) {
                if (!p.trim().isEmpty()) {
                    pics.add(p.trim());
                }
            }
            JsonObject c = J.obj("uid", uid, "title", r.p("title"), "fid", J.n(issue, "id"),
                    "fidname", J.s(issue, "title"), "des", r.p("des"), "t_xinxi", r.p("t_xinxi"),
                    "t_name", r.p("t_name"), "t_number", r.p("t_number"), "t_tel", r.p("t_tel"),
                    "t_des", r.p("t_des"), "pic", J.arr(pics), "zt", "0", "ctime", J.now());
            Db.t("complaints").insert(c);
            return J.ok(J.obj("id", J.n(c, "id")));
        });

        on("Index/rescues.html", r -> J.ok(regions("rescue_regions")));
        on("Index/rescuelists.html", r -> J.ok(contacts("rescue_contacts", r.i("id", -1))));
        on("Index/healthys.html", r -> J.ok(regions("health_regions")));
        on("Index/healthylists.html", r -> J.ok(contacts("health_contacts", r.i("id", -1))));

        on("v1/employ/company/list", r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject c : Db.t("companies").rows) {
                all.add(J.obj("id", J.n(c, "id"), "company_name", J.s(c, "company_name"),
                        "picture_item", Accounts.url(J.s(c, "picture_item"))));
            }
            return J.v1(J.page(all, r.i("page", 1), COMPANIES_PER_PAGE, "company_list"));
        });

        on("v1/user/savefeedback", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            if (!r.has("contents")) {
                return J.v1Fail(422, "反馈内容不能为空");
            }
            Db.t("opinions").insert(J.obj("uid", J.n(u, "id"), "contents", r.p("contents"), "created_at", J.now()));
            return J.v1();
        });

        // H5 pages opened in the app's WebViews: a company's jobs and the user's red envelopes.
        on("h5/recruit", r -> {
            JsonObject u = v1UserByQueryToken(r);
            JsonObject c = Db.t("companies").byId(r.i("id", -1));
            if (u == null || c == null) {
                return html("<p>" + (u == null ? "请先登录" : "职位不存在") + "</p>");
            }
            StringBuilder s = new StringBuilder("<h3>" + c.get("company_name").getAsString() + "</h3>");
            for (JsonElement j : c.getAsJsonArray("jobs")) {
                JsonObject job = j.getAsJsonObject();
                s.append("<p><b>").append(J.s(job, "title")).append("</b> ").append(J.s(job, "salary"))
                        .append("<br/>").append(J.s(job, "des")).append("</p>");
            }
            return html(s.toString());
        });
        on("h5/redPacket", r -> {
            JsonObject u = v1UserByQueryToken(r);
            return html(u == null ? "<p>请先登录</p>"
                    : "<h3>" + J.s(u, "name") + " 的红包</h3><p>注册认证立得红包，邀请好友一起领。</p>");
        });
    }

    /** The v1 user of a page whose token travels in the query ("token=..."). */
    private static JsonObject v1UserByQueryToken(Req r) {
        Integer id = r.has("token") ? Db.tokens.get(r.p("token")) : null;
        return id == null ? null : Db.users.byId(id);
    }

    private static Req.Upload html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new Req.Upload("page.html", "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray regions(String table) {
        JsonArray out = new JsonArray();
        Db.t(table).rows.forEach(x -> out.add(J.pick(x, "id", "title")));
        return out;
    }

    private static JsonArray contacts(String table, int region) {
        JsonArray out = new JsonArray();
        Db.t(table).where(x -> J.n(x, "region") == region).forEach(x -> out.add(J.pick(x, "id", "title", "description", "tel")));
        return out;
    }
}
