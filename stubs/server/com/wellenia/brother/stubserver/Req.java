package com.wellenia.brother.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the back end's replacement: its parameters gathered into one map whatever their
 * place (query, x-www-form-urlencoded or multipart form, JSON body; headers as a fallback), the
 * uploaded files, and the caller as found by the portal credentials or the v1 bearer token.
 */
public final class Req {

    /** An uploaded (or served) file. */
    public static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    final List<Map.Entry<String, Upload>> files = new ArrayList<>();
    /** What follows a prefix route, e.g. the id in "v1/website/7". */
    String tail = "";

    private Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Req parse(HttpExchange ex, String path) throws java.io.IOException {
        Req r = new Req(ex.getRequestMethod(), path);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = r.headers.getOrDefault("content-type", "").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            r.multipart(body, type);
        } else if (text.startsWith("{")) {
            JsonElement json = JsonParser.parseString(text);
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!text.isEmpty()) {
            r.form(text);
        }
        return r;
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A small multipart/form-data reader: fields go to the parameters, parts with a filename to the files. */
    private void multipart(byte[] body, String type) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String ct = head.matches("(?is).*content-type:\\s*([^\\r\\n]+).*")
                        ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                files.add(Map.entry(name, new Upload(fileName, ct, content.toByteArray())));
            } else {
                params.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A parameter from the query, the form or JSON body, else from a header of that name; "" when absent. */
    String p(String name) {
        String v = params.get(name);
        if (v == null) {
            v = headers.get(name.toLowerCase());
        }
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return !p(name).isEmpty();
    }

    int i(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The number in {@link #tail} (e.g. "v1/website/7" → 7), or -1. */
    int tailId() {
        try {
            return Integer.parseInt(tail.replaceAll("[/?].*", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Portal caller: by "uid", else by the appid/appsecret pair handed out at login; null if none. */
    JsonObject portalUser() {
        JsonObject u = has("uid") ? Db.users.byId(i("uid", -1)) : null;
        if (u == null && has("appid")) {
            u = Db.users.first(x -> J.s(x, "appid").equals(p("appid")) && J.s(x, "appsecret").equals(p("appsecret")));
        }
        return u;
    }

    /** v1 caller: header (or query parameter) Authorization "Bearer &lt;token&gt;" or "Bearer&lt;token&gt;"; null if none. */
    JsonObject v1User() {
        String auth = p("Authorization").replaceFirst("^Bearer\\s*", "");
        Integer id = auth.isEmpty() ? null : Db.tokens.get(auth);
        return id == null ? null : Db.users.byId(id);
    }
}
