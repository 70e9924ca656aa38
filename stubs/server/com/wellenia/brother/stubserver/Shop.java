package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.wellenia.brother.stubserver.StubServer.on;

/**
 * Back end replacement, shop: orders and their states, addresses (portal add_addresss and the
 * shop API's /index/Menber/*), coupons and who claimed them, goods search.
 * <p>
 * Orders ("orders", id = one_id) hold items ("order_items", id = two_id) whose state zt is
 * "2" to pay, "5" paid (to ship), "4" shipped (to receive), "7" received, "1" completed,
 * "6" cancelled ("3" is not used: the app's order screens offer payment for "2" and "3" alike). Orders come from the seed (the app places them in its shop web pages); paying is
 * never reported as made, so pay_immediatelys answers WeChat pay parameters and changes nothing.
 */
final class Shop {

    static final String TO_PAY = "2", PAID = "5", SHIPPED = "4", RECEIVED = "7", COMPLETED = "1", CANCELLED = "6";

    private Shop() {
    }

    /** A claimed coupon's state: "2" used, "3" expired, else "1" unused. */
    private static String couponState(JsonObject claim, JsonObject coupon) {
        if (!J.s(claim, "use_time").isEmpty()) {
            return "2";
        }
        return Long.parseLong(J.s(coupon, "u_etime")) < System.currentTimeMillis() / 1000 ? "3" : "1";
    }

    private static List<JsonObject> claims(JsonObject u) {
        return Db.t("user_coupons").where(c -> J.n(c, "uid") == J.n(u, "id"));
    }

    /** How many coupons the user holds in state zt ("1" unused, "2" used, "3" expired). */
    static int couponCount(JsonObject u, String zt) {
        return (int) claims(u).stream().filter(c -> couponState(c, Db.t("coupons").byId(J.n(c, "coupon_id"))).equals(zt)).count();
    }

    private static JsonObject coupon(JsonObject coupon, JsonObject claim, String status) {
        JsonObject o = J.pick(coupon, "lx", "jian", "full", "discount", "u_stime", "u_etime", "shop_id", "ctime");
        o.add("id", claim == null ? coupon.get("id") : claim.get("id"));
        o.add("coupon_id", coupon.get("id"));
        o.addProperty("uid", claim == null ? "" : J.s(claim, "uid"));
        o.addProperty("use_time", J.s(claim, "use_time"));
        o.addProperty("status", status);
        o.addProperty("zt", claim == null ? "" : couponState(claim, coupon));
        return o;
    }

    private static List<JsonObject> items(Predicate<JsonObject> p) {
        return Db.t("order_items").where(p);
    }

    /** An order item as the order lists read it (OrderAllBean). */
    private static JsonObject listItem(JsonObject item) {
        JsonObject o = J.pick(item, "id", "one_id", "pic", "price", "title", "num", "zt");
        o.add("two_id", item.get("id"));
        return o;
    }

    private static JsonObject orderList(Req r, String... states) {
        JsonObject u = r.portalUser();
        if (u == null) {
            return J.noUser();
        }
        List<String> wanted = List.of(states);
        // OrderAllBean reads data.list
        return J.ok(J.obj("list", J.arr(items(i -> J.n(i, "uid") == J.n(u, "id") && (wanted.isEmpty() || wanted.contains(J.s(i, "zt"))))
                .stream().map(Shop::listItem).collect(Collectors.toList()))));
    }

    /** Moves the items of order one_id (or the single item id) from one state to another; false if none was in it. */
    private static boolean move(Predicate<JsonObject> which, String from, String to, String stampKey) {
        List<JsonObject> hit = items(which.and(i -> J.s(i, "zt").equals(from)));
        hit.forEach(i -> {
            i.addProperty("zt", to);
            if (stampKey != null) {
                i.addProperty(stampKey, J.epoch());
            }
        });
        return !hit.isEmpty();
    }

    static void register() {
        orders();
        coupons();
        addresses();
        on("Shop/shop_searchs.html", r -> {
            String q = r.p("title");
            return J.ok(J.obj("list", J.arr(Db.t("goods").where(g -> J.s(g, "title").contains(q)))));
        });
        // The shop API's pictures are bare file names under this path.
        on("public/uploads/", r -> Db.uploads.get(r.tail));
    }

