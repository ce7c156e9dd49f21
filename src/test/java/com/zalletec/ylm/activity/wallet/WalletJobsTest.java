/*
 * Drives the wallet screens on a Robolectric device through Host, logged in as the seed user
 * 13800000001. The tests cover the three bonus balances and the screens they open, submitting a
 * withdrawal, the income and withdrawal tabs of the flows, reserve-fund queries and
 * WithdrawActivity's amount checks. Expected texts are built from the live Backend figures rather
 * than fixed numbers, because earlier tests in the same run change balances and add records. Most
 * tests begin with wallet(), and clicks on the same button within a second go through tapAgain().
 */
package com.zalletec.ylm.activity.wallet;

import static com.zalletec.ylm.Host.shows;
import static com.zalletec.ylm.Host.text;
import static com.zalletec.ylm.Host.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.util.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Wallet, withdraw, flows, reserve funds; WithdrawActivity's checks. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private static final String CARD = "中国工商银行 储蓄卡 5678";

    /**
     * Every test except the WithdrawActivity one starts here, and the final assertion stops a test
     * at once if the navigation landed on some other screen.
     */
    private static void wallet() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        Host.click(R.id.ll_money_withdraw);
        assertTrue(Host.top() instanceof MyWalletActivity);
    }

    /**
     * Setting the text directly skips the keyboard but still runs the field's own input handling,
     * which is why "123456.789" ends up as "12345.78" further down.
     */
    private static void type(String amount) {
        ((TextView) Host.top().findViewById(R.id.et_remit_money)).setText(amount);
    }

    /** Taps a view again after UIUtils.canClick's one-second guard. */
    private static void tapAgain(Object view) throws InterruptedException {
        Thread.sleep(1000);
        // The target is either a visible text or a view id boxed as Integer; any other type fails
        // at the cast.
        if (view instanceof String) {
            Host.click((String) view);
        } else {
            Host.click((int) view);
        }
    }

    /**
     * Reads user 10001's current balance for one bonus type, so each expectation follows whatever
     * state earlier tests left behind.
     */
    private static double balance(String type) {
        return Backend.balance("10001", type);
    }

    @Test
    public void walletShowsTheThreeBalancesAndOpensItsScreens() {
        wallet();
        // The four arrays are parallel by index, so i = 1 pairs ACTIVATE_BONUS with "激活奖金",
        // tv_offline_money and btn_offline_remit.
        String[] types = {"CPS_BONUS", "ACTIVATE_BONUS", "TRADING"}, titles = {"返佣奖金", "激活奖金", "业务奖金"};
        int[] shown = {R.id.tv_cps_money, R.id.tv_offline_money, R.id.tv_online_money};
        int[] buttons = {R.id.btn_cps_remit, R.id.btn_offline_remit, R.id.btn_online_remit};
        for (int i = 0; i < 3; i++) {
            // The wallet row uses getMoneyFormat behind "剩余￥", while the withdraw screen uses
            // getMoneyFormatWithYuan.
            assertEquals("剩余￥" + UIUtils.getMoneyFormat(balance(types[i])), text(shown[i]));
            Host.click(buttons[i]);
            assertEquals(titles[i], title());
            shows("可提现:" + UIUtils.getMoneyFormatWithYuan(balance(types[i])), "快速到账费:￥2");
            Host.back();
        }
        Host.click(R.id.btn_fail_remit);
        assertTrue(Host.top() instanceof BackupWalletActivity);
        Host.back();
        Host.click("明细");
        assertTrue(Host.top() instanceof WithdrawListActivity);
    }

    @Test
    public void withdrawingABonusSubmitsItAndLowersTheBalance() {
        wallet();
        // The balance is read before any action, so the drop by 10 is checked against this run's
        // own starting value.
        double before = balance("ACTIVATE_BONUS");
        Host.click(R.id.btn_offline_remit);
        Host.click(R.id.ll_bank_info);
        Host.click(CARD);
        assertEquals("中国工商银行[5678]", text(R.id.tv_bank_name));
        Host.click("全部提现");
        // The field gets String.valueOf of the raw double, so for example 120.5 shows as "120.5"
        // and not as a formatted amount.
        assertEquals(String.valueOf(before), text(R.id.et_remit_money));
        type("10");
        Host.click("提现");
        assertTrue(Host.top() instanceof TipsActivity);
        shows("提现申请提交成功", "预计3个工作日内到账\n实际到账时间以银行为准");
        Host.click("确定");
        assertTrue(Host.top() instanceof MyWalletActivity);
        assertEquals(before - 10, balance("ACTIVATE_BONUS"), 0.001);
        assertEquals("剩余￥" + UIUtils.getMoneyFormat(before - 10), text(R.id.tv_offline_money));
        Host.click("明细");
        Host.click("提现明细");
        shows("激活奖金提现", "-10.00", "处理中");
        // The reply for a tab left before it came is dropped.
        RecyclerView rows = Host.first(RecyclerView.class);
        // Both tab clicks are made before settling, so the reply for the first tab is still
        // pending when the second tab is shown; an unchanged count means that reply neither
        // replaced nor extended the list.
        int withdrawals = rows.getAdapter().getItemCount();
        Host.find("收益明细").performClick();
        Host.find("提现明细").performClick();
        Host.settle();
        assertEquals(withdrawals, rows.getAdapter().getItemCount());
    }

    /** The user's newest record of a backend table: other tests add incomes and withdrawals before this one runs. */
    private static JSONObject newest(String table) {
        // If the user has no record in the table this returns null. Because the comparison is
        // strict, the earlier of two records with equal times is kept.
        JSONObject newest = null;
        for (Object o : Backend.table(table)) {
            JSONObject r = (JSONObject) o;
            if ("10001".equals(r.getString("userId")) && (newest == null || r.getLongValue("time") > newest.getLongValue("time"))) newest = r;
        }
        return newest;
    }

    @Test
    public void flowsListIncomesAndWithdrawalsInTheirTabs() {
        wallet();
        Host.click("明细");
        JSONObject income = newest("incomes"), withdrawal = newest("withdrawals");
        shows("收益明细", income.getString("title"), "+" + UIUtils.getMoneyFormat(income.getDoubleValue("amount")));
        Host.click("提现明细");
        String card = withdrawal.getString("cardNumber");
        // The row label is the bank name, " 尾号" and the last four digits of the card, so a card
        // ending in 5678 gives "… 尾号5678".
        shows(withdrawal.getString("bankName") + " 尾号" + card.substring(card.length() - 4), "-" + UIUtils.getMoneyFormat(withdrawal.getDoubleValue("amount")));
        // The income title must be gone once the withdrawal tab shows, which means switching tabs
        // replaces the rows instead of appending to them.
        assertFalse(Host.texts().contains(income.getString("title")));
    }

    @Test
    public void reserveFundsAreQueriedPerBusinessAndARowWithdrawn() throws Exception {
        wallet();
        Host.click(R.id.btn_fail_remit);
        Host.click("说明");
        assertTrue(Host.top() instanceof BackupInfoActivity);
        Host.back();
        Host.click("查询");
        assertEquals("请选择业务类别", Host.toast());
        Host.click(R.id.ll_business);
        Host.click("闪付扫码");
        // This is the second tap on "查询" in under a second, so it has to wait out the click guard.
        tapAgain("查询");
        shows("闪付扫码:15.00元");
        Host.click("提现");
        assertEquals("请选择提现卡", Host.toast());
        Host.click(R.id.ll_bank_info);
        Host.click(CARD);
        tapAgain("提现");
        // The selected business holds 15.00, which is under the 20-yuan floor, so the card check
        // passes and the amount check refuses.
        assertEquals("大于20元才能提现", Host.toast());
        Host.click(R.id.ll_business);
        Host.click("快收刷卡");
        tapAgain("查询");
        Host.click("提现");
        // The whole 56.8 is withdrawn and the row drops to 0.00; the next query then finds nothing
        // to withdraw.
        assertEquals("提现成功，56.8元预计3个工作日内到账", Host.toast());
        shows("快收刷卡:0.00元");
        tapAgain("查询");
        assertEquals("暂无余额", Host.toast());
    }

    @Test
    public void withdrawChecksTheAmountBeforeSubmitting() throws Exception {
        Host.login("13800000001", "123456");
        // TYPE 2 gives the "业务奖金" title, and MAX_MONEY 4.5 is shown as "4.50元".
        Host.start(new Intent(Host.app(), WithdrawActivity.class).putExtra("TYPE", 2).putExtra("MAX_MONEY", 4.5));
        assertEquals("业务奖金", title());
        shows("可提现:4.50元", "中国工商银行[5678]");
        Host.click("全部提现");
        // A full withdrawal is refused when the maximum is below the 5-yuan minimum, and the field
        // stays empty.
        assertEquals("最低提现金额5元", Host.toast());
        assertEquals("", text(R.id.et_remit_money));
        // Each pair is an input and its expected toast; "5" passes the minimum but is above the
        // 4.5 maximum. The input is used as the assertion message.
        String[][] checks = {{"", "金额错误"}, {"4.99", "最低提现金额5元"}, {"5", "超过提现金额"}};
        for (String[] check : checks) {
            type(check[0]);
            tapAgain(R.id.btn_remit);
            assertEquals(check[0], check[1], Host.toast());
        }
        type("123456.789");
        assertEquals("12345.78", text(R.id.et_remit_money));

        Host.back();
        // A maximum of 99999 lets 99999 pass every local check, so the refusal comes from the
        // submission reply and the screen stays open.
        Host.start(new Intent(Host.app(), WithdrawActivity.class).putExtra("TYPE", 2).putExtra("MAX_MONEY", 99999d));
        type("99999");
        Host.click(R.id.btn_remit);
        assertEquals("提现失败，超过可提现金额", Host.toast());
        assertTrue(Host.top() instanceof WithdrawActivity);
    }
}
