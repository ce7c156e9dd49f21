/*
 * Binds each bound bank card to one row: the bank's icon and name, the card kind followed by the
 * masked last four digits, and a default tag. A custom holder is made for the item_card layout,
 * and convert fills it only when the helper is that holder.
 */
package com.zalletec.ylm.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.util.BankCardUtil;

import java.util.List;

/**
 * @desc: 银行卡列表
 **/
public class CardAdapter extends BaseMultiItemQuickAdapter<CardBean, BaseViewHolder> {

    private Context mContext;

    public CardAdapter(Context context, List<CardBean> data) {
        super(data);
        mContext = context;
        // Every card uses item type 0, which is the only type registered here.
        addItemType(0, R.layout.item_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {
        // A helper made by the default path is not a CardViewHolder, so it is left unbound.
        if (helper instanceof CardViewHolder) {
            CardViewHolder viewHolder = (CardViewHolder) helper;
            BankCardUtil.loadBankSmallIconWithFullName(item.getBankName(), viewHolder.ivBankIcon);
            viewHolder.tvBankName.setText(item.getBankName());
            // Only the last four digits are shown, after the card kind.
            String number = item.getNumber();
            // Any type other than "CREDIT", including null, is shown as a debit card. The number
            // needs at least four characters; for example, "6222000012345678" is shown as "储蓄卡
            // **** **** **** 5678".
            viewHolder.tvBankCardSum.setText(("CREDIT".equals(item.getType()) ? "信用卡" : "储蓄卡")
                    + " **** **** **** " + number.substring(number.length() - 4));
            // Hidden with GONE rather than INVISIBLE, so non-default rows leave no gap.
            viewHolder.tvDefaultCard.setVisibility(item.getIsDefaultCard() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_card) {
            // Inflated without attaching to the parent; the RecyclerView attaches the row itself.
            return new CardViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class CardViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_bank_icon)
        ImageView ivBankIcon;
        @BindView(R.id.tv_bank_name)
        TextView tvBankName;
        @BindView(R.id.tv_bank_card_sum)
        TextView tvBankCardSum;
        @BindView(R.id.tv_default_card)
        TextView tvDefaultCard;

        CardViewHolder(View view) {
            super(view);
            // Binds the four view fields once per holder, so convert reuses them on each rebind.
            ButterKnife.bind(this, view);
        }
    }
}
