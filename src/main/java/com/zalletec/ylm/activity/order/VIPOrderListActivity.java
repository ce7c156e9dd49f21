/*
 * Lists gift package orders in one SingleListFragment and filters them with three tabs. onCreate
 * puts the fragment into the R.id.fragment container. doOnCreate styles the tab bar and registers
 * a listener that maps the selected tab index to a filter string on that fragment. It then adds
 * the tabs and selects the first one. The switch indexes depend on the order in which the tabs are
 * added: 0 for all, 1 for the purchased status and 2 for the sent status.
 */
package com.zalletec.ylm.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.fragment.SingleListFragment;

public class VIPOrderListActivity extends BaseActivity {
    @BindView(R.id.tabSegment)
    QMUITabSegment tabSegment;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;


    /**
     * Declared as Fragment but only ever assigned a SingleListFragment, which the casts in the tab
     * listener rely on.
     */
    Fragment mFragment ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = new SingleListFragment(SingleListFragment.TYPE_VIP_ORDER,this);
        // commit only schedules the replace, so the fragment's views are created later; replace
        // also removes any fragment already held in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_viporder_list);

    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("礼包订单");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());

        // false keeps the indicator off the top, and its width follows the tab text; MODE_FIXED
        // spreads the tabs across the bar's width.
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.setHasIndicator(true);
        tabSegment.setBackgroundColor(Color.WHITE);
        tabSegment.setDefaultSelectedColor(Color.parseColor("#D99C28"));
        tabSegment.setDefaultNormalColor(Color.BLACK);
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);


        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Guards against tab events that arrive before the fragment exists; in that case
                // no filter is applied.
                if(mFragment == null){
                    return ;
                }
                switch (index) {
                    case 0:
                        ((SingleListFragment) mFragment).setFilter("");
                        break;
                    case 1:
                        ((SingleListFragment) mFragment).setFilter("PURCHASED");

                        break;
                    case 2:

                        ((SingleListFragment) mFragment).setFilter("SENT");
                        break;
                    // Any index beyond the three added tabs leaves the current filter unchanged.
                    default:
                        break;
                }

            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });

        // Adding these in another order would shift the indexes and pair the tabs with the wrong
        // filters in the listener above.
        QMUITabSegment.Tab allTab = new QMUITabSegment.Tab("全部");
        QMUITabSegment.Tab purchasedTab = new QMUITabSegment.Tab("待发货");
        QMUITabSegment.Tab sentTab = new QMUITabSegment.Tab("已发货");

        tabSegment.addTab(allTab)
                .addTab(purchasedTab)
                .addTab(sentTab);
        // Called after all addTab calls so that the bar refreshes to show the three new tabs.
        tabSegment.notifyDataChanged();

        // 自定义设置选中的 tab
        tabSegment.selectTab(0,false,false);
    }
}
