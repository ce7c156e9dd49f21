package com.zalletec.ylm.app;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.Manager.PushManager;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.WeChatUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Starts the SDKs and managers the app uses, once per process.
 */
public class MyApplication extends Application {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Each request is sent to Config.url(its url), so the ylm.backend setting reaches every call,
        // pictures that Glide loads included.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(Config.url(chain.request().url().toString())).build())).build();
        AndroidNetworking.initialize(this, client);
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        ObjectBox.init(this);

        UMConfigure.init(this, UMENG_APP_KEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.d("umeng push deviceToken=" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d("umeng push register failed " + s + " " + s1);
            }
        });
        Bugly.init(this, BUGLY_APP_ID, Config.isDebugVersion);

        WeChatUtils.getInstance().init(this);
        // Also loads the bank abbreviation table that card screens name banks with.
        BankCardUtil.initOCR(this);

        // The managers register on EventBus when created, so they hear the screens' events from the start.
        CardManager.getInstance();
        AddressManager.getInstance();
        PushManager.getInstance();
    }
}
