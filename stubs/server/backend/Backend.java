// Stand-in for the app's YHB and cps backends: one local HTTP server (routing, envelopes, sessions, signature, RSA, SMS gateway, state, seed).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;

public class Backend {
    static final long DAY = 86400000L;
    static final Random RND = new SecureRandom();
    static String base, hostPort;
    static JSONObject db;
    static PrivateKey rsaKey;
    static long seq = 90000;
    static final Map<String, String> sessions = new HashMap<>();
    static final Map<String, JSONObject> pending = new HashMap<>();
    static final Map<String, JSONObject> codes = new HashMap<>();
    static final Map<String, String> lastCodes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final List<Route> routes = new ArrayList<>();

    interface H { Object go(Req q) throws Exception; }

    record Route(String[] seg, String flags, H h) {}

    record Raw(int status, String type, byte[] body) {}

    static final class Fail extends RuntimeException {
        final int code, http;
        final JSONObject data;

        Fail(int code, String msg, JSONObject data, int http) {
            super(msg);
            this.code = code;
            this.data = data;
            this.http = http;
        }
    }

    static final class Req {
        HttpExchange x;
        JSONObject p = new JSONObject();
        List<String> v = new ArrayList<>();
        JSONObject u;
        String msg = "ok";

        String s(String k) {
            String s = p.getString(k);
            return s == null ? "" : s.trim();
        }
    }

    public static synchronized String start() {
        if (base != null) return base;
        return start(0);
    }

