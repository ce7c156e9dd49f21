// Stands in for android-networking's ANError (com.amitshekhar.android:android-networking, not served).
package com.androidnetworking.error;

import okhttp3.Response;

/**
 * A failed request. The error code is the HTTP status of a non-2xx reply, with its body, and 0 when
 * no usable reply came (no connection, or a body that is not the expected JSON).
 */
public class ANError extends Exception {
    private final int mErrorCode;
    private final String mErrorBody;
    private final String mErrorDetail;
    private final Response mResponse;

    public ANError(int errorCode, String errorBody, String errorDetail, Response response) {
        super(errorDetail);
        mErrorCode = errorCode;
        mErrorBody = errorBody;
        mErrorDetail = errorDetail;
        mResponse = response;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorBody() {
        return mErrorBody;
    }

    public String getErrorDetail() {
        return mErrorDetail;
    }

    /**
     * The HTTP reply, or null when none came.
     */
    public Response getResponse() {
        return mResponse;
    }
}
