package com.wellenia.brother.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;

/**
 * JSON helpers and the three envelopes of the app's back end (replaced here):
 * portal ".html" paths {"code":"200",...} with a string code, v1 paths {"code":200,...} with an
 * integer code, shop "/index/Menber/*" paths integer code 200 too.
 */
final class J {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private J() {
    }

    /** {"code":"200","msg":"成功","data":data}; every number inside data is sent as a string, as the portal beans hold strings. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = obj("code", "200", "msg", "成功");
        if (data != null) {
            o.add("data", strings(data));
        }
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** The portal's answer when no user matches uid or appid/appsecret. */
    static JsonObject noUser() {
        return fail("401", "请先登录");
    }

    /** {"code":200,"msg":"success","data":data} for v1 and shop paths. */
    static JsonObject v1(JsonElement data) {
        JsonObject o = obj("code", 200, "msg", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject v1() {
        return v1(null);
    }

    static JsonObject v1Fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JsonObject unauthenticated() {
        return v1Fail(401, "Unauthenticated.");
    }

    /** A JsonObject from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) el(items);
    }

    /** A copy with every number and boolean turned into a string and nulls into "". */
    static JsonElement strings(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), strings(x.getValue()));
            }
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(strings(x)));
            return a;
        }
        return new JsonPrimitive(e.isJsonNull() ? "" : e.getAsString());
    }

    /** A copy of o holding only the given keys ("" where o lacks one). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.add(k, o.has(k) ? o.get(k) : new JsonPrimitive(""));
        }
        return r;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A page of a list: {current_page, last_page, total, <listKey>: [...]} for the v1 paging screens. */
    static JsonObject page(java.util.List<JsonElement> all, int page, int perPage, String listKey) {
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        int p = Math.max(1, page);
        JsonArray items = new JsonArray();
        for (int i = (p - 1) * perPage; i < Math.min(all.size(), p * perPage); i++) {
            items.add(all.get(i));
        }
        return obj("current_page", p, "last_page", last, "per_page", perPage, "total", all.size(), listKey, items);
    }
}
