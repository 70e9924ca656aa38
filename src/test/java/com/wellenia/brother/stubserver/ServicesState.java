package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 测试用: 读后端替代服务里服务类的数据, 并通过它的登录接口取 v1 token */
public final class ServicesState {
    private ServicesState() {
    }

    /** 某张表的行 (complaints, opinions ...) */
    public static List<JsonObject> rows(String table) {
        synchronized (Db.LOCK) {
            return Db.t(table).rows;
        }
    }

    /** 已上传文件的个数 */
    public static int uploadCount() {
        synchronized (Db.LOCK) {
            return Db.uploads.size();
        }
    }

    /** 上传的文件内容 ("/uploads/x.png" 或 "x.png") */
    public static byte[] upload(String path) {
        synchronized (Db.LOCK) {
            Req.Upload u = Db.uploads.get(path.replaceFirst(".*/uploads/", ""));
            return u == null ? null : u.bytes;
        }
    }

    /** 用手机号和密码经 v1/user/login 登录, 返回 jwt_token */
    public static String v1Login(String phone, String password) throws Exception {
        Request request = new Request.Builder().url("https://api.app.example/api/v1/user/login")
                .post(new FormBody.Builder().add("phone", phone).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return body.getAsJsonObject("data").get("jwt_token").getAsString();
        }
    }
}
