/*
 * Reads a QR or bar code, either from the live camera preview or from an image picked in the
 * gallery, and returns its text to the caller. A successful read puts the text under BUNDLE_RESULT
 * with RESULT_OK, and then the activity finishes. The caller's BUNDLE_FROM_TYPE extra sets the top
 * tip and submit button. The camera is started in onResume and stopped in onStop, and gallery
 * images are decoded on a worker thread.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;

import java.util.List;

public class ScanQRCodeActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.zxingview)
    ZBarView zxingview;
    @BindView(R.id.btn_submit)
    QMUIRoundButton btnSubmit;
    @BindView(R.id.tv_top_tips)
    TextView tvTopTips;


    /**
     * Intent extra key whose value is 0 (no extra), FROM_BIND_POS or FROM_REGISTER.
     */
    public static final String BUNDLE_FROM_TYPE = "BUNDLE_FROM_TYPE";

    /**
     * RegisterActivity starts this screen with this request code. onActivityResult below also
     * checks for it to handle photo-picker results.
     */
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final String BUNDLE_RESULT = "BUNDLE_RESULT";

    public static final int FROM_BIND_POS = 1; // 从绑定pos机的界面
    public static final int FROM_REGISTER = 2; // 从注册

    /**
     * Caller type read from the intent, or 0 when the extra is absent.
     */
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_scan_qrcode);
    }

    @Override
    public void doOnCreate() {
        mType = getIntent().getIntExtra(BUNDLE_FROM_TYPE, 0);
        // Any value other than the three cases leaves the tip and button as the layout defines
        // them.
        switch (mType) {
            case 0:
                tvTopTips.setVisibility(View.INVISIBLE);
                btnSubmit.setVisibility(View.INVISIBLE);
                topBar.setTitle("扫描二维码");
                break;
            case FROM_BIND_POS:
                tvTopTips.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                topBar.setTitle("扫描二维码");
                break;
            case FROM_REGISTER:
                tvTopTips.setVisibility(View.VISIBLE);
                tvTopTips.setText("请扫描邀请图片上的二维码");
                btnSubmit.setVisibility(View.INVISIBLE);
                topBar.setTitle("扫描二维码");
                break;

        }

        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.icon_camera, R.id.camera).setOnClickListener(v -> {
            chooseImage();
        });
        zxingview.setType(BarcodeType.ALL, null);
        zxingview.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                Logger.d("onScanQRCodeSuccess" + result);
                if (!TextUtils.isEmpty(result)) {
                    Intent intent = new Intent();
                    intent.putExtra(BUNDLE_RESULT, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                ToastUtils.showShort("打开相机出错");
            }
        });

    }

    @Override
    protected void onResume() {
        // This runs each time the screen comes back to the front, including after the gallery, so
        // scanning resumes.
        super.onResume();

        zxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别

        zxingview.startSpot(); // 显示扫描框，并开始识别
    }

    @Override
    public void onStop() {
        // Stopping the preview here pairs with the start in onResume.
        super.onStop();
        // 关闭摄像头预览，并且隐藏扫描框
        zxingview.stopCamera();
        zxingview.stopSpot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁二维码扫描控件
        zxingview.onDestroy();
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (mType == FROM_BIND_POS) {
            finish();
        }
    }

    /**
     * Opens the gallery for exactly one image, and its result returns with
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void chooseImage() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is shown again whatever the result code is.
        zxingview.showScanRect();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Decoding goes ahead only for a single selected item with a non-empty path.
                    if (selectList != null && selectList.size() == 1 && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                        Logger.d(selectList.get(0).getPath());
                        // syncDecodeQRCode blocks until decoding ends, so it runs off the main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                String result = QRCodeDecoder.syncDecodeQRCode(selectList.get(0).getPath());
                                // The failure toast is posted to the UI thread. The success path
                                // calls setResult and finish directly from the worker thread.
                                if (TextUtils.isEmpty(result)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort("识别失败");
                                        }
                                    });
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra(BUNDLE_RESULT, result);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }).start();
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // With no data there is no photo to decode, so nothing happens.
                    if (data == null) {
                        return;
                    }
                    // Takes the first selected photo and hands it to the view to decode. A
                    // successful read reaches onScanQRCodeSuccess, which returns the result.
                    final String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
                    Logger.d(picturePath);
                    zxingview.decodeQRCode(picturePath);
                    break;
            }
        }

    }
}
