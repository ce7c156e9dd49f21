// Stands in for android-networking's ANResponse (com.amitshekhar.android:android-networking, not served).
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

/**
 * The outcome of a synchronous request: a result or an error, never both.
 */
public class ANResponse<T> {
    private final T mResult;
    private final ANError mError;

    public ANResponse(T result, ANError error) {
        mResult = result;
        mError = error;
    }

    public boolean isSuccess() {
        return mError == null;
    }

    public T getResult() {
        return mResult;
    }

    public ANError getError() {
        return mError;
    }
}
