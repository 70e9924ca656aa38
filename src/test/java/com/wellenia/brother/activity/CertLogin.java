/*
 * Plays the reviewer for the certification tests. It reads the v1 token from the data preferences,
 * fetches the user's latest certification to get its id, then posts the given status for that id
 * to the stub review endpoint. It must run after a v1 login, since the first request carries that
 * token.
 */
package com.wellenia.brother.activity;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellenia.brother.StubHttp;

/** 认证测试用: 运营人员的审核 */
final class CertLogin {
    private CertLogin() {
    }

    /** 运营人员审核当前 v1 用户最近的认证 (status 0 未通过 / 2 已通过) */
    static void review(Context context, int status) {
        String token = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("token", "");
        JsonObject info = StubHttp.post("https://api.example/api/v1/authentication/info",
                "Authorization", "Bearer " + token).getAsJsonObject("data");
        StubHttp.post("https://api.example/stub/authentication/review",
                "id", info.get("id").getAsString(), "status", String.valueOf(status));
    }
}
