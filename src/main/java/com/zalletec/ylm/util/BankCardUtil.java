/*
 * Supports bank card entry. initOCR fetches an OCR access token and a JSON map from bank
 * abbreviation to full name, keeping both in static fields that the other methods read.
 * startBankCardOCR launches the OCR camera writing to a cache file, onBankCardOCRActivityResult
 * pulls that path back out of the result, and getBankCardResult sends the image for recognition.
 * The name and icon helpers translate between abbreviation and full name through the map, falling
 * back to "未知银行" or a placeholder icon. getBankInfoByNo queries card info synchronously, and
 * getBankCardCheckCode checks the format only.
 */
package com.zalletec.ylm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.AliPayBankBean;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class BankCardUtil {
    /**
     * REQUEST_CODE_CAMERA must match what the host Activity receives. onBankCardOCRActivityResult
     * accepts only this code.
     */
    public static final int REQUEST_CODE_CAMERA = 102;
    public static final int REQUEST_CODE_PICK_IMAGE = 100;
    public static final int PERMISSIONS_REQUEST_CAMERA = 800;
    public static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    /**
     * Abbreviation-to-full-name map. It stays null until the download in initOCR succeeds, and
     * lookups fall back until then.
     */
    private static JSONObject mBankFullNameJson;
    /**
     * Set asynchronously by initOCR. isInit treats null as not initialised.
     */
    private static AccessToken mAccessToken;
    public static final String BANK_JSON_ADDRESS = "https://static.app.example/bankAbbrs.json";
    public static final String BANK_ICON_ADDRESS = "https://static.app.example/bankIcon/";

    public static void initOCR(Context context) {
        // Both requests are asynchronous, so this returns before either field is set. A failure
        // leaves its field null and is only logged.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Logger.d("mAccessToken obtained");
                mAccessToken = accessToken;
            }

            @Override
            public void onError(OCRError ocrError) {
                Logger.d("OCRError=" + ocrError.getErrorCode() + " " + ocrError.getMessage());
            }
        }, context);
        NetworkUtil.get(BANK_JSON_ADDRESS, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                mBankFullNameJson = response;
            }

            @Override
            public void onError(ANError anError) {
                Logger.d("get bank full name json error" + anError.getErrorDetail());
            }
        });
    }

    /**
     * Reports readiness and shows a toast when the token is missing.
     */
    private static boolean isInit() {
        if (mAccessToken == null) {
            ToastUtils.showShort("识别工具初始化失败，重新初始化中...");
        }
        return mAccessToken != null;
    }

    /**
     * An unloaded map or a missing key both give "未知银行", because optString returns the fallback
     * when the key is absent.
     */
    public static String getFullBankName(String bankSubName){
        String bankFullName = "";
        if(mBankFullNameJson != null){
            bankFullName = mBankFullNameJson.optString(bankSubName, "未知银行");
        }else{
            bankFullName = "未知银行";
        }
        return bankFullName;
    }

    /**
     * The icon URL is the base plus the upper-cased abbreviation plus ".jpeg", e.g. "icbc" loads
     * "ICBC.jpeg" under the base. subName must be non-null, and the unknown-bank icon shows while
     * loading.
     */
    public static void loadBankSmallIcon(final String subName, final Context context, final ImageView into){
        Glide.with(context)
                .load(BANK_ICON_ADDRESS + subName.toUpperCase() + ".jpeg")
                .placeholder(R.mipmap.unkonw_bank_icon)
                .fallback(R.mipmap.unkonw_bank_icon)
                .into(into);
    }

    public static void loadBankSmallIconWithFullName(final String bankFullName, final ImageView into){
        // Reverse lookup: scans the keys for the first one whose value equals the full name. No
        // match, a null name or an unloaded map leaves the abbreviation empty.
        final String[] bankSubName = {""};
        if(mBankFullNameJson != null && bankFullName != null){
            Iterator<String> keys = mBankFullNameJson.keys();
            while (keys.hasNext()){
                String key = keys.next();
                if (bankFullName.equals(mBankFullNameJson.optString(key))){
                    bankSubName[0] = key;
                    break;
                }
            }
        }
        Glide.with(into)
                .load(BANK_ICON_ADDRESS + bankSubName[0].toUpperCase() + ".jpeg")
                .placeholder(R.mipmap.unkonw_bank_icon)
                .fallback(R.mipmap.unkonw_bank_icon)
                .into(into);
    }

    /**
     * Same reverse lookup, but here bankFullName must be non-null once the map is loaded. The load
     * is synchronous: get() blocks until Glide finishes, which Glide requires to happen off the
     * main thread.
     */
    public static Drawable getBankSmallIconWithFullName(final String bankFullName, final Context context){
        Drawable ico;
        final String[] bankSubName = {""};
        if(mBankFullNameJson != null){
            Iterator<String> keys = mBankFullNameJson.keys();
            while (keys.hasNext()){
                String key = keys.next();
                if (bankFullName.equals(mBankFullNameJson.optString(key))){
                    bankSubName[0] = key;
                    break;
                }
            }
        }
        FutureTarget<Drawable> futureTarget =
                Glide.with(context)
                        .asDrawable()
                        .load(BANK_ICON_ADDRESS + bankSubName[0].toUpperCase() + ".jpeg")
                        .fallback(R.mipmap.unkonw_bank_icon)
                        .submit();
        try {
            ico = futureTarget.get();
        } catch (ExecutionException | InterruptedException e) {
            ico = context.getResources().getDrawable(R.mipmap.unkonw_bank_icon);
        }
        return ico;
    }

    /**
     * 启动识别银行卡Activity
     */
    public static void startBankCardOCR(Activity context) {
        // A missing token re-triggers initOCR, but this does not wait for it; the camera opens
        // either way.
        if (!isInit()) {
            initOCR(context.getApplicationContext());
        }
        Intent intent = new Intent(context, CameraActivity.class);
        // Each capture gets its own cache file named with the current time in milliseconds. That
        // path comes back in the activity result.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                new File(context.getCacheDir(), "BankCard" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_BANK_CARD);
        context.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * 获取银行卡识别结果
     *
     * @return 本地图片路径，提交给服务器识别
     */
    public static String onBankCardOCRActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            // Requires all of: this request code, RESULT_OK and bank-card content type. Anything
            // else, including null data, shows a toast and returns null, so callers must check for
            // null.
            if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && CameraActivity.CONTENT_TYPE_BANK_CARD.equals(contentType)) {
                return data.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
            }
        }
        ToastUtils.showShort("获取结果失败");
        return null;
    }


    /**
     * 提交给后台识别的结果
     *
     * @param filePath 图片文件
     */
    public static void getBankCardResult(String filePath, Context context, OnResultListener<BankCardResult> onResultListener) {
        // 银行卡识别参数设置
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        // Recognition is asynchronous, and the result or error arrives on the given listener.
        OCR.getInstance().recognizeBankCard(param, onResultListener);
    }


    public static AliPayBankBean getBankInfoByNo(String bankNo){
        Logger.d("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=" + bankNo + "&cardBinCheck=true");
        // executeForString runs the request on the calling thread and waits for it, so this must
        // be called off the main thread. It returns null when the request fails.
        ANResponse response = AndroidNetworking.get("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=" + bankNo + "&cardBinCheck=true").build().executeForString();
        if(response.isSuccess()){
            Logger.d(response.getResult());
            // The string result is parsed with Gson into AliPayBankBean.
            AliPayBankBean bean = GsonUtils.fromJson(response.getResult().toString(), AliPayBankBean.class);
            return bean;
        }else{
            Logger.d(response.getError() + " " + response.getResult());
            return null;
        }
    }


    /**
     * 检查卡号格式
     *
     * @return 纯数字且长度在16到19位之间返回'0'，否则返回'N'
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Checks format only, with no checksum: digits only and 16 to 19 long. For example, 16
        // digits gives '0', while 15 digits or any space gives 'N'.
        if (!TextUtils.isEmpty(nonCheckCodeCardId) && nonCheckCodeCardId.matches("\\d+")
                && nonCheckCodeCardId.length() >= 16 && nonCheckCodeCardId.length() <= 19) {
            return '0';
        }
        return 'N';
    }

}
