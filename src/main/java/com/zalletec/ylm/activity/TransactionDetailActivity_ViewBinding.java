/*
 * Binds the views of TransactionDetailActivity by id into its fields, and clears them again on
 * unbind. Every lookup is required, so a layout that lacks one of the ids fails at bind time with
 * an error naming the field.
 */
package com.zalletec.ylm.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zalletec.ylm.R;

public class TransactionDetailActivity_ViewBinding implements Unbinder {
  private TransactionDetailActivity target;

  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target, View source) {
    this.target = target;

    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.lvMenu1 = Utils.findRequiredViewAsType(source, R.id.lv_menu_1, "field 'lvMenu1'", QMUIGroupListView.class);
    target.lvMenu2 = Utils.findRequiredViewAsType(source, R.id.lv_menu_2, "field 'lvMenu2'", QMUIGroupListView.class);
    target.lvMenu3 = Utils.findRequiredViewAsType(source, R.id.lv_menu_3, "field 'lvMenu3'", QMUIGroupListView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    TransactionDetailActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIncome = null;
    target.lvMenu1 = null;
    target.lvMenu2 = null;
    target.lvMenu3 = null;
    target.topBar = null;
  }
}
