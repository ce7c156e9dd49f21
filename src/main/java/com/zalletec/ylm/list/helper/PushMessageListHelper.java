/*
 * Loads the user's messages from one of two endpoints in a single request. nowAPIType, fixed at
 * construction, picks the endpoint. Each element of the response's list array becomes a
 * MessageBean appended to mDateSet, and that list goes to the listener. A failure shows a toast
 * and sends null. The API-type, filter and refresh-click hooks are all empty, so once the helper
 * is built its endpoint cannot change.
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
import com.zalletec.ylm.bean.MessageBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.PushMessageAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageListHelper extends BaseFragmentListHelper<PushMessageAdapter, MessageBean> {

    public PushMessageListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
    }

    /**
     * type 0 picks the system messages and 1 the bonus messages; the two-argument constructor
     * leaves the default of 0.
     */
    public PushMessageListHelper(Context context, DataChangeListener dataChangeListener,int type) {
        super(context, dataChangeListener);
        nowAPIType = type;
    }

    @Override
    public PushMessageAdapter initAdapter(List<MessageBean> data) {
        mAdapter = new PushMessageAdapter(mContext,data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        // The clear is needed because onResponse appends to mDateSet.
        mDateSet.clear();
        requestData(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * hasLoadMore starts false and every response sets it to false, so this path only ever ends
     * loading, and only while showNoLoadMore is false.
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

    /**
     * nowAPIType must be 0 or 1, or requestData throws ArrayIndexOutOfBoundsException.
     */
    private static String[] APIS = {
            "message/my/system",
            "message/my/bonus",
    };

    @Override
    public void requestData(final int way) {
        NetworkUtil.get(APIS[nowAPIType],true,new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                hasLoadMore = false;
                Logger.d(response);
                // When the key is missing or not an array, the listener still gets mDateSet, which
                // the refresh has emptied.
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if(jsonArray != null){
                    for (int i =0;i<jsonArray.length();i++){
                        MessageBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(),
                                MessageBean.class);
                        mDateSet.add(bean);
                    }
                }
                mDataChangeListener.setData(mDateSet);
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

    /**
     * This override does nothing, so a type change after construction neither switches the
     * endpoint nor reloads.
     */
    @Override
    public void setAPIType(int type) {
    }

    @Override
    public void setFilter(String filter) {
    }

    /**
     * False tells the caller there is no refresh-click action.
     */
    @Override
    public boolean needHandleRefreshClick() {
        return false;
    }

    @Override
    public void handleRefreshClick() {
    }
}
