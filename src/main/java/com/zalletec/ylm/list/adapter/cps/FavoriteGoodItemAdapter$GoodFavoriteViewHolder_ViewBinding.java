/*
 * Fills the eight view fields of a GoodFavoriteViewHolder, including its check box and two rounded
 * layouts, and clears them again on unbind. Each id is found in the given root view and cast to
 * the field's type. All lookups happen in the constructor, so any id absent from the layout fails
 * as soon as the binding is built.
 */
package com.zalletec.ylm.list.adapter.cps;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.R;

public class FavoriteGoodItemAdapter$GoodFavoriteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null so that a later call can tell the bindings are
   * gone.
   */
  private FavoriteGoodItemAdapter.GoodFavoriteViewHolder target;

  public FavoriteGoodItemAdapter$GoodFavoriteViewHolder_ViewBinding(
      FavoriteGoodItemAdapter.GoodFavoriteViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", QMUIRadiusImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    target.rlCoupons = Utils.findRequiredViewAsType(source, R.id.rl_coupons, "field 'rlCoupons'", QMUIRoundLinearLayout.class);
    target.tvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'tvEarnMoney'", TextView.class);
    target.rlEarn = Utils.findRequiredViewAsType(source, R.id.rl_earn, "field 'rlEarn'", QMUIRoundLinearLayout.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteGoodItemAdapter.GoodFavoriteViewHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.ivItem = null;
    target.tvGoodName = null;
    target.tvCoupons = null;
    target.rlCoupons = null;
    target.tvEarnMoney = null;
    target.rlEarn = null;
    target.tvNowPrice = null;
  }
}
