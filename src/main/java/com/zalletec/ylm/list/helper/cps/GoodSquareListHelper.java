/*
 * Loads a paged list of goods from one of five sources (keyword search, top-level category,
 * material id, source id or a single good's id) and shows it through the shared list fragment.
 * nowAPI picks both the endpoint in APIS and which id is sent, so callers set the mode with
 * setAPIType before setBundle, which reads only the id for the current mode and then refreshes.
 * requestData answers an empty id with an empty list and no request; otherwise it posts the id
 * plus page fields, appends parsed GoodInfoBean items to mDateSet and passes the whole list to
 * mDataChangeListener. setFilter stores a sort value, sent only in category mode, and reloads.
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
import com.zalletec.ylm.list.adapter.cps.GoodSquareItemAdapter;
import com.zalletec.ylm.list.helper.BaseFragmentListHelper;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品广场的列表数据实现
 */
public class GoodSquareListHelper extends BaseFragmentListHelper<GoodSquareItemAdapter, GoodInfoBean> {


    /**
     * Bundle keys read by setBundle, one per mode; the constructor that takes a bundle reads only
     * the material key.
     */
    public static final String BUNDLE_KEY_KEYWORD = "BUNDLE_KEY_KEYWORD";//关键字
    public static final String BUNDLE_KEY_CATEGORY_ID = "BUNDLE_KEY_CATEGORY_ID";//一级栏目id
    public static final String BUNDLE_KEY_MATERIAL_ID = "BUNDLE_KEY_MATERIAL_ID";//物料id
    public static final String BUNDLE_KEY_SOURCE_ID = "BUNDLE_KEY_SOURCE_ID";//来源id
    public static final String BUNDLE_KEY_GOOD_ID = "BUNDLE_KEY_GOOD_ID";//商品ID;


    /**
     * Positions must match the FROM_ constants below: index 0 keyword search, 1 category, 2
     * material, 3 source, 4 the list requested with a good's itemId.
     */
    private String[] APIS = new String[]{
            "/api/mobile/item/searchRelationItem",//关键词搜索
            "/api/mobile/item/category",//按一级分类
            "/api/mobile/optiItem",//按物料id
            "/api/mobile/item/source"//按来源id
            , "/api/mobile/item/recommend"//人气推荐
    };


    //分类  0通过关键词搜索,1一级分类 2物料id 3来源id 4商品id
    public static final int FROM_KEYWORD = 0;
    public static final int FROM_CATEGORY = 1;
    public static final int FROM_MATERIAL = 2;
    public static final int FROM_SOURCE = 3;
    public static final int FROM_GOOD = 4;


    /**
     * Current mode, one of the FROM_ constants; it selects the endpoint, the id sent and the id
     * setBundle reads.
     */
    int nowAPI = 0;
    String keyword = "";
    String categoryId = "";
    String materialId = "";
    String sourceId = "";
    String goodId = "";
    /**
     * Holds the instance from the last getLayoutManager call; each call replaces it with a new
     * one.
     */
    LinearLayoutManager layoutManager;

