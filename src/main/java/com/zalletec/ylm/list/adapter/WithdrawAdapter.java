/*
 * Shows one list that mixes income entries (BalanceFlowBean) with withdrawals (WithdrawFlowBean).
 * The adapter holds plain MultiItemEntity items, and each bean's ITEM_TYPE picks its own layout.
 * createBaseViewHolder turns each layout into an IncomeViewHolder or a WithdrawViewHolder, and
 * convert branches on that holder class before casting the item. The cast holds only while each
 * item's type matches its class, because the holder is chosen from the type alone.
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.BalanceFlowBean;
import com.zalletec.ylm.bean.WithdrawFlowBean;
import com.zalletec.ylm.util.UIUtils;

import java.util.List;

/**
 * @desc: 收益明细（BalanceFlowBean）和提现明细（WithdrawFlowBean）
 **/
public class WithdrawAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;

    public WithdrawAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        addItemType(BalanceFlowBean.ITEM_TYPE, R.layout.item_withdraw_income);
        addItemType(WithdrawFlowBean.ITEM_TYPE, R.layout.item_withdraw);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper instanceof IncomeViewHolder) {
            IncomeViewHolder viewHolder = (IncomeViewHolder) helper;
            BalanceFlowBean bean = (BalanceFlowBean) item;
            // The channel name comes from the description map. A missing key gives null and an
            // empty label, and getDescription itself must not return null.
            viewHolder.tvDesc.setText(bean.getDescription().get("channelName"));
            viewHolder.tvTime.setText(TimeUtils.millis2String(bean.getTime(), "yyyy-MM-dd HH:mm"));
            // Income amounts always carry a leading "+", while withdrawal amounts carry "-".
            viewHolder.tvAmount.setText("+" + UIUtils.getMoneyFormat(bean.getAmount()));
        } else if (helper instanceof WithdrawViewHolder) {
            WithdrawViewHolder viewHolder = (WithdrawViewHolder) helper;
            WithdrawFlowBean bean = (WithdrawFlowBean) item;
            // Named like the wallet's three balances on the withdraw screen.
            if ("CPS_BONUS_WITHDRAW".equals(bean.getType())) {
                viewHolder.tvDesc.setText("返佣奖金提现");
            } else if ("ACTIVATE_BONUS_WITHDRAW".equals(bean.getType())) {
                viewHolder.tvDesc.setText("激活奖金提现");
            } else if ("TRADING_WITHDRAW".equals(bean.getType())) {
                viewHolder.tvDesc.setText("业务奖金提现");
            } else {
                // Any other type, null included, is labelled 备付金提现.
                viewHolder.tvDesc.setText("备付金提现");
            }
            String number = bean.getCardNumber();
            // Keeps the last four characters, so a number ending in 7890 shows the bank name
            // followed by " 尾号7890". The card number must be non-null and at least four characters
            // long.
            viewHolder.tvBankCardSum.setText(bean.getBankName() + " 尾号" + number.substring(number.length() - 4));
            viewHolder.tvTime.setText(TimeUtils.millis2String(bean.getTime(), "yyyy-MM-dd HH:mm"));
            viewHolder.tvAmount.setText("-" + UIUtils.getMoneyFormat(bean.getAmount()));
            if ("SUCCESS".equals(bean.getStatus())) {
                viewHolder.tvStatus.setText("已到账");
            } else if ("FAILED".equals(bean.getStatus())) {
                viewHolder.tvStatus.setText("提现失败");
            } else {
                // Every status other than SUCCESS and FAILED, null included, is shown as in
                // progress (处理中).
                viewHolder.tvStatus.setText("处理中");
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_withdraw_income) {
            return new IncomeViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        if (type == R.layout.item_withdraw) {
            return new WithdrawViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        // Any other layout id gets a plain BaseViewHolder, and convert leaves that row as
        // inflated.
        return super.createBaseViewHolder(parent, type);
    }

    static class IncomeViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        IncomeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class WithdrawViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_bank_card_sum)
        TextView tvBankCardSum;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        WithdrawViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
