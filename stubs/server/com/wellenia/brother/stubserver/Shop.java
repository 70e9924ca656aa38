package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;

/** Back end replacement, shop: not written yet. */
final class Shop {

    private Shop() {
    }

    /** How many coupons the user holds in state zt ("1" unused, "2" used, "3" expired). */
    static int couponCount(JsonObject u, String zt) {
        return Db.t("user_coupons").where(c -> J.n(c, "uid") == J.n(u, "id") && J.s(c, "zt").equals(zt)).size();
    }

    static void register() {
    }
}
