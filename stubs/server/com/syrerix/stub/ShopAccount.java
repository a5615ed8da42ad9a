/* Shop backend stand-in: accounts (password/SMS/third-party login, captcha, sessions, profile), addresses
 * and regions, coupons and exchange codes, sign-in points and feedback. */
package com.syrerix.stub;

import static com.syrerix.stub.Shop.*;
import static com.syrerix.stub.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

final class ShopAccount {
    private static final SecureRandom RND = new SecureRandom();
    private final Shop s;
    private final Map<Long, JsonObject> regions = new HashMap<>();   // id -> {id,name,level,parent,children}
    private final JsonArray provinces = new JsonArray();

    ShopAccount(Shop shop) {
        s = shop;
        for (JsonElement e : ja(s.seed, "regions")) provinces.add(region(e.getAsJsonObject(), 1, 0));
        for (List<JsonObject> l : s.addresses.values()) for (JsonObject a : l) normAddr(a);
    }

    private JsonObject region(JsonObject r, int level, long parent) {
        JsonObject out = o("id", n(r, "id"), "name", s(r, "name"), "level", level);
        regions.put(n(r, "id"), o("id", n(r, "id"), "name", s(r, "name"), "level", level, "parent", parent, "children", ja(r, "children")));
        JsonArray kids = new JsonArray();
        for (JsonElement c : ja(r, "children")) kids.add(region(c.getAsJsonObject(), level + 1, n(r, "id")));
        regions.get(n(r, "id")).add("children", kids);
        return out;
    }

    void routes(Map<String, Handler> r) {
        r.put("/user/user#5", this::login);
        r.put("/user/user#checkwithtoken", this::login);
        r.put("/user/user#flushimgtoken", q -> captcha(q.p("uuid")));
        r.put("/user/user#6", q -> {
            String tel = tel(q.p("tel")), code = String.format("%06d", RND.nextInt(1_000_000));
            s.sms.put(tel, new String[]{code, String.valueOf(now())});
            System.out.println("[shop] SMS to " + tel + ": " + code);
            return o("tel", tel, "expire", 600);
        });
        r.put("/user/user#7", q -> { checkCode(q.p("tel"), q.p("code"), false); return o("tel", q.p("tel")); });
        r.put("/user/user#1", q -> {
            String tel = tel(q.p("tel"));
            if (byTel(tel) != null) throw new ApiErr(1003, "该手机号已注册");
            if (q.p("passwd").isEmpty()) throw new ApiErr(400, "请设置密码");
            checkCode(tel, q.p("code"), true);
            JsonObject u = newUser(tel, "");
            u.addProperty("passwd", q.p("passwd"));
            return loginReply(u);
        });
        r.put("/user/user#forgetpassword", q -> {
            JsonObject u = byTel(tel(q.p("tel")));
            if (u == null) throw new ApiErr(1004, "该手机号未注册");
            if (q.p("newpasswd").isEmpty()) throw new ApiErr(400, "请设置密码");
            checkCode(q.p("tel"), q.p("code"), true);
            u.addProperty("passwd", q.p("newpasswd"));
            s.sessions.values().removeIf(x -> x[0].equals(s(u, "jvid")));
            return o("tel", q.p("tel"));
        });
        r.put("/user/user#bound", q -> {
            JsonObject u = s.need(q), other = byTel(tel(q.p("tel")));
            if (other != null && other != u) throw new ApiErr(1005, "该手机号已绑定其他账号");
            checkCode(q.p("tel"), q.p("code"), true);
            u.addProperty("tel", q.p("tel"));
            return baseinfo(u);
        });
        r.put("/user/user#8", q -> { s.sessions.remove(q.p("token")); return o("logout", true); });
        for (String t : new String[]{"qq", "wx", "wb", "jd"}) r.put("/user/user#" + t + "login", q -> thirdLogin(q, t));
        r.put("/user/userbaseinfo#getbaseinfo", q -> baseinfo(s.need(q)));
        r.put("/user/userbaseinfo#addbaseinfo", q -> {
            JsonObject u = s.need(q);
            if (!q.p("nickname").isEmpty()) u.addProperty("nickname", q.p("nickname"));
            if (!q.p("gender").isEmpty()) u.addProperty("gender", q.l("gender", -1));
            if (!q.p("province").isEmpty()) u.addProperty("province", q.l("province", -1));
            if (!q.p("provincename").isEmpty()) u.addProperty("provincename", q.p("provincename"));
            JsonObject out = baseinfo(u);
            if (!b(u, "profileBonus") && !s(u, "nickname").isEmpty() && n(u, "gender") >= 0) {
                u.addProperty("profileBonus", true);
                u.addProperty("points", n(u, "points") + 10);
                out.addProperty("point", "完善资料成功，积分+10");
            }
            return out;
        });
        r.put("/user/userbaseinfo#uploadimg", q -> {
            JsonObject u = s.need(q);
            byte[] pic = filePart(q.body, "name");
            if (pic == null || pic.length == 0) throw new ApiErr(400, "请选择图片");
            u.addProperty("headpic", "u/" + s(u, "jvid") + "_" + (++s.seq) + ".jpg");
            s.pictures.put(s(u, "headpic"), pic);
            return o("headpic", s(u, "headpic"));
        });
        r.put("/user/statistics", q -> {
            JsonObject u = s.user(q);
            int cc = 0, oc = 0;
            if (u != null) {
                for (JsonObject c : s.coupons(s(u, "jvid"))) if (couponState(c).equals("unused")) cc++;
                for (JsonObject od : s.orders) if (s(od, "jvid").equals(s(u, "jvid")) && ShopTrade.unfinished(od)) oc++;
            }
            return o("couponcount", cc, "ordercount", oc);
        });
        address(r);
        coupon(r);
        r.put("/userpoint/getdetailinfo", q -> signInfo(q, s.need(q), 0, 0));
        r.put("/userpoint/sign", q -> {
            JsonObject u = s.need(q);
            TreeMap<String, Integer> days = signs(u);
            String today = day(now());
            if (days.containsKey(today)) throw new ApiErr(2001, "今天已经签到过了");
            int streak = streak(days, now() - DAY) + 1, sig = streak >= 2 ? 2 : 1, reward = streak % 7 == 0 ? 10 : 0;
            days.put(today, sig + reward);
            u.addProperty("points", n(u, "points") + sig + reward);
            return signInfo(q, u, sig, reward);
        });
        r.put("/userpoint/changeremind", q -> { JsonObject u = s.need(q); u.addProperty("remind", q.i("state", 0) == 0); return o("remind", b(u, "remind")); });
        r.put("/feedback/userfeedback", q -> {
            String text = q.p("content").trim();
            if (text.length() < 5 || text.length() > 1000) throw new ApiErr(400, "反馈内容需在5到1000字之间");
            JsonObject u = s.user(q);
            s.feedback.add(o("id", ++s.seq, "content", text, "connect", q.p("connect"), "jvid", u == null ? "" : s(u, "jvid"), "time", now()));
            return o("id", s.seq);
        });
    }

