/*
 * Shows transaction records as rows of channel name, time, status and amount. Both item types map
 * to the same layout, so createBaseViewHolder builds a TransactionRecordViewHolder for each and
 * convert fills it. The item type only changes how the amount is computed and signed. The status
 * wording comes from UIUtils.getRapidStatusWithType, which is given the whole record.
 */
package com.zalletec.ylm.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.util.UIUtils;

import java.util.List;

/**
 * @desc: 交易记录
 * Both item types share one row; the status text and the amount follow the type, as in
 * TransactionDetailActivity.
 **/
public class TransactionRecordAdapter extends BaseMultiItemQuickAdapter<RapidCheatBean, BaseViewHolder> {

    private Context mContext;

    public TransactionRecordAdapter(Context context, List<RapidCheatBean> data) {
        super(data);
        mContext = context;
        addItemType(0, R.layout.item_transaction_record);
        addItemType(1, R.layout.item_transaction_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, RapidCheatBean item) {
        if (helper instanceof TransactionRecordViewHolder) {
            TransactionRecordViewHolder viewHolder = (TransactionRecordViewHolder) helper;
            // The type string is compared with the name of the COMMON_CHANNEL constant; any other
            // value, null included, is labelled 闪付.
            viewHolder.tvType.setText(RapidCheatBean.Type.COMMON_CHANNEL.toString().equals(item.getType()) ? "快收" : "闪付");
            viewHolder.tvTime.setText(TimeUtils.millis2String(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // The time is formatted to the second, unlike the minute precision used by the message
            // and order lists.
            viewHolder.tvStatus.setText(UIUtils.getRapidStatusWithType(item));
            // Type 0 shows the settled amount as paid out, any other type the gross amount.
            if (item.getItemType() == 0) {
                // Net of fees: an amount of 10000 with a remit fee of 200 and a commission of 60
                // gives 9740, shown as "-" followed by its money format.
                viewHolder.tvAmount.setText("-" + UIUtils.getMoneyFormat(item.getAmount() - item.getRemitFee() - item.getCommission()));
            } else {
                // No sign is added here and no fees are deducted, so this row shows exactly what
                // getAmount holds.
                viewHolder.tvAmount.setText(UIUtils.getMoneyFormat(item.getAmount()));
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_transaction_record) {
            return new TransactionRecordViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class TransactionRecordViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        /**
         * Binds tvType, tvAmount, tvTime and tvStatus from the inflated row; ButterKnife throws if
         * one of those ids is absent.
         */
        TransactionRecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
