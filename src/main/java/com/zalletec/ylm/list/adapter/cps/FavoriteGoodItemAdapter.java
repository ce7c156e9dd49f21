/*
 * Adapts favourite GoodInfoBean items to item_good_list_favorite rows showing image, title,
 * coupon, current price and rebate, plus an optional selection check box. createBaseViewHolder
 * gives that layout a GoodFavoriteViewHolder filled by ButterKnife, and convert binds each item
 * into it. Ticking the box writes the new state into the item's selected flag and posts an
 * EventBus event. Selection therefore lives in the data list, not in the recycled views.
 */
package com.zalletec.ylm.list.adapter.cps;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.CPSUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteGoodItemAdapter extends BaseMultiItemQuickAdapter<GoodInfoBean, BaseViewHolder> {

    private Context mContext;

    public FavoriteGoodItemAdapter(Context context, List<GoodInfoBean> data) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.item_good_list_favorite);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfoBean item) {
        if (helper instanceof GoodFavoriteViewHolder){
            GoodFavoriteViewHolder holder = (GoodFavoriteViewHolder)helper;
            // showCheckBox is read per item, so rebinding after changing items switches rows
            // between plain and selection mode.
            if (item.showCheckBox){
                holder.cbSelect.setVisibility(View.VISIBLE);
                // A recycled holder still carries the listener of the item it showed before.
                // Removing it first stops setChecked on the next line from writing into that old
                // item and posting a spurious event.
                holder.cbSelect.setOnCheckedChangeListener(null);
                holder.cbSelect.setChecked(item.selected);
                holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        item.selected = b;
                        // Posts on the default EventBus after selected is updated, so subscribers
                        // reading the items see the new state.
                        EventBus.getDefault().post(new MessageEvent.ToggleFavoriteGoodEvent(MessageEvent.ToggleFavoriteGoodEvent));
                    }
                });
            }else {
                holder.cbSelect.setVisibility(View.GONE);
            }
            holder.tvEarnMoney.setVisibility(View.VISIBLE);
            if (item.getPictUrl().startsWith("//")) {
                Glide.with(mContext).load("https:"+item.getPictUrl()).into(holder.ivItem);
            } else {
                Glide.with(mContext).load(item.getPictUrl()).into(holder.ivItem);
            }

            if(TextUtils.isEmpty(item.getShortTitle())){
                holder.tvGoodName.setText(item.getTitle());
            }else {
                holder.tvGoodName.setText(item.getShortTitle());
            }
            // At most two fraction digits with trailing zeros dropped, e.g. 12.50 prints "12.5".
            NumberFormat nf = new DecimalFormat("##.##");
            double oldPrice = 0;
            try {
                oldPrice = Double.parseDouble(item.getZkFinalPrice());
            }catch (Exception e){

            }
            // A null or non-numeric coupon amount leaves coupon at 0, so the current price then
            // equals the parsed price.
            double coupon = 0;
            try {
                coupon = Double.parseDouble(item.getCouponAmount());
            }catch (Exception e){

            }

            holder.tvCoupons.setText("券"+coupon);
            // With price "39" and coupon "10", the text is "29". With coupon "abc" it is "39" and
            // the coupon text reads "券0.0".
            holder.tvNowPrice.setText(""+nf.format(oldPrice-coupon));
            try {
                // Rebate input is rate times current price times 0.01, e.g. rate "15" on 29 gives
                // 4.35, which is passed to CPSUtils.getCurrentBounds before formatting.
                holder.tvEarnMoney.setText("返"+nf.format(
                        CPSUtils.getCurrentBounds(
                                Double.parseDouble(item.getCommissionRate())*
                                        (oldPrice-coupon)*0.01)));
            }catch (Exception e){
                // Any exception from parsing or from the call shows a fixed zero rebate.
                holder.tvEarnMoney.setText("返 0.00");
            }

        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        // Only the registered layout id yields a GoodFavoriteViewHolder. Other ids get the base
        // holder, which convert skips.
        if (viewType == R.layout.item_good_list_favorite) {
            viewHolder = new GoodFavoriteViewHolder(mLayoutInflater.inflate(viewType, viewGroup,false));
        } else {
            viewHolder = super.createBaseViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    public class GoodFavoriteViewHolder extends BaseViewHolder {
        @BindView(R.id.cb_select)
        CheckBox cbSelect;
        @BindView(R.id.iv_item)
        QMUIRadiusImageView ivItem;
        @BindView(R.id.tv_good_name)
        TextView tvGoodName;
        @BindView(R.id.tv_coupons)
        TextView tvCoupons;
        @BindView(R.id.rl_coupons)
        QMUIRoundLinearLayout rlCoupons;
        @BindView(R.id.tv_earn_money)
        TextView tvEarnMoney;
        @BindView(R.id.rl_earn)
        QMUIRoundLinearLayout rlEarn;
        @BindView(R.id.tv_now_price)
        TextView tvNowPrice;

        GoodFavoriteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
