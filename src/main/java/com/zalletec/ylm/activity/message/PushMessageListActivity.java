package com.zalletec.ylm.activity.message;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.fragment.SingleListFragment;

public class PushMessageListActivity extends BaseActivity {

    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    /**
     * SYSTEM and BONUS are the only accepted values for BUNDLE_KEY_TYPE.
     */
    public static final int SYSTEM = 47;
    public static final int BONUS = 981;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    Fragment mFragment;
    int nowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_push_message_list);
    }

    @Override
    public void doOnCreate() {

        nowType = getIntent().getIntExtra(BUNDLE_KEY_TYPE, 0);
        if (nowType == SYSTEM) {
            topBar.setTitle("系统通知");
            // The second argument is 0 for system messages and 1 for bonus messages.
            mFragment = new SingleListFragment(SingleListFragment.TYPE_PUSH_MESSAGE, 0, this);
        } else if (nowType == BONUS) {
            topBar.setTitle("奖金通知");
            mFragment = new SingleListFragment(SingleListFragment.TYPE_PUSH_MESSAGE, 1, this);
        } else {
            // A missing or unknown type closes the screen, and returning here keeps the null
            // mFragment from being added.
            finish();
            return;
        }

        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment, mFragment)
                .commit();
    }
}
