package com.zalletec.ylm.activity.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.zalletec.ylm.R;

/**
 * Connects the views of MessageMergeActivity and routes clicks on both rows to onViewClicked.
 * unbind undoes all of this.
 */
public class MessageMergeActivity_ViewBinding implements Unbinder {
  private MessageMergeActivity target;

  /**
   * The click views are kept here so that unbind can detach their listeners after the target
   * fields are set to null.
   */
  private View viewRlSystem;

  private View viewRlBound;

  public MessageMergeActivity_ViewBinding(MessageMergeActivity target) {
    // Binding uses the window's decor view as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MessageMergeActivity_ViewBinding(final MessageMergeActivity target, View source) {
    this.target = target;

    View view;
    target.ivSystemRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_system_red_point, "field 'ivSystemRedPoint'", QMUIRadiusImageView.class);
    target.tvSystem = Utils.findRequiredViewAsType(source, R.id.tv_system, "field 'tvSystem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_system, "field 'rlSystem' and method 'onViewClicked'");
    target.rlSystem = Utils.castView(view, R.id.rl_system, "field 'rlSystem'", QMUIRoundRelativeLayout.class);
    viewRlSystem = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap opens only one list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBoundRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_bound_red_point, "field 'ivBoundRedPoint'", QMUIRadiusImageView.class);
    target.tvBound = Utils.findRequiredViewAsType(source, R.id.tv_bound, "field 'tvBound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bound, "field 'rlBound' and method 'onViewClicked'");
    target.rlBound = Utils.castView(view, R.id.rl_bound, "field 'rlBound'", QMUIRoundRelativeLayout.class);
    viewRlBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    MessageMergeActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSystemRedPoint = null;
    target.tvSystem = null;
    target.rlSystem = null;
    target.ivBoundRedPoint = null;
    target.tvBound = null;
    target.rlBound = null;
    target.topBar = null;

    // Removing the listeners drops their reference to the activity.
    viewRlSystem.setOnClickListener(null);
    viewRlSystem = null;
    viewRlBound.setOnClickListener(null);
    viewRlBound = null;
  }
}
