package com.wellenia.brother;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 测试直接问后端的替代: 发给某手机号的短信验证码, 门户用户资料, 上传文件 */
public final class StubHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StubHttp() {
    }

    public static String smsCode(String phone) {
        return get("https://api.example/stub/sms?phone=" + phone).getAsJsonObject("data").get("code").getAsString();
    }

    /** 门户 index_msgs.html 的 data (MyUserBean.DataBean 的字段) */
    public static JsonObject portalProfile(String appid, String appsecret) {
        return post("https://app.example/Index/index_msgs.html",
                new FormBody.Builder().add("appid", appid).add("appsecret", appsecret).build()).getAsJsonObject("data");
    }

    /** v1 带 token 的表单请求 */
    public static JsonObject v1(String path, String token, String... kv) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        return call(new Request.Builder().url("https://api.example/api/" + path)
                .header("Authorization", "Bearer " + token).post(body.build()).build());
    }

    public static byte[] bytes(String url) {
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.code() == 200 ? r.body().bytes() : new byte[0];
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject get(String url) {
        return call(new Request.Builder().url(url).build());
    }

    private static JsonObject post(String url, FormBody body) {
        return call(new Request.Builder().url(url).post(body).build());
    }

    private static JsonObject call(Request request) {
        try (Response r = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
