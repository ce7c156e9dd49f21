package com.zalletec.ylm.activity;

import static com.zalletec.ylm.Host.text;
import static com.zalletec.ylm.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalletec.ylm.Host;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.account.ForgetPasswordActivity;
import com.zalletec.ylm.activity.bankCard.AddCardActivity;
import com.zalletec.ylm.activity.cps.JumpActivity;
import com.zalletec.ylm.activity.kuaishou.KuaishouActivity;
import com.zalletec.ylm.activity.leshua.AddPosActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.cps.activity.GoodDetailActivity;
import com.zalletec.ylm.cps.activity.GoodsListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** Register, reset password, real-name verification, QR scan, outcome screens, links from outside. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * Shared by newPhone and qr(String), so phone numbers and QR file names stay distinct within
     * one run.
     */
    private static int serial;

    private static String newPhone() {
        // Builds "139", then the current milliseconds mod 10000 padded to four digits, then the
        // incremented serial padded to four. For example, a time ending in 4321 with the serial
        // becoming 7 gives 13943210007, which has 11 digits. The time part varies the numbers
        // between runs, and the serial separates calls within a run.
        return String.format("139%04d%04d", System.currentTimeMillis() % 10000, ++serial);
    }

    /**
     * Looks the id up on the top activity and casts it to TextView, so it also fills EditTexts. A
     * missing id or a view that is not a TextView throws.
     */
    private static void type(int id, String text) {
        ((TextView) Host.top().findViewById(id)).setText(text);
    }

    private static boolean shows(String text) {
        // Membership is tested by equality in the list of visible texts, so a text must match in
        // full, not as a substring.
        return Host.texts().contains(text);
    }

    private static File save(Bitmap picture, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect. The exact pixels
            // survive, which the QR decoding depends on.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // An I/O failure becomes an AssertionError, so the test fails at this point and
            // callers need no checked exceptions.
            throw new AssertionError(e);
        }
        return file;
    }

    private static File qr(String text, File file) {
        try {
            // The UTF-8 hint lets non-ASCII field values, such as the name in front(), survive
            // encoding into the 400x400 matrix.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[400 * 400];
            for (int i = 0; i < pixels.length; i++) {
                // Fills the pixels row by row: index i is column i % 400 and row i / 400. For
                // example, i = 401 is x = 1, y = 1. Set modules become black and the rest white.
                pixels[i] = m.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE;
            }
            return save(Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888), file);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
    }

    private static File qr(String text) {
        // Names the files qr1.png, qr2.png and so on in the app cache dir, using the serial, so an
        // earlier picture is never overwritten.
        return qr(text, new File(Host.app().getCacheDir(), "qr" + (++serial) + ".png"));
    }

    private static void scan(String text) {
        ((QRCodeView) Host.top().findViewById(R.id.zxingview)).onScanned(text);
        Host.settle();
    }

    /** Picks a picture in the album that the scan screen opens. */
    private static void pick(File picture) {
        Host.click(R.id.camera);
        // The album button on the scan screen must have opened the picture selector. Without that,
        // setting a result below would target the wrong activity.
        assertTrue(Host.top() instanceof PictureSelectorActivity);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // Returns one LocalMedia holding the file path, in the shape PictureSelector's own result
        // uses. finish then delivers it to the scan screen's onActivityResult.
        Host.top().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        Host.top().finish();
        Host.settle();
    }

    /** Red dot = the agreement is ticked, grey = not. */
    private static boolean ticked() {
        View v = Host.top().findViewById(R.id.iv_check);
        // Needs a laid-out view: a zero width or height would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        // Only the centre pixel is sampled. A red channel above 200 with green below 100 counts as
        // the red, ticked state.
        return Color.red(c) > 200 && Color.green(c) < 100;
    }

    private static Activity openLogin() {
        Host.app();
        Host.reset();
        // Clears stored preferences so no token or user id from an earlier test carries over. The
        // register test reads these same keys back.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("key_private", false);
        return Host.launch(Host.PERMISSIONS);
    }

    /** A new user registered through the screens, left on TipsActivity 8. */
    private static String registerNew() {
        openLogin();
        Host.click("注册");
        String phone = newPhone();
        type(R.id.et_phone_number, phone);
        // The code has to be requested before lastSms can give one for this phone, so this click
        // must come before the code is typed.
        Host.click("获取验证码");
        type(R.id.et_password, "abc123");
        type(R.id.et_verify_code, backend.Backend.lastSms(phone));
        // The first test shows that this invite code resolves to 张伟 in the confirmation dialog,
        // whose 确定 finishes registration.
        type(R.id.et_invite_code, "810001");
        Host.click(R.id.iv_check);
        Host.click(R.id.btn_register);
        Host.click("确定");
        return phone;
    }

    /** Takes an ID card side with the OCR camera: the picture holds a QR code with these fields (none: a plain picture). */
    private static void camera(int side, String fields) {
        Host.top().findViewById(side).performClick();
        // peek reads the camera intent without consuming it. Its outputFilePath is where the
        // recognizer looks for the picture.
        String path = shadowOf(Host.app()).peekNextStartedActivity().getStringExtra("outputFilePath");
        if (fields != null) {
            // Writes the fields as a QR picture at that path. With null, nothing is written there.
            qr(fields, new File(path));
        }
        Host.settle();
    }

    private static String front(String phone) {
        // The ID number is 110101, then the phone without its 139 prefix, then 0000: 6 + 8 + 4 =
        // 18 characters. For example, 13943210007 gives 110101432100070000. Each new phone
        // therefore yields an identity number not used before.
        return "{\"name\":\"王芳\",\"idNumber\":\"110101" + phone.substring(3) + "0000\",\"address\":\"北京市东城区1号\"}";
    }

    /**
     * The verify test expects these two dates back joined as 20200101-20400101.
     */
    private static final String BACK = "{\"signDate\":\"20200101\",\"expiryDate\":\"20400101\"}";

    /** Both sides, the face photo, then 下一步 sends everything; ends on TipsActivity. */
    private static void certify(String front, String back) {
        camera(R.id.iv_id_card_front, front);
        // Recognition finishes asynchronously, so the helper waits for the filled name before
        // taking the back side. It then waits for the expiry date in the same way.
        until(() -> !text(R.id.tv_id_name).isEmpty());
        camera(R.id.iv_id_card_back, back);
        until(() -> !text(R.id.tv_id_end_data).isEmpty());
        assertTrue(shows("身份证信息采集完成，开始进行人脸识别"));
        Host.click("下一步");
        assertTrue(Host.top() instanceof PersonalFaceActivity);
        Host.click("拍摄人脸照片");
        // The face button's capture request is the last intent recorded in Host.outside, and its
        // action is checked next.
        Intent capture = Host.outside.get(Host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap face = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.YELLOW);
        // Delivers a yellow 120x160 bitmap in the data extra, the way a camera thumbnail result
        // arrives. The verify test relies on it differing from the card pictures.
        shadowOf(Host.top()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", face));
        Host.settle();
        assertTrue(shows("采集完成，点击下一步开始认证"));
        Host.click("下一步");
        // Submission is asynchronous, so the helper waits for TipsActivity instead of asserting at
        // once.
        until(() -> Host.top() instanceof TipsActivity);
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(Config.url(url)).openStream()) {
            return in.readAllBytes();
        }
    }

    private static Activity jump(String path, String body) {
        String link = "yinhebao://" + path + "?" + (body == null ? "notjson" : Base64.getEncoder().encodeToString(body.getBytes()));
        return Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(Host.app(), JumpActivity.class));
    }

    @Test
    public void registerWithAScannedInviteCodeThenGoToVerification() {
        openLogin();
        Host.click("注册");
        assertTrue(Host.top() instanceof RegisterActivity);
        String phone = newPhone();
        type(R.id.et_phone_number, phone);
        Host.click("获取验证码");
        assertEquals("获取验证码成功", Host.toast());
        assertFalse(Host.top().findViewById(R.id.btn_get_phone_code).isEnabled());
        // Requesting a code disables the button and starts a countdown that shows 60s at first.
        assertEquals("60s", text(R.id.btn_get_phone_code));

        Host.click(R.id.iv_scan);
        assertTrue(shows("请扫描邀请图片上的二维码"));
        scan("810001");
        assertTrue(Host.top() instanceof RegisterActivity);
        assertEquals("810001", text(R.id.et_invite_code));

        assertFalse(ticked());
        Host.click(R.id.iv_check);
        until(AccountJobsTest::ticked);
        type(R.id.et_password, "abc123");
        type(R.id.et_verify_code, backend.Backend.lastSms(phone));
        Host.click(R.id.btn_register);
        // Before registering, a dialog names the inviter for 810001 and offers 重新填写. The failure
        // message lists all visible texts.
        assertTrue(Host.texts().toString(), Host.texts().containsAll(Arrays.asList("张伟", "重新填写")));
        Host.click("确定");
        assertEquals("注册成功", Host.toast());
        assertTrue(Host.top() instanceof TipsActivity);
        assertTrue(Host.texts().containsAll(Arrays.asList("注册成功", "前往实名认证")));
        // After registration, the session token and the user id are stored under the SP keys
        // checked here.
        assertEquals(Config.TOKEN, SPUtils.getInstance().getString("SP_KEY_TOKEN"));
        assertEquals(Host.user().getUser().getId(), SPUtils.getInstance().getString("SP_KEY_USER_ID"));
        assertEquals("张伟", Host.user().getInvitorName());

        Host.click("前往实名认证");
        assertTrue(Host.top() instanceof PersonalVerifyActivity);
        // Back from verification lands on MainActivity, not on the register screen.
        Host.back();
        assertTrue(Host.top() instanceof MainActivity);
    }

    @Test
    public void registerChecksEachFieldInOrderAndTheInviteCode() {
        openLogin();
        Host.click("注册");
        Host.click("获取验证码");
        assertEquals("请输入手机号", Host.toast());
        type(R.id.et_phone_number, "1390000000");
        Host.click("获取验证码");
        assertEquals("请输入正确的手机号", Host.toast());
        type(R.id.et_phone_number, "");

        String phone = newPhone();
        // Each fixes[i] runs before press i and repairs exactly the check that failed last, which
        // exposes the next check in tips[i]. For example, i = 2 types the phone without its first
        // digit (10 digits), so the expected tip is 请输入正确的手机号.
        Runnable[] fixes = {() -> { }, () -> Host.click(R.id.iv_check), () -> type(R.id.et_phone_number, phone.substring(1)),
                () -> type(R.id.et_phone_number, phone), () -> type(R.id.et_password, "abc12"), () -> type(R.id.et_password, "abc123"),
                () -> type(R.id.et_verify_code, "123456"), () -> type(R.id.et_invite_code, "899999")};
        String[] tips = {"请先同意协议", "请输入手机号", "请输入正确的手机号", "请输入密码", "密码长度需要大于六位", "请输入正确的验证码",
                "请输入正确的邀请码", "您输入的邀请码不存在"};
        for (int i = 0; i < tips.length; i++) {
            fixes[i].run();
            Host.click(R.id.btn_register);
            assertEquals(tips[i], text(R.id.tv_tips));
            assertTrue(shows(tips[i]));
        }
        // The confirmation dialog never appeared, because every attempt stopped at validation.
        assertFalse(shows("重新填写"));

        type(R.id.et_invite_code, "810002");
        Host.click(R.id.btn_register);
        assertTrue(shows("李娜"));
        Host.click("重新填写");
        assertTrue(Host.top() instanceof RegisterActivity);
        Host.click(R.id.btn_register);
        Host.click("确定");
        // 123456 was typed without a code having been requested for this phone, so confirming
        // fails with this tip.
        assertEquals("请先获取验证码", text(R.id.tv_tips));

        Host.click(R.id.iv_check);
        // A second tap on the check unticks it, and the agreement check comes back first.
        until(() -> !ticked());
        Host.click(R.id.btn_register);
        assertEquals("请先同意协议", text(R.id.tv_tips));
    }

    @Test
    public void resetAForgottenPasswordThenOnlyTheNewOneLogsIn() {
        String phone = registerNew();
        openLogin();
        Host.click("忘记密码？");
        assertTrue(Host.top() instanceof ForgetPasswordActivity);
        type(R.id.et_phone_number, phone);
        type(R.id.et_password, "new456");
        type(R.id.et_verify_code, "123456");
        Host.click("确认重置");
        // Reset refuses before any code has been requested.
        assertEquals("请先获取验证码", text(R.id.tv_tips));
        Host.click("获取验证码");
        assertEquals("获取验证码成功", Host.toast());
        String code = backend.Backend.lastSms(phone);
        // Picks a code that surely differs from the real one: if the real code is 000000, 000001
        // is used instead.
        type(R.id.et_verify_code, code.equals("000000") ? "000001" : "000000");
        Host.click("确认重置");
        assertEquals("验证码错误", text(R.id.tv_tips));
        type(R.id.et_verify_code, code);
        Host.click("确认重置");
        assertTrue(Host.top() instanceof TipsActivity);
        assertTrue(shows("重置密码成功"));
        Host.click("确定");
        assertTrue(Host.top() instanceof LoginActivity);

        type(R.id.et_phone_number, phone);
        type(R.id.et_password, "abc123");
        Host.click("登录");
        // After the reset, the old password is rejected and only new456 logs in.
        assertEquals("密码错误", text(R.id.tv_tips));
        type(R.id.et_password, "new456");
        Host.click("登录");
        assertTrue(Host.top() instanceof MainActivity);
    }

    @Test
    public void verifyTheRealNameWithIdCardAndFaceThenAddACard() throws Exception {
        String phone = registerNew();
        Host.click("前往实名认证");
        assertFalse(Host.top().findViewById(R.id.btn_submit).isEnabled());
        // The back side's validity ended in 2010, so this first attempt ends in 认证失败.
        certify(front(phone), "{\"signDate\":\"20000101\",\"expiryDate\":\"20100101\"}");
        assertTrue(shows("认证失败"));
        Host.click("确定");
        assertTrue(Host.top() instanceof MainActivity);
        Host.click("我的");
        Host.click("实名认证");
        certify(front(phone), BACK);
        assertTrue(Host.texts().toString(), Host.texts().containsAll(Arrays.asList("认证成功", "您已完成实名认证")));
        until(() -> Host.user().getUser().getCertificated() == 1);

        JSONObject sent = new JSONObject(backend.Backend.certificate(phone));
        assertEquals("王芳", sent.getString("name"));
        assertEquals("20200101-20400101", sent.getString("validation"));
        // The two card sides and the face photo must upload to three distinct URLs. Each must be
        // downloadable, and the face photo's bytes must differ from the front card's.
        String[] urls = {sent.getString("idAvatarUrl"), sent.getString("idEmblemUrl"), sent.getString("photoUrl")};
        assertEquals(3, Arrays.stream(urls).distinct().count());
        assertTrue(urls[0].startsWith("https://uploads.example/"));
        for (String url : urls) {
            assertTrue(read(url).length > 0);
        }
        assertNotEquals(Arrays.toString(read(urls[0])), Arrays.toString(read(urls[2])));

        Host.click("确定");
        assertTrue(Host.top() instanceof AddCardActivity);
        // Success leads on to adding a card, with allow type 1 passed in the intent.
        assertEquals(1, Host.top().getIntent().getIntExtra("BUNDLE_KEY_ALLOW_TYPE", -1));
        Host.back();
        Host.click("实名认证");
        // Once certificated, opening verification again is refused with a toast.
        assertEquals("你已经通过实名认证，无需再次实名认证", Host.toast());
    }

    @Test
    public void verificationRejectsUnreadableCardsAndAUsedOrRepeatedIdentity() {
        registerNew();
        Host.click("前往实名认证");
        camera(R.id.iv_id_card_front, null);
        until(() -> "识别失败,recognize id card error".equals(Host.toast()));
        // This front side has no address, so recognition fails and the name field stays empty.
        camera(R.id.iv_id_card_front, "{\"name\":\"王芳\",\"idNumber\":\"110101199001011237\"}");
        until(() -> "身份证识别失败".equals(Host.toast()));
        assertTrue(text(R.id.tv_id_name).isEmpty());

        // This identity number was already used, so submission is rejected and the user stays
        // uncertificated.
        certify("{\"name\":\"王芳\",\"idNumber\":\"110101199001011237\",\"address\":\"北京\"}", BACK);
        assertTrue(Host.texts().toString(), shows("该身份已被使用，请勿重复认证"));
        assertEquals(0, Host.user().getUser().getCertificated());

        SPUtils.getInstance().clear();
        // Another existing account gets the same rejection, even with an identity number made from
        // a fresh phone.
        Host.login("13800000002", "123456");
        Host.start(PersonalVerifyActivity.class);
        certify(front(newPhone()), BACK);
        assertTrue(shows("该身份已被使用，请勿重复认证"));
    }

    @Test
    public void scanScreenServesEachCallerFromCameraOrAlbum() throws InterruptedException {
        openLogin();
        Host.click("注册");
        Host.click(R.id.iv_scan);
        pick(qr("810002"));
        until(() -> Host.top() instanceof RegisterActivity);
        assertEquals("810002", text(R.id.et_invite_code));
        Host.click(R.id.iv_scan);
        // A non-numeric invite code is refused, and the field keeps the earlier value.
        pick(qr("not a number"));
        until(() -> Host.top() instanceof RegisterActivity);
        assertEquals("二维码不正确", Host.toast());
        assertEquals("810002", text(R.id.et_invite_code));
        Host.click(R.id.iv_scan);
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        pick(save(white, new File(Host.app().getCacheDir(), "plain.png")));
        until(() -> "识别失败".equals(Host.toast()));
        // A blank picture yields 识别失败, and the scan screen stays open.
        assertTrue(Host.top() instanceof ScanQRCodeActivity);

        Host.login("13800000001", "123456");
        Host.click("我的");
        Host.click("商户拓展");
        assertTrue(Host.top() instanceof AddPosActivity);
        Host.click(R.id.iv_scan);
        assertTrue(shows("请扫描机具上的二维码"));
        Host.click("手动输入");
        assertTrue(Host.top() instanceof AddPosActivity);
        // Manual entry returns to AddPosActivity without filling the device number.
        assertEquals("", text(R.id.et_pos_number));
        Thread.sleep(1000); // a second tap within a second is ignored (UIUtils.canClick)
        Host.click(R.id.iv_scan);
        scan("LS00000099");
        assertEquals("LS00000099", text(R.id.et_pos_number));

        Host.back();
        Host.start(KuaishouActivity.class);
        Host.click(R.id.btn_scan);
        assertTrue(Host.top() instanceof ScanQRCodeActivity);
        // Opened from KuaishouActivity, the scan screen shows neither manual entry nor the device
        // prompt.
        assertFalse(shows("手动输入") || shows("请扫描机具上的二维码"));
        scan("abc");
        assertTrue(Host.top() instanceof KuaishouActivity);
        assertEquals("扫码失败,3", Host.toast());
    }

    @Test
    public void outcomeScreenShowsEachTypeAndItsButtonGoesOn() {
        Host.login("13800000001", "123456");
        // Each row holds a tips type code, a text that screen must show, and its button's label.
        Object[][] types = {{1, "认证失败", "确定"}, {10, "该身份已被使用，请勿重复认证", "确定"}, {4, "登记成功", "下载刷卡APP使用"},
                {5, "该机具已经被登记", "下载刷卡APP使用"}, {6, "支付成功", "确定"}, {7, "请到我的订单中查看结果", "确定"},
                {9, "重置密码成功", "确定"}, {11, "提现申请提交成功", "确定"}};
        for (Object[] t : types) {
            Host.start(new Intent(Host.app(), TipsActivity.class).putExtra("BUNDLE_KEY_TIPS_TYPE", (int) t[0])
                    .putExtra("BUNDLE_KEY_POS_DOWNLOAD", "https://pos.example/app.apk"));
            assertTrue(t[0] + " " + Host.texts(), Host.texts().containsAll(Arrays.asList((String) t[1], (String) t[2])));
            // Clearing first means only intents started by this button are counted.
            Host.outside.clear();
            Host.click((String) t[2]);
            assertTrue(Host.top() instanceof MainActivity);
            if ((int) t[0] == 4 || (int) t[0] == 5) {
                Intent view = Host.outside.get(0);
                // The download link may arrive wrapped in a chooser, so the inner EXTRA_INTENT is
                // unwrapped before its URL is compared.
                if (Intent.ACTION_CHOOSER.equals(view.getAction())) {
                    view = view.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                assertEquals("https://pos.example/app.apk", view.getDataString());
            } else {
                assertTrue(Host.outside.isEmpty());
            }
        }
        Host.start(LoginActivity.class);
        // Type 8 is started on top of LoginActivity, yet its back arrow still leads to
        // MainActivity.
        Host.start(new Intent(Host.app(), TipsActivity.class).putExtra("BUNDLE_KEY_TIPS_TYPE", 8));
        Host.click(R.id.left_back);
        assertTrue(Host.top() instanceof MainActivity);
    }

    @Test
    public void aLinkFromOutsideWaitsForLoginThenEachLinkKindOpensItsScreen() {
        openLogin();
        Host.reset();
        jump("page/goodDetail", "{\"GoodID\":\"600001\"}");
        assertTrue(Host.top() instanceof LoginActivity);
        // While the user is logged out, the link is held in Config.tempJumpScheme. Login then
        // opens it and resets the field to an empty string.
        assertFalse(Config.tempJumpScheme.isEmpty());
        type(R.id.et_phone_number, "13800000001");
        type(R.id.et_password, "123456");
        Host.click("登录");
        assertTrue(Host.top() instanceof GoodDetailActivity);
        assertEquals("600001", Host.top().getIntent().getStringExtra("BUNDLE_KEY_ID"));
        assertEquals("", Config.tempJumpScheme);
        Host.back();

        // Each row holds the link path, its JSON key, the intent extra key, the id, and the
        // expected from-type.
        String[][] lists = {{"list/category", "CategoryID", "BUNDLE_KEY_CATEGORY_ID", "3767", "1"},
                {"list/material", "MaterialID", "BUNDLE_KEY_MATERIAL_ID", "3786", "2"}, {"list/source", "SourceId", "BUNDLE_KEY_SOURCE_ID", "1", "3"}};
        for (String[] l : lists) {
            jump(l[0], "{\"" + l[1] + "\":\"" + l[3] + "\"}");
            assertTrue(Host.top() instanceof GoodsListActivity);
            assertEquals(l[3], Host.top().getIntent().getStringExtra(l[2]));
            assertEquals(Integer.parseInt(l[4]), Host.top().getIntent().getIntExtra("BUNDLE_KEY_FROM_TYPE", -1));
            Host.back();
        }
        jump("webview/inner", "{\"url\":\"https://public.static.app.example/static/a.html\"}");
        assertTrue(Host.top() instanceof WebViewActivity);
        assertEquals("https://public.static.app.example/static/a.html", Host.top().getIntent().getStringExtra("BUNDLE_KEY_URL"));
        Host.back();

        Host.outside.clear();
        jump("webview/outer", "{\"url\":\"https://www.example.com/a\"}");
        jump("webview/openTbBrowser", "{\"url\":\"https://item.taobao.com/item.htm?id=600001\"}");
        // Both the outer and the openTbBrowser links leave the app, in call order, with exactly
        // these two URLs.
        assertEquals("https://www.example.com/a", Host.outside.get(0).getDataString());
        assertEquals("https://item.taobao.com/item.htm?id=600001", Host.outside.get(1).getDataString());
        assertEquals(2, Host.outside.size());

        jump("message/toast", "{\"Title\":\"欢迎回来\"}");
        assertEquals("欢迎回来", Host.toast());
        jump("message/toast", null);
        // A body that is not Base64 JSON raises no new toast: the latest toast is still the
        // previous one.
        assertEquals("欢迎回来", Host.toast());
        assertTrue(Host.top() instanceof MainActivity);
        jump("message/messageEvent", "{}");
        assertTrue(Host.top() instanceof MainActivity);
        // The messageEvent link switches MainActivity's pager to page index 2.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) Host.top().findViewById(R.id.mainViewPage)).getCurrentItem());
    }
}
