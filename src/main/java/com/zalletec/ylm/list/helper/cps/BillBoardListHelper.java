/*
 * Loads a paged ranking list of goods for one top-level category and shows it through the shared
 * list fragment. requestData builds a JSON body with the category id and page number, posts it to
 * the endpoint chosen by nowAPI, appends each parsed GoodInfoBean to mDateSet and hands the whole
 * list to mDataChangeListener. onRefresh and setBundle clear the list and restart from page one,
 * while onLoadMoreRequested asks for the page after the one the server last reported. A tap opens
 * the detail screen for the tapped good and reports the visit.
 */
package com.zalletec.ylm.list.helper.cps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.cps.BillBoardItemAdapter;
import com.zalletec.ylm.list.helper.BaseFragmentListHelper;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.ReportUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 榜单的列表数据实现
 */
public class BillBoardListHelper extends BaseFragmentListHelper<BillBoardItemAdapter, GoodInfoBean> {

    /**
     * Read by the constructor and by setBundle; a missing key gives an empty id, which requestData
     * answers with an empty list and no request.
     */
    public static final String BUNDLE_KEY_CATEGORY_ID = "BUNDLE_KEY_CATEGORY_ID";//一级栏目id

    /**
     * Indexed by nowAPI, so any value given to setAPIType must be a valid index here; with a
     * single entry only FROM_CATEGORY (0) works.
     */
    private String[] APIS = new String[]{
            "/api/mobile/item/hotSell"//热卖
    };

    //按一级分类获取
    public static final int FROM_CATEGORY = 0;

    int nowAPI = 0;
    String categoryId = "";

    public BillBoardListHelper(Context context, DataChangeListener dataChangeListener, Bundle bundle) {
        super(context, dataChangeListener);
        nowAPI = FROM_CATEGORY;
        // The bundle must be non-null, since getString is called on it directly.
        categoryId = bundle.getString(BUNDLE_KEY_CATEGORY_ID, "");
    }

    @Override
    public BillBoardItemAdapter initAdapter(List<GoodInfoBean> mDateSet) {
        mAdapter = new BillBoardItemAdapter(mContext, mDateSet);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        return layoutManager;
    }

    @Override
    public void requestData(int way) {
        // An empty category skips the network call and passes the cleared list to the listener, so
        // no request goes out with a blank cat.
        if (nowAPI == FROM_CATEGORY && TextUtils.isEmpty(categoryId)) {
            //一级分类id为空
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else {
            JSONObject submitJsonObject = new JSONObject();
            try {
                if (nowAPI == FROM_CATEGORY) {
                    submitJsonObject.put("cat", categoryId);
                }
                // way 0 asks for page 1 and way 1 for the page after the last one the server
                // reported; any other value sends no pageNo at all.
                if (way == 0) {
                    submitJsonObject.put("pageNo", 1);
                } else if (way == 1) {
                    submitJsonObject.put("pageNo", pageNo + 1);
                }
                submitJsonObject.put("pageSize", pageSize);
            } catch (Exception e) {
            }
            NetworkUtil.post(APIS[nowAPI], submitJsonObject, new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String message, JSONObject resultData, JSONObject completeData) {
                    Logger.d(resultData);
                    // Paging state comes from the reply rather than the request, e.g. a reply with
                    // pageNo 2 and hasMore true makes the next load-more send pageNo 3; optBoolean
                    // yields false when hasMore is absent, which stops further paging.
                    pageNo = resultData.optInt("pageNo");
                    totalPage = resultData.optInt("pageSize");
                    hasLoadMore = resultData.optBoolean("hasMore");
                    JSONArray jsonArray = resultData.optJSONArray("resultList");
                    // Items are appended, not replaced; onRefresh clears mDateSet beforehand so
                    // page 1 starts a fresh list. If resultList is missing, nothing is added but
                    // the listener still gets the current list.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GoodInfoBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), GoodInfoBean.class);
                            mDateSet.add(bean);
                        }
                    }
                    mDataChangeListener.setData(mDateSet);
                }

                @Override
                public void onError(int code, String message, JSONObject responseData, ANError error) {
                    Logger.d(code + " message" + message + " response=" + responseData);
                    ToastUtils.showShort("刷新失败 " + message);
                    // On failure the listener receives null, distinct from the empty list used for
                    // a missing category.
                    mDataChangeListener.setData(null);
                }

                @Override
                public void onFinish() {
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        mDateSet.clear();
        requestData(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodInfoBean bean = mAdapter.getData().get(position);
        Intent intent = new Intent(mContext, GoodDetailActivity.class);
        intent.putExtra(GoodDetailActivity.BUNDLE_KEY_BEAN, bean);
        mContext.startActivity(intent);
        // The visit is reported after the detail screen is started, with the item id turned into a
        // string by concatenation.
        ReportUtils.reportItemWithType(bean.getItemId() + "", ReportUtils.REPORT_TYPE_ENTER_LIST);
    }

    @Override
    public void onLoadMoreRequested() {
        // hasLoadMore reflects the last reply; when it is false the adapter's load-more is ended
        // instead of sending a request.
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
        // Only the category is read from the new bundle; the list is then cleared and page 1
        // requested.
        categoryId = bundle.getString(BUNDLE_KEY_CATEGORY_ID, "");
        onRefresh();
    }

    @Override
    public void setAPIType(int apiType) {
        // Does not reload by itself; the next setBundle or onRefresh uses the new endpoint.
        nowAPI = apiType;
    }
}
