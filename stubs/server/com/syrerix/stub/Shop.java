/* Shop backend stand-in: the in-memory state (seeded from shop-data.json) plus the catalogue, home,
 * search, topic, review-reading and favourite endpoints, and the image hosts' pictures. */
package com.syrerix.stub;

import static com.syrerix.stub.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Shop {
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    final JsonObject seed;
    final long t0 = System.currentTimeMillis();
    final Map<Long, JsonObject> products = new LinkedHashMap<>();
    final Map<Long, JsonObject> cats = new LinkedHashMap<>(), tags = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
    final Map<Long, JsonObject> acts = new LinkedHashMap<>(), actTypes = new LinkedHashMap<>(), templates = new LinkedHashMap<>();
    final Map<String, Integer> hotKeys = new LinkedHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>(), topicComments = new ArrayList<>(), orders = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String[]> sessions = new HashMap<>();      // token -> {jvid, expiry}
    final Map<String, String[]> sms = new HashMap<>();           // tel -> {code, issued}
    final Map<String, String> captchas = new HashMap<>();        // uuid -> code
    final Map<String, Integer> loginFails = new HashMap<>(), hits = new HashMap<>();
    final Map<String, List<JsonObject>> addresses = new HashMap<>(), coupons = new HashMap<>();
    final Map<String, Map<Long, LinkedHashMap<Long, Long>>> favs = new HashMap<>(); // jvid -> type -> id -> time
    final Map<String, TreeMap<String, Integer>> signs = new HashMap<>();       // jvid -> day -> points
    final Map<String, LinkedHashMap<Long, long[]>> carts = new HashMap<>();     // owner -> sku -> {amount, selected, added}
    final Set<String> usedCodes = new LinkedHashSet<>();
    final Map<String, byte[]> pictures = new HashMap<>();         // uploaded picture name (avatar, review photo) -> bytes
    String lastCaptcha;
    int analyticsPosts;
    final List<String> analyticsRecords = new ArrayList<>();
    long seq = 1000;

    Shop(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : ja(seed, "products")) products.put(n(e.getAsJsonObject(), "sku"), e.getAsJsonObject());
        index(cats, "categories"); index(tags, "tags"); index(brands, "brands");
        index(acts, "activities"); index(actTypes, "activityTypes"); index(templates, "couponTemplates");
        for (Map.Entry<String, JsonElement> e : obj(seed, "hotKeys").entrySet()) hotKeys.put(e.getKey(), e.getValue().getAsInt());
        for (JsonElement e : ja(seed, "users")) seedUser(e.getAsJsonObject());
        for (JsonElement e : ja(seed, "reviews")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject c = o("id", ++seq, "sku", n(r, "sku"), "jvid", s(r, "user"), "star", n(r, "star"), "content", s(r, "content"),
                    "imgs", ja(r, "imgs"), "replies", s(r, "reply").isEmpty() ? arr() : arr(o("name", "客服", "content", s(r, "reply"))),
                    "up", n(r, "up"), "time", t0 - n(r, "daysAgo") * DAY, "orderId", 0);
            for (JsonObject od : orders) if (s(od, "jvid").equals(s(r, "user")) && orderSku(od, n(r, "sku")) != null) c.addProperty("orderId", n(od, "orderId"));
            reviews.add(c);
        }
        for (JsonElement e : ja(seed, "topicComments")) {
            JsonObject r = e.getAsJsonObject();
            topicComments.add(o("id", ++seq, "act", n(r, "act"), "jvid", s(r, "user"), "content", s(r, "content"), "time", t0 - n(r, "daysAgo") * DAY));
        }
    }

    private void index(Map<Long, JsonObject> m, String key) { for (JsonElement e : ja(seed, key)) m.put(n(e.getAsJsonObject(), "id"), e.getAsJsonObject()); }

    private void seedUser(JsonObject u) {
        String jvid = s(u, "jvid");
        JsonObject user = o("jvid", jvid, "tel", s(u, "tel"), "passwd", md5(s(u, "password")), "nickname", s(u, "nickname"),
                "gender", n(u, "gender"), "headpic", s(u, "headpic"), "province", n(u, "province"), "provincename", s(u, "provincename"),
                "points", n(u, "points"), "remind", b(u, "remind"), "third", "", "card", obj(u, "card"));
        users.put(jvid, user);
        for (JsonElement a : ja(u, "addresses")) { JsonObject ad = a.getAsJsonObject().deepCopy(); ad.addProperty("addressid", ++seq); addrs(jvid).add(ad); }
        for (JsonElement c : ja(u, "coupons")) {
            JsonObject cp = c.getAsJsonObject();
            JsonObject t = templates.get(n(cp, "template"));
            long start = t0 + (cp.has("startDays") ? n(cp, "startDays") : -1) * DAY;
            long end = cp.has("endDays") ? t0 + n(cp, "endDays") * DAY : start + n(t, "days") * DAY;
            coupons(jvid).add(o("couponid", ++seq, "template", n(cp, "template"), "status", s(cp, "status"), "starttime", start, "endtime", end));
        }
        JsonObject f = obj(u, "favorites");
        if (f != null) for (Map.Entry<String, JsonElement> e : f.entrySet())
            for (JsonElement id : e.getValue().getAsJsonArray()) favs(jvid, Long.parseLong(e.getKey())).put(id.getAsLong(), t0 - DAY);
        for (JsonElement d : ja(u, "signedDaysAgo")) signs.computeIfAbsent(jvid, k -> new TreeMap<>()).put(day(t0 - d.getAsLong() * DAY), 2);
        JsonObject ad = addrs(jvid).isEmpty() ? null : addrs(jvid).get(0);
        for (JsonElement e : ja(u, "orders")) {
            JsonObject so = e.getAsJsonObject();
            List<long[]> items = new ArrayList<>();
            for (JsonElement it : ja(so, "items")) items.add(new long[]{it.getAsJsonArray().get(0).getAsLong(), it.getAsJsonArray().get(1).getAsLong()});
            JsonObject od = makeOrder(user, ad, items, null, (int) n(so, "payType"), t0 - n(so, "daysAgo") * DAY);
            od.addProperty("logisticsName", s(so, "logistics"));
            long st = n(so, "state"), at = n(od, "startTime");
            for (long target : new long[]{8, 10, 99}) if (st >= target) { advance(n(od, "orderId")); stamp(od, at += 6 * HOUR); }
        }
    }

    private static void stamp(JsonObject od, long t) { JsonArray ev = ja(od, "events"); ev.get(ev.size() - 1).getAsJsonObject().addProperty("pTime", t); }

    void routes(Map<String, Handler> r) {
        r.put("/product/wordbook", q -> { JsonArray a = new JsonArray(); for (Map.Entry<String, JsonElement> e : obj(seed, "wordbook").entrySet())
                a.add(o("key", e.getKey(), "value", (e.getValue().getAsString().startsWith("/") ? q.base : "") + e.getValue().getAsString())); return a; });
        r.put("/activity/actList", this::actList);
        r.put("/activity/act", this::topic);
        r.put("/activity/homeHead", q -> o("banner", actsOf(2, 0, 100, false), "activities", actsOf(3, 0, 100, true)));
        r.put("/product/category", q -> {
            JsonArray a = arr(o("category_id", 0, "category_name", "精选", "color", "", "is_display_color", 0));
            for (JsonObject c : cats.values()) a.add(o("category_id", n(c, "id"), "category_name", s(c, "name"), "color", s(c, "color"), "is_display_color", n(c, "show_color")));
            return a;
        });
        r.put("/recommender", this::recommend);
        r.put("/searchkey", q -> {
            List<String> keys = new ArrayList<>(hotKeys.keySet());
            keys.sort(Comparator.comparing(k -> -hotKeys.get(k)));
            JsonArray a = new JsonArray();
            for (String k : keys.subList(0, Math.min(keys.size(), q.i("limit", 10)))) a.add(o("key", k));
            return o("keylist", a);
        });
        r.put("/search", this::search);
        r.put("/product/newNav", this::newNav);
        r.put("/product/nav", this::nav);
        r.put("/product/brands", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject br : page(new ArrayList<>(brands.values()), Math.max(q.i("pageNum", 1), 1), q.i("pageSize", 50))) a.add(brandJson(br));
            return o("brands", a);
        });
        r.put("/product/list", this::productList);
        r.put("/product/productDetail", this::detail);
        r.put("/comment/commentCommon#7", q -> {
            List<JsonObject> rs = reviewsOf(q.val().getAsLong(), 0);
            return o("comments", rs.isEmpty() ? arr() : arr(cinfo(rs.get(0))), "total", rs.size());
        });
        r.put("/comment/commentCommon#9", q -> {
            JsonObject v = q.val().getAsJsonObject();
            List<JsonObject> rs = reviewsOf(n(v, "jv_sku_id"), (int) n(v, "star"));
            JsonArray a = new JsonArray();
            for (JsonObject c : page(rs, (int) n(v, "page_num") + 1, (int) n(v, "page_size"))) a.add(cinfo(c));
            return o("comments", a, "total", rs.size());
        });
        r.put("/comment/activityComment#9", q -> {
            JsonObject v = q.val().getAsJsonObject();
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject c : topicComments) if (n(c, "act") == n(v, "jv_act_id")) rs.add(c);
            rs.sort(Comparator.comparing(c -> -n(c, "time")));
            JsonArray a = new JsonArray();
            for (JsonObject c : page(rs, (int) n(v, "page_num"), (int) n(v, "page_size"))) a.add(cinfo(c));
            return o("comments", a, "total", rs.size());
        });
        r.put("/comment/activityComment#1", q -> {
            JsonObject u = need(q), v = q.val().getAsJsonObject();
            String text = s(v, "comment_content").trim();
            if (text.isEmpty()) throw new ApiErr(400, "请输入评价");
            if (!acts.containsKey(n(v, "jv_act_id"))) throw new ApiErr(404, "专题不存在");
            topicComments.add(o("id", ++seq, "act", n(v, "jv_act_id"), "jvid", s(u, "jvid"), "content", text, "time", now()));
            return o("success", true);
        });
        r.put("/favorite/get", this::favList);
        r.put("/favorite/add", q -> favSet(q, true));
        r.put("/favorite/cancel", q -> favSet(q, false));
        r.put("/favorite/exist", q -> o("exist", favs(s(need(q), "jvid"), q.l("type", 0)).containsKey(q.l("id", 0))));
        r.put("/update/check", q -> {
            JsonObject up = obj(seed, "update").deepCopy();
            if (cmpVersion(s(up, "version"), q.p("version")) <= 0) up.addProperty("upStatus", 0);
            up.addProperty("apkUrl", q.base + "/app/download/shop-" + s(up, "version") + ".apk");
            return up;
        });
        r.put("/duiba/autologin", q -> {
            String to = q.p("redirect").isEmpty() ? q.base + "/share/page/pointshop.jsp" : q.p("redirect");
            return o("autoUrl", to + (to.contains("?") ? "&" : "?") + "uid=" + s(need(q), "jvid") + "&points=" + n(need(q), "points"));
        });
        r.put("/stub/advance", q -> { advance(q.l("orderId", 0)); return o("orderId", q.l("orderId", 0)); });
    }

    // ---- sessions ----
    JsonObject user(Req q) {
        String[] s = sessions.get(q.p("token"));
        if (s == null || !s[0].equals(q.p("jvid"))) return null;
        if (Long.parseLong(s[1]) < now()) { sessions.remove(q.p("token")); return null; }
        return users.get(s[0]);
    }

    JsonObject need(Req q) {
        JsonObject u = user(q);
        if (u == null) throw new ApiErr(1010, "登录已过期，请重新登录");
        return u;
    }

    // ---- catalogue ----
    JsonObject prod(long sku) {
        JsonObject p = products.get(sku);
        if (p == null) throw new ApiErr(404, "商品不存在");
        return p;
    }

    /** Active promotion of a product or null. */
    JsonObject promoOf(JsonObject p) {
        JsonObject pr = obj(p, "promo");
        if (pr == null) return null;
        long end = t0 + n(pr, "hours") * HOUR;
        if (end < now()) return null;
        return o("is_promotion", true, "jv_price", n(p, "price"), "promotion_price", n(pr, "price"), "promotionPrice", n(pr, "price"),
                "promotion_word", s(pr, "word"), "display_content", s(pr, "word"), "displayContent", s(pr, "word"),
                "show_residue_time", true, "promotion_start_time", t0, "promotion_end_time", end, "overPlusCount", n(p, "stock"));
    }

    long price(JsonObject p) { JsonObject pr = promoOf(p); return pr == null ? n(p, "price") : n(pr, "promotion_price"); }

    JsonArray tagList(JsonObject p, String idKey, String nameKey) {
        JsonArray a = new JsonArray();
        for (JsonElement t : ja(p, "tags")) { JsonObject tg = tags.get(t.getAsLong()); a.add(o(idKey, n(tg, "id"), nameKey, s(tg, "name"), "id", n(tg, "id"), "name", s(tg, "name"))); }
        return a;
    }

    /** ProductListInfo. */
    JsonObject pli(JsonObject p) {
        long sku = n(p, "sku");
        return o("id", sku, "ty", 1, "img", img(sku), "title", s(p, "title"), "t", s(p, "title"), "desc", s(p, "desc"), "netContent", s(p, "net"),
                "pd", o("orig_price", n(p, "orgPrice"), "curr_price", price(p), "promotionData", promoOf(p)),
                "sd", n(p, "stock") > 0 ? "" : "已售罄", "tagList", tagList(p, "id", "name"), "wid", 400, "hei", 400, "sales", n(p, "sales"));
    }

    static String img(long sku) { return "p/" + sku + ".jpg"; }

    JsonObject brandJson(JsonObject br) {
        int count = 0;
        for (JsonObject p : products.values()) if (n(p, "brand") == n(br, "id")) count++;
        return o("id", n(br, "id"), "name", s(br, "name"), "logo", s(br, "logo"), "productCount", count);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    List<JsonObject> select(Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : products.values()) if (f.test(p)) l.add(p);
        return l;
    }

    /** sort: 1 price up, 2 price down, 3/4 sales; 0 keeps the given order. */
    void sort(List<JsonObject> l, int sort) {
        if (sort == 1) l.sort(Comparator.comparing(this::price));
        else if (sort == 2) l.sort(Comparator.comparing(p -> -price(p)));
        else if (sort >= 3) l.sort(Comparator.comparing(p -> -n(p, "sales")));
    }

    JsonArray plis(List<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject p : l) a.add(pli(p)); return a; }

    private Object recommend(Req q) {
        if (q.i("recomid", 2) == 1) {
            JsonObject p = prod(q.l("sku", 0));
            List<JsonObject> l = select(x -> x != p && (n(x, "cat") == n(p, "cat") || n(x, "brand") == n(p, "brand")));
            sort(l, 3);
            return plis(l.subList(0, Math.min(6, l.size())));
        }
        long cid = q.l("cid", 0);
        List<JsonObject> l = select(p -> cid == 0 || n(p, "cat") == cid);
        sort(l, 3);
        JsonArray a = plis(page(l, q.i("page", 1), q.i("pagesize", 20)));
        if (q.i("page", 1) == 1 && a.size() > 2) {    // a hot-tag row in the first page
            JsonArray tl = new JsonArray();
            for (JsonObject t : tags.values()) tl.add(o("id", n(t, "id"), "name", s(t, "name")));
            JsonObject row = o("id", 0, "ty", 3, "tagList", tl);
            JsonArray b = new JsonArray();
            JsonObject card = obj(seed, "feedCard").deepCopy();   // a picture card (ty 2) in the home feed
            card.addProperty("ty", 2);
            for (int i = 0; i < a.size(); i++) { if (i == 2) b.add(row); if (i == 5 && cid == 0) b.add(card); b.add(a.get(i)); }
            a = b;
        }
        return a;
    }

    private Object search(Req q) {
        String kw = q.p("keyword").trim().toLowerCase(Locale.ROOT);
        long cat = q.l("category", 0);
        List<JsonObject> l = select(p -> (cat <= 0 || n(p, "cat") == cat) && matches(p, kw));
        if (q.i("sort", 0) == 0) l.sort(Comparator.comparing(p -> s(p, "title").toLowerCase(Locale.ROOT).contains(kw) ? 0 : 1));
        else sort(l, q.i("sort", 0) == 1 ? 3 : q.i("sort", 0) - 1);   // the search screen's keys: 1 sales, 2 price up, 3 price down
        if (!kw.isEmpty() && q.i("page", 1) == 1) hotKeys.merge(q.p("keyword").trim(), 1, Integer::sum);
        return o("docList", plis(page(l, q.i("page", 1), q.i("pagesize", 20))), "total", l.size());
    }

    private boolean matches(JsonObject p, String kw) {
        StringBuilder hay = new StringBuilder(s(p, "title")).append(' ').append(s(p, "desc")).append(' ')
                .append(s(brands.get(n(p, "brand")), "name")).append(' ').append(s(cats.get(n(p, "cat")), "name"));
        for (JsonElement t : ja(p, "tags")) hay.append(' ').append(s(tags.get(t.getAsLong()), "name"));
        String h = hay.toString().toLowerCase(Locale.ROOT);
        for (String w : kw.split("\\s+")) if (!w.isEmpty() && !h.contains(w)) return false;
        return true;
    }

    private Object newNav(Req q) {
        List<JsonObject> cl = new ArrayList<>(cats.values());
        cl.sort(Comparator.comparing(c -> -salesOf(p -> n(p, "cat") == n(c, "id"))));
        JsonArray ca = new JsonArray();
        for (JsonObject c : cl) ca.add(o("category_id", n(c, "id"), "category_name", s(c, "name"), "name", s(c, "name"), "img_url2", s(c, "img")));
        if (q.i("type", 0) == 1) return arr(o("title", "全部分类", "category", ca));
        List<JsonObject> tl = new ArrayList<>(tags.values());
        tl.sort(Comparator.comparing(t -> -salesOf(p -> ja(p, "tags").contains(v(n(t, "id"))))));
        JsonArray ta = new JsonArray();
        for (JsonObject t : tl) ta.add(o("tag_id", n(t, "id"), "tag_name", s(t, "name")));
        return o("category", o("title", "24小时热门分类", "categories", ca), "tags", o("title", "24小时热门标签", "tag", ta));
    }

    private long salesOf(Predicate<JsonObject> f) { long s = 0; for (JsonObject p : select(f)) s += n(p, "sales"); return s; }

    private Object nav(Req q) {
        long cid = q.l("category_id", 0);
        Set<Long> bs = new LinkedHashSet<>(), ts = new LinkedHashSet<>();
        for (JsonObject p : select(p -> n(p, "cat") == cid)) { bs.add(n(p, "brand")); for (JsonElement t : ja(p, "tags")) ts.add(t.getAsLong()); }
        JsonArray ba = new JsonArray(), ta = new JsonArray();
        for (long b : bs) ba.add(o("id", b, "name", s(brands.get(b), "name"), "imgUrl", s(brands.get(b), "logo")));
        for (long t : ts) ta.add(o("id", t, "name", s(tags.get(t), "name"), "imgUrl", ""));
        return o("category", arr(o("name", "品牌", "imgUrl", "", "isAttr", true, "children", ba), o("name", "标签", "imgUrl", "", "isAttr", true, "children", ta)));
    }

    /** Product page for category (type 1), tag (2) or brand (3): the whole body is read by the app. */
    private Object productList(Req q) {
        int type = q.i("type", 1);
        long id = q.l("id", 0);
        JsonObject src = type == 2 ? tags.get(id) : type == 3 ? brands.get(id) : cats.get(id);
        if (src == null) throw new ApiErr(404, "列表不存在");
        List<JsonObject> l = select(p -> type == 2 ? ja(p, "tags").contains(v(id)) : n(p, type == 3 ? "brand" : "cat") == id);
        sort(l, q.i("sortType", 0));
        JsonObject head = o("name", s(src, "name"), "desc", "共" + l.size() + "件商品", "backImg", type == 3 ? s(src, "logo") : s(src, "img"));
        return json(o("success", true, "element", head, "data", plis(page(l, q.i("page", 1), q.i("pagesize", 20)))));
    }

    private Object detail(Req q) {
        JsonObject p = prod(q.l("skuid", 0)), u = user(q), br = brands.get(n(p, "brand")), c = cats.get(n(p, "cat"));
        long sku = n(p, "sku");
        JsonObject promo = promoOf(p);
        if (promo == null) promo = o("is_promotion", false, "jv_price", n(p, "price"), "promotion_price", n(p, "price"), "promotionPrice", n(p, "price"));
        JsonArray imgs = arr(o("img_path", img(sku)), o("img_path", "p/" + sku + "_2.jpg"));
        String html = "<html><body><h3>" + s(p, "title") + "</h3><p>" + s(p, "desc") + "</p><img src=\"" + img(sku) + "\"/></body></html>";
        return o("skuid", sku, "is_in_favorite", u != null && favs(s(u, "jvid"), 0).containsKey(sku) ? 1 : 0, "product_images", imgs,
                "title", s(p, "title"), "jv_product_desc", s(p, "desc"), "jv_tags", tagList(p, "tag_id", "tag_name"), "netContent", s(p, "net"),
                "promotion", promo, "categories", arr(o("categoryId", n(c, "id"), "categoryName", s(c, "name"))),
                "brand", brandJson(br), "jd_product_desc", html, "comment_amount", reviewsOf(sku, 0).size(),
                "serviceInfos", arr(o("items", ja(seed, "services"))), "stock", n(p, "stock"), "orgPrice", n(p, "orgPrice"));
    }

    // ---- activities / topics ----
    private Object actList(Req q) {
        int ch = q.i("channel", 9), size = q.i("pagesize", 20);
        return actsOf(ch, q.i("pagenum", 0), size, true);
    }

    private JsonArray actsOf(int channel, int pageNum, int size, boolean withProducts) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : acts.values()) if (ja(a, "channels").contains(v(channel))) l.add(a);
        JsonArray out = new JsonArray();
        for (JsonObject a : page(l, pageNum + 1, size)) out.add(actJson(a, withProducts, channel == 3));
        return out;
    }

    JsonObject actJson(JsonObject a, boolean withProducts, boolean headProducts) {
        JsonObject j = a.deepCopy();
        for (String k : new String[]{"channels", "skus", "types", "startHours", "endHours"}) j.remove(k);
        JsonArray types = new JsonArray();
        for (JsonElement t : ja(a, "types")) { JsonObject at = actTypes.get(t.getAsLong()); types.add(o("id", n(at, "id"), "typeId", n(at, "id"), "name", s(at, "name"), "iconUrl", s(at, "iconUrl"))); }
        j.add("activityTypes", types);
        j.addProperty("modify_time", t0);
        j.addProperty("start_time", t0 + n(a, "startHours") * HOUR);
        j.addProperty("end_time", t0 + (a.has("endHours") ? n(a, "endHours") : 24 * 30) * HOUR);
        j.addProperty("show_time", a.has("endHours"));
        if (withProducts && a.has("skus")) {
            JsonArray ps = new JsonArray();
            for (JsonElement e : ja(a, "skus")) ps.add(headProducts ? headProduct(prod(e.getAsLong())) : topicProduct(prod(e.getAsLong())));
            j.add("products", ps);
        }
        return j;
    }

    private JsonObject headProduct(JsonObject p) {
        JsonObject pr = promoOf(p);
        return o("sku", n(p, "sku"), "name", s(p, "title"), "image", img(n(p, "sku")), "price", price(p), "orgPrice", n(p, "orgPrice"),
                "valid", n(p, "stock") > 0 ? 1 : 0, "sd", n(p, "stock") > 0 ? "" : "已售罄", "product_promotion", pr);
    }

    private JsonObject topicProduct(JsonObject p) {
        JsonObject pr = promoOf(p), tp = null;
        if (pr != null) tp = o("display_content", s(pr, "display_content"), "promotion_start_time", t0, "promotion_end_time", n(pr, "promotion_end_time"),
                "promotion_price", n(pr, "promotion_price"), "residue_time", n(pr, "promotion_end_time") - now(), "show_residue_time", true,
                "overplusCount", n(p, "stock"), "availableNum", n(p, "stock"), "discount", n(p, "price") - n(pr, "promotion_price"),
                "promotion_type", s(pr, "promotion_word"), "promotion_type_id", 1);
        return o("sku", n(p, "sku"), "name", s(p, "title"), "image", img(n(p, "sku")), "desc", s(p, "desc"), "price", price(p),
                "org_price", n(p, "orgPrice"), "valid", n(p, "stock") > 0 ? 1 : 0, "promotion", pr != null, "is_promotion", pr != null, "product_promotion", tp);
    }

    private Object topic(Req q) {
        JsonObject a = acts.get(q.l("activityid", 0));
        if (a == null || !ja(a, "channels").contains(v(9))) throw new ApiErr(404, "专题不存在");
        a.addProperty("viewNum", n(a, "viewNum") + 1);
        return actJson(a, true, false);
    }

    // ---- reviews (read side) ----
    List<JsonObject> reviewsOf(long sku, int star) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : reviews) if (n(r, "sku") == sku && (star <= 0 || n(r, "star") == star)) l.add(r);
        l.sort(Comparator.comparing((JsonObject r) -> -n(r, "up")).thenComparing(r -> -n(r, "time")));
        return l;
    }

    /** CommentInfo (product review or topic comment). */
    JsonObject cinfo(JsonObject r) {
        JsonObject u = users.get(s(r, "jvid"));
        String name = u == null ? "匿名用户" : s(u, "nickname").isEmpty() ? mask(s(u, "tel")) : s(u, "nickname");
        return o("id", n(r, "id"), "content", s(r, "content"), "star", n(r, "star"), "userImg", s(u, "headpic"), "userName", name,
                "imgs", ja(r, "imgs"), "replies", ja(r, "replies"), "up", n(r, "up"), "time", n(r, "time"), "create_time", n(r, "time"),
                "formatTime", day(n(r, "time")), "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(n(r, "time"))),
                "jv_sku_id", n(r, "sku"));
    }

    // ---- favourites ----
    LinkedHashMap<Long, Long> favs(String jvid, long type) { return favs.computeIfAbsent(jvid, k -> new HashMap<>()).computeIfAbsent(type, k -> new LinkedHashMap<>()); }

    private Object favSet(Req q, boolean add) {
        JsonObject u = need(q);
        long type = q.l("type", 0), id = q.l("id", 0);
        if (type == 0) prod(id); else if (!acts.containsKey(id)) throw new ApiErr(404, "专题不存在");
        if (add) favs(s(u, "jvid"), type).put(id, now()); else favs(s(u, "jvid"), type).remove(id);
        return o("id", id, "type", type);
    }

    private Object favList(Req q) {
        JsonObject u = need(q);
        long type = q.l("type", 0);
        List<Map.Entry<Long, Long>> l = new ArrayList<>(favs(s(u, "jvid"), type).entrySet());
        l.sort(Comparator.comparing(e -> -e.getValue()));
        if ("1".equals(q.p("idonly"))) {
            JsonArray ids = new JsonArray();
            for (Map.Entry<Long, Long> e : l) ids.add(e.getKey());
            return o("count", l.size(), "ids", ids);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, Long> e : page(l, q.i("page", 1), q.i("pagesize", 20))) {
            long id = e.getKey();
            if (type == 0) {
                JsonObject p = prod(id);
                a.add(o("id", id, "type", 0, "img", img(id), "title", s(p, "title"), "skuname", s(p, "title"), "netContent", s(p, "net"),
                        "price", price(p), "shareurl", "share/page/product.jsp?skuid=" + id, "inserttime", e.getValue(), "showtime", day(e.getValue())));
            } else {
                JsonObject t = actJson(acts.get(id), false, false);
                JsonArray ts = ja(t, "activityTypes");
                JsonObject ty = ts.size() > 0 ? ts.get(0).getAsJsonObject() : null;
                a.add(o("id", id, "type", 1, "img", s(t, "major_image"), "title", s(t, "title"), "shareurl", s(t, "page_url"), "style", n(t, "style"),
                        "icon", s(ty, "iconUrl"), "activityTypeId", String.valueOf(n(ty, "id")), "width", n(t, "width"), "height", n(t, "height"),
                        "inserttime", e.getValue(), "showtime", day(e.getValue())));
            }
        }
        return o("count", l.size(), "result", a);
    }

    // ---- per-user state ----
    List<JsonObject> addrs(String jvid) { return addresses.computeIfAbsent(jvid, k -> new ArrayList<>()); }

    List<JsonObject> coupons(String jvid) { return coupons.computeIfAbsent(jvid, k -> new ArrayList<>()); }

    // ---- orders (shared by seeding, ShopTrade and the test hook) ----
    JsonObject makeOrder(JsonObject u, JsonObject ad, List<long[]> items, JsonObject coupon, int payType, long when) {
        long goods = 0, orig = 0, count = 0;
        JsonArray skus = new JsonArray();
        for (long[] it : items) {
            JsonObject p = prod(it[0]);
            long unit = price(p);
            goods += unit * it[1]; orig += n(p, "price") * it[1]; count += it[1];
            skus.add(o("skuId", it[0], "image", img(it[0]), "title", s(p, "title"), "netContent", s(p, "net"), "num", it[1], "price", unit, "totalPrice", unit * it[1]));
            p.addProperty("stock", Math.max(0, n(p, "stock") - it[1]));
            p.addProperty("sales", n(p, "sales") + it[1]);
        }
        long couponOff = coupon == null ? 0 : n(templates.get(n(coupon, "template")), "downprice");
        long freight = freight(goods - couponOff);
        long id = 20170000000L + (++seq);
        JsonObject od = o("orderId", id, "passKey", Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 10), "jvid", s(u, "jvid"),
                "state", 6, "stateDesc", "等待付款", "payType", payType, "startTime", when, "deadline", when + 30 * 60_000L,
                "orderPayment", goods - couponOff + freight, "freightPrice", freight, "discount", orig - goods + couponOff, "skuAmount", count,
                "couponid", coupon == null ? 0 : n(coupon, "couponid"), "skus", skus, "afs", new JsonObject(), "supportAfs", false,
                "logisticsName", "京东物流", "consignee", ad == null ? new JsonObject() : o("name", s(ad, "username"), "mobile", s(ad, "mobile"),
                        "province", s(ad, "provincename"), "city", s(ad, "cityname"), "county", s(ad, "districtname"), "street", s(ad, "streetname"),
                        "address", s(ad, "detailaddress")),
                "events", arr(o("content", "您的订单已提交，等待付款", "pTime", when)));
        if (coupon != null) coupon.addProperty("status", "used");
        orders.add(od);
        return od;
    }

    long freight(long goods) { JsonObject f = obj(seed, "freight"); return goods >= n(f, "freeFrom") ? 0 : n(f, "fee"); }

    static JsonObject orderSku(JsonObject od, long sku) {
        for (JsonElement e : ja(od, "skus")) if (n(e.getAsJsonObject(), "skuId") == sku) return e.getAsJsonObject();
        return null;
    }

    JsonObject order(long id) {
        for (JsonObject od : orders) if (n(od, "orderId") == id) return od;
        return null;
    }

    static void setState(JsonObject od, int state, String desc, String event) {
        od.addProperty("state", state);
        od.addProperty("stateDesc", desc);
        if (event != null) ja(od, "events").add(o("content", event, "pTime", now()));
    }

    /** Paid (or COD) → shipped → completed. Unpaid orders become paid first. */
    void advance(long id) {
        JsonObject od = order(id);
        if (od == null) throw new ApiErr(404, "订单不存在");
        long st = n(od, "state");
        if (st == 1 || st == 6) setState(od, 8, "等待发货", "支付成功，等待商家发货");
        else if (st >= 8 && st <= 9) setState(od, 10, "已发货", "您的订单已由" + s(od, "logisticsName") + "揽收，正在配送");
        else if (st == 10 || st == 11) { setState(od, 99, "已完成", "已签收，感谢您的购买"); od.addProperty("supportAfs", true); }
    }

    // ---- misc endpoints ----
    Object page(Req q) {
        String name = q.path.substring("/share/page/".length());
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h2>" + name + "</h2><p>"
                + q.q.toString().replace("<", "&lt;") + "</p></body></html>";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Counts the analytics posts; a body in the JDMA stand-in's form (Base64 of gzip'd JSON) adds its records. */
    Object collect(Req q) {
        if ("POST".equals(q.method)) analyticsPosts++;
        try (java.io.InputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(new String(q.body, StandardCharsets.UTF_8).trim())))) {
            for (JsonElement e : ja(parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject(), "data")) analyticsRecords.add(e.toString());
        } catch (Exception e) { /* another form: only counted */ }
        return json(o("c", "0", "msg", "ok", "count", analyticsPosts));
    }

    /**
     * Returns a zip that holds only a plain-text AndroidManifest.xml naming the seed's update
     * version. A real APK also carries a binary manifest, compiled code and a signature, so
     * Android will not install this file as an app.
     */
    Object apk(Req q) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"com.syrerix.cx\" versionName=\"" + s(obj(seed, "update"), "version") + "\"/>").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return new Res(200, "application/vnd.android.package-archive", bo.toByteArray());
    }

    /** A picture as the image hosts serve it, by any path the app builds (…/JV/s<W>x<H>_<name>, …/jv/<name>, /images/<name>…):
     *  an uploaded one (pictures) as it was uploaded; any other a generated plain one, W x H big (72x128 if the path has no size). */
    Object image(Req q) throws IOException {
        for (Map.Entry<String, byte[]> e : pictures.entrySet())
            if (q.path.endsWith("/" + e.getKey()) || q.path.endsWith("_" + e.getKey())) return new Res(200, "image/jpeg", e.getValue());
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/s(\\d{1,4})x(\\d{1,4})_").matcher(q.path);
        boolean sized = m.find();
        int w = sized ? Integer.parseInt(m.group(1)) : 72, h = sized ? Integer.parseInt(m.group(2)) : 128;
        int rgb = (sized ? q.path.substring(m.end()) : q.path).hashCode() & 0x1F1F1F | 0x606060;   // by name, mid tones: white or black text over it reads
        java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(Math.max(1, w > 0 ? w : h), Math.max(1, h > 0 ? h : w), java.awt.image.BufferedImage.TYPE_INT_RGB); // s0x<H>_: square
        for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) im.setRGB(x, y, rgb);
        String format = q.path.endsWith(".png") ? "png" : "jpeg";
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(im, format, bo);
        return new Res(200, "image/" + format, bo.toByteArray());
    }

    // ---- utilities ----
    static long now() { return System.currentTimeMillis(); }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t)); }

    static String mask(String tel) { return tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel; }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != r) return Long.compare(p, r);
        }
        return 0;
    }
}
