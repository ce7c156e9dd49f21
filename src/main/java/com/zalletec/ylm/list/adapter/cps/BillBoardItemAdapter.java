/*
 * Adapts a list of GoodInfoBean items into one-column grid cells built from the
 * item_good_list_no_shop layout. createBaseViewHolder gives that layout a BillBoardViewHolder,
 * whose fields ButterKnife fills. convert then writes the image, title, prices, coupon, rebate and
 * monthly sales of one item into those fields. Prices arrive as strings and are parsed leniently:
 * any value that fails to parse counts as 0.
 */
package com.zalletec.ylm.list.adapter.cps;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.util.CPSUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class BillBoardItemAdapter extends BaseMultiItemQuickAdapter<GoodInfoBean, BaseViewHolder> {
    private Context mContext;

    public BillBoardItemAdapter(Context context, List<GoodInfoBean> data) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.item_good_list_no_shop);

        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Every position spans one column, so no item stretches across a GridLayoutManager
                // row.
                return 1;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfoBean item) {
        if (helper instanceof BillBoardViewHolder){
            BillBoardViewHolder holder = (BillBoardViewHolder)helper;
            holder.tvEarnMoney.setVisibility(View.VISIBLE);
            // A URL that begins with "//" has no scheme, so "https:" is prepended before Glide
            // loads it.
            if (item.getPictUrl().startsWith("//")) {
                Glide.with(mContext).load("https:"+item.getPictUrl()).into(holder.ivItem);
            } else {
                Glide.with(mContext).load(item.getPictUrl()).into(holder.ivItem);
            }

            // Falls back to the full title when the short title is null or empty.
            if(TextUtils.isEmpty(item.getShortTitle())){
                holder.tvGoodName.setText(item.getTitle());
            }else {
                holder.tvGoodName.setText(item.getShortTitle());
            }
            // Prints at most two fraction digits and drops trailing zeros, e.g. 24.90 shows as
            // "24.9" and 25.00 as "25".
            NumberFormat nf = new DecimalFormat("##.##");
            double oldPrice = 0;
            try {
                oldPrice = Double.parseDouble(item.getZkFinalPrice());
            }catch (Exception e){

            }
            double coupon = 0;
            try {
                coupon = Double.parseDouble(item.getCouponAmount());
            }catch (Exception e){

            }

            holder.tvCoupons.setText("券"+coupon);
            // For zkFinalPrice "29.9" and couponAmount "5", the coupon text is "券5.0" (plain
            // double concatenation) and the current price is 29.9 - 5 = 24.9, shown as "24.9".
            holder.tvNowPrice.setText(""+nf.format(oldPrice-coupon));
            holder.tvOldPrice.setText("￥"+item.getZkFinalPrice());
            // OR-ing the flag keeps the paint flags already set while adding the strike-through.
            holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            // Rebate input is commission rate times current price divided by 100: rate "20" on
            // 24.9 gives 4.98, which is passed through CPSUtils.getCurrentBounds before
            // formatting.
            try {
                holder.tvEarnMoney.setText("返"+nf.format(
                        CPSUtils.getCurrentBounds(
                                Double.parseDouble(item.getCommissionRate())*
                                        (oldPrice-coupon)*0.01)));
            }catch (Exception e){
                // Any failure, such as a null or non-numeric commission rate, leaves a fixed zero
                // rebate text instead.
                holder.tvEarnMoney.setText("返 0.00");
            }
            holder.tvSellCount.setText("月销:"+ String.format("%d", item.getVolume()));
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        // The int received here is the layout id registered in the constructor, so only that
        // layout gets a BillBoardViewHolder. Any other id gets a plain holder, which convert
        // ignores through its instanceof check.
        if (viewType == R.layout.item_good_list_no_shop) {
            viewHolder = new BillBoardViewHolder(mLayoutInflater.inflate(viewType,viewGroup, false));
        } else {
            viewHolder = super.createBaseViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    public class BillBoardViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item)
        QMUIRadiusImageView ivItem;
        @BindView(R.id.tv_good_name)
        TextView tvGoodName;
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

        BillBoardViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the generated binding class, so they are set
            // before convert first runs for this holder.
            ButterKnife.bind(this, view);
        }
    }
}
