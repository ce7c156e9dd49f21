/*
 * Collects a phone number, SMS code, password and invite code, validates them locally, and
 * registers a new account in two server round trips. Tapping the code button requests an SMS code
 * and starts a 60-second countdown run by MyHandler through delayed messages. Tapping register
 * checks the fields in a fixed order and sends the invite code for a check. A confirmation dialog
 * then shows the inviter's name, and only confirming it calls register(). On success, register()
 * stores both returned tokens and the user, then opens TipsActivity. The invite field can also be
 * filled from ScanQRCodeActivity's result.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fragment)
    RelativeLayout fragment;
    @BindView(R.id.iv_clear_input)
    ImageView ivClearInput;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.btn_get_phone_code)
    QMUIRoundButton btnGetPhoneCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_agree)
    QMUISpanTouchFixTextView tvAgree;
    @BindView(R.id.btn_register)
    QMUIRoundButton btnRegister;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override public void setViewContent() {
        setContentView(R.layout.activity_register);
    }

    /**
     * Wires the back button, the clear icon and the clickable agreement text. mMyHandler must be
     * created here, before any tap on the code button sends it a message.
     */
    @Override public void doOnCreate() {
        topBar.addLeftImageButton(R.mipmap.back, R.id.topBar).setOnClickListener(v -> finish());
        topBar.setBackgroundColor(getResources().getColor(R.color.white));
        ivClearInput.setVisibility(View.INVISIBLE);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The clear icon shows only while the phone field holds text. Tapping the icon empties
            // the field, which runs this watcher again and hides the icon.
            @Override public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivClearInput.setVisibility(View.INVISIBLE);
                } else {
                    ivClearInput.setVisibility(View.VISIBLE);
                }
            }
        });
        tvTips.setVisibility(View.INVISIBLE);
        // The default movement method lets taps reach the QMUITouchableSpan links set just below.
        tvAgree.setMovementMethodDefault();
        tvAgree.setText(generateSp());
        mMyHandler = new MyHandler(this);
    }

    /**
     * Whether the password is shown as plain text. Starts false and is flipped in onViewClicked.
     */
    boolean isShowPWD = false;
    /**
     * Whether the agreement box is ticked. Registration is refused until this is true.
     */
    boolean isTipsChecked = false;

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.btn_register, R.id.iv_check, R.id.iv_show_pwd, R.id.iv_scan, R.id.iv_clear_input, R.id.btn_get_phone_code, R.id.tv_tips}) public void onViewClicked(
            View view) {
        switch (view.getId()) {
            case R.id.btn_get_phone_code: {
                if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // Only the length is checked, so any 11 characters pass, for example
                // "1380000000a".
                if (etPhoneNumber.getText().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // The countdown starts as soon as the request is sent, so the button stays
                // disabled for the full 60 seconds even if the request fails.
                getCode(etPhoneNumber.getText().toString());
                mMyHandler.sendEmptyMessage(MESSAGE_TIME_START);
                break;
            }
            case R.id.btn_register:
                // The tip is hidden first so that only the first failing check below is shown.
                // Checks run in this order: agreement, phone, password, SMS code, invite code.
                tvTips.setVisibility(View.INVISIBLE);
                if (!isTipsChecked) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请先同意协议");
                    return;
                }
                if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入手机号");
                    return;
                }
                if (etPhoneNumber.getText().length() != 11) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText())) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入密码");
                    return;
                }
                // Fewer than six characters is rejected and exactly six is accepted, so "abc123"
                // passes.
                if (etPassword.getText().length() < 6) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("密码长度需要大于六位");
                    return;
                }
                // The SMS code must be exactly six characters, so "12345" and "1234567" both fail.
                if (TextUtils.isEmpty(etVerifyCode.getText()) || etVerifyCode.getText().toString().length() != 6) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入正确的验证码");
                    return;
                }

                if (TextUtils.isEmpty(etInviteCode.getText())) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入正确的邀请码");
                    return;
                }
                // Nothing is registered here; checkInviteCode shows a dialog, and register() runs
                // only when the user confirms it.
                checkInviteCode(etInviteCode.getText().toString());
                break;
            case R.id.iv_check:
                // The icon is chosen from the old flag value before the flag flips, so the new
                // icon matches the new state.
                if (!isTipsChecked) {
                    Glide.with(this).load(R.mipmap.choice_active).into(ivCheck);
                } else {
                    Glide.with(this).load(R.mipmap.choice_normal).into(ivCheck);
                }
                isTipsChecked = !isTipsChecked;
                break;
            case R.id.iv_clear_input:
                etPhoneNumber.setText("");
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(this, ScanQRCodeActivity.class);
                intent.putExtra(ScanQRCodeActivity.BUNDLE_FROM_TYPE, ScanQRCodeActivity.FROM_REGISTER);
                startActivityForResult(intent, ScanQRCodeActivity.REQUEST_CODE_CAMERA);
                break;
            case R.id.iv_show_pwd:

                // Switches between masked and plain input. Adding TYPE_CLASS_TEXT and
                // TYPE_TEXT_VARIATION_PASSWORD gives the same value as OR-ing them, because the
                // two flags do not share bits.
                if (isShowPWD) {
                    Glide.with(this).load(R.mipmap.hide).into(ivShowPwd);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    Glide.with(this).load(R.mipmap.open).into(ivShowPwd);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                isShowPWD = !isShowPWD;
                break;
        }
    }

    /**
     * Builds the agreement sentence with two tappable blue ranges, and each range opens
     * WebViewActivity with its own title and page.
     */
    private SpannableString generateSp() {
        SpannableString sp = new SpannableString("我已阅读并同意《用户协议》和《商业协议》");
        // The text has 20 characters and the first bracketed title runs from index 7 to 12, so the
        // end index 13 (exclusive) covers exactly that title.
        sp.setSpan(new QMUITouchableSpan(Color.parseColor("#4A7BEA"), Color.parseColor("#4A7BEA"), 0, 0) {
            @Override public void onSpanClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("BUNDLE_KEY_TITLE", "《用户协议》");
                intent.putExtra("BUNDLE_KEY_URL",
                        "https://public.static.app.example/static/client/html/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html");
                startActivity(intent);
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The second bracketed title runs from index 14 to 19, so the range 14 to 20 ends at the
        // text's last character.
        sp.setSpan(new QMUITouchableSpan(Color.parseColor("#4A7BEA"), Color.parseColor("#4A7BEA"), 0, 0) {
            @Override public void onSpanClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("BUNDLE_KEY_TITLE", "《商业协议》");
                intent.putExtra("BUNDLE_KEY_URL",
                        "https://public.static.app.example/static/client/html/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                startActivity(intent);
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return that carries data is handled, and only for the scan request
        // code.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ScanQRCodeActivity.REQUEST_CODE_CAMERA) {
                String result = data.getStringExtra(ScanQRCodeActivity.BUNDLE_RESULT);
                if (!TextUtils.isEmpty(result)) {
                    // The result is accepted only if it parses as a long. "123456" fills the
                    // invite field. "ab12", or a 20-digit string that overflows a long, ends in
                    // the catch block, which shows a toast and leaves the field unchanged.
                    try {
                        // the invite code must be numeric
                        Long.parseLong(result);
                        etInviteCode.setText(result);
                    } catch (NumberFormatException nfe){
                        ToastUtils.showShort("二维码不正确");
                    }

                }
            }
        }
    }

    /**
     * Message codes for MyHandler. INIT and CODE have no effect there, and the other three drive
     * the countdown.
     */
    private final int MESSAGE_INIT = 0;
    private final int MESSAGE_CODE = 1;
    private final int MESSAGE_TIME_START = 2;
    private final int MESSAGE_TIME_TICK = 3;
    private final int MESSAGE_TIME_END = 4;
    MyHandler mMyHandler;

    /**
     * Holds the activity weakly, so pending delayed messages do not keep a finished activity
     * reachable. Once the activity is collected, messages are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RegisterActivity> mActivity;
        /**
         * Seconds left on the countdown. Each START message resets it to 60.
         */
        private int leftTime = 60;

        public MyHandler(RegisterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            RegisterActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.MESSAGE_INIT) {
                // nothing to do
            } else if (msg.what == activity.MESSAGE_CODE) {
                // nothing to do
            } else if (msg.what == activity.MESSAGE_TIME_START) {
                leftTime = 60;
                activity.btnGetPhoneCode.setText("60s");
                activity.btnGetPhoneCode.setEnabled(false);
                // The first tick comes one second after the button shows 60s.
                this.sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
            } else if (msg.what == activity.MESSAGE_TIME_TICK) {
                // Trace: START shows "60s", then the ticks show "59s" down to "1s". On the tick
                // that shows "1s", leftTime > 1 fails, so END is scheduled one second later, about
                // 60 seconds in all.
                leftTime--;
                activity.btnGetPhoneCode.setText(leftTime + "s");
                if (leftTime > 1) {
                    this.sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
                } else {
                    this.sendEmptyMessageDelayed(activity.MESSAGE_TIME_END, 1000);
                }
            } else if (msg.what == activity.MESSAGE_TIME_END) {
                // Drops any tick still queued before the button is enabled again with the resend
                // label.
                this.removeMessages(activity.MESSAGE_TIME_TICK);
                activity.btnGetPhoneCode.setEnabled(true);
                activity.btnGetPhoneCode.setText("重新发送");
            }
        }
    }

    /**
     * Sends the phone number in a signed POST. The callbacks only show toasts and do not touch the
     * countdown.
     */
    private void getCode(String phoneNumber) {
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", phoneNumber);
        NetworkUtil.postWithSignature("user/verifyCode", param, new MyJSONObjectRequestListener() {
            @Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                ToastUtils.showShort("获取验证码成功");
            }

            @Override public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                ToastUtils.showShort("获取验证码错误 " + message);
            }

            @Override public void onFinish() {

            }
        });
    }

    /**
     * Puts the code into the request path. A successful response shows the inviter name taken from
     * data. A 404 shows an inline tip, and any other error shows a toast.
     */
    private void checkInviteCode(String code) {
        NetworkUtil.get("user/invite/" + code + "/check", false, new MyJSONObjectRequestListener() {
            @Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                new QMUIDialog.MessageDialogBuilder(RegisterActivity.this).setTitle("确认邀请人").setMessage(
                        data.optString("name")).addAction("重新填写", new QMUIDialogAction.ActionListener() {
                    @Override public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override public void onClick(QMUIDialog dialog, int index) {
                        // The fields are read when the user confirms, not when the check started.
                        register(etPhoneNumber.getText().toString(), etPassword.getText().toString(), etVerifyCode.getText().toString(), etInviteCode.getText().toString());
                        dialog.dismiss();
                    }
                }).create(R.style.DialogTheme2).show();
            }

            @Override public void onError(int code, String message, JSONObject response, ANError anError) {
                if (anError != null && anError.getErrorCode() == 404) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("您输入的邀请码不存在");
                } else {
                    Logger.d(response);
                    ToastUtils.showShort("验证邀请码错误 " + message);
                }
            }

            @Override public void onFinish() {

            }
        });
    }

    /**
     * Sends the four form values through NetworkUtil.postWithRSA.
     */
    private void register(String phoneNumber, String pwd, String verifyCode, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("pwd", pwd);
        params.put("verifyCode", verifyCode);
        params.put("inviteCode", inviteCode);
        NetworkUtil.postWithRSA("user/register", params, new MyJSONObjectRequestListener() {
            @Override public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                ToastUtils.showShort("注册成功");
                // Both tokens go into their Config classes first, and are then saved to SPUtils
                // under fixed keys, so later reads see the same values.
                Config.TOKEN = data.optString("token");
                com.zalletec.ylm.cps.app.Config.TOKEN = data.optString("cpsToken");
                BaseUserBean bean = GsonUtils.fromJson(data.optString("user"), BaseUserBean.class);
                GlobalManager.getInstance().setYHBUser(bean);
                SPUtils.getInstance().put("SP_KEY_TOKEN", Config.TOKEN);
                SPUtils.getInstance().put("SP_KEY_CPS_TOKEN", com.zalletec.ylm.cps.app.Config.TOKEN);
                // The user id is read from the parsed bean, so the "user" JSON must parse before
                // this line.
                SPUtils.getInstance().put("SP_KEY_USER_ID", bean.getUser().getId());

                Intent intent = new Intent(RegisterActivity.this, TipsActivity.class);
                intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_REGISTER_SUCCESS);
                startActivity(intent);
                // Finishing removes the form, so going back from TipsActivity does not return to
                // it.
                finish();
            }

            @Override public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                // The server's message is shown inline in the tip text rather than as a toast.
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(message);
            }

            @Override public void onFinish() {

            }
        });
    }
}
