// Stand-in for the app's YHB backend, messages and POS area: system and bonus messages from what happened to the user, POS brands and registration.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MessageApi {
    static void routes() {
        for (String kind : new String[]{"system", "bonus"})
            on("message/my/" + kind, "", q -> {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject m : where("messages", "userId", q.u.getString("id")))
                    if (m.getString("kind").equals(kind)) l.add(pick(m, "id", "title", "content", "time"));
                return list(WalletApi.newest(l));
            });
        on("pos/list", "", q -> list(a("posBrands")));
        on("pos/bound", "R", q -> {
            String sn = q.s("sn");
            if (sn.isEmpty()) throw fail(-1, "请输入机具编号");
            JSONObject brand = find("posBrands", "id", q.s("channelId"));
            if (brand == null) throw fail(-1, "请选择品牌");
            if (find("poses", "sn", sn) != null) throw fail(-10200, "该机具已经被登记");
            a("poses").add(obj("sn", sn, "channelId", brand.getString("id"), "userId", q.u.getString("id"), "time", System.currentTimeMillis()));
            send(q.u.getString("id"), "system", "机具登记成功", brand.getString("name") + "机具" + sn + "登记成功");
            return null;
        });
    }

    static void send(String uid, String kind, String title, String content) {
        a("messages").add(obj("id", newId(), "userId", uid, "kind", kind, "title", title, "content", content, "time", System.currentTimeMillis()));
    }
}
