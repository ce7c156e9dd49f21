/*
 * Shows a ranking of followers by invite count, taken from one of three endpoints that nowAPIType
 * picks, through a signed POST with no body. Each parsed user gets its item type set to
 * nowAPIType, so the multi-item adapter can choose a layout for each ranking. Tapping a row opens
 * the fan detail screen with that user. The refresh-click hook opens the share-card screen.
 * Changing the type stores it and reloads.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.activity.ShareCardActivity;
import com.zalletec.ylm.activity.fans.FansDetailActivity;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.FansAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListHelper extends BaseFragmentListHelper<FansAdapter, BaseUserBean> {

    public FansListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
    }

    @Override
    public FansAdapter initAdapter(List<BaseUserBean> data) {
        mAdapter = new FansAdapter(mContext,data);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent(mContext, FansDetailActivity.class);
        // The bean comes from the adapter's data at the tapped position and is passed under the
        // key "BEAN".
        intent.putExtra("BEAN", mAdapter.getData().get(position));
        mContext.startActivity(intent);

    }

    public void onLoadMoreRequested() {
        if(hasLoadMore){
            requestData(1);
        } else{
            if(!showNoLoadMore){
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Index 0 is the daily ranking, 1 the monthly and 2 the total. Any nowAPIType outside 0 to 2
     * throws ArrayIndexOutOfBoundsException when requestData runs.
     */
    private static String[] APIS = {
            "user/followers/dailyInvitingRank",
            "user/followers/monthlyInvitingRank",
            "user/followers/totalInvitingRank",
    };

    @Override
    public void requestData(final int way) {
        // nowAPIType is read when the request is sent and read again inside onResponse, so both
        // the endpoint and the item type follow the value current at each moment.
        NetworkUtil.postWithSignature(APIS[nowAPIType],null,new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                // There is no paging: every response turns load-more off.
                hasLoadMore = false;
                Logger.d(response);
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if(jsonArray != null){
                    for (int i =0;i<jsonArray.length();i++){
                        BaseUserBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(),
                                BaseUserBean.class);
                        // For example, with type 1 (monthly) every bean is tagged with item type
                        // 1, and the adapter uses that to choose the row layout.
                        bean.setItemType(nowAPIType);
                        mDateSet.add(bean);
                    }
                }
                // The success call and the error call pass the same three constant strings,
                // differing only in the list (the data, or null).
                mDataChangeListener.setData(mDateSet,"\u6682\u65e0\u6570\u636e","","\u53bb\u9080\u8bf7");
            }

            @Override
            public void onError(int errCode, String errMessage, JSONObject response, ANError anError) {
                Logger.d(errCode + " message" + errMessage + " response=" + response);
                ToastUtils.showShort("\u5237\u65b0\u5931\u8d25 "+errMessage);
                mDataChangeListener.setData(null,"\u6682\u65e0\u6570\u636e","","\u53bb\u9080\u8bf7");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void setAPIType(int type) {
        // The type must be stored before onRefresh because requestData reads it to pick the
        // endpoint.
        nowAPIType = type;
        onRefresh();
    }

    @Override
    public void setFilter(String filter) {
    }

    @Override
    public boolean needHandleRefreshClick() {
        // True enables the handleRefreshClick action below.
        return true;
    }

    @Override
    public void handleRefreshClick() {
        // Starts the share-card screen from mContext with no extras.
        Intent intent = new Intent(mContext, ShareCardActivity.class);
        mContext.startActivity(intent);
    }
}
