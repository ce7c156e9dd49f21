/*
 * Shows two tabs above one child list fragment held in the frame container. Tapping either tab
 * passes its index to that fragment's setAPIType, and tab 1 also shows a not-yet-open toast. The
 * child list is created with TYPE_FEED.
 */
package com.zalletec.ylm.fragment;

import android.graphics.Color;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.zalletec.ylm.R;

public class ShareFragment extends BaseFragment {
    @BindView(R.id.tabSegment_share)
    QMUITabSegment tabSegmentShare;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    SingleListFragment fragment1;
    @Override
    protected int getViewID() {
        return R.layout.fragment_share;
    }

    @Override
    protected void doOnCreateView() {

        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab(null,null,"每日爆款",true);
        tab1.setTextColor(Color.parseColor("#3F424C"),Color.parseColor("#D99C28"));
        QMUITabSegment.Tab tab2 = new QMUITabSegment.Tab(null,null,"宣传素材",true);
        tab2.setTextColor(Color.parseColor("#3F424C"),Color.parseColor("#D99C28"));

        tabSegmentShare.addTab(tab1);
        tabSegmentShare.addTab(tab2);

        tabSegmentShare.setOnTabClickListener(new QMUITabSegment.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                if(index==1){
                    ToastUtils.showLong("暂未开放");
                }
                fragment1.setAPIType(index);
            }
        });
        tabSegmentShare.notifyDataChanged();
        tabSegmentShare.selectTab(0,false,false);

        // The tab listener reads fragment1 only on a tap, which comes after this assignment.
        // commitAllowingStateLoss commits even after state is saved, so the transaction can be
        // lost on restore.
        fragment1 = new SingleListFragment(SingleListFragment.TYPE_FEED,getContext());
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment1).commitAllowingStateLoss();
    }
}
