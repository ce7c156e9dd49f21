/*
 * Shows membership orders, one row per order with its time, a status label, the good's picture,
 * name and count, and the total. A single item type maps to the order layout, and
 * createBaseViewHolder wraps that layout in a VipOrderViewHolder. convert sets every field of that
 * holder on each bind, so a recycled row keeps nothing from its previous order.
 */
package com.zalletec.ylm.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.VIPOrder;
import com.zalletec.ylm.util.UIUtils;

import java.util.List;

/**
 * @desc: 会员订单
 **/
public class VipOrderItemAdapter extends BaseMultiItemQuickAdapter<VIPOrder, BaseViewHolder> {

    private Context mContext;

    public VipOrderItemAdapter(Context context, List<VIPOrder> data) {
        super(data);
        mContext = context;
        // Each VIPOrder must report item type 0, the only type given a layout here.
        addItemType(0, R.layout.item_vip_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPOrder item) {
        if (helper instanceof VipOrderViewHolder) {
            VipOrderViewHolder viewHolder = (VipOrderViewHolder) helper;
            viewHolder.tvTime.setText(TimeUtils.millis2String(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Unknown statuses are shown as the server sent them.
            if ("CREATED".equals(item.getStatus())) {
                // The three known server statuses map as follows: CREATED to 待付款 (awaiting
                // payment), PURCHASED to 待发货 (awaiting shipment) and SENT to 已发货 (shipped).
                viewHolder.tvStatus.setText("待付款");
            } else if ("PURCHASED".equals(item.getStatus())) {
                viewHolder.tvStatus.setText("待发货");
            } else if ("SENT".equals(item.getStatus())) {
                viewHolder.tvStatus.setText("已发货");
            } else {
                // A null status makes the TextView show an empty label.
                viewHolder.tvStatus.setText(item.getStatus());
            }
            // Glide replaces any load still pending on this recycled ImageView with the new
            // order's picture.
            Glide.with(mContext).load(item.getGoodPic()).into(viewHolder.ivGoodPic);
            viewHolder.tvGoodName.setText(item.getGoodName());
            // The count is prefixed with "x", so a count of 3 shows as "x3".
            viewHolder.tvGoodNumber.setText("x" + item.getGoodCount());
            // The total is prefixed with 合计 (total) and the yuan sign, followed by UIUtils' money
            // format of getTotalAmount.
            viewHolder.tvAmount.setText("合计 ￥" + UIUtils.getMoneyFormat(item.getTotalAmount()));
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_vip_order) {
            return new VipOrderViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class VipOrderViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.iv_good_pic)
        ImageView ivGoodPic;
        @BindView(R.id.tv_good_name)
        TextView tvGoodName;
        @BindView(R.id.tv_good_number)
        TextView tvGoodNumber;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        VipOrderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