    private static void orders() {
        on("Shop/all_orders.html", r -> orderList(r));
        on("Shop/to_paid_orders.html", r -> orderList(r, TO_PAY));
        on("Shop/paid_orders.html", r -> orderList(r, PAID));
        on("Shop/goods_receiveds.html", r -> orderList(r, SHIPPED));
        on("Shop/completed_orders.html", r -> orderList(r, RECEIVED, COMPLETED));

        on("Shop/order_detailss.html", r -> {
            JsonObject item = Db.t("order_items").byId(r.i("two_id", -1));
            if (item == null) {
                return J.fail("0", "订单不存在");
            }
            JsonObject order = Db.t("orders").byId(J.n(item, "one_id"));
            JsonObject d = order.deepCopy();
            d.add("one_id", order.get("id"));
            d.add("two_id", item.get("id"));
            JsonArray desc = new JsonArray();
            desc.add(item);
            d.add("desc", desc);
            return J.ok(J.obj("list", d));
        });

        on("Shop/cancel_orders.html", r -> move(i -> J.n(i, "one_id") == r.i("one_id", -1), TO_PAY, CANCELLED, "cancel_time")
                ? J.ok() : J.fail("0", "订单无法取消"));

        // WeChat pay parameters for an unpaid order; the order stays unpaid.
        on("Shop/pay_immediatelys.html", r -> {
            JsonObject order = Db.t("orders").byId(r.i("one_id", -1));
            if (order == null || items(i -> J.n(i, "one_id") == J.n(order, "id") && J.s(i, "zt").equals(TO_PAY)).isEmpty()) {
                return J.fail("0", "订单状态不可支付");
            }
            // The prepayid and sign are random hex drawn fresh on each call, unlike WeChat Pay,
            // where the prepay id is issued by its order API and the sign is computed over the
            // other fields, so these parameters match no payment that WeChat Pay knows of.
            return J.ok(J.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + Db.hex(14),
                    "package", "Sign=WXPay", "noncestr", Db.hex(16), "timestamp", J.epoch(), "sign", Db.hex(16).toUpperCase()));
        });

        on("Order/confirm_receipts.html", r -> move(r.has("id") ? i -> J.n(i, "id") == r.i("id", -1)
                : i -> J.n(i, "one_id") == r.i("one_id", -1), SHIPPED, RECEIVED, "confirm_time")
                ? J.ok() : J.fail("0", "订单不是待收货状态"));

