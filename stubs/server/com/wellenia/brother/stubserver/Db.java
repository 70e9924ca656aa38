package com.wellenia.brother.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The state of the app's back end (replaced): tables of JSON rows, the first of them filled from
 * stubs/server/seed.json (operator content and the seeded users), the rest made by the app's own
 * requests. All access happens under {@link #LOCK}.
 */
final class Db {

    static final Object LOCK = new Object();
    static final String SEED = "stubs/server/seed.json";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Rows with an integer "id", handed out in order. */
    static final class Table {
        final List<JsonObject> rows = new ArrayList<>();
        private int nextId = 1;

        JsonObject insert(JsonObject row) {
            if (!row.has("id")) {
                row.addProperty("id", nextId);
            }
            nextId = Math.max(nextId, J.n(row, "id")) + 1;
            rows.add(row);
            return row;
        }

        JsonObject byId(int id) {
            return first(r -> J.n(r, "id") == id);
        }

        JsonObject first(Predicate<JsonObject> p) {
            return rows.stream().filter(p).findFirst().orElse(null);
        }

        List<JsonObject> where(Predicate<JsonObject> p) {
            return rows.stream().filter(p).collect(Collectors.toList());
        }
    }

    static JsonObject seed;
    private static final Map<String, Table> TABLES = new HashMap<>();
    static Table users;
    /** phone → last SMS code issued (v1 sms_phone_code, portal send_messagess). */
    static final Map<String, String> smsCodes = new HashMap<>();
    /** v1 token → user id. */
    static final Map<String, Integer> tokens = new HashMap<>();
    /** file name → uploaded or seeded file, served under /uploads/. */
    static final Map<String, Req.Upload> uploads = new HashMap<>();

    private Db() {
    }

    /** A table by name; seeded tables start with the rows of the seed's array of that name. */
    static Table t(String name) {
        return TABLES.computeIfAbsent(name, k -> new Table());
    }

    static void reset() {
        synchronized (LOCK) {
            try {
                seed = JsonParser.parseString(Files.readString(Paths.get(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read " + SEED + " (run from the project root)", e);
            }
            TABLES.clear();
            smsCodes.clear();
            tokens.clear();
            uploads.clear();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
                Table table = t(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    table.insert(row.getAsJsonObject().deepCopy());
                }
            }
            users = t("users");
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
                uploads.put(e.getKey(), new Req.Upload(e.getKey(), "image/png", png(e.getValue().getAsString())));
            }
        }
    }

    /** Operator content that is not a table (about text, version...). */
    static JsonObject content(String key) {
        return seed.getAsJsonObject(key);
    }

    static JsonArray contentList(String key) {
        return seed.getAsJsonArray(key);
    }

    /** A small one-colour PNG for a seeded picture. */
    private static byte[] png(String color) {
        try {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(Color.decode(color));
            g.fillRect(0, 0, 16, 16);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores an upload under a fresh name and returns its path "/uploads/<name>". */
    static String store(Req.Upload u) {
        String ext = u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')) : "";
        String name = "u" + (uploads.size() + 1) + "-" + hex(4) + ext;
        uploads.put(name, new Req.Upload(name, u.type, u.bytes));
        return "/uploads/" + name;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** A six-digit code. */
    static String code() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    /** Issues a JWT-style token (header.payload.HMAC) for the user and remembers it. */
    static String token(JsonObject user) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(J.obj("sub", J.n(user, "id"), "iat", System.currentTimeMillis() / 1000,
                "jti", hex(8)).toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("brother-stub-server".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String jwt = head + "." + body + "." + b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
            tokens.put(jwt, J.n(user, "id"));
            return jwt;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject userByPhone(String phone) {
        return users.first(u -> J.s(u, "tel").equals(phone));
    }

    /** A new user with the defaults of a fresh account. */
    static JsonObject newUser(String phone) {
        JsonObject u = J.obj("tel", phone, "password", "", "name", "骑手" + phone.substring(Math.max(0, phone.length() - 4)),
                "pic", "", "gender", "", "sex", "", "signature", "", "birthday", "", "sheng", "", "shi", "", "qu", "",
                "background", "", "integral", 0, "appid", hex(8), "appsecret", hex(16), "wx_openid", "",
                "wx_headimgurl", "", "wx_nickname", "", "ctime", J.now(), "label", "", "driver_type", "0",
                "controller_type", "0", "level_credit", "0", "referrer_tel", "", "dl_zt", "0");
        return users.insert(u);
    }

    /** Adds (or with a negative amount takes) points and writes the record to the user's system messages. */
    static void points(JsonObject user, int amount, String title) {
        user.addProperty("integral", J.n(user, "integral") + amount);
        t("system_messages").insert(J.obj("uid", J.n(user, "id"), "lx", "1", "zt", "0", "ctime", J.now(),
                "title", title, "fen", amount, "des", title + "，积分" + (amount >= 0 ? "+" : "") + amount,
                "integral_lx", amount >= 0 ? "1" : "2"));
    }
}
