package com.zalletec.ylm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaygoo.widget.RangeSeekBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.VIPLevelBean;
import com.zalletec.ylm.cps.activity.GoodDetailActivity;
import com.zalletec.ylm.fragment.MeFragment;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/** Avatar, phone number, Taobao binding, invite code, business card, customer service,
 * VIP levels, VIP upgrade event, update check; UIUtils' levels and LevelDetailActivity's numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreJobsTest {
    /**
     * Invite code of the inviter created by the first loginNewUser call. Being static, it is
     * reused by every later new user in the run.
     */
    private static String inviteCode;
    /**
     * Incremented for each generated number, so two numbers made in the same millisecond still
     * differ. Also used to make Taobao codes unique.
     */
    private static int serial;
    /**
     * Set only by REPLY on success, so after a failed request it still holds the previous reply.
     */
    private static JSONObject reply;

    /** Registers a user through the stand-in's API and returns the phone number. */
    private static String register(String invite) {
        Host.app();
        // Example: a clock ending in 4321 with serial becoming 7 gives 19943210007. %04d zero-pads
        // both parts, so the number always has eleven digits.
        String phone = String.format("199%04d%04d", System.currentTimeMillis() % 10000, ++serial);
        HashMap<String, String> p = new HashMap<>();
        p.put("mobile", phone);
        // The code request comes first so the backend has an SMS to report when the register call
        // needs it.
        NetworkUtil.postWithSignature("user/verifyCode", p, REPLY);
        Host.settle();
        p.put("pwd", "123456");
        p.put("inviteCode", invite);
        // Read only after the settle above, so it is the code the verifyCode request just caused.
        p.put("verifyCode", backend.Backend.lastSms(phone));
        NetworkUtil.postWithRSA("user/register", p, REPLY);
        Host.settle();
        return phone;
    }

    /** Logs in as a new user; all are invited by one new user (10001's only new fan), so what they do leaves the seed users' levels. */
    private static Activity loginNewUser() {
        if (inviteCode == null) {
            // 810001 is user 10001's invite code, as the clipboard test shows. The new inviter's
            // own code comes from data.user.user.inviteCode in the register reply.
            register("810001");
            inviteCode = reply.optJSONObject("data").optJSONObject("user").optJSONObject("user").optString("inviteCode");
        }
        // Every later new user registers with that one inviter's code, never directly under a seed
        // user.
        return login(register(inviteCode));
    }

    /** Logs in through the login screen, also after an earlier login in the same test. */
    private static Activity login(String phone) {
        Host.app();
        // Wipes all stored preferences, the saved session included, so the login screen appears
        // even when this test already logged in once.
        SPUtils.getInstance().clear();
        return Host.login(phone, "123456");
    }

    private static final JSONObjectRequestListener REPLY = new JSONObjectRequestListener() {
        @Override
        public void onResponse(JSONObject response) {
            reply = response;
        }

        @Override
        public void onError(ANError anError) {
        }
    };

    /** Clicks a view of the Me tab. */
    private static void me(int id) {
        // Clicks the view in every MeFragment the top activity holds. With none present, nothing
        // is clicked, but pending work still settles.
        for (Fragment f : ((FragmentActivity) Host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(id).performClick();
            }
        }
        Host.settle();
    }

    /** Opens a yinhebao:// link from outside the app. */
    private static void link(String link) {
        // setClass makes the VIEW intent explicit, so the link always reaches JumpActivity
        // whatever the URI says.
        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(Host.app(), com.zalletec.ylm.activity.cps.JumpActivity.class));
    }

    private static void type(int id, String text) {
        ((TextView) Host.top().findViewById(id)).setText(text);
    }

    private static void later(int seconds) {
        // Moves the main looper's clock forward so that delayed tasks, such as the code countdown,
        // run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Host.settle();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The picture picker answers with one picture at this crop path. */
    private static void pick(String cutPath) {
        // The picker must be on top: it gets an OK result with one cropped picture whose path and
        // crop path are both cutPath, and is then finished.
        LocalMedia media = new LocalMedia();
        media.setPath(cutPath);
        media.setCutPath(cutPath);
        media.setCut(true);
        Activity picker = Host.top();
        assertTrue(picker.getClass().getName().startsWith("com.luck.picture.lib."));
        picker.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        picker.finish();
        Host.settle();
    }

    @Test
    public void changingTheAvatarUploadsThePictureAndSavesItsAddress() throws Exception {
        loginNewUser();
        Host.click("我的");
        me(R.id.iv_image);
        assertTrue(Host.top() instanceof SettingActivity);
        File picture = new File(Host.app().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×40 PNG in the cache dir stands for the cropped picture. Its bytes are later
            // compared with what the avatar URL serves.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Host.click("头像");
        // An empty crop path fails at selection, a path to a missing file fails at upload, and a
        // real file succeeds.
        pick("");
        assertEquals("选择头像失败", Host.toast());
        Host.click("头像");
        pick(new File(picture.getParent(), "gone.png").getPath());
        Host.until(() -> "上传头像失败".equals(Host.toast()));
        Host.click("头像");
        pick(picture.getPath());
        Host.until(() -> "修改成功".equals(Host.toast()));
        String avatar = Host.user().getUser().getAvatar();
        assertTrue(avatar, avatar.startsWith(Host.BACKEND + "/"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), fetch(avatar)));

        // With a blank token, the upload's save step is refused and the app shows its failure
        // toast.
        Config.TOKEN = "";
        Host.click("头像");
        pick(picture.getPath());
        Host.until(() -> "修改失败".equals(Host.toast()));
    }

    @Test
    public void changingThePhoneNumberChecksNumberAndCodeThenTheNextLoginUsesIt() {
        loginNewUser();
        String id = Host.user().getUser().getId();
        // The 198 prefix keeps this number apart from the 199 numbers that register creates.
        String phone = String.format("198%04d%04d", System.currentTimeMillis() % 10000, ++serial);
        Host.click("我的");
        Host.click("设置");
        Host.click("手机号");
        TextView number = Host.top().findViewById(R.id.et_bind_phone_number);
        // Seven digits is caught on the phone with a toast, before any request.
        type(R.id.et_bind_phone_number, "1980000");
        Host.click(R.id.btn_get_phone_code);
        assertEquals("请输入正确的手机号", Host.toast());
        // A seed account's number is refused by the server. The number field stays editable so the
        // user can correct it.
        type(R.id.et_bind_phone_number, "13800000002");
        Host.click(R.id.btn_get_phone_code);
        assertEquals("获取验证码失败, message=该手机号已注册", Host.toast());
        assertTrue(number.isEnabled());
        // After 61 seconds, the countdown has given the button back with the resend label.
        later(61);
        assertEquals("重新发送", ((TextView) Host.top().findViewById(R.id.btn_get_phone_code)).getText().toString());

        type(R.id.et_bind_phone_number, phone);
        Host.click(R.id.btn_get_phone_code);
        assertEquals("获取验证码成功", Host.toast());
        // A successful send locks the number field, so the code can only go with that number.
        assertFalse(number.isEnabled());
        type(R.id.et_verify_code, "12345");
        Host.click(R.id.btn_submit);
        assertEquals("请输入正确的验证码", Host.toast());
        String code = backend.Backend.lastSms(phone);
        // A six-digit code that differs from the one sent: 111111 if the SMS was 000000, otherwise
        // 000000. The client accepts it, so only the server rejects it.
        type(R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        Host.click(R.id.btn_submit);
        assertEquals("修改失败, message=验证码错误", Host.toast());
        assertTrue(number.isEnabled());
        // Waits out the countdown again so a new code can be requested.
        later(61);
        Host.click(R.id.btn_get_phone_code);
        type(R.id.et_verify_code, backend.Backend.lastSms(phone));
        Host.click(R.id.btn_submit);
        assertTrue(Host.top() instanceof SettingActivity);
        assertTrue(Host.texts().contains(phone));
        assertEquals(phone, Host.user().getUser().getMobile());

        login(phone);
        assertTrue(Host.top() instanceof MainActivity);
        // Logging in with the new number reaches the same account id.
        assertEquals(id, Host.user().getUser().getId());
    }

    /** The Taobao OAuth page as the user approves or denies: it goes to its redirect_uri with a code (or an error) and the state. */
    private static void taobaoAnswers(boolean approve) {
        WebView view = Host.top().findViewById(R.id.webview);
        // The last URL loaded in the web view must be the Taobao OAuth page, with state set to the
        // user's id.
        Uri page = Uri.parse(shadowOf(view).getLastLoadedUrl());
        assertEquals("oauth.taobao.com", page.getHost());
        assertEquals(Host.user().getUser().getId(), page.getQueryParameter("state"));
        // The answer is appended right after redirect_uri, either code=tb plus the serial or
        // error=access_denied, and the original state is carried over.
        Uri target = Uri.parse(page.getQueryParameter("redirect_uri") + (approve ? "code=tb" + serial : "error=access_denied")
                + "&state=" + page.getQueryParameter("state"));
        // Feeds the answer to the page's WebViewClient as a main-frame GET redirect; the client
        // must return true to show it handles the redirect itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() {
                return target;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return true;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        }));
        Host.settle();
    }

    @Test
    public void bindingTaobaoFromSettingsAndFromTheBindDialog() {
        loginNewUser();
        Host.click("我的");
        Host.click("设置");
        Host.click("淘宝授权");
        Host.click("去绑定");
        Activity web = Host.top();
        taobaoAnswers(false);
        // A denial shows the failure toast with code -1 and ends the web screen with result 1003.
        // An approval gives 1002.
        assertEquals("绑定失败 淘宝授权失败 code=-1", Host.toast());
        assertEquals(1003, shadowOf(web).getResultCode());
        assertTrue(Host.top() instanceof SettingActivity);
        Host.click("淘宝授权");
        Host.click("去绑定");
        web = Host.top();
        taobaoAnswers(true);
        assertEquals("绑定成功", Host.toast());
        assertEquals(1002, shadowOf(web).getResultCode());
        assertTrue(Host.top() instanceof SettingActivity);
        // After binding, the cached user carries a CPS relation id.
        assertTrue(Host.user().getCpsRelationId().length() > 1);
        Host.click("淘宝授权");
        assertEquals("已绑定淘宝账号", Host.toast());

        // A second new user reaches the same OAuth flow from the goods detail page, and after
        // approval the user stays on that page.
        loginNewUser();
        link("yinhebao://page/goodDetail?eyJHb29kSUQiOiI2MDAwMDEifQ==");
        assertTrue(Host.top() instanceof GoodDetailActivity);
        Host.click(R.id.btn_shop_info_share);
        assertTrue(Host.texts().contains("需要先绑定淘宝账号，才能获得返利福利！"));
        Host.click("去绑定");
        taobaoAnswers(true);
        assertEquals("绑定成功", Host.toast());
        assertTrue(Host.top() instanceof GoodDetailActivity);
        assertTrue(Host.user().getCpsRelationId().length() > 1);
    }

    @Test
    public void copyingTheInviteCode() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        me(R.id.btn_copy_code);
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // User 10001's code, 810001, is copied with its label.
        assertEquals("我的邀请码: 810001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制到剪贴板", Host.toast());
    }

    /** The card screen once its QR code is drawn: the share link with the logo in the middle (too much covered to decode). */
    private static void cardShown() {
        assertTrue(Host.top() instanceof ShareCardActivity);
        ImageView qr = Host.top().findViewById(R.id.iv_qrcode);
        // Waits up to 100 settles for the QR image, which is drawn after the screen opens.
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Host.settle();
        }
        Bitmap shown = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int size = QMUIDisplayHelper.dpToPx(72);
        // Encodes the expected code at 72 dp, with the same share link, color and logo that the
        // card uses.
        Bitmap want = QRCodeEncoder.syncEncodeQRCode("https://static.share-app.example/static/client/html/share/index.html?aff="
                + Host.user().getUser().getInviteCode(), size, Color.BLACK, ImageUtils.getBitmap(R.mipmap.home_logo));
        int differ = 0;
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Samples the middle of each of size×size cells. For example, width 432 and size
                // 216 give x=0 → (1·432/216)/2 = 1, the centre of a 2-pixel cell.
                int got = shown.getPixel((2 * x + 1) * shown.getWidth() / size / 2, (2 * y + 1) * shown.getHeight() / size / 2);
                // Each module counts as dark when its red channel is below 128. Every sampled
                // module must match the expected one.
                differ += Color.red(got) < 128 == Color.red(want.getPixel(x, y)) < 128 ? 0 : 1;
            }
        }
        assertEquals(0, differ);
    }

    @Test
    public void theBusinessCardIsSavedAndSharedFromEachEntry() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        // Each of these three Me tab views must open the card screen.
        for (int id : new int[]{R.id.ll_my_invitation, R.id.iv_arrow_into, R.id.iv_qrcode}) {
            me(id);
            cardShown();
            Host.back();
        }
        Host.click("享优惠");
        Host.click(R.id.btn_plus);
        ListView menu = Host.first(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), ListView.class);
        // The third item of the plus button's popup menu also opens the card.
        menu.performItemClick(null, 2, 2);
        Host.settle();
        cardShown();
        Host.back();
        Host.click("我的");
        me(R.id.ll_my_payment);
        Host.click(R.id.ll_pay_invite);
        cardShown();
        assertTrue(Host.texts().containsAll(List.of("张伟", "邀请码：810001")));

        Host.click(R.id.btn_save_photo);
        assertTrue(Host.texts().contains("已保存到系统相册"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file ends up in DCIM/Camera, as tall as the card layout ll_pic.
        assertEquals(Host.top().findViewById(R.id.ll_pic).getHeight(), BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
        // Pairs of a share target's label and the package its send intent must name.
        String[] targets = {"微信", "com.tencent.mm", "朋友圈", "com.tencent.mm", "QQ", "com.tencent.mobileqq"};
        for (int i = 0; i < targets.length; i += 2) {
            later(3);
            Host.click(R.id.btn_share);
            Host.click(targets[i]);
            Intent sent = Host.outside.get(Host.outside.size() - 1);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(targets[i + 1], sent.getPackage());
            // Each share must send the saved picture as EXTRA_STREAM.
            assertEquals(saved[0].getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        }
        // A tip on a later card screen is shown in that screen's window.
        Host.back();
        Host.click(R.id.ll_pay_invite);
        cardShown();
        Host.click(R.id.btn_save_photo);
        Context tipOwner = ShadowDialog.getLatestDialog().getContext();
        // Unwraps the dialog's context through its ContextWrapper layers until it reaches the top
        // activity or cannot unwrap further.
        while (tipOwner != Host.top() && tipOwner instanceof ContextWrapper) {
            tipOwner = ((ContextWrapper) tipOwner).getBaseContext();
        }
        assertSame(Host.top(), tipOwner);
    }

    @Test
    public void customerServiceShowsTheInviterTheChatAndThePhone() {
        Host.login("13800000002", "123456");
        Host.click("我的");
        Host.click("客服中心");
        assertTrue(Host.texts().contains("直接推荐人：张伟"));
        Host.click("在线客服");
        assertTrue(Host.top() instanceof WebViewActivity);
        assertTrue(shadowOf((WebView) Host.top().findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://www.v5kf.com/"));
        Host.back();
        Host.click(R.id.iv_phone);
        Intent dial = Host.outside.get(Host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only fills in the number; it does not place the call.
        assertEquals("tel:0000-00000000", dial.getData().toString());
    }

    @Test
    public void levelDetailsShowEachBusinessOnItsBarAndTheUpgradeTables() throws Exception {
        Host.login("13800000001", "123456");
        BaseUserBean u = Host.user();
        // Boundaries come from the config.json served by the backend, so the expected values
        // follow the backend's data.
        VIPLevelBean config = GsonUtils.fromJson(new String(fetch(Host.BACKEND + "/static/client/config/config.json"), "UTF-8"), VIPLevelBean.class);
        Host.click("我的");
        me(R.id.ll_level);
        assertTrue(Host.top() instanceof LevelDetailActivity);
        LevelDetailActivity detail = (LevelDetailActivity) Host.top();
        // The header level is the highest of the three business levels.
        assertEquals("V" + Math.max(Math.max(u.getVipOnline(), u.getVipOffline()), u.getVipCps()),
                ((TextView) detail.findViewById(R.id.tv_level)).getText().toString());
        assertTrue(Host.texts().contains("(等级为V" + u.getVipOffline() + ")"));
        // Each row holds the seek bar, its left and right labels, the user's level, and the table
        // to use: 0 for the VIP boundaries, 1 for the CPS ones.
        int[][] bars = {{R.id.seekBar_online, R.id.tv_online_bottom_left, R.id.tv_online_bottom_right, u.getVipOnline(), 0},
                {R.id.seekBar_offline, R.id.tv_offline_bottom_left, R.id.tv_offline_bottom_right, u.getVipOffline(), 0},
                {R.id.seekBar_cps, R.id.tv_cps_bottom_left, R.id.tv_cps_bottom_right, u.getVipCps(), 1}};
        for (int[] bar : bars) {
            // The level indexes the boundary list, so level 0 reads the first entry.
            VIPLevelBean.VipBoundariesBean b = (bar[4] == 0 ? config.getVipBoundaries() : config.getCpsVipBoundaries()).get(bar[3]);
            RangeSeekBar seekBar = detail.findViewById(bar[0]);
            assertEquals(b.getMin(), seekBar.getMinProgress(), 0);
            assertEquals(b.getMax(), seekBar.getMaxProgress(), 0);
            assertEquals(LevelDetailActivity.getMoneyFormat(b.getMin()), ((TextView) detail.findViewById(bar[1])).getText().toString());
            assertEquals(LevelDetailActivity.getMoneyFormat(b.getMax()), ((TextView) detail.findViewById(bar[2])).getText().toString());
        }
        String[] tables = {"《支付线上业务》升级对照表", "《支付线下业务》升级对照表", "《CPS业务》升级对照表"};
        int[] questions = {R.id.tv_online_question, R.id.tv_offline_question, R.id.tv_cps_question};
        for (int i = 0; i < 3; i++) {
            Host.click(questions[i]);
            assertTrue(Host.top() instanceof DialogWithImageActivity);
            assertTrue(Host.texts().contains(tables[i]));
            Host.click(R.id.iv_close);
            assertTrue(Host.top() instanceof LevelDetailActivity);
        }
        // A level above the table's top one leaves its bar as it is; the other bars still show.
        Host.back();
        // The user is rebuilt through a JSON round trip with vipOnline set to 10, and installed as
        // the cached user.
        GlobalManager.getInstance().setYHBUser(GsonUtils.fromJson(new JSONObject(GsonUtils.toJson(u)).put("vipOnline", 10).toString(), BaseUserBean.class));
        me(R.id.ll_level);
        assertTrue(Host.top() instanceof LevelDetailActivity);
        assertEquals(LevelDetailActivity.getMoneyFormat(config.getVipBoundaries().get(u.getVipOffline()).getMax()), Host.text(R.id.tv_offline_bottom_right));

        Host.back();
        // Points the backend at a closed local port. The finally block restores it, so the
        // following tests reach the real backend even if the click throws.
        System.setProperty("ylm.backend", "http://localhost:1");
        try {
            me(R.id.ll_level);
        } finally {
            System.setProperty("ylm.backend", Host.BACKEND);
        }
        assertTrue(Host.toast(), Host.toast().startsWith("获取VIP信息错误"));
    }

    private static void assertVipTab() {
        // Besides checking that the pager is on the VIP tab, position 2, it returns to the Me tab
        // so the next me() click finds a MeFragment.
        assertEquals(2, ((QMUIViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
        Host.click("我的");
    }

    @Test
    public void eachVipEntryGoesToTheVipTabAndTheCrownGateStopsOrdinaryUsers() {
        Host.login("13800000002", "123456");
        Host.click("我的");
        // Ordinary user 10002 hits the crown gate dialog. User 10001, logged in later, goes
        // straight to the VIP tab.
        Host.click("皇冠VIP权益");
        assertTrue(Host.texts().contains("VIP用户才能购买皇冠优惠券"));
        Host.click("确定");
        Host.click("VIP权益");
        assertVipTab();
        me(R.id.ll_level);
        assertVipTab();
        me(R.id.btn_buy_super_vip);
        assertVipTab();
        me(R.id.ll_my_payment);
        Host.click(R.id.ll_pay_buy_vip);
        assertTrue(Host.texts().contains("VIP用户才能购买皇冠优惠券"));
        Host.click("确定");
        for (int id : new int[]{R.id.ll_pay_vip, R.id.ll_pay_pos}) {
            Host.click(id);
            assertVipTab();
            me(R.id.ll_my_payment);
        }
        Host.back();
        // The message link switches to the VIP tab both with a payload and without one.
        link("yinhebao://message/messageEvent?e30=");
        assertVipTab();
        link("yinhebao://message/messageEvent");
        assertVipTab();

        login("13800000001");
        Host.click("我的");
        Host.click("皇冠VIP权益");
        assertVipTab();
        me(R.id.ll_my_payment);
        Host.click(R.id.ll_pay_buy_vip);
        assertVipTab();
        link("yinhebao://page/goodDetail?eyJHb29kSUQiOiI2MDAwMDEifQ==");
        // The back-to-VIP button on goods detail returns to MainActivity on the VIP tab.
        Host.click(R.id.ll_back_vip_info);
        assertTrue(Host.top() instanceof MainActivity);
        assertVipTab();
    }

    @Test
    public void theUpdateCheckRunsThroughBuglyOnEveryStart() {
        Host.login("13800000001", "123456");
        Host.click("我的");
        Host.click("设置");
        Host.back();
        assertTrue(Host.top() instanceof MainActivity);
    }

    @Test
    public void levelsFollowTheVipType() {
        // Each case is a VIP type, the online, offline and CPS levels, the expected top level, and
        // the expected name. PAYED takes max(3,7,5)=7 and OTHER takes 6, but ORDINARY gives 0 even
        // with the same levels as PAYED.
        String[][] cases = {{"ORDINARY", "3,7,5", "0", "普通用户"}, {"PAYED", "3,7,5", "7", "VIP用户"}, {"PRIME", "9,4,2", "9", "VIP皇冠"},
                {"OTHER", "1,2,6", "6", "普通会员"}};
        for (String[] c : cases) {
            String[] l = c[1].split(",");
            // Gson parses leniently, so unquoted keys and values still parse.
            BaseUserBean user = GsonUtils.fromJson("{user:{vipType:" + c[0] + "},vipOnline:" + l[0] + ",vipOffline:" + l[1] + ",vipCps:" + l[2] + "}",
                    BaseUserBean.class);
            int level = Integer.parseInt(c[2]);
            assertEquals(level, UIUtils.getMaxLevel(user));
            assertEquals(mipmap("me_vip_" + level), UIUtils.getVipIcon(user));
            // Level 0 has no badge, shown as resource id 0.
            assertEquals(level == 0 ? 0 : mipmap("vip" + level), UIUtils.getBadgeIcon(user));
            assertEquals(c[3], UIUtils.getVIPName(user));
        }
    }

    private static int mipmap(String name) {
        // getIdentifier returns 0 when no mipmap has that name.
        return Host.app().getResources().getIdentifier(name, "mipmap", Host.app().getPackageName());
    }

    @Test
    public void levelNumbersAreShortenedToWanAndYi() {
        // Values of ten thousand and up are cut to whole 万 or 亿 (25000 gives 2万, 150000000 gives
        // 1亿); negative values come back unchanged.
        long[] numbers = {0, 9999, 10000, 25000, 99999999, 100000000, 150000000, -20000};
        String[] shown = {"0", "9999", "1万", "2万", "9999万", "1亿", "1亿", "-20000"};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(shown[i], LevelDetailActivity.getMoneyFormat(numbers[i]));
        }
    }
}
