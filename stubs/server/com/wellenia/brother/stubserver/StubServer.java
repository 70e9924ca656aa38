package com.wellenia.brother.stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's back end, replaced: HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80 for every host in
 * stubs/hosts. Requests are dispatched by path (the host is ignored) to the domain handlers, which
 * work on the in-memory state of {@link Db}. Tests call {@link #startOnce()}; {@link #reset()}
 * restores the seeded state.
 */
public final class StubServer {

    public static final String KEYSTORE = "target/stub-server.jks";
    public static final String PASSWORD = "changeit";
    public static final String[] HOSTS = {"localhost", "api.app.example", "api.example", "api.invite.example",
            "api.news.example", "api.service.example", "app-server.example", "app.example", "appserver.example",
            "backend.service.example", "battery.example", "coupon.example", "dist.example", "h5-server.example",
            "h5.example", "portal.example", "register.example", "shop-api.example", "shop.example",
            "shop.mall.example", "shopapp.example", "showroom.example", "token.example", "web.example"};

    /** A route answers a parsed request with a JsonElement (sent as JSON) or a {@link Req.Upload} (sent as a file). */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Route> EXACT = new HashMap<>();
    private static final Map<String, Route> PREFIX = new HashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Registers a path such as "v1/user/me"; a path ending in "/" matches everything below it (the rest is {@link Req#tail}). */
    static void on(String path, Route route) {
        (path.endsWith("/") ? PREFIX : EXACT).put(path, route);
    }

    static {
        Accounts.register();
        Messages.register();
        Community.register();
        Certification.register();
        Services.register();
        Shop.register();
        News.register();
        on("uploads/", r -> Db.uploads.get(r.tail));
        on("stub/sms", r -> J.v1(J.obj("phone", r.p("phone"), "code", Db.smsCodes.get(r.p("phone")))));
    }

    /**
     * JVM-wide mark of a running server: Robolectric loads these classes once per sandbox, and only the first
     * sandbox can bind the ports; the others reach its state through the reset it leaves here.
     */
    private static final String RUNNING = "stubserver.reset";

    /** Makes the keystore if missing and starts both listeners, once per JVM. */
    public static synchronized void startOnce() {
        if (started) {
            return;
        }
        if (System.getProperties().get(RUNNING) != null) {
            started = true;
            return;
        }
        try {
            Db.reset();
            SSLContext ssl = sslContext();
            InetAddress local = InetAddress.getByName("127.0.0.1");
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create();
            bind(https, new InetSocketAddress(local, 443));
            bind(http, new InetSocketAddress(local, 80));
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(run -> {
                    Thread t = new Thread(run, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The listener's dispatcher thread takes the daemon flag of the thread that starts it.
                Thread starter = new Thread(s::start, "stub-server-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            started = true;
            System.getProperties().put(RUNNING, (Runnable) Db::reset);
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** Binds, waiting up to 30 s for a port still held by a JVM that is going away. */
    private static void bind(HttpServer server, InetSocketAddress address) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                server.bind(address, 64);
                return;
            } catch (java.net.BindException e) {
                if (attempt == 60) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Restores the seeded state (users, posts, orders, codes, uploads...). */
    public static void reset() {
        ((Runnable) System.getProperties().getOrDefault(RUNNING, (Runnable) Db::reset)).run();
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("stub server on https://127.0.0.1:443 and http://127.0.0.1:80");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        File ks = new File(KEYSTORE);
        if (!ks.exists()) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            List<String> cmd = new ArrayList<>(List.of(
                    Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub.example", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD));
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String h : HOSTS) {
                san.append(",dns:").append(h);
            }
            cmd.add("-ext");
            cmd.add(san.toString());
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + out);
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASSWORD.toCharArray());
        }
        // The JDK's own provider: under Robolectric, Conscrypt may be installed first, and the JDK's
        // HttpsServer cannot run on it.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** Strips the leading "/" and the "api/" before v1 and version paths: "/api/v1/user/me" → "v1/user/me". */
    static String normalize(String path) {
        String p = path.replaceAll("^/+", "");
        return p.startsWith("api/v1/") || p.startsWith("api/version/") ? p.substring(4) : p;
    }

    private static void serve(HttpExchange ex) {
        try {
            Object result;
            String path = normalize(ex.getRequestURI().getRawPath());
            Req req = Req.parse(ex, path);
            Route route = EXACT.get(path);
            if (route == null) {
                String best = null;
                for (String k : PREFIX.keySet()) {
                    if (path.startsWith(k) && (best == null || k.length() > best.length())) {
                        best = k;
                    }
                }
                if (best != null) {
                    route = PREFIX.get(best);
                    req.tail = path.substring(best.length());
                }
            }
            synchronized (Db.LOCK) {
                result = route == null ? null : route.handle(req);
            }
            if (result == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (result instanceof Req.Upload) {
                Req.Upload u = (Req.Upload) result;
                send(ex, 200, u.type, u.bytes);
            } else {
                send(ex, 200, "application/json;charset=UTF-8",
                        J.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
