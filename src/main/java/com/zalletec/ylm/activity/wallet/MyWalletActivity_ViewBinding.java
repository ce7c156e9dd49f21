/*
 * Wires MyWalletActivity's views from its layout: it assigns each bound field and routes the four
 * remit buttons to onViewClicked. It keeps its own references to those buttons, so unbind can
 * detach their listeners after clearing the activity's fields. The one-argument constructor
 * searches the window's decor view, so the content view must already be set.
 */
package com.zalletec.ylm.activity.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Kept separately from the activity's fields because unbind nulls those fields before it
   * detaches the listeners.
   */
  private View btnCpsRemitView;
  private View btnOfflineRemitView;
  private View btnOnlineRemitView;
  private View btnFailRemitView;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the view once, then casts it for the field, so one lookup serves both the field and
    // the click binding.
    view = Utils.findRequiredView(source, R.id.btn_cps_remit, "field 'btnCpsRemit' and method 'onViewClicked'");
    target.btnCpsRemit = Utils.castView(view, R.id.btn_cps_remit, "field 'btnCpsRemit'", QMUIRoundButton.class);
    btnCpsRemitView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then forwards the click to
    // onViewClicked. There, the view id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCpsMoney = Utils.findRequiredViewAsType(source, R.id.tv_cps_money, "field 'tvCpsMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_offline_remit, "field 'btnOfflineRemit' and method 'onViewClicked'");
    target.btnOfflineRemit = Utils.castView(view, R.id.btn_offline_remit, "field 'btnOfflineRemit'", QMUIRoundButton.class);
    btnOfflineRemitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineMoney = Utils.findRequiredViewAsType(source, R.id.tv_offline_money, "field 'tvOfflineMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_online_remit, "field 'btnOnlineRemit' and method 'onViewClicked'");
    target.btnOnlineRemit = Utils.castView(view, R.id.btn_online_remit, "field 'btnOnlineRemit'", QMUIRoundButton.class);
    btnOnlineRemitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOnlineMoney = Utils.findRequiredViewAsType(source, R.id.tv_online_money, "field 'tvOnlineMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_fail_remit, "field 'btnFailRemit' and method 'onViewClicked'");
    target.btnFailRemit = Utils.castView(view, R.id.btn_fail_remit, "field 'btnFailRemit'", QMUIRoundButton.class);
    btnFailRemitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top bar has no click binding, only a field assignment.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCpsRemit = null;
    target.tvCpsMoney = null;
    target.btnOfflineRemit = null;
    target.tvOfflineMoney = null;
    target.btnOnlineRemit = null;
    target.tvOnlineMoney = null;
    target.btnFailRemit = null;
    target.topBar = null;

    // Removing the listeners stops the retained buttons from calling into the released activity.
    btnCpsRemitView.setOnClickListener(null);
    btnCpsRemitView = null;
    btnOfflineRemitView.setOnClickListener(null);
    btnOfflineRemitView = null;
    btnOnlineRemitView.setOnClickListener(null);
    btnOnlineRemitView = null;
    btnFailRemitView.setOnClickListener(null);
    btnFailRemitView = null;
  }
}
