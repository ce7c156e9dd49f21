/*
 * Dialog-style screen that shows a title and an image passed by the caller under KEY_TITLE and
 * KEY_IMAGE, and closes when the close icon is tapped. KEY_IMAGE is a string that holds either a
 * drawable resource id in decimal or an image address. doOnCreate tells the two apart by trying to
 * parse it as an int.
 */
package com.zalletec.ylm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalletec.ylm.R;

public class DialogWithImageActivity extends BaseActivity {


    /**
     * Extra keys used by callers such as LevelDetailActivity; both values are passed as Strings.
     */
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_IMAGE = "IMAGE";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_dialog_with_image);
    }

    @Override
    public void doOnCreate() {
        String title = getIntent().getStringExtra(KEY_TITLE);
        // Without a title, the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // 图片可以是资源id，也可以是地址
        String resId = getIntent().getStringExtra(KEY_IMAGE);
        try {
            // A decimal id, such as LevelDetailActivity sends with R.mipmap id + "", parses and
            // loads as a resource. Any other text, or a null extra, makes Integer.parseInt throw
            // NumberFormatException and falls through to the address branch.
            int imageResId = Integer.parseInt(resId);
            Glide.with(DialogWithImageActivity.this)
                    .load(imageResId)
                    .into(ivImage);

        } catch (NumberFormatException e) {
            // Null or empty extras also reach this branch and are skipped, which leaves the image
            // view empty.
            if (!TextUtils.isEmpty(resId)) {
                Glide.with(DialogWithImageActivity.this)
                        .load(resId)
                        .into(ivImage);
            }
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }
}
