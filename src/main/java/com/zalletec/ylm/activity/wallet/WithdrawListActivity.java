/*
 * Shows a detail screen with two tabs over a single SingleListFragment of type
 * TYPE_WITHDRAW_RECORD. onCreate places the fragment in the frame container. Selecting a tab then
 * sets the fragment's API type to that tab's index: 0 for the first tab and 1 for the second.
 */
package com.zalletec.ylm.activity.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.fragment.SingleListFragment;

public class WithdrawListActivity extends BaseActivity {

    @BindView(R.id.tabSegment)
    QMUITabSegment tabSegment;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Shared by onCreate, which creates it, and the tab listener, which retargets it; the listener
     * returns early while it is null.
     */
    SingleListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created before doOnCreate wires the tabs.
        mFragment = new SingleListFragment(SingleListFragment.TYPE_WITHDRAW_RECORD, this);
        // replace removes whatever the container already holds, so only this fragment is shown
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_withdraw_list);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("明细");

        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());

        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);

        tabSegment.setHasIndicator(true);
        tabSegment.setBackgroundColor(Color.WHITE);
        // Selected tab text uses this gold color and unselected tabs use black.
        tabSegment.setDefaultSelectedColor(Color.parseColor("#D99C28"));
        tabSegment.setDefaultNormalColor(Color.BLACK);

        tabSegment.setMode(QMUITabSegment.MODE_FIXED);

        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                if (mFragment == null) {
                    return;
                }

                // Indices follow the order in which the tabs are added below; any index other than
                // 0 or 1 changes nothing.
                switch (i) {
                    case 0:
                        mFragment.setAPIType(0);
                        break;
                    case 1:
                        mFragment.setAPIType(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(int i) {

            }

            @Override
            public void onTabReselected(int i) {

            }

            @Override
            public void onDoubleTap(int i) {

            }
        });

        QMUITabSegment.Tab tab0 = new QMUITabSegment.Tab("收益明细");
        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab("提现明细");

        tabSegment.addTab(tab0);
        tabSegment.addTab(tab1);

        tabSegment.notifyDataChanged();

        // Starts the screen on the first tab.
        tabSegment.selectTab(0, false, false);

    }
}