    // ---- login / register ----
    private Object login(Req q) {
        String tel = q.p("tel"), uuid = q.p("uuid");
        JsonObject u = byTel(tel);
        int fails = s.loginFails.getOrDefault(tel, 0);
        if (fails >= 3) {
            String want = s.captchas.get(uuid);
            if (!q.p("cmd").equals("checkwithtoken") || want == null || !want.equalsIgnoreCase(q.p("imgtoken").trim())) return captcha(uuid);
        }
        s.captchas.remove(uuid);
        if (u == null || !s(u, "passwd").equalsIgnoreCase(q.p("passwd"))) {
            s.loginFails.put(tel, fails + 1);
            throw new ApiErr(1001, u == null ? "该手机号未注册" : "用户名或密码错误");
        }
        s.loginFails.remove(tel);
        return loginReply(u);
    }

    private Object thirdLogin(Req q, String type) {
        String id = type.equals("jd") ? q.p("pin") : q.p("openid");
        if (id.isEmpty() || (type.equals("jd") ? q.p("wskey") : q.p("access_token")).isEmpty()) throw new ApiErr(1006, "授权失败，请重试");
        String key = type + ":" + id;
        JsonObject u = null;
        for (JsonObject x : s.users.values()) if (s(x, "third").equals(key)) u = x;
        if (u == null) {
            u = newUser("", key);
            u.addProperty("nickname", type.toUpperCase(Locale.ROOT) + "用户" + id.substring(Math.max(0, id.length() - 4)));
        }
        return loginReply(u);
    }

