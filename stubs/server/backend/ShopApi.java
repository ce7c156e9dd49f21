// Stand-in for the app's YHB backend, VIP shop area: VIP and crown gift goods, orders with the Alipay order string, shipping addresses.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class ShopApi {
    static void routes() {
        on("good/vip", "", q -> db.getJSONObject("vip"));
        on("order/create", "S", q -> {
            JSONObject g = null;
            boolean prime = false;
            for (String l : new String[]{"vipList", "primeVipList"})
                for (Object o : db.getJSONObject("vip").getJSONArray(l))
                    if (((JSONObject) o).getString("id").equals(q.s("goodId"))) {
                        g = (JSONObject) o;
                        prime = l.startsWith("prime");
                    }
            if (g == null) throw fail(-1, "商品不存在");
            JSONObject addr = mine(q, "addresses", q.s("addressId"), "请选择地址");
            int count = q.s("goodCount").matches("\\d{1,4}") ? Integer.parseInt(q.s("goodCount")) : 0;
            if (count < 1 || count > (prime ? 999 : 3)) throw fail(-1, "购买数量错误");
            if (prime && ("ORDINARY".equals(q.u.getString("vipType")) || "PAYED".equals(q.u.getString("vipType")) && "TEMP".equals(q.u.getString("vipSubType"))))
                throw fail(-1, "VIP用户才能购买皇冠优惠券");
            JSONObject o = obj("id", newId(), "userId", q.u.getString("id"), "goodId", g.getString("id"), "goodName", g.getString("name"),
                    "goodPic", g.getString("albumPic"), "price", g.getDoubleValue("price"), "goodCount", count, "totalAmount", r2(g.getDoubleValue("price") * count),
                    "prime", prime, "address", addr.getString("name") + " " + addr.getString("mobile") + " " + addr.getString("province") + addr.getString("city")
                            + addr.getString("district") + addr.getString("address"), "status", "CREATED", "createTime", System.currentTimeMillis());
            a("orders").add(o);
            return bean(o);
        });
        on("order/{}/purchase", "", q -> {
            // Only the pay info: the billing side here never answers paid, so nothing is granted.
            JSONObject o = mine(q, "orders", q.v.get(0), "订单不存在");
            if (!"CREATED".equals(o.getString("status"))) throw fail(-1, "订单已支付");
            return obj("payInfo", payInfo(o));
        });
        on("order/my", "", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : where("orders", "userId", q.u.getString("id"))) l.add(0, bean(o));
            return list(l);
        });
        on("address", "", q -> list(where("addresses", "userId", q.u.getString("id"))));
        on("address/add", "S", q -> {
            JSONObject a = address(q);
            a.put("id", newId());
            a.put("userId", q.u.getString("id"));
            a("addresses").add(a);
            primary(a);
            return obj("id", a.getString("id"));
        });
        on("address/modify", "S", q -> {
            JSONObject a = mine(q, "addresses", q.s("id"), "地址不存在");
            a.putAll(address(q));
            primary(a);
            return obj("id", a.getString("id"));
        });
        on("address/{}/delete", "", q -> {
            JSONObject a = mine(q, "addresses", q.v.get(0), "地址不存在");
            a("addresses").remove(a);
            List<JSONObject> rest = where("addresses", "userId", q.u.getString("id"));
            if (a.getIntValue("isDefault") == 1 && !rest.isEmpty()) rest.get(0).put("isDefault", 1);
            return null;
        });
        on("address/{}/setDefault", "", q -> {
            JSONObject a = mine(q, "addresses", q.v.get(0), "地址不存在");
            a.put("isDefault", 1);
            primary(a);
            return null;
        });
    }

    static JSONObject address(Req q) {
        if (q.s("name").isEmpty()) throw fail(-1, "请输入姓名");
        phone(q.s("mobile"));
        if (q.s("province").isEmpty() || q.s("city").isEmpty()) throw fail(-1, "请选择地址");
        if (q.s("address").isEmpty()) throw fail(-1, "请输入详细地址");
        JSONObject a = pick(q.p, "name", "mobile", "province", "city", "district", "address");
        a.put("isDefault", "1".equals(q.s("isDefault")) ? 1 : 0);
        return a;
    }

    /** A default address makes the user's others non-default. */
    static void primary(JSONObject a) {
        if (a.getIntValue("isDefault") == 1)
            for (JSONObject o : where("addresses", "userId", a.getString("userId"))) if (o != a) o.put("isDefault", 0);
    }

    static JSONObject bean(JSONObject o) {
        return pick(o, "id", "status", "goodId", "goodName", "goodPic", "price", "goodCount", "totalAmount", "address", "createTime", "payTime");
    }

    /** Alipay app-pay order string, signed SHA256withRSA. */
    static String payInfo(JSONObject o) throws Exception {
        String biz = obj("out_trade_no", o.getString("id"), "total_amount", String.format("%.2f", o.getDoubleValue("totalAmount")), "subject", o.getString("goodName"),
                "product_code", "QUICK_MSECURITY_PAY").toJSONString();
        String[][] kv = {{"app_id", "2021000000000000"}, {"biz_content", biz}, {"charset", "utf-8"}, {"method", "alipay.trade.app.pay"},
                {"sign_type", "RSA2"}, {"timestamp", day(System.currentTimeMillis())}, {"version", "1.0"}};
        StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
        for (String[] p : kv) {
            plain.append(plain.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
            enc.append(enc.length() == 0 ? "" : "&").append(p[0]).append('=').append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(rsaKey);
        s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
        return enc + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(s.sign()), StandardCharsets.UTF_8);
    }
}
