/* Shop backend stand-in: cart, settlement, order submission and payment, order list/detail/cancel,
 * after-sales, logistics, red packets and product reviews written from orders. */
package com.syrerix.stub;

import static com.syrerix.stub.Shop.*;
import static com.syrerix.stub.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopTrade {
    private final Shop s;
    private final ShopAccount acc;

    ShopTrade(Shop shop, ShopAccount acc) { s = shop; this.acc = acc; }

    static boolean unfinished(JsonObject od) {
        long st = n(od, "state");
        return st == 1 || st == 6 || (st >= 8 && st <= 11) || st == 13;
    }

    void routes(Map<String, Handler> r) {
        r.put("/cart/cartCommon#1", q -> { add(q, q.val().getAsJsonObject()); return count(q); });
        r.put("/cart/cartCommon#12", q -> { for (JsonElement e : q.val().getAsJsonArray()) add(q, e.getAsJsonObject()); return count(q); });
        r.put("/cart/cartCommon#3", q -> {
            JsonObject v = q.val().getAsJsonObject();
            long[] it = cart(q).get(n(v, "jv_sku_id"));
            if (it == null) throw new ApiErr(404, "购物车中没有该商品");
            if (n(v, "buy_amount") < 1) cart(q).remove(n(v, "jv_sku_id")); else it[0] = Math.min(n(v, "buy_amount"), 999);
            return count(q);
        });
        r.put("/cart/cartCommon#2", q -> { for (long id : ids(q)) cart(q).remove(id); return count(q); });
        r.put("/cart/cartCommon#4", q -> select(q, 1));
        r.put("/cart/cartCommon#5", q -> select(q, 0));
        r.put("/cart/cartCommon#7", q -> {      // folds this device's guest cart into the signed-in cart
            if (s.user(q) != null) {
                LinkedHashMap<Long, long[]> guest = s.carts.remove("u:" + q.p("uuid"));
                if (guest != null) for (Map.Entry<Long, long[]> e : guest.entrySet()) {
                    long[] mine = cart(q).get(e.getKey());
                    if (mine == null) cart(q).put(e.getKey(), e.getValue()); else mine[0] += e.getValue()[0];
                }
            }
            return count(q);
        });
        r.put("/cart/cartCommon#8", this::list);
        r.put("/cart/cartCommon#9", this::settle);
        r.put("/order/isSupportCod", q -> {
            JsonObject a = addr(s.need(q), q.l("addressid", 0));
            return o("supportCOD", a != null && ja(s.seed, "codProvinces").contains(v(n(a, "province"))));
        });
        r.put("/order/submitOrder", this::submit);
        r.put("/order/gotoPay", this::gotoPay);
        r.put("/order/jdPaySuccess", q -> paid(q, q.p("jpToken")));
        r.put("/order/paySuccess", q -> paid(q, q.p("passKey")));
        r.put("/order/listOrder", this::listOrders);
        r.put("/order/getOrderDetail", q -> detail(q, mine(q, q.l("orderId", 0), q.p("passKey"))));
        r.put("/order/cancelOrder", q -> {
            JsonObject od = mine(q, q.l("orderId", 0), q.p("passkey"));
            long st = n(od, "state");
            if (st == 1 || st == 6) cancel(od, "订单已取消");
            else if (st >= 8 && st <= 11) setState(od, 13, "订单取消中", "您已提交取消申请，等待处理");
            else throw new ApiErr(3003, "该订单当前不可取消");
            return o("orderId", n(od, "orderId"), "state", n(od, "state"));
        });
        r.put("/order/applyAfs", q -> {
            JsonObject od = mine(q, q.l("orderId", 0), q.p("passkey"));
            if (!b(od, "supportAfs") || obj(od, "afs").size() > 0) throw new ApiErr(3004, "该订单不支持售后申请");
            String memo = q.p("memo").trim();
            if (memo.length() < 5 || memo.length() > 1000) throw new ApiErr(400, "请填写5到1000字的问题描述");
            od.add("afs", o("ts", now(), "stateDesc", "售后申请已提交，客服将在24小时内联系您", "note", memo));
            return o("orderId", n(od, "orderId"));
        });
        r.put("/order/getLogistics", q -> {
            JsonObject od = mine(q, q.l("jvOrderId", 0), null);
            JsonArray items = new JsonArray();
            JsonArray ev = ja(od, "events");
            for (int i = ev.size() - 1; i >= 0; i--) items.add(ev.get(i));
            return o("jvOrderId", n(od, "orderId"), "time", n(od, "startTime"), "logisticsName", s(od, "logisticsName"), "items", items);
        });
        r.put("/order/getRedEvnelop", q -> {
            JsonObject od = mine(q, q.l("orderId", 0), q.p("passkey"));
            if (n(od, "state") < 8 || n(od, "state") == 15) throw new ApiErr(3002, "订单未支付");
            return redPacket(q, od);
        });
        r.put("/order/getSkuCommentList", q -> {
            JsonObject u = s.need(q);
            boolean done = q.i("s", 0) == 1;
            JsonArray items = new JsonArray();
            List<JsonObject> ods = new ArrayList<>(s.orders);
            ods.sort(Comparator.comparing(od -> -n(od, "startTime")));
            for (JsonObject od : ods) {
                if (!s(od, "jvid").equals(s(u, "jvid")) || n(od, "state") != 99) continue;
                for (JsonElement e : ja(od, "skus")) {
                    JsonObject k = e.getAsJsonObject();
                    if ((review(od, n(k, "skuId")) != null) != done || items.size() >= q.i("ps", 100)) continue;
                    items.add(o("id", n(od, "orderId") * 100 + items.size(), "jvOrderId", n(od, "orderId"), "jvSkuId", n(k, "skuId"), "jdSkuId", n(k, "skuId"),
                            "time", n(od, "startTime"), "title", s(k, "title"), "netContent", s(k, "netContent"), "image", s(k, "image"),
                            "skuNum", n(k, "num"), "jvid", s(u, "jvid")));
                }
            }
            return o("items", items, "lid", 0);
        });
        r.put("/comment/commentCommon#10", q -> {
            JsonObject v = q.val().getAsJsonObject(), od = mine(q, n(v, "order_id"), null), c = review(od, n(v, "jv_sku_id"));
            if (c == null) throw new ApiErr(404, "评价不存在");
            return o("comments", arr(s.cinfo(c)));
        });
        r.put("/comment/commentCommon#1", q -> {
            JsonObject v = q.val().getAsJsonObject(), u = s.need(q), od = mine(q, n(v, "order_id"), null);
            long sku = n(v, "jv_sku_id");
            if (n(od, "state") != 99 || orderSku(od, sku) == null) throw new ApiErr(3005, "该商品暂不能评价");
            if (review(od, sku) != null) throw new ApiErr(3006, "您已评价过该商品");
            if (s(v, "comment_content").trim().isEmpty()) throw new ApiErr(400, "请填写评价内容");
            long star = Math.max(1, Math.min(5, n(v, "star")));
            s.reviews.add(o("id", ++s.seq, "sku", sku, "jvid", s(u, "jvid"), "star", star, "content", s(v, "comment_content").trim(),
                    "imgs", ja(v, "imgs"), "replies", arr(), "up", 0, "time", now(), "orderId", n(od, "orderId")));
            u.addProperty("points", n(u, "points") + 10);
            return o("point", "评价成功，获得10积分", "id", s.seq);
        });
        r.put("/comment/commentCommon#11", q -> {
            s.need(q);
            byte[] pic = ShopAccount.filePart(q.body, "name");
            if (pic == null || pic.length == 0) throw new ApiErr(400, "请选择图片");
            String url = "r/upload_" + (++s.seq) + ".jpg";
            s.pictures.put(url, pic);
            return arr(o("url", url, "size", pic.length));
        });
    }

    // ---- cart ----
    private String owner(Req q) { JsonObject u = s.user(q); return u != null ? s(u, "jvid") : "u:" + q.p("uuid"); }

    private LinkedHashMap<Long, long[]> cart(Req q) { return s.carts.computeIfAbsent(owner(q), k -> new LinkedHashMap<>()); }

    private JsonObject count(Req q) { return o("skuAmount", total(cart(q))); }

    private static long total(Map<Long, long[]> c) { long t = 0; for (long[] it : c.values()) t += it[0]; return t; }

    private void add(Req q, JsonObject v) {
        long sku = n(v, "jv_sku_id"), amount = Math.max(1, n(v, "buy_amount"));
        s.prod(sku);
        long[] it = cart(q).get(sku);
        if (it == null) cart(q).put(sku, new long[]{amount, 1, now()});
        else { it[0] = Math.min(it[0] + amount, 999); it[1] = 1; }
    }

    private List<Long> ids(Req q) {
        JsonElement v = q.val();
        List<Long> l = new ArrayList<>();
        if (v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) l.add(e.getAsLong());
        else if (v.isJsonPrimitive()) l.add(v.getAsLong());
        return l;
    }

    private Object select(Req q, long on) {
        List<Long> ids = ids(q);
        for (Map.Entry<Long, long[]> e : cart(q).entrySet()) if (ids.isEmpty() || ids.contains(e.getKey())) e.getValue()[1] = on;
        return count(q);
    }

    /** Totals of the selected cart items with the coupon the request asks for if usable, else the best one. */
    private final class Calc {
        final List<Long> skus = new ArrayList<>();
        long goods, orig, count, couponOff, freight;
        JsonObject coupon;
        final List<JsonObject> usable = new ArrayList<>(), near = new ArrayList<>(), all = new ArrayList<>();

        Calc(Req q, JsonObject u, Map<Long, long[]> cart, long couponId, boolean noCoupon) {
            for (Map.Entry<Long, long[]> e : cart.entrySet()) {
                if (e.getValue()[1] == 0) continue;
                JsonObject p = s.prod(e.getKey());
                skus.add(e.getKey());
                goods += s.price(p) * e.getValue()[0];
                orig += n(p, "price") * e.getValue()[0];
                count += e.getValue()[0];
            }
            if (u != null) for (JsonObject c : s.coupons(s(u, "jvid"))) {
                if (!ShopAccount.couponState(c).equals("unused") || n(c, "starttime") > now()) continue;
                all.add(c);
                (goods >= n(s.templates.get(n(c, "template")), "threshold") ? usable : near).add(c);
            }
            usable.sort(Comparator.comparing(c -> -n(s.templates.get(n(c, "template")), "downprice")));
            near.sort(Comparator.comparing(c -> n(s.templates.get(n(c, "template")), "threshold")));
            if (!noCoupon) for (JsonObject c : usable) if (n(c, "couponid") == couponId) coupon = c;
            if (!noCoupon && coupon == null && !usable.isEmpty()) coupon = usable.get(0);
            couponOff = coupon == null ? 0 : n(s.templates.get(n(coupon, "template")), "downprice");
            freight = goods == 0 ? 0 : s.freight(goods - couponOff);
        }

        JsonArray available() {
            JsonArray a = new JsonArray();
            if (coupon != null) a.add(withStatus(coupon, 1));
            for (JsonObject c : usable) if (c != coupon) a.add(withStatus(c, 2));
            for (JsonObject c : near) a.add(withStatus(c, 0));
            return a;
        }

        void coupons(JsonObject out) {
            JsonArray disc = new JsonArray(), gift = new JsonArray(), giftSkus = new JsonArray();
            for (JsonObject c : all) (n(s.templates.get(n(c, "template")), "type") == 10 ? gift : disc).add(acc.couponJson(c));
            JsonObject t = coupon == null ? null : s.templates.get(n(coupon, "template"));
            if (t != null && n(t, "type") == 10) {
                JsonObject p = s.prod(n(t, "sku"));
                giftSkus.add(o("couponids", arr(n(coupon, "couponid")), "jv_sku_id", n(p, "sku"), "img_url", img(n(p, "sku")), "stockCode", n(p, "stock") > 0 ? 1 : 2,
                        "name", s(p, "title"), "title", s(p, "title"), "netContent", s(p, "net")));
            }
            out.add("coupons", disc);
            out.add("giftCoupons", gift);
            out.add("giftCouponSkuInfos", giftSkus);
        }

        private JsonObject withStatus(JsonObject c, int st) { JsonObject j = acc.couponJson(c); j.addProperty("status", st); return j; }
    }

    private Calc calc(Req q, Map<Long, long[]> cart) {
        return new Calc(q, s.user(q), cart, q.l("couponid", 0), "1".equals(q.p("nocoupon")));
    }

    private JsonObject skuJson(JsonObject p, long[] it, String delivery) {
        JsonObject pr = s.promoOf(p);
        long sku = n(p, "sku");
        boolean inStock = n(p, "stock") >= it[0];
        return o("jv_sku_id", sku, "select", it[1] == 1, "jvPrice", n(p, "price"), "stockCode", inStock ? 1 : 2, "stock", inStock ? "有货" : "无货",
                "deliveryDesc", delivery, "sku_name", s(p, "title"), "title", s(p, "title"), "netContent", s(p, "net"), "img_url", img(sku),
                "buy_amount", it[0], "totalPrice", s.price(p) * it[0], "promotion", pr != null,
                "showPromotionInfo", pr == null ? null : o("promotionPrice", n(pr, "promotion_price"), "promotionWord", s(pr, "promotion_word")));
    }

    /** Cart items grouped by delivery kind; the first item of each group carries the group's text. */
    private JsonArray skuRows(Map<Long, long[]> cart, boolean selectedOnly) {
        List<Map.Entry<Long, long[]>> l = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : cart.entrySet()) if (!selectedOnly || e.getValue()[1] == 1) l.add(e);
        List<String> kinds = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : l) { String d = s(s.prod(e.getKey()), "delivery"); if (!kinds.contains(d)) kinds.add(d); }
        l.sort(Comparator.comparing(e -> kinds.indexOf(s(s.prod(e.getKey()), "delivery"))));
        JsonArray a = new JsonArray();
        String last = null;
        for (Map.Entry<Long, long[]> e : l) {
            String d = s(s.prod(e.getKey()), "delivery");
            a.add(skuJson(s.prod(e.getKey()), e.getValue(), d.equals(last) ? "" : d));
            last = d;
        }
        return a;
    }

    private Object list(Req q) {
        LinkedHashMap<Long, long[]> cart = cart(q);
        Calc c = calc(q, cart);
        JsonObject out = o("skuTotalAmount", total(cart), "skuAmount", total(cart), "skus", skuRows(cart, false), "totalPrice", c.orig,
                "payment", c.goods - c.couponOff, "availableCoupons", c.available());
        c.coupons(out);
        return out;
    }

    private Object settle(Req q) {
        JsonObject u = s.need(q);
        Calc c = calc(q, cart(q));
        if (c.skus.isEmpty()) throw new ApiErr(3001, "请选择要结算的商品");
        boolean needId = false;
        for (long sku : c.skus) needId |= b(s.prod(sku), "crossBorder");
        JsonObject a = addr(u, q.l("addressid", 0));
        JsonObject out = o("skus", skuRows(cart(q), true), "skuAmount", c.count, "totalPrice", c.orig, "totalDiscount", c.orig - c.goods + c.couponOff,
                "freightPrice", c.freight, "payment", c.goods - c.couponOff + c.freight, "needId", needId && (a == null || s(a, "idCard").isEmpty()),
                "selectedCoupon", c.coupon == null ? null : o("couponid", n(c.coupon, "couponid"), "title", s(s.templates.get(n(c.coupon, "template")), "title")));
        c.coupons(out);
        return out;
    }

    private JsonObject addr(JsonObject u, long id) {
        for (JsonObject a : s.addrs(s(u, "jvid"))) if (n(a, "addressid") == id) return a;
        return null;
    }

    // ---- orders ----
    private Object submit(Req q) {
        JsonObject u = s.need(q), a = addr(u, q.l("addressid", 0));
        if (a == null) throw new ApiErr(1010, "地址库所有更新，请重新选择地址");
        int payType = q.i("paytype", q.i("payType", 1));
        if (payType < 1 || payType > 4) throw new ApiErr(400, "请选择支付方式");
        LinkedHashMap<Long, long[]> cart = cart(q);
        Calc c = new Calc(q, u, cart, q.l("couponid", 0), q.l("couponid", 0) <= 0);
        if (c.skus.isEmpty()) throw new ApiErr(3001, "请选择要结算的商品");
        List<long[]> items = new ArrayList<>();
        for (long sku : c.skus) {
            long[] it = cart.get(sku);
            if (n(s.prod(sku), "stock") < it[0]) throw new ApiErr(3001, s(s.prod(sku), "title") + " 库存不足");
            items.add(new long[]{sku, it[0]});
        }
        for (long sku : c.skus) if (b(s.prod(sku), "crossBorder") && s(a, "idCard").isEmpty()) throw new ApiErr(3007, "请填写收货人身份证号");
        JsonObject od = s.makeOrder(u, a, items, c.coupon, payType, now());
        for (long sku : c.skus) cart.remove(sku);
        if (payType == 4) setState(od, 8, "等待发货", "货到付款订单已确认，等待发货");
        return o("orderId", n(od, "orderId"), "passKey", s(od, "passKey"), "payment", n(od, "orderPayment"), "payType", payType, "state", n(od, "state"));
    }

    private Object gotoPay(Req q) {
        JsonObject od = mine(q, q.l("orderId", 0), q.p("passKey"));
        if (n(od, "state") != 1 && n(od, "state") != 6) throw new ApiErr(3008, "订单状态已变化，请刷新");
        int payType = q.i("paytype", q.i("payType", (int) n(od, "payType")));
        od.addProperty("payType", payType);
        if (payType == 4) { setState(od, 8, "等待发货", "货到付款订单已确认，等待发货"); return o("orderId", n(od, "orderId"), "paid", true); }
        String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        od.addProperty("payToken", token);
        return o("orderId", n(od, "orderId"), "passKey", s(od, "passKey"), "payType", payType, "payment", n(od, "orderPayment"),
                "postData", "tradeNum=" + n(od, "orderId") + "&amount=" + n(od, "orderPayment") + "&token=" + token,
                "appid", "wx_stub_app", "partnerid", "1900000109", "prepayid", "wx" + token, "noncestr", token, "timestamp", now() / 1000,
                "package", "Sign=WXPay", "sign", md5(token + n(od, "orderId")));
    }

    /** Payment notice: order id plus the pay token (JD) or the pass key. */
    private Object paid(Req q, String key) {
        JsonObject od = s.order(q.l("orderId", q.l("tradeNum", 0)));
        if (od == null || key.isEmpty() || !(key.equals(s(od, "payToken")) || key.equals(s(od, "passKey")))) throw new ApiErr(3009, "支付信息有误");
        if (n(od, "state") == 1 || n(od, "state") == 6) { setState(od, 8, "等待发货", "支付成功，等待商家发货"); od.addProperty("payTime", now()); }
        return o("orderId", n(od, "orderId"), "state", n(od, "state"));
    }

    private void cancel(JsonObject od, String desc) {
        setState(od, 15, desc, desc);
        for (JsonElement e : ja(od, "skus")) { JsonObject p = s.products.get(n(e.getAsJsonObject(), "skuId")); p.addProperty("stock", n(p, "stock") + n(e.getAsJsonObject(), "num")); }
        for (JsonObject c : s.coupons(s(od, "jvid"))) if (n(c, "couponid") == n(od, "couponid")) c.addProperty("status", "unused");
    }

    /** An order of the signed-in user (pass key checked when given); unpaid ones past their deadline get cancelled first. */
    private JsonObject mine(Req q, long id, String passKey) {
        JsonObject u = s.need(q), od = s.order(id);
        if (od == null || !s(od, "jvid").equals(s(u, "jvid")) || (passKey != null && !passKey.isEmpty() && !passKey.equals(s(od, "passKey"))))
            throw new ApiErr(404, "订单不存在");
        expire(od);
        return od;
    }

    private void expire(JsonObject od) {
        if ((n(od, "state") == 1 || n(od, "state") == 6) && n(od, "deadline") < now()) cancel(od, "超时未支付，订单已取消");
    }

    private Object listOrders(Req q) {
        JsonObject u = s.need(q);
        boolean open = q.i("s", 0) == 0;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject od : s.orders) if (s(od, "jvid").equals(s(u, "jvid"))) { expire(od); if (unfinished(od) == open) l.add(od); }
        l.sort(Comparator.comparing(od -> -n(od, "startTime")));
        int from = q.i("next", 0), size = q.i("p", 10);
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(l.size(), from + size); i++) {
            JsonObject od = l.get(i);
            a.add(o("orderId", n(od, "orderId"), "passKey", s(od, "passKey"), "orderPayment", n(od, "orderPayment"), "state", n(od, "state"),
                    "stateDesc", s(od, "stateDesc"), "startTime", n(od, "startTime"), "skus", ja(od, "skus")));
        }
        return o("orders", a, "next", from + size < l.size() ? String.valueOf(from + size) : "");
    }

    private JsonObject detail(Req q, JsonObject od) {
        JsonObject d = od.deepCopy();
        for (String k : new String[]{"jvid", "events", "payToken", "deadline"}) d.remove(k);
        if (n(od, "state") == 6) d.addProperty("remaindTime", Math.max(0, n(od, "deadline") - now()));
        if (n(od, "state") >= 8 && n(od, "state") != 13 && n(od, "state") != 15) d.add("redenv", redPacket(q, od));
        return d;
    }

    private JsonObject redPacket(Req q, JsonObject od) {
        return o("url", q.base + "/share/page/redpacket.jsp?orderId=" + n(od, "orderId"), "icon", "a/redpacket.png",
                "title", "下单得红包", "content", "分享红包给好友，一起领优惠券");
    }

    private JsonObject review(JsonObject od, long sku) {
        for (JsonObject r : s.reviews) if (n(r, "orderId") == n(od, "orderId") && n(r, "sku") == sku) return r;
        return null;
    }
}
