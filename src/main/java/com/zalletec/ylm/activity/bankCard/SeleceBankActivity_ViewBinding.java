/*
 * Finds the activity's three annotated views by id and stores them in its fields; unbind sets
 * those fields back to null. A missing view, or one of another type, makes the lookup fail.
 */
package com.zalletec.ylm.activity.bankCard;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

public class SeleceBankActivity_ViewBinding implements Unbinder {
  private SeleceBankActivity target;

  public SeleceBankActivity_ViewBinding(SeleceBankActivity target) {
    // The window's decor view is the root for the lookups, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SeleceBankActivity_ViewBinding(SeleceBankActivity target, View source) {
    this.target = target;

    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SeleceBankActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
    target.topBar = null;
    target.searchView = null;
  }
}
