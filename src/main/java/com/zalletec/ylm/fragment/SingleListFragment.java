/*
 * Hosts one RecyclerView with pull-to-refresh whose adapter, layout manager, click handling and
 * data loading all come from a list helper chosen by an integer type. The helper is built in a
 * constructor or, for a fragment the system recreated, in doOnCreateView after onCreate has
 * restored the type. initView then wires the helper as refresh, item-click and load-more listener
 * and asks it for the first page. The helper reports results through setData, which puts them into
 * the mData list shared with the adapter or shows an empty view, and then notifies an optional
 * ListStateChangeListener.
 */
package com.zalletec.ylm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.helper.AddressListHelper;
import com.zalletec.ylm.list.helper.BaseFragmentListHelper;
import com.zalletec.ylm.list.helper.CardListHelper;
import com.zalletec.ylm.list.helper.FansListHelper;
import com.zalletec.ylm.list.helper.NullListHelper;
import com.zalletec.ylm.list.helper.PushMessageListHelper;
import com.zalletec.ylm.list.helper.SubBankInfoHelper;
import com.zalletec.ylm.list.helper.TransactionRecordListHelper;
import com.zalletec.ylm.list.helper.VIPOrderListHelper;
import com.zalletec.ylm.list.helper.WithdrawListHelper;
import com.zalletec.ylm.list.helper.cps.BillBoardListHelper;
import com.zalletec.ylm.list.helper.cps.CommunityListHelper;
import com.zalletec.ylm.list.helper.cps.FavoriteGoodListHelper;
import com.zalletec.ylm.list.helper.cps.GoodSquareListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 特定类型的多layout列表fragment
 * 根据type执行不同的数据获取 绑定
 *
 */
public class SingleListFragment extends BaseXFragment implements DataChangeListener<MultiItemEntity> {
    /**
     * Passed to the helper; onCreate resets it from getContext() when state is restored.
     */
    private Context mContext;
    /**
     * Selects the helper in initHelper and the padding rule in initView; a value matching none of
     * the TYPE_ constants builds no helper.
     */
    private int mType;
    /**
     * Only PushMessageListHelper receives this; constructors that do not take it leave it at 0.
     */
    private int mNowAPIType;
    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    private static final String BUNDLE_KEY_API_TYPE = "BUNDLE_KEY_API_TYPE";
    public static final int TYPE_CARD = 1;
    public static final int TYPE_NULL = 2;
    public static final int TYPE_ADDRESS = 3; // 地址列表
    public static final int TYPE_VIP_ORDER = 4; // vip订单
    public static final int TYPE_FANS = 5; // 粉丝列表
    public static final int TYPE_TRANSACTION_RECORD = 6; // 交易记录
    public static final int TYPE_WITHDRAW_RECORD = 7; // 提现记录
    public static final int TYPE_PUSH_MESSAGE = 8; // 推送消息
    public static final int TYPE_FEED = 9; // 社群消息
    public static final int TYPE_SUB_BANK_INFO = 10; // 开户行
    public static final int TYPE_GOOD_LIST = 11; // 商品列表
    public static final int TYPE_BILLBOARD_LIST = 12; // 排行榜
    public static final int TYPE_FAVORITE_GOOD_LIST = 13; // 心水商品
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list shared with the adapter; setData either changes it in place or replaces it and
     * hands the new list to the adapter.
     */
    private List<MultiItemEntity> mData = new ArrayList<>();
    private BaseMultiItemQuickAdapter mQuickAdapter;
    private BaseFragmentListHelper mHelper;
    private RecyclerView.LayoutManager mLayoutManager;
    private QMUIEmptyView mQMUIEmptyView;
    private ListStateChangeListener mListStateChangeListener;



    /**
     * The system re-creates a restored fragment with this constructor; onCreate reads back the type
     * that onSaveInstanceState kept.
     */
    public SingleListFragment() {
    }

    /**
     * Type and API type are set before initHelper because the push-message helper takes the API
     * type when it is constructed.
     */
    public SingleListFragment(int type, int NowAPIType, Context context) {
        this.mType = type;
        this.mContext = context;
        this.mNowAPIType = NowAPIType;
        initHelper();
    }

