// Stand-in for the app's YHB backend, quick-pay area: the receive/pay QR bridge, UnionPay (闪付) channel and QR, card-to-card trades and their records.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class QuickPayApi {
    static void routes() {
        on("bridge/save", "R", q -> {
            if (!q.s("fuckingValue").matches("[0-9a-fA-F]+")) throw fail(-1, "二维码内容错误");
            String id = UUID.randomUUID().toString();
            a("bridges").add(obj("id", id, "userId", q.u.getString("id"), "value", q.s("fuckingValue"), "time", System.currentTimeMillis()));
            return val(id);
        });
        on("bridge/get/{}", "", q -> {
            JSONObject b = find("bridges", "id", q.v.get(0));
            if (b == null) throw fail(-1, "二维码不存在");
            if (System.currentTimeMillis() - b.getLongValue("time") > 180000) throw fail(-10100, "二维码已过期");
            return val(b.getString("value"));
        });
        on("union/checkBound", "S", q -> val(unionCard(q).getBooleanValue("unionBound")));
        on("union/getBindCardSms", "S", q -> {
            JSONObject c = unionCard(q);
            JSONObject r = await("union", c.getString("phoneNumber"), obj("userId", q.u.getString("id"), "cardId", c.getString("id")));
            r.put("number", mask(c.getString("phoneNumber")));
            return r;
        });
        on("union/verifyBindCard", "S", q -> {
            mine(q, "cards", confirm(q, "union").getString("cardId"), "银行卡不存在").put("unionBound", true);
            return null;
        });
        on("union/genQR", "S", q -> {
            JSONObject c = unionCard(q);
            if (!c.getBooleanValue("unionBound")) throw fail(-1, "该卡需开通银联功能");
            StringBuilder code = new StringBuilder("62");
            while (code.length() < 44) code.append(RND.nextInt(10));
            long until = System.currentTimeMillis() + 60000;
            a("qrs").add(obj("code", code.toString(), "cardId", c.getString("id"), "validThrough", until));
            return obj("qrCode", code.toString(), "validThrough", until);
        });
        on("union/scan", "R", q -> {
            JSONObject qr = find("qrs", "code", q.s("qrCode"));
            if (qr == null) throw fail(-1, "二维码无效");
            if (System.currentTimeMillis() > qr.getLongValue("validThrough")) throw fail(-1, "二维码已过期");
            double amount = money(q.s("amount"), 10, 1000);
            if (q.s("province").isEmpty() || q.s("city").isEmpty()) throw fail(-1, "定位信息缺失");
            JSONObject remit = mine(q, "cards", q.s("remitCardId"), "收款卡不存在"), consume = find("cards", "id", qr.getString("cardId"));
            if (consume == null) throw fail(-1, "付款卡不存在");
            if (consume == remit) throw fail(-1, "付款卡与收款卡不能相同");
            a("qrs").remove(qr);
            return obj("orderId", trade(q, "UNION_PAY_CHANNEL", consume, remit, amount).getString("id"));
        });
        on("union/query", "S", q -> bean(seen(q, q.s("orderId"))));
        on("trade/commit", "R", q -> {
            JSONObject consume = find("cards", "id", q.s("consumeCardId")), remit = find("cards", "id", q.s("remitCardId"));
            if (consume == null) throw fail(-1, "付款卡不存在");
            if (remit == null || !"DEBIT".equals(remit.getString("type"))) throw fail(-1, "收款卡必须为储蓄卡");
            if (consume == remit) throw fail(-1, "付款卡与收款卡不能相同");
            String uid = q.u.getString("id");
            if (!uid.equals(consume.getString("userId")) && !uid.equals(remit.getString("userId"))) throw fail(-1, "无权使用该银行卡");
            double amount = money(q.s("amount"), 10, 50000);
            if (q.s("province").isEmpty() || q.s("city").isEmpty()) throw fail(-1, "定位信息缺失");
            String phone = consume.getString("phoneNumber");
            JSONObject r = await("trade", phone, obj("userId", uid, "consumeCardId", consume.getString("id"), "remitCardId", remit.getString("id"), "amount", amount));
            r.put("number", mask(phone));
            q.msg = "验证码已发送至" + mask(phone);
            return r;
        });
        on("trade/execute", "R", q -> {
            JSONObject d;
            try {
                d = confirm(q, "trade");
            } catch (Fail f) {
                JSONObject old = pending.get(q.s("token"));
                if (f.code != -1002 || old == null) throw f;
                pending.remove(q.s("token"));
                JSONObject r = await("trade", old.getString("phone"), old);
                r.put("number", mask(old.getString("phone")));
                r.put("message", "验证码已过期，已重新发送");
                throw new Fail(200, "验证码已过期，已重新发送", r, 200);
            }
            JSONObject consume = find("cards", "id", d.getString("consumeCardId")), remit = find("cards", "id", d.getString("remitCardId"));
            if (consume == null || remit == null) throw fail(-1, "银行卡不存在");
            return bean(trade(q, "COMMON_CHANNEL", consume, remit, d.getDoubleValue("amount")));
        });
        on("trade/rapid/{}/query", "", q -> bean(seen(q, q.v.get(0))));
        on("trade/{}/{}/list", "", q -> {
            String type = q.v.get(0);
            if (!type.matches("ALL|COMMON_CHANNEL|UNION_PAY_CHANNEL")) throw fail(-1, "交易类型错误");
            List<JSONObject> l = new ArrayList<>();
            for (Object o : a("trades")) {
                JSONObject t = (JSONObject) o;
                if (party(q.u, t) && (type.equals("ALL") || type.equals(t.getString("type"))) && month(t.getLongValue("createTime")).equals(q.v.get(1))) {
                    advance(t);
                    l.add(0, bean(t));
                }
            }
            return list(l);
        });
    }

    static JSONObject unionCard(Req q) {
        JSONObject c = mine(q, "cards", q.s("id"), "银行卡不存在");
        if (!find("banks", "abbr", c.getString("bankAbbr")).getBooleanValue("union")) throw fail(-10300, "暂不支持该银行卡，请更换其他银行卡");
        return c;
    }

    static JSONObject trade(Req q, String type, JSONObject consume, JSONObject remit, double amount) {
        boolean common = type.equals("COMMON_CHANNEL");
        long now = System.currentTimeMillis();
        JSONObject t = obj("id", UUID.randomUUID().toString(), "userId", q.u.getString("id"), "type", type, "status", "CREATED", "amount", amount,
                "commission", r2(amount * (common ? 0.006 : 0.0038)), "remitFee", common ? 2.0 : 0.0, "createTime", now, "updateTime", now, "remitTime", 0L);
        for (String side : new String[]{"consume", "remit"}) {
            JSONObject c = side.equals("consume") ? consume : remit;
            t.put(side + "CardId", c.getString("id"));
            t.put(side + "CardNumber", c.getString("number"));
            t.put(side + "CardBank", c.getString("bankName"));
            t.put(side + "CardType", c.getString("type"));
            t.put(side + "UserId", c.getString("userId"));
        }
        a("trades").add(t);
        return t;
    }

    static boolean party(JSONObject u, JSONObject t) {
        String id = u.getString("id");
        return id.equals(t.getString("userId")) || id.equals(t.getString("consumeUserId")) || id.equals(t.getString("remitUserId"));
    }

    /** A trade the user takes part in, one step further for each status query. */
    static JSONObject seen(Req q, String id) {
        JSONObject t = find("trades", "id", id);
        if (t == null || !party(q.u, t)) throw fail(-1, "交易不存在");
        t.put("queries", t.getIntValue("queries") + 1);
        advance(t);
        return t;
    }

    /** CREATED → CONSUMED → REMITTED, one step per query or per 2 s; a card gone meanwhile fails its step. */
    static void advance(JSONObject t) {
        long now = System.currentTimeMillis(), steps = Math.max(t.getIntValue("queries"), (now - t.getLongValue("createTime")) / 2000);
        if ("CREATED".equals(t.getString("status")) && steps >= 1) {
            t.put("status", find("cards", "id", t.getString("consumeCardId")) == null ? "CONSUME_FAILED" : "CONSUMED");
            t.put("consumeFlowId", newId());
            t.put("updateTime", now);
        }
        if (!"CONSUMED".equals(t.getString("status")) || steps < 2) return;
        boolean ok = find("cards", "id", t.getString("remitCardId")) != null, common = t.getString("type").equals("COMMON_CHANNEL");
        double amount = t.getDoubleValue("amount"), net = r2(amount - t.getDoubleValue("commission") - t.getDoubleValue("remitFee"));
        t.put("status", ok ? "REMITTED" : "REMIT_FAILED");
        t.put("updateTime", now);
        String channel = common ? "快收刷卡" : "闪付扫码";
        if (!ok) {
            a("reserves").add(obj("id", newId(), "userId", t.getString("remitUserId"), "channel", t.getString("type"), "amount", net, "title", channel));
            return;
        }
        t.put("remitFlowId", newId());
        t.put("remitTime", now);
        MessageApi.send(t.getString("userId"), "system", "交易成功", channel + amount + "元已完成");
        if (!t.getString("remitUserId").equals(t.getString("userId")))
            MessageApi.send(t.getString("remitUserId"), "system", "收款到账", net + "元已到账尾号" + t.getString("remitCardNumber").replaceAll(".*(.{4})$", "$1") + "的银行卡");
        JSONObject u = find("users", "id", t.getString("userId"));
        double[] rates = {0.001, 0.0005};
        for (int i = 0; i < 2 && u != null; i++) {
            u = find("users", "id", u.getString("invitorId"));
            if (u != null) WalletApi.income(u.getString("id"), "online", r2(amount * rates[i]), channel + "分润", amount, i == 0);
        }
    }

    static double volume(JSONObject u, String month) {
        double v = 0;
        for (JSONObject t : where("trades", "userId", u.getString("id"))) {
            advance(t);
            if ("REMITTED".equals(t.getString("status")) && month(t.getLongValue("createTime")).equals(month)) v += t.getDoubleValue("amount");
        }
        return r2(v);
    }

    static JSONObject bean(JSONObject t) {
        return pick(t, "id", "userId", "type", "status", "consumeCardId", "consumeCardNumber", "consumeCardBank", "consumeCardType", "remitCardId",
                "remitCardNumber", "remitCardBank", "remitCardType", "amount", "commission", "remitFee", "consumeFlowId", "remitFlowId", "createTime",
                "remitTime", "updateTime");
    }
}
