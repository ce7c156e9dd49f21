/*
 * Binds MyFansActivity's views by id. Clicks on the back arrow, the tips label and the fans-total
 * button all go to onViewClicked(View), which receives the clicked view so one handler can switch
 * on its id. unbind clears the fields, detaches the three listeners and may run only once.
 */
package com.zalletec.ylm.activity.fans;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.zalletec.ylm.R;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View leftBackView;
  private View tvMyFansTipsView;
  private View btnFansSumView;

  public MyFansActivity_ViewBinding(MyFansActivity target) {
    // Searches from the window's decor view, so every id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_back, "field 'leftBack' and method 'onViewClicked'");
    target.leftBack = Utils.castView(view, R.id.left_back, "field 'leftBack'", ImageView.class);
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_fans_tips, "field 'tvMyFansTips' and method 'onViewClicked'");
    target.tvMyFansTips = Utils.castView(view, R.id.tv_my_fans_tips, "field 'tvMyFansTips'", TextView.class);
    tvMyFansTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fansSum = Utils.findRequiredViewAsType(source, R.id.fans_sum, "field 'fansSum'", TextView.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", QMUITabSegment.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    // btn_fans_sum is bound both as a field and as a click source, and its clicks reach
    // onViewClicked like the other two.
    view = Utils.findRequiredView(source, R.id.btn_fans_sum, "field 'btnFansSum' and method 'onViewClicked'");
    target.btnFansSum = Utils.castView(view, R.id.btn_fans_sum, "field 'btnFansSum'", Button.class);
    btnFansSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFansActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBack = null;
    target.tvMyFansTips = null;
    target.fansSum = null;
    target.tabSegment = null;
    target.fragment = null;
    target.btnFansSum = null;

    // Each listener captures the activity, so removing the listeners ends the views' references to
    // it.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    tvMyFansTipsView.setOnClickListener(null);
    tvMyFansTipsView = null;
    btnFansSumView.setOnClickListener(null);
    btnFansSumView = null;
  }
}
