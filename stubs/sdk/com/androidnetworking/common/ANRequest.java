// Stands in for android-networking's ANRequest and its builders (com.amitshekhar.android:android-networking, not
// served): one HTTP request that OkHttp runs, on the calling thread or on a worker thread whose result reaches the
// listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ANRequest");
        thread.setDaemon(true);
        return thread;
    });
    private final Builder mBuilder;

    private ANRequest(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Runs the request on the calling thread. The result is the reply body, or for a download the
     * path of the file it was written to.
     */
    public ANResponse<String> executeForString() {
        Response response = null;
        try {
            Request request = new Request.Builder().url(mBuilder.mUrl).headers(mBuilder.mHeaders.build())
                    .method(mBuilder.mMethod, mBuilder.mBody).build();
            response = AndroidNetworking.getClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                // A non-2xx reply becomes an error whose detail is "HTTP" and the status, where
                // the library uses responseFromServerError; the status and body are kept in both.
                return new ANResponse<>(null, new ANError(response.code(), response.body().string(),
                        "HTTP " + response.code(), response));
            }
            if (mBuilder.mFile == null) {
                return new ANResponse<>(response.body().string(), null);
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(mBuilder.mFile))) {
                sink.writeAll(response.body().source());
            }
            return new ANResponse<>(mBuilder.mFile.getPath(), null);
        } catch (Exception e) {
            // Any exception gives code 0 with the exception's text as detail, where the library
            // reports connectionError.
            return new ANResponse<>(null, new ANError(0, null, e.toString(), null));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * A reply that is not a JSON object counts as an error with code 0.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        WORKERS.execute(() -> {
            ANResponse<String> response = executeForString();
            JSONObject json = null;
            ANError error = response.getError();
            if (error == null) {
                try {
                    json = new JSONObject(response.getResult());
                } catch (JSONException e) {
                    error = new ANError(0, response.getResult(), "parseError", null);
                }
            }
            final JSONObject result = json;
            final ANError failure = error;
            onMainThread(() -> {
                if (failure == null) {
                    listener.onResponse(result);
                } else {
                    listener.onError(failure);
                }
            });
        });
    }

    public void getAsString(final StringRequestListener listener) {
        WORKERS.execute(() -> {
            ANResponse<String> response = executeForString();
            onMainThread(() -> {
                if (response.isSuccess()) {
                    listener.onResponse(response.getResult());
                } else {
                    listener.onError(response.getError());
                }
            });
        });
    }

    public void startDownload(final DownloadListener listener) {
        WORKERS.execute(() -> {
            ANResponse<String> response = executeForString();
            onMainThread(() -> {
                if (response.isSuccess()) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(response.getError());
                }
            });
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final String mMethod;
        private final String mUrl;
        private final File mFile;
        private final Headers.Builder mHeaders = new Headers.Builder();
        private RequestBody mBody;

        public Builder(String method, String url, File file) {
            mMethod = method;
            mUrl = url;
            mFile = file;
        }

        public Builder addHeaders(String name, String value) {
            mHeaders.add(name, value);
            return this;
        }

        /**
         * Sends the parameters as an application/x-www-form-urlencoded body.
         */
        public Builder addBodyParameter(Map<String, String> params) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            // Each call replaces the body, where the library adds the parameters to those given
            // before; a later addJSONObjectBody also replaces it.
            mBody = form.build();
            return this;
        }

        public Builder addJSONObjectBody(JSONObject json) {
            mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
