/*
 * Lists branch banks by name using one row layout, item type 0. createBaseViewHolder builds the
 * holder for that layout, and convert fills it.
 */
package com.zalletec.ylm.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.BranchBankBean;

import java.util.List;

/**
 * @desc: 开户行列表
 **/
public class SubBankInfoAdapter extends BaseMultiItemQuickAdapter<BranchBankBean,BaseViewHolder> {

    private Context mContext;

    public SubBankInfoAdapter(Context context,List<BranchBankBean> data) {
        super(data);
        mContext = context;
        addItemType(0,R.layout.item_sub_bank_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, BranchBankBean item) {
       // Only holders made by createBaseViewHolder get their text set, and each row shows the
       // bean's name in the tv_desc view.
       if (helper instanceof SubBankInfoViewHolder){
           SubBankInfoViewHolder viewHolder = (SubBankInfoViewHolder) helper;
           viewHolder.tvTitle.setText(item.getName());
       }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // type is matched as a layout id, and any other value falls back to the library's default
        // holder.
        if (type == R.layout.item_sub_bank_info){
            return new SubBankInfoViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent,type);
    }

    /**
     * Unlike AddressViewHolder this is a non-static inner class, so each holder keeps a reference
     * to its adapter.
     */
    public class SubBankInfoViewHolder extends BaseViewHolder{
        @BindView(R.id.tv_desc)
        TextView tvTitle;

        SubBankInfoViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
