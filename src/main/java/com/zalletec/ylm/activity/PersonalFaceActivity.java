package com.zalletec.ylm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

import java.io.File;

/**
 * Takes the face photo of personal verification with the system camera. The photo is saved to a
 * file of its own in the cache dir, whose path goes back under CameraActivity.KEY_OUTPUT_FILE_PATH
 * with RESULT_OK, as PersonalVerifyActivity reads it. Leaving without a photo returns
 * RESULT_CANCELED.
 */
public class PersonalFaceActivity extends BaseActivity {
    private static final int REQUEST_CODE_CAPTURE = 100;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_personal_face);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("人脸识别");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
    }

    @OnClick(R.id.btn_take_face)
    public void onViewClicked() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // With no output file given, the camera returns the photo itself under "data".
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        if (photo != null && ImageUtils.save(photo, file, Bitmap.CompressFormat.JPEG)) {
            setResult(RESULT_OK, new Intent().putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.getAbsolutePath()));
            finish();
        } else {
            ToastUtils.showShort("拍摄失败，请重试");
        }
    }
}
