// Stand-in for the app's YHB backend, bank card area: bind with SMS, list, default, delete, reserved phone, branches; and the card-number (BIN) table.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CardApi {
    static void routes() {
        on("card", "", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : where("cards", "userId", q.u.getString("id"))) l.add(bean(c));
            l.sort((x, y) -> y.getIntValue("isDefaultCard") - x.getIntValue("isDefaultCard"));
            return list(l);
        });
        on("card/{}/setDefault", "", q -> {
            JSONObject c = mine(q, "cards", q.v.get(0), "银行卡不存在");
            if (!"DEBIT".equals(c.getString("type"))) throw fail(-1, "仅储蓄卡可设为默认结算卡");
            for (JSONObject o : where("cards", "userId", q.u.getString("id"))) o.put("isDefaultCard", o == c ? 1 : 0);
            return bean(c);
        });
        on("card/{}/delete", "", q -> {
            JSONObject c = mine(q, "cards", q.v.get(0), "银行卡不存在");
            a("cards").remove(c);
            if (c.getIntValue("isDefaultCard") == 1)
                for (JSONObject o : where("cards", "userId", q.u.getString("id")))
                    if ("DEBIT".equals(o.getString("type"))) {
                        o.put("isDefaultCard", 1);
                        break;
                    }
            return null;
        });
        on("card/bind", "R", q -> {
            if (q.u.get("certificate") == null) throw fail(-1, "请先完成实名认证");
            String number = q.s("number"), type = q.s("type");
            JSONObject bin = bin(number);
            if (bin == null || !number.matches("\\d{15,19}")) throw fail(-1, "暂不支持该银行卡");
            if (!bin.getString("cardType").equals("DEBIT".equals(type) ? "DC" : "CREDIT".equals(type) ? "CC" : "")) throw fail(-1, "卡号与卡类型不符");
            JSONObject old = find("cards", "number", number);
            if (old != null) throw fail(-1, old.getString("userId").equals(q.u.getString("id")) ? "该银行卡已绑定" : "该银行卡已被其他用户绑定");
            phone(q.s("phoneNumber"));
            if (type.equals("CREDIT")) {
                String v = q.s("validation");
                if (!q.s("cvv2").matches("\\d{3}") || !v.matches("(0[1-9]|1[0-2])\\d\\d")) throw fail(-1, "信用卡信息有误");
                if (("20" + v.substring(2) + v.substring(0, 2)).compareTo(month(System.currentTimeMillis())) < 0) throw fail(-1, "信用卡已过期");
            } else if (q.s("province").isEmpty() || q.s("city").isEmpty()) throw fail(-1, "请选择开户行省市");
            JSONObject card = pick(q.p, "number", "phoneNumber", "type", "validation", "province", "city", "district", "subBankName", "positiveImg");
            card.put("userId", q.u.getString("id"));
            card.put("bankAbbr", bin.getString("bank"));
            card.put("bankName", bin.getString("name"));
            return await("bindCard", q.s("phoneNumber"), obj("userId", q.u.getString("id"), "card", card));
        });
        on("card/verify", "S", q -> {
            JSONObject card = confirm(q, "bindCard").getJSONObject("card");
            if (find("cards", "number", card.getString("number")) != null) throw fail(-1, "该银行卡已绑定");
            boolean first = true;
            for (JSONObject o : where("cards", "userId", q.u.getString("id"))) if ("DEBIT".equals(o.getString("type"))) first = false;
            card.put("id", newId());
            card.put("isDefaultCard", first && "DEBIT".equals(card.getString("type")) ? 1 : 0);
            card.put("unionBound", false);
            a("cards").add(card);
            MessageApi.send(q.u.getString("id"), "system", "银行卡绑定成功", card.getString("bankName") + "尾号" + tail(card) + "已绑定");
            return bean(card);
        });
        on("card/{}/subBanks/{}/{}", "", q -> {
            JSONObject bank = find("banks", "name", q.v.get(0));
            if (bank == null) throw fail(-1, "暂不支持该银行");
            List<JSONObject> l = new ArrayList<>();
            String city = q.v.get(2);
            List<Object> names = db.getJSONObject("branchAreas").getJSONArray(q.v.get(1) + "/" + city);
            if (names != null) for (Object n : names) l.add(obj("name", bank.getString("name") + city.replaceAll("市$", "") + n));
            return list(l);
        });
        on("card/changePhoneNumber/getCode", "S", q -> {
            JSONObject c = mine(q, "cards", q.s("id"), "银行卡不存在");
            phone(q.s("phoneNumber"));
            return await("cardPhone", q.s("phoneNumber"), obj("userId", q.u.getString("id"), "cardId", c.getString("id")));
        });
        on("card/changePhoneNumber/verify", "S", q -> {
            JSONObject d = confirm(q, "cardPhone");
            mine(q, "cards", d.getString("cardId"), "银行卡不存在").put("phoneNumber", d.getString("phone"));
            return null;
        });
    }

    static JSONObject bean(JSONObject c) {
        return pick(c, "id", "bankName", "number", "type", "phoneNumber", "isDefaultCard");
    }

    static String tail(JSONObject c) {
        String n = c.getString("number");
        return n.substring(n.length() - 4);
    }

    /** Bank of a card number by its longest known prefix: bank abbr, name, cardType DC/CC, union. */
    static JSONObject bin(String number) {
        JSONObject best = null;
        int len = 0;
        for (Object o : a("banks"))
            for (Object b : ((JSONObject) o).getJSONArray("bins")) {
                String[] pt = b.toString().split(":");
                if (number.startsWith(pt[0]) && pt[0].length() > len) {
                    len = pt[0].length();
                    best = obj("bank", ((JSONObject) o).getString("abbr"), "name", ((JSONObject) o).getString("name"), "cardType", pt[1],
                            "union", ((JSONObject) o).getBooleanValue("union"));
                }
            }
        return best;
    }
}