    private JsonObject newUser(String tel, String third) {
        String jvid = "jv" + (++s.seq);
        JsonObject u = o("jvid", jvid, "tel", tel, "passwd", "", "nickname", "", "gender", -1, "headpic", "", "province", -1,
                "provincename", "", "points", 0, "remind", false, "third", third);
        s.users.put(jvid, u);
        return u;
    }

    private JsonObject loginReply(JsonObject u) {
        String token = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
        s.sessions.put(token, new String[]{s(u, "jvid"), String.valueOf(now() + 30 * DAY)});
        return o("jvid", s(u, "jvid"), "token", token, "isThirdPart", !s(u, "third").isEmpty(), "infos", o("baseinfo", baseinfo(u)));
    }

    private static JsonObject baseinfo(JsonObject u) {
        return o("tel", s(u, "tel"), "gender", n(u, "gender"), "nickname", s(u, "nickname"), "headpic", s(u, "headpic"),
                "province", n(u, "province"), "provincename", s(u, "provincename"), "points", n(u, "points"));
    }

    /** Content of the multipart/form-data part with this field name (the delimiter is the body's first line). */
    static byte[] filePart(byte[] body, String field) {
        String b = new String(body, StandardCharsets.ISO_8859_1);
        int eol = b.indexOf("\r\n");
        if (!b.startsWith("--") || eol < 0) return null;
        String delim = "\r\n" + b.substring(0, eol);
        for (int at = eol + 2, end; (end = b.indexOf(delim, at)) >= 0; at = end + delim.length() + 2) {
            int head = b.indexOf("\r\n\r\n", at);
            if (head > 0 && head < end && b.substring(at, head).contains("name=\"" + field + "\"")) return b.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private JsonObject byTel(String tel) {
        for (JsonObject u : s.users.values()) if (!tel.isEmpty() && s(u, "tel").equals(tel)) return u;
        return null;
    }

    private static String tel(String tel) {
        if (!tel.matches("1\\d{10}")) throw new ApiErr(1007, "请输入正确的手机号");
        return tel;
    }

    private void checkCode(String tel, String code, boolean consume) {
        String[] c = s.sms.get(tel);
        if (c == null || !c[0].equals(code.trim())) throw new ApiErr(1002, "验证码错误");
        if (Long.parseLong(c[1]) + 10 * 60_000L < now()) throw new ApiErr(1002, "验证码已过期，请重新获取");
        if (consume) s.sms.remove(tel);
    }

    /** A fresh 4-digit captcha for this device, as a base64 PNG. */
    private JsonObject captcha(String uuid) {
        String code = String.format("%04d", RND.nextInt(10_000));
        s.captchas.put(uuid, code);
        s.lastCaptcha = code;
        System.out.println("[shop] captcha for " + uuid + ": " + code);
        BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 6; i++) g.drawLine(RND.nextInt(100), RND.nextInt(40), RND.nextInt(100), RND.nextInt(40));
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] box = {{0, 0, 14, 3}, {11, 0, 3, 14}, {11, 14, 3, 14}, {0, 25, 14, 3}, {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 13, 14, 3}};
        g.setColor(new Color(40, 60, 140));
        for (int i = 0; i < 4; i++) {
            int bits = seg[code.charAt(i) - '0'], x = 10 + i * 22, y = 6;
            for (int k = 0; k < 7; k++) if ((bits >> k & 1) != 0) g.fillRect(x + box[k][0], y + box[k][1], box[k][2], box[k][3]);
        }
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", bo); } catch (Exception e) { throw new IllegalStateException(e); }
        return o("checktoken", true, "img", Base64.getEncoder().encodeToString(bo.toByteArray()));
    }

