/*
 * Runs the profile settings screen. doOnCreate builds a grouped list from the signed-in user held
 * by GlobalManager, with rows for avatar, name, gender, masked phone number, account binding and
 * the privacy page. Picking an avatar goes through the image picker; onActivityResult then uploads
 * the cropped file with OSSManager on a worker thread and passes the new address to modify. modify
 * posts user/modify, refreshes the matching row and reloads the shared user. The phone row also
 * returns its new number through onActivityResult, and the exit button clears the stored login and
 * restarts at LoginActivity.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.OSSManager;
import com.zalletec.ylm.Manager.UMENGManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.pay.ChangeBindPhoneActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.util.AliUtils;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_exit)
    QMUIRoundButton btnExit;
    @BindView(R.id.lv_menu_1)
    QMUIGroupListView groupListView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * The name shown in the user name row; modify also overwrites it.
     */
    String nickName;
    /**
     * The round avatar view placed in the avatar row; modify reloads it after a successful avatar
     * change.
     */
    QMUIRadiusImageView imageView;
    QMUITipDialog mQMUITipDialog;

    /**
     * 绑定手机号
     */
    private static final int REQUEST_CODE_BIND_PHONE = 1001;
    public static final int REQUEST_CANCEL = 1003;
    public static final int REQUEST_OK = 1002;
    public static final int REQUEST_BIND_ALIPAY = 1004;
    private QMUICommonListItemView mAvatarItem;
    private QMUICommonListItemView mUserNameItem;
    private QMUICommonListItemView mGenderItem;
    private QMUICommonListItemView mPhoneItem;
    private QMUICommonListItemView mTAOBAOItem;
    private QMUICommonListItemView mPrivateItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("个人信息");
        // The back button added to the top bar only closes the screen.
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());
        mQMUITipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在保存")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);

        mAvatarItem = groupListView.createItemView(null, "头像", null, 1, QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        imageView = new QMUIRadiusImageView(this);
        imageView.setCircle(true);
        imageView.setBorderWidth(0);
        // The avatar is 40 dp square, converted to pixels for its layout params.
        int size = QMUIDisplayHelper.dp2px(this, 40);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        imageView.setLayoutParams(params);
        mAvatarItem.addAccessoryCustomView(imageView);
        // When the user has no avatar address, Glide shows the default boy image through fallback.
        Glide.with(this).load(GlobalManager.getInstance().getYHBUser().getUser().getAvatar()).fallback(R.mipmap.boy).into(imageView);
        // A certificated user, with value 1, is shown by the name on the certificate; any other
        // value shows the nickname.
        nickName = GlobalManager.getInstance().getYHBUser().getUser().getCertificated() == 1 ? GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName() : GlobalManager.getInstance().getYHBUser().getUser().getNickname();
        mUserNameItem = groupListView.createItemView(null, "用户名", nickName, 1, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        mGenderItem = groupListView.createItemView(null, "性别", GlobalManager.getInstance().getYHBUser().getUser().getGender(), 1, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        mPhoneItem = groupListView.createItemView(null, "手机号", UIUtils.getMobileWithStar(GlobalManager.getInstance().getYHBUser().getUser().getMobile()), 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mTAOBAOItem = groupListView.createItemView(null, "淘宝授权", "访问淘宝页面无需输入账号密码", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mPrivateItem = groupListView.createItemView(null, "隐私协议", "", 1, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The name and gender rows have empty click handlers, so only the avatar, phone, binding
        // and privacy rows react to taps.
        QMUIGroupListView.newSection(this)
                .addItemView(mAvatarItem, v -> chooseHeaderImage())
                .addItemView(mUserNameItem, v -> {
                })
                .addItemView(mGenderItem, v -> {
                })
                .addItemView(mPhoneItem, v -> {
                    Intent intent = new Intent(this, ChangeBindPhoneActivity.class);
                    intent.putExtra("TYPE", ChangeBindPhoneActivity.TYPE_RESET_PHONE);
                    // The result comes back in onActivityResult under REQUEST_CODE_BIND_PHONE,
                    // with the new number in the phone extra.
                    startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                })
                .addItemView(mTAOBAOItem, v -> {
                    // If an account is already bound the user only gets a toast; otherwise a
                    // dialog offers to open the authorization page.
                    if (AliUtils.isBindTaobaoWebView()) {
                        ToastUtils.showShort("已绑定淘宝账号");
                    } else {
                        new QMUIDialog.MessageDialogBuilder(this)
                                .setTitle("绑定新淘宝账号")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();

                                    }
                                })
                                .addAction("去绑定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                                        // The current user's id is appended to the authorization
                                        // address as its state parameter.
                                        intent.putExtra("BUNDLE_KEY_URL", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=https://api.app.example/cps/api/mobile/user/bind/tbuser%3F&state=" + GlobalManager.getInstance().getYHBUser().getUser().getId() + "&view=wap");
                                        intent.putExtra("BUNDLE_KEY_TITLE", "绑定淘宝账号");
                                        // onActivityResult has no case for REQUEST_BIND_ALIPAY, so
                                        // nothing in this class acts on this page's result.
                                        startActivityForResult(intent, REQUEST_BIND_ALIPAY);
                                        dialog.dismiss();
                                    }
                                })
                                .create(R.style.DialogTheme2).show();
                    }
                })
                .addItemView(mPrivateItem, v -> {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("BUNDLE_KEY_TITLE", "《隐私协议》");
                    intent.putExtra("BUNDLE_KEY_URL", "https://public.static.shop.example/static/client/html/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                    startActivity(intent);
                })
                .addTo(groupListView);
    }

    @OnClick(R.id.btn_exit)
    public void onViewClicked() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage("退出登录?")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The push alias is removed using the user id before setYHBUser(null)
                        // below, because the id can no longer be read once the user is cleared.
                        UMENGManager.getInstance().deleteAlias(GlobalManager.getInstance().getYHBUser().getUser().getId());
                        // The token is cleared both in Config and in shared preferences, along
                        // with the stored user id, so neither copy keeps the old session.
                        Config.TOKEN = "";
                        GlobalManager.getInstance().setYHBUser(null);
                        SPUtils.getInstance().put("SP_KEY_TOKEN", "");
                        SPUtils.getInstance().put("SP_KEY_USER_ID", "");
                        AliUtils.UnBindAliAccount(null);
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // going back from the login screen cannot return to the signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * 选择照片
     */

    private void chooseHeaderImage() {
        // Opens the gallery for a single image, with the camera and cropping enabled and
        // compression into the cache directory; the picked file comes back in onActivityResult
        // under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .compress(true)
                .glideOverride(200, 200)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .compressSavePath(getCacheDir().getAbsolutePath())
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .cropCompressQuality(90)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker or phone change leaves
        // everything as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The upload needs the cropped file, so a result that does not hold exactly
                    // one item with a cut path shows a failure toast instead.
                    if (selectList != null && selectList.size() == 1 && !TextUtils.isEmpty(selectList.get(0).getCutPath())) {
                        Logger.d(selectList.get(0).getCutPath());
                        // The object key is the MD5 hex string of the token followed by the
                        // current time in milliseconds, e.g. token abc at 5000 ms hashes abc5000,
                        // so each upload gets a new key.
                        String uploadKey = EncryptUtils.encryptMD5ToString(Config.TOKEN + System.currentTimeMillis());
                        OSSAsyncTask<PutObjectResult> task = OSSManager.getInstance().uploadFileAsync(uploadKey, selectList.get(0).getCutPath());
                        // Waits off the main thread until the upload ends, so the result can be
                        // read next.
                        new Thread(() -> {
                            task.waitUntilFinished();
                            try {

                                // The avatar address passed to modify is a fixed host prefix
                                // followed by the same upload key.
                                if (task.getResult() instanceof PutObjectResult) {
                                    modify("avatar", "https://private.static.shop.example/" + uploadKey);
                                }
                            } catch (Exception e) {
                                // If reading the result throws, the stack trace is printed and a
                                // failure toast is shown.
                                e.printStackTrace();
                                ToastUtils.showShort("上传头像失败");
                            }
                        }).start();
                    } else {
                        ToastUtils.showShort("选择头像失败");
                    }
                    break;
                case REQUEST_CODE_BIND_PHONE:
                    // An empty or missing phone extra leaves the row unchanged; a new number
                    // updates the row and reloads the shared user.
                    if (data != null) {
                        String phone = data.getStringExtra("phone");
                        if (!TextUtils.isEmpty(phone)) {
                            mPhoneItem.setDetailText(phone);
                            GlobalManager.getInstance().updateYHBUser();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Posts a single profile field to user/modify, e.g. key avatar with the new image address. On
     * success the matching row is updated and GlobalManager reloads the user; on failure only a
     * toast is shown.
     */
    private void modify(final String key, final String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        NetworkUtil.post("user/modify", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int resultCode, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                ToastUtils.showShort("修改成功");
                // The nickname and avatar keys update their own views, and gender is checked
                // separately to update the gender row.
                if ("nickname".equals(key)) {
                    nickName = value;
                    mUserNameItem.setDetailText(value);
                } else if ("avatar".equals(key)) {
                    Glide.with(imageView).load(value).fallback(R.mipmap.boy).into(imageView);
                }
                if ("gender".equals(key)) {
                    nickName = value;
                    mGenderItem.setDetailText(value);
                }
                // Runs after every successful response, whatever the key, so the shared user is
                // reloaded after each change.
                GlobalManager.getInstance().updateYHBUser();
            }

            @Override
            public void onError(int resultCode, String message, JSONObject response, ANError anError) {
                ToastUtils.showShort("修改失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
