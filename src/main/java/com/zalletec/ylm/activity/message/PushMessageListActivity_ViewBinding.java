package com.zalletec.ylm.activity.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;

/**
 * Binds only topBar; this screen has no click bindings to remove.
 */
public class PushMessageListActivity_ViewBinding implements Unbinder {
  private PushMessageListActivity target;

  public PushMessageListActivity_ViewBinding(PushMessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushMessageListActivity_ViewBinding(PushMessageListActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    PushMessageListActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
  }
}
