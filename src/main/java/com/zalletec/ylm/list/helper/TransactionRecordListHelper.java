/*
 * Loads one month of trade records for one of three channel types and hands them to the
 * data-change listener as a single linear list. setAPIType and setFilter store the channel index
 * or the month, then call onRefresh. onRefresh empties mDateSet and calls requestData, whose
 * response appends each parsed record to mDateSet and passes the whole set on. Each response
 * clears the load-more flag, so paging stops after the first page and onLoadMoreRequested only
 * ends the load-more footer. Tapping a row opens the transaction detail screen with that record.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.activity.TransactionDetailActivity;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.TransactionRecordAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易记录
 */
public class TransactionRecordListHelper extends BaseFragmentListHelper<TransactionRecordAdapter, RapidCheatBean> {
    /**
     * Indexed by nowAPIType, so the valid types are 0 to 2; an index outside that range fails on
     * array access. Each entry becomes the middle path segment of the request URL.
     */
    private static String[] APIS = new String[]{
            RapidCheatBean.Type.ALL.toString(),
            RapidCheatBean.Type.COMMON_CHANNEL.toString(),
            RapidCheatBean.Type.UNION_PAY_CHANNEL.toString()};

    public TransactionRecordListHelper(Context context, DataChangeListener listener) {
        super(context, listener);
    }

    @Override
    public TransactionRecordAdapter initAdapter(List<RapidCheatBean> data) {
        mAdapter = new TransactionRecordAdapter(mContext, data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        // Clearing first is required because the response appends to mDateSet rather than
        // replacing it.
        mDateSet.clear();
        requestData(0);

    }

    @Override
    public void requestData(int type) {
        // With no month chosen yet, the filter defaults to the current month, written as the year
        // followed by a two-digit month.
        if (TextUtils.isEmpty(nowFilter)) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so values 0 to 8 (January to September) get a leading
            // zero: MONTH 2 gives "03", while MONTH 10 gives "11".
            String filter = calendar.get(Calendar.MONTH) < 9 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : ((calendar.get(Calendar.MONTH) + 1) + "");
            nowFilter = calendar.get(Calendar.YEAR) + filter;

        }
        Logger.d("trade/" + APIS[nowAPIType] + "/" + nowFilter + "/list");

        // The path is built as trade/, then the channel string for nowAPIType, then the month
        // filter, then /list.
        NetworkUtil.get("trade/" + APIS[nowAPIType] + "/" + nowFilter + "/list"
                , true, new MyJSONObjectRequestListener() {

                    @Override
                    public void onResponse(int code, String message, JSONObject data, JSONObject originData) {
                        // No further page is expected after any response, so the next load-more
                        // request just ends the footer.
                        hasLoadMore = false;
                        Logger.d(originData);
                        JSONArray jsonArray = data.optJSONArray("fuckingList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.optJSONObject(i);
                                RapidCheatBean bean = GsonUtils.fromJson(json.toString(), RapidCheatBean.class);
                                // Every record is given item type 1 before it is added to the set.
                                bean.setItemType(1);
                                mDateSet.add(bean);
                            }
                        }
                        mDataChangeListener.setData(mDateSet);
                    }

                    @Override
                    public void onError(int code, String message, JSONObject data, ANError anError) {
                        Logger.d(code + " message" + message + " response=" + data);

                        ToastUtils.showShort("刷新失败 " + message);
                        // On failure the listener receives null instead of the list.
                        mDataChangeListener.setData(null);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The record is read from the adapter's current data, so the position indexes the rows as
        // they are displayed.
        RapidCheatBean item = mAdapter.getData().get(position);
        Intent intent = new Intent(mContext, TransactionDetailActivity.class);
        intent.putExtra("BEAN", item);
        mContext.startActivity(intent);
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
        nowAPIType = nowType;
        // Changing the channel discards the current rows and refetches, keeping the stored month
        // filter.
        onRefresh();
    }

    @Override
    public void setFilter(String nowFilter) {
        this.nowFilter = nowFilter;
        // A new month also triggers a full refresh; an empty value makes requestData fall back to
        // the current month.
        onRefresh();
    }

}
