/*
 * Shows VIP shop items in a two-column grid and opens the item detail screen when an item is
 * tapped. No fetching happens here: the refresh, load-more, bundle and type hooks are empty, so
 * the grid shows whatever list initAdapter received.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalletec.ylm.activity.shop.VIPShopDetailActivity;
import com.zalletec.ylm.bean.VIPItemBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.VipItemAdapter;

import java.util.List;

public class VipShopListHelper extends BaseFragmentListHelper<VipItemAdapter, VIPItemBean> {
    public VipShopListHelper(Context context, DataChangeListener listener) {
        super(context, listener);
    }

    @Override
    public VipItemAdapter initAdapter(List<VIPItemBean> data) {
        mAdapter = new VipItemAdapter(mContext, data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        // Two columns in vertical orientation, not reversed.
        return new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                // Returning false stops the grid from scrolling vertically on its own.
                return false;
            }
        };

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, VIPShopDetailActivity.class);
        // The tapped item is taken from the adapter passed to the click callback and sent under
        // the key BUNDLE_KEY_BEAN.
        intent.putExtra("BUNDLE_KEY_BEAN", (VIPItemBean) adapter.getData().get(position));
        mContext.startActivity(intent);
    }

    @Override
    public boolean needDivider() {
        // This grid is drawn without item dividers.
        return false;
    }

    @Override
    public void requestData(int type) {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void setAPIType(int nowType) {

    }
}
