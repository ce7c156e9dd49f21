package com.zalletec.ylm.app;

import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Robolectric runs this instead of MyApplication (its Test-prefixed name). Before the app starts, the setting points
 * at the backend stand-in (the bank name table of BankCardUtil.initOCR is its first request).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        System.setProperty("ylm.backend", com.zalletec.ylm.Host.BACKEND);
        super.onCreate();
    }

    /**
     * As on a device, a service that no manifest here declares is not bound: the push SDK's services live in the
     * SDK's own manifest, which this host does not merge. Robolectric would connect them with a null component, and
     * the SDK crashes on it, also when its threads from an earlier test bind during the next one.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return getPackageManager().resolveService(service, 0) != null && super.bindService(service, conn, flags);
    }
}
