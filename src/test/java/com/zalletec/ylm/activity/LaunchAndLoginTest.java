package com.zalletec.ylm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 launch, J2 log in, J6 forced logout, J20 log out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

    @Test
    public void firstLaunchAsksPermissionsThenConsentAndRejectingCloses() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        Host.grant();
        assertTrue(Host.texts().toString() + Host.top(), Host.texts().contains("确定表示同意《隐私协议》和《用户协议》"));
        Spanned consent = (Spanned) ((TextView) Host.find("确定表示同意《隐私协议》和《用户协议》")).getText();
        QMUITouchableSpan[] links = consent.getSpans(0, consent.length(), QMUITouchableSpan.class);
        assertEquals(6, consent.getSpanStart(links[0]));
        assertEquals(13, consent.getSpanStart(links[1]));

        Host.click("拒绝");
        assertTrue(splash.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("key_private", true));

        Host.launch(Host.PERMISSIONS);
        Host.click("同意");
        assertFalse(SPUtils.getInstance().getBoolean("key_private", true));
        assertTrue(Host.top() instanceof LoginActivity);
    }

    @Test
    public void aStoredSessionOpensTheMainPageAndABadOneTheLogin() {
        Host.login("13800000001", "123456");
        String token = Config.TOKEN;
        Host.reset();
        SPUtils.getInstance().put("key_private", false);
        Host.launch(Host.PERMISSIONS);
        assertTrue(Host.top() instanceof MainActivity);
        assertEquals(token, Config.TOKEN);
        assertEquals("10001", Host.user().getUser().getId());

        SPUtils.getInstance().put("SP_KEY_TOKEN", "stale");
        Host.launch(Host.PERMISSIONS);
        assertTrue(Host.top() instanceof LoginActivity);
    }

    @Test
    public void loginChecksItsFieldsThenStoresTheSession() {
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
        assertEquals("10001", SPUtils.getInstance().getString("SP_KEY_USER_ID"));
        assertFalse(SPUtils.getInstance().getString("SP_KEY_CPS_TOKEN").isEmpty());
        assertEquals(Config.TOKEN, SPUtils.getInstance().getString("SP_KEY_TOKEN"));
    }
}
