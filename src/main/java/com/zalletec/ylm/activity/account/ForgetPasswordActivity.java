/*
 * Resets a password in two steps. Requesting a code sends the 11-character phone number, stores
 * the token returned by the server, and starts a 60-second countdown that disables the code
 * button. Submitting first checks the fields in a fixed order and shows the first failure in
 * tvTips. It then posts the token, the verification code and the new password. The countdown runs
 * in a static Handler holding only a weak reference to the activity. On success a tips screen
 * opens and this activity closes.
 */
package com.zalletec.ylm.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.iv_clear_input)
    ImageView ivClearInput;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_get_phone_code)
    QMUIRoundButton btnGetPhoneCode;
    @BindView(R.id.btn_register)
    QMUIRoundButton btnRegister;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.fragment)
    RelativeLayout fragment;


    /**
     * Drives the code button's countdown. It is created in doOnCreate, so clicks rely on
     * doOnCreate having run.
     */
    MyHandler mMyHandler;

    /**
     * True while the password is shown in plain text. It starts hidden.
     */
    boolean isShowPWD = false;
    boolean isTipsChecked = false;
    /**
     * Server token from a successful code request. The submit path refuses to run while it is
     * empty.
     */
    String token;

    /**
     * Message codes compared against msg.what by MyHandler. INIT and CODE are ignored, START, TICK
     * and END drive the countdown.
     */
    private final int MESSAGE_INIT = 0;
    private final int MESSAGE_CODE = 1;
    private final int MESSAGE_TIME_START = 2;
    private final int MESSAGE_TIME_TICK = 3;
    private final int MESSAGE_TIME_END = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void doOnCreate() {
        topBar.addLeftImageButton(R.mipmap.back, R.id.topBar).setOnClickListener(view -> {
            finish();
        });
        topBar.setBackgroundColor(getResources().getColor(R.color.white));

        // The clear icon stays hidden while the phone field is empty and appears as soon as it has
        // text.
        ivClearInput.setVisibility(View.INVISIBLE);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivClearInput.setVisibility(View.INVISIBLE);
                } else {
                    ivClearInput.setVisibility(View.VISIBLE);
                }
            }
        });
        // Hidden until a submit check fails or the server reports an error.
        tvTips.setVisibility(View.INVISIBLE);
        mMyHandler = new MyHandler(this);
    }

    @OnClick({R.id.btn_get_phone_code, R.id.iv_clear_input, R.id.iv_show_pwd, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_input:
                etPhoneNumber.setText("");
                break;
            case R.id.iv_show_pwd:
                // The icon and input type change first, and only then is the flag flipped. So a
                // tap while visible hides the password, and a tap while hidden shows it.
                if (isShowPWD) {
                    Glide.with(this).load(R.mipmap.hide).into(ivShowPwd);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    Glide.with(this).load(R.mipmap.open).into(ivShowPwd);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                isShowPWD = !isShowPWD;
                break;

            case R.id.btn_get_phone_code:
                if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                } else if (etPhoneNumber.getText().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                getCode(etPhoneNumber.getText().toString());
                // The countdown starts as soon as the request is sent, whether or not it later
                // succeeds.
                mMyHandler.sendEmptyMessage(MESSAGE_TIME_START);
                break;
            case R.id.btn_register:
                // Clears any earlier tip. Checks then run in order (phone, password, token, code),
                // and the first failure is shown.
                tvTips.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(etPhoneNumber.getText())) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入手机号");
                    return;
                } else if (etPhoneNumber.getText().length() != 11) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText())) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入密码");
                    return;
                } else if (etPassword.getText().length() < 6) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("密码长度需要大于六位");
                    return;
                }
                // A token exists only after a successful code request, so this blocks submitting
                // before one has been made.
                if (TextUtils.isEmpty(token)) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请先获取验证码");
                    return;
                }
                // The verification code must be exactly 6 characters.
                if (TextUtils.isEmpty(etVerifyCode.getText()) || etVerifyCode.getText().toString().length() != 6) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入正确的验证码");
                    return;
                }
                forgetPassword(etPhoneNumber.getText().toString(), etPassword.getText().toString(), etVerifyCode.getText().toString());
                break;
        }
    }

    /**
     * Static so it holds no implicit reference to the activity, and delayed messages see a null
     * reference once the activity is collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ForgetPasswordActivity> mActivity;

        /**
         * Seconds left in the countdown. It is reset to 60 on each START.
         */
        private int leftTime = 60;

        public MyHandler(ForgetPasswordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            ForgetPasswordActivity activity = mActivity.get();
            if (activity == null) return;

            if (msg.what == activity.MESSAGE_INIT || msg.what == activity.MESSAGE_CODE) return;

            // START shows "60s", disables the button and schedules the first TICK one second
            // later.
            if (msg.what == activity.MESSAGE_TIME_START) {
                leftTime = 60;
                activity.btnGetPhoneCode.setText("60s");
                activity.btnGetPhoneCode.setEnabled(false);
                sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
            } else if (msg.what == activity.MESSAGE_TIME_TICK) {
                // Each TICK counts down and shows the new value. At 59s, 58s and so on it
                // schedules another TICK. When leftTime reaches 1 it shows "1s" and schedules END
                // one second later, so the button stays disabled for about 60 seconds in total.
                leftTime--;
                activity.btnGetPhoneCode.setText(leftTime + "s");
                if (leftTime > 1) {
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
                } else {
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_END, 1000);
                }
            } else if (msg.what == activity.MESSAGE_TIME_END) {
                // Drops any TICK still queued before the button is re-enabled with the resend
                // label.
                removeMessages(activity.MESSAGE_TIME_TICK);
                activity.btnGetPhoneCode.setEnabled(true);
                activity.btnGetPhoneCode.setText("重新发送");
            }
        }
    }


    private void getCode(String number) {

        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", number);
        // Signed POST carrying only the mobile number. A successful reply's data object holds the
        // token.
        NetworkUtil.postWithSignature("user/resetPassword", param, new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                Logger.d(response);
                // optString returns an empty string when "token" is missing, which leaves the
                // submit check for a token failing.
                token = data.optString("token");
                ToastUtils.showShort("获取验证码成功");
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                Logger.d(response);
                ToastUtils.showShort("获取验证码错误 " + msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The request carries the token from getCode with the entered code and new password, posted
     * through the RSA variant.
     */
    private void forgetPassword(String number, String pwd, String verifyCode) {

        HashMap<String, String> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        params.put("token", token);
        params.put("newPassword", pwd);
        NetworkUtil.postWithRSA("user/verifyResetPassword", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject response) {
                // Opens TipsActivity with the reset-success type and closes this screen, so back
                // navigation does not return to the form.
                Intent intent = new Intent(ForgetPasswordActivity.this, TipsActivity.class);
                intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_RESET_PASSWORD_SUCCESS);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String msg, JSONObject response, ANError anError) {
                // Server errors are shown in the same tips line the local checks use.
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
