// Stand-in for BGA QRCode's QRCodeView (qrcodecore is not served in this form): the camera is a device, so the
// view shows a placeholder with the scan frame and reports scans and decoded pictures to its delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import com.google.zxing.DecodeHintType;

import java.util.Map;

public class QRCodeView extends FrameLayout {
    protected Delegate mDelegate;
    private final Paint framePaint = new Paint();
    private boolean spotting, scanRectShown;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // Every format is read: a picture is decoded with bga-zxing's hints.
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    // No camera preview: the view stays a placeholder.
    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
        scanRectShown = false;
        invalidate();
    }

    public void startSpot() {
        spotting = true;
        showScanRect();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * What the camera read: reaches the delegate as a scan while spotting (tests call it in place of a camera).
     */
    public void onScanned(String result) {
        if (spotting) mDelegate.onScanQRCodeSuccess(result);
    }

    /**
     * Decodes the picture on a worker thread and reports the text, or null when it holds no code, as a scan.
     */
    public void decodeQRCode(String picturePath) {
        new Thread(() -> {
            String result = QRCodeDecoder.syncDecodeQRCode(picturePath);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
            });
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scanRectShown) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f, left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
