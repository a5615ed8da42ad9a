/* Stands in for the shop backend (the app's AppSession server host): a small HTTP server on 127.0.0.1
 * answering the app's API with real in-memory state seeded from shop-data.json, and, as the http proxy, the image hosts. */
package com.syrerix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    /** Answer of a handler: a JsonElement (sent as {"success":true,"data":…}), a Res (sent as is) or an ApiErr (thrown). */
    interface Handler { Object handle(Req q) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    final Shop shop;
    boolean verbose = Boolean.getBoolean("shop.log");

    private ShopServer(int port) throws IOException {
        shop = new Shop(loadSeed());
        ShopAccount acc = new ShopAccount(shop);
        acc.routes(routes);
        new ShopTrade(shop, acc).routes(routes);
        shop.routes(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("shop server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value a client puts in the "syrerix.host" system property. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println("shop server on " + s.baseUrl() + "  (-Dsyrerix.host=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }

    // ---- test hooks ----
    /** Last SMS code issued to the phone, or null. */
    public String smsCode(String tel) { synchronized (shop) { return shop.sms.containsKey(tel) ? shop.sms.get(tel)[0] : null; } }
    /** Text of the last captcha image issued. */
    public String lastCaptcha() { synchronized (shop) { return shop.lastCaptcha; } }
    /** Bytes of the avatar last uploaded by the user with this phone, or null. */
    public byte[] avatar(String tel) { synchronized (shop) { for (JsonObject u : shop.users.values()) if (s(u, "tel").equals(tel)) return shop.pictures.get(s(u, "headpic")); return null; } }
    /** Number of analytics posts received. */
    public int analyticsPosts() { synchronized (shop) { return shop.analyticsPosts; } }
    /** The JSON records (page views, clicks…) the analytics posts carried, in order. */
    public java.util.List<String> analyticsRecords() { synchronized (shop) { return new java.util.ArrayList<>(shop.analyticsRecords); } }
    /** Number of requests received for a path (e.g. "/product/wordbook"). */
    public int hits(String path) { synchronized (shop) { Integer n = shop.hits.get(path); return n == null ? 0 : n; } }
    /** Publishes a new app version: /update/check then offers it (and its apk) to older apps. */
    public void publishVersion(String version) { synchronized (shop) { obj(shop.seed, "update").addProperty("version", version); } }
    /** Adds a product to the catalogue: a copy of product copyOf under a new sku and title. */
    public void addProduct(long sku, long copyOf, String title) { synchronized (shop) { JsonObject p = shop.prod(copyOf).deepCopy(); p.addProperty("sku", sku); p.addProperty("title", title); shop.products.put(sku, p); } }
    /** Makes every session expire, as a server-side logout would. */
    public void expireSessions() { synchronized (shop) { shop.sessions.clear(); } }
    /** Moves a paid order on: paid → shipped → completed. */
    public void advanceOrder(long orderId) { synchronized (shop) { shop.advance(orderId); } }
    /** Places an unpaid JD-pay order to the first address of the user with this phone; skuCounts are sku, count pairs. */
    public long placeOrder(String tel, long... skuCounts) {
        synchronized (shop) {
            for (JsonObject u : shop.users.values()) if (s(u, "tel").equals(tel)) {
                java.util.List<long[]> items = new java.util.ArrayList<>();
                for (int i = 0; i + 1 < skuCounts.length; i += 2) items.add(new long[]{skuCounts[i], skuCounts[i + 1]});
                java.util.List<JsonObject> a = shop.addrs(s(u, "jvid"));
                return n(shop.makeOrder(u, a.isEmpty() ? null : a.get(0), items, null, 3, System.currentTimeMillis()), "orderId");
            }
            throw new IllegalArgumentException("no user " + tel);
        }
    }
    /** Ids of the user's favourite products (type 0), oldest first. */
    public java.util.List<Long> favorites(String tel) { synchronized (shop) { for (JsonObject u : shop.users.values()) if (s(u, "tel").equals(tel)) return new java.util.ArrayList<>(shop.favs(s(u, "jvid"), 0).keySet()); return null; } }
    /** Adds product favourites for the user with this phone, as /favorite/add would. */
    public void favorite(String tel, long... skus) { synchronized (shop) { for (JsonObject u : shop.users.values()) if (s(u, "tel").equals(tel)) for (long sku : skus) shop.favs(s(u, "jvid"), 0).put(sku, Shop.now()); } }
    /** Changes a remote setting of the wordbook the app loads at its start. */
    public void word(String key, String value) { synchronized (shop) { obj(shop.seed, "wordbook").addProperty(key, value); } }
    /** Bytes of an uploaded picture by its name (as the upload answered), or null. */
    public byte[] picture(String name) { synchronized (shop) { return shop.pictures.get(name); } }
    /** Copy of the review of a sku in an order, or null. */
    public JsonObject review(long orderId, long sku) {
        synchronized (shop) { for (JsonObject r : shop.reviews) if (n(r, "orderId") == orderId && n(r, "sku") == sku) return r.deepCopy(); return null; }
    }
    /** Amount per sku in the cart of the user with this phone. */
    public java.util.Map<Long, Long> cart(String tel) {
        synchronized (shop) {
            java.util.Map<Long, Long> m = new java.util.LinkedHashMap<>();
            for (JsonObject u : shop.users.values()) if (s(u, "tel").equals(tel) && shop.carts.containsKey(s(u, "jvid")))
                for (Map.Entry<Long, long[]> e : shop.carts.get(s(u, "jvid")).entrySet()) m.put(e.getKey(), e.getValue()[0]);
            return m;
        }
    }
    /** Copy of an order as the stand-in keeps it. */
    public JsonObject order(long orderId) { synchronized (shop) { JsonObject od = shop.order(orderId); return od == null ? null : od.deepCopy(); } }
    /** Copy of a user's account (points, remind, …) with its sign-in days under "signs". */
    public JsonObject account(String tel) {
        synchronized (shop) {
            for (JsonObject u : shop.users.values()) if (s(u, "tel").equals(tel)) {
                JsonObject c = u.deepCopy();
                c.add("signs", GSON.toJsonTree(shop.signs.getOrDefault(s(u, "jvid"), new java.util.TreeMap<>())));
                return c;
            }
            return null;
        }
    }
    /** Feedback texts received, oldest first. */
    public java.util.List<String> feedback() { synchronized (shop) { java.util.List<String> l = new java.util.ArrayList<>(); for (JsonObject f : shop.feedback) l.add(s(f, "content")); return l; } }

    // ---- http ----
    private void serve(HttpExchange ex) throws IOException {
        Res res;
        Req q = null;
        try {
            q = new Req(ex);
            synchronized (shop) { shop.hits.merge(q.path, 1, Integer::sum); }
            if (verbose) System.out.println(q.method + " " + ex.getRequestURI());
            Handler h = routes.get(q.path + "#" + q.p(q.q.containsKey("operate_code") ? "operate_code" : "cmd"));
            if (h == null) h = routes.get(q.path);
            if (h == null && q.path.startsWith("/share/page/")) h = shop::page;
            if (h == null && q.path.startsWith("/m/")) h = shop::collect;
            if (h == null && q.path.startsWith("/app/download/")) h = shop::apk;
            if (h == null && q.path.matches("(?i).+\\.(jpe?g|png|gif|webp)")) h = shop::image;   // a picture of an image host (we are its http proxy)
            Object out;
            if (h == null) {
                out = new Res(404, "text/plain", ("no such endpoint " + q.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (shop) { out = h.handle(q); }
            }
            res = out instanceof Res ? (Res) out : ok((JsonElement) out);
        } catch (ApiErr e) {
            res = json(o("success", false, "error_code", e.code, "error_msg", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            res = json(o("success", false, "error_code", 500, "error_msg", "服务器内部错误"));
        }
        if (verbose && res.status != 200) System.out.println("  -> " + res.status);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(res.body); }
    }

    static Res ok(JsonElement data) { return json(o("success", true, "data", data)); }

    static Res json(JsonElement e) { return new Res(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8)); }

    private static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("shop.data");
        byte[] b = null;
        if (prop != null) b = Files.readAllBytes(new File(prop).toPath());
        if (b == null) {
            try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) { if (in != null) b = readAll(in); }
        }
        for (File d = new File("").getAbsoluteFile(); b == null && d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/shop-data.json");
            if (f.isFile()) b = Files.readAllBytes(f.toPath());
        }
        if (b == null) throw new IOException("shop-data.json not found (set -Dshop.data=<path>)");
        return parse(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static final class Res {
        final int status; final String type; final byte[] body;
        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final class ApiErr extends RuntimeException {
        final int code;
        ApiErr(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: path, query parameters (a later duplicate wins), body and the base URL it came in on. */
    static final class Req {
        final String method, path, base;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            body = readAll(ex.getRequestBody());
        }

        String p(String k) { String v = q.get(k); return v == null ? "" : v; }
        long l(String k, long d) { try { return Long.parseLong(p(k).trim()); } catch (NumberFormatException e) { return d; } }
        int i(String k, int d) { return (int) l(k, d); }

        /** operate_value parsed as JSON (object, array or number); JsonNull when empty. */
        JsonElement val() {
            String v = p("operate_value").trim();
            if (v.isEmpty()) return JsonNull.INSTANCE;
            try { return parse(v); } catch (RuntimeException e) { throw new ApiErr(400, "参数错误"); }
        }

        private static String dec(String s) {
            try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
        }
    }

    // ---- json helpers ----
    static JsonElement parse(String s) { return new JsonParser().parse(s); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], v(kv[i + 1]));
        return j;
    }

    static JsonElement v(Object x) {
        if (x == null) return JsonNull.INSTANCE;
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Iterable) { JsonArray a = new JsonArray(); for (Object e : (Iterable<?>) x) a.add(v(e)); return a; }
        return new JsonPrimitive(String.valueOf(x));
    }

    static JsonArray arr(Object... xs) { JsonArray a = new JsonArray(); for (Object x : xs) a.add(v(x)); return a; }

    static String s(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    static long n(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsLong(); } catch (RuntimeException ex) { return 0; }
    }

    static boolean b(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && e.isJsonPrimitive() && e.getAsBoolean(); }

    static JsonObject obj(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && e.isJsonObject() ? e.getAsJsonObject() : null; }

    static JsonArray ja(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
}