    static String start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            // a host name, not the IP: the OSS SDK sends a broken request target to an IP host
            hostPort = "localhost:" + server.getAddress().getPort();
            base = "http://" + hostPort;
            load();
            // the dispatcher thread takes the daemon flag of the thread that starts it
            Thread t = new Thread(server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return base;
        } catch (Exception e) {
            base = null;
            throw new IllegalStateException(e);
        }
    }

    public static synchronized String lastSms(String phone) {
        return lastCodes.get(phone);
    }

    /** A user's balance: TRADING, ACTIVATE_BONUS or CPS_BONUS. */
    public static synchronized double balance(String userId, String type) {
        return WalletApi.balance(userId, type);
    }

    /** A user's real-name certificate as the app sent it (JSON), or null. */
    public static synchronized String certificate(String phone) {
        JSONObject u = find("users", "mobile", phone);
        return u == null || u.get("certificate") == null ? null : u.getJSONObject("certificate").toJSONString();
    }

    /** A collection of the state, e.g. "bridges", "qrs", "trades": tests read it and age or add records. */
    public static synchronized JSONArray table(String name) {
        return a(name);
    }

    public static void main(String[] args) throws Exception {
        synchronized (Backend.class) {
            System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        }
        Thread.currentThread().join();
    }

    static void load() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            db = JSON.parseObject(text.replace("$BASE", base), Feature.OrderedField);
        }
        long now = System.currentTimeMillis();
        for (Object o : db.values())
            if (o instanceof JSONArray)
                for (Object e : (JSONArray) o)
                    if (e instanceof JSONObject && ((JSONObject) e).containsKey("daysAgo")) {
                        JSONObject r = (JSONObject) e;
                        r.put(r.containsKey("mobile") ? "registerTime" : "time", now - r.getLongValue("daysAgo") * DAY);
                        r.remove("daysAgo");
                    }
        rsaKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(db.getString("rsaPrivateKey"))));
        routes.clear();
        UserApi.routes();
        CardApi.routes();
        QuickPayApi.routes();
        WalletApi.routes();
        ShopApi.routes();
        MessageApi.routes();
        CpsApi.routes();
        StaticApi.routes();
    }

    /** flags: o open (no token), S signed form, R RSA form, c cps envelope, x raw outside resource. */
    static void on(String pattern, String flags, H h) {
        routes.add(new Route(pattern.split("/"), flags, h));
    }

    static void serve(HttpExchange x) {
        try (x) {
            String[] raw = x.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "").split("/", -1);
            List<String> segs = new ArrayList<>();
            for (String s : raw) segs.add(decode(s, false));
            byte[] body = x.getRequestBody().readAllBytes();
            if ("PUT".equals(x.getRequestMethod())) {
                write(x, StaticApi.put(x, segs, body));
                return;
            }
            for (Route r : routes) {
                Req q = new Req();
                if (!match(r.seg, segs, q.v)) continue;
                q.x = x;
                Object out;
                boolean cps = r.flags.contains("c"), wrap = !r.flags.contains("x");
                try {
                    synchronized (Backend.class) {
                        params(q, x.getRequestURI().getRawQuery(), body, r.flags);
                        if (!r.flags.contains("o") && !r.flags.contains("x")) auth(q, cps);
                        out = r.h.go(q);
                    }
                } catch (Fail f) {
                    if (f.http != 200) {
                        write(x, new Raw(f.http, "application/json;charset=utf-8", err(cps, f.code, f.getMessage()).toJSONString().getBytes(StandardCharsets.UTF_8)));
                        return;
                    }
                    JSONObject e = err(cps, f.code, f.getMessage());
                    if (f.data != null) e.put("data", f.data);
                    out = e;
                    wrap = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    write(x, new Raw(500, "application/json;charset=utf-8", err(cps, 500, "服务器错误").toJSONString().getBytes(StandardCharsets.UTF_8)));
                    return;
                }
                if (wrap) {
                    JSONObject e = new JSONObject();
                    e.put(cps ? "status" : "code", cps ? 1 : 0);
                    e.put("message", q.msg);
                    e.put("data", out == null ? new JSONObject() : out);
                    out = e;
                }
                write(x, out instanceof Raw ? (Raw) out : new Raw(200, "application/json;charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            write(x, StaticApi.get(segs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean match(String[] pat, List<String> segs, List<String> vars) {
        for (int i = 0; i < pat.length; i++) {
            if (pat[i].equals("**")) {
                vars.add(String.join("/", segs.subList(i, segs.size())));
                return true;
            }
            if (i >= segs.size()) return false;
            if (pat[i].equals("{}")) vars.add(segs.get(i));
            else if (!pat[i].equals(segs.get(i))) return false;
        }
        return pat.length == segs.size();
    }

    static void params(Req q, String query, byte[] body, String flags) throws Exception {
        form(q.p, query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) q.p.putAll(JSON.parseObject(text, Feature.OrderedField));
        else form(q.p, text);
        if (q.p.containsKey("sign")) {
            TreeMap<String, String> sorted = new TreeMap<>();
            for (String k : q.p.keySet()) if (!k.equals("sign")) sorted.put(k, q.p.getString(k));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet())
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            if (!md5((sb + "&key=" + db.getString("signKey")).getBytes(StandardCharsets.UTF_8)).equals(q.s("sign"))) throw fail(-1000, "签名错误");
        } else if (flags.contains("S")) throw fail(-1000, "签名错误");
        if (q.p.containsKey("data") && !flags.contains("c")) {
            byte[] enc = Base64.getMimeDecoder().decode(q.s("data"));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (int i = 0; i < enc.length; i += 128) {
                    c.init(Cipher.DECRYPT_MODE, rsaKey);
                    out.write(c.doFinal(enc, i, Math.min(128, enc.length - i)));
                }
            } catch (Exception e) {
                throw fail(-1001, "数据解密失败");
            }
            q.p = JSON.parseObject(out.toString(StandardCharsets.UTF_8));
        } else if (flags.contains("R")) throw fail(-1001, "数据解密失败");
    }

    static void form(JSONObject p, String text) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(decode(kv.substring(0, i), true), decode(kv.substring(i + 1), true));
        }
    }

    static String decode(String s, boolean plus) {
        return URLDecoder.decode(plus ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static void auth(Req q, boolean cps) {
        String token = q.x.getRequestHeaders().getFirst("token");
        String id = token == null ? null : sessions.get(token);
        JSONObject u = id == null ? null : find("users", "id", id);
        if (u == null) throw fail(401, "请先登录");
        if (!token.equals(u.getString(cps ? "cpsToken" : "token"))) throw fail(-301, "您的账号已在其他设备登录");
        q.u = u;
    }

    static void write(HttpExchange x, Raw r) throws Exception {
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        x.getResponseBody().write(r.body);
    }

    static JSONObject err(boolean cps, int code, String msg) {
        JSONObject e = new JSONObject();
        e.put(cps ? "status" : "code", code);
        e.put("message", msg);
        return e;
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg, null, 200);
    }

    static JSONObject login(JSONObject u) {
        u.put("token", newToken(u));
        u.put("cpsToken", newToken(u));
        return obj("token", u.getString("token"), "cpsToken", u.getString("cpsToken"), "user", UserApi.bean(u));
    }

    static String newToken(JSONObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, u.getString("id"));
        return t;
    }

    /** Sends a 6-digit code, kept per phone and purpose for 5 minutes. */
    static void sendSms(String phone, String purpose) {
        // The code is never delivered to the phone: it is printed to standard output and kept for
        // lastSms, where an SMS gateway would text it to the number.
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone + "|" + purpose, obj("code", code, "time", System.currentTimeMillis()));
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    static void checkSms(String phone, String purpose, String code) {
        JSONObject c = codes.get(phone + "|" + purpose);
        if (c == null) throw fail(-1, "请先获取验证码");
        if (System.currentTimeMillis() - c.getLongValue("time") > 300000) throw fail(-1002, "验证码已过期");
        if (!c.getString("code").equals(code)) throw fail(-1003, "验证码错误");
        codes.remove(phone + "|" + purpose);
    }

    /** Starts a two-step action: keeps its data under a new token and sends the code. */
    static JSONObject await(String purpose, String phone, JSONObject data) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.put("purpose", purpose);
        data.put("phone", phone);
        pending.put(token, data);
        sendSms(phone, purpose);
        return obj("token", token);
    }

    /** Finishes a two-step action: the token's data once its code is right. */
    static JSONObject confirm(Req q, String purpose) {
        JSONObject d = pending.get(q.s("token"));
        if (d == null || !purpose.equals(d.getString("purpose")) || (q.u != null && !q.u.getString("id").equals(d.getString("userId"))))
            throw fail(-1, "请先获取验证码");
        checkSms(d.getString("phone"), purpose, q.s("verifyCode"));
        pending.remove(q.s("token"));
        return d;
    }

    static JSONArray a(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    static JSONObject find(String coll, String k, Object v) {
        for (Object o : a(coll)) if (Objects.equals(((JSONObject) o).get(k), v)) return (JSONObject) o;
        return null;
    }

    static List<JSONObject> where(String coll, String k, Object v) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a(coll)) if (Objects.equals(((JSONObject) o).get(k), v)) l.add((JSONObject) o);
        return l;
    }

    /** The record of coll with that id, owned by the user, else the refusal. */
    static JSONObject mine(Req q, String coll, String id, String missing) {
        JSONObject o = find(coll, "id", id);
        if (o == null || !q.u.getString("id").equals(o.getString("userId"))) throw fail(-1, missing);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    static JSONObject list(Collection<?> l) {
        return obj("fuckingList", l);
    }

    static JSONObject val(Object v) {
        return obj("fuckingValue", v);
    }

    static String newId() {
        return String.valueOf(++seq);
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    static double money(String s, double min, double max) {
        double m;
        try {
            m = Double.parseDouble(s);
        } catch (Exception e) {
            throw fail(-1, "金额错误");
        }
        if (m < min) throw fail(-1, "单笔金额最低为" + (int) min + "元");
        if (m > max) throw fail(-1, "单笔金额最高为" + (int) max + "元");
        return r2(m);
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static void phone(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw fail(-1, "请输入正确的手机号");
    }

    static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String month(long t) {
        return DateTimeFormatter.ofPattern("yyyyMM").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()));
    }

    static String day(long t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()));
    }
}
