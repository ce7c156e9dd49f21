/*
 * Shows an image file as a backdrop under a bottom sheet with share and save actions. doOnCreate
 * loads the file named by the path extra and opens a three-item grid sheet with no dimming. The
 * first tap on any item copies the file into DCIM/Camera, and every action uses that copy. WeChat
 * and Moments share it through ShareAction with a logo thumbnail; save adds it to MediaStore,
 * broadcasts a scan and may report the item. Closing the sheet finishes the activity, and the
 * share callbacks show toasts only on error or cancel.
 */
package com.zalletec.ylm.activity.cps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.util.ReportUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class SharePictureActivity extends BaseActivity implements QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener, UMShareListener {

    /**
     * Required: new File(String) throws NullPointerException if this extra is missing.
     */
    public static final String BUNDLE_KEY_FILE_PATH = "BUNDLE_KEY_FILE_PATH";
    /**
     * Optional item id, used only for the report after a successful save.
     */
    public static final String BUNDLE_KEY_ITEM_ID = "BUNDLE_KEY_ITEM_ID";
    @BindView(R.id.iv_share_pic)
    QMUIRadiusImageView ivSharePic;

    File picFile;
    QMUIBottomSheet sheet;
    /**
     * Null until the first sheet tap, then the path of the copy; this makes the copy happen only
     * once.
     */
    String galleryPath;
    String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_share_picture);
    }

    @Override
    public void doOnCreate() {
        picFile = new File(getIntent().getStringExtra(BUNDLE_KEY_FILE_PATH));
        if (!picFile.exists()) {
            finish();
        }
        itemId = getIntent().getStringExtra(BUNDLE_KEY_ITEM_ID);
        // The third addItem argument is the tag that onClick switches on (0, 1, 2); all items go
        // in row 0. With no cancel button, the sheet is closed by touching outside or pressing
        // back.
        sheet = new QMUIBottomSheet.BottomGridSheetBuilder(this)
                .addItem(R.mipmap.icon_wechat, "微信", 0, 0)
                .addItem(R.mipmap.icon_wechat_friend_cycle, "朋友圈", 1, 0)
                .addItem(R.mipmap.share_preserve, "保存图片", 2, 0)
                .setOnSheetItemClickListener(this)
                .setAddCancelBtn(false)
                .build();
        Window window = sheet.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A dim amount of 0 keeps the preview image behind the sheet undarkened.
        attributes.dimAmount = 0f;
        window.setAttributes(attributes);
        sheet.show();
        sheet.setCanceledOnTouchOutside(true);
        sheet.setCancelable(true);
        // The activity exists only to host the sheet, so dismissing the sheet ends it.
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Glide.with(this).load(picFile).into(ivSharePic);
    }

    @Override
    public void onClick(QMUIBottomSheet dialog, View itemView) {
        if (TextUtils.isEmpty(galleryPath)) {
            // The extension is added, not replaced: a picFile named poster.jpg is copied to
            // .../DCIM/Camera/poster.jpg.png.
            galleryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator + picFile.getName() + ".png";
            FileUtils.copy(picFile, new File(galleryPath));
        }
        // The tag was boxed to an Integer by addItem and is unboxed here.
        switch ((int) itemView.getTag()) {
            case 0:
                // The thumbnail comes from a bundled drawable, while the shared image is the
                // gallery copy.
                UMImage wxImage = new UMImage(this, R.drawable.squre_logo);
                UMImage wxImage1 = new UMImage(this, new File(galleryPath));
                wxImage1.setThumb(wxImage);
                new ShareAction(this).withMedia(wxImage1).setCallback(this).setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case 1:
                UMImage wxcImage = new UMImage(this, R.drawable.squre_logo);
                UMImage wxcImage1 = new UMImage(this, new File(galleryPath));
                wxcImage1.setThumb(wxcImage);
                new ShareAction(this).withMedia(wxcImage1).setCallback(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case 2:
                try {
                    // Throws FileNotFoundException if nothing exists at galleryPath, for example
                    // when the copy failed; the catch below shows a failure toast.
                    MediaStore.Images.Media.insertImage(getContentResolver(), galleryPath, picFile.getName(), null);
                    // The scan broadcast makes the copied file itself show up in the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(galleryPath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    ToastUtils.showShort("已保存到系统相册");
                    // The report is sent only after the image is saved, and only when an item id
                    // was supplied.
                    if (!TextUtils.isEmpty(itemId)) {
                        ReportUtils.reportItemWithType(itemId, ReportUtils.REPORT_TYPE_POST_SHARE);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("图片保存失败");
                }
                break;
            case 3:
                UMImage qqImage = new UMImage(this, R.drawable.squre_logo);
                UMImage qqImage1 = new UMImage(this, new File(galleryPath));
                qqImage1.setThumb(qqImage);
                new ShareAction(this).withMedia(qqImage1).setCallback(this).setPlatform(SHARE_MEDIA.QQ).share();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (sheet.isShowing()) {
            sheet.dismiss();
        }
    }

    /**
     * Share start and success need no handling here.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The library's error message is shown to the user as is.
        ToastUtils.showShort("分享错误, " + throwable.getMessage());
    }



    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort("分享取消");
    }
}
