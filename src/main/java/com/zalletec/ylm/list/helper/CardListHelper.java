/*
 * Loads the user's cards from the "card" endpoint in a single request with no paging. Each element
 * of the response's list array is parsed with Gson into a CardBean and appended to mDateSet. That
 * list then goes both to the listener and to GlobalManager as the user's card list. A failure
 * shows a toast and sends null to the listener, so it can tell a failure apart from an empty
 * result.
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
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.CardAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListHelper extends BaseFragmentListHelper<CardAdapter, CardBean> {

    public CardListHelper(Context context, DataChangeListener dataChangeListener) {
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
        // Clearing is required because onResponse appends to mDateSet instead of replacing it;
        // without it, each refresh would repeat the earlier cards.
        requestData(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * hasLoadMore starts false and every response sets it to false, so this path ends loading;
     * loadMoreEnd is skipped only while showNoLoadMore is true.
     */
    public void onLoadMoreRequested() {
        if(hasLoadMore){
            requestData(1);
        } else{
            if(!showNoLoadMore){
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void requestData(final int way) {
        NetworkUtil.get("card",true,new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                hasLoadMore = false;
                Logger.d(response);
                // optJSONArray returns null when the key is missing or holds something other than
                // an array; the loop is then skipped and the listener gets mDateSet, which
                // onRefresh has just emptied.
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if(jsonArray != null){
                    for (int i =0;i<jsonArray.length();i++){
                        CardBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(),
                                CardBean.class);
                        mDateSet.add(bean);
                    }
                }
                // The listener and GlobalManager both receive mDateSet itself as the argument.
                mDataChangeListener.setData(mDateSet);
                GlobalManager.getInstance().setUserCardList(mDateSet);
            }

            @Override
            public void onError(int errCode, String errMessage, JSONObject response, ANError anError) {
                Logger.d(errCode + " message" + errMessage + " response=" + response);
                ToastUtils.showShort("\u5237\u65b0\u5931\u8d25 "+errMessage);
                // Null marks a failed load, as opposed to an empty list.
                mDataChangeListener.setData(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void setAPIType(int type) {
        // The type is ignored here, so a type change only reloads the same endpoint.
        onRefresh();
    }

}
