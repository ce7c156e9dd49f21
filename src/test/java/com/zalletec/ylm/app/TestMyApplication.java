package com.zalletec.ylm.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

/**
 * Robolectric runs this instead of MyApplication (its Test-prefixed name): before the app starts, the push SDK's
 * services, which live in the SDK's own manifest that this host does not merge, are made unbindable, as on a device
 * whose manifest lacks them. Robolectric would otherwise connect them with a null component and the SDK crashes.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        for (String action : new String[]{"com.taobao.accs.intent.action.START_SERVICE", "com.taobao.accs.intent.action.SEND",
                "com.taobao.accs.intent.action.COMMAND", "com.taobao.accs.intent.action.RECEIVE",
                "org.agoo.android.intent.action.REPORT", "org.agoo.android.intent.action.RECEIVE"}) {
            shadowOf(this).declareActionUnbindable(action);
        }
        for (String service : new String[]{"com.taobao.accs.ChannelService", "com.taobao.accs.data.MsgDistributeService",
                "org.android.agoo.client.MessageReceiverService"}) {
            shadowOf(this).declareComponentUnbindable(new ComponentName(this, service));
        }
        // The setting points at the stand-in before the app's first requests (the bank name table of BankCardUtil.initOCR).
        System.setProperty("ylm.backend", com.zalletec.ylm.Host.BACKEND);
        super.onCreate();
    }
}
