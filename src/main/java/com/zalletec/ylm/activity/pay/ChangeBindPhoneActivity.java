/*
 * Lets the user replace a phone number, either the one tied to a bank card passed in the intent or
 * the account's own mobile number, chosen by the KEY_TYPE extra. Pressing "get code" checks the
 * new number, locks the number field, starts a 60 second countdown on the button through
 * MyHandler, and posts a request whose response supplies a token. Pressing "submit" posts that
 * token with the typed six-character code and, on success, returns the new number to the caller
 * and closes. The token, mType and mCardBean are shared by both requests, so a code must be
 * requested before a submit can succeed.
 */
package com.zalletec.ylm.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ChangeBindPhoneActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    CardBean mCardBean;

    public static final int TYPE_BIND_CARD = 0;
    public static final int TYPE_RESET_PHONE = 1;
    public static final String KEY_TYPE = "TYPE";
    int mType = -1;

    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_get_phone_code)
    QMUIRoundButton btnGetPhoneCode;
    @BindView(R.id.et_bind_phone_number)
    EditText etBindPhoneNumber;
    @BindView(R.id.btn_submit)
    QMUIRoundButton btnSubmit;
    @BindView(R.id.tv_old_phone)
    TextView tvOldPhone;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_original)
    TextView tvOriginal;

    boolean isDebit = true;
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_change_bind_phone);
    }

    @Override
    public void doOnCreate() {
        // The card is required in bind-card mode, which is also the default when the intent
        // carries no KEY_TYPE; reset mode runs without a card.
        mCardBean = (CardBean) getIntent().getSerializableExtra("BUNDLE_KEY_CARD");
        mType = getIntent().getIntExtra(KEY_TYPE,TYPE_BIND_CARD);
        if (mCardBean == null && mType ==TYPE_BIND_CARD) {
            finish();
            return;
        }

        if (mType==TYPE_BIND_CARD) {
            // Only a card whose type is exactly "CREDIT" clears isDebit; any other or null type
            // leaves it true.
            if ("CREDIT".equals(mCardBean.getType())) {
                isDebit = false;
            }
            tvOldPhone.setText(UIUtils.getMobileWithStar(mCardBean.getPhoneNumber()));
        }else if(mType==TYPE_RESET_PHONE){
            // Reset mode takes the current number from the logged-in user held by GlobalManager
            // and relabels the two captions for an account number instead of a card number.
            tvOldPhone.setText(UIUtils.getMobileWithStar(GlobalManager.getInstance().getYHBUser().getUser().getMobile()));
            tvOriginal.setText("当前手机号");
            tvNew.setText("新手机号");
        }

        // The handler must exist before any click, because getCode sends MESSAGE_TIME_START to it
        // first.
        codeHandler = new MyHandler(this);

        topBar.setTitle("更改绑定");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
    }

    @OnClick({R.id.btn_get_phone_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_phone_code:
                // Only the length is checked, so "1381234567" (10 characters) is rejected while
                // any 11 characters, digits or not, pass.
                if (TextUtils.isEmpty(etBindPhoneNumber.getText()) || etBindPhoneNumber.getText().toString().length()!=11){
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // Locking the field keeps the number shown equal to the one the code and token
                // were requested for; it is unlocked again only on a failed request.
                canEditable(false);
                getCode();
                break;
            case R.id.btn_submit:
                // The code must be exactly 6 characters; its content is not checked here.
                if (TextUtils.isEmpty(etVerifyCode.getText()) || etVerifyCode.getText().length()!=6){
                    ToastUtils.showShort("请输入正确的验证码");
                    return;
                }
                networkSubmit();
                break;
        }
    }

    // Re-enabling the phone field drops the token of the previous code request
    private void canEditable(boolean isCan){
        etBindPhoneNumber.setEnabled(isCan);
        if (isCan)token = "";
    }

    private void getCode(){
        // The countdown starts before the request returns, so after a failed request the field is
        // unlocked but the button stays disabled until the countdown ends.
        codeHandler.sendEmptyMessage(MESSAGE_TIME_START);
        HashMap<String, String> map = new HashMap<>();
        // If mType is neither known type, path stays empty and neither request branch below runs.
        String path = "";
        if (mType == TYPE_BIND_CARD) {
            map.put("id", mCardBean.getId());
            map.put("phoneNumber", etBindPhoneNumber.getText().toString());
            path = "card/changePhoneNumber/getCode";
        }else if(mType==TYPE_RESET_PHONE){
            map.put("mobile", etBindPhoneNumber.getText().toString());
            path = "user/changeNumber";
        }
        if (mType == TYPE_BIND_CARD) {
            // Card codes are requested with postWithSignature, while account codes use
            // postWithRSA.
            NetworkUtil.postWithSignature(path, map, new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String desc, JSONObject d, JSONObject r) {
                    Logger.d(r);
                    // JSONObject.optString gives "" when the response data has no "token" key,
                    // which leaves submit sending an empty token.
                    token = d.optString("token");
                    ToastUtils.showShort("获取验证码成功");
                }

                @Override
                public void onError(int code, String desc, JSONObject d, ANError anError) {
                    // Clearing the token here means a later submit cannot reuse a token from an
                    // earlier successful request.
                    canEditable(true);
                    ToastUtils.showShort("获取验证码失败, message=" + desc);
                    Logger.d(d);
                }

                @Override
                public void onFinish() {

                }
            });
        }else if(mType == TYPE_RESET_PHONE) {
            NetworkUtil.postWithRSA(path, map, new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String desc, JSONObject d, JSONObject r) {
                    Logger.d(r);
                    token = d.optString("token");
                    ToastUtils.showShort("获取验证码成功");
                }

                @Override
                public void onError(int code, String desc, JSONObject d, ANError anError) {
                    canEditable(true);
                    ToastUtils.showShort("获取验证码失败, message=" + desc);
                    Logger.d(d);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void networkSubmit(){
        HashMap<String, String> map = new HashMap<>();
        String path = "";

        if (mType == TYPE_BIND_CARD) {
            // Both modes send the same two fields and both use postWithSignature; only the path
            // differs.
            map.put("token", token);
            map.put("verifyCode", etVerifyCode.getText().toString());
            path = "card/changePhoneNumber/verify";

            NetworkUtil.postWithSignature(path, map, new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String desc, JSONObject d, JSONObject r) {
                    Logger.d(r);
                    Intent intent = new Intent();
                    // The number returned under "phone" is the field's text, which stayed locked
                    // since the code request, so it matches the number the code was sent to.
                    intent.putExtra("phone",etBindPhoneNumber.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int code, String desc, JSONObject d, ANError anError) {
                    // A failed submit also clears the token, so the user has to request a fresh
                    // code before trying again.
                    canEditable(true);
                    ToastUtils.showShort("修改失败, message=" + desc);
                    Logger.d(d);
                }

                @Override
                public void onFinish() {

                }
            });
        }else if(mType==TYPE_RESET_PHONE){
            map.put("token", token);
            map.put("verifyCode", etVerifyCode.getText().toString());
            path = "user/verifyChangeNumber";
            NetworkUtil.postWithSignature(path, map, new MyJSONObjectRequestListener() {
                @Override
                public void onResponse(int code, String desc, JSONObject d, JSONObject r) {
                    Logger.d(r);
                    Intent intent = new Intent();
                    intent.putExtra("phone",etBindPhoneNumber.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int code, String desc, JSONObject d, ANError anError) {
                    canEditable(true);
                    ToastUtils.showShort("修改失败, message=" + desc);
                    Logger.d(d);
                }

                @Override
                public void onFinish() {

                }
            });
        }



    }

    private MyHandler codeHandler;

    /**
     * Message codes read by MyHandler through its activity reference; only the three timer codes
     * change the button.
     */
    private final int MESSAGE_INIT = 0;
    private final int MESSAGE_CODE = 1;

    private final int MESSAGE_TIME_START = 2;
    private final int MESSAGE_TIME_TICK = 3;
    private final int MESSAGE_TIME_END = 4;

    // Drives the 60 second countdown on the "get code" button
    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps pending delayed messages from holding the activity in memory
         * after it is closed.
         */
        private final WeakReference<ChangeBindPhoneActivity> mActivity;
        private int leftTime = 60;

        public MyHandler(ChangeBindPhoneActivity activity) {
            mActivity = new WeakReference<ChangeBindPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeBindPhoneActivity activity = mActivity.get();
            // Once the activity is gone, queued messages are dropped without touching any view.
            if (activity == null) return;

            if (msg.what == activity.MESSAGE_INIT){

            } else if (msg.what == activity.MESSAGE_CODE) {

            }else if(msg.what == activity.MESSAGE_TIME_START){
                // Every start resets to 60, so each code request restarts a full countdown.
                leftTime = 60;
                activity.btnGetPhoneCode.setText(leftTime + "s");
                activity.btnGetPhoneCode.setEnabled(false);
                sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK,1000);
            }else if(msg.what == activity.MESSAGE_TIME_TICK){
                leftTime--;
                activity.btnGetPhoneCode.setText(leftTime + "s");
                // Trace: START shows "60s" at t=0, each tick a second apart shows 59 down to 1,
                // and the tick showing "1s" at t=59 schedules END for t=60 instead of another
                // tick.
                if (leftTime > 1) {
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
                } else {
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_END,1000);
                }
            }else if(msg.what == activity.MESSAGE_TIME_END){
                // Clears any tick still queued so the button cannot fall back to a countdown label
                // after being re-enabled.
                removeMessages(activity.MESSAGE_TIME_TICK);
                activity.btnGetPhoneCode.setEnabled(true);
                activity.btnGetPhoneCode.setText("重新发送");
            }
        }
    }
}
