/*
 * Declares a static QR-code decoding entry point that takes a Context.
 */
package com.zalletec.ylm.util;

import android.content.Context;

public class QRCodeUtil {
    public static void decodeQRCode(Context context){
    }
}
