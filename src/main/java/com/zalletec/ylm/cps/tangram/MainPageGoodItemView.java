/*
 * Renders one product card in a Tangram list from a JSON string stored under goodInfo in the
 * cell's extras. The constructors inflate a layout and bind its views. postBindView parses the
 * product and fills the image, title, monthly sales, coupon, final price, struck-through original
 * price and commission. Prices come from strings, and each one that fails to parse counts as 0.
 */
package com.zalletec.ylm.cps.tangram;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;
import com.zalletec.ylm.R;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.util.CPSUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MainPageGoodItemView extends RelativeLayout implements ITangramViewLifeCycle {
    @BindView(R.id.iv_item)
    QMUIRadiusImageView ivItem;

    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_sell_count)
    TextView tvSellCount;
    @BindView(R.id.tv_earn_money)
    TextView tvEarnMoney;
    @BindView(R.id.tv_coupons)
    TextView tvCoupons;


    public MainPageGoodItemView(Context context) {
        super(context);
        initView();
    }

    public MainPageGoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainPageGoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MainPageGoodItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as its root, so the bound fields point into this
        // view's own children.
        View itemView = inflate(getContext(), R.layout.item_good_list_no_shop, this);
        ButterKnife.bind(itemView);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The goodInfo extra must hold a product JSON string. Each bind parses it anew.
        GoodInfoBean item = GsonUtils.fromJson(cell.extras.getString("goodInfo"), GoodInfoBean.class);

        // Visibility is set again on every bind, so this text is always visible once a bind has
        // run.
        tvEarnMoney.setVisibility(VISIBLE);

        if (item.getPictUrl().startsWith("//")) {
            Glide.with(getContext()).load("https:" + item.getPictUrl()).into(ivItem);
        } else {
            Glide.with(getContext()).load(item.getPictUrl()).into(ivItem);
        }
        if (TextUtils.isEmpty(item.getShortTitle())) {
            tvGoodName.setText(item.getTitle());
        } else {
            tvGoodName.setText(item.getShortTitle());
        }
        // Monthly sales appear as a plain integer with no grouping separators.
        tvSellCount.setText("月销:" + String.format("%d", item.getVolume()));


        // The pattern keeps at most two decimals and drops trailing zeros, so 14.90 prints as
        // "14.9" and 15.00 prints as "15".
        NumberFormat nf = new DecimalFormat("##.##");
        double zkFinalPrice = 0;
        try {
            zkFinalPrice = Double.parseDouble(item.getZkFinalPrice());
        } catch (Exception e) {
        }

        double couponAmount = 0;
        try {
            couponAmount = Double.parseDouble(item.getCouponAmount());
        } catch (Exception e) {
        }
        // The coupon uses the raw double rather than nf, so a value of 5 shows as "券5.0".
        tvCoupons.setText("券" + couponAmount);

        // For example, a final price of 19.9 minus a coupon of 5 gives a shown price of "14.9".
        tvNowPrice.setText("" + nf.format(zkFinalPrice - couponAmount));
        // The original price shows the unparsed string, so it appears even when parsing it failed.
        tvOldPrice.setText("￥" + item.getZkFinalPrice());
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        try {
            // The commission rate is a percent of the price after the coupon. A rate of 20 on 14.9
            // gives 20 × 14.9 × 0.01 = 2.98, which CPSUtils then adjusts before display.
            double currentBounds = Double.parseDouble(item.getCommissionRate());
            currentBounds = currentBounds * (zkFinalPrice - couponAmount) * 0.01;
            currentBounds = CPSUtils.getCurrentBounds(currentBounds);
            //返 0.85
            tvEarnMoney.setText("返" + nf.format(currentBounds));
        } catch (Exception ex) {
            // Any failure in the commission steps, such as an unparsable rate, shows a fixed zero
            // amount instead.
            try {
                tvEarnMoney.setText("返 " + "0.00");
            } catch (Exception e) {
                tvEarnMoney.setText("返 " + "0.00");
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
