/*
 * Robolectric tests that drive the quick-pay screens end to end against the in-process Backend,
 * whose tables (bridges, qrs, trades, cards) the tests read and edit directly. kuaishou clears
 * SPUtils and logs in, so users A and B act like two separate phones. One user draws a code, and
 * newest picks it from the last table row. The other user scans it by feeding ZBarView.onScanned,
 * then goes through amount, confirm, SMS and polling to the result screen. Each test starts at
 * 12:30 local time because @Before swaps the JVM default zone, and @After restores the zone
 * captured when the instance was built. Timers such as code redraw and trade polling run only when
 * the main looper is idled by hand.
 */
package com.zalletec.ylm.activity.kuaishou;

import static com.zalletec.ylm.Host.shows;
import static com.zalletec.ylm.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.Manager.LocationManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.TransactionDetailActivity;
import com.zalletec.ylm.activity.TransactionRecordActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.bean.KuaishouViewBean;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.util.UIUtils;

import backend.Backend;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Quick pay: one user of the stand-in shows a code, another scans it; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayJobsTest {
    /**
     * A and B are the two users' login phones, which also appear masked in the SMS prompts. AES is
     * the transformation both plain and cipher pass to EncryptUtils with the app's key and IV, so
     * a payload built by cipher decrypts with plain.
     */
    private static final String A = "13800000001", B = "13800000002", AES = "AES/CBC/PKCS5Padding";
    /**
     * Read when JUnit builds the instance for a test, before midday changes the default zone, so
     * realZone can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void midday() {
        // 12:30 lies inside the 8:00-22:00 service hours the screens enforce, so tests that leave
        // the clock alone do not meet the hours refusal.
        at(12, 30);
    }

    @After
    public void realZone() {
        // at works by replacing the JVM-wide default zone, so without this restore the shifted
        // hour would carry into the next test.
        TimeZone.setDefault(zone);
    }

    @Test
    public void receiveCodeIsScannedByAnotherUserAndPaidWithTheCardPicked() throws Exception {
        kuaishou(B);
        Host.click("收款码");
        shows("扫一扫 向我付款", "中国建设银行 储蓄卡", "6217000010012345678");
        // The newest bridges row is the receive code just drawn; the payer later scans only its
        // id, and the app fetches the row by that id.
        JSONObject code = newest("bridges");
        assertEquals("10002", code.getString("userId"));
        // Three minutes of main-looper time let the screen's redraw timer run; code still holds
        // the old row, so a different newest row proves a new code was drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Host.settle();
        assertNotEquals(code, newest("bridges"));

        kuaishou(A);
        // A is given a known location before paying; the union QR test shows that without one the
        // confirm step is refused.
        place(true);
        scan(code.getString("id"));
        shows("支付", "正在向个人商家", "李娜(6217000010012345678)");
        // Host.toast may return null, hence String.valueOf before startsWith; the check is that
        // loading the payee's avatar did not fail.
        assertFalse(String.valueOf(Host.toast()).startsWith("获取头像失败"));
        amount("100");
        // Payment starts on A's default 工商 card; tv_card_info opens the card list, where the 招商
        // credit card is picked and replaces it on the screen.
        shows("付款详情", "李娜-收款", "100.00", "中国工商银行 储蓄卡6222 **** 5678");
        Host.click(R.id.tv_card_info);
        Host.click("招商银行 信用卡 5678");
        shows("招商银行 信用卡4392 **** 5678");
        Host.click("确认");
        shows("短信已发送至138****0001手机号");
        // expire back-dates A's stored trade code, so the first entry is refused and a new code is
        // sent; the second sms call reads that new code through lastSms.
        expire(A);
        sms(A);
        shows("验证码已过期，已重新发送", "短信已发送至138****0001手机号");
        sms(A);
        poll();
        // 97.40 is 100 less 0.60 commission and the 2.00 fast-arrival fee, consistent with the
        // 0.6% rate the records test shows (0.74 on 123.45).
        shows("交易完成", "支付成功", "￥100.00", "收款方", "李娜", "收款金额", "97.40",
                "银行卡付款", "4392250012345678");
        // 20002 is the 招商 credit card picked on the payment screen, the same id the pay-code test
        // finds in its decrypted payload.
        assertEquals("20002", newest("trades").getString("consumeCardId"));
        Host.click("确定");
        assertTrue(Host.top() instanceof KuaishouActivity);
    }

    @Test
    public void payCodeOnTheCardPickedIsScannedByAnotherUserToCollect() throws Exception {
        kuaishou(A);
        shows("扫一扫 向我收款", "中国工商银行 储蓄卡");
        // Picking another card redraws the pay code, so the newest bridge row afterwards carries
        // the chosen card.
        Host.click("更换 ›");
        Host.click("招商银行 信用卡 5678");
        shows("招商银行 信用卡");
        JSONObject code = newest("bridges");
        // The bridge value is an AES hex string; plain turns it back into the JSON of a
        // KuaishouViewBean.
        assertEquals("20002", GsonUtils.fromJson(plain(code.getString("value")), KuaishouViewBean.class).getFromBankID());

        kuaishou(B);
        place(true);
        // B scans A's pay code, so B collects and A's 招商 card (4392…) is charged.
        scan(code.getString("id"));
        shows("收款", "正在向个人账户", "张伟(4392250012345678)");
        amount("200");
        shows("收款详情", "张伟-付款", "中国建设银行 储蓄卡6217 **** 5678");
        Host.click("确认");
        // The verification SMS goes to A, whose card is charged, even though B confirms on this
        // device.
        sms(A);
        poll();
        // the payer is the code's owner, not me
        shows("支付成功", "付款方", "张伟", "付款金额", "200.00", "银行卡收款",
                "6217000010012345678");
        assertEquals("REMITTED", newest("trades").getString("status"));
    }

    @Test
    public void unionPayCodeOpensTheChannelBySmsAndIsRedrawnAtValidThrough() throws Exception {
        // A CITIC debit card for user 10002 that is neither default nor bound to UnionPay; the
        // finally block removes it, so the cards table ends as it began even when an assertion
        // fails.
        JSONObject citic = JSONObject.parseObject("{id:'20099',userId:'10002',bankAbbr:'CITIC',bankName:'中信银行',"
                + "number:'6217680099990001234',type:'DEBIT',phoneNumber:'13800000002',isDefaultCard:0,unionBound:false}");
        Backend.table("cards").add(citic);
        try {
            kuaishou(B);
            // Opening 闪付 raises a prompt; cancelling it leaves the notice that the card must have
            // UnionPay opened first.
            Host.click("闪付");
            Host.click("取消");
            shows("该卡需开通银联功能");
            Host.click("更换 ›");
            Host.click("中信银行 储蓄卡 1234");
            // The CITIC card is refused outright, while the 建设 card is offered an SMS check to
            // open the channel.
            shows("暂不支持该银行卡，请更换其他银行卡");
            Host.click("更换 ›");
            Host.click("中国建设银行 储蓄卡 5678");
            shows("请点击[确定]短信验证");
            Host.click("确定");
            shows("短信已发送至138****0002手机号");
            sms(B);
            // Only after the SMS step opens the channel does the code block become visible.
            until(() -> Host.top().findViewById(R.id.ll_code_info).isShown());
            JSONObject qr = newest("qrs");
            // The QR row is tied to card 20003, the 建设 card just opened, and its code is 44
            // characters long.
            assertEquals("20003", qr.getString("cardId"));
            assertEquals(44, qr.getString("code").length());
            shows("扫一扫 向我收款");
            // Idles the looper until validThrough has passed, plus one second of margin; max(0, …)
            // keeps the duration non-negative when that moment is already behind.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, qr.getLongValue("validThrough") - System.currentTimeMillis()) + 1000));
            Host.settle();
            assertNotEquals(qr.getString("code"), newest("qrs").getString("code"));
        } finally {
            Backend.table("cards").remove(citic);
        }
    }

    @Test
    public void amountAndRemarkAreShownPutIntoTheCodeAndBroughtBack() {
        kuaishou(A);
        Host.click("收款码");
        Host.click("设置金额");
        // 88.5 is shown as 88.50 on screen and stored as 88.50 in the encrypted payload; reopening
        // 设置金额 fills both fields with the stored values.
        text(R.id.et_money, "88.5");
        text(R.id.et_remark, "午餐");
        Host.click("确定");
        shows("￥88.50", "午餐");
        KuaishouViewBean code = GsonUtils.fromJson(plain(newest("bridges").getString("value")), KuaishouViewBean.class);
        assertEquals("88.50", code.getMoney());
        assertEquals("午餐", code.getRemark());
        Host.click("设置金额");
        assertEquals("88.50", Host.text(R.id.et_money));
        assertEquals("午餐", Host.text(R.id.et_remark));
    }

    @Test
    public void unionQrIsScannedToCollectOnceTheLocationIsKnown() throws Exception {
        kuaishou(A);
        // 闪付 draws A's union QR; B scans its code text, not a bridges id.
        Host.click("闪付");
        String qr = newest("qrs").getString("code");
        kuaishou(B);
        // Without a known location the amount screen still opens; the refusal comes only at
        // confirm.
        place(false);
        scan(qr);
        shows("收款", "正在向个人账户");
        amount("500");
        shows("收款详情", "云闪付-付款", "中国建设银行 储蓄卡6217 **** 5678");
        Host.click("确认");
        shows("定位信息获取失败，请到手机设置中开启定位服务");
        // 确定 on the location notice returns to ScanPayActivity instead of leaving the flow, so the
        // amount can be sent again.
        Host.click("确定");
        assertTrue(Host.top() instanceof ScanPayActivity);
        place(true);
        // With the location now known, the amount is resubmitted and confirmed; this union path
        // asks for no SMS.
        Host.click("确定");
        Host.click("确认");
        poll();
        shows("支付成功", "付款方", "付款金额", "500.00", "6217000010012345678");
        JSONObject trade = newest("trades");
        // The trade is of type UNION_PAY_CHANNEL, charging A's 工商 card 20001 and paying into B's
        // 建设 card 20003.
        assertEquals(List.of("UNION_PAY_CHANNEL", "20001", "20003"),
                List.of(trade.getString("type"), trade.getString("consumeCardId"), trade.getString("remitCardId")));
    }

    @Test
    public void settingsSheetRedrawsTheCodeOpensThePagesAndTheRecordsLinkOpensTheRecords() {
        kuaishou(A);
        String first = newest("bridges").getString("id");
        Host.click("设置");
        // 付款码刷新 draws a new code, which appears as a different newest bridges id.
        Host.click("付款码刷新");
        assertNotEquals(first, newest("bridges").getString("id"));
        // Each pair is the menu text and the title expected in BUNDLE_KEY_TITLE of the
        // WebViewActivity it opens; back returns for the next item.
        for (String[] page : new String[][]{{"支持银行列表", "银行卡列表"}, {"费率说明", "费率及限额说明"}, {"使用说明", "使用说明"}}) {
            Host.click("设置");
            Host.click(page[0]);
            assertEquals(page[1], Host.top().getIntent().getStringExtra("BUNDLE_KEY_TITLE"));
            assertTrue(Host.top() instanceof WebViewActivity);
            Host.back();
        }
        Host.click("设置");
        Host.click("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.click("收款记录");
        assertTrue(Host.top() instanceof TransactionRecordActivity);
    }

    @Test
    public void recordsListMyTradesByCategoryAndMonthAndOpenTheirDetail() throws Exception {
        kuaishou(A);
        Host.click("收款码");
        String code = newest("bridges").getString("id");
        // Both codes belong to A: the receive code's bridge id and the union QR text.
        Host.click("闪付");
        String qr = newest("qrs").getString("code");
        kuaishou(B);
        place(true);
        // First trade: 67.89 by union QR, with no SMS. Second trade: 123.45 on A's receive code,
        // which needs B's SMS.
        scan(qr);
        amount("67.89");
        Host.click("确认");
        poll();
        Host.click("确定");
        scan(code);
        amount("123.45");
        Host.click("确认");
        sms(B);
        poll();
        Host.click("确定");

        Host.click("收款记录");
        shows("全部类别", "123.45", "67.89", "快收", "闪付", "交易完成");
        Host.click("全部类别");
        Host.click("快收");
        assertTrue(Host.texts().contains("123.45") && !Host.texts().contains("67.89"));
        // After a category is picked, the label no longer reads 全部类别, so the filter is reopened
        // through rl_type.
        Host.click(R.id.rl_type);
        Host.click("闪付");
        assertTrue(Host.texts().contains("67.89") && !Host.texts().contains("123.45"));
        Host.click(R.id.rl_type);
        Host.click("全部类别");

        Host.click("123.45");
        assertTrue(Host.top() instanceof TransactionDetailActivity);
        String id = newest("trades").getString("id");
        // 0.74 is 123.45 × 0.6% rounded to cents; the serial shown is the trade id with its
        // hyphens removed.
        shows("商户名称", "李娜", "交易手续费", "0.74元", "快速到账费", "2.00元",
                id.replace("-", ""), "6217000010012345678", "622202**** 5678", "交易类型", "快收", "结算进度", "交易完成");
        // Tapping the serial copies the id with its hyphens to the clipboard.
        Host.click(id.replace("-", ""));
        assertEquals("交易流水号已复制到剪贴板", Host.toast());
        ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clip.getPrimaryClip().getItemAt(0).getText().toString());
        Host.back();

        Host.click(R.id.rl_time);
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        for (NumberPicker wheel : wheels) {
            wheel.setValue(0);
            // NumberPicker.setValue does not notify its listener, so the listener is called by
            // hand with a change from 1 to 0.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 1, 0);
        }
        Host.click("确认");
        long registered = Host.user().getUser().getRegisterTime();
        // Row 0 of each wheel gives the month of registration, formatted yyyy-MM in the current
        // default zone; neither trade is listed for that month.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(registered), Host.text(R.id.tv_time));
        assertFalse(Host.texts().contains("123.45"));
    }

    @Test
    public void scannedPayloadIsDecryptedThenItsAgeAndTheServiceHoursChecked() {
        kuaishou(A);
        // Times on each side of both ends of 8:00-22:00. The banner shows exactly when the hour is
        // below 8 or above 21: 22:01 (hour 22) shows it, 21:59 does not. Even indexes use 收款码 and
        // odd ones 付款码, so each code is checked once outside the hours and once inside.
        int[][] times = {{7, 59}, {22, 1}, {8, 1}, {21, 59}};
        for (int i = 0; i < times.length; i++) {
            at(times[i][0], times[i][1]);
            Host.click(i % 2 == 0 ? "收款码" : "付款码");
            assertEquals(times[i][0] < 8 || times[i][0] > 21, Host.texts().contains("该功能的使用时间段为8:00-22:00"));
        }
        at(12, 30);
        Host.click("收款码");
        JSONObject bridge = newest("bridges");
        String payload = bridge.getString("value");
        KuaishouViewBean bean = GsonUtils.fromJson(plain(payload), KuaishouViewBean.class);
        assertEquals(List.of("10001", "张伟", "20001", "中国工商银行"),
                List.of(bean.getToUserID(), bean.getToUserName(), bean.getToBankID(), bean.getToBankName()));
        // The payload carries the time it was drawn, here within a minute of now.
        assertTrue(System.currentTimeMillis() - bean.getTime() < 60000);

        kuaishou(B);
        // A payload 181 s old is refused by the scanning side, while one 170 s old opens
        // ScanPayActivity, so the age limit lies between them.
        bean.setTime(System.currentTimeMillis() - 181000);
        bridge.put("value", cipher(GsonUtils.toJson(bean)));
        scan(bridge.getString("id"));
        assertEquals("扫码失败,二维码已过期", Host.toast());
        bean.setTime(System.currentTimeMillis() - 170000);
        bridge.put("value", cipher(GsonUtils.toJson(bean)));
        scan(bridge.getString("id"));
        assertTrue(Host.top() instanceof ScanPayActivity);
        Host.back();

        // The payload is fresh again, but the row's own time is 181 s back; this refusal ends in
        // -10100, which tells it apart from the payload-age refusal.
        bridge.put("value", payload);
        bridge.put("time", System.currentTimeMillis() - 181000);
        scan(bridge.getString("id"));
        assertEquals("扫码失败,二维码已过期-10100", Host.toast());
        scan("00000000-0000-0000-0000-000000000000");
        assertEquals("扫码失败,二维码不存在", Host.toast());
        scan("abc");
        assertEquals("扫码失败,3", Host.toast());

        // The row is made fresh so that only the hour can refuse it. The clock moves to 7:59 after
        // the scanner opens, so the check happens at scan time.
        bridge.put("time", System.currentTimeMillis());
        Host.click("扫一扫");
        at(7, 59);
        ((ZBarView) Host.top().findViewById(R.id.zxingview)).onScanned(bridge.getString("id"));
        Host.settle();
        assertEquals("快收刷卡使用时间段为8:00-22:00", Host.toast());
    }

    @Test
    public void resultScreenShowsEachTradeStatus() {
        // Code type 0 shows 收款方 and the net 97.40; type 1 shows 付款方 and the gross 100.00.
        tips(0, "REMITTED");
        shows("交易完成", "支付成功", "收款方", "李娜", "收款金额", "97.40");
        tips(1, "REMITTED");
        shows("付款方", "张伟", "付款金额", "100.00", "收款方式");
        // CREATED and CONSUMED both show the in-progress screen without party details.
        for (String status : new String[]{"CREATED", "CONSUMED"}) {
            tips(0, status);
            shows("交易进行中", "交易进行中，请到交易记录中查看");
            assertFalse(Host.texts().contains("收款方"));
        }
        tips(0, "CONSUME_FAILED");
        shows("交易失败", "消费失败，请检查付款卡");
        tips(1, "REMIT_FAILED");
        shows("交易失败", "付款失败，请检查收款卡");
    }

    @Test
    public void amountsAreBoundedOnScanPayAndSetMoney() {
        // B opens the amount screen directly, with a bean naming 张伟 as the other party and no
        // scan.
        Host.login(B, "123456");
        KuaishouViewBean card = new KuaishouViewBean();
        card.setToUserID("10001");
        card.setToUserName("张伟");
        Host.start(new Intent(Host.app(), ScanPayActivity.class).putExtra("BUNDLE_KEY_BEAN", card));
        // The ordinary bounds are 10 to 50000: an empty amount, 9.99 and 50000.01 are each refused
        // by toast.
        assertEquals("请输入金额", bound(""));
        assertEquals("单笔金额最低为10元", bound("9.99"));
        assertEquals("单笔金额最高为50000元", bound("50000.01"));
        // The field rewrites 123456.789 to 12345.78, and text returns what the field holds after
        // setText.
        assertEquals("12345.78", text(R.id.et_money, "123456.789"));
        bound("10");
        assertTrue(Host.top() instanceof PayConfirmActivity);
        Host.back();
        KuaishouViewBean union = new KuaishouViewBean();
        // A union scan-to-pay bean lowers the cap to 1000.
        union.setType(KuaishouViewBean.TYPE_SCAN);
        union.setCodeType(KuaishouViewBean.CODE_TYPE_PAY);
        Host.start(new Intent(Host.app(), ScanPayActivity.class).putExtra("BUNDLE_KEY_BEAN", union));
        assertEquals("单笔金额最高为1000元", bound("1000.01"));
        bound("1000");
        assertTrue(Host.top() instanceof PayConfirmActivity);

        // SetMoneyActivity caps at 50000 and rejects text that is not a number, such as 1-2.
        Host.start(new Intent(Host.app(), SetMoneyActivity.class));
        assertEquals("请输入金额", bound(""));
        assertEquals("收款金额单笔最高为50000元", bound("50000.01"));
        assertEquals("请输入正确金额", bound("1-2"));
        // BUNDLE_KEY_TYPE 2 lowers the cap to 1000; a valid amount finishes the screen instead of
        // opening another.
        Host.start(new Intent(Host.app(), SetMoneyActivity.class).putExtra("BUNDLE_KEY_TYPE", 2));
        assertEquals("收款金额单笔最高为1000元", bound("1000.01"));
        Activity set = Host.top();
        bound("1000");
        assertTrue(set.isFinishing());
    }

    @Test
    public void tradeStatusTextsFollowTheItemType() {
        // For item type 1, CONSUMED and REMIT_FAILED read 交易中; for type 0 they read 交易完成. LOST
        // reads 未知 for both types.
        assertEquals(List.of("交易中", "交易中", "交易失败", "交易中", "交易完成", "未知"), statusTexts(1));
        assertEquals(List.of("交易中", "交易完成", "交易失败", "交易完成", "交易完成", "未知"), statusTexts(0));
    }

    private static List<String> statusTexts(int itemType) {
        List<String> texts = new ArrayList<>();
        // The texts come back in this status order, which the expected lists follow.
        for (String status : new String[]{"CREATED", "CONSUMED", "CONSUME_FAILED", "REMIT_FAILED", "REMITTED", "LOST"}) {
            RapidCheatBean bean = new RapidCheatBean();
            bean.setItemType(itemType);
            bean.setStatus(status);
            texts.add(UIUtils.getRapidStatusWithType(bean));
        }
        return texts;
    }

    /** The result screen for a trade of 100 on a code of this type (0: I paid 李娜, 1: 张伟 paid me). */
    private static void tips(int codeType, String status) {
        KuaishouViewBean view = new KuaishouViewBean();
        view.setCodeType(codeType);
        view.setToUserName("李娜");
        view.setFromUserName("张伟");
        RapidCheatBean trade = new RapidCheatBean();
        trade.setStatus(status);
        // Amount 100 less commission 0.6 and remit fee 2 gives the 97.40 that type 0 shows as the
        // received amount.
        trade.setAmount(100);
        trade.setCommission(0.6);
        trade.setRemitFee(2);
        Host.start(new Intent(Host.app(), KuaishouTipsActivity.class).putExtra("BUNDLE_KEY_BEAN", view)
                .putExtra("BUNDLE_KEY_BEAN_RAPID", trade));
    }

    /** Types the amount on the top screen and confirms; the toast it shows. */
    private static String bound(String amount) {
        text(R.id.et_money, amount);
        Host.click(R.id.btn_confirm);
        return Host.toast();
    }

    /** The device's clock reads h:m (within 30 s) whatever the real hour: the code reads Date.getHours(). */
    private static void at(int h, int m) {
        // offset is the wanted time of day minus the current UTC time of day, wrapped into [0, one
        // day). Example: at UTC 10:00 with target 12:30, offset is 150 minutes.
        long day = 86400000L, offset = Math.floorMod(h * 3600000L + m * 60000L - System.currentTimeMillis() % day, day);
        int min = (int) Math.round(offset / 60000.0);
        // Offsets over 12 hours become negative, so the zone stays within ±12 h. Example: target
        // 7:59 at UTC 19:00 gives 779 minutes, which becomes -661, or GMT-11:01.
        min = min > 720 ? min - 1440 : min;
        // Rounding to whole minutes is why the clock is only within 30 s of h:m.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", min < 0 ? "-" : "+", Math.abs(min) / 60, Math.abs(min) % 60)));
    }

    /** On a phone of its own (no stored session), logs in and opens 收付款 from 我的 › 支付, as a user does. */
    private static void kuaishou(String phone) {
        SPUtils.getInstance().clear();
        Host.login(phone, "123456");
        Host.click("我的");
        Host.click("支付");
        Host.click("收付款");
        // The path lands on KuaishouActivity, which opens on the pay code with the user's default
        // card.
        assertTrue(Host.top() instanceof KuaishouActivity);
    }

    /** 扫一扫, and the camera reads the text. */
    private static void scan(String text) {
        Host.click("扫一扫");
        ((ZBarView) Host.top().findViewById(R.id.zxingview)).onScanned(text);
        // settle lets the code lookup and any screen it opens finish before the caller asserts.
        Host.settle();
    }

    private static void amount(String amount) {
        text(R.id.et_money, amount);
        Host.click("确定");
    }

    /** Enters the code the stand-in sent to the phone. */
    private static void sms(String phone) {
        // lastSms gives the most recent code sent to the phone, so after expire it returns the
        // resent code.
        text(R.id.et_code, Backend.lastSms(phone));
        Host.click("确认");
    }

    /** The trade code sent to this phone is more than five minutes old. */
    @SuppressWarnings("unchecked")
    private static void expire(String phone) throws ReflectiveOperationException {
        // Backend keeps issued codes in a private static map keyed phone|trade; setting the time
        // to 0 makes the code look issued at the epoch.
        Field codes = Backend.class.getDeclaredField("codes");
        codes.setAccessible(true);
        ((Map<String, JSONObject>) codes.get(null)).get(phone + "|trade").put("time", 0L);
    }

    /** Lets the trade queries, one a second, run until the result screen shows. */
    private static void poll() {
        // At most six one-second steps, stopping once the result screen is on top; if it never
        // comes, the caller's shows fails.
        for (int i = 0; i < 6 && !(Host.top() instanceof KuaishouTipsActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Host.settle();
        }
    }

    /**
     * Reads the value back, so the caller sees any rewrite made by the field's input rules.
     */
    private static String text(int id, String text) {
        ((TextView) Host.top().findViewById(id)).setText(text);
        return Host.text(id);
    }

    private static JSONObject newest(String table) {
        // Rows are appended, so the last row is taken as the newest.
        return Backend.table(table).getJSONObject(Backend.table(table).size() - 1);
    }

    private static String plain(String hex) {
        // Uses the same key, IV and transformation as cipher, so the two invert each other.
        return new String(EncryptUtils.decryptHexStringAES(hex, Config.AES_KEY.getBytes(), AES, Config.iv));
    }

    private static String cipher(String json) {
        return EncryptUtils.encryptAES2HexString(json.getBytes(), Config.AES_KEY.getBytes(), AES, Config.iv);
    }

    /** The device is in 广州市天河区, or has no fix: the location stand-in reads Robolectric's LocationManager and Geocoder. */
    private static void place(boolean known) throws Exception {
        // Reaches into the manager's private mLocationClient to reach the geocoder and context it
        // actually uses.
        LocationManager manager = LocationManager.getInstance();
        Object client = field(manager, "mLocationClient");
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("广州市");
        address.setSubLocality("天河区");
        ((ShadowGeocoder) Shadow.extract(field(client, "geocoder"))).setFromLocation(List.of(address));
        // With null, the location service has no last-known GPS location, so the manager ends up
        // with a location that has no address.
        Location fix = known ? new Location(android.location.LocationManager.GPS_PROVIDER) : null;
        if (known) {
            fix.setLatitude(23.13);
            fix.setLongitude(113.32);
            fix.setTime(System.currentTimeMillis());
        }
        // The location service is taken from the client's own context, so the shadow being set is
        // the one the client reads.
        Context context = (Context) field(client, "context");
        shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        manager.start();
        // Waits until the manager has a location whose hasAddr matches the wanted state, so
        // callers see the settled result.
        until(() -> manager.getBDLocation() != null && manager.getBDLocation().hasAddr() == known);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void wheels(View view, List<NumberPicker> found) {
        // Walks the view tree depth first and collects each NumberPicker in layout order.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                wheels(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
