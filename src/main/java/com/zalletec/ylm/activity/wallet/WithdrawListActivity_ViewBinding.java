/*
 * Binds WithdrawListActivity's three view fields by id and clears them again. Each lookup in the
 * constructor requires the view to exist with the stated type. unbind nulls those fields and the
 * stored target, so a second call throws.
 */
package com.zalletec.ylm.activity.wallet;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

public class WithdrawListActivity_ViewBinding implements Unbinder {
  private WithdrawListActivity target;

  public WithdrawListActivity_ViewBinding(WithdrawListActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawListActivity_ViewBinding(WithdrawListActivity target, View source) {
    this.target = target;

    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", QMUITabSegment.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    WithdrawListActivity target = this.target;
    // A second unbind throws here, because the first call sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSegment = null;
    target.fragment = null;
    target.topBar = null;
  }
}
