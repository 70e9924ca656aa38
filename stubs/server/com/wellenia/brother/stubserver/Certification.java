package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;

/** Back end replacement, certification: not written yet. */
final class Certification {

    private Certification() {
    }

    /** The user's latest v1 authentication {type 1 personal / 2 business, status 0 none, 1 under review, 2 passed}, or null. */
    static JsonObject latestV1(JsonObject u) {
        return Db.t("v1_authentications").rows.stream().filter(a -> J.n(a, "uid") == J.n(u, "id"))
                .reduce((a, b) -> b).orElse(null);
    }

    static void register() {
    }
}
