/*
 * Drives the bank-card and pay-centre screens end to end under Robolectric, through the Host
 * helpers, against the backend that the app's network calls reach. Most tests log in, open the pay
 * centre with pay or openPay, and then tap and type through the add-card, bind, card-manager and
 * settings screens, checking each validation toast in the order the screens raise them. Cards a
 * test needs up front are bound over the app's own network calls with bind. Tests that bind
 * through that API delete the card again with call, so the account's card list ends as it began.
 * scan feeds a camera result by writing a QR picture to the path that the started camera intent
 * asks for. toast clears ShadowToast after every match, so each check waits for a fresh toast.
 */
package com.zalletec.ylm.activity.bankCard;

import static com.zalletec.ylm.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.MainActivity;
import com.zalletec.ylm.activity.PayActivity;
import com.zalletec.ylm.activity.ShareCardActivity;
import com.zalletec.ylm.activity.TransactionRecordActivity;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.activity.kuaishou.KuaishouActivity;
import com.zalletec.ylm.activity.pay.CardManagerActivity;
import com.zalletec.ylm.activity.pay.ChangeBindPhoneActivity;
import com.zalletec.ylm.activity.pay.PayManagerActivity;
import com.zalletec.ylm.activity.wallet.MyWalletActivity;
import com.zalletec.ylm.bean.AliPayBankBean;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/** Add and bind cards, the card list, delete, default, reserved phone, the pay centre, rates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardJobsTest {
    /**
     * Phone number of the second account, which most binding and card-list tests log in as.
     */
    private static final String LI_NA = "13800000002";

    @Test
    public void addCardLooksTheNumberUpAndOpensTheFormOfItsType() throws Exception {
        // The add-card flow: 14- and 15-digit numbers fail the number check, and a 16-digit number
        // that the lookup doesn't know leaves the form on AddCardActivity with the button usable
        // again.
        pay("13800000001");
        Host.click(R.id.tv_add_bank_card);
        assertTrue(Host.texts().contains("添加银行卡"));
        type(R.id.et_bankNo, "62284800123456");
        Host.click(R.id.button);
        toast("请输入正确的卡号");
        type(R.id.et_bankNo, "622848001234567");
        Host.click(R.id.button);
        toast("请输入正确的卡号");
        type(R.id.et_bankNo, "6200000000000000");
        Host.click(R.id.button);
        until(() -> Host.find("下一步").isEnabled());
        assertTrue(Host.top() instanceof AddCardActivity);

        // A scanned number keeps its spaces in the entry field, while the credit-card form further
        // on receives it with the spaces stripped and shows the account holder's name.
        scan(R.id.camera, "4380 8800 1234 5678", 2);
        until(() -> Host.texts().contains("中国银行(5678)"));
        assertEquals("4380 8800 1234 5678", text(R.id.et_bankNo));
        Host.click(R.id.button);
        until(() -> Host.top() instanceof AddCreditCardActivity);
        assertEquals("中国银行信用卡(5678)", text(R.id.tv_bankName));
        assertEquals("4380880012345678", text(R.id.et_card_no));
        assertEquals("张伟", text(R.id.tv_name));

        Host.back();
        // With ONLY_DEBIT_CARD the credit number is refused twice: once by typing alone and again
        // on the button. Only the 19-digit debit number moves on to AddDebitCardActivity.
        Host.start(new Intent(Host.app(), AddCardActivity.class).putExtra(AddCardActivity.BUNDLE_KEY_ALLOW_TYPE, AddCardActivity.ONLY_DEBIT_CARD));
        type(R.id.et_bankNo, "4380880012345678");
        toast("当前状态仅支持储蓄卡");
        Host.click(R.id.button);
        toast("当前状态仅支持储蓄卡");
        until(() -> Host.find("下一步").isEnabled());
        assertTrue(Host.top() instanceof AddCardActivity);
        type(R.id.et_bankNo, "6228480012345678901");
        Host.click(R.id.button);
        until(() -> Host.top() instanceof AddDebitCardActivity);
        assertEquals("中国农业银行储蓄卡(8901)", text(R.id.tv_bankName));
    }

    @Test
    public void bindADebitCardWithPhotoAreaBranchAndSms() throws Exception {
        // The count is taken before binding so the pay centre's "共N张" line can be checked for N+1
        // at the end.
        pay(LI_NA);
        int before = CardManager.getInstance().getCardList().size();
        Host.click(R.id.tv_add_bank_card);
        type(R.id.et_bankNo, "6228480012345678901");
        Host.click(R.id.button);
        until(() -> Host.top() instanceof AddDebitCardActivity);
        assertTrue(Host.texts().containsAll(List.of("中国农业银行储蓄卡(8901)", "李娜", "6228480012345678901")));

        // The form checks its fields in a fixed order: card photo, then open area, then branch,
        // then phone, then code. Each tap below fills only the field the last toast asked for.
        Host.click(R.id.btn_get_phone_code);
        toast("请拍摄银行卡照片");
        // A photo whose number reads as a credit card is rejected under the debit form, so the
        // photo requirement still applies afterwards.
        scan(R.id.iv_id_card_front, "4380880012345678", 2);
        toast("当前状态仅支持储蓄卡");
        Host.click(R.id.btn_get_phone_code);
        toast("请拍摄银行卡照片");
        scan(R.id.iv_id_card_front, "6228 4800 1234 5678 901", 1);
        until(() -> "6228 4800 1234 5678 901".equals(text(R.id.et_card_no)));

        Host.click(R.id.btn_get_phone_code);
        toast("请选择开户行省市");
        Host.click(R.id.et_card_sub_bank);
        toast("请选择开户行省市");
        Host.click(R.id.tv_open_area);
        // Confirming the area picker without turning it takes its first entries for province, city
        // and district.
        Host.click("确定");
        assertEquals("北京市北京市东城区", text(R.id.tv_open_area));
        Host.click(R.id.btn_get_phone_code);
        toast("请选择开户支行");

        Host.click(R.id.et_card_sub_bank);
        assertTrue(Host.top() instanceof SeleceBankActivity);
        assertTrue(Host.texts().containsAll(List.of("中国农业银行北京东城支行", "中国农业银行北京西城支行", "中国农业银行北京朝阳支行")));
        ((SearchView) Host.top().findViewById(R.id.search_view)).setQuery("西城", false);
        Host.settle();
        assertFalse(Host.texts().contains("中国农业银行北京东城支行"));
        Host.click("中国农业银行北京西城支行");
        assertTrue(Host.top() instanceof AddDebitCardActivity);
        assertEquals("中国农业银行北京西城支行", text(R.id.et_card_sub_bank));

        Host.click(R.id.btn_get_phone_code);
        toast("请输入正确的手机号");
        type(R.id.et_bind_phone_number, "13900000027");
        Host.click(R.id.btn_submit);
        toast("请先获取验证码");
        code();
        // Asking for a code locks the phone field, and a failed bind at 160 unlocks it again.
        assertFalse(Host.top().findViewById(R.id.et_bind_phone_number).isEnabled());
        Host.click(R.id.btn_submit);
        toast("请先获取验证码");
        // The code is altered in its last digit only, so the bind fails on the code alone.
        type(R.id.et_verify_code, wrong(Backend.lastSms("13900000027")));
        Host.click(R.id.btn_submit);
        toast("绑定失败, message=验证码错误");
        assertTrue(Host.top().findViewById(R.id.et_bind_phone_number).isEnabled());

        // Advancing the main looper by 61 seconds runs the resend countdown out, after which the
        // button offers to resend and a new code can be asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(R.id.btn_get_phone_code));
        code();
        type(R.id.et_verify_code, Backend.lastSms("13900000027"));
        Host.click(R.id.btn_submit);
        toast("绑定成功");
        assertTrue(Host.top() instanceof PayActivity);
        assertTrue(Host.texts().containsAll(List.of("共" + (before + 1) + "张", "储蓄卡 6228480012345678901")));
    }

    @Test
    public void bindACreditCardWithExpiryCvnAndSms() throws Exception {
        pay(LI_NA);
        Host.click(R.id.tv_add_bank_card);
        type(R.id.et_bankNo, "4380880012345678");
        Host.click(R.id.button);
        until(() -> Host.top() instanceof AddCreditCardActivity);
        // The credit form demands the expiry first. The picker, confirmed untouched, gives the
        // current year modulo 100 and month, both two-digit, e.g. year 7 and month 3 give "07/03".
        Host.click(R.id.btn_get_phone_code);
        toast("请填写有效期");
        Host.click(R.id.tv_data);
        Host.click("确认");
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%02d/%02d", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1), text(R.id.tv_data));
        // A two-digit CVN2 is refused; three digits pass.
        type(R.id.et_card_cvn2, "12");
        Host.click(R.id.btn_get_phone_code);
        toast("请填写正确的CVN2码");
        Host.click(R.id.iv_cvn_question);
        assertTrue(Host.texts().stream().anyMatch(t -> t.startsWith("CVN2码说明")));
        Host.click("知道了");
        type(R.id.et_card_cvn2, "123");
        type(R.id.et_bind_phone_number, "13900000028");
        code();
        // Right after the code request, the empty code field is refused before any bind call.
        Host.click(R.id.btn_submit);
        toast("请先获取验证码");
        type(R.id.et_verify_code, Backend.lastSms("13900000028"));
        Host.click(R.id.btn_submit);
        toast("绑定成功");
        assertTrue(Host.top() instanceof PayActivity);
        assertTrue(Host.texts().contains("信用卡 4380880012345678"));
    }

    @Test
    public void theCardListAndDeletingACard() {
        Host.login(LI_NA, "123456");
        // The card is bound over the API so the list already holds it when the pay centre opens.
        String id = bind("6216610000000029", "DEBIT");
        openPay();
        int count = CardManager.getInstance().getCardList().size();
        assertEquals("共" + count + "张", text(R.id.tv_bank_card_sum));
        // The fixed card at index 0 comes first in CardManager's list, ahead of the newly bound
        // one.
        assertEquals("6217000010012345678", CardManager.getInstance().getCardList().get(0).getNumber());
        delete("储蓄卡 6216610000000029");
        // The deletion is asynchronous, so the test waits for the count to drop by one before
        // checking CardManager.
        until(() -> ("共" + (count - 1) + "张").equals(text(R.id.tv_bank_card_sum)));
        assertNull(CardManager.getInstance().getCardById(id));
        Host.back();
        // Reopening the pay centre rebuilds the list, proving the card is gone and not merely
        // hidden.
        Host.click(R.id.ll_my_payment);
        assertFalse(Host.texts().contains("储蓄卡 6216610000000029"));
    }

    @Test
    public void setADebitCardAsTheDefaultSettlementCard() {
        Host.login(LI_NA, "123456");
        String id = bind("6214830000000030", "DEBIT");
        openPay();
        Host.click("储蓄卡 6217000010012345678");
        assertTrue(Host.top() instanceof CardManagerActivity);
        // The set-default button is disabled on the card that is already the default.
        assertFalse(Host.top().findViewById(R.id.btn_set_default).isEnabled());
        Host.back();
        Host.click("储蓄卡 6214830000000030");
        assertTrue(Host.texts().containsAll(List.of("招商银行储蓄卡", "6214830000000030", "李娜", LI_NA)));
        Host.click("设为默认结算卡");
        Host.click("确定设置");
        toast("设置默认卡成功");
        assertFalse(Host.top().findViewById(R.id.btn_set_default).isEnabled());
        Host.back();
        // After the change, the new card heads the debit-only list, and its row is first on the
        // pay centre.
        assertEquals(id, CardManager.getInstance().getCardList(AddCardActivity.ONLY_DEBIT_CARD).get(0).getId());
        assertEquals("储蓄卡 6214830000000030", text(row(0), R.id.tv_bank_card_sum));
        // Deletes the bound card through the API so the account's card list is as before.
        call("card/" + id + "/delete");
    }

    @Test
    public void changeACardsReservedPhone() {
        Host.login(LI_NA, "123456");
        String id = bind("6217680000000031", "DEBIT");
        openPay();
        Host.click("储蓄卡 6217680000000031");
        Host.click(R.id.ll_phone);
        assertTrue(Host.top() instanceof ChangeBindPhoneActivity);
        // The change-phone screen shows the card's current reserved phone masked, with the middle
        // four digits hidden.
        assertTrue(Host.texts().contains("138****0002"));
        type(R.id.et_bind_phone_number, "13900000031");
        Host.click("获取验证码");
        toast("获取验证码成功");
        type(R.id.et_verify_code, Backend.lastSms("13900000031"));
        Host.click("确认");
        until(() -> Host.top() instanceof CardManagerActivity);
        // The new phone is read back on the card screen and again after reopening it from the
        // list, so it was stored and not only displayed.
        assertEquals("13900000031", text(R.id.tv_phone_number));
        Host.back();
        Host.click("储蓄卡 6217680000000031");
        assertEquals("13900000031", text(R.id.tv_phone_number));
        call("card/" + id + "/delete");
    }

    @Test
    public void thePayCentreSumsTheBalancesAndOpensItsEntries() {
        pay("13800000001");
        // The wallet figure is the sum of three balances of user "10001", formatted with
        // UIUtils.getMoneyFormat and prefixed with "￥".
        double sum = Backend.balance("10001", "TRADING") + Backend.balance("10001", "ACTIVATE_BONUS") + Backend.balance("10001", "CPS_BONUS");
        assertEquals("￥" + UIUtils.getMoneyFormat(sum), text(R.id.tv_wallet_amount));
        Map<Integer, Class<?>> entries = new HashMap<>();
        entries.put(R.id.ll_wallet, MyWalletActivity.class);
        entries.put(R.id.ll_receive, KuaishouActivity.class);
        entries.put(R.id.ll_pay_record, TransactionRecordActivity.class);
        entries.put(R.id.ll_pay_invite, ShareCardActivity.class);
        entries.put(R.id.tv_add_bank_card, AddCardActivity.class);
        entries.put(R.id.iv_arrow_into, PayManagerActivity.class);
        // HashMap order is not fixed, but each entry returns to PayActivity before the next, so
        // the order doesn't matter.
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            Host.click(entry.getKey());
            assertEquals(entry.getValue(), Host.top().getClass());
            if (entry.getValue() == ShareCardActivity.class) {
                // ShareCardActivity builds its QR image asynchronously; going back before it is
                // set would leave that work running after the screen has gone.
                until(() -> ((ImageView) Host.top().findViewById(R.id.iv_qrcode)).getDrawable() != null);
            }
            Host.back();
            assertTrue(Host.top() instanceof PayActivity);
        }
        for (int id : new int[]{R.id.ll_pay_credit, R.id.ll_pay_return, R.id.ll_pay_tax}) {
            Host.click(id);
            toast("正在开发中");
        }
        // These two entries switch MainActivity's pager instead of opening screens of their own:
        // page 2 for the VIP entry and page 0 for the shop.
        Host.click(R.id.ll_pay_buy_vip);
        assertTrue(Host.top() instanceof MainActivity);
        assertEquals(2, ((ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
        openPay();
        Host.click(R.id.ll_pay_shop);
        assertEquals(0, ((ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
    }

    @Test
    public void theRatesPage() {
        pay("13800000001");
        Host.click(R.id.iv_arrow_into);
        assertTrue(Host.texts().contains("支付管理"));
        Host.click("费率说明");
        assertTrue(Host.top() instanceof WebViewActivity);
        assertTrue(Host.texts().contains("费率及限额说明"));
        // The URL the WebView last loaded is fetched again synchronously, and its body must
        // contain the rate text.
        String url = shadowOf(Host.first(WebView.class)).getLastLoadedUrl();
        assertTrue(AndroidNetworking.get(url).build().executeForString().getResult().contains("快收刷卡"));
    }

    @Test
    public void bankCardUtilChecksTheNumberFormAndLooksUpBankAndType() {
        Host.login("13800000001", "123456");
        for (String ok : new String[]{"6228480012345678", "6228480012345678901"}) {
            // getBankCardCheckCode answers '0' for 16- and 19-digit numbers that pass, and 'N' for
            // the empty string, 15 or 20 digits, spaces and letters.
            assertEquals('0', BankCardUtil.getBankCardCheckCode(ok));
        }
        for (String bad : new String[]{"", "622848001234567", "62284800123456789012", "6228 4800 1234 5678", "622848001234567X"}) {
            assertEquals(bad, 'N', BankCardUtil.getBankCardCheckCode(bad));
        }
        AliPayBankBean debit = BankCardUtil.getBankInfoByNo("6228480012345678901");
        assertEquals("ABC/DC", debit.getBank() + "/" + debit.getCardType());
        AliPayBankBean credit = BankCardUtil.getBankInfoByNo("4392250000000000");
        assertEquals("CMB/CC", credit.getBank() + "/" + credit.getCardType());
        // An unknown prefix still returns a bean, only with a null bank.
        AliPayBankBean unknown = BankCardUtil.getBankInfoByNo("6200000000000000");
        assertNull(unknown.getBank());
        assertEquals("中国农业银行", BankCardUtil.getFullBankName("ABC"));
        // getFullBankName falls back to "未知银行" for codes it doesn't know.
        assertEquals("未知银行", BankCardUtil.getFullBankName("XYZ"));
    }

    @Test
    public void cardManagerPutsTheDefaultFirstThenDebitBeforeCreditAndFallsBackToTheFirstDebit() {
        Host.login(LI_NA, "123456");
        String credit = bind("6228360000000040", "CREDIT");
        String debit = bind("6228480000000041", "DEBIT");
        openPay();
        CardManager cards = CardManager.getInstance();
        // getCardList(0) returns every card, with the default ("20003") first and debit cards
        // ahead of credit cards. The pay centre's rows follow this same order, which the loop
        // checks row by row.
        List<String> all = ids(cards.getCardList(0));
        assertEquals("20003", all.get(0));
        assertTrue(all.indexOf(debit) < all.indexOf(credit));
        for (int i = 0; i < all.size(); i++) {
            assertTrue(text(row(i), R.id.tv_bank_card_sum).endsWith(cards.getCardById(all.get(i)).getNumber()));
        }
        for (CardBean card : cards.getCardList(AddCardActivity.ONLY_DEBIT_CARD)) {
            assertEquals("DEBIT", card.getType());
        }
        assertTrue(ids(cards.getCardList(AddCardActivity.ONLY_CREDIT_CARD)).contains(credit));
        assertEquals("20003", cards.getDefaultReceiveCard().getId());
        // After the default card is deleted, getDefaultReceiveCard falls back to "20003" again,
        // which is the first debit card left.
        cards.setDefaultReceiveCard(debit);
        assertEquals(debit, cards.getDefaultReceiveCard().getId());
        delete("储蓄卡 6228480000000041");
        until(() -> "20003".equals(cards.getDefaultReceiveCard().getId()));

        Host.click("信用卡 6228360000000040");
        // A credit card's screen hides the set-default button entirely rather than disabling it.
        assertEquals(View.GONE, Host.top().findViewById(R.id.btn_set_default).getVisibility());
        call("card/" + credit + "/delete");
    }

    // ---- helpers

    private static void pay(String phone) {
        // Every test account here uses the password "123456".
        Host.login(phone, "123456");
        openPay();
    }

    private static void openPay() {
        // Goes through the "我的" tab to the payment entry and checks that PayActivity opened.
        Host.click("我的");
        Host.click(R.id.ll_my_payment);
        assertTrue(Host.top() instanceof PayActivity);
    }

    private static void toast(String text) {
        // Waits for this exact toast, then resets ShadowToast. Without the reset, two identical
        // toasts in a row (77 and 80) would match the first one twice.
        until(() -> text.equals(Host.toast()));
        ShadowToast.reset();
    }

    private static void type(int id, String text) {
        ((TextView) Host.top().findViewById(id)).setText(text);
        Host.settle();
    }

    private static String text(int id) {
        // Looks the id up under the top activity's decor view, so the view must be a TextView
        // there or the cast fails.
        return text(Host.top().getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Takes a card picture with the OCR camera (a second after the last tap, as UIUtils.canClick wants): a QR code in it holds what the OCR reads. */
    private static void scan(int id, String number, int type) throws Exception {
        // The click must go to the view directly, and the camera intent it starts is only peeked,
        // so no camera screen ever runs.
        Thread.sleep(1100);
        Host.top().findViewById(id).performClick();
        Intent camera = shadowOf(Host.app()).peekNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The JSON is encoded into a 400-pixel QR bitmap and written as PNG to the path the intent
        // names. settle then lets the app read that file as the camera result.
        Bitmap picture = QRCodeEncoder.syncEncodeQRCode("{\"bankCardNumber\":\"" + number + "\",\"bankCardType\":" + type + "}", 400);
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.settle();
    }

    /** Asks for the SMS code through the confirm dialog. */
    private static void code() {
        Host.click(R.id.btn_get_phone_code);
        // The confirm dialog must appear before the code is sent; "确定" accepts it.
        assertTrue(Host.texts().contains("获取验证码后无法修改相关信息"));
        Host.click("确定");
        toast("获取验证码成功");
    }

    private static String wrong(String code) {
        // Changes only the sixth character: a code ending in 0 gets 1, any other gets 0. For
        // example, "123450" becomes "123451" and "123456" becomes "123450". Characters beyond the
        // first five other than the last are dropped, so the code is assumed to be six long.
        return code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0";
    }

    private static void delete(String row) {
        // Clicks the close icon inside the row whose text matches, then confirms the delete
        // dialog.
        Host.find(row).findViewById(R.id.iv_close).performClick();
        assertTrue(Host.texts().contains("确认删除该银行卡？"));
        Host.click("确定删除");
    }

    private static View row(int index) {
        // Rows are the children of ll_card_list in list order, so index 0 is the first card.
        return ((ViewGroup) Host.top().findViewById(R.id.ll_card_list)).getChildAt(index);
    }

    private static List<String> ids(List<CardBean> cards) {
        List<String> ids = new ArrayList<>();
        for (CardBean card : cards) {
            ids.add(card.getId());
        }
        return ids;
    }

    /** Binds a card to the logged-in user through the app's own calls, with the code the stand-in sent. */
    private static String bind(String number, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("number", number);
        params.put("phoneNumber", LI_NA);
        params.put("type", type);
        params.put("province", "北京市");
        params.put("city", "北京市");
        params.put("cvv2", "123");
        // Expiry is "12" followed by the last two digits of next year, e.g. year 24 gives "1225".
        params.put("validation", "12" + (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);
        JSONObject[] reply = new JSONObject[1];
        // Step one posts the card details RSA-wrapped and gets back a token. Step two posts that
        // token with the last SMS sent to the account's phone and gets back the new card's id.
        NetworkUtil.postWithRSA("card/bind", params, into(reply));
        until(() -> reply[0] != null);
        params.clear();
        params.put("token", reply[0].optString("token"));
        params.put("verifyCode", Backend.lastSms(LI_NA));
        // Cleared so that until waits for the second reply instead of returning at once on the
        // first.
        reply[0] = null;
        NetworkUtil.postWithSignature("card/verify", params, into(reply));
        until(() -> reply[0] != null);
        return reply[0].optString("id");
    }

    private static void call(String path) {
        JSONObject[] reply = new JSONObject[1];
        // Used for cleanup deletes; only waits for a reply and ignores its content.
        NetworkUtil.get(path, true, into(reply));
        until(() -> reply[0] != null);
    }

    private static MyJSONObjectRequestListener into(JSONObject[] reply) {
        return new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                // Keeps only the data part of the reply. A reply with no data would leave the slot
                // null, and the waiting loop would not end.
                reply[0] = data;
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                // Any error fails the test with the code and message.
                throw new AssertionError(code + " " + message);
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
