// Stands in for android-networking's DownloadListener (com.amitshekhar.android:android-networking, not served).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