    /**
     * No arguments are set here, so the sub-bank, good-list and billboard helpers get null from
     * getArguments().
     */
    public SingleListFragment(int type, Context context) {
        this.mType = type;
        this.mContext = context;
        initHelper();
    }

    /**
     * setArguments has to run before initHelper so the sub-bank, good-list and billboard helpers
     * receive this bundle.
     */
    public SingleListFragment(int type, Context context, Bundle bundle) {
        this.mType = type;
        this.mContext = context;
        this.setArguments(bundle);
        initHelper();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored fragment has a saved bundle; a freshly constructed one keeps the fields
        // its constructor set.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(BUNDLE_KEY_TYPE);
            mNowAPIType = savedInstanceState.getInt(BUNDLE_KEY_API_TYPE);
            mContext = getContext();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ints are saved so a recreated fragment builds the same helper with the same API
        // type.
        outState.putInt(BUNDLE_KEY_TYPE, mType);
        outState.putInt(BUNDLE_KEY_API_TYPE, mNowAPIType);
    }

    @Override
    protected int getViewID() {
        return R.layout.fragment_community_list;
    }

    @Override

    protected void doOnCreateView() {
        // A constructed fragment already has its helper and initHelper returns at once; a restored
        // one builds it here from the restored type.
        initHelper();
        initView();
    }

    /**
     * 构建helper对象
     */
    private void initHelper() {
        // This guard stops the constructor and doOnCreateView from building two helpers.
        if (mHelper != null) {
           return;
        }
        switch (mType) {
            case TYPE_CARD:
                mHelper = new CardListHelper(mContext, this);
                break;
            case TYPE_NULL:
                mHelper = new NullListHelper(mContext, this);
                break;
            case TYPE_ADDRESS:
                mHelper = new AddressListHelper(mContext, this);
                break;
            case TYPE_VIP_ORDER:
                mHelper = new VIPOrderListHelper(mContext, this);
                break;
            case TYPE_FANS:
                mHelper = new FansListHelper(mContext, this);
                break;
            case TYPE_TRANSACTION_RECORD:
                mHelper = new TransactionRecordListHelper(mContext, this);
                break;
            case TYPE_WITHDRAW_RECORD:
                mHelper = new WithdrawListHelper(mContext, this);
                break;
            case TYPE_PUSH_MESSAGE:
                mHelper = new PushMessageListHelper(mContext, this,mNowAPIType);
                break;
            case TYPE_FEED:
                mHelper = new CommunityListHelper(mContext, this);
                break;
            case TYPE_SUB_BANK_INFO:
                mHelper = new SubBankInfoHelper(mContext, this, getArguments());
                break;
            case TYPE_GOOD_LIST:
                mHelper = new GoodSquareListHelper(mContext, this, getArguments());
                break;
            case TYPE_BILLBOARD_LIST:
                mHelper = new BillBoardListHelper(mContext, this, getArguments());
                break;
            case TYPE_FAVORITE_GOOD_LIST:
                mHelper = new FavoriteGoodListHelper(mContext, this);
                break;
        }
    }

    /**
     * 构建列表视图
     */
    private void initView() {
        mQMUIEmptyView = new QMUIEmptyView(getContext());
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(mHelper);
        if (mHelper == null) {
            initHelper();
        }
        // The helper builds the adapter around mData, so later in-place changes to mData appear
        // after notifyDataSetChanged.
        mQuickAdapter = mHelper.initAdapter(mData);
        mQuickAdapter.setOnItemClickListener(mHelper);
        mLayoutManager = mHelper.getLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);
        // Feed, sub-bank, good-list and favorite-good-list types drop the layout's padding; every
        // other type keeps it.
        switch (mType) {
            case TYPE_FEED:
            case TYPE_SUB_BANK_INFO:
            case TYPE_GOOD_LIST:
            case TYPE_FAVORITE_GOOD_LIST:
                recyclerView.setPadding(0, 0, 0, 0);
                break;
        }
        // A vertical divider is added only when the helper asks for one.
        if (mHelper.needDivider()) {
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(mHelper, recyclerView);
        // Marks loading as ended with the load-more footer hidden, before any data has arrived.
        mQuickAdapter.loadMoreEnd(true);
        // The helper was given this fragment as its listener, so the result of this first request
        // comes back through setData.
        mHelper.requestData(0);
    }

