// Stand-in for the app's cps (Taobao rebate) backend: home layout, catalogue lists and search, feed, favourites, share posters, cps user, Taobao bind callback.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

class CpsApi {
    static final String P = "cps/api/mobile/";

    static void routes() {
        long now = System.currentTimeMillis();
        for (Object o : a("goods")) {
            JSONObject g = (JSONObject) o;
            String id = g.getString("itemId"), pic = base + "/pic/g" + id + ".png";
            g.putIfAbsent("shortTitle", g.getString("title"));
            g.putIfAbsent("pictUrl", pic);
            g.putIfAbsent("whiteImage", pic);
            g.putIfAbsent("smallImages", List.of(pic, base + "/pic/g" + id + "b.png"));
            g.putIfAbsent("couponShareUrl", "//" + hostPort + "/static/client/html/coupon.html?itemId=" + id);
            g.putIfAbsent("couponStartTime", String.valueOf(now - DAY));
            g.putIfAbsent("couponEndTime", String.valueOf(now + 30 * DAY));
        }
        for (String f : new String[]{"feeds", "feeds2"})
            for (Object o : a(f)) ((JSONObject) o).put("createTime", ((JSONObject) o).remove("time"));
        on(P + "common/index1", "co", q -> {
            JSONArray cards = JSON.parseArray(a("index1").toJSONString());
            for (Object c : cards)
                for (Object cell : ((JSONObject) c).getJSONArray("items")) {
                    JSONObject g = good(((JSONObject) cell).getString("itemId"));
                    if (g != null) ((JSONObject) cell).put("goodInfo", out(g).toJSONString());
                }
            return obj("resultList", cards);
        });
        on(P + "category/list", "co", q -> obj("list", a("categories")));
        on(P + "search/hotsearch", "co", q -> {
            List<JSONObject> words = new ArrayList<>();
            for (Object o : a("hotWords")) words.add((JSONObject) o);
            words.sort(Comparator.comparingInt((JSONObject w) -> -w.getIntValue("count")));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : words) l.add(obj("name", w.getString("name")));
            return page(l, q);
        });
        on(P + "item/searchRelationItem", "co", q -> {
            String kw = q.s("keyword").toLowerCase();
            if (!kw.isEmpty() && q.p.getIntValue("pageNo") <= 1) {
                JSONObject w = find("hotWords", "name", q.s("keyword"));
                if (w == null) a("hotWords").add(w = obj("name", q.s("keyword"), "count", 0));
                w.put("count", w.getIntValue("count") + 1);
            }
            return page(goods(g -> (g.getString("title") + g.getString("shortTitle") + g.getString("shopTitle")).toLowerCase().contains(kw), "tk_total_sales"), q);
        });
        on(P + "item/category", "co", q -> page(goods(g -> q.s("cat").equals(g.getString("cat")), q.s("sort")), q));
        on(P + "optiItem", "co", q -> page(goods(g -> g.getJSONArray("materials").contains(q.s("materialId")), "tk_total_sales"), q));
        on(P + "item/source", "co", q -> page(goods(g -> q.s("sourceId").equals(g.getString("source")), "tk_total_sales"), q));
        on(P + "item/recommend", "co", q -> {
            JSONObject item = good(q.s("itemId"));
            if (item == null) throw fail(-1, "商品不存在");
            return page(goods(g -> g != item && g.getString("cat").equals(item.getString("cat")), "tk_total_sales"), q);
        });
        on(P + "item/hotSell", "co", q -> page(goods(g -> q.s("cat").isEmpty() || q.s("cat").equals(g.getString("cat")), "total_sales_des"), q));
        on(P + "goodItem/list", "co", q -> page(a("feeds"), q));
        on(P + "goodItem/list2", "co", q -> page(a("feeds2"), q));
        on(P + "item/detail", "co", q -> {
            JSONObject g = good(q.s("itemId"));
            if (g == null) throw fail(-1, "商品不存在");
            return out(g);
        });
        on(P + "user/itemList", "c", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : where("favorites", "userId", q.u.getString("id"))) l.add(0, f.getJSONObject("goodInfo"));
            return page(l, q);
        });
        on(P + "user/collect", "c", q -> {
            JSONObject info = info(q);
            for (JSONObject f : where("favorites", "userId", q.u.getString("id")))
                if (f.getString("itemId").equals(q.s("itemId"))) throw fail(-101, "已收藏该商品");
            a("favorites").add(obj("userId", q.u.getString("id"), "itemId", q.s("itemId"), "goodInfo", info, "time", System.currentTimeMillis()));
            return null;
        });
        on(P + "user/cancelSave", "c", q -> {
            JSONArray ids = q.p.getJSONArray("itemId");
            if (ids == null || ids.isEmpty()) throw fail(-1, "请选择需要取消收藏的商品");
            for (JSONObject f : where("favorites", "userId", q.u.getString("id")))
                if (ids.contains(f.getString("itemId"))) a("favorites").remove(f);
            return null;
        });
        on(P + "item/shareItem", "c", q -> {
            String rel = q.u.getString("cpsRelationId");
            if (rel.isEmpty()) throw fail(-1, "请先绑定淘宝账号");
            JSONObject g = info(q);
            String key = "poster/" + UUID.randomUUID() + ".png";
            files.put(key, StaticApi.image(new String[]{g.getString("title"), "ID " + g.getString("itemId"), "RMB " + g.getString("zkFinalPrice"),
                    "Coupon " + g.getString("couponAmount"), q.s("url") + "&relationId=" + rel}, "png", 600, 800));
            return obj("url", base + "/" + key);
        });
        on(P + "user/getInfo", "c", q -> {
            JSONObject u = q.u, c = u.getJSONObject("certificate");
            String rel = u.getString("cpsRelationId"), birth = c == null ? "" : c.getString("idCode").substring(6, 14);
            double cps = 0;
            for (JSONObject i : where("incomes", "userId", u.getString("id"))) if ("cps".equals(i.getString("category"))) cps += i.getDoubleValue("amount");
            return obj("id", Integer.parseInt(u.getString("id")), "headImgUrl", u.getString("avatar"), "name", UserApi.name(u), "sex", u.getString("gender"),
                    "brithday", birth.isEmpty() ? "" : birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6), "level", "V" + UserApi.levels(u)[2],
                    "integralNum", (int) cps, "fansCount", team(u), "telephone", u.getString("mobile"), "contributorId", rel,
                    "levelOneCount", where("users", "invitorId", u.getString("id")).size(), "specialId", 0L, "relationId", rel.isEmpty() ? 0L : Long.parseLong(rel),
                    "idx", Long.parseLong(u.getString("id")));
        });
        on(P + "user/bind/{}", "co", q -> {
            if (!q.v.get(0).startsWith("tbuser")) throw fail(-1, "接口不存在");
            String query = q.x.getRequestURI().getRawQuery();
            JSONObject p = new JSONObject();
            form(p, query == null ? "" : query.replace("?", "&"));
            JSONObject u = find("users", "id", p.getString("state"));
            if (u == null) throw fail(-1, "用户不存在");
            if (p.getString("code") == null || p.getString("code").isEmpty()) throw fail(-1, "淘宝授权失败");
            if (u.getString("cpsRelationId").isEmpty()) {
                u.put("cpsRelationId", String.valueOf(2100000000L + ++seq));
                MessageApi.send(u.getString("id"), "system", "淘宝授权成功", "您的淘宝账号已绑定，购物可获得返佣");
            }
            return obj("relationId", u.getString("cpsRelationId"));
        });
    }

    static JSONObject good(String id) {
        for (Object o : a("goods")) if (((JSONObject) o).getString("itemId").equals(id)) return (JSONObject) o;
        return null;
    }

    static JSONObject out(JSONObject g) {
        return pick(g, "itemId", "title", "shortTitle", "shopTitle", "pictUrl", "whiteImage", "smallImages", "volume", "zkFinalPrice", "couponAmount",
                "commissionRate", "couponStartTime", "couponEndTime", "couponShareUrl");
    }

    /** The catalogue's item, else the goodInfo the client sent (an object or its JSON text). */
    static JSONObject info(Req q) {
        JSONObject g = good(q.s("itemId"));
        if (g != null) return out(g);
        Object o = q.p.get("goodInfo");
        if (o instanceof String && ((String) o).startsWith("{")) o = JSON.parseObject((String) o);
        if (!(o instanceof JSONObject) || !q.s("itemId").matches("\\d+")) throw fail(-1, "商品不存在");
        return (JSONObject) o;
    }

    static List<JSONObject> goods(Predicate<JSONObject> filter, String sort) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a("goods")) if (filter.test((JSONObject) o)) l.add((JSONObject) o);
        Comparator<JSONObject> c = sort.startsWith("price")
                ? Comparator.comparingDouble(g -> Double.parseDouble(g.getString("zkFinalPrice")))
                : Comparator.comparingInt(g -> g.getIntValue("volume"));
        l.sort(sort.endsWith("_asc") ? c : c.reversed());
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject g : l) r.add(out(g));
        return r;
    }

    static JSONObject page(List<?> all, Req q) {
        int no = Math.max(1, q.p.getIntValue("pageNo")), size = q.p.getIntValue("pageSize") > 0 ? q.p.getIntValue("pageSize") : 20;
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        return obj("pageNo", no, "pageSize", size, "hasMore", to < all.size(), "resultList", new ArrayList<>(all.subList(from, to)));
    }

    static int team(JSONObject u) {
        int n = 0;
        for (JSONObject f : where("users", "invitorId", u.getString("id"))) n += 1 + team(f);
        return n;
    }
}
