/*
 * Wraps the WeChat Open SDK's IWXAPI in a lazily created singleton. init must run first: it
 * creates the API for APP_ID, registers the app, and registers a receiver that registers it again
 * whenever the filtered refresh action arrives. The instance also keeps the last generated login
 * state and sends text or image messages to a caller-chosen scene.
 */
package com.zalletec.ylm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.SecureRandom;

public class WeChatUtils {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String TRANSACTION_SHARE = "TRANSACTION_SHARE";

    private static WeChatUtils sWeChatUtils;
    /**
     * This stays null until init runs, so getIWXAPI, sendReq and sharePic depend on init having
     * been called.
     */
    private IWXAPI mIWXAPI;
    private Context mContext;
    private String loginState = "";

    public static WeChatUtils getInstance() {
        if (sWeChatUtils == null) {

            sWeChatUtils = new WeChatUtils();
        }
        return sWeChatUtils;
    }

    public void init(final Context context) {
        mContext = context;
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, APP_ID, false);
        //将该app注册到微信
        mIWXAPI.registerApp(APP_ID);

        // The receiver looks the API up through getInstance when it fires, so it uses whatever
        // mIWXAPI holds then.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                WeChatUtils.getInstance().getIWXAPI().registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    public String generalLoginState() {
        // The timestamp and a random number from 0 up to 100 are joined without a separator: time
        // 12345 and draw 42.5 give "WX_LOGIN_1234542.5". Both generators overwrite the same field,
        // so getLoginState returns only the latest one.
        loginState = "WX_LOGIN_" + System.currentTimeMillis() + new SecureRandom().nextDouble() * 100;
        return loginState;
    }

    public String generalLoginBindState() {
        loginState = "WX_LOGIN_BIND_" + System.currentTimeMillis() + new SecureRandom().nextDouble() * 100;
        return loginState;
    }

    public String getLoginState() {
        // Empty until a generator has run.
        return loginState;
    }

    /**
     * The same text serves as body, title and description. The request is tagged with the current
     * time in milliseconds, and sendReq's result is only logged.
     */
    public void sendReq(String text, int scene) {


        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;


        msg.description = text;
        msg.title = text;


        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        //调用api接口，发送数据到微信
        boolean sendReq = mIWXAPI.sendReq(req);
        LogUtils.d("sendReq=",sendReq);

    }

    public void sharePic(String picPath, int scene) {
        Bitmap bitmap = ImageUtils.getBitmap(new File(picPath));

        WXImageObject wxImageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();

        // The thumbnail is forced to 100 by 200 pixels whatever the picture's shape, then
        // JPEG-encoded at quality 100. The full bitmap and the thumbnail are recycled once the
        // image object and thumbnail bytes are built from them.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 100, 200, true);

        bitmap.recycle();

        msg.thumbData = ImageUtils.bitmap2Bytes(bmp, Bitmap.CompressFormat.JPEG, 100);

        msg.mediaObject = wxImageObject;

        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every image share uses the fixed TRANSACTION_SHARE tag, unlike the timestamp that
        // sendReq uses.
        req.transaction = TRANSACTION_SHARE;
        req.message = msg;
        req.scene = scene;
        //调用api接口，发送数据到微信
        boolean sendReq = mIWXAPI.sendReq(req);
        LogUtils.d("sendReq=",sendReq);
    }

}
