/*
 * Fills the invite ranking rows from BaseUserBean entries. Each row shows the rank, avatar,
 * display name, masked mobile and one invite count. All three item types share one layout and one
 * holder; the item type chosen by the caller decides only which count line is shown. The rank
 * comes from the item's position in the adapter's data.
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
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.util.UIUtils;

import java.util.List;

/**
 * @desc: 邀请排行榜
 * Item types 0, 1 and 2 are the daily, monthly and total ranking; each shows its own invite count.
 **/
public class FansAdapter extends BaseMultiItemQuickAdapter<BaseUserBean, BaseViewHolder> {

    private Context mContext;

    public FansAdapter(Context context, List<BaseUserBean> data) {
        super(data);
        mContext = context;
        // The three types map to the same layout, so createBaseViewHolder sees only item_fans for
        // these rows.
        addItemType(0, R.layout.item_fans);
        addItemType(1, R.layout.item_fans);
        addItemType(2, R.layout.item_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseUserBean item) {
        if (helper instanceof FansViewHolder) {
            FansViewHolder viewHolder = (FansViewHolder) helper;
            // indexOf finds the first element equal to item; since BaseUserBean does not override
            // equals, that is the same instance. For example, the third entry shows "3".
            viewHolder.tvRank.setText(String.valueOf(getData().indexOf(item) + 1));
            // Glide shows the boy icon when the avatar URL is null.
            Glide.with(mContext)
                    .load(item.getUser().getAvatar())
                    .fallback(R.mipmap.boy)
                    .into(viewHolder.ivAvatar);
            // A verified user is shown by the certificate's name, as FansDetailActivity does.
            if (item.getUser().getCertificated() == 1) {
                viewHolder.tvName.setText(item.getUser().getCertificate().getName());
            } else {
                viewHolder.tvName.setText(item.getUser().getNickname());
            }
            viewHolder.tvPhoneNumber.setText(UIUtils.getMobileWithStar(item.getUser().getMobile()));
            // Type 2, and any type other than 0 or 1, shows the total follower count.
            switch (item.getItemType()) {
                case 0:
                    viewHolder.tvCount.setText("今日邀请 " + item.getFollowerTodayIncrease());
                    break;
                case 1:
                    viewHolder.tvCount.setText("本月邀请 " + item.getFollowerThisMonthIncrease());
                    break;
                default:
                    viewHolder.tvCount.setText("累计邀请 " + item.getFollowerCount());
                    break;
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_fans) {
            // Inflated without attaching to the parent; the holder binds its views with
            // ButterKnife.
            return new FansViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class FansViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone_number)
        TextView tvPhoneNumber;
        @BindView(R.id.tv_count)
        TextView tvCount;

        FansViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
