package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.CardAdapter;

import java.util.List;

public class NullListHelper extends BaseFragmentListHelper<CardAdapter, CardBean> {

    public static final String BUNDLE_KEY_CATEGORY_ID = "BUNDLE_KEY_CATEGORY_ID";

    public static final int FROM_CATEGORY = 0;

    public NullListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
    }

    @Override
    public CardAdapter initAdapter(List<CardBean> data) {
        mAdapter = new CardAdapter(mContext,data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        mDateSet.clear();
        requestData(0);
    }

    public void onLoadMoreRequested() {
        if(hasLoadMore){
            requestData(1);
        } else{
            // Unlike the other helpers, this calls loadMoreEnd whatever showNoLoadMore holds.
            mAdapter.loadMoreEnd();
        }
    }

    private String[] APIS = {
            "/api/mobile/item/hotSell",
    };

    int nowAPI = 0;
    String categoryId = "";

    @Override
    public void requestData(final int way) {
        // Examples: nowAPI 0 with categoryId "" gives an empty list; nowAPI 0 with categoryId "12"
        // gives null; nowAPI 1 gives null whatever the category.
        boolean needSearch = nowAPI ==0;
        if(needSearch && TextUtils.isEmpty(categoryId) ){
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else{
            mDataChangeListener.setData(null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public boolean needDivider(){
        return false;
    }

    @Override
    public void setBundle(Bundle bundle) {
        // A missing key falls back to "", which acts like having no category; bundle itself must
        // not be null.
        categoryId = bundle.getString(BUNDLE_KEY_CATEGORY_ID,"");
        onRefresh();
    }

    @Override
    public void setAPIType(int api) {
        // No refresh happens here, so the new value only takes effect on the next requestData, for
        // example one triggered by setBundle.
        nowAPI = api;
    }
}
