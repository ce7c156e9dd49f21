/*
 * Runs the keyword search screen: it shows a capped list of recent searches kept in an ObjectBox
 * store and a set of hot words fetched from the server. Every search, typed or picked from a tag,
 * opens GoodsListActivity with the keyword and the FROM_SEARCH source. doOnCreate wires the tag
 * clicks, rebuilds mTags from the store and starts the hot-word request. The search button puts
 * each new word at the front of mTags. onPause rewrites the whole store from mTags, so the next
 * doOnCreate reads the list as it was last shown.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.ObjectBox;
import com.zalletec.ylm.bean.SearchHistoryBean;
import com.zalletec.ylm.cps.activity.GoodsListActivity;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_main_search)
    QMUIRoundLinearLayout rlMainSearch;
    @BindView(R.id.btn_search)
    QMUIRoundButton mButtonSubmit;
    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.tag_hot_group)
    TagGroup tagHotGroup;
    @BindView(R.id.tv_search_history)
    TextView tvSearchHistory;
    @BindView(R.id.tv_search_hot)
    TextView tvSearchHot;

    /**
     * Recent search words, newest first; onPause writes them back to searchHistoryBeanBox with
     * each word's position as its index.
     */
    List<String> mTags = new ArrayList<>();
    /**
     * Hot words from the last hot-search response; it stays empty when the server returns none,
     * and the hot tag listener then ignores clicks.
     */
    List<String> mHotTags = new ArrayList<>();
    Box<SearchHistoryBean> searchHistoryBeanBox;//搜索记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void doOnCreate() {
        // Returning false leaves the editor action unhandled here, so the keyboard's action key
        // gets its default handling and runs no search; only the search button and tag clicks do.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        // The history title stays hidden until there is at least one stored or newly searched
        // word.
        tvSearchHistory.setVisibility(View.GONE);
        tvSearchHot.setVisibility(View.VISIBLE);
        // Clicking a history tag searches that word again but does not add it to mTags or move it.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                etSearch.setText(tag);
                Intent intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                intent.putExtra("BUNDLE_KEY_KEYWORD", etSearch.getText().toString());
                intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_SEARCH);
                startActivity(intent);
            }
        });
        tagHotGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // With no hot data the group shows one placeholder tag and mHotTags is empty, so a
                // click on that placeholder is ignored.
                if (mHotTags.size() == 0) return;
                etSearch.setText(tag);
                Intent intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                intent.putExtra("BUNDLE_KEY_KEYWORD", etSearch.getText().toString());
                intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_SEARCH);
                startActivity(intent);
            }
        });
        searchHistoryBeanBox = ObjectBox.get().boxFor(SearchHistoryBean.class);
        if (!searchHistoryBeanBox.isEmpty()) {
            for (SearchHistoryBean bean : searchHistoryBeanBox.getAll()) {
                // Each bean's index is the position onPause gave the word, so inserting at that
                // index puts the word back where it was saved.
                mTags.add(bean.index, bean.word);
            }
            tvSearchHistory.setVisibility(View.VISIBLE);
            tagGroup.setTags(mTags);
        }
        getHotWord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is visible the status bar is light grey with dark icons; onPause puts
        // back the primary colour and light icons.
        BarUtils.setStatusBarColor(this, Color.parseColor("#F9F9F9"));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, false);
        // Passing 0 for both animations turns off the transition when the screen is left.
        overridePendingTransition(0, 0);
        // The store is emptied before rewriting so no old rows remain, and each word is saved with
        // its current position, e.g. mTags [shoes, bag] becomes beans (0, shoes) and (1, bag).
        searchHistoryBeanBox.removeAll();
        for (int i = 0; i < mTags.size(); i++) {
            searchHistoryBeanBox.put(new SearchHistoryBean(i, mTags.get(i)));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.left_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.btn_search:
                if (TextUtils.isEmpty(etSearch.getText())) {
                    ToastUtils.showShort("请输入搜索关键词");
                    return;
                }
                // Keeps the history at ten entries: with ten words, the oldest at index 9 is
                // dropped before the new word goes in at index 0. Repeated words are not merged,
                // so searching the same word twice lists it twice.
                if (mTags.size() == 10) {
                    mTags.remove(9);
                }
                mTags.add(0, etSearch.getText().toString());
                tagGroup.setTags(mTags);
                tvSearchHistory.setVisibility(View.VISIBLE);
                Intent intent = new Intent(this, GoodsListActivity.class);
                intent.putExtra("BUNDLE_KEY_KEYWORD", etSearch.getText().toString());
                intent.putExtra("BUNDLE_KEY_FROM_TYPE", GoodsListActivity.FROM_SEARCH);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the first page of ten hot words; the listener fills tagHotGroup when the answer
     * comes back.
     */
    private void getHotWord() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", 1);
            jsonObject.put("pageSize", 10);
        } catch (Exception e) { }
        NetworkUtil.post("/api/mobile/search/hotsearch", jsonObject, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int resultCode, String message, JSONObject data, JSONObject response) {
                Logger.d(response.toString());
                // One tag is made from the name field of each entry in data.resultList; a missing
                // or empty array shows a single placeholder tag instead.
                JSONArray jsonArray = data.optJSONArray("resultList");
                if (jsonArray == null || jsonArray.length() == 0) {
                    tagHotGroup.setTags("暂无热搜数据");
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mHotTags.add(jsonArray.optJSONObject(i).optString("name"));
                    }
                    tagHotGroup.setTags(mHotTags);
                }
            }

            @Override
            public void onError(int resultCode, String message, JSONObject response, ANError anError) {
                // On failure only the message is logged, so the hot group keeps whatever it showed
                // before.
                Logger.d(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
