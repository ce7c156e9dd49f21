/*
 * Binds the two views PayManagerActivity needs by looking up their ids in a source view and
 * assigning them to the activity's fields. unbind nulls those fields again and may run only once.
 */
package com.zalletec.ylm.activity.pay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zalletec.ylm.R;

public class PayManagerActivity_ViewBinding implements Unbinder {
  private PayManagerActivity target;

  public PayManagerActivity_ViewBinding(PayManagerActivity target) {
    // Without a source view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayManagerActivity_ViewBinding(PayManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or holds a view of another
    // type.
    target.lvMenu1 = Utils.findRequiredViewAsType(source, R.id.lv_menu_1, "field 'lvMenu1'", QMUIGroupListView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    PayManagerActivity target = this.target;
    // A second unbind call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMenu1 = null;
    target.topBar = null;
  }
}
