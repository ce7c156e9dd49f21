/*
 * Drives the signed-in main screen through its five tabs under Robolectric and checks what each
 * tab shows, which activity a tap opens and which intent extras that activity gets. Each test logs
 * in through Host, acts on the screen, and calls Host.settle after each action before it asserts.
 * Backend failures come from pointing the ylm.backend system property at a local HttpServer or at
 * an unreachable port, then setting it back to Host.BACKEND. The private helpers find fragments in
 * the top activity and reach private fields by reflection. They also open the plus popup, and they
 * rewrite the VIP fields of the signed-in user and resume the main screen.
 */
package com.zalletec.ylm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.tangram3.TangramEngine;
import com.tmall.wireless.tangram3.dataparser.concrete.Card;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.CustomerServiceActivity;
import com.zalletec.ylm.activity.LevelDetailActivity;
import com.zalletec.ylm.activity.PayActivity;
import com.zalletec.ylm.activity.PersonalVerifyActivity;
import com.zalletec.ylm.activity.SearchActivity;
import com.zalletec.ylm.activity.SettingActivity;
import com.zalletec.ylm.activity.ShareCardActivity;
import com.zalletec.ylm.activity.TransactionRecordActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.activity.fans.MyFansActivity;
import com.zalletec.ylm.activity.income.MyIncomeActivity;
import com.zalletec.ylm.activity.kuaishou.KuaishouActivity;
import com.zalletec.ylm.activity.leshua.AddPosActivity;
import com.zalletec.ylm.activity.message.MessageMergeActivity;
import com.zalletec.ylm.activity.order.MyOrderActivity;
import com.zalletec.ylm.activity.shop.VIPShopDetailActivity;
import com.zalletec.ylm.activity.wallet.MyWalletActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.VIPItemBean;
import com.zalletec.ylm.cps.activity.FavoriteGoodListActivity;
import com.zalletec.ylm.cps.activity.GoodDetailActivity;
import com.zalletec.ylm.cps.activity.GoodsListActivity;
import com.zalletec.ylm.cps.bean.CommunityBean;
import com.zalletec.ylm.cps.bean.GoodInfoBean;
import com.zalletec.ylm.cps.tangram.CustomImageView;
import com.zalletec.ylm.eventBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.List;

