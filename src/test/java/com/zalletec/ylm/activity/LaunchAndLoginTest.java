/*
 * Drives the app under Robolectric from a cold start up to the main page, and back out through
 * both kinds of logout. Each test works on the top activity and reads the saved session from
 * SPUtils and Config.TOKEN, so the assertions follow what the screens leave behind. The
 * first-launch test stores the consent flag, and later launches in the same test depend on it.
 * Seed account 13800000001 maps to user 10001. The second-phone test logs account 13800000002 in a
 * second time through NetworkUtil and then posts a CardEvent, which triggers the forced-logout
 * dialog.
 */
package com.zalletec.ylm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.fragment.BillBoardFragment;
import com.zalletec.ylm.fragment.MainFragment;
import com.zalletec.ylm.fragment.MeFragment;
import com.zalletec.ylm.fragment.ShareFragment;
import com.zalletec.ylm.fragment.VipFragment;
import com.zalletec.ylm.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Launch, log in, the main page, forced logout, log out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

    @Test
    public void firstLaunchAsksPermissionsThenConsentAndRejectingCloses() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        Host.grant();
        // The failure message prints every visible text and the top activity, so a failed run
        // shows which screen appeared in place of the consent dialog.
        assertTrue(Host.texts().toString() + Host.top(), Host.texts().contains("确定表示同意《隐私协议》和《用户协议》"));
        Spanned consent = (Spanned) ((TextView) Host.find("确定表示同意《隐私协议》和《用户协议》")).getText();
        QMUITouchableSpan[] links = consent.getSpans(0, consent.length(), QMUITouchableSpan.class);
        // Each title sits inside its book-title marks: six characters precede the first one, so it
        // starts at index 6, and 《隐私协议》 plus 和 take indices 6 to 12, so the second starts at 13.
        assertEquals(6, consent.getSpanStart(links[0]));
        assertEquals(13, consent.getSpanStart(links[1]));
        // Opening the first link must lead to a WebViewActivity. Coming back must leave exactly
        // one showing dialog, which means the consent dialog survived the trip and was not shown
        // twice.
        links[0].onClick(Host.find("确定表示同意《隐私协议》和《用户协议》"));
        assertTrue(Host.settle() instanceof WebViewActivity);
        Host.back();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

        Host.click("拒绝");
        assertTrue(splash.isFinishing());
        // Because the default passed is true, this only proves that rejecting never stored false,
        // that is, consent was not recorded.
        assertTrue(SPUtils.getInstance().getBoolean("key_private", true));

        Host.launch(Host.PERMISSIONS);
        Host.click("同意");
        // Agreeing stores false under key_private. That is the value the other launch tests write
        // directly so they can skip this dialog.
        assertFalse(SPUtils.getInstance().getBoolean("key_private", true));
        assertTrue(Host.top() instanceof LoginActivity);
    }

    @Test
    public void aStoredSessionOpensTheMainPageAndABadOneTheLogin() {
        Host.login("13800000001", "123456");
        // The token is captured before Host.reset so the next launch can be checked for restoring
        // the same token from storage.
        String token = Config.TOKEN;
        Host.reset();
        SPUtils.getInstance().put("key_private", false);
        Host.launch(Host.PERMISSIONS);
        assertTrue(Host.top() instanceof MainActivity);
        assertEquals(token, Config.TOKEN);
        assertEquals("10001", Host.user().getUser().getId());

        // An unknown token in storage makes the launch's session check fail, and the app falls
        // back to LoginActivity.
        SPUtils.getInstance().put("SP_KEY_TOKEN", "stale");
        Host.launch(Host.PERMISSIONS);
        assertTrue(Host.top() instanceof LoginActivity);
    }

    @Test
    public void loginChecksItsFieldsThenStoresTheSession() {
        // Ten digits is one short of an eleven-digit mobile number, so the phone check fails
        // before the password is looked at.
        Host.login("1380000000", "123456");
        assertTrue(Host.texts().contains("请输入正确的手机号"));
        ((TextView) Host.top().findViewById(R.id.et_phone_number)).setText("13800000001");
        ((TextView) Host.top().findViewById(R.id.et_password)).setText("12345");
        Host.click("登录");
        assertTrue(Host.texts().contains("密码长度需要大于六位"));
        ((TextView) Host.top().findViewById(R.id.et_password)).setText("654321");
        Host.click("登录");
        assertTrue(Host.top() instanceof LoginActivity);
        assertTrue(Host.texts().toString(), Host.texts().contains("密码错误"));

        ((TextView) Host.top().findViewById(R.id.et_password)).setText("123456");
        Host.click("登录");
        assertTrue(Host.top() instanceof MainActivity);
        // A successful login persists the user id and a non-empty CPS token, and stores the same
        // token that Config.TOKEN holds in memory.
        assertEquals("10001", SPUtils.getInstance().getString("SP_KEY_USER_ID"));
        assertFalse(SPUtils.getInstance().getString("SP_KEY_CPS_TOKEN").isEmpty());
        assertEquals(Config.TOKEN, SPUtils.getInstance().getString("SP_KEY_TOKEN"));
    }
    @Test
    public void theMainPageOpensEachTabAndFollowsTheTabEvents() {
        MainActivity main = (MainActivity) Host.login("13800000001", "123456");
        QMUIViewPager pager = main.findViewById(R.id.mainViewPage);
        // Titles and fragment classes are paired by index, and that index is also the pager
        // position each title must select.
        String[] tabs = {"享优惠", "爆单榜", "升级VIP", "发圈", "我的"};
        Class<?>[] pages = {MainFragment.class, BillBoardFragment.class, VipFragment.class, ShareFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Host.click(tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page it adds as android:switcher:<pager
            // id>:<position>, so this finds the fragment shown at position i.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.getView().isShown());
            // Only the second tab, the leaderboard, is checked for a black status bar.
            if (i == 1) {
                assertEquals(Color.BLACK, statusBarColor(main));
            }
        }
        // Event code 13 moves the pager to position 2, the VIP tab. Code 20 later moves it back to
        // position 0.
        EventBus.getDefault().post(new MessageEvent.SimpleMessageEvent(13));
        Host.settle();
        assertEquals(2, pager.getCurrentItem());
        Host.click("皇冠会员礼包");
        Host.back();
        // Returning from the crown gift page must leave the status bar red.
        assertEquals(Color.parseColor("#B6101F"), statusBarColor(main));
        EventBus.getDefault().post(new MessageEvent.SimpleMessageEvent(20));
        Host.settle();
        assertEquals(0, pager.getCurrentItem());

        // The first back press only shows a toast. The second one sends a home-category intent,
        // checked as the newest entry in Host.outside.
        Host.back();
        assertEquals("再次按返回键回到桌面", Host.toast());
        Host.back();
        assertTrue(Host.outside.get(Host.outside.size() - 1).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aLoginElsewhereLogsThisPhoneOut() {
        Host.login("13800000002", "123456");
        HashMap<String, String> elsewhere = new HashMap<>();
        elsewhere.put("mobile", "13800000002");
        elsewhere.put("pwd", "123456");
        // Logs the same account in again directly through the API, as a second phone would; the
        // reply is ignored.
        NetworkUtil.postWithRSA("user/login", elsewhere, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onError(ANError anError) {
            }
        });
        Host.settle();
        // CardEvent(2) is what makes the app check the session and show the dialog for a login on
        // another phone.
        EventBus.getDefault().post(new MessageEvent.CardEvent(2));
        Host.settle();
        assertTrue(Host.texts().contains("您的账号正在其他手机登录!"));
        Host.click("确定");
        assertTrue(Host.top() instanceof LoginActivity);
        // Confirming clears the token both in memory and in storage, and drops the cached user.
        assertEquals("", Config.TOKEN);
        assertEquals("", SPUtils.getInstance().getString("SP_KEY_TOKEN"));
        assertEquals(null, Host.user());
    }

    @Test
    public void loggingOutFromSettingsClearsTheSession() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        Host.click("设置");
        assertTrue(Host.top() instanceof SettingActivity);
        Host.click("退出登录");
        Host.click("确定");
        assertTrue(Host.top() instanceof LoginActivity);
        // Depth 1 means the settings and main screens were finished, not just covered by the login
        // screen.
        assertEquals(1, Host.depth());
        assertEquals("", SPUtils.getInstance().getString("SP_KEY_TOKEN"));
        assertEquals(null, Host.user());
    }

    /**
     * Reads a view tagged TAG_STATUS_BAR in the decor view if there is one, taking its
     * ColorDrawable color; otherwise it falls back to the window's own status bar color.
     */
    private static int statusBarColor(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewWithTag("TAG_STATUS_BAR");
        return bar != null ? ((ColorDrawable) bar.getBackground()).getColor() : activity.getWindow().getStatusBarColor();
    }
}
