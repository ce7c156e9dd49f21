/*
 * Robolectric tests for registering a POS machine on AddPosActivity and for the message centre,
 * driven through Host against the Backend. The first test chains the steps: a successful
 * registration adds a system message, which the message centre then shows with a red point, the
 * list screen shows it, and leaving the list clears the point. The other tests cover a serial that
 * is already registered, a brand list that has not loaded, a user with no messages, a bad list
 * type, and the red-point rule that compares the newest message with lastEnterBoundTime in
 * SPUtils.
 */
package com.zalletec.ylm.activity.message;

import static com.zalletec.ylm.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.Manager.PushManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.activity.leshua.AddPosActivity;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register a POS machine, the message centre, the notification lists. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndPosJobsTest {

    @Test
    public void aRegisteredPosMachineIsAnnouncedInTheMessageCentre() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        Host.click("商户拓展");
        assertTrue(Host.top() instanceof AddPosActivity);
        // Registering with no serial is refused before any brand check.
        Host.click(R.id.btn_register);
        assertEquals("请输入机具编号", Host.toast());
        Host.click(R.id.iv_scan);
        // The serial is made from the current time so it is new, unlike LS00000001 in the next
        // test, which the backend already knows.
        String serial = "LS" + System.currentTimeMillis();
        ((ZBarView) Host.top().findViewById(R.id.zxingview)).onScanned(serial);
        Host.settle();
        assertTrue(Host.top() instanceof AddPosActivity);
        assertEquals(serial, ((TextView) Host.top().findViewById(R.id.et_pos_number)).getText().toString());
        Host.click(R.id.btn_register);
        assertEquals("请选择品牌", Host.toast());
        pickBrand(1);
        Host.click(R.id.btn_register);
        assertTrue(Host.top() instanceof TipsActivity);
        assertTrue(Host.texts().contains("登记成功"));
        Host.click("下载刷卡APP使用");
        // Host.outside keeps intents sent outside the app; a chooser wraps the real view intent in
        // EXTRA_INTENT, so that one is unwrapped.
        Intent browser = Host.outside.get(Host.outside.size() - 1);
        Intent view = browser.hasExtra(Intent.EXTRA_INTENT) ? browser.getParcelableExtra(Intent.EXTRA_INTENT) : browser;
        assertTrue(view.getDataString().endsWith("/static/client/html/pos/2.html"));

        Host.back();
        Host.click("享优惠");
        Host.click(R.id.btn_message);
        assertTrue(Host.top() instanceof MessageMergeActivity);
        assertEquals("机具登记成功", text(R.id.tv_system));
        assertEquals(View.VISIBLE, Host.top().findViewById(R.id.iv_system_red_point).getVisibility());

        Host.click(R.id.rl_system);
        assertTrue(Host.top() instanceof PushMessageListActivity);
        assertTrue(Host.texts().contains("系统通知"));
        assertTrue(Host.texts().contains("机具登记成功"));
        // At least two items are expected: the section title row and the new message.
        assertTrue(Host.first(RecyclerView.class).getAdapter().getItemCount() >= 2);
        // Recreating the list screen must leave exactly one fragment in the container, not a
        // second one stacked on the first.
        Host.recreate();
        assertEquals(1, ((ViewGroup) Host.top().findViewById(R.id.fragment)).getChildCount());
        assertTrue(Host.texts().contains("机具登记成功"));
        Host.back();
        // Visiting the system list clears its red point on return.
        assertEquals(View.GONE, Host.top().findViewById(R.id.iv_system_red_point).getVisibility());
    }

    @Test
    public void aSerialAlreadyRegisteredEndsOnTheFailurePageAndNoBrandsMeansWait() {
        // Without a login the brand list never loads, so tapping the brand field only toasts.
        Host.start(AddPosActivity.class);
        Host.click(R.id.tv_pos);
        assertEquals("正在加载品牌列表，请稍后", Host.toast());

        Host.login("13800000001", "123456");
        Host.start(AddPosActivity.class);
        ((TextView) Host.top().findViewById(R.id.et_pos_number)).setText("LS00000001");
        // Index 0 of the brand wheel is 乐刷, as the next line asserts.
        pickBrand(0);
        assertEquals("乐刷", text(R.id.tv_pos));
        Host.click(R.id.btn_register);
        assertTrue(Host.top() instanceof TipsActivity);
        assertTrue(Host.texts().contains("该机具已经被登记"));
    }

    @Test
    public void aUserWithoutMessagesSeesNoneAndAWrongListTypeCloses() {
        Host.login("13800000004", "123456");
        Host.click(R.id.btn_message);
        assertEquals("暂无消息", text(R.id.tv_system));
        assertEquals("暂无消息", text(R.id.tv_bound));
        assertEquals(View.GONE, Host.top().findViewById(R.id.iv_bound_red_point).getVisibility());

        // Type 5 is not a list this screen accepts, so it closes and MessageMergeActivity is back
        // on top.
        Host.start(new Intent(Host.app(), PushMessageListActivity.class).putExtra(PushMessageListActivity.BUNDLE_KEY_TYPE, 5));
        assertTrue(Host.top() instanceof MessageMergeActivity);
    }

    @Test
    public void theRedDotShowsOnlyForAMessageLaterThanTheLastVisit() {
        Host.login("13800000001", "123456");
        Host.click(R.id.btn_message);
        // The newest bonus message time is the threshold for the red point.
        long newest = PushManager.getInstance().lastBonusMessage.getTime();
        SPUtils.getInstance().put("lastEnterBoundTime", newest);
        Host.start(MessageMergeActivity.class);
        assertEquals(View.GONE, Host.top().findViewById(R.id.iv_bound_red_point).getVisibility());
        // One millisecond earlier than the message makes the point show, so the rule needs a
        // message strictly later than the last visit.
        SPUtils.getInstance().put("lastEnterBoundTime", newest - 1);
        Host.start(MessageMergeActivity.class);
        assertEquals(View.VISIBLE, Host.top().findViewById(R.id.iv_bound_red_point).getVisibility());
    }

    private static void pickBrand(int index) {
        Host.click(R.id.tv_pos);
        // Only setValue is used here, so the pick depends on the dialog reading the wheel's value
        // when 确定 is pressed.
        Host.first(NumberPicker.class).setValue(index);
        Host.click("确定");
    }
}