/** What is inside the main page's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

    @Test
    public void homeFeedShowsItsCardsLoadsTheWaterfallPagesAndOpensCells() {
        Host.login("13800000001", "123456");
        assertTrue(Host.texts().containsAll(List.of("今日推荐", "食品", "夏季雪纺碎花连衣裙女", "返7.84")));
        // The Tangram card with id Shop holds the waterfall goods; the first page fills it with 20
        // cells.
        Card shop = engine().findCardById("Shop");
        assertEquals(20, shop.getCells().size());
        Host.click("夏季雪纺碎花连衣裙女");
        assertTrue(Host.top() instanceof GoodDetailActivity);
        // The detail screen gets the tapped good's bean under BUNDLE_KEY_BEAN, so its item id must
        // match the shown good, here 600001.
        assertEquals(600001, ((GoodInfoBean) Host.top().getIntent().getSerializableExtra("BUNDLE_KEY_BEAN")).getItemId());
        Host.back();
        RecyclerView feed = Host.top().findViewById(R.id.main_recycleView);
        // Scrolling to the last adapter item loads the next waterfall page, which takes the card
        // from 20 cells to 22.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        Host.settle();
        assertEquals(22, shop.getCells().size());

        feed.scrollToPosition(0);
        Host.settle();
        // The top child of the feed opens the goods list for material id 13366.
        feed.getChildAt(0).performClick();
        Host.settle();
        assertTrue(Host.top() instanceof GoodsListActivity);
        assertEquals("13366", Host.top().getIntent().getStringExtra("BUNDLE_KEY_MATERIAL_ID"));

        // An image cell's width is in dp, as its height.
        CustomImageView image = new CustomImageView(Host.top());
        BaseCell cell = new BaseCell();
        cell.extras.put("width", 100);
        cell.extras.put("height", 50);
        image.postBindView(cell);
        // A width extra of 100 becomes dp2px(100) pixels on the child's layout params.
        assertEquals(QMUIDisplayHelper.dp2px(Host.top(), 100), image.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void anUnreadableHomeReplyFallsBackToTheBundledPageAndANetworkErrorOnlyToasts() throws Exception {
        Host.login("13800000001", "123456");
        // Port 0 lets the system choose a free port, and the handler answers every path with
        // status 1 but an empty object as resultList.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            // The handler sets the backend back on its first request, so only that one request
            // reaches this server.
            System.setProperty("ylm.backend", Host.BACKEND);
            byte[] body = "{\"status\":1,\"message\":\"ok\",\"data\":{\"resultList\":{}}}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        System.setProperty("ylm.backend", "http://localhost:" + server.getAddress().getPort());
        SwipeRefreshLayout swipe = frag(MainFragment.class).swipeRefreshLayout;
        pull(swipe);
        server.stop(0);
        // The unusable reply leaves the bundled page in place: its section titles show, the
        // server's title does not, and the Shop card still has 20 cells.
        assertTrue(Host.texts().containsAll(List.of("为你推荐", "实时销量榜", "热门优惠券")));
        assertFalse(Host.texts().contains("今日推荐"));
        assertEquals(20, engine().findCardById("Shop").getCells().size());

        // With nothing expected to answer on port 1, this pull fails at the network level.
        System.setProperty("ylm.backend", "http://localhost:1");
        pull(swipe);
        System.setProperty("ylm.backend", Host.BACKEND);
        // The toast is also the assertion message, so a mismatch prints what was shown.
        assertTrue(Host.toast(), Host.toast().startsWith("加载首页数据错误 "));
        assertTrue(Host.texts().contains("为你推荐"));
        // After the failure the bundled page stays and the refresh spinner is turned off.
        assertFalse(swipe.isRefreshing());
        // With ylm.backend restored, a further pull brings back the server's home page.
        pull(swipe);
        assertTrue(Host.texts().contains("今日推荐"));
    }

    @Test
    public void aCategoryOfTheStripOpensTheGoodsOfItsMaterial() {
        Host.login("13800000001", "123456");
        // Tapping a category label opens the goods list with material id 3760 and from-type 2, and
        // the list shows goods of that material.
        Host.click("母婴");
        assertTrue(Host.top() instanceof GoodsListActivity);
        assertEquals("3760", Host.top().getIntent().getStringExtra("BUNDLE_KEY_MATERIAL_ID"));
        assertEquals(2, Host.top().getIntent().getIntExtra("BUNDLE_KEY_FROM_TYPE", 0));
        assertTrue(Host.texts().contains("婴儿湿巾80抽10包"));
    }

    @Test
    public void thePlusMenuOpensItsScreensAfterTheVerifiedCheck() {
        Host.login("13800000001", "123456");
        // For the first user each plus item opens its own screen at once.
        plus("收付款");
        assertTrue(Host.top() instanceof KuaishouActivity);
        Host.back();
        plus("商户拓展");
        assertTrue(Host.top() instanceof AddPosActivity);
        Host.back();
        plus("邀请好友");
        assertTrue(Host.top() instanceof ShareCardActivity);

        // The third user logs in fresh; for this user the same items first show the real-name
        // prompt.
        login("13800000003");
        plus("商户拓展");
        assertTrue(Host.texts().contains("您的账户暂未实名，请先实名"));
        // The later button only closes the prompt; its other button, used next, opens
        // PersonalVerifyActivity.
        Host.click("稍后再说");
        plus("收付款");
        Host.click("去实名认证");
        assertTrue(Host.top() instanceof PersonalVerifyActivity);
    }

    @Test
    public void theBellsRedDotShowsMessagesNewerThanTheLastVisit() {
        Host.login("13800000001", "123456");
        MainFragment home = frag(MainFragment.class);
        // Right after login the dot is visible.
        assertEquals(View.VISIBLE, home.iconMessageRedDot.getVisibility());
        Host.click(R.id.btn_message);
        assertTrue(Host.top() instanceof MessageMergeActivity);
        Host.back();
        // Coming back from the message screen hides the dot.
        assertEquals(View.GONE, home.iconMessageRedDot.getVisibility());
        EventBus.getDefault().post(new MessageEvent.PushMessageEvent(15));
        Host.settle();
        // A push of 15 after that visit keeps the dot hidden. Once SP_KEY_MESSAGE_MERGE_OPEN_TIME
        // is reset to 0, the same push shows it, so the dot depends on that stored time.
        assertEquals(View.GONE, home.iconMessageRedDot.getVisibility());
        SPUtils.getInstance().put("SP_KEY_MESSAGE_MERGE_OPEN_TIME", 0L);
        EventBus.getDefault().post(new MessageEvent.PushMessageEvent(15));
        Host.settle();
        assertEquals(View.VISIBLE, home.iconMessageRedDot.getVisibility());

        Host.click(R.id.rl_main_search);
        assertTrue(Host.top() instanceof SearchActivity);
    }

    @Test
    public void billboardTabsPageTheirRankingsAndAnErrorShowsTheRefreshableEmptyView() {
        Host.login("13800000001", "123456");
        tab(1);
        // The billboard's rows live in a child SingleListFragment.
        SingleListFragment list = frag(BillBoardFragment.class).singleListFragment;
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        assertEquals(20, list.getItemCount());
        // Scrolling to row 19, the last of the first 20, loads one more page and takes the count
        // to 22.
        rows.scrollToPosition(19);
        Host.settle();
        assertEquals(22, list.getItemCount());
        // Choosing another ranking replaces the rows with that ranking's 10.
        Host.click("今日爆单榜");
        assertEquals(10, list.getItemCount());

        System.setProperty("ylm.backend", "http://localhost:1");
        // The refresh fails on the unreachable backend; the toast starts with the refresh-failed
        // text and the empty view appears.
        pull(list.getView().findViewById(R.id.swipe_refresh_layout));
        System.setProperty("ylm.backend", Host.BACKEND);
        assertTrue(Host.toast(), Host.toast().startsWith("刷新失败 "));
        assertTrue(Host.texts().contains("暂无数据"));
        // The empty view's refresh text reloads through the restored backend, so the 10 rows come
        // back.
        Host.click("刷新");
        assertEquals(10, list.getItemCount());
        rows.getChildAt(0).performClick();
        Host.settle();
        assertTrue(Host.top() instanceof GoodDetailActivity);
        // The first row opens the detail screen for item 600009.
        assertEquals(600009, ((GoodInfoBean) Host.top().getIntent().getSerializableExtra("BUNDLE_KEY_BEAN")).getItemId());
    }

    @Test
    public void vipTabShowsTheUserBannersAndGiftGridsAndOpensThem() {
        Host.login("13800000001", "123456");
        tab(2);
        VipFragment vip = frag(VipFragment.class);
        assertEquals("张伟", vip.tvVipName.getText().toString());
        assertEquals("VIP用户", vip.tvVipLevel.getText().toString());
        // The first banner holds two items for this user.
        assertEquals(2, vip.vipBanner1.getItemCount());
        assertTrue(Host.texts().containsAll(List.of("VIP会员大礼包", "￥299.00", "皇冠会员礼包", "￥1999.00")));
        Host.click("皇冠会员礼包");
        assertTrue(Host.top() instanceof VIPShopDetailActivity);
        // Tapping a gift's title opens the shop detail screen with that gift's bean, whose id is
        // p1.
        assertEquals("p1", ((VIPItemBean) Host.top().getIntent().getSerializableExtra("BUNDLE_KEY_BEAN")).getId());
        Host.back();
        vip.vipBanner2.getItemView(0).performClick();
        Host.settle();
        assertTrue(Host.top() instanceof GoodDetailActivity);
        Host.back();
        vip.tvMoreEquity.performClick();
        Host.settle();
        assertTrue(Host.top() instanceof WebViewActivity);
        // The more-equity link opens a web page whose URL ends in the percent-encoded page name.
        assertTrue(Host.top().getIntent().getStringExtra("BUNDLE_KEY_URL").endsWith("VIP%E6%9D%83%E7%9B%8A.html"));
    }

    @Test
    public void shareTabLoadsBothFeedsAndARowOpensItsPost() {
        Host.login("13800000001", "123456");
        tab(3);
        ShareFragment share = frag(ShareFragment.class);
        SingleListFragment list = share.fragment1;
        assertEquals(3, list.getItemCount());
        // The page's view made again holds one list of its own.
        FragmentManager pages = share.getParentFragmentManager();
        // Detaching and attaching the page rebuilds its view; commitNow runs each step at once.
        pages.beginTransaction().detach(share).commitNow();
        pages.beginTransaction().attach(share).commitNow();
        Host.settle();
        // After the rebuild the page's child manager holds just fragment1, and no
        // SingleListFragment sits in the outer manager.
        assertEquals(List.of(share.fragment1), share.getChildFragmentManager().getFragments());
        assertTrue(pages.getFragments().stream().noneMatch(f -> f instanceof SingleListFragment));
        // The field is read again after the rebuild and must still show the same 3 rows.
        list = share.fragment1;
        assertEquals(3, list.getItemCount());
        assertTrue(Host.texts().contains("清新碎花，夏日必备，券后仅需109元"));
        Host.click("宣传素材");
        assertEquals("暂未开放", Host.toast());
        assertEquals(2, list.getItemCount());
        // Tapping a post's text opens WebViewActivity with that post's CommunityBean under
        // BUNDLE_KEY_FEED_BEAN.
        Host.click("分享商品给好友，好友下单你赚返佣");
        assertTrue(Host.top() instanceof WebViewActivity);
        assertEquals("分享商品给好友，好友下单你赚返佣",
                ((CommunityBean) Host.top().getIntent().getSerializableExtra(WebViewActivity.BUNDLE_KEY_FEED_BEAN)).getContent());
    }

    @Test
    public void meTabShowsTheUserAndItsEntriesOpenTheirScreens() {
        Host.login("13800000001", "123456");
        tab(4);
        MeFragment me = frag(MeFragment.class);
        assertEquals("邀请码: 810001", me.tvInviteCode.getText().toString());
        // Earnings show as digits with exactly two decimals.
        assertTrue(me.tvEarnSum.getText().toString().matches("\\d+\\.\\d\\d"));
        assertTrue(Host.texts().containsAll(List.of("已实名", "无", "已开通VIP")));
        // Each row pairs an entry with the activity it must open. A View is clicked and settled; a
        // String is clicked by its text through Host.click. Each screen is checked and then left
        // with back before the next row.
        Object[][] entries = {{me.ivImage, SettingActivity.class}, {me.ivQrcode, ShareCardActivity.class},
                {me.llLevel, LevelDetailActivity.class}, {me.rlEarning, MyIncomeActivity.class}, {me.llMyFans, MyFansActivity.class},
                {me.llMoneyWithdraw, MyWalletActivity.class}, {me.llMoneyCard, PayActivity.class}, {me.llMyShop, AddPosActivity.class},
                {me.llMoneyTrade, TransactionRecordActivity.class}, {"我的订单", MyOrderActivity.class},
                {"客服中心", CustomerServiceActivity.class}, {"我的收藏", FavoriteGoodListActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] entry : entries) {
            if (entry[0] instanceof View) {
                ((View) entry[0]).performClick();
                Host.settle();
            } else {
                Host.click((String) entry[0]);
            }
            assertEquals(entry[1], Host.top().getClass());
            if (entry[1] == ShareCardActivity.class) {
                // its QR code is drawn off the main thread; the user leaves once it shows
                ImageView qr = Host.top().findViewById(R.id.iv_qrcode);
                // The wait stops after 100 settles, so a QR code that never shows cannot hang the
                // test.
                for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
                    Host.settle();
                }
            }
            Host.back();
        }
        Host.click("实名认证");
        // For a verified user the real-name entry only toasts.
        assertEquals("你已经通过实名认证，无需再次实名认证", Host.toast());
        me.btnBuySuperVip.performClick();
        Host.settle();
        // The super VIP button switches the main ViewPager to index 2, the VIP tab.
        assertEquals(2, ((ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
    }

    @Test
    public void vipTypeDecidesTheTextsAndTheCrownOffers() {
        Host.login("13800000002", "123456");
        tab(4);
        assertTrue(Host.texts().containsAll(List.of("李娜", "张伟", "尚未开通VIP")));
        // The columns are vipType, vipSubType and vipRemainTime, then the expected level name,
        // remain text and button text.
        String[][] cases = {{"ORDINARY", null, "", "普通用户", "0元升级VIP权益", "立即升级"},
                {"PAYED", "TEMP", "3天", "VIP用户", "体验VIP 剩余3天", "立即升级"},
                {"PAYED", "PERMANENT", "", "VIP用户", "您已开通永久VIP会员", "升级皇冠"},
                {"PRIME", "TEMP", "365天", "VIP皇冠", "VIP皇冠 剩余365天", "皇冠续费"}};
        for (String[] c : cases) {
            as(c[0], c[1], c[2]);
            MeFragment me = frag(MeFragment.class);
            assertEquals(c[3], me.tvVipName.getText().toString());
            assertEquals(c[4], me.tvVipRemain.getText().toString());
            assertEquals(c[5], me.btnBuySuperVip.getText().toString());
            // Crown offers are open unless the remain text starts with the 0-yuan or trial prefix.
            // ORDINARY and PAYED/TEMP give false; PAYED/PERMANENT and PRIME give true.
            boolean crown = !c[4].startsWith("0元") && !c[4].startsWith("体验");
            // When crown is false, the tap shows a dialog and the test confirms it and switches
            // tabs by hand. When crown is true, the tap itself lands on tab 2.
            Host.click("皇冠VIP权益");
            assertEquals(!crown, Host.texts().contains("VIP用户才能购买皇冠优惠券"));
            if (!crown) {
                Host.click("确定");
                tab(2);
            }
            assertEquals(2, ((ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
            VipFragment vip = frag(VipFragment.class);
            assertEquals(c[3], vip.tvVipLevel.getText().toString());
            // The message joins type and sub-type, for example PAYEDTEMP, to name the failing
            // case.
            assertEquals(c[0] + c[1], crown ? View.VISIBLE : View.GONE, vip.list2.getVisibility());
            assertEquals(crown ? View.VISIBLE : View.GONE, vip.tvSuperVipTitle.getVisibility());
            tab(4);
        }
        as("ORDINARY", null, "");
        // For an ORDINARY user the level row switches to the VIP tab and does not open
        // LevelDetailActivity, which it opened for the first user.
        frag(MeFragment.class).llLevel.performClick();
        Host.settle();
        assertEquals(2, ((ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());

        login("13800000003");
        tab(4);
        assertTrue(Host.texts().contains("未实名"));
        // For the unverified third user, withdraw shows the real-name prompt and not the wallet.
        frag(MeFragment.class).llMoneyWithdraw.performClick();
        Host.settle();
        assertTrue(Host.texts().contains("您的账户暂未实名，请先实名"));
    }

    /** Another user logs in on a fresh start. */
    private static void login(String phone) {
        // Clearing SPUtils drops what the previous session stored, including the message open
        // time.
        SPUtils.getInstance().clear();
        Host.login(phone, "123456");
    }

    private static <T extends Fragment> T frag(Class<T> cls) {
        // Only fragments directly in the top activity's support manager are searched, not child
        // fragments; the first one of the class wins.
        for (Fragment f : ((FragmentActivity) Host.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static TangramEngine engine() {
        // MainFragment keeps its Tangram engine in the private field mTangramEngine.
        return ReflectionHelpers.getField(frag(MainFragment.class), "mTangramEngine");
    }

    private static void tab(int index) {
        ((ViewGroup) Host.top().findViewById(R.id.mainTabSegment)).getChildAt(index).performClick();
        Host.settle();
    }

    /** A user's pull on the list. */
    private static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        // setRefreshing alone does not notify the listener, so the layout's private listener is
        // called directly, as a finished pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Host.settle();
    }

    /** Taps an item of the home "+" popup. */
    private static void plus(String item) {
        Host.click(R.id.btn_plus);
        // The popup opens in its own window, and the last view in the window list is taken as the
        // newest.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = Host.first(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a tv_name view are skipped; the row's index is passed as both position
            // and id.
            if (row.findViewById(R.id.tv_name) != null && item.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /** The signed-in user as the server would describe one of this VIP type; the main page then resumes. */
    private static void as(String type, String subType, String remain) {
        // The user goes through Gson to JSON and then into a fastjson object so fields can be set
        // by name. vipType and vipSubType are set inside user and vipRemainTime at the top level,
        // then the result is parsed back into a BaseUserBean.
        JSONObject user = JSON.parseObject(GsonUtils.toJson(Host.user()));
        user.getJSONObject("user").put("vipType", type);
        user.getJSONObject("user").put("vipSubType", subType);
        user.put("vipRemainTime", remain);
        GlobalManager.getInstance().setYHBUser(GsonUtils.fromJson(user.toJSONString(), BaseUserBean.class));
        // Opening and leaving SettingActivity makes the main screen resume and show the changed
        // user.
        Host.start(SettingActivity.class);
        Host.back();
    }
}
