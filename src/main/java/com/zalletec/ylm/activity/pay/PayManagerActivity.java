/*
 * Shows the payment management screen: a titled top bar whose back button closes the activity, and
 * one grouped list section holding a single "rate explanation" item. Tapping that item opens
 * WebViewActivity on a fixed page about rates and limits.
 */
package com.zalletec.ylm.activity.pay;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.WebViewActivity;

public class PayManagerActivity extends BaseActivity {

    @BindView(R.id.lv_menu_1)
    QMUIGroupListView lvMenu1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private QMUICommonListItemView mRateState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_pay_manager);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("支付管理");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());

        // The item has an empty detail text; it is kept in mRateState so the same view can be
        // added to the section below.
        mRateState = lvMenu1.createItemView(null, "费率说明", "", 1, 1);
        QMUIGroupListView.newSection(this)
                .addItemView(mRateState, v -> {
                    // The page title and address travel as the BUNDLE_KEY_TITLE and BUNDLE_KEY_URL
                    // extras.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("BUNDLE_KEY_TITLE", "费率及限额说明");
                    intent.putExtra("BUNDLE_KEY_URL", "https://static.app.example/static/client/html/%E6%94%B6%E4%BB%98%E6%AC%BE_%E9%99%90%E9%A2%9D%E8%AF%B4%E6%98%8E.html");
                    startActivity(intent);
                })
                .addTo(lvMenu1);
    }

}
