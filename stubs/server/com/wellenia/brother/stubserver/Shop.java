package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, shop: each user's orders and their states, coupons and delivery addresses.
 * The portal paths (Shop/*.html, Order/*.html, Index/*_addresss.html) answer a string code "200";
 * the shop API paths (index/Menber/*) answer an integer code 200 and know the caller by the v1 token.
 * <p>
 * Order states (zt): "2" to pay, "5" paid (awaiting shipment), "4" shipped, "7" received,
 * "1" completed, "6" cancelled. A payment is only prepared (WeChat parameters); nothing here ever
 * marks an order paid, as only WeChat's notice could.
 */
final class Shop {

    static final String TO_PAY = "2";
    static final String PAID = "5";
    static final String SHIPPED = "4";
    static final String RECEIVED = "7";
    static final String COMPLETED = "1";
    static final String CANCELLED = "6";
    /** The merchant key the payment parameters are signed with. */
    private static final String PAY_KEY = "brother-stub-merchant-key";

    private Shop() {
    }

    /** How many coupons the user holds in state zt ("1" unused, "2" used, "3" expired). */
    static int couponCount(JsonObject u, String zt) {
        return Db.t("user_coupons").where(c -> J.n(c, "uid") == J.n(u, "id") && J.s(c, "zt").equals(zt)).size();
    }

    /** The states each order tab (1 all .. 5 completed) lists; the shop API's status n is tab n + 1. */
    private static boolean inTab(JsonObject o, int tab) {
        String zt = J.s(o, "zt");
        switch (tab) {
            case 1:
                return true;
            case 2:
                return zt.equals(TO_PAY) || zt.equals("3");
            case 3:
                return zt.equals(PAID);
            case 4:
                return zt.equals(SHIPPED);
            case 5:
                return zt.equals(RECEIVED) || zt.equals(COMPLETED);
            default:
                return false;
        }
    }

    private static List<JsonObject> orders(JsonObject u, int tab) {
        List<JsonObject> list = Db.t("orders").where(o -> J.n(o, "uid") == J.n(u, "id") && inTab(o, tab));
        list.sort((a, b) -> J.n(b, "id") - J.n(a, "id"));
        return list;
    }

    /** A row of the portal order list (OrderAllBean.ListBean). */
    private static JsonObject listRow(JsonObject o) {
        JsonObject r = J.pick(o, "id", "one_id", "numbering", "title", "pic", "price", "num", "zt", "ctime");
        r.addProperty("two_id", J.s(o, "id"));
        return r;
    }

    private static boolean payable(JsonObject o) {
        return J.s(o, "zt").equals(TO_PAY) || J.s(o, "zt").equals("3");
    }

    /** The orders of a payment group (one_id), owned by the caller when one is known. */
    private static List<JsonObject> group(Req r, String oneId) {
        JsonObject u = r.portalUser();
        return Db.t("orders").where(o -> J.s(o, "one_id").equals(oneId) && !oneId.isEmpty()
                && (u == null || J.n(o, "uid") == J.n(u, "id")));
    }

    private static JsonObject order(int id, JsonObject u) {
        JsonObject o = Db.t("orders").byId(id);
        return o == null || (u != null && J.n(o, "uid") != J.n(u, "id")) ? null : o;
    }

    /** Shipped → received; false when the order is not on its way. */
    private static boolean receive(JsonObject o) {
        if (o == null || !J.s(o, "zt").equals(SHIPPED)) {
            return false;
        }
        o.addProperty("zt", RECEIVED);
        o.addProperty("confirm_time", String.valueOf(System.currentTimeMillis() / 1000));
        return true;
    }

    static void register() {
        String[][] tabs = {{"Shop/all_orders.html", "1"}, {"Shop/to_paid_orders.html", "2"},
                {"Shop/paid_orders.html", "3"}, {"Shop/goods_receiveds.html", "4"}, {"Shop/completed_orders.html", "5"}};
        for (String[] tab : tabs) {
            on(tab[0], r -> {
                JsonObject u = r.portalUser();
                if (u == null) {
                    return J.noUser();
                }
                JsonArray list = new JsonArray();
                orders(u, Integer.parseInt(tab[1])).forEach(o -> list.add(listRow(o)));
                return J.ok(J.obj("list", list));
            });
        }

        on("Shop/order_detailss.html", r -> {
            JsonObject o = order(r.i("two_id", -1), r.portalUser());
            if (o == null) {
                return J.fail("0", "订单不存在");
            }
            JsonObject head = J.pick(o, "one_id", "numbering", "name", "tel", "address", "sheng", "shi", "qu",
                    "price", "total_price", "coupon_id", "ctime", "pay_time");
            head.addProperty("two_id", J.s(o, "id"));
            JsonObject desc = J.pick(o, "id", "uid", "title", "price", "num", "pic", "remarks", "courier_number",
                    "delivery_time", "confirm_time", "zt");
            JsonArray descs = new JsonArray();
            descs.add(desc);
            head.add("desc", descs);
            return J.ok(J.obj("list", head));
        });

        on("Shop/cancel_orders.html", r -> {
            List<JsonObject> g = group(r, r.p("one_id"));
            if (g.isEmpty()) {
                return J.fail("0", "订单不存在");
            }
            if (!g.stream().allMatch(Shop::payable)) {
                return J.fail("0", "该订单不能取消");
            }
            g.forEach(o -> o.addProperty("zt", CANCELLED));
            return J.ok();
        });

        // Prepares a WeChat payment of the group: the order stays "to pay" until WeChat reports the
        // payment, which never happens here.
        on("Shop/pay_immediatelys.html", r -> {
            List<JsonObject> g = group(r, r.p("one_id"));
            if (g.isEmpty()) {
                return J.fail("0", "订单不存在");
            }
            if (!g.stream().allMatch(Shop::payable)) {
                return J.fail("0", "该订单不能支付");
            }
            String prepayId = "wx" + Db.hex(14);
            Db.t("payments").insert(J.obj("one_id", r.p("one_id"), "prepayid", prepayId, "state", "NOTPAY",
                    "ctime", J.now()));
            Map<String, String> p = new TreeMap<>();
            p.put("appid", "wxstub0000000001");
            p.put("partnerid", "1900000109");
            p.put("prepayid", prepayId);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Db.hex(16));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.put("sign", sign(p));
            JsonObject data = new JsonObject();
            p.forEach(data::addProperty);
            return J.ok(data);
        });

        on("Order/confirm_receipts.html", r ->
                receive(order(r.i("id", -1), r.portalUser())) ? J.ok() : J.fail("0", "该订单不能确认收货"));

        // zt "0" or none: all of the user's coupons; else those in that state (1 unused, 2 used, 3 expired).
        on("Shop/user_coupons.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            String zt = r.p("zt");
            return J.ok(J.arr(Db.t("user_coupons").where(c -> J.n(c, "uid") == J.n(u, "id")
                    && (zt.isEmpty() || zt.equals("0") || J.s(c, "zt").equals(zt)))));
        });

        addresses();
        shopApi();
        // Goods pictures of the shop API rows ("public/uploads/<name>").
        on("public/uploads/", r -> Db.uploads.get(r.tail));
    }

    /** Portal addresses (appid/appsecret): list, add, delete. */
    private static void addresses() {
        on("Index/shipping_addresss.html", r -> {
            JsonObject u = r.portalUser();
            return u == null ? J.noUser() : J.ok(J.arr(userAddresses(u)));
        });

        on("Index/add_addresss.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            String bad = check(r.p("name"), r.p("tel"), r.p("address"));
            if (bad != null) {
                return J.fail("0", bad);
            }
            JsonObject a = Db.t("addresses").insert(J.obj("uid", J.n(u, "id"), "name", r.p("name"), "tel", r.p("tel"),
                    "sheng", r.p("sheng"), "shi", r.p("shi"), "qu", r.p("qu"), "address", r.p("address"),
                    "youbian", r.p("youbian"), "isindex", "0"));
            setDefault(u, a, r.p("isindex").equals("1"));
            return J.ok();
        });

        on("Index/del_addresss.html", r -> {
            JsonObject a = address(r.i("id", -1), r.portalUser());
            if (a == null) {
                return J.fail("0", "地址不存在");
            }
            Db.t("addresses").rows.remove(a);
            return J.ok();
        });
    }

    /** The shop API (v1 token): addresses and the paged order list. */
    private static void shopApi() {
        on("index/Menber/addresslist", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : userAddresses(u)) {
                list.add(J.obj("address_id", J.s(a, "id"), "name", J.s(a, "name"), "telephone", J.s(a, "tel"),
                        "add_name", (J.s(a, "sheng") + " " + J.s(a, "shi") + " " + J.s(a, "qu")).trim(),
                        "address", J.s(a, "address"), "status", J.n(a, "isindex")));
            }
            return J.v1(list);
        });

        // add_name is the region text ("省 市 区"); its parts become province, city and district.
        on("index/Menber/updateAddress", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject a = address(r.i("address_id", -1), u);
            if (a == null) {
                return J.v1Fail(0, "地址不存在");
            }
            String bad = check(r.p("name"), r.p("telephone"), r.p("address"));
            if (bad != null) {
                return J.v1Fail(0, bad);
            }
            String[] region = r.p("add_name").trim().split("\\s+", 3);
            a.addProperty("name", r.p("name"));
            a.addProperty("tel", r.p("telephone"));
            a.addProperty("address", r.p("address"));
            a.addProperty("sheng", region[0]);
            a.addProperty("shi", region.length > 1 ? region[1] : "");
            a.addProperty("qu", region.length > 2 ? region[2] : "");
            setDefault(u, a, r.p("status").equals("1"));
            return J.v1();
        });

        on("index/Menber/delAddress", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject a = address(r.i("address_id", -1), u);
            if (a == null) {
                return J.v1Fail(0, "地址不存在");
            }
            Db.t("addresses").rows.remove(a);
            return J.v1();
        });

        // status 1 to pay, 2 paid, 3 shipped, 4 completed; limit orders per page.
        on("index/Menber/orderlist", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            List<JsonObject> all = orders(u, r.i("status", 0) + 1);
            int limit = Math.max(1, r.i("limit", 5));
            int page = Math.max(1, r.i("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                JsonObject o = all.get(i);
                JsonArray goods = new JsonArray();
                goods.add(J.obj("order_id", J.n(o, "id"), "name", J.s(o, "title"),
                        "pic", J.s(o, "pic").replaceFirst("^/uploads/", ""), "price", J.s(o, "price"), "nums", J.s(o, "num")));
                list.add(J.obj("id", J.n(o, "id"), "numbering", J.s(o, "numbering"), "zt", J.s(o, "zt"), "goodslist", goods));
            }
            return J.v1(J.obj("count", all.size(), "list", list));
        });

        // Only an order not under way (to pay, cancelled, received or completed) can be deleted.
        on("index/Menber/delorder", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject o = order(r.i("orderid", -1), u);
            if (o == null) {
                return J.v1Fail(0, "订单不存在");
            }
            if (J.s(o, "zt").equals(PAID) || J.s(o, "zt").equals(SHIPPED)) {
                return J.v1Fail(0, "该订单不能删除");
            }
            Db.t("orders").rows.remove(o);
            return J.v1();
        });

        on("index/Menber/shouhuo", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            return receive(order(r.i("orderid", -1), u)) ? J.v1() : J.v1Fail(0, "该订单不能确认收货");
        });
    }

    private static List<JsonObject> userAddresses(JsonObject u) {
        List<JsonObject> list = Db.t("addresses").where(a -> J.n(a, "uid") == J.n(u, "id"));
        list.sort((a, b) -> J.n(b, "isindex") - J.n(a, "isindex"));
        return list;
    }

    private static JsonObject address(int id, JsonObject u) {
        JsonObject a = Db.t("addresses").byId(id);
        return a == null || u == null || J.n(a, "uid") != J.n(u, "id") ? null : a;
    }

    /** The same rules as the app's forms: a name, a mobile number, a street address. */
    private static String check(String name, String tel, String address) {
        if (name.isEmpty()) {
            return "请输入收货人";
        }
        if (!tel.matches("1[3-9]\\d{9}")) {
            return "手机号格式错误";
        }
        if (address.isEmpty()) {
            return "请填写具体位置";
        }
        return null;
    }

    /** One default address per user: making a the default clears the others' flag. */
    private static void setDefault(JsonObject u, JsonObject a, boolean isDefault) {
        if (isDefault) {
            userAddresses(u).forEach(x -> x.addProperty("isindex", "0"));
        }
        a.addProperty("isindex", isDefault ? "1" : "0");
    }

    /** WeChat's app-pay signature: MD5 of the sorted parameters and the merchant key, upper case. */
    private static String sign(Map<String, String> sorted) {
        StringBuilder s = new StringBuilder();
        sorted.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        s.append("key=").append(PAY_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
