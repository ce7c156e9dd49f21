/*
 * Runs an SMS-code confirmation screen for one of three flows, picked by an intent extra.
 * doOnCreate reads the bean and type, shows a loading tip and calls getCode. For the two
 * code-based types, getCode requests an SMS and keeps the returned token in smsToken; for
 * TYPE_UNION_CONFIRM it goes straight to execute. The confirm button sends the typed code with
 * smsToken through execute, and the Kuaishou and union-scan paths then hand result polling to
 * MyHandler. MyHandler also runs the resend countdown on the code button, and isFirst decides
 * whether a failed code request closes the screen or only shows an error line.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.zalletec.ylm.Manager.LocationManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.KuaishouViewBean;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmDialogActivity extends BaseActivity {
    /**
     * Intent extra keys: the bean is required and the screen closes without it; the type defaults
     * to TYPE_KUAISHOU_CONFIRM.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";

    /**
     * Flow selectors read by getCode, execute and query; only the two confirm types poll for a
     * result.
     */
    public static final int TYPE_KUAISHOU_CONFIRM = 0;
    public static final int TYPE_UNION_BIND_CARD = 1;
    public static final int TYPE_UNION_CONFIRM = 2;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_get_phone_code)
    QMUIRoundButton btnGetPhoneCode;
    @BindView(R.id.btn_confirm)
    QMUIRoundButton btnConfirm;
    @BindView(R.id.rl_1)
    QMUIRoundRelativeLayout rl1;
    @BindView(R.id.tv_error_tips)
    TextView tvErrorTips;
    /**
     * Stays true until the first code request succeeds; it decides whether a request failure
     * closes the screen and whether the response starts the countdown.
     */
    boolean isFirst = true;
    KuaishouViewBean mViewBean;
    String smsToken;//获取验证码后的token
    QMUITipDialog mQMUITipDialog;
    MyHandler mMyHandler;
    RapidCheatBean mRapidCheatBean;
    int mType = TYPE_KUAISHOU_CONFIRM;
    /**
     * Order id from the union/scan response; queryForUnion sends it on every poll.
     */
    String mUnionOrderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued countdown ticks and result polls stop with the screen.
        mMyHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_confirm_dialog);

    }

    @Override
    public void doOnCreate() {
        mViewBean = (KuaishouViewBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        mType = getIntent().getIntExtra(BUNDLE_KEY_TYPE, TYPE_KUAISHOU_CONFIRM);
        // The handler is created before the bean check, so it already exists if the screen closes
        // at once.
        mMyHandler = new MyHandler(ConfirmDialogActivity.this);
        if (mViewBean == null) {
            finish();
            return;
        }
        mQMUITipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在请求...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        mQMUITipDialog.show();
        tvErrorTips.setText("");
        // The code panel stays hidden until refreshUI runs after a code response; the
        // union-confirm flow never calls refreshUI, so only the loading tip shows.
        rl1.setVisibility(View.INVISIBLE);
        getCode();

    }

    @OnClick({R.id.btn_confirm, R.id.btn_get_phone_code, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_get_phone_code:
                // Clearing the token makes confirm show the internal-error toast until the new
                // request returns a fresh token.
                smsToken = "";
                getCode();
                // A manual resend starts the countdown here straight away, whatever the request's
                // outcome; isFirst is already false, so the response does not start it a second
                // time.
                mMyHandler.sendEmptyMessage(MESSAGE_TIME_START);
                break;
            case R.id.btn_confirm:
                // Exactly six characters are required, e.g. "12345" and "1234567" are both
                // rejected before any request.
                if (TextUtils.isEmpty(etCode.getText()) || etCode.getText().length() != 6) {
                    ToastUtils.showShort("请输入正确的验证码");
                } else {
                    if (TextUtils.isEmpty(smsToken)) {
                        ToastUtils.showShort("内部错误,请重试");
                    } else {
                        execute(etCode.getText().toString());
                        // The field is cleared and the loading tip stays up until the execute
                        // callback dismisses it or the screen moves on.
                        etCode.setText("");
                        mQMUITipDialog.show();
                    }

                }
                break;
        }
    }

    /**
     * Shows the code panel, sets the title (empty for the bind flow) and the phone line, and
     * closes the loading tip opened in doOnCreate or on confirm.
     */
    private void refreshUI(String title, String phone) {
        rl1.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvSubtitle.setText("短信已发送至" + phone + "手机号");
        if (mQMUITipDialog.isShowing()) {
            mQMUITipDialog.dismiss();
        }
    }

    private void getCode() {
        switch (mType) {
            case TYPE_KUAISHOU_CONFIRM:
                getCodeKuaishou();
                break;
            case TYPE_UNION_BIND_CARD:
                getCodeUnionBind();
                break;
            case TYPE_UNION_CONFIRM:
                // This flow has no SMS step: execute ignores the empty code and posts the QR
                // payment directly.
                execute("");
                break;
        }
    }

    private void getCodeUnionBind() {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", mViewBean.getFromBankID());
        // Signed request with the card id; the response data carries the SMS token and the phone
        // number shown in the subtitle.
        NetworkUtil.postWithSignature("union/getBindCardSms", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                smsToken = data.optString("token");
                refreshUI("", data.optString("number"));
                // Only the first, automatic request starts the countdown here; manual resends
                // start it in onViewClicked.
                if (isFirst) mMyHandler.sendEmptyMessage(MESSAGE_TIME_START);
                isFirst = false;
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                // On the first attempt the screen has nothing to show, so it toasts and closes; on
                // later resends it keeps the old state and shows the message inline.
                if (isFirst) {
                    ToastUtils.showShort("获取验证码失败 " + message);
                    if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
                    finish();
                } else {
                    tvErrorTips.setText(message);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getCodeKuaishou() {
        // The trade needs an address-bearing location; without one a dialog that cannot be
        // dismissed closes the screen.
        if (LocationManager.getInstance().getBDLocation() == null || !LocationManager.getInstance().getBDLocation().hasAddr()) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("定位信息获取失败，请到手机设置中开启定位服务")
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create(R.style.DialogTheme2)
                    .show();
            return;
        }

        // The trade is created from both card ids, the amount and the province, city and district;
        // the server reply supplies the SMS token and phone number.
        HashMap<String, String> param = new HashMap<>();
        param.put("consumeCardId", mViewBean.getFromBankID());
        param.put("remitCardId", mViewBean.getToBankID());
        param.put("amount", mViewBean.getMoney());
        param.put("province", LocationManager.getInstance().getProvince());
        param.put("city", LocationManager.getInstance().getCity());
        param.put("district", LocationManager.getInstance().getDistrict());
        NetworkUtil.postWithRSA("trade/commit", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                smsToken = data.optString("token");
                // The server message becomes the panel title.
                refreshUI(message, data.optString("number"));
                if (isFirst) mMyHandler.sendEmptyMessage(MESSAGE_TIME_START);
                isFirst = false;
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                if (isFirst) {
                    ToastUtils.showShort("创建交易失败 " + message);
                    if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
                    finish();
                } else {
                    tvErrorTips.setText(message);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void execute(String verifyCode) {
        switch (mType) {
            case TYPE_KUAISHOU_CONFIRM:
                executeForKuaishou(verifyCode);
                break;
            case TYPE_UNION_BIND_CARD:
                executeForUnionBIND(verifyCode);
                break;
            case TYPE_UNION_CONFIRM:
                executeForUnion();
                break;
        }

    }

    /**
     * Verifies the bind-card code against the stored token; success returns RESULT_OK to the
     * caller and closes; failure only toasts, leaving the screen open for another try.
     */
    private void executeForUnionBIND(String verifyCode) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", smsToken);
        param.put("verifyCode", verifyCode);
        NetworkUtil.postWithSignature("union/verifyBindCard", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                ToastUtils.showShort("开通通道错误，"+message);
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the loading tip shown on confirm always
                // closes.
                if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
            }
        });
    }

    private void executeForKuaishou(String verifyCode) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", smsToken);
        param.put("verifyCode", verifyCode);
        NetworkUtil.postWithRSA("trade/execute", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                // The parsed bean's id is what queryForKuaishou polls, so it must be stored before
                // the poll message is sent.
                RapidCheatBean rapidCheatBean = GsonUtils.fromJson(data.toString(), RapidCheatBean.class);
                mRapidCheatBean = rapidCheatBean;
                // The poll budget is reset to five before each run, because earlier runs leave it
                // at zero.
                mMyHandler.maxTickTime = 5;
                mMyHandler.sendEmptyMessage(MESSAGE_TICK_EXECUTE_RESULT);
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                if (code == 200) {// a new token and number come back; restart the code countdown
                    // INIT drops the running tick messages and re-enables the button before START
                    // resets the countdown to 60, so two countdowns never run together.
                    mMyHandler.sendEmptyMessage(MESSAGE_INIT);
                    // This callback has no data argument, so the new token is read from the raw
                    // response's data object.
                    smsToken = response.optJSONObject("data").optString("token");
                    refreshUI(message, response.optJSONObject("data").optString("number"));
                    mMyHandler.sendEmptyMessage(MESSAGE_TIME_START);
                } else {
                    // The current token is kept, so the user can type the code again without
                    // requesting a new one.
                    tvErrorTips.setText(message);
                    if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Submits a scanned union QR payment; it has the same location check as getCodeKuaishou, but
     * no verification code is involved.
     */
    private void executeForUnion() {
        if (LocationManager.getInstance().getBDLocation() == null || !LocationManager.getInstance().getBDLocation().hasAddr()) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("定位信息获取失败，请到手机设置中开启定位服务")
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create(R.style.DialogTheme2)
                    .show();
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("province", LocationManager.getInstance().getProvince());
        param.put("city", LocationManager.getInstance().getCity());
        param.put("amount", mViewBean.getMoney());
        // Bean type 0 sends the from-card id as the receiving card; any other type sends the
        // to-card id.
        if (mViewBean.getType() == 0) {
            param.put("remitCardId", mViewBean.getFromBankID());
        } else {
            param.put("remitCardId", mViewBean.getToBankID());
        }
        param.put("qrCode", mViewBean.getUnionQRCode());
        NetworkUtil.postWithRSA("union/scan", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                mUnionOrderId = data.optString("orderId");
                mMyHandler.maxTickTime = 5;
                mMyHandler.sendEmptyMessage(MESSAGE_TICK_EXECUTE_RESULT);
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(response);
                // Any failure here ends the flow; there is no retry on this screen.
                ToastUtils.showShort("交易失败," + message);
                if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Only the two confirm flows poll; the bind flow finishes in its own callback and never sends
     * the poll message.
     */
    private void query() {
        switch (mType) {
            case TYPE_KUAISHOU_CONFIRM:
                queryForKuaishou();
                break;
            case TYPE_UNION_CONFIRM:
                queryForUnion();
                break;
        }
    }

    private void queryForUnion() {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", mUnionOrderId);
        NetworkUtil.postWithSignature("union/query", param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                RapidCheatBean rapidCheatBean = GsonUtils.fromJson(data.toString(), RapidCheatBean.class);
                mRapidCheatBean = rapidCheatBean;

                // The status is upper-cased and checked for a substring, so "remitted" or
                // "PART_REMITTED" both count as done; anything else schedules another tick in 1 s,
                // which spends one unit of maxTickTime.
                if (!rapidCheatBean.getStatus().toUpperCase().contains("REMITTED")) {
                    mMyHandler.sendEmptyMessageDelayed(MESSAGE_TICK_EXECUTE_RESULT, 1000);
                } else {
                    if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
                    Intent intent = new Intent(ConfirmDialogActivity.this, KuaishouTipsActivity.class);
                    intent.putExtra("BUNDLE_KEY_BEAN", mViewBean);
                    intent.putExtra("BUNDLE_KEY_BEAN_RAPID", mRapidCheatBean);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(message);
                // A failed query also retries after 1 s through the same tick budget, so errors
                // cannot make polling run without end.
                mMyHandler.sendEmptyMessageDelayed(MESSAGE_TICK_EXECUTE_RESULT, 1000);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void queryForKuaishou() {
        // Polls the trade by the id from the execute response, with the second argument set to
        // true.
        NetworkUtil.get("trade/rapid/" + mRapidCheatBean.getId() + "/query", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                RapidCheatBean rapidCheatBean = GsonUtils.fromJson(data.toString(), RapidCheatBean.class);
                mRapidCheatBean = rapidCheatBean;

                // CREATED and CONSUMED are exact, case-sensitive matches for "still in progress";
                // every other status is treated as final and opens the tips screen.
                if (rapidCheatBean.getStatus().equals("CREATED") || rapidCheatBean.getStatus().equals("CONSUMED")) {
                    mMyHandler.sendEmptyMessageDelayed(MESSAGE_TICK_EXECUTE_RESULT, 1000);
                } else {
                    if (mQMUITipDialog.isShowing()) mQMUITipDialog.dismiss();
                    Intent intent = new Intent(ConfirmDialogActivity.this, KuaishouTipsActivity.class);
                    intent.putExtra("BUNDLE_KEY_BEAN", mViewBean);
                    intent.putExtra("BUNDLE_KEY_BEAN_RAPID", mRapidCheatBean);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                Logger.d(message);
                mMyHandler.sendEmptyMessageDelayed(MESSAGE_TICK_EXECUTE_RESULT, 1000);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The codes are instance fields, so MyHandler reads them through the activity reference.
     */
    private final int MESSAGE_INIT = 0;
    private final int MESSAGE_CODE = 1;
    private final int MESSAGE_TIME_START = 2;
    private final int MESSAGE_TIME_TICK = 3;
    private final int MESSAGE_TIME_END = 4;
    private final int MESSAGE_TICK_EXECUTE_RESULT = 5;

    // message codes: 0 init, 1 code, 2 countdown start, 3 tick, 4 countdown end, 5 poll trade result
    private static class MyHandler extends Handler {
        private final WeakReference<ConfirmDialogActivity> mActivity;
        /**
         * Countdown seconds left; it is reset to 60 on each START.
         */
        private int leftTime = 60;
        /**
         * Polls remaining in the current result run; it is public so the execute callbacks can
         * reset it.
         */
        public int maxTickTime = 5;

        public MyHandler(ConfirmDialogActivity activity) {
            // The weak reference lets a finished activity be collected; messages that arrive after
            // that are ignored.
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfirmDialogActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == activity.MESSAGE_INIT) {
                    removeMessages(activity.MESSAGE_TIME_TICK);
                    activity.btnGetPhoneCode.setEnabled(true);
                    activity.btnGetPhoneCode.setText("获取验证码");

                } else if (msg.what == activity.MESSAGE_CODE) {

                } else if (msg.what == activity.MESSAGE_TIME_START) {
                    // START shows 60s at once and schedules the first tick one second later.
                    leftTime = 60;
                    activity.btnGetPhoneCode.setText("60s");
                    activity.btnGetPhoneCode.setEnabled(false);
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);

                } else if (msg.what == activity.MESSAGE_TIME_TICK) {
                    // Each tick shows 59s, 58s and so on; the tick that reaches 1 shows "1s" and
                    // schedules END instead, so the button re-enables about 60 s after START.
                    leftTime--;
                    activity.btnGetPhoneCode.setText(leftTime + "s");
                    if (leftTime > 1) {
                        sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
                    } else {
                        sendEmptyMessageDelayed(activity.MESSAGE_TIME_END, 1000);
                    }
                } else if (msg.what == activity.MESSAGE_TIME_END) {
                    removeMessages(activity.MESSAGE_TIME_TICK);
                    activity.btnGetPhoneCode.setEnabled(true);
                    activity.btnGetPhoneCode.setText("重新发送");
                } else if (msg.what == activity.MESSAGE_TICK_EXECUTE_RESULT) {
                    // Starting from 5, ticks at 5, 4, 3, 2 and 1 each call query and decrement; a
                    // sixth tick at 0 opens the tips screen with whatever bean was last parsed,
                    // without setting RESULT_OK.
                    if (maxTickTime == 0) {
                        if (activity.mQMUITipDialog.isShowing()) activity.mQMUITipDialog.dismiss();
                        Intent intent = new Intent(activity, KuaishouTipsActivity.class);
                        intent.putExtra("BUNDLE_KEY_BEAN", activity.mViewBean);
                        intent.putExtra("BUNDLE_KEY_BEAN_RAPID", activity.mRapidCheatBean);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.query();
                        maxTickTime--;
                    }

                }
            }
        }
    }
}
