/*
 * Loads the user's favourite goods page by page from a single endpoint and shows them through the
 * shared list fragment. A refresh clears the list, pushes the emptied list to the listener,
 * requests page one and posts a RefreshFavoriteGoodEvent on the default EventBus; load-more asks
 * for the page after the one the server last reported. Each reply is parsed into GoodInfoBean
 * items, appended to mDateSet and handed in full to mDataChangeListener. setBundle and setFilter
 * both trigger that refresh, and a tap opens the item's detail screen and reports the visit.
 */
package com.zalletec.ylm.list.helper.cps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.cps.activity.GoodDetailActivity;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.cps.FavoriteGoodItemAdapter;
import com.zalletec.ylm.list.helper.BaseFragmentListHelper;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.ReportUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏列表数据实现
 */
public class FavoriteGoodListHelper extends BaseFragmentListHelper<FavoriteGoodItemAdapter, GoodInfoBean> {

    /**
     * Indexed by nowAPI, which setAPIType sets as given; only 0 is a valid index.
     */
    private String[] APIS = new String[]{
            "/api/mobile/user/itemList"//收藏的商品列表
    };

    int nowAPI = 0;

    public FavoriteGoodListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
    }

    @Override
    public FavoriteGoodItemAdapter initAdapter(List<GoodInfoBean> mDateSet) {
        mAdapter = new FavoriteGoodItemAdapter(mContext, mDateSet);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        return layoutManager;
    }

    @Override
    public void requestData(int way) {
        // For a first-page load the listener gets the emptied list before the request is sent, so
        // it sees no old favourites even if the request later fails.
        if (way == 0) {
            mDateSet.clear();//清空掉旧的数据
            mDataChangeListener.setData(mDateSet);
        }
        JSONObject submitJsonObject = new JSONObject();
        try {
            if (way == 0) {
                submitJsonObject.put("pageNo", 1);
            } else if (way == 1) {
                // e.g. after a reply with pageNo 2, load-more sends pageNo 3; way values other
                // than 0 and 1 send no pageNo.
                submitJsonObject.put("pageNo", pageNo + 1);
            }
            submitJsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
        }
        NetworkUtil.post(APIS[nowAPI], submitJsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject resultData, JSONObject completeData) {
                // pageNo and hasLoadMore are overwritten from each reply; a missing hasMore reads
                // as false, ending load-more.
                pageNo = resultData.optInt("pageNo");
                totalPage = resultData.optInt("pageSize");
                hasLoadMore = resultData.optBoolean("hasMore");
                JSONArray jsonArray = resultData.optJSONArray("resultList");
                // Items are appended; a missing resultList adds nothing but the listener is still
                // called.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodInfoBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i)
                                .toString(), GoodInfoBean.class);
                        mDateSet.add(bean);
                    }
                }
                mDataChangeListener.setData(mDateSet);
            }

            @Override
            public void onError(int code, String message, JSONObject responseData, ANError error) {
                Logger.d(code + " message" + message + " response=" + responseData);
                ToastUtils.showShort("刷新失败 " + message);
                // The listener receives null on failure.
                mDataChangeListener.setData(null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onRefresh() {
        mDateSet.clear();
        requestData(0);
        // Every refresh, including those started by setBundle and setFilter, posts this event, so
        // any subscriber is notified each time.
        EventBus.getDefault().post(new MessageEvent.RefreshFavoriteGoodEvent(MessageEvent.RefreshFavoriteGoodEvent));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodInfoBean bean = mAdapter.getData().get(position);
        Intent intent = new Intent(mContext, GoodDetailActivity.class);
        intent.putExtra(GoodDetailActivity.BUNDLE_KEY_BEAN, bean);
        mContext.startActivity(intent);
        // The visit is reported after the detail screen is started, with the item id as a string.
        ReportUtils.reportItemWithType(bean.getItemId() + "", ReportUtils.REPORT_TYPE_ENTER_LIST);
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
    public boolean needDivider() {
        return false;
    }

    @Override
    public void setBundle(Bundle bundle) {
        // The bundle's content is not read; it only triggers a refresh.
        onRefresh();
    }

    @Override
    public void setAPIType(int apiType) {
        // Does not reload by itself.
        nowAPI = apiType;
    }

    @Override
    public void setFilter(String filter) {
        // Stores the filter in the inherited nowFilter, then reloads from page one.
        nowFilter = filter;
        onRefresh();
    }
}