    // ---- addresses and regions ----
    // The app's set-default actions send cmd=6 and its delete actions cmd=5 (AddressActivity's callbacks follow that).
    private void address(Map<String, Handler> r) {
        r.put("/user/address#1", q -> {
            List<JsonObject> l = new ArrayList<>(s.addrs(s(s.need(q), "jvid")));
            l.sort(Comparator.comparing(a -> b(a, "default") ? 0 : 1));
            JsonArray out = new JsonArray();
            for (JsonObject a : l) out.add(a.deepCopy());
            return out;
        });
        r.put("/user/address#2", q -> { JsonObject a = findAddr(s.need(q), q.l("addressid", 0)); return a == null ? JsonNull.INSTANCE : a.deepCopy(); });
        r.put("/user/address#7", q -> {
            for (JsonObject a : s.addrs(s(s.need(q), "jvid"))) if (b(a, "default")) return a.deepCopy();
            return JsonNull.INSTANCE;
        });
        r.put("/user/address#3", q -> saveAddr(q, null));
        r.put("/user/address#4", q -> {
            JsonObject a = findAddr(s.need(q), q.l("addressid", 0));
            if (a == null) throw new ApiErr(1008, "地址不存在");
            return saveAddr(q, a);
        });
        r.put("/user/address#6", q -> {
            JsonObject u = s.need(q), a = findAddr(u, q.l("addressid", 0));
            if (a == null) throw new ApiErr(1008, "地址不存在");
            for (JsonObject x : s.addrs(s(u, "jvid"))) x.addProperty("default", x == a);
            return o("addressid", n(a, "addressid"));
        });
        r.put("/user/address#5", q -> {
            JsonObject u = s.need(q), a = findAddr(u, q.l("addressid", 0));
            if (a == null) throw new ApiErr(1008, "地址不存在");
            List<JsonObject> l = s.addrs(s(u, "jvid"));
            l.remove(a);
            if (b(a, "default") && !l.isEmpty()) l.get(0).addProperty("default", true);
            return o("addressid", n(a, "addressid"));
        });
        r.put("/user/addresscode#3", q -> provinces);
        r.put("/user/addresscode#4", q -> {
            JsonObject reg = regions.get(q.l("pid", -1));
            if (reg == null || ja(reg, "children").size() == 0) return new JsonObject();    // no deeper level
            JsonArray out = new JsonArray();
            for (JsonElement c : ja(reg, "children")) out.add(c);
            return out;
        });
        r.put("/user/addressinfo", q -> {
            JsonObject prov = null, city = null;
            for (JsonElement e : provinces) {
                JsonObject p = e.getAsJsonObject();
                if (!q.p("provinces").isEmpty() && (s(p, "name").startsWith(q.p("provinces")) || q.p("provinces").startsWith(s(p, "name")))) prov = p;
            }
            if (prov == null) throw new ApiErr(404, "暂不支持该地区");
            JsonArray cities = ja(regions.get(n(prov, "id")), "children");
            for (JsonElement e : cities) if (s(e.getAsJsonObject(), "name").equals(q.p("city"))) city = e.getAsJsonObject();
            if (city == null) throw new ApiErr(404, "暂不支持该地区");
            return o("provinces", n(prov, "id"), "provincesName", s(prov, "name"), "city", n(city, "id"), "cityName", s(city, "name"));
        });
    }

    private JsonObject findAddr(JsonObject u, long id) {
        for (JsonObject a : s.addrs(s(u, "jvid"))) if (n(a, "addressid") == id) return a;
        return null;
    }

    private Object saveAddr(Req q, JsonObject a) {
        JsonObject u = s.need(q);
        if (q.p("username").trim().isEmpty()) throw new ApiErr(1009, "请填写收货人");
        if (!q.p("mobile").matches("1\\d{10}")) throw new ApiErr(1007, "请输入正确的手机号");
        if (q.p("detailaddress").trim().length() < 2) throw new ApiErr(1009, "请填写详细地址");
        JsonObject p = regions.get(q.l("province", 0)), c = regions.get(q.l("city", 0)), d = regions.get(q.l("district", 0));
        if (p == null || c == null || n(c, "parent") != n(p, "id") || (d != null && n(d, "parent") != n(c, "id")) || (d == null && ja(c, "children").size() > 0))
            throw new ApiErr(1011, "地址库有更新，请重新选择地址");
        List<JsonObject> l = s.addrs(s(u, "jvid"));
        if (a == null) { a = o("addressid", ++s.seq); l.add(a); }
        for (String k : new String[]{"username", "mobile", "detailaddress", "provincename", "cityname", "districtname", "streetname"}) a.addProperty(k, q.p(k));
        for (String k : new String[]{"province", "city", "district", "street"}) a.addProperty(k, q.l(k, 0));
        a.addProperty("idCard", q.p("idcard"));
        boolean def = "1".equals(q.p("isdefault")) || l.size() == 1;
        if (def) for (JsonObject x : l) x.addProperty("default", x == a);
        else a.addProperty("default", false);
        if (l.stream().noneMatch(x -> b(x, "default"))) l.get(0).addProperty("default", true);
        return o("addressid", n(a, "addressid"));
    }

