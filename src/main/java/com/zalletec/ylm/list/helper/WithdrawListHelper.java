/*
 * Lists either income flows or withdrawal flows, chosen by nowAPIType, in a single linear list.
 * setAPIType stores the index and calls onRefresh, which empties mDateSet and calls requestData.
 * The response parses each entry into the bean type for the current tab and passes mDateSet to the
 * data-change listener. Replies for a tab that is no longer current are ignored, so the two kinds
 * of entry never mix in one list.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.bean.BalanceFlowBean;
import com.zalletec.ylm.bean.WithdrawFlowBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.WithdrawAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收入和提现记录
 */
public class WithdrawListHelper extends BaseFragmentListHelper<WithdrawAdapter, MultiItemEntity> {
    /**
     * Index 0 is the income list and index 1 the withdrawal list; nowAPIType outside 0 to 1 fails
     * on array access.
     */
    private static String[] APIS = new String[]{
            "balance/incomeFlows",
            "balance/withdrawFlows"};

    public WithdrawListHelper(Context context, DataChangeListener listener) {
        super(context, listener);
    }

    @Override
    public WithdrawAdapter initAdapter(List<MultiItemEntity> data) {
        mAdapter = new WithdrawAdapter(mContext, data);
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

    @Override
    public void requestData(int type) {
        // A reply that comes after the tab has changed belongs to the old tab and is dropped.
        final int requestAPIType = nowAPIType;
        NetworkUtil.get(APIS[nowAPIType], true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject originData) {
                // Example: the user switches from tab 0 to tab 1 while tab 0's request is pending.
                // Its late reply sees 0 != 1 and returns without touching mDateSet, which by then
                // holds only tab 1's rows.
                if (requestAPIType != nowAPIType) {
                    return;
                }

                hasLoadMore = false;
                Logger.d(originData);
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        // Past the guard, nowAPIType equals the requested tab, so tab 0 parses
                        // entries as BalanceFlowBean and any other tab parses them as
                        // WithdrawFlowBean.
                        if (nowAPIType == 0) {
                            BalanceFlowBean bean = GsonUtils.fromJson(json.toString(), BalanceFlowBean.class);
                            mDateSet.add(bean);
                        } else {
                            WithdrawFlowBean bean = GsonUtils.fromJson(json.toString(), WithdrawFlowBean.class);
                            mDateSet.add(bean);
                        }

                    }
                }
                mDataChangeListener.setData(mDateSet);
            }

            @Override
            public void onError(int code, String message, JSONObject data, ANError anError) {
                // Errors are logged even for a stale request, but only the current tab shows a
                // toast and hands null to the listener.
                Logger.d(code + " message" + message + " response=" + data);
                if (requestAPIType != nowAPIType) {
                    return;
                }

                ToastUtils.showShort("刷新失败 " + message);
                mDataChangeListener.setData(null);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        // hasLoadMore is reset on every response, so this branch normally only ends the footer.
        if (hasLoadMore) {
            requestData(1);
        } else {
            if (!showNoLoadMore)
                mAdapter.loadMoreEnd();


        }
    }

    @Override
    public void setAPIType(int nowType) {

        nowAPIType = nowType;
        onRefresh();
    }

    @Override
    public boolean needHandleRefreshClick() {
        // Opts out of the base class's refresh-click handling, which is why handleRefreshClick is
        // empty.
        return false;
    }

    @Override
    public void handleRefreshClick() {

    }

    /**
     * Filtering has no effect on these flow lists.
     */
    @Override
    public void setFilter(String nowFilter) {

    }
}
