package com.wellenia.brother.activity;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellenia.brother.utils.SPUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** 认证测试的登录: 向后端替代服务登录, 把得到的凭据存到应用读取的位置 */
final class CertLogin {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private CertLogin() {
    }

    /** 门户登录 (Index/tel_logins.html): SPUtil "share_data" 的 id/appid/appsecret */
    static void portal(Context context, String tel) {
        JsonObject data = post("https://app.example/Index/tel_logins.html", new FormBody.Builder().add("tel", tel).build())
                .getAsJsonObject("data");
        SPUtil.put(context, "id", data.get("user_id").getAsString());
        SPUtil.put(context, "appid", data.get("appid").getAsString());
        SPUtil.put(context, "appsecret", data.get("appsecret").getAsString());
    }

    /** v1 登录 (v1/user/login): token 存到 "data" 的 "token" */
    static void v1(Context context, String phone, String password) {
        JsonObject answer = post("https://api.example/api/v1/user/login",
                new FormBody.Builder().add("phone", phone).add("password", password).build());
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("token", answer.getAsJsonObject("data").get("token").getAsString()).commit();
    }

    /** 运营人员审核当前 v1 用户最近的认证 (status 0 未通过 / 2 已通过) */
    static void review(Context context, int status) {
        String token = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("token", "");
        JsonObject info = post("https://api.example/api/v1/authentication/info",
                new FormBody.Builder().add("Authorization", "Bearer " + token).build()).getAsJsonObject("data");
        post("https://api.example/stub/authentication/review", new FormBody.Builder()
                .add("id", info.get("id").getAsString()).add("status", String.valueOf(status)).build());
    }

    static JsonObject post(String url, FormBody body) {
        try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
