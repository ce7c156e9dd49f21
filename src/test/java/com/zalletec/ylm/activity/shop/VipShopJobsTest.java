/*
 * Robolectric tests for the VIP shop: item detail and count picker, order confirm, payment through
 * the Alipay SDK's answer event, and shipping addresses, with AddressManager also called directly.
 * State lives in Backend tables (addresses, orders, users) that the tests add rows to and read
 * back while Host drives the screens. The real SDK's answer arrives on EventBus: onPayAnswer
 * stores it and releases a latch the test waits on, while payResult posts hand-made answers to
 * reach each branch of the confirm screen.
 */
package com.zalletec.ylm.activity.shop;

import static com.zalletec.ylm.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.activity.bankCard.AddCreditCardActivity;
import com.zalletec.ylm.activity.bankCard.SeleceBankActivity;
import com.zalletec.ylm.bean.AddressBean;
import com.zalletec.ylm.eventBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * A VIP item and its count, confirm and pay with the served Alipay SDK, shipping addresses;
 * PayResult's branches, AddressManager's default rule, SelectNumActivity's bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class VipShopJobsTest {
    /**
     * Count of one, released by onPayAnswer; await returning true means an answer arrived.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    /**
     * Written before countDown, so it is visible once await returns, because the latch orders the
     * two threads.
     */
    private Map<String, String> answer;

    @Test
    public void aVipItemShowsItsDetailAndTheCountPickerReturnsTwoWays() {
        Host.login("13800000001", "123456");
        Host.click("升级VIP");
        Host.click("VIP会员大礼包");
        Activity detail = Host.top();
        assertTrue(detail instanceof VIPShopDetailActivity);
        assertTrue(Host.texts().containsAll(List.of("VIP会员大礼包", "399.00", "开通永久VIP，享VIP返佣等级")));
        assertEquals(Host.BACKEND + "/static/client/html/vip/v1.html",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        Host.click("立即购买");
        // 13800000001 is already a VIP, so 立即购买 first asks whether to buy again; 我再想想 stays on the
        // detail page and 确定 opens the count picker.
        Host.click("我再想想");
        assertSame(detail, Host.top());
        Host.click("立即购买");
        Host.click("确定");
        assertEquals("1", text(R.id.et_number));
        Host.click(R.id.iv_add);
        // ll_dismiss closes the picker without buying, and the count raised to 2 is still there
        // when the picker is reopened.
        Host.click(R.id.ll_dismiss);
        assertSame(detail, Host.top());
        Host.click("立即购买");
        Host.click("确定");
        assertEquals("2", text(R.id.et_number));
        Host.click(R.id.btn_buy);
        assertTrue(Host.top() instanceof ConfirmOrderActivity);
        assertEquals("x2", text(R.id.tv_good_number));
        // 2 × 399.00 = 798.0, shown as an unformatted double.
        assertEquals("798.0", text(R.id.tv_good_total_price));
    }

    @Test
    public void aScreenOpenedWithoutItsItemClosesAtOnce() {
        Host.login("13800000001", "123456");
        for (Class<? extends Activity> screen : List.of(ConfirmOrderActivity.class, VIPShopDetailActivity.class,
                AddCreditCardActivity.class, SeleceBankActivity.class)) {
            // Each screen finishes when started without its extras, so the top returned by
            // Host.start is some other screen.
            assertFalse(screen.isInstance(Host.start(screen)));
        }
    }

    @Test
    public void theCountStaysWithinItsBounds() {
        Host.login("13800000001", "123456");
        Host.click("升级VIP");
        Host.click("皇冠会员礼包");
        Host.click("立即购买");
        assertTrue(Host.top() instanceof SelectNumActivity);
        // 皇冠会员礼包 opens the picker without the VIP prompt; it accepts 999, and iv_add cannot go
        // past it.
        type(R.id.et_number, "999");
        Host.click(R.id.iv_add);
        assertEquals("999", text(R.id.et_number));
        Host.back();
        Host.back();
        Host.click("VIP会员大礼包");
        Host.click("立即购买");
        Host.click("确定");
        // VIP会员大礼包 is capped at 3: typing 5 becomes 3 and iv_add stays at 3; typing 0 becomes 1
        // and iv_reduce stays at 1; an empty field orders 1.
        type(R.id.et_number, "5");
        assertEquals("3", text(R.id.et_number));
        Host.click(R.id.iv_add);
        assertEquals("3", text(R.id.et_number));
        type(R.id.et_number, "0");
        assertEquals("1", text(R.id.et_number));
        Host.click(R.id.iv_reduce);
        assertEquals("1", text(R.id.et_number));
        type(R.id.et_number, "");
        Host.click(R.id.btn_buy);
        assertEquals("x1", text(R.id.tv_good_number));
    }

    @Test
    public void anOrderIsCreatedAndLeftUnpaidWhenTheAlipaySdkAnswersUnpaid() throws InterruptedException {
        // The user's only default address, as the stand-in keeps one a user.
        for (Object o : Backend.table("addresses")) {
            if ("10003".equals(((JSONObject) o).getString("userId"))) {
                ((JSONObject) o).put("isDefault", 0);
            }
        }
        Backend.table("addresses").add(address("56001", "10003", "孙丽", 1));
        Activity confirm = confirm("13800000003", "VIP健康礼包", false);
        // The address text is province, city and district followed by the row's address field,
        // here 孙丽家.
        assertEquals("收货地址: 广东省广州市天河区孙丽家", text(R.id.tv_address));
        // Counted before submitting, so the new order is the row at this index.
        int orders = Backend.table("orders").size();
        Host.click("提交订单");
        // A device has been up for a while; Robolectric's clock starts at 0.1 s, within the SDK's 3 s refusal of repeats.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Registers this test for onPayAnswer; the finally block unregisters even if the wait
        // fails.
        EventBus.getDefault().register(this);
        try {
            Host.click("支付宝");
            // The SDK answers on another thread; 60 s bounds the wait, and no answer fails the
            // test.
            assertTrue(answered.await(60, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Host.settle();
        JSONObject order = Backend.table("orders").getJSONObject(orders);
        assertEquals("10003 v2 1 CREATED", order.getString("userId") + " " + order.getString("goodId") + " "
                + order.getIntValue("goodCount") + " " + order.getString("status"));
        // The SDK's device report goes through Android's legacy org.apache.http; here it fails for want of a network alone.
        assertTrue(com.alipay.sdk.m.d0.c.e.resultCode, com.alipay.sdk.m.d0.c.e.resultCode.contains("UnknownHostException"));
        // These three codes lead to the tips page (see aPayResultLeadsToItsPage); any other code
        // leaves confirm on top with the memo as a toast.
        assertFalse(List.of("9000", "8000", "6004").contains(answer.get("resultStatus")));
        assertFalse(answer.get("memo").isEmpty());
        assertEquals(answer.get("memo"), Host.toast());
        assertSame(confirm, Host.top());

        // Backs out to the root screen so the 我的 tab can be clicked.
        while (Host.depth() > 1) {
            Host.back();
        }
        Host.click("我的");
        Host.click("我的订单");
        Host.click("电商购物返佣订单");
        Host.click("礼包订单");
        Host.shows("VIP健康礼包", "待付款");
        // The order is unpaid, so the user's vipType is still ORDINARY.
        assertTrue(Backend.table("users").stream().anyMatch(u -> ((JSONObject) u).getString("id").equals("10003")
                && ((JSONObject) u).getString("vipType").equals("ORDINARY")));
    }

    /**
     * EventBus calls this only while the test is registered; it stores the answer first, then
     * releases the latch.
     */
    @Subscribe
    public void onPayAnswer(MessageEvent.ALIPAYEvent event) {
        answer = event.getResult();
        answered.countDown();
    }

    @Test
    public void aPayResultLeadsToItsPage() {
        Activity confirm = confirm("13800000001", "VIP会员大礼包", true);
        // A null result map gives the generic failure toast.
        payResult(null);
        assertEquals("获取付款信息失败", Host.toast());
        payResult(Map.of("resultStatus", "6001", "memo", "用户中途取消", "result", ""));
        assertEquals("用户中途取消", Host.toast());
        assertSame(confirm, Host.top());
        for (String status : new String[]{"8000", "6004", "9000"}) {
            // After a status that ends on the tips page, confirm is started again with its
            // original intent, so each status begins from the confirm screen.
            if (Host.top() instanceof TipsActivity) {
                Host.start(new Intent(confirm.getIntent()));
            }
            payResult(Map.of("resultStatus", status, "memo", "", "result", ""));
            assertTrue(Host.top() instanceof TipsActivity);
            // 9000 opens the tips page with type 6; 8000 and 6004 open it with type 7 plus the
            // still-settling toast.
            assertEquals(status.equals("9000") ? 6 : 7, Host.top().getIntent().getIntExtra("BUNDLE_KEY_TIPS_TYPE", 0));
            assertTrue(status.equals("9000") || Host.toast().equals("交易结算中，请到我的订单查询结果"));
        }
    }

    @Test
    public void theAddressListComesFromTheStandInAndARowIsPicked() {
        // User 10004 has no addresses, so confirm asks for one and refuses to submit.
        Activity confirm = confirm("13800000004", "VIP健康礼包", false);
        assertEquals("收货地址: 请选择地址", text(R.id.tv_address));
        Host.click("提交订单");
        assertEquals("请选择地址", Host.toast());
        Host.click(R.id.rl_address);
        assertTrue(Host.top() instanceof AddressListActivity);
        assertTrue(Host.texts().contains("尚未添加地址"));
        Host.back();
        // The row added to the table shows once the list is opened again; recreate checks that the
        // fragment is not added twice.
        Backend.table("addresses").add(address("55001", "10004", "王芳", 0));
        Host.click(R.id.rl_address);
        Host.recreate();
        assertEquals(1, ((ViewGroup) Host.top().findViewById(R.id.fragment)).getChildCount());
        // Tapping a row returns to confirm with that address and recipient filled in.
        row("王芳").performClick();
        Host.settle();
        assertSame(confirm, Host.top());
        assertEquals("收货地址: 广东省广州市天河区王芳家", text(R.id.tv_address));
        assertEquals("收件人: 王芳", text(R.id.tv_receive_name));
    }

    @Test
    public void anAddressIsCheckedSavedAndEditedOnTheStandIn() {
        confirm("13800000003", "VIP健康礼包", false);
        // The area picker is built off the main thread: a tap on the area before it is ready does nothing.
        ActivityController<AddAddressActivity> early = Robolectric.buildActivity(AddAddressActivity.class).create();
        early.get().onViewClicked(early.get().findViewById(R.id.tv_area));
        early.destroy();
        Host.click(R.id.rl_address);
        Host.click("新增收货地址");
        assertTrue(Host.top() instanceof AddAddressActivity);
        // Each 保存 reports the first missing field, and the loop then fills it. At i = 3 there is
        // no field, since 3 is not below fields.length 3, so the area stays empty and 请选择地址 is the
        // last refusal.
        String[][] steps = {{"请输入姓名", "赵敏"}, {"请输入正确的手机号", "13900000003"}, {"请输入详细地址", "体育西路2号"}, {"请选择地址", null}};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.tv_address};
        for (int i = 0; i < steps.length; i++) {
            Host.click("保存");
            assertEquals(steps[i][0], Host.toast());
            if (i < fields.length) {
                type(fields[i], steps[i][1]);
            }
        }
        Host.click(R.id.tv_area);
        // Rows 2, 0 and 2 of the three wheels give 广东省, 广州市 and 天河区.
        pick(2, 0, 2);
        assertEquals("广东省广州市天河区", text(R.id.tv_area));
        Host.click("保存");
        assertEquals("保存成功", Host.toast());
        assertTrue(Host.top() instanceof AddressListActivity);
        JSONObject saved = null;
        // The whole table is scanned and the last row named 赵敏 is kept.
        for (Object o : Backend.table("addresses")) {
            saved = "赵敏".equals(((JSONObject) o).getString("name")) ? (JSONObject) o : saved;
        }
        assertEquals("10003 13900000003 广东省广州市天河区体育西路2号 0", saved.getString("userId") + " " + saved.getString("mobile") + " "
                + saved.getString("province") + saved.getString("city") + saved.getString("district") + saved.getString("address")
                + " " + saved.getIntValue("isDefault"));

        // ll_edit opens the editor with the saved values filled in.
        row("赵敏").findViewById(R.id.ll_edit).performClick();
        Host.settle();
        assertEquals("13900000003", text(R.id.et_phone));
        type(R.id.tv_address, "体育西路3号");
        Host.click(R.id.cb_default);
        Host.click("保存地址");
        assertEquals("保存成功", Host.toast());
        // saved is the table row itself, so its new values show the backend updated that row in
        // place.
        assertEquals("体育西路3号 1", saved.getString("address") + " " + saved.getIntValue("isDefault"));
        assertEquals("广东省广州市天河区体育西路3号", ((TextView) row("赵敏").findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) row("赵敏").findViewById(R.id.cb_default)).isChecked());
    }

    @Test
    public void theDefaultBoxAndDeleteGoThroughTheStandIn() {
        // Two addresses for user 10002, with 李娜 as the default.
        Backend.table("addresses").add(address("57001", "10002", "李娜", 1));
        Backend.table("addresses").add(address("57002", "10002", "李雷", 0));
        Activity confirm = confirm("13800000002", "VIP健康礼包", false);
        assertEquals("收件人: 李娜", text(R.id.tv_receive_name));
        Host.click(R.id.rl_address);
        // Ticking 李雷's box moves the default in the table and unticks 李娜's row.
        row("李雷").findViewById(R.id.cb_default).performClick();
        Host.settle();
        assertEquals("0 1", stored("57001").getIntValue("isDefault") + " " + stored("57002").getIntValue("isDefault"));
        assertFalse(((CheckBox) row("李娜").findViewById(R.id.cb_default)).isChecked());

        row("李娜").findViewById(R.id.ll_delete).performClick();
        Host.settle();
        assertTrue(Host.texts().contains("确认删除该地址？"));
        Host.click("确定删除");
        assertNull(stored("57001"));
        assertEquals(1, rows().size());
        Host.back();
        assertSame(confirm, Host.top());
        // 李娜 was the address confirm showed; once it is deleted, confirm clears its address on
        // return.
        assertEquals("收货地址: 请选择地址", text(R.id.tv_address));
    }

    @Test
    public void addressManagerKeepsOneDefaultAndTheStandInDecides() {
        // A second, non-default address for user 10001.
        Backend.table("addresses").add(address("58001", "10001", "张强", 0));
        Host.login("13800000001", "123456");
        AddressManager manager = AddressManager.getInstance();
        // old is the user's default as loaded at login; extra is the added 58001, found by id.
        AddressBean old = manager.getDefaultAddressInfo(), extra = null;
        for (AddressBean bean : manager.getAllAddressList()) {
            extra = "58001".equals(bean.getId()) ? bean : extra;
        }
        // The default cannot be unset on its own: another address has to become the default.
        manager.setDefaultAddressInfo(old, false);
        Host.settle();
        assertSame(old, manager.getDefaultAddressInfo());
        assertEquals(1, stored(old.getId()).getIntValue("isDefault"));

        // Making extra the default clears old both in memory and in the table.
        manager.setDefaultAddressInfo(extra, true);
        Host.settle();
        assertSame(extra, manager.getDefaultAddressInfo());
        assertFalse(old.getIsDefault());
        assertEquals("0 1", stored(old.getId()).getIntValue("isDefault") + " " + stored("58001").getIntValue("isDefault"));

        AddressBean unknown = new AddressBean();
        unknown.setId("58999");
        // The backend refuses an unknown id with a toast, and the in-memory default stays as it
        // was.
        manager.setDefaultAddressInfo(unknown, true);
        Host.settle();
        assertEquals("设置默认地址失败 地址不存在", Host.toast());
        assertSame(extra, manager.getDefaultAddressInfo());

        // A bean with old's id and isDefault 1 replaces that entry instead of adding one; it
        // becomes the default and extra is cleared.
        AddressBean saved = new AddressBean();
        saved.setId(old.getId());
        saved.setIsDefault(1);
        int count = manager.getAllAddressList().size();
        manager.addOrModifyAddress(saved);
        assertSame(saved, manager.getDefaultAddressInfo());
        assertFalse(extra.getIsDefault());
        assertEquals(count, manager.getAllAddressList().size());
    }

    /** Logs in and goes from the VIP tab through the item and the count picker (count 1) to the order screen. */
    private static Activity confirm(String phone, String item, boolean vip) {
        Host.login(phone, "123456");
        Host.click("升级VIP");
        Host.click(item);
        Host.click("立即购买");
        // The VIP prompt must appear exactly when the caller says the user is already a VIP.
        assertEquals(vip, Host.texts().contains("当前已有VIP，是否继续购买?"));
        if (vip) {
            Host.click("确定");
        }
        Host.click(R.id.btn_buy);
        assertTrue(Host.top() instanceof ConfirmOrderActivity);
        return Host.top();
    }

    /** The answer of the Alipay SDK as ConfirmOrderActivity posts it (paid only by this code, in tests). */
    private static void payResult(Map<String, String> result) {
        MessageEvent.ALIPAYEvent event = new MessageEvent.ALIPAYEvent(14);
        event.setResult(result);
        EventBus.getDefault().post(event);
        Host.settle();
    }

    private static JSONObject address(String id, String userId, String name, int isDefault) {
        // The address field is the name plus 家, which is the ending the confirm screen shows.
        return new JSONObject().fluentPut("id", id).fluentPut("userId", userId).fluentPut("name", name).fluentPut("mobile", "13900000000")
                .fluentPut("province", "广东省").fluentPut("city", "广州市").fluentPut("district", "天河区")
                .fluentPut("address", name + "家").fluentPut("isDefault", isDefault);
    }

    /**
     * Returns null when no row has the id, which the delete test relies on.
     */
    private static JSONObject stored(String id) {
        for (Object o : Backend.table("addresses")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The shown address rows. */
    private static List<View> rows() {
        // Only children currently laid out are seen, and those without tv_name are skipped.
        RecyclerView list = Host.first(RecyclerView.class);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static View row(String name) {
        for (View row : rows()) {
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        // The failure message lists the screen's texts, to show what was there instead.
        throw new AssertionError("no row " + name + " in " + Host.texts());
    }

    /** Turns the shown picker's wheels to these rows, one after another, and confirms. */
    private static void pick(int... rows) {
        // The wheels are taken as siblings under the first picker's parent, in order; setValue
        // does not notify, so each listener is called by hand with a change from 0.
        ViewGroup wheels = (ViewGroup) Host.first(NumberPicker.class).getParent();
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            wheel.setValue(rows[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, rows[i]);
        }
        Host.click("确定");
    }

    /**
     * Sets the text without reading it back, so callers read any rewritten value separately.
     */
    private static void type(int id, String text) {
        ((TextView) Host.top().findViewById(id)).setText(text);
    }
}
