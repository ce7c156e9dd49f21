/*
 * Binds ShareFragment's tab segment and frame container from a source view, and clears both on
 * unbind so the fragment no longer holds those views.
 */
package com.zalletec.ylm.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.zalletec.ylm.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  public ShareFragment_ViewBinding(ShareFragment target, View source) {
    this.target = target;

    target.tabSegmentShare = Utils.findRequiredViewAsType(source, R.id.tabSegment_share, "field 'tabSegmentShare'", QMUITabSegment.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShareFragment target = this.target;
    // A binding can be unbound once: target is nulled right below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSegmentShare = null;
    target.fragment = null;
  }
}
