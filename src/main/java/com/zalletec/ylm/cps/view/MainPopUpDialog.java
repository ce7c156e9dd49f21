/*
 * Shows a popup holding one rounded image that Glide loads from a URL when the popup is shown.
 * Tapping the image opens the given scheme through JumpDelegate if the scheme is non-empty, then
 * dismisses the popup.
 */
package com.zalletec.ylm.cps.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.util.JumpDelegate;

import razerdp.basepopup.BasePopupWindow;

public class MainPopUpDialog extends BasePopupWindow {


    @BindView(R.id.iv_image)
    QMUIRadiusImageView ivImage;
    private Context mContext;
    private String imageURL = "";
    private String mScheme = "";

    public MainPopUpDialog(Context context, String url, String scheme) {
        super(context);
        // The content view is built before the fields are assigned. This works because the click
        // handler reads mContext and mScheme only when tapped, and the image load waits until
        // showPopupWindow.
        setContentView(onCreateContentView());
        mContext = context;
        imageURL = url;
        mScheme = scheme;
    }


    public View onCreateContentView() {
        View view = createPopupById(R.layout.main_pop_windows);
        ButterKnife.bind(this, view);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mScheme)){
                    JumpDelegate.jumpTo(mContext,mScheme);
                }
                MainPopUpDialog.this.dismiss();
            }
        });
        return view;
    }


    @Override
    public void showPopupWindow() {
        Glide.with(mContext).load(imageURL).centerInside().into(ivImage);
        super.showPopupWindow();
    }
}
