/*
 * Shows a static explanation page, opened from BackupWalletActivity's top-bar button. doOnCreate
 * relies on topBar already being bound from the layout set in setViewContent; the back button only
 * finishes the activity.
 */
package com.zalletec.ylm.activity.wallet;

import android.os.Bundle;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;

public class BackupInfoActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_backup_info);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("说明");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
    }
}
