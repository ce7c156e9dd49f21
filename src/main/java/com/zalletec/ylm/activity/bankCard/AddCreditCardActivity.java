/*
 * Binds a credit card to the user's account in two server steps. The first posts the card number,
 * expiry, CVN2 and phone to card/bind and keeps the returned token, which pairs with an SMS code.
 * The second posts that token and the code the user entered to card/verify. Card info and number
 * arrive from AddCardActivity, and the expiry comes from a year-month picker. After a code is
 * requested the expiry, CVN2 and phone fields are locked. A failed request unlocks them and clears
 * the token, and a MyHandler countdown keeps the code button disabled for 60 seconds. A successful
 * verify posts a card-added event and closes the screen.
 */
package com.zalletec.ylm.activity.bankCard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.AliPayBankBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddCreditCardActivity extends BaseActivity {

    /**
     * Set by AddCardActivity to the looked-up AliPayBankBean; without it the screen finishes at
     * once.
     */
    public static final String BUNDLE_KEY_CARD_INFO = "BUNDLE_KEY_CARD_INFO";

    /**
     * Card number with spaces stripped; a missing or empty value also finishes the screen.
     */
    public static final String BUNDLE_KEY_CARD_NUMBER = "BUNDLE_KEY_CARD_NUMBER";

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.iv_bankIcon)
    QMUIRadiusImageView ivBankIcon;
    @BindView(R.id.tv_bankName)
    TextView tvBankName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_card_no)
    TextView etCardNo;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.et_card_cvn2)
    EditText etCardCvn2;
    @BindView(R.id.iv_cvn_question)
    ImageView ivCvnQuestion;
    @BindView(R.id.et_bind_phone_number)
    EditText etBindPhoneNumber;
    @BindView(R.id.btn_get_phone_code)
    QMUIRoundButton btnGetPhoneCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_submit)
    QMUIRoundButton btnSubmit;
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;

    /**
     * Expiry as "YY/MM" from the picker, for example "27/03"; it stays null until a date is
     * picked, which blocks the code request.
     */
    private String validData;
    private String bankNumber;
    private AliPayBankBean mAliPayBankBean;
    private TimePickerView timePickerView;
    /**
     * Only the three timer messages do anything in MyHandler; MESSAGE_INIT and MESSAGE_CODE fall
     * through as no-ops.
     */
    private static final int MESSAGE_INIT = 0;
    private static final int MESSAGE_CODE = 1;
    private static final int MESSAGE_TIME_START = 2;
    private static final int MESSAGE_TIME_TICK = 3;
    private static final int MESSAGE_TIME_END = 4;
    private MyHandler codeHandler;
    /**
     * Token returned by card/bind; submit refuses to run while it is empty, and canEditable(true)
     * clears it.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_add_credit_card);
    }

    @Override
    public void doOnCreate() {
        mAliPayBankBean = (AliPayBankBean) getIntent().getSerializableExtra(BUNDLE_KEY_CARD_INFO);
        if (mAliPayBankBean == null) {
            finish();
            return;
        }
        bankNumber = getIntent().getStringExtra(BUNDLE_KEY_CARD_NUMBER);
        if (TextUtils.isEmpty(bankNumber)) {
            finish();
            return;
        }
        topBar.setTitle("添加信用卡");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());

        codeHandler = new MyHandler(this);

        // The cardholder name is shown from the logged-in user's certificate rather than entered,
        // so it cannot be edited here.
        tvName.setText(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
        etCardNo.setText(bankNumber);
        BankCardUtil.loadBankSmallIcon(mAliPayBankBean.getBank(), this, ivBankIcon);
        // For number ending 1234 the label reads the full bank name, then the credit card suffix,
        // then "(1234)".
        tvBankName.setText(BankCardUtil.getFullBankName(mAliPayBankBean.getBank()) + "信用卡(" +
                bankNumber.substring(bankNumber.length() - 4) + ")");

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The selectable range runs from today to the same date 20 years later.
        endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 20);
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getMonth is zero-based and getYear is the year minus 1900, so March 2027
                // gives month 2 and year 127, which becomes "27/03" with the leading zero added
                // for months below October.
                if (date.getMonth() < 9) {
                    validData = date.getYear() % 100 + "/0" + (1 + date.getMonth());
                } else {
                    validData = date.getYear() % 100 + "/" + (1 + date.getMonth());
                }
                tvData.setText(validData);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择有效期")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setDate(startDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
    }

    @OnClick({R.id.btn_get_phone_code, R.id.btn_submit, R.id.iv_cvn_question,
            R.id.tv_data})
    public void onViewClicked(View view) {
        if (!UIUtils.canClick(view))
            return;
        switch (view.getId()) {
            case R.id.tv_data:
                // The keyboard is hidden first so it does not cover the bottom picker or dialog.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                timePickerView.show();
                break;
            case R.id.iv_cvn_question:
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                new QMUIDialog.CustomDialogBuilder(this)
                        .setLayout(R.layout.dialog_cvn)
                        .setTitle("CVN2码说明")
                        .addAction(0, "知道了", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).create(R.style.DialogTheme2).show();
                break;
            case R.id.btn_get_phone_code:
                // The expiry, a CVN2 of exactly 3 characters and a phone number of exactly 11
                // characters must all be present before the confirm dialog; only lengths are
                // checked.
                if (TextUtils.isEmpty(validData)) {
                    ToastUtils.showShort("请填写有效期");
                    return;
                }
                if (TextUtils.isEmpty(etCardCvn2.getText()) || etCardCvn2.getText().length() != 3) {
                    ToastUtils.showShort("请填写正确的CVN2码");
                    return;
                }
                if (TextUtils.isEmpty(etBindPhoneNumber.getText()) || etBindPhoneNumber.getText()
                        .toString().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // The user confirms first because the request locks the card fields until it fails
                // or binding fails.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("获取验证码后无法修改相关信息")
                        .addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // The fields are locked before the request so the values sent
                                // cannot change while the token is pending.
                                canEditable(false);
                                getCode();
                            }
                        })
                        .create(R.style.DialogTheme2).show();
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先获取验证码");
                    return;
                }
                // Fewer than 5 characters in the verify code is treated the same as having no
                // code.
                if (etVerifyCode.getText().toString().length() < 5) {
                    ToastUtils.showShort("请先获取验证码");
                    return;
                }
                // Prevents a second verify request; the button is re-enabled in the request's
                // onFinish.
                btnSubmit.setEnabled(false);
                bindCard();
                break;
        }
    }

    /**
     * Locks or unlocks the inputs that were sent to card/bind, and unlocking also drops the token,
     * so any later submit needs a fresh code.
     */
    private void canEditable(boolean editable) {
        tvData.setClickable(editable);
        etCardCvn2.setEnabled(editable);
        etBindPhoneNumber.setEnabled(editable);
        if (editable) {
            token = "";
        }
    }

    private void getCode() {
        // The countdown starts before the request, so the code button stays disabled for the full
        // 60 seconds even if the request fails.
        codeHandler.sendEmptyMessage(MESSAGE_TIME_START);
        HashMap<String, String> params = new HashMap<>();
        params.put("number", bankNumber);
        params.put("phoneNumber", etBindPhoneNumber.getText().toString());
        params.put("type", "CREDIT");
        params.put("cvv2", etCardCvn2.getText().toString());
        // Reorders "YY/MM" into MMYY, so "27/03" becomes "0327".
        String validation = validData.split("/")[1] + validData.split("/")[0];
        params.put("validation", validation);
        params.put("bankName", BankCardUtil.getFullBankName(mAliPayBankBean.getBank()));
        NetworkUtil.postWithRSA("card/bind", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                // optString gives an empty string when the response has no token, which leaves
                // submit blocked just as if no code had been requested.
                token = data.optString("token");
                ToastUtils.showShort("获取验证码成功");
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                canEditable(true);
                ToastUtils.showShort("获取验证码失败, message=" + message);
                Logger.d(response);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void bindCard(){
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("verifyCode", etVerifyCode.getText().toString());
        NetworkUtil.postWithSignature("card/verify", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                ToastUtils.showShort("绑定成功");
                // Posts a card-added CardEvent so EventBus subscribers can refresh before this
                // screen closes.
                EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_ADD));
                finish();
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                ToastUtils.showShort("绑定失败, message=" + message);
                // Unlocking clears the token, so after a failed verify the user must request a new
                // code.
                canEditable(true);
            }

            @Override
            public void onFinish() {
                btnSubmit.setEnabled(true);
            }
        });
    }

    /**
     * Static and holding the activity only weakly, so queued delayed messages do not keep a
     * finished activity alive; each message does nothing once the activity is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AddCreditCardActivity> mActivity;
        /**
         * Seconds left; reset to 60 by each MESSAGE_TIME_START.
         */
        private int leftTime = 60;

        public MyHandler(AddCreditCardActivity activity) {
            mActivity = new WeakReference<AddCreditCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddCreditCardActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_INIT:
                    break;
                case MESSAGE_CODE:
                    break;
                case MESSAGE_TIME_START:
                    leftTime = 60;
                    activity.btnGetPhoneCode.setText(leftTime + "s");
                    activity.btnGetPhoneCode.setEnabled(false);
                    // Each tick schedules the next one a second later, so the label shows 60s, 59s
                    // and so on down to 1s.
                    sendEmptyMessageDelayed(MESSAGE_TIME_TICK, 1000);
                    break;
                case MESSAGE_TIME_TICK:
                    leftTime--;
                    activity.btnGetPhoneCode.setText(leftTime + "s");
                    // When the count reaches 1, END is scheduled a second later instead of another
                    // tick, giving about 60 seconds in total.
                    if (leftTime > 1) {
                        sendEmptyMessageDelayed(MESSAGE_TIME_TICK, 1000);
                    } else {
                        sendEmptyMessageDelayed(MESSAGE_TIME_END, 1000);
                    }
                    break;
                case MESSAGE_TIME_END:
                    // Drops any tick still queued, then re-enables the button with a resend label.
                    removeMessages(MESSAGE_TIME_TICK);
                    activity.btnGetPhoneCode.setEnabled(true);
                    activity.btnGetPhoneCode.setText("重新发送");
                    break;
            }
        }
    }
}
