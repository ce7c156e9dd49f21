/*
 * Shows the posts of the sharing feed. Each row has the text, the time and an optional strip of up
 * to three pictures, and tapping it opens the post in WebViewActivity. Text and picture posts
 * share one layout, so createBaseViewHolder builds a CommunityViewHolder for both, and convert
 * uses the item type to decide whether the strip shows. Because rows are recycled, convert sets
 * the visibility of the strip and of each picture slot on every bind.
 */
package com.zalletec.ylm.list.adapter.cps;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.cps.bean.CommunityBean;

import java.util.List;

/**
 * @desc: 发圈列表，有图的帖子显示前三张图
 **/
public class CommunityItemAdapter extends BaseMultiItemQuickAdapter<CommunityBean, BaseViewHolder> {

    private Context mContext;

    public CommunityItemAdapter(Context context, List<CommunityBean> data) {
        super(data);
        mContext = context;
        addItemType(CommunityBean.TYPE_TEXT, R.layout.item_community);
        addItemType(CommunityBean.TYPE_PICTURES, R.layout.item_community);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommunityBean item) {
        if (helper instanceof CommunityViewHolder) {
            CommunityViewHolder viewHolder = (CommunityViewHolder) helper;
            viewHolder.tvContent.setText(item.getContent());
            viewHolder.tvTime.setText(TimeUtils.millis2String(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            if (item.getItemType() == CommunityBean.TYPE_PICTURES) {
                viewHolder.llPictures.setVisibility(View.VISIBLE);
                // The slots are filled in order from the post's picture list, and any pictures
                // past the third are not shown.
                ImageView[] pictures = {viewHolder.ivPicture1, viewHolder.ivPicture2, viewHolder.ivPicture3};
                for (int i = 0; i < pictures.length; i++) {
                    // With two pictures, slots 1 and 2 load them and slot 3 turns INVISIBLE, which
                    // keeps its space so the shown pictures keep their size and place. getPictures
                    // must not be null for a picture post.
                    if (i < item.getPictures().size()) {
                        pictures[i].setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(item.getPictures().get(i)).into(pictures[i]);
                    } else {
                        pictures[i].setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // GONE removes the strip from the layout, so a text post takes no room for
                // pictures.
                viewHolder.llPictures.setVisibility(View.GONE);
            }
            // Replaces the adapter's item click on this row: the post opens in WebViewActivity,
            // which shows its h5Url and links to its good.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // This putExtra call compiles only because CommunityBean is Serializable or
                    // Parcelable.
                    intent.putExtra(WebViewActivity.BUNDLE_KEY_FEED_BEAN, item);
                    // Starting the activity from mContext works when it is an Activity; any other
                    // context would need FLAG_ACTIVITY_NEW_TASK on the intent.
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int type) {
        // The type here is the layout id, not the item type.
        if (type == R.layout.item_community) {
            return new CommunityViewHolder(mLayoutInflater.inflate(type, parent, false));
        }
        return super.createBaseViewHolder(parent, type);
    }

    static class CommunityViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_pictures)
        LinearLayout llPictures;
        @BindView(R.id.iv_picture_1)
        ImageView ivPicture1;
        @BindView(R.id.iv_picture_2)
        ImageView ivPicture2;
        @BindView(R.id.iv_picture_3)
        ImageView ivPicture3;
        @BindView(R.id.tv_time)
        TextView tvTime;

        CommunityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
