/*
 * Turns the networking library's JSON callbacks into three abstract ones. A body is read in one of
 * two envelopes: with a "code" field success is 0, and with a "status" field success is 1. Success
 * goes to onResponse, anything else to onError, and status -301 posts a login event instead.
 * Transport failures also go to onError, and every path ends with exactly one onFinish call.
 */
package com.zalletec.ylm.util;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.LogUtils;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.eventBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class MyJSONObjectRequestListener implements JSONObjectRequestListener {

    @Override
    public void onResponse(JSONObject response) {
        // -1 stands for no recognised status field and keeps data.message from being consulted
        // below.
        int status = -1;
        String errorMsg = null;
        boolean isYHB = false;
        if (response.has("code")) {
            status = response.optInt("code", -1);
            isYHB = true;
        }
        // When both fields exist, "status" wins: {"code":0,"status":0} is read as status 0 in the
        // status envelope, which needs 1, so it fails.
        if (response.has("status")) {
            status = response.optInt("status", -1);
            isYHB = false;
        }

        errorMsg = response.optString("message", "empty message");
        if ((isYHB && status == 0) || (!isYHB && status == 1)) {
            // Subclasses always receive a non-null data object on success.
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            onResponse(status, errorMsg, data, response);
        } // -301 表示被踢下线，发出登录事件
        else {
            // -301 in either envelope skips onError entirely.
            if (status == -301) {
                Logger.d("-301, 被踢下线," + response);
                EventBus.getDefault().post(new MessageEvent.LoginEvent(MessageEvent.TokenTaken));
                onFinish();
                return;
            }
            // A message inside data overrides the top-level one.
            if (status != -1) {
                JSONObject nestObj = response.optJSONObject("data");
                if (nestObj != null) {
                    errorMsg = response.optJSONObject("data").optString("message", errorMsg);
                }
            }
            onError(status, errorMsg, response, null);
            LogUtils.d("onResponse OnError:", "Code: ", status, "Body: ", errorMsg, "Detail: ", response.toString());
        }
        onFinish();
    }

    @Override
    public void onError(ANError anError) {

        // Both branches pass the library's code through as errorCode, so a failure with no server
        // reply arrives as 0. Only the message prefix tells the two apart.
        if (anError.getErrorCode() != 0) {
            // received error from server
            // error.getErrorCode() - the error code from server
            // error.getErrorBody() - the error body from server
            // error.getErrorDetail() - just an error detail

            LogUtils.d("network OnError:",
                    "Code: ", anError.getErrorCode(),
                    "Body: ", anError.getErrorBody(),
                    "Detail: ", anError.getErrorDetail()
            );

            onError(anError.getErrorCode(), "服务器错误:" + anError.getErrorDetail(), null, anError);
        } else {
            LogUtils.d("network OnError: Error no in Server",
                    "Code: ", anError.getErrorCode(),
                    "Body: ", anError.getErrorBody(),
                    "Detail: ", anError.getErrorDetail()
            );

            onError(anError.getErrorCode(), "网络错误:" + anError.getErrorDetail(), null, anError);

        }
        onFinish();
    }


    public abstract void onResponse(int status, String errorMsg, JSONObject data, JSONObject response);

    /**
     * Envelope errors pass the response and a null ANError; transport errors pass a null response
     * and the ANError.
     */
    public abstract void onError(int errorCode, String errorMsg, JSONObject response, ANError anError);

    public abstract void onFinish();
}
