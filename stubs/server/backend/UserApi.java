// Stand-in for the app's YHB backend, user area: login, registration, password reset, phone change, real-name certificate, profile, fans.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class UserApi {
    static void routes() {
        on("user/login", "oR", q -> {
            JSONObject u = find("users", "mobile", q.s("mobile"));
            if (u == null) throw fail(-1, "该手机号未注册");
            if (!u.getString("pwd").equals(q.s("pwd"))) throw fail(-1, "密码错误");
            return login(u);
        });
        on("user/verifyCode", "oS", q -> {
            phone(q.s("mobile"));
            if (find("users", "mobile", q.s("mobile")) != null) throw fail(-1, "该手机号已注册");
            sendSms(q.s("mobile"), "register");
            return null;
        });
        on("user/invite/{}/check", "o", q -> {
            JSONObject u = find("users", "inviteCode", q.v.get(0));
            if (u == null) throw new Fail(404, "您输入的邀请码不存在", null, 404);
            return obj("id", u.getString("id"), "name", name(u));
        });
        on("user/register", "oR", q -> {
            String m = q.s("mobile");
            phone(m);
            if (find("users", "mobile", m) != null) throw fail(-1, "该手机号已注册");
            if (q.s("pwd").length() < 6) throw fail(-1, "密码长度需要大于六位");
            JSONObject inviter = find("users", "inviteCode", q.s("inviteCode"));
            if (inviter == null) throw fail(-1, "您输入的邀请码不存在");
            checkSms(m, "register", q.s("verifyCode"));
            String id = newId();
            JSONObject u = obj("id", id, "mobile", m, "pwd", q.s("pwd"), "nickname", "用户" + m.substring(7), "gender", "", "avatar", "",
                    "inviteCode", "8" + id, "invitorId", inviter.getString("id"), "vipType", "ORDINARY", "cpsRelationId", "",
                    "registerTime", System.currentTimeMillis());
            a("users").add(u);
            MessageApi.send(id, "system", "注册成功", "欢迎加入，完成实名认证后即可使用全部功能");
            MessageApi.send(inviter.getString("id"), "bonus", "新粉丝加入", "用户" + mask(m) + "通过您的邀请码注册成功");
            return login(u);
        });
        on("user/resetPassword", "oS", q -> {
            JSONObject u = find("users", "mobile", q.s("mobile"));
            if (u == null) throw fail(-1, "该手机号未注册");
            return await("reset", u.getString("mobile"), obj("userId", u.getString("id")));
        });
        on("user/verifyResetPassword", "oR", q -> {
            if (q.s("newPassword").length() < 6) throw fail(-1, "密码长度需要大于六位");
            JSONObject d = confirm(q, "reset");
            find("users", "id", d.getString("userId")).put("pwd", q.s("newPassword"));
            MessageApi.send(d.getString("userId"), "system", "密码已重置", "您的登录密码已通过短信验证重置");
            return null;
        });
        on("user/{}/info", "", q -> {
            JSONObject u = find("users", "id", q.v.get(0));
            if (u == null) throw fail(-1, "用户不存在");
            return bean(u);
        });
        on("user/modify", "", q -> {
            boolean any = false;
            for (String k : new String[]{"avatar", "nickname", "gender"})
                if (q.p.containsKey(k)) {
                    q.u.put(k, k.equals("avatar") ? StaticApi.self(q.s(k)) : q.s(k));
                    any = true;
                }
            if (!any) throw fail(-1, "参数错误");
            return bean(q.u);
        });
        on("user/certificate", "R", q -> {
            if (q.u.get("certificate") != null) throw fail(-10004, "您已完成实名认证，请勿重复认证");
            String idCode = q.s("idCode").toUpperCase();
            if (q.s("name").isEmpty() || !idCode.matches("\\d{17}[\\dX]")) throw fail(-1, "身份信息不完整");
            for (Object o : a("users")) {
                JSONObject c = ((JSONObject) o).getJSONObject("certificate");
                if (c != null && idCode.equals(c.getString("idCode"))) throw fail(-10005, "该身份已被使用，请勿重复认证");
            }
            String[] valid = q.s("validation").split("-");
            if (valid.length == 2 && valid[1].matches("\\d{8}") && valid[1].compareTo(day(System.currentTimeMillis()).replace("-", "")) < 0)
                throw fail(-1, "身份证已过期");
            JSONObject c = pick(q.p, "name", "address", "validation", "idAvatarUrl", "idEmblemUrl", "photoUrl");
            c.put("idCode", idCode);
            q.u.put("certificate", c);
            MessageApi.send(q.u.getString("id"), "system", "实名认证成功", "您已通过实名认证，可以绑定银行卡了");
            return null;
        });
        on("user/changeNumber", "R", q -> {
            phone(q.s("mobile"));
            if (find("users", "mobile", q.s("mobile")) != null) throw fail(-1, "该手机号已注册");
            return await("changeNumber", q.s("mobile"), obj("userId", q.u.getString("id")));
        });
        on("user/verifyChangeNumber", "S", q -> {
            JSONObject d = confirm(q, "changeNumber");
            if (find("users", "mobile", d.getString("phone")) != null) throw fail(-1, "该手机号已注册");
            q.u.put("mobile", d.getString("phone"));
            return null;
        });
        String[] ranks = {"dailyInvitingRank", "followerTodayIncrease", "monthlyInvitingRank", "followerThisMonthIncrease", "totalInvitingRank", "followerCount"};
        for (int i = 0; i < ranks.length; i += 2) {
            String key = ranks[i + 1];
            on("user/followers/" + ranks[i], "S", q -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject f : where("users", "invitorId", q.u.getString("id"))) l.add(bean(f));
                l.sort(Comparator.comparingInt((JSONObject b) -> -b.getIntValue(key)));
                return list(l);
            });
        }
        on("user/followers/actively", "S", q -> val(active(q.u)));
    }

    static String name(JSONObject u) {
        JSONObject c = u.getJSONObject("certificate");
        return c == null ? u.getString("nickname") : c.getString("name");
    }

    static int active(JSONObject u) {
        int n = 0;
        for (JSONObject f : where("users", "invitorId", u.getString("id"))) if (!f.getString("cpsRelationId").isEmpty()) n++;
        return n;
    }

    /** This month's own and team amounts: online (remitted trades), offline (POS volume). */
    static double[] amounts(JSONObject u) {
        String m = month(System.currentTimeMillis());
        double selfOn = QuickPayApi.volume(u, m), selfOff = u.getDoubleValue("offlineAmount"), on = selfOn, off = selfOff;
        for (JSONObject f : where("users", "invitorId", u.getString("id"))) {
            double[] t = amounts(f);
            on += t[2];
            off += t[3];
        }
        return new double[]{selfOn, selfOff, r2(on), r2(off)};
    }

    static int level(double v, String table) {
        int level = 0;
        for (Object o : db.getJSONObject("vipConfig").getJSONArray(table))
            if (v >= ((JSONObject) o).getLongValue("min")) level = ((JSONObject) o).getIntValue("level");
        return level;
    }

    static int[] levels(JSONObject u) {
        double[] t = amounts(u);
        return new int[]{level(t[2], "vipBoundaries"), level(t[3], "vipBoundaries"), level(active(u), "cpsVipBoundaries")};
    }

    /** BaseUserBean of the user, built from the state. */
    static JSONObject bean(JSONObject u) {
        long now = System.currentTimeMillis();
        String m = month(now), d = day(now);
        JSONObject c = u.getJSONObject("certificate");
        JSONObject user = pick(u, "id", "avatar", "nickname", "gender", "mobile", "inviteCode", "vipType", "vipSubType", "registerTime");
        user.put("certificated", c == null ? 0 : 1);
        user.put("certificate", obj("name", c == null ? "" : c.getString("name")));
        List<JSONObject> fans = where("users", "invitorId", u.getString("id"));
        int today = 0, thisMonth = 0, newVip = 0;
        int[] v5 = new int[3];
        for (JSONObject f : fans) {
            long t = f.getLongValue("registerTime");
            if (day(t).equals(d)) today++;
            if (month(t).equals(m)) thisMonth++;
            for (JSONObject o : where("orders", "userId", f.getString("id")))
                if (o.containsKey("payTime") && month(o.getLongValue("payTime")).equals(m)) {
                    newVip++;
                    break;
                }
            int[] l = levels(f);
            for (int i = 0; i < 3; i++) if (l[i] >= 5) v5[i]++;
        }
        double[] t = amounts(u);
        int[] l = levels(u);
        JSONObject invitor = find("users", "id", u.getString("invitorId"));
        long expire = u.getLongValue("vipExpire");
        double todayIncome = 0, monthIncome = 0;
        for (JSONObject i : where("incomes", "userId", u.getString("id"))) {
            if (day(i.getLongValue("time")).equals(d)) todayIncome += i.getDoubleValue("amount");
            if (month(i.getLongValue("time")).equals(m)) monthIncome += i.getDoubleValue("amount");
        }
        return obj("user", user, "cpsRelationId", u.getString("cpsRelationId"), "invitorName", invitor == null ? "" : name(invitor),
                "vipRemainTime", expire > now ? ((expire - now) / DAY + 1) + "天" : "",
                "vipOnline", l[0], "vipOffline", l[1], "vipCps", l[2], "vip5CountOnline", v5[0], "vip5CountOffline", v5[1], "vip5CountCps", v5[2],
                "income", obj("backOffIncome", r2(todayIncome), "monthlyIncome", r2(monthIncome), "newVipCount", newVip),
                "activeCountCps", active(u), "followerCount", fans.size(), "followerTodayIncrease", today, "followerThisMonthIncrease", thisMonth,
                "selfOnlineAmount", t[0], "selfOfflineAmount", t[1], "groupOnlineAmount", t[2], "groupOfflineAmount", t[3]);
    }
}
