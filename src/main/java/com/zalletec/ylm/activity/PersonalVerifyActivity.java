/*
 * Drives identity verification in three capture stages. First, each ID card side is photographed
 * through the OCR SDK's camera screen, then recognized, and its fields are shown. Next, a face
 * photo is taken through PersonalFaceActivity. Finally, the three images are uploaded and the
 * recognized data is posted to the server. frontResult, backResult and faceImgPath are the shared
 * state that checkCanSubmit reads to enable the submit button. The submit button launches face
 * capture while no face path exists, and only a later click starts submit on a worker thread;
 * submit posts only when all three uploads succeed, then opens TipsActivity and finishes.
 */
package com.zalletec.ylm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.androidnetworking.error.ANError;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.zalletec.ylm.Manager.OSSManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class PersonalVerifyActivity extends BaseActivity {

    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    /**
     * Shared by both card sides; onActivityResult tells front from back by the content type the
     * camera screen hands back, not by request code.
     */
    public static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for PersonalFaceActivity, whose result carries the face image path under the
     * camera screen's output-path key.
     */
    public static final int REQUEST_CODE_FACE = 103;
    private static final int REQUEST_CODE_PICK_IMAGE = 100;

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.iv_id_card_front)
    QMUIRadiusImageView ivIdCardFront;
    @BindView(R.id.iv_id_card_back)
    QMUIRadiusImageView ivIdCardBack;
    @BindView(R.id.tv_id_name)
    TextView tvIdName;
    @BindView(R.id.tv_id_no)
    TextView tvIdNo;
    @BindView(R.id.tv_id_address)
    TextView tvIdAddress;
    @BindView(R.id.tv_id_start_data)
    TextView tvIdStartData;
    @BindView(R.id.tv_id_end_data)
    TextView tvIdEndData;
    @BindView(R.id.btn_submit)
    QMUIRoundButton btnSubmit;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Set only when front-side OCR returned the number, name and address words; it is cleared
     * before each new front recognition, so null means the front is not yet usable.
     */
    private IDCardResult frontResult;
    private String frontImgPath;

    /**
     * Set only when back-side OCR returned both the sign and expiry dates, and cleared before each
     * new back recognition.
     */
    private IDCardResult backResult;
    private String backImgPath;

    /**
     * Empty until PersonalFaceActivity returns a non-empty path; while empty, the submit button
     * opens face capture instead of uploading.
     */
    private String faceImgPath;
    /**
     * These three hold the front-side OCR words for the certificate post; the text views only
     * display them.
     */
    private String idNumber = "";
    private String username = "";
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_personal_verify);
    }

    @Override
    public void doOnCreate() {

        // The back arrow simply finishes this screen, discarding any captured data.
        topBar.addLeftImageButton(R.mipmap.back, R.id.topBar).setOnClickListener(v -> finish());
        topBar.setBackgroundColor(getResources().getColor(R.color.white));
        topBar.setTitle("实名认证");

        // 初始化tv
        tvTips.setText("点击图片开始进行身份证识别");

        // 初始化按钮
        btnSubmit.setEnabled(false);
        // Single-colour list put on the button's rounded drawable so the disabled button looks
        // gray; checkCanSubmit switches it the same way.
        ColorStateList colorStateList = new ColorStateList(new int[1][1], new int[]{Color.GRAY}); // 灰色
        QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) btnSubmit.getBackground();
        buttonDrawable.setBgData(colorStateList);

        // 初始化dialog
        processDialog = new QMUITipDialog
                .Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在认证...")
                .create(false);
    }

    /**
     * Wired through the generated view binding, which wraps each click in a debouncing listener.
     */
    @OnClick({R.id.iv_id_card_front, R.id.iv_id_card_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_id_card_front:
                // 身份证正面拍照
                Intent intent = new Intent(this, CameraActivity.class);
                // Each capture gets a new cache file named with the current time, so a retake
                // writes a fresh file rather than the earlier one.
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        new File(getCacheDir(), "self_front_" + System.currentTimeMillis() + ".jpg")
                                .getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                // Hands the camera screen the OCR singleton's license with native mode turned on.
                intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance().getLicense());
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;
            case R.id.iv_id_card_back:
                // 身份证反面拍照
                intent = new Intent(this, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        new File(getCacheDir(), "self_back_" + System.currentTimeMillis() + ".jpg")
                                .getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance().getLicense());
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;
            case R.id.btn_submit:
                // Disabled for the check and re-enabled on every branch, so a click with either
                // side unrecognized changes nothing.
                btnSubmit.setEnabled(false);
                if (frontResult == null || backResult == null) {
                    btnSubmit.setEnabled(true);
                    break;
                }
                // Two-click flow: with no face image yet, the click opens face capture; a later
                // click, after faceImgPath is set, runs the upload.
                if (TextUtils.isEmpty(faceImgPath)) {
                    intent = new Intent(this, PersonalFaceActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FACE);
                    btnSubmit.setEnabled(true);
                } else {
                    // Progress restarts at 0/4 because submit counts three uploads plus the final
                    // post as four steps.
                    if (processDialog.isShowing()) {
                        processDialog.dismiss();
                    }
                    processDialog.setTitle("正在认证...(0/4)");
                    processDialog.show();
                    // submit waits for the uploads, so it runs off the main thread.
                    new Thread(this::submit).start();
                    btnSubmit.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 获取身份证信息
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = data.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
                if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(filePath)) {
                    // 识别身份证正面
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        frontResult = null;
                        frontImgPath = null;
                        checkCanSubmit();
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        // 识别身份证反面
                        backResult = null;
                        backImgPath = null;
                        checkCanSubmit();
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                } else {
                    ToastUtils.showShort("身份证识别失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            ToastUtils.showLong("取消身份证识别");
        } else if (requestCode == REQUEST_CODE_FACE) {
            // A non-OK result or null data leaves faceImgPath as it was, so a cancelled face
            // capture keeps any earlier face image.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String filePath = data.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showShort("人脸识别失败");
                    } else {
                        faceImgPath = filePath;
                        checkCanSubmit();
                    }
                }
            }
        }
    }

    /**
     * Shows the captured photo in the matching slot at once, then runs OCR asynchronously. The
     * listener stores the result and path only when the required words are present, and otherwise
     * puts back the placeholder image. On an SDK error only the image is reset; the side's result
     * was already cleared by onActivityResult, so the button stays disabled.
     */
    private void recIDCard(String idCardSide, String filePath) {

        ToastUtils.showLong("识别中...");
        if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
            Glide.with(this).load(new File(filePath)).into(ivIdCardFront);
        } else {
            Glide.with(this).load(new File(filePath)).into(ivIdCardBack);
        }
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        // Direction detection lets the OCR read a card photographed rotated.
        param.setDetectDirection(true);
        // 设置身份证正反面
        // 设置方向检测
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
                    if (result != null) {
                        Word idNumberWord = result.getIdNumber();
                        Word nameWord = result.getName();
                        Word addressWord = result.getAddress();
                        // All three words are required; if any is missing the front counts as
                        // failed, frontResult stays null, and the previously shown name, number
                        // and address stay on screen.
                        if (idNumberWord != null && nameWord != null && addressWord != null) {
                            idNumber = idNumberWord.getWords();
                            tvIdNo.setText(idNumber);
                            username = nameWord.getWords();
                            tvIdName.setText(username);
                            address = addressWord.getWords();
                            tvIdAddress.setText(address);

                            frontResult = result;
                            frontImgPath = filePath;
                        } else {
                            ToastUtils.showShort("身份证识别失败");
                            Glide.with(PersonalVerifyActivity.this).load(R.mipmap.authentication).into(ivIdCardFront);
                        }
                    } else {
                        ToastUtils.showShort("身份证识别失败");
                        Glide.with(PersonalVerifyActivity.this).load(R.mipmap.authentication).into(ivIdCardFront);
                    }
                } else {
                    if (result != null) {
                        Word signWord = result.getSignDate();
                        Word expiryWord = result.getExpiryDate();

                        // Both dates are required; their text views later supply the validation
                        // field in submit.
                        if (signWord != null && expiryWord != null) {
                            tvIdStartData.setText(signWord.getWords());
                            tvIdEndData.setText(expiryWord.getWords());

                            backResult = result;
                            backImgPath = filePath;
                        } else {
                            ToastUtils.showShort("身份证识别失败");
                            Glide.with(PersonalVerifyActivity.this).load(R.mipmap.authentication).into(ivIdCardBack);
                        }
                    } else {
                        ToastUtils.showShort("身份证识别失败");
                        Glide.with(PersonalVerifyActivity.this).load(R.mipmap.authentication).into(ivIdCardBack);
                    }
                }
                Logger.d("识别结果 " + result);
                // Runs after success and failure alike so the button reflects whether both sides
                // are now recognized.
                checkCanSubmit();
            }

            @Override
            public void onError(OCRError error) {
                ToastUtils.showLong("识别失败," + error.getMessage());
                if (IDCardParams.ID_CARD_SIDE_FRONT.equals(idCardSide)) {
                    Glide.with(PersonalVerifyActivity.this).load(R.mipmap.authentication).into(ivIdCardFront);
                } else {
                    Glide.with(PersonalVerifyActivity.this).load(R.mipmap.authentication).into(ivIdCardBack);
                }
            }
        });
    }


    /**
     * Touched from both the main thread and submit's worker thread.
     */
    QMUITipDialog processDialog;
    /**
     * Number of uploads finished in the current submit; only 3 lets the post go ahead.
     */
    int successStep;

    /**
     * Enables the accent-coloured button once both sides are recognized, whether or not a face
     * image exists. The tip text says whether the next click starts face capture or verification.
     * If either side is missing, the button goes gray and disabled.
     */
    private void checkCanSubmit() {
        if (frontResult != null && backResult != null) {
            if (TextUtils.isEmpty(faceImgPath)) {
                tvTips.setText("身份证信息采集完成，开始进行人脸识别");
            } else {
                tvTips.setText("采集完成，点击下一步开始认证");
            }
            btnSubmit.setEnabled(true);
            ColorStateList colorStateList = new ColorStateList(new int[1][1], new int[]{getResources().getColor(R.color.colorAccent)});
            QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) btnSubmit.getBackground();
            buttonDrawable.setBgData(colorStateList);
        } else {
            btnSubmit.setEnabled(false);
            ColorStateList colorStateList = new ColorStateList(new int[1][1], new int[]{Color.GRAY}); // 灰色
            QMUIRoundButtonDrawable buttonDrawable = (QMUIRoundButtonDrawable) btnSubmit.getBackground();
            buttonDrawable.setBgData(colorStateList);
        }
    }



    /**
     * One task per image in front, back, face order, matching the indexes of pathArray and
     * keyArray in submit.
     */
    OSSAsyncTask<PutObjectResult>[] mOSSAsyncTask = new OSSAsyncTask[3];
    private void submit() {
        // 上传图片到OSS
        // 监听结果
        // 如果失败 提示
        // 成功 获取 key
        // 用key post
        successStep = 0;
        // The order decides which key becomes which URL: index 0 front, 1 back, 2 face.
        String[] pathArray = {frontImgPath, backImgPath, faceImgPath};
        String[] keyArray = new String[3];
        for (int i = 0; i < 3; i++) {
            // The key is the MD5 hex of token, current millis and loop index; if all three run in
            // the same millisecond t, the suffixes t0, t1 and t2 still keep them distinct.
            String objectKey = EncryptUtils.encryptMD5ToString(Config.TOKEN + System.currentTimeMillis() + i);
            mOSSAsyncTask[i] = OSSManager.getInstance().uploadFileAsync(objectKey, pathArray[i]);
            keyArray[i] = objectKey;
        }
        // Waits for each upload in order on the calling thread, which is not the main one. The
        // first client or service exception stops the loop, leaving successStep below 3.
        for (int i = 0; i < mOSSAsyncTask.length; i++) {
            mOSSAsyncTask[i].waitUntilFinished();
            try {
                if (mOSSAsyncTask[i].getResult() instanceof PutObjectResult) {
                    // Copied into a final local so the lambda shows this step's count, e.g. 2/4
                    // after the back image.
                    final int step = ++successStep;
                    runOnUiThread(() -> processDialog.setTitle("正在认证...(" + step + "/4)"));
                    Logger.d(mOSSAsyncTask[i].getResult().getETag());
                    Logger.d(mOSSAsyncTask[i].getResult().getServerCallbackReturnBody());
                }
            } catch (ClientException e) {
                e.printStackTrace();
                ToastUtils.showShort("请检查网络");
                break;
            } catch (ServiceException e) {
                e.printStackTrace();
                Logger.e("ErrorCode"+e.getErrorCode());
                Logger.e("RequestId"+e.getRequestId());
                Logger.e("HostId"+e.getHostId());
                Logger.e("RawMessage"+e.getRawMessage());
                ToastUtils.showShort("服务器异常");
                break;
            }
        }


        // Any break above leaves the count under 3, so no post is sent and the dialog is closed.
        if (successStep != 3){
            processDialog.dismiss();
            return;
        }

        // 上传信息到服务器
        HashMap<String, String> postObj = new HashMap<>();
        postObj.put("name", username);
        postObj.put("idCode", idNumber);
        postObj.put("address", address);
        // Each object key is appended to a fixed upload base address to form the image URL the
        // server receives.
        postObj.put("idAvatarUrl", "https://uploads.example/"+keyArray[0]);
        postObj.put("idEmblemUrl", "https://uploads.example/"+keyArray[1]);
        postObj.put("photoUrl", "https://uploads.example/"+keyArray[2]);

        // Joins the displayed dates with a hyphen: start text S and end text E give S-E.
        postObj.put("validation", tvIdStartData.getText() + "-" + tvIdEndData.getText());

        // 记录请求参数
        Set<String> postObjSet = postObj.keySet();
        // Logs only the values, not their keys.
        for (String key : postObjSet) {
            Logger.d(postObj.get(key));
        }

        runOnUiThread(() -> processDialog.setTitle("正在认证...(4/4)"));
        NetworkUtil.postWithRSA("user/certificate", postObj, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int errorCode, String errorMsg, JSONObject result, JSONObject completeResult) {
                Logger.d(completeResult);
                Intent intent = new Intent(PersonalVerifyActivity.this, TipsActivity.class);
                intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_PERSONAL_VERIFY_SUCCESS);
                startActivity(intent);
            }
            @Override
            public void onError(int errorCode, String errorMsg, JSONObject completeResult, ANError error) {
                Logger.d(errorMsg);
                Intent intent = new Intent(PersonalVerifyActivity.this, TipsActivity.class);
                // Codes -10005 and -10004 lead to the repeat-failure tip; any other error leads to
                // the general failure tip, with the code also toasted in debug builds.
                if (errorCode == -10005 || errorCode == -10004) {
                    intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_PERSONAL_VERIFY_FAIL_REPEAT);
                } else {
                    if (Config.isDebugVersion) {
                        ToastUtils.showShort("errorCode=" + errorCode);
                    }
                    intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_PERSONAL_VERIFY_FAIL);
                }
                startActivity(intent);
            }
            @Override
            public void onFinish() {
                // Dismisses the dialog if still showing and finishes this screen.
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                finish();
            }
        });
    }

}
