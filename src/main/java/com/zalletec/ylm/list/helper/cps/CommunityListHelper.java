/*
 * Loads a paged list of community posts from one of two endpoints chosen by nowAPIType and feeds
 * it to the shared list fragment. setAPIType switches the endpoint and restarts from page one, and
 * each reply is checked against the type it was sent for so a late answer for the previous type
 * cannot mix into the new list. Parsed CommunityBean items have updateItemType called and are
 * tagged with the type before being appended to mDateSet, and the whole list is passed to
 * mDataChangeListener. Load-more asks for the page after the one the server last reported.
 */
package com.zalletec.ylm.list.helper.cps;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.cps.bean.CommunityBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.cps.CommunityItemAdapter;
import com.zalletec.ylm.list.helper.BaseFragmentListHelper;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityListHelper extends BaseFragmentListHelper<CommunityItemAdapter, CommunityBean> {

    /**
     * Indexed by nowAPIType: 0 selects the first list and 1 the second; any other value makes the
     * array lookup throw.
     */
    private static final String[] APIS = new String[]{
            "/api/mobile/goodItem/list",
            "/api/mobile/goodItem/list2"
    };

    public CommunityListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
    }

    @Override
    public CommunityItemAdapter initAdapter(List<CommunityBean> mDateSet) {
        mAdapter = new CommunityItemAdapter(mContext, mDateSet);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        // Clearing before the request means the page-1 reply starts a new list instead of being
        // appended to the old one.
        mDateSet.clear();
        requestData(0);
    }

    @Override
    public void requestData(int way) {
        JSONObject submitJsonObject = new JSONObject();
        try {
            // way 0 restarts at page 1 and way 1 asks for the next one, e.g. after a reply with
            // pageNo 4 it sends 5; other values send no pageNo.
            if (way == 0) {
                submitJsonObject.put("pageNo", 1);
            } else if (way == 1) {
                submitJsonObject.put("pageNo", pageNo + 1);
            }
            submitJsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
        }
        // A reply that comes after the type has changed belongs to the old list and is dropped.
        final int requestAPIType = nowAPIType;
        NetworkUtil.post(APIS[nowAPIType], submitJsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject resultData, JSONObject completeData) {
                if (requestAPIType != nowAPIType) {
                    return;
                }
                // Page number and hasMore come from the server; a missing hasMore reads as false
                // and stops load-more.
                pageNo = resultData.optInt("pageNo");
                totalPage = resultData.optInt("pageSize");
                hasLoadMore = resultData.optBoolean("hasMore");
                JSONArray jsonArray = resultData.optJSONArray("resultList");
                // A missing resultList adds nothing, but the listener is still handed the current
                // list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommunityBean itemBean = GsonUtils.fromJson(jsonArray.optJSONObject(i)
                                .toString(), CommunityBean.class);
                        itemBean.updateItemType();
                        // Each item is tagged with the type it was requested with.
                        itemBean.setApis(nowAPIType);
                        mDateSet.add(itemBean);
                    }
                }
                mDataChangeListener.setData(mDateSet);
            }

            @Override
            public void onError(int code, String message, JSONObject responseData, ANError error) {
                Logger.d(code + " message" + message + " response=" + responseData);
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
        if (nowAPIType == 0) {
        } else {

        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (hasLoadMore) {
            requestData(1);
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void setAPIType(int apiType) {
        // The type must be set before onRefresh, which reads nowAPIType both for the endpoint and
        // for the stale-reply check.
        nowAPIType = apiType;
        onRefresh();
    }

}
