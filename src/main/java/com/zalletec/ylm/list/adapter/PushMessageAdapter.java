/*
 * Binds push messages (system and reward notices) into a list, one row per message with a title, a
 * time and the content. createBaseViewHolder turns the single registered layout into a
 * PushMessageViewHolder, and convert fills its ButterKnife-bound TextViews from the MessageBean.
 * convert leaves a holder of any other class untouched.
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
import com.zalletec.ylm.bean.MessageBean;

import java.util.List;

/**
 * @desc: 系统消息和奖励消息
 **/
public class PushMessageAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {

    private Context mContext;

    public PushMessageAdapter(Context context, List<MessageBean> data) {
        super(data);
        mContext = context;
        // Every MessageBean must report item type 0 from getItemType, because that is the only
        // type mapped to a layout here.
        addItemType(0, R.layout.item_push_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        if (helper instanceof PushMessageViewHolder) {
            PushMessageViewHolder viewHolder = (PushMessageViewHolder) helper;
            viewHolder.tvTitle.setText(item.getTitle());
            // getTime is read as epoch milliseconds and formatted in the device's default time
            // zone to the minute, so any seconds are dropped.
            viewHolder.tvTime.setText(TimeUtils.millis2String(item.getTime(), "yyyy-MM-dd HH:mm"));
            viewHolder.tvContent.setText(item.getContent());
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_push_message) {
            return new PushMessageViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class PushMessageViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        PushMessageViewHolder(View view) {
            super(view);
            // Fills the three TextView fields from this row's views by id; ButterKnife throws if
            // the layout lacks one of those ids.
            ButterKnife.bind(this, view);
        }
    }
}
