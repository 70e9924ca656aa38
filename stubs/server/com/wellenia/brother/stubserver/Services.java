package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, services: service pages (legal help, health card, rescue, driving
 * licence), legal issue types and complaints, health and rescue contacts per region, recruitment
 * (jobs and companies), opinions.
 */
final class Services {

    private Services() {
    }

    static void register() {
        // The text of a service page by id (1 legal help, 4 rescue, 5 driving licence, 8 health card).
        on("Index/index_top_detailss.html", r -> {
            JsonObject page = Db.t("service_pages").byId(r.i("id", -1));
            return page == null ? J.fail("0", "内容不存在") : J.ok(J.obj("list", page));
        });

        on("Index/lvshi_wentilxs.html", r -> J.ok(J.arr(Db.t("legal_issue_types").rows)));

        // A complaint for the lawyers; pic is the comma-joined list of uploaded paths.
        on("Index/lvshi_addwentis.html", r -> {
            JsonObject u = r.portalUser();
            JsonObject type = Db.t("legal_issue_types").byId(r.i("fid", -1));
            if (u == null) {
                return J.noUser();
            } else if (type == null) {
                return J.fail("0", "请选择问题类型");
            } else if (!r.has("title") || !r.has("des") || !r.has("t_name") || !r.p("t_tel").matches("1\\d{10}")) {
                return J.fail("0", "请填写完整信息");
            }
            JsonObject c = J.obj("uid", J.n(u, "id"), "fid", J.n(type, "id"), "fidname", J.s(type, "title"), "zt", "0",
                    "ctime", J.epoch());
            for (String k : new String[]{"title", "des", "t_xinxi", "t_name", "t_number", "t_tel", "t_des", "pic"}) {
                c.addProperty(k, r.p(k));
            }
            return J.ok(J.obj("id", J.n(Db.t("complaints").insert(c), "id")));
        });

        on("Index/healthys.html", r -> J.ok(J.arr(Db.t("regions").rows)));
        on("Index/rescues.html", r -> J.ok(J.arr(Db.t("regions").rows)));
        on("Index/healthylists.html", r -> contacts(r, "health"));
        on("Index/rescuelists.html", r -> contacts(r, "rescue"));

        on("Index/recruit_lists.html", r -> J.ok(J.arr(Db.t("jobs").rows)));
        on("v1/employ/company/list", r -> J.v1(J.page(new ArrayList<>(Db.t("companies").rows), r.i("page", 1), 10,
                "company_list")));

        on("v1/user/savefeedback", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            } else if (!r.has("contents")) {
                return J.v1Fail(422, "请填写意见内容");
            }
            Db.t("opinions").insert(J.obj("uid", J.n(u, "id"), "contents", r.p("contents"), "created_at", J.now()));
            return J.v1();
        });
    }

    /** The health or rescue contacts of region id. */
    private static JsonObject contacts(Req r, String kind) {
        int region = r.i("id", -1);
        return J.ok(J.arr(Db.t("contacts").where(c -> J.s(c, "kind").equals(kind) && J.n(c, "region_id") == region)));
    }
}
