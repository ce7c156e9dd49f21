// Stand-in for Baidu OCR's OCR (not served; recognition is a cloud service): a picture's fields come from a QR
// code in it whose text is a JSON object of them; a picture without one fails as the service does.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public class OCR {
    private static final OCR INSTANCE = new OCR();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AccessToken accessToken;

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        run(listener, () -> accessToken = new AccessToken(UUID.randomUUID().toString()));
    }

    /**
     * What the camera's native quality check is given; null before initAccessToken.
     */
    public String getLicense() {
        return accessToken == null ? null : accessToken.getAccessToken();
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        run(listener, () -> new IDCardResult(fields(params.getImageFile(), 216633, "recognize id card error"),
                params.getIdCardSide()));
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        run(listener, () -> new BankCardResult(fields(params.getImageFile(), 216631, "recognize bank card error")));
    }

    private static JSONObject fields(File picture, int errorCode, String message) throws OCRError {
        String text = QRCodeDecoder.syncDecodeQRCode(picture.getAbsolutePath());
        try {
            if (text != null) return new JSONObject(text);
        } catch (JSONException e) {
            // not the fields: the picture fails like one without a code
        }
        throw new OCRError(errorCode, message);
    }

    private interface Work<T> {
        T run() throws OCRError;
    }

    /**
     * Works on a worker thread and delivers the result or the error on the main thread.
     */
    private <T> void run(OnResultListener<T> listener, Work<T> work) {
        new Thread(() -> {
            try {
                T result = work.run();
                mainHandler.post(() -> listener.onResult(result));
            } catch (OCRError e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }
}
