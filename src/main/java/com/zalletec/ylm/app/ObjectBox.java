package com.zalletec.ylm.app;

import android.content.Context;

import com.zalletec.ylm.bean.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's one BoxStore; MyApplication opens it at start.
 */
public class ObjectBox {
    private static BoxStore sBoxStore;

    public static void init(Context context) {
        sBoxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public static BoxStore get() {
        return sBoxStore;
    }
}
