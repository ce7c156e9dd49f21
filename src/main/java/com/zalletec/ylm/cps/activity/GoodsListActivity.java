/*
 * Shows a list of goods in a SingleListFragment, with the query chosen by the BUNDLE_KEY_FROM_TYPE
 * value of the launching intent: keyword search, category, material id or source id. doOnCreate
 * builds the sort tabs, creates and attaches the fragment, and wires up the search field. The
 * first onResume then configures the fragment from the intent and hides whatever bars that source
 * does not use. It reads mFragment, so doOnCreate must already have run. After that, tab clicks
 * change the sort key through setFilter, and search input switches the fragment to FROM_SEARCH
 * with the typed keyword through setAPIType and setBundle.
 */
package com.zalletec.ylm.cps.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.cps.view.FilterTab;
import com.zalletec.ylm.cps.view.SimpleFilterBar;
import com.zalletec.ylm.fragment.SingleListFragment;

public class GoodsListActivity extends BaseActivity {

    public static final String BUNDLE_KEY_FROM_TYPE = "BUNDLE_KEY_FROM_TYPE";//来源类型，取值见 FROM_ 常量
    @BindView(R.id.left_back)
    ImageView btnBack;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.filterBar)
    SimpleFilterBar filterBar;
    @BindView(R.id.btn_search)
    QMUIRoundButton btnSearch;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.rl_main_search)
    QMUIRoundLinearLayout rlMainSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Created in doOnCreate and null before then; every handler in this class calls it without a
     * null check.
     */
    SingleListFragment mFragment;
    /**
     * Keeps the intent-driven setup in onResume to one run per activity instance, so coming back
     * to the screen does not reset the chosen sort or search.
     */
    boolean isFirstStart = true;

    /**
     * These values go straight to mFragment.setAPIType as the query type, and they are also what
     * callers put under BUNDLE_KEY_FROM_TYPE.
     */
    public static final int FROM_SEARCH = 0;
    public static final int FROM_CATEGORY = 1;
    public static final int FROM_MATERIAL_ID = 2;
    public static final int FROM_SOURCE_ID = 3;
    public static final int FROM_GOOD_ID = 4;

    /**
     * Stored from the intent so that an empty search box can restore the original listing later;
     * only the one that matches the launch type is ever set.
     */
    String categoryID;
    String materialID;
    String sourceID;

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_goods_list);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The initial sort is "tk_total_sales", the same key the 综合 tab sets. An intent without
        // the type extra reads as -1, which matches no branch below, so the fragment gets type -1,
        // no bundle and the default sort, and both bars stay visible.
        if (isFirstStart) {
            mFragment.setFilter("tk_total_sales");
            mFragment.setAPIType(getIntent().getIntExtra(BUNDLE_KEY_FROM_TYPE, -1));
            // Search launch: both the filter bar and the top bar are hidden, and the search box
            // shows the keyword that the fragment will query.
            if (getIntent().getIntExtra(BUNDLE_KEY_FROM_TYPE, -1) == FROM_SEARCH) {
                filterBar.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                etSearch.setText(getIntent().getStringExtra("BUNDLE_KEY_KEYWORD"));
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_KEYWORD", getIntent().getStringExtra("BUNDLE_KEY_KEYWORD"));
                mFragment.setBundle(bundle);
            } else if (getIntent().getIntExtra(BUNDLE_KEY_FROM_TYPE, -1) == FROM_CATEGORY) {
                categoryID = getIntent().getStringExtra("BUNDLE_KEY_CATEGORY_ID");
                llSearch.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryID);
                mFragment.setBundle(bundle);
            } else if (getIntent().getIntExtra(BUNDLE_KEY_FROM_TYPE, -1) == FROM_MATERIAL_ID) {
                llSearch.setVisibility(View.GONE);
                materialID = getIntent().getStringExtra("BUNDLE_KEY_MATERIAL_ID");
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_MATERIAL_ID", materialID);
                mFragment.setBundle(bundle);
                filterBar.setVisibility(View.GONE);
            } else if (getIntent().getIntExtra(BUNDLE_KEY_FROM_TYPE, -1) == FROM_SOURCE_ID) {
                llSearch.setVisibility(View.GONE);
                sourceID = getIntent().getStringExtra("BUNDLE_KEY_SOURCE_ID");
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_SOURCE_ID", sourceID);
                mFragment.setBundle(bundle);
                filterBar.setVisibility(View.GONE);
            }
            // The title and back button are added here, inside the first-run guard, so they are
            // set up once per activity instance.
            topBar.setTitle("商品列表");
            topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> {
                finish();
            });
            isFirstStart = false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved state is restored, fragments
        // included. doOnCreate attaches a fresh fragment, and the new instance sets itself up
        // again from the intent.
        super.onCreate(null);
    }

    @Override
    public void doOnCreate() {
        // The tab texts double as keys: the listener below compares them literally, so renaming a
        // tab means changing the matching string there as well.
        FilterTab tab1 = new FilterTab(this, "综合", true, false);
        FilterTab tab2 = new FilterTab(this, "销量", true, true);
        FilterTab tab4 = new FilterTab(this, "价格", true, true);
        filterBar.addTab(tab1).addTab(tab2).addTab(tab4);
        filterBar.addListener(new SimpleFilterBar.onTabClickListener() {

            // Last tab clicked through this listener, kept to detect repeated clicks on the same
            // tab.
            FilterTab lastTab;

            @Override
            public void onClick(FilterTab tab, boolean isOn) {
                // A repeated click on the same tab is ignored unless the tab has both arrows,
                // which lets a second click flip its sort. For example, clicking 综合 twice returns
                // here on the second click, while a second click on 价格 goes on and re-reads its
                // state.
                if (lastTab != null && tab.text.equals(lastTab.text)) {
                    if (!(tab.hasDownArrow && tab.hasUpArrow)) {
                        Logger.d("repeat click");
                        return;
                    }
                }

                lastTab = tab;
                if ("综合".equals(tab.text) && tab.state == FilterTab.STATE_CHECK) {
                    mFragment.setFilter("tk_total_sales");
                }
                // STATE_CHECK maps to ascending and STATE_DOUBLE_CHECK to descending; any other
                // state leaves the current sort unchanged.
                if ("销量".equals(tab.text)) {
                    if (tab.state == FilterTab.STATE_CHECK) {
                        mFragment.setFilter("total_sales_asc");
                    } else if (tab.state == FilterTab.STATE_DOUBLE_CHECK) {
                        mFragment.setFilter("total_sales_des");
                    }
                }
                if ("新品".equals(tab.text) && tab.state == FilterTab.STATE_CHECK) {
                    mFragment.setFilter("tk_total_sales");
                }
                if ("价格".equals(tab.text)) {
                    if (tab.state == FilterTab.STATE_CHECK) {
                        mFragment.setFilter("price_asc");
                    } else if (tab.state == FilterTab.STATE_DOUBLE_CHECK) {
                        mFragment.setFilter("price_des");
                    }
                }
            }
        });
        // The fragment is given this activity and replaces whatever is in the container. commit()
        // only schedules the transaction, but setter calls on mFragment still reach the same
        // object.
        mFragment = new SingleListFragment(SingleListFragment.TYPE_GOOD_LIST, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on an empty box restores the launch listing, checking the
                // stored ids in the order category, material, then source. After a search launch
                // none of them is set, so nothing changes. Returning false leaves the action
                // unconsumed.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    if (!TextUtils.isEmpty(categoryID)) {
                        mFragment.setAPIType(FROM_CATEGORY);
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_CATEGORY_ID", categoryID);
                        mFragment.setBundle(bundle);
                    } else if (!TextUtils.isEmpty(materialID)) {
                        mFragment.setAPIType(FROM_MATERIAL_ID);
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_MATERIAL_ID", materialID);
                        mFragment.setBundle(bundle);
                        filterBar.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(sourceID)) {
                        mFragment.setAPIType(FROM_SOURCE_ID);
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_SOURCE_ID", sourceID);
                        mFragment.setBundle(bundle);
                        filterBar.setVisibility(View.GONE);
                    }
                    return false;
                }
                // With text present, only the IME search action starts a keyword query; other
                // actions fall through and do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterBar.setVisibility(View.GONE);
                    mFragment.setAPIType(FROM_SEARCH);
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_KEYWORD", etSearch.getText().toString());
                    mFragment.setBundle(bundle);
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.left_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn_search:
                // An empty box is ignored; otherwise this runs the same keyword query as the IME
                // search action above.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    return;
                }
                filterBar.setVisibility(View.GONE);
                mFragment.setAPIType(FROM_SEARCH);
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_KEYWORD", etSearch.getText().toString());
                mFragment.setBundle(bundle);
                break;
        }
    }
}
