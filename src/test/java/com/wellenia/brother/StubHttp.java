/*
 * Calls the stub backend synchronously from the test thread through one shared OkHttpClient and
 * returns the parsed JSON. Form bodies are built from alternating key and value strings. v1Login
 * and portalLogin store the returned credentials under the same preference keys the app reads, so
 * a screen opened afterwards starts logged in. Network failures become AssertionError, which fails
 * the calling test.
 */
package com.wellenia.brother;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellenia.brother.utils.SPUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 测试直接问后端的替代: 登录, 发给某手机号的短信验证码, 门户用户资料, 接口的回答, 上传文件 */
public final class StubHttp {
    /**
     * One client is shared by every call, so its connection pool is reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StubHttp() {
    }

    public static String smsCode(String phone) {
        // The phone is appended to the query without encoding; the code is read from data.code of
        // the reply.
        return get("https://api.example/stub/sms?phone=" + phone).getAsJsonObject("data").get("code").getAsString();
    }

    /** 门户 index_msgs.html 的 data (MyUserBean.DataBean 的字段) */
    public static JsonObject portalProfile(String appid, String appsecret) {
        return post("https://app.example/Index/index_msgs.html", "appid", appid, "appsecret", appsecret)
                .getAsJsonObject("data");
    }

    /** v1 带 token 的表单请求 */
    public static JsonObject v1(String path, String token, String... kv) {
        return call(new Request.Builder().url("https://api.example/api/" + path)
                .header("Authorization", "Bearer " + token).post(form(kv)).build());
    }

    public static byte[] bytes(String url) {
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status other than 200 gives an empty array instead of an error, so callers can
            // check the length.
            return r.code() == 200 ? r.body().bytes() : new byte[0];
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject get(String url) {
        return call(new Request.Builder().url(url).build());
    }

    /** 一个接口的回答 (表单 POST) */
    public static JsonObject post(String url, String... kv) {
        return call(new Request.Builder().url(url).post(form(kv)).build());
    }

    /** v1/user/login 发的 token */
    public static String v1Token(String phone, String password) {
        return post("https://api.example/api/v1/user/login", "phone", phone, "password", password)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** v1 登录: token 存到 "data" 的 "token", 如同 LoginActivity */
    public static void v1Login(Context context, String phone, String password) {
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("token", v1Token(phone, password)).commit();
    }

    /** 门户登录 (Index/tel_logins.html): 凭据存到 SPUtil "share_data" 的 id/appid/appsecret, 如同短信登录 */
    public static void portalLogin(Context context, String tel) {
        JsonObject data = post("https://portal.example/Index/tel_logins.html", "tel", tel).getAsJsonObject("data");
        // Each value is stored as a string via getAsString, user_id included.
        SPUtil.put(context, "id", data.get("user_id").getAsString());
        SPUtil.put(context, "appid", data.get("appid").getAsString());
        SPUtil.put(context, "appsecret", data.get("appsecret").getAsString());
    }

    private static FormBody form(String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        // Keys sit at even indexes with their values right after: ("uid","1","id","2") adds uid=1
        // and id=2. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return form.build();
    }

    private static JsonObject call(Request request) {
        try (Response r = CLIENT.newCall(request).execute()) {
            // The body is parsed whatever the status code; a body that is not a JSON object makes
            // Gson throw.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // Only I/O failures become AssertionError; parse errors propagate unchanged.
            throw new AssertionError(e);
        }
    }
}
