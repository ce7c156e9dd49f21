/*
 * Binds the tab bar, fragment container and top bar of VIPOrderListActivity by id, and clears them
 * on unbind.
 */
package com.zalletec.ylm.activity.order;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

public class VIPOrderListActivity_ViewBinding implements Unbinder {
  private VIPOrderListActivity target;

  public VIPOrderListActivity_ViewBinding(VIPOrderListActivity target) {
    // Uses the window's decor view as the search root, so the views are found only once the
    // content layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public VIPOrderListActivity_ViewBinding(VIPOrderListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view has a different type, and
    // names the field in the message.
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", QMUITabSegment.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    VIPOrderListActivity target = this.target;
    // Guards against a repeated unbind; target is nulled right after this check, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbinding.
    target.tabSegment = null;
    target.fragment = null;
    target.topBar = null;
  }
}
