/*
 * Fills the nine view fields of a GoodSquareViewHolder and sets them back to null on unbind. The
 * fields cover the product image and texts plus the shop logo and shop name. Each id is found in
 * the given root view and cast. Every lookup runs in the constructor, so a layout lacking one of
 * these ids fails when the binding is created.
 */
package com.zalletec.ylm.list.adapter.cps;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;

public class GoodSquareItemAdapter$GoodSquareViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws IllegalStateException.
   */
  private GoodSquareItemAdapter.GoodSquareViewHolder target;

  public GoodSquareItemAdapter$GoodSquareViewHolder_ViewBinding(GoodSquareItemAdapter.GoodSquareViewHolder target,
      View source) {
    this.target = target;

    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", QMUIRadiusImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
    target.tvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'tvEarnMoney'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    // The shop logo is bound as a plain ImageView, unlike the rounded product image above.
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.iv_shop_logo, "field 'ivShopLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodSquareItemAdapter.GoodSquareViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItem = null;
    target.tvGoodName = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
    target.tvSellCount = null;
    target.tvEarnMoney = null;
    target.tvCoupons = null;
    target.ivShopLogo = null;
    target.tvShopName = null;
  }
}
