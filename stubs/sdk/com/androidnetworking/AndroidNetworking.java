// Stands in for android-networking's AndroidNetworking (com.amitshekhar.android:android-networking, not served):
// the entry point that builds requests; OkHttp runs them.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient sClient;

    /**
     * Every later request goes through this client, so its interceptors apply to all of them.
     */
    public static void initialize(Context context, OkHttpClient client) {
        sClient = client;
    }

    public static OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url, null);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url, null);
    }

    /**
     * A GET whose reply body is written to file instead of being read as text.
     */
    public static ANRequest.Builder download(String url, File file) {
        return new ANRequest.Builder("GET", url, file);
    }
}
