// Stand-in for the app's YHB backend, wallet area: balances, income and withdrawal flows, withdrawals, reserve funds, and the income documents it serves.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.*;

class WalletApi {
    static final List<String> TYPES = List.of("TRADING", "ACTIVATE_BONUS", "CPS_BONUS");

    static void routes() {
        on("balance/summary", "", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (String t : TYPES) l.add(obj("type", t, "amount", balance(q.u.getString("id"), t)));
            return list(l);
        });
        on("balance/incomeFlows", "", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject i : where("incomes", "userId", q.u.getString("id")))
                l.add(obj("id", i.getString("id"), "type", type(i.getString("category")), "amount", i.getDoubleValue("amount"),
                        "description", obj("channelName", i.getString("title")), "additionalInfos", "", "time", i.getLongValue("time")));
            return list(newest(l));
        });
        on("balance/withdrawFlows", "", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : where("withdrawals", "userId", q.u.getString("id")))
                l.add(pick(w, "id", "amount", "fee", "cardNumber", "bankName", "status", "time").fluentPut("type", w.getString("type") + "_WITHDRAW"));
            return list(newest(l));
        });
        on("balance/withdraw", "R", q -> {
            String type = q.s("type").replace("_WITHDRAW", "");
            if (!TYPES.contains(type)) throw fail(-1, "提现类型错误");
            JSONObject c = debit(q);
            double amount;
            try {
                amount = r2(Double.parseDouble(q.s("amount")));
            } catch (Exception e) {
                throw fail(-1, "金额错误");
            }
            if (amount < 5) throw fail(-1, "最低提现金额5元");
            if (amount > balance(q.u.getString("id"), type)) throw fail(-1, "超过可提现金额");
            withdraw(q.u, c, type, amount);
            return null;
        });
        on("balance/reserve/{}/query", "S", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject r : where("reserves", "userId", q.u.getString("id")))
                if (r.getString("channel").equals(q.v.get(0)) && r.getDoubleValue("amount") > 0)
                    l.add(obj("amount", r.getDoubleValue("amount"), "description", obj("channelName", r.getString("title")), "additionalInfos", r.getString("id")));
            return list(l);
        });
        on("balance/reserve/{}/withdraw", "R", q -> {
            JSONObject r = mine(q, "reserves", q.v.get(0), "备付金不存在"), c = debit(q);
            double amount = r.getDoubleValue("amount");
            if (amount <= 20) throw fail(-1, "大于20元才能提现");
            withdraw(q.u, c, "RESERVE", amount);
            r.put("amount", 0.0);
            q.msg = "，" + amount + "元预计3个工作日内到账";
            return null;
        });
        on("income/summary", "", q -> val(base + "/static/income/" + q.u.getString("id") + "/summary.json"));
        on("income/{}/detail", "", q -> {
            if (!q.v.get(0).matches("\\d{6}")) throw fail(-1, "月份格式错误");
            return val(base + "/static/income/" + q.u.getString("id") + "/" + q.v.get(0) + ".json");
        });
        on("static/income/{}/{}", "x", q -> {
            JSONObject u = find("users", "id", q.v.get(0));
            String f = q.v.get(1);
            if (u == null || !f.matches("summary\\.json|\\d{6}\\.json")) return new Raw(404, "text/plain", new byte[0]);
            JSONObject doc = f.startsWith("summary") ? summary(u) : monthDoc(u, f.substring(0, 6));
            return new Raw(200, "application/json;charset=utf-8", doc.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static String type(String category) {
        return category.equals("online") ? "TRADING" : category.equals("cps") ? "CPS_BONUS" : "ACTIVATE_BONUS";
    }

    static double balance(String uid, String type) {
        double b = 0;
        for (JSONObject i : where("incomes", "userId", uid)) if (type(i.getString("category")).equals(type)) b += i.getDoubleValue("amount");
        for (JSONObject w : where("withdrawals", "userId", uid)) if (type.equals(w.getString("type"))) b -= w.getDoubleValue("amount");
        return r2(b);
    }

    /** Credits an income: category online|offline|cps|activate, volume = the business it came from. */
    static void income(String uid, String category, double amount, String title, double volume, boolean direct) {
        a("incomes").add(obj("id", newId(), "userId", uid, "category", category, "amount", amount, "title", title, "volume", volume, "direct", direct,
                "time", System.currentTimeMillis()));
        MessageApi.send(uid, "bonus", title, "您获得" + title + amount + "元");
    }

    static JSONObject debit(Req q) {
        JSONObject c = mine(q, "cards", q.s("cardId"), "提现卡不存在");
        if (!"DEBIT".equals(c.getString("type"))) throw fail(-1, "请选择储蓄卡提现");
        return c;
    }

    static void withdraw(JSONObject u, JSONObject card, String type, double amount) {
        a("withdrawals").add(obj("id", newId(), "userId", u.getString("id"), "type", type, "amount", amount, "fee", 2.0, "cardId", card.getString("id"),
                "cardNumber", card.getString("number"), "bankName", card.getString("bankName"), "status", "PROCESSING", "time", System.currentTimeMillis()));
        MessageApi.send(u.getString("id"), "system", "提现申请已提交", amount + "元提现至尾号" + CardApi.tail(card) + "，预计3个工作日内到账");
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("time")));
        return l;
    }

    /** {total, perYear[{title "2024年", perMonth[{title "03月", income}]}]}, newest first. */
    static JSONObject summary(JSONObject u) {
        TreeMap<String, Double> months = new TreeMap<>(Comparator.reverseOrder());
        double total = 0;
        for (JSONObject i : where("incomes", "userId", u.getString("id"))) {
            months.merge(month(i.getLongValue("time")), i.getDoubleValue("amount"), Double::sum);
            total += i.getDoubleValue("amount");
        }
        JSONArray years = new JSONArray();
        JSONObject year = null;
        for (Map.Entry<String, Double> e : months.entrySet()) {
            String y = e.getKey().substring(0, 4) + "年";
            if (year == null || !y.equals(year.getString("title"))) years.add(year = obj("title", y, "perMonth", new JSONArray()));
            year.getJSONArray("perMonth").add(obj("title", e.getKey().substring(4) + "月", "income", r2(e.getValue())));
        }
        return obj("total", r2(total), "perYear", years);
    }

    /** The month's IncomeMonthBean: sums per category, the business volumes behind them, invites, and one row per income. */
    static JSONObject monthDoc(JSONObject u, String m) {
        String[] cats = {"online", "offline", "cps", "activate"}, names = {"线上业务收益", "线下业务收益", "CPS返佣收益", "激活奖励"};
        double[] sum = new double[4], vol = new double[4];
        JSONArray items = new JSONArray();
        for (int k = 0; k < 4; k++) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : where("incomes", "userId", u.getString("id")))
                if (i.getString("category").equals(cats[k]) && month(i.getLongValue("time")).equals(m)) {
                    rows.add(i);
                    sum[k] += i.getDoubleValue("amount");
                    if (k < 2) vol[k * 2 + (i.getBooleanValue("direct") ? 0 : 1)] += i.getDoubleValue("volume");
                }
            items.add(obj("fontSizeInt", 2, "leftText", names[k], "middleText", "", "rightText", String.format("%.2f", sum[k]),
                    "needBottomPadding", false, "needBottomMargin", rows.isEmpty()));
            for (JSONObject i : rows) {
                boolean last = i == rows.get(rows.size() - 1);
                items.add(obj("fontSizeInt", 4, "leftText", i.getString("title"), "middleText", day(i.getLongValue("time")),
                        "rightText", String.format("%.2f", i.getDoubleValue("amount")), "needBottomPadding", last, "needBottomMargin", last));
            }
        }
        int invite = 0, prime = 0, fans = 0;
        for (JSONObject f : where("users", "invitorId", u.getString("id"))) {
            fans++;
            if (month(f.getLongValue("registerTime")).equals(m)) {
                invite++;
                if ("PRIME".equals(f.getString("vipType"))) prime++;
            }
        }
        int active = UserApi.active(u);
        return obj("onlineIncome", r2(sum[0]), "offlineIncome", r2(sum[1]), "cpsIncome", r2(sum[2]), "activateIncome", r2(sum[3]),
                "inviteCount", invite, "invitePrimeCount", prime, "onlineDirectlyAmount", r2(vol[0]), "onlineIndirectlyAmount", r2(vol[1]),
                "offlineDirectlyAmount", r2(vol[2]), "offlineIndirectlyAmount", r2(vol[3]), "cpsActivelyFollowerCount", active,
                "cpsInactivelyFollowerCount", fans - active, "items", items);
    }
}
