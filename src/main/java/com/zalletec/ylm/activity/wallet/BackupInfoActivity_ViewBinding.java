/*
 * Finds the top bar in BackupInfoActivity's layout, assigns it to the activity's topBar field, and
 * clears that field on unbind. The one-argument constructor searches the window's decor view, so
 * the activity's content view must already be set.
 */
package com.zalletec.ylm.activity.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

public class BackupInfoActivity_ViewBinding implements Unbinder {
  private BackupInfoActivity target;

  public BackupInfoActivity_ViewBinding(BackupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackupInfoActivity_ViewBinding(BackupInfoActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no R.id.topBar or that view is not a QMUITopBarLayout.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    BackupInfoActivity target = this.target;
    // Nulling target makes a second unbind throw here, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
  }
}