    private static void normAddr(JsonObject a) {
        for (String k : new String[]{"streetname", "idCard"}) if (!a.has(k)) a.addProperty(k, "");
        if (!a.has("street")) a.addProperty("street", 0);
        if (!a.has("default")) a.addProperty("default", false);
    }

    // ---- coupons ----
    static String couponState(JsonObject c) {
        return s(c, "status").equals("unused") && n(c, "endtime") < now() ? "expired" : s(c, "status");
    }

    JsonObject couponJson(JsonObject c) {
        JsonObject t = s.templates.get(n(c, "template"));
        String st = couponState(c);
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return o("couponid", n(c, "couponid"), "status", st.equals("unused") ? 1 : 3, "statename", st.equals("unused") ? "未使用" : st.equals("used") ? "已使用" : "已过期",
                "title", s(t, "title"), "condition", "满" + n(t, "threshold") / 100 + "元可用", "threshold", n(t, "threshold"), "downprice", n(t, "downprice"),
                "validtime", f.format(new Date(n(c, "starttime"))) + "-" + f.format(new Date(n(c, "endtime"))), "type", n(t, "type"), "coupontype", n(t, "type"),
                "sku", n(t, "sku"), "activitytitle", s(t, "title"), "activitydesc", s(t, "desc"), "desc", s(t, "desc"),
                "starttime", n(c, "starttime"), "endtime", n(c, "endtime"), "postage", false);
    }

    private void coupon(Map<String, Handler> r) {
        r.put("/coupon/usercoupon#getCouponList", q -> {
            JsonObject u = s.need(q);
            String want = q.p("status").isEmpty() ? "unused" : q.p("status");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.coupons(s(u, "jvid"))) if (couponState(c).equals(want)) l.add(c);
            l.sort(Comparator.comparing(c -> n(c, "endtime")));
            JsonArray out = new JsonArray();
            for (JsonObject c : l) out.add(couponJson(c));
            JsonObject body = o("success", true, "data", out);
            if (obj(u, "card") != null) body.add("card", obj(u, "card"));
            return json(body);
        });
        r.put("/coupon/coupon#getcouponbykey", q -> {
            JsonObject u = s.need(q), hit = null;
            for (JsonElement e : ja(s.seed, "couponCodes")) if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(q.p("key").trim())) hit = e.getAsJsonObject();
            if (hit == null) return o("success", false, "title", "兑换失败", "message", "兑换码无效，请核对后重试");
            String used = s(u, "jvid") + ":" + s(hit, "code");
            if (!s.usedCodes.add(used)) return o("success", false, "title", "兑换失败", "message", "您已兑换过该兑换码");
            JsonObject t = s.templates.get(n(hit, "template"));
            s.coupons(s(u, "jvid")).add(o("couponid", ++s.seq, "template", n(t, "id"), "status", "unused", "starttime", now(), "endtime", now() + n(t, "days") * DAY));
            return o("success", true, "title", "兑换成功", "message", "获得优惠券：" + s(t, "title"), "couponid", s.seq);
        });
    }

    // ---- sign-in points ----
    private TreeMap<String, Integer> signs(JsonObject u) { return s.signs.computeIfAbsent(s(u, "jvid"), k -> new TreeMap<>()); }

    private static int streak(TreeMap<String, Integer> days, long from) {
        int n = 0;
        for (long t = from; days.containsKey(day(t)); t -= DAY) n++;
        return n;
    }

    private JsonObject signInfo(Req q, JsonObject u, int sig, int reward) {
        TreeMap<String, Integer> days = signs(u);
        String from = q.p("starttime"), to = q.p("endtime");
        JsonObject detail = new JsonObject();
        for (Map.Entry<String, Integer> e : days.entrySet())
            if ((from.isEmpty() || e.getKey().compareTo(from) >= 0) && (to.isEmpty() || e.getKey().compareTo(to) <= 0)) detail.addProperty(e.getKey(), e.getValue());
        int streak = streak(days, days.containsKey(day(now())) ? now() : now() - DAY);
        return o("totalpoint", n(u, "points"), "detail", detail, "signInRemind", b(u, "remind"), "consecutiveDays", streak,
                "pointInfo", o("rewardpoint", reward, "sigpoint", sig, "rewrddesc", reward > 0 ? "连续签到" + streak + "天，额外奖励" + reward + "积分" : "每日签到领积分，连续7天额外奖励10积分"),
                "pointShopUrl", q.base + "/share/page/pointshop.jsp");
    }
}
