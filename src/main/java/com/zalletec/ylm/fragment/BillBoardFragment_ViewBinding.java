/*
 * Copies three views from BillBoardFragment's layout into its fields and later clears them. The
 * constructor must run before the fragment uses those fields, and unbind may be called only once.
 */
package com.zalletec.ylm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.zalletec.ylm.R;

public class BillBoardFragment_ViewBinding implements Unbinder {
    private BillBoardFragment target;

    public BillBoardFragment_ViewBinding(BillBoardFragment target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view has another type, so a layout
        // missing any of these ids fails at binding time.
        target.billboardBanner1 = Utils.findRequiredViewAsType(source, R.id.billboard_banner_1, "field 'billboardBanner1'", BGABanner.class);
        target.tabSegmentBillboard = Utils.findRequiredViewAsType(source, R.id.tabSegment_billboard, "field 'tabSegmentBillboard'", QMUITabSegment.class);
        target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment1, "field 'fragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BillBoardFragment target = this.target;
        // target was set to null by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.billboardBanner1 = null;
        target.tabSegmentBillboard = null;
        target.fragment = null;
    }
}
