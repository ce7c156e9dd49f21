// Stands in for QMUI 1.x's com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter (QMUI's arch module, not served): a
// pager adapter whose pages are the QMUIFragments that createFragment gives.
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class QMUIFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only the page shown is resumed; the pages beside it are kept created but paused.
     */
    public QMUIFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public abstract QMUIFragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
