package com.zalletec.ylm.util;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.zalletec.ylm.app.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The app's HTTP calls. Relative paths go to the YHB host (Config.HOST) with the YHB token in the
 * "token" header; post with a JSONObject goes to the cps host with the cps token; full URLs are used
 * as they are. Listeners are called on the main thread.
 */
public class NetworkUtil {

    /**
     * needToken is false only for calls made before login.
     */
    public static void get(String path, boolean needToken, JSONObjectRequestListener listener) {
        ANRequest.Builder builder = AndroidNetworking.get(Config.HOST + path);
        if (needToken) {
            builder.addHeaders("token", Config.TOKEN);
        }
        builder.build().getAsJSONObject(listener);
    }

    public static void get(String url, JSONObjectRequestListener listener) {
        AndroidNetworking.get(url).build().getAsJSONObject(listener);
    }

    public static void getAsString(String url, StringRequestListener listener) {
        AndroidNetworking.get(url).build().getAsString(listener);
    }

    /**
     * cps call: path starts with "/api/mobile/", and cps HOST already ends with "/".
     */
    public static void post(String path, JSONObject body, JSONObjectRequestListener listener) {
        AndroidNetworking.post(com.zalletec.ylm.cps.app.Config.HOST + (path.startsWith("/") ? path.substring(1) : path))
                .addHeaders("token", com.zalletec.ylm.cps.app.Config.TOKEN)
                .addJSONObjectBody(body)
                .build().getAsJSONObject(listener);
    }

    public static void post(String path, HashMap<String, String> params, JSONObjectRequestListener listener) {
        postForm(path, params, listener);
    }

    /**
     * Adds "timestamp" and "sign" to the params (which may be null; null values are left out): sign
     * is the upper-case MD5 of every other param as k=v, keys in ascending order, joined by "&",
     * followed by "&key=" and SIGN_KEY.
     */
    public static void postWithSignature(String path, HashMap<String, String> params, JSONObjectRequestListener listener) {
        TreeMap<String, String> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.values().removeIf(Objects::isNull);
        signed.remove("sign");
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            joined.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        joined.append("key=").append(Config.SIGN_KEY);
        signed.put("sign", EncryptUtils.encryptMD5ToString(joined.toString().getBytes(StandardCharsets.UTF_8)));
        postForm(path, signed, listener);
    }

    /**
     * Sends the params as one form field "data": their JSON, RSA-encrypted (PKCS#1, 1024 bits) with
     * Config.RSA_PUBLIC_KEY, in Base64.
     */
    public static void postWithRSA(String path, HashMap<String, String> params, JSONObjectRequestListener listener) {
        byte[] data = EncryptUtils.encryptRSA2Base64(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8),
                EncodeUtils.base64Decode(Config.RSA_PUBLIC_KEY), 1024, "RSA/ECB/PKCS1Padding");
        HashMap<String, String> form = new HashMap<>();
        form.put("data", new String(data, StandardCharsets.UTF_8));
        postForm(path, form, listener);
    }

    /**
     * needToken as in get.
     */
    public static void downloadFile(String url, File file, boolean needToken, DownloadListener listener) {
        ANRequest.Builder builder = AndroidNetworking.download(url, file);
        if (needToken) {
            builder.addHeaders("token", Config.TOKEN);
        }
        builder.build().startDownload(listener);
    }

    /**
     * YHB posts always carry the token, which is "" before login.
     */
    private static void postForm(String path, Map<String, String> params, JSONObjectRequestListener listener) {
        AndroidNetworking.post(Config.HOST + path)
                .addHeaders("token", Config.TOKEN)
                .addBodyParameter(params)
                .build().getAsJSONObject(listener);
    }
}