        // Shop API: status 2 = paid (to ship), 3 = shipped (to receive); limit/page; grouped by order.
        on("index/Menber/orderlist", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            String zt = r.p("status").equals("3") ? SHIPPED : PAID;
            List<JsonObject> orders = Db.t("orders").where(o -> J.n(o, "uid") == J.n(u, "id")
                    && !items(i -> J.n(i, "one_id") == J.n(o, "id") && J.s(i, "zt").equals(zt)).isEmpty());
            int limit = Math.max(1, r.i("limit", 5));
            int page = Math.max(1, r.i("page", 1));
            JsonArray list = new JsonArray();
            orders.stream().skip((long) (page - 1) * limit).limit(limit).forEach(o -> {
                JsonArray goods = new JsonArray();
                items(i -> J.n(i, "one_id") == J.n(o, "id")).forEach(i -> goods.add(J.obj("order_id", J.n(o, "id"),
                        "name", J.s(i, "title"), "nums", J.s(i, "num"), "price", J.s(i, "price"),
                        "pic", J.s(i, "pic").replaceFirst(".*/", ""))));
                list.add(J.obj("order_id", J.n(o, "id"), "numbering", J.s(o, "numbering"), "goodslist", goods));
            });
            return J.v1(J.obj("count", orders.size(), "list", list));
        });

        on("index/Menber/shouhuo", r -> r.v1User() == null ? J.unauthenticated()
                : move(i -> J.n(i, "one_id") == r.i("orderid", -1) && J.n(i, "uid") == J.n(r.v1User(), "id"),
                SHIPPED, RECEIVED, "confirm_time") ? J.v1() : J.v1Fail(422, "订单不是待收货状态"));

        // Deleting an order that is not under way (to pay, cancelled, received or completed).
        on("index/Menber/delorder", r -> {
            JsonObject u = r.v1User();
            if (u == null) {
                return J.unauthenticated();
            }
            JsonObject order = Db.t("orders").byId(r.i("orderid", -1));
            if (order == null || J.n(order, "uid") != J.n(u, "id")) {
                return J.v1Fail(422, "订单不存在");
            } else if (!items(i -> J.n(i, "one_id") == J.n(order, "id")
                    && (J.s(i, "zt").equals(PAID) || J.s(i, "zt").equals(SHIPPED))).isEmpty()) {
                return J.v1Fail(422, "订单进行中，不能删除");
            }
            Db.t("orders").rows.remove(order);
            Db.t("order_items").rows.removeIf(i -> J.n(i, "one_id") == J.n(order, "id"));
            return J.v1();
        });
    }

    private static void coupons() {
        // Every coupon on offer; status "1" = this user has it, "2" = can be claimed.
        on("Shop/coupon_lists.html", r -> {
            JsonObject u = r.portalUser();
            long now = System.currentTimeMillis() / 1000;
            return J.ok(J.arr(Db.t("coupons").rows.stream().filter(c -> Long.parseLong(J.s(c, "u_etime")) >= now)
                    .map(c -> coupon(c, null, u != null && claims(u).stream()
                            .anyMatch(x -> J.n(x, "coupon_id") == J.n(c, "id")) ? "1" : "2"))
                    .collect(Collectors.toList())));
        });

        on("Shop/receive_coupons.html", r -> {
            JsonObject u = r.portalUser();
            JsonObject c = Db.t("coupons").byId(r.i("id", -1));
            if (u == null) {
                return J.noUser();
            } else if (c == null || Long.parseLong(J.s(c, "u_etime")) < System.currentTimeMillis() / 1000) {
                return J.fail("0", "优惠券不存在或已过期");
            } else if (claims(u).stream().anyMatch(x -> J.n(x, "coupon_id") == J.n(c, "id"))) {
                return J.fail("0", "您已领取过该优惠券");
            }
            Db.t("user_coupons").insert(J.obj("uid", J.n(u, "id"), "coupon_id", J.n(c, "id"), "ctime", J.epoch(), "use_time", ""));
            return J.ok();
        });

        // The user's coupons, all or those in state zt.
        on("Shop/user_coupons.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            }
            return J.ok(J.arr(claims(u).stream().map(x -> coupon(Db.t("coupons").byId(J.n(x, "coupon_id")), x, "1"))
                    .filter(o -> !r.has("zt") || J.s(o, "zt").equals(r.p("zt"))).collect(Collectors.toList())));
        });
    }

    /** An address as the shop API's screens read it. */
    private static JsonObject menberAddress(JsonObject a) {
        return J.obj("address_id", J.s(a, "id"), "name", J.s(a, "name"), "telephone", J.s(a, "tel"),
                "add_name", J.s(a, "add_name"), "address", J.s(a, "address"), "status", J.n(a, "isindex"));
    }

    private static void makeDefault(JsonObject a) {
        if (J.n(a, "isindex") == 1) {
            Db.t("addresses").rows.stream().filter(x -> x != a && J.n(x, "uid") == J.n(a, "uid"))
                    .forEach(x -> x.addProperty("isindex", 0));
        }
    }

    private static void addresses() {
        // The portal's own address list (AddressAct, AddressBean) and delete.
        on("Index/shipping_addresss.html", r -> {
            JsonObject u = r.portalUser();
            return u == null ? J.noUser() : J.ok(J.arr(Db.t("addresses").where(a -> J.n(a, "uid") == J.n(u, "id")).stream()
                    .map(a -> J.pick(a, "id", "uid", "name", "tel", "sheng", "shi", "qu", "address", "youbian", "isindex"))
                    .collect(Collectors.toList())));
        });

        on("Index/del_addresss.html", r -> {
            JsonObject u = r.portalUser();
            JsonObject a = Db.t("addresses").byId(r.i("id", -1));
            if (u == null) {
                return J.noUser();
            } else if (a == null || J.n(a, "uid") != J.n(u, "id")) {
                return J.fail("0", "地址不存在");
            }
            Db.t("addresses").rows.remove(a);
            return J.ok();
        });

        on("Index/add_addresss.html", r -> {
            JsonObject u = r.portalUser();
            if (u == null) {
                return J.noUser();
            } else if (!r.has("name") || !r.has("address") || !r.p("tel").matches("1\\d{10}")) {
                return J.fail("0", "请填写完整的收货信息");
            }
            JsonObject a = Db.t("addresses").insert(J.obj("uid", J.n(u, "id"), "name", r.p("name"), "tel", r.p("tel"),
                    "sheng", r.p("sheng"), "shi", r.p("shi"), "qu", r.p("qu"), "add_name", r.p("sheng") + r.p("shi") + r.p("qu"),
                    "address", r.p("address"), "youbian", r.p("youbian"), "isindex", r.p("isindex").equals("1") ? 1 : 0));
            makeDefault(a);
            return J.ok();
        });

        on("index/Menber/addresslist", r -> {
            JsonObject u = r.v1User();
            return u == null ? J.unauthenticated() : J.v1(J.arr(Db.t("addresses").where(a -> J.n(a, "uid") == J.n(u, "id"))
                    .stream().map(Shop::menberAddress).collect(Collectors.toList())));
        });

        on("index/Menber/updateAddress", r -> {
            JsonObject u = r.v1User();
            JsonObject a = Db.t("addresses").byId(r.i("address_id", -1));
            if (u == null) {
                return J.unauthenticated();
            } else if (a == null || J.n(a, "uid") != J.n(u, "id")) {
                return J.v1Fail(422, "地址不存在");
            } else if (!r.has("name") || !r.has("address") || !r.has("add_name")) {
                return J.v1Fail(422, "请填写完整的收货信息");
            }
            a.addProperty("name", r.p("name"));
            a.addProperty("tel", r.p("telephone"));
            a.addProperty("add_name", r.p("add_name"));
            // A region picked in the app ("省 市 区") also gives the portal's province, city and district.
            String[] region = r.p("add_name").trim().split("\\s+");
            if (region.length >= 3) {
                a.addProperty("sheng", region[0]);
                a.addProperty("shi", region[1]);
                a.addProperty("qu", region[2]);
            }
            a.addProperty("address", r.p("address"));
            a.addProperty("isindex", r.p("status").equals("1") ? 1 : 0);
            makeDefault(a);
            return J.v1();
        });

        on("index/Menber/delAddress", r -> {
            JsonObject u = r.v1User();
            JsonObject a = Db.t("addresses").byId(r.i("address_id", -1));
            if (u == null) {
                return J.unauthenticated();
            } else if (a == null || J.n(a, "uid") != J.n(u, "id")) {
                return J.v1Fail(422, "地址不存在");
            }
            Db.t("addresses").rows.remove(a);
            return J.v1();
        });
    }
}
