/*
 * Connects VipFragment's view fields to the views of an inflated layout, and later disconnects
 * them. The constructor finds each required view by id under source, casts it and stores it on the
 * fragment. It also attaches a debounced click listener to the more-equity text, which forwards
 * taps to onViewClicked. unbind nulls the same fields and removes that listener, and it may be
 * called only once.
 */
package com.zalletec.ylm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.view.CustomSimpleItemView;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  /**
   * Kept apart from target.tvMoreEquity so unbind can still reach the view to remove its listener
   * after the fragment's field has been cleared.
   */
  private View tvMoreEquityView;

  public VipFragment_ViewBinding(final VipFragment target, View source) {
    this.target = target;

    target.vipAvatar = Utils.findRequiredViewAsType(source, R.id.vip_avatar, "field 'vipAvatar'", QMUIRadiusImageView.class);
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.vipBanner1 = Utils.findRequiredViewAsType(source, R.id.vip_banner_1, "field 'vipBanner1'", BGABanner.class);
    View view;
    // Looked up untyped first because this view is both a field and a click source, and the
    // description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_more_equity, "field 'tvMoreEquity' and method 'onViewClicked'");
    target.tvMoreEquity = Utils.castView(view, R.id.tv_more_equity, "field 'tvMoreEquity'", TextView.class);
    tvMoreEquityView = view;
    // Debouncing keeps several quick taps from each reaching onViewClicked, and p0, the clicked
    // view, is passed through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipBanner2 = Utils.findRequiredViewAsType(source, R.id.vip_banner_2, "field 'vipBanner2'", BGABanner.class);
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", CustomSimpleItemView.class);
    target.list2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'list2'", CustomSimpleItemView.class);
    target.tvSuperVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_super_vip_title, "field 'tvSuperVipTitle'", TextView.class);
    target.ivSuperVipTitle = Utils.findRequiredViewAsType(source, R.id.iv_super_vip_title, "field 'ivSuperVipTitle'", QMUIRadiusImageView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", QMUIRoundLinearLayout.class);
  }

  @Override
  public void unbind() {
    VipFragment target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipAvatar = null;
    target.tvVipName = null;
    target.vipBanner1 = null;
    target.tvMoreEquity = null;
    target.vipBanner2 = null;
    target.list1 = null;
    target.list2 = null;
    target.tvSuperVipTitle = null;
    target.ivSuperVipTitle = null;
    target.ivVipIcon = null;
    target.tvVipLevel = null;
    target.llLevel = null;

    // The anonymous listener captures the fragment, so it is detached to keep the view from
    // holding the fragment after unbinding.
    tvMoreEquityView.setOnClickListener(null);
    tvMoreEquityView = null;
  }
}
