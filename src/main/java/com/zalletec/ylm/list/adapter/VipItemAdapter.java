/*
 * Lists membership gift packs as rows of picture, name and price. The VIP pack (type 0) and the
 * crown pack (type 1) share one layout and one holder class, so both render identically.
 * createBaseViewHolder creates the VipItemViewHolder, which convert then fills on each bind.
 */
package com.zalletec.ylm.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.VIPItemBean;
import com.zalletec.ylm.util.UIUtils;

import java.util.List;

/**
 * @desc: 会员礼包，类型0为VIP礼包，1为皇冠礼包
 **/
public class VipItemAdapter extends BaseMultiItemQuickAdapter<VIPItemBean, BaseViewHolder> {

    private Context mContext;

    public VipItemAdapter(Context context, List<VIPItemBean> data) {
        super(data);
        mContext = context;
        // Registering both types to the same layout means createBaseViewHolder receives that
        // layout id for either type.
        addItemType(0, R.layout.item_vip_item);
        addItemType(1, R.layout.item_vip_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPItemBean item) {
        if (helper instanceof VipItemViewHolder) {
            VipItemViewHolder viewHolder = (VipItemViewHolder) helper;
            // Glide loads the picture asynchronously; on a recycled row it cancels any load still
            // pending for this ImageView before starting the new one.
            Glide.with(mContext).load(item.getAlbumPic()).into(viewHolder.ivPic);
            viewHolder.tvName.setText(item.getName());
            // The price text is the yuan sign followed by UIUtils.getMoneyFormat of the raw price,
            // whatever the item type.
            viewHolder.tvPrice.setText("￥" + UIUtils.getMoneyFormat(item.getPrice()));
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_vip_item) {
            return new VipItemViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class VipItemViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        VipItemViewHolder(View view) {
            super(view);
            // Binds ivPic, tvName and tvPrice by id; ButterKnife throws if one of them is missing
            // from the row.
            ButterKnife.bind(this, view);
        }
    }
}
