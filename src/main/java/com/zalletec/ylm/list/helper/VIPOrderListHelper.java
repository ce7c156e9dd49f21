/*
 * Fetches the user's order list once and filters it locally by order status. requestData fills
 * both mDateSet and beforeFilterList from the response, then calls setFilter with the current
 * filter. setFilter builds a fresh list from beforeFilterList and hands it to the data-change
 * listener. A filter change only refilters the cached list without a new request, while setAPIType
 * and onRefresh clear both lists and fetch again.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.bean.VIPOrder;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.VipOrderItemAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员订单
 */
public class VIPOrderListHelper extends BaseFragmentListHelper<VipOrderItemAdapter, VIPOrder> {
    /**
     * Unfiltered copy of the last response; setFilter always rebuilds from it, so going back to an
     * empty filter restores every order.
     */
    List<VIPOrder> beforeFilterList = new ArrayList<>();

    public VIPOrderListHelper(Context context, DataChangeListener listener) {
        super(context, listener);
    }

    @Override
    public VipOrderItemAdapter initAdapter(List<VIPOrder> data) {
        mAdapter = new VipOrderItemAdapter(mContext, data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared because the response appends to each of them.
        mDateSet.clear();
        beforeFilterList.clear();
        requestData(0);

    }

    @Override
    public void requestData(int type) {
        NetworkUtil.get("order/my", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject originData) {
                hasLoadMore = false;
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        VIPOrder bean = GsonUtils.fromJson(json.toString(), VIPOrder.class);
                        mDateSet.add(bean);
                        beforeFilterList.add(bean);
                    }
                }
                // Reapplies the filter that was active before the refresh, so the new data reaches
                // the listener already filtered.
                setFilter(nowFilter);
            }

            @Override
            public void onError(int code, String message, JSONObject data, ANError anError) {
                Logger.d(code + " message" + message + " response=" + data);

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
        if (hasLoadMore) {
            requestData(1);
        } else {
            if (!showNoLoadMore)
                mAdapter.loadMoreEnd();

        }
    }

    @Override
    public void setAPIType(int nowType) {
        // The type argument is ignored; this only refetches.
        onRefresh();

    }

    @Override
    public void setFilter(String nowFilter) {
        this.nowFilter = nowFilter;
        List<VIPOrder> filterList = new ArrayList<>();
        for (VIPOrder item : beforeFilterList) {
            // A null or empty filter keeps every order.
            if (TextUtils.isEmpty(nowFilter)) {
                filterList.add(item);
            } else {

                // The match is an exact string comparison against the status's toString text, so
                // only orders whose status renders as exactly nowFilter are kept.
                if (item.getStatus().toString().equals(nowFilter))
                    filterList.add(item);
            }
        }
        // The listener receives the new filtered list, not mDateSet.
        mDataChangeListener.setData(filterList);
    }

}
