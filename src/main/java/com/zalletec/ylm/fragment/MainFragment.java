/*
 * Builds a home screen whose layout comes from JSON that a Tangram engine renders into a
 * RecyclerView, with a pull-to-refresh wrapper. On creation initTangram sets up the engine and
 * registers the custom cells and the waterfall card, then the page JSON is fetched from the index
 * endpoint, with a bundled asset as fallback when the reply can't be parsed. Cards of type
 * "container-waterfall" fill themselves with goods through requestData, first page and later pages
 * alike. A separate category request appends text tabs to the header, and MainFragmentClickSupport
 * routes cell taps. The message red dot follows PushManager on resume and on refresh events.
 */
package com.zalletec.ylm.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.tmall.wireless.tangram3.TangramBuilder;
import com.tmall.wireless.tangram3.TangramEngine;
import com.tmall.wireless.tangram3.dataparser.concrete.Card;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.support.SimpleClickSupport;
import com.tmall.wireless.tangram3.support.async.AsyncLoader;
import com.tmall.wireless.tangram3.support.async.AsyncPageLoader;
import com.tmall.wireless.tangram3.support.async.CardLoadSupport;
import com.tmall.wireless.tangram3.util.IInnerImageSetter;
import com.zalletec.ylm.Manager.PushManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.SearchActivity;
import com.zalletec.ylm.activity.ShareCardActivity;
import com.zalletec.ylm.activity.bankCard.AddCardActivity;
import com.zalletec.ylm.activity.kuaishou.KuaishouActivity;
import com.zalletec.ylm.activity.leshua.AddPosActivity;
import com.zalletec.ylm.activity.message.MessageMergeActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.bean.PlusBean;
import com.zalletec.ylm.cps.activity.GoodsListActivity;
import com.zalletec.ylm.cps.bean.CategoryItemBean;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.cps.tangram.CustomImageView;
import com.zalletec.ylm.cps.tangram.CustomImageViewWithText;
import com.zalletec.ylm.cps.tangram.CustomTextView;
import com.zalletec.ylm.cps.tangram.InvisibleView;
import com.zalletec.ylm.cps.tangram.MainPageGoodItemView;
import com.zalletec.ylm.cps.tangram.MyStaggeredCard;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.IdentifyUtil;
import com.zalletec.ylm.util.JumpDelegate;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.view.HomePlusListAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    @BindView(R.id.btn_plus)
    ImageView btnPlus;
    @BindView(R.id.btn_message)
    ImageView btnMessage;
    @BindView(R.id.main_recycleView)
    RecyclerView mainRecycleView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created lazily by initListPopupIfNeed on the first plus tap and reused on every later tap.
     */
    private QMUIListPopup mListPopup;
    /**
     * Built in initTangram and used by every load path, requestData and the click support;
     * onDestroy destroys it.
     */
    private TangramEngine mTangramEngine;
    @BindView(R.id.icon_message_red_dot)
    QMUIRadiusImageView iconMessageRedDot;

    /**
     * Holds the cell and card registrations; build() turns them into mTangramEngine.
     */
    private TangramBuilder.InnerBuilder mInnerBuilder;
    @BindView(R.id.rl_main_search)
    QMUIRoundRelativeLayout rlMainSearch;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.btn_fineChoose)
    QMUIRoundButton btnFineChoose;
    @BindView(R.id.ll_home_tab)
    LinearLayout llHomeTab;


    @Override
    protected int getViewID() {
        return R.layout.fragment_main;
    }

    /**
     * initTangram must run before updateMainPage, because the network callback and the asset
     * fallback both call setData on mTangramEngine and would fail if it were still null.
     */
    @Override
    protected void doOnCreateView() {
        initTangram();
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colorAccent));
        // A pull reloads the whole page layout. The spinner is turned off in the request's
        // onFinish, or by loadDataFromAsset on the fallback path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateMainPage();
            }
        });

        updateMainPage();
        // Called only here and not on refresh, because each call appends tabs to llHomeTab without
        // clearing the old ones; a refresh call would duplicate them.
        getCategoryData();
    }

    private void updateMainPage() {
        loadDataFromNetwork();
    }

    @Override
    public void onResume() {
        // Reads the flag again on every resume, so a change made while another screen was in front
        // shows up when the user returns.
        super.onResume();
        if (PushManager.getInstance().isShowRedPointInMainFragment()) {
            iconMessageRedDot.setVisibility(View.VISIBLE);
        } else {
            iconMessageRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Posts an empty JSON body. A network error only shows a toast and leaves the current page as
     * it is; only a reply that can't be turned into cards switches to the asset.
     */
    private void loadDataFromNetwork() {
        JSONObject jsonObject = new JSONObject();
        NetworkUtil.post("/api/mobile/common/index1", jsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                try {
                    // If data has no "resultList", optJSONArray returns null and toString throws;
                    // the catch below then falls back to the asset. The array goes through its
                    // text form because setData takes a fastjson array, not an org.json one.
                    String cardString = data.optJSONArray("resultList").toString();
                    JSONArray jsonArray = JSON.parseArray(cardString);
                    mTangramEngine.setData(jsonArray);
                    // Lets the engine start loading the first page of cards that declare a load,
                    // which calls into the CardLoadSupport from initTangram.
                    mTangramEngine.setEnableLoadFirstPageCard(true);
                    mTangramEngine.refresh();
                    // Runs after refresh so that findCardById can see the cards created from the
                    // new data.
                    doAfterRefresh();
                } catch (Exception e) {
                    loadDataFromAsset();
                }
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                ToastUtils.showShort("加载首页数据错误 " + message);
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the spinner stops in either case.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    private void loadDataFromAsset() {
        // Reads the bundled layout. If parsing fails, the error is only logged and the engine is
        // refreshed with whatever data it held before.
        String jsonString = new String(getAssertsFile(getActivity(), "2.json"));
        JSONArray jsonArray;
        try {
            jsonArray = JSON.parseArray(jsonString);
            mTangramEngine.setData(jsonArray);
            mTangramEngine.setEnableLoadFirstPageCard(true);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("eeeeeeee" + e);
        }
        mTangramEngine.refresh();
        doAfterRefresh();
        // This path is entered from inside the network callback, whose onFinish also clears the
        // spinner; the check makes the second call harmless.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private void doAfterRefresh() {
        //如果有Shop组件，手动设置其加载配置
        try {
            mTangramEngine.findCardById("Shop").load = "/api/mobile/optiItem";
            mTangramEngine.findCardById("Shop").loaded = false;
            mTangramEngine.findCardById("Shop").loadMore = false;
            mTangramEngine.findCardById("Shop").hasMore = false;
        } catch (Exception e) {
            Logger.d("无列表配置");
        }


    }


    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only EVENT_MESSAGE_REFRESH is handled, with the same red-dot check as onResume; every
        // other event kind is ignored.
        switch (messageEvent.eventKind) {
            case MessageEvent.EVENT_MESSAGE_REFRESH:
                if (PushManager.getInstance().isShowRedPointInMainFragment()) {
                    iconMessageRedDot.setVisibility(View.VISIBLE);
                } else {
                    iconMessageRedDot.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }


    @OnClick({R.id.iv_logo, R.id.btn_plus, R.id.btn_message, R.id.rl_main_search, R.id.btn_fineChoose})
    public void onViewClicked(View view) {
        // iv_logo is bound but has no case, and the btn_fineChoose case is empty, so taps on
        // either do nothing.
        switch (view.getId()) {
            case R.id.btn_fineChoose:
                break;
            case R.id.btn_message:
                Intent messageIntent = new Intent(getContext(), MessageMergeActivity.class);

                getContext().startActivity(messageIntent);
                PushManager.getInstance().setMessageMergeActivityOpenTime();
                break;
            case R.id.btn_plus:
                // The popup is built only once, but its animation and direction are set again
                // before every show.
                initListPopupIfNeed();
                mListPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                mListPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                mListPopup.show(view);
                break;
            case R.id.rl_main_search:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(intent);
                break;

        }
    }


    private void initListPopupIfNeed() {
        if (mListPopup == null) {
            // The order of the items matters: onItemClick dispatches on position, so index 0 is
            // receipts, 1 is merchant expansion and 2 is invitations.
            List<PlusBean> listItems = new ArrayList<>();

            PlusBean plusBean = new PlusBean(R.mipmap.list_receivables, "收付款");
            listItems.add(plusBean);
            PlusBean pos = new PlusBean(R.mipmap.list_pos, "商户拓展");
            listItems.add(pos);
            PlusBean card = new PlusBean(R.mipmap.list_invitation, "邀请好友");
            listItems.add(card);

            HomePlusListAdapter adapter = new HomePlusListAdapter(listItems, getContext(), R.layout.item_home_plus);
            mListPopup = new QMUIListPopup(getContext(), QMUIPopup.DIRECTION_CENTER_IN_SCREEN, adapter);


            // Sets the popup size in dp. Every item tap dismisses the popup, even when a check
            // fails and nothing opens.
            mListPopup.create(QMUIDisplayHelper.dpToPx(159), QMUIDisplayHelper.dpToPx(200), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i) {
                        case 0:
                            // The && short-circuits, so the debit-card check runs only after
                            // verification passes. Even then, only debug or gray builds open
                            // KuaishouActivity; other builds show a toast.
                            if (IdentifyUtil.isVerify(getContext()) && (IdentifyUtil.isBindCard(getContext(), AddCardActivity.ONLY_DEBIT_CARD))) {
                                if (Config.isDebugVersion || Config.isGrayVersion) {
                                    Intent intent = new Intent(getContext(), KuaishouActivity.class);
                                    getContext().startActivity(intent);
                                } else {
                                    ToastUtils.showShort("功能开发中");
                                }
                            }
                            break;
                        case 1:
                            if (IdentifyUtil.isVerify(getContext())) {
                                Intent intent = new Intent(getContext(), AddPosActivity.class);
                                getContext().startActivity(intent);
                            }
                            break;
                        case 2:
                            Intent intent = new Intent(getContext(), ShareCardActivity.class);
                            getContext().startActivity(intent);
                            break;
                    }
                    mListPopup.dismiss();
                }
            });
        }
    }

    private void initTangram() {
        // Sets the global image loader for Tangram cells. Glide loads the url into the view, and
        // any error, a bad url included, is only logged and leaves the view unchanged.
        TangramBuilder.init(getContext(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                try {
                    Glide.with(mContext).load(url).into(view);
                } catch (Throwable e) {
                    Logger.d(e + " " + url);
                }
            }
        }, ImageView.class);

        TangramBuilder.switchLog(true);
        mInnerBuilder = TangramBuilder.newInnerBuilder(getActivity());
        // register more cell and card
        mInnerBuilder.registerCell("singleImageView", CustomImageView.class);
        mInnerBuilder.registerCell("singleTextView", CustomTextView.class);
        mInnerBuilder.registerCell("ImageViewWithText", CustomImageViewWithText.class);
        mInnerBuilder.registerCell("MainPageGoodItemView", MainPageGoodItemView.class);
        mInnerBuilder.registerCell("InvisibleView", InvisibleView.class);

        // Cards of type "container-waterfall-a" are built as MyStaggeredCard.
        mInnerBuilder.registerCard("container-waterfall-a", MyStaggeredCard.class);

        mTangramEngine = mInnerBuilder.build();
        mTangramEngine.addSimpleClickSupport(new MainFragmentClickSupport());
        mTangramEngine.enableAutoLoadMore(true);



        // The first lambda handles a card's first load and the second handles later pages. Both
        // act only when stringType equals "container-waterfall"; for any other type no request is
        // made and the callback is never finished.
        CardLoadSupport cardLoadSupport = new CardLoadSupport((card, callback) -> {
            Logger.d("loadData: cardType=" + card.stringType);
            // do preload, call callback.finish in the end.
            if ("container-waterfall".equals(card.stringType)) {
                requestData(0, card, callback, null);
            }
        }, (page, card, callback) -> {
            Logger.d("loadData: page=" + page + ", cardType=" + card.stringType);
            // call callback.finish in the end.
            if ("container-waterfall".equals(card.stringType)) {
                requestData(1, card, null, callback);
            }
        });
        // Page 0 means none loaded yet; a card's page is its last loaded pageNo, so page 1 is appended to.
        CardLoadSupport.setInitialPage(0);
        mTangramEngine.addCardLoadSupport(cardLoadSupport);

        // set preLoad number
        mTangramEngine.setPreLoadNumber(6);

        // to enable auto load more
        mTangramEngine.enableAutoLoadMore(true);

        // Binds the engine to the list before the scroll listener is added. The listener then
        // forwards each scroll to the engine, which is how auto load-more is triggered.
        mTangramEngine.bindView(mainRecycleView);
        mainRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // trigger auto load more
                mTangramEngine.onScrolled();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine when the fragment is destroyed.
        mTangramEngine.destroy();
    }

    /**
     * Opens the asset, sizes the array from available() and fills it with one read. It returns
     * null if opening or reading throws an IOException, for example when the file is missing, and
     * ignores errors on close.
     */
    public static byte[] getAssertsFile(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();

        try {
            InputStream in = assetManager.open(fileName);
            if (in == null) return null;
            byte[] bytes = null;

            BufferedInputStream bin = null;
            try {
                bin = new BufferedInputStream(in);
                int length = bin.available();
                bytes = new byte[length];
                bin.read(bytes);
            } catch (IOException e) {
                return null;
            } finally {
                if (bin != null) {
                    try {
                        bin.close();
                    } catch (Exception e2) {
                    }
                }
            }
            return bytes;

        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * way 0 is a first load and uses loadedCallback; way 1 is a next page and uses
     * loadedCallback2. The other callback is null, so the caller must pass the one that matches
     * way.
     */
    public void requestData(int way, Card card, AsyncLoader.LoadedCallback loadedCallback, AsyncPageLoader.LoadedCallback loadedCallback2) {
        int type = card.loadParams.getInteger("loadType");
        JSONObject jsonObject = new JSONObject();
        try {
            // loadType from the card's loadParams picks the filter key: 1 sends materialId, 2
            // sends cat, 3 sends sourceId, and any other value sends no filter.
            if (type == 1) {
                jsonObject.put("materialId", card.loadParams.getString("materialId"));
            } else if (type == 2) {
                jsonObject.put("cat", card.loadParams.getString("cat"));
            } else if (type == 3) {
                jsonObject.put("sourceId", card.loadParams.getString("sourceId"));
            }

            if (way == 0) {
                jsonObject.put("pageNo", 1);
            } else if (way == 1) {
                // For example, after a first load whose reply has pageNo 1, card.page is 1, so the
                // next page request sends pageNo 2 with pageSize 20.
                jsonObject.put("pageNo", card.page + 1);
            }
            jsonObject.put("pageSize", 20);
        } catch (Exception e) {

        }

        // The endpoint is the card's own "load" value, so each waterfall card can query a
        // different source.
        NetworkUtil.post(card.loadParams.getString("load"), jsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                // Both flags come from the reply's "hasMore". A missing key gives false, which
                // ends paging for the card.
                card.hasMore = data.optBoolean("hasMore");
                card.loadMore = data.optBoolean("hasMore");
                org.json.JSONArray jsonArray = data.optJSONArray("resultList");

                // Each result becomes {"type":"MainPageGoodItemView","goodInfo":"<item JSON
                // text>"}. goodInfo is stored as text, and the click support later parses it back
                // with Gson. If an element is not an object, the error is logged and the cell is
                // still added with only its type.
                com.alibaba.fastjson.JSONArray dataList = new com.alibaba.fastjson.JSONArray();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                        try {
                            jsonObject1.put("type", "MainPageGoodItemView");
                            jsonObject1.put("goodInfo", jsonArray.optJSONObject(i).toString());
                        } catch (Exception e) {
                            Logger.d("eeeee" + e.getMessage());
                        }
                        dataList.add(jsonObject1);
                    }
                }
                // Turns the built items into cells through the registered types, without attaching
                // them to a parent card here.
                List<BaseCell> finalList = mTangramEngine.parseComponent(null, dataList, null);
                if (way == 0) {
                    // A first load clears the card's cells before finishing, so a reload replaces
                    // the goods instead of appending to them. card.page is then taken from the
                    // reply's pageNo, and a missing pageNo makes it 0.
                    card.removeAllCells();
                    loadedCallback.finish(finalList);
                    card.page = data.optInt("pageNo");
                } else if (way == 1) {
                    // hasMore is passed on so that the engine stops asking for more pages once it
                    // is false.
                    loadedCallback2.finish(finalList, card.hasMore);
                }
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(code + " message" + message + " response=" + response);
                // A failed first load also empties the card. A failed page load leaves the cells
                // already shown in place.
                if (way == 0) {
                    card.removeAllCells();
                    loadedCallback.fail(false);
                } else if (way == 1) {
                    loadedCallback2.fail(true);
                }

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * With optimized mode on, the base SimpleClickSupport sends taps to defaultClick rather than
     * looking up a handler method for each cell type.
     */
    public class MainFragmentClickSupport extends SimpleClickSupport {
        public MainFragmentClickSupport() {
            setOptimizedMode(true);
        }


        @Override
        public void defaultClick(View targetView, BaseCell cell, int eventType) {
            // A non-empty "scheme" wins, even on a goods cell. Without one, a goods cell opens its
            // detail page from the goodInfo text; any other cell does nothing.
            if (!TextUtils.isEmpty(cell.extras.getString("scheme"))) {
                JumpDelegate.jumpTo(getContext(), cell.extras.getString("scheme"));

            } else if ("MainPageGoodItemView".equals(cell.stringType)) {
                GoodInfoBean goodInfoBean = GsonUtils.fromJson(cell.extras.getString("goodInfo"), GoodInfoBean.class);
                JumpDelegate.gotoGoodDetailWithBean(getContext(), goodInfoBean);
            }
        }
    }

    /**
     * Each entry of "list" is parsed into a CategoryItemBean and added as a tab. A missing list
     * adds nothing, and request errors are ignored without any message.
     */
    private void getCategoryData() {
        JSONObject jsonObject = new JSONObject();
        NetworkUtil.post("/api/mobile/category/list", jsonObject, new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                org.json.JSONArray jsonArray = data.optJSONArray("list");
                Logger.d("aaa" + jsonArray);
                if (jsonArray == null) {
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryItemBean categoryItemBean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), CategoryItemBean.class);
                    // The category's relationId is passed on as the material id that the tab's
                    // target screen receives.
                    insertItem(categoryItemBean.getName(), categoryItemBean.getRelationId());
                }
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Appends one white 14sp tab; its 16dp right padding spaces it from the next tab. A tap opens
     * GoodsListActivity with the category's material id and FROM_MATERIAL_ID as the source type.
     */
    private void insertItem(String name, String materialId) {
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setPadding(0, 0, QMUIDisplayHelper.dpToPx(16), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        llHomeTab.addView(textView, lp);
        textView.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), GoodsListActivity.class);
            intent.putExtra("BUNDLE_KEY_MATERIAL_ID", materialId);
            intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_MATERIAL_ID);
            startActivity(intent);
        });
    }
}
