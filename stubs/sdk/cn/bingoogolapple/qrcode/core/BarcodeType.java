// Stand-in for BGA QRCode's BarcodeType (qrcodecore is not served in this form).
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL
}
