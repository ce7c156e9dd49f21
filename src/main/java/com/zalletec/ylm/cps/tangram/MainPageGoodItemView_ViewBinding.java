/*
 * Connects each field of MainPageGoodItemView to a child view by resource id, and can later
 * release those references. The constructor looks up every view at once. unbind clears them and
 * can run only once.
 */
package com.zalletec.ylm.cps.tangram;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;

public class MainPageGoodItemView_ViewBinding implements Unbinder {
  private MainPageGoodItemView target;

  public MainPageGoodItemView_ViewBinding(MainPageGoodItemView target) {
    // The target itself serves as the search root, which suits a view that inflated its layout
    // into itself.
    this(target, target);
  }

  public MainPageGoodItemView_ViewBinding(MainPageGoodItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so the layout must
    // contain all these ids with matching view classes.
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", QMUIRadiusImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.tvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'tvEarnMoney'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
  }

  @Override
  public void unbind() {
    MainPageGoodItemView target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before it nulls the fields, so it no longer holds the
    // view.
    this.target = null;

    target.ivItem = null;
    target.tvGoodName = null;
    target.tv1 = null;
    target.tvNowPrice = null;
    target.tv2 = null;
    target.tvOldPrice = null;
    target.tvSellCount = null;
    target.tvEarnMoney = null;
    target.tvCoupons = null;
  }
}
