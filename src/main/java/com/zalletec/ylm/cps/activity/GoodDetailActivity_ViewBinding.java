/*
 * Binds the goods-detail screen's views to fields on a GoodDetailActivity and routes clicks on
 * seven of those views to the activity's single onViewClicked(View) handler. The constructor looks
 * up each view by id under a root view, casts it to the field's type and stores it on the
 * activity. For clickable views it also keeps the untyped View here and attaches a listener.
 * unbind() undoes all of this: it nulls the activity's fields and detaches every listener, and it
 * may run only once per binding.
 */
package com.zalletec.ylm.cps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.zalletec.ylm.R;

public class GoodDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind() sets this to null, and that null is how a
     * second unbind() call is detected.
     */
    private GoodDetailActivity target;

    /**
     * These seven fields hold the clickable views apart from the activity's typed fields, so
     * unbind() can still remove their listeners after it has nulled the activity's own references.
     */
    private View llReturnRuleView;
    private View llPromotionListView;
    private View ivBackView;
    private View llShopInfoFavoriteView;
    private View btnShopInfoShareView;
    private View btnShopInfoBuyView;
    private View llBackVipInfoView;

    /**
     * Looks views up under the window's decor view, so the activity's layout must already be set
     * before this runs, or the required lookups will not find the ids.
     */
    public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GoodDetailActivity_ViewBinding(final GoodDetailActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: fetched untyped, cast into the activity
        // field, remembered in a field here, then given a listener.
        View view;
        // The quoted text only labels the field in the error raised when the id is missing or the
        // view has another type; it does not change the lookup.
        target.bannerShop = Utils.findRequiredViewAsType(source, R.id.banner_shop, "field 'bannerShop'", BGABanner.class);
        target.tvShopInfoPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_info_price, "field 'tvShopInfoPrice'", TextView.class);
        target.tvShopInfoOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_info_old_price, "field 'tvShopInfoOldPrice'", TextView.class);
        target.tvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
        target.rlShopInfo = Utils.findRequiredViewAsType(source, R.id.rl_shop_info, "field 'rlShopInfo'", RelativeLayout.class);
        target.tvShopInfoEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_shop_info_earn_money, "field 'tvShopInfoEarnMoney'", TextView.class);
        target.tvVipText = Utils.findRequiredViewAsType(source, R.id.tv_vip_text, "field 'tvVipText'", TextView.class);
        target.tvVipMostEarn = Utils.findRequiredViewAsType(source, R.id.tv_vip_most_earn, "field 'tvVipMostEarn'", TextView.class);
        target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
        // The label names both the field and the click method, so a failed lookup shows that the
        // click handler depends on this view too.
        view = Utils.findRequiredView(source, R.id.ll_return_rule, "field 'llReturnRule' and method 'onViewClicked'");
        target.llReturnRule = Utils.castView(view, R.id.ll_return_rule, "field 'llReturnRule'", LinearLayout.class);
        llReturnRuleView = view;
        // Clicks on every bound view funnel into the same onViewClicked, so the activity must tell
        // them apart by view id; ButterKnife's debouncing listener drops a click that comes right
        // after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.tvCouponTime = Utils.findRequiredViewAsType(source, R.id.tv_coupon_time, "field 'tvCouponTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_promotion_list, "field 'llPromotionList' and method 'onViewClicked'");
        target.llPromotionList = Utils.castView(view, R.id.ll_promotion_list, "field 'llPromotionList'", LinearLayout.class);
        llPromotionListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
        target.webviewShopDetail = Utils.findRequiredViewAsType(source, R.id.webview_shop_detail, "field 'webviewShopDetail'", QMUIWebView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only the enclosing favorite layout below gets a click listener; this image is bound for
        // display alone.
        target.ivGoodInfoFavorite = Utils.findRequiredViewAsType(source, R.id.iv_good_info_favorite, "field 'ivGoodInfoFavorite'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_shop_info_favorite, "field 'llShopInfoFavorite' and method 'onViewClicked'");
        target.llShopInfoFavorite = Utils.castView(view, R.id.ll_shop_info_favorite, "field 'llShopInfoFavorite'", LinearLayout.class);
        llShopInfoFavoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvShareMoney = Utils.findRequiredViewAsType(source, R.id.tv_share_money, "field 'tvShareMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_shop_info_share, "field 'btnShopInfoShare' and method 'onViewClicked'");
        target.btnShopInfoShare = Utils.castView(view, R.id.btn_shop_info_share, "field 'btnShopInfoShare'", QMUIRoundRelativeLayout.class);
        btnShopInfoShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSaveMoney = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tvSaveMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_shop_info_buy, "field 'btnShopInfoBuy' and method 'onViewClicked'");
        target.btnShopInfoBuy = Utils.castView(view, R.id.btn_shop_info_buy, "field 'btnShopInfoBuy'", QMUIRoundRelativeLayout.class);
        btnShopInfoBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back_vip_info, "field 'llBackVipInfo' and method 'onViewClicked'");
        target.llBackVipInfo = Utils.castView(view, R.id.ll_back_vip_info, "field 'llBackVipInfo'", LinearLayout.class);
        llBackVipInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local and clears the field before doing anything else, so a second
        // call reaches the null check and throws instead of nulling fields again.
        GoodDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views so they no longer point into the
        // destroyed layout.
        target.bannerShop = null;
        target.tvShopInfoPrice = null;
        target.tvShopInfoOldPrice = null;
        target.tvSales = null;
        target.rlShopInfo = null;
        target.tvShopInfoEarnMoney = null;
        target.tvVipText = null;
        target.tvVipMostEarn = null;
        target.tvGoodName = null;
        target.llReturnRule = null;
        target.tv1 = null;
        target.tvCouponPrice = null;
        target.tvCouponTime = null;
        target.llPromotionList = null;
        target.tvDetailTitle = null;
        target.webviewShopDetail = null;
        target.ivBack = null;
        target.ivGoodInfoFavorite = null;
        target.llShopInfoFavorite = null;
        target.tvShareMoney = null;
        target.btnShopInfoShare = null;
        target.tvSaveMoney = null;
        target.btnShopInfoBuy = null;
        target.llBackVipInfo = null;

        // Each anonymous listener captures target, so removing the listeners stops the views from
        // keeping the activity reachable; the stored Views are then released.
        llReturnRuleView.setOnClickListener(null);
        llReturnRuleView = null;
        llPromotionListView.setOnClickListener(null);
        llPromotionListView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llShopInfoFavoriteView.setOnClickListener(null);
        llShopInfoFavoriteView = null;
        btnShopInfoShareView.setOnClickListener(null);
        btnShopInfoShareView = null;
        btnShopInfoBuyView.setOnClickListener(null);
        btnShopInfoBuyView = null;
        llBackVipInfoView.setOnClickListener(null);
        llBackVipInfoView = null;
    }
}
