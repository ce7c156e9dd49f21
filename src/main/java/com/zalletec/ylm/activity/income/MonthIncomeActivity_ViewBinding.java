/*
 * Wires MonthIncomeActivity's layout views to its fields and routes clicks on five of them to
 * onViewClicked. The constructor looks up each view by id under the source view and casts it to
 * the field's type. It keeps the clickable views so unbind can detach their listeners. unbind then
 * nulls every bound field and listener, and it can run only once.
 */
package com.zalletec.ylm.activity.income;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletec.ylm.R;

public class MonthIncomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MonthIncomeActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their click listeners.
   */
  private View ivBackView;

  private View tvNowMonthView;

  private View ivOnlineQuestionView;

  private View ivOfflineQuestionView;

  private View tvIncomeDetailView;

  /**
   * Uses the window's decor view as the lookup root, so the layout must already be set with
   * setContentView when this runs.
   */
  public MonthIncomeActivity_ViewBinding(MonthIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MonthIncomeActivity_ViewBinding(final MonthIncomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error. castView likewise fails if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_now_month, "field 'tvNowMonth' and method 'onViewClicked'");
    target.tvNowMonth = Utils.castView(view, R.id.tv_now_month, "field 'tvNowMonth'", TextView.class);
    tvNowMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call, since nothing else
    // needs to be kept for them.
    target.tvAllIncome = Utils.findRequiredViewAsType(source, R.id.tv_all_income, "field 'tvAllIncome'", TextView.class);
    target.tvVipSum = Utils.findRequiredViewAsType(source, R.id.tv_vip_sum, "field 'tvVipSum'", TextView.class);
    target.tvNewVipSum = Utils.findRequiredViewAsType(source, R.id.tv_new_vip_sum, "field 'tvNewVipSum'", TextView.class);
    target.tvOnline1 = Utils.findRequiredViewAsType(source, R.id.tv_online_1, "field 'tvOnline1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_online_question, "field 'ivOnlineQuestion' and method 'onViewClicked'");
    target.ivOnlineQuestion = Utils.castView(view, R.id.iv_online_question, "field 'ivOnlineQuestion'", ImageView.class);
    ivOnlineQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOnlineSum = Utils.findRequiredViewAsType(source, R.id.tv_online_sum, "field 'tvOnlineSum'", TextView.class);
    target.tvOnlineDirectSum = Utils.findRequiredViewAsType(source, R.id.tv_online_direct_sum, "field 'tvOnlineDirectSum'", TextView.class);
    target.tvOnlineNoDirectSum = Utils.findRequiredViewAsType(source, R.id.tv_online_no_direct_sum, "field 'tvOnlineNoDirectSum'", TextView.class);
    target.tvOffline1 = Utils.findRequiredViewAsType(source, R.id.tv_offline_1, "field 'tvOffline1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_offline_question, "field 'ivOfflineQuestion' and method 'onViewClicked'");
    target.ivOfflineQuestion = Utils.castView(view, R.id.iv_offline_question, "field 'ivOfflineQuestion'", ImageView.class);
    ivOfflineQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineSum = Utils.findRequiredViewAsType(source, R.id.tv_offline_sum, "field 'tvOfflineSum'", TextView.class);
    target.tvOfflineDirectSum = Utils.findRequiredViewAsType(source, R.id.tv_offline_direct_sum, "field 'tvOfflineDirectSum'", TextView.class);
    target.tvOfflineNoDirectSum = Utils.findRequiredViewAsType(source, R.id.tv_offline_no_direct_sum, "field 'tvOfflineNoDirectSum'", TextView.class);
    target.tvCps1 = Utils.findRequiredViewAsType(source, R.id.tv_cps_1, "field 'tvCps1'", TextView.class);
    target.tvCpsSum = Utils.findRequiredViewAsType(source, R.id.tv_cps_sum, "field 'tvCpsSum'", TextView.class);
    target.tvCpsDirectSum = Utils.findRequiredViewAsType(source, R.id.tv_cps_direct_sum, "field 'tvCpsDirectSum'", TextView.class);
    target.tvCpsNoDirectSum = Utils.findRequiredViewAsType(source, R.id.tv_cps_no_direct_sum, "field 'tvCpsNoDirectSum'", TextView.class);
    // The detail link needs both the field and the click route, so it goes through
    // findRequiredView and castView like the other clickable views.
    view = Utils.findRequiredView(source, R.id.tv_income_detail, "field 'tvIncomeDetail' and method 'onViewClicked'");
    target.tvIncomeDetail = Utils.castView(view, R.id.tv_income_detail, "field 'tvIncomeDetail'", TextView.class);
    tvIncomeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MonthIncomeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree once unbinding is
    // done.
    target.ivBack = null;
    target.tvNowMonth = null;
    target.tvAllIncome = null;
    target.tvVipSum = null;
    target.tvNewVipSum = null;
    target.tvOnline1 = null;
    target.ivOnlineQuestion = null;
    target.tvOnlineSum = null;
    target.tvOnlineDirectSum = null;
    target.tvOnlineNoDirectSum = null;
    target.tvOffline1 = null;
    target.ivOfflineQuestion = null;
    target.tvOfflineSum = null;
    target.tvOfflineDirectSum = null;
    target.tvOfflineNoDirectSum = null;
    target.tvCps1 = null;
    target.tvCpsSum = null;
    target.tvCpsDirectSum = null;
    target.tvCpsNoDirectSum = null;
    target.tvIncomeDetail = null;

    // Each anonymous listener holds the activity as target, so removing the listeners from the
    // kept views drops the views' references back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNowMonthView.setOnClickListener(null);
    tvNowMonthView = null;
    ivOnlineQuestionView.setOnClickListener(null);
    ivOnlineQuestionView = null;
    ivOfflineQuestionView.setOnClickListener(null);
    ivOfflineQuestionView = null;
    tvIncomeDetailView.setOnClickListener(null);
    tvIncomeDetailView = null;
  }
}
