package com.wellenia.brother.stubserver;

import com.google.gson.JsonObject;

import java.util.List;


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

}
