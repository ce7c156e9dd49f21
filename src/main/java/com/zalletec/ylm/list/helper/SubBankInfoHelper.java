/*
 * Lists the branches of one bank in a given province and city, and filters them by name on the
 * device. The constructor reads the bank, province and city from the bundle and URL-decodes each
 * one; together they form the path card/{bank}/subBanks/{province}/{city}. Each response fills
 * beforeFilterList with every branch. setFilter then rebuilds banks from it using the current
 * filter, and banks is what the listener shows and what item taps index into. A tap hands the
 * chosen branch to SeleceBankActivity when the context is that activity.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.zalletec.ylm.activity.bankCard.SeleceBankActivity;
import com.zalletec.ylm.bean.BranchBankBean;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.SubBankInfoAdapter;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubBankInfoHelper extends BaseFragmentListHelper<SubBankInfoAdapter, BranchBankBean> {

    /**
     * Bundle keys for the constructor; each value is URL-decoded after it is read.
     */
    public static final String KEY_BANK_NAME = "BANK_NAME";
    public static final String KEY_PROVINCE = "PROVINCE";
    public static final String KEY_CITY = "CITY";

    // all branches from the last request, before the name filter is applied
    List<BranchBankBean> beforeFilterList = new ArrayList<>();

    String bankName;
    String province;
    String city;

    public SubBankInfoHelper(Context context, DataChangeListener dataChangeListener, Bundle bundle) {
        super(context, dataChangeListener);
        // Missing keys become empty strings, which leave empty path segments; for example, no city
        // gives "card/X/subBanks/P/". The bundle must not be null.
        bankName = EncodeUtils.urlDecode(bundle.getString(KEY_BANK_NAME,""));
        province = EncodeUtils.urlDecode(bundle.getString(KEY_PROVINCE,""));
        city = EncodeUtils.urlDecode(bundle.getString(KEY_CITY,""));
    }

    @Override
    public SubBankInfoAdapter initAdapter(List<BranchBankBean> data) {
        mAdapter = new SubBankInfoAdapter(mContext,data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        mDateSet.clear();
        // beforeFilterList must be cleared because onResponse appends to it; mDateSet is cleared
        // too, even though this class never fills it.
        beforeFilterList.clear();
        requestData(0);
    }

    @Override
    public void requestData(final int way) {
        Logger.d("card/"+ bankName + "/subBanks/" + province + "/" + city);
        NetworkUtil.get("card/"+ bankName + "/subBanks/" + province + "/" + city,true,new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                hasLoadMore = false;
                Logger.d(response);
                JSONArray jsonArray = data.optJSONArray("fuckingList");
                if(jsonArray != null){
                    for (int i =0;i<jsonArray.length();i++){
                        BranchBankBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(),
                                BranchBankBean.class);
                        beforeFilterList.add(bean);
                    }
                }

                // Re-applying the stored filter means text entered before the response arrived
                // still narrows the new results, and setFilter is also what sends the data to the
                // listener.
                setFilter(nowFilter);
            }

            @Override
            public void onError(int errCode, String errMessage, JSONObject response, ANError anError) {
                Logger.d(errCode + " message" + errMessage + " response=" + response);
                ToastUtils.showShort("\u5237\u65b0\u5931\u8d25 "+errMessage);
                mDataChangeListener.setData(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes banks, the filtered list last sent to the listener, so the adapter
        // must be showing that same list for the right branch to be chosen. Nothing happens when
        // the context is any other kind.
        if(mContext instanceof SeleceBankActivity){
            ((SeleceBankActivity) mContext).setResult(banks.get(position));
        }
    }

    /**
     * hasLoadMore is set false on every response, so this path only ends loading, and only while
     * showNoLoadMore is false.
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
    public void setAPIType(int type) {
        // The request path does not depend on the type, so this acts as a plain reload.
        nowAPIType = type;
        onRefresh();
    }

    /**
     * banks is the filtered result; setFilter rebuilds it in place each time it runs.
     */
    List<BranchBankBean> banks = new ArrayList<>();

    @Override
    public void setFilter(String filter) {
        // The filter is stored first so that later responses apply it again from onResponse.
        nowFilter = filter;
        banks.clear();
        for(BranchBankBean branchBankBean : beforeFilterList){
            // TextUtils.isEmpty treats a null or empty filter as "keep every branch". Otherwise
            // String.contains does a case-sensitive substring match on the name; for example,
            // "East" keeps "East Road Branch" but not "east road branch".
            if(TextUtils.isEmpty(filter)){
                banks.add(branchBankBean);
            } else{
                if(branchBankBean.getName().contains(filter)){
                    banks.add(branchBankBean);
                }
            }
        }
        // The listener receives banks itself, the same list object on every call.
        mDataChangeListener.setData(banks);
    }

    @Override
    public boolean needHandleRefreshClick() {
        return false;
    }

    @Override
    public void handleRefreshClick() {
    }
}
