/*
 * Gives list helpers, driven by a fragment, shared state and default hooks. Each subclass supplies
 * the adapter, the layout manager and requestData, and also serves as the swipe-refresh,
 * item-click and load-more listener. Paging, filter, API-type and collected-data state live here
 * as protected fields that subclasses write directly. Results reach the screen through the
 * DataChangeListener passed to the constructor. The filter, bundle, API-type and refresh-click
 * hooks do nothing by default.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalletec.ylm.list.DataChangeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class  BaseFragmentListHelper<T extends BaseMultiItemQuickAdapter, K extends MultiItemEntity>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * setShowNoLoadMore passes its flag to the adapter and keeps it here.
     */
    protected boolean showNoLoadMore;
    protected boolean hasLoadMore;
    protected int pageNo = 1;
    protected int pageSize =20;
    protected int totalPage = 20;
    /**
     * Stays null until a subclass's initAdapter assigns it, so anything that calls loadMoreEnd
     * needs initAdapter to run first.
     */
    protected T mAdapter;
    protected Context mContext;
    protected String nowFilter = "";
    /**
     * Some subclasses use this as an index into their endpoint arrays; it starts at 0.
     */
    protected int nowAPIType = 0;
    protected DataChangeListener mDataChangeListener;
    /**
     * Subclasses clear this list in onRefresh and append parsed items to it as responses arrive,
     * so it holds only the current refresh's items.
     */
    protected List <K> mDateSet= new ArrayList<>();

    public BaseFragmentListHelper(Context context, DataChangeListener dataChangeListener) {
        mContext = context;
        mDataChangeListener = dataChangeListener;
    }

    public abstract T initAdapter(List<K> data);

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public boolean needDivider(){
        return true;
    }

    public void setFilter(String filter){ }

    public void setBundle(Bundle bundle){ }

    public void setAPIType(int type){ };

    /**
     * Also forwards the flag to the adapter, so mAdapter must already be set.
     */
    public void setShowNoLoadMore(boolean flag){
        showNoLoadMore = flag;
        mAdapter.loadMoreEnd(flag);
    }

    public abstract void requestData(int way);

    /**
     * Returning true signals that the subclass gives handleRefreshClick a real action.
     */
    public boolean needHandleRefreshClick(){
        return false;
    }

    public void handleRefreshClick(){};
}
