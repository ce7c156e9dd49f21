/*
 * Shows the current user's share card (avatar, display name, invite code and a QR code for an
 * invite link carrying that code) and lets the user save the card or share it. doOnCreate fills
 * the card from the user held by GlobalManager, then encodes the QR bitmap on a background thread
 * and posts it back to the UI thread. The save button and each share-sheet item both call
 * saveViewToPng, which renders the llPic layout to a PNG once and caches the path in sharePicPath,
 * so later saves and shares reuse that file. Share outcomes come back through the UMShareListener
 * methods at the end.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.util.TipsDialogUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareCardActivity extends BaseActivity implements QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener,UMShareListener {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.iv_photo)
    QMUIRadiusImageView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.btn_save_photo)
    QMUIRoundButton btnSavePhoto;
    @BindView(R.id.btn_share)
    QMUIRoundButton btnShare;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;

    /**
     * Grid sheet built once in doOnCreate and shown by the share button. Item tags 0, 1 and 2
     * select WeChat, WeChat Moments and QQ in onClick.
     */
    QMUIBottomSheet sheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_share_card);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("分享名片");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish()
        );

        // The third addItem argument is the item's tag, which onClick reads back with getTag to
        // pick the platform, so these numbers must match the switch cases there.
        sheet = new QMUIBottomSheet.BottomGridSheetBuilder(this)
                .addItem(R.mipmap.icon_wechat, "微信", 0, 0)
                .addItem(R.mipmap.icon_wechat_friend_cycle, "朋友圈", 1, 0)
                .addItem(R.mipmap.icon_qq, "QQ", 2, 0)
                .setAddCancelBtn(true).setCancelText("取消")
                .setOnSheetItemClickListener(this)
                .build();
        sheet.setCanceledOnTouchOutside(true);

        Glide.with(this).load(GlobalManager.getInstance().getYHBUser().getUser().getAvatar())
                .fallback(R.mipmap.boy)
                .into(ivPhoto);
        // A user whose getCertificated() is 1 shows the certificate name; any other value falls
        // back to the nickname.
        tvName.setText(GlobalManager.getInstance().getYHBUser().getUser().getCertificated()==1?
                GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName():
                GlobalManager.getInstance().getYHBUser().getUser().getNickname());
        tvCode.setText("邀请码："+GlobalManager.getInstance().getYHBUser().getUser().getInviteCode());

        // QR encoding runs off the main thread, and the bitmap is handed to ivQrcode through
        // runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {

            public void run() {
                //生成二维码
                QRCodeEncoder.HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                // Encodes the invite link with the user's invite code appended as the aff
                // parameter, at 72dp converted to pixels, in black, with the home logo bitmap
                // passed as the logo argument.
                final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode("https://static.share-app.example/static/client/html/share/index.html?aff="+
                        GlobalManager.getInstance().getYHBUser().getUser().getInviteCode(),
                        QMUIDisplayHelper.dpToPx(72), Color.BLACK, ImageUtils.getBitmap(R.mipmap.home_logo));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(ivQrcode)
                                .load(bitmap)
                                .into(ivQrcode);
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.btn_save_photo, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save_photo:
                // ret is the cached or newly written PNG path, or null when writing failed.
                String ret = saveViewToPng();

                if (!TextUtils.isEmpty(ret)) {
                    try {
                        // The file under DCIM/Camera already exists; insertImage also adds a copy
                        // through the content resolver. It can throw FileNotFoundException, which
                        // leads to the failure tip below.
                        MediaStore.Images.Media.insertImage(this.getContentResolver(), ret, new File(ret).getName(), null);
                        // The scan broadcast asks the media scanner to index the written file so
                        // that gallery apps show it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(ret));
                        intent.setData(uri);
                        sendBroadcast(intent);

                        TipsDialogUtil.showTipsAutoDismiss(this, "已保存到系统相册");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        TipsDialogUtil.showTipsAutoDismiss(this, "图片保存失败");
                    }
                } else {
                    TipsDialogUtil.showTipsAutoDismiss(this, "图片保存失败");
                }
                break;
            case R.id.btn_share:
                Window window = sheet.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Setting dimAmount to 0 before show keeps the screen behind the sheet undimmed.
                params.dimAmount = 0f;
                window.setAttributes(params);

                sheet.show();
                sheet.setCanceledOnTouchOutside(true);
                sheet.setCancelable(true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                break;
        }
    }

    @Override
    public void onClick(QMUIBottomSheet dialog, View itemView) {
        // The tag is the number given to addItem in doOnCreate; the cast unboxes it to an int.
        int type = (int) itemView.getTag();
        // The card must exist as a file before any share. If saving fails, the method shows the
        // failure tip and returns without sharing.
        String picPath = saveViewToPng();
        if (TextUtils.isEmpty(picPath)) {
            TipsDialogUtil.showTipsAutoDismiss(this, "图片保存失败");
            return;
        }
        switch (type) {
            case 0:
                // Each platform case builds the same payload: the saved card file as the image,
                // with the squre_logo drawable as its thumbnail. Only the SHARE_MEDIA target
                // differs between cases.
                UMImage thumb = new UMImage(this, R.drawable.squre_logo);
                UMImage umImage = new UMImage(this, new File(picPath));

                umImage.setThumb(thumb);

                // setCallback(this) routes the outcome to onStart, onResult, onError and onCancel
                // below.
                new ShareAction(this)
                        .withMedia(umImage)
                        .setCallback(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                break;
            case 1:
                thumb = new UMImage(this, R.drawable.squre_logo);
                umImage = new UMImage(this, new File(picPath));

                umImage.setThumb(thumb);

                new ShareAction(this)
                        .withMedia(umImage)
                        .setCallback(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .share();
                break;
            case 2:
                thumb = new UMImage(this, R.drawable.squre_logo);
                umImage = new UMImage(this, new File(picPath));

                umImage.setThumb(thumb);

                new ShareAction(this)
                        .withMedia(umImage)
                        .setCallback(this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .share();
                break;
        }

    }

    /**
     * Path of the card written by the first successful save. Once it is set, saveViewToPng returns
     * it without rendering the view again.
     */
    String sharePicPath = null;

    //保存名片视图为图片
    private String saveViewToPng() {
        if (!TextUtils.isEmpty(sharePicPath)) {
            return sharePicPath;
        }

        // Builds the path DCIM/Camera under external storage, with the current time in
        // milliseconds as the name and a .png extension.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +
                File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".png";

        // view2Bitmap draws llPic as it is currently laid out, and the final true argument lets
        // ImageUtils recycle the bitmap after writing. A false result leaves sharePicPath unset,
        // so the next call tries again.
        if (ImageUtils.save(ImageUtils.view2Bitmap(llPic), filePath, Bitmap.CompressFormat.PNG, true)) {
            sharePicPath = filePath;
            return filePath;
        } else {
            return null;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Shows the throwable's message in the toast. onStart and onResult give no feedback.
        ToastUtils.showShort("分享错误, " +throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort("分享取消");
    }
}
