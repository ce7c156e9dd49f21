/*
 * Connects a FansDetailActivity to its layout. The constructor looks up each required view by id,
 * casts it, stores it in the activity's fields and wires the close icon to onViewClicked, and
 * unbind undoes this once. Lookups fail fast, so if the layout lacks any of these ids,
 * construction stops with an exception that names the field.
 */
package com.zalletec.ylm.activity.fans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;

public class FansDetailActivity_ViewBinding implements Unbinder {
  private FansDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the close icon.
   */
  private View ivCloseView;

  public FansDetailActivity_ViewBinding(FansDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public FansDetailActivity_ViewBinding(final FansDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent.
    // castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // Because the listener is debounced, a quick burst of taps reaches onViewClicked only once
    // before clicks are enabled again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", QMUIRadiusImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvTodaySum = Utils.findRequiredViewAsType(source, R.id.tv_today_sum, "field 'tvTodaySum'", TextView.class);
    target.tvMonthSum = Utils.findRequiredViewAsType(source, R.id.tv_month_sum, "field 'tvMonthSum'", TextView.class);
    target.tvTotalSum = Utils.findRequiredViewAsType(source, R.id.tv_total_sum, "field 'tvTotalSum'", TextView.class);
    target.tvMeMonthSum = Utils.findRequiredViewAsType(source, R.id.tv_me_month_sum, "field 'tvMeMonthSum'", TextView.class);
    target.tvMeMonthOnlineSum = Utils.findRequiredViewAsType(source, R.id.tv_me_month_online_sum, "field 'tvMeMonthOnlineSum'", TextView.class);
    target.tvMeMonthOfflineSum = Utils.findRequiredViewAsType(source, R.id.tv_me_month_offline_sum, "field 'tvMeMonthOfflineSum'", TextView.class);
    target.tvMyTeamMonthSum = Utils.findRequiredViewAsType(source, R.id.tv_my_team_month_sum, "field 'tvMyTeamMonthSum'", TextView.class);
    target.tvMyTeamMonthOnlineSum = Utils.findRequiredViewAsType(source, R.id.tv_my_team_month_online_sum, "field 'tvMyTeamMonthOnlineSum'", TextView.class);
    target.tvMyTeamMonthOfflineSum = Utils.findRequiredViewAsType(source, R.id.tv_my_team_month_offline_sum, "field 'tvMyTeamMonthOfflineSum'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FansDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.ivClose = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvTodaySum = null;
    target.tvMonthSum = null;
    target.tvTotalSum = null;
    target.tvMeMonthSum = null;
    target.tvMeMonthOnlineSum = null;
    target.tvMeMonthOfflineSum = null;
    target.tvMyTeamMonthSum = null;
    target.tvMyTeamMonthOnlineSum = null;
    target.tvMyTeamMonthOfflineSum = null;
    target.tvRegisterTime = null;

    // The listener's closure holds the activity, so removing it stops the view from referencing
    // the activity after unbind.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
