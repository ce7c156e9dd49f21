/*
 * Drives the income, fans and order screens under Robolectric through the Host helpers, against
 * seeded data whose month 35 days back holds known sums. Tests reach each screen from the "我的" tab
 * via me, or start activities directly with crafted intents. The helpers walk the top window's
 * views: all and collect gather the texts of shown views by id, and pickers with turn drive the
 * month-picker dialog. turn calls the change listener by hand after setValue, because
 * NumberPicker.setValue alone does not report the change. Dates are worked out from today with
 * month, so the checks follow the clock rather than fixed days.
 */
package com.zalletec.ylm.activity.income;

import static com.zalletec.ylm.Host.shows;
import static com.zalletec.ylm.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.sun.net.httpserver.HttpServer;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.ShareCardActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.activity.fans.FansDetailActivity;
import com.zalletec.ylm.activity.order.MyOrderActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.view.IncomeMonthView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Income, fans, orders; MonthIncomeActivity's month arithmetic, IncomeMonthView's bars. */
@RunWith(RobolectricTestRunner.class)
public class IncomeFansOrderJobsTest {

    /**
     * Logs in and taps an entry on the "我的" tab.
     */
    private static void me(String phone, int id) {
        Host.login(phone, "123456");
        Host.click("我的");
        Host.click(id);
    }

    /** The texts of every shown view with this id, in screen order. */
    private static List<String> all(int id) {
        List<String> out = new ArrayList<>();
        collect(Host.top().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // A hidden view ends the walk for its whole subtree, so rows of filtered-out lists are not
        // counted.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static String month(int daysAgo, String pattern) {
        Calendar c = Calendar.getInstance();
        // Counts back in days, e.g. month(35, "MM月") gives the month label of the day 35 days
        // before today.
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Turns a column of the showing month picker to the value labelled so. */
    private static void turn(int column, String label) {
        List<NumberPicker> columns = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), columns);
        NumberPicker picker = columns.get(column);
        // The new index is the position of the label among the displayed values. An absent label
        // gives -1.
        int old = picker.getValue(), now = Arrays.asList(picker.getDisplayedValues()).indexOf(label);
        picker.setValue(now);
        // setValue does not call the listener, so it is called by hand with the old and new index,
        // as a user's scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, now);
    }

    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            pickers(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Opens the month 35 days back (seed: online 20 direct on 20000, offline 58 indirect on 58000) from My income. */
    private static void fixtureMonth() {
        me("13800000001", R.id.rl_earning);
        Host.click(month(35, "MM月"));
        assertTrue(Host.top() instanceof MonthIncomeActivity);
    }

    @Test
    public void myIncomeShowsTheTotalYearsAndMonthsAndOpensAMonth() {
        me("13800000001", R.id.rl_earning);
        assertTrue(Host.top() instanceof MyIncomeActivity);
        // The total is at least the seeded sum 182.8; other tests may add to it.
        assertTrue(Double.parseDouble(text(R.id.tv_all_income)) >= 182.8);
        // The year and month labels both for today and for 95 days back must be listed.
        shows(month(0, "yyyy年"), month(95, "yyyy年"), month(0, "MM月"), month(95, "MM月"));
        Host.click(month(35, "MM月"));
        assertEquals(month(35, "yyyy-MM"), text(R.id.tv_now_month));
    }

    @Test
    public void aYearWithoutMonthsStillShowsTheTotalAndTheOtherYears() throws Exception {
        Host.login("13800000001", "123456");
        // Port 0 picks a free port. The summary path answers with a data field "fuckingValue"
        // holding a URL, and every other path gets an income document in which one year has no
        // perMonth.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            byte[] body = (x.getRequestURI().getPath().endsWith("income/summary")
                    ? "{\"code\":0,\"message\":\"ok\",\"data\":{\"fuckingValue\":\"https://static.app.example/income.json\"}}"
                    : "{\"total\":30,\"perYear\":[{\"title\":\"2025年\"},{\"title\":\"2024年\",\"perMonth\":[{\"title\":\"03月\",\"income\":30}]}]}").getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // The backend property is switched only while the activity starts and is restored in
        // finally, so later tests go back to Host.BACKEND.
        System.setProperty("ylm.backend", "http://localhost:" + server.getAddress().getPort());
        try {
            Host.start(MyIncomeActivity.class);
        } finally {
            System.setProperty("ylm.backend", Host.BACKEND);
            server.stop(0);
        }
        shows("2025年", "2024年", "03月", "￥30.00");
    }