    /**
     * 更新列表数据
     */
    @Override
    public void setData(List<MultiItemEntity> newData) {
        // Empty results get the default empty-view title, detail and refresh-button texts.
        setData(newData, "暂无数据", "无数据", "刷新");
    }

    @Override
    public void setData(List<MultiItemEntity> newData, String title, String subTitle, String buttonString) {
        // The spinner stops on both branches, including when an empty-view button click started
        // it.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Null and an empty list are treated alike: the list is cleared and the empty view is
        // shown, and the listener is not called.
        if (newData == null || newData.size() == 0) {
            mData.clear();
            // Each text falls back to null when it is empty, so a caller can leave out the title,
            // detail or button on its own.
            if (!TextUtils.isEmpty(title)) {
                mQMUIEmptyView.setTitleText(title);
            } else {
                mQMUIEmptyView.setTitleText(null);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                mQMUIEmptyView.setDetailText(subTitle);
            } else {
                mQMUIEmptyView.setDetailText(null);
            }
            if (!TextUtils.isEmpty(buttonString)) {
                mQMUIEmptyView.setButton(buttonString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Helpers that handle this click themselves do so; otherwise the spinner
                        // is shown and a normal refresh runs, and its next setData call hides the
                        // spinner again.
                        if (mHelper.needHandleRefreshClick()) {
                            mHelper.handleRefreshClick();
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                            mHelper.onRefresh();
                        }
                    }
                });
                mQMUIEmptyView.setLoadingShowing(false);
            } else {
                // With no button text, the button and its click listener are both removed.
                mQMUIEmptyView.setButton(null, null);
                mQMUIEmptyView.setLoadingShowing(false);
            }
            mQuickAdapter.setEmptyView(mQMUIEmptyView);
            mQuickAdapter.notifyDataSetChanged();
        } else {
            // With rows already shown, the contents are replaced inside the same list the adapter
            // holds; for example 10 rows shown and 5 arriving leaves mData holding exactly those
            // 5.
            if (mData != null && mData.size() > 0) {
                mData.clear();
                mData.addAll(newData);
                mQuickAdapter.notifyDataSetChanged();
            } else {
                // After an empty result mData is empty, so a new list is built and handed over
                // with setNewData, which points the adapter at that new list.
                mData = new ArrayList<>();
                mData.addAll(newData);
                mQuickAdapter.setNewData(mData);
            }
            // Only non-empty results reach the listener, with the list the fragment now holds.
            if (mListStateChangeListener != null) {
                mListStateChangeListener.onDataSetUpdate(mData);
            }
        }
    }

    /**
     * These setters forward to the helper, so they need it built first by a constructor or by
     * doOnCreateView.
     */
    public void setAPIType(int apiType) {
        mHelper.setAPIType(apiType);
    }

    public void setFilter(String filter) {
        mHelper.setFilter(filter);
    }

    public void setBundle(Bundle bundle) {
        mHelper.setBundle(bundle);
    }

    /**
     * Reads from the adapter, so the position follows the adapter's data.
     */
    public Object getItem(int position) {
        return mQuickAdapter.getItem(position);
    }

    /**
     * Returns the adapter's count rather than mData's size.
     */
    public int getItemCount() {
        return mQuickAdapter.getItemCount();
    }

    public void notifyDataSetChanged() {
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * setData calls this after every non-empty update.
     */
    public interface ListStateChangeListener {
        void onDataSetUpdate(List<MultiItemEntity> data);
    }

    public ListStateChangeListener getListStateChangeListener() {
        return mListStateChangeListener;
    }

    public void setListStateChangeListener(ListStateChangeListener listStateChangeListener) {
        mListStateChangeListener = listStateChangeListener;
    }
}
