/*
 * Builds a RecyclerView whose adapter, layout manager, divider choice and data loading all come
 * from a BaseFragmentListHelper. Setup runs in the helper constructor, or in init(helper) for XML
 * inflation. Until then mHelper and mQuickAdapter are null, and every other method depends on
 * them. setData, the DataChangeListener callback, either fills the shared list or shows a
 * QMUIEmptyView. Non-empty results are also forwarded to an optional ListStateChangeListener.
 */
package com.zalletec.ylm.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.zalletec.ylm.fragment.SingleListFragment;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.helper.BaseFragmentListHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomSimpleItemView extends RecyclerView implements DataChangeListener<MultiItemEntity> {

    private BaseMultiItemQuickAdapter mQuickAdapter;

    private QMUIEmptyView mQMUIEmptyView;

    /**
     * The adapter is built on this list, so in-place updates in setData are visible to it without
     * passing a new list.
     */
    private List<MultiItemEntity> mData;

    private BaseFragmentListHelper mHelper;

    private LayoutManager mLayoutManager;

    private SingleListFragment.ListStateChangeListener mListStateChangeListener;

    /**
     * This path does not run initView, so init(helper) must be called before data is set or items
     * are read.
     */
    public CustomSimpleItemView(Context context) {
        super(context);
        mData = new ArrayList<>();
    }

    public CustomSimpleItemView(Context context, BaseFragmentListHelper helper) {
        super(context);
        mData = new ArrayList<>();
        mHelper = helper;
        initView();
    }

    public CustomSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mData = new ArrayList<>();
    }

    public CustomSimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mData = new ArrayList<>();
    }

    // only used when just use XML view

    public void init(BaseFragmentListHelper helper) {
        mHelper = helper;
        initView();
    }

    private void initView() {

        //empty view
        mQMUIEmptyView = new QMUIEmptyView(getContext());

        //init adapter
        mQuickAdapter = mHelper.initAdapter(mData);
        mQuickAdapter.setOnItemClickListener(mHelper);

        //init layout manager
        mLayoutManager = mHelper.getLayoutManager();
        this.setLayoutManager(mLayoutManager);


        //init list divider
        if (mHelper.needDivider()) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            this.addItemDecoration(itemDecoration);
            // Fixed size is set only when a divider is wanted; without one the RecyclerView keeps
            // its default sizing.
            this.setHasFixedSize(true);
        }
        this.setAdapter(mQuickAdapter);


        //set not show loadMore
        mQuickAdapter.loadMoreEnd(true);

        //init network helper
        mHelper.setShowNoLoadMore(true);
        // Loading starts during setup, so the helper must already be configured when this runs;
        // setAPIType, setFilter and setBundle can only affect later requests.
        mHelper.requestData(0);
    }


    @Override
    public void setData(List<MultiItemEntity> newData) {
        // Supplies default empty-view title, detail and refresh-button texts.
        setData(newData, "暂无数据", "无数据", "刷新");
    }

    @Override
    public void setData(List<MultiItemEntity> newData, String title, String subTitle, String buttonString) {
        // A null list and an empty list are treated alike: the shown list is cleared, the empty
        // view is shown, and the state listener is not called.
        if (newData == null || newData.size() == 0) {
            //empty data
            mData.clear();
            // Each text is applied only when non-empty, so passing null keeps the text from the
            // previous empty state.
            if (!TextUtils.isEmpty(title)) {
                mQMUIEmptyView.setTitleText(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                mQMUIEmptyView.setDetailText(subTitle);
            }
            if (!TextUtils.isEmpty(buttonString)) {
                // The refresh button reloads through the helper, and the empty view's loading
                // spinner is hidden only when a button is set.
                mQMUIEmptyView.setButton(buttonString, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHelper.onRefresh();
                    }
                });
                mQMUIEmptyView.setLoadingShowing(false);
            }
            mQuickAdapter.setEmptyView(mQMUIEmptyView);
            mQuickAdapter.notifyDataSetChanged();
        } else {
            // When items are already shown, the list is refilled in place; otherwise a new list is
            // created and handed over with setNewData. For example, the first load uses setNewData
            // and every later non-empty load uses notifyDataSetChanged.
            if (mData != null && mData.size() > 0) {
                mData.clear();
                mData.addAll(newData);
                mQuickAdapter.notifyDataSetChanged();
            } else {
                mData = new ArrayList<>();
                mData.addAll(newData);
                mQuickAdapter.setNewData(mData);
            }


            //ListStateChangeListener
            if (mListStateChangeListener != null) {
                // The listener receives the copied list, not the newData argument.
                mListStateChangeListener.onDataSetUpdate(mData);
            }
        }
    }

    public void setAPIType(int apiType) {
        mHelper.setAPIType(apiType);
    }

    public void setFilter(String filter) {
        mHelper.setFilter(filter);
    }


    public void setBundle(Bundle bundle) {
        mHelper.setBundle(bundle);
    }


    public Object getItem(int position) {
        return mQuickAdapter.getItem(position);
    }

    public int getItemCount() {
        return mQuickAdapter.getItemCount();
    }

    public void notifyDataSetChanged() {
        mQuickAdapter.notifyDataSetChanged();
    }

    public SingleListFragment.ListStateChangeListener getListStateChangeListener() {
        return mListStateChangeListener;
    }

    /**
     * The stored listener is of SingleListFragment's type, which is what setData calls.
     */
    public void setListStateChangeListener(SingleListFragment.ListStateChangeListener listStateChangeListener) {
        mListStateChangeListener = listStateChangeListener;
    }

    public interface ListStateChangeListener {
        /**
         * Receives the list that is now displayed.
         */
        void onDataSetUpdate(List<MultiItemEntity> newData);
    }
}
