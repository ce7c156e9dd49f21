/*
 * Robolectric tests with native graphics that go through the CPS goods features: category,
 * material, source and related-goods lists with paging, search with hot words and history, the
 * goods detail with rebate and copy, buying through a reminder dialog and an outside ACTION_VIEW
 * intent, favourites and managing them, the share poster, in-app web pages, the feed and the
 * rebate levels. Each test logs in through login(), which clears SPUtils first so that flags from
 * one user do not carry over to the next. It then reaches screens either by clicks or through
 * scheme(), which builds the same Base64-encoded link that JumpDelegate handles for the home
 * cells. The list helpers read GoodInfoBean ids straight from the adapter data. scrollTo forces a
 * layout pass so that reaching the end of a page starts loading the next one.
 */
package com.zalletec.ylm.cps.activity;

import static com.zalletec.ylm.Host.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.MainActivity;
import com.zalletec.ylm.activity.SearchActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.activity.cps.SharePictureActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.cps.bean.CommunityBean;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.util.CPSUtils;
import com.zalletec.ylm.util.JumpDelegate;
import com.zalletec.ylm.util.NetworkUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/** Goods lists, search and its history, detail, buying, favourites, poster, web pages, feeds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CpsGoodsJobsTest {

    /** Logs in as this seed user, also after another one in the same test. */
    private static Activity login(String phone) {
        // Clearing the preferences drops flags stored for the earlier user, such as "10001_TIPS"
        // set in the buying test, so a second login in the same test starts clean.
        SPUtils.getInstance().clear();
        return Host.login(phone, "123456");
    }

    /** Follows an in-app scheme link as the home cells do. */
    private static Activity scheme(String path, String json) {
        // The JSON goes after "?" in standard Base64, for example {"GoodID":"600001"} for
        // page/goodDetail. The settled top activity is returned so callers can cast it, as the web
        // page test does.
        JumpDelegate.jumpTo(Host.top(), "yinhebao://" + path + "?" + Base64.getEncoder().encodeToString(json.getBytes()));
        return Host.settle();
    }

    private static RecyclerView list() {
        return Host.top().findViewById(R.id.recyclerView);
    }

    private static List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        // Each adapter item is cast to GoodInfoBean, and the ids come back in display order.
        for (Object o : ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData()) {
            ids.add(((GoodInfoBean) o).getItemId());
        }
        return ids;
    }

    /**
     * Collects the varargs as Long values so the list compares equal to ids(); a list of Integer
     * would never be equal to it.
     */
    private static List<Long> ids(long... ids) {
        List<Long> l = new ArrayList<>();
        for (long id : ids) {
            l.add(id);
        }
        return l;
    }

    private static void scrollTo(int position) {
        RecyclerView rv = list();
        rv.scrollToPosition(position);
        // The RecyclerView is measured and laid out again at its current size so the scroll takes
        // effect and the rows near the position get bound. The paging tests depend on this:
        // scrolling to index 19 of a 20-row page makes the list grow.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        Host.settle();
    }

    private static void type(String text) {
        ((TextView) Host.top().findViewById(R.id.et_search)).setText(text);
    }

    private static List<String> tags(int group) {
        List<String> tags = new ArrayList<>();
        for (String tag : ((TagGroup) Host.top().findViewById(group)).getTags()) {
            tags.add(tag);
        }
        return tags;
    }

    @Test
    public void aHomeCategoryListsItsGoodsPagesOnAndOpensTheDetail() {
        login("13800000001");
        ((ViewGroup) Host.top().findViewById(R.id.ll_home_tab)).getChildAt(0).performClick();
        Activity list = Host.settle();
        assertTrue(list instanceof GoodsListActivity);
        assertEquals(ids(600003, 600001, 600002, 600004), ids());
        List<String> texts = Host.texts();
        int row = texts.indexOf("纯棉短袖T恤女宽松");
        // Each row yields nine texts in this order: title, coupon, rebate, price label and parts,
        // original price, monthly sales and shop.
        assertEquals(Arrays.asList("纯棉短袖T恤女宽松", "券5.0", "返2.2", "券后", "￥", "34.9", "￥39.90", "月销:12800", "棉语服饰"),
                texts.subList(row, row + 9));
        // Position 1 holds 600001, and its title has to appear on the detail screen.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        assertTrue(Host.top() instanceof GoodDetailActivity);
        assertTrue(Host.texts().contains("夏季雪纺碎花连衣裙女"));

        scheme("list/material", "{\"MaterialID\":\"3786\"}");
        // The first page holds 20 items and reaching index 19 appends the 2 remaining ones, giving
        // 22. Scrolling to 21 adds nothing, and 600009 stays first because new pages are appended.
        assertEquals(20, ids().size());
        scrollTo(19);
        assertEquals(22, ids().size());
        assertEquals(600009L, (long) ids().get(0));
        scrollTo(21);
        assertEquals(22, ids().size());
    }

    @Test
    public void eachListModeAsksItsOwnPathWithItsId() {
        login("13800000001");
        scheme("list/category", "{\"CategoryID\":\"16\"}");
        assertEquals(ids(600003, 600001, 600002, 600004), ids());
        // In category mode the search bar is hidden.
        assertEquals(View.GONE, Host.top().findViewById(R.id.ll_search).getVisibility());
        scheme("list/source", "{\"SourceId\":\"2\"}");
        assertEquals(ids(600018, 600012, 600014, 600010, 600006, 600020, 600008, 600016, 600022, 600024, 600002, 600004), ids());
        GoodsListActivity source = (GoodsListActivity) Host.top();
        // Switching the fragment to the good-id mode and giving it a bundle reloads the list with
        // goods related to 600001; the result leaves 600001 itself out.
        source.mFragment.setAPIType(GoodsListActivity.FROM_GOOD_ID);
        Bundle good = new Bundle();
        good.putString("BUNDLE_KEY_GOOD_ID", "600001");
        source.mFragment.setBundle(good);
        Host.settle();
        assertEquals(ids(600003, 600002, 600004), ids());

        // A link with no SourceId gives an empty list and the empty-state text.
        scheme("list/source", "{}");
        assertTrue(ids().isEmpty());
        assertTrue(Host.texts().contains("暂无数据"));
    }

    @Test
    public void searchShowsHotWordsChecksTheBoxAndSearchesAgainFromTheResults() {
        login("13800000001");
        Host.click(R.id.rl_main_search);
        assertTrue(Host.top() instanceof SearchActivity);
        assertEquals(Arrays.asList("连衣裙", "蓝牙耳机", "面膜", "坚果", "T恤"), tags(R.id.tag_hot_group).subList(0, 5));
        Host.click("搜索");
        assertEquals("请输入搜索关键词", Host.toast());
        type("T恤");
        Host.click("搜索");
        assertTrue(Host.top() instanceof GoodsListActivity);
        // Searching from the results screen reloads the same list, with 600009 for "面膜".
        assertEquals(ids(600003, 600006), ids());
        type("面膜");
        Host.click("搜索");
        assertEquals(ids(600009), ids());
        Host.back();
        // Only "T恤" is in the history, so the search made from the results screen was not
        // recorded.
        assertEquals(Arrays.asList("T恤"), tags(R.id.tag_group));
        // Tapping a hot tag searches straight away.
        Host.find("坚果").performClick();
        Host.settle();
        assertEquals(ids(600017), ids());
    }

    @Test
    public void historyKeepsTheTenNewestSearchesAcrossARestartOfTheScreen() {
        login("13800000001");
        Host.click(R.id.rl_main_search);
        List<String> expected = new ArrayList<>();
        // Eleven searches with "h2" repeated build an expected list, newest first: h10 … h3, h2,
        // h2, h1. Removing index 10 drops h1, so the limit is ten entries and consecutive
        // duplicates are both kept.
        for (String word : new String[]{"h1", "h2", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "h10"}) {
            type(word);
            Host.click("搜索");
            Host.back();
            expected.add(0, word);
        }
        expected.remove(10);
        assertEquals(expected, tags(R.id.tag_group));
        // Leaving the search screen and reopening it shows the same history, so the history
        // outlives the activity.
        Host.back();
        Host.click(R.id.rl_main_search);
        assertEquals(expected, tags(R.id.tag_group));
        assertTrue(Host.texts().contains("搜索历史"));
    }

    @Test
    public void theDetailFromAnIdShowsPricesCouponAndTheRebateForTheUsersLevel() {
        // User 13800000003 gets different rebate figures from user 13800000001, which shows "VIP0"
        // later in this test.
        login("13800000003");
        scheme("page/goodDetail", "{\"GoodID\":\"600001\"}");
        GoodDetailActivity detail = (GoodDetailActivity) Host.top();
        List<String> texts = Host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("夏季雪纺碎花连衣裙女", "月销5620笔", "109", "淘宝价 ￥129.00",
                "返佣￥7.84", "最高赚14.52元", "20", "￥27.84")));
        assertEquals("https://mdetail.tmall.com/templates/pages/desc?id=600001",
                shadowOf((WebView) detail.findViewById(R.id.webview_shop_detail)).getLastLoadedUrl());
        // The detail banner holds two images.
        assertEquals(2, detail.bannerShop.getItemCount());
        // A long press on the goods name copies the title to the clipboard and shows a toast.
        detail.findViewById(R.id.tv_good_name).performLongClick();
        assertEquals("复制成功", Host.toast());
        assertEquals("夏季雪纺碎花连衣裙女", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        Host.click("返利规则");
        assertTrue(Host.top() instanceof WebViewActivity);
        assertEquals("常见问题", title());
        Host.back();

        // An unknown id gives an error toast. A bean passed directly with an empty couponAmount
        // still renders its title and price.
        scheme("page/goodDetail", "{\"GoodID\":\"1\"}");
        assertEquals("加载商品详情错误 商品不存在", Host.toast());
        Host.start(new Intent(Host.app(), GoodDetailActivity.class).putExtra("BUNDLE_KEY_BEAN",
                GsonUtils.fromJson("{itemId:1,title:'t',zkFinalPrice:'9',commissionRate:'10',couponAmount:''}", GoodInfoBean.class)));
        assertTrue(Host.texts().containsAll(Arrays.asList("t", "9")));

        login("13800000001");
        scheme("page/goodDetail", "{\"GoodID\":\"600001\"}");
        assertTrue(Host.texts().contains("已享有VIP0等级返佣"));
        Host.click(R.id.ll_back_vip_info);
        assertTrue(Host.top() instanceof MainActivity);
        // The VIP info row leads to the third page (index 2) of the main pager.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
    }

    @Test
    public void buyingRemindsOfTheRebateThenOpensTaobaoWithTheRelationId() {
        login("13800000001");
        scheme("page/goodDetail", "{\"GoodID\":\"600003\"}");
        Host.click("领券购买");
        // The first buy opens the rebate reminder, which comes first in the visible texts.
        assertTrue(Host.texts().get(0).startsWith("返利提醒"));
        Host.click("明白，继续购买");
        Intent open = Host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The outside intent opens the coupon page with the item id and the user's relationId.
        // Without a Taobao app on the device, a toast asks the user to download it.
        assertTrue(open.getDataString(), open.getDataString().endsWith("/static/client/html/coupon.html?itemId=600003&relationId=2100000001"));
        assertEquals("请下载淘宝app再进行商品的购买!", Host.toast());

        Host.click("领券购买");
        // "不再提醒" opens nothing by itself and stores the per-user flag, so the next buy skips the
        // dialog and opens the link directly, bringing the count to 2.
        Host.click("不再提醒");
        assertEquals(1, Host.outside.size());
        assertTrue(SPUtils.getInstance().getBoolean("10001_TIPS"));
        Host.click("领券购买");
        assertEquals(2, Host.outside.size());

        Intent noLink = new Intent(Host.app(), GoodDetailActivity.class);
        // Without a buy link, the detail shows the empty-link dialog and sends no intent.
        noLink.putExtra("BUNDLE_KEY_BEAN", GsonUtils.fromJson("{itemId:1,title:'t',zkFinalPrice:'9',commissionRate:'10'}", GoodInfoBean.class));
        Host.start(noLink);
        Host.click("领券购买");
        assertTrue(Host.texts().contains("购买链接为空"));
        assertEquals(2, Host.outside.size());

        login("13800000002");
        scheme("page/goodDetail", "{\"GoodID\":\"600003\"}");
        Host.click("领券购买");
        Host.click("明白，继续购买");
        // User 13800000002 is asked to bind a Taobao account and nothing leaves the app; the
        // outside list is empty again after the new login.
        assertTrue(Host.texts().get(0).startsWith("绑定淘宝账号"));
        assertTrue(Host.outside.isEmpty());
    }

    @Test
    public void aFavouriteIsMarkedAndThenListed() {
        login("13800000001");
        scheme("page/goodDetail", "{\"GoodID\":\"600011\"}");
        View favorite = Host.top().findViewById(R.id.ll_shop_info_favorite);
        Host.click("收藏");
        assertEquals("收藏商品成功！", Host.toast());
        // After a successful favourite the row is disabled and the icon switches to
        // collect_active.
        assertFalse(favorite.isEnabled());
        assertEquals(R.mipmap.collect_active, shadowOf(((android.widget.ImageView) Host.top().findViewById(R.id.iv_good_info_favorite))
                .getDrawable()).getCreatedFromResId());
        Host.back();
        Host.click("我的");
        Host.click("我的收藏");
        assertTrue(Host.top() instanceof FavoriteGoodListActivity);
        // The newest favourite is listed first.
        assertEquals(600011L, (long) ids().get(0));
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        // Collecting an item that is already a favourite still reports success and disables the
        // row.
        Host.click("收藏");
        assertEquals("收藏商品成功！", Host.toast());
        assertFalse(Host.top().findViewById(R.id.ll_shop_info_favorite).isEnabled());
    }

    @Test
    public void sharingDownloadsThePosterAndOffersTheSheet() {
        login("13800000001");
        scheme("page/goodDetail", "{\"GoodID\":\"600013\"}");
        Host.click("分享赚");
        assertTrue(Host.top() instanceof SharePictureActivity);
        assertTrue(Host.texts().containsAll(Arrays.asList("微信", "朋友圈", "保存图片")));
        Host.click("微信");
        Host.click("朋友圈");
        // Both shares are ACTION_SEND intents aimed at com.tencent.mm, two in total.
        for (Intent send : Host.outside) {
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("com.tencent.mm", send.getPackage());
        }
        assertEquals(2, Host.outside.size());
        Host.click("保存图片");
        assertEquals("已保存到系统相册", Host.toast());
        // Cancelling the save dialog returns to the detail screen.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(Host.settle() instanceof GoodDetailActivity);
    }

    @Test
    public void managingFavouritesPagesOnKeepsTicksAndCancelsTheChosen() throws Exception {
        login("13800000002");
        // Adds 24 favourites straight through the API with an empty listener, settling after each
        // so the requests finish in order.
        for (int id = 600001; id <= 600024; id++) {
            NetworkUtil.post("/api/mobile/user/collect", new JSONObject().put("itemId", id), new JSONObjectRequestListener() {
                public void onResponse(JSONObject response) {
                }

                public void onError(ANError anError) {
                }
            });
            Host.settle();
        }
        Host.click("我的");
        Host.click("我的收藏");
        // Favourites load 20 per page, and reaching the end loads the other 4.
        assertEquals(20, ids().size());
        scrollTo(19);
        assertEquals(24, ids().size());
        scrollTo(0);
        Host.click("管理");
        Host.click("取消收藏");
        assertEquals("请选择需要取消收藏的商品", Host.toast());
        ((CheckBox) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select)).performClick();
        // Scrolling far away and back recycles the view holders; a tick that survives this is kept
        // in the data and not in the view.
        for (int i = 0; i < 10; i++) {
            list().scrollBy(0, list().getHeight() / 2);
        }
        scrollTo(0);
        assertTrue(((CheckBox) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select)).isChecked());
        Host.click("取消收藏");
        Host.click("是");
        assertEquals(23, ids().size());
        assertFalse(ids().contains(600024L));
        // Selecting all and then unticking one item removes 22 of the 23, leaving one.
        Host.click("全选");
        ((CheckBox) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select)).performClick();
        Host.click("取消收藏");
        Host.click("是");
        assertEquals(1, ids().size());
        Host.click("全选");
        Host.click("取消收藏");
        Host.click("是");
        assertTrue(ids().isEmpty());
        // Once the list is empty, the "管理" button is shown again, so manage mode has ended.
        assertTrue(Host.texts().contains("管理"));
    }

    @Test
    public void aWebPageTakesItsTitleFromTheExtraOrThePageAndKeepsLinksInside() {
        login("13800000001");
        WebViewActivity web = (WebViewActivity) scheme("webview/inner", "{\"url\":\"" + Host.BACKEND + "/static/client/html/VIP权益.html\"}");
        // The title stays "网页" until a page load reports the page's own title.
        assertEquals("网页", title());
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(view);
        page.performSuccessfulPageLoadClientCallbacks();
        String link = Host.BACKEND + "/static/client/html/用户协议.html";
        // A backend link is handled inside the same WebView and loaded there, while a tel: link is
        // left to the system (returns false).
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, request(link)));
        Host.settle();
        assertEquals(link, page.getLastLoadedUrl());
        assertEquals(view.getTitle(), title());
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, request("tel:10086")));
    }

    private static android.webkit.WebResourceRequest request(String url) {
        // A minimal main-frame GET request with a user gesture, enough for
        // shouldOverrideUrlLoading.
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    @Test
    public void aFeedItemShowsItsPageAndItsButtonGoesToTaobao() {
        login("13800000001");
        Host.click("发圈");
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity web = (WebViewActivity) Host.settle();
        // The first feed item opens its feed.html page in a WebViewActivity.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("feed.html?id=f1"));
        Host.click("去淘宝购买");
        assertTrue(Host.outside.get(0).getDataString().endsWith("coupon.html?itemId=600001&relationId=2100000001"));

        Intent noLink = new Intent(Host.app(), WebViewActivity.class);
        // A feed bean with only h5Url has no buy link, so the button shows a toast instead of
        // opening anything.
        noLink.putExtra(WebViewActivity.BUNDLE_KEY_FEED_BEAN, GsonUtils.fromJson("{h5Url:'" + Host.BACKEND + "/x'}", CommunityBean.class));
        Host.start(noLink);
        Host.click("去淘宝购买");
        assertEquals("跳转链接为空", Host.toast());
    }

    @Test
    public void theRebateUsesTheCpsLevelOfVipsAndLevelZeroForOrdinaryUsers() {
        // The application is created before CPSUtils reads the global user.
        Host.app();
        // These are the expected rebates for an amount of 10 at vipCps levels 0 to 9. An ORDINARY
        // user with vipCps 5 still gets the level-0 value 3.51, and an amount of 5 gives 1.75.
        // getMaxBounds(10) equals the top level, 6.5.
        double[] levels = {3.51, 5.46, 5.59, 5.72, 5.85, 5.98, 6.11, 6.24, 6.37, 6.5};
        for (int level = 0; level < levels.length; level++) {
            user("PAYED", level);
            assertEquals(levels[level], CPSUtils.getCurrentBounds(10), 0);
        }
        user("ORDINARY", 5);
        assertEquals(3.51, CPSUtils.getCurrentBounds(10), 0);
        assertEquals(1.75, CPSUtils.getCurrentBounds(5), 0);
        assertEquals(6.5, CPSUtils.getMaxBounds(10), 0);
    }

    private static void user(String vipType, int vipCps) {
        // The user is built with GsonUtils from inline JSON holding only vipCps and user.vipType.
        GlobalManager.getInstance().setYHBUser(GsonUtils.fromJson("{vipCps:" + vipCps + ",user:{vipType:'" + vipType + "'}}", BaseUserBean.class));
    }
}