    /**
     * Leaves nowAPI at FROM_KEYWORD with an empty keyword, so requestData only shows an empty list
     * until a keyword arrives through setBundle.
     */
    public GoodSquareListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
    }

    public GoodSquareListHelper(Context context, DataChangeListener dataChangeListener, Bundle bundle) {
        super(context, dataChangeListener);
        if (bundle != null) {
            // A non-null bundle switches to material mode, stores tk_total_sales as the filter and
            // takes the bundle's material id, falling back to the fixed default given here; with a
            // null bundle the fields keep their keyword-mode defaults.
            nowFilter = "tk_total_sales";
            nowAPI = FROM_MATERIAL;
            materialId = bundle.getString(BUNDLE_KEY_MATERIAL_ID, "3786");
        }
    }

    @Override
    public GoodSquareItemAdapter initAdapter(List<GoodInfoBean> mDateSet) {
        mAdapter = new GoodSquareItemAdapter(mContext, mDateSet);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        layoutManager = new LinearLayoutManager(mContext);
        return layoutManager;
    }

    @Override
    public void requestData(int way) {
        // Each mode checks only its own id, e.g. FROM_SOURCE with an empty sourceId clears and
        // shows an empty list even if keyword or categoryId is set.
        if (nowAPI == FROM_KEYWORD && TextUtils.isEmpty(keyword)) {
            //关键词为空
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else if (nowAPI == FROM_CATEGORY && TextUtils.isEmpty(categoryId)) {
            //一级分类id为空
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else if (nowAPI == FROM_MATERIAL && TextUtils.isEmpty(materialId)) {
            //物料id为空
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else if (nowAPI == FROM_SOURCE && TextUtils.isEmpty(sourceId)) {
            //来源id为空
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else if (nowAPI == FROM_GOOD && TextUtils.isEmpty(goodId)) {
            //商品id为空
            mDateSet.clear();
            mDataChangeListener.setData(mDateSet);
        } else {
            JSONObject submitJsonObject = new JSONObject();
            try {
                if (nowAPI == FROM_KEYWORD) {
                    submitJsonObject.put("keyword", keyword);
                } else if (nowAPI == FROM_CATEGORY) {
                    submitJsonObject.put("cat", categoryId);
                    submitJsonObject.put("sort", nowFilter);
                } else if (nowAPI == FROM_MATERIAL) {
                    submitJsonObject.put("materialId", materialId);
                } else if (nowAPI == FROM_SOURCE) {
                    submitJsonObject.put("sourceId", sourceId);
                } else if (nowAPI == FROM_GOOD) {
                    submitJsonObject.put("itemId", goodId);
                }

                // way 0 asks for page 1 and way 1 for the page after the last reply, e.g. a reply
                // with pageNo 3 leads to pageNo 4; other values send no pageNo.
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
                    // Paging state is read from the reply; a missing hasMore reads as false and
                    // ends load-more.
                    pageNo = resultData.optInt("pageNo");
                    totalPage = resultData.optInt("pageSize");
                    hasLoadMore = resultData.optBoolean("hasMore");
                    JSONArray jsonArray = resultData.optJSONArray("resultList");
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
        // Creates the list if it is null so the clear and the later appends have a target.
        if (mDateSet == null) {
            mDateSet = new ArrayList<>();
        }
        mDateSet.clear();
        requestData(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter passed to the callback, so the cast relies on its data holding
        // GoodInfoBean items.
        GoodInfoBean bean = (GoodInfoBean) adapter.getData().get(position);
        Intent intent = new Intent(mContext, GoodDetailActivity.class);
        intent.putExtra(GoodDetailActivity.BUNDLE_KEY_BEAN, bean);
        mContext.startActivity(intent);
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
        // Reads only the key for the current mode, so setAPIType must be called first; after a
        // mode change the new mode uses whatever id it last stored until a bundle supplies one.
        switch (nowAPI) {
            case FROM_CATEGORY:
                categoryId = bundle.getString(BUNDLE_KEY_CATEGORY_ID, "");
                break;
            case FROM_MATERIAL:
                materialId = bundle.getString(BUNDLE_KEY_MATERIAL_ID, "");
                break;
            case FROM_SOURCE:
                sourceId = bundle.getString(BUNDLE_KEY_SOURCE_ID, "");
                break;
            case FROM_KEYWORD:
                keyword = bundle.getString(BUNDLE_KEY_KEYWORD, "");
                break;
            case FROM_GOOD:
                goodId = bundle.getString(BUNDLE_KEY_GOOD_ID, "");
                break;
        }
        onRefresh();
    }

    @Override
    public void setAPIType(int apiType) {
        // Does not reload; the next setBundle or setFilter requests with the new mode.
        nowAPI = apiType;
    }

    @Override
    public void setFilter(String filter) {
        // Reloads from page one; the new filter reaches the request only in category mode.
        nowFilter = filter;
        onRefresh();
    }
}
