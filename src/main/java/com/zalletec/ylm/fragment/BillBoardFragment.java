/*
 * Shows a billboard screen made of a banner image, a strip of four text tabs and a child list
 * fragment. Each tab click builds a Bundle holding a material ID string and passes it to that
 * child. doOnCreateView styles and fills the tabs, selects tab 0 and sets the banner's single
 * image. It then places a SingleListFragment in the fragment1 container with tab 0's ID.
 * lastTabIndex and singleListFragment are the state shared between this setup and the click
 * listener.
 */
package com.zalletec.ylm.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.zalletec.ylm.R;

public class BillBoardFragment extends BaseFragment {
    @BindView(R.id.fragment1)
    FrameLayout fragment;
    @BindView(R.id.tabSegment_billboard)
    QMUITabSegment tabSegmentBillboard;
    @BindView(R.id.billboard_banner_1)
    BGABanner billboardBanner1;

    /**
     * Starts at 0 to match the selectTab(0) call in setup, so a click on the first tab right after
     * setup counts as a repeat and is ignored.
     */
    int lastTabIndex = 0;
    /**
     * Assigned at the end of doOnCreateView; the tab listener calls setBundle on it, so it must
     * exist before any tab is clicked.
     */
    SingleListFragment singleListFragment;

    @Override
    protected int getViewID() {
        return R.layout.fragment_billboard;
    }

    @Override
    protected void doOnCreateView() {
        // The null icons make these text-only tabs, and the order of the addTab calls below fixes
        // the index each tab reports to the click switch.
        final QMUITabSegment.Tab tab0 = new MyTab(null,
                null,
                "实时销量榜", true);
        final QMUITabSegment.Tab tab1 = new MyTab(null,
                null,
                "今日爆单榜", true);
        final QMUITabSegment.Tab tab2 = new MyTab(null,
                null,
                "热门优惠券", true);
        final QMUITabSegment.Tab tab3 = new MyTab(null,
                null,
                "综合爆单榜", true);
        tabSegmentBillboard.setDefaultNormalColor(Color.parseColor("#666666"));
        tabSegmentBillboard.setDefaultSelectedColor(Color.parseColor("#222222"));
        tabSegmentBillboard.setTabTextSize(QMUIDisplayHelper.dpToPx(13));
        tabSegmentBillboard.addTab(tab0);
        tabSegmentBillboard.addTab(tab1);
        tabSegmentBillboard.addTab(tab2);
        tabSegmentBillboard.addTab(tab3);
        tabSegmentBillboard.setOnTabClickListener(new QMUITabSegment.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // A click on the tab that is already current returns here, so the list is not
                // reloaded.
                if (index == lastTabIndex)
                    return;
                lastTabIndex = index;
                //实时销量榜
                //今日爆单榜
                //热门优惠券
                //综合爆单榜
                Bundle bundle = new Bundle();
                // Maps the tab index to an ID; for example, index 2 stores "3756". An index
                // outside 0 to 3 would pass an empty bundle.
                switch (index) {
                    case 0:
                        bundle.putString("BUNDLE_KEY_MATERIAL_ID", "3786");//实时
                        break;
                    case 1:
                        bundle.putString("BUNDLE_KEY_MATERIAL_ID", "13366");//今日
                        break;
                    case 2:
                        bundle.putString("BUNDLE_KEY_MATERIAL_ID", "3756");//热门
                        break;
                    case 3:
                        bundle.putString("BUNDLE_KEY_MATERIAL_ID", "9660");//综合榜
                        break;
                }
                singleListFragment.setBundle(bundle);
            }
        });
        tabSegmentBillboard.notifyDataChanged();
        tabSegmentBillboard.selectTab(0, false, false);
        billboardBanner1.setData(java.util.Collections.singletonList(cn.bingoogolapple.bgabanner.BGABannerUtil.getItemImageView(getContext(), R.mipmap.baodanbang_banner_1, ImageView.ScaleType.FIT_XY)));

        // 获取Fragment事务管理器
        Bundle bundle = new Bundle();
        // Same ID as tab 0, so the first list shown matches the preselected tab.
        bundle.putString("BUNDLE_KEY_MATERIAL_ID", "3786");//实时
        singleListFragment = new SingleListFragment(SingleListFragment.TYPE_GOOD_LIST, getContext(), bundle);
        // commitAllowingStateLoss lets the replace go through even after the fragment state has
        // been saved, at the cost that this change may be lost on restore.
        getChildFragmentManager().beginTransaction().
                replace(R.id.fragment1, singleListFragment).commitAllowingStateLoss();
    }

    private class MyTab extends QMUITabSegment.Tab {

        public MyTab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            super(normalIcon, selectedIcon, text, dynamicChangeIconColor);
        }

        @Override
        public int getSelectedColor() {
            /**
             * 这里利用布局时调用栈名字来区分
             */
            for (StackTraceElement s : new Throwable().getStackTrace()) {
                // Builds and walks the current call stack on each call. If any caller's method
                // name contains layoutIndicator, the indicator gets the fixed color, while other
                // callers such as text drawing get the default selected color.
                if (s.getMethodName() == null)
                    continue;
                else if (s.getMethodName().contains("layoutIndicator"))
                    return Color.parseColor("#FE004E");
            }
            return super.getSelectedColor();
        }
    }
}
