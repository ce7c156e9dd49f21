// Stand-in for the outside resources the app reads: bank name table and icons, Alipay card-number lookup, config.json, static pages, pictures, Aliyun OSS uploads.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.imageio.ImageIO;

class StaticApi {
    static void routes() {
        on("bankAbbrs.json", "x", q -> {
            JSONObject o = new JSONObject(true);
            for (Object b : a("banks")) o.put(((JSONObject) b).getString("abbr"), ((JSONObject) b).getString("name"));
            return o;
        });
        on("bankIcon/{}", "x", q -> {
            String abbr = q.v.get(0).replaceFirst("\\.jpeg$", "");
            if (find("banks", "abbr", abbr) == null) return new Raw(404, "text/plain", new byte[0]);
            return new Raw(200, "image/jpeg", image(new String[]{abbr}, "jpeg", 64, 64));
        });
        on("validateAndCacheCardInfo.json", "x", q -> {
            String no = q.s("cardNo");
            JSONObject b = CardApi.bin(no);
            if (b == null || !no.matches("\\d{15,19}"))
                return obj("validated", false, "key", no, "stat", "ok", "messages", List.of(obj("errorCodes", "CARD_BIN_NOT_MATCH", "name", "cardNo")));
            return obj("cardType", b.getString("cardType"), "bank", b.getString("bank"), "key", no, "messages", List.of(), "validated", true, "stat", "ok");
        });
        on("static/client/config/config.json", "x", q -> db.getJSONObject("vipConfig"));
        on("static/client/html/**", "x", q -> page(q));
        on("pic/{}", "x", q -> new Raw(200, "image/png", image(new String[]{q.v.get(0).replaceFirst("\\.png$", "")}, "png", 300, 300)));
    }

    static Raw page(Req q) {
        String name = q.v.get(0).replaceFirst("\\.html$", ""), title = name, body;
        JSONObject o;
        if (name.equals("share/index") && (o = find("users", "inviteCode", q.s("aff"))) != null) {
            title = "邀请注册";
            body = UserApi.name(o) + "邀请您加入，注册时填写邀请码：" + q.s("aff");
        } else if (name.equals("收付款_银行支持列表")) {
            StringBuilder sb = new StringBuilder();
            for (Object b : a("banks"))
                sb.append("<p>").append(((JSONObject) b).getString("name")).append(((JSONObject) b).getBooleanValue("union") ? "：快收、闪付" : "：快收").append("</p>");
            body = sb.toString();
        } else if (name.equals("收付款_限额说明")) {
            body = "<p>快收刷卡：单笔10-50000元，费率0.6%，每笔到账费2元</p><p>闪付扫码：单笔10-1000元，费率0.38%</p><p>奖金提现：最低5元，到账费2元；备付金大于20元可提现</p>";
        } else if (name.equals("coupon") && (o = CpsApi.good(q.s("itemId"))) != null) {
            title = o.getString("title");
            body = "<p>" + o.getString("shopTitle") + "</p><p>￥" + o.getString("zkFinalPrice") + "，券" + o.getString("couponAmount") + "元</p>";
        } else if (name.equals("feed") && ((o = find("feeds", "id", q.s("id"))) != null || (o = find("feeds2", "id", q.s("id"))) != null)) {
            title = o.getString("title");
            body = "<p>" + o.getString("content") + "</p>";
        } else if (name.startsWith("vip/") && ((o = vip("vipList", name.substring(4))) != null || (o = vip("primeVipList", name.substring(4))) != null)) {
            title = o.getString("name");
            body = "<p>" + o.getString("desc") + "</p><p>￥" + o.getString("price") + "</p>";
        } else if (name.startsWith("pos/") && (o = find("posBrands", "id", name.substring(4))) != null) {
            title = o.getString("name");
            body = "<p>下载" + o.getString("name") + "刷卡APP，登记机具后即可收款</p>";
        } else if ((body = db.getJSONObject("pages").getString(name)) == null) return new Raw(404, "text/plain", new byte[0]);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject vip(String list, String id) {
        for (Object o : db.getJSONObject("vip").getJSONArray(list)) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    /** OSS PutObject (path style /ylm/key or virtual-host /key): keeps the bytes under the key. */
    static Raw put(HttpExchange x, List<String> segs, byte[] body) throws Exception {
        String key = key(segs);
        synchronized (Backend.class) {
            files.put(key, body);
        }
        x.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        x.getResponseHeaders().set("x-oss-request-id", newId());
        return new Raw(200, "text/plain", new byte[0]);
    }

    /** Anything else: an uploaded object or poster by its key, else 404. */
    static Raw get(List<String> segs) {
        byte[] b;
        synchronized (Backend.class) {
            b = files.get(key(segs));
        }
        if (b == null) return new Raw(404, "text/plain", new byte[0]);
        // In this stub the response type depends only on the key: a key ending in .png is served
        // as image/png and anything else as application/octet-stream. The stub does not keep the
        // Content-Type sent with the upload, unlike OSS, which returns the type stored with the
        // object.
        return new Raw(200, key(segs).endsWith(".png") ? "image/png" : "application/octet-stream", b);
    }

    static String key(List<String> segs) {
        String k = String.join("/", segs);
        return k.startsWith("ylm/") ? k.substring(4) : k;
    }

    /** An absolute URL the app built on an outside host, moved onto this server. */
    static String self(String url) {
        try {
            URI u = URI.create(url);
            return u.getHost() == null ? url : base + u.getRawPath();
        } catch (Exception e) {
            return url;
        }
    }

    /** A picture with the lines of text on a colour taken from the first line. */
    static byte[] image(String[] lines, String fmt, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((lines[0].hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, w / 24)));
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 8, (i + 1) * (w / 16 + 8));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, fmt, out);
        return out.toByteArray();
    }
}