    @Test
    public void incomeMonthBarsTakeTheMonthsShareOfTheWidth() {
        me("13800000001", R.id.rl_earning);
        Activity income = Host.top();
        double total = Double.parseDouble(text(R.id.tv_all_income));
        // The full width is the screen minus 32dp. Each bar gets full × amount / total, truncated,
        // e.g. 1000 × 30 / 182.8 = 164.1, which becomes 164.
        int full = ScreenUtils.getAppScreenWidth() - QMUIDisplayHelper.dp2px(income, 32), rows = 0, sum = 0;
        ViewGroup list = income.findViewById(R.id.ll_all_income);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof IncomeMonthView) {
                View row = list.getChildAt(i);
                double amount = Double.parseDouble(((TextView) row.findViewById(R.id.tv_income)).getText().toString().substring(1));
                int width = row.findViewById(R.id.iv_process).getLayoutParams().width;
                assertEquals((int) (full * amount / total), width);
                sum += width;
                rows++;
            }
        }
        // Each truncation loses under one pixel, so the bars sum to at most full and to at least
        // full − rows − 1.
        assertTrue(rows >= 3 && sum <= full && sum >= full - rows - 1);
    }

    @Test
    public void oneMonthShowsItsFiguresAndThePickerReloads() {
        fixtureMonth();
        assertEquals("20000.00元", text(R.id.tv_online_direct_sum));
        assertEquals("58000.00元", text(R.id.tv_offline_sum));
        assertEquals("0.00元", text(R.id.tv_offline_direct_sum));
        // The offline figure is the sum of its direct and indirect parts: 0 + 58000.
        assertEquals("58000.00元", text(R.id.tv_offline_no_direct_sum));
        Host.click(R.id.iv_offline_question);
        shows("该交易额为您团队的总交易额，不包含皇冠VIP交易额。");
        Host.click("确定");
        Host.click(R.id.tv_now_month);
        // Turning year then month to today and confirming reloads the page. The offline sum drops
        // to 0.00 because only the older month has offline sales.
        turn(0, month(0, "yyyy年"));
        turn(1, Integer.parseInt(month(0, "MM")) + "月");
        Host.click("确认");
        assertEquals(month(0, "yyyy-MM"), text(R.id.tv_now_month));
        assertEquals("0.00元", text(R.id.tv_offline_sum));
        Host.click("收益明细 ›");
        assertTrue(Host.top() instanceof IncomeDetailActivity);
    }

    @Test
    public void aMonthsBreakdownSumsTheIncomesAndListsTheirRows() {
        fixtureMonth();
        Host.click("收益明细 ›");
        double sum = 0;
        // The four income figures with "元" removed must add up to the shown total formatted to two
        // decimals.
        for (int id : new int[]{R.id.tv_online_sum, R.id.tv_offline_sum, R.id.tv_cps_sum, R.id.tv_active_sum}) {
            sum += Double.parseDouble(text(id).replace("元", ""));
        }
        assertEquals(String.format("%.2f", sum), text(R.id.tv_all_income));
        assertEquals("20.00元", text(R.id.tv_online_sum));
        assertEquals("58.00元", text(R.id.tv_offline_sum));
        shows("线上业务收益", "线下业务收益", "线下刷卡分润", "58.00", month(35, "yyyy-MM-dd"));
        View row = (View) Host.find("线下刷卡分润").getParent();
        // The offline split row is indented by 18dp and its right-hand figure is drawn in
        // 0xFF666666.
        assertEquals(QMUIDisplayHelper.dpToPx(18), ((ViewGroup.MarginLayoutParams) Host.find("线下刷卡分润").getLayoutParams()).leftMargin);
        assertEquals(0xFF666666, ((TextView) row.findViewById(R.id.tv_right)).getCurrentTextColor());
        Host.click("相关说明");
        assertTrue(Host.top() instanceof WebViewActivity);
    }

    @Test
    public void monthIncomeKeepsTheMonthAsYyyyMmAndRefusesAnUnpaddedOne() {
        Host.login("13800000001", "123456");
        // A six-digit yyyyMM month is shown as yyyy-MM. The picker's month column starts at
        // KEY_END_MONTH, and later months can be picked and opened in the breakdown.
        Intent intent = new Intent(Host.app(), MonthIncomeActivity.class).putExtra("MONTH", "202408")
                .putExtra("KEY_END_YEAR", 2024).putExtra("KEY_END_MONTH", 8);
        Host.start(intent);
        assertEquals("2024-08", text(R.id.tv_now_month));
        String[][] picks = {{"9月", "2024-09"}, {"10月", "2024-10"}};
        for (String[] pick : picks) {
            Host.click(R.id.tv_now_month);
            List<NumberPicker> columns = new ArrayList<>();
            pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), columns);
            assertEquals("8月", columns.get(1).getDisplayedValues()[0]);
            turn(1, pick[0]);
            Host.click("确认");
            assertEquals(pick[1], text(R.id.tv_now_month));
            Host.click("收益明细 ›");
            assertTrue(Host.top() instanceof IncomeDetailActivity);
            Host.back();
        }
        Host.back();

        // An unpadded five-digit month is shown as it stands with a dash, and the breakdown is
        // refused with the "无当月详情" toast.
        Host.start(intent.putExtra("MONTH", "20243"));
        assertEquals("2024-3", text(R.id.tv_now_month));
        Host.click("收益明细 ›");
        assertEquals("无当月详情", Host.toast());
        Host.back();
        intent.removeExtra("KEY_END_MONTH");
        Host.start(intent);
        // Without KEY_END_MONTH the activity is not left on top.
        assertFalse(Host.top() instanceof MonthIncomeActivity);
    }

    @Test
    public void myFansShowsTheCountsTheRankingsAndTheTips() throws Exception {
        me("13800000001", R.id.ll_my_fans);
        BaseUserBean user = Host.user();
        assertEquals(user.getActiveCountCps() + "", text(R.id.fans_sum));
        assertEquals("粉丝总数量:" + user.getFollowerCount(), text(R.id.btn_fans_sum));
        shows("李娜", "138****0002", "王芳");
        String[][] tabs = {{"月激活排行榜", "本月邀请 "}, {"总量排行榜", "累计邀请 "}, {"日激活排行榜单", "今日邀请 "}};
        for (String[] tab : tabs) {
            Host.click(tab[0]);
            List<String> counts = all(R.id.tv_count);
            // Each ranking tab labels its counts with its own prefix, and at least two rows show.
            assertTrue(counts.size() >= 2 && counts.stream().allMatch(c -> c.startsWith(tab[1])));
        }
        // After recreate the tabs still load their lists.
        Host.recreate();
        Host.click("总量排行榜");
        List<String> counts = all(R.id.tv_count);
        assertTrue(counts.size() >= 2 && counts.stream().allMatch(c -> c.startsWith("累计邀请 ")));
        JSONObject changed = new JSONObject(GsonUtils.toJson(user)).put("followerCount", 99).put("activeCountCps", 42);
        // A copy of the user with new counts is stored, and posting SimpleMessageEvent(17) makes
        // the screen reread it.
        GlobalManager.getInstance().setYHBUser(GsonUtils.fromJson(changed.toString(), BaseUserBean.class));
        EventBus.getDefault().post(new MessageEvent.SimpleMessageEvent(17));
        Host.settle();
        assertEquals("42", text(R.id.fans_sum));
        assertEquals("粉丝总数量:99", text(R.id.btn_fans_sum));
        Host.click("活跃粉丝 ⓘ");
        shows("活跃粉丝:\n每60天内 有效订单≥1单\n(有效订单: 购物或支付任意交易)");
    }

    @Test
    public void noFansOffersTheInvitation() {
        me("13800000004", R.id.ll_my_fans);
        // The account 13800000004 has no fans, so the empty state offers the invitation.
        shows("暂无数据");
        Host.click("去邀请");
        assertTrue(Host.top() instanceof ShareCardActivity);
    }

    @Test
    public void aFanShowsTheirDetailsAndThePhoneCopies() {
        me("13800000001", R.id.ll_my_fans);
        Host.click("李娜");
        assertTrue(Host.top() instanceof FansDetailActivity);
        shows("李娜", "13800000002", "注册时间 " + month(200, "yyyy-MM-dd"));
        double online = Double.parseDouble(text(R.id.tv_my_team_month_online_sum)), offline = Double.parseDouble(text(R.id.tv_my_team_month_offline_sum));
        // The team month total is the online plus the offline sum, formatted to two decimals.
        assertEquals(String.format("%.2f", online + offline), text(R.id.tv_my_team_month_sum));
        // Tapping the phone number copies it to the clipboard and shows "复制成功".
        Host.click("13800000002");
        assertEquals("复制成功", Host.toast());
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftOrdersAreListedAndFilteredByStatus() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        Host.click("我的订单");
        Host.click("金融信用卡订单");
        // The credit-card order entry only toasts "无订单" and opens nothing.
        assertEquals("无订单", Host.toast());
        Host.click("电商购物返佣订单");
        assertTrue(Host.top() instanceof MyOrderActivity);
        Host.click("礼包订单");
        shows("VIP会员大礼包", "x1", "合计 ￥399.00");
        assertTrue(all(R.id.tv_status).contains("已发货"));
        Host.click("待发货");
        // Each status tab filters the gift orders: "待发货" shows none that are shipped, and "已发货"
        // shows only shipped ones. The filter still works after recreate.
        assertFalse(all(R.id.tv_status).contains("已发货"));
        Host.click("已发货");
        List<String> sent = all(R.id.tv_status);
        assertTrue(!sent.isEmpty() && sent.stream().allMatch("已发货"::equals));
        Host.recreate();
        Host.click("待发货");
        assertFalse(all(R.id.tv_status).contains("已发货"));
    }
}
