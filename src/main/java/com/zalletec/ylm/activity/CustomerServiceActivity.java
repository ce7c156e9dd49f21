/*
 * Customer service screen: the top bar gets a back button and a right button that opens
 * WebViewActivity on an online chat page. A text view shows the current user's direct referrer, or
 * a fallback word when the name is empty. Tapping the phone icon opens the dialer with a fixed
 * number. All setup happens in doOnCreate, which BaseActivity calls after the layout is set and
 * views are bound.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PhoneUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.GlobalManager;

public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_invite_name)
    TextView tvInviteName;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_customer_service);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("客服中心");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener((btnViw) -> {
            finish();
        });
        topBar.addRightTextButton("在线客服", R.id.tv_1).setOnClickListener((v)-> {

            Intent intent = new Intent(CustomerServiceActivity.this, WebViewActivity.class);
            // WebViewActivity reads the page title and address from these two extras.
            intent.putExtra("BUNDLE_KEY_TITLE", "客服中心");
            intent.putExtra("BUNDLE_KEY_URL", "https://www.v5kf.com/public/chat/chat?sid=YOUR_V5KF_SID&entry=5&ref=link&accountid=YOUR_V5KF_ACCOUNT_ID");
            startActivity(intent);

        });

        // Requires a user to be held by GlobalManager, because the result is dereferenced
        // directly.
        String inviteName = GlobalManager.getInstance().getYHBUser().getInvitorName();
        if (TextUtils.isEmpty(inviteName)) {
            // A null or empty referrer name is shown as a fallback word instead of a blank.
            inviteName = "无";
        }
        tvInviteName.setText("直接推荐人：" + inviteName);
    }

    @OnClick(R.id.iv_phone)
    public void onViewClicked() {
        // PhoneUtils.dial opens the dialer with the number filled in; it does not place the call.
        PhoneUtils.dial("0000-00000000");
    }
}
